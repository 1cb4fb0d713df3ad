/*
 * Loads remote images into views through the Universal Image Loader singleton, corrects the EXIF
 * rotation of camera photos, resizes bitmaps to the intrinsic size of the ic_photo_pick_bg
 * drawable, and creates timestamped JPEG files for new photos. Each setImage overload starts a
 * load with Utils.configureOptions() and, in the completion callback, sets the loaded bitmap as
 * the view's background. getRotatedBitmap gets its angle from getCameraPhotoOrientation.
 * setUpPhotoFile goes through createImageFile and getAlbumDir, which picks a directory on mounted
 * external storage named after app_name.
 */
package com.jalbevo.uspdhub.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.albumdictory.BaseAlbumDirFactory;
import com.jalbevo.uspdhub.albumdictory.FroyoAlbumDirFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtils {

    /**
     * Shared by every CheckBox load: each completed load overwrites it, and the CheckBox overload
     * of setImage returns it.
     */
    static Drawable drawable;

    /**
     * Only onLoadingComplete is overridden, so a failed or cancelled load leaves the button's
     * current background unchanged.
     */
    public static void setImage(String imageUrl, final Button button, final Context context) {
        ImageLoader.getInstance().loadImage(imageUrl, Utils.configureOptions(),
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        Drawable draw = new BitmapDrawable(context.getApplicationContext()
                                .getResources(), loadedImage);
                        button.setBackgroundDrawable(draw);
                    }
                }
        );
    }

    public static void setImage(String imageUrl, final ImageView imageView, final Context context) {

        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.loadImage(imageUrl, Utils.configureOptions(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Drawable draw = new BitmapDrawable(context.getApplicationContext()
                        .getResources(), loadedImage);
                imageView.setBackgroundDrawable(draw);
            }
        });
    }

    public static void setImage(String imageUrl, final ImageView imageView,final ProgressBar progressBar, final Context context) {

        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.loadImage(imageUrl, Utils.configureOptions(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Drawable draw = new BitmapDrawable(context.getApplicationContext()
                        .getResources(), loadedImage);
                imageView.setBackgroundDrawable(draw);
                // The progress bar is hidden only on success; after a failure it stays as it was.
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    public static Drawable setImage(String imageUrl, final CheckBox checkBox, final Context context) {

        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.loadImage(imageUrl, Utils.configureOptions(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                drawable = new BitmapDrawable(context.getApplicationContext()
                        .getResources(), loadedImage);
                checkBox.setBackgroundDrawable(drawable);
            }
        });

        // This read happens as soon as loadImage returns, but the listener writes the field only
        // when loading completes, so the value returned may come from an earlier call or be null.
        return drawable;
    }

    /**
     * Returns the MediaStore DATA column of the first row, or null when the query yields no
     * cursor or no rows. The cursor is managed by the activity through managedQuery.
     */
    public static String getPath(Uri uri, Activity activity) {
        String[] projection = {MediaStore.Images.Media.DATA };

        Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
        if (cursor != null) {
            // getColumnIndexOrThrow throws IllegalArgumentException when the result has no DATA
            // column, and nothing here catches it.
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (!cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(column_index);
        }
        else
            return null;
    }
    /**
     * Rotates the bitmap by the photo's EXIF angle and then scales it to the drawable's intrinsic
     * size, returning null if any step throws. For example, a 400x300 bitmap tagged ROTATE_90
     * becomes 300x400 before the final resize, so the result takes the drawable's proportions.
     */
    public static Bitmap getRotatedBitmap(String filePath, Bitmap bitmap, Context context) {
        int orientation;
        Bitmap rotateBitmap = null;

        try {
            Resources res=context.getResources();
            Drawable d=res.getDrawable(R.drawable.ic_photo_pick_bg);
            int actualheight=d.getIntrinsicHeight();
            int actualwidth=d.getIntrinsicWidth();

            orientation = getCameraPhotoOrientation(filePath);

            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);

            rotateBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(),bitmap.getHeight(), true);

            // createBitmap applies the matrix and recomputes the bounds, so an angle of 90 or 270
            // swaps width and height.
            rotateBitmap = Bitmap.createBitmap(rotateBitmap, 0, 0,rotateBitmap.getWidth(), rotateBitmap.getHeight(),matrix, true);

            rotateBitmap = Bitmap.createScaledBitmap(rotateBitmap, actualwidth,actualheight, true);

        } catch (Exception e) {
            e.printStackTrace();
            rotateBitmap = null;
        }

        return rotateBitmap;
    }

    /**
     * Maps the EXIF orientation tag to degrees: ROTATE_90, ROTATE_180 and ROTATE_270 give 90, 180
     * and 270. Normal, flipped or missing tags, and any read error, give 0.
     */
    public static int getCameraPhotoOrientation(String imagePath){
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    // LOGV has an empty body, so these log calls produce no output.
                    LogUtils.LOGV("RotateImage", "orientation: " + rotate);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    LogUtils.LOGV("RotateImage", "orientation: " + rotate);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    LogUtils.LOGV("RotateImage", "orientation: " + rotate);
                    break;
            }

            LogUtils.LOGV("RotateImage", "Exif orientation: " + orientation);
            LogUtils.LOGV("RotateImage", "Rotate value: " + rotate);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;
    }

    public static File setUpPhotoFile(Context context) throws IOException {
        return createImageFile(context);
    }

    private static File createImageFile(Context context) throws IOException {
        // The name is IMG_ plus a yyyyMMdd_HHmmss local timestamp. createTempFile adds a unique
        // random part and .jpg, so two calls in the same second still get different files. When
        // getAlbumDir returns null, the file goes to the system temporary directory.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File albumF = getAlbumDir(context);
        return File.createTempFile(imageFileName, ".jpg", albumF);
    }

    private static File getAlbumDir(Context context) {
        File storageDir = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            BaseAlbumDirFactory albumDirFactory = null;

            // The factory class is chosen by SDK level, and either one is asked for a directory
            // named after app_name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                albumDirFactory = new FroyoAlbumDirFactory();
            } else {
                albumDirFactory = new BaseAlbumDirFactory();
            }

            storageDir = albumDirFactory.getAlbumStorageDir(getAlbumName(context));

            if (storageDir != null) {
                // mkdirs returns false both on failure and when the directory already exists, so
                // exists() tells the two apart. Only a directory that still does not exist yields
                // null.
                if (! storageDir.mkdirs()) {
                    if (! storageDir.exists()){
                        return null;
                    }
                }
            }

        }

        // This is null when external storage is not mounted or the factory returns null.
        return storageDir;
    }

    /**
     * Scales the bitmap to the intrinsic size of ic_photo_pick_bg without rotating it, and returns
     * null if loading the drawable or scaling throws.
     */
    public static Bitmap getVisibleBitmap(Bitmap bitmap, Context context){
        Bitmap rotateBitmap=null;
        try{
            Resources res=context.getResources();
            Drawable d=res.getDrawable(R.drawable.ic_photo_pick_bg);
            int actualheight=d.getIntrinsicHeight();
            int actualwidth=d.getIntrinsicWidth();

            rotateBitmap=Bitmap.createScaledBitmap(bitmap, actualwidth,actualheight, true);

        }catch (Exception e){
            e.printStackTrace();
        }
        return rotateBitmap;
    }

    private static String getAlbumName(Context context) {
        return context.getString(R.string.app_name);
    }
}
