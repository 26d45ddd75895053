/*
 * Binds the icon tab's layout: a list, a loading panel and an empty-state panel, each panel
 * through its own binding class, plus the gem bar and its price. inflate checks all five child ids
 * before it builds anything, so the constructor receives only views that were found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrovan.themes.wallpapers.ai.icons.R;

/** View binding of fragment_icon_changer_detail (IconChangerDetailFragment, the theme's icon tab). */
public final class FragmentIconChangerDetailBinding implements ViewBinding {
    /**
     * Private, and read through getRoot, whose return type is narrowed to FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LottieContainerBinding lottieContainer;
    @NonNull
    public final AdContainerBinding adContainer;
    /** The gem bar that unlocks the whole pack. */
    @NonNull
    public final LinearLayout layout;
    /** The pack's price in the gem bar. */
    @NonNull
    public final TextView textView;

    private FragmentIconChangerDetailBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView,
                                             @NonNull LottieContainerBinding lottieContainer,
                                             @NonNull AdContainerBinding adContainer, @NonNull LinearLayout layout,
                                             @NonNull TextView textView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.lottieContainer = lottieContainer;
        this.adContainer = adContainer;
        this.layout = layout;
        this.textView = textView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentIconChangerDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent, so the caller must attach getRoot itself; the root must be a
        // FrameLayout for the cast below.
        View root = inflater.inflate(R.layout.fragment_icon_changer_detail, null, false);
        // The order of ids fixes the array indices used in the constructor call: 0 list, 1 loading
        // panel, 2 empty panel, 3 gem bar, 4 price.
        int[] ids = {R.id.recycler_view, R.id.list_panel, R.id.ad_container, R.id.gems_bar, R.id.gems_price};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (views[i] == null) {
                // Stops at the first id not found and names it; a layout lacking gems_bar, for
                // example, fails with that resource name.
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(ids[i])));
            }
        }
        // list_panel and ad_container become nested bindings, and AdContainerBinding.bind can
        // still throw if that panel lacks its image or text.
        return new FragmentIconChangerDetailBinding((FrameLayout) root, (RecyclerView) views[0],
                LottieContainerBinding.bind(views[1]), AdContainerBinding.bind(views[2]), (LinearLayout) views[3],
                (TextView) views[4]);
    }
}
