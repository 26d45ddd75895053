package ads.mediation.admob

import com.google.android.gms.ads.AdRequest

/**
 * Interface defines a method to configure additional extras for an AdRequest.Builder. Implement
 * this interface if you want to customize the AdRequest.Builder with additional network extras.
 */
fun interface AdRequestExtrasConfigurer {

    /**
     * Configures the provided AdRequest.Builder with additional custom network extras.
     *
     * @param builder The AdRequest.Builder instance that you want to modify.
     */
    fun configure(builder: AdRequest.Builder)
}
