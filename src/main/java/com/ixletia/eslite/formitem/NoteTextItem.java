/*
 * Builds a form row that shows one line of text in a colour given as a colour resource.
 */
package com.ixletia.eslite.formitem;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.ixletia.eslite.R;
import com.ixletia.widget.FormView;

/**
 * A line of text in a NoteItem, in the given colour.
 */
public class NoteTextItem extends FormView.ItemView {

    @Override
    public int getLayoutId() {
        return R.layout.view_item_note_text;
    }

    public NoteTextItem(Context context, String text, @ColorRes int color) {
        super(context);
        TextView textView = (TextView) getView().findViewById(R.id.text);
        textView.setText(text);
        // color is a resource id, which is turned into an actual colour value for the current
        // context.
        textView.setTextColor(ContextCompat.getColor(context, color));
    }
}
