/*
 * Hosts a QR scanning screen that passes its lifecycle callbacks on to a CaptureManager bound to
 * the layout's barcode view. onCreate inflates the layout, wires the close and flash buttons, and
 * starts decoding with settings read from the launching intent. The torch state is tracked through
 * the TorchListener callbacks rather than by the button itself. The flash button therefore toggles
 * based on whatever the view last reported.
 */
package kit.merci.components.barcode.scanner

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import foundation.merci.external.util.exts.makeGone
import kit.merci.components.barcode.scanner.databinding.ActivityQrcodeScanBinding

class QRCodeScanActivity : AppCompatActivity(), DecoratedBarcodeView.TorchListener {
    private lateinit var binding: ActivityQrcodeScanBinding
    private lateinit var capture: CaptureManager

    /**
     * Mirrors the barcode view's torch state and changes only in onTorchOn and onTorchOff, so it
     * stays false until the view reports that the torch is on.
     */
    private var torchOn = false

    private fun hasFlashlight(): Boolean {
        return applicationContext.packageManager
            .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }

    // Torch listener callback: the torch was switched off
    override fun onTorchOff() {
        this.torchOn = false
    }

    // Torch listener callback: the torch was switched on
    override fun onTorchOn() {
        this.torchOn = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQrcodeScanBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnClose.setOnClickListener {
            this.finish()
        }

        // On devices without a camera flash the flash button is hidden, so the toggle below can
        // never be tapped.
        if (!hasFlashlight()) binding.btnFlash.makeGone()

        capture = CaptureManager(this, binding.barcodeView)
        capture.initializeFromIntent(intent, savedInstanceState)
        capture.decode()

        binding.barcodeView.setTorchListener(this)

        binding.btnFlash.setOnClickListener {
            if (torchOn) binding.barcodeView.setTorchOff()
            else binding.barcodeView.setTorchOn()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        capture.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The barcode view gets the key event first; only keys it does not handle fall through to
        // the default activity handling.
        return binding.barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        capture.onPause()
    }

    override fun onResume() {
        super.onResume()
        capture.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        capture.onSaveInstanceState(outState)
    }
}
