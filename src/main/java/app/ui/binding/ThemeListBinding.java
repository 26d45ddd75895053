/*
 * Inflates fragment_theme_list and checks that six views exist under its FrameLayout root. It then
 * exposes them as typed fields. Two nested parts are wrapped separately: the placeholder through
 * LottieContainerBinding.bind, and the empty view as an EmptyLayoutBinding. If any id is missing,
 * inflation fails with a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrovan.themes.wallpapers.ai.icons.R;

/** View binding of fragment_theme_list (ThemeListFragment). */
public final class ThemeListBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * Wraps the lottie_container view found during inflate, not a separate inflation.
     */
    @NonNull
    public final LottieContainerBinding placeholderLayout;
    /**
     * Wraps empty_layout together with empty_image and empty_text, which are looked up under the
     * root rather than under empty_layout.
     */
    @NonNull
    public final EmptyLayoutBinding emptyLayout;

    public ThemeListBinding(@NonNull FrameLayout root, @NonNull SwipeRefreshLayout refreshLayout,
                            @NonNull RecyclerView recyclerView, @NonNull LottieContainerBinding placeholderLayout,
                            @NonNull EmptyLayoutBinding emptyLayout) {
        this.root = root;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.placeholderLayout = placeholderLayout;
        this.emptyLayout = emptyLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ThemeListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the caller must attach the returned root itself.
        View root = inflater.inflate(R.layout.fragment_theme_list, null, false);
        // The index of each id here is the index read from views below. For example, views[3] must
        // be the empty LinearLayout and views[5] its TextView, so reordering this array means
        // changing the constructor call too.
        int[] ids = {R.id.refresh_layout, R.id.recycler_view, R.id.lottie_container, R.id.empty_layout,
                R.id.empty_image, R.id.empty_text};
        View[] views = new View[ids.length];
        // Stops at the first id not found and throws with its resource name. A layout lacking,
        // say, refresh_layout fails here instead of later in the fragment.
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(ids[i])));
            }
        }
        // The casts require the root to be a FrameLayout and each found view to have the matching
        // class. A mismatch throws ClassCastException at inflate time.
        return new ThemeListBinding((FrameLayout) root, (SwipeRefreshLayout) views[0], (RecyclerView) views[1],
                LottieContainerBinding.bind(views[2]),
                new EmptyLayoutBinding((LinearLayout) views[3], (ImageView) views[4], (TextView) views[5]));
    }

    /** The empty view shown when no theme could be listed. */
    public static final class EmptyLayoutBinding implements ViewBinding {
        @NonNull
        public final LinearLayout root;
        @NonNull
        public final ImageView imageView;
        @NonNull
        public final TextView textView;

        public EmptyLayoutBinding(@NonNull LinearLayout root, @NonNull ImageView imageView, @NonNull TextView textView) {
            this.root = root;
            this.imageView = imageView;
            this.textView = textView;
        }

        @NonNull
        @Override
        public View getRoot() {
            return root;
        }
    }
}
