package com.ixletia.eslite.formitem;

import android.content.Context;
import android.view.View;

import com.ixletia.eslite.R;
import com.ixletia.widget.FormView;

/**
 * The type Line item.
 */
public class LineItem extends FormView.ItemView {

    View divider;

    @Override
    public int getLayoutId() {
        return R.layout.view_item_line;
    }

    /**
     * Instantiates a new Line item with the dividing line shown.
     *
     * @param context the context of the screen
     */

    public LineItem(Context context) {
        super(context);
        // Looked up directly rather than injected. The layout must contain R.id.divider, or
        // divider is null and showDivider throws.
        divider = getView().findViewById(R.id.divider);
        showDivider(true);
    }

    /**
     * Instantiates a new Line item.
     *
     * @param context     the context of the screen
     * @param showDivider whether to display the dividing line
     */
    public LineItem(Context context, boolean showDivider) {
        this(context);
        // The chained constructor already showed the divider; this applies the requested state on
        // top.
        showDivider(showDivider);
    }

    /**
     * The decision to show dividing line
     *
     * @param isShowDivider whether to show the divider
     */
    public void showDivider(boolean isShowDivider) {
        if (isShowDivider) {
            divider.setVisibility(View.VISIBLE);
        } else {
            // GONE, so a hidden divider takes no space.
            divider.setVisibility(View.GONE);
        }
    }

}
