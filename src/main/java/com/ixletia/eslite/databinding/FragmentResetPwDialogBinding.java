/*
 * Binds a reset-password choice layout to three nullable values: a response whose Msg fills the
 * note text, and two send ways. Each send way fills one checkbox with a formatted name and text
 * and enables it from canUse(). A setter stores its value, sets its bit in mDirtyFlags under the
 * object's lock and requests a rebind. executeBindings later takes and clears those bits and
 * updates only the views whose mask matches. Every inflate overload ends in bind or the
 * constructor, whose invalidateAll marks everything for the first pass.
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
import android.widget.TextView;

import com.ixletia.eslite.R;
import com.ixletia.eslite.api.SOAPTask;
import com.ixletia.eslite.api.SOAPTask.ForgetPWCheckDesc.SendWay;

public class FragmentResetPwDialogBinding extends ViewDataBinding {
    /**
     * There are no included layouts and no views located only by id; every bound view is reached
     * through its binding tag.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final CheckBox checkBox1;
    @NonNull
    public final CheckBox checkBox2;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView txtNote;
    /**
     * Bits: 0x1 response, 0x2 sw2, 0x4 sw1, 0x8 full invalidate. The field starts at -1 (all bits
     * set) and the constructor's invalidateAll resets it to 0x8.
     */
    private long mDirtyFlags = -1;
    private SOAPTask.ForgetPWCheckDesc mResponse;
    private SendWay mSw2;
    private SendWay mSw1;
    
    public FragmentResetPwDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Collects the root and its three tagged children into slots 0 to 3. Clearing their tags
        // afterwards stops them from being matched again.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.checkBox1 = (CheckBox) bindings[1];
        this.checkBox1.setTag(null);
        this.checkBox2 = (CheckBox) bindings[2];
        this.checkBox2.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.txtNote = (TextView) bindings[3];
        this.txtNote.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the invalidate bit is set, but every mask in executeBindings includes 0x8,
                // so all three views are refreshed on the next pass.
                mDirtyFlags = 8;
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
        // Each id matches the one its setter passes to notifyPropertyChanged. An unknown id
        // changes nothing and returns false, telling the caller the variable does not belong to
        // this layout.
        switch (variableId) {
            case 3 :
                setResponse((SOAPTask.ForgetPWCheckDesc) variable);
                break;
            case 6 :
                setSw2((SendWay) variable);
                break;
            case 5 :
                setSw1((SendWay) variable);
                break;
            default :
                variableSet = false;
        }
            return variableSet;
    }
    
    /**
     * Stores the value before flagging it, so the pass that requestRebind triggers reads the new
     * response; only the note text depends on bit 0x1.
     */
    public void setResponse(@Nullable SOAPTask.ForgetPWCheckDesc Response) {
        this.mResponse = Response;
        synchronized(this) {
            mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Nullable
    public SOAPTask.ForgetPWCheckDesc getResponse() {
        return mResponse;
    }
    /**
     * Bit 0x2 appears only in the second checkbox's mask, 0xa.
     */
    public void setSw2(@Nullable SendWay Sw2) {
        this.mSw2 = Sw2;
        synchronized(this) {
            mDirtyFlags |= 0x2;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Nullable
    public SendWay getSw2() {
        return mSw2;
    }
    /**
     * Bit 0x4 appears only in the first checkbox's mask, 0xc.
     */
    public void setSw1(@Nullable SendWay Sw1) {
        this.mSw1 = Sw1;
        synchronized(this) {
            mDirtyFlags |= 0x4;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Nullable
    public SendWay getSw1() {
        return mSw1;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a change inside a bound object never marks this
        // binding dirty; its setter must be called again.
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step. A setter that runs during this pass
        // therefore sets a fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String stringSwTextAndroidStringForgetPwChoiceFormatName = null;
        java.lang.String responseGetMsg = null;
        boolean swCanUse = false;
        java.lang.String swTextName = null;
        java.lang.String stringSwTextAndroidStringForgetPwChoiceFormatText = null;
        SendWay sw2 = mSw2;
        com.ixletia.eslite.api.SOAPTask.ForgetPWCheckDesc response = mResponse;
        java.lang.String stringSwTextAndroidStringForgetPwChoiceFormatName1 = null;
        boolean swCanUse1 = false;
        java.lang.String swTextName1 = null;
        java.lang.String swTextEncrypted = null;
        SendWay sw1 = mSw1;
        
        // Mask 0xc means sw1 or invalidate. Example: after only setSw2 the flags are 0x2. Then
        // 0x2&0xc=0 skips checkbox1, 0x2&0xa=2 rebinds checkbox2, and 0x2&0x9=0 leaves the note
        // alone.
        if ((dirtyFlags & 0xc) != 0) {
            if(sw1 != null) {
                // read sw1.canUse()
                swCanUse1 = sw1.canUse();
                // read sw1.Name
                swTextName1 = sw1.Name;
                // read sw1.getEncrypted()
                swTextEncrypted = sw1.getEncrypted();
            }
        }
        // Mask 0xa means sw2 or invalidate. If sw2 is null, the format still runs with null name
        // and text, and swCanUse stays false, so the second box ends up disabled.
        if ((dirtyFlags & 0xa) != 0) {
            if(sw2 != null) {
                // read sw2.Name
                swTextName = sw2.Name;
                stringSwTextAndroidStringForgetPwChoiceFormatText = sw2.getEncrypted();
                // read sw2.canUse()
                swCanUse = sw2.canUse();
            }
                // read String.format(@string/forget_pw_choice_format, sw2.Name, sw2.getEncrypted())
                stringSwTextAndroidStringForgetPwChoiceFormatName = String.format(checkBox2.getResources().getString(R.string.forget_pw_choice_format), swTextName, stringSwTextAndroidStringForgetPwChoiceFormatText);
        }
        if ((dirtyFlags & 0x9) != 0) {
            // A null response leaves responseGetMsg null, and that null is what gets written to
            // the note.
            if(response != null) {
                // read response.Msg
                responseGetMsg = response.Msg;
            }
        }
        if ((dirtyFlags & 0xc) != 0) {
            // read String.format(@string/forget_pw_choice_format, sw1.Name, sw1.getEncrypted())
            stringSwTextAndroidStringForgetPwChoiceFormatName1 = String.format(checkBox1.getResources().getString(R.string.forget_pw_choice_format), swTextName1, swTextEncrypted);
        }
        // Views are written only after every value has been read, and each write block uses the
        // same mask as its reads.
        if ((dirtyFlags & 0xc) != 0) {
            TextViewBindingAdapter.setText(this.checkBox1, stringSwTextAndroidStringForgetPwChoiceFormatName1);
            this.checkBox1.setEnabled(swCanUse1);
        }
        if ((dirtyFlags & 0xa) != 0) {
            TextViewBindingAdapter.setText(this.checkBox2, stringSwTextAndroidStringForgetPwChoiceFormatName);
            this.checkBox2.setEnabled(swCanUse);
        }
        if ((dirtyFlags & 0x9) != 0) {
            TextViewBindingAdapter.setText(this.txtNote, responseGetMsg);
        }
    }
    @NonNull
    public static FragmentResetPwDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component and delegates to the overload that inflates through
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentResetPwDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentResetPwDialogBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.fragment_reset_pw_dialog, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentResetPwDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentResetPwDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind so the root tag check still applies.
        return bind(inflater.inflate(R.layout.fragment_reset_pw_dialog, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentResetPwDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentResetPwDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of this layout carries this tag. A view from any other layout fails here
        // instead of being wired to the wrong children.
        if (!"layout/fragment_reset_pw_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentResetPwDialogBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): response
        flag 1 (0x2L): sw2
        flag 2 (0x4L): sw1
        flag 3 (0x8L): null
    flag mapping end*/
}
