/*
 * A blank spacer row with no children, sized only by the form_empty_item_height minimum height,
 * styled through labelItemStyle, reporting an empty text and unchecked state.
 */
package com.ixletia.widget.adapterlinearlayout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

public class EmptyItem extends FormItem {
    public EmptyItem(Context context) {
        this(context, null);
    }

    public EmptyItem(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.labelItemStyle);
    }

    public EmptyItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.form_empty_item_height));
    }

    public static EmptyItem newInstance(@NonNull Context context){
        EmptyItem item = new EmptyItem(context);
        return item;
    }

    @Override
    public String getText() {
        return "";
    }

    @Override
    public boolean isChecked() {
        return false;
    }
}
