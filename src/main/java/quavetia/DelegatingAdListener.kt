/*
 * Maps each ad event for a unit one-to-one onto a WidgetActionListener method, passing the unit id
 * unchanged; SlotAdLoader's widget listener turns those calls back into slot-level events. With a
 * null listener every event is dropped.
 */
package quavetia

import app.ads.event.AdListenerAdapter
import app.listeners.WidgetActionListener

class DelegatingAdListener (
    private val listener: WidgetActionListener?
) : AdListenerAdapter() {

    override fun onAdClicked(slotUnitId: String) {
        if (null != listener) {
            listener.onRemoveWidget(slotUnitId)
        }
    }

    override fun onAdClosed(slotUnitId: String) {
        if (null != listener) {
            listener.onAddWidget(slotUnitId)
        }
    }

    /**
     * A failure becomes onResizeWidget, which in SlotAdLoader starts the fallback to the next
     * request level.
     */
    override fun onAdFailedToLoad(slotUnitId: String) {
        if (null != listener) {
            listener.onResizeWidget(slotUnitId)
        }
    }

    override fun onAdLoaded(slotUnitId: String) {
        if (null != listener) {
            listener.onOpenWidget(slotUnitId)
        }
    }

    override fun onShown(slotUnitId: String) {
        if (null != listener) {
            listener.onRefreshWidget(slotUnitId)
        }
    }
}
