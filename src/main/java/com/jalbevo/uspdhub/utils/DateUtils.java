/*
 * Formats times as text with SimpleDateFormat in the device's default locale, and reads the app's
 * build time from its installed package file.
 */
package com.jalbevo.uspdhub.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DateUtils {

    public static final String DATE_FORMAT_ONE = "dd/MM/yyyy";
    /**
     * Holds the same pattern as Constants.DATE_TIME_FORMAT: a 12-hour clock with an AM/PM marker.
     */
    public static final String pushNotiDateFormate="MM/dd/yyyy hh:mm:ss aa";

    public static String getDate(String fmt) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(fmt, Locale.getDefault());
        return sdf.format(calendar.getTime());
    }

    /**
     * time is in epoch milliseconds, because DateFormat.format(Object) accepts a Number and treats
     * it that way.
     */
    public static String getDate(String fmt, long time) {
        SimpleDateFormat sdf = new SimpleDateFormat(fmt, Locale.getDefault());
        return sdf.format(time);
    }

    /**
     * Returns the stored modification time of the classes.dex entry inside the installed APK, in
     * epoch milliseconds. Any exception gives 0, including a missing entry that leaves ze null.
     * The finally block closes the zip file whether the read succeeds or fails.
     */
    public static long getBuildDate(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            ZipFile zf = new ZipFile(ai.sourceDir);
            try {
                ZipEntry ze = zf.getEntry("classes.dex");
                long time = ze.getTime();
                return time;
            } finally {
                zf.close();
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getDate(Calendar calendar, String dateFormat){
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        return sdf.format(calendar.getTime());
    }

}
