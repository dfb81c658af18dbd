package com.ixletia.eslite.formitem;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixletia.eslite.R;
import com.ixletia.widget.FormView;

/**
 * Used as a title that can be entered with CheckBox
 * ItemView type
 */
public class EditCheckItem extends FormView.ItemView {

    Context context;

    @InjectView(R.id.layout)
    RelativeLayout layout;
    @InjectView(R.id.title)
    TextView textView;
    @InjectView(R.id.editText)
    EditText editText;
    @InjectView(R.id.check_box)
    CheckBox mCheckBox;
    @InjectView(R.id.view)
    View view;

    /**
     * form item with edit text and check box
     */
    @Override
    public int getLayoutId() {
        return R.layout.view_item_edit_check;
    }

    /**
     * Instantiates a new Edit check item.
     *
     * @param context the context
     */
    public EditCheckItem(Context context) {
        super(context);
        this.context = context;
        // Every other constructor chains here, so all bound fields, mCheckBox included, are set
        // before any text or hint is applied.
        ButterKnife.inject(this, getView());
    }

    /**
     * Instantiates a new Edit check item.
     *
     * @param context the context
     * @param icon    the icon
     * @param text    the text
     * @param hint    the hint
     */
    public EditCheckItem(Context context, int icon, int text, int hint) {
        // Delegates to (context, text, hint) so title and hint exist first. The icon then takes
        // the left slot, with spacing from R.dimen.inner_padding resolved to pixels.
        this(context, text, hint);
        textView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        textView.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.inner_padding));
    }

    /**
     * Instantiates a new Edit check item.
     *
     * @param context the context
     * @param text    the text
     */
    public EditCheckItem(Context context, int text) {
        this(context);
        // text is a string resource id; a number that is not one throws
        // Resources.NotFoundException.
        textView.setText(text);
    }

    /**
     * Instantiates a new Edit check item.
     *
     * @param context    the context
     * @param stringText the string text
     */
    public EditCheckItem(Context context, String stringText) {
        this(context);
        textView.setText(stringText);
    }

    /**
     * Instantiates a new Edit check item.
     *
     * @param context      the context
     * @param text         the text
     * @param stringTextTo the hint
     */
    public EditCheckItem(Context context, int text, String stringTextTo) {
        this(context);
        textView.setText(text);
        editText.setHint(stringTextTo);
    }

    /**
     * Instantiates a new Edit check item.
     *
     * @param context       the context
     * @param title         the title text
     * @param stringTextTo  the hint
     */
    public EditCheckItem(Context context, String title, String stringTextTo) {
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
    public EditCheckItem(Context context, String title, String stringTextTo, boolean isVisible) {
        this(context);
        textView.setText(title);
        editText.setHint(stringTextTo);

        // GONE rather than INVISIBLE, so the hidden view also gives up its space.
        if (isVisible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

    }


    /**
     * Instantiates a new Edit check item.
     *
     * @param context       the context
     * @param text          the text
     * @param textHintEidit the hint
     */
    public EditCheckItem(Context context, int text, int textHintEidit) {
        this(context);
        textView.setText(text);
        editText.setHint(textHintEidit);
    }

    /**
     * Instantiates a new Edit check item.
     *
     * @param context     the context
     * @param title       the title text
     * @param textHintTo  the hint
     */
    public EditCheckItem(Context context, String title, int textHintTo) {
        this(context);
        textView.setText(title);
        editText.setHint(textHintTo);
    }

    /**
     * Instantiates a new Edit check item.
     *
     * @param context    the context
     * @param stringReal the title text
     * @param texthintTo the hint
     * @param length     the maximum input length
     */
    public EditCheckItem(Context context, String stringReal, int texthintTo, int length) {
        this(context);
        textView.setText(stringReal);
        editText.setHint(texthintTo);
        // Replaces any filters on editText with a single length limit.
        setLengthRestrict(length);
    }

    /**
     * Instantiates a new Edit check item.
     *
     * @param context      the context
     * @param icon         the icon
     * @param text         the text
     * @param stringTextTo the hint
     */
    public EditCheckItem(Context context, int icon, int text, String stringTextTo) {
        this(context, text, stringTextTo);
        textView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        // Same icon handling as the (context, icon, text, hint) constructor, but with a String
        // hint.
        textView.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.inner_padding));
    }


    /**
     * Set edit item gravity.
     */
    public void setEditItemGravity() {
        // Aligns the text to the end and keeps it vertically centred.
        editText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
    }

    /**
     * Gets text.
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
        // color is a resource id, not an ARGB value; it is resolved through the stored context.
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
        // setFilters swaps the whole filter array, so earlier filters are dropped. setMaxText does
        // the same, and the later call wins.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /**
     * Set text icon.
     *
     * @param res the res
     */
    public void setTextIcon(@DrawableRes int res) {
        textView.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
        // 32 is raw pixels, unlike the constructors, which read R.dimen.inner_padding.
        textView.setCompoundDrawablePadding(32);
    }

    /**
     * Set sub text icon.
     *
     * @param res the res
     */
    public void setSubTextIcon(@DrawableRes int res) {
        // The drawable goes in the right slot; the zeros clear any left, top or bottom drawable.
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
        editText.setCompoundDrawablePadding(16);
    }

    /**
     * Sets the maximum input length
     *
     * @param max the max length
     */
    public void setMaxText(int max) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }

    /**
     * Get check box check box
     *
     * @return the check box
     */
    public CheckBox getCheckBox(){
        // No field tracks the checked state; read it from this CheckBox.
        return mCheckBox;
    }

}
