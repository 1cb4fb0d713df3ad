/*
 * Gives each installation one random UUID string. The first id() call writes it to the
 * INSTALLATION file in the files directory when that file is absent, reads the file back and
 * caches the text for later calls.
 */
package com.jalbevo.uspdhub.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * One random id per installation. It is written once to a file in the app's files directory, so
 * it stays the same until the app's data is cleared or the app is reinstalled.
 */
public class Installation {

    private static final String INSTALLATION = "INSTALLATION";
    /**
     * Stays null until a read succeeds, so only the first successful call in a process touches the
     * file.
     */
    private static String sID = null;

    /**
     * Synchronized on the class, so two first calls cannot both find the file missing and write
     * different ids.
     */
    public synchronized static String id(Context context) {
        if (sID == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                if (!installation.exists()) {
                    writeInstallationFile(installation);
                }
                sID = readInstallationFile(installation);
            } catch (IOException e) {
                // The cache stays null here, so a later call tries the file again.
                throw new RuntimeException(e);
            }
        }
        return sID;
    }

    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes, "UTF-8");
    }

    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        boolean written = false;
        try {
            out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
            out.close();
            written = true;
        } finally {
            // After a failed write the stream is closed and the partial file deleted, so the next
            // call writes a fresh id instead of reading a cut-off one.
            if (!written) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
                installation.delete();
            }
        }
    }
}
