package com.ixletia.eslite.game;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.ixletia.eslite.R;

/**
 * Holds a centred ViewPager whose neighbouring pages show beside it. Clipping is off, touches
 * beside the pager move it too, and the whole container redraws while pages scroll.
 */
public class PagerContainer extends FrameLayout {

    private final ViewPager pager;

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        pager = new ViewPager(context);
        // A FragmentPagerAdapter needs the pager to have an id.
        pager.setId(R.id.pager_container_view_pager);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                invalidate();
            }
        });
    }

    public ViewPager getViewPager() {
        return pager;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ev.offsetLocation(-pager.getLeft(), -pager.getTop());
        return pager.dispatchTouchEvent(ev);
    }
}
