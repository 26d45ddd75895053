/*
 * Declares the views of an image card (an image, left and right containers and a title) as final
 * fields that a data-binding subclass fills once through this constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.welrovan.themes.wallpapers.ai.icons.common.widget.RatioImageView;

public abstract class ImageCardBaseBinding extends ViewDataBinding {

    @NonNull public final RatioImageView imageView;

    @NonNull public final LinearLayout leftContainer;

    @NonNull public final LinearLayout rightContainer;

    @NonNull public final TextView titleText;

    public ImageCardBaseBinding(Object _bindingComponent, View _root, RatioImageView imageView, LinearLayout leftContainer, LinearLayout rightContainer, TextView titleText) {
        // The 0 tells ViewDataBinding there are no observable fields to watch, so no field-change
        // listeners are registered.
        super(_bindingComponent, _root, 0);
        this.imageView = imageView;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.titleText = titleText;
    }
}
