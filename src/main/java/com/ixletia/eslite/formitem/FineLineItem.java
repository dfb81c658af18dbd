package com.ixletia.eslite.formitem;

import android.content.Context;

import com.ixletia.eslite.R;
import com.ixletia.widget.FormView;

/**
 * The type Fine line item.
 */
public class FineLineItem extends FormView.ItemView {

    /**
     * Only the layout is supplied. Nothing is bound, so there is nothing to configure.
     */
    @Override
    public int getLayoutId() {
        return R.layout.view_item_fineline;
    }

    /**
     * Instantiates a new Fine line item.
     *
     * @param context The context of the screen
     */
    public FineLineItem(Context context) {
        super(context);
    }
}
