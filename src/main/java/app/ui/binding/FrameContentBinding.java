/*
 * Concrete ContentBinding whose constructor has the data-binding library collect the layout's
 * views into a four-slot array, casts the slots into the base fields and requests a first binding
 * pass. The layout binds no variables and observes no fields, so each pass only clears the pending
 * flag, which the methods here read and write under the object's lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public final class FrameContentBinding extends ContentBinding {
    @Nullable
    public static final SparseIntArray viewIdMap;
    /**
     * Begins with all bits set, so the binding counts as pending before the constructor's
     * invalidateAll narrows it to 1.
     */
    public long dirtyFlags = -1L;

    static {
        viewIdMap = new SparseIntArray();
        // Maps each view id to the array slot mapBindings stores it in; slot 0, absent from this
        // map, is read as the root RelativeLayout.
        viewIdMap.put(2131427863, 1);
        viewIdMap.put(2131427746, 2);
        viewIdMap.put(2131427969, 3);
    }

    public FrameContentBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewIdMap));
    }

    private FrameContentBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root, final Object[] array) {
        super(bindingComponent, root, (FrameLayout) array[2], (ImageView) array[3], (RelativeLayout) array[0]);
        // Slot 1 may be empty; when it holds a view, HeaderBinding.bind throws if that view lacks
        // any of its required children.
        if (array[1] != null) {
            HeaderBinding.bind((View) array[1]);
        }
        ((ContentBinding) this).contentLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            ((FrameContentBinding) this).dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (((FrameContentBinding) this).dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            ((FrameContentBinding) this).dirtyFlags = 1L;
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
