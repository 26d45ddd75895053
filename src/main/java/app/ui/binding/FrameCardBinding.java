package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.welrovan.themes.wallpapers.ai.icons.common.widget.AdViewLayout;
import com.welrovan.themes.wallpapers.ai.icons.common.widget.RatioCardView;

/**
 * View-binding holder for a framed card. There is no inflate here, so instances come from this
 * constructor with views the caller has already found.
 */
public final class FrameCardBinding implements ViewBinding {

    @NonNull
    public final AdViewLayout adLayout;

    @NonNull
    public final FrameLayout badgeFrame;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final View dividerView;

    @NonNull
    public final FrameLayout iconFrame;

    @NonNull
    public final RatioCardView ratioCard;

    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final TextView titleView;

    public FrameCardBinding(@NonNull FrameLayout frameLayout, @NonNull RatioCardView ratioCardView, @NonNull AdViewLayout adViewLayout, @NonNull TextView textView, @NonNull FrameLayout frameLayout2, @NonNull FrameLayout frameLayout3, @NonNull FrameLayout frameLayout4, @NonNull View view, @NonNull TextView textView2) {
        this.rootLayout = frameLayout;
        this.ratioCard = ratioCardView;
        this.adLayout = adViewLayout;
        this.titleView = textView;
        this.contentFrame = frameLayout2;
        this.iconFrame = frameLayout3;
        this.badgeFrame = frameLayout4;
        this.dividerView = view;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public final View getRoot() {
        return this.rootLayout;
    }
}
