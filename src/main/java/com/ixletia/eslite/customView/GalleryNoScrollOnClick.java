/*
 * Gallery whose single-tap handling runs the usual tap logic, then passes the same event to its
 * own onDown handler, and returns the tap result unchanged.
 */
package com.ixletia.eslite.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class GalleryNoScrollOnClick extends Gallery {

	public GalleryNoScrollOnClick(Context context) {
		super(context);
	}

	public GalleryNoScrollOnClick(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GalleryNoScrollOnClick(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		boolean ret = super.onSingleTapUp(e);
		onDown(e);
		return ret;
	}

}
