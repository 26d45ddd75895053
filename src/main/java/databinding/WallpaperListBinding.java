/*
 * Inflates fragment_wallpaper_list and collects its views. inflate looks up four child ids and
 * fails at once if any is absent. It then passes the root, two cast views and two nested bindings
 * to the private constructor. Because the constructor is private, inflate is the only way to get
 * an instance.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.AdContainerBinding;
import app.ui.binding.LottieContainerBinding;

import com.welrovan.themes.wallpapers.ai.icons.R;

/** View binding of fragment_wallpaper_list (WallpaperListFragment). */
public final class WallpaperListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LottieContainerBinding lottieLayout;
    @NonNull
    public final AdContainerBinding placeholderLayout;

    /**
     * Private, so every instance has passed the missing-view check in inflate.
     */
    private WallpaperListBinding(@NonNull FrameLayout rootView, @NonNull SwipeRefreshLayout swipeRefresh,
                                 @NonNull RecyclerView recyclerView, @NonNull LottieContainerBinding lottieLayout,
                                 @NonNull AdContainerBinding placeholderLayout) {
        this.rootView = rootView;
        this.swipeRefresh = swipeRefresh;
        this.recyclerView = recyclerView;
        this.lottieLayout = lottieLayout;
        this.placeholderLayout = placeholderLayout;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Returns a fresh binding on each call, with its root not attached to any parent.
     */
    @NonNull
    public static WallpaperListBinding inflate(@NonNull LayoutInflater inflater) {
        // The parent is null and attachToRoot is false, so the root's own layout_ attributes get
        // no parent params here, and the caller must add the root to a container.
        View root = inflater.inflate(R.layout.fragment_wallpaper_list, null, false);
        // Each id's index in this array decides which views[] slot the constructor call reads. For
        // example, index 1 (recycler_view) becomes views[1], the RecyclerView. The two lists must
        // change together.
        int[] ids = {R.id.swipe_refresh, R.id.recycler_view, R.id.lottie_container, R.id.placeholder_layout};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // findChildViewById searches the root's children and their descendants, not the root
            // itself, so each id here must belong to a nested view.
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (views[i] == null) {
                // The message includes the id's full resource name, so a layout that lacks one of
                // the four views names it in the crash.
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(ids[i])));
            }
        }
        // The root cast assumes the layout's top element is a FrameLayout. The last two views are
        // wrapped by their own bind methods instead of being cast.
        return new WallpaperListBinding((FrameLayout) root, (SwipeRefreshLayout) views[0], (RecyclerView) views[1],
                LottieContainerBinding.bind(views[2]), AdContainerBinding.bind(views[3]));
    }
}
