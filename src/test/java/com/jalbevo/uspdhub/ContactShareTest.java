/*
 * Drives the app under Robolectric to check two things: that sharing an opened bulletin starts the
 * right intent for each share target, and that the contact screen either sends a filled tip to the
 * Backend store or refuses a bad email or phone. It reuses the content, fragment and titles
 * helpers of ContentTabsTest to reach an item's details. It uses launchToHome, openTool, follow,
 * pump, waitFor and dialog from AppTestBase to move between screens. The send tests first read a
 * count of stored rows or requests and then compare against it, so work left by earlier tests does
 * not change their result.
 */
package com.jalbevo.uspdhub;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.fragments.DetailsFragment;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Preferences.PrefType;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import backend.Backend;

import static com.jalbevo.uspdhub.ContentTabsTest.content;
import static com.jalbevo.uspdhub.ContentTabsTest.fragment;
import static com.jalbevo.uspdhub.ContentTabsTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing an item, and the contact and tip form. */
public class ContactShareTest extends AppTestBase {

    /**
     * Taps the share icon and finds the view for target in the latest dialog. It clicks that view
     * through its GridView, so the dialog's item listener runs as it would for a real tap, and
     * returns the next activity the app started, or null if none was started. The grid is taken as
     * the item's grandparent, so this depends on the target's view sitting one layout below the
     * grid cell; the position is also passed as the id.
     */
    private Intent shareVia(View details, String target) {
        details.findViewById(R.id.img_share).performClick();
        pump(100);
        View item = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), target);
        GridView grid = (GridView) item.getParent().getParent();
        int pos = grid.getPositionForView(item);
        grid.performItemClick(item, pos, pos);
        pump(100);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Only setText is called, so text watchers on the field run, but no key events or focus
     * changes happen.
     */
    private static void type(View screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    /** Opens a tool of Home that starts the contact screen, with the location permission given. */
    private Activity contactScreen(String tool) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = launchToHome();
        openTool(home, tool);
        // follow gives the activity that Home started when the tool opened; the assert fails at
        // once if the tool led to any other screen.
        Activity contact = follow(home);
        assertEquals(ContactUsActivity.class, contact.getClass());
        return contact;
    }

    @Test
    public void eachShareTargetSendsTheItemsTitleAndLink() throws Exception {
        HomeActivity home = launchToHome();
        openTool(home, "Bulletins");
        ListView list = content(home).findViewById(android.R.id.list);
        waitFor("the bulletins", () -> titles(list).size() == 3);
        shadowOf(list).performItemClick(1);
        pump(300);
        View details = fragment(home, DetailsFragment.class).getView();
        // The expected link is read from the row with BulletinID 302, which must be the bulletin
        // behind list position 1, since every share text below carries its title.
        String link = Backend.store().first("bulletins", "BulletinID", "302").get("BulletinURL").getAsString();

        details.findViewById(R.id.img_share).performClick();
        pump(100);
        // The first dialog is only checked for its entries and then dismissed, so that each
        // shareVia call opens a fresh one.
        assertEquals("[Share Via][Facebook][Twitter][Email][SMS][Cancel]", dialog());
        ShadowDialog.getLatestDialog().dismiss();
        // The Facebook URL carries the link unencoded, while the Twitter URL carries the title, a
        // newline, and the link URL-encoded in UTF-8.
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + link, shareVia(details, "Facebook").getDataString());
        assertEquals("https://twitter.com/intent/tweet?text=Road works on Main Street\n&url=" + URLEncoder.encode(link, "UTF-8"),
                shareVia(details, "Twitter").getData().toString());
        // SMS uses the mms-sms content type and puts the title, a newline and the link in the
        // sms_body extra.
        Intent sms = shareVia(details, "SMS");
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("Road works on Main Street\n" + link, sms.getStringExtra("sms_body"));

        // a device with a mail app
        ResolveInfo mail = new ResolveInfo();
        // Registers a mail app that resolves ACTION_SENDTO on mailto:, so the Email target has an
        // activity to start; that intent then carries the same title-and-link text as EXTRA_TEXT.
        mail.activityInfo = new android.content.pm.ActivityInfo();
        mail.activityInfo.packageName = "mail.app";
        mail.activityInfo.name = "Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);
        Intent email = shareVia(details, "Email");
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("Road works on Main Street\n" + link, email.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aTipWithPhotoAndLocationReachesTheStandIn() throws Exception {
        // The form is filled from the stored profile: the name is shown capitalised and the phone
        // is rewritten with dashes, as the asserts after the screen opens check.
        Preferences.add(PrefType.MYPROFILE_NAME, "dana", app);
        Preferences.add(PrefType.MYPROFILE_EMAIL, "dana@mail.example", app);
        Preferences.add(PrefType.MYPROFILE_PHONENUMBER, "(555) 123-4567", app);
        // Latitude and longitude are set on the AppController singleton before the screen opens;
        // the latitude comes back unchanged in the sent row.
        AppController.getInstance().setmLatitude("37.1");
        AppController.getInstance().setmLongitude("-122.2");
        Activity contact = contactScreen("Tips");
        View screen = contact.getWindow().getDecorView();
        String shown = texts(screen);
        assertTrue(shown, shown.startsWith("[Tips][Thank you for contacting Sample Agency.]"));
        assertTrue(shown, shown.contains("[Dana][555-123-4567][dana@mail.example]"));
        type(screen, R.id.edittext_contactus_subject, "Broken street light");
        type(screen, R.id.edittext_contactus_message, "At 100 Main Street");

        // a photo from the gallery
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The photo tap opens a dialog whose positive button starts an activity for a result; that
        // request is answered below with a file URI.
        screen.findViewById(R.id.fl_photo_pic).performClick();
        pump(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pump(100);
        // A real PNG is copied into the cache, so the URI handed back points at a readable,
        // non-empty file; REPLACE_EXISTING lets a rerun overwrite a copy left behind.
        File photo = new File(app.getCacheDir(), "light.png");
        Files.copy(new File("stubs/backend/files/photo1.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Answers the pending request with RESULT_OK and the file URI; once the photo is taken in,
        // the photo view's tag changes to Remove.
        shadowOf(contact).receiveResult(shadowOf(contact).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        assertEquals("Remove", screen.findViewById(R.id.fl_photo_pic).getTag());

        // Counting the email rows first lets waitFor wait for exactly one new row, whatever rows
        // earlier tests left.
        int sent = Backend.store().rows("emails").size();
        screen.findViewById(R.id.btn_send).performClick();
        waitFor("the message", () -> Backend.store().rows("emails").size() == sent + 1);
        List<JsonObject> emails = Backend.store().rows("emails");
        // The last row is the one just sent, and its fields are checked by their request parameter
        // names.
        JsonObject email = emails.get(emails.size() - 1);
        assertEquals("T", email.get("pSourceType").getAsString());
        assertEquals("1001", email.get("pProfileID").getAsString());
        assertEquals("Broken street light", email.get("pSubject").getAsString());
        assertEquals("At 100 Main Street", email.get("pBody").getAsString());
        assertEquals("Dana", email.get("pUserName").getAsString());
        assertEquals("dana@mail.example", email.get("pContactEmailID").getAsString());
        assertEquals("37.1", email.get("pLatitude").getAsString());
        // The email's image name must match an uploads row with a positive Size, which shows the
        // photo was actually uploaded and not only named.
        assertTrue(Backend.store().first("uploads", "FileName", email.get("pImageName").getAsString()).get("Size").getAsInt() > 0);
        waitFor("the thanks", () -> dialog().contains("[Message submitted successfully.]"));
        // An empty subject after the thanks shows that the form clears itself once a send
        // succeeds.
        assertEquals("", ((TextView) screen.findViewById(R.id.edittext_contactus_subject)).getText().toString());
    }

    @Test
    public void aContactFormWithABadEmailOrPhoneIsNotSent() throws Exception {
        Activity contact = contactScreen("Contact Us");
        View screen = contact.getWindow().getDecorView();
        assertTrue(texts(screen).startsWith("[Contact Us]"));
        // SendEmail requests are counted before any tap; an equal count at the end means neither
        // rejected form reached the backend.
        int asked = requests("User/SendEmail");
        type(screen, R.id.edittext_contactus_firstname, "Dana");
        type(screen, R.id.edittext_contactus_subject, "Hours");

        // With the first name and subject filled, an address that has no suffix after its domain
        // brings up the email message.
        type(screen, R.id.edittext_contactus_email, "dana@mail");
        screen.findViewById(R.id.btn_send).performClick();
        pump(200);
        assertEquals("[Please enter valid email.][Ok]", dialog());

        type(screen, R.id.edittext_contactus_email, "dana@mail.example");
        // Once the email is valid, the seven-character phone is the value that gets rejected.
        type(screen, R.id.edittext_contactus_phone, "555-123");
        screen.findViewById(R.id.btn_send).performClick();
        pump(200);
        assertEquals("[Please enter valid phone number.][Ok]", dialog());
        assertEquals(asked, requests("User/SendEmail"));
    }
}
