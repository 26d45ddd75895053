/*
 * Data binding for a shadowed ad slot whose root is itself the ShadowLayout. mapBindings returns
 * the root and one ad container, and the binding carries no variables, so rebinding just clears
 * its dirty flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.welrovan.themes.wallpapers.ai.icons.common.widget.AdViewLayout;
import com.lihang.ShadowLayout;

public final class ShadowAdBinding extends ShadowAdBaseBinding {

    @Nullable
    public static final SparseIntArray viewIndexMap = new SparseIntArray();
    public long dirtyFlags = -1;

    static {
        viewIndexMap.put(2131427416/*2131427416*/, 1);
    }

    public ShadowAdBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root in slot 0 and the one mapped id in slot 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, viewIndexMap));
    }

    private ShadowAdBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Slot 0 is the root, so shadowLayout and getRoot refer to the same view.
        super(bindingComponent, root, (ShadowLayout) bindings[0], (AdViewLayout) bindings[1]);
        // Clears the tag that identified the root during mapping before the binding's own root tag
        // is set.
        shadowLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1l;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
