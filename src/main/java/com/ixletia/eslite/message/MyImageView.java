package com.ixletia.eslite.message;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Every constructor sets the MATRIX scale type, because the image matrix is applied only in that
 * mode.
 */
public class MyImageView extends ImageView{

	public MyImageView(Context context) {
		super(context);
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	public MyImageView(Context context,AttributeSet at) {
		super(context,at);
		setScaleType(ImageView.ScaleType.MATRIX);
	}	

	public MyImageView(Context context,AttributeSet at,int defStyle ) {
		super(context,at,defStyle);
		setScaleType(ImageView.ScaleType.MATRIX);
	}
	
	
	@Override
	protected boolean setFrame(int l,int t,int r ,int b){
		
		// scale the image to fill the view width
		Drawable drawable = getDrawable();
		if (drawable != null) {
			Matrix matrix = getImageMatrix();
			
			// Scales evenly to the view width from the top-left corner, e.g. a 1080px view with a
			// 540px drawable gives 2.0, and any extra height is cut off at the bottom. The width
			// is taken from the new frame bounds.
			float scaleFactor = (float) (r - l) / drawable.getIntrinsicWidth();
			
			matrix.setScale(scaleFactor, scaleFactor,0f,0f);
			setImageMatrix(matrix);
		}
		return super.setFrame(l, t, r, b); 
	}
	
}
