/*
 * A LinearLayout that takes every touch gesture from its children while isOpen is false. It sends
 * each intercepted event to its own onTouchEvent. While isOpen is true, it intercepts nothing, so
 * children get touches normally.
 */
package com.ixletia.eslite.customLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class ParmTouchLinearLayout extends LinearLayout {
	public int oriTopMargin;
	public int oriBotMargin;
	public boolean isOpen = false;

	public ParmTouchLinearLayout(Context context) {
		super(context);
	}

    public ParmTouchLinearLayout(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) { 
        if(isOpen)
        return false;
		// Returning true makes the children receive a cancel and sends later events of the gesture
		// to this layout.
		onTouchEvent(ev);
        return true;    
    }
}
