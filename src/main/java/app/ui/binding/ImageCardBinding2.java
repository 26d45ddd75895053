package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.welrovan.themes.wallpapers.ai.icons.common.widget.RatioImageView;
import com.welrovan.themes.wallpapers.ai.icons.common.widget.RoundedCornerFrameLayout;

/**
 * View-binding holder for an image card built from views the caller passes in. There is no
 * inflate, so the caller owns the lookup.
 */
public final class ImageCardBinding2 implements ViewBinding {

    @NonNull
    public final FrameLayout containerFrame;

    @NonNull
    public final RoundedCornerFrameLayout cornerFrame;

    @NonNull
    public final AppCompatImageView firstImage;

    @NonNull
    public final View footerView;

    @NonNull
    public final RatioImageView ratioImage;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView secondImage;

    @NonNull
    public final View overlayView;

    @NonNull
    public final TextView titleView;

    /**
     * Arguments are kept as given, with no runtime null check. Parameter order differs from field
     * order: the fifth argument becomes overlayView and the last becomes footerView.
     */
    public ImageCardBinding2(@NonNull ConstraintLayout constraintLayout, @NonNull RoundedCornerFrameLayout roundedCornerFrameLayout, @NonNull FrameLayout frameLayout, @NonNull TextView textView, @NonNull View view, @NonNull AppCompatImageView appCompatImageView, @NonNull AppCompatImageView appCompatImageView2, @NonNull RatioImageView ratioImageView, @NonNull RatioImageView ratioImageView2, @NonNull View view2) {
        this.rootLayout = constraintLayout;
        this.cornerFrame = roundedCornerFrameLayout;
        this.containerFrame = frameLayout;
        this.titleView = textView;
        this.overlayView = view;
        this.firstImage = appCompatImageView;
        this.secondImage = appCompatImageView2;
        this.ratioImage = ratioImageView;
        this.footerView = view2;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public final View getRoot() {
        return this.rootLayout;
    }
}
