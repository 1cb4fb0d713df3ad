/*
 * Stand-in for the ZBar camera barcode scanner (me.dm7.barcodescanner.zbar): a device that can't run
 * here. One scan: the text that was read and the kind of code it came from.
 */
package me.dm7.barcodescanner.zbar;

public class Result {

    private String mContents;
    private BarcodeFormat mBarcodeFormat;

    public String getContents() {
        return mContents;
    }

    public void setContents(String contents) {
        mContents = contents;
    }

    public BarcodeFormat getBarcodeFormat() {
        return mBarcodeFormat;
    }

    public void setBarcodeFormat(BarcodeFormat format) {
        mBarcodeFormat = format;
    }
}
