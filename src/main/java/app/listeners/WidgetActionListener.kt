/*
 * Callbacks for adding, removing, resizing, opening or refreshing a widget by id.
 */
package app.listeners

interface WidgetActionListener {
    fun onAddWidget(id: String)
    fun onRemoveWidget(id: String)
    fun onResizeWidget(id: String)
    fun onOpenWidget(id: String)
    fun onRefreshWidget(id: String)
}
