/*
 * Keeps shared, mutable references to a WidgetReceiver and an EpReceiver, both null until set.
 */
package app.alarm

import com.welrovan.themes.wallpapers.ai.icons.receiver.EpReceiver
import com.welrovan.themes.wallpapers.ai.icons.receiver.WidgetReceiver

object ReceiverRegistry {
    var widgetReceiver: WidgetReceiver?=null
    var epReceiver: EpReceiver?=null
}
