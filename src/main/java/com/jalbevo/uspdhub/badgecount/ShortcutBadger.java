package com.jalbevo.uspdhub.badgecount;

import android.content.Context;
import android.content.Intent;

import com.jalbevo.uspdhub.utils.Preferences;

/**
 * Puts the number of new items on the launcher icon.
 */
public class ShortcutBadger {

    /**
     * The number is the sum of the new-item counts kept per business and tab (the counts behind
     * the tab badges). It is sent as the BADGE_COUNT_UPDATE broadcast that launchers with icon
     * badges listen for; other launchers ignore it.
     */
    public static void setBagdeCount(Context context) {
        int count = 0;
        for (Object value : context.getSharedPreferences(Preferences.PREFS_NEW_ITEM_COUNT, Context.MODE_PRIVATE).getAll().values()) {
            if (value instanceof Integer) {
                count += (Integer) value;
            }
        }
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent == null || launchIntent.getComponent() == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launchIntent.getComponent().getClassName());
        context.sendBroadcast(intent);
    }
}
