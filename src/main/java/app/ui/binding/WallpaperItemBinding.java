/*
 * Data binding for a wallpaper list item whose root is a FrameLayout. mapBindings fills a
 * five-slot array from the root and four ids, and the constructor passes views from that array to
 * AbstractTextBinding in that class's parameter order. As in the other bindings here,
 * invalidateAll marks it dirty and executeBindings only resets the flag, since no variables are
 * bound.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

public final class WallpaperItemBinding extends AbstractTextBinding {

    @Nullable
    public static final SparseIntArray viewIndexMap = new SparseIntArray();
    /**
     * Starts at -1, with all bits set, and the constructor's invalidateAll narrows it to 1; both
     * values count as pending.
     */
    public long dirtyFlags = -1;

    static {
        viewIndexMap.put(2131427942/*2131427942*/, 1);
        viewIndexMap.put(2131428673/*2131428673*/, 2);
        viewIndexMap.put(2131427966/*2131427966*/, 3);
        viewIndexMap.put(2131427568/*2131427568*/, 4);
    }

    public WallpaperItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, viewIndexMap));
    }

    private WallpaperItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The root FrameLayout from slot 0 is passed as one of the view arguments, and slots 4, 3
        // and 2 fill the others in the superclass's order, so the casts must match the layout's
        // types.
        super(bindingComponent, root, (TextView) bindings[4], (ImageView) bindings[3], (FrameLayout) bindings[0], (AppCompatTextView) bindings[2]);
        frame.setTag(null);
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
