/*
 * Typed holder for the login screen's single navigation argument, read from the bundle that
 * AuthSecondStepFragmentDirections fills. Equality and the hash code depend only on authResponse.
 * fromBundle throws IllegalArgumentException when the key is missing or holds null, and
 * UnsupportedOperationException when the type is neither Parcelable nor Serializable.
 */
package kit.merci.auth.ui.login

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import kit.merci.auth.data.network.response.AuthenticationResponse

class LoginFragmentArgs(
  public val authResponse: AuthenticationResponse
) : NavArgs {
  public override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    // Comparing runtime classes means that an instance of a subclass is never equal to a
    // LoginFragmentArgs.
    if (other == null || this::class != other::class) {
      return false
    }
    other as LoginFragmentArgs
    if (this.authResponse != other.authResponse) {
      return false
    }
    return true
  }

  public override fun hashCode(): Int = this.authResponse.hashCode()

  public override fun toString(): String = "LoginFragmentArgs(authResponse=" + authResponse + ")"

  public companion object LoginFragmentArgsCompanion {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): LoginFragmentArgs {
      // The class loader is set first so the stored object can be rebuilt with this app's classes
      // when the bundle is read.
      bundle.classLoader = LoginFragmentArgs::class.java.classLoader
      val __authResponse : AuthenticationResponse?
      if (bundle.containsKey("authResponse")) {
        if (Parcelable::class.java.isAssignableFrom(AuthenticationResponse::class.java) ||
            Serializable::class.java.isAssignableFrom(AuthenticationResponse::class.java)) {
          // Casting to the nullable type lets a stored null reach the explicit check below; a
          // value of another type fails here with ClassCastException.
          __authResponse = bundle.get("authResponse") as AuthenticationResponse?
        } else {
          throw UnsupportedOperationException(AuthenticationResponse::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__authResponse == null) {
          throw IllegalArgumentException("Argument \"authResponse\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"authResponse\" is missing and does not have an android:defaultValue")
      }
      return LoginFragmentArgs(__authResponse)
    }
  }
}
