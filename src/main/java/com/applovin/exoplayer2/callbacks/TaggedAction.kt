/*
 * Routes callbacks from several unrelated interfaces through one class that holds two untyped
 * values and an integer kind. Each interface method casts first and second to the types it
 * expects, so a caller must build the instance with values that match the method it will trigger,
 * or a ClassCastException follows. Revenue callbacks build a Bundle of ad fields and log an
 * "ad_revenue" event through a manager picked by kind. apply gathers a batch of events from a
 * SQLiteDatabase across priorities, queries their rows in event_metadata, and swaps in rebuilt
 * events that carry that metadata.
 */
package com.applovin.exoplayer2.callbacks

import activity.ClickCallback
import android.app.Activity
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import app.ads.applovin.ApplovinNativeAdManager
import app.ads.open.OpenAdManager
import com.android.billingclient.api.Purchase
import com.applovin.exoplayer2.callbacks.a_2
import com.applovin.exoplayer2.callbacks.b_2
import com.applovin.exoplayer2.ak
import com.applovin.exoplayer2.l.p_2
import com.applovin.impl.mediation.debugger.ui.actions.d_2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxDebuggerAdUnitWaterfallsListActivity
import com.google.android.datatransport.Priority
import com.xm.play.billing.BillingDataSource
import java.util.ArrayList
import java.util.HashMap

class TaggedAction(
    val first: Any?,
    val second: Any?,
    val kind: Int,
) :
    p_2.a_2<Any?>, com.applovin.impl.sdk.utils.b_2.a_2, x1.l_2.a_2<Any?, Any?>, MaxAdRevenueListener {
    /**
     * Both branches build the same Bundle with currency fixed as "USD"; only the receiver differs,
     * OpenAdManager for kind 4 and ApplovinNativeAdManager for every other kind.
     */
    override fun onAdRevenuePaid(ad: MaxAd) {
        when (kind) {
            // Kind 4 logs through the app-open manager's listener, which must be set or the !! throws.
            4 -> {
                val id = first as String
                val managerLayout = second as OpenAdManager
                val params = Bundle()
                params.putString("AD_PLATFORM", "AppLovin")
                params.putString("CURRENCY_CODE", "USD")
                params.putDouble("REVENUE", ad.getRevenue())
                params.putString("UNIT_ID", id)
                params.putString("NETWORK_NAME", ad.getNetworkName())
                params.putString("AD_TYPE", ad.getFormat().getLabel())
                managerLayout.listener!!.logEvent(
                    id,
                    "ad_revenue",
                    params
                )
            }

            else -> {
                // Any kind other than 4 lands here, so first must be a String and second an
                // ApplovinNativeAdManager.
                val id = first as String
                val manager = second as ApplovinNativeAdManager
                val params = Bundle()
                params.putString("AD_PLATFORM", "AppLovin")
                params.putString("CURRENCY_CODE", "USD")
                params.putDouble("REVENUE", ad.getRevenue())
                params.putString("UNIT_ID", id)
                params.putString("NETWORK_NAME", ad.getNetworkName())
                params.putString("AD_TYPE", ad.getFormat().getLabel())
                manager.listener!!.logEvent(
                    id,
                    "ad_revenue",
                    params
                )
            }
        }

    }

    /**
     * The first store.l call gets the whole limit store.d.c() for the priority returned by
     * adUnit.d(); each later call for another priority gets only the space still left in the list.
     */
    override fun apply(t: Any?): Any? {
        val store = first as x1.l_2
        val adUnit = second as r1.k_2
        val db = t as SQLiteDatabase

        val list: List<x1.i_2> = store.l(db, adUnit, store.d.c())
        // Fill the remaining batch space with events of the other priorities.
        for (priority in Priority.values()) {
            if (priority === adUnit.d()) {
                continue
            }
            // Worked example: with store.d.c() at 200 and 150 events already listed, the next
            // priority may add at most 50; once the list holds 200, the loop stops early.
            val limit = store.d.c() - (list as ArrayList<x1.i_2>).size
            if (limit <= 0) {
                break
            }
            (list as ArrayList<x1.i_2>).addAll(store.l(db, adUnit.e(priority), limit))
        }
        // Keyed by the same insertion.b() value that is written into the IN clause and later used
        // for lookup.
        val metadata = HashMap<Long, MutableSet<x1.l_2.b_2>>()
        val queryBuilder = StringBuilder()
        queryBuilder.append("event_id IN (")
        val insertions = list as ArrayList<x1.i_2>
        // Three events with b() values 3, 7 and 9 give "event_id IN (3,7,9)"; the index check
        // keeps a comma off the last entry.
        for (index in 0 until insertions.size) {
            queryBuilder.append(insertions.get(index).b())
            if (index < insertions.size - 1) {
                queryBuilder.append(',')
            }
        }
        queryBuilder.append(')')
        val cursor = db.query(
            "event_metadata",
            arrayOf("event_id", "name", "value"),
            queryBuilder.toString(),
            null,
            null,
            null,
            null
        )
        // The loop below only reads metadata, so every entry it finds has to come from this call
        // with the cursor.
        x1.l_2.p(
            cursor,
            ClickCallback(
                metadata, 7
            )
        )
        // Attach the loaded metadata to every event that has some.
        val iterator: MutableListIterator<x1.i_2> = insertions.listIterator()
        while (iterator.hasNext()) {
            val insertion: x1.i_2 = iterator.next()
            if (!metadata.containsKey(insertion.b())) {
                continue
            }
            // Events with no metadata are left untouched; the rest get a builder from
            // insertion.a().j(), one b(name, value) call per metadata entry, and a new x1.b_2 that
            // keeps insertion.b() and insertion.c().
            val newBuilder = insertion.a().j()
            for (value in metadata.get(insertion.b())!!) {
                newBuilder.b(value.a, value.b)
            }
            // Replacing through the iterator keeps the list's size and order the same while it is
            // being walked.
            iterator.set(
                x1.b_2(
                    insertion.b(),
                    insertion.c(),
                    newBuilder.c()
                )
            )
        }
        // Returns the same list object that the store calls filled, now with the rebuilt elements
        // in place.
        return list
    }

    /**
     * Ignores kind: first must be the BillingDataSource and second the Purchase that was consumed.
     */
    fun handlePurchase(data: com.android.billingclient.api.BillingResult, sku: String?) {
        BillingDataSource.onConsumeFinished(first as BillingDataSource, second as Purchase, data, sku)
    }

    /**
     * Kind 0 treats second as ak and passes it to a_2.g0; any other kind treats second as an
     * Exception and passes it to a_2.p, with o as the last argument in both.
     */
    override fun invoke(o: Any?) {
        when (kind) {
            0 -> {
                a_2.g0(
                    first as b_2.a_2?,
                    second as ak?, o as b_2?
                )
            }

            else -> {
                a_2.p(
                    first as b_2.a_2?,
                    second as Exception?, o as b_2?
                )
            }
        }
    }

    /**
     * Ignores kind; an Activity of any other type than MaxDebuggerAdUnitWaterfallsListActivity
     * fails the cast, while null passes through.
     */
    override fun onActivityCreated(activity: Activity?) {
        d_2.b(
            first as com.applovin.impl.mediation.debugger.b.a.a_2?, second as com.applovin.impl.sdk.n_2?,
            activity as MaxDebuggerAdUnitWaterfallsListActivity?
        )
    }


}
