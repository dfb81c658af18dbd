/*
 * Row of view type 0 holding an optional drawable id and text loaded from a string resource, whose
 * id also becomes the row's tag.
 */
package com.ixletia.eslite.section;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

public class DetailData extends AdapterData {

    public static final int TYPE = 0;

    public final int icon;
    public boolean haveNewIcon;
    public final CharSequence text;

    public DetailData(Context context, @StringRes int textResId) {
        super(TYPE, textResId);
        // Zero stands for no icon in this constructor.
        this.icon = 0;
        this.text = context.getText(textResId);
    }

    public DetailData(Context context, @DrawableRes int icon, @StringRes int textResId) {
        super(TYPE, textResId);
        this.icon = icon;
        this.text = context.getText(textResId);
    }

    public DetailData(Context context, @DrawableRes int icon, @StringRes int textResId, boolean isNew) {
        super(TYPE, textResId, isNew);
        this.icon = icon;
        this.text = context.getText(textResId);
        // The new flag is kept both here and in the inherited haveNew.
        this.haveNewIcon = isNew;
    }
}
