/*
 * Robolectric tests that feed push payloads to the app and check the result: a notification when
 * Home is stopped, a NotificationDialog when the app is in front, nothing when pushes are off or
 * the business is not stored, and a sync job for silent pushes. Each test starts with launchHome,
 * which runs the splash with first-launch preferences set and builds Home from the intent the
 * splash started. It keeps Home's controller so the test can pause, stop, restart and resume Home.
 * Activities passed to onScreen are collected in screens. The background sync is run by hand
 * through runSyncJob after a push has enqueued it.
 */
package com.jalbevo.uspdhub;

import android.app.Activity;
import android.app.Notification;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.JobIntentService;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.fcm.MyFCMMessagingService;
import com.jalbevo.uspdhub.schedule.SynJobService;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Preferences.PrefType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Data, system and silent pushes, and the background sync with its badge and notice. */
public class PushJobsTest extends AppTestBase {

    /**
     * Every activity passed to onScreen, in order; the system-push test clears it just before
     * following the splash and then expects exactly two entries.
     */
    private final List<Activity> screens = new ArrayList<>();

    @Override
    protected void onScreen(Activity activity) {
        screens.add(activity);
    }

    /**
     * launchToHome, keeping Home's controller so that the user can leave the app and come back.
     */
    private ActivityController<HomeActivity> launchHome() {
        // The intro video is marked as seen and the phone-number setup value is set to 0 before
        // the splash runs; the assertion below checks that the splash then started Home.
        Preferences.add(PrefType.INTRO_SCREEN_FIRST_LANCH_VIDEO, true, app);
        Preferences.add(PrefType.PHONE_NUMBER_SCREEN_SETUP_VALUE, 0, app);
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // waitForStarted gives the intent the splash started, and Home is built from that same
        // intent so it receives whatever extras the splash put on it.
        Intent next = waitForStarted();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // setup() drives Home through create, start and resume; the returned controller later
        // allows pause().stop() and restart().resume().
        return Robolectric.buildActivity(HomeActivity.class, next).setup();
    }

    /** The user taps the notification: the screens it opens, followed. */
    private Activity tap(Notification notification, Activity from) throws Exception {
        // Sending the content PendingIntent stands for the tap; follow then returns the screen
        // reached from the given activity.
        notification.contentIntent.send();
        return follow(from);
    }

    /** The system runs the job that the app enqueued, as JobScheduler does. */
    private void runSyncJob() throws Exception {
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The first pending job must be SynJobService; if no job was scheduled, get(0) throws and
        // the test fails here instead of running a sync that nothing asked for.
        assertEquals(SynJobService.class.getName(), jobs.getAllPendingJobs().get(0).getService().getClassName());
        // Clearing the queue means the next runSyncJob call finds at index 0 the job its own push
        // enqueued, not this one.
        jobs.cancelAll();
        // onHandleWork is protected in JobIntentService, so it is looked up on that class and made
        // accessible; invoking it on a created SynJobService runs the job's work on the test
        // thread with an empty Intent.
        Method work = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(Robolectric.buildService(SynJobService.class).create().get(), new Intent());
    }

    /** A quiet-hours bound, hours from now, as the settings screen stores it. */
    private static String hoursFromNow(int hours) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.HOUR_OF_DAY, hours);
        // Uses MyFCMMessagingService.inputFormat with Locale.US, so the digits and markers are the
        // same on any test machine; for example, -2 gives the time two hours ago in that pattern.
        return new SimpleDateFormat(MyFCMMessagingService.inputFormat, Locale.US).format(time.getTime());
    }

    @Test
    public void dataPushOpensTheBusinessNotificationsFromTheNotificationOrTheDialog() throws Exception {
        ActivityController<HomeActivity> home = launchHome();
        Preferences.add(PrefType.PUSH_NOTIFICATIONS_ON_OFF, true, app);

        // away: a notification whose tap opens Riverside Library's notifications in Home
        home.pause().stop();
        // The keys here are mixed case (ProfileID, PushType, PushTypeID), while the in-app push
        // below uses lowercase profileid; both are expected to open business 2001's notifications.
        push("message", "Library closed on Monday", "ProfileID", "2001", "PushType", "Bulletin", "PushTypeID", "321");
        assertEquals(1, notifications().size());
        Notification library = notifications().get(0);
        assertEquals("Library closed on Monday", library.extras.getString(Notification.EXTRA_TEXT));
        // a later push for another business leaves this one's tap as it was
        pump(100);
        // A push for business 1001 arrives 100 ms later; tapping the first notification afterwards
        // must still open Riverside Library, not the newer business.
        push("message", "Office moving", "ProfileID", "1001", "PushType", "Bulletin", "PushTypeID", "322");
        Activity tapped = tap(library, home.get());
        assertEquals(HomeActivity.class, tapped.getClass());
        waitFor("the notifications", () -> shown(tapped).contains("[Library closed on Monday]"));
        // The title row shows the Favorites tab and Riverside Library first, so the tap opened
        // business 2001 and not 1001.
        assertTrue(shown(tapped), shown(tapped).startsWith("[Favorites][Riverside Library]"));

        // in the app: the dialog, whose View does the same
        push("message", "Library closed on Monday", "profileid", "2001");
        // With Home resumed after the tap, the same message now arrives as a dialog instead of a
        // notification.
        Activity dialog = follow(tapped);
        assertEquals(NotificationDialog.class, dialog.getClass());
        assertTrue(shown(dialog), shown(dialog).contains("[Library closed on Monday]"));
        dialog.findViewById(R.id.button_view).performClick();
        Activity opened = follow(dialog);
        assertEquals(HomeActivity.class, opened.getClass());
        waitFor("the notifications", () -> shown(opened).contains("[Library closed on Monday]"));
        assertTrue(shown(opened), shown(opened).startsWith("[Favorites][Riverside Library]"));
    }

    @Test
    public void dataPushIsDroppedForABusinessNotStoredOrWhilePushIsOff() throws Exception {
        ActivityController<HomeActivity> home = launchHome();

        // push notifications off (a new install's setting)
        push("message", "Library closed on Monday", "profileid", "2001");
        // on, but for a business that this device does not follow
        Preferences.add(PrefType.PUSH_NOTIFICATIONS_ON_OFF, true, app);
        // The unfollowed business is pushed both with Home in front and after it is stopped,
        // covering the dialog path and the notification path; neither may start an activity or
        // post a notification.
        push("message", "North branch news", "profileid", "1002");
        home.pause().stop();
        push("message", "North branch news", "profileid", "1002");

        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void notificationSoundsAndVibratesOutsideQuietHoursOnly() throws Exception {
        ActivityController<HomeActivity> home = launchHome();
        // Push, sound and vibrate are all switched on, so only the quiet-hours window separates
        // the two notifications.
        for (PrefType setting : new PrefType[]{PrefType.PUSH_NOTIFICATIONS_ON_OFF, PrefType.SOUND, PrefType.VIRATE}) {
            Preferences.add(setting, true, app);
        }
        home.pause().stop();
        // a device before Android O: from O on, the notification channel decides sound and vibration
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to N_MR1 so the notification's own sound and vibrate fields are filled;
        // the finally block restores the real value even if a push throws, so later tests run with
        // the real SDK.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            // quiet hours later today, then now
            Preferences.add(PrefType.QUITE_START_TIME, hoursFromNow(2), app);
            Preferences.add(PrefType.QUITE_END_TIME, hoursFromNow(4), app);
            push("message", "Library closed on Monday", "profileid", "2001");
            // The window runs from two hours ago to two hours ahead, so now is inside it and the
            // second notification should be silent.
            Preferences.add(PrefType.QUITE_START_TIME, hoursFromNow(-2), app);
            Preferences.add(PrefType.QUITE_END_TIME, hoursFromNow(2), app);
            push("message", "Library open on Tuesday", "profileid", "2001");
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }

        // Notifications are matched by their text, not by position, so the order of the list does
        // not matter.
        Notification loud = null, quiet = null;
        for (Notification n : notifications()) {
            if ("Library closed on Monday".equals(n.extras.getString(Notification.EXTRA_TEXT))) {
                loud = n;
            } else {
                quiet = n;
            }
        }
        assertNotNull(loud.sound);
        // In Notification.vibrate's pattern format this means a 400 ms pause, then 200 ms of
        // vibration.
        assertArrayEquals(new long[]{400, 200}, loud.vibrate);
        assertNull(quiet.sound);
        assertNull(quiet.vibrate);
    }

    @Test
    public void systemPushShowsItsMessageAndSilentPushSyncs() throws Exception {
        ActivityController<HomeActivity> home = launchHome();

        // in front: the dialog at once
        appOnTop(true);
        // With appOnTop(true), the system push shows at once as a dialog whose text ends with the
        // title, the message and the Close button.
        push("PushNotificationType", "systempush", "message", "Snow day", "QuotesTitle", "Closed today");
        Activity dialog = follow(home.get());
        assertEquals(NotificationDialog.class, dialog.getClass());
        assertTrue(shown(dialog), shown(dialog).endsWith("[Closed today][Snow day][Close]"));
        dialog.findViewById(R.id.button_cancel).performClick();
        assertTrue(dialog.isFinishing());
        // a notification payload likewise: its title over its body
        push("gcm.n.e", "1", "gcm.n.title", "Road closed", "gcm.n.body", "Use the side door");
        Activity notified = follow(home.get());
        assertTrue(shown(notified), shown(notified).endsWith("[Road closed][Use the side door][Close]"));
        notified.findViewById(R.id.button_cancel).performClick();

        // away: a notification that opens the splash, which shows the message over Home
        appOnTop(false);
        home.pause().stop();
        push("PushNotificationType", "systempush", "message", "Power cut", "QuotesTitle", "Update");
        Notification notification = notifications().get(0);
        assertEquals("Power cut", notification.extras.getString(Notification.EXTRA_TEXT));
        notification.contentIntent.send();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());
        // Unlike the data push, this notification's intent starts the splash with
        // kEY_PUSH_IS_SYSTEM set, instead of Home.
        assertTrue(splash.getBooleanExtra(BundleUtils.kEY_PUSH_IS_SYSTEM, false));
        // Emptied so it holds only what following the splash opens: the dialog and Home, in either
        // order, hence the instanceof check.
        screens.clear();
        follow(Robolectric.buildActivity(SplashScreenActivity.class, splash).setup().get());
        assertEquals(2, screens.size());
        Activity message = screens.get(0) instanceof NotificationDialog ? screens.get(0) : screens.get(1);
        assertTrue(shown(message), shown(message).endsWith("[Update][Power cut][Close]"));

        // silent: a background sync of the stored businesses
        int before = requests("Sync/GetSyncData");
        push("PushNotificationType", "silentpush");
        runSyncJob();
        waitFor("the sync", () -> requests("Sync/GetSyncData") == before + 1);
    }

    @Test
    public void backgroundSyncStoresNewContentBadgesTheIconAndAnnouncesIt() throws Exception {
        ActivityController<HomeActivity> home = launchHome();
        Preferences.add(PrefType.INERNAL_NOTIFICATION_ON_OFF, true, app);
        DatabaseQueryManager database = DatabaseQueryManager.getInstance(app);
        // Business 1001 starts with no stored bulletins, so finding some afterwards shows the sync
        // stored what it fetched.
        assertFalse(database.isBulletinsExits("1001"));

        // away: a silent push syncs the followed businesses
        home.pause().stop();
        push("PushNotificationType", "silentpush");
        runSyncJob();
        waitFor("the new-content notice", () -> !notifications().isEmpty());
        // The background sync names both stored businesses, joined by a comma.
        assertEquals("1001,2001", lastRequest("Sync/GetSyncData").get("pProfileIDs").getAsString());
        assertTrue(database.isBulletinsExits("1001"));
        Intent badge = null;
        // Only the last BADGE_COUNT_UPDATE broadcast is kept; if none was sent, badge stays null
        // and the next assertion fails with a NullPointerException.
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            if (broadcast.getAction().equals("android.intent.action.BADGE_COUNT_UPDATE")) {
                badge = broadcast;
            }
        }
        assertEquals(SplashScreenActivity.class.getName(), badge.getStringExtra("badge_count_class_name"));
        // The badge count must be at least business 1001's new-bulletin count and so may include
        // other counts.
        assertTrue(badge.getIntExtra("badge_count", 0) >= Preferences.getNewlyAddedCount(app, "1001", "BulletinsTab"));
        assertTrue(Preferences.getNewlyAddedCount(app, "1001", "BulletinsTab") > 0);
        Notification notice = notifications().get(0);
        assertEquals("Your businesses have posted something new.", notice.extras.getString(Notification.EXTRA_TEXT));
        notice.contentIntent.send();
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // back in Home: its business is synced and Home is told
        appOnTop(true);
        // Older broadcasts are cleared so the wait below can only see an autosync_completed sent
        // after Home comes back.
        shadowOf(app).clearBroadcastIntents();
        home.restart().resume();
        runStartedServices();
        waitFor("Home told", () -> {
            for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
                if (broadcast.getAction().equals("custom.intent.action.autosync_completed")) {
                    return true;
                }
            }
            return false;
        });
        // On return, the sync names only 1001, unlike the background sync, which named both
        // businesses.
        assertEquals("1001", lastRequest("Sync/GetSyncData").get("pProfileIDs").getAsString());
    }
}
