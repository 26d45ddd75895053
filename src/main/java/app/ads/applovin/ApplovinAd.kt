/*
 * Wraps a MAX ad in a ValueHolder so shared ad code can carry it.
 */
package app.ads.applovin

import app.ads2.ValueHolder
import com.applovin.mediation.MaxAd

open class ApplovinAd(ad: MaxAd) : ValueHolder<MaxAd>(ad)
