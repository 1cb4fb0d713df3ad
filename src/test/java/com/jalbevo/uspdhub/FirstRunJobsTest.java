/*
 * Drives the first-run screens under Robolectric against the backend Store: the PIN screen, the
 * phone-number form, OTP verification, and the introduction with its first sync. Screens reached
 * through the base class's launch and follow are recorded in screens through onScreen. The helpers
 * type text one character at a time, tap and then pump so posted work runs, and wait for a dialog
 * other than the one showing before an action. Assertions compare Store row counts and request
 * counts taken before and after each action, so rows left by earlier tests do not affect the
 * results.
 */
package com.jalbevo.uspdhub;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Installation;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Preferences.PrefType;
import com.jalbevo.uspdhub.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The PIN, the introduction and first sync, the phone number and its OTP. */
public class FirstRunJobsTest extends AppTestBase {

    /**
     * Every activity the base class reports, in order. One test clears it so that index 0 is the
     * first screen after the OTP is accepted.
     */
    private final List<Activity> screens = new ArrayList<>();

    @Override
    protected void onScreen(Activity activity) {
        screens.add(activity);
    }

    /**
     * Rows are read and added as JsonObjects in named tables such as "otps" and "pinChecks".
     */
    private static Store store() {
        return Backend.store();
    }

    /** A new user's launch: the launcher loads the defaults and businesses, then the phone screen. */
    private PhoneNumberActivityNative launchNew() throws Exception {
        // The cast expects the launch to end on the phone screen; any other screen throws a
        // ClassCastException here.
        return (PhoneNumberActivityNative) launch(null);
    }

    /** Types the text one key at a time, through the field's filters. */
    private static void type(Activity screen, int id, String text) {
        EditText field = screen.findViewById(id);
        // Clearing first makes typing replace the text rather than add to it.
        field.setText("");
        for (char c : text.toCharArray()) {
            // Appending one character at a time lets the field's filters and watchers react to
            // each key; for example, "5551230001" is shown as "555-123-0001".
            field.append(String.valueOf(c));
        }
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Gives the work posted by the click 100 ms to run before the caller checks the result.
        pump(100);
    }

    /** The last code that the stand-in sent to the number. */
    private static JsonObject lastOtp(String number) {
        // Assumes at least one code was sent to the number; with none, the index is -1 and the
        // call throws.
        List<JsonObject> sent = store().rows("otps", "pMobileNumber", number);
        return sent.get(sent.size() - 1);
    }

    private static String error(Activity screen, int id) {
        CharSequence error = ((EditText) screen.findViewById(id)).getError();
        // Returns null when the field shows no error, which the tests use to check that an error
        // was cleared.
        return error == null ? null : error.toString();
    }

    /** Waits for a dialog shown after the given one, and gives its texts. */
    private static String nextDialog(Dialog before) {
        // A dialog that was already showing before the action cannot satisfy the wait, because it
        // must differ from before.
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing());
        return shown(ShadowDialog.getLatestDialog());
    }

    private void offline() {
        // With a null active network, the app sees the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private PhoneNumberActivityNative fillPhoneScreen(String name, String digits, String email) throws Exception {
        PhoneNumberActivityNative phone = launchNew();
        type(phone, R.id.edittestName, name);
        type(phone, R.id.edittestPhone, digits);
        type(phone, R.id.edittestEmail, email);
        return phone;
    }

    @Test
    public void pinUnlocksTheApp() throws Exception {
        // as the launcher starts it, with the launcher's extras handed on
        ActivityPIN pin = Robolectric.buildActivity(ActivityPIN.class, new Intent(app, ActivityPIN.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup().get();
        // Rows are counted first, so checks + 1 below indexes the second PIN check made in this
        // test.
        int checks = store().rows("pinChecks").size();

        // Submitting an empty PIN is rejected on the field itself.
        tap(pin, R.id.button_send_pin);
        assertEquals("Please enter your PIN.", error(pin, R.id.edittext_pin));

        Dialog before = ShadowDialog.getLatestDialog();
        type(pin, R.id.edittext_pin, "1357");
        tap(pin, R.id.button_send_pin);
        assertTrue(nextDialog(before).contains("[Please enter valid PIN.]"));
        // A wrong PIN empties the field and leaves the screen open.
        assertEquals("", ((EditText) pin.findViewById(R.id.edittext_pin)).getText().toString());
        assertFalse(pin.isFinishing());
        // The wrong PIN still records exactly one check row.
        assertEquals(checks + 1, store().rows("pinChecks").size());

        type(pin, R.id.edittext_pin, "2468");
        tap(pin, R.id.button_send_pin);
        waitFor("the right PIN", pin::isFinishing);
        // The second row of this test belongs to the correct PIN.
        JsonObject check = store().rows("pinChecks").get(checks + 1);
        assertEquals("success", Store.text(check, "Reply"));
        assertEquals("SampleSchool", Store.text(check, "pAppName"));
        // Without the push extra, the next screen is the introduction.
        assertEquals(InroductionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // a system push's launch goes straight on to Home
        pin = Robolectric.buildActivity(ActivityPIN.class, new Intent(app, ActivityPIN.class)
                .putExtra(BundleUtils.kEY_PUSH_IS_SYSTEM, true)).setup().get();
        type(pin, R.id.edittext_pin, "2468");
        tap(pin, R.id.button_send_pin);
        waitFor("the right PIN", pin::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void introShowsTheVideoRunsTheFirstSyncAndOpensHome() throws Exception {
        // this device's profile on the stand-in, as a user who set it up before
        String device = Installation.id(app);
        // Removes earlier profiles for this device, so only the one added below matches its id.
        for (JsonObject old : store().rows("myProfiles", "UniqueID", device)) {
            store().remove("myProfiles", old);
        }
        JsonObject profile = store().add("myProfiles", new JsonObject());
        profile.addProperty("UniqueID", device);
        profile.addProperty("AppID", "12");
        profile.addProperty("Name", "Ada Intro");
        profile.addProperty("EmailID", "ada@example.com");
        // The sync count is taken first, so the test can show that exactly one sync request
        // follows.
        int syncs = requests("Sync/GetSyncData");

        // "No thanks" on the phone screen goes on without a number
        PhoneNumberActivityNative phone = launchNew();
        // Choosing "No thanks" lets the submit go on without a phone number.
        phone.findViewById(R.id.checkboxNoThanks).performClick();
        tap(phone, R.id.buttonSubmit);
        Activity intro = follow(phone);
        assertEquals(InroductionActivity.class, intro.getClass());
        // The setup value is 0 after skipping; later tests expect 1 once a code is sent and 2 once
        // the number is verified.
        assertEquals(0, Preferences.getInt(PrefType.PHONE_NUMBER_SCREEN_SETUP_VALUE, app));

        // The profile arrives asynchronously, so the test waits for its name before checking the
        // other fields.
        waitFor("the profile", () -> Preferences.getString(PrefType.MYPROFILE_NAME, app).equals("Ada Intro"));
        assertEquals("ada@example.com", Preferences.getString(PrefType.MYPROFILE_EMAIL, app));
        // The video address is the backend base taken from the system property, followed by
        // files/intro.mp4.
        assertEquals(System.getProperty(Backend.PROPERTY) + "files/intro.mp4",
                shadowOf((VideoView) intro.findViewById(R.id.videoViewIntoVideo)).getVideoURIString());
        String shown = shown(intro);
        assertTrue(shown, shown.contains("[Don't show this again]") && shown.contains("[Play video]"));
        assertEquals(syncs + 1, requests("Sync/GetSyncData"));
        // The first-sync flag is turned off once that sync has run.
        assertFalse(Preferences.getBooleanDefultTrue(PrefType.IS_FIRST_SYNC_ROCKLINPD, app));
        // The sync stored tools for profile 1001.
        assertTrue(DatabaseQueryManager.getInstance(app).getAllTools("1001").getCount() > 0);

        intro.findViewById(R.id.checkBoxVideoDontShow).performClick();
        // Ticking the box sets the preference at once, before leaving the screen.
        assertTrue(Preferences.getBoolean(PrefType.INTRO_SCREEN_FIRST_LANCH_VIDEO, app));
        tap(intro, R.id.textViewSkipp);
        assertEquals(HomeActivity.class, follow(intro).getClass());
    }

    @Test
    public void phoneNumberGetsAnOtp() throws Exception {
        PhoneNumberActivityNative phone = fillPhoneScreen("Ada Phone", "5551230001", "ada@example.com");
        assertTrue(shown(phone).contains("[Register your phone]"));
        // The digits typed are shown with dashes added as they were typed.
        assertEquals("555-123-0001", ((EditText) phone.findViewById(R.id.edittestPhone)).getText().toString());

        tap(phone, R.id.buttonSubmit);
        Activity otp = follow(phone);

        assertEquals(OTG_Activity.class, otp.getClass());
        assertTrue(shown(otp).contains("[Verify your phone]"));
        JsonObject sent = lastOtp("5551230001");
        assertEquals("ada@example.com", Store.text(sent, "pEmailID"));
        assertEquals("Ada Phone", Store.text(sent, "pName"));
        assertEquals("1001,2001", Store.text(sent, "pPIDs"));
        // The code the app kept equals the Reply value of the row that was sent.
        assertEquals(Store.text(sent, "Reply"), Preferences.getString(PrefType.OTP, app));
        assertEquals(1, Preferences.getInt(PrefType.PHONE_NUMBER_SCREEN_SETUP_VALUE, app));
    }

    @Test
    public void otpVerifiesTheNumber() throws Exception {
        PhoneNumberActivityNative phone = fillPhoneScreen("Ada Verify", "5551230002", "ada@example.com");
        tap(phone, R.id.buttonSubmit);
        Activity otp = follow(phone);
        String first = Store.text(lastOtp("5551230002"), "Reply");
        // The counts are taken first, so the resend and update checks below measure only this
        // test's requests.
        int sent = store().rows("otps").size();
        int updates = requests("User/UpdateAppUserMobileNumber");

        // the code arrived 16 minutes ago, stored as the app stores it
        Calendar received = Calendar.getInstance();
        // Sixteen minutes ago is one minute past the validity window, so even the right code is
        // rejected as expired.
        received.add(Calendar.MINUTE, -16);
        Preferences.add(PrefType.OTP_RECEIVED_TIME, Utils.getCurrentDate(received), app);
        Dialog before = ShadowDialog.getLatestDialog();
        type(otp, R.id.edittestOTG, first);
        tap(otp, R.id.buttonSubmit);
        assertTrue(nextDialog(before).contains("[Your OTP has been expired, Please resend and try again.]"));
        // An expired code sends no update request.
        assertEquals(updates, requests("User/UpdateAppUserMobileNumber"));

        // resend: a new code from the stand-in, with a new 15 minutes
        tap(otp, R.id.buttonResend);
        // Exactly one new code row must appear.
        waitFor("the new code", () -> store().rows("otps").size() == sent + 1);
        String second = Store.text(lastOtp("5551230002"), "Reply");
        // The app stores the new code asynchronously, so the test waits until it replaces the old
        // one.
        waitFor("the stored code", () -> Preferences.getString(PrefType.OTP, app).equals(second));
        assertTrue(toast().contains("[You will soon receive the OTP]"));

        type(otp, R.id.edittestOTG, second);
        tap(otp, R.id.buttonSubmit);
        // Clearing the list makes index 0 the first screen opened after a correct code.
        screens.clear();
        Activity next = follow(otp);

        JsonObject user = store().first("appUsers", "UniqueID", Installation.id(app));
        assertEquals("Ada Verify", Store.text(user, "Name"));
        assertEquals("5551230002", Store.text(user, "MobileNumber"));
        assertEquals(2, Preferences.getInt(PrefType.PHONE_NUMBER_SCREEN_SETUP_VALUE, app));
        assertTrue(screens.get(0) instanceof UrlSchemeReceiverActivity);
        assertEquals(InroductionActivity.class, next.getClass());
    }

    @Test
    public void wrongOrEmptyOtpAndNoNetworkSendNothing() throws Exception {
        PhoneNumberActivityNative phone = fillPhoneScreen("Ada Wrong", "5551230003", "ada@example.com");
        tap(phone, R.id.buttonSubmit);
        Activity otp = follow(phone);
        // The code the app holds is read back, so the test can type it later.
        String code = Preferences.getString(PrefType.OTP, app);
        int updates = requests("User/UpdateAppUserMobileNumber");

        tap(otp, R.id.buttonSubmit);
        assertEquals("Please enter OTP", error(otp, R.id.edittestOTG));

        Dialog before = ShadowDialog.getLatestDialog();
        // Chooses a code guaranteed to differ from the real one.
        type(otp, R.id.edittestOTG, code.equals("0000") ? "1111" : "0000");
        tap(otp, R.id.buttonSubmit);
        assertTrue(nextDialog(before).contains("[Enter valid OTP]"));

        // Offline, even the correct code is refused with a connection dialog.
        offline();
        before = ShadowDialog.getLatestDialog();
        type(otp, R.id.edittestOTG, code);
        tap(otp, R.id.buttonSubmit);
        assertTrue(nextDialog(before).contains("[Please check your internet connection, and try again.]"));

        // Gives any late request time to appear before the count is compared.
        pump(300);
        assertEquals(updates, requests("User/UpdateAppUserMobileNumber"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void invalidPhoneOrEmailAndNoNetworkSendNothing() throws Exception {
        // Six digits are too few for a valid phone number.
        PhoneNumberActivityNative phone = fillPhoneScreen("Ada Invalid", "555123", "ada@example.com");
        int otps = store().rows("otps").size();

        tap(phone, R.id.buttonSubmit);
        assertEquals("Please enter valid phone number", error(phone, R.id.edittestPhone));

        type(phone, R.id.edittestPhone, "5551230004");
        type(phone, R.id.edittestEmail, "ada@example");
        tap(phone, R.id.buttonSubmit);
        // The phone error clears once the number is valid, and the email is checked next.
        assertNull(error(phone, R.id.edittestPhone));
        assertEquals("Please enter valid email", error(phone, R.id.edittestEmail));

        type(phone, R.id.edittestEmail, "ada@example.com");
        offline();
        Dialog before = ShadowDialog.getLatestDialog();
        tap(phone, R.id.buttonSubmit);
        assertTrue(nextDialog(before).contains("[Please check your internet connection, and try again.]"));
        pump(300);
        // No code row was added by any of the refused submits.
        assertEquals(otps, store().rows("otps").size());
        assertFalse(phone.isFinishing());
    }
}
