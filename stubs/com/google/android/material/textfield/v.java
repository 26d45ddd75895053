package com.google.android.material.textfield;

/** Stand-in for a Material Components internal (an end-icon delegate of TextInputLayout), kept under the obfuscated name the merged dispatcher calls; only the called members. */
import android.widget.EditText;

public abstract class v {
    public EditText f;

    public abstract void q();
}
