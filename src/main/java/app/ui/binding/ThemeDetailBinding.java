/*
 * View binding for a layout holding two ratio cards, a CardView, an ad host view, three images, a
 * RecyclerView, a divider and three text views under a RelativeLayout root. inflate creates the
 * layout without a parent and looks up twelve child ids in order, throwing on the first one that
 * is absent. It then casts each found view into the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrovan.themes.wallpapers.ai.icons.R;

import com.welrovan.themes.wallpapers.ai.icons.common.widget.AdViewLayout;
import com.welrovan.themes.wallpapers.ai.icons.common.widget.RatioCardView;

public final class ThemeDetailBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final RatioCardView ratioCardTop;
    @NonNull
    public final AdViewLayout adLayout;

    /** The same view under the name the screens use. */
    @NonNull
    public final AdViewLayout adContainer;
    @NonNull
    public final TextView title;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final RatioCardView ratioCardBottom;
    @NonNull
    public final ImageView imageFirst;
    @NonNull
    public final ImageView imageSecond;
    @NonNull
    public final ImageView imageThird;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final View divider;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView caption;

    /**
     * Stores each view as given with no checks; adContainer is assigned from adLayout after it, so
     * the two always refer to one object.
     */
    public ThemeDetailBinding(@NonNull RelativeLayout root,
                              @NonNull RatioCardView ratioCardTop,
                              @NonNull AdViewLayout adLayout,
                              @NonNull TextView title,
                              @NonNull CardView cardView,
                              @NonNull RatioCardView ratioCardBottom,
                              @NonNull ImageView imageFirst,
                              @NonNull ImageView imageSecond,
                              @NonNull ImageView imageThird,
                              @NonNull RecyclerView recyclerView,
                              @NonNull View divider,
                              @NonNull TextView subtitle,
                              @NonNull TextView caption) {
        this.root = root;
        this.ratioCardTop = ratioCardTop;
        this.adLayout = adLayout;
        this.adContainer = this.adLayout;
        this.title = title;
        this.cardView = cardView;
        this.ratioCardBottom = ratioCardBottom;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.imageThird = imageThird;
        this.recyclerView = recyclerView;
        this.divider = divider;
        this.subtitle = subtitle;
        this.caption = caption;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    /** Inflates the success screen's layout (InstallLauncherSuccessActivity). */
    @NonNull
    public static ThemeDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToRoot false yields a detached tree whose root has no layout
        // params supplied by a parent.
        View root = inflater.inflate(R.layout.activity_install_launcher_success, null, false);
        // ids and views share indices, and the constructor reads views 0 to 11 in that order. For
        // example, views[8] is cast to RecyclerView and views[9] is passed as a plain View, so
        // reordering ids without changing the call below breaks the casts.
        int[] ids = {R.id.ratio_card_top, R.id.ad_layout, R.id.title, R.id.card_view, R.id.ratio_card_bottom,
                R.id.image_first, R.id.image_second, R.id.image_third, R.id.recycler_view, R.id.divider,
                R.id.subtitle, R.id.caption};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (views[i] == null) {
                // The loop stops at the first missing id. If R.id.divider were absent, the loop
                // would fail at index 9 after finding nine views, and the message would carry that
                // id's resource name.
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(ids[i])));
            }
        }
        return new ThemeDetailBinding((RelativeLayout) root, (RatioCardView) views[0], (AdViewLayout) views[1],
                (TextView) views[2], (CardView) views[3], (RatioCardView) views[4], (ImageView) views[5],
                (ImageView) views[6], (ImageView) views[7], (RecyclerView) views[8], views[9], (TextView) views[10],
                (TextView) views[11]);
    }
}
