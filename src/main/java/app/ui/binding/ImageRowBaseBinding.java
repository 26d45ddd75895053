/*
 * Declares the image, the left and right containers and the title of an image row as final fields
 * that a data-binding subclass fills once through this constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.welrovan.themes.wallpapers.ai.icons.common.widget.RatioImageView;

public abstract class ImageRowBaseBinding extends ViewDataBinding {

    @NonNull public final RatioImageView imageView;

    @NonNull public final LinearLayout leftContainer;

    @NonNull public final LinearLayout rightContainer;

    @NonNull public final TextView titleText;

    public ImageRowBaseBinding(Object _bindingComponent, View _root, RatioImageView imageView, LinearLayout leftContainer, LinearLayout rightContainer, TextView titleText) {
        // Zero local observable fields, so this binding never listens for field changes.
        super(_bindingComponent, _root, 0);
        this.imageView = imageView;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.titleText = titleText;
    }
}
