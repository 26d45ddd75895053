/*
 * Builds typed references for the views of layout_theme_unlock_sheet: inflate looks up eight
 * required children in one table-driven loop and hands them to the constructor, which stores them
 * in final fields. The root FrameLayout is the view getRoot returns, so callers attach or show
 * that view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrovan.themes.wallpapers.ai.icons.R;
import com.welrovan.themes.wallpapers.ai.icons.common.widget.AdViewLayout;
import com.welrovan.themes.wallpapers.ai.icons.common.widget.RatioCardView;

/**
 * View-binding holder for a framed card: the theme tab's unlock sheet, made by inflate.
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

    @NonNull
    public final TextView textLabel;

    /**
     * Parameter order after the root matches inflate's id table, so the two must change together.
     */
    public FrameCardBinding(@NonNull FrameLayout frameLayout, @NonNull RatioCardView ratioCardView, @NonNull AdViewLayout adViewLayout, @NonNull TextView textView, @NonNull FrameLayout frameLayout2, @NonNull FrameLayout frameLayout3, @NonNull FrameLayout frameLayout4, @NonNull View view, @NonNull TextView textView2) {
        this.rootLayout = frameLayout;
        this.ratioCard = ratioCardView;
        this.adLayout = adViewLayout;
        this.titleView = textView;
        this.contentFrame = frameLayout2;
        this.iconFrame = frameLayout3;
        this.badgeFrame = frameLayout4;
        this.dividerView = view;
        this.textLabel = textView2;
    }

    /** Inflates layout_theme_unlock_sheet (the theme tab's unlock sheet). */
    @NonNull
    public static FrameCardBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the root's layout_ attributes become LayoutParams, while false
        // leaves attaching to the step below.
        View root = inflater.inflate(R.layout.layout_theme_unlock_sheet, parent, false);
        // attachToParent true requires a non-null parent, otherwise this addView call throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Index i of this table is index i of views and the i-th constructor argument after the
        // root; for example ad_container sits at 1 and is cast to AdViewLayout, while divider at 6
        // is kept as a plain View.
        int[] ids = {R.id.ratio_card, R.id.ad_container, R.id.ad_title, R.id.sheet_content, R.id.sheet_icon,
                R.id.sheet_badge, R.id.divider, R.id.text_label};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            // The first missing id stops the loop and is named in the message, and later ids are
            // never looked up; a missing sheet_icon would throw with i equal to 4.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(ids[i])));
            }
        }
        return new FrameCardBinding((FrameLayout) root, (RatioCardView) views[0], (AdViewLayout) views[1],
                (TextView) views[2], (FrameLayout) views[3], (FrameLayout) views[4], (FrameLayout) views[5], views[6],
                (TextView) views[7]);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public final View getRoot() {
        return this.rootLayout;
    }
}
