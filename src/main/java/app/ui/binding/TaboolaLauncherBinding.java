/*
 * Holds the four views of a news row (back image, branding, title, hint) as final fields.
 * TaboolaLauncherBindingImpl finds them in the row's root view by id and passes them up through
 * the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base for a news row: image, branding, title and hint. The mapping lives in
 * TaboolaLauncherBindingImpl.
 */
public abstract class TaboolaLauncherBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backImage;
    @NonNull
    public final TextView tvBranding;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvHint;

    /**
     * The 0 passed to ViewDataBinding is the number of observable fields this binding watches.
     * None are watched, which is why the Impl class's onFieldChange always returns false.
     */
    public TaboolaLauncherBinding(Object bindingComponent, View root, ImageView backImage, TextView tvBranding, TextView tvTitle, TextView tvHint) {
        super(bindingComponent, root, 0);
        this.backImage = backImage;
        this.tvBranding = tvBranding;
        this.tvTitle = tvTitle;
        this.tvHint = tvHint;
    }
}
