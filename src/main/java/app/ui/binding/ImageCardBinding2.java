/*
 * Collects the views of dialog_preview into typed final fields so callers reach them without
 * lookups. inflate creates the tree without a parent, checks nine required children through an id
 * table and passes them with the root to the constructor. getRoot returns that ConstraintLayout
 * root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrovan.themes.wallpapers.ai.icons.R;

import com.welrovan.themes.wallpapers.ai.icons.common.widget.RatioImageView;
import com.welrovan.themes.wallpapers.ai.icons.common.widget.RoundedCornerFrameLayout;

/** View binding of dialog_preview (PreviewDialogFragment): the thumbnail card with its native ad. */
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

    /**
     * Holds the view with id tv_ad_loading.
     */
    @NonNull
    public final TextView titleView;

    @NonNull
    public final RatioImageView thumbImage;

    /**
     * The two plain View parameters are easy to swap: view becomes overlayView and view2 becomes
     * footerView, matching views[3] and views[8] in inflate.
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
        this.thumbImage = ratioImageView2;
        this.footerView = view2;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public final View getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static ImageCardBinding2 inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root's layout_ attributes produce no LayoutParams until a caller
        // attaches it, and the cast to ConstraintLayout below requires that root type.
        View root = inflater.inflate(R.layout.dialog_preview, null, false);
        // Table order drives both the lookups and the constructor arguments: views[4],
        // iv_preview_open, becomes firstImage and views[5], iv_preview_close, becomes secondImage,
        // so reordering one without the other swaps fields or fails a cast.
        int[] ids = {R.id.corner_frame, R.id.container_frame, R.id.tv_ad_loading, R.id.overlay_view, R.id.iv_preview_open,
                R.id.iv_preview_close, R.id.ratio_image, R.id.thumb_image, R.id.footer_view};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            // Stops at the first missing id and names it; a missing ratio_image throws with i
            // equal to 6, and thumb_image is then never looked up.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(ids[i])));
            }
        }
        return new ImageCardBinding2((ConstraintLayout) root, (RoundedCornerFrameLayout) views[0], (FrameLayout) views[1],
                (TextView) views[2], views[3], (AppCompatImageView) views[4], (AppCompatImageView) views[5],
                (RatioImageView) views[6], (RatioImageView) views[7], views[8]);
    }
}
