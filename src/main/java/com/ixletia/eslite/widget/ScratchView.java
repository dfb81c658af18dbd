/*
 * Keeps an opaque grey bitmap the size of the view and draws it on every frame. Touch moves draw
 * the finger's path into that bitmap with a clearing paint, so the wiped pixels turn transparent
 * and whatever lies behind the view shows through.
 */
package com.ixletia.eslite.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Scratch-off cover: a grey layer that a finger wipes away, showing what lies beneath the view.
 */
public class ScratchView extends View {

    private static final int COVER_COLOR = Color.GRAY;
    private static final int STROKE_DP = 30;

    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap cover;
    private Canvas coverCanvas;

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CLEAR sets the pixels under the stroke to fully transparent in the cover bitmap.
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setStyle(Paint.Style.STROKE);
        eraser.setStrokeCap(Paint.Cap.ROUND);
        eraser.setStrokeJoin(Paint.Join.ROUND);
        // The width is in pixels: 30 dp at density 2 gives 60 px.
        eraser.setStrokeWidth(STROKE_DP * getResources().getDisplayMetrics().density);
    }

    /**
     * A new size starts a new, whole cover.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero-size bitmap cannot be created, so a collapsed view keeps its old cover.
        if (w > 0 && h > 0) {
            cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            coverCanvas = new Canvas(cover);
            coverCanvas.drawColor(COVER_COLOR);
            path.reset();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cover != null) {
            canvas.drawBitmap(cover, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                // The path holds every stroke since the last size change, so each move redraws all
                // of it onto the cover.
                coverCanvas.drawPath(path, eraser);
                invalidate();
                break;
        }
        // Returning true for every event keeps the rest of the gesture's events coming to this
        // view.
        return true;
    }
}
