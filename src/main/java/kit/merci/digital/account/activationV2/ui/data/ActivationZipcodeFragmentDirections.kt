/*
 * Builds the navigation action that hands a zipcode lookup result to the address screen: the
 * companion factory wraps the address in a private NavDirections holder, whose Bundle stores it
 * under the key "address", the same key the address screen's argument class reads back.
 */
package kit.merci.digital.account.activationV2.ui.data

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import app.resources.ids.R
import kit.merci.common.services.data.model.MCIZipCodeAddress

class ActivationZipcodeFragmentDirections {
    private data class ActionDigitalAccountActivationZipcodeFragmentToDigitalAccountActivationAddressFragment(
        val address: MCIZipCodeAddress
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_to_address

        override fun getArguments(): Bundle {
            val result = Bundle()
            // Parcelable is tried before Serializable, so a type implementing both travels as a
            // Parcelable.
            if (Parcelable::class.java.isAssignableFrom(MCIZipCodeAddress::class.java)) {
                result.putParcelable("address", this.address as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(MCIZipCodeAddress::class.java)) {
                result.putSerializable("address", this.address as Serializable)
            } else {
                throw UnsupportedOperationException(MCIZipCodeAddress::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    companion object {
        fun actionToAddressFragment(address: MCIZipCodeAddress): NavDirections =
            ActionDigitalAccountActivationZipcodeFragmentToDigitalAccountActivationAddressFragment(address)
    }
}
