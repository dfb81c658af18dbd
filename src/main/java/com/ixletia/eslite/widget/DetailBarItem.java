/*
 * Inflates a bar layout into a form row that shows no text and is never checked; the only thing it
 * lets you change is the inner bar's height.
 */
package com.ixletia.eslite.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixletia.eslite.R;
import com.ixletia.widget.adapterlinearlayout.FormItem;

public class DetailBarItem extends FormItem {

    private LinearLayout linearLayout;

    public DetailBarItem(Context context) {
        this(context, null);
    }

    public DetailBarItem(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DetailBarItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_item_bar, this, true).findViewById(R.id.item_bar);
    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    public static DetailBarItem newInstance(@NonNull Context context) {
        DetailBarItem detailBarItem = new DetailBarItem(context);
        return detailBarItem;
    }

    /**
     * Changes the height field of the inner bar's current params object in place, in pixels;
     * newInstance sets no height, so the layout's own value holds until this is called.
     */
    public void setHeight(int px){
        ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
        params.height = px;
    }
}
