/*
 * Fills TaboolaLauncherBinding by finding its four views under the root by id. It tracks whether a
 * rebind is pending with one dirty flag. There are no variables, so a rebind only clears that
 * flag. invalidateAll sets the flag and asks the framework to rebind, and executeBindings resets
 * it to zero.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welrovan.themes.wallpapers.ai.icons.R;

/**
 * Data binding with no variables over a news row layout.
 */
public final class TaboolaLauncherBindingImpl extends TaboolaLauncherBinding {
    /**
     * Maps each layout id to its slot in the array that mapBindings returns. The four views land
     * in slots 1 to 4, and slot 0 is never read here.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Starts at -1 so hasPendingBindings is true before the constructor's invalidateAll sets it to
     * 1. It is only 0 after executeBindings.
     */
    private long mDirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.back_image, 1);
        viewIdMap.put(R.id.tv_branding, 2);
        viewIdMap.put(R.id.tv_title, 3);
        viewIdMap.put(R.id.tv_hint, 4);
    }

    public TaboolaLauncherBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 5 must exceed the highest slot in viewIdMap (4). Otherwise the casts
        // in the private constructor would index past the end.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, viewIdMap));
    }

    private TaboolaLauncherBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[4]);
        // Clears any plain tag on the root before setRootTag associates this binding with the
        // view. The order matters because both steps touch the root's tags.
        root.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind. The first executeBindings then only
        // resets the flag, since nothing is bound.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // The flag is always read and written under the instance lock, so hasPendingBindings and
        // invalidateAll see a consistent value.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
