/*
 * Holds the settings screen's views: a LinearLayout root, a FrameLayout back button, the version
 * TextView and seven further TextViews. The caller finds them and passes them to the constructor.
 * Nothing here looks views up or checks them. getRoot returns the root typed as LinearLayout.
 */
package binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the settings screen (activity_settings) that SettingsActivity wires: the back button,
 * the version line and the eight rows.
 */
public final class SettingsBinding implements ViewBinding {
    /**
     * Private, unlike the others; it is reached only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final FrameLayout ivBack;
    @NonNull
    public final TextView tvVersion;
    @NonNull
    public final TextView llFeedback;
    @NonNull
    public final TextView llPrivacy2;
    @NonNull
    public final TextView llTerm;
    /**
     * A TextView, unlike ivBack, which is a FrameLayout.
     */
    @NonNull
    public final TextView ivBack2;
    @NonNull
    public final TextView llFeedback2;
    @NonNull
    public final TextView llTerm2;
    @NonNull
    public final TextView llPrivacy;

    /**
     * Stores each argument in the field of the same position without checking it. Because eight
     * parameters are TextViews, swapped arguments compile and silently wire the wrong rows.
     */
    public SettingsBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout ivBack, @NonNull TextView tvVersion,
            @NonNull TextView llFeedback, @NonNull TextView llPrivacy2, @NonNull TextView llTerm,
            @NonNull TextView ivBack2, @NonNull TextView llFeedback2, @NonNull TextView llTerm2,
            @NonNull TextView llPrivacy) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.tvVersion = tvVersion;
        this.llFeedback = llFeedback;
        this.llPrivacy2 = llPrivacy2;
        this.llTerm = llTerm;
        this.ivBack2 = ivBack2;
        this.llFeedback2 = llFeedback2;
        this.llTerm2 = llTerm2;
        this.llPrivacy = llPrivacy;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
