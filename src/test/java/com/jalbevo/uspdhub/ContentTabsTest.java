/*
 * Walks through the About Us, Home, Bulletins and Events tools of Home under Robolectric, checking
 * what each one shows and which backend routes it requests. Static helpers find a tool's container
 * and read the HTML last loaded into a WebView. They also collect list titles, look up a fragment
 * by type, and list the days that the month grid marks; ContactShareTest reuses several of them.
 * Request counts read through requests(route) before an action show whether a screen fetched again
 * or read its local database. The events asserts compare against TODAY, so they expect events
 * dated relative to the day the test runs.
 */
package com.jalbevo.uspdhub;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.activities.ContentDetailsActivity;
import com.jalbevo.uspdhub.adapter.CalendarAdapter;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.fragments.DetailsFragment;
import com.jalbevo.uspdhub.fragments.EventsFragment;
import com.jalbevo.uspdhub.fullscreen.AboutAndHomeFullScreenActivity;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.bulletins.Bulletin;
import com.jalbevo.uspdhub.models.events.Event;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Preferences.PrefType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The About Us and Home, bulletin and event tabs of Home and an item's details, reached
 * from Home on the stand-in's first business; then the bulletin filters, an empty event list and
 * month paging.
 */
public class ContentTabsTest extends AppTestBase {

    /**
     * Home shows each tool inside details_container; looking only inside it keeps views from the
     * menu pane from being matched.
     */
    static View content(Activity home) {
        return home.findViewById(R.id.details_container);
    }

    static String html(View screen) {
        WebView web = screen.findViewById(R.id.webView);
        // Returns the data of the WebView's last loadDataWithBaseURL call, or an empty string if
        // nothing was loaded that way, so callers can poll with contains before any content
        // arrives.
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** The titles of the bulletins or events that the list shows. */
    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        // The adapter null check sits in the loop condition, so a list that has not been filled
        // yet gives an empty result instead of throwing; any item that is not an Event is cast to
        // Bulletin.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            titles.add(item instanceof Event ? ((Event) item).getTitle() : ((Bulletin) item).getTitle());
        }
        return titles;
    }

    static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        // Returns the first attached support fragment that is an instance of type, or null if
        // there is none; the callers call getView on the result directly.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The days that the month grid marks with a count, as "MM/dd/yyyy=count". */
    static List<String> marked(View events) {
        GridView grid = events.findViewById(R.id.gridview);
        List<String> days = new ArrayList<>();
        // Each cell view is built fresh from the adapter with no recycled view, and a day counts
        // only if its count label is VISIBLE. The date is the CalendarAdapter.dayString entry at
        // the same index, so a cell at index 10 showing 1 adds that entry plus "=1".
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView count = grid.getAdapter().getView(i, null, grid).findViewById(R.id.textview_event_count);
            if (count.getVisibility() == View.VISIBLE) {
                days.add(CalendarAdapter.dayString.get(i) + "=" + count.getText());
            }
        }
        return days;
    }

    static void tapDay(View events, String day) {
        GridView grid = events.findViewById(R.id.gridview);
        // The day is located by its string in dayString, so it must belong to the month the grid
        // currently shows.
        int pos = CalendarAdapter.dayString.indexOf(day);
        grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, 0);
        pump(300);
    }

    /**
     * Formatted once, when the class loads, in the default locale and time zone, so a run that
     * crosses midnight still compares against the earlier date.
     */
    static final String TODAY = new SimpleDateFormat("MM/dd/yyyy").format(new Date());

    @Test
    public void aboutUsAndHomeComeFromTheStandInOnceThenFromTheDatabase() throws Exception {
        HomeActivity home = launchToHome();
        // About Us requests are counted before the first open; the final assert then proves that
        // only one fetch happened across both visits.
        int aboutCalls = requests("Tools/GetAboutUsDetails");

        openTool(home, "About Us");
        waitFor("About Us", () -> html(content(home)).contains("has served Springfield since 1998"));
        assertTrue(texts(content(home)).contains("[About Us]"));
        openTool(home, "Home");
        waitFor("Home", () -> html(content(home)).contains("Welcome to Sample Agency"));
        // Both pages are now stored in the database under 1001, which is what lets the later
        // visits skip the network.
        assertTrue(DatabaseQueryManager.getInstance(app).isAboutUSExist("1001"));
        assertTrue(DatabaseQueryManager.getInstance(app).isHomeExist("1001"));

        // the next visits read the database; full-screen mode opens its own screen
        int homeCalls = requests("Tools/HomeTabDetails");
        openTool(home, "About Us");
        waitFor("About Us again", () -> html(content(home)).contains("since 1998"));
        // With the full-screen preference on, opening Home starts AboutAndHomeFullScreenActivity
        // instead of filling the tab.
        Preferences.add(PrefType.IsContentFullScreenView, true, app);
        openTool(home, "Home");
        Activity full = follow(home);
        assertEquals(AboutAndHomeFullScreenActivity.class, full.getClass());
        waitFor("full-screen Home", () -> html(full.getWindow().getDecorView()).contains("Welcome to Sample Agency"));
        assertTrue(shown(full).contains("[Home]"));
        assertEquals(aboutCalls + 1, requests("Tools/GetAboutUsDetails"));
        assertEquals(homeCalls, requests("Tools/HomeTabDetails"));
        // The back image finishes the full-screen activity.
        full.findViewById(R.id.img_details_back).performClick();
        assertTrue(full.isFinishing());
    }

    @Test
    public void bulletinsListRefreshAndOpenOne() throws Exception {
        HomeActivity home = launchToHome();
        int calls = requests("Bulletins/GetActiveBulletinsByProfileID");

        openTool(home, "Bulletins");
        ListView list = content(home).findViewById(android.R.id.list);
        waitFor("the bulletins", () -> titles(list).size() == 3);
        assertEquals("[Office hours change, Road works on Main Street, Volunteer day]", titles(list).toString());
        AdapterView<?> categories = content(home).findViewById(R.id.spinnerCategory);
        waitFor("the categories", () -> categories.getAdapter() != null);
        // The category spinner lists All first and then two categories, three entries in all.
        assertEquals("All", categories.getAdapter().getItem(0));
        assertEquals(3, categories.getAdapter().getCount());

        pullDown(content(home).findViewById(R.id.swiperefresh));
        // Two requests past the count taken before opening: one for the first load and one for the
        // pull-down refresh; the toast then reports that there are no updates.
        waitFor("the refresh", () -> requests("Bulletins/GetActiveBulletinsByProfileID") == calls + 2);
        waitFor("no news", () -> toast().equals("[No updates found.]"));

        // Position 2 is Volunteer day in the order shown above, and its details show its title and
        // body HTML.
        shadowOf(list).performItemClick(2);
        pump(300);
        DetailsFragment details = fragment(home, DetailsFragment.class);
        assertNotNull(details);
        assertTrue(texts(details.getView()).contains("[Volunteer day]"));
        assertEquals("<p>Join us on Saturday.</p>", html(details.getView()));
    }

    @Test
    public void eventsCalendarMarksDaysListsThemAndOpensOne() throws Exception {
        HomeActivity home = launchToHome();
        openTool(home, "Events");
        View events = content(home);
        // Waiting for today's cell to carry a count of one also ensures the grid is built before
        // the header is checked for the current month as MMMM yyyy.
        waitFor("the marked days", () -> marked(events).contains(TODAY + "=1"));
        assertTrue(texts(events).contains("[" + new SimpleDateFormat("MMMM yyyy").format(new Date()) + "]"));

        // a day's events, then the list of the next month or three
        tapDay(events, TODAY);
        ListView list = events.findViewById(android.R.id.list);
        assertEquals("[Community fair]", titles(list).toString());
        // After the toggle is tapped twice, the list holds events beyond the tapped day; the
        // interval spinner's second entry, 3 Months, then widens it to three events.
        events.findViewById(R.id.imgBtn_list_cal_view).performClick();
        events.findViewById(R.id.imgBtn_list_cal_view).performClick();
        pump(300);
        assertEquals("[Community fair, Town hall meeting]", titles(list).toString());
        AdapterView<?> interval = events.findViewById(R.id.spinnerCalendarInterval);
        assertEquals("3 Months", interval.getAdapter().getItem(1));
        interval.setSelection(1);
        pump(300);
        assertEquals("[Community fair, Town hall meeting, Winter concert]", titles(list).toString());

        shadowOf(list).performItemClick(1);
        pump(300);
        View details = fragment(home, DetailsFragment.class).getView();
        assertTrue(texts(details), texts(details).contains("[Town hall meeting]"));
        assertEquals("<p>Town hall meeting at the main hall.</p>", html(details));
    }

    @Test
    public void itemDetailsShowTheItemsButtonsInTheTabAndFullScreen() throws Exception {
        HomeActivity home = launchToHome();
        // CALL_PHONE is granted so that confirming the call dialog starts ACTION_CALL on the tel:
        // URI.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        openTool(home, "Events");
        waitFor("the events", () -> marked(content(home)).contains(TODAY + "=1"));
        tapDay(content(home), TODAY);
        shadowOf((ListView) content(home).findViewById(android.R.id.list)).performItemClick(0);
        pump(300);
        View details = fragment(home, DetailsFragment.class).getView();
        // The event details end with the title and Published, and each of the three action icons
        // is visible.
        assertTrue(texts(details), texts(details).endsWith("[Community fair][Published]"));
        for (int button : new int[]{R.id.img_bulltin_call, R.id.img_bulltin_contactus, R.id.img_share}) {
            assertEquals(View.VISIBLE, details.findViewById(button).getVisibility());
        }
        details.findViewById(R.id.img_bulltin_call).performClick();
        pump(300);
        assertTrue(dialog().contains("[Are you sure you want to call 5550100100?]"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pump(100);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100100", call.getDataString());

        // full-screen: a bulletin without a phone, with a video link
        home.onBackPressed();
        Preferences.add(PrefType.IsContentFullScreenView, true, app);
        openTool(home, "Bulletins");
        ListView list = content(home).findViewById(android.R.id.list);
        waitFor("the bulletins", () -> titles(list).size() == 3);
        shadowOf(list).performItemClick(1);
        Activity full = follow(home);
        assertEquals(ContentDetailsActivity.class, full.getClass());
        View screen = full.getWindow().getDecorView();
        assertTrue(texts(screen).contains("[Road works on Main Street]"));
        // This bulletin has no phone, so the call icon is GONE while the share icon stays visible.
        assertEquals(View.GONE, screen.findViewById(R.id.img_bulltin_call).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_share).getVisibility());
        WebView web = screen.findViewById(R.id.webView);
        String link = "https://www.youtube.com/watch?v=abc123";
        assertTrue(html(screen).contains("href=\"" + link + "\""));
        // The WebView client takes over the video link instead of letting the page load it; the
        // intent returned by waitForStarted is used to build the player.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        ActivityController<VideoViewActivity> player = Robolectric.buildActivity(VideoViewActivity.class, waitForStarted()).setup();
        WebView video = player.get().findViewById(R.id.videoWebView);
        // The video id from the watch link ends up in an embed URL with autoplay and a small
        // quality setting.
        assertEquals("https://www.youtube.com/embed/abc123?autoplay=1&vq=small", shadowOf(video).getLastLoadedUrl());
        // the player outlives a pause, and a recreated screen plays with the same settings
        player.pause().resume();
        assertFalse(shadowOf(video).wasDestroyCalled());
        player.recreate();
        WebView restored = player.get().findViewById(R.id.videoWebView);
        assertTrue(restored.getSettings().getJavaScriptEnabled());
        assertNotNull(shadowOf(restored).getWebViewClient());

        // Contact from the full-screen details starts ContactUsActivity with source type M in its
        // extras.
        screen.findViewById(R.id.img_bulltin_contactus).performClick();
        Intent contact = shadowOf(app).getNextStartedActivity();
        assertEquals(ContactUsActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals("M", contact.getStringExtra(BundleUtils.KEY_TOOLS_SOURCETYPE));
    }

    @Test
    public void bulletinCategoryAndSearchFilterTheList() throws Exception {
        HomeActivity home = launchToHome();
        openTool(home, "Bulletins");
        ListView list = content(home).findViewById(android.R.id.list);
        AdapterView<?> categories = content(home).findViewById(R.id.spinnerCategory);
        waitFor("the categories", () -> categories.getAdapter() != null && titles(list).size() == 3);
        EditText search = content(home).findViewById(R.id.edt_common_search);
        content(home).findViewById(R.id.img_common_search).performClick();
        assertTrue(search.isShown());

        // Search ignores case, so DAY matches only Volunteer day.
        search.setText("DAY");
        assertEquals("[Volunteer day]", titles(list).toString());
        search.setText("");
        // The search is cleared before a category is picked. Category and search then filter
        // together, so office keeps one bulletin of the second category and road, which is in the
        // first category, finds none.
        categories.setSelection(1);
        pump(300);
        assertEquals("Alerts", categories.getSelectedItem());
        assertEquals("[Road works on Main Street]", titles(list).toString());
        categories.setSelection(2);
        pump(300);
        assertEquals("[Office hours change, Volunteer day]", titles(list).toString());
        search.setText("office");
        assertEquals("[Office hours change]", titles(list).toString());
        search.setText("road");
        assertEquals("[]", titles(list).toString());
    }

    @Test
    public void anEmptyEventListShowsTheToolsEmptyMessage() throws Exception {
        HomeActivity home = launchToHome();
        // The side menu's list holds Company items. The loop keeps the last index whose PID is
        // 2001 and leaves -1 if there is none.
        ListView favorites = home.findViewById(R.id.menu_frame).findViewById(android.R.id.list);
        int library = -1;
        for (int i = 0; i < favorites.getAdapter().getCount(); i++) {
            library = ((Company) favorites.getAdapter().getItem(i)).getPID().equals("2001") ? i : library;
        }
        shadowOf(favorites).performItemClick(library);
        pump(300);
        openTool(home, "Events");
        // For that business the Events tool shows its empty message in a dialog, and the grid
        // marks no day.
        waitFor("the empty message", () -> dialog().contains("[No events are scheduled.]"));
        assertEquals("[]", marked(content(home)).toString());
    }

    @Test
    public void pagingPastTheStoredMonthsAsksTheStandIn() throws Exception {
        HomeActivity home = launchToHome();
        EventsFragment fragment = (EventsFragment) openTool(home, "Events");
        View events = content(home);
        waitFor("the events", () -> marked(events).contains(TODAY + "=1"));
        // Both event routes are counted after the first load: GetCalendarEvents is expected when
        // paging forward past the loaded months, and GetEventsBySelectedMonth when paging back
        // before them.
        int later = requests("Events/GetCalendarEvents");
        int earlier = requests("Events/GetEventsBySelectedMonth");
        SimpleDateFormat month = new SimpleDateFormat("MM/yyyy");
        Calendar last = Calendar.getInstance();
        last.add(Calendar.DAY_OF_MONTH, 35); // the Winter concert, the last stored event

        Calendar shown = Calendar.getInstance();
        // Clicks next until the shown month matches the month 35 days ahead, comparing MM/yyyy
        // strings. On the 20th of a 31-day month, for example, that is the next month, so one
        // click; no request is expected while paging within it.
        while (!month.format(shown.getTime()).equals(month.format(last.getTime()))) {
            events.findViewById(R.id.next).performClick();
            shown.add(Calendar.MONTH, 1);
        }
        pump(300);
        assertEquals(later, requests("Events/GetCalendarEvents"));
        // One click past that month brings exactly one GetCalendarEvents request.
        events.findViewById(R.id.next).performClick();
        shown.add(Calendar.MONTH, 1);
        waitFor("the next month's events", () -> requests("Events/GetCalendarEvents") == later + 1);
        // The row at index later is the first one logged after counting, and its pCurrentMonthDate
        // must start with the first of the newly shown month, in MM/01/yyyy form.
        JsonObject asked = Backend.store().rows("requests", "Route", "Events/GetCalendarEvents").get(later).getAsJsonObject("Body");
        assertTrue(asked.get("pCurrentMonthDate").getAsString().startsWith(new SimpleDateFormat("MM/01/yyyy").format(shown.getTime())));

        // back before the month first shown: the past workshop, 70 days ago, comes and is marked
        Calendar past = Calendar.getInstance();
        past.add(Calendar.DAY_OF_MONTH, -70);
        // Clicks previous one month at a time back to the month 70 days ago, which lies before the
        // first month shown; the day of the workshop must then appear marked with a count of one.
        while (!month.format(shown.getTime()).equals(month.format(past.getTime()))) {
            events.findViewById(R.id.previous).performClick();
            shown.add(Calendar.MONTH, -1);
            pump(100);
        }
        String day = new SimpleDateFormat("MM/dd/yyyy").format(past.getTime());
        waitFor("the past workshop", () -> marked(events).contains(day + "=1"));
        assertTrue(requests("Events/GetEventsBySelectedMonth") > earlier);

        // from the 31st, a shorter month is neither skipped nor missed
        fragment.month.set(2027, Calendar.JANUARY, 31);
        events.findViewById(R.id.next).performClick();
        assertEquals(Calendar.FEBRUARY, fragment.month.get(Calendar.MONTH));
        fragment.month.set(2027, Calendar.MARCH, 31);
        events.findViewById(R.id.previous).performClick();
        assertEquals(Calendar.FEBRUARY, fragment.month.get(Calendar.MONTH));
    }
}
