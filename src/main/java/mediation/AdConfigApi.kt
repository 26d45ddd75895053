/*
 * Retrofit endpoint that fetches the mediation ad configuration with a GET request to
 * /v1/mediation/ads. It returns an RxJava Observable of Result wrapping AdConfigData.
 */
package mediation

import com.zalrara.network.bean.Result
import com.welrovan.themes.wallpapers.ai.icons.common.ad.config.model.AdConfigData

import retrofit2.http.GET
import retrofit2.http.Headers

import io.reactivex.Observable

interface AdConfigApi {
    @Headers("Domain-Name: kb")
    @GET(value = "/v1/mediation/ads")
    fun fetchAdConfig(): Observable<Result<AdConfigData>>
}
