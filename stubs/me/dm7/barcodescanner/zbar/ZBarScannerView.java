/*
 * Stand-in for the ZBar camera barcode scanner (me.dm7.barcodescanner.zbar): a device that can't run
 * here (the served library loads Android-only native code). It shows a plain frame; there is no
 * camera, so a scan is handed to it with scan(Result), which passes it to the result handler while
 * the "camera" runs, once per preview, as the real view does.
 */
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

public class ZBarScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private ResultHandler mResultHandler;
    private List<BarcodeFormat> mFormats;
    private boolean mPreviewing;

    public ZBarScannerView(Context context) {
        this(context, null);
    }

    public ZBarScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
    }

    public void setFormats(List<BarcodeFormat> formats) {
        mFormats = formats;
    }

    public void setAutoFocus(boolean autoFocus) {
    }

    public void setFlash(boolean flash) {
    }

    public void startCamera() {
        mPreviewing = true;
    }

    public void stopCamera() {
        mPreviewing = false;
    }

    public void resumeCameraPreview(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
        mPreviewing = true;
    }

    /**
     * What the camera would do on reading a code: hands it to the handler while previewing, then
     * stops delivering until the preview is resumed. A format outside setFormats is not read.
     * Returns whether the handler got it.
     */
    public boolean scan(Result result) {
        if (!mPreviewing || mResultHandler == null
                || (mFormats != null && !mFormats.contains(result.getBarcodeFormat()))) {
            return false;
        }
        mPreviewing = false;
        mResultHandler.handleResult(result);
        return true;
    }
}
