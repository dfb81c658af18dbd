/*
 * Horizontal, scrollable tab strip. Each TabData becomes a TabButton inside one RadioGroup, so
 * checking a tab unchecks the rest. setTabs rebuilds the buttons and installs a listener that
 * reports the tag and index of the newly checked tab. setChecked can check a tab silently by
 * clearing the triggerEvent flag around the check. Each TabButton changes its text color with its
 * checked state and, while checked, draws an indicator bar along its bottom edge.
 */
package com.ixletia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixletia.widget.barview.R;

import java.util.List;

public class TabBar extends HorizontalScrollView {
    private Context context;

    private RadioGroup tabsContainer;

    private int checkedTextColor = 0xff9b1b1b;

    private int defaultTextColor = 0xff000000;

    private int indicatorColor = 0xff9b1b1b;

    /**
     * Indicator height and tab padding are raw pixels unless the layout attributes supply
     * dimensions.
     */
    private int indicatorHeight = 8;

    private int tabPadding = 24;

    private List<TabData> tabDataList;

    private OnTabChangeListener listener;

    /**
     * When false, the next checked-change event skips the listener and then sets this back to
     * true.
     */
    private boolean triggerEvent = true;

    public TabBar(Context context) {
        super(context);

        init(context);
    }

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabBar);
        checkedTextColor = typedArray.getColor(R.styleable.TabBar_checkedTextColor, checkedTextColor);
        defaultTextColor = typedArray.getColor(R.styleable.TabBar_defaultTextColor, defaultTextColor);
        indicatorColor = typedArray.getColor(R.styleable.TabBar_indicatorColor, indicatorColor);
        indicatorHeight = typedArray.getDimensionPixelSize(R.styleable.TabBar_indicatorHeight, indicatorHeight);
        tabPadding = typedArray.getDimensionPixelSize(R.styleable.TabBar_tabPadding, tabPadding);

        typedArray.recycle();

        init(context);
    }

    private void init(Context context) {
        this.context = context;
        tabsContainer = new RadioGroup(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The RadioGroup is the scroll view's single child, as a HorizontalScrollView requires.
        tabsContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
    }

    public void setTabs(final List<TabData> list, boolean init) {
        // An empty list returns at once and leaves the earlier tabs, list and listener in place.
        if (list.size() == 0) {
            return;
        }
        this.tabDataList = list;
        tabsContainer.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            TabButton tb = new TabButton(context);
            tb.setText(tabDataList.get(i).getTitle());
            tb.setFocusable(true);
            tb.setClickable(true);
            tabsContainer.addView(tb);
        }
        tabsContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (listener != null) {
                    if(triggerEvent){
                        // Maps the checked view id back to its position. That position is also the
                        // index into tabDataList, because buttons are added in list order.
                        int index = radioGroup.indexOfChild(radioGroup.findViewById(checkedId));
                        listener.onTabChanged(tabDataList.get(index).getTag(), index);
                    }else{
                        // A false flag suppresses one event, then resets here. setChecked also
                        // resets it, in case checking fired no event.
                        triggerEvent = true;
                    }
                }
            }
        });
        // Without init, this call checks no tab, and getCurrentIndex reports -1 until one is
        // checked.
        if (init) {
            initChecked();
        }
    }

    /**
     * The RadioGroup fires its change listener while the button is being checked, so that listener
     * sees the flag set here. Resetting the flag afterwards keeps later events reported even if no
     * change fired, for example when the tab was already checked.
     */
    public void setChecked(int index, boolean triggerEvent) {
        this.triggerEvent = triggerEvent;
        ((TabButton) tabsContainer.getChildAt(index)).setChecked(true);
        this.triggerEvent = true;
        invalidate();
    }

    public void setTabs(final List<TabData> list) {
        setTabs(list, true);
    }

    /**
     * Checks the first tab, which fires the listener when one is set; at least one tab must exist.
     */
    public void initChecked() {
        ((TabButton) tabsContainer.getChildAt(0)).setChecked(true);
        invalidate();
    }

    public int getCurrentIndex() {
        // With no tab checked the id is -1, findViewById finds nothing, and indexOfChild returns
        // -1.
        return tabsContainer.indexOfChild(tabsContainer.findViewById(tabsContainer.getCheckedRadioButtonId()));
    }

    public String getCurrentTag() {
        return tabDataList.get(getCurrentIndex()).getTag();
    }

    public TabData getCurrentTabData() {
        return tabDataList.get(getCurrentIndex());
    }

    private class TabButton extends RadioButton {
        private Paint rectPaint;

        public TabButton(Context context) {
            this(context, null);
            init();
        }

        public TabButton(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
            init();
        }

        public TabButton(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init();
        }

        private void init() {
            //不加这句,onDraw()将不会被调用
            setWillNotDraw(false);
            setTextColor(defaultTextColor);
            setPadding(tabPadding, tabPadding, tabPadding, tabPadding);
            rectPaint = new Paint();
            rectPaint.setAntiAlias(true);
            rectPaint.setStyle(Paint.Style.FILL);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (isChecked()) {
                // The bar spans the full width over the bottom indicatorHeight pixels; a 100 px
                // tall tab with the default 8 gets a rectangle from y 92 to 100.
                final int h = getHeight();
                rectPaint.setColor(indicatorColor);
                final float lineLeft = 0;
                final float lineRight = getWidth();
                canvas.drawRect(lineLeft, h - indicatorHeight,
                        lineRight, h, rectPaint);
            }
        }

        /**
         * Change the checked state of the view
         *
         * @param checked The new checked state
         */
        @Override
        public void setChecked(boolean checked) {
            // The color changes before super.setChecked. The RadioGroup unchecks the previous tab
            // through this same method, so both tabs change color together.
            if (checked) {
                setTextColor(checkedTextColor);
            } else {
                setTextColor(defaultTextColor);
            }
            super.setChecked(checked);
        }
    }


    public static class TabData {
        private String title;

        private String tag;

        public TabData(String title, String tag) {
            this.title = title;
            this.tag = tag;
        }

        public String getTitle() {
            return title;
        }

        public String getTag() {
            return tag;
        }
    }

    public interface OnTabChangeListener {
        void onTabChanged(String tag, int index);
    }

    public void setOnTabChangedListener(OnTabChangeListener listener) {
        this.listener = listener;
    }
}
