// Stand-in for the data-binding runtime's android.databinding.adapters.TextViewBindingAdapter (not
// served): sets a bound text on a TextView, leaving it alone when it already shows that text.
package android.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {

    public static void setText(TextView view, CharSequence text) {
        if (!TextUtils.equals(text, view.getText())) {
            view.setText(text);
        }
    }
}
