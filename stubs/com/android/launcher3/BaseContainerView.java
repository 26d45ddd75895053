// Stand-in for Launcher3's BaseContainerView (the launcher host is not rebuilt): a full-screen
// panel (the apps view) with a reveal background layer and a content layer.
package com.android.launcher3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.welrovan.themes.wallpapers.ai.icons.R;

public abstract class BaseContainerView extends FrameLayout {
    protected final Drawable mBaseDrawable = new ColorDrawable(Color.argb(0xEE, 0xF2, 0xF2, 0xF2));
    private View mRevealView;
    private View mContent;

    public BaseContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = findViewById(R.id.main_content);
        mRevealView = findViewById(R.id.reveal_view);
        updateBackground(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    public View getRevealView() {
        return mRevealView;
    }

    public View getContentView() {
        return mContent;
    }

    public abstract View getTouchDelegateTargetView();

    /**
     * The paddings are ignored and the plain drawable is set in this stub, while Launcher3 insets
     * the background by these paddings.
     */
    protected void updateBackground(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        mRevealView.setBackground(mBaseDrawable);
    }
}
