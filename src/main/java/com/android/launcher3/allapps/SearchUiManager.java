// Stand-in for Launcher3's SearchUiManager (the launcher host is not rebuilt): the interface of the
// all-apps search bar. It stays beside the app's search classes, not in stubs/, because the app's
// version names the app's own SearchEditTextContainerLayout.SearchCallBack.
package com.android.launcher3.allapps;

import android.view.KeyEvent;

import com.android.launcher3.allapps.search.SearchEditTextContainerLayout;

public interface SearchUiManager {
    interface OnScrollRangeChangeListener {
        void onScrollRangeChanged(int scrollRange);
    }

    void initialize(SearchAppsList apps, SearchEditTextContainerLayout.SearchCallBack searchCallBack);

    void addOnScrollRangeChangeListener(OnScrollRangeChangeListener listener);

    void startAppsSearch();

    void reset();

    void closeKb();

    void refreshSearchResult();

    void preDispatchKeyEvent(KeyEvent event);
}
