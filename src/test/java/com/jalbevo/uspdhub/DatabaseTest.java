/*
 * Tests the app's local database through the DatabaseQueryManager singleton, mostly through its
 * callback-style queries. Each asynchronous query gets a fresh Reply as its DbQueryCallback.
 * reply() hands the Reply to the query and waits until either callback sets done. result() also
 * asserts that there was no failure and a non-null payload before casting it. Fixture lists are
 * written as single-quoted JSON, which json() converts for Gson. The tests cover repeated inserts,
 * fetches per profile and module, sync statuses with the new-item badge, single-item lookups that
 * miss, and deleting chosen profiles, each test using its own profile ids.
 */
package com.jalbevo.uspdhub;

import android.database.Cursor;

import com.google.gson.Gson;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.database.DbQueryCallback;
import com.jalbevo.uspdhub.models.AboutUs;
import com.jalbevo.uspdhub.models.BannerAds;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.Home;
import com.jalbevo.uspdhub.models.bulletins.Bulletin;
import com.jalbevo.uspdhub.models.bulletins.BulletinCategory;
import com.jalbevo.uspdhub.models.custommodules.CustomModule;
import com.jalbevo.uspdhub.models.events.Event;
import com.jalbevo.uspdhub.models.photo.Photo;
import com.jalbevo.uspdhub.models.privatecallbuttonadonsitems.PrivateCallbuttonAddOnsItems;
import com.jalbevo.uspdhub.models.pscaddonsitems.PrivateSmartConnect;
import com.jalbevo.uspdhub.models.socialmedialink.SMediaLinks;
import com.jalbevo.uspdhub.models.tool.Tool;
import com.jalbevo.uspdhub.models.weblinks.WebLinks;
import com.jalbevo.uspdhub.models.weblinks.WebLinksCategory;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.TabUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The local database through DatabaseQueryManager, as the screens call it: queries run on its
 * worker thread and answer on the main looper.
 */
public class DatabaseTest extends AppTestBase {

    /**
     * Gson instances are immutable, so one instance serves every fixture parse.
     */
    private static final Gson GSON = new Gson();

    /** What one query delivered. */
    private static final class Reply implements DbQueryCallback<Object> {
        /**
         * Payload from onQueryCompleted; it stays null when the query reports a failure instead.
         */
        Object result;
        String failure;
        /**
         * Set by either callback and the only thing reply() waits on, so a query that calls
         * neither method leaves it false.
         */
        boolean done;

        /**
         * The queryId is ignored because each Reply serves exactly one query, so there is nothing
         * to tell apart.
         */
        @Override
        public void onQueryCompleted(int queryId, Object result) {
            // Stored before done is set, so once the wait sees done the payload is already in
            // place.
            this.result = result;
            done = true;
        }

        @Override
        public void onQueryResultsFailed(int queryId, String message) {
            // The result stays null here, so result() stops on its failure assertion and shows
            // this message.
            failure = message;
            done = true;
        }
    }

    /**
     * Each test uses its own range of profile ids, so rows written by one test do not match
     * another test's fetches.
     */
    private DatabaseQueryManager db() {
        return DatabaseQueryManager.getInstance(app);
    }

    /**
     * Returns the Reply whether the query succeeded or failed, so tests that expect a failure call
     * this instead of result().
     */
    private static Reply reply(Consumer<Reply> query) {
        Reply reply = new Reply();
        query.accept(reply);
        waitFor("the query", () -> reply.done);
        return reply;
    }

    /** The result of a query that must succeed. */
    @SuppressWarnings("unchecked")
    private static <T> T result(Consumer<Reply> query) {
        Reply reply = reply(query);
        // The failure text doubles as the assertion message, so a failing query reports its own
        // message.
        assertNull(reply.failure, reply.failure);
        assertNotNull(reply.result);
        // Unchecked cast to whatever the caller assigns, so a wrong expected type surfaces as a
        // ClassCastException at the call site.
        return (T) reply.result;
    }

    /**
     * Every single quote becomes a double quote, so fixture values must not contain apostrophes;
     * for example [{'ID':'E1'}] becomes [{"ID":"E1"}]. The fixed-size Arrays.asList view is copied
     * into an ArrayList so callers get a modifiable list.
     */
    private static <T> List<T> json(Class<T[]> type, String json) {
        return new ArrayList<>(Arrays.asList(GSON.fromJson(json.replace('\'', '"'), type)));
    }

    /**
     * isParent is the string "true" or "false", and a top-level business has an empty parentId.
     */
    private static Company company(String pid, String name, String isParent, String parentId) {
        Company company = new Company(pid);
        company.setPName(name);
        company.setIsParent(isParent);
        company.setParentId(parentId);
        return company;
    }

    /**
     * Two tools with orders 1 and 2 and module ids 71 and 72; the fetch assertions rely on this
     * order.
     */
    private static List<Tool> tools(String pid) {
        return json(Tool[].class, "[{'ID':'BulletinsTab','UserModuleID':'71','Name':'News','ButtonsOrderNo':'1','ProfileID':'"
                + pid + "'},{'ID':'EventsTab','UserModuleID':'72','Name':'Events','ButtonsOrderNo':'2','ProfileID':'" + pid + "'}]");
    }

    /**
     * Takes id, title and status as consecutive triples, so the argument count must be a multiple
     * of three. For example, ("B1", "Open day", "new") gives one bulletin. ModifyDate reuses the
     * title value.
     */
    private static List<Bulletin> bulletins(String pid, String... idTitleStatus) {
        StringBuilder s = new StringBuilder("[");
        for (int i = 0; i < idTitleStatus.length; i += 3) {
            // A comma goes before every object except the first, keeping the array valid JSON.
            s.append(i == 0 ? "" : ",").append("{'BulletinID':'").append(idTitleStatus[i]).append("','Title':'")
                    .append(idTitleStatus[i + 1]).append("','ItemStatus':'").append(idTitleStatus[i + 2])
                    .append("','CateName':'News','ModifyDate':'").append(idTitleStatus[i + 1]).append("','ProfileID':'")
                    .append(pid).append("'}");
        }
        return json(Bulletin[].class, s.append(']').toString());
    }

    /**
     * One event, E1, on module 72; its start and end strings are later checked to come back
     * unchanged.
     */
    private static List<Event> events(String pid) {
        return json(Event[].class, "[{'ID':'E1','Title':'Fair','SDate':'05/01/2030 09:30:00 AM','EDate':'05/01/2030 05:00:00 PM',"
                + "'UserModuleID':'72','ItemStatus':'new','ProfileID':'" + pid + "'}]");
    }

    /**
     * One custom item, C1, on module 73, the module id that the filtered fetch and the delete test
     * look up.
     */
    private static List<CustomModule> customModules(String pid) {
        return json(CustomModule[].class, "[{'CustomBulletinID':'C1','Title':'Menu','CateName':'Food','UserModuleID':'73',"
                + "'ItemStatus':'new','ProfileID':'" + pid + "'}]");
    }

    /**
     * Each list is inserted twice, and the counts prove that the second insert replaced the rows
     * rather than adding to them.
     */
    @Test
    public void businessesAndToolsAreStoredOnceInOrder() {
        List<Company> companies = Arrays.asList(company("9101", "Parent", "true", ""), company("9102", "Child", "false", "9101"));
        db().insertOrReplaceBussiness(companies);
        db().insertOrReplaceBussiness(companies);

        // Query ids such as 2000 are only echoed back to the callback, which ignores them.
        List<Company> stored = result(r -> db().fetchBusiness(2000, r));
        assertEquals(2, stored.size());
        assertEquals("Parent", stored.get(0).getPName());
        assertEquals("9101", stored.get(1).getParentId());
        // Filtering by parent 9101 returns only the child, not the parent itself.
        List<Company> subApps = result(r -> db().fetchSubAppBusiness(2023, "9101", r));
        assertEquals(1, subApps.size());
        assertEquals("9102", subApps.get(0).getPID());
        // The pids come back as one comma-joined string in stored order.
        assertEquals("9101,9102", result(r -> db().getPids(2021, r)));
        assertEquals("9101", result(r -> db().getParentPid(2024, r)));
        // try-with-resources closes the cursor; its first row is expected to be the parent
        // business.
        try (Cursor favourites = db().getFavCursor()) {
            assertTrue(favourites.moveToFirst());
            assertEquals("Parent", favourites.getString(favourites.getColumnIndexOrThrow("pname")));
            assertEquals("true", favourites.getString(favourites.getColumnIndexOrThrow("isParent")));
            assertEquals("9101", favourites.getString(favourites.getColumnIndexOrThrow("pid")));
        }

        // The false flag is passed on both inserts, and the tool count must still be two
        // afterwards.
        db().insertOrUpdateTools(tools("9101"), false);
        db().insertOrUpdateTools(tools("9101"), false);
        List<Tool> stored2 = result(r -> db().fetchTools(2001, r, "9101"));
        assertEquals(2, stored2.size());
        assertEquals("News", stored2.get(0).getName());
        assertEquals("72", stored2.get(1).getUserModuleID());
        try (Cursor tools = db().getAllTools("9101")) {
            assertTrue(tools.moveToFirst());
            assertEquals("BulletinsTab", tools.getString(tools.getColumnIndexOrThrow("toolId")));
            assertEquals("71", tools.getString(tools.getColumnIndexOrThrow("UserModuleID")));
        }
        // An unknown profile gives an empty list rather than a failure or null, which result()
        // would reject.
        assertTrue(((List<?>) result(r -> db().fetchTools(2001, r, "9199"))).isEmpty());
    }

    @Test
    public void contentIsFetchedAsItWasStored() {
        String pid = "9201";
        Home home = new Home();
        home.setProfileId(pid);
        home.setHomeContent("<p>Welcome</p>");
        AboutUs about = new AboutUs();
        about.setProfileId(pid);
        about.setHtmlContent("<p>Since 1990</p>");
        // Only a non-null reply is checked for each insert; the fetches below check the stored
        // content.
        assertNotNull(result(r -> db().insertHome(2, home, r)));
        assertNotNull(result(r -> db().insertAboutUs(3, about, r)));
        // The fetch yields the HTML string itself, not a model object.
        assertEquals("<p>Welcome</p>", result(r -> db().fetctHome(2013, r, pid)));
        assertEquals("<p>Since 1990</p>", result(r -> db().fetctAboutUs(2014, r, pid)));

        assertNotNull(result(r -> db().insertOrReplaceBulletins(3001, bulletins(pid, "B1", "Open day", "new"), r, app)));
        assertEquals("Open day", ((List<Bulletin>) result(r -> db().fetchBulletins(2002, r, pid))).get(0).getTitle());
        // The category's id is taken from the bulletin's CateName.
        assertEquals("News", ((List<BulletinCategory>) result(r -> db().fetchBulletinsCategory(2005, r, pid))).get(0).id);

        assertNotNull(result(r -> db().insertOrReplaceEvents(3002, events(pid), r, app)));
        Event event = ((List<Event>) result(r -> db().fetchEvents(2006, r, pid))).get(0);
        // The date strings come back exactly as they were stored, in the same format.
        assertEquals("05/01/2030 09:30:00 AM", event.getStartDate());
        assertEquals("05/01/2030 05:00:00 PM", event.getEndDate());

        assertNotNull(result(r -> db().insertOrReplaceCustomModules(3003, customModules(pid), r, app)));
        assertEquals("Menu", ((List<CustomModule>) result(r -> db().fetchCustomModule(2016, r, pid, "73"))).get(0).getTitle());
        // Module 74 has no items for this profile, so the module filter gives an empty list.
        assertTrue(((List<?>) result(r -> db().fetchCustomModule(2016, r, pid, "74"))).isEmpty());

        assertNotNull(result(r -> db().insertOrReplacePhotos(3004, json(Photo[].class,
                "[{'ID':'P1','Caption':'Hall','POrder':'1','Path':'hall.png','ProfileID':'" + pid + "'}]"), r, app)));
        assertEquals("Hall", ((List<Photo>) result(r -> db().fetctPhotos(2009, r, pid))).get(0).getCaption());

        assertNotNull(result(r -> db().insertOrReplaceWebLinks(3005, json(WebLinks[].class,
                "[{'LinkID':'W1','Name':'Site','URL':'http://example.com','CategoryID':'K1','ProfileID':'" + pid + "'}]"), r, app)));
        // The category id K1 matches the CategoryID given to the link above.
        assertNotNull(result(r -> db().insertOrReplaceWebLinksCategory(3006, json(WebLinksCategory[].class,
                "[{'WeblinksCatID':'K1','WeblinksCatName':'Links','ProfileID':'" + pid + "'}]"), r)));
        assertEquals("Site", ((List<WebLinks>) result(r -> db().fetchWebLinks(2007, r, pid))).get(0).mName);
        assertEquals("Links", ((List<WebLinksCategory>) result(r -> db().fetchWebLinksCategory(2008, r, pid))).get(0).getWeblinksCatName());

        assertNotNull(result(r -> db().insertOrReplaceSocialLinks(3007, json(SMediaLinks[].class,
                "[{'ID':'S1','LinkUrl':'http://example.com/s','ImageUrl':'s.png','ProfileID':'" + pid + "'}]"), r, app)));
        assertEquals("http://example.com/s", ((List<SMediaLinks>) result(r -> db().fetctSocialLinks(2010, r, pid))).get(0).getLinkUrl());

        // This insert takes no callback, and the fetch that follows expects the row to be present.
        db().insertBannderAdds(json(BannerAds[].class, "[{'ID':'A1','BannerImagePath':'a.png','OrderNo':'1','ProfileID':'" + pid + "'}]"));
        assertEquals("a.png", ((List<BannerAds>) result(r -> db().getBannerAds(2020, pid, r))).get(0).getBannerImagePath());

        assertNotNull(result(r -> db().insertOrReplacePrivateCallButtonAdOns(30016, json(PrivateCallbuttonAddOnsItems[].class,
                "[{'CustomID':'X1','Title':'Help','UserModuleID':'75','ItemOrderNumber':'1','ProfileID':'" + pid + "'}]"), r, app)));
        assertEquals("Help", ((List<PrivateCallbuttonAddOnsItems>) result(r -> db().fetchPrivateCallButtonAddOns(2017, r, pid, "75"))).get(0).getTitle());

        assertNotNull(result(r -> db().insertUpdatePrivateSmartConnectItems(30018, json(PrivateSmartConnect[].class,
                "[{'CustomID':'Q1','Title':'Gate','UserModuleID':'76','ItemOrderNumber':'1','ProfileID':'" + pid + "'}]"), r, app)));
        PrivateSmartConnect gate = ((List<PrivateSmartConnect>) result(r -> db().fetchPrivateSmartConnectItems(2018, r, pid, "76"))).get(0);
        assertEquals("Gate", gate.getTitle());
        // No attached forms were given in the JSON, yet the fetched item still carries a non-null
        // value.
        assertNotNull(gate.getAttachedForms());
    }

    @Test
    public void syncInsertReplacesDeletesAndCountsNewItems() {
        String pid = "9301";
        assertNotNull(result(r -> db().insertOrReplaceBulletins(3001,
                bulletins(pid, "B1", "Old one", "new", "B2", "Old two", "new"), r, app)));
        // The badge is read after the first insert, so the final check measures only the second
        // batch.
        int badge = Preferences.getNewlyAddedCount(app, pid, TabUtils.TAB_BULLETINS);

        // The second batch deletes B1, updates B2's title and adds B3.
        assertNotNull(result(r -> db().insertOrReplaceBulletins(3001,
                bulletins(pid, "B1", "Old one", "delete", "B2", "New two", "update", "B3", "Three", "new"), r, app)));

        List<Bulletin> stored = result(r -> db().fetchBulletins(2002, r, pid));
        // B1 is gone, B2 comes first with its new title, and B3 follows.
        assertEquals(2, stored.size());
        assertEquals("B2", stored.get(0).getId());
        assertEquals("New two", stored.get(0).getTitle());
        assertEquals("B3", stored.get(1).getId());
        // Only the one "new" item raises the count, by one; the update and the delete do not
        // change it.
        assertEquals(badge + 1, Preferences.getNewlyAddedCount(app, pid, TabUtils.TAB_BULLETINS));
    }

    @Test
    public void singleItemLookUpMissReportsAFailure() {
        String pid = "9401";
        // These overloads take no callback, and the lookups below run after them.
        db().insertOrReplaceBulletins(bulletins(pid, "B1", "Found", "new"), app);
        db().insertOrReplaceEvents(events(pid), app);
        db().insertOrReplaceCustomModules(customModules(pid), app);

        // The lowercase "b1" still finds B1, so the bulletin id lookup ignores case.
        assertEquals("Found", ((Bulletin) result(r -> db().getPushBulletin(2011, pid, "b1", r))).getTitle());
        assertEquals("Fair", ((Event) result(r -> db().getPushEvent(2012, pid, "E1", r))).getTitle());
        assertEquals("Menu", ((CustomModule) result(r -> db().getPushCustomoModuleItem(2015, pid, "C1", r))).getTitle());

        // reply() is used because a failure callback is expected and result() would reject it.
        assertNotNull(reply(r -> db().getPushBulletin(2011, pid, "B9", r)).failure);
        assertNotNull(reply(r -> db().getPushEvent(2012, pid, "E9", r)).failure);
        // The id exists, but under another profile, so the lookup still fails.
        assertNotNull(reply(r -> db().getPushCustomoModuleItem(2015, "9499", "C1", r)).failure);
    }

    @Test
    public void profileDeleteClearsOnlyTheGivenProfiles() {
        List<Company> companies = new ArrayList<>();
        for (String pid : new String[]{"9501", "9502", "9503"}) {
            companies.add(company(pid, "Business " + pid, "false", ""));
            db().insertOrUpdateTools(tools(pid), false);
            db().insertOrReplaceBulletins(bulletins(pid, "B1", "News " + pid, "new"), app);
            db().insertOrReplaceEvents(events(pid), app);
            db().insertOrReplaceCustomModules(customModules(pid), app);
        }
        db().insertOrReplaceBussiness(companies);

        ((AppController) app).deleteAllProfileDetails("9501, 9503");

        // The synchronous getPids returns a list, unlike the callback form, which returns a joined
        // string.
        assertEquals(Arrays.asList("9502"), db().getPids());
        for (String pid : new String[]{"9501", "9503"}) {
            assertFalse(db().isToolsExits(pid));
            assertFalse(db().isBulletinsExits(pid));
            assertFalse(db().isEventsExits(pid));
            // Custom items are checked for module 73, the module the fixture uses.
            assertFalse(db().isCustommodulesExists(pid, "73"));
        }
        assertTrue(db().isToolsExits("9502"));
        // The surviving profile's content is untouched, title included.
        assertEquals("News 9502", ((List<Bulletin>) result(r -> db().fetchBulletins(2002, r, "9502"))).get(0).getTitle());
        assertTrue(db().isEventsExits("9502"));
        assertTrue(db().isCustommodulesExists("9502", "73"));
    }
}
