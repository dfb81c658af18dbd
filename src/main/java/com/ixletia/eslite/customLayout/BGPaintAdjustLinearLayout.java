/*
 * A LinearLayout that lets a caller paint its background through a callback. The callback receives
 * the layout's current width and height. onSizeChanged caches the size, and onDraw passes it to
 * DrawBGListener.drawBg before the normal drawing. Both values stay 0 until the first size change.
 */
package com.ixletia.eslite.customLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BGPaintAdjustLinearLayout extends LinearLayout {

    protected DrawBGListener mDrawBGListener;
    private int viewWidth;
    private int viewHeight;

    public BGPaintAdjustLinearLayout(Context context) {
        super(context);
    }

    public BGPaintAdjustLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BGPaintAdjustLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawBGListener(DrawBGListener DBGL) {
        mDrawBGListener = DBGL;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The listener draws first, so the layout's own content is painted over the custom
        // background.
        if (mDrawBGListener != null)
            mDrawBGListener.drawBg(canvas, viewWidth, viewHeight);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        // The new size is recorded here, so drawBg can size its drawing without measuring the view
        // itself.
        super.onSizeChanged(xNew, yNew, xOld, yOld);
        viewWidth = xNew;
        viewHeight = yNew;
    }

    // interface to bgdraw
    public interface DrawBGListener {
        public void drawBg(Canvas canvas, int viewWidth, int viewHeight);
    }
}
