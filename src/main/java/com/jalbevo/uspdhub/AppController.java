/*
 * Process-wide Application object. It publishes itself as a static instance, sets up the Universal
 * Image Loader singleton once, and starts loading a placeholder bitmap from a URL stored in
 * preferences. It also holds the last latitude and longitude strings for other code to read and
 * set, and forwards profile deletion to the database singleton.
 */
package com.jalbevo.uspdhub;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.jalbevo.uspdhub.database.USPDhubDB;
import com.jalbevo.uspdhub.utils.Preferences;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class AppController extends Application {

    public static final String TAG = "AppController";

    /**
     * Assigned in onCreate; getInstance returns null before the application has been created.
     */
    private static AppController mInstance;
    private String mLatitude, mLongitude;
    private Bitmap noImage;

    /**
     * Returns "" instead of null when no location has been stored yet.
     */
    public String getmLatitude() {
        return mLatitude == null ? "" : mLatitude;
    }

    public void setmLatitude(String mLatitude) {
        this.mLatitude = mLatitude;
    }

    public String getmLongitude() {
        return mLongitude == null ? "" : mLongitude;
    }

    public void setmLongitude(String mLongitude) {
        this.mLongitude = mLongitude;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // The loader has to be configured before the loadImage call below can be made.
        initImageLoader(mInstance);

        // The load is asynchronous: getNoImage returns null until it completes, and stays null if
        // loading fails.
        ImageLoader.getInstance().loadImage(Preferences.getString(Preferences.PrefType.NoImage,
                AppController.this), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                setNoImage(loadedImage);
            }
        });

    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public void initImageLoader(Context context) {

        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888. EXACTLY scales each image to
        // its target size, and resetting the view clears a recycled view before a new image
        // arrives.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .delayBeforeLoading(0)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        // Priority is NORM_PRIORITY - 2, so 5 - 2 = 3. LIFO serves the newest requests first. The
        // disk cache has no size limit, lives in the app cache directory and names files by the
        // MD5 of the URI. Only one size per URI is kept in memory.
        ImageLoaderConfiguration configs = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .defaultDisplayImageOptions(defaultOptions)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCache(new UnlimitedDiscCache(StorageUtils.getCacheDirectory(context)))
                .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(configs);
    }

    public String getAppPackageName() {
        return getPackageName();
    }

    public void deleteAllProfileDetails(String profileID) {
        USPDhubDB.shareInstance(this).deleteAllProfileDetails(profileID);
    }

    public Bitmap getNoImage() {
        return noImage;
    }

    public void setNoImage(Bitmap noImage) {
        this.noImage = noImage;
    }
}
