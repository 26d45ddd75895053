/*
 * View binding grouping a FrameLayout and two TextViews under a LinearLayout root. The caller
 * finds all four views and passes them in. The constructor stores them unchecked, and getRoot
 * returns the LinearLayout so the whole layout can be attached as one view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TwoTextBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final FrameLayout frame;
    @NonNull
    public final TextView textFirst;
    @NonNull
    public final TextView textSecond;

    public TwoTextBinding(@NonNull LinearLayout root,
                          @NonNull FrameLayout frame,
                          @NonNull TextView textFirst,
                          @NonNull TextView textSecond) {
        this.root = root;
        this.frame = frame;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
