// Stand-in for UltimateRecyclerView's
// com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration (not
// served by any registry): draws the given drawable as a line under each row of a vertical list.
package com.marshalchen.ultimaterecyclerview.divideritemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int height;

    private HorizontalDividerItemDecoration(Drawable divider) {
        this.divider = divider;
        // a shape without a size still takes one pixel
        this.height = Math.max(1, divider.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom() + (int) child.getTranslationY();
            divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height);
            divider.draw(c);
        }
    }

    public static class Builder {

        private final Context context;
        private Drawable divider;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder drawable(int drawableResId) {
            divider = ContextCompat.getDrawable(context, drawableResId);
            return this;
        }

        /**
         * If drawable() was never called, the divider here is null and the constructor throws,
         * whereas the library's decoration falls back to the theme's list divider.
         */
        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(divider);
        }
    }
}
