package com.ixletia.eslite.form;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixletia.eslite.R;
import com.ixletia.widget.FormView;

/**
 * Used as a prompt Item in the statement
 */
public class AlertItem extends FormView.ItemView {

    RelativeLayout layout;
    TextView txtTitle;

    /**
     * Instantiates a new Alert item.
     *
     * @param context the context
     */
    public AlertItem(Context context) {
        super(context);
        // The layout must hold R.id.view and R.id.txtTitle. Both are looked up once here and
        // reused, so the two-argument constructor can set the title straight away.
        layout = (RelativeLayout) getView().findViewById(R.id.view);
        txtTitle = (TextView) getView().findViewById(R.id.txtTitle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_alert_item;
    }

    /**
     * Instantiates a new Alert item.
     *
     * @param context     the context
     * @param stringTitle the string title
     */
    public AlertItem(Context context, String stringTitle) {
        // Chains to the one-argument constructor so txtTitle is already bound before setText.
        this(context);
        txtTitle.setText(stringTitle);
    }

    /**
     * Gets layout.
     *
     * @return the layout
     */
    public RelativeLayout getLayout() {
        return layout;
    }
}
