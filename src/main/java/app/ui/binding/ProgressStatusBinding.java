/*
 * View binding for a LinearLayout holding two progress bars, three layouts and four text views.
 * The static bind method searches the given view's children by id in a fixed order and stops at
 * the first missing one, throwing an exception that names it by resource name. When all nine views
 * are found, bind wraps the view in a new binding. The constructor does no checks and only stores
 * what bind passes it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressStatusBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ProgressBar progressFirst;
    @NonNull
    public final RelativeLayout layoutFirst;
    @NonNull
    public final LinearLayout linearSecond;
    @NonNull
    public final ProgressBar progressSecond;
    @NonNull
    public final LinearLayout linearThird;
    @NonNull
    public final TextView textOne;
    @NonNull
    public final TextView textTwo;
    @NonNull
    public final TextView textThree;
    @NonNull
    public final TextView textFour;

    public ProgressStatusBinding(@NonNull LinearLayout root,
                                 @NonNull ProgressBar progressFirst,
                                 @NonNull RelativeLayout layoutFirst,
                                 @NonNull LinearLayout linearSecond,
                                 @NonNull ProgressBar progressSecond,
                                 @NonNull LinearLayout linearThird,
                                 @NonNull TextView textOne,
                                 @NonNull TextView textTwo,
                                 @NonNull TextView textThree,
                                 @NonNull TextView textFour) {
        this.root = root;
        this.progressFirst = progressFirst;
        this.layoutFirst = layoutFirst;
        this.linearSecond = linearSecond;
        this.progressSecond = progressSecond;
        this.linearThird = linearThird;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
    }

    /**
     * The argument must be the LinearLayout root itself, because it is cast on success; only its
     * descendants are searched, not the view passed in.
     */
    @NonNull
    public static ProgressStatusBinding bind(@NonNull View view) {
        int id;
        // The nine lookups are nested, so each one runs only after every earlier one has
        // succeeded. Before every later lookup, id is reset to the id being searched, which keeps
        // it pointing at the first view that came back null.
        ProgressBar progressFirst = ViewBindings.findChildViewById(view, 2131427419);
        if (progressFirst != null) {
            id = 2131427420;
            RelativeLayout layoutFirst = ViewBindings.findChildViewById(view, 2131427420);
            if (layoutFirst != null) {
                id = 2131427774;
                LinearLayout linearSecond = ViewBindings.findChildViewById(view, 2131427774);
                if (linearSecond != null) {
                    id = 2131427882;
                    ProgressBar progressSecond = ViewBindings.findChildViewById(view, 2131427882);
                    if (progressSecond != null) {
                        id = 2131428045;
                        LinearLayout linearThird = ViewBindings.findChildViewById(view, 2131428045);
                        if (linearThird != null) {
                            id = 2131428675;
                            TextView textOne = ViewBindings.findChildViewById(view, 2131428675);
                            if (textOne != null) {
                                id = 2131428678;
                                TextView textTwo = ViewBindings.findChildViewById(view, 2131428678);
                                if (textTwo != null) {
                                    id = 2131428715;
                                    TextView textThree = ViewBindings.findChildViewById(view, 2131428715);
                                    if (textThree != null) {
                                        id = 2131428721;
                                        TextView textFour = ViewBindings.findChildViewById(view, 2131428721);
                                        if (textFour != null) {
                                            return new ProgressStatusBinding((LinearLayout) view, progressFirst, layoutFirst,
                                                    linearSecond, progressSecond, linearThird, textOne, textTwo, textThree, textFour);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // This branch sets id on its own because the first lookup happens before any
            // assignment to id.
            id = 2131427419;
        }
        // For example, if the first five views are found and textOne is missing, id holds
        // textOne's id; getResourceName turns it into a package:type/entry name, and the message
        // reports that name.
        String missingId = view.getResources().getResourceName(id);
        // The exception is unchecked, so callers need no throws clause; an id unknown to the
        // resources would instead fail earlier inside getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
