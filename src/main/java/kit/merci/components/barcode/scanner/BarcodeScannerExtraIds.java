/*
 * Exposes one fixed int constant, assigned once during class initialization.
 */
package kit.merci.components.barcode.scanner;

public final class BarcodeScannerExtraIds {
    public static final int scannerLayoutId;

    static {
        scannerLayoutId = 2131492893;
    }
}
