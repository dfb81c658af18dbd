/*
 * A LinearLayout whose background is painted by an optional DrawBGListener. onDraw calls drawBg
 * with the canvas before the layout's normal drawing, so the layout's own content is painted on
 * top. Without a listener, it draws like a plain LinearLayout.
 */
package com.ixletia.eslite.customLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BGPaintLinearLayout extends LinearLayout {

	protected DrawBGListener mDrawBGListener;
	
	public BGPaintLinearLayout(Context context) {
		super(context);
	}

	public BGPaintLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BGPaintLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    public void setDrawBGListener(DrawBGListener DBGL) {
    		mDrawBGListener = DBGL;
    	}

    @Override
    protected void onDraw(Canvas canvas) {
    	if(mDrawBGListener!=null)
    		mDrawBGListener.drawBg(canvas);
        super.onDraw(canvas);
    }

    // interface to bgdraw
    public interface DrawBGListener {
        public void drawBg(Canvas canvas);
    }
}
