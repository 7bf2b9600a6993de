/*
 * Wraps the required "documents" array of MCIRegisterDocs as a navigation argument. toBundle
 * stores it under that key and fromBundle reads it back, throwing IllegalArgumentException when
 * the key is absent or holds null. equals compares the array by reference, while hashCode and
 * toString use its contents.
 */
package kit.merci.digital.account.activationV2.ui

import android.os.Bundle
import androidx.navigation.NavArgs
import kit.merci.wallet.service.data.network.response.MCIRegisterDocs

data class AgreementsFragmentArgs(val documents: Array<MCIRegisterDocs>) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putParcelableArray("documents", this.documents)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as AgreementsFragmentArgs

        // Arrays are compared by reference
        if (documents != other.documents) return false

        return true
    }

    override fun hashCode(): Int {
        return documents.contentHashCode()
    }

    override fun toString(): String {
        return "DigitalAccountActivationAgreementsFragmentArgs(documents=${documents.contentToString()})"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AgreementsFragmentArgs {
            // Sets the bundle's class loader to this class's loader before reading the parcelable
            // array.
            bundle.classLoader = AgreementsFragmentArgs::class.java.classLoader
            val __documents : Array<MCIRegisterDocs>?
            if (bundle.containsKey("documents")) {
                // Each element is cast to MCIRegisterDocs, so an element of another type throws
                // ClassCastException instead of being skipped.
                val _documents = bundle.getParcelableArray("documents")?.map { it as MCIRegisterDocs }?.toTypedArray()
                if (_documents == null) {
                    throw IllegalArgumentException("Argument \"documents\" is marked as non-null but was passed a null value.")
                }
                __documents = _documents
            } else {
                throw IllegalArgumentException("Required argument \"documents\" is missing and does not have an android:defaultValue")
            }
            return AgreementsFragmentArgs(__documents)
        }
    }
}
