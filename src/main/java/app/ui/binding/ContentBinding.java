/*
 * Abstract data binding for a layout with a frame, an image and a RelativeLayout container. Its
 * static bind method turns an already inflated view into whatever concrete subclass the
 * data-binding library has registered.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ContentBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final ImageView contentImage;
    @NonNull
    public final RelativeLayout contentLayout;

    public ContentBinding(Object bindingHolder, View root, FrameLayout contentFrame, ImageView contentImage, RelativeLayout contentLayout) {
        super(bindingHolder, root, 0);
        this.contentFrame = contentFrame;
        this.contentImage = contentImage;
        this.contentLayout = contentLayout;
    }

    public static ContentBinding bind(@NonNull View view) {
        // Looks up the binding through the default component for the fixed layout id; the cast
        // requires the binding the library returns to extend ContentBinding.
        return (ContentBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, 2131624289);
    }
}
