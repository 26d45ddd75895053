/*
 * Uses the same two-values-plus-kind holder for another set of callbacks, casting first and second
 * to fit each one. invoke picks one of five static a_2 helpers by kind and gives each a different
 * type for second. The rest pass their inputs through unchanged: privacy flow completion, a
 * rewarded-ad reward to an optional TrackingRewardListener, a batch of reports to res.c, and a
 * finished task to ConfigRealtimeHttpClient.
 */
package com.applovin.exoplayer2.callbacks

import com.applovin.exoplayer2.callbacks.a_2
import com.applovin.exoplayer2.callbacks.b_2
import com.applovin.exoplayer2.am
import com.applovin.exoplayer2.h.m_2
import com.applovin.exoplayer2.l.p_2
import com.applovin.exoplayer2.m.o_2
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import app.ads3.TrackingRewardListener
import w1.e_2

class TaggedDispatcher(
    val first: Any?,
    val second: Any?,
    val kind: Int
) : p_2.a_2<Any?>, com.applovin.impl.privacy.a.c_2.a_2, y1.a_2.a_3<Any?>,
    Continuation<Any?, Any?>, OnUserEarnedRewardListener {
    /**
     * Kinds 0 to 3 each expect a different type in second; every other kind, negative ones
     * included, expects m_2 and goes to a_2.h0.
     */
    override fun invoke(o: Any?) {
        when (kind) {
            0 -> {
                a_2.F(
                    first as b_2.a_2?,
                    second as String?, o as b_2?
                )
            }

            1 -> {
                a_2.S(
                    first as b_2.a_2?,
                    second as com.applovin.exoplayer2.c.e_2?, o as b_2?
                )
            }

            2 -> {
                a_2.k(
                    first as b_2.a_2?,
                    second as am?, o as b_2?
                )
            }

            3 -> {
                a_2.w(
                    first as b_2.a_2?,
                    second as o_2?, o as b_2?
                )
            }

            else -> {
                a_2.h0(
                    first as b_2.a_2?,
                    second as m_2?, o as b_2?
                )
            }
        }
    }

    /**
     * Ignores kind; first is the c_2 instance and second the listener, both passed on with the
     * finished flow state.
     */
    override fun onFlowCompleted(flowState: com.applovin.impl.privacy.a.a_2?) {
        com.applovin.impl.privacy.a.c_2.e(
            first as com.applovin.impl.privacy.a.c_2?,
            second as com.applovin.impl.privacy.a.c_2.a_2?, flowState
        )
    }

    /**
     * Only the ad unit id reaches the listener; the RewardItem's contents are dropped, and a null
     * listener drops the reward entirely.
     */
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        val onEarned = first as TrackingRewardListener?
        val adUnitId = second as String
        onEarned?.onRewarded(adUnitId)
    }

    /**
     * Always returns null; reports may be null and is passed on as is.
     */
    override fun execute(): Any? {
        val res = first as e_2
        @Suppress("UNCHECKED_CAST")
        val reports = second as Iterable<x1.i_2>?
        res.c.b(reports)
        return null
    }

    override fun then(task: Task<Any?>): Any? {
        return ConfigRealtimeHttpClient.a(
            first as ConfigRealtimeHttpClient?,
            second as Task<*>?, task
        )
    }
}
