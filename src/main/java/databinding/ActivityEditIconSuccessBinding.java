/*
 * Holds the views of the icon-installed screen as final fields that the constructor sets once from
 * views its caller has already found. Nothing here inflates a layout or searches for a view.
 * getRoot returns the RelativeLayout root passed in, which the ViewBinding interface exposes.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.welrovan.themes.wallpapers.ai.icons.common.widget.AdViewLayout;
import com.welrovan.themes.wallpapers.ai.icons.common.widget.RatioCardView;

/** Views of the icon-installed screen; EditIconSuccessActivity.inflateBinding finds them. */
public final class ActivityEditIconSuccessBinding implements ViewBinding {
    /**
     * Private, so ViewBinding callers reach the root only through getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;
    /**
     * A RatioCardView and an AdViewLayout are kept as their own types, so callers can use their
     * own methods without a cast.
     */
    @NonNull
    public final RatioCardView adCard;
    @NonNull
    public final AdViewLayout adContainer;
    @NonNull
    public final TextView loadingText;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final View divider;
    @NonNull
    public final TextView doneText;

    public ActivityEditIconSuccessBinding(@NonNull RelativeLayout rootView, @NonNull RatioCardView adCard,
                                          @NonNull AdViewLayout adContainer, @NonNull TextView loadingText,
                                          @NonNull ImageView closeIcon, @NonNull View divider,
                                          @NonNull TextView doneText) {
        this.rootView = rootView;
        this.adCard = adCard;
        this.adContainer = adContainer;
        this.loadingText = loadingText;
        this.closeIcon = closeIcon;
        this.divider = divider;
        this.doneText = doneText;
    }

    /**
     * Narrows ViewBinding's View return to RelativeLayout, so callers get the concrete type
     * without a cast.
     */
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
