package com.google.android.play.core.appupdate

import com.welrovan.themes.wallpapers.ai.icons.common.ad.config.model.AdConfigData
import mediation.AdConfigApi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.TestBackend

@RunWith(RobolectricTestRunner::class)
class BackendHolderTest {

    @Test
    fun adSlotsComeFromTheServerThroughTheHolder() {
        TestBackend.url()
        val api = e_2.b!!.create(AdConfigApi::class.java)
        val data: AdConfigData = api.fetchAdConfig().map(e_2<AdConfigData>()).blockingFirst()
        assertEquals("Appopen", data.adSlotList!![0].slotId)
        assertEquals(9, data.adSlotList!!.size)
    }
}
