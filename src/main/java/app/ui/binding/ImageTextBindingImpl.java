/*
 * Concrete data binding for a layout with a RelativeLayout in slot 0 and four mapped children: the
 * public constructor maps the tree once into a five-slot array, and the private one casts the
 * slots and passes three of them to the base class. With no variables, invalidateAll,
 * requestRebind and executeBindings only set and clear a dirty flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public final class ImageTextBindingImpl extends ImageTextBinding {

    /**
     * Gives slots 1 to 4 of the mapped array by view id; slot 0 is not listed and is read as the
     * RelativeLayout.
     */
    @Nullable
    public static final SparseIntArray viewIdMap;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        sparseIntArray.put(2131427970, 1);
        sparseIntArray.put(2131428686, 2);
        sparseIntArray.put(2131427778, 3);
        sparseIntArray.put(2131427678, 4);
    }

    public ImageTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 covers slot 0 plus the four ids in viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, (ViewDataBinding.IncludedLayouts) null, viewIdMap));
    }

    // Views are mapped once and handed on to the super constructor.
    private ImageTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 becomes the divider, slot 1 the icon and slot 2 the title; the argument order
        // follows the base constructor, not the slot numbers.
        super(bindingComponent, root, (View) bindings[4], (ImageView) bindings[1], (TextView) bindings[2]);
        AppCompatButton button = (AppCompatButton) bindings[3];
        // Starts dirty; invalidateAll below sets the flag to 1 and requests a rebind.
        this.mDirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag((Object) null);
        // Records this binding on the root after the slot-0 tag is cleared, so the binding can be
        // found from the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        synchronized (this) {
            // No view depends on a variable, so executing only clears the flag.
            this.mDirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int i, Object obj, int i2) {
        // No observable fields are registered, so no field change ever asks for a rebind.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
