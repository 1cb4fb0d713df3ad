/*
 * Robolectric tests that drive the forms tool from Home: listing forms by group, filling and
 * submitting a form with every element type, the order of validation messages, and the alerts of
 * one-time and chained forms. The static helpers find an element's view by its integer element id,
 * which is the view's tag inside the form's parent view, and then type, pick, scan or submit on
 * it. Home is reached through a SurveyJobsTest instance, which must be handed this test's app
 * before each test. Results are checked by reading this device's rows back from the backend
 * store's formSubmissions table.
 */
package com.jalbevo.uspdhub;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.modules.formmodule.ScannerActivity;
import com.jalbevo.uspdhub.modules.formmodule.models.FormItem;
import com.jalbevo.uspdhub.modules.formmodule.ui.FormModuleActivity;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import backend.Backend;
import backend.Store;
import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

import static com.jalbevo.uspdhub.SurveyJobsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forms by category, and filling and submitting a form, from Home. */
public class FormJobsTest extends AppTestBase {

    private final SurveyJobsTest launcher = new SurveyJobsTest();

    @Before
    public void lendTheApp() {
        launcher.app = app;
    }

    /**
     * Waits until the Requests group header, with its count of 2, is shown, because the list fills
     * only after the forms reply arrives. The count is read before any search has filtered the
     * list.
     */
    ExpandableListView openForms(HomeActivity home) {
        openTool(home, "Forms");
        View decor = home.getWindow().getDecorView();
        waitFor("the forms", () -> texts(decor).contains("[Requests (2)]"));
        return decor.findViewById(R.id.expandListView);
    }

    /**
     * Expands the group, then taps the form's row, and takes the activity that tap started. The
     * form counts as loaded once its progress bar is hidden.
     */
    FormModuleActivity openForm(HomeActivity home, String group, String title) throws Exception {
        ExpandableListView list = openForms(home);
        tapRow(list, group);
        tapRow(list, title);
        FormModuleActivity form = (FormModuleActivity) follow(home);
        waitFor("the form", () -> !form.findViewById(R.id.progressBar).isShown());
        return form;
    }

    /** The view of the form's element. */
    static View field(Activity form, int elementId) {
        // Each element's view is tagged with its element id, so 102 finds the Full name element.
        return form.findViewById(R.id.parentView).findViewWithTag(elementId);
    }

    static void type(Activity form, int elementId, String text) {
        // An element is either an EditText itself or a layout holding one; in the second case the
        // first EditText inside it is used.
        View v = field(form, elementId);
        (v instanceof EditText ? (EditText) v : find(v, EditText.class).get(0)).setText(text);
    }

    /** Types key by key, as the phone field's filter wants. */
    static void keys(Activity form, int elementId, String keys) {
        EditText e = find(field(form, elementId), EditText.class).get(0);
        // The field is cleared first so the appended keys replace any earlier value instead of
        // adding to it.
        e.setText("");
        for (char c : keys.toCharArray()) {
            // Appending one character at a time sends each key through the field's listeners. In
            // the full-form test, 5550101234 typed this way is submitted as 555-010-1234.
            e.append(String.valueOf(c));
        }
    }

    static Dialog picker(FormModuleActivity form, int elementId, String tag) {
        // The click shows a DialogFragment under the given tag, and the pump lets that fragment
        // transaction commit before the fragment is looked up. The tag has to match the one the
        // form uses, or the lookup returns null.
        field(form, elementId).performClick();
        pump(200);
        return ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    static void pickDate(FormModuleActivity form, int elementId, int year, int month, int day) {
        DatePickerDialog d = (DatePickerDialog) picker(form, elementId, "datePicker");
        // The month is zero-based, as in the platform date picker, so 2030, 0, 15 is submitted as
        // 01/15/2030.
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pump(200);
    }

    /** Taps the scanner element and shows the camera stand-in a code; false when it was refused. */
    static boolean scan(FormModuleActivity form, int elementId, String text, BarcodeFormat format) {
        // The click starts the scanner for a result. The scanner is then built from that same
        // intent, and the code is fed straight to the scanner view, which is the content's first
        // child.
        field(form, elementId).performClick();
        Intent intent = shadowOf(form).getNextStartedActivityForResult().intent;
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, intent).setup().get();
        Result code = new Result();
        code.setContents(text);
        code.setBarcodeFormat(format);
        ((ZBarScannerView) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0)).scan(code);
        // A scanner that stays open has refused the code's format; the form then gets no result
        // and the refusal dialog is left up for the caller to read.
        if (!scanner.isFinishing()) {
            return false;
        }
        // The scanner's result code and data are handed back to the form under the request intent,
        // as the system would after the scanner finishes.
        shadowOf(form).receiveResult(intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        pump(200);
        return true;
    }

    /** What the form's submit showed: the dialog's text, which the user then closes. */
    static String submit(FormModuleActivity form) {
        // Submission fails validation one element at a time, so the dialog shows a single message.
        // It is dismissed with Ok so the next submit can open a fresh one; an empty string means
        // no dialog was shown.
        form.findViewById(R.id.submitView).performClick();
        pump(300);
        String shown = dialog();
        if (!shown.isEmpty()) {
            tapDialog("Ok");
        }
        return shown;
    }

    /** The form submissions of this device. */
    List<JsonObject> submissions(String formId) {
        // Submissions are matched on both the device's unique id and the form id, so rows from
        // other devices or other forms are not counted.
        return Backend.store().rows("formSubmissions", "pUniqueID", Preferences.getUniqueID(app), "pFormID", formId);
    }

    @Test
    public void formsByCategory() throws Exception {
        HomeActivity home = launcher.home();
        ExpandableListView list = openForms(home);
        String shown = texts(list);
        // the forms tool's module only, without the deleted form, initials as thumbnails
        assertEquals("[R][Requests (2)][F][Feedback (1)]", shown);
        JsonObject asked = lastRequest("Forms/GetAllForms");
        // Double quotes are swapped for single quotes only so that the expected JSON can be
        // written without escapes.
        assertEquals("{'pUserModuleID':'506','pProfileID':'1001','pUserID':'501'}", asked.toString().replace('"', '\''));

        tapRow(list, "Feedback (1)");
        assertEquals("[R][Requests (2)][F][Feedback (1)][EF][Event feedback form][One answer per person.]", texts(list));
        // Opening the Requests group collapses Feedback, which is group index 1.
        tapRow(list, "Requests (2)");   // one group open at a time
        assertFalse(list.isGroupExpanded(1));
        assertTrue(texts(list).startsWith("[R][Requests (2)][VF][Visitor form][Every kind of field.]"));
        // Index 1 is the second child of group 0; it is not shown in the text checked above.
        assertEquals("Quick request", ((FormItem) list.getExpandableListAdapter().getChild(0, 1)).getFormTitle());

        home.findViewById(R.id.img_common_search).performClick();
        ((EditText) home.findViewById(R.id.edt_common_search)).setText("QUICK");
        pump(300);
        assertEquals("[R][Requests (1)][QR][Quick request][Tell us what you need.]", texts(list));
        tapRow(list, "Quick request");
        FormModuleActivity form = (FormModuleActivity) follow(home);
        Intent started = form.getIntent();
        // The form id, item id and user module id go to the form screen as string extras; a form
        // opened from the list carries item id 0.
        assertEquals("2", started.getStringExtra(BundleUtils.KEY_FORM_ID));
        assertEquals("0", started.getStringExtra(BundleUtils.KEY_ITEM_ID));
        assertEquals("506", started.getStringExtra(BundleUtils.KEY_USER_MODULE_ID));
        // The Subject label marks that the form's elements have been built.
        waitFor("the form", () -> shown(form).contains("[Subject*]"));
        assertTrue(shown(form).startsWith("[Quick request]"));
    }

    /** The device's Play services: the fused provider's last known fix. */
    @Implements(FusedLocationProviderClient.class)
    public static class DeviceFusedLocation {
        @Implementation
        protected Task<Location> getLastLocation() {
            // A fixed fix at 37.5, -122.25 with an accuracy of 4.6 m. The GPS element submits the
            // accuracy as 5, so the app rounds it.
            Location fix = new Location("fused");
            fix.setLatitude(37.5);
            fix.setLongitude(-122.25);
            fix.setAccuracy(4.6f);
            return Tasks.forResult(fix);
        }
    }

    /** The device's geocoder, which the app finds present. */
    @Implements(Geocoder.class)
    public static class PresentGeocoder extends LinkLocationJobsTest.DeviceGeocoder {
        @Implementation
        protected static boolean isPresent() {
            // Reporting the geocoder as present makes the app look up an address for the fix; the
            // address itself comes from the inherited DeviceGeocoder.
            return true;
        }
    }

    /**
     * instrumentedPackages lets Robolectric shadow a class from the Play services location
     * package, which it would not instrument otherwise.
     */
    @Test
    @Config(shadows = {DeviceFusedLocation.class, PresentGeocoder.class},
            instrumentedPackages = "com.google.android.gms.location")
    public void fillAndSubmitAFormWithEveryElementType() throws Exception {
        // Granting camera, storage and location up front means the scanner, the gallery pick and
        // the GPS element never stop to ask for permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // The GPS element needs the GPS provider to be enabled before it will use the fix.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        HomeActivity home = launcher.home();
        FormModuleActivity form = openForm(home, "Requests (2)", "Visitor form");
        View decor = form.getWindow().getDecorView();
        // The full text is passed as the failure message, so a mismatch shows the whole screen.
        assertTrue(texts(decor), texts(decor).startsWith("[Visitor form][Your details][Full name*][0 / 50][Comments][0 / 500][Website][Phone][Email*]"
                + "[Second email][Number of visitors][1 to 20][Amount paid][Please read our visitor rules before you arrive.][Visit date*][Select Date]"
                + "[Visit time][Select Time][Department*][Select][Preferred contact][Phone][Email][Rating][Good][Fair][Poor][Terms*]"
                + "[I agree to the visitor rules][Interests][Sports][Music][Art][Your location][Ticket QR code][Item bar code][Photos][Signature]"
                + "[Satisfaction][1][1][10][Submit][Reset][Cancel]"));

        type(form, 102, "Ann Lee");
        type(form, 104, "https://example.org");
        keys(form, 105, "5550101234");
        type(form, 106, "ann@example.org");
        type(form, 108, "5");
        type(form, 109, "12.50");
        pickDate(form, 111, 2030, 0, 15);
        // 21:30 on the 24-hour picker is submitted in 12-hour form as 09:30 PM.
        TimePickerDialog time = (TimePickerDialog) picker(form, 112, "timePicker");
        time.updateTime(21, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Position 0 is the Select prompt; position 2 is submitted as Parks.
        find(field(form, 115), Spinner.class).get(0).setSelection(2);
        tap(field(form, 116), "Phone");
        tap(field(form, 117), "Good");
        tap(field(form, 118), "I agree to the visitor rules");
        // the GPS element: the last known fix, and its address from the device's geocoder
        field(form, 120).performClick();
        pump(200);
        runStartedServices();
        pump(200);
        assertEquals("[Your location][100 Main Street, ,Springfield,CA 94000]", texts(field(form, 120)));
        // the QR code element takes QR codes only, the bar code element anything else
        assertFalse(scan(form, 121, "4006381333931", BarcodeFormat.EAN13));
        assertEquals("[Please Scan QRCode][OK]", dialog());
        assertTrue(scan(form, 121, "TICKET-42", BarcodeFormat.QRCODE));
        assertFalse(scan(form, 122, "TICKET-42", BarcodeFormat.QRCODE));
        assertTrue(scan(form, 122, "4006381333931", BarcodeFormat.EAN13));

        File photo = new File(app.getCacheDir(), "photo.png");
        // The picture is copied into the app's cache directory so that the gallery result can
        // point at a file the app is able to read.
        Files.copy(new File("stubs/backend/files/photo1.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        tap(field(form, 123), "Photos");
        tapDialog("Gallery");
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        tap(field(form, 124), "Signature");
        Dialog pad = ShadowDialog.getLatestDialog();
        View sheet = ((ViewGroup) pad.findViewById(R.id.fl_signature_pad)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // A down, move and up sequence draws a single stroke on the pad. Without a stroke there
        // would be no signature to save.
        sheet.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        sheet.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 40, 0));
        sheet.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 80, 40, 0));
        tap(pad.getWindow().getDecorView(), "OK");
        // A Clear button appears on the element once a signature has been kept.
        assertTrue(texts(field(form, 124)).contains("[Clear]"));

        form.findViewById(R.id.submitView).performClick();
        waitFor("the thanks", () -> texts(decor).contains("[Thank you, your visit is booked.]"));

        JsonObject sent = submissions("1").get(0);
        assertEquals("{'pFormID':'1','pUserModuleID':'506','pProfileID':'1001','pUserID':'501','pAppID':'12','pCustomID':'0'}",
                SurveyJobsTest.sub(sent, "pFormID", "pUserModuleID", "pProfileID", "pUserID", "pAppID", "pCustomID"));
        Map<Integer, String> values = new TreeMap<>();
        // A TreeMap keeps the values sorted by element id, so their order in the expected string
        // does not depend on the order they were sent in.
        for (JsonElement e : sent.getAsJsonArray("pFormData")) {
            values.put(e.getAsJsonObject().get("ElementId").getAsInt(), Store.text(e.getAsJsonObject(), "ElementValue"));
        }
        String image = values.get(123);
        // The signature is removed from the map because its encoded image is long and different on
        // each run; only its start is checked below.
        String signature = values.remove(124);
        String today = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date());
        // Element 114 is a time that defaults to the current time, so only its hh:mm AM/PM shape
        // is checked. Element 113 defaults to today's date.
        assertTrue(values.remove(114).matches("(0[1-9]|1[0-2]):[0-5]\\d [AP]M"));
        // Elements left empty, such as 103 and 107, are sent as empty strings. Checked boxes are
        // joined with ##, the Music and Art defaults here. The GPS value is
        // lat,lng##address##accuracy, and 125 is the slider at its default of 1.
        assertEquals("{101=Your details, 102=Ann Lee, 103=, 104=https://example.org, 105=555-010-1234, 106=ann@example.org, 107=, 108=5, "
                + "109=12.50, 110=Please read our visitor rules before you arrive., 111=01/15/2030, 112=09:30 PM, 113=" + today + ", 115=Parks, "
                + "116=Phone, 117=Good, 118=I agree to the visitor rules, 119=Music##Art, 120=37.5,-122.25##100 Main Street, ,Springfield,CA 94000##5, "
                + "121=TICKET-42, 122=4006381333931, 123=" + image
                + ", 125=1}", values.toString());
        // The saved image is named after its element id followed by a 14-digit timestamp, for
        // example 123_ and then 14 digits, with .jpg.
        assertTrue(image, image.matches("123_\\d{14}\\.jpg"));
        assertTrue(signature.startsWith("iVBORw0KGgo"));   // a PNG
        // The image is uploaded on its own, and the upload's URL is what the submission lists
        // under Images.
        JsonObject upload = Backend.store().first("uploads", "FileName", image);
        assertEquals("FormsHandler.ashx", Store.text(upload, "Handler"));
        assertEquals("1001", Store.text(upload, "PID"));
        assertEquals("[\"" + Store.text(upload, "Url") + "\"]", sent.get("Images").toString());

        tap(decor, "Close");
        // Closing the thanks screen ends the form with RESULT_OK.
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    @Test
    public void formValidationRules() throws Exception {
        HomeActivity home = launcher.home();
        FormModuleActivity form = openForm(home, "Requests (2)", "Visitor form");
        // Each submit reports only the first failing element, in the form's order, so every step
        // fixes that element and then exposes the next rule.
        assertEquals("[Full name Required.][Ok]", submit(form));
        type(form, 102, "A");
        assertEquals("[Full name MinCharactersLength:2][Ok]", submit(form));
        type(form, 102, "Ann");
        type(form, 104, "not a link");
        assertEquals("[Enter valid Website][Ok]", submit(form));
        type(form, 104, "www.example.org");
        keys(form, 105, "55501");
        assertEquals("[Enter valid Phone][Ok]", submit(form));
        keys(form, 105, "5550101234");
        assertEquals("[Email Required.][Ok]", submit(form));
        type(form, 106, "ann@");
        assertEquals("[Enter valid Email][Ok]", submit(form));
        type(form, 106, "ann@example.org");
        type(form, 108, "21");
        assertEquals("[Number of visitors between 1 to 20][Ok]", submit(form));
        type(form, 108, "20");
        type(form, 109, "12");
        // 12 and .5 are both rejected and 0.5 is accepted, so the amount needs a digit before the
        // point as well as a fraction.
        assertEquals("[Please enter valid Amount paid. ][Ok]", submit(form));
        type(form, 109, ".5");
        assertEquals("[Please enter valid Amount paid. ][Ok]", submit(form));
        type(form, 109, "0.5");
        assertEquals("[Visit date Required.][Ok]", submit(form));
        pickDate(form, 111, 2030, 5, 1);
        assertEquals("[Department Required.][Ok]", submit(form));
        find(field(form, 115), Spinner.class).get(0).setSelection(1);
        // Music and Art are checked by default (see the reset check below), so these taps uncheck
        // both and leave nothing checked, which is still allowed.
        tap(field(form, 119), "Music");   // optional: none checked is fine
        tap(field(form, 119), "Art");
        assertEquals("[Terms Required.][Ok]", submit(form));
        // No submission was stored while validation kept failing.
        assertTrue(submissions("1").isEmpty());

        // Reset empties what was filled and restores the form's defaults
        tap(form.getWindow().getDecorView(), "Reset");
        assertEquals("", find(field(form, 102), EditText.class).get(0).getText().toString());
        // The regex keeps only the Visit date label, and only when Select Date follows it, which
        // means the picked date was cleared.
        assertEquals("[Visit date*]", shown(form).replaceAll(".*(\\[Visit date\\*\\])\\[Select Date].*", "$1"));
        assertEquals(0, find(field(form, 115), Spinner.class).get(0).getSelectedItemPosition());
        List<CompoundButton> interests = find(field(form, 119), CompoundButton.class);
        // Reset puts the interest checkboxes back to their defaults: the first unchecked, the
        // other two checked.
        assertTrue(!interests.get(0).isChecked() && interests.get(1).isChecked() && interests.get(2).isChecked());
        assertEquals("[Full name Required.][Ok]", submit(form));

        tap(form.getWindow().getDecorView(), "Cancel");
        assertTrue(form.isFinishing());
        assertTrue(submissions("1").isEmpty());
    }

    @Test
    public void formAlertRepliesAndAChainOfForms() throws Exception {
        HomeActivity home = launcher.home();
        FormModuleActivity form = openForm(home, "Feedback (1)", "Event feedback form");
        // Answers the form's only required question, so the first submit goes through.
        tap(field(form, 301), "Yes");
        form.findViewById(R.id.submitView).performClick();
        View decor = form.getWindow().getDecorView();
        waitFor("the thanks", () -> texts(decor).contains("[Thanks for your feedback.]"));
        tap(decor, "Close");

        // a one-time form opened again: the stand-in's alert closes it
        FormModuleActivity again = openForm(home, "Feedback (1)", "Event feedback form");
        View shown = again.getWindow().getDecorView();
        waitFor("the alert", () -> texts(shown).contains("[You have already submitted this form.]"));
        // The form is not part of a chain, so the alert offers only Close.
        assertFalse(texts(shown).contains("[Next]"));
        tap(shown, "Close");
        assertTrue(again.isFinishing());

        // The same form first in a chain (as a smart connect item hands its forms on): the alert
        // lets the user go on to the next form.
        Intent chain = new Intent(again.getIntent())
                .putExtra(BundleUtils.KEY_FORM_ID, "3,2")
                .putExtra(BundleUtils.KEY_FORM_TITLE, "Event feedback form,Quick request")
                .putExtra(BundleUtils.KEY_ITEM_ID, "1501")
                .putExtra(BundleUtils.KEY_USER_MODULE_ID, "505");
        FormModuleActivity chained = Robolectric.buildActivity(FormModuleActivity.class, chain).setup().get();
        View screen = chained.getWindow().getDecorView();
        // The alert for the first form, which was already submitted, names the next form in the
        // chain and offers Next.
        waitFor("the alert", () -> texts(screen).contains("[You have already submitted this form.\n\nClick 'Next' to submit form: Quick request][Close][Next]"));
        tap(screen, "Next");
        waitFor("the next form", () -> texts(screen).contains("[Subject*]"));
        type(chained, 201, "Lights out in hall B");
        chained.findViewById(R.id.submitView).performClick();
        waitFor("the thanks", () -> texts(screen).contains("[Thanks, we got your request.]"));
        // Quick request is the last form in the chain, so its thanks screen offers no Next.
        assertFalse(texts(screen).contains("[Next]"));
        tap(screen, "Close");
        assertEquals(Activity.RESULT_OK, shadowOf(chained).getResultCode());

        // Form 3 still has a single submission, because the chained open moved past it without
        // sending it again.
        assertEquals(1, submissions("3").size());
        JsonObject request = submissions("2").get(0);
        assertEquals("{'pCustomID':'1501','pUserModuleID':'505','pFormData':[{'ElementId':201,'ElementValue':'Lights out in hall B'},"
                + "{'ElementId':202,'ElementValue':''},{'ElementId':203,'ElementValue':''}]}",
                SurveyJobsTest.sub(request, "pCustomID", "pUserModuleID", "pFormData"));
    }
}
