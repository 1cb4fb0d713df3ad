/*
 * Runs as an AsyncTask. onPreExecute shows a progress dialog on the UI thread, and doInBackground
 * posts each AddImage in list order through upload. onPostExecute then hides the dialog and
 * reports one result for the whole batch. The server base URL is chosen once per run from
 * IS_STAGE_SERVER_1. Each request URL adds the picture's file name as PhotoCaption and the shared
 * pid as PID. The first failed upload ends the loop, so later pictures are not sent and earlier
 * ones stay uploaded.
 */
package com.jalbevo.uspdhub.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.jalbevo.uspdhub.modules.formmodule.models.AddImage;
import com.jalbevo.uspdhub.network.SoapManagerBase;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Uploads the pictures of a form one after another to the forms photo handler, each under its own
 * file name, as one multipart/form-data part like the other photo uploads. As there, only an
 * empty response body counts as success. The listener hears of success only when every picture
 * was uploaded; it may be set after execute().
 */
public class ImageUploadAsynTsk extends AsyncTask<Void, Void, Boolean> {

    private static final String CRLF = "\r\n";
    private static final String TWO_HYPHENS = "--";
    /**
     * The header's boundary and the delimiters written into the body must use this same string, or
     * the server cannot find the part.
     */
    private static final String BOUNDARY = "*****";

    private final Activity mActivity;
    private final String mPid;
    private final List<AddImage> mImages;
    /**
     * Read only in onPostExecute on the UI thread.
     */
    private OnImageUploadListener mListener;

    public interface OnImageUploadListener {
        void onUploadSuccess();

        void onUploadFailed();
    }

    public ImageUploadAsynTsk(Activity activity, String pid, List<AddImage> images) {
        mActivity = activity;
        mPid = pid;
        mImages = images;
    }

    public void setOnImageUploadListenr(OnImageUploadListener listener) {
        mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        Utils.showProgressDialog(mActivity, "Uploading photo", "Please wait...");
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Read on the background thread, once for the whole batch.
        String baseUrl = Preferences.getBoolean(Preferences.PrefType.IS_STAGE_SERVER_1, mActivity)
                ? SoapManagerBase.STAGE_PHOTO_URL_FORMMODULE : SoapManagerBase.PHOTO_URLFORMMODULE;
        for (AddImage image : mImages) {
            // The values are joined without URL encoding. For example, file "a.jpg" and pid "7"
            // give base + "PhotoCaption=a.jpg&PID=7", so the base URL must end where a query
            // parameter can follow.
            if (!upload(baseUrl + "PhotoCaption=" + image.getFileName() + "&PID=" + mPid, image.getBitmap())) {
                // Stops at the first failure. An empty list skips the loop and returns true.
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        Utils.hideProgressDialog();
        // With no listener set, the result is dropped once the dialog is hidden.
        if (mListener != null) {
            if (success) {
                mListener.onUploadSuccess();
            } else {
                mListener.onUploadFailed();
            }
        }
    }

    /**
     * Posts the bitmap as one multipart/form-data JPEG part; an empty reply body means success.
     */
    public static boolean upload(String urlString, Bitmap bitmap) {
        // Holds no task state, but it blocks on the network, so it must be called off the UI
        // thread.
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urlString).openConnection();
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Cache-Control", "no-cache");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

            DataOutputStream request = new DataOutputStream(conn.getOutputStream());
            request.writeBytes(TWO_HYPHENS + BOUNDARY + CRLF);
            // The part is always named uploaded with file name image.jpg. The real file name
            // travels only in the URL.
            request.writeBytes("Content-Disposition: form-data; name=\"uploaded\";filename=\"image.jpg\"" + CRLF);
            request.writeBytes(CRLF);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Quality 100 asks for the highest JPEG quality, and the whole encoded image is held
            // in memory before it is written.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            request.write(bos.toByteArray());
            request.writeBytes(CRLF);
            // The closing boundary ends with two extra hyphens, which marks it as the last part.
            request.writeBytes(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + CRLF);
            request.flush();
            request.close();

            // getInputStream throws on an HTTP error status, and the catch turns that into false.
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // A newline is added after every line read, so any reply at all, even one blank
                // line, makes the length non-zero and counts as failure.
                response.append(line).append("\n");
            }
            reader.close();
            conn.disconnect();
            return response.length() == 0;
        } catch (Exception e) {
            // String.valueOf turns a null message into the text "null".
            Log.e(e.getClass().getName(), String.valueOf(e.getMessage()), e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
