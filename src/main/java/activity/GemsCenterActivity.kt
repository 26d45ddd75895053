/*
 * Shows the gems screen and ties it to billing and rewarded ads. initViews reads the extras
 * written by start, fills the pack list with one item per coin pack id and wires the back and
 * watch-video buttons. initObserves then collects two flows: a pack click from the purchase view
 * model starts a billing purchase, and each purchase from the billing data source is matched back
 * to a pack index whose gem count goes to GemsRepository.
 */
package activity

import analytics.Analytics
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.gems.GemsPurchaseAdapter
import base.GemsBaseActivity
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.common.ad.AdManager
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.ProductIds
import com.xm.play.billing.Billing
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import repository.GemsRepository
import unnamed.GemsRewardDialogHelper
import viewmodel.GemsDialogVideoViewModel
import viewmodel.GemsPurchaseViewModel
import viewmodel.GemsWatchVideoViewModel

/**
 * The gems center: the balance, the three gems packs (bought through billing; the gems of a pack
 * are added once the store hands the purchase on) and a rewarded video that adds watch_ad_coins.
 * Opened from a gems entry, or flagged "not enough" when a spend found too few gems; then the
 * reward popup (GemsRewardDialogHelper) opens at once.
 */
class GemsCenterActivity : GemsBaseActivity<GemsCenterActivity.GemsCenterBinding>() {

    class GemsCenterBinding(
        private val root: View,
        val backButton: ImageView,
        val tvGems: TextView,
        val tvNotEnough: TextView,
        val packList: RecyclerView,
        val watchVideo: LinearLayout,
        val watchProgress: View,
        val watchText: TextView,
    ) : ViewBinding {
        override fun getRoot(): View = root
    }

    private val purchaseViewModel by viewModels<GemsPurchaseViewModel>()
    private val watchVideoViewModel by viewModels<GemsWatchVideoViewModel>()
    private val dialogVideoViewModel by viewModels<GemsDialogVideoViewModel>()
    /**
     * Filled from the "source" extra in initViews and empty when that extra is absent; it is the
     * source parameter of the coins_center_enter and coins_ad_click events.
     */
    private var source = ""

    override fun getSource(): String = "gems"

    override fun inflateBinding(): GemsCenterBinding {
        // Inflated without a parent, and every lookup is asserted non-null, so a layout lacking
        // any of these ids throws a NullPointerException here.
        val view = layoutInflater.inflate(R.layout.activity_gems_center, null, false)
        return GemsCenterBinding(
            view,
            view.findViewById<ImageView>(R.id.back_button)!!,
            view.findViewById<TextView>(R.id.tv_gems)!!,
            view.findViewById<TextView>(R.id.tv_gems_not_enough)!!,
            view.findViewById<RecyclerView>(R.id.rv_gems_packs)!!,
            view.findViewById<LinearLayout>(R.id.ll_watch_video)!!,
            view.findViewById<View>(R.id.pb_watch_video)!!,
            view.findViewById<TextView>(R.id.tv_watch_video)!!,
        )
    }

    override fun initViews(savedInstanceState: Bundle?) {
        source = intent.getStringExtra("source") ?: ""
        val notEnough = intent.getBooleanExtra("gemsNotEnough", false)
        binding.tvNotEnough.visibility = if (notEnough) View.VISIBLE else View.GONE
        if (notEnough) {
            // Too few gems: the reward popup offers gems for watching videos right away.
            GemsRewardDialogHelper.show(this, dialogVideoViewModel, 0)
        }
        binding.backButton.setOnClickListener { finish() }

        val adapter = GemsPurchaseAdapter(purchaseViewModel)
        binding.packList.layoutManager = LinearLayoutManager(this)
        binding.packList.adapter = adapter
        // One item per index of ProductIds.coinPackIds, so the list's length and order follow that
        // array, and index i is the index that the purchase collector resolves back to a gem
        // count.
        adapter.setList(ProductIds.coinPackIds.indices.map { purchaseViewModel.createItem(it) })

        watchVideoViewModel.activityRef = java.lang.ref.WeakReference(this)
        binding.watchVideo.setOnClickListener {
            Analytics.logEvent("coins_ad", "click", source)
            // Progress shows and the label hides before the ad call, and the listener is handed
            // both views.
            binding.watchProgress.visibility = View.VISIBLE
            binding.watchText.visibility = View.GONE
            AdManager.showBannerAd(
                this,
                watchVideoViewModel.WeakADMRewardADListener(this, binding.watchProgress, binding.watchText)
            )
        }
        Analytics.logEvent("coins_center", "enter", source)
    }

    override fun initObserves() {
        super.initObserves()
        // Each SKU emitted is logged as coins_buy_click with the SKU as its source parameter, then
        // handed to billing; launchIn ties collection to lifecycleScope, so it ends when the
        // activity is destroyed.
        purchaseViewModel.purchaseEvents.onEach { sku ->
            Analytics.logEvent("coins_buy", "click", sku)
            Billing.repository().purchaseSku(this, sku)
        }.launchIn(lifecycleScope)

        Billing.repository().billingDataSource.purchaseFlow.onEach { purchase ->
            val index = ProductIds.coinPackIds.indexOfFirst { purchase.products.contains(it) }
            if (index >= 0) {
                GemsRepository.getInstance().addGems(GemsPurchaseViewModel.getTaskCount(index))
                Analytics.logEvent("coins_buy", "success", ProductIds.coinPackIds[index])
            }
        }.launchIn(lifecycleScope)
    }

    companion object {
        /**
         * Writes the two extras that initViews reads; with notEnough true the screen shows the
         * not-enough text and opens the reward popup at once.
         */
        fun start(activity: Activity, source: String, notEnough: Boolean) {
            val intent = Intent(activity, GemsCenterActivity::class.java)
            intent.putExtra("source", source)
            intent.putExtra("gemsNotEnough", notEnough)
            activity.startActivity(intent)
        }
    }
}
