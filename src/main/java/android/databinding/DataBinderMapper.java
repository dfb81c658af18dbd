package android.databinding;

import android.view.View;

import com.ixletia.eslite.R;
import com.ixletia.eslite.databinding.FragmentResetPwDialogBinding;
import com.ixletia.eslite.databinding.ViewItemListPrivateNotificationBinding;
import com.ixletia.eslite.databinding.ViewItemSendWayBinding;

/**
 * Maps each data-bound layout of the app to its binding class; DataBindingUtil asks it for the
 * binding of a freshly inflated layout. Null for any other layout.
 */
public class DataBinderMapper {

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.fragment_reset_pw_dialog:
                return FragmentResetPwDialogBinding.bind(view, bindingComponent);
            case R.layout.view_item_list_private_notification:
                return ViewItemListPrivateNotificationBinding.bind(view, bindingComponent);
            case R.layout.view_item_send_way:
                return ViewItemSendWayBinding.bind(view, bindingComponent);
        }
        return null;
    }
}
