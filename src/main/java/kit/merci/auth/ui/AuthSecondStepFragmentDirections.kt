/*
 * Builds the navigation action from the SMS step to login and packs the authentication response
 * into a bundle under the key "authResponse", which LoginFragmentArgs reads back. The outer class
 * cannot be instantiated, so callers get the action only through toLogin.
 */
package kit.merci.auth.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.res.ResourceIds
import kit.merci.auth.data.network.response.AuthenticationResponse
import java.io.Serializable

class AuthSecondStepFragmentDirections private constructor() {
  private data class ActionToLogin(
    val authResponse: AuthenticationResponse
  ) : NavDirections {
    override fun getActionId(): Int = ResourceIds.actionToLogin

    override fun getArguments(): Bundle {
      val result = Bundle()
      // Parcelable is checked before Serializable. If the type implements neither, getArguments
      // throws UnsupportedOperationException when navigation asks for the bundle, not when toLogin
      // is called.
      if (Parcelable::class.java.isAssignableFrom(AuthenticationResponse::class.java)) {
        result.putParcelable("authResponse", this.authResponse as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(AuthenticationResponse::class.java)) {
        result.putSerializable("authResponse", this.authResponse as Serializable)
      } else {
        throw UnsupportedOperationException(AuthenticationResponse::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    fun toLogin(authResponse: AuthenticationResponse): NavDirections =
        ActionToLogin(authResponse)
  }
}
