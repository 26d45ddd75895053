/*
 * Holds news sections as untyped items, plus two mutable load-more flags that are both false by
 * default.
 */
package app.news

data class NewsData(
    val sections: List<Any>,
    var isLoadMore: Boolean = false,
    var hasLoadMore: Boolean = false
)
