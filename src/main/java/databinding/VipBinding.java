/*
 * Holds the views of the VIP screen as final fields that the constructor sets once. For lifetime,
 * month and yearly there is one of each: a LinearLayout card, an ImageView check and a TextView.
 * There are also a continue TextView, a back ImageView, a background View and a description
 * TextView. The caller finds every view, and getRoot returns the RelativeLayout root.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the VIP screen (activity_vip) that VipActivity uses; VipActivity.inflateBinding finds them.
 */
public final class VipBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    /**
     * A TextView, not a Button; click listeners are set on it like on any View.
     */
    @NonNull
    public final TextView continueButton;
    @NonNull
    public final ImageView backButton;
    /**
     * The three check images are separate fields with nothing linking them, so a caller that
     * changes the choice must update each one itself.
     */
    @NonNull
    public final ImageView lifetimeCheck;
    @NonNull
    public final ImageView monthCheck;
    @NonNull
    public final ImageView yearlyCheck;
    @NonNull
    public final LinearLayout lifetimeCard;
    @NonNull
    public final LinearLayout monthCard;
    @NonNull
    public final LinearLayout yearlyCard;
    @NonNull
    public final View bgView;
    @NonNull
    public final TextView tvVipDescription;
    @NonNull
    public final TextView tvVipLifetime;
    @NonNull
    public final TextView tvVipMonth;
    @NonNull
    public final TextView tvVipYearly;

    /**
     * Stores every argument unchanged. The lifetime, month and yearly arguments of the same type
     * sit next to each other, so swapping two of them still compiles but binds the wrong views.
     */
    public VipBinding(@NonNull RelativeLayout rootView, @NonNull TextView continueButton, @NonNull ImageView backButton, @NonNull ImageView lifetimeCheck, @NonNull ImageView monthCheck, @NonNull ImageView yearlyCheck, @NonNull LinearLayout lifetimeCard, @NonNull LinearLayout monthCard, @NonNull LinearLayout yearlyCard, @NonNull View bgView, @NonNull TextView tvVipDescription, @NonNull TextView tvVipLifetime, @NonNull TextView tvVipMonth, @NonNull TextView tvVipYearly) {
        this.rootView = rootView;
        this.continueButton = continueButton;
        this.backButton = backButton;
        this.lifetimeCheck = lifetimeCheck;
        this.monthCheck = monthCheck;
        this.yearlyCheck = yearlyCheck;
        this.lifetimeCard = lifetimeCard;
        this.monthCard = monthCard;
        this.yearlyCard = yearlyCard;
        this.bgView = bgView;
        this.tvVipDescription = tvVipDescription;
        this.tvVipLifetime = tvVipLifetime;
        this.tvVipMonth = tvVipMonth;
        this.tvVipYearly = tvVipYearly;
    }

    /**
     * Narrows ViewBinding's View return to the RelativeLayout stored at construction.
     */
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
