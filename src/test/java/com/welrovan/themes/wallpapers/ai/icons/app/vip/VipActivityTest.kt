/*
 * Robolectric tests of the VIP paywall against billing state that lives for the whole process.
 * freshProcess resets that state before each test. open builds VipActivity with a "source" extra
 * and records its controller so that unpaid can tear every screen down, and text reads a
 * TextView's text. The tests cover the plans' prices when the store offers no product, a monthly
 * purchase completed through StandInStore that makes the user premium and adds 300 gems, and
 * leaving the first-run paywall for MainActivity. The subscribed and lifeMemberPremium flags are
 * reset so that test order does not matter.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.vip

import com.welrovan.themes.wallpapers.ai.icons.common.ad.idleUntil
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.android.billingclient.api.StandInStore
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.app.MainActivity
import com.welrovan.themes.wallpapers.ai.icons.app.theme.activity.ThemePreviewActivity
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.ProductIds
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.isPremium
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.lifeMemberPremium
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.subscribed
import com.welrovan.themes.wallpapers.ai.icons.common.utils.Store
import com.xm.play.billing.Billing
import com.xm.play.billing.BillingDataSource
import com.xm.play.billing.SkuBuyProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import repository.GemsRepository
import server.TestBackend

@RunWith(RobolectricTestRunner::class)
class VipActivityTest {

    /**
     * Every controller built by these tests, so that unpaid can pause, stop and destroy each
     * activity afterwards.
     */
    private val opened = mutableListOf<ActivityController<VipActivity>>()

    private fun open(source: String): VipActivity = Robolectric.buildActivity(
        VipActivity::class.java, Intent().putExtra("source", source)
    ).also { opened += it }.setup().get()

    private fun text(activity: VipActivity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    /**
     * Billing and its subscription observers live once per process, and a process starts billing
     * once; earlier tests in this JVM started it again: back to how a new process finds them.
     */
    @Before
    fun freshProcess() {
        // Reads the private top-level scope by reflection. Only its child jobs are cancelled, so
        // observers launched by earlier tests stop while the scope itself stays active for new
        // ones.
        val scope = Class.forName("com.welrovan.themes.wallpapers.ai.icons.common.subscribe.SubscribesKt")
            .getDeclaredField("scope").apply { isAccessible = true }.get(null) as CoroutineScope
        scope.coroutineContext.job.children.forEach { it.cancel() }
        val source = Billing.repository().billingDataSource
        (ProductIds.subscriptionIds + ProductIds.coinPackIds + ProductIds.lifetimeIds).forEach {
            source.skuDetailsFlows[it]?.value = null
            source.getSkuStateFlow(it).value = BillingDataSource.SkuState.UNPURCHASED
        }
        // Purchases, subscription state and the buy process go back to their initial values.
        source.purchases.clear()
        source.subscriptionStateFlow.value = 0
        source.skuBuyProcessFlow.value = SkuBuyProcess.SKU_BUY_INITIAL
        subscribed = false
        lifeMemberPremium = false
    }

    @After
    fun unpaid() {
        opened.forEach { it.pause().stop().destroy() }
        StandInStore.reset()
        subscribed = false
    }

    @Test
    fun withoutStorePricesThePlansShowTheFallbackPricesAndBuyingFails() {
        val vip = open("home")
        // With no store product added, the three plans show US$2.99, US$9.99 and US$19.99.
        assertTrue(text(vip, R.id.tv_vip_month).contains("US$2.99"))
        assertTrue(text(vip, R.id.tv_vip_yearly).contains("US$9.99"))
        assertTrue(text(vip, R.id.tv_vip_lifetime).contains("US$19.99"))

        vip.findViewById<View>(R.id.month_card)!!.performClick()
        vip.findViewById<View>(R.id.continue_button)!!.performClick()

        // Without product details the purchase ends as SKU_BUY_FAIL, the user stays free and the
        // paywall stays open.
        assertEquals(SkuBuyProcess.SKU_BUY_FAIL, Billing.repository().billingDataSource.skuBuyProcessFlow.value)
        assertFalse(isPremium())
        assertFalse(vip.isFinishing)
    }

    @Test
    fun aSubscriptionBoughtInTheStoreMakesTheUserPremiumAndGrants300Gems() {
        // Offers monthly_2.99 as a subscription at US$3.49. This differs from the US$2.99 shown
        // without the store, so the wait below can tell when store prices have reached the screen.
        StandInStore.addProduct("monthly_2.99", "subs", "US$3.49")
        val vip = open("home")
        // the application's start-up tasks (billing among them) run one per idle pass of the main thread
        repeat(4) {
            Handler(Looper.getMainLooper()).post {}
            shadowOf(Looper.getMainLooper()).idle()
        }
        idleUntil { text(vip, R.id.tv_vip_month).contains("US$3.49") }
        // The balance is captured only once prices are shown, so any later difference comes from
        // the purchase's grant alone.
        val before = GemsRepository.getInstance().getGemsBalance().value!!

        vip.findViewById<View>(R.id.month_card)!!.performClick()
        vip.findViewById<View>(R.id.continue_button)!!.performClick()
        // Tapping continue does not make the user premium by itself; only the purchase below does.
        assertFalse(isPremium())
        // the user pays in the store (the stand-in's test call)
        StandInStore.purchase("monthly_2.99", "subs")
        // The screen closing and the balance changing both happen asynchronously, so the test
        // waits for both.
        idleUntil { vip.isFinishing && GemsRepository.getInstance().getGemsBalance().value != before }

        assertTrue(isPremium())
        assertTrue(vip.isFinishing)
        assertEquals(before + 300, GemsRepository.getInstance().getGemsBalance().value)
        // the monthly plan is recorded for the weekly grants
        assertEquals(0, Store.getInt("vip_sku_index", -1))
    }

    @Test
    fun leavingTheFirstRunPaywallOpensTheMainScreenWithTheThemeChosenOnTheHomePage() {
        // The returned URL is unused; the call only has to come before MainActivity loads its home
        // page.
        TestBackend.url()
        // As the splash opens it for a recommended theme on the home page.
        val vip = Robolectric.buildActivity(VipActivity::class.java, Intent().putExtra("source", "splash")
            .putExtra("main_source", "icon").putExtra("theme_key", "theme_ocean")).also { opened += it }.setup().get()
        // Leaving a paywall opened from the splash goes on to MainActivity rather than only
        // closing, and passes main_source on as "source".
        vip.onBackPressed()

        val next = shadowOf(vip).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("icon", next.getStringExtra("source"))
        assertTrue(vip.isFinishing)
        // MainActivity is built from the started intent, so it receives the extras that the
        // paywall forwarded.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        var preview: Intent? = null
        // Drains started activities until one is ThemePreviewActivity. preview keeps that first
        // match, because later polls may return other intents or null.
        idleUntil {
            preview = preview ?: shadowOf(main).nextStartedActivity?.takeIf { it.component?.className == ThemePreviewActivity::class.java.name }
            preview != null
        }
    }
}
