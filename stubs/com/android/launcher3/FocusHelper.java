// Stand-in for Launcher3's FocusHelper (the launcher host is not rebuilt): only the members the
// hotseat key listener calls.
package com.android.launcher3;

import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;

public class FocusHelper {
    public static ShortcutAndWidgetContainer getCellLayoutChildrenForIndex(Workspace workspace, int index) {
        return ((CellLayout) workspace.getChildAt(index)).getShortcutsAndWidgets();
    }

    public static void playSoundEffect(int keyCode, View v) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT: v.playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT); break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: v.playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT); break;
            case KeyEvent.KEYCODE_DPAD_UP: v.playSoundEffect(SoundEffectConstants.NAVIGATION_UP); break;
            // Every other key plays the down sound in this stub, while Launcher3 plays nothing for
            // keys it does not map.
            default: v.playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN); break;
        }
    }

    private FocusHelper() {
    }
}
