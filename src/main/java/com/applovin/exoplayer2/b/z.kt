/*
 * Bundles a target object, an argument and a selector code into one Runnable, so that many
 * different two-argument callbacks can share a single class. run() switches on the selector a,
 * casts b and c to the types that branch expects and passes both to one static handler. No state
 * is kept between runs. If a selector is paired with values of the wrong types, the error is a
 * ClassCastException when the Runnable runs, not when it is built, so callers must build each
 * instance with matching types.
 */
package com.applovin.exoplayer2.b

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import android.widget.ImageView

import com.applovin.impl.sdk.ae
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAd
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdEventListener
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdDisplayListener
import com.applovin.sdk.AppLovinSdk
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ktx.`RemoteConfigKt$configUpdates$1$registration$1`
import com.vungle.ads.BaseAd
import com.vungle.ads.VungleError
import com.vungle.ads.internal.VungleInitializer
import functions.ActionFunction
import handlers.SerializableReceiver

import java.io.Serializable

/** Runnable that forwards its two captured values to the handler selected by [a]. */
class z(
    @JvmField val b: Any,
    @JvmField val c: Any,
    @JvmField val a: Int,
) : Runnable {
    /**
     * Each run dispatches exactly once, and running the same instance again repeats the same call
     * with the same two values.
     */
    override fun run() {
        // Selectors 0 to 23 have their own branches. Any other value, negatives included, falls
        // through to the SerializableReceiver branch; for example, a = 24 or a = -1 needs b to be
        // a SerializableReceiver and c to be a Serializable.
        when (a) {
            0 -> g_2.a_2.d(b as g_2.a_2, c as Exception)
            1 -> g_2.a_2.i(b as g_2.a_2, c as com.applovin.exoplayer2.c.e_2)
            2 -> com.applovin.exoplayer2.l.w_2.a(
                b as com.applovin.exoplayer2.l.w_2,
                c as com.applovin.exoplayer2.l.w_2.b_2,
            )
            3 -> com.applovin.exoplayer2.m.n_2.a_2.j(
                b as com.applovin.exoplayer2.m.n_2.a_2,
                c as com.applovin.exoplayer2.m.o_2,
            )
            4 -> com.applovin.exoplayer2.m.n_2.a_2.c(
                b as com.applovin.exoplayer2.m.n_2.a_2,
                c as com.applovin.exoplayer2.c.e_2,
            )
            5 -> com.applovin.impl.adview.b_2.o(b as com.applovin.impl.adview.b_2, c as AppLovinAd)
            6 -> com.applovin.impl.adview.q_2.e(b as com.applovin.impl.adview.q_2, c as AppLovinAd)
            7 -> ae.a(b as ae, c as WebView)
            8 -> com.applovin.impl.sdk.j_2.i(b as com.applovin.impl.sdk.j_2, c as View)
            9 -> com.applovin.impl.sdk.n_2.c(b as com.applovin.impl.sdk.n_2, c as String)
            10 -> com.applovin.impl.sdk.n_2.f(
                b as com.applovin.impl.sdk.n_2,
                c as AppLovinSdk.SdkInitializationListener,
            )
            11 -> com.applovin.impl.sdk.nativeAd.e_2.a(
                b as com.applovin.impl.sdk.nativeAd.e_2,
                c as AppLovinNativeAdImpl,
            )
            12 -> com.applovin.impl.sdk.utils.f_2.a(b as com.applovin.impl.sdk.utils.f_2, c as Runnable)
            // Here b is not the owner of the handler: the ImageView and the Bitmap are passed on
            // as plain arguments.
            13 -> com.applovin.impl.sdk.utils.l_2.b(b as ImageView, c as Bitmap)
            14 -> com.applovin.impl.sdk.utils.m_2.F(b as AppLovinAdDisplayListener, c as AppLovinAd)
            15 -> com.applovin.impl.sdk.utils.m_2.H(b as AppLovinNativeAdEventListener, c as AppLovinNativeAd)
            16 -> com.applovin.impl.sdk.utils.m_2.B(b as AppLovinAdDisplayListener, c as String)
            17 -> FirebaseMessaging.i(b as FirebaseMessaging, c as TaskCompletionSource<*>)
            18 -> `RemoteConfigKt$configUpdates$1$registration$1`.a(
                b as kotlinx.coroutines.channels.ProducerScope<*>,
                c as ConfigUpdate,
            )
            // This is the only branch with inline logic. It looks up the advertising ID for
            // context b through Google Play services and hands the ID to callback c.
            19 -> {
                val context = b as Context
                val gaidCallback = c as ActionFunction
                // getAdvertisingIdInfo blocks and is not allowed on the main thread, so an
                // instance built with selector 19 has to be run on a background thread.
                try {
                    // If either the info or its id is null, the log and the callback are both
                    // skipped, so c is not called at all in that case.
                    AdvertisingIdClient.getAdvertisingIdInfo(context)?.id?.let { gaid ->
                        com.welrovan.themes.wallpapers.ai.icons.api.ApiClient.log("gaid ->$gaid")
                        gaidCallback.invoke(gaid)
                    }
                } catch (e: Exception) {
                    // Exceptions from the lookup, the log call or the callback are printed and
                    // then swallowed, so the caller gets neither an ID nor an error.
                    e.printStackTrace()
                }
            }
            20 -> com.vungle.ads.f_2.c(b as com.vungle.ads.f_2, c as VungleError)
            21 -> BaseAd.a(b as BaseAd, c as VungleError)
            22 -> VungleInitializer.a(b as com.vungle.ads.r_2, c as VungleError)
            23 -> com.vungle.ads.internal.network.e_2.b(b as com.vungle.ads.internal.network.e_2, c as String)
            else -> SerializableReceiver.receive(b as SerializableReceiver, c as Serializable)
        }
    }
}
