/*
 * View binding for two FrameLayouts, the first of which serves as the layout root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DualFrameBinding implements ViewBinding {
    @NonNull
    public final FrameLayout frameFirst;
    @NonNull
    public final FrameLayout frameSecond;

    public DualFrameBinding(@NonNull FrameLayout frameFirst, @NonNull FrameLayout frameSecond) {
        this.frameFirst = frameFirst;
        this.frameSecond = frameSecond;
    }

    @NonNull
    @Override
    public View getRoot() {
        // There is no separate root field, so the first frame is what callers attach.
        return frameFirst;
    }
}
