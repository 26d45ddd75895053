/*
 * Holds typed references to the views of one card layout whose root is a RelativeLayout, so
 * callers read fields instead of searching the tree. The static inflate builds the layout with no
 * parent and looks up each required child by id in a fixed nested order. It passes the found views
 * to the constructor; the first missing view ends the build with an exception naming its resource.
 * After construction the fields never change, and getRoot hands back the top view for the caller
 * to attach.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrovan.themes.wallpapers.ai.icons.R;
import com.welrovan.themes.wallpapers.ai.icons.common.widget.AdViewLayout;
import com.welrovan.themes.wallpapers.ai.icons.common.widget.RatioCardView;
import com.lihang.ShadowLayout;

public final class AdCardItemBinding implements ViewBinding {

    @NonNull
    public final AdViewLayout adLayout;

    /** The same view under the name the screens use. */
    @NonNull
    public final AdViewLayout adContainer;

    @NonNull
    public final TextView actionView;

    @NonNull
    public final TextView descriptionView;

    @NonNull
    public final RatioCardView ratioCard;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ShadowLayout shadowLayout;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView titleView;

    /**
     * Stores the views exactly as passed, without checks; inflate is the path that guarantees none
     * is null. The parameter order is not the field order: the first TextView becomes the title,
     * then comes the ShadowLayout, then the subtitle, action and description texts.
     */
    public AdCardItemBinding(@NonNull RelativeLayout relativeLayout, @NonNull RatioCardView ratioCardView, @NonNull AdViewLayout adViewLayout, @NonNull TextView textView, @NonNull ShadowLayout shadowLayout, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4) {
        this.rootLayout = relativeLayout;
        this.ratioCard = ratioCardView;
        this.adLayout = adViewLayout;
        this.adContainer = this.adLayout;
        this.titleView = textView;
        this.shadowLayout = shadowLayout;
        this.subtitleView = textView2;
        this.actionView = textView3;
        this.descriptionView = textView4;
    }

    @NonNull
    public static AdCardItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflating with a null parent and attach false returns the layout root itself,
        // unattached, and its layout_ attributes produce no LayoutParams until the caller adds it
        // to a parent.
        View inflate = layoutInflater.inflate(2131624188, (ViewGroup) null, false);
        // i always holds the id of the lookup in progress, so when a lookup returns null the throw
        // below names that id. For example, if the card at 2131427415 exists but 2131427416 does
        // not, i is 2131427416 when control falls out of the nested checks.
        int i = 2131427415;
        RatioCardView ratioCardView = (RatioCardView) ViewBindings.findChildViewById(inflate, 2131427415);
        if (ratioCardView != null) {
            i = 2131427416;
            AdViewLayout adViewLayout = (AdViewLayout) ViewBindings.findChildViewById(inflate, 2131427416);
            if (adViewLayout != null) {
                i = 2131427418;
                TextView textView = (TextView) ViewBindings.findChildViewById(inflate, 2131427418);
                if (textView != null) {
                    i = R.id.progressBar;
                    ShadowLayout shadowLayout = (ShadowLayout) ViewBindings.findChildViewById(inflate, R.id.progressBar);
                    if (shadowLayout != null) {
                        i = 2131428416;
                        // This RelativeLayout is only required to exist: a miss throws like the
                        // others, but no field keeps it.
                        if (((RelativeLayout) ViewBindings.findChildViewById(inflate, 2131428416)) != null) {
                            i = 2131428695;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, 2131428695);
                            if (textView2 != null) {
                                i = 2131428697;
                                TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, 2131428697);
                                if (textView3 != null) {
                                    i = 2131428699;
                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate, 2131428699);
                                    if (textView4 != null) {
                                        // Reached only when all eight lookups return non-null; the
                                        // inflated root becomes rootLayout, so the layout's top
                                        // view must be a RelativeLayout for this cast.
                                        return new AdCardItemBinding((RelativeLayout) inflate, ratioCardView, adViewLayout, textView, shadowLayout, textView2, textView3, textView4);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the id into its package, type and entry name; an id unknown to
        // these resources makes it throw Resources.NotFoundException instead.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public final View getRoot() {
        return this.rootLayout;
    }
}
