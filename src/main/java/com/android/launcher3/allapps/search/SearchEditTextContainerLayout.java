/*
 * A search bar container for the all-apps list: it owns a SearchBarController wired to a
 * DefaultAppSearchAlgorithm over the app list, and relays results to a SearchCallBack. initialize
 * should run after onFinishInflate, because it hands mSearchInput to the controller and that field
 * is only found during inflation. Key presses that arrive while the field is unfocused are typed
 * into an off-screen SpannableStringBuilder, and once a printable character lands there the real
 * field is focused. Results narrow the SearchAppsList through setOrderedFilter before the callback
 * receives the filtered AppInfo list.
 */
package com.android.launcher3.allapps.search;

import activity.ButtonClickListener;

import android.content.Context;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.method.TextKeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.android.launcher3.AppInfo;
import com.android.launcher3.ExtendedEditText;
import com.android.launcher3.Launcher;
import com.welrovan.themes.wallpapers.ai.icons.R;
import com.android.launcher3.allapps.SearchAppsList;
import com.android.launcher3.allapps.SearchTransitionController;
import com.android.launcher3.allapps.SearchUiManager;
import com.android.launcher3.util.ComponentKey;
import com.welrovan.themes.wallpapers.ai.icons.common.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchEditTextContainerLayout extends FrameLayout implements SearchUiManager, SearchBarController.Callbacks {
    private SearchCallBack mSearchCallBack;
    private final Launcher mLauncher;
    private SearchAppsList mApps;
    private ExtendedEditText mSearchInput;
    private final SearchBarController mSearchBarController;
    private final SpannableStringBuilder mSearchQueryBuilder;

    @Override
    public final void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
    }

    public SearchEditTextContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.mLauncher = Launcher.getLauncher(context);
        this.mSearchBarController = new SearchBarController();
        this.mSearchQueryBuilder = new SpannableStringBuilder();
        // Puts the cursor at 0 so TextKeyListener has a selection to insert typed characters at.
        Selection.setSelection(this.mSearchQueryBuilder, 0);
    }

    @Override
    public final void initialize(SearchAppsList searchAppsList, SearchCallBack searchCallBack) {
        this.mApps = searchAppsList;
        this.mSearchCallBack = searchCallBack;
        this.mSearchBarController.initialize(new DefaultAppSearchAlgorithm(getContext(), this.mApps.getApps()), this.mSearchInput, this);
    }

    @Override
    public final void addOnScrollRangeChangeListener(SearchUiManager.OnScrollRangeChangeListener onScrollRangeChangeListener) {
        // Runs on every hotseat layout change; the listener is cast to SearchTransitionController,
        // so any other implementation throws ClassCastException on the first change.
        this.mLauncher.mHotseat.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A vertical bar layout passes the hotseat bottom unchanged; otherwise the drag
                // layer's bottom inset and 56dp are subtracted, e.g. bottom 2000, inset 100 and
                // dpToPx(56) of 168 give 1732.
                if (SearchEditTextContainerLayout.getLauncher(SearchEditTextContainerLayout.this).mDeviceProfile.isVerticalBarLayout()) {
                    ((SearchTransitionController) onScrollRangeChangeListener).onScrollRangeChanged(bottom);
                } else {
                    ((SearchTransitionController) onScrollRangeChangeListener).onScrollRangeChanged((bottom - getLauncher(SearchEditTextContainerLayout.this).mDragLayer.getInsets().bottom) - SystemUtils.INSTANCE.dpToPx(56));
                }
            }
        });
    }

    @Override
    public final void startAppsSearch() {
        // Does nothing until initialize has supplied the app list.
        if (this.mApps != null) {
            this.mSearchBarController.focusSearchField();
        }
    }

    @Override
    public final void reset() {
        mSearchBarController.reset(true);
    }

    public final void clearSearchResult() {
        // The callback is told to clear only when setOrderedFilter(null) returns true; the hidden
        // key buffer is always emptied so the next key starts a fresh query.
        if (mApps.setOrderedFilter(null) && mSearchCallBack != null) {
            mSearchCallBack.clearSearchResult();
        }
        mSearchQueryBuilder.clear();
        mSearchQueryBuilder.clearSpans();
        Selection.setSelection(mSearchQueryBuilder, 0);
    }

    @Override
    public final void closeKb() {
        if (mApps != null && mSearchBarController != null) {
            mSearchBarController.hideKeyboard();
        }
    }

    @Override
    public final void refreshSearchResult() {
        mSearchBarController.refreshSearchResult();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        this.mSearchInput = findViewById(R.id.search_input);
        this.findViewById(R.id.search_button).setOnClickListener(new ButtonClickListener(this, 1));
    }

    @Override
    public final void preDispatchKeyEvent(KeyEvent keyEvent) {
        // Action 0 is ACTION_DOWN, so only key-down events are captured, and only while the real
        // field lacks focus.
        if (!this.mSearchBarController.isSearchFieldFocused() && keyEvent.getAction() == 0) {
            boolean z = false;
            int unicodeChar = keyEvent.getUnicodeChar();
            // Zero, whitespace and space-separator characters leave z false, so keys such as space
            // or arrows never pull focus to the search field.
            if (unicodeChar > 0 && !Character.isWhitespace(unicodeChar) && !Character.isSpaceChar(unicodeChar)) {
                z = true;
            }
            // Focus moves only when the key listener consumed the key and the buffer holds at
            // least one character.
            if (z && TextKeyListener.getInstance().onKeyDown(this, this.mSearchQueryBuilder, keyEvent.getKeyCode(), keyEvent) && this.mSearchQueryBuilder.length() > 0) {
                this.mSearchBarController.focusSearchField();
            }
        }
    }

    /**
     * A null app list is forwarded as a null result; otherwise the list is applied as the filter
     * and the filtered AppInfo list is read back for the callback.
     */
    public final void onSearchResult(String query, ArrayList<ComponentKey> apps) {
        if (apps != null) {
            mApps.setOrderedFilter(apps);
            List<AppInfo> filtersAppInfos = this.mApps.getFiltersAppInfos();
            if (mSearchCallBack != null) {
                this.mSearchCallBack.onSearchResult(query, filtersAppInfos);
            }
        } else if (mSearchCallBack != null) {
            this.mSearchCallBack.onSearchResult(query, null);
        }
    }

    public static void resetSearchBarController(SearchEditTextContainerLayout searchEditTextContainerLayout) {
        // Passes false, unlike reset, which passes true.
        searchEditTextContainerLayout.mSearchBarController.reset(false);
    }

    public static Launcher getLauncher(SearchEditTextContainerLayout searchEditTextContainerLayout) {
        // Static accessor used by the hotseat layout listener above to reach the launcher.
        return searchEditTextContainerLayout.mLauncher;
    }

    /**
     * Receives search outcomes; onSearchResult may be given a null list when the search produced
     * no app keys.
     */
    public interface SearchCallBack {
        void clearSearchResult();

        void onSearchResult(String string, List<AppInfo> appsList);
    }
}
