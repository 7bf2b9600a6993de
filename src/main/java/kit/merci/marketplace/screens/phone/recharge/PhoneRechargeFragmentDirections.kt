/*
 * Builds the navigation actions that leave the phone recharge screen, either to the
 * purchase-finished screen or to the recharge history, each carrying its arguments in a Bundle.
 * Callers use the two companion factory methods; the action classes stay private and are only
 * exposed as NavDirections. Each getArguments picks Parcelable or Serializable storage by checking
 * the argument's class at runtime, and stores it under a fixed key that the destination must read
 * back.
 */
package kit.merci.marketplace.screens.phone.recharge

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import foundation.merci.external.data.model.MCIMerchant
import foundation.merci.external.data.model.MCIMerchantServiceType
import foundation.merci.external.data.model.MCIVoucherTransaction
import java.io.Serializable
import kit.merci.marketplace.R

class PhoneRechargeFragmentDirections {
  /**
   * Navigation action whose arguments are the optional merchant and the completed voucher
   * transaction.
   */
  private data class ActionToPurchaseFinished(
    val merchant: MCIMerchant?,
    val transaction: MCIVoucherTransaction
  ) : NavDirections {
    /**
     * Resource id of the navigation-graph action to the purchase-finished screen.
     */
    override fun getActionId(): Int = R.id.action_recharge_purchase_finished

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The merchant may be null; casting to a nullable type stores a null merchant as a null
      // entry under the same key instead of failing the cast.
      if (Parcelable::class.java.isAssignableFrom(MCIMerchant::class.java)) {
        result.putParcelable("merchant", this.merchant as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(MCIMerchant::class.java)) {
        result.putSerializable("merchant", this.merchant as Serializable?)
      } else {
        throw UnsupportedOperationException(MCIMerchant::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      if (Parcelable::class.java.isAssignableFrom(MCIVoucherTransaction::class.java)) {
        result.putParcelable("transaction", this.transaction as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(MCIVoucherTransaction::class.java)) {
        result.putSerializable("transaction", this.transaction as Serializable)
      } else {
        throw UnsupportedOperationException(MCIVoucherTransaction::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  /**
   * Navigation action to the recharge history, keyed by merchant and service type.
   */
  private data class ActionToHistory(
    val merchant: MCIMerchant?,
    val serviceType: MCIMerchantServiceType
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_recharge_history

    override fun getArguments(): Bundle {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(MCIMerchant::class.java)) {
        result.putParcelable("merchant", this.merchant as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(MCIMerchant::class.java)) {
        result.putSerializable("merchant", this.merchant as Serializable?)
      } else {
        throw UnsupportedOperationException(MCIMerchant::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      if (Parcelable::class.java.isAssignableFrom(MCIMerchantServiceType::class.java)) {
        result.putParcelable("serviceType", this.serviceType as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(MCIMerchantServiceType::class.java)) {
        result.putSerializable("serviceType", this.serviceType as Serializable)
      }
      return result
    }
  }

  /**
   * Named companion, so callers write PhoneRechargeFragmentDirections.purchaseFinishedAction(...)
   * and never touch the private action classes.
   */
  companion object ActionFactory {
    fun purchaseFinishedAction(merchant: MCIMerchant?, transaction: MCIVoucherTransaction):
        NavDirections = ActionToPurchaseFinished(merchant, transaction)

    fun historyAction(merchant: MCIMerchant?, serviceType: MCIMerchantServiceType): NavDirections =
        ActionToHistory(merchant, serviceType)
  }
}
