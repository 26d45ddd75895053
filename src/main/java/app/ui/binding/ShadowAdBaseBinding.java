/*
 * Declares the ShadowLayout and the ad container of a shadowed ad slot for a data-binding subclass
 * to fill.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.welrovan.themes.wallpapers.ai.icons.common.widget.AdViewLayout;
import com.lihang.ShadowLayout;

public abstract class ShadowAdBaseBinding extends ViewDataBinding {

    @NonNull public final ShadowLayout shadowLayout;

    @NonNull public final AdViewLayout adView;

    /** The same view under the name the screens use. */
    @NonNull
    public final AdViewLayout adContainer;

    public ShadowAdBaseBinding(Object _bindingComponent, View _root, ShadowLayout shadowLayout, AdViewLayout adView) {
        super(_bindingComponent, _root, 0);
        this.shadowLayout = shadowLayout;
        this.adView = adView;
        // adContainer aliases adView, so both names reach the same view.
        this.adContainer = this.adView;
    }
}
