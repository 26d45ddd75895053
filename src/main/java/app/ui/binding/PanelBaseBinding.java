/*
 * Declares the views of a panel as final fields that a data-binding subclass sets once: a title
 * and subtitle, a content row, three icon images, a progress bar, a divider and a footer. The
 * fields are public and final, so callers read them directly and cannot swap a view after
 * construction.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class PanelBaseBinding extends ViewDataBinding {

    @NonNull public final View divider;

    @NonNull public final TextView titleText;

    @NonNull public final LinearLayout contentLayout;

    @NonNull public final AppCompatImageView iconOne;

    @NonNull public final AppCompatImageView iconTwo;

    @NonNull public final AppCompatImageView iconThree;

    @NonNull public final ProgressBar progressBar;

    @NonNull public final TextView subtitleText;

    @NonNull public final View footer;

    public PanelBaseBinding(Object _bindingComponent, View _root, View divider, TextView titleText, LinearLayout contentLayout, AppCompatImageView iconOne, AppCompatImageView iconTwo, AppCompatImageView iconThree, ProgressBar progressBar, TextView subtitleText, View footer) {
        // Registers no observable fields, since the count passed is 0.
        super(_bindingComponent, _root, 0);
        this.divider = divider;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.progressBar = progressBar;
        this.subtitleText = subtitleText;
        this.footer = footer;
    }
}
