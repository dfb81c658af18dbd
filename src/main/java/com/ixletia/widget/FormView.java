package com.ixletia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical form: setAdapter shows the views of the adapter's items in the order they were added.
 */
public class FormView extends LinearLayout {

    /**
     * One row of a form. Its view is inflated from getLayoutId() when it is constructed, so a
     * subclass can look its views up right after super(context).
     */
    public static abstract class ItemView {
        private final View view;

        public ItemView(Context context) {
            view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        }

        public abstract int getLayoutId();

        public View getView() {
            return view;
        }
    }

    public static class Adapter {
        private final List<ItemView> items = new ArrayList<ItemView>();

        public void add(ItemView item) {
            items.add(item);
        }
    }

    public FormView(Context context) {
        this(context, null);
    }

    public FormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Replaces the rows shown with the adapter's. */
    public void setAdapter(Adapter adapter) {
        removeAllViews();
        for (ItemView item : adapter.items) {
            addView(item.getView());
        }
    }
}
