/*
 * Holds the icon changer screen's views: the icon list, a bottom view and an ad area made of a
 * background, container, title, close button and bottom container. It has no inflate or bind
 * method, so whoever builds it passes each view to the public constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.welrovan.themes.wallpapers.ai.icons.common.widget.AdViewLayout;

/** The icon changer screen; IconChangerActivity looks the views up itself. */
public final class IconChangerBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final View adBackground;
    @NonNull
    public final AdViewLayout adContainer;
    @NonNull
    public final TextView bottomAdTitle;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final RelativeLayout bottomAdContainer;
    @NonNull
    public final RecyclerView iconRecyclerView;
    @NonNull
    public final View bottomView;

    /**
     * Stores each reference as passed; no lookup or null check happens here.
     */
    public IconChangerBinding(@NonNull RelativeLayout rootView, @NonNull View adBackground,
                              @NonNull AdViewLayout adContainer, @NonNull TextView bottomAdTitle,
                              @NonNull ImageView closeButton, @NonNull RelativeLayout bottomAdContainer,
                              @NonNull RecyclerView iconRecyclerView, @NonNull View bottomView) {
        this.rootView = rootView;
        this.adBackground = adBackground;
        this.adContainer = adContainer;
        this.bottomAdTitle = bottomAdTitle;
        this.closeButton = closeButton;
        this.bottomAdContainer = bottomAdContainer;
        this.iconRecyclerView = iconRecyclerView;
        this.bottomView = bottomView;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Returns the RelativeLayout passed as rootView, typed as a plain View.
        return rootView;
    }
}
