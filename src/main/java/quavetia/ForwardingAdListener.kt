/*
 * Per-unit listener that SlotAdLoader hands to each ad adapter. Load results, success or failure,
 * go to the AdLoadTimer through markAdLoaded instead of the widget listener. Click, close and
 * shown events are passed on only after the timer's timeLimitReached is true.
 */
package quavetia

import ad.timer.AdLoadTimer
import app.ads.event.AdListenerAdapter
import app.listeners.WidgetActionListener

class ForwardingAdListener(
        private val loader: AdLoadTimer,
        private val listener: WidgetActionListener?
) : AdListenerAdapter() {
    override fun onAdClicked(slotUnitId: String) {
        if (loader.timeLimitReached) {
            if (null != listener) {
                listener.onRemoveWidget(slotUnitId)
            }
        }
    }

    override fun onAdClosed(slotUnitId: String) {
        if (loader.timeLimitReached) {
            if (null != listener) {
                listener.onAddWidget(slotUnitId)
            }
        }
    }

    /**
     * Failure calls markAdLoaded just like success, so the timer learns that this unit has
     * finished either way.
     */
    override fun onAdFailedToLoad(slotUnitId: String) {
        loader.markAdLoaded(slotUnitId)
    }

    override fun onAdLoaded(slotUnitId: String) {
        loader.markAdLoaded(slotUnitId)
    }

    override fun onShown(slotUnitId: String) {
        if (loader.timeLimitReached) {
            if (null != listener) {
                listener.onRefreshWidget(slotUnitId)
            }
        }
    }
}
