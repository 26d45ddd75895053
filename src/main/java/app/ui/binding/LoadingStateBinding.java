/*
 * View binding that nests two other bindings, a DualFrameBinding and a ProgressPanelBinding,
 * alongside an image and a ProgressBar under a LinearLayout root. Callers bind the nested layouts
 * first and pass the binding objects in. The nested views are then reached through contentPanel
 * and innerPanel rather than through direct fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LoadingStateBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final DualFrameBinding contentPanel;
    @NonNull
    public final ImageView image;
    @NonNull
    public final ProgressPanelBinding innerPanel;
    @NonNull
    public final ProgressBar progressBar;

    public LoadingStateBinding(@NonNull LinearLayout root,
                               @NonNull DualFrameBinding contentPanel,
                               @NonNull ImageView image,
                               @NonNull ProgressPanelBinding innerPanel,
                               @NonNull ProgressBar progressBar) {
        this.root = root;
        this.contentPanel = contentPanel;
        this.image = image;
        this.innerPanel = innerPanel;
        this.progressBar = progressBar;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
