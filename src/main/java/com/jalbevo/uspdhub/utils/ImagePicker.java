package com.jalbevo.uspdhub.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import com.jalbevo.logictreeit.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Lets the user pick a picture from the gallery or take one with the camera, and hands it to the
 * listener. The host must forward onActivityResult and onRequestPermissionsResult to this object.
 */
public class ImagePicker {

    private static final int GALLERY_PICTURE = 601;
    private static final int CAMERA_PICTURE = 602;
    // Apart from the callers' own permission request codes (0, 5 and 34).
    private static final int PERMISSION_REQUEST = 61;
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Activity mActivity;
    private final Fragment mFragment;
    private final ImageAttachmentListener mListener;
    private int mFrom;
    private Uri mCameraUri;

    /**
     * from is the value given to imagepicker, type is 601 (gallery) or 602 (camera), bitmap is
     * the full picture turned upright (null when it could not be read) and uri its source.
     */
    public interface ImageAttachmentListener {
        void image_attachment(int from, int type, String fileName, Bitmap bitmap, Uri uri);
    }

    /**
     * The activity starts the requests, receives their results and is the listener.
     */
    public ImagePicker(Activity activity) {
        mActivity = activity;
        mFragment = null;
        mListener = (ImageAttachmentListener) activity;
    }

    /**
     * The fragment is the listener. With fromFragment it also starts the requests, so their results
     * arrive in the fragment.
     */
    public ImagePicker(Activity activity, Fragment listenerFragment, boolean fromFragment) {
        mActivity = activity;
        mFragment = fromFragment ? listenerFragment : null;
        mListener = (ImageAttachmentListener) listenerFragment;
    }

    /**
     * Asks for the camera and storage permissions when they are missing (the choice opens once
     * they are granted), then offers gallery or camera.
     */
    public void imagepicker(int from) {
        mFrom = from;
        if (Build.VERSION.SDK_INT >= 23 && !hasPermissions()) {
            if (mFragment != null) {
                mFragment.requestPermissions(PERMISSIONS, PERMISSION_REQUEST);
            } else {
                ActivityCompat.requestPermissions(mActivity, PERMISSIONS, PERMISSION_REQUEST);
            }
            return;
        }
        showChooser();
    }

    public void request_permission_result(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Utils.showCustomLongToast(mActivity, mActivity.getString(R.string.storage_and_camera_permission_denied));
                return;
            }
        }
        showChooser();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != GALLERY_PICTURE && requestCode != CAMERA_PICTURE) {
            return;
        }
        Uri uri = requestCode == CAMERA_PICTURE ? mCameraUri : (data != null ? data.getData() : null);
        if (resultCode != Activity.RESULT_OK || uri == null) {
            // The empty entry made for a photo that was not taken is removed again.
            if (requestCode == CAMERA_PICTURE && mCameraUri != null) {
                mActivity.getContentResolver().delete(mCameraUri, null, null);
            }
            return;
        }
        Bitmap bitmap = null;
        try {
            bitmap = rotate(decode(uri, null), uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mListener.image_attachment(mFrom, requestCode, uri.getLastPathSegment(), bitmap, uri);
    }

    /**
     * Decodes the picture at uri reduced by a power of two while it stays at least height x width
     * pixels, turned upright. Returns null when it cannot be read.
     */
    public Bitmap compressImage(String uri, int height, int width) {
        try {
            Uri source = Uri.parse(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(source, options);
            int sampleSize = 1;
            while (height > 0 && width > 0 && options.outHeight / (sampleSize * 2) >= height
                    && options.outWidth / (sampleSize * 2) >= width) {
                sampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            return rotate(decode(source, options), source);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private boolean hasPermissions() {
        for (String permission : PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void showChooser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("Upload Pictures Option");
        builder.setMessage("How do you want to set your picture?");
        builder.setPositiveButton("Gallery", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), GALLERY_PICTURE);
            }
        });
        builder.setNegativeButton("Camera", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The camera writes the photo into a new gallery entry.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                mCameraUri = mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
                startActivityForResult(intent, CAMERA_PICTURE);
            }
        });
        builder.show();
    }

    private void startActivityForResult(Intent intent, int requestCode) {
        Utils.setHomeScreenSyn(false, mActivity);
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode);
        } else {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = mActivity.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /**
     * Turns the bitmap by the EXIF orientation of the picture's file, when the file can be found.
     */
    private Bitmap rotate(Bitmap bitmap, Uri uri) {
        if (bitmap == null) {
            return null;
        }
        int rotation = 0;
        try {
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : ImageUtils.getPath(uri, mActivity);
            if (path != null) {
                rotation = ImageUtils.getCameraPhotoOrientation(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (rotation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
