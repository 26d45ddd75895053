/*
 * Inflates a screen layout and binds the Lottie container inside it, so a screen gets both its
 * root ConstraintLayout and the nested LottieContainerBinding from one inflate call.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LottieScreenBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LottieContainerBinding lottieContainer;

    public LottieScreenBinding(@NonNull ConstraintLayout rootView, @NonNull LottieContainerBinding lottieContainer) {
        this.rootView = rootView;
        this.lottieContainer = lottieContainer;
    }

    @NonNull
    @Override
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static LottieScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller adds the root to its window or
        // container.
        View root = inflater.inflate(2131624185, null, false);
        View lottieContainer = ViewBindings.findChildViewById(root, 2131428074);
        if (lottieContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(2131428074)));
        }
        // The container view is bound only after it is found, and LottieContainerBinding.bind then
        // throws its own NullPointerException if the animation view inside it is not there.
        LottieContainerBinding _lottieContainer = LottieContainerBinding.bind(lottieContainer);
        return new LottieScreenBinding((ConstraintLayout) root, _lottieContainer);
    }

}
