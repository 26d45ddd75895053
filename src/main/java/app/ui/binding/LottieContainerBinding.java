/*
 * Wraps a FrameLayout whose one required child is a LottieAnimationView; bind finds that child by
 * id and throws at once when it is not there.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

public final class LottieContainerBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final LottieAnimationView lottieView;

    public LottieContainerBinding(@NonNull FrameLayout rootView, @NonNull LottieAnimationView lottieView) {
        this.rootView = rootView;
        this.lottieView = lottieView;
    }

    @NonNull
    @Override
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static LottieContainerBinding bind(@NonNull View rootView) {

        // The lookup searches the views below rootView, not rootView itself, and returns null when
        // no such id exists there.
        LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, 2131428073);
        if (lottieView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131428073)));
        }
        // The cast requires the bound view to be a FrameLayout; any other type throws
        // ClassCastException.
        return new LottieContainerBinding((FrameLayout) rootView, lottieView);
    }
}
