/*
 * Runs the premium purchase screen, which offers three plans: month, year and lifetime. Each plan
 * card first shows fixed US dollar text, and that text is replaced when the billing repository
 * streams a price. Tapping a card stores its index in selectedPlan and restyles all three cards,
 * and Continue buys the product picked from that index. Two shared flows report purchase results;
 * on true, each logs a success event, leaves through onBackPressed and passes selectedPlan to
 * VipHelper.presentCoin. source is lateinit and is set only in initViews, so logging in the flows
 * and clicks needs initViews to have run first.
 */
package com.welrovan.themes.wallpapers.ai.icons.app.vip

import analytics.Analytics
import analytics.PurchaseHelper
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.ScrollingMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import base.BaseActivity
import com.welrovan.themes.wallpapers.ai.icons.R
import com.welrovan.themes.wallpapers.ai.icons.app.MainActivity
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.ProductIds
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.lifeMemberFlow
import com.welrovan.themes.wallpapers.ai.icons.common.subscribe.subscriptionFlow
import com.lihang.ShadowLayout
import com.xm.play.billing.Billing
import databinding.VipBinding
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Handles clicks for all five clickable views itself; onClick dispatches on the view id.
 */
class VipActivity : BaseActivity<VipBinding>(), View.OnClickListener {

    /**
     * Also serves as the index into ProductIds.subscriptionIds, so 0 and 1 select those entries;
     * any value outside that list's indices, such as the default -1, means lifetime for both
     * purchase and logging.
     */
    private var selectedPlan = -1//0 月  1 年  -1 永久
    /**
     * Screen origin taken from the launching intent; it tags every analytics event and decides in
     * onBackPressed whether MainActivity is started.
     */
    private lateinit var source: String
    override fun isImmersive(): Boolean = true

    // Binds the layout's views by id; fails with the name of the first missing view.
    override fun inflateBinding(): VipBinding {
        // Inflated with no parent; the root is later cast to RelativeLayout, so the layout's root
        // must be that type.
        val view = layoutInflater.inflate(2131623978, null, false)
        // Holds the id of the lookup in progress, so after an early exit it names the view that
        // was not found.
        var id = 0
        // Each lookup that yields null leaves this block through return@run; only when all lookups
        // succeed does the return below exit the function.
        run {
            id = 2131427570
            val continueButton = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = 2131427960
            val backButton = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = 2131427976
            // Views looked up here but not kept must still exist in the layout, or binding fails.
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = 2131427984
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = 2131427987
            val lifetimeCheck = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = 2131427988
            val monthCheck = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = 2131427989
            val yearlyCheck = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
            id = 2131428048
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = 2131428049
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = 2131428057
            val lifetimeCard = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = 2131428058
            val monthCard = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = 2131428059
            val yearlyCard = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = 2131428504
            ViewBindings.findChildViewById<ShadowLayout>(view, id) ?: return@run
            id = 2131428505
            ViewBindings.findChildViewById<ShadowLayout>(view, id) ?: return@run
            id = 2131428506
            ViewBindings.findChildViewById<ShadowLayout>(view, id) ?: return@run
            id = 2131428633
            val bgView = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = 2131428663
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = 2131428711
            val tvVipDescription = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = 2131428718
            val tvVipLifetime = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = 2131428719
            val tvVipMonth = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = 2131428720
            val tvVipYearly = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            return VipBinding(
                view as RelativeLayout, continueButton, backButton, lifetimeCheck, monthCheck,
                yearlyCheck, lifetimeCard, monthCard, yearlyCard, bgView, tvVipDescription,
                tvVipLifetime, tvVipMonth, tvVipYearly
            )
        }
        // Reached only after a lookup failed, with id still set to that view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initObserves() {
        binding.monthCard.setOnClickListener(this)
        binding.yearlyCard.setOnClickListener(this)
        binding.lifetimeCard.setOnClickListener(this)
        binding.continueButton.setOnClickListener(this)
        binding.backButton.setOnClickListener(this)

        // Shared subscription result stream, collected for as long as lifecycleScope is active;
        // only true values act.
        subscriptionFlow.asSharedFlow().onEach {
            if (it) {
                // Any failure in the billing lookups is swallowed, so the success event, leaving
                // the screen and presentCoin still run.
                runCatching {
                    val skuList = ProductIds.subscriptionIds
                    // With lifetime selected (-1) the index is out of range and the whole
                    // reporting block is skipped.
                    if (selectedPlan in skuList.indices) {
                        val skuId = Billing.repository().getSkuDetails(skuList[selectedPlan])
                        if (skuId != null) {
                            // 获取对应的订阅信息
                            val purchase =
                                Billing.repository().findPurchase(skuList[selectedPlan])
                            if (purchase != null) {
                                // Reports only when the repository holds a purchase for the
                                // selected product id.
                                PurchaseHelper.reportPurchase(skuId, purchase)
                            }
                            val offerDetails = skuId.subscriptionOfferDetails
                            if (offerDetails != null) {
                                val pricingPhase = offerDetails[0]?.pricingPhases?.pricingPhaseList?.get(0)
                                if (pricingPhase != null) {
                                    val currencyCode: String = pricingPhase.priceCurrencyCode
                                }
                            }
                        }
                    }
                }
                // The event type is read from selectedPlan at the moment the result arrives, e.g.
                // 1 logs "year".
                Analytics.logEvent("premium", "success", source, Bundle().apply {
                    putString("type", when(selectedPlan){
                        0 -> "month"
                        1 -> "year"
                        else -> "lifetime"
                    })
                })
                onBackPressed()
                VipHelper.presentCoin(selectedPlan)
            }
        }.launchIn(lifecycleScope)

        // Lifetime results always log type "lifetime" whatever card is selected, yet presentCoin
        // still receives selectedPlan.
        lifeMemberFlow.asSharedFlow().onEach {
            if (it) {
                Analytics.logEvent("premium", "success", source, Bundle().apply {
                    putString("type","lifetime")
                })
                onBackPressed()
                VipHelper.presentCoin(selectedPlan)
            }
        }.launchIn(lifecycleScope)
    }


    override fun initViews(savedInstanceState: Bundle?) {
        // A missing "source" extra falls back to "home".
        intent.getStringExtra("source").let {
            source = it ?: "home"
        }
        // Lets the description text scroll inside its own TextView.
        binding.tvVipDescription.movementMethod = ScrollingMovementMethod()
        // Fixed prices are shown at once, so the cards have text before any billing price arrives.
        setPriceText(binding.tvVipMonth, getString(R.string.vip_monthly), "—US$2.99/${getString(2132017874)}")
        setPriceText(binding.tvVipYearly, getString(R.string.vip_yearly), "—US$9.99/${getString(2132017878)}")
        setPriceText(binding.tvVipLifetime, getString(R.string.vip_lifetime), "—US$19.99 ${getString(2132017871)}")

        lifecycleScope.launch{
            // Index 0 of subscriptionIds is the monthly product, queried as a "subs" product.
            Billing.repository().getSkuPrice(ProductIds.subscriptionIds[0],"subs")
                .catch {
                    emit("—US$2.99/${getString(2132017874)}")
                }.collect {
                    setPriceText(binding.tvVipMonth,getString(R.string.vip_monthly),"—$it/${getString(2132017874)}")
                }
        }

        lifecycleScope.launch{
            // Index 1 is the yearly product, matching selectedPlan 1.
            Billing.repository().getSkuPrice(ProductIds.subscriptionIds[1],"subs")
                .catch {
                    emit("—US$9.99/${getString(2132017878)}")
                }.collect {
                    setPriceText(binding.tvVipYearly,getString(R.string.vip_yearly),"—$it/${getString(2132017878)}")
                }
        }

        lifecycleScope.launch{
            // The lifetime price is queried as an "inapp" product from the first lifetime id.
            Billing.repository().getSkuPrice(ProductIds.lifetimeIds.first(),"inapp")
                .catch {
                    emit("—US$19.99 ${getString(2132017871)}")
                }.collect {
                    setPriceText(binding.tvVipLifetime,getString(R.string.vip_lifetime),"—$it ${getString(2132017871)}")
                }
        }

        // Logged once per initViews call, after source is set.
        Analytics.logEvent("premium", "enter", source)
    }

    /**
     * Despite the parameter name, price receives the plan label and unit receives the price text;
     * the label is sized 16dp and the rest 12dp.
     */
    fun setPriceText(textView: TextView, price: String, unit: String) {
        val builder = SpannableStringBuilder()
        builder.append(price)
        // With a 7-character label, the 16dp span covers 0..7.
        builder.setSpan(AbsoluteSizeSpan(16, true), 0, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // Records where the label ends, so the 12dp span starts exactly after it; for a
        // 7-character label it runs from 7 to the end.
        val point = builder.length
        builder.append(unit)
        builder.setSpan(AbsoluteSizeSpan(12, true), point, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        textView.text = builder
    }


    /**
     * Also called from the back button and from both result flows, so every exit path takes the
     * splash check.
     */
    override fun onBackPressed() {
        // When the screen was opened from the splash, MainActivity is started before finishing, so
        // the user lands on the main screen.
        if (source == "splash") {
            Intent(this@VipActivity, MainActivity::class.java).apply {
                // The forwarded source comes from "main_source", defaulting to "splash".
                val mainSource = this@VipActivity.intent.getStringExtra("main_source") ?: "splash"
                putExtra("theme_key", this@VipActivity.intent.getStringExtra("theme_key"))
                putExtra("source", mainSource)
                // CLEAR_TOP brings an existing MainActivity forward and removes the activities
                // above it.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(this)
                // Passing 0 and 0 turns off the transition animation.
                overridePendingTransition(0, 0)
            }
        }
        // Any exception thrown by finish is ignored.
        runCatching {
            finish()
        }
    }

    override fun onClick(v: View?) {
        // A null view or an unknown id falls to the empty else branch.
        when (v?.id) {
            R.id.back_button -> {
                onBackPressed()
            }
            R.id.continue_button -> {
                Analytics.logEvent("premium", "continue", source, Bundle().apply {
                    putString("type", when(selectedPlan){
                        0 -> "month"
                        1 -> "year"
                        else -> "lifetime"
                    })
                })
                // getOrNull maps selectedPlan to a product, e.g. 1 gives subscriptionIds[1], while
                // -1 gives null and so lifetimeIds.first().
                Billing.repository().purchaseSku(
                    this, ProductIds.subscriptionIds.getOrNull(selectedPlan)
                        ?: ProductIds.lifetimeIds.first()
                )
            }
            // Each card branch resets all three cards, not just the changed pair. The tapped card
            // gets one background, check image and text color, and the other two get the alternate
            // set, so the look never depends on the previous selection.
            R.id.month_card -> {
                selectedPlan = 0
                binding.lifetimeCard.setBackgroundResource(2131231674)
                binding.yearlyCard.setBackgroundResource(2131231674)
                binding.monthCard.setBackgroundResource(2131231673)
                binding.monthCheck.setImageResource(2131231416)
                binding.tvVipMonth.setTextColor(getColor(2131100676))
                binding.yearlyCheck.setImageResource(2131231417)
                binding.tvVipYearly.setTextColor(getColor(2131100677))
                binding.lifetimeCheck.setImageResource(2131231417)
                binding.tvVipLifetime.setTextColor(getColor(2131100677))
            }
            R.id.yearly_card -> {
                selectedPlan = 1
                binding.lifetimeCard.setBackgroundResource(2131231674)
                binding.yearlyCard.setBackgroundResource(2131231673)
                binding.monthCard.setBackgroundResource(2131231674)
                binding.yearlyCheck.setImageResource(2131231416)
                binding.tvVipYearly.setTextColor(getColor(2131100676))
                binding.monthCheck.setImageResource(2131231417)
                binding.tvVipMonth.setTextColor(getColor(2131100677))
                binding.lifetimeCheck.setImageResource(2131231417)
                binding.tvVipLifetime.setTextColor(getColor(2131100677))
            }
            R.id.lifetime_card -> {
                // Sets -1 rather than an index, which onClick and the subscription flow read as
                // lifetime.
                selectedPlan = -1
                binding.lifetimeCard.setBackgroundResource(2131231673)
                binding.yearlyCard.setBackgroundResource(2131231674)
                binding.monthCard.setBackgroundResource(2131231674)
                binding.lifetimeCheck.setImageResource(2131231416)
                binding.tvVipLifetime.setTextColor(getColor(2131100676))
                binding.monthCheck.setImageResource(2131231417)
                binding.tvVipMonth.setTextColor(getColor(2131100677))
                binding.yearlyCheck.setImageResource(2131231417)
                binding.tvVipYearly.setTextColor(getColor(2131100677))
            }
            else -> {}
        }
    }



}
