// Stand-in for androidx.databinding:databinding-runtime (refused by the registry here): finds or
// creates the binding of an inflated data-binding layout. Which binding class belongs to which
// layout comes from DataBinderMapperImpl (the table the data-binding compiler would generate).
package androidx.databinding;

import android.view.View;

public final class DataBindingUtil {
    private static DataBindingComponent sDefaultComponent = null;

    private DataBindingUtil() {
    }

    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    public static void setDefaultComponent(DataBindingComponent component) {
        sDefaultComponent = component;
    }

    /** The binding already made for this root, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T getBinding(View view) {
        return (T) ViewDataBinding.getBinding(view);
    }

    /** The root's existing binding, else a new one for the layout named by the root's tag. */
    public static <T extends ViewDataBinding> T bind(View root) {
        return bind(root, sDefaultComponent);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root, DataBindingComponent component) {
        T binding = getBinding(root);
        if (binding != null) {
            return binding;
        }
        Object tag = root.getTag();
        if (!(tag instanceof String)) {
            throw new IllegalArgumentException("View is not a binding layout");
        }
        String layoutName = DataBinderMapperImpl.layoutNameOfTag((String) tag);
        if (layoutName == null) {
            throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag);
        }
        return (T) DataBinderMapperImpl.getDataBinder(component, root, layoutName);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent component, View root, int layoutId) {
        String layoutName = root.getResources().getResourceEntryName(layoutId);
        return (T) DataBinderMapperImpl.getDataBinder(component, root, layoutName);
    }
}
