/*
 * Wraps one boolean navigation argument and moves it to and from a Bundle under the key
 * "finishOnBackPressed".
 */
package kit.merci.account.ui

import android.os.Bundle
import androidx.navigation.NavArgs

data class FinishOnBackArgs(val finishOnBackPressed: Boolean = false): NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("finishOnBackPressed", this.finishOnBackPressed)
    return result
  }

  override fun toString(): String {
    return "EligibleProductsFragmentArgs(finishOnBackPressed=$finishOnBackPressed)"
  }

  companion object {
    @JvmStatic fun fromBundle(bundle: Bundle): FinishOnBackArgs {
      bundle.classLoader = FinishOnBackArgs::class.java.classLoader
      // An absent key yields false, the same as the constructor default, so a round trip through
      // toBundle keeps the value.
      val finishOnBackPressed = if (bundle.containsKey("finishOnBackPressed"))
        bundle.getBoolean("finishOnBackPressed") else false
      return FinishOnBackArgs(finishOnBackPressed)
    }
  }
}
