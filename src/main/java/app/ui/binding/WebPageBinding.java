/*
 * View binding that holds a WebView, a FrameLayout and two nested bindings, an AdContainerBinding
 * and a LottieContainerBinding, under a RelativeLayout root. The caller must bind the nested
 * layouts before construction. Their views are then reached through adContainer and listPanel
 * rather than through direct fields.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WebPageBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final AdContainerBinding adContainer;
    @NonNull
    public final FrameLayout frame;
    @NonNull
    public final LottieContainerBinding listPanel;
    @NonNull
    public final WebView webView;

    public WebPageBinding(@NonNull RelativeLayout root,
                          @NonNull AdContainerBinding adContainer,
                          @NonNull FrameLayout frame,
                          @NonNull LottieContainerBinding listPanel,
                          @NonNull WebView webView) {
        this.root = root;
        this.adContainer = adContainer;
        this.frame = frame;
        this.listPanel = listPanel;
        this.webView = webView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
