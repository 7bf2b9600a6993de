/*
 * Adapts BarcodeScannerBinding to the field names the QR scan screen expects. The fields hold the
 * same view objects as the wrapped binding, so both bindings refer to one view tree.
 */
package kit.merci.components.barcode.scanner.databinding;

import android.view.LayoutInflater;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import kit.merci.components.barcode.scanner.view.BarcodeScannerBinding;

/**
 * The QR code scan screen's binding: the barcode scanner layout, with its torch button as
 * btnFlash and its close button as btnClose.
 */
public final class ActivityQrcodeScanBinding implements ViewBinding {

	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final DecoratedBarcodeView barcodeView;

	@NonNull
	public final ImageButton btnFlash;

	@NonNull
	public final ImageButton btnClose;

	/**
	 * Private, so inflate is the only way to build one.
	 */
	private ActivityQrcodeScanBinding(@NonNull BarcodeScannerBinding binding) {
		this.rootView = binding.getRoot();
		this.barcodeView = binding.barcodeView;
		this.btnFlash = binding.torchButton;
		this.btnClose = binding.closeButton;
	}

	@NonNull
	@Override
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ActivityQrcodeScanBinding inflate(@NonNull LayoutInflater inflater) {
		// Inflation and view lookup happen in BarcodeScannerBinding; this only renames its fields.
		return new ActivityQrcodeScanBinding(BarcodeScannerBinding.inflate(inflater));
	}
}
