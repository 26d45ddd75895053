package app.diff

import androidx.recyclerview.widget.DiffUtil
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

/**
 * Holds the item callback used to compare list items and the executors used for diffing.
 *
 * @param T Type of the items in the list
 * @param diffCallback The callback that is used to compare items and find changes.
 */
class DiffConfig<T>(
    /**
     * Callback for calculating the diff between two non-null items in a list.
     */
    val diffCallback: DiffUtil.ItemCallback<T>
) {
    /**
     * Left null until set; nothing in this class assigns it.
     */
    var mainThreadExecutor: Executor? = null

    /**
     * Companion members belong to the class, so every DiffConfig of any T shares this lock and
     * executor.
     */
    companion object {
        val lock = Any()

        // Shared by all instances.
        var backgroundExecutor: ExecutorService? = null
    }
}
