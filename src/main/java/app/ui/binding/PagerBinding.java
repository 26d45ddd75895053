/*
 * Collects the views of a paged card: a ViewPager2 with its IndicatorView, an ad container, title
 * and subtitle texts, a divider, and two included layouts held as ContentBinding and
 * ProgressStatusBinding. It does no lookups itself, so the caller must bind the included layouts
 * before passing them in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.welrovan.themes.wallpapers.ai.icons.common.widget.AdViewLayout;
import com.welrovan.themes.wallpapers.ai.icons.common.widget.IndicatorView;
import com.welrovan.themes.wallpapers.ai.icons.common.widget.RatioCardView;

public final class PagerBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final RatioCardView cardView;

    @NonNull
    public final AdViewLayout adView;

    /** The same view under the name the screens use. */
    @NonNull
    public final AdViewLayout adContainer;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ContentBinding actionCard;

    @NonNull
    public final IndicatorView indicator;

    @NonNull
    public final ProgressStatusBinding actionPanel;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final ViewPager2 pager;

    /**
     * actionCard and actionPanel arrive as bindings, not views; their views are reached through
     * those binding objects.
     */
    public PagerBinding(@NonNull RelativeLayout rootView, @NonNull RatioCardView cardView, @NonNull AdViewLayout adView, @NonNull TextView titleText, @NonNull ContentBinding actionCard, @NonNull IndicatorView indicator, @NonNull ProgressStatusBinding actionPanel, @NonNull View divider, @NonNull TextView subtitleText, @NonNull ViewPager2 pager) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.adView = adView;
        // adContainer is set from adView, so both fields share one AdViewLayout.
        this.adContainer = this.adView;
        this.titleText = titleText;
        this.actionCard = actionCard;
        this.indicator = indicator;
        this.actionPanel = actionPanel;
        this.divider = divider;
        this.subtitleText = subtitleText;
        this.pager = pager;
    }

    @NonNull
    @Override
    public final View getRoot() {
        return rootView;
    }

}
