package com.ixletia.eslite.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView inside a scrolling parent: it keeps the touches it gets, so dragging scrolls the page
 * and not the parent.
 */
public class TouchyWebView extends WebView {

	public TouchyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		requestDisallowInterceptTouchEvent(true);
		return super.onTouchEvent(event);
	}
}
