// Stand-in for the data-binding runtime's android.databinding.ViewDataBinding (the runtime library
// is not served; the served baseLibrary gives Observable and CallbackRegistry): the base of the
// generated binding classes. mapBindings finds a layout's bound views by their tags
// ("layout/<name>_0" on the root, "binding_<n>" below) and ids; requestRebind runs the pending
// bindings on the main looper; notifyPropertyChanged tells the property callbacks.
package android.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding implements Observable {

    /** The included layouts of a binding; the app's layouts include none. */
    protected static class IncludedLayouts {
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final View mRoot;
    private boolean mPendingRebind;
    private final Runnable mRebind = () -> executePendingBindings();
    private final CallbackRegistry<OnPropertyChangedCallback, Observable, Void> mCallbacks =
            new CallbackRegistry<>(new CallbackRegistry.NotifierCallback<OnPropertyChangedCallback, Observable, Void>() {
                @Override
                public void onNotifyCallback(OnPropertyChangedCallback callback, Observable sender, int fieldId, Void arg) {
                    callback.onPropertyChanged(sender, fieldId);
                }
            });

    /** localFieldCount: observable fields the binding watches (none in the app's bindings). */
    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    /** No caller looks a binding up from its root view, so the root keeps no reference to it. */
    protected void setRootTag(View view) {
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    protected void requestRebind() {
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        MAIN.post(mRebind);
    }

    /** Brings the views up to date with the variables now. */
    public void executePendingBindings() {
        synchronized (this) {
            mPendingRebind = false;
        }
        MAIN.removeCallbacks(mRebind);
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        mCallbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        mCallbacks.remove(callback);
    }

    public void notifyPropertyChanged(int fieldId) {
        mCallbacks.notifyCallbacks(this, fieldId, null);
    }

    /** The views of the layout under root, at the index their tag or id gives. */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        int index = -1;
        Object tag = view.getTag();
        if (tag instanceof String) {
            String name = (String) tag;
            if (isRoot && name.startsWith("layout")) {
                index = Integer.parseInt(name.substring(name.lastIndexOf('_') + 1));
            } else if (name.startsWith("binding_")) {
                index = Integer.parseInt(name.substring("binding_".length()));
            }
        }
        if (index < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }
}
