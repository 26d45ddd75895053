/*
 * Binds the placeholder image and text of an empty-state panel to a view that is already inflated,
 * and throws when either child is missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrovan.themes.wallpapers.ai.icons.R;

/** The empty-state panel of a list: an image and a text, shown when there is nothing to list. */
public final class AdContainerBinding implements ViewBinding {

    @NonNull
    public final View rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView textView;

    public AdContainerBinding(@NonNull View rootView, @NonNull ImageView imageView, @NonNull TextView textView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.textView = textView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AdContainerBinding bind(@NonNull View rootView) {
        int id = R.id.iv_placeholder;
        // The lookups run in order and id holds the one being tried, so tv_placeholder is searched
        // only after iv_placeholder was found, and the exception names the first absent child.
        ImageView imageView = ViewBindings.findChildViewById(rootView, id);
        if (imageView != null) {
            id = R.id.tv_placeholder;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView != null) {
                return new AdContainerBinding(rootView, imageView, textView);
            }
        }
        // Reached only when a lookup returned null; the resource name of id identifies which child
        // was absent.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
