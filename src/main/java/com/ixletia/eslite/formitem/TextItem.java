package com.ixletia.eslite.formitem;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixletia.eslite.R;
import com.ixletia.widget.FormView;

/**
 * A row with a title and a value (the sub text); rows that open a picker show an arrow.
 */
public class TextItem extends FormView.ItemView {

    View layout;
    TextView title;
    TextView subText;
    View view;

    @Override
    public int getLayoutId() {
        return R.layout.view_item_text;
    }

    /**
     * An empty row; its sub text can hold a value for a picker without being shown.
     */
    public TextItem(Context context) {
        super(context);
        layout = getView().findViewById(R.id.layout);
        title = (TextView) getView().findViewById(R.id.title);
        subText = (TextView) getView().findViewById(R.id.sub_text);
        view = getView().findViewById(R.id.view);
    }

    public TextItem(Context context, String stringTitle, String stringSubText) {
        this(context);
        title.setText(stringTitle);
        subText.setText(stringSubText);
    }

    /**
     * @param isVisible whether the arrow is shown
     */
    public TextItem(Context context, String stringTitle, String stringSubText, boolean isVisible) {
        this(context, stringTitle, stringSubText);
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public View getLayout() {
        return layout;
    }

    public TextView getSubText() {
        return subText;
    }
}
