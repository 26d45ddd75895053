/*
 * Abstract data-binding base whose only view is an ad layout, kept under two field names that
 * point to one object; AdViewLayoutBindingImpl supplies that view.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.welrovan.themes.wallpapers.ai.icons.common.widget.AdViewLayout;

public abstract class AdViewLayoutBinding extends ViewDataBinding {

    @NonNull
    public final AdViewLayout adViewLayout;

    /** The same view under the name the screens use. */
    @NonNull
    public final AdViewLayout adContainer;

    public AdViewLayoutBinding(Object _bindingComponent, View _root, AdViewLayout adViewLayout1) {
        // Local field count 0: nothing observable is tracked.
        super(_bindingComponent, _root, 0);
        this.adViewLayout = adViewLayout1;
        this.adContainer = this.adViewLayout;
    }
}
