package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * The root FrameLayout holds a RecyclerView and two nested bindings. The nested ones are kept as
 * binding objects, so reach their views through those bindings.
 */
public final class RecyclerPanelBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final AdContainerBinding adContainer;
    @NonNull
    public final LottieContainerBinding listPanel;
    @NonNull
    public final RecyclerView recyclerView;

    public RecyclerPanelBinding(@NonNull FrameLayout root,
                                @NonNull AdContainerBinding adContainer,
                                @NonNull LottieContainerBinding listPanel,
                                @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.adContainer = adContainer;
        this.listPanel = listPanel;
        this.recyclerView = recyclerView;
    }

    /**
     * Returns the FrameLayout root.
     */
    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
