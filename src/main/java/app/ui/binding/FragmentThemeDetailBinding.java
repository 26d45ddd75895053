/*
 * Binds the theme tab's layout: the preview image, a progress bar and the action panel, whose
 * children ProgressStatusBinding binds. inflate attaches the root to parent itself when asked,
 * then checks each required child before it builds the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrovan.themes.wallpapers.ai.icons.R;

/** View binding of fragment_theme_detail (ThemeDetailFragment, the theme tab). */
public final class FragmentThemeDetailBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ImageView previewImage;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ProgressStatusBinding statusBinding;

    public FragmentThemeDetailBinding(@NonNull LinearLayout root, @NonNull ImageView previewImage,
                                      @NonNull ProgressBar progressBar, @NonNull ProgressStatusBinding statusBinding) {
        this.root = root;
        this.previewImage = previewImage;
        this.progressBar = progressBar;
        this.statusBinding = statusBinding;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static FragmentThemeDetailBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached; with attachToParent true, parent must be non-null because addView
        // is called on it.
        View root = inflater.inflate(R.layout.fragment_theme_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The index order matches the casts below: 0 preview image, 1 progress bar, 2 action
        // panel.
        int[] ids = {R.id.preview_image, R.id.progressBar, R.id.action_panel};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (views[i] == null) {
                // The first missing id stops inflate with its resource name; because addView runs
                // before this check, the root is already in parent when that happens.
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(ids[i])));
            }
        }
        // The root must be a LinearLayout, and action_panel is handed on to
        // ProgressStatusBinding.bind.
        return new FragmentThemeDetailBinding((LinearLayout) root, (ImageView) views[0], (ProgressBar) views[1],
                ProgressStatusBinding.bind(views[2]));
    }
}
