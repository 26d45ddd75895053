// Stand-in for Launcher3's all-apps search bar controller (the launcher host is not rebuilt): runs
// the search algorithm on each change of the search field's text and hands the result on.
package com.android.launcher3.allapps.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.android.launcher3.ExtendedEditText;
import com.android.launcher3.util.ComponentKey;

import java.util.ArrayList;

public class SearchBarController implements TextWatcher {
    public interface Callbacks {
        void onSearchResult(String query, ArrayList<ComponentKey> apps);

        void clearSearchResult();
    }

    private DefaultAppSearchAlgorithm mSearchAlgorithm;
    private ExtendedEditText mInput;
    private Callbacks mCallbacks;
    private String mQuery;

    public void initialize(DefaultAppSearchAlgorithm searchAlgorithm, ExtendedEditText input, Callbacks callbacks) {
        mSearchAlgorithm = searchAlgorithm;
        mInput = input;
        mCallbacks = callbacks;
        mInput.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        mQuery = s.toString();
        if (mQuery.trim().isEmpty()) {
            mSearchAlgorithm.cancel(true);
            mCallbacks.clearSearchResult();
        } else {
            mSearchAlgorithm.cancel(false);
            mSearchAlgorithm.doSearch(mQuery, mCallbacks);
        }
    }

    public void refreshSearchResult() {
        if (TextUtils.isEmpty(mQuery)) return;
        mSearchAlgorithm.cancel(false);
        mSearchAlgorithm.doSearch(mQuery, mCallbacks);
    }

    /** Clears the query and its results; true also leaves the field and hides the keyboard. */
    public void reset(boolean hideKeyboard) {
        mQuery = null;
        mInput.setText("");
        mCallbacks.clearSearchResult();
        if (hideKeyboard) {
            mInput.clearFocus();
            hideKeyboard();
        }
    }

    public void hideKeyboard() {
        mInput.hideKeyboard();
    }

    public void focusSearchField() {
        mInput.showKeyboard();
    }

    public boolean isSearchFieldFocused() {
        return mInput.isFocused();
    }
}
