/*
 * View binding for a FrameLayout that holds an ad container, a list panel and a RecyclerView, with
 * the first two wrapped in their own bindings. inflate builds the layout without a parent and
 * checks that each of the three child ids is present. It then binds the nested layouts before
 * calling the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrovan.themes.wallpapers.ai.icons.R;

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

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static RecyclerPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the tree is built detached: no layout params come from a parent, and
        // the caller attaches getRoot itself.
        View root = inflater.inflate(R.layout.fragment_recycler_panel, null, false);
        // The order of ids matches the views array: slot 0 goes to AdContainerBinding, slot 1 goes
        // to LottieContainerBinding, and slot 2 is cast to RecyclerView.
        int[] ids = {R.id.ad_container, R.id.list_panel, R.id.recycler_view};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(ids[i])));
            }
        }
        return new RecyclerPanelBinding((FrameLayout) root, AdContainerBinding.bind(views[0]),
                LottieContainerBinding.bind(views[1]), (RecyclerView) views[2]);
    }
}
