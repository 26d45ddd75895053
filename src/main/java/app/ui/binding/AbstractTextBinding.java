/*
 * Base data-binding class that holds four child views of one layout as public final fields, which
 * a subclass fills once through this constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractTextBinding extends ViewDataBinding {
    @NonNull
    public final TextView textFirst;
    @NonNull
    public final ImageView image;
    @NonNull
    public final FrameLayout frame;
    @NonNull
    public final AppCompatTextView appCompatText;

    public AbstractTextBinding(Object bindingHolder, View root, TextView textFirst, ImageView image, FrameLayout frame, AppCompatTextView appCompatText) {
        // The zero tells ViewDataBinding there are no observable local fields to watch, so no
        // field-change listeners are registered.
        super(bindingHolder, root, 0);
        this.textFirst = textFirst;
        this.image = image;
        this.frame = frame;
        this.appCompatText = appCompatText;
    }
}
