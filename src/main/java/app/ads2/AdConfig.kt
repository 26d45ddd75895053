/*
 * Immutable ad display settings copied once from a mutable builder when constructed. The builder's
 * layout, fixed in its constructor, becomes type, and its type string becomes placement, which
 * showNativeAd matches against adapters.
 */
package app.ads2

class AdConfig(builder: AdConfigBuilder2) {

    val placement: String? = builder.type
    val width: Int = builder.width
    val height: Int = builder.height
    val minLevel: Int = builder.minLevel
    val maxLevel: Int = builder.maxLevel
    val timeout: Int = builder.timeout
    val type: Int = builder.layout

    class AdConfigBuilder2(val layout: Int) {
        var type: String? = null
        var width: Int = 0
        var height: Int = 0
        var minLevel: Int = 0
        var maxLevel: Int = 0
        var timeout: Int = 0
        private val conf: MutableMap<String, String?> = HashMap()
        private val props: MutableMap<String, String> = HashMap()
    }

}
