/*
 * Inflates a screen that holds a RecyclerView under a RelativeLayout root and returns a binding
 * that exposes the list. Inflation checks two required children, the RecyclerView and a title
 * TextView, and throws NullPointerException naming whichever is not found first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrovan.themes.wallpapers.ai.icons.R;

public final class RecyclerScreenBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    public RecyclerScreenBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the root comes back detached for the caller to place.
        View root = inflater.inflate(2131624187, null, false);
        RecyclerView recyclerView = ViewBindings.findChildViewById(root, 2131428435);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(2131428435)));
        }
        // Checked after the list, so when both views are absent the message names the RecyclerView
        // id; the binding keeps no field for the title.
        TextView title = ViewBindings.findChildViewById(root, R.id.title);
        if (title == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.title)));
        }
        return new RecyclerScreenBinding((RelativeLayout) root, recyclerView);
    }

}
