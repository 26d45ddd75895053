/*
 * View binding that holds a TabLayout, a ViewPager, an ad host view, a card, text, image and
 * divider views, and a nested ContentBinding under a RelativeLayout root. inflate builds the
 * layout detached from any parent and looks up nine child ids in a loop that throws on the first
 * missing one. It then casts each found view to its field type. The nested card goes through
 * ContentBinding.bind, so it must come from the layout that lookup expects.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welrovan.themes.wallpapers.ai.icons.R;
import com.welrovan.themes.wallpapers.ai.icons.common.widget.AdViewLayout;
import com.welrovan.themes.wallpapers.ai.icons.common.widget.RatioCardView;

public final class TabPagerBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final RatioCardView ratioCard;
    @NonNull
    public final AdViewLayout adLayout;
    @NonNull
    public final TextView title;
    @NonNull
    public final View topDivider;
    @NonNull
    public final ContentBinding pageHeader;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final View bottomDivider;
    @NonNull
    public final ViewPager viewPager;

    public TabPagerBinding(@NonNull RelativeLayout root,
                           @NonNull RatioCardView ratioCard,
                           @NonNull AdViewLayout adLayout,
                           @NonNull TextView title,
                           @NonNull View topDivider,
                           @NonNull ContentBinding pageHeader,
                           @NonNull ImageView image,
                           @NonNull TabLayout tabLayout,
                           @NonNull View bottomDivider,
                           @NonNull ViewPager viewPager) {
        this.root = root;
        this.ratioCard = ratioCard;
        this.adLayout = adLayout;
        this.title = title;
        this.topDivider = topDivider;
        this.pageHeader = pageHeader;
        this.image = image;
        this.tabLayout = tabLayout;
        this.bottomDivider = bottomDivider;
        this.viewPager = viewPager;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    /** Inflates activity_theme_detail (ThemeDetailActivity). */
    @NonNull
    public static TabPagerBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_theme_detail, null, false);
        // Index i in ids fills views[i], and the constructor call reads the same indices, so
        // adding an id means updating both places. For example, views[4] is the card passed to
        // ContentBinding.bind and views[5] is cast to ImageView.
        int[] ids = {R.id.ratio_card, R.id.ad_container, R.id.ad_title, R.id.top_divider, R.id.action_card,
                R.id.actionEnter, R.id.tab_layout, R.id.bottom_divider, R.id.view_pager};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (views[i] == null) {
                // Reports the resource name of the first id not found; ids after it are never
                // looked up.
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(ids[i])));
            }
        }
        return new TabPagerBinding((RelativeLayout) root, (RatioCardView) views[0], (AdViewLayout) views[1],
                (TextView) views[2], views[3], ContentBinding.bind(views[4]), (ImageView) views[5],
                (TabLayout) views[6], views[7], (ViewPager) views[8]);
    }
}
