/*
 * Holds the root RelativeLayout of an image with an overlay image, as a plain view-binding holder
 * with no lookup code.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class ImageOverlayBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final AppCompatImageView overlayImage;

    /**
     * Stores the references only; the caller must find both image views.
     */
    public ImageOverlayBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView, @NonNull AppCompatImageView overlayImage) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.overlayImage = overlayImage;
    }

    @NonNull
    @Override
    public final View getRoot() {
        return rootView;
    }

}
