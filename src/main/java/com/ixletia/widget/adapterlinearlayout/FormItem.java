package com.ixletia.widget.adapterlinearlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A horizontal row of a form shown by AdapterLinearLayout. getText is the row's value, isChecked
 * its checked state.
 */
public abstract class FormItem extends LinearLayout {

    public FormItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract String getText();

    public abstract boolean isChecked();
}
