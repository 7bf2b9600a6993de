package foundation.merci.external.helper

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.os.Build
import android.os.CancellationSignal
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Asks for the customer's fingerprint (or other biometry) with the platform's prompt. Where the
 * device has none, or none enrolled, the delegate gets onError at once, so the caller falls back to
 * the password.
 */
object BiometricHelper {

    interface BiometryDelegate {
        fun onSuccess()

        fun onError()
    }

    fun requestBiometry(
        fragment: Fragment,
        delegate: BiometryDelegate,
        title: String,
        cancelMessage: String,
        alternateMessage: String
    ) {
        requestBiometry(fragment.requireActivity(), delegate, title, cancelMessage, alternateMessage)
    }

    /**
     * title heads the prompt and cancelMessage explains it; the prompt's button, labelled
     * alternateMessage, gives up biometry, which the delegate hears as onError. A single finger
     * that does not match lets the customer try again.
     */
    fun requestBiometry(
        activity: Activity,
        delegate: BiometryDelegate,
        title: String,
        cancelMessage: String,
        alternateMessage: String
    ) {
        if (!isAvailable(activity)) {
            delegate.onError()
            return
        }
        val executor = ContextCompat.getMainExecutor(activity)
        val prompt = BiometricPrompt.Builder(activity)
            .setTitle(title)
            .setDescription(cancelMessage)
            .setNegativeButton(alternateMessage, executor) { _, _ -> delegate.onError() }
            .build()
        prompt.authenticate(CancellationSignal(), executor, object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult?) {
                delegate.onSuccess()
            }

            // Cancelling the prompt counts as an error too.
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
                delegate.onError()
            }
        })
    }

    // The platform prompt exists from API 28 and needs a biometric sensor; from API 29 the device
    // also says whether biometry is set up.
    private fun isAvailable(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false
        val packageManager = context.packageManager
        val hasSensor = packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT) ||
            packageManager.hasSystemFeature(PackageManager.FEATURE_FACE) ||
            packageManager.hasSystemFeature(PackageManager.FEATURE_IRIS)
        if (!hasSensor) return false
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return true
        val manager = context.getSystemService(BiometricManager::class.java) ?: return false
        val answer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            manager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
        } else {
            @Suppress("DEPRECATION")
            manager.canAuthenticate()
        }
        return answer == BiometricManager.BIOMETRIC_SUCCESS
    }
}
