/*
 * Robolectric tests that drive the settings screen and the screens and dialogs it opens from the
 * home activity. They check stored preferences, the intents of started activities, dialog and
 * toast text, and the rows and request counts the backend store records. Most tests start with
 * launchToHome and reach settings through the home button. The helpers at the end tap a row and
 * follow the screen it starts, type digits on a passcode keypad through KEYS, set a time picker,
 * and fill the profile and SMS opt-in dialogs. Preferences and Backend.store() are shared by the
 * app and the assertions, so a test that adds store rows removes them in a finally block.
 */
package com.jalbevo.uspdhub;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.activities.ChnagePasswordActivity;
import com.jalbevo.uspdhub.activities.PaacodeOptiosActivity;
import com.jalbevo.uspdhub.activities.PasscodeActivity;
import com.jalbevo.uspdhub.activities.PasscodeSetUpActivity;
import com.jalbevo.uspdhub.activities.SettingsActivity;
import com.jalbevo.uspdhub.activities.SettingsHelpActivity;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.dialogfragments.SearchHelpContentActivity;
import com.jalbevo.uspdhub.dialogfragments.TestPushDialogFragment;
import com.jalbevo.uspdhub.dialogfragments.WebViewDaialogActivity;
import com.jalbevo.uspdhub.fcm.MyFCMMessagingService;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Preferences.PrefType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen and what it opens (sync, notification preferences, passcode,
 * my profile, SMS opt-in, help), the private tab behind the passcode, the test push dialog and the
 * rating prompt, from Home on the stand-in's first business.
 */
public class SettingsJobsTest extends AppTestBase {

    /**
     * Indexed by digit value as KEYS[c - '0'], so '7' picks key_7; the order must stay 0 to 9, and
     * a non-digit character would index out of range.
     */
    private static final int[] KEYS = {R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4, R.id.key_5,
            R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9};

    // ---- the settings screen ----

    @Test
    public void settingsOpenEachSettingAndChooseHowEventsShow() throws Exception {
        HomeActivity home = launchToHome();
        openTool(home, "Events");
        // The events tool must be showing on Home so that the list or calendar choice made later
        // can be seen to change it.
        waitFor("the events", () -> home.findViewById(R.id.gridview) != null);
        Activity settings = openSettings(home);

        assertEquals(SettingsActivity.class, settings.getClass());
        // Rows and screens are paired by index; getNextStartedActivity consumes each intent, so
        // each pass of the loop checks only the screen its own click started.
        int[] rows = {R.id.textView_settings_notifications, R.id.textView_settings_datasync,
                R.id.textView_settings_passcode, R.id.textView_settings_help, R.id.textView_settings_messaging_optin};
        Class<?>[] screens = {PushNotificationSettingsActivity.class, DataSyncActivity.class,
                PaacodeOptiosActivity.class, SettingsHelpActivity.class, PhoneNumberActivityNative.class};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        // My profile and SMS opt-in open dialogs, not activities, so they are checked by dialog
        // text and dismissed before the next click.
        settings.findViewById(R.id.textView_settings_myprofile).performClick();
        pump(300);
        assertTrue(dialog().contains("[My Profile]"));
        latest().dismiss();
        settings.findViewById(R.id.textView_settings_sms_optin).performClick();
        pump(300);
        assertTrue(dialog().contains("[Receive messages from][Sample Agency]"));
        latest().dismiss();

        // the events tool open on Home follows the choice at once
        settings.findViewById(R.id.radioButton_settings_listview).performClick();
        // Home's events view changes while settings is still in front, without being relaunched.
        assertTrue(Preferences.getBoolean(PrefType.IS_ListView, app));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_event_list).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.gridview).getVisibility());
        settings.findViewById(R.id.radioButton_settings_calendarview).performClick();
        assertFalse(Preferences.getBoolean(PrefType.IS_ListView, app));
        assertEquals(View.VISIBLE, home.findViewById(R.id.gridview).getVisibility());
    }

    // ---- sync by hand ----

    @Test
    public void syncByHandAndTheSyncOnLaunchChoice() throws Exception {
        HomeActivity home = launchToHome();
        Activity sync = open(openSettings(home), R.id.textView_settings_datasync);
        // The sync request count is read first, so later checks compare against it rather than
        // against an absolute number.
        int before = requests("Sync/GetSyncData");

        sync.findViewById(R.id.imageview_sync_now).performClick();
        // Runs the services the click started, so the sync happens inside the test.
        runStartedServices();
        waitFor("the sync", () -> shown(sync).contains("[Thanks for your patience]"));
        assertEquals(before + 1, requests("Sync/GetSyncData"));
        assertEquals("[Sync completed.]", toast());
        String time = Preferences.getString(PrefType.USER_SYNC_TIME, app);
        // The time must be non-empty, or the check would pass on an empty "[Last synced][]".
        assertTrue(shown(sync), !time.isEmpty() && shown(sync).contains("[Last synced][" + time + "]"));
        assertTrue(DatabaseQueryManager.getInstance(app).isEventsExits("1001"));

        // the launch syncs only while "sync on launch" is ticked
        CheckBox onLaunch = sync.findViewById(R.id.checkBoxIsSynOnLunch);
        assertTrue(onLaunch.isChecked());
        onLaunch.performClick();
        // With the box unticked, a fresh launch adds no sync request, so the count stays at before
        // + 1; ticked again, the next launch makes it before + 2.
        launch(null);
        assertEquals(before + 1, requests("Sync/GetSyncData"));
        onLaunch.performClick();
        launch(null);
        assertEquals(before + 2, requests("Sync/GetSyncData"));

        // a sync that fails partway (a new bulletin without its order number) loses nothing: the
        // next one asks again for what came after the last whole sync, such as a new event
        pump(1100);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        // deepCopy keeps the edits off bulletin 301 itself; the copy loses its order number and
        // gets a new ID.
        JsonObject broken = Backend.store().first("bulletins", "BulletinID", "301").deepCopy();
        broken.remove("ItemOrderNumber");
        broken.addProperty("BulletinID", "399");
        broken.addProperty("ModifyDate", now);
        JsonObject event = Backend.store().first("events", "ID", "201").deepCopy();
        event.addProperty("ID", "299");
        // The new event belongs to profile 2001, so isEventsExits("2001") shows whether it
        // arrived.
        event.addProperty("ProfileID", "2001");
        event.addProperty("ModifyDate", now);
        Backend.store().add("bulletins", broken);
        Backend.store().add("events", event);
        View syncNow = sync.findViewById(R.id.imageview_sync_now);
        try {
            syncNow.performClick();
            runStartedServices();
            // The broken bulletin makes this sync fail, and the event that came with it is not
            // kept.
            assertFalse(DatabaseQueryManager.getInstance(app).isEventsExits("2001"));
            Backend.store().remove("bulletins", broken);
            // Waits until the failed sync has released the button before tapping it again with the
            // bulletin gone.
            waitFor("the sync button", syncNow::isClickable);
            syncNow.performClick();
            runStartedServices();
            assertTrue(DatabaseQueryManager.getInstance(app).isEventsExits("2001"));
        } finally {
            // Runs even when an assertion fails, so later tests see the store without these rows.
            Backend.store().remove("bulletins", broken);
            Backend.store().remove("events", event);
        }
    }

    // ---- notification preferences ----

    @Test
    public void notificationPreferencesAreKeptAndReadByThePushCode() throws Exception {
        HomeActivity home = launchToHome();
        Activity prefs = open(openSettings(home), R.id.textView_settings_notifications);
        // the settings screen covers Home
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(home);

        // Push starts off, so this message posts no notification.
        push("message", "Pool closed today", "profileid", "1001");
        assertNull("push is off", notification("Pool closed today"));

        // Push is ticked first because sound and vibrate are refused while push is off; one click
        // each turns all four on from their off state.
        int[] boxes = {R.id.toggleButton_pushNotifications, R.id.toggleButton_Sound, R.id.toggleButton_Vibrate,
                R.id.toggleButton_internal_notification};
        for (int box : boxes) {
            prefs.findViewById(box).performClick();
        }
        for (PrefType type : new PrefType[]{PrefType.PUSH_NOTIFICATIONS_ON_OFF, PrefType.SOUND, PrefType.VIRATE,
                PrefType.INERNAL_NOTIFICATION_ON_OFF}) {
            assertTrue(type.name(), Preferences.getBoolean(type, app));
        }
        push("message", "Pool open again", "profileid", "1001");
        Notification posted = notification("Pool open again");
        assertNotNull(posted);
        // The title comes from the business with profile 1001, not from the push, which carries
        // only the message and profile ID.
        assertEquals("Sample Agency", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // kept for the next visit
        Activity again = open(openSettings(home), R.id.textView_settings_notifications);
        for (int box : boxes) {
            // Reopening the screen shows the same boxes ticked, read back from preferences.
            assertTrue(((CheckBox) again.findViewById(box)).isChecked());
        }
    }

    @Test
    public void quietHoursNeedPushOnAndKeepTheTimesInThePushCodesFormat() throws Exception {
        HomeActivity home = launchToHome();
        Activity settings = openSettings(home);
        Activity prefs = open(settings, R.id.textView_settings_notifications);

        // with push off, quiet time, sound and vibrate are refused and not kept
        for (int box : new int[]{R.id.toggleButton_QuiteTime, R.id.toggleButton_Sound, R.id.toggleButton_Vibrate}) {
            prefs.findViewById(box).performClick();
            pump(300);
            assertTrue(dialog().contains("[Please turn on push notifications"));
            // Dismissing the dialog lets latest() find the next box's dialog.
            latest().dismiss();
            assertFalse(((CheckBox) prefs.findViewById(box)).isChecked());
        }
        for (PrefType type : new PrefType[]{PrefType.QUITE_TIME, PrefType.SOUND, PrefType.VIRATE}) {
            assertFalse(type.name(), Preferences.getBoolean(type, app));
        }
        // The start time row stays disabled while quiet time is off.
        assertFalse(prefs.findViewById(R.id.ll_start_time).isEnabled());

        // with push on: from 10 PM to 6:05 AM
        prefs.findViewById(R.id.toggleButton_pushNotifications).performClick();
        prefs.findViewById(R.id.toggleButton_QuiteTime).performClick();
        assertTrue(Preferences.getBoolean(PrefType.QUITE_TIME, app));
        assertTrue(prefs.findViewById(R.id.ll_start_time).isEnabled());
        // 22:00 is kept as "10:00 PM" and 6:05 as "06:05 AM", zero-padded in 12-hour form.
        setTime(prefs, R.id.ll_start_time, 22, 0);
        setTime(prefs, R.id.ll_end_time, 6, 5);
        assertEquals("10:00 PM", Preferences.getString(PrefType.QUITE_START_TIME, app));
        assertEquals("06:05 AM", Preferences.getString(PrefType.QUITE_END_TIME, app));
        // Parsing the kept string with MyFCMMessagingService.inputFormat gives back 22:00, so the
        // stored form is the one the push code reads.
        SimpleDateFormat pushFormat = new SimpleDateFormat(MyFCMMessagingService.inputFormat, Locale.US);
        assertEquals("22:00", new SimpleDateFormat("HH:mm", Locale.US).format(
                pushFormat.parse(Preferences.getString(PrefType.QUITE_START_TIME, app))));

        // midnight and noon
        setTime(prefs, R.id.ll_start_time, 0, 30);
        setTime(prefs, R.id.ll_end_time, 12, 0);
        // 0:30 becomes "12:30 AM" and noon becomes "12:00 PM", the two 12-hour edge cases.
        assertEquals("12:30 AM", Preferences.getString(PrefType.QUITE_START_TIME, app));
        assertEquals("12:00 PM", Preferences.getString(PrefType.QUITE_END_TIME, app));
        // Reopening the preferences screen shows both kept times.
        assertTrue(shown(open(settings, R.id.textView_settings_notifications)).contains("[12:30 AM][End time][12:00 PM]"));
    }

    // ---- passcode ----

    @Test
    public void passcodeIsSetTurnedOffAndChanged() throws Exception {
        HomeActivity home = launchToHome();
        Activity options = open(openSettings(home), R.id.textView_settings_passcode);
        // The change button stays hidden while no passcode is set.
        assertEquals(View.GONE, options.findViewById(R.id.button_change).getVisibility());

        Activity setUp = open(options, R.id.checkbox_passcode_on);
        assertEquals(PasscodeSetUpActivity.class, setUp.getClass());
        // The first four digits are the passcode; the screen then asks for them again to confirm.
        type(setUp, "1234");
        assertTrue(shown(setUp).contains("[Confirm passcode]"));
        type(setUp, "1234");
        assertTrue(setUp.isFinishing());
        assertEquals("1234", Preferences.getString(PrefType.PASSCODE, app));
        // Pausing and resuming options makes it show the new state, the ticked box.
        returnTo(options);
        assertTrue(((CheckBox) options.findViewById(R.id.checkbox_passcode_on)).isChecked());

        // Change asks for the current passcode, then the new one twice.
        Activity change = open(options, R.id.button_change);
        assertEquals(ChnagePasswordActivity.class, change.getClass());
        type(change, "1234");
        assertTrue(shown(change).contains("[Enter new passcode]"));
        type(change, "5678");
        type(change, "5678");
        assertTrue(change.isFinishing());
        assertEquals("5678", Preferences.getString(PrefType.PASSCODE, app));

        returnTo(options);
        // With a passcode set, ticking the box opens the check screen; the right passcode turns it
        // off and clears PASSCODE to "".
        Activity check = open(options, R.id.checkbox_passcode_on);
        assertEquals(PasscodeActivity.class, check.getClass());
        type(check, "5678");
        assertTrue(check.isFinishing());
        assertFalse(Preferences.getBoolean(PrefType.IS_PASSCODE_ON_OFF, app));
        assertEquals("", Preferences.getString(PrefType.PASSCODE, app));
        returnTo(options);
        assertFalse(((CheckBox) options.findViewById(R.id.checkbox_passcode_on)).isChecked());
        assertEquals(View.GONE, options.findViewById(R.id.button_change).getVisibility());
    }

    @Test
    public void passcodesMustBeFourDigitsAndMatchAndTheCurrentOneIsChecked() throws Exception {
        HomeActivity home = launchToHome();
        Activity options = open(openSettings(home), R.id.textView_settings_passcode);
        Activity setUp = open(options, R.id.checkbox_passcode_on);

        // Three digits leave the first prompt up; the "4" that follows completes 1234 as the first
        // entry.
        type(setUp, "123");
        assertTrue(shown(setUp).contains("[Enter passcode]"));
        type(setUp, "4");
        // a key pressed before a mismatch has cleared the slots is not a fourth digit
        type(setUp, "12354");
        assertFalse("mismatched", setUp.isFinishing());
        // 4321 does not match the kept 1234, so the screen stays on the confirm step with the
        // first entry kept.
        type(setUp, "4321");
        assertFalse("mismatched", setUp.isFinishing());
        assertEquals("", Preferences.getString(PrefType.PASSCODE, app));
        // 1234 now matches the first entry, so setup finishes.
        type(setUp, "1234");
        assertTrue(setUp.isFinishing());

        // turning it off asks for the current passcode
        returnTo(options);
        Activity check = open(options, R.id.checkbox_passcode_on);
        type(check, "9999");
        assertFalse(check.isFinishing());
        // 1239 is wrong and the trailing 4 is dropped, so passcode stays on.
        type(check, "12394");
        assertFalse(check.isFinishing());
        assertTrue(Preferences.getBoolean(PrefType.IS_PASSCODE_ON_OFF, app));
        // Clear closes the check screen without turning the passcode off.
        check.findViewById(R.id.key_clear).performClick();
        assertTrue(check.isFinishing());

        // so does changing it, and the new one must be confirmed
        returnTo(options);
        Activity change = open(options, R.id.button_change);
        // A wrong current passcode keeps the screen asking for it.
        type(change, "0000");
        assertTrue(shown(change).contains("[Enter current passcode]"));
        // Current 1234 is accepted, new 5678 is entered, and the confirm 8765 does not match, so
        // the kept passcode stays 1234.
        type(change, "1234");
        type(change, "5678");
        type(change, "8765");
        assertTrue(shown(change).contains("[Confirm passcode]"));
        assertFalse(change.isFinishing());
        assertEquals("1234", Preferences.getString(PrefType.PASSCODE, app));
    }

    // ---- the private tab behind the passcode, and a forgotten passcode ----

    @Test
    public void privateTabOpensOnlyWithThePasscodeAndAForgottenOneIsReset() throws Exception {
        // a device registered for the private call tool, as an accepted invitation leaves it
        String device = "i14-" + System.nanoTime();
        // System.nanoTime makes the device ID unique per run; the same value goes into preferences
        // and the registration row so the backend links this device to module 503 of profile 1001.
        Preferences.add(PrefType.UNIQUE_DEVICEID, device, app);
        JsonObject registration = new JsonObject();
        registration.addProperty("UniqueID", device);
        registration.addProperty("ProfileID", "1001");
        registration.addProperty("UserModuleID", "503");
        Backend.store().add("registrations", registration);
        HomeActivity home = launchToHome();
        Activity options = open(openSettings(home), R.id.textView_settings_passcode);
        Activity setUp = open(options, R.id.checkbox_passcode_on);
        type(setUp, "2468");
        type(setUp, "2468");

        // With a passcode set, the private tool starts the passcode check instead of opening; its
        // intent is built into a running activity by hand.
        openTool(home, "Staff Line");
        Intent asked = shadowOf(app).getNextStartedActivity();
        Activity check = Robolectric.buildActivity(PasscodeActivity.class, asked).setup().get();
        // A wrong passcode keeps the check screen open.
        type(check, "1111");
        assertFalse(check.isFinishing());

        // forgotten, with no number stored: the number is asked for and a new passcode sent to it
        check.findViewById(R.id.key_forgot).performClick();
        pump(300);
        AlertDialog number = (AlertDialog) latest();
        // The number goes into the first EditText of the dialog.
        find(number.getWindow().getDecorView(), EditText.class).get(0).setText("555-010-2001");
        number.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The backend records the request under the device ID with the typed number and the
        // profile IDs.
        waitFor("the new passcode", () -> Backend.store().first("passcodes", "pUniqueDeviceID", device) != null);
        JsonObject sent = Backend.store().first("passcodes", "pUniqueDeviceID", device);
        assertEquals("555-010-2001", sent.get("pMobileNumber").getAsString());
        assertEquals("1001", sent.get("pPIDs").getAsString());
        // The message shows the number with its dashes removed.
        waitFor("its message", () -> dialog().contains("[Your new passcode has been sent to 5550102001.]"));

        // The Reply field holds the new passcode, which the check screen accepts.
        type(check, sent.get("Reply").getAsString());
        assertTrue(check.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        // Passing the OK result back to Home, as the system would, lets Home open the private
        // tool.
        shadowOf(home).receiveResult(asked, Activity.RESULT_OK, null);
        waitFor("the private call tool", () -> shown(home).contains("[Duty manager]"));
    }

    // ---- my profile ----

    @Test
    public void myProfileIsSavedAndSent() throws Exception {
        HomeActivity home = launchToHome();
        openSettings(home).findViewById(R.id.textView_settings_myprofile).performClick();
        pump(300);
        AlertDialog profile = (AlertDialog) latest();
        fillProfile(profile, "Robin Park", "robin@example.com", "555-010-3003");
        // Counted before submitting so the wait below can spot exactly one more request.
        int before = requests("User/Insert_Update_App_MyProfileDetails");
        profile.getButton(Dialog.BUTTON_POSITIVE).performClick();

        String device = Preferences.getString(PrefType.UNIQUE_DEVICEID, app);
        waitFor("the profile", () -> requests("User/Insert_Update_App_MyProfileDetails") == before + 1);
        JsonObject kept = Backend.store().first("myProfiles", "UniqueID", device);
        assertEquals("Robin Park", kept.get("Name").getAsString());
        assertEquals("robin@example.com", kept.get("EmailID").getAsString());
        assertEquals("555-010-3003", kept.get("PhoneNumber").getAsString());
        waitFor("the saved message", () -> dialog().contains("[Profile saved successfully.]"));
        // The dialog closes after a successful save, and the email is also kept locally.
        assertFalse(profile.isShowing());
        assertEquals("robin@example.com", Preferences.getString(PrefType.MYPROFILE_EMAIL, app));
    }

    // ---- SMS opt-in ----

    @Test
    public void smsOptInIsVerifiedWithTheCodeSent() throws Exception {
        HomeActivity home = launchToHome();
        Activity settings = openSettings(home);
        // offline no code can be asked for, so the number is still to be verified when online
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the app treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AlertDialog offline = submitOptIn(settings);
        assertTrue(shown(offline).contains("[Please check your internet connection.]"));
        offline.dismiss();
        // The original network is restored so the rest of the test runs online.
        shadowOf(connectivity).setActiveNetworkInfo(network);

        Activity otp = optIn(settings);
        JsonObject sms = lastOtp();
        // The backend gets the number with its dashes removed.
        assertEquals("5550103003", sms.get("pMobileNumber").getAsString());
        assertEquals("SMS Opt-in", sms.get("pModuleType").getAsString());
        assertTrue(shown(otp).contains("[555-010-3003]"));

        int before = requests("User/Insert_Update_SMSOptIn_IDs");
        ((TextView) otp.findViewById(R.id.edittestOTG)).setText(sms.get("Reply").getAsString());
        otp.findViewById(R.id.buttonSubmit).performClick();
        waitFor("the opt-in", otp::isFinishing);
        assertEquals(before + 1, requests("User/Insert_Update_SMSOptIn_IDs"));
        String device = Preferences.getString(PrefType.UNIQUE_DEVICEID, app);
        JsonObject chosen = Backend.store().first("smsOptIns", "UniqueID", device, "ProfileID", "1001");
        // Only list item 0 was ticked in submitOptIn, so profile 1001 is opted in and profile 2001
        // is kept as not opted in.
        assertEquals("true", chosen.get("OptIn").getAsString());
        assertEquals("5550103003", chosen.get("MobileNumber").getAsString());
        assertEquals("false", Backend.store().first("smsOptIns", "UniqueID", device, "ProfileID", "2001")
                .get("OptIn").getAsString());
        assertEquals("[Submitted successfully]", toast());
    }

    @Test
    public void aBadEmailAndAWrongOrLateCodeAreRefused() throws Exception {
        HomeActivity home = launchToHome();
        Activity settings = openSettings(home);
        settings.findViewById(R.id.textView_settings_myprofile).performClick();
        pump(300);
        AlertDialog profile = (AlertDialog) latest();
        int sent = requests("User/Insert_Update_App_MyProfileDetails");
        // The email is refused: the dialog stays open, no profile request is sent and no email is
        // kept.
        fillProfile(profile, "Robin Park", "robin@example", "555-010-3003");
        profile.getButton(Dialog.BUTTON_POSITIVE).performClick();
        pump(500);
        assertTrue(profile.isShowing());
        assertTrue(shown(profile).contains("[Please enter valid email.]"));
        assertEquals(sent, requests("User/Insert_Update_App_MyProfileDetails"));
        assertEquals("", Preferences.getString(PrefType.MYPROFILE_EMAIL, app));
        profile.dismiss();

        Activity otp = optIn(settings);
        int optIns = requests("User/Insert_Update_SMSOptIn_IDs");
        String code = lastOtp().get("Reply").getAsString();
        ((TextView) otp.findViewById(R.id.edittestOTG)).setText(code.equals("0000") ? "1111" : "0000");
        otp.findViewById(R.id.buttonSubmit).performClick();
        pump(300);
        assertTrue(dialog().contains("[Enter valid OTP]"));

        // the right code, 20 minutes later
        Calendar sentAt = Calendar.getInstance();
        sentAt.add(Calendar.MINUTE, -20);
        // Backdates the stored received time by 20 minutes in the app's own DATE_TIME_FORMAT, so
        // the right code is then refused as expired and no opt-in request is sent.
        Preferences.add(PrefType.SMS_OTP_RECEIVED_TIME,
                new SimpleDateFormat(Constants.DATE_TIME_FORMAT, Locale.getDefault()).format(sentAt.getTime()), app);
        ((TextView) otp.findViewById(R.id.edittestOTG)).setText(code);
        otp.findViewById(R.id.buttonSubmit).performClick();
        pump(300);
        assertTrue(dialog().contains("[Your OTP has been expired, Please resend and try again.]"));
        assertFalse(otp.isFinishing());
        assertEquals(optIns, requests("User/Insert_Update_SMSOptIn_IDs"));
    }

    // ---- help pages ----

    @Test
    public void helpPagesComeFromTheServer() throws Exception {
        // a user who has not ticked "don't show again" on the home help
        Preferences.add(PrefType.HELP_CONTENT_DONT_SHOW_HOME, false, app);
        // These preferences are set so that launch lands on the help screen, as the next assertion
        // checks.
        Preferences.add(PrefType.INTRO_SCREEN_FIRST_LANCH_VIDEO, true, app);
        Preferences.add(PrefType.PHONE_NUMBER_SCREEN_SETUP_VALUE, 0, app);
        Activity help = launch(null);
        assertEquals(SearchHelpContentActivity.class, help.getClass());
        // The HOME extra marks this as the home help page.
        assertTrue(help.getIntent().hasExtra(Constants.HOME));
        waitFor("the help image", () -> help.findViewById(R.id.imageView_HelpContent).getVisibility() == View.VISIBLE);
        // Ticking "don't show again" is kept at once, before the screen closes.
        help.findViewById(R.id.textView_checkbok_helpcontent).performClick();
        assertTrue(Preferences.getBoolean(PrefType.HELP_CONTENT_DONT_SHOW_HOME, app));
        help.findViewById(R.id.button_close).performClick();
        assertTrue(help.isFinishing());

        // not again; the settings help page and the messaging terms come from the server
        HomeActivity home = launchToHome();
        Activity settings = openSettings(home);
        Activity page = open(settings, R.id.textView_settings_help);
        // Each page URL is the backend address from the system property plus a path, so pages load
        // from the server.
        String server = System.getProperty(Backend.PROPERTY);
        assertEquals(server + "OP/AppHelp.html", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        Activity terms = open(open(settings, R.id.textView_settings_messaging_optin), R.id.textViewTermsAndConditions);
        assertEquals(WebViewDaialogActivity.class, terms.getClass());
        assertEquals(server + "files/terms.html", shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    // ---- the test push dialog ----

    @Test
    public void testPushDialogOpensFromHomeAndClosesWhenThePushArrives() throws Exception {
        HomeActivity home = launchToHome();
        TextView button = home.findViewById(R.id.button_home_test_push);
        // the defaults' image takes the place of the word
        waitFor("the button's image", () -> button.getText().length() == 0);
        button.performClick();
        pump(300);
        // The dialog fragment is found by its tag "TestPush".
        TestPushDialogFragment testPush = (TestPushDialogFragment) home.getSupportFragmentManager().findFragmentByTag("TestPush");
        assertTrue(shown(testPush.getDialog()).contains("[A test push is on its way to this device.][Send Test Push]"));

        // the test push, a system push, arrives while the app is in front
        appOnTop(true);
        push("PushNotificationType", "systempush", "message", "This is a test push.");
        pump(300);
        // The push removes the test push dialog and starts NotificationDialog with the push
        // message.
        assertFalse(testPush.isAdded());
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationDialog.class.getName(), shown.getComponent().getClassName());
        assertEquals("This is a test push.", shown.getStringExtra(BundleUtils.kEY_PUSH_NOTIFICATIONS_MESSAGE));
    }

    // ---- the rate prompt ----

    @Test
    public void ratePromptIsShownWhenDueAndRemembered() throws Exception {
        // dd/MM/yyyy is the form in which DATE_TO_SHOW is stored and compared.
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy");
        HomeActivity home = launchToHome();
        Calendar week = Calendar.getInstance();
        // One week after today, the date first stored on the first visit.
        week.add(Calendar.DATE, 7);
        assertEquals("first due a week after the first visit", day.format(week.getTime()),
                Preferences.getString(PrefType.DATE_TO_SHOW, app));
        // the day that it was put off to has come (the host can't move the clock): the bulletins ask
        Preferences.add(PrefType.DATE_TO_SHOW, "01/01/2020", app);
        openTool(home, "Bulletins");
        waitFor("the prompt", () -> dialog().contains("[Rate this app]"));
        // "Later" moves the date ahead by 0 to 6 whole days; a week ahead would give 7 and fail.
        latest().findViewById(R.id.negativeButton).performClick();
        Date next = day.parse(Preferences.getString(PrefType.DATE_TO_SHOW, app));
        Date today = day.parse(day.format(new Date()));
        long days = (next.getTime() - today.getTime()) / 86_400_000L;
        assertTrue("later: " + days, days >= 0 && days <= 6);

        // Making the prompt due again and relaunching shows it once more.
        Preferences.add(PrefType.DATE_TO_SHOW, "01/01/2020", app);
        openTool(launchToHome(), "Bulletins");
        waitFor("the prompt again", () -> dialog().contains("[Rate this app]"));
        // Rating opens the store page for this package and sets IS_RATED.
        latest().findViewById(R.id.positiveButton).performClick();
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        assertTrue(Preferences.getBoolean(PrefType.IS_RATED, app));

        // rated: not asked again
        Dialog rated = latest();
        Preferences.add(PrefType.DATE_TO_SHOW, "01/01/2020", app);
        openTool(launchToHome(), "Bulletins");
        assertTrue(latest() == rated || !shown(latest()).contains("[Rate this app]"));
    }

    // ---- what the user does ----

    private Activity openSettings(HomeActivity home) throws Exception {
        home.findViewById(R.id.button_home_settings).performClick();
        // follow turns the screen the click started into the running activity the caller uses.
        return follow(home);
    }

    /** Taps a row or a button and follows the screen it opens. */
    private Activity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return follow(from);
    }

    /** The screen below comes back to the front when the one above finishes. */
    private static void returnTo(Activity below) {
        // Pause then resume, so the screen's resume code refreshes it from what the screen above
        // stored.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(below);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(below);
    }

    /** Taps the digits on a passcode keypad. */
    private static void type(Activity keypad, String digits) {
        for (char c : digits.toCharArray()) {
            keypad.findViewById(KEYS[c - '0']).performClick();
        }
        // Lets the keypad's reaction run before the caller checks the screen.
        pump(300);
    }

    private static void setTime(Activity prefs, int field, int hour, int minute) {
        prefs.findViewById(field).performClick();
        pump(300);
        // The time picker is the newest dialog; updateTime and the positive button set it as a
        // user would.
        TimePickerDialog picker = (TimePickerDialog) latest();
        picker.updateTime(hour, minute);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        pump(100);
    }

    private static void fillProfile(AlertDialog profile, String name, String email, String phone) {
        ((TextView) profile.findViewById(R.id.edittext_contactus_firstname)).setText(name);
        ((TextView) profile.findViewById(R.id.edittext_contactus_email)).setText(email);
        ((TextView) profile.findViewById(R.id.edittext_contactus_phone)).setText(phone);
    }

    /** Fills in the SMS opt-in for the first business and submits it. */
    private static AlertDialog submitOptIn(Activity settings) {
        settings.findViewById(R.id.textView_settings_sms_optin).performClick();
        pump(300);
        AlertDialog optIn = (AlertDialog) latest();
        ((TextView) optIn.findViewById(R.id.editTextName)).setText("Robin Park");
        ((TextView) optIn.findViewById(R.id.editTextPhoneNumber)).setText("555-010-3003");
        // Item 0 is the first business in the list; the dialog is returned so callers can read its
        // message.
        shadowOf((ListView) optIn.findViewById(R.id.listView_sms_fav)).performItemClick(0);
        optIn.getButton(Dialog.BUTTON_POSITIVE).performClick();
        return optIn;
    }

    /** Opts in to SMS for the first business and returns the code screen. */
    private Activity optIn(Activity settings) throws Exception {
        submitOptIn(settings);
        // The code request is asynchronous; peek leaves the started intent in place for follow to
        // use.
        waitFor("the code screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Activity otp = follow(settings);
        assertEquals(SMS_OTP_Activity.class, otp.getClass());
        return otp;
    }

    // ---- what the screen shows and what reached the stand-in ----

    private static Dialog latest() {
        // Robolectric's most recently created dialog, which may already be dismissed.
        return ShadowDialog.getLatestDialog();
    }

    private JsonObject lastOtp() {
        // This device's OTP rows in order; the last one is the latest code sent, and an empty list
        // would throw.
        List<JsonObject> sent = Backend.store().rows("otps", "pUniqueDeviceID",
                Preferences.getString(PrefType.UNIQUE_DEVICEID, app));
        return sent.get(sent.size() - 1);
    }

    private Notification notification(String text) {
        for (Notification n : notifications()) {
            // String.valueOf turns a missing text into "null"; only an exact match is returned,
            // else null.
            if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return n;
            }
        }
        return null;
    }
}
