package com.ixletia.widget.barview;

public final class R
{
	public static final class attr
	{
		public static final int checkedTextColor = 0x7f010001;
		
		public static final int defaultTextColor = 0x7f010002;
		
		public static final int shape = 0x7f010009;
		
		public static final int strokeWidth = 0x7f01000a;
		
		public static final int highlightColor = 0x7f010031;
		
		public static final int rectRadius = 0x7f010032;
		
		public static final int capsuleButtonStyle = 0x7f010033;
		
		public static final int indicatorHeight = 0x7f0100d2;
			
		public static final int indicatorColor = 0x7f0100d1;
		
		public static final int tabPadding = 0x7f0100d3;
	}
	
	public static final class id
	{
		public static final int center = 0x7f0e001e;
		
		public static final int left = 0x7f0e001f;
		
		public static final int right = 0x7f0e0020;
	}
	
	public static final class styleable
	{	
		/**
		 * <p>This symbol is the offset where the {@link R.attr#checkedTextColor}
		 * attribute's value can be found in the {@link #TabBar} array.
		 * */
		public static final int TabBar_checkedTextColor = 0;
		
		/**
		 * <p>This symbol is the offset where the {@link R.attr#defaultTextColor}
		 * attribute's value can be found in the {@link #TabBar} array.
		 */
		public static final int TabBar_defaultTextColor = 1;
		
		/**
		 * <p>This symbol is the offset where the {@link R.attr#indicatorColor}
		 * attribute's value can be found in the {@link #TabBar} array.
		 */
		public static final int TabBar_indicatorColor = 2;
		
		/**
		 * <p>This symbol is the offset where the {@link R.attr#indicatorHeight}
		 * attribute's value can be found in the {@link #TabBar} array.
		 */
		public static final int TabBar_indicatorHeight = 3;
		
		/**
		 * <p>This symbol is the offset where the {@link R.attr#tabPadding}
		 * attribute's value can be found in the {@link #TabBar} array.
		 */
		public static final int TabBar_tabPadding = 4;
		
		public static final int[] TabBar = {
			0x7f010001, 
			0x7f010002, 
			0x7f0100d1, 
			0x7f0100d2, 
			0x7f0100d3
		};
		
		public static final int CapsuleButton_capsuleButtonStyle = 4;
		
		public static final int CapsuleButton_highlightColor = 2;
		
		public static final int CapsuleButton_rectRadius = 3;
		
		public static final int CapsuleButton_shape = 0;
		
		public static final int CapsuleButton_strokeWidth = 1;
		
		public static final int[] CapsuleButton = {
			0x7f010009, 
			0x7f01000a, 
			0x7f010031, 
			0x7f010032, 
			0x7f010033
		};
	}
	
}
