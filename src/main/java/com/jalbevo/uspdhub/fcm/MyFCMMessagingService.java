/*
 * Turns incoming Firebase Cloud Messaging pushes into an in-app dialog, a status-bar notification
 * or a background sync. onMessageReceived routes on whether the message has a notification
 * payload, then on the PushNotificationType data key. System pushes go through showNotification,
 * silent pushes start sync work, and every other type must pass a profile lookup and the push
 * on/off preference before reaching NotificationDialog or generateNotification. Both notification
 * builders ask isInTimeIntervel whether to drop sound and vibration, and both use one channel id.
 * onNewToken stores each refreshed token in Preferences.
 */
package com.jalbevo.uspdhub.fcm;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.HomeActivity;
import com.jalbevo.uspdhub.NotificationDialog;
import com.jalbevo.uspdhub.SplashScreenActivity;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.schedule.SchedulingService;
import com.jalbevo.uspdhub.schedule.SynJobService;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.LogUtils;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Preferences.PrefType;
import com.jalbevo.uspdhub.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Has no instance fields: everything read while handling a push comes from the message,
 * Preferences, the database or HomeActivity's static flag.
 */
public class MyFCMMessagingService extends FirebaseMessagingService {

    /**
     * 12-hour pattern with an AM/PM marker, used by parseDate for both the stored quiet-time
     * strings and the built current time; a stored value must look like "09:30 PM" or parseDate
     * falls back to the epoch.
     */
    public static final String inputFormat = "hh:mm a";
    private static final String TAG = MyFCMMessagingService.class.getSimpleName();

    /**
     * Android instantiates services through a public no-argument constructor.
     */
    public MyFCMMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Locals default to "", so a missing PushNotificationType key matches neither named type
        // and falls to the profile branch.
        Map<String, String> msgdata;
        String messageText = "";
        String msgprofileid = "";
        String pushNotificationsType = "";
        String pushType = "";
        String pushType_ID = "";
        String profileid = "";
        LogUtils.LOGI(TAG, "onMessageReceived");
        // A null message is ignored before any payload is read.
        if (message == null) return;

        // A notification payload takes precedence: when it is present, the data map is never read,
        // even if it has entries.
        if (message.getNotification() != null) {
            showNotification(getApplicationContext(), message.getNotification().getBody(), message.getNotification().getTitle());
        } else {
            msgdata = message.getData();
            // An empty data map produces nothing at all.
            if (msgdata.size() > 0) {
                if (msgdata.containsKey("PushNotificationType")) {
                    pushNotificationsType = msgdata.get("PushNotificationType");
                }

                // Comparing from the literal side means a null type value falls through instead of
                // throwing.
                if ("systempush".equalsIgnoreCase(pushNotificationsType)) {
                    messageText = msgdata.get("message");

                    // An absent QuotesTitle becomes an empty title; messageText itself may be null
                    // here if the "message" key is missing.
                    String quotesTitle = msgdata.get("QuotesTitle");
                    if (quotesTitle != null) {
                        showNotification(getApplicationContext(), messageText, quotesTitle);
                    } else {
                        showNotification(getApplicationContext(), messageText, "");
                    }

                } else if ("silentpush".equalsIgnoreCase(pushNotificationsType)) {

                    // From API 26 the platform restricts starting services from the background, so
                    // the work goes to SynJobService.enqueueWork with an empty Intent; older
                    // versions start SchedulingService directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        SynJobService.enqueueWork(MyFCMMessagingService.this, new Intent());
                    } else {
                        Intent serviceIntent = new Intent(getApplicationContext(), SchedulingService.class);
                        startService(serviceIntent);
                    }

                } else {
                    messageText = msgdata.get("message");

                    // The lowercase "profileid" key wins; "ProfileID" is only the fallback, and
                    // with neither key the id stays "", e.g. {ProfileID: "7"} yields "7",
                    // {profileid: "3", ProfileID: "7"} yields "3".
                    if (msgdata.containsKey("ProfileID")) {
                        msgprofileid = msgdata.get("ProfileID");
                    }

                    if (msgdata.containsKey("profileid")) {
                        profileid = msgdata.get("profileid");
                    } else {
                        profileid = msgprofileid;
                    }

                    if (msgdata.containsKey("PushType")) {
                        pushType = msgdata.get("PushType");
                    }

                    if (msgdata.containsKey("PushTypeID")) {
                        pushType_ID = msgdata.get("PushTypeID");
                    } else {
                        pushType_ID = msgdata.get("PushTypeID");
                    }

                    LogUtils.LOGI(TAG, "message:" + messageText);
                    // messageText is null when "message" is absent; in that case nothing is shown.
                    if (messageText != null && profileid != null) {

                        // Only the text before the first separator is kept and passed through
                        // Utils.getHtmlText, e.g. "Sale today##ProfileSeparator##rest" becomes
                        // "Sale today"; text without the separator is used raw.
                        if (messageText.contains("##ProfileSeparator##")) {
                            String sub = messageText.substring(0, messageText.indexOf("##ProfileSeparator##"));
                            messageText = Utils.getHtmlText(sub);
                        }
                        // Three gates in order: the profile must exist locally, pushes must be
                        // switched on, then the foreground flag picks dialog or notification;
                        // failing either of the first two silently drops the push.
                        if (isProfileExist(getApplicationContext(), profileid) == true) {
                            if (Preferences.getBoolean(Preferences.PrefType.PUSH_NOTIFICATIONS_ON_OFF, getApplicationContext())) {
                                // Reads HomeActivity's static flag, not the isAppInForeGround task
                                // check that showNotification uses.
                                if (HomeActivity.isAppInForeground) {
                                    try {
                                        // NEW_TASK is needed because the activity is started from
                                        // the application context, which has no task of its own.
                                        Intent intent = new Intent(getApplicationContext(), NotificationDialog.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra(BundleUtils.kEY_PUSH_NOTIFICATIONS_MESSAGE, messageText);
                                        intent.putExtra(BundleUtils.KEY_PUSH_NOTIFICATIONS_PROFILEID, profileid);
                                        // Only these four add-on types carry a target, encoded as
                                        // "<PushTypeID>##<PushType>", e.g.
                                        // "42##PrivateCallAddOns"; every other type sends "" so
                                        // the receiver gets no target. generateNotification uses
                                        // the same encoding.
                                        if (("PrivateCallAddOnsTab".equalsIgnoreCase(pushType)) || ("PrivateCallAddOns".equalsIgnoreCase(pushType))
                                                || ("PrivateSmartConnectAddOnsTab".equalsIgnoreCase(pushType)) || ("PrivateSmartConnectAddOns".equalsIgnoreCase(pushType))) {
                                            intent.putExtra(BundleUtils.kEY_PUSH_NOTIFICATIONS_ID, pushType_ID + "##" + pushType);
                                        } else {
                                            intent.putExtra(BundleUtils.kEY_PUSH_NOTIFICATIONS_ID, "");
                                        }
                                        getApplicationContext().startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    generateNotification(getApplicationContext(), messageText, profileid, pushType_ID, pushType);
                                }
                            }
                        }

                    }

                }

            }
        }
    }

    /**
     * Posts a status-bar notification whose tap opens HomeActivity with the push flag, profile id
     * and optional add-on target, using the same extras as the foreground dialog path.
     */
    private void generateNotification(Context context, String message, String profileId, String pushType_ID, String pushType) {
        long when = System.currentTimeMillis();
        // App name plus "channel_01"; showNotification builds the identical string, so both paths
        // share one channel.
        String CHANNEL_ID = getString(R.string.app_name) + "channel_01";
        Intent notificationIntent = null;
        NotificationCompat.Builder mBuilder;
        PendingIntent pendingIntent;

        notificationIntent = new Intent(context.getApplicationContext(), HomeActivity.class);
        // NEW_TASK with CLEAR_TASK makes a tap replace any existing task of the app rather than
        // stacking on it.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationIntent.putExtra(BundleUtils.KEY_FROM_PUSH_NOTIFICATIONS, true);
        notificationIntent.putExtra(BundleUtils.KEY_PUSH_NOTIFICATIONS_PROFILEID, profileId);
        if (("PrivateCallAddOnsTab".equalsIgnoreCase(pushType)) || ("PrivateCallAddOns".equalsIgnoreCase(pushType))
                || ("PrivateSmartConnectAddOnsTab".equalsIgnoreCase(pushType)) || ("PrivateSmartConnectAddOns".equalsIgnoreCase(pushType))) {
            notificationIntent.putExtra(BundleUtils.kEY_PUSH_NOTIFICATIONS_ID, pushType_ID + "##" + pushType);
        } else {
            notificationIntent.putExtra(BundleUtils.kEY_PUSH_NOTIFICATIONS_ID, "");
        }

        // The parents declared for SplashScreenActivity are placed under the HomeActivity intent,
        // so Back from the opened screen walks that chain.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(SplashScreenActivity.class);
        stackBuilder.addNextIntent(notificationIntent);
        // The post time is the request code, so each notification keeps its own PendingIntent and
        // extras.
        pendingIntent = stackBuilder.getPendingIntent((int) when, PendingIntent.FLAG_UPDATE_CURRENT);

        // setWhen and the PendingIntent request code share one timestamp; the small icon is
        // required or the post fails.
        mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setLights(Color.RED, 3000, 3000)
                .setWhen(when);
        // Inside the quiet window the notification still posts, only without sound or vibration;
        // outside it, each effect needs its own preference set.
        if (!isInTimeIntervel(context)) {
            if (Preferences.getBoolean(PrefType.SOUND, context)) {
                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                mBuilder.setSound(uri);
            }
            if (Preferences.getBoolean(PrefType.VIRATE, context)) {
                // Android vibration patterns start with a delay: wait 400 ms, then vibrate 200 ms,
                // once.
                long[] pattern = {400, 200};
                mBuilder.setVibrate(pattern);
            }
        }

        // On API 26+ the channel's importance, not setPriority, decides how loudly the
        // notification appears; the channel is created before every post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "name", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("description");
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // A fresh id from 0 to 99 is drawn for each post; posting with an id whose notification is
        // still shown replaces that one.
        Random generator = new Random();
        int n = 100;
        n = generator.nextInt(n);
        notificationManager.notify(n, mBuilder.build());
    }

    /**
     * Called by Firebase when the registration token is created or rotated.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);
        sendRegistrationToServer(token);
    }

    /**
     * Only stores the token locally under DEVICE_ID and logs it; this method makes no network
     * call.
     */
    private void sendRegistrationToServer(String token) {
        Preferences.add(Preferences.PrefType.DEVICE_ID, token, getApplicationContext());
        Log.i("RegistrationID", token);
    }

    /**
     * Trims the id before the lookup; the argument must be non-null, which the caller's check
     * ensures.
     */
    private boolean isProfileExist(Context context, String strprofileid) {
        DatabaseQueryManager queryManager = DatabaseQueryManager.getInstance(context);
        return queryManager.isBusinessExists(strprofileid.trim());
    }

    /**
     * Used for notification-payload and systempush messages, with no profile or preference check;
     * in the foreground it opens NotificationDialog directly, otherwise it posts a notification
     * that opens SplashScreenActivity.
     */
    private void showNotification(Context context, String message, String messageTitle) {
        Intent notificationIntent;
        NotificationCompat.Builder mBuilder;
        PendingIntent pendingIntent;
        String CHANNEL_ID;
        long when;

        if (isAppInForeGround(context)) {

            // Broadcast with the close flag goes out before the new dialog is started.
            Intent localIntent = new Intent("custom.intent.action.defult");
            localIntent.putExtra("closeTestPushDialog", true);
            context.sendBroadcast(localIntent);

            // Marked as a system push with sound requested, carrying the title and message, and no
            // profile id or add-on target.
            notificationIntent = new Intent(context.getApplicationContext(), NotificationDialog.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.putExtra(BundleUtils.kEY_PUSH_IS_SYSTEM, true);
            notificationIntent.putExtra(BundleUtils.kEY_PUSH_PLAY_SOUND, true);
            notificationIntent.putExtra(BundleUtils.kEY_PUSH_QUOTE_TITLE, messageTitle);
            notificationIntent.putExtra(BundleUtils.KEY_FROM_PUSH_NOTIFICATIONS, true);
            notificationIntent.putExtra(BundleUtils.kEY_PUSH_NOTIFICATIONS_MESSAGE, message);
            context.getApplicationContext().startActivity(notificationIntent);

        } else {

            // Mirrors generateNotification, but targets SplashScreenActivity with CLEAR_TOP
            // instead of CLEAR_TASK and omits the play-sound flag and profile extras.
            when = System.currentTimeMillis();
            CHANNEL_ID = getString(R.string.app_name) + "channel_01";
            notificationIntent = new Intent(context.getApplicationContext(), SplashScreenActivity.class);
            notificationIntent.putExtra(BundleUtils.kEY_PUSH_IS_SYSTEM, true);
            notificationIntent.putExtra(BundleUtils.kEY_PUSH_QUOTE_TITLE, messageTitle);
            notificationIntent.putExtra(BundleUtils.KEY_FROM_PUSH_NOTIFICATIONS, true);
            notificationIntent.putExtra(BundleUtils.kEY_PUSH_NOTIFICATIONS_MESSAGE, message);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(SplashScreenActivity.class);
            stackBuilder.addNextIntent(notificationIntent);
            // Time-based request code keeps each notification's extras separate, as in
            // generateNotification.
            pendingIntent = stackBuilder.getPendingIntent((int) when, PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.app_icon)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setLights(Color.RED, 3000, 3000)
                    .setWhen(when);
            // Same quiet-window and preference rules for sound and vibration as
            // generateNotification.
            if (!isInTimeIntervel(context)) {
                if (Preferences.getBoolean(PrefType.SOUND, context)) {
                    Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    mBuilder.setSound(uri);
                }
                if (Preferences.getBoolean(PrefType.VIRATE, context)) {
                    long[] pattern = {400, 200};
                    mBuilder.setVibrate(pattern);
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "name", NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription("description");
                // Register the channel with the system. You can't change the importance
                // or other notification behaviors after this.
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }
            // Same 0 to 99 random id scheme, so these notifications can replace ones from
            // generateNotification too.
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            Random generator = new Random();
            int n = 100;
            n = generator.nextInt(n);
            notificationManager.notify(n, mBuilder.build());
        }
    }

    // Whether the current time lies inside the user's quiet hours
    private static boolean isInTimeIntervel(Context actContext1) {
        try {
            String compareStringOne = Preferences.getString(PrefType.QUITE_START_TIME, actContext1);
            String compareStringTwo = Preferences.getString(PrefType.QUITE_END_TIME, actContext1);
            LogUtils.LOGV("compareStringOne", "" + compareStringOne);
            LogUtils.LOGV("compareStringTwo", "" + compareStringTwo);
            // An empty start or end disables the window entirely; a null value throws here, and
            // the catch returns false.
            if (compareStringOne.equalsIgnoreCase("") || compareStringTwo.equalsIgnoreCase("")) {
                return false;
            }
            // The 24-hour clock is rewritten into the same "hh:mm a" form as the stored bounds,
            // e.g. 00:05 becomes "12:05 AM", 12:30 becomes "12:30 PM" and 15:07 becomes "03:07
            // PM".
            Calendar cal = Calendar.getInstance();
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            // am_pm is only logged; the AM/PM marker is derived from the hour instead.
            int am_pm = cal.get(Calendar.AM_PM);
            LogUtils.LOGV("hour", "" + hour);
            LogUtils.LOGV("minute", "" + minute);
            LogUtils.LOGV("am_pm", "" + am_pm);
            String hr = "AM";
            if (hour > 12) {
                hour = hour - 12;
                hr = "PM";
            } else if (hour == 0) {
                hour = hour + 12;
                hr = "AM";
            } else if (hour == 12) {
                hr = "PM";
            }
            String mint = minute < 10 ? "0" + minute : minute + "";
            String hourString = hour < 10 ? "0" + hour : hour + "";
            String aTime = hourString + ":" + mint + " " + hr;
            LogUtils.LOGV("aTime", "" + aTime);
            // With only time fields parsed, all three dates fall on 1 January 1970, so the
            // comparisons look at time of day alone.
            Date d1 = parseDate(aTime);
            Date d2 = parseDate(compareStringOne);
            Date d3 = parseDate(compareStringTwo);
            boolean inInterval;
            // Example: with start 10:00 PM and end 07:00 AM, the OR test puts 11:30 PM and 06:00
            // AM inside and noon outside. With 01:00 PM to 03:00 PM, the AND test puts only times
            // strictly between inside. Bounds are exclusive, and equal bounds never match.
            if (d2.after(d3)) {
                // Quiet hours span midnight
                inInterval = d2.before(d1) || d3.after(d1);
            } else {
                inInterval = d2.before(d1) && d3.after(d1);
            }
            if (inInterval) {
                LogUtils.LOGV("true", "true");
                return true;
            } else {
                LogUtils.LOGV("hour", "false");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Locale.US keeps the AM/PM markers English on every device; unparseable input yields new
     * Date(0) instead of throwing.
     */
    private static Date parseDate(String date) {
        try {
            return new SimpleDateFormat(inputFormat, Locale.US).parse(date);
        } catch (ParseException e) {
            return new Date(0);
        }
    }

    /**
     * Compares the label of the top running task's app with app_name; an empty task list, an
     * unknown package or any other exception reports the app as not in the foreground.
     */
    private static boolean isAppInForeGround(Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
            ActivityManager.RunningTaskInfo ar = tasks.get(0);
            String topActivityName = ar.topActivity.getPackageName();

            PackageManager packageManager = context.getPackageManager();
            PackageInfo pi = packageManager.getPackageInfo(topActivityName, 0);
            String applicationName = pi.applicationInfo.loadLabel(packageManager).toString();

            if (applicationName.equalsIgnoreCase(context.getString(R.string.app_name))) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
