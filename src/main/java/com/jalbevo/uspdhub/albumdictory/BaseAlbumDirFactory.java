package com.jalbevo.uspdhub.albumdictory;

import android.os.Environment;

import java.io.File;

/**
 * Where taken pictures are kept: a folder named after the album under the camera folder of
 * external storage.
 */
public class BaseAlbumDirFactory {

    public File getAlbumStorageDir(String albumName) {
        return new File(Environment.getExternalStorageDirectory() + "/dcim/" + albumName);
    }
}
