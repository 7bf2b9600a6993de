package kit.merci.components.barcode.scanner;

public final class BarcodeScannerIds {
    public static final int backSourceActivity;
    public static final int backSourceClass;
    public static final int backTargetActivity;
    public static final int backTargetClass;

    static {
        // Being set in the static block, these are read at run time rather than inlined.
        backSourceActivity = 2131296452;
        backSourceClass = 2131296479;
        backTargetActivity = 2131296480;
        backTargetClass = 2131296822;
    }
}
