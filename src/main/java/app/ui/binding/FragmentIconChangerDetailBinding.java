package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrovan.themes.wallpapers.ai.icons.R;

/** View binding of fragment_icon_changer_detail (IconChangerDetailFragment, the theme's icon tab). */
public final class FragmentIconChangerDetailBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LinearLayout layout;
    @NonNull
    public final TextView textView;
    @NonNull
    public final LottieContainerBinding lottieContainer;
    @NonNull
    public final AdContainerBinding adContainer;

    public FragmentIconChangerDetailBinding(@NonNull RelativeLayout root, @NonNull RecyclerView recyclerView,
                                            @NonNull LinearLayout layout, @NonNull TextView textView,
                                            @NonNull LottieContainerBinding lottieContainer,
                                            @NonNull AdContainerBinding adContainer) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.layout = layout;
        this.textView = textView;
        this.lottieContainer = lottieContainer;
        this.adContainer = adContainer;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static FragmentIconChangerDetailBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.fragment_icon_changer_detail, null, false);
        int[] ids = {R.id.rv_icon_apps, R.id.ll_icon_unlock, R.id.tv_icon_unlock_price, R.id.lottie_container, R.id.empty_container};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(ids[i])));
            }
        }
        return new FragmentIconChangerDetailBinding((RelativeLayout) root, (RecyclerView) views[0], (LinearLayout) views[1],
                (TextView) views[2], LottieContainerBinding.bind(views[3]), AdContainerBinding.bind(views[4]));
    }
}
