/*
 * View binding that checks a RelativeLayout for five required children and, when all of them are
 * present, wraps the root together with the first two. The static bind method is the entry point;
 * the constructor only stores what bind found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HeaderBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final View firstView;
    @NonNull
    public final View secondView;

    public HeaderBinding(@NonNull RelativeLayout root,
                         @NonNull View firstView,
                         @NonNull View secondView) {
        this.root = root;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @NonNull
    public static HeaderBinding bind(@NonNull View view) {
        int id;
        // The lookups are nested, so each one runs only after the previous one succeeds, and id is
        // set just before each lookup so that a failure names the first missing view. For example,
        // if the first two views are found but the image is not, id still holds the third id when
        // control falls through to the throw.
        View firstView = ViewBindings.findChildViewById(view, 2131427534);
        if (firstView != null) {
            id = 2131427773;
            View secondView = ViewBindings.findChildViewById(view, 2131427773);
            if (secondView != null) {
                id = 2131427966;
                ImageView startImage = ViewBindings.findChildViewById(view, 2131427966);
                if (startImage != null) {
                    id = 2131428041;
                    LinearLayout stepPanel = ViewBindings.findChildViewById(view, 2131428041);
                    if (stepPanel != null) {
                        id = 2131428673;
                        TextView titlePanel = ViewBindings.findChildViewById(view, 2131428673);
                        if (titlePanel != null) {
                            // The cast requires the view passed to bind to be a RelativeLayout
                            // itself; only its children were searched above.
                            return new HeaderBinding((RelativeLayout) view, firstView, secondView);
                        }
                    }
                }
            }
        } else {
            id = 2131427534;
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
