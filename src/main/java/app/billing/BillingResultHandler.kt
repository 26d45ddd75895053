/*
 * Holds one untyped target and offers methods for several unrelated uses: drawing Lottie trim
 * paths onto a Path, forwarding a ProxyBillingActivityV2 result, building an app update manager,
 * and filling a string-keyed JSON map. Each method casts target to the type it needs, so a handler
 * works only with the methods that match how it was built, and any other call fails at the cast.
 */
package app.billing

import android.content.Context
import android.graphics.Path
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.airbnb.lottie.animation.content.TrimPathContent as TrimPath
import com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation
import com.airbnb.lottie.utils.Utils
import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.internal.play_billing.zzb
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import provider.ValueProvider

class BillingResultHandler : ActivityResultCallback<ActivityResult>, ValueProvider {
    @JvmField
    val target: Any

    constructor(target: Any) {
        this.target = target
    }

    constructor(kind: Int) {
        // Kind 3 backs a JSON object; every other kind holds a list of trim paths
        target = if (kind != 3) ArrayList<TrimPath>() else LinkedHashMap<String, JsonElement?>()
    }

    /**
     * Walks the list from last to first, skips null or hidden entries, and divides start and end
     * by 100 and offset by 360, so start 25, end 75 and offset 90 pass 0.25, 0.75 and 0.25.
     */
    fun drawPaths(canvas: Path?) {
        val paths = target as List<TrimPath?>
        for (i in 0..<paths.size) {
            val path = paths.get((paths.size - 1) - i) ?: continue
            if (path.isHidden) continue
            Utils.applyTrimPathIfNeeded(
                canvas,
                (path.start as FloatKeyframeAnimation).floatValue / 100.0f,
                (path.end as FloatKeyframeAnimation).floatValue / 100.0f,
                (path.offset as FloatKeyframeAnimation).floatValue / 360.0f
            )
        }
    }

    /**
     * Needs an activity target; the extras, or null when the result carries no Intent, are sent to
     * the receiver when one is set, before any logging, and the activity finishes on every
     * outcome.
     */
    override fun onActivityResult(result: ActivityResult) {
        val activity = target as ProxyBillingActivityV2
        val data = result.data
        val responseCode = ((zzb.zze(data, "ProxyBillingActivityV2").a))

        val receiver = activity.d
        receiver?.send(responseCode, if (data == null) null else data.getExtras())
        // Logs only when the result code is not RESULT_OK (-1) or the response code is nonzero.
        if (result.resultCode != -1 || responseCode != 0) {
            zzb.zzk(
                "ProxyBillingActivityV2", String.format(
                    "External offer dialog finished with resultCode: %s and billing's responseCode: %s",
                    result.resultCode, responseCode
                )
            )
        }
        activity.finish()
    }

    override fun createAppUpdateManager(): Any? {
        val context: Context = (target as com.google.android.play.core.appupdate.h_2).a()
        return com.google.android.play.core.appupdate.f_2(context)
    }

    fun addEntry(entry: TrimPath) {
        (target as MutableList<TrimPath>).add(entry)
    }

    fun toJsonObject(): JsonObject {
        return JsonObject(target as Map<String, JsonElement>)
    }

    /**
     * Returns the value previously stored under key, or null if there was none.
     */
    fun putValue(key: String, value: JsonElement?): JsonElement? {
        return (target as MutableMap<String, JsonElement?>).put(key, value)
    }
}
