/*
 * Groups the views of a card that holds an ad view, a title and subtitle, two images, a second
 * ratio card and a divider. It only stores references: the class has no inflate or bind method, so
 * whoever builds it must find every child view and pass it to the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.welrovan.themes.wallpapers.ai.icons.common.widget.AdViewLayout;
import com.welrovan.themes.wallpapers.ai.icons.common.widget.RatioCardView;

public final class CardGridBinding implements ViewBinding {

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
    public final RatioCardView cardTwo;

    @NonNull
    public final ImageView imageOne;

    @NonNull
    public final ImageView imageTwo;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView subtitleText;

    /**
     * Keeps the arguments exactly as passed; nothing here checks their types against the layout.
     */
    public CardGridBinding(@NonNull RelativeLayout rootView, @NonNull RatioCardView cardView, @NonNull AdViewLayout adView, @NonNull TextView titleText, @NonNull RatioCardView cardTwo, @NonNull ImageView imageOne, @NonNull ImageView imageTwo, @NonNull View divider, @NonNull TextView subtitleText) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.adView = adView;
        // adContainer is the adView reference under a second name, so code that uses either field
        // reaches the same view.
        this.adContainer = this.adView;
        this.titleText = titleText;
        this.cardTwo = cardTwo;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.divider = divider;
        this.subtitleText = subtitleText;
    }

    @NonNull
    @Override
    public final View getRoot() {
        return rootView;
    }

}
