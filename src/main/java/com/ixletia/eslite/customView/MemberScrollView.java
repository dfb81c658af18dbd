/*
 * ScrollView with a public one-shot block flag. When the flag is set, the next intercept check
 * claims the touch event for the scroll view itself and clears the flag; otherwise interception
 * follows the normal ScrollView rules.
 */
package com.ixletia.eslite.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MemberScrollView extends ScrollView {

	public boolean block = false;
	
	public MemberScrollView(Context context) {
		super(context);
		
	}
	
	public MemberScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public MemberScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When blocked, intercept one event and reset the flag
		if(block){
			block = false;
			return true;
		}else{
			return super.onInterceptTouchEvent(ev);
		}
	}

}
