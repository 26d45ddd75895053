/*
 * Holds the same set of views as NativeAdBinding (a ConstraintLayout root with an ad container,
 * texts, three images, a content row, two progress bars, an overlay and a divider) and also
 * exposes the ad container as adContainer. The class does no lookups; it stores the constructor
 * arguments and returns the root from getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.welrovan.themes.wallpapers.ai.icons.common.widget.AdViewLayout;

public final class NativeAdLargeBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View divider;

    @NonNull
    public final AdViewLayout adView;

    /** The same view under the name the screens use. */
    @NonNull
    public final AdViewLayout adContainer;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final ImageView badgeImage;

    @NonNull
    public final AppCompatImageView actionImage;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ProgressBar progressSpinner;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RelativeLayout overlayLayout;

    @NonNull
    public final TextView subtitleText;

    /**
     * The two ProgressBar parameters share a type, and so do the two ImageView parameters, so only
     * the argument order keeps each field on the view meant for it.
     */
    public NativeAdLargeBinding(@NonNull ConstraintLayout rootView, @NonNull View divider, @NonNull AdViewLayout adView, @NonNull TextView titleText, @NonNull ImageView iconImage, @NonNull ImageView badgeImage, @NonNull AppCompatImageView actionImage, @NonNull LinearLayout contentLayout, @NonNull ProgressBar progressSpinner, @NonNull ProgressBar progressBar, @NonNull RelativeLayout overlayLayout, @NonNull TextView subtitleText) {
        this.rootView = rootView;
        this.divider = divider;
        this.adView = adView;
        // Copied from adView rather than passed in, so the two names always point at one view.
        this.adContainer = this.adView;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.badgeImage = badgeImage;
        this.actionImage = actionImage;
        this.contentLayout = contentLayout;
        this.progressSpinner = progressSpinner;
        this.progressBar = progressBar;
        this.overlayLayout = overlayLayout;
        this.subtitleText = subtitleText;
    }

    @NonNull
    @Override
    public final View getRoot() {
        return rootView;
    }
}
