package com.jalbevo.uspdhub.modules.formmodule.models;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * One picture picked for an image element: the full bitmap that is uploaded, its source uri, the
 * file name it is uploaded under and the thumbnail shown in the form.
 */
public class AddImage {

    private Bitmap bitmap;
    private Uri uri;
    private String fileName;
    private Bitmap thumbBitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Bitmap getThumbBitmap() {
        return thumbBitmap;
    }

    public void setThumbBitmap(Bitmap thumbBitmap) {
        this.thumbBitmap = thumbBitmap;
    }
}
