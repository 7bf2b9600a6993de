package kit.merci.digital.account.activation.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.wallet.digital.account.activation.R
import java.io.Serializable
import kit.merci.wallet.service.data.network.request.DigitalAccountImageType

class IncomeFragmentDirections private constructor() {
  private data class ActionDigitalAccountActivationIncomeFragmentToDigitalAccountActivationDocumentFragment(
    public val imageType: DigitalAccountImageType = DigitalAccountImageType.UNKNOWN) :
       NavDirections {
    override public fun getActionId(): Int = R.id.action_digitalAccountActivationIncomeFragment_to_digitalAccountActivationDocumentFragment
           
    override public fun getArguments(): Bundle
      {
        val result = Bundle()
        // As with the document screen's actions, Parcelable wins over Serializable and the value
        // goes under "imageType"; a type that is neither would leave the bundle empty.
        if (Parcelable::class.java.isAssignableFrom(DigitalAccountImageType::class.java)) {
          result.putParcelable("imageType", this.imageType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DigitalAccountImageType::class.java)) {
          result.putSerializable("imageType", this.imageType as Serializable)
        }

        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionDigitalAccountActivationIncomeFragmentToDigitalAccountActivationDocumentFragment)
              return false
      if (this.imageType != other.imageType) return false
      return true
    }

    public override fun hashCode(): Int {
      return this.imageType?.hashCode() ?: 0
    }

    public override fun toString(): String =
        "ActionDigitalAccountActivationIncomeFragmentToDigitalAccountActivationDocumentFragment(imageType=${this.imageType})"
  }

  public companion object {
    public fun toDocument(imageType: DigitalAccountImageType = DigitalAccountImageType.UNKNOWN):
        NavDirections = ActionDigitalAccountActivationIncomeFragmentToDigitalAccountActivationDocumentFragment(imageType)
  }
}
