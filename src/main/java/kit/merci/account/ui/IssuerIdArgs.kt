/*
 * Wraps a nullable issuer id as a navigation argument, written to and read from a Bundle under the
 * key "issuerId".
 */
package kit.merci.account.ui

import android.os.Bundle
import androidx.navigation.NavArgs

data class IssuerIdArgs(val issuerId: String?): NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("issuerId", this.issuerId)
    return result
  }

  override fun toString(): String {
    return "WhiteLabelIssuersFragmentArgs(issuerId=$issuerId)"
  }

  companion object {
    @JvmStatic fun fromBundle(bundle: Bundle): IssuerIdArgs {
      bundle.classLoader = IssuerIdArgs::class.java.classLoader
      // The key must exist, else IllegalArgumentException is thrown; a key that is present but
      // holds null still yields IssuerIdArgs(null).
      val issuerId : String? = if (bundle.containsKey("issuerId")) {
        bundle.getString("issuerId")
      } else {
        throw java.lang.IllegalArgumentException("Required argument \"issuerId\" is missing and does not have an android:defaultValue")
      }
      return IssuerIdArgs(issuerId)
    }
  }
}
