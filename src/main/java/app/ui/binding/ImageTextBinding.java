/*
 * Abstract data-binding base holding a divider view, an icon image and a title text;
 * ImageTextBindingImpl maps these views and passes them to the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ImageTextBinding extends ViewDataBinding {

    @NonNull
    public final View dividerView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView titleView;

    public ImageTextBinding(Object _bindingComponent, View _root, View view, ImageView imageView, TextView textView) {
        // Local field count 0: nothing observable is tracked.
        super(_bindingComponent, _root, 0);
        this.dividerView = view;
        this.iconView = imageView;
        this.titleView = textView;
    }
}
