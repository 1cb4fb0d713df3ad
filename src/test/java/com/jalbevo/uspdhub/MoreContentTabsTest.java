/*
 * Exercises the tool tabs that Home's pager opens — photos, web links, social links, custom
 * modules, notifications and an extra web tab — and their full-screen screens, checking what each
 * shows, which backend endpoints it calls and how often, and what a tap starts. Request counts are
 * read before an action and compared after, so requests made by earlier tests do not affect the
 * numbers. Tests that change backend tables copy them first with snapshot and put them back in a
 * finally block with restore. The private helpers act as a user would, selecting, tapping and
 * scrolling, with a pump after each step.
 */
package com.jalbevo.uspdhub;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.activities.ContentDetailsActivity;
import com.jalbevo.uspdhub.dialogfragments.WebViewDaialogActivity;
import com.jalbevo.uspdhub.fragments.DetailsFragment;
import com.jalbevo.uspdhub.fullscreen.LinksFullScreenActivity;
import com.jalbevo.uspdhub.fullscreen.NotificationFullScreenActivity;
import com.jalbevo.uspdhub.fullscreen.SocialLinksFullScreenActivity;
import com.jalbevo.uspdhub.fullscreen.SurveyQuestionFullScreenActivity;
import com.jalbevo.uspdhub.models.Notification.Notification;
import com.jalbevo.uspdhub.modules.chicohighschool.ChicoHighSchoolFullScreenActivity;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The content tabs that open from Home's tool pager, on the stand-in's data. */
public class MoreContentTabsTest extends AppTestBase {

    /**
     * Path, relative to Backend.start(), of the page that the links and the extra web tab point
     * to; tests compare against Backend.start() + SITE.
     */
    private static final String SITE = "files/site.html";
    /**
     * The stand-in's tables that an accepted invitation changes; the device id outlives a test,
     * so the tests that register it put them back.
     */
    private static final String[] REGISTERING = {"registrations", "invitations", "appUsers", "follows"};

    // ---- photos ----

    @Test
    public void photosComeFromTheStandInOnceAndOpenInAPagerOnTheTappedOne() throws Exception {
        HomeActivity home = launchToHome();
        // Read before the tab opens, so the check after shows the first open makes exactly one
        // request.
        int asked = requests("Tools/GetAllPhotosByProfileID");
        ListView list = list(openTool(home, "Photos"));
        // The adapter is set only when the answer arrives, so the wait tests for null before
        // counting the three photos.
        waitFor("the photos", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals(asked + 1, requests("Tools/GetAllPhotosByProfileID"));
        assertTrue(texts(list), texts(list).contains("[Main office]"));

        // Tapping row 1 starts PhotoDeatisActivity; Robolectric only records the intent, so the
        // activity is built from it by hand.
        tapRow(list, 1);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoDeatisActivity.class.getName(), started.getComponent().getClassName());
        Activity photos = Robolectric.buildActivity(PhotoDeatisActivity.class, started).setup().get();
        // The pager is the only child of the content view, and this is how the test finds it.
        ViewPager pager = (ViewPager) ((ViewGroup) photos.findViewById(android.R.id.content)).getChildAt(0);
        pump(200);
        // The pager opens on the tapped photo, index 1 of 3, and paging to index 2 shows the next
        // photo's text.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(texts(pager), texts(pager).contains("[Park clean-up]"));
        pager.setCurrentItem(2);
        pump(200);
        assertTrue(texts(pager), texts(pager).contains("[Fair]"));
        photos.finish();

        // opened again, the tab shows the cached photos; pulled down, it asks the stand-in again
        openTool(home, "Web Links");
        ListView again = list(openTool(home, "Photos"));
        waitFor("the cached photos", () -> again.getAdapter() != null && again.getAdapter().getCount() == 3);
        assertEquals(asked + 1, requests("Tools/GetAllPhotosByProfileID"));
        // A pull to refresh makes one more request, and it is flagged pIsFirstSync false.
        pullDown(again);
        waitFor("the photo sync", () -> requests("Tools/GetAllPhotosByProfileID") == asked + 2);
        assertEquals("false", Store.text(lastRequest("Tools/GetAllPhotosByProfileID"), "pIsFirstSync"));
    }

    // ---- web links ----

    @Test
    public void webLinksFilterByCategoryAndSearchAndOpenTheTappedLink() throws Exception {
        HomeActivity home = launchToHome();
        // the first load fails on the server: the loading ends with the error
        withServerError("webLinks", () -> openTool(home, "Web Links"));
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        // The error dialog is dismissed and Home's tab opened, so the next Web Links open loads
        // again.
        tapDialog("Ok");
        openTool(home, "Home");

        int asked = requests("Tools/GetWeblinks_CategoriesByPID");
        Fragment tab = openTool(home, "Web Links");
        ListView list = list(tab);
        Spinner categories = tab.getView().findViewById(R.id.spinnerCategory);
        waitFor("the links", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3
                && categories.getAdapter() != null);
        assertEquals(asked + 1, requests("Tools/GetWeblinks_CategoriesByPID"));
        // The spinner lists All first, then the categories in the order the backend gives them.
        assertEquals("[All, Services, Partners]", items(categories));

        // Index 2 is Partners and leaves one link; index 0 is All and brings back all three.
        categories.setSelection(2);
        pump(300);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(list), texts(list).contains("[County partner][Partners]"));
        categories.setSelection(0);
        pump(300);
        assertEquals(3, list.getAdapter().getCount());

        ((EditText) tab.getView().findViewById(R.id.edt_common_search)).setText("REPORT");
        pump(200);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(list), texts(list).contains("[Report a problem][Services]"));
        // Row 0 of the filtered list is that link; the browser gets its address, the backend's
        // site page.
        tapRow(list, 0);
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Backend.start() + SITE, browser.getDataString());

        // A pull to refresh asks for the links once more.
        pullDown(list);
        waitFor("the link sync", () -> requests("Tools/GetWeblinks_CategoriesByPID") == asked + 2);
    }

    // ---- social links ----

    @Test
    public void socialLinksOpenTheirLinkAndALinkLessOneSaysSo() throws Exception {
        HomeActivity home = launchToHome();
        int asked = requests("Tools/GetSocialMediaLinks");
        Fragment tab = openTool(home, "Social");
        GridView grid = tab.getView().findViewById(R.id.gridViewSoicalLinks);
        waitFor("the social links", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        assertEquals(asked + 1, requests("Tools/GetSocialMediaLinks"));

        // Row 0 has a link and starts a VIEW intent with its address; row 2 has none, so nothing
        // starts and a toast says so.
        tapRow(grid, 0);
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.facebook.com/agency.example", browser.getDataString());

        tapRow(grid, 2);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertEquals("[Link not found.]", toast());

        pullDown(grid);
        waitFor("the social sync", () -> requests("Tools/GetSocialMediaLinks") == asked + 2);
    }

    // ---- custom modules ----

    @Test
    public void customModulesListByCategoryAndOpenTheItemSharingAsThePrivateFlagSays() throws Exception {
        // Copied before anything else so the finally block can restore the tables even when an
        // assertion fails midway.
        JsonArray[] saved = snapshot(REGISTERING);
        try {
            HomeActivity home = launchToHome();
            Fragment tab = openTool(home, "News");
            ListView list = list(tab);
            Spinner categories = tab.getView().findViewById(R.id.spinnerCategory);
            // Both the list and the category spinner must be filled before selecting a category.
            waitFor("the module items", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2
                    && categories.getAdapter() != null);
            assertEquals("[All, Meetings, Programmes]", items(categories));
            categories.setSelection(2);
            pump(300);
            assertEquals(1, list.getAdapter().getCount());
            assertTrue(texts(list), texts(list).contains("[Summer programme]"));
            tapRow(list, 0);
            View details = details(home);
            assertTrue(texts(details), texts(details).contains("[Summer programme]"));
            // A public module's item shows the share icon; the private module's item below hides
            // it.
            assertEquals(View.VISIBLE, details.findViewById(R.id.img_share).getVisibility());

            // the private module shows to a device that accepted its invitation
            assertFalse(tools(home).contains("Staff News"));
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "com.jalbevo.logictreeit://invite?InvitationID=3003&Status=Accepted&ButtonType=PrivateAddOnTab"));
            // The link is followed back to Home, and that Home, not the earlier one, is used from
            // here on.
            home = (HomeActivity) follow(Robolectric.buildActivity(UrlSchemeReceiverActivity.class, link).setup().get());
            // Accepting invitation 3003 registers the device for user module 502.
            assertNotNull(Backend.store().first("registrations", "InvitationID", "3003", "UserModuleID", "502"));
            ListView privateList = list(openTool(home, "Staff News"));
            waitFor("the private items", () -> privateList.getAdapter() != null && privateList.getAdapter().getCount() == 1);
            tapRow(privateList, 0);
            details = details(home);
            assertTrue(texts(details), texts(details).contains("[Staff rota]"));
            assertEquals(View.GONE, details.findViewById(R.id.img_share).getVisibility());
        } finally {
            restore(REGISTERING, saved);
        }
    }

    // ---- notifications ----

    @Test
    public void notificationsPageByDateUntilTheLastPageAndOpenTheNotifiedItems() throws Exception {
        HomeActivity home = launchToHome();
        int asked = requests("Tools/GetPushNotifications");
        ListView list = list(openTool(home, "Notifications"));
        // More than five rows means the first page has arrived.
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() > 5);

        // scrolled to its end, the list asks for the older ones until a page comes back empty
        for (int i = 0; i < 4; i++) {
            scrollToEnd(list);
        }
        int pages = requests("Tools/GetPushNotifications") - asked;
        // At least three pages are asked for, the last of them coming back empty.
        assertTrue("pages " + pages, pages >= 3);
        assertEquals("the empty last page removes the footer", 0, list.getFooterViewsCount());
        assertTrue(shown(list, "Welcome to Sample Agency"));
        // the last page asked for what is older than the oldest shown, and none is asked after it
        Notification oldest = (Notification) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        // The last request's pLastPushDateTime equals the sent date of the oldest notification
        // shown, so the paging is keyed by date.
        assertEquals(oldest.getSentDate(), Store.text(lastRequest("Tools/GetPushNotifications"), "pLastPushDateTime"));
        scrollToEnd(list);
        // One more scroll after the empty page makes no new request.
        assertEquals("no page after the last", asked + pages, requests("Tools/GetPushNotifications"));

        // a row shows the tab, the date and time it was sent, and the message
        list.setSelection(0);
        // Back at the top so row 0 has a view whose texts can be read.
        pump(300);
        // The date is cut from the sent date at its first space, so the assertion does not depend
        // on the day the data was made; the time shows as 09:21 AM.
        String date = ((Notification) list.getAdapter().getItem(0)).getSentDate().split(" ")[0];
        assertTrue(texts(list), texts(list).contains("[BulletinsTab][" + date + "][09:21 AM][New bulletin: Office hours change]"));

        // each type opens its item: an event, a custom module, a survey
        tapNotification(list, "Town hall meeting this week");
        // An event notification opens a DetailsFragment in Home's details_container; the back
        // press removes it before the next tap.
        assertTrue(texts(details(home)).contains("[Town hall meeting]"));
        home.onBackPressed();
        pump(300);
        tapNotification(list, "Council meeting summary posted");
        assertTrue(texts(details(home)).contains("[Council meeting summary]"));
        home.onBackPressed();
        pump(300);
        // a survey from the stand-in
        int surveys = requests("Surveys/GetAllSurveys");
        tapNotification(list, "Please take our survey");
        waitFor("the survey", () -> requests("Surveys/GetAllSurveys") == surveys + 1);
        Intent survey = waitForStarted();
        assertEquals(SurveyQuestionFullScreenActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals("51", survey.getStringExtra("survayID"));
    }

    @Test
    public void aNotifiedItemThatIsNotCachedComesFromTheStandInAndIsThenCached() throws Exception {
        HomeActivity home = launchToHome();
        ListView list = list(openTool(home, "Notifications"));
        waitFor("the notifications", () -> shown(list, "New bulletin: Office hours change"));
        // Bulletin 301 is not in the app's database yet, so the tap has to fetch it.
        assertFalse(cached("bulletin", "301"));

        int asked = requests("Bulletins/GetActiveBulletinsByProfileID");
        tapNotification(list, "New bulletin: Office hours change");
        // One request fetches the active bulletins; the item is shown, then written to the
        // database.
        waitFor("the bulletins", () -> requests("Bulletins/GetActiveBulletinsByProfileID") == asked + 1);
        assertTrue(texts(details(home)).contains("[Office hours change]"));
        waitFor("the bulletins cached", () -> cached("bulletin", "301"));
        home.onBackPressed();
        pump(300);

        // the next tap finds it in the database
        tapNotification(list, "Welcome to Sample Agency");
        // The welcome notification opens a bulletin held locally, which the unchanged request
        // count shows.
        assertTrue(texts(details(home)).contains("[Volunteer day]"));
        assertEquals(asked + 1, requests("Bulletins/GetActiveBulletinsByProfileID"));
    }

    @Test
    public void aCallButtonNotificationOpensTheItemForADeviceRegisteredByInvitation() throws Exception {
        Store store = Backend.store();
        JsonArray[] saved = snapshot(REGISTERING);
        try {
            HomeActivity home = launchToHome();
            // the invitation link, then the phone number and the code the invitee gets by SMS
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "com.jalbevo.logictreeit://invite?InvitationID=3001&Status=Accepted&ButtonType=PrivateCallAddOnsTab"));
            // The private-call invitation first reaches the phone screen, prefilled with the
            // invitee's name.
            Activity phone = follow(Robolectric.buildActivity(UrlSchemeReceiverActivity.class, link).setup().get());
            assertTrue(shown(phone).contains("[Pat Lee]"));
            ((EditText) phone.findViewById(R.id.edittestPhone)).setText("555-010-2001");
            phone.findViewById(R.id.buttonSubmit).performClick();
            Activity otp = follow(phone);
            // The code the invitee would receive is read from the otps rows for 3001; the last row
            // is taken as the newest code.
            List<JsonObject> codes = store.rows("otps", "pInvitationID", "3001");
            ((EditText) otp.findViewById(R.id.edittestOTG)).setText(Store.text(codes.get(codes.size() - 1), "Reply"));
            otp.findViewById(R.id.buttonSubmit).performClick();
            home = (HomeActivity) follow(otp);
            // Confirming the code registers the device for user module 503.
            assertNotNull(store.first("registrations", "InvitationID", "3001", "UserModuleID", "503"));

            shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
            ListView list = list(openTool(home, "Notifications"));
            waitFor("the staff line notification", () -> shown(list, "Staff line message"));
            tapNotification(list, "Staff line message");
            Intent item = waitForStarted();
            // A call-button notification opens its item's HTML in WebViewDaialogActivity.
            assertEquals(WebViewDaialogActivity.class.getName(), item.getComponent().getClassName());
            assertTrue(item.getStringExtra(BundleUtils.KEY_HTML_DATA).contains("<h3>Duty manager</h3>"));
            List<JsonObject> views = store.rows("itemViews", "pCustomID", "1301");
            // The newest itemViews row for custom item 1301 records notification 1107 as the
            // source of the view.
            assertEquals("1107", Store.text(views.get(views.size() - 1), "pPushNoticationID"));
        } finally {
            restore(REGISTERING, saved);
        }
    }

    // ---- additional web tabs ----

    @Test
    public void additionalWebTabLoadsTheAddressTheStandInGives() throws Exception {
        HomeActivity home = launchToHome();
        int asked = requests("Tools/GetAdditionalTabDetails");
        Fragment tab = openTool(home, "Our Site");
        // The tab asks GetAdditionalTabDetails once, sending its button type and user module id,
        // then loads the address in the answer.
        waitFor("the address", () -> requests("Tools/GetAdditionalTabDetails") == asked + 1);
        JsonObject body = lastRequest("Tools/GetAdditionalTabDetails");
        assertEquals("1001_001Tab", Store.text(body, "pButtonType"));
        assertEquals("508", Store.text(body, "pUserModuleID"));
        WebView web = tab.getView().findViewById(R.id.webview);
        waitFor("the page", () -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(Backend.start() + SITE, shadowOf(web).getLastLoadedUrl());
        assertTrue(texts(tab.getView()).contains("[Our Site]"));
    }

    // ---- full-screen mode: web links, social links, notifications and web tabs in their own screens ----

    @Test
    public void inFullScreenModeTheTabsOpenTheirOwnScreens() throws Exception {
        // a build set to show content full screen (no screen of the app changes it)
        Preferences.add(Preferences.PrefType.IsContentFullScreenView, true, app);
        // The full-screen preference is set before launch, so each tab below starts its own
        // activity instead of showing in the pager.
        HomeActivity home = launchToHome();

        Activity links = openFullScreen(home, "Web Links", LinksFullScreenActivity.class);
        ListView list = links.findViewById(android.R.id.list);
        waitFor("the links", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertTrue(texts(list).contains("[Pay a bill]"));
        // The back button finishes the full-screen screen.
        links.findViewById(R.id.img_details_back).performClick();
        assertTrue(links.isFinishing());

        Activity social = openFullScreen(home, "Social", SocialLinksFullScreenActivity.class);
        GridView grid = social.findViewById(R.id.gridViewSoicalLinks);
        waitFor("the social links", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);

        Activity notifications = openFullScreen(home, "Notifications", NotificationFullScreenActivity.class);
        ListView notes = notifications.findViewById(android.R.id.list);
        waitFor("the notifications", () -> shown(notes, "New bulletin: Office hours change"));
        tapNotification(notes, "New bulletin: Office hours change");
        // In full-screen mode a notification tap starts ContentDetailsActivity with the item title
        // in its DetailContentBundle extra, not a details pane.
        Intent details = waitForStarted();
        assertEquals(ContentDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Office hours change", details.getBundleExtra("DetailContentBundle").getString(BundleUtils.KEY_DETAILS_ITEM_TITLE));

        Activity site = openFullScreen(home, "Our Site", ChicoHighSchoolFullScreenActivity.class);
        WebView web = site.findViewById(R.id.webview);
        waitFor("the page", () -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(Backend.start() + SITE, shadowOf(web).getLastLoadedUrl());
        assertTrue(shown(site).contains("[Our Site]"));
        site.findViewById(R.id.buttonBack).performClick();
        assertTrue(site.isFinishing());
    }

    // ---- rule: an empty photo or link list ----

    @Test
    public void aBusinessWithNoPhotosOrLinksShowsTheToolsEmptyMessage() throws Exception {
        // Only the photos and webLinks tables change in this test, so only these are saved.
        String[] tables = {"photos", "webLinks"};
        JsonArray[] saved = snapshot(tables);
        try {
            for (JsonObject row : Backend.store().rows("photos", "ProfileID", "1001")) {
                // Every photo and link row of business 1001 is marked _Deleted, leaving both tools
                // empty; restore puts the original rows back.
                row.addProperty("_Deleted", true);
            }
            for (JsonObject row : Backend.store().rows("webLinks", "ProfileID", "1001")) {
                row.addProperty("_Deleted", true);
            }
            HomeActivity home = launchToHome();
            int photoAsks = requests("Tools/GetAllPhotosByProfileID");
            ListView photoList = list(openTool(home, "Photos"));
            waitFor("the photo answer", () -> requests("Tools/GetAllPhotosByProfileID") == photoAsks + 1);
            pump(300);
            // An empty answer shows a dialog starting "No items yet." and leaves the list without
            // rows; it is dismissed so the next dialog() reads the Web Links one.
            assertTrue(dialog(), dialog().startsWith("[No items yet.]"));
            assertTrue(photoList.getAdapter() == null || photoList.getAdapter().getCount() == 0);
            ShadowDialog.getLatestDialog().dismiss();

            int linkAsks = requests("Tools/GetWeblinks_CategoriesByPID");
            Fragment tab = openTool(home, "Web Links");
            waitFor("the link answer", () -> requests("Tools/GetWeblinks_CategoriesByPID") == linkAsks + 1);
            pump(300);
            assertTrue(dialog(), dialog().startsWith("[No items yet.]"));
            // With no links, the category spinner is hidden.
            assertEquals(View.GONE, tab.getView().findViewById(R.id.spinnerCategory).getVisibility());
        } finally {
            restore(tables, saved);
        }
    }

    // ---- what a user does ----

    private Activity openFullScreen(HomeActivity home, String name, Class<? extends Activity> type) {
        // In full-screen mode the tool starts an activity; the next recorded intent must name the
        // given type and is built into that activity.
        openTool(home, name);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        pump(300);
        return screen;
    }

    /** The names of the tools that Home's pager holds, page by page. */
    private String tools(HomeActivity home) {
        // Each page is selected in turn so the pager lays it out and its texts can be read; the
        // result joins the texts of every page.
        ViewPager pager = home.findViewById(R.id.jazzy_pager);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i);
            pump(100);
            names.append(texts(pager));
        }
        return names.toString();
    }

    private static ListView list(Fragment tab) {
        // Every list tab uses android.R.id.list for its list.
        return tab.getView().findViewById(android.R.id.list);
    }

    /** Scrolls the row into view and taps it. */
    private static void tapRow(AbsListView list, int position) {
        // setSelection brings the row on screen; getChildAt counts only visible children, so with
        // position 5 and row 3 the first visible, the row is child 2.
        list.setSelection(position);
        pump(200);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // performItemClick calls the list's item click listener as a real tap would.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        pump(300);
    }

    private static void tapNotification(ListView list, String message) {
        int position = position(list, message);
        list.setSelection(position);
        pump(200);
        // The click goes to the row's ll_notification_header view, not through performItemClick.
        list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.ll_notification_header).performClick();
        pump(500);
    }

    private static int position(ListView list, String message) {
        // Linear search by exact message over the Notification items; other items are skipped and
        // -1 is returned when none matches.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Notification && ((Notification) item).getMessage().equals(message)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean shown(ListView list, String message) {
        // A list with no adapter yet counts as not showing the message.
        return list.getAdapter() != null && position(list, message) >= 0;
    }

    private static void scrollToEnd(ListView list) {
        // Selecting the last row is what makes the list ask for the next page; the long pump gives
        // the request time to be answered.
        list.setSelection(list.getAdapter().getCount() - 1);
        pump(1000);
    }

    private static String items(Spinner spinner) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Items are joined through toString, e.g. three items give "[All, Services,
            // Partners]"; no items give just "]".
            s.append(i == 0 ? "[" : ", ").append(spinner.getAdapter().getItem(i));
        }
        return s.append(']').toString();
    }

    /** The details pane that an item opens in Home's details_container. */
    private static View details(HomeActivity home) {
        // Waits until a DetailsFragment fills details_container, then pumps so its views are
        // filled before its root view is returned.
        waitFor("the details", () -> home.getSupportFragmentManager().findFragmentById(R.id.details_container) instanceof DetailsFragment);
        pump(300);
        return home.getSupportFragmentManager().findFragmentById(R.id.details_container).getView();
    }

    /** Whether the app's database holds the item of business 1001. */
    private boolean cached(String table, String id) {
        // Counts rows in the app's own uspdhub.db file for profile 1001 and the given id, reading
        // the database directly rather than through the app's query classes.
        return DatabaseUtils.queryNumEntries(app.openOrCreateDatabase("uspdhub.db", 0, null), table,
                "profileId = ? AND id = ?", new String[]{"1001", id}) > 0;
    }

    // ---- the stand-in ----

    /** Copies of stand-in tables, for restore() to put back when the test has changed them. */
    private static JsonArray[] snapshot(String... tables) {
        // The store's lock is held while copying; deepCopy keeps later edits to the live rows out
        // of the saved copies.
        synchronized (Backend.store()) {
            JsonArray[] copies = new JsonArray[tables.length];
            for (int i = 0; i < tables.length; i++) {
                copies[i] = Backend.store().table(tables[i]).deepCopy();
            }
            return copies;
        }
    }

    private static void restore(String[] tables, JsonArray[] saved) {
        // Each live table is emptied in place and refilled from its copy, so the array the store
        // returns holds the saved rows; saved[i] must belong to tables[i].
        synchronized (Backend.store()) {
            for (int i = 0; i < tables.length; i++) {
                JsonArray live = Backend.store().table(tables[i]);
                while (live.size() > 0) {
                    // Removing index 0 until the size is zero empties a table of any length.
                    live.remove(0);
                }
                live.addAll(saved[i]);
            }
        }
    }
}
