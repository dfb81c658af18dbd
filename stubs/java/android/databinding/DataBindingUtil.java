// Stand-in for the data-binding runtime's android.databinding.DataBindingUtil (not served):
// inflates a layout and makes its binding through the app's generated
// android.databinding.DataBinderMapper (layout id to binding class).
package android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;

public class DataBindingUtil {

    /** No default component is set by the app. */
    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, getDefaultComponent());
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent, DataBindingComponent bindingComponent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        View root = attachToParent && parent != null ? parent.getChildAt(parent.getChildCount() - 1) : view;
        return bind(bindingComponent, root, layoutId);
    }

    /**
     * The mapper is generated with the app (src/main/java) and named here, so that this runtime
     * compiles before the app's layouts and bindings do.
     */
    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        try {
            Object mapper = Class.forName("android.databinding.DataBinderMapper").getDeclaredConstructor().newInstance();
            return (T) mapper.getClass().getMethod("getDataBinder", DataBindingComponent.class, View.class, int.class)
                    .invoke(mapper, bindingComponent, root, layoutId);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                    : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
