package admobconfig

import ads.adapter.AdConfig

/**
 * The AdMob adapter's config: the test device ids are the config's id list.
 */
class AdmobConfig(builder: Builder) : AdConfig(builder) {

    class Builder : AdConfig.Builder() {
        val testDevices: ArrayList<String>
            get() = slotIds
    }
}
