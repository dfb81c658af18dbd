/*
 * Header row of view type 1 whose text is loaded from a string resource; that resource id is also
 * its tag.
 */
package com.ixletia.eslite.section;

import android.content.Context;
import android.support.annotation.StringRes;

public class SectionData extends AdapterData {

    public static final int TYPE = 1;

    public final CharSequence text;

    public SectionData(Context context, @StringRes int textResId) {
        super(TYPE, textResId);
        this.text = context.getText(textResId);
    }
}
