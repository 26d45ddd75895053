/*
 * Provides typed references to a FrameLayout-rooted item with two plain views and three texts.
 * inflate builds the layout without a parent and walks eight required lookups in nested order,
 * keeping i equal to the id being searched so the first missing one is named in the thrown
 * exception. Three of those lookups are ImageViews that must exist but are not stored.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TextListItemBinding implements ViewBinding {

    /**
     * Filled from id 2131427553, the second lookup.
     */
    @NonNull
    public final View bottomView;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final TextView secondText;

    /**
     * Filled from id 2131427536, the first lookup.
     */
    @NonNull
    public final View topView;

    @NonNull
    public final TextView thirdText;

    /**
     * Takes views in lookup order: the two plain views, then the texts from ids 2131427564,
     * 2131427569 and 2131428713.
     */
    public TextListItemBinding(@NonNull FrameLayout frameLayout, @NonNull View view, @NonNull View view2, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3) {
        this.rootLayout = frameLayout;
        this.topView = view;
        this.bottomView = view2;
        this.firstText = textView;
        this.secondText = textView2;
        this.thirdText = textView3;
    }

    @NonNull
    public static TextListItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // A null parent with attach false returns the root unattached, with no LayoutParams from
        // its layout_ attributes.
        View inflate = layoutInflater.inflate(2131624199, (ViewGroup) null, false);
        // i starts at the first id; if, say, 2131427981 is missing, the throw names it after the
        // first five lookups have succeeded.
        int i = 2131427536;
        View findChildViewById = ViewBindings.findChildViewById(inflate, 2131427536);
        if (findChildViewById != null) {
            i = 2131427553;
            View findChildViewById2 = ViewBindings.findChildViewById(inflate, 2131427553);
            if (findChildViewById2 != null) {
                i = 2131427564;
                TextView textView = (TextView) ViewBindings.findChildViewById(inflate, 2131427564);
                if (textView != null) {
                    i = 2131427569;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, 2131427569);
                    if (textView2 != null) {
                        i = 2131427960;
                        // These three ImageViews only gate construction: a missing one throws, but
                        // no field holds them.
                        if (((ImageView) ViewBindings.findChildViewById(inflate, 2131427960)) != null) {
                            i = 2131427981;
                            if (((ImageView) ViewBindings.findChildViewById(inflate, 2131427981)) != null) {
                                i = 2131428547;
                                if (((ImageView) ViewBindings.findChildViewById(inflate, 2131428547)) != null) {
                                    i = 2131428713;
                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, 2131428713);
                                    if (textView3 != null) {
                                        // The cast requires the layout's top view to be a
                                        // FrameLayout.
                                        return new TextListItemBinding((FrameLayout) inflate, findChildViewById, findChildViewById2, textView, textView2, textView3);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public final View getRoot() {
        return this.rootLayout;
    }
}
