// Stand-in for the data-binding runtime's android.databinding.adapters.ViewBindingAdapter (not
// served): binds a click listener together with whether the view is clickable.
package android.databinding.adapters;

import android.view.View;

public class ViewBindingAdapter {

    public static void setOnClick(View view, View.OnClickListener clickListener, boolean clickable) {
        view.setOnClickListener(clickListener);
        view.setClickable(clickable);
    }
}
