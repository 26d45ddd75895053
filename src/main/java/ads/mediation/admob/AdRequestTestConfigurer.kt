package ads.mediation.admob

import com.google.android.gms.ads.AdRequest

/**
 * Interface defining a method for configuring an [AdRequest.Builder].
 */
fun interface AdRequestTestConfigurer {

    /**
     * Configure the provided [AdRequest.Builder] with additional parameters or settings.
     *
     * @param builder The [AdRequest.Builder] to be configured.
     */
    fun configure(builder: AdRequest.Builder)
}
