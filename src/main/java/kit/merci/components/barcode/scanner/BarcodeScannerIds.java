/*
 * Holds four int constants set in the static block; because they are assigned there rather than at
 * their declarations, callers read them at runtime instead of having the values inlined.
 */
package kit.merci.components.barcode.scanner;

public final class BarcodeScannerIds {
    public static final int barcodeView;
    public static final int torchButton;
    public static final int closeButton;
    public static final int dialogTitle;

    static {
        barcodeView = 2131296452;
        torchButton = 2131296479;
        closeButton = 2131296480;
        dialogTitle = 2131296822;
    }
}
