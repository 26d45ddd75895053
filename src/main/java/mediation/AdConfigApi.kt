package mediation

import com.zalrara.network.bean.Result
import com.welrovan.themes.wallpapers.ai.icons.common.ad.config.model.AdConfigData

import d9.f_2
import d9.k_2

import v7.l_2

/**
 * The response body comes wrapped in Result rather than bare.
 */
interface AdConfigApi {
    @k_2("Domain-Name: kb")
    @f_2(value = "/v1/mediation/ads")
    fun fetchAdConfig(): l_2<Result<AdConfigData>>
}
