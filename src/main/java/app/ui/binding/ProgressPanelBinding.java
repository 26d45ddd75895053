package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The unlock panel of the wallpaper tab: the coin button (linearLayout, coinText), the ad button
 * (relativeLayout, buttonText), the set button (linearLayout2) and the preview icon (imageView).
 * WallpaperDetailFragment looks the views up itself.
 */
public final class ProgressPanelBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final RelativeLayout relativeLayout;
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final LinearLayout linearLayout2;
    @NonNull
    public final TextView coinText;
    @NonNull
    public final TextView buttonText;

    public ProgressPanelBinding(@NonNull LinearLayout root, @NonNull RelativeLayout relativeLayout,
                                @NonNull LinearLayout linearLayout, @NonNull ImageView imageView,
                                @NonNull LinearLayout linearLayout2, @NonNull TextView coinText,
                                @NonNull TextView buttonText) {
        this.root = root;
        this.relativeLayout = relativeLayout;
        this.linearLayout = linearLayout;
        this.imageView = imageView;
        this.linearLayout2 = linearLayout2;
        this.coinText = coinText;
        this.buttonText = buttonText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
