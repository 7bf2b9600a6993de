/*
 * Starts a QR-only scan from a fragment with rotation allowed, showing QRCodeScanActivity, so the
 * scan result comes back to this fragment.
 */
package kit.merci.components.barcode.scanner

import androidx.fragment.app.Fragment
import com.google.zxing.integration.android.IntentIntegrator

fun Fragment.startQRCodeScanner() {
    IntentIntegrator.forSupportFragment(this).apply {
        setDesiredBarcodeFormats("QR_CODE")
        setOrientationLocked(false)
        setCaptureActivity(QRCodeScanActivity::class.java)
    }.initiateScan()
}
