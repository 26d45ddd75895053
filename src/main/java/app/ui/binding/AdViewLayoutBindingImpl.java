/*
 * Data binding for a layout that is the ad layout alone: the constructor maps the tree into a
 * one-slot array and passes slot 0 up as the ad layout. With no variables or observed fields, its
 * rebind cycle only raises and clears a dirty flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welrovan.themes.wallpapers.ai.icons.common.widget.AdViewLayout;

public final class AdViewLayoutBindingImpl extends AdViewLayoutBinding {
    public long mDirtyFlags;
    
    public AdViewLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // An array of size 1 with no id map leaves just slot 0, which must hold an AdViewLayout
        // for this cast to succeed.
        super(bindingComponent, root, (AdViewLayout) mapBindings(bindingComponent, root, 1, (ViewDataBinding.IncludedLayouts)null, (SparseIntArray)null)[0]);
        this.mDirtyFlags = -1L;
        this.adViewLayout.setTag((Object)null);
        this.setRootTag(root);
        // Sets the flag to 1 and asks the data-binding runtime to schedule executeBindings.
        this.invalidateAll();
    }
    
    @Override
    public final void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }
    }
    
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }
    
    @Override
    public final void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }
    
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    
    @Override
    public final boolean setVariable(int variableId, @Nullable Object value) {
        return true;
    }
}
