/*
 * Concrete LayoutDataBinding whose constructor has the data-binding library gather the layout's
 * views into a six-slot array. It passes five of them to the base constructor in that class's
 * parameter order and clears the tag on the RatioCardView in slot 0. A first binding pass is then
 * requested, and dirtyFlags tracks under the object's lock whether that pass is still owed.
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

import com.welrovan.themes.wallpapers.ai.icons.common.widget.RatioCardView;

public final class SettingsBinding extends LayoutDataBinding {
    @Nullable
    public static final SparseIntArray viewIdMap;
    /**
     * Starts at -1, with all bits set, so a pending pass is reported even before invalidateAll
     * runs.
     */
    public long dirtyFlags = -1L;

    static {
        viewIdMap = new SparseIntArray();
        // Each id is given an array slot from 1 to 5. The constructor reads the slots out of
        // order: slot 2 first as a plain View, then slot 1, then slots 4, 5 and 3.
        viewIdMap.put(2131427942, 1);
        viewIdMap.put(2131427533, 2);
        viewIdMap.put(2131428713, 3);
        viewIdMap.put(2131428661, 4);
        viewIdMap.put(2131428668, 5);
    }

    public SettingsBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, viewIdMap));
    }

    private SettingsBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root, final Object[] array) {
        super(bindingComponent, root, (View) array[2], (ImageView) array[1], (TextView) array[4], (TextView) array[5], (TextView) array[3]);
        ((RatioCardView) array[0]).setTag(null);
        ((SettingsBinding) this).setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            ((SettingsBinding) this).dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (((SettingsBinding) this).dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            ((SettingsBinding) this).dirtyFlags = 1L;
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
