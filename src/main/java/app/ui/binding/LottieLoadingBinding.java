/*
 * View binding that holds a Lottie animation view and a divider under a RelativeLayout root. The
 * constructor stores the three views as given, and getRoot returns the RelativeLayout so the whole
 * layout can be attached.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class LottieLoadingBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final LottieAnimationView animation;
    @NonNull
    public final View divider;

    public LottieLoadingBinding(@NonNull RelativeLayout root,
                                @NonNull LottieAnimationView animation,
                                @NonNull View divider) {
        this.root = root;
        this.animation = animation;
        this.divider = divider;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
