/*
 * Shows a full-screen ZBar camera view limited to QR codes and returns the first decoded text to
 * the caller. On Android 6 and later it asks for the camera permission if it is not held. If that
 * request is denied it shows a toast and closes. onResume registers this activity as the result
 * handler, starts the camera and sets the formats; onPause stops the camera, so scanning only runs
 * while the screen is in front. A scan puts the contents in a RESULT_OK intent under
 * BundleUtils.KEY_SCAN_RESULT and finishes.
 */
package com.jalbevo.uspdhub.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.jalbevo.uspdhub.HomeActivity;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class BarCodeScannerActivity extends AppCompatActivity implements ZBarScannerView.ResultHandler {
    private ZBarScannerView mScannerView;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        mScannerView = new ZBarScannerView(this);
        setContentView(mScannerView);          // Set the scanner view as the content view
        checkPermission();
    }

    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                // The request is asynchronous. Its answer arrives in onRequestPermissionsResult,
                // matched by the same Constants.PermissionRequest.CAM code.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, Constants.PermissionRequest.CAM);

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera();          // Start camera on resume
        mScannerView.setAutoFocus(true);
        // The format list is rebuilt on every resume and holds only QRCODE, so other barcode types
        // are not reported to handleResult.
        List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
        formats.add(BarcodeFormat.QRCODE);
        mScannerView.setFormats(formats);
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        switch (requestCode) {
            case Constants.PermissionRequest.CAM: {
                // An empty grantResults array, which is what a cancelled request returns, also
                // fails this test and closes the screen.
                if (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Utils.showToast(this, "Camera permission was denied");
                    finish();
                }
                return;
            }
        }
    }

    @Override
    public void handleResult(Result rawResult) {
        mScannerView.resumeCameraPreview(this);

        // The intent is handed to setResult, not to startActivity, so HomeActivity is not launched
        // by it. The contents reach whichever activity started this one for a result.
        Intent intent = new Intent(BarCodeScannerActivity.this, HomeActivity.class);
        intent.putExtra(BundleUtils.KEY_SCAN_RESULT, rawResult.getContents());
        setResult(RESULT_OK, intent);
        finish();
    }
}
