/*
 * Holds a bank record from JSON for a searchable list, where the name is the title and the numeric
 * id serves as both subtitle and identifier.
 */
package kit.merci.wallet.service.data.model

import com.google.gson.annotations.SerializedName
import foundation.merci.external.data.model.contract.SearchableItem

data class MCIBank(
    val id: Int,
    val name: String,
    val description: String?,
    val ispb: String?,
    @SerializedName("bank-digit") val bankDigit: String?
) : SearchableItem {
    override val title: String
        get() = name
    override val subtitle: String
        get() = id.toString()
    override val identifier: String
        get() = id.toString()

    /**
     * Compares every field except id, and only another MCIBank can match.
     */
    override fun areContentsTheSame(other: SearchableItem): Boolean {
        if (other !is MCIBank) return false
        return bankDigit == other.bankDigit && description == other.description
                && ispb == other.ispb && name == other.name
    }
}
