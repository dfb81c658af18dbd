package com.ixletia.eslite.formitem;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixletia.eslite.R;
import com.ixletia.widget.FormView;

/**
 * Used as a Title
 */
public class HeaderItem extends FormView.ItemView {

    @InjectView(R.id.title)
    TextView title;

    @InjectView(R.id.layout)
    View layout;

    Context context;

    @Override
    public int getLayoutId() {
        return R.layout.view_item_header;
    }

    /**
     * Instantiates a new Header item.
     *
     * @param context the context
     */
    public HeaderItem(Context context) {
        super(context);
        this.context = context;
        // Binds title and layout. The second constructor chains here so title exists before its
        // text is set.
        ButterKnife.inject(this, getView());
    }

    /**
     * Instantiates a new Header item.
     *
     * @param context the context
     * @param id      the id
     */
    public HeaderItem(Context context, @StringRes int id) {
        this(context);
        // id must be a string resource; getString throws Resources.NotFoundException for an
        // unknown id.
        title.setText(context.getString(id));
    }

}
