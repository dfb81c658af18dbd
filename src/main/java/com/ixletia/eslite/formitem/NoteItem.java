/*
 * A row that hosts its own FormView: child items collect in an adapter made by the constructor,
 * and setAdapter hands that adapter to the nested form.
 */
package com.ixletia.eslite.formitem;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixletia.eslite.R;
import com.ixletia.widget.FormView;

/**
 * Item holding a nested form
 */
public class NoteItem extends FormView.ItemView {

    @InjectView(R.id.formview)
    FormView formview;

    @InjectView(R.id.layout)
    View layout;

    FormView.Adapter adapter;

    Context context;

    @Override
    public int getLayoutId() {
        return R.layout.view_item_note;
    }

    /**
     * Instantiates a new Note item.
     *
     * @param context the context
     */
    public NoteItem(Context context) {
        super(context);
        this.context = context;
        ButterKnife.inject(this, getView());
        // Made here so addItem can be called at once, before the nested form has been given the
        // adapter.
        adapter = new FormView.Adapter();
    }

    public void addItem(FormView.ItemView item) {
        adapter.add(item);
    }

    public void setAdapter() {
        formview.setAdapter(adapter);
    }

    public View getLayout() {
        return layout;
    }

}
