/*
 * Concrete data binding for the image card. The constructor has mapBindings collect the root and
 * four child views into an array, passes the children to ImageCardBaseBinding, then marks the
 * binding dirty. No variables or expressions are bound, so a rebind only clears the dirty flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.welrovan.themes.wallpapers.ai.icons.common.widget.RatioImageView;

public final class ImageCardBinding extends ImageCardBaseBinding {

    /**
     * Maps a view id to its slot in the mapBindings array; slot 0 is reserved for the root.
     */
    @Nullable
    public static final SparseIntArray viewIndexMap = new SparseIntArray();
    /**
     * Starts with every bit set, so hasPendingBindings is true even before the constructor's
     * invalidateAll sets the flag to 1.
     */
    public long dirtyFlags = -1;

    static {
        viewIndexMap.put(2131427942/*2131427942*/, 1);
        viewIndexMap.put(2131428040/*2131428040*/, 2);
        viewIndexMap.put(2131428056/*2131428056*/, 3);
        viewIndexMap.put(2131428673/*2131428673*/, 4);
    }

    public ImageCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, viewIndexMap));
    }

    private ImageCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Slots 1 to 4 follow the ids put into viewIndexMap above, passed in the base
        // constructor's order.
        super(bindingComponent, root, (RatioImageView) bindings[1], (LinearLayout) bindings[2], (LinearLayout) bindings[3], (TextView) bindings[4]);
        ((LinearLayout) bindings[0]).setTag(null);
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
