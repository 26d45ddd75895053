/*
 * Wraps the inflated custom_content layout, whose root must be a NestedScrollView, and keeps
 * references to its weather, recommendation and news views. inflate never lets the inflater attach
 * the view; it adds the root to parent itself when asked. The private constructor then finds each
 * child by id under that root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.welrovan.themes.wallpapers.ai.icons.R;
import com.welrovan.themes.wallpapers.ai.icons.common.widget.RatioImageView;

/**
 * Binding of the launcher's custom content page (layout custom_content): weather card, three
 * recommended themes and the news card.
 */
public final class CustomContentBinding implements ViewBinding {
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final RelativeLayout rlWeather;
    @NonNull
    public final ImageView ivWeatherBg;
    @NonNull
    public final ImageView ivWeatherIcon;
    @NonNull
    public final TextView tvWeatherDesc;
    @NonNull
    public final TextView tvMaxMin;
    @NonNull
    public final TextView tvLocation;
    @NonNull
    public final TextView tvUnit;
    @NonNull
    public final TextView tvTemp;
    @NonNull
    public final TextView tvMore;
    @NonNull
    public final RatioImageView ivRecommend1;
    @NonNull
    public final RatioImageView ivRecommend2;
    @NonNull
    public final RatioImageView ivRecommend3;
    @NonNull
    public final CardView cardNews;
    @NonNull
    public final RelativeLayout rlNews;
    @NonNull
    public final TextView tvNewsMore;
    @NonNull
    public final RecyclerView rvNews;
    @NonNull
    public final LottieAnimationView lottieLoading;

    /**
     * Each field is filled by findViewById on the root, which searches the whole scroll view tree
     * for that id.
     */
    private CustomContentBinding(@NonNull NestedScrollView root) {
        // The scroll view is also the binding's root, so getRoot and scrollView return the same
        // object.
        scrollView = root;
        rlWeather = root.findViewById(R.id.rl_weather);
        ivWeatherBg = root.findViewById(R.id.iv_weather_bg);
        ivWeatherIcon = root.findViewById(R.id.iv_weather_icon);
        tvWeatherDesc = root.findViewById(R.id.tv_weather_desc);
        tvMaxMin = root.findViewById(R.id.tv_max_min);
        tvLocation = root.findViewById(R.id.tv_location);
        tvUnit = root.findViewById(R.id.tv_unit);
        tvTemp = root.findViewById(R.id.tv_temp);
        tvMore = root.findViewById(R.id.tv_more);
        ivRecommend1 = root.findViewById(R.id.iv_recommend1);
        ivRecommend2 = root.findViewById(R.id.iv_recommend2);
        ivRecommend3 = root.findViewById(R.id.iv_recommend3);
        cardNews = root.findViewById(R.id.card_news);
        rlNews = root.findViewById(R.id.rl_news);
        tvNewsMore = root.findViewById(R.id.tv_news_more);
        rvNews = root.findViewById(R.id.rv_news);
        lottieLoading = root.findViewById(R.id.lottie_loading);
    }

    @NonNull
    @Override
    public View getRoot() {
        return scrollView;
    }

    @NonNull
    public static CustomContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned view is the layout root itself; with
        // attachToParent true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.custom_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast needs custom_content's root element to be a NestedScrollView; any other root
        // throws ClassCastException here.
        return new CustomContentBinding((NestedScrollView) root);
    }
}
