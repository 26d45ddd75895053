package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract data binding of the top-news card: a divider, the logo image and three texts.
 * SettingsBinding is its implementation.
 */
public abstract class LayoutDataBinding extends ViewDataBinding {
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView ivLogo;
    @NonNull
    public final TextView tvBranding;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvHint;

    public LayoutDataBinding(Object bindingComponent, View root, View divider, ImageView ivLogo,
                             TextView tvBranding, TextView tvTitle, TextView tvHint) {
        super(bindingComponent, root, 0);
        this.divider = divider;
        this.ivLogo = ivLogo;
        this.tvBranding = tvBranding;
        this.tvTitle = tvTitle;
        this.tvHint = tvHint;
    }
}
