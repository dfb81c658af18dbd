package com.ixletia.eslite.formitem;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixletia.eslite.R;
import com.ixletia.widget.FormView;

/**
 * Used as a title that can be entered
 * ItemView type
 */
public class EditItem extends FormView.ItemView {

    Context context;

    @InjectView(R.id.layout)
    RelativeLayout layout;
    @InjectView(R.id.title)
    TextView textView;
    @InjectView(R.id.editText)
    EditText editText;
    @InjectView(R.id.view)
    View view;

    /**
     * Title with EditText type ItemView
     */
    @Override
    public int getLayoutId() {
        return R.layout.view_item_edit;
    }

    /**
     * Instantiates a new Edit item.
     *
     * @param context the context
     */
    public EditItem(Context context) {
        super(context);
        this.context = context;
        // All other constructors chain here, so layout, textView, editText and view are bound
        // before any text is set.
        ButterKnife.inject(this, getView());
    }

    /**
     * Instantiates New Edit item.
     *
     * @param context the context
     * @param icon    the icon
     * @param text    the text
     * @param hint    the hint
     */
    public EditItem(Context context, int icon, int text, int hint) {
        // Title and hint are set by the chained constructor. The icon then takes the left slot,
        // with R.dimen.inner_padding spacing in pixels.
        this(context, text, hint);
        textView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        textView.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.inner_padding));
    }

    /**
     * Instantiates New Edit item.
     *
     * @param context the context
     * @param text    the text
     */
    public EditItem(Context context, int text) {
        this(context);
        // Treated as a string resource id; a number that is not one throws
        // Resources.NotFoundException.
        textView.setText(text);
    }

    /**
     * Instantiates New Edit item.
     *
     * @param context    the context
     * @param stringText the string text
     */
    public EditItem(Context context, String stringText) {
        this(context);
        textView.setText(stringText);
    }

    /**
     * Instantiates a new Edit item.
     *
     * @param context      the context
     * @param text         the text
     * @param stringTextTo the hint
     */
    public EditItem(Context context, int text, String stringTextTo) {
        this(context);
        textView.setText(text);
        editText.setHint(stringTextTo);
    }

    /**
     * Instantiates New Edit item.
     *
     * @param context       the context
     * @param title         the title text
     * @param stringTextTo  the hint
     */
    public EditItem(Context context, String title, String stringTextTo) {
        this(context);
        textView.setText(title);
        editText.setHint(stringTextTo);
    }

    /**
     * 隱藏 viewView
     *
     * @param context       the context
     * @param title         the title text
     * @param stringTextTo  the hint
     * @param isVisible     the is visible
     */
    public EditItem(Context context, String title, String stringTextTo, boolean isVisible) {
        this(context);
        textView.setText(title);
        editText.setHint(stringTextTo);

        // GONE removes the view from layout entirely; INVISIBLE would keep its space.
        if (isVisible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

    }


    /**
     * Instantiates New Edit item.
     *
     * @param context        the context
     * @param textView       the text type R.string
     * @param textViewHidden the hint type R.string
     */
    public EditItem(Context context, int textView, int textViewHidden) {
        this(context);
        // The parameter textView shadows the field, so this. is needed to reach the TextView.
        this.textView.setText(textView);
        editText.setHint(textViewHidden);
    }

    /**
     * Instantiates New Edit item.
     *
     * @param context        the context
     * @param stringHiddent  the text type String
     * @param textViewHidden the hint type R.string
     */
    public EditItem(Context context, String stringHiddent, int textViewHidden) {
        this(context);
        textView.setText(stringHiddent);
        editText.setHint(textViewHidden);
    }

    /**
     * Instantiates New Edit item.
     *
     * @param context        the context
     * @param stringHiddent  the text type String
     * @param textViewHidden the hint type R.string
     * @param length         the maximum input length
     */
    public EditItem(Context context, String stringHiddent, int textViewHidden, int length) {
        this(context);
        textView.setText(stringHiddent);
        editText.setHint(textViewHidden);
        // Drops any filters already on editText and keeps only the length limit.
        setLengthRestrict(length);
    }

    /**
     * Instantiates a new Edit item.
     *
     * @param context        the context
     * @param icon           the icon
     * @param textView       the textView
     * @param stringHiddent  the hint
     */
    public EditItem(Context context, int icon, int textView, String stringHiddent) {
        this(context, textView, stringHiddent);
        // this. again, because the textView parameter hides the field.
        this.textView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        this.textView.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.inner_padding));
    }


    /**
     * Set edit item gravity.
     * Set EditItem Text to gravity
     */
    public void setEditItemGravity() {
        // Aligns the text to the end and keeps it vertically centred.
        editText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
    }

    /**
     * Gets TextView.
     *
     * @return the text object
     */
    public TextView getTextView() {
        return textView;
    }

    /**
     * Set title text color.
     *
     * @param color the color
     */
    public void setTitleTextColor(@ColorRes int color) {
        // Pass a color resource id; it is resolved to a color with the stored context.
        textView.setTextColor(ContextCompat.getColor(context, color));
    }

    /**
     * Set background color.
     *
     * @param color the color
     */
    public void setBackgroundColor(@ColorRes int color) {
        layout.setBackgroundColor(ContextCompat.getColor(context, color));
    }

    /**
     * Sets edit text.
     *
     * @param text the text
     */
    public void setEditText(String text) {
        editText.setText(text);
    }

    /**
     * Gets edit text.
     *
     * @return the edit text
     */
    public EditText getEditText() {
        return editText;
    }

    /**
     * Gets layout.
     *
     * @return the layout
     */
    public RelativeLayout getLayout() {
        return layout;
    }

    /**
     * Set edit text color.
     *
     * @param color the color
     */
    public void setEditTextColor(@ColorRes int color) {
        editText.setTextColor(ContextCompat.getColor(context, color));
    }

    /**
     * Set hint text color.
     *
     * @param color the color
     */
    public void setHintTextColor(@ColorRes int color) {
        editText.setHintTextColor(ContextCompat.getColor(context, color));
    }

    /**
     * Sets edit text input type
     *
     * @param type the input type
     */
    public void setInputType(int type) {
        editText.setInputType(type);
    }

    /**
     * Sets edit text length restrict
     *
     * @param length the length
     */
    public void setLengthRestrict(int length) {
        // Same effect as setMaxText: each call replaces the filter array, so only the last limit
        // holds.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /**
     * Set text icon.
     *
     * @param res the res
     */
    public void setTextIcon(@DrawableRes int res) {
        textView.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
        // Padding of 32 is in raw pixels, not the dimension the constructors use.
        textView.setCompoundDrawablePadding(32);
    }

    /**
     * Set SubText Icon
     *
     * @param res the res
     */
    public void setSubTextIcon(@DrawableRes int res) {
        // Right slot only; passing 0 for the others clears whatever drawables they held.
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
        editText.setCompoundDrawablePadding(16);
    }

    /**
     * Remove the fixed title on the left
     */
    public void setNoText() {
        // Hides the title with GONE. Its text and icon are kept and come back if it is shown
        // again.
        textView.setVisibility(View.GONE);
    }

    /**
     * Sets the maximum input length
     *
     * @param max the max length
     */
    public void setMaxText(int max) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }
}
