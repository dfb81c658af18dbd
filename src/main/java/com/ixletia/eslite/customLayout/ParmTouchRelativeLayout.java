/*
 * A RelativeLayout that intercepts all touches while isOpen is false and feeds each one to its own
 * onTouchEvent. While isOpen is true, events pass through to the children.
 */
package com.ixletia.eslite.customLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ParmTouchRelativeLayout extends RelativeLayout {
	public boolean isOpen = false;

	public ParmTouchRelativeLayout(Context context) {
		super(context);
	}

	public ParmTouchRelativeLayout(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) { 
        if(isOpen)
        return false;
		// The event is handled here and true is returned, so child views do not keep the gesture.
		onTouchEvent(ev);
        return true;    
    }
}
