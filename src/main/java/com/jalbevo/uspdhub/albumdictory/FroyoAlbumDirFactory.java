package com.jalbevo.uspdhub.albumdictory;

import android.os.Environment;

import java.io.File;

/**
 * From Android 2.2 on, the album folder lies in the shared Pictures folder.
 */
public class FroyoAlbumDirFactory extends BaseAlbumDirFactory {

    @Override
    public File getAlbumStorageDir(String albumName) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
    }
}
