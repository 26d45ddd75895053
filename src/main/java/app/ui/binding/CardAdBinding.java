/*
 * Holds typed references to the views of one inflated layout and builds them through inflate,
 * which looks up each required child by id in a fixed order and stops at the first one it cannot
 * find. Two of the children are included layouts, so inflate wraps them in ContentBinding and
 * ProgressStatusBinding objects instead of keeping the raw views. The constructor only stores what
 * it is given, so a caller who uses it directly must supply every view itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrovan.themes.wallpapers.ai.icons.R;

import com.welrovan.themes.wallpapers.ai.icons.common.widget.AdViewLayout;
import com.welrovan.themes.wallpapers.ai.icons.common.widget.RatioCardView;

public final class CardAdBinding implements ViewBinding {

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
    public final ImageView imageView;

    @NonNull
    public final ProgressStatusBinding actionPanel;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final View divider;

    public CardAdBinding(@NonNull RelativeLayout rootView, @NonNull RatioCardView cardView, @NonNull AdViewLayout adView, @NonNull TextView titleText, @NonNull ContentBinding actionCard, @NonNull ImageView imageView, @NonNull ProgressStatusBinding actionPanel, @NonNull ProgressBar progressBar, @NonNull View divider) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.adView = adView;
        // Assigned from the field just set, so adContainer and adView can never differ and always
        // name one AdViewLayout.
        this.adContainer = this.adView;
        this.titleText = titleText;
        this.actionCard = actionCard;
        this.imageView = imageView;
        this.actionPanel = actionPanel;
        this.progressBar = progressBar;
        this.divider = divider;
    }

    @NonNull
    @Override
    public final View getRoot() {
        return rootView;
    }

    /** Inflates activity_wallpaper_detail with no parent; names the first missing view. */
    @NonNull
    public static CardAdBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the layout's own root view, detached, so
        // the caller must add getRoot() to a container itself.
        View root = inflater.inflate(R.layout.activity_wallpaper_detail, null, false);
        // id always holds the id currently being looked up, so when a lookup fails the value left
        // here is the one the final exception reports.
        int id = R.id.ad_card;
        RatioCardView cardView = ViewBindings.findChildViewById(root, id);
        if (cardView != null) {
            id = R.id.ad_container;
            AdViewLayout adView = ViewBindings.findChildViewById(root, id);
            if (adView != null) {
                id = R.id.ad_title;
                TextView titleText = ViewBindings.findChildViewById(root, id);
                if (titleText != null) {
                    id = R.id.action_card;
                    View actionCard = ViewBindings.findChildViewById(root, id);
                    if (actionCard != null) {
                        // The included view becomes its own binding right after it is found, so
                        // any exception from ContentBinding.bind is raised before the later ids
                        // are checked.
                        ContentBinding actionCardBinding = ContentBinding.bind(actionCard);
                        id = R.id.image_second;
                        ImageView imageView = ViewBindings.findChildViewById(root, id);
                        if (imageView != null) {
                            id = R.id.action_panel;
                            View actionPanel = ViewBindings.findChildViewById(root, id);
                            if (actionPanel != null) {
                                ProgressStatusBinding actionPanelBinding = ProgressStatusBinding.bind(actionPanel);
                                id = R.id.progressBar;
                                ProgressBar progressBar = ViewBindings.findChildViewById(root, id);
                                if (progressBar != null) {
                                    id = R.id.divider;
                                    View divider = ViewBindings.findChildViewById(root, id);
                                    if (divider != null) {
                                        // Reached only when all eight lookups succeed; the cast
                                        // requires the layout's root to be a RelativeLayout and
                                        // throws ClassCastException otherwise.
                                        return new CardAdBinding((RelativeLayout) root, cardView, adView, titleText,
                                                actionCardBinding, imageView, actionPanelBinding, progressBar, divider);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed null check falls through to here. For example, if ad_card and ad_container
        // are found but ad_title is not, id still equals R.id.ad_title, and getResourceName puts
        // the full package:id/ad_title name in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
