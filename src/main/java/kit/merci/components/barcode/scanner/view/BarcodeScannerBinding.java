package kit.merci.components.barcode.scanner.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import kit.merci.components.barcode.scanner.BarcodeScannerExtraIds;
import kit.merci.components.barcode.scanner.BarcodeScannerIds;

/**
 * A view binding implementation which contains references of all elements
 * of the barcode scanner layout.
 */
public final class BarcodeScannerBinding implements ViewBinding {

    /**
     * Kept private and reached only through getRoot(), which returns it as a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final DecoratedBarcodeView barcodeView;

    @NonNull
    public final ImageButton torchButton, closeButton;

    private BarcodeScannerBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull DecoratedBarcodeView barcodeView,
            @NonNull ImageButton torchButton,
            @NonNull ImageButton closeButton,
            @NonNull TextView txtViewDialogTitle
    ) {
        this.rootView = rootView;
        this.barcodeView = barcodeView;
        this.torchButton = torchButton;
        this.closeButton = closeButton;
    }

    /**
     * @return returns the top-level view of the root layout.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the barcode scanner layout.
     * @param inflater
     *      The layout inflater object, that is used to inflate the .xml layout.
     * @return
     *      Returns a barcode scanner binding object, which contains references of all elements
     *      of the newly created layout.
     */
    @NonNull
    public static BarcodeScannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the barcode scanner layout, optionally attaching it to a parent view.
     * @param inflater
     *      The layout inflater object, that is used to inflate the .xml layout.
     * @param parent
     *      Optional object that is the parent for the generated hierarchy.
     * @param attachToParent
     *      Whether to attach the inflated hierarchy to the parent.
     * @return
     *      Returns a barcode scanner binding object, which contains references of all elements
     *      of the newly created layout.
     */
    @NonNull
    public static BarcodeScannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false lets a non-null parent supply layout
        // parameters, while attaching is done separately below.
        View root = inflater.inflate(BarcodeScannerExtraIds.scannerLayoutId, parent, false);

        // Precondition: parent must be non-null whenever attachToParent is true.
        if(attachToParent) { parent.addView(root); }
        return bind(root);
    }

    /**
     * Finds the four required child views in a fixed order and reports the first one not found.
     * The root itself must be a ConstraintLayout, or the cast below fails with a
     * ClassCastException.
     */
    @NonNull
    public static BarcodeScannerBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress, so after a break it names the view that was
        // missing.
        int id;
        // Any failed lookup breaks straight to the error below; only a complete set of views
        // reaches the return.
        missingId: {
            id = BarcodeScannerIds.barcodeView;
            DecoratedBarcodeView barcodeView = rootView.findViewById(id);
            if (barcodeView == null) { break missingId; }

            id = BarcodeScannerIds.torchButton;
            ImageButton torchButton = rootView.findViewById(id);
            if (torchButton == null) { break missingId; }

            id = BarcodeScannerIds.closeButton;
            ImageButton closeButton = rootView.findViewById(id);
            if (closeButton == null) { break missingId; }

            id = BarcodeScannerIds.dialogTitle;
            TextView txtViewDialogTitle = rootView.findViewById(id);
            if (txtViewDialogTitle == null) { break missingId; }

            return new BarcodeScannerBinding((ConstraintLayout) rootView, barcodeView, torchButton, closeButton, txtViewDialogTitle);
        }

        // The message carries the resource name resolved for that ID, making the missing view
        // identifiable in the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
