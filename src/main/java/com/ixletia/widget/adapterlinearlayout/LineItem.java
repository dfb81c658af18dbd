/*
 * A clickable navigation-style form row with a left icon, a label and a trailing "next" icon. The
 * constructor inflates the layout into itself and reads text, text appearance and both icons from
 * the LineItem styleable. initialize then sets the background, padding and clickability and copies
 * the values onto the children. Setters and newInstance factories can later replace the text or
 * swap either icon, or hide it with the R.drawable.gone sentinel.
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
import android.widget.ImageView;
import android.widget.TextView;

/**
 * <declare-styleable name="LineItem">
 * <attr name="text" format="reference|string" />
 * <attr name="textStyle" format="reference" />
 * <attr name="leftIcon" format="reference" />
 * <attr name="iconNext" format="reference" />
 * </declare-styleable>
 */
public class LineItem extends FormItem {
    private TextView textView;
    private ImageView icon;
    private Drawable iconDrawable;
    private ImageView nextIcon;
    private Drawable nextIconDrawable;

    /**
     * Attribute values are kept from construction until initialize applies them; a textStyle of -1
     * means none was given.
     */
    private CharSequence formText;
    private int textStyle;

    public LineItem(Context context) {
        this(context, null);
    }

    public LineItem(Context context, AttributeSet attrs) {
        // Uses lineItemStyle as the default style attribute, so themes can restyle all line rows
        // at once.
        this(context, attrs, R.attr.lineItemStyle);
    }

    public LineItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.form_item_min_height));
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the children belong to this item and the three lookups below
        // find them there.
        View view = inflater.inflate(R.layout.form_line_item, this, true);

        icon = (ImageView) view.findViewById(R.id.img_icon);
        nextIcon = (ImageView) view.findViewById(R.id.img_next);
        textView = (TextView) view.findViewById(R.id.text);

        // Either icon attribute may be absent, in which case its drawable is null and
        // setImageDrawable clears that image.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LineItem);
        iconDrawable = ta.getDrawable(R.styleable.LineItem_leftIcon);
        nextIconDrawable = ta.getDrawable(R.styleable.LineItem_iconNext);
        formText = ta.getText(R.styleable.LineItem_text);
        textStyle = ta.getResourceId(R.styleable.LineItem_textStyle, -1);
        ta.recycle();
        initialize(context);
    }

    private void initialize(Context context) {
        setBackgroundResource(R.drawable.bg_form_line_item);

        // Makes the whole row clickable, which lets the background drawable show pressed states
        // and click listeners fire.
        setClickable(true);
        int pad = getResources().getDimensionPixelSize(R.dimen.form_item_padding);
        setPadding(pad, 0, pad, 0);

        icon.setImageDrawable(iconDrawable);
        nextIcon.setImageDrawable(nextIconDrawable);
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

    public void setIcon(@DrawableRes int resId) {
        // R.drawable.gone hides the icon instead of loading it; any other id sets the image and
        // re-shows the view.
        if (resId == R.drawable.gone) {
            icon.setVisibility(GONE);
        } else {
            icon.setImageResource(resId);
            icon.setVisibility(VISIBLE);
        }
    }

    public void setNextIcon(@DrawableRes int resId) {
        // Works the same way as setIcon but for the trailing icon, which can be hidden
        // independently of the left one.
        if (resId == R.drawable.gone) {
            nextIcon.setVisibility(GONE);
        } else {
            nextIcon.setImageResource(resId);
            nextIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * Builds a row in one call; pass R.drawable.gone for either icon id to hide that icon.
     */
    public static LineItem newInstance(@NonNull Context context, @StringRes int textResId, @DrawableRes int iconResId, @DrawableRes int iconNextResId) {
        LineItem item = new LineItem(context);
        item.setText(textResId);
        item.setIcon(iconResId);
        item.setNextIcon(iconNextResId);
        return item;
    }
    public static LineItem newInstance(@NonNull Context context, CharSequence text, @DrawableRes int iconResId, @DrawableRes int iconNextResId) {
        LineItem item = new LineItem(context);
        item.setText(text);
        item.setIcon(iconResId);
        item.setNextIcon(iconNextResId);
        return item;
    }

    @Override
    public String getText() {
        // Always empty: the row carries no input, so it reports no text value and never a checked
        // state.
        return "";
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    public void setTextColor(@ColorInt int color){textView.setTextColor(color);}
    public void setTextColorRes(@ColorRes int resId){textView.setTextColor(getResources().getColor(resId));}
    /**
     * The dimension is already in pixels, so it is applied as PX to avoid a second density
     * scaling.
     */
    public void setTextSizeRes(@DimenRes int resId){textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(resId));}
    public void setTextSingleLine(boolean singleLine){textView.setSingleLine(singleLine);}
    public void setTextLines(int lines){textView.setLines(lines);}
    public void setTextMaxLines(int maxlines){textView.setMaxLines(maxlines);}
}
