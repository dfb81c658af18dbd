/*
 * A text-only form row: it inflates a single TextView into itself and fills it from the LabelItem
 * styleable's text and textStyle attributes or from factory arguments. Unlike the other rows,
 * initialize sets no background, so the background comes from the style or from the bgResId
 * factories. It contributes no value: getText is empty and isChecked is false.
 */
package com.ixletia.widget.adapterlinearlayout;

import android.content.Context;
import android.content.res.TypedArray;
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
import android.widget.TextView;

/**
 * <declare-styleable name="LabelItem">
 * <attr name="text" format="reference|string" />
 * <attr name="textStyle" format="reference" />
 * </declare-styleable>
 */
public class LabelItem extends FormItem {
    private TextView textView;
    private CharSequence formText;
    /**
     * Holds the XML text and style until initialize applies them; textStyle is -1 if the attribute
     * is missing.
     */
    private int textStyle;

    public LabelItem(Context context) {
        this(context, null);
    }

    public LabelItem(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.labelItemStyle);
    }

    public LabelItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.form_item_min_height));
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attached to this item, so the returned view is this item and the lookup finds the text
        // inside it.
        View view = inflater.inflate(R.layout.form_label_item, this, true);


        textView = (TextView) view.findViewById(R.id.text);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LabelItem);
        formText = ta.getText(R.styleable.LabelItem_text);
        textStyle = ta.getResourceId(R.styleable.LabelItem_textStyle, -1);
        // Recycled before initialize runs, since the needed values are already copied into fields.
        ta.recycle();
        initialize(context);
    }

    private void initialize(Context context) {

        int pad = getResources().getDimensionPixelSize(R.dimen.form_item_padding);
        setPadding(pad, 0, pad, 0);
        textView.setText(formText);
        // Skipped when textStyle is the -1 default, leaving the layout's own text appearance.
        if (textStyle != -1)
            textView.setTextAppearance(context, textStyle);
    }

    public void setText(@StringRes int resId) {
        textView.setText(resId);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public static LabelItem newInstance(@NonNull Context context,@StringRes int textResId){
        LabelItem item = new LabelItem(context);
        item.setText(textResId);
        return item;
    }

    public static LabelItem newInstance(@NonNull Context context,CharSequence text){
        LabelItem item = new LabelItem(context);
        item.setText(text);
        return item;
    }

    /**
     * The background is set after construction, so bgResId replaces any background the style
     * applied.
     */
    public static LabelItem newInstance(@NonNull Context context,@StringRes int textResId,@DrawableRes int bgResId){
        LabelItem item = new LabelItem(context);
        item.setText(textResId);
        item.setBackgroundResource(bgResId);
        return item;
    }

    public static LabelItem newInstance(@NonNull Context context,CharSequence text,@DrawableRes int bgResId){
        LabelItem item = new LabelItem(context);
        item.setText(text);
        item.setBackgroundResource(bgResId);
        return item;
    }

    @Override
    public String getText() {
        // Empty even when a label is shown; the label text is not reported as a form value.
        return "";
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    public void setTextColor(@ColorInt int color){textView.setTextColor(color);}
    public void setTextColorRes(@ColorRes int resId){textView.setTextColor(getResources().getColor(resId));}
    /**
     * The dimension resource is already in pixels, hence COMPLEX_UNIT_PX.
     */
    public void setTextSizeRes(@DimenRes int resId){textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(resId));}

}
