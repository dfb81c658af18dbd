/*
 * Binds a single-checkbox item layout to one nullable send way. The checkbox label is a resource
 * format string filled with the send way's Name and getText(), and the box is enabled only when
 * canUse() is true. setSw stores the value, flags bit 0x1 and requests a rebind. executeBindings
 * runs its updates when that bit or the full invalidate bit 0x2 is set. The inflate overloads end
 * in bind or the constructor, whose invalidateAll forces the first pass.
 */
package com.ixletia.eslite.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.ixletia.eslite.R;
import com.ixletia.eslite.api.SOAPTask.ForgetPWCheckDesc.SendWay;

public class ViewItemSendWayBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * There are no includes and no id-only views; the root and the checkbox are found by binding
     * tag.
     */
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final CheckBox checkBox;
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Bits: 0x1 sw, 0x2 full invalidate. The field starts at -1, and the constructor then sets it
     * to 0x2.
     */
    private long mDirtyFlags = -1;
    private SendWay mSw;
    
    public ViewItemSendWayBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: the root at 0 and the checkbox at 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.checkBox = (CheckBox) bindings[1];
        this.checkBox.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The invalidate bit alone is enough, because the render mask 0x3 includes it.
                mDirtyFlags = 0x2;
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
        // Only id 4 is accepted, the same id setSw passes to notifyPropertyChanged; any other id
        // returns false.
        switch (variableId) {
            case 4 :
                setSw((SendWay) variable);
                break;
            default :
                variableSet = false;
        }
            return variableSet;
    }
    
    /**
     * Stores the value before flagging it, so the rebind it requests reads the new send way.
     */
    public void setSw(@Nullable SendWay Sw) {
        this.mSw = Sw;
        synchronized(this) {
            mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Nullable
    public SendWay getSw() {
        return mSw;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is tracked, so a change inside a SendWay only shows after another
        // setSw call.
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock makes a setSw call during this pass set a fresh bit
        // and schedule another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String swText = null;
        SendWay sw = mSw;
        java.lang.String stringSwTextAndroidStringForgetPwChoiceFormatName = null;
        java.lang.String stringSwTextAndroidStringForgetPwChoiceFormatText = null;
        boolean swCanUse = false;
        
        // Mask 0x3 means sw or invalidate. A null sw still formats the label with null arguments,
        // and swCanUse stays false, so the box is disabled.
        if ((dirtyFlags & 0x3L) != 0) {
            if(sw != null) {
                // read sw.Name
                swText = sw.Name;
                // Unlike the reset dialog binding, the label's second value here comes from
                // getText() rather than getEncrypted().
                stringSwTextAndroidStringForgetPwChoiceFormatText = sw.getText();
                // read sw.canUse()
                swCanUse = sw.canUse();
            }
                // read String.format(@string/forget_pw_choice_format, sw.Name, sw.getText())
                stringSwTextAndroidStringForgetPwChoiceFormatName = String.format(checkBox.getResources().getString(R.string.forget_pw_choice_format), swText, stringSwTextAndroidStringForgetPwChoiceFormatText);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The text and the enabled state are written together, under the same mask as the
            // reads.
            TextViewBindingAdapter.setText(this.checkBox, stringSwTextAndroidStringForgetPwChoiceFormatName);
            this.checkBox.setEnabled(swCanUse);
        }
    }
    @NonNull
    public static ViewItemSendWayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewItemSendWayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ViewItemSendWayBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.view_item_send_way, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewItemSendWayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewItemSendWayBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind so the root tag check still applies.
        return bind(inflater.inflate(R.layout.view_item_send_way, null, false), bindingComponent);
    }
    @NonNull
    public static ViewItemSendWayBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewItemSendWayBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of this item layout carries this tag; any other view throws here instead
        // of being bound.
        if (!"layout/view_item_send_way_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewItemSendWayBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): sw
        flag 1 (0x2L): null
    flag mapping end*/
}
