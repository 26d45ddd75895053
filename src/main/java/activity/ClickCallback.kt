package activity

import android.database.Cursor
import com.welrovan.themes.wallpapers.ai.icons.app.wallpaper.activity.WallpaperDetailActivity
import com.welrovan.themes.wallpapers.ai.icons.common.widget.AdViewLayout
import x1.l_2

/**
 * kind picks how target is used. 15: target is a WallpaperDetailActivity whose native ad was
 * clicked, so its ad reloads on the next resume. 7: target is the event-metadata map that each
 * cursor row (event id, name, value) is read into.
 */
class ClickCallback(private val target: Any, private val kind: Int) :
    AdViewLayout.OnAdClickListener, l_2.a_2<Cursor, Any?> {

    override fun onAdClick() {
        when (kind) {
            15 -> (target as WallpaperDetailActivity).needsAdLoad = true
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(cursor: Cursor): Any? {
        when (kind) {
            7 -> {
                val metadata = target as HashMap<Long, MutableSet<l_2.b_2>>
                while (cursor.moveToNext()) {
                    val eventId = cursor.getLong(0)
                    val set = metadata.getOrPut(eventId) { HashSet() }
                    set.add(l_2.b_2().apply {
                        a = cursor.getString(1)
                        b = cursor.getString(2)
                    })
                }
            }
        }
        return null
    }
}
