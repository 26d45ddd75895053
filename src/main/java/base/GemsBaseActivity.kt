/*
 * Base for activities that show the gem balance and react to gem shortages reported by
 * GemsRepository. onCreate wires the optional gems entry and balance views and then observes the
 * shortage signal. Subclasses supply getSource and react through onGemsEnough and
 * onSubscribeStateChanged. A source of "gems" turns off both the entry link and the shortage
 * redirect.
 */
package base

import activity.GemsCenterActivity
import analytics.Analytics
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.app.LauncherApplication
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.premiumStateFlow
import core.BaseActivity
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import repository.GemsRepository

abstract class GemsBaseActivity<Bind : ViewBinding> : BaseActivity<Bind>() {

    /**
     * Balance LiveData taken from the repository singleton when the activity is constructed.
     */
    var gemsBalance: LiveData<Int> = GemsRepository.getInstance().getGemsBalance()

    abstract fun getSource(): String

    /**
     * Final so every subclass gets this wiring; findViewById returns null for layouts without
     * gems_layout or tv_gems, so those steps are skipped.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val source = getSource()
        // The gems center itself does not link to the gems center
        if (source != "gems") {
            val gemsLayout = getBinding().root.findViewById<View>(R.id.gems_layout)
            gemsLayout?.let { v ->
                v.setOnClickListener {
                    Analytics.logEvent("coin_entry", "click", source)
                    val intent = Intent(this, GemsCenterActivity::class.java)
                    intent.putExtra("source", source)
                    intent.putExtra("gemsNotEnough", false)
                    startActivity(intent)
                }
            }
        }

        val gemsTv = getBinding().root.findViewById<TextView>(R.id.tv_gems)
        gemsTv?.let { tv ->
            tv.text = gemsBalance.value.toString()
            gemsBalance.observe(this) {
                // Animate from the shown balance to the new one
                try {
                    // For example, a shown "120" and a new value of 80 animate the text counting
                    // down from 120 to 80.
                    val anim = ValueAnimator.ofInt(tv.text.toString().toInt(), it)
                    anim.addUpdateListener { va -> tv.text = va.animatedValue.toString() }
                    anim.start()
                } catch (ignore: Exception) {
                    tv.text = it.toString()
                }
            }
        }

        if ("gems" != getSource()) {
            GemsRepository.getInstance().getGemsNotEnough().observe(this) {
                it ?: return@observe
                // True means too few gems, so the gems center opens with the shortage flag set;
                // false lets the subclass go on.
                if (it) {
                    try {
                        Toast.makeText(LauncherApplication.getInstance(), R.string.gems_operate_success, Toast.LENGTH_SHORT).show()
                    } catch (ignore: Exception) {
                    }
                    GemsCenterActivity.start(this, getSource(), true)
                } else {
                    onGemsEnough()
                }
            }
        }
    }

    override fun initObserves() {
        // Runs in lifecycleScope, so collection stops when the activity is destroyed.
        premiumStateFlow.onEach {
            onSubscribeStateChanged(it)
        }.launchIn(this.lifecycleScope)
    }

    open fun onSubscribeStateChanged(isSubscribe: Boolean) {
    }

    open fun onGemsEnough() {

    }
}
