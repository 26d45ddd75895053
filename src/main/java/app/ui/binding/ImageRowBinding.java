/*
 * Concrete data binding for the image row, built like ImageCardBinding except that slot 1, the
 * RatioImageView, comes from a different id. mapBindings fills a five-slot array with the root
 * LinearLayout in slot 0, and the constructor hands slots 1 to 4 to ImageRowBaseBinding.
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

public final class ImageRowBinding extends ImageRowBaseBinding {

    @Nullable
    public static final SparseIntArray viewIndexMap = new SparseIntArray();
    public long dirtyFlags = -1;

    static {
        viewIndexMap.put(2131427990/*2131427990*/, 1);
        viewIndexMap.put(2131428040/*2131428040*/, 2);
        viewIndexMap.put(2131428056/*2131428056*/, 3);
        viewIndexMap.put(2131428673/*2131428673*/, 4);
    }

    public ImageRowBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four ids in viewIndexMap.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, viewIndexMap));
    }

    private ImageRowBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, (RatioImageView) bindings[1], (LinearLayout) bindings[2], (LinearLayout) bindings[3], (TextView) bindings[4]);
        ((LinearLayout) bindings[0]).setTag(null);
        // Attaches this binding to the root view so it can later be fetched from that view.
        setRootTag(root);
        // Sets dirtyFlags to 1 and requests a rebind, which for this class only resets the flag to
        // 0.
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
