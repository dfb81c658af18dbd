/*
 * A form row pairing a label and optional left icon with an editable field. The constructor
 * inflates the layout into itself, then reads label text, hint, icon and text appearance from the
 * EditItem styleable, and initialize applies them. Two families of setters split the work: the
 * setText/setTextX methods act on the label TextView, and the setEditText/setEditTextX methods act
 * on the input field. getText returns what the user typed.
 */
package com.ixletia.widget.adapterlinearlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * <attr name="text" format="reference|string" />
 * <attr name="textStyle" format="reference" />
 * <attr name="hintText" format="reference|string" />
 * <attr name="leftIcon" format="reference" />
 */
public class EditItem extends FormItem {
    private TextView textView;
    private EditText editText;
    private ImageView icon;
    private Drawable iconDrawable;

    /**
     * These are copied from attributes in the constructor and pushed to the views by initialize.
     * textStyle stays -1 when no style resource was given.
     */
    private CharSequence formText;
    private CharSequence hintText;
    private int textStyle;

    public EditItem(Context context) {
        this(context, null);
    }

    public EditItem(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editItemStyle);
    }

    public EditItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.form_item_min_height));
        LayoutInflater inflater = LayoutInflater.from(context);
        // Children are attached to this item, so the returned view is this item and the
        // findViewById calls search its new children.
        View view = inflater.inflate(R.layout.form_edit_item, this, true);

        icon = (ImageView) view.findViewById(R.id.img_icon);
        textView = (TextView) view.findViewById(R.id.text);
        editText = (EditText) view.findViewById(R.id.edit_text);

        // Reading must follow the view lookups, because initialize writes these values into those
        // views.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EditItem);
        iconDrawable = ta.getDrawable(R.styleable.EditItem_leftIcon);
        formText = ta.getText(R.styleable.EditItem_text);
        hintText = ta.getText(R.styleable.EditItem_hintText);
        textStyle = ta.getResourceId(R.styleable.EditItem_textStyle, -1);
        ta.recycle();
        initialize(context);
    }

    private void initialize(Context context) {
        // This background drawable differs from the one used by the line and check-box rows.
        setBackgroundResource(R.drawable.bg_form_line_item_n);

        int pad = getResources().getDimensionPixelSize(R.dimen.form_item_padding);
        setPadding(pad, 0, pad, 0);
        icon.setImageDrawable(iconDrawable);
        textView.setText(formText);
        editText.setHint(hintText);
        // -1 is the getResourceId default, so the layout's own appearance is kept unless a style
        // was set.
        if (textStyle != -1)
            textView.setTextAppearance(context, textStyle);

    }

    /**
     * Sets the label, not the field contents; use setEditText for the typed value.
     */
    public void setText(@StringRes int resId) {
        textView.setText(resId);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setIcon(@DrawableRes int resId) {
        // Passing R.drawable.gone hides the icon; any other id sets the image and restores
        // visibility after an earlier hide.
        if (resId == R.drawable.gone) {
            icon.setVisibility(GONE);
        } else {
            icon.setImageResource(resId);
            icon.setVisibility(VISIBLE);
        }
    }

    public void setHint(@StringRes int resId) {
        editText.setHint(resId);
    }

    public void setHint(CharSequence text) {
        editText.setHint(text);
    }

    /**
     * The label, icon and hint all come from resources; R.drawable.gone as iconResId gives a row
     * without an icon.
     */
    public static EditItem newInstance(@NonNull Context context, @StringRes int textResId, @DrawableRes int iconResId, @StringRes int hintTextResId) {
        EditItem item = new EditItem(context);
        item.setText(textResId);
        item.setIcon(iconResId);
        item.setHint(hintTextResId);
        return item;
    }

    public static EditItem newInstance(@NonNull Context context, CharSequence text, @DrawableRes int iconResId, CharSequence hintText) {
        EditItem item = new EditItem(context);
        item.setText(text);
        item.setIcon(iconResId);
        item.setHint(hintText);
        return item;
    }

    /**
     * Returns the field's current contents as a String, so later edits are reflected on each call.
     */
    @Override
    public String getText() {
        return editText.getText().toString();
    }

    @Override
    public boolean isChecked() {
        return false;
    }


    /**
     * The input type is applied to the label TextView; setEditTextInputType targets the field.
     */
    public void setTextInputType(int type){
        textView.setInputType(type);
    }

    public void setTextColor(@ColorInt int color){textView.setTextColor(color);}
    public void setTextColorRes(@ColorRes int resId){textView.setTextColor(getResources().getColor(resId));}
    public void setTextSizeRes(@DimenRes int resId){textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(resId));}

    public void setEditTextInputType(int type){
        editText.setInputType(type);
    }

    public void setEditTextColor(@ColorInt int color){editText.setTextColor(color);}
    public void setEditTextColorRes(@ColorRes int resId){editText.setTextColor(getResources().getColor(resId));}
    /**
     * getDimension already yields pixels, so the unit is PX to avoid scaling by density twice.
     */
    public void setEditTextSizeRes(@DimenRes int resId){editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(resId));}
    public void setEditText(@StringRes int resId) {editText.setText(resId);}
    public void setEditText(CharSequence text){editText.setText(text);}

    public void setTextSingleLine(boolean singleLine){textView.setSingleLine(singleLine);}
    public void setEditTextSingleLine(boolean singleLine){editText.setSingleLine(singleLine);}

    public void setTextLines(int lines){textView.setLines(lines);}
    public void setEditTextLines(int lines){editText.setLines(lines);}

    public void setTextMaxLines(int maxlines){textView.setMaxLines(maxlines);}
    public void setEditTextMaxLines(int maxlines){editText.setMaxLines(maxlines);}
}
