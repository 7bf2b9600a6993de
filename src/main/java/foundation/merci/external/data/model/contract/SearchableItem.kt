/*
 * Contract for list items exposing identity and display text, with diff-comparison hooks.
 */
package foundation.merci.external.data.model.contract

interface SearchableItem {
    val identifier: String
    val title: String
    val subtitle: String
    val customTitle: String? get() = null

    //region Diff Util
    fun areItemsTheSame(other: SearchableItem): Boolean {
        // Items match by identifier alone; content changes belong to areContentsTheSame.
        return identifier == other.identifier
    }

    fun areContentsTheSame(other: SearchableItem): Boolean
    //endregion
}
