/*
 * Nested classes implementing ITableOperation that describe a change to a list, ranging from a
 * full reload to a single item with an optional payload, or a DiffUtil result.
 */
package foundation.merci.external.util

import androidx.recyclerview.widget.DiffUtil

class TableOperation {
    class ReloadAll : ITableOperation
    class ItemAdded(val position: Int) : ITableOperation
    class Scroll(val position: Int) : ITableOperation
    class ReloadItem(val index: Int?, val payload: Payload? = null) : ITableOperation
    @Suppress("unused")
    class ReloadItems(val indexes: Set<Int?>, val payload: Payload? = null) :
        ITableOperation

    class Diff(val result: DiffUtil.DiffResult) : ITableOperation
}
