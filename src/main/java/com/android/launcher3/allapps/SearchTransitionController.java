// Stand-in for Launcher3's all-apps transition controller (the launcher host is not rebuilt): it
// only keeps the scroll range the search bar reports. It stays beside SearchUiManager (see there).
package com.android.launcher3.allapps;

public class SearchTransitionController implements SearchUiManager.OnScrollRangeChangeListener {
    private int mScrollRange;

    @Override
    public void onScrollRangeChanged(int scrollRange) {
        mScrollRange = scrollRange;
    }
}
