/*
 * Builds and binds gem-pack list items and turns taps into purchase events. createItem makes a
 * slot whose extra is the pack type and whose weight is that pack's gem count from remote config.
 * bindItem shows the count and a fixed fallback price, then replaces the price with the first
 * value the billing query yields. Taps emit the pack's product id on purchaseEvents.
 */
package viewmodel

import app.gems.GemsPurchaseAdapter
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welrovan.themes.wallpapers.ai.icons.common.config.RemoteConfigRepository
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.ProductIds
import com.xm.play.billing.Billing
import app.ui.binding.AbstractTextBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import app.state.BaseSlot
import kotlin.coroutines.resume

class GemsPurchaseViewModel : ViewModel() {

    /**
     * Created with no replay, so an id emitted while nothing collects is dropped.
     */
    private val _purchaseEvents = MutableSharedFlow<String>()
    val purchaseEvents: SharedFlow<String> = _purchaseEvents.asSharedFlow()

    fun bindItem(binding: AbstractTextBinding, data: BaseSlot.ExtendedSlot, adapter: GemsPurchaseAdapter) {
        binding.appCompatText.text = data.weight.toString()
        val priceTextDefault: String
        // Only extra 1 and 2 have their own image and price; every other value, 0 included, takes
        // the else branch.
        when(data.extra){
            1 ->{ binding.image.setImageResource(2131231327);priceTextDefault="US$0.99"}
            2 ->{ binding.image.setImageResource(2131231325);priceTextDefault="US$1.69"}
            else -> {binding.image.setImageResource(2131231326); priceTextDefault="US$0.49"}
        }
        binding.textFirst.text = priceTextDefault

        viewModelScope.launch(Dispatchers.Main) {
            // Resume with the first price emitted; the default price is used if the query fails
            val price = suspendCancellableCoroutine { continuation ->
                var isResumed = false
                // Collection runs in its own coroutine; the isResumed flag keeps later price
                // emissions from resuming the continuation a second time.
                viewModelScope.launch {
                    Billing.repository()
                        .getSkuPrice(ProductIds.coinPackIds[data.extra], "inapp")
                        .catch { emit(priceTextDefault) }
                        .collect { priceText ->
                            if (continuation.isActive && !isResumed) {
                                continuation.resume(priceText)
                                isResumed = true
                            }
                        }
                }
            }
            binding.textFirst.text = price
        }

        binding.frame.setOnClickListener { viewModelScope.launch { _purchaseEvents.emit(ProductIds.coinPackIds[data.extra]) } }
    }

    fun createItem(type: Int) = BaseSlot.ExtendedSlot().apply {
        extra = type
        // Weight comes from getTaskCount; for example, type 1 with no remote override gives 500.
        weight = getTaskCount(type)
    }

    companion object{
        fun getTaskCount(taskId: Int): Int {
            return when (taskId) {
                // toInt throws if the remote string is not a whole number.
                1 -> RemoteConfigRepository.getString("task_buy_two", "500").toInt()
                2 -> RemoteConfigRepository.getString("task_buy_three", "1000").toInt()
                else -> RemoteConfigRepository.getString("task_buy_first", "200").toInt()
            }
        }
    }
}
