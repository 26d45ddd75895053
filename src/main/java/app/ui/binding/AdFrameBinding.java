/*
 * Abstract data-binding base for a layout with an ad layout, a frame and a title text;
 * AdFrameBindingImpl maps these views and passes them to this constructor, which keeps them in
 * final fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.welrovan.themes.wallpapers.ai.icons.common.widget.AdViewLayout;

public abstract class AdFrameBinding extends ViewDataBinding {

    @NonNull
    public final AdViewLayout adLayout;

    /** The same view under the name the screens use. */
    @NonNull
    public final AdViewLayout adContainer;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final TextView titleView;

    public AdFrameBinding(Object _bindingComponent, View _root, AdViewLayout adViewLayout1, FrameLayout frameLayout1, TextView textView) {
        // The 0 is the local field count, so ViewDataBinding tracks no observable fields and
        // registers no listeners for this binding.
        super(_bindingComponent, _root, 0);
        this.adLayout = adViewLayout1;
        this.adContainer = this.adLayout;
        this.frameLayout = frameLayout1;
        this.titleView = textView;
    }
}
