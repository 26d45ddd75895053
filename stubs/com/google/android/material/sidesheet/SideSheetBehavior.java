package com.google.android.material.sidesheet;

import android.view.View;
import java.lang.ref.WeakReference;

/** Stand-in for Material's side sheet behaviour (the served Material 1.2.1 has none), with the members and obfuscated names the merged app/icons/detail/DetailClickHandler calls; no behaviour: the app never reaches that library branch. */
public class SideSheetBehavior<V extends View> {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    public WeakReference<V> o;

    public void b(int state) {
        throw new UnsupportedOperationException();
    }
}
