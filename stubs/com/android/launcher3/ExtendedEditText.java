// Stand-in for Launcher3's ExtendedEditText (the launcher host is not rebuilt): an EditText that
// can show and hide the keyboard.
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class ExtendedEditText extends EditText {
    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return requestFocus() && imm != null && imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }
}
