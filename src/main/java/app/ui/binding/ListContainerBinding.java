/*
 * View binding that pairs a LinearLayout root with a RecyclerView. Callers build it with both
 * views already found, and getRoot returns the LinearLayout so the whole layout can be attached as
 * one view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ListContainerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final RecyclerView recyclerView;

    public ListContainerBinding(@NonNull LinearLayout root,
                                @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
