package com.android.launcher3

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import com.welrovan.themes.wallpapers.ai.icons.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Hotseat D-pad focus: arrows move between hotseat icons and up to the page above. */
@RunWith(RobolectricTestRunner::class)
class HotseatFocusTest {

    @Test
    fun arrowKeysMoveFocusAlongTheHotseatAndUpToTheWorkspace() {
        val launcher = Robolectric.buildActivity(Launcher::class.java).get()
        launcher.mDeviceProfile = DeviceProfile(launcher, InvariantDeviceProfile(launcher))
        val root = FrameLayout(launcher)
        val workspace = Workspace(launcher, null).apply { id = R.id.workspace }
        root.addView(workspace)
        val page = workspace.addPage(CellLayout(launcher, 4, 5))
        fun icon() = View(launcher).apply { isFocusable = true; isFocusableInTouchMode = true }
        val above = icon()
        page.addViewToCellLayout(above, CellLayout.LayoutParams(0, 4, 1, 1))
        val hotseat = CellLayout(launcher, 4, 1)
        root.addView(hotseat)
        val first = icon()
        val second = icon()
        hotseat.addViewToCellLayout(first, CellLayout.LayoutParams(0, 0, 1, 1))
        hotseat.addViewToCellLayout(second, CellLayout.LayoutParams(1, 0, 1, 1))
        listOf(first, second).forEach { it.setOnKeyListener(HotseatIconKeyEventListener()) }
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(root)

        first.requestFocus()
        first.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
        assertTrue(second.isFocused)

        first.requestFocus()
        first.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP))
        assertTrue(above.isFocused)
    }
}
