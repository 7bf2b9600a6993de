package kit.merci.common.services.data.model

import foundation.merci.external.data.model.contract.SearchableItem

/**
 * Data class to hold information about a profession
 */
data class MCIProfession(

    /**
     * @property id of the profession
     */
    val id: Int,

    /**
     * @property name of the profession
     */
    val name: String

): SearchableItem {

    /**
     * @property name of the profession
     */
    override val title: String get() {
        return name
    }

    /**
     * @property id of the profession
     */
    override val identifier: String get() {
        // The numeric id becomes the identifier as text, for example id 7 gives "7".
        return id.toString()
    }

    /**
     * @property name of the profession
     */
    override val subtitle: String get() {
        return name
    }

    /**
     * Used to compare to [MCIProfession]
     */
    override fun areContentsTheSame(other: SearchableItem): Boolean {
        // Only the name is compared, so entries with different ids but the same name count as the
        // same content.
        return other is MCIProfession && this.name == other.name
    }

}
