/*
 * Guesses whether the app runs on an emulator by matching build constants against known emulator
 * markers. The checks cover brand, device, fingerprint, hardware, model, manufacturer and product.
 * The first matching branch returns true, and false is returned only when none match.
 */
package foundation.merci.external.data.security

import android.os.Build

internal object DevicePolicy {
    fun isEmulator(): Boolean {
        return when {
            (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) -> true
            // All matches are case-sensitive prefix or substring tests.
            Build.FINGERPRINT.startsWith("generic") -> true
            Build.FINGERPRINT.startsWith("unknown") -> true
            Build.HARDWARE.contains("goldfish") -> true
            Build.HARDWARE.contains("ranchu") -> true
            Build.MODEL.contains("google_sdk") -> true
            Build.MODEL.contains("Emulator") -> true
            Build.MODEL.contains("Android SDK built for x86") -> true
            Build.MANUFACTURER.contains("Genymotion") -> true
            Build.PRODUCT.contains("sdk_google") -> true
            Build.PRODUCT.contains("google_sdk") -> true
            Build.PRODUCT.contains("sdk") -> true
            Build.PRODUCT.contains("sdk_x86") -> true
            Build.PRODUCT.contains("vbox86p") -> true
            Build.PRODUCT.contains("emulator") -> true
            Build.PRODUCT.contains("simulator") -> true
            else -> false
        }
    }
}
