/*
 * Holds the categories attached to one transaction id, with value equality written out by hand.
 */
package app.merci.merchant.taxis99.data.model

import com.google.gson.annotations.SerializedName

data class Budget(
  @SerializedName("transaction-id") val transactionID: String,
  val categories: List<Category>?) {

  override fun toString(): String {
    return "Budget(transactionID=$transactionID, categories=$categories)"
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Budget) return false

    if (transactionID != other.transactionID) return false
    if (categories != other.categories) return false

    return true
  }

  override fun hashCode(): Int {
    // Combines the two hashes with a multiplier of 31 and counts a null category list as 0,
    // matching equals, which treats two null lists as equal.
    var result = transactionID.hashCode()
    result = 31 * result + (categories?.hashCode() ?: 0)
    return result
  }
}
