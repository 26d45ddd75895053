/*
 * Carries fourteen views of the main screen as final fields: a private RelativeLayout root and
 * thirteen public views, all filled once by the constructor. The caller looks each view up and
 * passes it in, and nothing here inflates or searches. getRoot exposes the root through the
 * ViewBinding interface.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.welrovan.themes.wallpapers.ai.icons.common.widget.AdViewLayout;

/**
 * Views of the main screen (activity_main) that MainActivity uses; MainActivity.inflateBinding finds them.
 */
public final class ActivityMainBinding implements ViewBinding {
    /**
     * Private, so the root is only reachable through getRoot and not as a public field like the
     * others.
     */
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final AdViewLayout adContainer;
    @NonNull
    public final TextView title;
    @NonNull
    public final View divider;
    /**
     * frameAd and container are both FrameLayouts, so they differ only by where the caller found
     * them.
     */
    @NonNull
    public final FrameLayout frameAd;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final ImageView ivArrows;
    @NonNull
    public final ImageView imageThird;
    @NonNull
    public final ImageView imageSecond;
    /**
     * Typed as LottieAnimationView, so callers can control the animation through this field
     * instead of treating it as a plain view.
     */
    @NonNull
    public final LottieAnimationView lvVipBanner;
    @NonNull
    public final LinearLayout linearFirst;
    @NonNull
    public final LinearLayout linearSecond;
    /**
     * A second RelativeLayout, separate from the private root. Code that needs the root must call
     * getRoot, not read this field.
     */
    @NonNull
    public final RelativeLayout rlVipBanner;
    @NonNull
    public final View bottomLine;

    /**
     * Arguments go into fields in parameter order. Several share a type: two FrameLayouts, three
     * ImageViews, two LinearLayouts and two plain Views. If a caller swaps two arguments of the
     * same type, the code still compiles but the fields point at the wrong views.
     */
    public ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull AdViewLayout adContainer, @NonNull TextView title, @NonNull View divider, @NonNull FrameLayout frameAd, @NonNull FrameLayout container, @NonNull ImageView ivArrows, @NonNull ImageView imageThird, @NonNull ImageView imageSecond, @NonNull LottieAnimationView lvVipBanner, @NonNull LinearLayout linearFirst, @NonNull LinearLayout linearSecond, @NonNull RelativeLayout rlVipBanner, @NonNull View bottomLine) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.title = title;
        this.divider = divider;
        this.frameAd = frameAd;
        this.container = container;
        this.ivArrows = ivArrows;
        this.imageThird = imageThird;
        this.imageSecond = imageSecond;
        this.lvVipBanner = lvVipBanner;
        this.linearFirst = linearFirst;
        this.linearSecond = linearSecond;
        this.rlVipBanner = rlVipBanner;
        this.bottomLine = bottomLine;
    }

    /**
     * Returns the instance stored at construction, typed as RelativeLayout, so no cast is needed.
     */
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
