/*
 * A check-box form row: it inflates a label, a check box and a trailing icon into itself, then
 * fills them from XML attributes or factory arguments. The constructor reads text, text appearance
 * and trailing icon from the CheckBoxItem styleable into fields, and initialize copies them onto
 * the child views. Setters and the newInstance factories overwrite those values afterwards.
 * isChecked reports the check box state.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * <declare-styleable name="CheckBoxItem">
 * <attr name="text" format="reference|string" />
 * <attr name="textStyle" format="reference" />
 * <attr name="iconNext" format="reference" />
 * </declare-styleable>
 */
public class CheckBoxItem extends FormItem {
    private TextView textView;
    private CheckBox checkBox;
    private ImageView iconNext;
    private Drawable iconNextDrawable;

    /**
     * Attribute values are held here only between reading the TypedArray and applying them in
     * initialize. textStyle is -1 when the attribute is absent.
     */
    private CharSequence formText;
    private int textStyle;

    public CheckBoxItem(Context context) {
        this(context, null);
    }

    /**
     * The default style comes from the checkBoxItemStyle theme attribute, so a theme can restyle
     * rows created without an explicit style.
     */
    public CheckBoxItem(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.checkBoxItemStyle);
    }

    public CheckBoxItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.form_item_min_height));
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the children join this view directly and the lookups below
        // search them.
        View view = inflater.inflate(R.layout.form_checkbox_item, this, true);


        iconNext = (ImageView) view.findViewById(R.id.img_next);
        textView = (TextView) view.findViewById(R.id.text);
        checkBox = (CheckBox) view.findViewById(R.id.checkbox);

        // With null attrs, as from the one-argument constructor, every entry reads as absent and
        // the layout's own content stays.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CheckBoxItem);
        iconNextDrawable = ta.getDrawable(R.styleable.CheckBoxItem_iconNext);
        formText = ta.getText(R.styleable.CheckBoxItem_text);
        textStyle = ta.getResourceId(R.styleable.CheckBoxItem_textStyle, -1);
        ta.recycle();
        initialize(context);
    }

    private void initialize(Context context) {
        setBackgroundResource(R.drawable.bg_form_line_item);

        int pad = getResources().getDimensionPixelSize(R.dimen.form_item_padding);
        setPadding(pad, 0, pad, 0);
        iconNext.setImageDrawable(iconNextDrawable);
        textView.setText(formText);
        if (textStyle != -1)
            textView.setTextAppearance(context, textStyle);
    }

    public void setText(@StringRes int resId) {
        textView.setText(resId);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setIconNext(@DrawableRes int resId) {
        // R.drawable.gone works as a sentinel that hides the icon; any other id loads the image
        // and makes the icon visible again.
        if (resId == R.drawable.gone) {
            iconNext.setVisibility(GONE);
        } else {
            iconNext.setImageResource(resId);
            iconNext.setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    /**
     * Always empty: this row has no text value, and its state is read through isChecked.
     */
    @Override
    public String getText() {
        return "";
    }

    public static CheckBoxItem newInstance(@NonNull Context context, @StringRes int textResId, @DrawableRes int iconNextResId) {
        CheckBoxItem item = new CheckBoxItem(context);
        item.setText(textResId);
        item.setIconNext(iconNextResId);
        return item;
    }
    public static CheckBoxItem newInstance(@NonNull Context context, CharSequence text, @DrawableRes int iconNextResId) {
        CheckBoxItem item = new CheckBoxItem(context);
        item.setText(text);
        item.setIconNext(iconNextResId);
        return item;
    }

    public void setTextColor(@ColorInt int color){textView.setTextColor(color);}
    public void setTextColorRes(@ColorRes int resId){textView.setTextColor(getResources().getColor(resId));}
    /**
     * The resource dimension is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled
     * again.
     */
    public void setTextSizeRes(@DimenRes int resId){textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(resId));}
}
