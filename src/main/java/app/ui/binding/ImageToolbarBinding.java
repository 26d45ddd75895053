/*
 * Abstract data binding that exposes two images and a LinearLayout container as final fields,
 * which the subclass constructor sets once.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ImageToolbarBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageLeft;
    @NonNull
    public final ImageView imageRight;
    @NonNull
    public final LinearLayout container;

    public ImageToolbarBinding(Object bindingHolder, View root, ImageView imageLeft, ImageView imageRight, LinearLayout container) {
        // Zero observable local fields, so no field change here can trigger a rebind.
        super(bindingHolder, root, 0);
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
        this.container = container;
    }
}
