/*
 * View binding that holds a SwipeRefreshLayout, a RecyclerView, an image, a divider and two nested
 * bindings under a RelativeLayout root. inflate creates the layout detached from any parent and
 * finds each view by id. It hands the nested ad and loading views to their own bind methods before
 * the constructor stores everything.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.welrovan.themes.wallpapers.ai.icons.R;

public final class RefreshListBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final AdContainerBinding adContainer;
    @NonNull
    public final ImageView image;
    @NonNull
    public final LottieContainerBinding listPanel;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final View divider;

    public RefreshListBinding(@NonNull RelativeLayout root,
                              @NonNull AdContainerBinding adContainer,
                              @NonNull ImageView image,
                              @NonNull LottieContainerBinding listPanel,
                              @NonNull RecyclerView recyclerView,
                              @NonNull SwipeRefreshLayout refreshLayout,
                              @NonNull View divider) {
        this.root = root;
        this.adContainer = adContainer;
        this.image = image;
        this.listPanel = listPanel;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.divider = divider;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    /** The news list screen (layout activity_taboola_news), not attached to a parent. */
    @NonNull
    public static RefreshListBinding inflate(@NonNull LayoutInflater inflater) {
        // The layout must contain every id used below, because the results go straight to the
        // constructor and to the nested bind calls with no presence check, unlike the checking
        // loop in the other inflate methods.
        View root = inflater.inflate(R.layout.activity_taboola_news, null, false);
        // findViewById is generic in its return type, so each result takes the type of the
        // parameter it fills; a view of another type fails with ClassCastException at this call.
        return new RefreshListBinding((RelativeLayout) root,
                AdContainerBinding.bind(root.findViewById(R.id.news_empty)),
                root.findViewById(R.id.news_back),
                LottieContainerBinding.bind(root.findViewById(R.id.news_loading)),
                root.findViewById(R.id.recycler_view),
                root.findViewById(R.id.refresh_layout),
                root.findViewById(R.id.news_divider));
    }
}
