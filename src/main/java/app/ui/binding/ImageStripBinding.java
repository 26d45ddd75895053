/*
 * Concrete ImageToolbarBinding built by letting the data-binding library collect the layout's
 * views into a four-slot array and casting slots 1 to 3 into the toolbar fields. The
 * RelativeLayout in slot 0 has its tag cleared, then the root tag is set and a first binding pass
 * is requested. dirtyFlags records whether that pass is still due and is read and written under
 * the object's lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public final class ImageStripBinding extends ImageToolbarBinding {
    @Nullable
    public static final SparseIntArray viewIdMap;
    /**
     * All bits are set until invalidateAll narrows the value to 1 in the constructor;
     * executeBindings then drops it to 0.
     */
    public long dirtyFlags = -1L;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131428044, 1);
        viewIdMap.put(2131427970, 2);
        viewIdMap.put(2131427979, 3);
    }

    public ImageStripBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewIdMap));
    }

    private ImageStripBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root, final Object[] array) {
        // Slot order comes from viewIdMap: slot 1 is the LinearLayout, and slots 2 and 3 are the
        // left and right images.
        super(bindingComponent, root, (ImageView) array[2], (ImageView) array[3], (LinearLayout) array[1]);
        ((RelativeLayout) array[0]).setTag(null);
        ((ImageStripBinding) this).setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            ((ImageStripBinding) this).dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (((ImageStripBinding) this).dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            ((ImageStripBinding) this).dirtyFlags = 1L;
        }
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }

    @Override
    public final boolean setVariable(final int n, @Nullable final Object o) {
        return true;
    }
}
