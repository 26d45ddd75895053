/*
 * Gathers typed references to the views of a card with an ad layout and a Lottie animation, built
 * by the static inflate from a layout with no parent. inflate looks up eight children in nested
 * checks, tracking the id in progress so the first missing view is named in the thrown exception.
 * On success it passes the root and the children to the constructor. The root RelativeLayout fills
 * both rootLayout and contentLayout, so those fields are one view when built through inflate.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.welrovan.themes.wallpapers.ai.icons.common.widget.AdViewLayout;
import com.welrovan.themes.wallpapers.ai.icons.common.widget.RatioCardView;

public final class LottieCardBinding implements ViewBinding {

    @NonNull
    public final AdViewLayout adLayout;

    /** The same view under the name the screens use. */
    @NonNull
    public final AdViewLayout adContainer;

    @NonNull
    public final LottieAnimationView animationView;

    /**
     * Same object as rootLayout when built by inflate, which passes the root for both.
     */
    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final TextView footerView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final RatioCardView ratioCard;

    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * Filled from id 2131427550, the one lookup kept as a plain View without a cast.
     */
    @NonNull
    public final View separatorView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView titleView;

    /**
     * Stores arguments as given; from inflate, the eighth argument is the same view as the first.
     */
    public LottieCardBinding(@NonNull RelativeLayout relativeLayout, @NonNull RatioCardView ratioCardView, @NonNull AdViewLayout adViewLayout, @NonNull TextView textView, @NonNull View view, @NonNull ImageView imageView, @NonNull LottieAnimationView lottieAnimationView, @NonNull RelativeLayout relativeLayout2, @NonNull TextView textView2, @NonNull TextView textView3) {
        this.rootLayout = relativeLayout;
        this.ratioCard = ratioCardView;
        this.adLayout = adViewLayout;
        this.adContainer = this.adLayout;
        this.titleView = textView;
        this.separatorView = view;
        this.imageView = imageView;
        this.animationView = lottieAnimationView;
        this.contentLayout = relativeLayout2;
        this.subtitleView = textView2;
        this.footerView = textView3;
    }

    @NonNull
    public static LottieCardBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // A null parent with attach false returns the root unattached, with no LayoutParams built
        // from its layout_ attributes.
        View inflate = layoutInflater.inflate(2131624200, (ViewGroup) null, false);
        // i carries the id of each lookup in turn; if the ImageView at 2131427942 is missing, i
        // holds 2131427942 when control falls through to the throw.
        int i = 2131427415;
        RatioCardView ratioCardView = (RatioCardView) ViewBindings.findChildViewById(inflate, 2131427415);
        if (ratioCardView != null) {
            i = 2131427416;
            AdViewLayout adViewLayout = (AdViewLayout) ViewBindings.findChildViewById(inflate, 2131427416);
            if (adViewLayout != null) {
                i = 2131427418;
                TextView textView = (TextView) ViewBindings.findChildViewById(inflate, 2131427418);
                if (textView != null) {
                    i = 2131427550;
                    View findChildViewById = ViewBindings.findChildViewById(inflate, 2131427550);
                    if (findChildViewById != null) {
                        i = 2131427942;
                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, 2131427942);
                        if (imageView != null) {
                            i = 2131428075;
                            LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewBindings.findChildViewById(inflate, 2131428075);
                            if (lottieAnimationView != null) {
                                // This cast comes only after the first six lookups succeed; it
                                // needs no lookup, leaves i unchanged, and throws
                                // ClassCastException if the root is not a RelativeLayout.
                                RelativeLayout relativeLayout = (RelativeLayout) inflate;
                                i = 2131428665;
                                TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, 2131428665);
                                if (textView2 != null) {
                                    i = 2131428717;
                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, 2131428717);
                                    if (textView3 != null) {
                                        // Reached only when all eight lookups return non-null.
                                        return new LottieCardBinding(relativeLayout, ratioCardView, adViewLayout, textView, findChildViewById, imageView, lottieAnimationView, relativeLayout, textView2, textView3);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Names the missing view's resource by package, type and entry; an id unknown to the
        // resources makes getResourceName throw instead.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public final View getRoot() {
        return this.rootLayout;
    }
}
