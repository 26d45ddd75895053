/*
 * Data binding for a panel whose root is a ShadowLayout. mapBindings fills an eleven-slot array,
 * and the constructor passes slots to PanelBaseBinding in that class's parameter order, which
 * differs from slot order. The binding starts dirty, and because nothing is bound from variables,
 * executeBindings only clears the flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;

import com.lihang.ShadowLayout;

public final class PanelBinding extends PanelBaseBinding {

    @Nullable
    public static final SparseIntArray viewIndexMap = new SparseIntArray();
    public long dirtyFlags = -1;

    static {
        // Slot numbers do not follow parameter order: for example, the id mapped to slot 1 becomes
        // footer and the one mapped to slot 4 becomes divider.
        viewIndexMap.put(2131428752/*2131428752*/, 1);
        viewIndexMap.put(2131427946/*2131427946*/, 2);
        viewIndexMap.put(2131427961/*2131427961*/, 3);
        viewIndexMap.put(2131427538/*2131427538*/, 4);
        viewIndexMap.put(2131427958/*2131427958*/, 5);
        viewIndexMap.put(2131427971/*2131427971*/, 6);
        viewIndexMap.put(2131427566/*2131427566*/, 7);
        viewIndexMap.put(2131427571/*2131427571*/, 8);
        viewIndexMap.put(2131428715/*2131428715*/, 9);
        viewIndexMap.put(2131428083/*2131428083*/, 10);
    }

    public PanelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root ShadowLayout in slot 0 and the ten ids above in slots 1 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, viewIndexMap));
    }

    private PanelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Each cast must match the view type in the layout. Slot 10 goes to progressBar and slot 9
        // to subtitleText, so changing the map without changing these indexes would assign the
        // wrong view or throw ClassCastException.
        super(bindingComponent, root, (View) bindings[4], (TextView) bindings[7], (LinearLayout) bindings[8], (AppCompatImageView) bindings[2], (AppCompatImageView) bindings[5], (AppCompatImageView) bindings[6], (ProgressBar) bindings[10], (TextView) bindings[9], (View) bindings[1]);
        ((ShadowLayout) bindings[0]).setTag(null);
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
