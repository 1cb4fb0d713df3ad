/*
 * Drives the private smart connect (QR Connect), private call button (Staff Line) and public call
 * button (Report) tools end to end. Each test seeds rows in the backend store that are keyed to
 * this device's installation id and profile 1001. It then launches to Home with permissions
 * granted, opens the tool from the pager and works through dialogs found by their texts. It checks
 * the rows the backend kept (callHistory, uploads, requests) and the intents the app started.
 * Seeded rows are removed after each test, because the backend is started once in a static block
 * and keeps its data across tests.
 */
package com.jalbevo.uspdhub;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.activities.PasscodeActivity;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.fragments.PrivateCallButtonAddOnsFragment;
import com.jalbevo.uspdhub.fullscreen.SurveyQuestionFullScreenActivity;
import com.jalbevo.uspdhub.modules.formmodule.ui.FormModuleActivity;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Installation;
import com.jalbevo.uspdhub.utils.Preferences;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import backend.Backend;
import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The call buttons (private smart connect, private and public call buttons). */
public class CallButtonsTest extends AppTestBase {

    /**
     * Every row standIn stored during this test, so dropAddedRows can take it out again and the
     * next test sees the backend's own data.
     */
    private final List<JsonObject> added = new ArrayList<>();
    private HomeActivity home;

    /**
     * JUnit runs this after every test, including failed ones, so a failure cannot leave seeded
     * rows behind.
     */
    @After
    public void dropAddedRows() {
        for (JsonObject row : added) {
            // The _table property written in standIn names the table to remove the row from.
            Backend.store().remove(row.get("_table").getAsString(), row);
        }
    }

    /** A row of the stand-in's data for this device, removed after the test. */
    private void standIn(String table, String... keysAndValues) {
        // keysAndValues comes in pairs, key then value; an odd count makes keysAndValues[i + 1]
        // throw ArrayIndexOutOfBoundsException.
        JsonObject row = new JsonObject();
        row.addProperty("_table", table);
        // The installation id ties the row to this device, and profile 1001 is the one the tests
        // look items up under.
        row.addProperty("UniqueID", Installation.id(app));
        row.addProperty("ProfileID", "1001");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        // Keeps the object that add returns, because that is the one later handed to remove.
        added.add(Backend.store().add(table, row));
    }

    /** Launches to Home and taps the named tool in the pager. */
    private Fragment openTool(String name) throws Exception {
        // Camera and storage are granted up front, so ImagePicker.imagepicker skips its permission
        // request and shows the gallery or camera choice at once.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Kept in a field because grant, attachPhoto and the intent checks all read this
        // activity's shadow.
        home = launchToHome();
        return openTool(home, name);
    }

    /**
     * Matches by substring of the dialog's bracketed texts, so "Choose" finds any showing dialog
     * whose texts contain that word. waitFor fails the test after 15 s.
     */
    private static Dialog dialog(String showing) {
        waitFor("a dialog with " + showing, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && shown(ShadowDialog.getLatestDialog()).contains(showing));
        return ShadowDialog.getLatestDialog();
    }

    private static void tap(Dialog dialog, String button) {
        tap(dialog.getWindow().getDecorView(), button);
    }

    /** Scrolls the tool's list to the row with this title and taps it. */
    private static void tapRow(Fragment list, String title) {
        ListView listView = list.getView().findViewById(android.R.id.list);
        // Waited for because the list's adapter is filled only after the server's reply reaches
        // the main looper.
        waitFor(title + " in the list", () -> position(listView, title) >= 0);
        int position = position(listView, title);
        // setSelection scrolls the row into the laid-out children. Its child index is the position
        // minus the first visible position, e.g. position 7 with first visible 5 gives child 2.
        listView.setSelection(position);
        pump(100);
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        // Confirms the laid-out row is the one the adapter search found before it is tapped.
        assertTrue(texts(row).contains("[" + title + "]"));
        // Delivers the tap to the list's item click listener with the adapter's id for that
        // position.
        listView.performItemClick(row, position, listView.getAdapter().getItemId(position));
        pump(200);
    }

    private static int position(ListView listView, String title) {
        // Builds each row fresh from the adapter, with no view to reuse, and searches its texts.
        // Gives -1 when no adapter is set yet or no row matches, which keeps tapRow waiting.
        for (int i = 0; listView.getAdapter() != null && i < listView.getAdapter().getCount(); i++) {
            if (texts(listView.getAdapter().getView(i, null, listView)).contains("[" + title + "]")) {
                return i;
            }
        }
        return -1;
    }

    private static int count(String table) {
        return Backend.store().rows(table).size();
    }

    /** Calls kept for this item from a tap in the list, oldest first. */
    private static List<JsonObject> calls(String customId) {
        // The stored flags are compared as exact strings, so "true" and "False" must match the
        // casing the app sends.
        return Backend.store().rows("callHistory", "pCustomID", customId, "pIsCalling", "true", "pIsQRCodeScan", "False");
    }

    /** The call or message that the stand-in kept for this item and message. */
    private static JsonObject history(String customId, String message) {
        // The record arrives after the confirmation dialog, through the app's request, so it is
        // polled for.
        waitFor("the record of " + customId, () -> Backend.store().first("callHistory", "pCustomID", customId,
                "pCustomPredefinedMessage", message) != null);
        return Backend.store().first("callHistory", "pCustomID", customId, "pCustomPredefinedMessage", message);
    }

    /** The user allows the permission that the screen asked for last, and the system answers. */
    private void grant(String permission) {
        // Only the first permission of the last request is checked, and the result reports it as
        // granted.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(permission, asked.requestedPermissions[0]);
        shadowOf(app).grantPermissions(permission);
        // Clears the activity's pending-request flag, because the result here is delivered
        // directly rather than through the system. While the flag is set, a later request, such as
        // the call permission after the location one, would not be asked normally.
        ReflectionHelpers.setField(home, "mHasCurrentPermissionsRequest", false);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        pump(200);
    }

    private static void type(Dialog dialog, int field, String text) {
        ((EditText) dialog.findViewById(field)).setText(text);
    }

    @Test
    public void publicCallButtonSendsAMessage() throws Exception {
        Fragment list = openTool("Report");

        tapRow(list, "Lost and found");
        tap(dialog("Choose"), "Send Message");
        // The anonymity option text tells the public message dialog apart from the Choose dialog
        // that may still be the latest.
        Dialog message = dialog("Send anonymously");
        type(message, R.id.edittext_name, "Robin");
        type(message, R.id.edittext_phone, "555-010-2020");
        type(message, R.id.edittext_message, "Left a blue umbrella");
        // The photo must be attached before Submit so that the record carries an image name to
        // look up in uploads.
        attachPhoto(message);
        tap(message, "Submit");

        dialog("Your message has been submitted.");
        // 1403 is the item id the tapped Lost and found row sends.
        JsonObject call = history("1403", "Left a blue umbrella");
        assertEquals("publicCallItems", call.get("Kind").getAsString());
        assertEquals("Robin", call.get("pContactName").getAsString());
        // A message is kept with pIsCalling "false", which also keeps it out of calls().
        assertEquals("false", call.get("pIsCalling").getAsString());
        JsonObject upload = Backend.store().first("uploads", "FileName", call.get("pImageName").getAsString());
        assertEquals("PublicCallAddOns", upload.get("RequestModule").getAsString());
        // The app checks whether the device is blocked before sending, as
        // blockedDeviceGetsTheAppsMessage relies on.
        assertNotNull(Backend.store().first("requests", "Route", "User/CheckingDeviceBlockSenderMode"));
    }

    /**
     * Hands the result to the scanner view as if the camera had decoded a QR code, then pumps so
     * the app's dialogs appear. Returns what the view's scan gives.
     */
    private static boolean scan(Fragment psc, String contents) {
        Result result = new Result();
        result.setContents(contents);
        result.setBarcodeFormat(BarcodeFormat.QRCODE);
        boolean read = ((ZBarScannerView) psc.getView().findViewById(R.id.qr_scanner_view)).scan(result);
        pump(200);
        return read;
    }

    /** Picks a small photo from the gallery through the message dialog's photo frame. */
    private void attachPhoto(Dialog message) throws Exception {
        // A 32 x 32 blue PNG in the cache directory is enough to decode and upload.
        File png = new File(app.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        message.findViewById(R.id.fl_photo_pic_public).performClick();
        tap(dialog("How do you want to set your picture?"), "Gallery");
        // The gallery choice went through ImagePicker's startActivityForResult. Answering that
        // pending request with RESULT_OK reaches ImagePicker.onActivityResult with the gallery
        // request code.
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        // A file: uri, so ImagePicker.rotate reads the picture's path straight from the uri.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        pump(200);
    }

    @Test
    public void pscScanSendsAMessageWithAPhoto() throws Exception {
        // Registers this device for module 505, the module whose items the test then looks up.
        standIn("registrations", "UserModuleID", "505");
        Fragment psc = openTool("QR Connect");
        // YES fetches the new items, which are then awaited in the local database before scanning.
        tap(dialog("New items are available"), "YES");
        DatabaseQueryManager db = DatabaseQueryManager.getInstance(app);
        waitFor("the items", () -> db.getPSCItem("1001", "505", "1502") != null);

        // PQR carries the item id in Base64, e.g. "1502" becomes "MTUwMg==".
        // CryptString.decryptBase64 reads it back, so the scan opens item 1502.
        assertTrue(scan(psc, "https://qr.example/psc?PQR=" + Base64.getEncoder().encodeToString("1502".getBytes())));
        tap(dialog("Choose"), "Send Message");
        // The message dialog shows the scanned item's name, Loading dock.
        Dialog message = dialog("Loading dock");
        type(message, R.id.edittext_name, "Robin");
        type(message, R.id.edittext_phone, "555-010-2020");
        type(message, R.id.edittext_email, "robin@example.com");
        type(message, R.id.edittext_message, "Parcel for room 12");
        attachPhoto(message);
        tap(message, "Submit");

        dialog("Your message has been submitted.");
        JsonObject call = history("1502", "Parcel for room 12");
        JsonObject upload = Backend.store().first("uploads", "FileName", call.get("pImageName").getAsString());
        // The upload's module and the record's Kind and pIsQRCodeScan mark the scan path, as
        // opposed to the list taps.
        assertEquals("PrivateSmartConnectAddOnsTab", upload.get("RequestModule").getAsString());
        assertEquals("pscItems", call.get("Kind").getAsString());
        assertEquals("True", call.get("pIsQRCodeScan").getAsString());
        // A scan also stores the item's last scanned date in the local database.
        assertTrue(db.getPSCItem("1001", "505", "1502").getLastScannedDate().length() > 0);
    }

    @Test
    public void privateCallButtonSendsAMessage() throws Exception {
        // Module 503 registers this device for the private call button tool.
        standIn("registrations", "UserModuleID", "503");
        Fragment list = openTool("Staff Line");

        tapRow(list, "Duty manager");
        // The other private item is still listed after the tap.
        assertTrue(texts(list.getView()).contains("[IT help desk]"));
        tap(dialog("Choose"), "Send Message");
        // The private message dialog asks only for the message, so Submit is what identifies it.
        Dialog message = dialog("Submit");
        type(message, R.id.edittext_message, "Please call me back");
        attachPhoto(message);
        tap(message, "Submit");

        dialog("Your message has been submitted.");
        JsonObject call = history("1301", "Please call me back");
        assertEquals("privateCallItems", call.get("Kind").getAsString());
        assertEquals("false", call.get("pIsCalling").getAsString());
        JsonObject upload = Backend.store().first("uploads", "FileName", call.get("pImageName").getAsString());
        assertEquals("PrivateCallAddOns", upload.get("RequestModule").getAsString());
    }

    @Test
    public void privateCallButtonsWaitForThePasscodeWhenItIsOn() throws Exception {
        standIn("registrations", "UserModuleID", "503");
        Preferences.add(Preferences.PrefType.IS_PASSCODE_ON_OFF, true, app);

        // With the passcode on, the tool's screen stays closed and Home starts the passcode screen
        // instead.
        Fragment shown = openTool("Staff Line");

        assertFalse(shown instanceof PrivateCallButtonAddOnsFragment);
        assertEquals(PasscodeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pscListOpensTheFormsTheSurveyOnceOrTheCall() throws Exception {
        standIn("registrations", "UserModuleID", "505");
        Fragment psc = openTool("QR Connect");
        tap(dialog("New items are available"), "No");
        psc.getView().findViewById(R.id.imageButtonQrCode).performClick();
        // Counted first, so each call below must add exactly one record.
        int calls = calls("1502").size();

        tapRow(psc, "Front desk");
        Intent form = shadowOf(home).getNextStartedActivity();
        assertEquals(FormModuleActivity.class.getName(), form.getComponent().getClassName());
        // The row's forms are passed as one comma-joined string of ids.
        assertEquals("1,2", form.getStringExtra(BundleUtils.KEY_FORM_ID));
        assertEquals("1501", form.getStringExtra(BundleUtils.KEY_ITEM_ID));

        tapRow(psc, "Waiting room");
        Intent survey = shadowOf(home).getNextStartedActivity();
        assertEquals(SurveyQuestionFullScreenActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals("52", survey.getStringExtra("survayID"));
        // The survey tap started exactly one screen.
        assertNull(shadowOf(home).getNextStartedActivity());

        // location and the call are asked for on the way; with GPS left off the distance is approximate
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS off and both permissions denied, so the screen must ask for location and then for
        // the call on this tap.
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE);
        tapRow(psc, "Loading dock");
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        // Declining the request to turn GPS on keeps it off for this call.
        tap(dialog(app.getString(R.string.alert_msg_gps_psc)), "No");
        tap(dialog("Choose"), "Call");
        grant(Manifest.permission.CALL_PHONE);
        tap(dialog("Are you sure you want to call 5550101502?"), "YES");
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:5550101502", dial.getDataString());
        // The record is kept after the dial intent, so the count is awaited.
        waitFor("the call's record", () -> calls("1502").size() == calls + 1);
        assertEquals("False", lastCall("1502").get("pIsApproximateDistance").getAsString());

        // a later call with GPS on is not approximate
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        tapRow(psc, "Loading dock");
        tap(dialog("Choose"), "Call");
        // Both permissions are held now, so no request comes before the confirmation.
        tap(dialog("Are you sure you want to call 5550101502?"), "YES");
        waitFor("the second call's record", () -> calls("1502").size() == calls + 2);
        assertEquals("True", lastCall("1502").get("pIsApproximateDistance").getAsString());
    }

    private static JsonObject lastCall(String customId) {
        List<JsonObject> rows = calls(customId);
        return rows.get(rows.size() - 1);
    }

    @Test
    public void qrCodesThatNameNoItemOrAreInvalidAreRefused() throws Exception {
        standIn("registrations", "UserModuleID", "505");
        Fragment psc = openTool("QR Connect");
        tap(dialog("New items are available"), "YES");
        waitFor("the items", () -> DatabaseQueryManager.getInstance(app).getPSCItem("1001", "505", "1502") != null);
        int before = count("callHistory");

        // LTPSC followed by an id names the item directly; 9999 matches no stored item.
        assertTrue(scan(psc, "LTPSC9999"));
        tap(dialog(app.getString(R.string.alert_msg_qr_code)), "Ok");
        // Not Base64, so decryptBase64 gives "" and the code is refused as naming no item.
        assertTrue(scan(psc, "https://qr.example/psc?PQR=%%%"));
        tap(dialog(app.getString(R.string.alert_msg_qr_code)), "Ok");
        // A link without PQR and a tel: code get the not-valid message instead.
        assertTrue(scan(psc, "https://qr.example/menu"));
        tap(dialog("This QR code is not valid."), "Ok");
        assertTrue(scan(psc, "tel:5550101502"));
        tap(dialog("This QR code is not valid."), "Ok");
        // The scanner still reads after four refusals.
        assertTrue("scanning resumes", scan(psc, "LTPSC9999"));
        assertEquals(before, count("callHistory"));
    }

    @Test
    public void mandatoryMessageLeftEmptyIsRefused() throws Exception {
        standIn("registrations", "UserModuleID", "505");
        Fragment psc = openTool("QR Connect");
        tap(dialog("New items are available"), "YES");
        waitFor("the items", () -> DatabaseQueryManager.getInstance(app).getPSCItem("1001", "505", "1502") != null);
        int before = count("callHistory");

        // This form of the code opens item 1502 without Base64.
        scan(psc, "LTPSC1502");
        tap(dialog("Choose"), "Send Message");
        Dialog message = dialog("Loading dock");
        type(message, R.id.edittext_name, "Robin");
        type(message, R.id.edittext_phone, "555-010-2020");
        type(message, R.id.edittext_email, "robin@example.com");
        // The message field is left empty on purpose.
        tap(message, "Submit");

        // The dialog stays open with the field's error, and nothing reaches the backend.
        assertTrue(message.isShowing());
        assertEquals("Please Enter Message", ((EditText) message.findViewById(R.id.edittext_message)).getError().toString());
        assertEquals(before, count("callHistory"));
    }

    @Test
    public void blockedDeviceGetsTheAppsMessage() throws Exception {
        // A blockedDevices row for this device and profile makes the backend's block check answer
        // that the device is blocked.
        standIn("blockedDevices");
        Fragment list = openTool("Report");
        int before = count("callHistory");

        tapRow(list, "Lost and found");

        dialog("You can't send messages to this business.");
        assertEquals(before, count("callHistory"));
    }
}
