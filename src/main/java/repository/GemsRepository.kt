package repository

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store

/**
 * The gems balance, kept in the store under "key_gems". getGemsBalance() follows every change;
 * getGemsNotEnough() tells the screen that asked to spend whether the balance covered it (true:
 * not enough, false: spent) and goes back to null right after, so a screen opened later does not
 * react to an old spend.
 */
class GemsRepository private constructor() {

    private val balance = MutableLiveData<Int>()
    private val notEnough = MutableLiveData<Boolean?>(null)
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun initialize() {
        synchronized(this) {
            setBalance(Store.getInt(KEY_GEMS, 0))
        }
    }

    fun getGemsBalance(): LiveData<Int> = balance

    fun getGemsNotEnough(): LiveData<Boolean?> = notEnough

    fun addGems(count: Int) {
        synchronized(this) {
            setBalance(current() + count)
        }
    }

    fun add(count: Int) = addGems(count)

    /**
     * Takes count gems when the balance covers it; otherwise the balance stays and the signal
     * says not enough. Returns whether the gems were spent.
     */
    fun spendGems(count: Int): Boolean {
        val spent = synchronized(this) {
            val now = current()
            if (now >= count) {
                setBalance(now - count)
                true
            } else {
                false
            }
        }
        onMain {
            notEnough.value = !spent
            notEnough.value = null
        }
        return spent
    }

    fun spend(count: Int) = spendGems(count)

    private fun current(): Int = Store.getInt(KEY_GEMS, 0)

    private fun setBalance(value: Int) {
        Store.putInt(KEY_GEMS, value)
        onMain { balance.value = value }
    }

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }

    companion object {
        private const val KEY_GEMS = "key_gems"

        val repository: GemsRepository by lazy { GemsRepository() }

        @get:JvmName("instanceValue")
        val instance: GemsRepository get() = repository

        fun instance(): GemsRepository = repository

        @JvmStatic
        fun getInstance(): GemsRepository = repository
    }
}
