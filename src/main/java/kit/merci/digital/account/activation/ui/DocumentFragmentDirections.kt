/*
 * Builds the navigation actions that leave the document screen, either reopening that same screen
 * or moving to the camera screen, each carrying one image type. Callers reach them only through
 * the two companion factories, which hand back plain NavDirections whose action id and argument
 * bundle the navigation controller reads. Both action classes share the same argument key,
 * bundling rule and value equality.
 */
package kit.merci.digital.account.activation.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.wallet.digital.account.activation.R
import java.io.Serializable
import kit.merci.wallet.service.data.network.request.DigitalAccountImageType

/**
 * The private constructor leaves the companion factories as the only entry point, and the action
 * classes are private too, so nothing outside sees their concrete types.
 */
class DocumentFragmentDirections private constructor() {
  private data class ActionDigitalAccountActivationDocumentFragmentSelf(
    public val imageType: DigitalAccountImageType = DigitalAccountImageType.UNKNOWN) : NavDirections
       {
    override public fun getActionId(): Int = R.id.action_digitalAccountActivationDocumentFragment_self
           
    override public fun getArguments(): Bundle
      {
        val result = Bundle()
        // Parcelable is checked before Serializable, so a type that is both is stored as
        // Parcelable; a type that is neither would leave the bundle empty.
        if (Parcelable::class.java.isAssignableFrom(DigitalAccountImageType::class.java)) {
          // The "imageType" key must match the argument name the destination declares, the same
          // name the activity adds to its graphs.
          result.putParcelable("imageType", this.imageType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DigitalAccountImageType::class.java)) {
          result.putSerializable("imageType", this.imageType as Serializable)
        }

        return result
      }

    // Equality and the hash depend only on imageType, so two toSelf(DOC_BACK) calls give equal
    // actions with the same hash.
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionDigitalAccountActivationDocumentFragmentSelf) return false
      if (this.imageType != other.imageType) return false
      return true
    }

    public override fun hashCode(): Int {
      return this.imageType?.hashCode() ?: 0
    }

    public override fun toString(): String =
        "ActionDigitalAccountActivationDocumentFragmentSelf(imageType=${this.imageType})"
  }

  private data class ActionDigitalAccountActivationDocumentFragmentToDigitalAccountActivationDocumentCameraFragment(
    public val imageType: DigitalAccountImageType = DigitalAccountImageType.UNKNOWN) :
       NavDirections {
    override public fun getActionId(): Int = R.id.action_digitalAccountActivationDocumentFragment_to_digitalAccountActivationDocumentCameraFragment
           
    override public fun getArguments(): Bundle
      {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(DigitalAccountImageType::class.java)) {
          result.putParcelable("imageType", this.imageType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DigitalAccountImageType::class.java)) {
          result.putSerializable("imageType", this.imageType as Serializable)
        }

        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionDigitalAccountActivationDocumentFragmentToDigitalAccountActivationDocumentCameraFragment)
              return false
      if (this.imageType != other.imageType) return false
      return true
    }

    public override fun hashCode(): Int {
      return this.imageType?.hashCode() ?: 0
    }

    public override fun toString(): String =
        "ActionDigitalAccountActivationDocumentFragmentToDigitalAccountActivationDocumentCameraFragment(imageType=${this.imageType})"
  }

  public companion object {
    /**
     * Called without an argument, the action carries UNKNOWN, the same default as the constructor.
     */
    public fun toSelf(imageType: DigitalAccountImageType = DigitalAccountImageType.UNKNOWN):
        NavDirections = ActionDigitalAccountActivationDocumentFragmentSelf(imageType)

    public fun toCamera(imageType: DigitalAccountImageType = DigitalAccountImageType.UNKNOWN):
        NavDirections = ActionDigitalAccountActivationDocumentFragmentToDigitalAccountActivationDocumentCameraFragment(imageType)
  }
}
