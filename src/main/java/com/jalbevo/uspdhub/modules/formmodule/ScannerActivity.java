package com.jalbevo.uspdhub.modules.formmodule;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.jalbevo.logictreeit.R;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

/**
 * Full-screen ZBar scanner that returns one scanned value to the caller, tagged with the element
 * ID it was started with.
 */
public class ScannerActivity extends AppCompatActivity implements me.dm7.barcodescanner.zbar.ZBarScannerView.ResultHandler {

    private static final String TAG = "ScannerActivity";
    private ZBarScannerView mScannerView;
    private int mElementId;
    /**
     * Stays "" when no extras arrive. Neither that nor a null from a missing extra matches
     * "QRCode" or "BarCode", so any format is then accepted.
     */
    private String mElementType = "";
    /**
     * Identifies the camera permission request only, distinct from
     * FormModuleConstants.REQUEST_SCAN (2).
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 3;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt gives 0 when the extra is absent.
            mElementId = extras.getInt(FormModuleConstants.ELEMENET_ID_DATA_EXTRA);
            mElementType = extras.getString(FormModuleConstants.SCANNER_TYPE_DATA_EXTRA);
        }
        // The request is answered asynchronously. The view is still built here and the camera
        // started in onResume, whether or not permission has been granted yet.
        if (!checkPermissions()) {
            requestPermissions();
        }
        // Must exist before onResume, which uses it without a check.
        mScannerView = new ZBarScannerView(this);    // Programmatically initialize the scanner view
        setContentView(mScannerView);                // Set the scanner view as the content view

    }

    /**
     * Return the current state of the permissions needed.
     */
    private boolean checkPermissions() {
        int permissionState = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests the camera permission. If a rationale with an additional explanation should
     * be shown to the user, displays a snackbar that triggers the request.
     */
    private void requestPermissions() {
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.CAMERA);

        // Provide an additional rationale to the user. This would happen if the user denied the
        // request previously, but didn't check the "Don't ask again" checkbox.
        if (shouldProvideRationale) {
            Log.i(TAG, "Displaying permission rationale to provide additional context.");
            showSnackbar(R.string.permission_rationale,
                    android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Request permission
                            ActivityCompat.requestPermissions(ScannerActivity.this,
                                    new String[]{Manifest.permission.CAMERA},
                                    REQUEST_PERMISSIONS_REQUEST_CODE);
                        }
                    });
        } else {
            Log.i(TAG, "Requesting permission");
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the request
            // previously and checked "Never ask again".
            ActivityCompat.requestPermissions(ScannerActivity.this,
                    new String[]{Manifest.permission.CAMERA},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Shows a {@link Snackbar}.
     *
     * @param mainTextStringId The id for the string resource for the Snackbar text.
     * @param actionStringId   The text of the action item.
     * @param listener         The listener associated with the Snackbar action.
     */
    private void showSnackbar(final int mainTextStringId, final int actionStringId,
                              View.OnClickListener listener) {
        // Anchored to the content root. LENGTH_INDEFINITE keeps it on screen until the user taps
        // the action.
        Snackbar.make(
                findViewById(android.R.id.content),
                getString(mainTextStringId),
                Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(actionStringId), listener).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered again on every resume so results are delivered after the activity comes back
        // to the foreground.
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera();          // Start camera on resume
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera while the activity is not in the foreground.
        mScannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    public void handleResult(Result rawResult) {
        Log.v(TAG, rawResult.getContents()); // Prints scan results
        Log.v(TAG, rawResult.getBarcodeFormat().getName()); // Prints the scan format (qrcode, pdf417 etc.)
        // "QRCode" accepts only QR codes, "BarCode" accepts any format except QR, and any other
        // type accepts everything. The type is matched case-insensitively.
        if ("QRCode".equalsIgnoreCase(mElementType) && BarcodeFormat.QRCODE != rawResult.getBarcodeFormat()) {
            // The scanner stops delivering results after one. Closing the alert resumes the
            // preview so the user can scan again.
            showAlert("Please Scan QRCode");
            return;
        } else if ("BarCode".equalsIgnoreCase(mElementType) && BarcodeFormat.QRCODE == rawResult.getBarcodeFormat()) {
            showAlert("Please Scan BarCode");
            return;
        }

        Intent data = new Intent();
        // The same key and element ID the activity was started with, so the caller can route the
        // value. The scanned text goes under "ScannedResult".
        data.putExtra(FormModuleConstants.ELEMENET_ID_DATA_EXTRA, mElementId);
        data.putExtra("ScannedResult", rawResult.getContents());
        setResult(RESULT_OK, data);// Intent with ID

        finish();
    }

    private void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(message)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mScannerView.resumeCameraPreview(ScannerActivity.this);
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mScannerView.resumeCameraPreview(ScannerActivity.this);

                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
