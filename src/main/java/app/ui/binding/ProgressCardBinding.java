/*
 * Gives typed access to the views of a card with a progress bar, a shadow layout, two images and
 * two linear containers. The static inflate creates the layout without a parent and checks eight
 * children in nested steps, with i naming the lookup in progress so a missing one is reported by
 * resource name. On success the root RelativeLayout is passed both as rootLayout and as
 * contentLayout, so those two fields refer to one view when built through inflate.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lihang.ShadowLayout;

public final class ProgressCardBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout contentLayout;

    /**
     * Filled from id 2131427942, the constructor's first ImageView.
     */
    @NonNull
    public final ImageView iconView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final LinearLayout leftContainer;

    @NonNull
    public final LinearLayout rightContainer;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ShadowLayout shadowLayout;

    @NonNull
    public final TextView titleView;

    /**
     * Assignment renames the images: parameter imageView becomes iconView and imageView2 becomes
     * imageView, so passing them in the wrong order swaps the two fields without any error.
     */
    public ProgressCardBinding(@NonNull RelativeLayout relativeLayout, @NonNull ProgressBar progressBar, @NonNull ShadowLayout shadowLayout, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull RelativeLayout relativeLayout2, @NonNull TextView textView) {
        this.rootLayout = relativeLayout;
        this.progressBar = progressBar;
        this.shadowLayout = shadowLayout;
        this.iconView = imageView;
        this.imageView = imageView2;
        this.leftContainer = linearLayout;
        this.rightContainer = linearLayout2;
        this.contentLayout = relativeLayout2;
        this.titleView = textView;
    }

    @NonNull
    public static ProgressCardBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // A null parent with attach false returns the root unattached, with no LayoutParams from
        // its layout_ attributes.
        View inflate = layoutInflater.inflate(2131624194, (ViewGroup) null, false);
        // i tracks the current id; with the progress bar and shadow layout found but nothing at
        // 2131427641, the throw names 2131427641.
        int i = 2131427419;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(inflate, 2131427419);
        if (progressBar != null) {
            i = 2131427567;
            ShadowLayout shadowLayout = (ShadowLayout) ViewBindings.findChildViewById(inflate, 2131427567);
            if (shadowLayout != null) {
                i = 2131427641;
                // The CardView must be present, but it is only checked and no field keeps it.
                CardView cardView = (CardView) ViewBindings.findChildViewById(inflate, 2131427641);
                if (cardView != null) {
                    i = 2131427942;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, 2131427942);
                    if (imageView != null) {
                        i = 2131427960;
                        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(inflate, 2131427960);
                        if (imageView2 != null) {
                            i = 2131428033;
                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131428033);
                            if (linearLayout != null) {
                                i = 2131428037;
                                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131428037);
                                if (linearLayout2 != null) {
                                    // Cast after seven lookups succeed; the root then serves as
                                    // both rootLayout and contentLayout.
                                    RelativeLayout relativeLayout = (RelativeLayout) inflate;
                                    i = 2131428665;
                                    TextView textView = (TextView) ViewBindings.findChildViewById(inflate, 2131428665);
                                    if (textView != null) {
                                        return new ProgressCardBinding(relativeLayout, progressBar, shadowLayout, imageView, imageView2, linearLayout, linearLayout2, relativeLayout, textView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Names the missing view's resource; an id unknown to the resources makes getResourceName
        // throw instead.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public final View getRoot() {
        return this.rootLayout;
    }
}
