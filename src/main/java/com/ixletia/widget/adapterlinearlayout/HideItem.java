/*
 * A childless form item that sets no minimum height or padding itself. Its size and look come only
 * from FormItem and the labelItemStyle theme attribute, and getText and isChecked return an empty
 * string and false.
 */
package com.ixletia.widget.adapterlinearlayout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

public class HideItem extends FormItem {
    public HideItem(Context context) {
        this(context, null);
    }

    public HideItem(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.labelItemStyle);
    }

    public HideItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static HideItem newInstance(@NonNull Context context){
        HideItem item = new HideItem(context);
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
