/*
 * Stand-in for the ZBar camera barcode scanner (me.dm7.barcodescanner.zbar): a device that can't run
 * here (the served library loads Android-only native code). Only the members that the app calls.
 */
package me.dm7.barcodescanner.zbar;

/** The kind of code that a scan read. */
public class BarcodeFormat {

    public static final BarcodeFormat QRCODE = new BarcodeFormat("QRCODE");
    public static final BarcodeFormat EAN13 = new BarcodeFormat("EAN13");
    public static final BarcodeFormat CODE128 = new BarcodeFormat("CODE128");

    private final String mName;

    public BarcodeFormat(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
