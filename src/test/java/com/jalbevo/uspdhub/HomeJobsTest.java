/*
 * Robolectric tests of Home: the side menu of favourite businesses, the tools pager with its
 * banners and badges, adding a business by search, scan or the sub-apps list, removing businesses,
 * and the Call and Directions tools. Each test starts with launch, which records the size of the
 * backend store's requests table before the app opens, so sent(route) sees only the requests made
 * by the current test, oldest first. The helpers reach views through the content frame and the
 * menu frame that Home holds. Row helpers turn list positions into child indexes, so they rely on
 * the tall screen qualifier to lay out every row.
 */
package com.jalbevo.uspdhub;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.activities.BarCodeScannerActivity;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.fragments.HomeFragment;
import com.jalbevo.uspdhub.jazzyviewpager.JazzyViewPager;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Preferences.PrefType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Store;
import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home and the favourite businesses, from the launcher against the stand-in. A tall
 * screen, so that the lists show all their rows.
 */
@Config(qualifiers = "h1200dp")
public class HomeJobsTest extends AppTestBase {

    private HomeActivity home;
    /**
     * The index of the first request made by this test; requests before it belong to earlier
     * tests.
     */
    private int firstRequest;

    private HomeActivity launch() throws Exception {
        // Read before the launch, so the requests the launch itself makes are counted in sent.
        firstRequest = Backend.store().table("requests").size();
        home = launchToHome();
        // The Bulletins tool shows once the first business's tools have loaded.
        waitFor("the tools", () -> texts(content()).contains("[Bulletins]"));
        return home;
    }

    private View content() {
        return home.findViewById(R.id.content_frame);
    }

    private View menu() {
        return home.findViewById(R.id.menu_frame);
    }

    private String title() {
        return ((TextView) home.findViewById(R.id.textView_home_title)).getText().toString();
    }

    private void tapFavorite(String name) {
        ListView list = menu().findViewById(android.R.id.list);
        // The position of the row holding the name is used as the child index, which holds only
        // while every row is laid out with the first one visible. It is also passed as the item
        // id.
        int position = list.getPositionForView(find(list, name));
        list.performItemClick(list.getChildAt(position), position, position);
        pump(1000);
    }

    private void search(String keywords) {
        // Search opens a keyword dialog; the pump lets it show before its field is filled.
        menu().findViewById(R.id.button_search_favorites).performClick();
        pump(500);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText_Search)).setText(keywords);
        tapDialog("Go");
        pump(1000);
    }

    /** Taps Scan, and has the camera stand-in read a QR code with the given text. */
    private void scan(String code) {
        menu().findViewById(R.id.button_scan_favorites).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        // Camera permission is granted only after Scan has started the scanner, and before the
        // scanner is built, so the scanner can open the camera without asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity scanner = Robolectric.buildActivity(BarCodeScannerActivity.class, request.intent).setup().get();
        Result result = new Result();
        result.setContents(code);
        result.setBarcodeFormat(BarcodeFormat.QRCODE);
        ((ZBarScannerView) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0)).scan(result);
        // A QR code is always expected to finish the scanner; any other outcome fails here.
        assertTrue(scanner.isFinishing());
        shadowOf(home).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        pump(1000);
    }

    /** What the app sent the stand-in on the route since this test's launch, oldest first. */
    private List<JsonObject> sent(String route) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray requests = Backend.store().table("requests");
        // Starts at firstRequest and keeps only the Body of each request whose Route matches.
        for (int i = firstRequest; i < requests.size(); i++) {
            if (Store.text(requests.get(i).getAsJsonObject(), "Route").equals(route)) {
                list.add(requests.get(i).getAsJsonObject().getAsJsonObject("Body"));
            }
        }
        return list;
    }

    private static String text(JsonObject body, String key) {
        return Store.text(body, key);
    }

    /** Runs the sync that adding a business starts and waits until Home shows that business. */
    private void syncAndShow(String name) throws Exception {
        // Adding a business starts a sync service that does not run by itself here; running it is
        // what makes Home switch to the new business.
        runStartedServices();
        waitFor("Home on " + name, () -> title().equals(name));
        pump(500);
    }

    @Test
    public void homeShowsTheHeaderBannersAndToolPagerOfTheSyncedBusiness() throws Exception {
        // a returning user: the launch syncs the businesses, banners and tools
        Preferences.add(PrefType.IS_FIRST_SYNC_ROCKLINPD, false, app);
        launch();
        waitFor("the sync", () -> !Preferences.getString(PrefType.USER_SYNC_TIME, app).isEmpty());
        tapFavorite("Riverside Library");

        assertEquals("Riverside Library", title());
        assertEquals(View.VISIBLE, content().findViewById(R.id.imageView_profileLogo_Long_home).getVisibility());
        assertEquals(View.GONE, content().findViewById(R.id.business_header_home).getVisibility());
        // the tools came from the sync: none were asked for, and the app open was counted
        assertTrue(sent("Tools/GetSelectedTools").stream().noneMatch(q -> text(q, "pPID").equals("2001")));
        assertTrue(sent("Common/InsertAppOpenCount").stream().anyMatch(q -> text(q, "pPID").equals("2001")));

        // nine tools, four a page; the arrows page the pager
        ViewPager pager = home.findViewById(R.id.jazzy_pager);
        // Nine tools at four per page make 3 pages, since 9 / 4 rounded up is 3.
        assertEquals(3, pager.getAdapter().getCount());
        // The left arrow is hidden on page 0 and shows once the right arrow has moved to page 1.
        assertEquals(View.GONE, home.findViewById(R.id.button_left_arrow).getVisibility());
        home.findViewById(R.id.button_right_arrow).performClick();
        pump(300);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, home.findViewById(R.id.button_left_arrow).getVisibility());
        String tools = texts(pager);
        assertTrue(tools, tools.contains("[Call][Directions][Ask a Librarian]"));

        // the banner opens its link and is counted
        JazzyViewPager banners = home.findViewById(R.id.banner_viewpager);
        assertEquals(View.VISIBLE, banners.getVisibility());
        // Taps the banner currently shown. Its link is opened as an activity and its click is sent
        // with the banner's id and the business's profile id.
        banners.findViewFromObject(banners.getCurrentItem()).performClick();
        pump(500);
        assertEquals("https://www.library.example/", shadowOf(app).getNextStartedActivity().getDataString());
        JsonObject click = sent("Common/InsertBannerAdsClickCount").get(0);
        assertEquals("3", text(click, "pBannerAdID"));
        assertEquals("2001", text(click, "pProfileID"));

        // a badge counts the new items of a tool until it is opened
        tapFavorite("Sample Agency");
        // The pager is looked up again because switching business rebuilds it.
        pager = home.findViewById(R.id.jazzy_pager);
        // The badge is a sibling of the tool's label, inside the label's parent.
        TextView badge = ((View) find(pager, "Notifications").getParent()).findViewById(R.id.textView_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        openTool(home, "Notifications");
        badge = ((View) find(pager, "Notifications").getParent()).findViewById(R.id.textView_count);
        // After the tool is opened the badge becomes INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    @Test
    public void aToolLeftBeforeItsReplyComesLetsTheNextOneShow() throws Exception {
        launch();
        JsonObject site = Backend.store().first("tools", "Name", "Our Site");
        // the stand-in answers only once the user has gone on through these tools, and by then
        // Our Site's page is gone (an empty reply)
        synchronized (Backend.store()) {
            for (String tool : new String[]{"Events", "Photos", "Web Links", "Social", "News", "Our Site", "Home"}) {
                openTool(home, tool);
            }
            site.addProperty("_Deleted", true);
        }
        try {
            pump(2000);
        } finally {
            // The finally clears the deleted mark even if the pump throws, so the shared store is
            // unchanged for other tests.
            site.remove("_Deleted");
        }
        assertEquals("AboutUsAndHomeFragment", opened());
        Dialog shown = ShadowDialog.getLatestDialog();
        // The progress dialogs of the tools that were left must be gone once Home's screen shows.
        assertFalse("the left tools' progress is hidden", shown instanceof ProgressDialog && shown.isShowing());
    }

    /** The tool's screen in details_container, and the screen or dialog it started. */
    private String opened() {
        HomeFragment homeFragment = (HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The screen name is the simple class name of the fragment in details_container.
        String opened = homeFragment.getChildFragmentManager().findFragmentById(R.id.details_container).getClass().getSimpleName();
        // Reading the next started activity consumes it, so each call reports only what was
        // started since the call before. An intent with no component is reported as permission.
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started != null) {
            opened += " " + (started.getComponent() == null ? "permission"
                    : started.getComponent().getClassName().replaceAll(".*\\.", "") + " " + started.getStringExtra(BundleUtils.KEY_TOOLS_SOURCETYPE));
        }
        DialogFragment call = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("CallDialog");
        // Call shows its confirmation as a DialogFragment; its text is added to the result and it
        // is dismissed so that the next tool starts with no dialog open.
        if (call != null) {
            opened += " " + dialog();
            call.dismiss();
            pump(200);
        }
        return opened;
    }

    @Test
    public void eachToolOpensItsScreenAndAnOpenSurveyAsksFirst() throws Exception {
        launch();
        String[][] tools = {{"Home", "AboutUsAndHomeFragment"}, {"About Us", "AboutUsAndHomeFragment"},
                {"Bulletins", "BulletinFragments"}, {"Events", "EventsFragment"}, {"Notifications", "NotificationFragment"},
                {"Photos", "PhotoListFragment"}, {"Web Links", "WebLinksFragment"}, {"Social", "SocailLinksFragment"},
                {"Surveys", "SurveyFragment"}, {"Contact Us", "EmptyFragment ContactUsActivity M"},
                {"Tips", "EmptyFragment ContactUsActivity T"},
                {"Call", "EmptyFragment [Are you sure you want to call 5550100100?][Cancel][OK]"},
                {"Directions", "EmptyFragment permission"}, {"Branches", "SubAppsFragment"}, {"News", "CustomModuleFragment"},
                {"Report", "PublicCallButtonAddOnsFragment"}, {"Forms", "FormModuleListFragment"},
                {"Our Site", "ChicoHighSchoolFragment"}};
        for (String[] tool : tools) {
            openTool(home, tool[0]);
            assertEquals(tool[0], tool[1], opened());
            // each screen loads before the next tap, as a reader's would
            pump(1000);
        }
        // Directions asked for fine location permission before it could do anything.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // the private tools are not shown to a device that is not registered for them
        assertNull(find(home.findViewById(R.id.jazzy_pager), "Staff News"));

        // a survey question is open: another tool asks first, and proceeding stops the survey
        openTool(home, "Surveys");
        ListView surveys = content().findViewById(android.R.id.list);
        // Opening the first survey shows a question and sets HomeActivity's static flag.
        surveys.performItemClick(surveys.getChildAt(0), 0, 0);
        pump(1000);
        assertTrue(HomeActivity.isINSurveyQuesFrg);
        openTool(home, "Tips");
        assertEquals("[Surveys will be stopped, proceed?][Cancel][OK]", dialog());
        // While the confirmation is up, Tips has started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        tapDialog("OK");
        assertFalse(HomeActivity.isINSurveyQuesFrg);
        // OK clears the flag and leaves the survey list showing; Tips has to be tapped again
        // before it opens its screen.
        assertEquals("SurveyFragment", opened());
        openTool(home, "Tips");
        assertEquals("EmptyFragment ContactUsActivity T", opened());
    }

    @Test
    public void favoritesListAndHeaderSwitchTheBusiness() throws Exception {
        launch();
        ListView favorites = menu().findViewById(android.R.id.list);
        assertEquals("[Sample Agency][Riverside Library]", texts(favorites));

        tapFavorite("Riverside Library");
        assertEquals("Riverside Library", title());
        // The chosen business is remembered by its profile id, 2001.
        assertEquals("2001", Preferences.getString(PrefType.LAST_SELECTED_BUSINESS_PID, app));
        waitFor("its tools", () -> texts(content()).contains("[Ask a Librarian]"));

        // from the search screen, the business header brings back the business's home
        menu().findViewById(R.id.button_search_favorites).performClick();
        pump(500);
        // Cancelling the search dialog still leaves the search screen in place.
        tapDialog("Cancel");
        assertTrue(home.isSearchFragment());
        // Tapping the business header logo in the menu replaces the search screen with that
        // business's home.
        menu().findViewById(R.id.imageView_profileLogo_Long).performClick();
        pump(1000);
        assertFalse(home.isSearchFragment());
        assertEquals("Riverside Library", title());
        assertTrue(texts(content()).contains("[Ask a Librarian]"));
    }

    @Test
    public void searchAddsAChosenBusinessAndSyncsIt() throws Exception {
        launch();
        search("east");
        ListView results = content().findViewById(android.R.id.list);
        // The only result for east, given as its name and its two address lines.
        assertEquals("[Sample Agency East][5 East Avenue][Eastfield, CA 95004]", texts(results));
        JsonObject query = sent("Business/GetSubAppsBySearch").get(0);
        assertEquals("east", text(query, "pSearchKeyWords"));
        assertEquals("1001", text(query, "pParentProfileID"));

        // Tapping a result asks for confirmation before anything is added.
        results.performItemClick(results.getChildAt(0), 0, 0);
        pump(300);
        assertEquals("[Do you want to add this business to your favorites?][Cancel][Add]", dialog());
        tapDialog("Add");
        // Adding first registers the device for the business, and only then is the toast shown and
        // the sync started.
        waitFor("the device registered", () -> !sent("User/InsertAppDeviceDetails").isEmpty());
        pump(500);
        assertEquals("Business added successfully to favorites list.", ShadowToast.getTextOfLatestToast());
        syncAndShow("Sample Agency East");
        // Registration and sync both name the new business, 1003, and its app open is counted too.
        assertEquals("1003", text(sent("User/InsertAppDeviceDetails").get(0), "pProfileID"));
        assertEquals("1003", text(sent("Sync/GetSyncData").get(0), "pProfileIDs"));
        assertTrue(sent("Common/InsertAppOpenCount").stream().anyMatch(q -> text(q, "pPID").equals("1003")));
        assertTrue(DatabaseQueryManager.getInstance(app).isBusinessExists("1003"));
        assertTrue(texts(menu().findViewById(android.R.id.list)).contains("[Sample Agency East]"));

        // found again, it is already in the list
        search("east");
        results = content().findViewById(android.R.id.list);
        results.performItemClick(results.getChildAt(0), 0, 0);
        pump(300);
        assertEquals("[This business is already in your list.][Ok]", dialog());
        // The repeated add is stopped by the already-in-list check, so the device is registered
        // only once.
        assertEquals(1, sent("User/InsertAppDeviceDetails").size());
    }

    @Test
    public void anEmptyOrFruitlessSearchAddsNothing() throws Exception {
        launch();
        // no keyword: the dialog stays and asks for one
        menu().findViewById(R.id.button_search_favorites).performClick();
        pump(500);
        // Go with no keyword sets an error on the field, keeps the dialog open and sends no
        // request.
        tapDialog("Go");
        EditText keywords = ShadowDialog.getLatestDialog().findViewById(R.id.editText_Search);
        assertEquals("Please enter a keyword.", String.valueOf(keywords.getError()));
        assertTrue(sent("Business/GetSubAppsBySearch").isEmpty());

        keywords.setText("nothing like it");
        tapDialog("Go");
        pump(1000);
        assertEquals(1, sent("Business/GetSubAppsBySearch").size());
        // A search with no matches still sends one request and shows a message under the Search
        // and Scan buttons.
        assertEquals("[Search][Scan][No results found.]", texts(content()));

        // offline: nothing is asked
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the search shows a connection message and the request count
        // stays at 1.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        search("east");
        assertEquals("[Search][Scan][No network connection available.]", texts(content()));
        assertEquals(1, sent("Business/GetSubAppsBySearch").size());
    }

    @Test
    public void scanAddsTheBusinessItNames() throws Exception {
        launch();
        // a code that names no business
        scan("9999");
        // The scanned text is looked up as a profile id; 9999 matches nothing, so no device
        // registration follows.
        assertEquals("9999", text(sent("Business/GetFavoritesProfileDetails").get(0), "pPID"));
        assertEquals("[No results found.][Ok]", dialog());
        tapDialog("Ok");
        assertTrue(sent("User/InsertAppDeviceDetails").isEmpty());

        scan("1003");
        waitFor("the device registered", () -> !sent("User/InsertAppDeviceDetails").isEmpty());
        pump(500);
        assertEquals("Business added successfully to favorites list.", ShadowToast.getTextOfLatestToast());
        syncAndShow("Sample Agency East");
        // Lookup 0 was the 9999 scan; lookup 1 is this one.
        assertEquals("1003", text(sent("Business/GetFavoritesProfileDetails").get(1), "pPID"));
        assertEquals("1003", text(sent("Sync/GetSyncData").get(0), "pProfileIDs"));
        assertTrue(DatabaseQueryManager.getInstance(app).isBusinessExists("1003"));
        // The scanned business is added at the end of the favourites.
        assertEquals("[Sample Agency][Riverside Library][Sample Agency East]", texts(menu().findViewById(android.R.id.list)));
        // its short-logo header; it has no tools
        assertEquals("[5 East Avenue][Eastfield, CA 95004][555-0199]", texts(content().findViewById(R.id.business_header_home)));
        // The tools request for 1003 is sent after the sync; its empty reply produces the refresh
        // message.
        waitFor("the tools' answer", () -> sent("Tools/GetSelectedTools").stream().anyMatch(q -> text(q, "pPID").equals("1003")));
        pump(500);
        assertEquals("There are no tools available. \n Tap to refresh",
                ((TextView) content().findViewById(R.id.tv_tools_errorText)).getText().toString());
    }

    @Test
    public void removeDeletesTheChosenBusinessesAndShowsAnother() throws Exception {
        launch();
        tapFavorite("Riverside Library");
        ListView favorites = menu().findViewById(android.R.id.list);
        menu().findViewById(R.id.button_RemoveFromFavorities).performClick();
        pump(300);
        // the parent business can't be chosen
        assertEquals(View.GONE, favorites.getChildAt(0).findViewById(R.id.checkBox_Remove_Fav).getVisibility());
        menu().findViewById(R.id.button_Remove).performClick();
        pump(300);
        assertEquals("[Please select at least one business to remove.][Ok]", dialog());
        tapDialog("Ok");

        // Row 1 is Riverside Library, the business currently shown.
        favorites.getChildAt(1).findViewById(R.id.checkBox_Remove_Fav).performClick();
        menu().findViewById(R.id.button_Remove).performClick();
        pump(300);
        assertTrue(dialog().contains("[Are you sure you want to remove the selected item(s) from your favorites?]"));
        tapDialog("Remove");
        // Removing the business on show moves Home to the remaining one, whose id 1001 becomes the
        // last selected business.
        waitFor("Home on another business", () -> title().equals("Sample Agency"));

        assertEquals("2001", text(sent("User/DeleteAppDeviceDetails").get(0), "pPID"));
        assertEquals("[Sample Agency]", texts(favorites));
        assertFalse(DatabaseQueryManager.getInstance(app).isBusinessExists("2001"));
        // Removal deletes both the business and its tools from the local database.
        assertFalse(DatabaseQueryManager.getInstance(app).isToolsExits("2001"));
        assertEquals("1001", Preferences.getString(PrefType.LAST_SELECTED_BUSINESS_PID, app));
    }

    /** The row of the sub-apps list that shows the text. */
    private View subApp(String text) {
        ListView list = content().findViewById(R.id.listView_subapp_favorites);
        // The position is made relative to the first visible row, since getChildAt indexes only
        // the laid-out children.
        return list.getChildAt(list.getPositionForView(find(list, text)) - list.getFirstVisiblePosition());
    }

    @Test
    public void subAppsAreListedAddedOpenedAndRemoved() throws Exception {
        launch();
        openTool(home, "Branches");
        pump(1000);
        ListView list = content().findViewById(R.id.listView_subapp_favorites);
        assertEquals("1001", text(sent("Business/GetSubAppsByParentPID").get(0), "pProfileID"));
        // Before the add, the parent's list has only an Available section.
        assertEquals("[Master App][Available][Sample Agency East][5 East Avenue][Eastfield, CA 95004]", texts(list));

        // add
        subApp("Sample Agency East").findViewById(R.id.imageView_search_arrow).performClick();
        pump(300);
        assertEquals("[Do you want to add this business to your favorites?][Cancel][Add]", dialog());
        tapDialog("Add");
        waitFor("the device registered", () -> !sent("User/InsertAppDeviceDetails").isEmpty());
        assertEquals("1003", text(sent("User/InsertAppDeviceDetails").get(0), "pProfileID"));
        syncAndShow("Sample Agency East");
        assertTrue(DatabaseQueryManager.getInstance(app).isBusinessExists("1003"));
        assertEquals("1003", text(sent("Sync/GetSyncData").get(0), "pProfileIDs"));

        // mine and available, from the parent; a tap on mine goes to it
        tapFavorite("Sample Agency");
        openTool(home, "Branches");
        pump(1000);
        list = content().findViewById(R.id.listView_subapp_favorites);
        // After the add, the sub-app is listed under My Favorites and the Available section is
        // left empty.
        assertEquals("[Master App][My Favorites][Sample Agency East][5 East Avenue][Eastfield, CA 95004][Available]", texts(list));
        // Tapping the row itself, rather than its arrow, switches Home to that business.
        subApp("Sample Agency East").performClick();
        waitFor("Home on the sub-app", () -> title().equals("Sample Agency East"));

        // remove
        tapFavorite("Sample Agency");
        openTool(home, "Branches");
        pump(1000);
        // The same arrow now asks to remove, because the business is a favourite.
        subApp("Sample Agency East").findViewById(R.id.imageView_search_arrow).performClick();
        pump(300);
        assertTrue(dialog().contains("[Are you sure you want to remove the selected item(s) from your favorites?]"));
        tapDialog("Remove");
        waitFor("the removal", () -> !sent("User/DeleteAppDeviceDetails").isEmpty());
        pump(1000);
        assertEquals("1003", text(sent("User/DeleteAppDeviceDetails").get(0), "pPID"));
        assertFalse(DatabaseQueryManager.getInstance(app).isBusinessExists("1003"));
        list = content().findViewById(R.id.listView_subapp_favorites);
        // After removal the list is back to its first state, and the side menu loses the sub-app.
        assertEquals("[Master App][Available][Sample Agency East][5 East Avenue][Eastfield, CA 95004]", texts(list));
        assertEquals("[Sample Agency][Riverside Library]", texts(menu().findViewById(android.R.id.list)));
    }

    @Test
    public void callAsksThenDialsAndDirectionsMapTheWayFromTheLastLocation() throws Exception {
        launch();
        openTool(home, "Call");
        assertEquals("[Are you sure you want to call 5550100100?][Cancel][OK]", dialog());
        tapDialog("OK");
        // the system asks for the permission; the user grants it
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(request.requestedPermissions);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = null;
        // Drains every started activity and keeps the last ACTION_CALL among them, because the
        // permission request is also recorded as a started activity.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            call = Intent.ACTION_CALL.equals(started.getAction()) ? started : call;
        }
        assertEquals("tel:5550100100", call.getDataString());

        openTool(home, "Directions");
        request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(request.requestedPermissions);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The grant starts the location updates service.
        assertEquals("com.jalbevo.uspdhub.location.LocationUpdatesService",
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // the device's GPS is on, and the location service has a fix
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Sets the fix that Directions reads as the starting point, 37.7, -122.4.
        AppController.getInstance().setmLatitude("37.7");
        AppController.getInstance().setmLongitude("-122.4");
        // Discards the recorded permission request so that the next started activity is the map.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the permission request
        }
        openTool(home, "Directions");
        // The map goes from the fix set above to the business's own coordinates.
        assertEquals("http://maps.google.com/maps?saddr=37.7,-122.4&daddr=37.7749,-122.4194",
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void offlineToolsOfferARetry() throws Exception {
        launch();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored later.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // the tools of this business were never loaded
        tapFavorite("Riverside Library");
        TextView retry = content().findViewById(R.id.tv_tools_errorText);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals("No network connection available.\n tap to retry", retry.getText().toString());
        assertTrue(sent("Tools/GetSelectedTools").stream().noneMatch(q -> text(q, "pPID").equals("2001")));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With the network back, the retry sends the tools request, hides the message and stores
        // the tools locally.
        retry.performClick();
        waitFor("the tools", () -> texts(content()).contains("[Ask a Librarian]"));
        assertEquals(View.GONE, retry.getVisibility());
        assertTrue(sent("Tools/GetSelectedTools").stream().anyMatch(q -> text(q, "pPID").equals("2001")));
        assertTrue(DatabaseQueryManager.getInstance(app).isToolsExits("2001"));
    }
}
