/*
 * Concrete data binding for the ad frame layout: the public constructor maps the inflated tree
 * into an indexed array once, and the private one casts its slots into the base class fields. The
 * binding has no variables, so its cycle of invalidateAll, requestRebind and executeBindings only
 * raises and clears a dirty flag without touching any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welrovan.themes.wallpapers.ai.icons.common.widget.AdViewLayout;

public final class AdFrameBindingImpl extends AdFrameBinding {

    /**
     * Maps child view ids to their slot in the array mapBindings fills; slot 0 is not listed and
     * the private constructor reads it as the FrameLayout.
     */
    @Nullable
    public static final SparseIntArray viewIdMap;
    /**
     * Guarded by this object's lock; any nonzero value means a rebind is pending.
     */
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        sparseIntArray.put(2131427418, 1);
        sparseIntArray.put(2131427416, 2);
    }

    public AdFrameBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the array size: slot 0 plus slots 1 and 2 from viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, (ViewDataBinding.IncludedLayouts) null, viewIdMap));
    }

    // Views are mapped once and handed on to the super constructor.
    private AdFrameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 (id 2131427416) becomes the ad layout and slot 1 (id 2131427418) the title, as
        // viewIdMap assigns them.
        super(bindingComponent, root, (AdViewLayout) bindings[2], (FrameLayout) bindings[0], (TextView) bindings[1]);
        // Set before invalidateAll, which replaces it with 1 and asks for a rebind.
        this.mDirtyFlags = -1L;
        // Clears the tag on the slot-0 frame once mapping is done; setRootTag then records this
        // binding on the root.
        this.frameLayout.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        synchronized (this) {
            // Nothing to bind, so executing only marks the binding clean and hasPendingBindings
            // returns false afterwards.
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
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports any id as accepted and stores nothing, since no field here holds a variable.
        return true;
    }
}
