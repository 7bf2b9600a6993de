/*
 * Builds the navigation action that opens the purchase-finished screen. The companion's
 * purchaseFinished wraps a transaction and an optional merchant in a private data class. The
 * navigation controller then reads getActionId and getArguments from it, so callers only ever see
 * the NavDirections interface.
 */
package kit.merci.marketplace.screens.common

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import foundation.merci.external.data.model.MCIMerchant
import foundation.merci.external.data.model.MCIVoucherTransaction
import java.io.Serializable
import kit.merci.marketplace.MarketplaceViewIds

public class PurchaseFinishedDirections private constructor() {
  private data class ActionToPurchaseFinished(
    private val transaction: MCIVoucherTransaction,
    private val merchant: MCIMerchant?
  ) : NavDirections {
    public override fun getActionId(): Int = MarketplaceViewIds.actionToPurchaseFinished

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle {
      val result = Bundle()
      // The check runs on the class at runtime. A Parcelable transaction is stored with
      // putParcelable, otherwise a Serializable one with putSerializable, and a type that is
      // neither makes getArguments throw.
      if (Parcelable::class.java.isAssignableFrom(MCIVoucherTransaction::class.java)) {
        result.putParcelable("transaction", this.transaction as Parcelable)
      } else
      if (Serializable::class.java.isAssignableFrom(MCIVoucherTransaction::class.java)) {
        result.putSerializable("transaction", this.transaction as Serializable)
      } else {
        throw UnsupportedOperationException(MCIVoucherTransaction::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      if (Parcelable::class.java.isAssignableFrom(MCIMerchant::class.java)) {
        // A null merchant still passes the nullable cast and is stored as a null value under
        // "merchant".
        result.putParcelable("merchant", this.merchant as Parcelable?)
      } else
      if (Serializable::class.java.isAssignableFrom(MCIMerchant::class.java)) {
        result.putSerializable("merchant", this.merchant as Serializable?)
      } else {
        throw UnsupportedOperationException(MCIMerchant::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  public companion object {
    public fun purchaseFinished(transaction: MCIVoucherTransaction,
        merchant: MCIMerchant?): NavDirections = ActionToPurchaseFinished(transaction, merchant)
  }
}
