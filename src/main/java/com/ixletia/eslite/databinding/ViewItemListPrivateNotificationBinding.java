/*
 * Binds one row of a private notification list to a message and a click callback. setMsg and
 * setCallback store their value and set a dirty bit. executeBindings redraws only when the message
 * or a full invalidate is flagged: it fills title and time, and shows the image and makes the row
 * clickable only when the message has a URL. Clicks on the row reach _internalCallbackOnClick,
 * which reads the current message and callback at click time and passes the message URL on. A
 * changed callback therefore takes effect without any redraw.
 */
package com.ixletia.eslite.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixletia.eslite.R;
import com.ixletia.eslite.message.MemberMessage;
import com.ixletia.eslite.notification.PrivateNotificationAdapter;

public class ViewItemListPrivateNotificationBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final IncludedLayouts sIncludes = null;
    /**
     * The next view has no binding tag, so it is found by its id and placed in slot 4 of the
     * binding array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.next, 4);
    }
    // views
    @NonNull
    public final LinearLayout content;
    @NonNull
    private final ImageView image;
    @NonNull
    public final LinearLayout next;
    @NonNull
    public final TextView time;
    @NonNull
    public final TextView title;
    // variables
    private PrivateNotificationAdapter.Callback mCallback;
    private MemberMessage mMsg;
    /**
     * Bits: 0x1 callback, 0x2 msg, 0x4 full invalidate. The field starts at -1 and the
     * constructor's invalidateAll resets it to 0x4.
     */
    private long mDirtyFlags = -1L;
    // listeners
    private final OnClickListener mCallback2;
    
    public ViewItemListPrivateNotificationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root and three tagged children by tag number, plus next through the id
        // map.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.content = (LinearLayout) bindings[0];
        this.content.setTag(null);
        this.image = (ImageView) bindings[3];
        this.image.setTag(null);
        // next keeps its tag, because it was found by id rather than by a binding tag.
        this.next = (LinearLayout) bindings[4];
        this.time = (TextView) bindings[2];
        this.time.setTag(null);
        this.title = (TextView) bindings[1];
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 1);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only the invalidate bit is enough, because the render mask 0x6 includes
                // it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Each id matches the one passed to notifyPropertyChanged; any other id returns false and
        // changes nothing.
        switch (variableId) {
            case 1 :
                setCallback((PrivateNotificationAdapter.Callback) variable);
                break;
            case 2 :
                setMsg((MemberMessage) variable);
                break;
            default :
                variableSet = false;
        }
            return variableSet;
    }
    
    /**
     * Bit 0x1 lies outside the render mask 0x6, so the pass this schedules touches no view; the
     * new callback is simply read on the next click.
     */
    public void setCallback(@Nullable PrivateNotificationAdapter.Callback Callback) {
        this.mCallback = Callback;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public PrivateNotificationAdapter.Callback getCallback() {
        return mCallback;
    }
    /**
     * Bit 0x2 is inside the render mask, so a new message redraws the row's click state, image,
     * time and title.
     */
    public void setMsg(@Nullable MemberMessage Msg) {
        this.mMsg = Msg;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public MemberMessage getMsg() {
        return mMsg;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so changes inside a MemberMessage only show after
        // setMsg is called again.
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means bits set during this pass trigger
        // another pass instead of vanishing.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean msgHasUrlMsgUrl = false;
        boolean msgHasUrl = false;
        com.ixletia.eslite.message.MemberMessage msg = mMsg;
        java.lang.String msgGetDateString = null;
        PrivateNotificationAdapter.Callback callback = mCallback;
        java.lang.String msgMsgContent = null;
        
        // Example: after only setCallback the flags are 0x1, and 0x1&0x6=0, so nothing is read or
        // written. After setMsg they are 0x2 and everything below runs.
        if ((dirtyFlags & 0x6L) != 0) {
            // With a null message every value keeps its default: no URL, null title and null time.
            if(msg != null) {
                // read msg.hasUrl()
                msgHasUrlMsgUrl = msg.hasUrl();
                // read msg.Msg_Content
                msgMsgContent = msg.Msg_Content;
                // read msg.getDateString()
                msgGetDateString = msg.getDateString();
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(msgHasUrlMsgUrl) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            msgHasUrl = msgHasUrlMsgUrl ? true : false;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The listener is always attached, but the third argument makes the row clickable only
            // when the message has a URL.
            ViewBindingAdapter.setOnClick(this.content, mCallback2, msgHasUrl);
            // The image is shown only for messages with a URL; otherwise it is removed from
            // layout, not just hidden.
            this.image.setVisibility((msgHasUrlMsgUrl) ? View.VISIBLE : View.GONE);
            TextViewBindingAdapter.setText(this.time, msgGetDateString);
            TextViewBindingAdapter.setText(this.title, msgMsgContent);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // msg != null
        boolean msgJavaLangObjectNull = false;
        // callback != null
        boolean callbackJavaLangObjectNull = false;
        // msg
        MemberMessage msg = mMsg;
        // callback
        PrivateNotificationAdapter.Callback callback = mCallback;



        // A click does nothing unless both a callback and a message are bound. Both are read from
        // the fields at click time, not from the last render.
        callbackJavaLangObjectNull = (callback) != (null);
        if (callbackJavaLangObjectNull) {


            msgJavaLangObjectNull = (msg) != (null);
            if (msgJavaLangObjectNull) {


                // Only the message's URL is handed to the callback, not the message itself.
                callback.onItemClick(msg.Msg_Url);
            }
        }
    }
    @NonNull
    public static ViewItemListPrivateNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewItemListPrivateNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ViewItemListPrivateNotificationBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.view_item_list_private_notification, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewItemListPrivateNotificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewItemListPrivateNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind so the root tag check still applies.
        return bind(inflater.inflate(R.layout.view_item_list_private_notification, null, false), bindingComponent);
    }
    @NonNull
    public static ViewItemListPrivateNotificationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewItemListPrivateNotificationBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view not inflated from this row layout lacks this tag and fails here.
        if (!"layout/view_item_list_private_notification_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewItemListPrivateNotificationBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): callback
        flag 1 (0x2L): msg
        flag 2 (0x4L): null
    flag mapping end*/
}
