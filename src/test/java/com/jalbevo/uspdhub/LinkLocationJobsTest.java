/*
 * Drives deep links and location through the app. Invitation and scanned-business links are
 * resolved by the package manager to UrlSchemeReceiverActivity and followed to their last screen,
 * and then the Backend store is checked for follows, invitation replies, registrations and sync
 * requests. Home's location flow runs from the permission request, through LocationUpdatesService,
 * to a directions intent, and FetchAddressIntentService turns a fix into an address with the
 * Geocoder shadowed. Most tests call launchToHome first so a link reaches a returning user; the
 * first test never launches, so its link meets a new user.
 */
package com.jalbevo.uspdhub;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.location.FetchAddressIntentService;
import com.jalbevo.uspdhub.location.LocationUpdatesService;
import com.jalbevo.uspdhub.location.LocationUtils;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Preferences.PrefType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invitation and scanned business links, and the location that the app keeps. */
public class LinkLocationJobsTest extends AppTestBase {

    /**
     * Base of every invitation link here; tests append InvitationID, Status and, in most cases,
     * ButtonType as query parameters.
     */
    private static final String LINK = "com.jalbevo.logictreeit://invitation";

    /**
     * Collects each activity passed to onScreen, in order; the scanned-link test clears it so
     * index 0 is the first screen the link reaches.
     */
    private final List<Activity> screens = new ArrayList<>();

    @Override
    protected void onScreen(Activity activity) {
        screens.add(activity);
    }

    /** The user taps a link: the system picks the app's screen by its intent filter. */
    private Activity open(String link) throws Exception {
        // The BROWSABLE category is added because Android resolves a tapped link only to
        // activities whose intent filter declares that category.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager tests the manifest's intent filter rather than
        // naming the activity directly; with no matching filter resolveActivity returns null and
        // the test fails here.
        ActivityInfo target = app.getPackageManager().resolveActivity(view, 0).activityInfo;
        assertEquals(UrlSchemeReceiverActivity.class.getName(), target.name);
        // The resolved class is set on the intent so the activity built below receives an explicit
        // intent for the same component.
        view.setClassName(app, target.name);
        return follow(Robolectric.buildActivity(UrlSchemeReceiverActivity.class, view).setup().get());
    }

    /**
     * The device id the app sends to the backend; follows and registrations rows are looked up by
     * it.
     */
    private String uniqueId() {
        return Preferences.getUniqueID(app);
    }

    @Test
    public void invitationLinkAddsTheBusinessAnswersSyncsAndOpensTheApp() throws Exception {
        // a new user, who never opened the app, taps the invitation in an e-mail
        Activity last = open(LINK + "?InvitationID=3005&Status=Accepted&ButtonType=PrivateAddOnTab");

        // Only the invited business is stored, since this test never launched the app before the
        // link arrived.
        List<Company> stored = DatabaseQueryManager.getInstance(app).getAllBusiness();
        assertEquals(1, stored.size());
        assertEquals("1001", stored.get(0).getPID());
        assertEquals("1001", Preferences.getString(PrefType.LAST_SELECTED_BUSINESS_PID, app));
        // One effect of accepting per check: a follow for this device, an Accepted reply for 3005,
        // a registration, a sync request naming only 1001, and the bulletins stored locally.
        assertNotNull(Backend.store().first("follows", "UniqueID", uniqueId(), "ProfileID", "1001"));
        JsonObject answer = Backend.store().first("invitationReplies", "pInvitationID", "3005");
        assertEquals("Accepted", answer.get("pStatus").getAsString());
        assertNotNull(Backend.store().first("registrations", "InvitationID", "3005", "UniqueID", uniqueId()));
        assertEquals("1001", lastRequest("Sync/GetSyncData").get("pProfileIDs").getAsString());
        assertTrue(DatabaseQueryManager.getInstance(app).isBulletinsExits("1001"));
        // then the app's start: a new user registers a phone, prefilled from the invitation
        assertEquals(PhoneNumberActivityNative.class, last.getClass());
        // The phone screen is prefilled with the invitee's name, number and e-mail from invitation
        // 3005, in on-screen order.
        assertTrue(shown(last), shown(last).contains("[Lou Park][5550102005][lou@example.com]"));
    }

    @Test
    public void privateCallInvitationAsksForThePhoneNumberFirst() throws Exception {
        // A returning user, so the link is handled after the app already reached Home.
        launchToHome();
        // Counted before the link, so the last check shows that a private-call invitation sends no
        // reply at this step.
        int answers = Backend.store().rows("invitationReplies").size();

        Activity last = open(LINK + "?InvitationID=3006&Status=Accepted&ButtonType=PrivateCallAddOnsTab");

        assertEquals(PhoneNumberActivityNative.class, last.getClass());
        // The button type reaches the phone screen as its ModuleName extra, and the invitation id
        // is kept in preferences.
        assertEquals("PrivateCallAddOnsTab", last.getIntent().getStringExtra("ModuleName"));
        assertTrue(shown(last), shown(last).contains("[Max Hill][5550102006][max@example.com]"));
        assertEquals("3006", Preferences.getString(PrefType.INVITATION_ID, app));
        assertEquals(answers, Backend.store().rows("invitationReplies").size());
    }

    @Test
    public void invalidOrDeclinedInvitationOnlyShowsItsMessage() throws Exception {
        launchToHome();
        // Counted first, so the declined case can show it made exactly one details lookup of its
        // own.
        int lookups = requests("Invitations/GetInvitationDetails_ProfileDetials_ByID");

        // an expired invitation: nothing is added or answered, Home tells why
        Activity home = open(LINK + "?InvitationID=3004&Status=Accepted&ButtonType=PrivateFormsModuleAddOnsTab");
        assertEquals(HomeActivity.class, home.getClass());
        // Invitation 3004 is expired: Home shows why, the business count stays at the two from
        // launchToHome, and no reply is stored.
        assertEquals("[This invitation has expired.]", dialog());
        assertEquals(2, DatabaseQueryManager.getInstance(app).getAllBusiness().size());
        assertNull(Backend.store().first("invitationReplies", "pInvitationID", "3004"));

        // a declined private tab: only the answer is sent
        home = open(LINK + "?InvitationID=3007&Status=Declined&ButtonType=PrivateCallAddOnsTab");
        assertEquals(HomeActivity.class, home.getClass());
        assertEquals("[You have declined the invitation.]", dialog());
        // A decline still fetches the details once, sets the invitation's _Status to Declined, and
        // creates no registration.
        assertEquals(lookups + 1, requests("Invitations/GetInvitationDetails_ProfileDetials_ByID"));
        assertEquals("Declined", Backend.store().first("invitations", "InvitationID", "3007").get("_Status").getAsString());
        assertNull(Backend.store().first("registrations", "InvitationID", "3007"));

        // a link without a button type is looked up like the others
        home = open(LINK + "?InvitationID=3004&Status=Accepted");
        // Without ButtonType the same expired message appears, so the lookup does not depend on
        // the type.
        assertEquals(HomeActivity.class, home.getClass());
        assertEquals("[This invitation has expired.]", dialog());
    }

    @Test
    public void scannedBusinessLinkAddsTheBusinessThroughTheSplash() throws Exception {
        launchToHome();

        // Cleared after launchToHome so that index 0 is the first screen the scanned link reaches.
        screens.clear();
        String link = "com.jalbevo.logictreeit://business?Type=QRCode&PID=1002";
        Activity home = open(link);

        // The first screen receives the whole link as ScannedUri; the business is then stored,
        // followed and synced on its own, since pProfileIDs holds only 1002.
        assertEquals(link, screens.get(0).getIntent().getStringExtra("ScannedUri"));
        assertEquals(HomeActivity.class, home.getClass());
        // The favourites list fills after Home appears, so the test waits instead of checking at
        // once.
        waitFor("the favourites list", () -> shown(home).contains("[Sample Agency North]"));
        assertNotNull(DatabaseQueryManager.getInstance(app).getBusinessByProfileId("1002"));
        assertNotNull(Backend.store().first("follows", "UniqueID", uniqueId(), "ProfileID", "1002"));
        assertEquals("1002", lastRequest("Sync/GetSyncData").get("pProfileIDs").getAsString());
    }

    /** The device's geocoder: an address for any place. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Replaces Geocoder.getFromLocation in any test that lists this class in its Config
         * shadows; it ignores the coordinates and the max count and always returns this single
         * address.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "100 Main Street, Springfield, CA 94000, USA");
            address.setLocality("Springfield");
            address.setAdminArea("CA");
            address.setPostalCode("94000");
            address.setCountryName("USA");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void homeKeepsTheLocationForDirectionsAndItsAddressIsFound() throws Exception {
        // Turns the GPS provider on in the shadow LocationManager before Home is created.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        HomeActivity home = launchToHome();
        waitFor("the tools", () -> shown(home).contains("[Bulletins]"));

        // directions ask for the location; the user allows it and Home starts the location service
        openTool(home, "Directions");
        // Directions without the permission ask for it with request code 0; the same code is
        // passed to onRequestPermissionsResult below, as the system would do after the user
        // allows.
        assertEquals(0, shadowOf(home).getLastRequestedPermission().requestCode);
        // The grant goes to the shadow application first, so later permission checks agree with
        // the GRANTED result delivered next.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home.onRequestPermissionsResult(0, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Robolectric only records started services, so the queued intent is taken and the service
        // is built from it by hand.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationUpdatesService.class.getName(), started.getComponent().getClassName());
        // the system runs it and the fused provider gives a fix
        Location fix = new Location("fused");
        fix.setLatitude(37.5);
        fix.setLongitude(-122.25);
        fix.setAccuracy(4.6f);
        // The fix is delivered straight to the service as the fused provider would; the next
        // Directions tap shows Home then uses it.
        Robolectric.buildService(LocationUpdatesService.class, started).create().get().onLocationChanged(fix);

        // directions from there
        openTool(home, "Directions");
        Intent map = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // saddr carries the fix given above, 37.5 and -122.25, in the form latitude,longitude.
        assertEquals("http://maps.google.com/maps?saddr=37.5,-122.25&daddr=37.7749,-122.4194", map.getDataString());

        // leaving Home stops the service
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        // Pausing Home is enough to stop the service; the stop is read from the shadow
        // application's queue.
        assertEquals(LocationUpdatesService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // the address of the fix, asked for as the forms' GPS element does
        String[] address = new String[1];
        app.startService(new Intent(app, FetchAddressIntentService.class)
                .putExtra(LocationUtils.RECEIVER, new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        address[0] = resultCode + " " + resultData.getString(LocationUtils.RESULT_DATA_KEY);
                    }
                })
                .putExtra(LocationUtils.LOCATION_DATA_EXTRA, fix));
        // Runs the queued FetchAddressIntentService, which reaches the shadowed geocoder.
        runStartedServices();
        // The result is the result code, a space, then the fix's coordinates, the address fields
        // and a last field, separated by ##.
        assertEquals(LocationUtils.SUCCESS_RESULT + " 37.5,-122.25##100 Main Street, ,Springfield,CA 94000##5", address[0]);
    }
}
