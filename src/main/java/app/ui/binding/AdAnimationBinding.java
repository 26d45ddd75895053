/*
 * Plain view binding that holds references to the views of one screen layout, received as
 * constructor arguments and exposed as public final fields. Nothing here searches the view tree:
 * the caller must already have found each view. The caller must also pass the layout's outer
 * RelativeLayout first, because getRoot returns it. One ad host view is reachable under two field
 * names.
 */
package app.ui.binding;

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

public final class AdAnimationBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final AdViewLayout adLayout;

    /** The same view under the name the screens use. */
    @NonNull
    public final AdViewLayout adContainer;
    @NonNull
    public final TextView title;
    @NonNull
    public final View divider;
    @NonNull
    public final FrameLayout frameFirst;
    @NonNull
    public final FrameLayout frameSecond;
    @NonNull
    public final ImageView imageFirst;
    @NonNull
    public final ImageView imageSecond;
    @NonNull
    public final ImageView imageThird;
    @NonNull
    public final LottieAnimationView animation;
    @NonNull
    public final LinearLayout linearFirst;
    @NonNull
    public final LinearLayout linearSecond;
    @NonNull
    public final RelativeLayout overlayRoot;
    @NonNull
    public final View footerDivider;

    public AdAnimationBinding(@NonNull RelativeLayout root,
                              @NonNull AdViewLayout adLayout,
                              @NonNull TextView title,
                              @NonNull View divider,
                              @NonNull FrameLayout frameFirst,
                              @NonNull FrameLayout frameSecond,
                              @NonNull ImageView imageFirst,
                              @NonNull ImageView imageSecond,
                              @NonNull ImageView imageThird,
                              @NonNull LottieAnimationView animation,
                              @NonNull LinearLayout linearFirst,
                              @NonNull LinearLayout linearSecond,
                              @NonNull RelativeLayout overlayRoot,
                              @NonNull View footerDivider) {
        this.root = root;
        this.adLayout = adLayout;
        // Copies the reference already stored in adLayout, so adLayout and adContainer always
        // point at the same object and neither can be reassigned.
        this.adContainer = this.adLayout;
        this.title = title;
        this.divider = divider;
        this.frameFirst = frameFirst;
        this.frameSecond = frameSecond;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.imageThird = imageThird;
        this.animation = animation;
        this.linearFirst = linearFirst;
        this.linearSecond = linearSecond;
        this.overlayRoot = overlayRoot;
        this.footerDivider = footerDivider;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Returns the outer RelativeLayout passed first to the constructor, not overlayRoot, so
        // attaching this view attaches the whole layout.
        return root;
    }
}
