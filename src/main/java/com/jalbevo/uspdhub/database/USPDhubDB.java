/*
 * Keeps the app's downloaded businesses and their content in SQLite and returns them as model
 * objects, either as a return value or through a DatabaseHandler. A read goes from a public getter
 * to rows(), which queries with a Reader constant that names the table and sort order and turns
 * each row into a model; deliverRows and deliverFirstRow pass that result to a handler. A write
 * goes from a public insert to sync() or writeAll(), which turn each model into ContentValues with
 * a Writer constant, find the stored row by the writer's key columns, then delete it, or overwrite
 * or add it in write(), with count() raising the badge counts. All callers share the one instance
 * from shareInstance, whose open helper creates every table on first open and drops and recreates
 * them all when the version rises.
 */
package com.jalbevo.uspdhub.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalbevo.uspdhub.AppController;
import com.jalbevo.uspdhub.models.AboutUs;
import com.jalbevo.uspdhub.models.BannerAds;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.DefaultImages;
import com.jalbevo.uspdhub.models.HelpContent;
import com.jalbevo.uspdhub.models.Home;
import com.jalbevo.uspdhub.models.bulletins.Bulletin;
import com.jalbevo.uspdhub.models.bulletins.BulletinCategory;
import com.jalbevo.uspdhub.models.custommodules.CustomModule;
import com.jalbevo.uspdhub.models.events.Event;
import com.jalbevo.uspdhub.models.photo.Photo;
import com.jalbevo.uspdhub.models.privatecallbuttonadonsitems.PrivateCallbuttonAddOnsItems;
import com.jalbevo.uspdhub.models.pscaddonsitems.PrivateSmartConnect;
import com.jalbevo.uspdhub.models.publiccallbuttonaddonsitems.PublicCallbuttonAddOnsItems;
import com.jalbevo.uspdhub.models.socialmedialink.SMediaLinks;
import com.jalbevo.uspdhub.models.survey.Surveys;
import com.jalbevo.uspdhub.models.tool.Tool;
import com.jalbevo.uspdhub.models.weblinks.WebLinks;
import com.jalbevo.uspdhub.models.weblinks.WebLinksCategory;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.TabUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's local SQLite database, one table per stored model. Every row that belongs to a
 * profile carries it in a profileId column (PID in the company table).
 *
 * Methods that take a DatabaseHandler run on DatabaseQueryManager's worker thread, catch their own
 * failures and report the outcome through the handler, which may be null. The other methods run
 * on the caller's thread and return their result.
 *
 * The content list inserts apply each item's ItemStatus: "delete" removes the stored row, anything
 * else replaces the row with the same key or adds it. The inserts that take a Context also count
 * new items, and items whose modify date changed, in Preferences under the keys the tab badges
 * read.
 */
public class USPDhubDB extends SQLiteOpenHelper {

    /**
     * The file name under the app's databases folder that SQLiteOpenHelper opens; every read and
     * write in this class goes to this one file.
     */
    private static final String DATABASE_NAME = "uspdhub.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, and onUpgrade
     * drops and recreates every table, so every stored business and item is lost and has to be
     * downloaded again.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Table names. The same names are written out literally inside CREATE_TABLES and in the raw
     * SQL of the cursor methods, so renaming a constant without changing those strings makes
     * queries name a table that was never created.
     */
    private static final String COMPANY = "company";
    private static final String TOOL = "tool";
    private static final String HOME = "home";
    private static final String ABOUT_US = "about_us";
    private static final String BULLETIN = "bulletin";
    private static final String BULLETIN_CATEGORY = "bulletin_category";
    private static final String CUSTOM_MODULE = "custom_module";
    private static final String EVENT = "event";
    private static final String SURVEY = "survey";
    private static final String PHOTO = "photo";
    private static final String WEBLINK = "weblink";
    private static final String WEBLINK_CATEGORY = "weblink_category";
    private static final String SOCIAL_LINK = "social_link";
    private static final String BANNER_AD = "banner_ad";
    private static final String PCB_ITEM = "pcb_item";
    private static final String PUBLIC_ITEM = "public_item";
    private static final String PSC_ITEM = "psc_item";
    private static final String DEFAULT_IMAGE = "default_image";
    private static final String HELP_CONTENT = "help_content";

    /**
     * The tables whose rows belong to one profile through their profileId column.
     */
    private static final String[] PROFILE_TABLES = {TOOL, HOME, ABOUT_US, BULLETIN, CUSTOM_MODULE, EVENT,
            SURVEY, PHOTO, WEBLINK, WEBLINK_CATEGORY, SOCIAL_LINK, BANNER_AD, PCB_ITEM, PUBLIC_ITEM, PSC_ITEM};
    /**
     * Tables not tied to a profile.
     */
    private static final String[] GLOBAL_TABLES = {BULLETIN_CATEGORY, DEFAULT_IMAGE, HELP_CONTENT};

    /**
     * One CREATE statement per table, run in array order by onCreate. The id columns are declared
     * COLLATE NOCASE, so every "=" comparison on them, in write(), exists() and the getters,
     * matches regardless of letter case: a look-up for "AbC" finds a row stored as "abc". The
     * INTEGER order columns sort numerically, the TEXT ones as strings. A column added here
     * reaches existing installs only through a version bump, because onCreate runs only when the
     * file is new.
     */
    private static final String[] CREATE_TABLES = {
            "CREATE TABLE company (PID TEXT COLLATE NOCASE, UID TEXT, PName TEXT, PBName TEXT, PLogo TEXT, "
                    + "Address TEXT, mobileNumber TEXT, emailId TEXT, city TEXT, state TEXT, zipcode TEXT, "
                    + "country TEXT, latitude TEXT, longitude TEXT, isParent TEXT, profile_BG TEXT, "
                    + "isHomeImage TEXT, isYearEst TEXT, isNoOfEmps TEXT, HomeImage TEXT, YearEst TEXT, "
                    + "NoOfEmps TEXT, MemberType TEXT, isPName TEXT, isLogo TEXT, isAddress TEXT, isCity TEXT, "
                    + "isState TEXT, isCountry TEXT, isZipCode TEXT, isPhoneNumber TEXT, isContatUs TEXT, "
                    + "isPhotoCapture TEXT, isGeoLocation TEXT, isSharing TEXT, isEmergencyNumber TEXT, "
                    + "EmergencyNumber TEXT, IsSubmitTip TEXT, isAnonymous TEXT, isCalendarView TEXT, "
                    + "IsShortLogo TEXT, IsEnableMobileApp TEXT, IsActive TEXT, parentId TEXT COLLATE NOCASE)",
            "CREATE TABLE tool (profileId TEXT COLLATE NOCASE, ID TEXT COLLATE NOCASE, "
                    + "UserModuleID TEXT COLLATE NOCASE, Name TEXT, iconDefault TEXT, iconSelected TEXT, "
                    + "ButtonsOrderNo TEXT, TabType TEXT, noItemsMessage TEXT, DisplayOrderType TEXT)",
            "CREATE TABLE home (profileId TEXT COLLATE NOCASE, HomeContent TEXT)",
            "CREATE TABLE about_us (profileId TEXT COLLATE NOCASE, htmlContent TEXT)",
            "CREATE TABLE bulletin (profileId TEXT COLLATE NOCASE, id TEXT COLLATE NOCASE, title TEXT, "
                    + "isAlternatePhone TEXT, isContactUs TEXT, url TEXT, catName TEXT, bulletinHTML TEXT, "
                    + "ItemPublishedMessage TEXT, publishDate TEXT, itemStatus TEXT, createDate TEXT, "
                    + "modifyDate TEXT, isVisible TEXT, bulletinOrderNumberStr TEXT, "
                    + "bulletinOrderNumber INTEGER, thumbUrl TEXT)",
            "CREATE TABLE bulletin_category (id TEXT COLLATE NOCASE, name TEXT)",
            "CREATE TABLE custom_module (profileId TEXT COLLATE NOCASE, UserModuleID TEXT COLLATE NOCASE, "
                    + "CustomBulletinID TEXT COLLATE NOCASE, Title TEXT, IsAlternatePhone TEXT, "
                    + "IsContactUs TEXT, BulletinURL TEXT, CateName TEXT, VerticalLogo TEXT, BulletinHTML TEXT, "
                    + "ItemPublishedMessage TEXT, ItemStatus TEXT, CreatedDate TEXT, ModifyDate TEXT, "
                    + "IsVisibe TEXT, ItemOrderNumberStr TEXT, itemOrderNumber INTEGER, thumbUrl TEXT)",
            "CREATE TABLE event (profileId TEXT COLLATE NOCASE, id TEXT COLLATE NOCASE, createdDate TEXT, "
                    + "modifyDate TEXT, userModuleID INTEGER, thumbUrl TEXT, title TEXT, eventHtml TEXT, "
                    + "description TEXT, startDate TEXT, endDate TEXT, itemStatus TEXT, url TEXT, "
                    + "verticalLogo TEXT, isCall TEXT, isContactUs TEXT, isVisible TEXT, itemOrderNumber TEXT, "
                    + "ItemPublishedMessage TEXT)",
            "CREATE TABLE survey (profileId TEXT COLLATE NOCASE, SurveyID TEXT COLLATE NOCASE, "
                    + "Description TEXT, SurveyType TEXT, ThanksMessage TEXT, ExDate TEXT, SurveyStatus TEXT, "
                    + "SurveyCompletedDate TEXT, SurveyName TEXT, itemOrderNumber TEXT, itemStatus TEXT, "
                    + "modifyDateStr TEXT)",
            "CREATE TABLE photo (profileId TEXT COLLATE NOCASE, photoID TEXT COLLATE NOCASE, modifyDate TEXT, "
                    + "photoNum TEXT, photoOrder TEXT, photoPath TEXT, Caption TEXT, itemStatus TEXT)",
            "CREATE TABLE weblink (profileId TEXT COLLATE NOCASE, linkId TEXT COLLATE NOCASE, "
                    + "UserModuleID INTEGER, mName TEXT, mUrl TEXT, mCategoryID TEXT, itemOrderNumber TEXT, "
                    + "itemStatus TEXT, modifyDate TEXT)",
            "CREATE TABLE weblink_category (profileId TEXT COLLATE NOCASE, WeblinksCatID TEXT COLLATE NOCASE, "
                    + "WeblinksCatName TEXT, ItemStatus TEXT, ModifyDate TEXT)",
            "CREATE TABLE social_link (profileId TEXT COLLATE NOCASE, id TEXT COLLATE NOCASE, LinkUrl TEXT, "
                    + "ImageUrl TEXT, ItemStatus TEXT)",
            "CREATE TABLE banner_ad (profileId TEXT COLLATE NOCASE, bannerAdsID TEXT COLLATE NOCASE, "
                    + "hyperlink_Url TEXT, bannerImagePath TEXT, modified_Date TEXT, IsAdMob TEXT, "
                    + "order_NoStr TEXT, order_No INTEGER)",
            "CREATE TABLE pcb_item (profileId TEXT COLLATE NOCASE, UserModuleID TEXT COLLATE NOCASE, "
                    + "CustomID TEXT COLLATE NOCASE, itemOrderNumberStr TEXT, itemOrderNumber INTEGER, "
                    + "IsUploadImage TEXT, IsCustomPredefinedMessage TEXT, IsIntiatesPhoneCall TEXT, "
                    + "FormID INTEGER, SurveyID INTEGER, ItemStatus TEXT, UserID TEXT, Title TEXT, "
                    + "MobileNumber TEXT, ThumbUrl TEXT, EmailDescription TEXT, IsGPSInformation TEXT, "
                    + "IsAllPhoneInformation TEXT, ItemPublishedMessage TEXT, ModifyDate TEXT)",
            "CREATE TABLE public_item (profileId TEXT COLLATE NOCASE, UserModuleID TEXT COLLATE NOCASE, "
                    + "CustomID TEXT COLLATE NOCASE, ItemOrderNumberStr TEXT, itemOrderNumber INTEGER, "
                    + "IsUploadImage TEXT, IsCustomPredefinedMessage TEXT, IsIntiatesPhoneCall TEXT, "
                    + "FormID INTEGER, SurveyID INTEGER, ItemStatus TEXT, UserID TEXT, Title TEXT, "
                    + "MobileNumber TEXT, ThumbUrl TEXT, EmailDescription TEXT, IsGPSInformation TEXT, "
                    + "IsAllPhoneInformation TEXT, ItemPublishedMessage TEXT, ModifyDate TEXT, "
                    + "AppUserAnonymousType TEXT, IsAnonymous TEXT)",
            "CREATE TABLE psc_item (profileId TEXT COLLATE NOCASE, UserModuleID TEXT COLLATE NOCASE, "
                    + "CustomID TEXT COLLATE NOCASE, ItemOrderNumberStr TEXT, itemOrderNumber INTEGER, "
                    + "IsUploadImage TEXT, IsCustomPredefinedMessage TEXT, IsIntiatesPhoneCall TEXT, "
                    + "FormID INTEGER, SurveyID INTEGER, ItemStatus TEXT, UserID TEXT, Title TEXT, "
                    + "MobileNumber TEXT, ThumbUrl TEXT, EmailDescription TEXT, IsGPSInformation TEXT, "
                    + "IsAllPhoneInformation TEXT, ItemPublishedMessage TEXT, ModifyDate TEXT, "
                    + "AppUserAnonymousType TEXT, IsAnonymous TEXT, IsClickable TEXT, IsVisible TEXT, "
                    + "RadiusType TEXT, LocationDescription TEXT, LocationGPS_Details TEXT, "
                    + "ProximityRadius TEXT, QRCodeGPSDetails TEXT, IsLocationProximityOn TEXT, "
                    + "IsMessageMandatory TEXT, attachedForms TEXT, lastScannedDate TEXT)",
            "CREATE TABLE default_image (Name TEXT COLLATE NOCASE, Type TEXT, Value TEXT)",
            "CREATE TABLE help_content (helpType TEXT COLLATE NOCASE, helpName TEXT COLLATE NOCASE, "
                    + "lastPublishDate TEXT, htmlContent TEXT)"
    };

    /**
     * Sent to the callback when a single-item look-up finds nothing.
     */
    private static final String NOT_FOUND = "No data found.";

    /**
     * What write() did with a row.
     */
    private static final int ADDED = 1;
    /**
     * CHANGED marks an overwrite whose date column now holds a different value; count() turns it
     * into an updated-item count.
     */
    private static final int CHANGED = 2;
    /**
     * UNCHANGED covers an overwrite with an equal date and every overwrite made without a date
     * column; count() adds nothing for it.
     */
    private static final int UNCHANGED = 3;

    /**
     * Set by shareInstance on its first call and never reset, so it lives as long as the process.
     */
    private static USPDhubDB instance;

    /**
     * Private, so shareInstance is the only way to get a helper and every caller works on the same
     * open database.
     */
    private USPDhubDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * One instance for the process. A null context, as passed by field initialisers that run before
     * a fragment has its activity, falls back to the application.
     */
    public static synchronized USPDhubDB shareInstance(Context context) {
        // The method is synchronized, so two threads calling at once can't each create a helper on
        // the same file. Only the context given on the very first call is used; later contexts are
        // ignored. Taking the application context keeps the helper from holding on to an Activity.
        if (instance == null) {
            instance = new USPDhubDB(context != null ? context.getApplicationContext() : AppController.getInstance());
        }
        // Returns the same object for every later call, whatever context is passed.
        return instance;
    }

    /**
     * SQLiteOpenHelper calls this when the database file is first created, inside its own
     * transaction, so a failing statement leaves no half-built schema behind.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each statement in CREATE_TABLES is run once; none uses IF NOT EXISTS, so this must only
        // run on an empty database, which is what SQLiteOpenHelper guarantees.
        for (String sql : CREATE_TABLES) {
            db.execSQL(sql);
        }
    }

    /**
     * oldVersion and newVersion are not read: any version change wipes the data and rebuilds the
     * schema from CREATE_TABLES.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS lets the drop go through even when an older schema lacked one of the tables.
        for (String table : PROFILE_TABLES) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        for (String table : GLOBAL_TABLES) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        // The company table is in neither list, so it is dropped on its own before the tables are
        // recreated.
        db.execSQL("DROP TABLE IF EXISTS " + COMPANY);
        // Rebuilding through onCreate keeps a single definition of the schema, in CREATE_TABLES.
        onCreate(db);
    }

    // ------------------------------------------------------------------------------------------
    // Businesses

    public void getAllBusinesses(DatabaseHandler handler) {
        // Delivers a List<Company> in insertion order, since COMPANY_READER sorts by rowid; no
        // businesses gives an empty list, not a failure.
        deliverRows(handler, COMPANY_READER, null);
    }

    /**
     * The sub-apps of parentPid, without the parent itself.
     */
    public void getAllSubAppBusinesses(DatabaseHandler handler, String parentPid) {
        // Both placeholders get parentPid. With parent "12" and rows (PID 12, parentId 12) and
        // (PID 34, parentId 12), only 34 is delivered; a row whose parentId is NULL never matches.
        deliverRows(handler, COMPANY_READER, "parentId = ? AND PID <> ?", parentPid, parentPid);
    }

    /**
     * Same rows as the handler form, but returned on the caller's thread, where a database
     * exception reaches the caller.
     */
    public List<Company> getAllBusinesses() {
        return rows(COMPANY_READER, null);
    }

    /**
     * PID is NOCASE, so "ab" finds a row stored as "AB"; when several rows match, the earliest
     * stored wins.
     */
    public Company getBusinessByProfileId(String pid) {
        List<Company> companies = rows(COMPANY_READER, "PID = ?", pid);
        return companies.isEmpty() ? null : companies.get(0);
    }

    /**
     * Columns pid, pname and isParent, in insertion order. The caller closes the cursor.
     */
    public Cursor getAllBusinessesCursor() {
        // The aliases give callers lower-case column names; rowid order is the order the
        // businesses were stored.
        return getReadableDatabase().rawQuery(
                "SELECT PID AS pid, PName AS pname, isParent AS isParent FROM company ORDER BY rowid", null);
    }

    /**
     * Wraps the one company in a list so it goes through the same sync path and the handler still
     * gets TRUE or a failure.
     */
    public void insertBusiness(Company company, DatabaseHandler handler) {
        insertBusiness(Collections.singletonList(company), handler);
    }

    /**
     * Runs on the caller's thread; a failure reaches the caller as an exception.
     */
    public void insertBusiness(Company company) {
        insertBusiness(Collections.singletonList(company));
    }

    /**
     * COMPANY_WRITER has no status column, so no business is ever deleted here, and no context is
     * passed, so nothing is counted for a badge.
     */
    public void insertBusiness(List<Company> companies) {
        writeAll(companies, COMPANY_WRITER, null, null, null);
    }

    /**
     * Like the list form, but failures are caught and reported through the handler instead of
     * thrown.
     */
    public void insertBusiness(List<Company> companies, DatabaseHandler handler) {
        sync(handler, companies, COMPANY_WRITER, null, null, null);
    }

    /**
     * Sync form: every field of a stored business is overwritten, and a business not yet stored is
     * added.
     */
    public void insertBusinessAndUpdate(List<Company> companies) {
        // COMPANY_WRITER puts every company column into the values, so write() overwriting the
        // matched row replaces every field.
        insertBusiness(companies);
    }

    /**
     * True as soon as the company table has one row of any kind.
     */
    public boolean isBusinesessExists() {
        return exists(COMPANY, null);
    }

    /**
     * Reads the public PID field, so company must not be null.
     */
    public boolean isBusinessExists(Company company) {
        return isBusinessExists(company.PID);
    }

    /**
     * PID comparison is NOCASE, like every other PID look-up here.
     */
    public boolean isBusinessExists(String pid) {
        return exists(COMPANY, "PID = ?", pid);
    }

    /**
     * The stored profile ids joined by commas, e.g. "12,34"; "" when none is stored.
     */
    public void getPIDs(DatabaseHandler handler) {
        // A failure to read is logged and reported as the generic failure message rather than
        // thrown.
        try {
            // The ids are joined in rowid order: stored "12" then "34" delivers "12,34", nothing
            // stored delivers "".
            deliver(handler, TextUtils.join(",", getPIDs()));
        } catch (Exception e) {
            fail(handler, e);
        }
    }

    /**
     * Returns every stored PID in the order the businesses were stored, on the caller's thread.
     */
    public List<String> getPIDs() {
        List<String> pids = new ArrayList<>();
        // Only the PID column is read; ordering by rowid keeps the result in storage order.
        Cursor cursor = getReadableDatabase().query(COMPANY, new String[]{"PID"}, null, null, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                pids.add(cursor.getString(0));
            }
        } finally {
            // The cursor is closed in finally, so a failing read does not leave it open.
            cursor.close();
        }
        return pids;
    }

    /**
     * The PID of the business whose isParent is "true" in any case; "" when there is none.
     */
    public void getParentPid(DatabaseHandler handler) {
        // Any read failure becomes the generic failure message through the handler.
        try {
            // getParentPid() already turns a missing parent into "", so the handler is never sent
            // null from here.
            deliver(handler, getParentPid());
        } catch (Exception e) {
            fail(handler, e);
        }
    }

    public String getParentPid() {
        // COLLATE NOCASE on the comparison lets "True" or "TRUE" match; if several rows are
        // parents, firstString's rowid order picks the earliest stored.
        String pid = firstString(COMPANY, "PID", "isParent = ? COLLATE NOCASE", "true");
        return pid != null ? pid : "";
    }

    // ------------------------------------------------------------------------------------------
    // Tools

    /**
     * The profile's tools in the order they were stored, which is the server's order.
     */
    public void getTools(String pid, DatabaseHandler handler) {
        // Rows are read by TOOL_READER, which sorts by rowid, so the list keeps the order
        // insertTools wrote them.
        deliverRows(handler, TOOL_READER, "profileId = ?", pid);
    }

    /**
     * Every profile's tools, in storage order, on the caller's thread.
     */
    public List<Tool> getAllToolsWithOutPID() {
        return rows(TOOL_READER, null);
    }

    /**
     * Columns toolId and UserModuleID of every stored tool. The caller closes the cursor.
     */
    public Cursor getAllTools() {
        // Reads across all profiles; the caller must close the cursor it gets back.
        return getReadableDatabase().rawQuery(
                "SELECT ID AS toolId, UserModuleID AS UserModuleID FROM tool ORDER BY rowid", null);
    }

    /**
     * Columns toolId and UserModuleID of the profile's tools. The caller closes the cursor.
     */
    public Cursor getAllTools(String pid) {
        // pid is bound as an argument, so a pid that is null makes the query throw.
        return getReadableDatabase().rawQuery(
                "SELECT ID AS toolId, UserModuleID AS UserModuleID FROM tool WHERE profileId = ? ORDER BY rowid",
                new String[]{pid});
    }

    /**
     * Replaces the stored tools of each profile in the list with the list's tools, in list order.
     * updateNotifications is not used.
     */
    public void insertTools(List<Tool> tools, boolean updateNotifications) {
        // All deletes and inserts run in one transaction, so a failure part way leaves the
        // previous tools as they were.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // Holds the profiles already cleared in this call. For [A1, A2, B1], A's old tools are
            // deleted before A1, B's before B1, and A2 is simply added; without the set, writing
            // A2 would first delete A1.
            Set<String> cleared = new HashSet<>();
            for (Tool tool : tools) {
                if (cleared.add(tool.getProfileId())) {
                    db.delete(TOOL, "profileId = ?", new String[]{tool.getProfileId()});
                }
                // insertOrThrow throws on a failed insert, which skips setTransactionSuccessful so
                // the whole call is rolled back.
                db.insertOrThrow(TOOL, null, values(tool));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Sync form: the sync has already removed the old tools, so the list is added in order.
     * updateNotifications is not used.
     */
    public void insertToolsFromDataSync(List<Tool> tools, boolean updateNotifications) {
        // No delete runs here, so every tool in the list is appended as a new row.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Tool tool : tools) {
                // A failed insert throws out of the loop, and endTransaction then discards every
                // insert of this call.
                db.insertOrThrow(TOOL, null, values(tool));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * True when the profile has at least one tool row.
     */
    public boolean isToolExist(String pid) {
        return exists(TOOL, "profileId = ?", pid);
    }

    /**
     * True when any profile has a tool row.
     */
    public boolean isToolExist() {
        return exists(TOOL, null);
    }

    /**
     * Deletes every tool of every profile, outside any transaction.
     */
    public void removeAllTools() {
        getWritableDatabase().delete(TOOL, null, null);
    }

    /**
     * Deletes only the profile's tools; other profiles keep theirs.
     */
    public void removeTools(String pid) {
        getWritableDatabase().delete(TOOL, "profileId = ?", new String[]{pid});
    }

    /**
     * The name of the profile's tool with this ID; "" when there is none.
     */
    public String getTabName(String pid, String tabId) {
        // When several tools match, the earliest stored one gives the name.
        String name = firstString(TOOL, "Name", "profileId = ? AND ID = ?", pid, tabId);
        return name != null ? name : "";
    }

    /**
     * The name of the profile's tool with ID toolId and UserModuleID userModuleId; "" when there is
     * none. TabUtils passes the tool ID ("AddOnTab") second and the module id third.
     */
    public String getCustomModuleTabName(String pid, String toolId, String userModuleId) {
        // All three columns are compared NOCASE, so ids differing only in letter case still match.
        String name = firstString(TOOL, "Name", "profileId = ? AND ID = ? AND UserModuleID = ?", pid, toolId,
                userModuleId);
        return name != null ? name : "";
    }

    /**
     * The DisplayOrderType of the profile's tool, found by UserModuleID when byUserModuleId is
     * true and by tool ID otherwise; 0 when there is none or it is not a number.
     */
    public int getDisplayOrderType(String pid, String id, boolean byUserModuleId) {
        // The column to match is chosen in the SQL text; only the value is bound. Stored "2"
        // returns 2; "abc", or no match, where firstString returns null, makes parseInt throw
        // NumberFormatException, which gives 0.
        String type = firstString(TOOL, "DisplayOrderType",
                "profileId = ? AND " + (byUserModuleId ? "UserModuleID" : "ID") + " = ?", pid, id);
        try {
            return Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The UserModuleID of the profile's tool with this ID; "" when there is none.
     */
    public String getUserModuleId(String pid, String toolId) {
        // The earliest stored matching tool decides when there are several.
        String userModuleId = firstString(TOOL, "UserModuleID", "profileId = ? AND ID = ?", pid, toolId);
        return userModuleId != null ? userModuleId : "";
    }

    // ------------------------------------------------------------------------------------------
    // Home and About Us

    /**
     * Delivers the HTML content as a String.
     */
    public void getHome(String pid, DatabaseHandler handler) {
        // Runs on the worker thread; a profile with no home row reports NOT_FOUND through the
        // handler.
        getContent(HOME, "HomeContent", pid, handler);
    }

    /**
     * Delivers the HTML content as a String.
     */
    public void getAboutUs(String pid, DatabaseHandler handler) {
        // Same lookup as getHome, on the about_us table.
        getContent(ABOUT_US, "htmlContent", pid, handler);
    }

    /**
     * HOME_WRITER is keyed by profileId alone, so each profile keeps one home row, overwritten on
     * each write; with no status column nothing is deleted here.
     */
    public void insertHomeContent(List<Home> homes, DatabaseHandler handler) {
        sync(handler, homes, HOME_WRITER, null, null, null);
    }

    /**
     * A single home goes through the list form so it gets the same transaction and TRUE result.
     */
    public void insertHomeContent(Home home, DatabaseHandler handler) {
        insertHomeContent(Collections.singletonList(home), handler);
    }

    /**
     * Keyed like the home content: one about-us row per profile, overwritten in place.
     */
    public void insertAboutUSContent(List<AboutUs> aboutUsList, DatabaseHandler handler) {
        sync(handler, aboutUsList, ABOUT_US_WRITER, null, null, null);
    }

    /**
     * Wraps the item in a list for the shared sync path.
     */
    public void insertAboutUSContent(AboutUs aboutUs, DatabaseHandler handler) {
        insertAboutUSContent(Collections.singletonList(aboutUs), handler);
    }

    /**
     * True when the profile has Home content; a stored null does not count.
     */
    public boolean isHomeExist(String pid) {
        // A row whose HomeContent is NULL is there but counts as missing, so the caller treats the
        // content as not downloaded.
        return exists(HOME, "profileId = ? AND HomeContent IS NOT NULL", pid);
    }

    public boolean isAboutUsExist(String pid) {
        // Same rule as isHomeExist: a NULL htmlContent counts as missing.
        return exists(ABOUT_US, "profileId = ? AND htmlContent IS NOT NULL", pid);
    }

    /**
     * Used by getHome and getAboutUs; table and column are constants from those callers, only pid
     * is bound.
     */
    private void getContent(String table, String column, String pid, DatabaseHandler handler) {
        try {
            Cursor cursor = getReadableDatabase().query(table, new String[]{column}, "profileId = ?",
                    new String[]{pid}, null, null, null);
            try {
                // Only the first row is read; the writers keep one row per profile, so there is no
                // choice to make.
                if (cursor.moveToFirst()) {
                    // The stored value is delivered as is and may be null even though a row was
                    // found.
                    deliver(handler, cursor.getString(0));
                } else {
                    // A missing row sends NOT_FOUND, while a thrown exception sends the generic
                    // failure message, so callers can tell "nothing stored" from "read failed".
                    fail(handler, NOT_FOUND);
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            // Covers failures opening the database or running the query; the cursor has already
            // been closed by the inner finally.
            fail(handler, e);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Bulletins

    public void getAllBulletins(String pid, DatabaseHandler handler) {
        // Sorted by BULLETIN_READER's bulletinOrderNumber, then storage order for equal numbers.
        deliverRows(handler, BULLETIN_READER, "profileId = ?", pid);
    }

    /**
     * Reports a failure when the profile has no bulletin with this id.
     */
    public void getBulletin(String pid, String id, DatabaseHandler handler) {
        // The first row in bulletin order is delivered when ids repeat, NOT_FOUND when none
        // matches.
        deliverFirstRow(handler, BULLETIN_READER, "profileId = ? AND id = ?", pid, id);
    }

    /**
     * The category names used by the profile's bulletins, each in BulletinCategory.id.
     */
    public void getBulletinCategory(DatabaseHandler handler, String pid) {
        // catName values that are NULL or "" are left out of the delivered list.
        deliverCategories(handler, BULLETIN, "catName", "profileId = ?", pid);
    }

    public void insertBulletin(List<Bulletin> bulletins, DatabaseHandler handler, Context context) {
        // New bulletins count for TAB_BULLETINS; a stored bulletin counts as updated only when its
        // modifyDate changes.
        sync(handler, bulletins, BULLETIN_WRITER, context, "modifyDate", TabUtils.TAB_BULLETINS);
    }

    public boolean isBulletinsExists(String pid) {
        // True when the profile has at least one bulletin row.
        return exists(BULLETIN, "profileId = ?", pid);
    }

    /**
     * Categories that come with the sub-app search; they belong to no profile.
     */
    public void insertBulletinCategory(List<BulletinCategory> categories, DatabaseHandler handler) {
        // No context is passed, so these never count for a badge; BULLETIN_CATEGORY_WRITER is
        // keyed by id alone.
        sync(handler, categories, BULLETIN_CATEGORY_WRITER, null, null, null);
    }

    // ------------------------------------------------------------------------------------------
    // Custom modules

    public void getCustomModule(String pid, String tabId, DatabaseHandler handler) {
        // tabId is compared with the UserModuleID column, so it must be the module id, not the
        // tool ID.
        deliverRows(handler, CUSTOM_MODULE_READER, "profileId = ? AND UserModuleID = ?", pid, tabId);
    }

    /**
     * Reports a failure when the profile has no custom module item with this CustomBulletinID.
     */
    public void getCustomModuleItem(String pid, String id, DatabaseHandler handler) {
        // CustomBulletinID is matched within the profile only, across all its modules; the first
        // in item order wins.
        deliverFirstRow(handler, CUSTOM_MODULE_READER, "profileId = ? AND CustomBulletinID = ?", pid, id);
    }

    /**
     * The category names used by one module of the profile, each in BulletinCategory.id.
     */
    public void getCuStomModuleCategory(DatabaseHandler handler, String pid, String tabId) {
        // Categories are limited to one module by its UserModuleID.
        deliverCategories(handler, CUSTOM_MODULE, "CateName", "profileId = ? AND UserModuleID = ?", pid, tabId);
    }

    public void insertCUstomModule(List<CustomModule> customModules, DatabaseHandler handler, Context context) {
        // badge is null, so count() files each item under its own UserModuleID (key[1] of
        // CUSTOM_MODULE_WRITER) instead of a fixed tab.
        sync(handler, customModules, CUSTOM_MODULE_WRITER, context, "ModifyDate", null);
    }

    public boolean isCustommodulesExists(String pid, String tabId) {
        // True when the module has at least one item stored for the profile.
        return exists(CUSTOM_MODULE, "profileId = ? AND UserModuleID = ?", pid, tabId);
    }

    // ------------------------------------------------------------------------------------------
    // Events

    public void getAllEvents(String pid, DatabaseHandler handler) {
        // Returned in storage order; EVENT_READER sorts by rowid.
        deliverRows(handler, EVENT_READER, "profileId = ?", pid);
    }

    /**
     * Reports a failure when the profile has no event with this id.
     */
    public void getEvent(String pid, String id, DatabaseHandler handler) {
        // Delivers the first stored match, or NOT_FOUND.
        deliverFirstRow(handler, EVENT_READER, "profileId = ? AND id = ?", pid, id);
    }

    public void insertEvent(List<Event> events, DatabaseHandler handler, Context context) {
        // New events count for TAB_EVENTCALENDAR, and events whose modifyDate changed count as
        // updated.
        sync(handler, events, EVENT_WRITER, context, "modifyDate", TabUtils.TAB_EVENTCALENDAR);
    }

    public boolean isEventsExits(String pid) {
        // True when the profile has at least one event row.
        return exists(EVENT, "profileId = ?", pid);
    }

    /**
     * Runs on the caller's thread and removes every row with this profile and id.
     */
    public void deleteEvent(Event event) {
        getWritableDatabase().delete(EVENT, "profileId = ? AND id = ?",
                new String[]{event.getProfileID(), event.getId()});
    }

    /**
     * The earliest start date of all stored events, as stored ("MM/dd/yyyy hh:mm:ss aa"); null when
     * none parses.
     */
    public String getEventsMinDate() {
        // Reads every profile's events, with no profile filter.
        return eventDate("startDate", true);
    }

    /**
     * The latest end date of all stored events, as stored; null when none parses.
     */
    public String getEventsMaxDate() {
        // Same scan as getEventsMinDate, on the endDate column.
        return eventDate("endDate", false);
    }

    /**
     * Parses each non-null value with the shared format and keeps the raw string of the winner, so
     * callers get the stored text back, not a reformatted date.
     */
    private String eventDate(String column, boolean earliest) {
        // A new formatter per call, since SimpleDateFormat keeps parsing state and is not
        // thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(Constants.DATE_TIME_FORMAT);
        String found = null;
        Date foundDate = null;
        // NULL values are filtered in SQL so parse never sees them; there is no ORDER BY, as the
        // loop compares every value itself.
        Cursor cursor = getReadableDatabase().query(EVENT, new String[]{column}, column + " IS NOT NULL", null,
                null, null, null);
        try {
            while (cursor.moveToNext()) {
                String value = cursor.getString(0);
                try {
                    Date date = format.parse(value);
                    // Strict before/after means that when two values parse to the same moment, the
                    // first one read is kept.
                    if (foundDate == null || (earliest ? date.before(foundDate) : date.after(foundDate))) {
                        foundDate = date;
                        found = value;
                    }
                } catch (ParseException e) {
                    // A value that does not parse is logged and skipped; if none parses, found
                    // stays null.
                    e.printStackTrace();
                }
            }
        } finally {
            cursor.close();
        }
        return found;
    }

    // ------------------------------------------------------------------------------------------
    // Surveys

    public void getAllSurveys(String pid, DatabaseHandler handler) {
        // Survey rows come back in the order they were stored.
        deliverRows(handler, SURVEY_READER, "profileId = ?", pid);
    }

    public void insertSurvey(List<Surveys> surveys, DatabaseHandler handler) {
        // No context and no date column, so saving surveys never changes a badge count.
        sync(handler, surveys, SURVEY_WRITER, null, null, null);
    }

    public boolean isSurveysExists(String pid) {
        // True when the profile has at least one survey row.
        return exists(SURVEY, "profileId = ?", pid);
    }

    /**
     * No updates are stored, so there are never any.
     */
    public boolean isUpdatesExists(String pid) {
        // pid is not read.
        return false;
    }

    // ------------------------------------------------------------------------------------------
    // Photos

    /**
     * In the order they were stored; the screen sorts by photoOrder when the tool asks for it.
     */
    public void getAllPhotos(String pid, DatabaseHandler handler) {
        // Each row is read back by PHOTO_READER in rowid order.
        deliverRows(handler, PHOTO_READER, "profileId = ?", pid);
    }

    public void insertPhoto(List<Photo> photos, DatabaseHandler handler, Context context) {
        // New photos count for TAB_GALLERYTAB, and photos whose modifyDate changed count as
        // updated.
        sync(handler, photos, PHOTO_WRITER, context, "modifyDate", TabUtils.TAB_GALLERYTAB);
    }

    public boolean isPhotosExists(String pid) {
        // True when the profile has at least one photo row.
        return exists(PHOTO, "profileId = ?", pid);
    }

    // ------------------------------------------------------------------------------------------
    // Web links

    public void getAllWebLinks(String pid, DatabaseHandler handler) {
        // Sorted by WEBLINK_READER's numeric cast of itemOrderNumber.
        deliverRows(handler, WEBLINK_READER, "profileId = ?", pid);
    }

    public void getAllWebLinksCat(String pid, DatabaseHandler handler) {
        // Categories come back in storage order.
        deliverRows(handler, WEBLINK_CATEGORY_READER, "profileId = ?", pid);
    }

    public void insertWbLink(List<WebLinks> webLinks, DatabaseHandler handler, Context context) {
        // New links count for TAB_WEBLINKS, and links whose modifyDate changed count as updated.
        sync(handler, webLinks, WEBLINK_WRITER, context, "modifyDate", TabUtils.TAB_WEBLINKS);
    }

    public void insertWbLinkCategory(List<WebLinksCategory> categories, DatabaseHandler handler) {
        // No context is passed, so categories never count for a badge.
        sync(handler, categories, WEBLINK_CATEGORY_WRITER, null, null, null);
    }

    public boolean isWebLinksExists(String pid) {
        // True when the profile has at least one web link row.
        return exists(WEBLINK, "profileId = ?", pid);
    }

    public boolean isWebLinkCategoryExists(String pid) {
        // True when the profile has at least one web link category row.
        return exists(WEBLINK_CATEGORY, "profileId = ?", pid);
    }

    // ------------------------------------------------------------------------------------------
    // Social media links

    public void getAllSocial(String pid, DatabaseHandler handler) {
        // Links come back in storage order.
        deliverRows(handler, SOCIAL_LINK_READER, "profileId = ?", pid);
    }

    public void insertSMediaLink(List<SMediaLinks> links, DatabaseHandler handler, Context context) {
        // dateColumn is null, so write() never reports CHANGED here: only newly added links count
        // for TAB_SOCIALMEDIA.
        sync(handler, links, SOCIAL_LINK_WRITER, context, null, TabUtils.TAB_SOCIALMEDIA);
    }

    public boolean isSocialLinksExists(String pid) {
        return exists(SOCIAL_LINK, "profileId = ?", pid);
    }

    public void deleteSMediaLinks() {
        // Removes the links of every profile.
        getWritableDatabase().delete(SOCIAL_LINK, null, null);
    }

    public void deleteSMediaLinks(String profileId) {
        // Removes only this profile's links, outside any transaction.
        getWritableDatabase().delete(SOCIAL_LINK, "profileId = ?", new String[]{profileId});
    }

    // ------------------------------------------------------------------------------------------
    // Banner ads

    /**
     * Delivers null rather than an empty list when the profile has no banner, so that the home
     * screen hides its banner.
     */
    public void getBannerAds(String profileId, DatabaseHandler handler) {
        try {
            // Sorted by BANNER_AD_READER's numeric order, then storage order.
            List<BannerAds> list = rows(BANNER_AD_READER, "profileId = ?", profileId);
            // An empty result is sent as null, not as an empty list.
            deliver(handler, list.isEmpty() ? null : list);
        } catch (Exception e) {
            fail(handler, e);
        }
    }

    public void insertBannerAds(List<BannerAds> ads) {
        // Runs on the caller's thread and throws on failure. BANNER_AD_WRITER has no status
        // column, so each ad is overwritten or added, never deleted, and nothing is counted.
        writeAll(ads, BANNER_AD_WRITER, null, null, null);
    }

    public void deleteBannerAds() {
        // Removes the banners of every profile.
        getWritableDatabase().delete(BANNER_AD, null, null);
    }

    public void deleteBannerAds(String profileId) {
        // Removes only this profile's banners.
        getWritableDatabase().delete(BANNER_AD, "profileId = ?", new String[]{profileId});
    }

    // ------------------------------------------------------------------------------------------
    // Private call button add-ons

    /**
     * In the order they were stored; the screen sorts by order number when the tool asks for it.
     */
    public void getPrivateCallButtonAddOns(String pid, String tabId, DatabaseHandler handler) {
        // tabId is compared with UserModuleID.
        deliverRows(handler, PCB_ITEM_READER, "profileId = ? AND UserModuleID = ?", pid, tabId);
    }

    public void insertPrivateCallbuttonAddOnsItems(List<PrivateCallbuttonAddOnsItems> items, DatabaseHandler handler,
                                                   Context context) {
        // badge is null, so each item counts under its own UserModuleID; a changed ModifyDate
        // counts it as updated.
        sync(handler, items, PCB_ITEM_WRITER, context, "ModifyDate", null);
    }

    public boolean isPrivateCallButtonAddOnsExists(String pid, String tabId) {
        // True when the module has at least one item stored for the profile.
        return exists(PCB_ITEM, "profileId = ? AND UserModuleID = ?", pid, tabId);
    }

    public boolean isPrivateCallButtonAddOnsExists(String pid, String tabId, String addOnsItemId) {
        // Narrows the check to one item by its CustomID.
        return exists(PCB_ITEM, "profileId = ? AND UserModuleID = ? AND CustomID = ?", pid, tabId, addOnsItemId);
    }

    public boolean isPrivateCallButtonExist() {
        // True when any profile has a private call button item.
        return exists(PCB_ITEM, null);
    }

    public boolean isPrivateCallButtonExist(String pid) {
        // True when any module of the profile has one.
        return exists(PCB_ITEM, "profileId = ?", pid);
    }

    // ------------------------------------------------------------------------------------------
    // Public call button add-ons

    public void getPublicCallButtonAddOns(String pid, String tabId, DatabaseHandler handler) {
        // Sorted by PUBLIC_ITEM_READER's INTEGER itemOrderNumber, then storage order.
        deliverRows(handler, PUBLIC_ITEM_READER, "profileId = ? AND UserModuleID = ?", pid, tabId);
    }

    public void insertPublicCallbuttonAddOnsItems(List<PublicCallbuttonAddOnsItems> items, DatabaseHandler handler,
                                                  Context context) {
        // Counted per UserModuleID like the private call button items.
        sync(handler, items, PUBLIC_ITEM_WRITER, context, "ModifyDate", null);
    }

    public boolean isPublicCallButtonAddOnsExists(String pid, String tabId) {
        // True when the module has at least one item stored for the profile.
        return exists(PUBLIC_ITEM, "profileId = ? AND UserModuleID = ?", pid, tabId);
    }

    // ------------------------------------------------------------------------------------------
    // Private smart connect items

    public void getPrivateSmartConnectItems(String pid, String tabId, DatabaseHandler handler) {
        // Sorted by itemOrderNumber, then storage order.
        deliverRows(handler, PSC_ITEM_READER, "profileId = ? AND UserModuleID = ?", pid, tabId);
    }

    /**
     * The item scanned from a QR code; null when the module has no item with this CustomID.
     */
    public PrivateSmartConnect getPSCItem(String pid, String tabId, String pscItemId) {
        // All three ids are compared NOCASE; when the same CustomID appears twice, the first in
        // item order is returned.
        List<PrivateSmartConnect> items = rows(PSC_ITEM_READER, "profileId = ? AND UserModuleID = ? AND CustomID = ?",
                pid, tabId, pscItemId);
        return items.isEmpty() ? null : items.get(0);
    }

    /**
     * The stored last scan date of an item is kept when the item is written again.
     */
    public void insertPrivateSmartConnectItems(List<PrivateSmartConnect> items, DatabaseHandler handler,
                                               Context context) {
        // PSC_ITEM_WRITER puts no lastScannedDate in the values, and write() updates only the
        // columns in values, so an overwrite keeps the stored date; a newly added item starts with
        // none.
        sync(handler, items, PSC_ITEM_WRITER, context, "ModifyDate", null);
    }

    /**
     * Sets the last scan date of the item with this CustomID in every module of the profile.
     */
    public void updatePSCScanedDate(String pscItemId, String pid, String scannedDate) {
        // Only lastScannedDate is in the values, so no other column changes.
        ContentValues values = new ContentValues();
        values.put("lastScannedDate", scannedDate);
        // Not limited by UserModuleID: the same CustomID in two modules of the profile gets the
        // same date; nothing happens when no row matches.
        getWritableDatabase().update(PSC_ITEM, values, "CustomID = ? AND profileId = ?", new String[]{pscItemId, pid});
    }

    public boolean isPrivateSmartConnectItemExists(String pid, String tabId) {
        // True when the module has at least one item stored for the profile.
        return exists(PSC_ITEM, "profileId = ? AND UserModuleID = ?", pid, tabId);
    }

    // ------------------------------------------------------------------------------------------
    // Default images and help content

    public void insertDefaultImage(List<DefaultImages> images, DatabaseHandler handler) {
        // Keyed by Name alone; no context, so nothing is counted.
        sync(handler, images, DEFAULT_IMAGE_WRITER, null, null, null);
    }

    public boolean isDefaultImagesExist() {
        // True when the default_image table has any row.
        return exists(DEFAULT_IMAGE, null);
    }

    /**
     * Delivers the latest HelpContent whose type or name is helpType ("SearchHelp", "HomeHelp");
     * reports a failure when there is none.
     */
    public void getHelpContent(String helpType, DatabaseHandler handler) {
        // Both placeholders get helpType. HELP_CONTENT_READER sorts by rowid descending, so the
        // most recently added matching row comes first.
        deliverFirstRow(handler, HELP_CONTENT_READER, "helpType = ? OR helpName = ?", helpType, helpType);
    }

    public void insertHelpContent(List<HelpContent> contents, DatabaseHandler handler) {
        // Keyed by helpType, so a second item of the same type overwrites the first row in place
        // and keeps its rowid.
        sync(handler, contents, HELP_CONTENT_WRITER, null, null, null);
    }

    // ------------------------------------------------------------------------------------------
    // Deleting

    /**
     * Removes the businesses in profileIds ("12" or "12,34") and everything stored for them. Other
     * profiles, their sub-apps included, and the global tables stay as they are.
     */
    public void deleteAllProfileDetails(String profileIds) {
        // One transaction covers every listed profile, so either all of them are removed or, on
        // failure, none.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // "12, ,34" splits into "12", " " and "34"; trimming turns the middle one into "",
            // which is skipped, so an empty string deletes nothing.
            for (String pid : profileIds.split(",")) {
                pid = pid.trim();
                if (pid.isEmpty()) {
                    continue;
                }
                // Only the company row with this PID goes; sub-apps are separate company rows with
                // their own PID and stay unless listed.
                db.delete(COMPANY, "PID = ?", new String[]{pid});
                for (String table : PROFILE_TABLES) {
                    // Every profile table is cleared for this PID; the global tables in
                    // GLOBAL_TABLES are left untouched.
                    db.delete(table, "profileId = ?", new String[]{pid});
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Empties every table but the businesses.
     */
    public void deleteAllContentRecords() {
        // The company table is not in either list, so the businesses survive this.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (String table : PROFILE_TABLES) {
                db.delete(table, null, null);
            }
            for (String table : GLOBAL_TABLES) {
                db.delete(table, null, null);
            }
            // Reached only when every delete succeeded; otherwise endTransaction rolls all the
            // tables back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Empties every table, the businesses included.
     */
    public void deleteAllAppData() {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // This starts a transaction nested in the one above; Android commits nested work only
            // when the outer transaction succeeds, so content and businesses are emptied together
            // or not at all.
            deleteAllContentRecords();
            // Runs after the content deletes, inside the same outer transaction.
            db.delete(COMPANY, null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // ------------------------------------------------------------------------------------------
    // Helpers

    /**
     * Reads a model from a row of its table; rows() returns the rows in orderBy order.
     */
    private abstract static class Reader<T> {
        /**
         * The table every rows() query for this reader runs against.
         */
        final String table;
        /**
         * Passed as the ORDER BY text as is, so it can hold expressions such as CAST(...) and a
         * rowid tie-breaker.
         */
        final String orderBy;

        Reader(String table, String orderBy) {
            this.table = table;
            this.orderBy = orderBy;
        }

        /**
         * Called once per row, with the cursor already on that row; implementations read columns
         * by name and must not move the cursor.
         */
        abstract T read(Cursor cursor);
    }

    /**
     * Turns a model into a row of its table. The key columns pick out the item's row, the profile id
     * first where the table has one; statusColumn, where not null, holds the item's ItemStatus.
     */
    private abstract static class Writer<T> {
        /**
         * The table write() and delete() run against.
         */
        final String table;
        /**
         * The column whose value isDeleted() checks; null means the writer's items are never
         * deleted by status.
         */
        final String statusColumn;
        /**
         * Their order matters: writeAll binds values in this order, and count() takes key[0] as
         * the profile and key[1] as the module.
         */
        final String[] keyColumns;

        Writer(String table, String statusColumn, String... keyColumns) {
            this.table = table;
            this.statusColumn = statusColumn;
            this.keyColumns = keyColumns;
        }

        abstract ContentValues values(T item);
    }

    /**
     * The rows that where matches, read by reader.
     */
    private <T> List<T> rows(Reader<T> reader, String where, String... args) {
        // Runs on the calling thread; an exception from the query or a reader propagates after the
        // cursor is closed.
        List<T> list = new ArrayList<>();
        // Passing null for the columns selects all of them, which the readers need because they
        // look each column up by name; a null where reads the whole table.
        Cursor cursor = getReadableDatabase().query(reader.table, null, where, args, null, null, reader.orderBy);
        try {
            while (cursor.moveToNext()) {
                list.add(reader.read(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private <T> void deliverRows(DatabaseHandler handler, Reader<T> reader, String where, String... args) {
        try {
            // Query failures become the generic failure message; an empty list is still delivered
            // as a result.
            deliver(handler, rows(reader, where, args));
        } catch (Exception e) {
            fail(handler, e);
        }
    }

    /**
     * Delivers the first row that where matches, or reports a failure when there is none.
     */
    private <T> void deliverFirstRow(DatabaseHandler handler, Reader<T> reader, String where, String... args) {
        try {
            // The list is read whole and only its first element used, so the reader's orderBy
            // decides which row wins.
            List<T> list = rows(reader, where, args);
            if (list.isEmpty()) {
                // An empty result is reported with NOT_FOUND rather than as a null result.
                fail(handler, NOT_FOUND);
            } else {
                deliver(handler, list.get(0));
            }
        } catch (Exception e) {
            // A thrown exception is reported with the generic message instead.
            fail(handler, e);
        }
    }

    /**
     * Writes the items in one transaction: an item whose status says deleted removes its row, any
     * other is written (see write) and counted for a badge (see count).
     */
    private <T> void writeAll(List<T> items, Writer<T> writer, Context context, String dateColumn, String badge) {
        // Built once per call from the key columns: {"profileId", "id"} gives "profileId = ? AND
        // id = ?", {"PID"} gives "PID = ?".
        String where = TextUtils.join(" = ? AND ", writer.keyColumns) + " = ?";
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (T item : items) {
                ContentValues values = writer.values(item);
                // The key values are read back from the ContentValues, so they are exactly what
                // will be written. A null key value makes the delete or query throw, as Android
                // rejects null bind arguments, and the whole list is rolled back.
                String[] key = new String[writer.keyColumns.length];
                for (int i = 0; i < key.length; i++) {
                    key[i] = values.getAsString(writer.keyColumns[i]);
                }
                // Checked per item: a writer with a null statusColumn skips the check, so its
                // items are always written.
                if (writer.statusColumn != null && isDeleted(values.getAsString(writer.statusColumn))) {
                    // Deleting an item that was never stored removes nothing and is not an error.
                    db.delete(writer.table, where, key);
                } else {
                    // write() reports whether the row was added or its date changed, and count()
                    // turns that into a badge count.
                    count(context, write(db, writer.table, values, dateColumn, where, key), key, badge);
                }
            }
            // Reached only when every item went through; any exception skips it, so endTransaction
            // rolls back and a list is stored whole or not at all.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * writeAll, then delivers TRUE; reports a failure instead when writeAll fails.
     */
    private <T> void sync(DatabaseHandler handler, List<T> items, Writer<T> writer, Context context, String dateColumn,
                          String badge) {
        // Runs on the worker thread; every insert that takes a handler goes through here.
        try {
            writeAll(items, writer, context, dateColumn, badge);
            // TRUE is sent only after the transaction has committed.
            deliver(handler, Boolean.TRUE);
        } catch (Exception e) {
            // The exception is logged and the handler gets the generic message; the rolled-back
            // transaction leaves the tables as before.
            fail(handler, e);
        }
    }

    private static void deliver(DatabaseHandler handler, Object result) {
        // A null handler means the caller wants no reply, so the result is dropped.
        if (handler != null) {
            handler.sendResult(result);
        }
    }

    private static void fail(DatabaseHandler handler, String message) {
        if (handler != null) {
            // The message is sent as given and reaches DbQueryCallback.onQueryResultsFailed.
            handler.sendError(message);
        }
    }

    private static void fail(DatabaseHandler handler, Exception e) {
        // The exception text stays in the log; the callback only gets Constants.FAILURE_MESSAGE.
        e.printStackTrace();
        fail(handler, Constants.FAILURE_MESSAGE);
    }

    private static boolean isDeleted(String itemStatus) {
        // equalsIgnoreCase lets "Delete" and "DELETE" match; a null status gives false, so the
        // item is written.
        return Constants.DELETE.equalsIgnoreCase(itemStatus);
    }

    /**
     * Overwrites the row that where matches with values, or adds values as a new row when none
     * matches. Columns not in values keep their stored value. Returns ADDED, or CHANGED when the
     * stored dateColumn differs from the new one, or UNCHANGED (always, when dateColumn is null).
     */
    private static int write(SQLiteDatabase db, String table, ContentValues values, String dateColumn, String where,
                             String[] args) {
        // With no date column, rowid is read only to see whether a matching row exists.
        Cursor cursor = db.query(table, new String[]{dateColumn != null ? dateColumn : "rowid"}, where, args,
                null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                // No matching row: the item is added and counts as new; insertOrThrow turns a
                // failed insert into an exception that ends the transaction.
                db.insertOrThrow(table, null, values);
                return ADDED;
            }
            // The date before the update, taken from the first matching row.
            String before = cursor.getString(0);
            // Every row matching the key is updated, not only the first.
            db.update(table, values, where, args);
            // TextUtils.equals treats two nulls as equal. Stored modifyDate equal to the new one
            // gives UNCHANGED; a different value, or a null stored date against a set new one,
            // gives CHANGED.
            return dateColumn == null || TextUtils.equals(before, values.getAsString(dateColumn)) ? UNCHANGED : CHANGED;
        } finally {
            cursor.close();
        }
    }

    /**
     * Counts a written item for the badge of its tab in its profile (key[0]): a new item as added,
     * an item with a new modify date as updated. The tab is badge, or the item's module (key[1])
     * when badge is null. Nothing is counted without a context.
     */
    private static void count(Context context, int written, String[] key, String badge) {
        // Callers that pass no context, such as surveys, categories and businesses, never change a
        // count.
        if (context == null) {
            return;
        }
        // A bulletin in profile "12" counts under TAB_BULLETINS, while a custom module item of
        // module "77" in profile "12" counts under "77".
        String tab = badge != null ? badge : key[1];
        if (written == ADDED) {
            // Each newly added item raises the new-item count of its tab by one.
            Preferences.addTabCount(key[0], tab, 1, context);
        } else if (written == CHANGED) {
            // Each item whose date changed raises the updated count by one; UNCHANGED adds
            // nothing.
            Preferences.addUpdatedTabCount(key[0], tab, 1, context);
        }
    }

    private boolean exists(String table, String where, String... args) {
        // queryNumEntries runs a COUNT; a null where counts the whole table.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), table, where, args) > 0;
    }

    /**
     * The column of the first row that where matches; null when none matches.
     */
    private String firstString(String table, String column, String where, String... args) {
        // Sorting by rowid makes "first" the earliest stored row, and only the one column is
        // fetched.
        Cursor cursor = getReadableDatabase().query(table, new String[]{column}, where, args, null, null, "rowid");
        try {
            // An empty result gives null, which the callers turn into "" or 0.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Delivers the distinct non-empty values of column in the rows that where matches, each wrapped
     * as BulletinCategory.id.
     */
    private void deliverCategories(DatabaseHandler handler, String table, String column, String where,
                                   String... args) {
        try {
            List<BulletinCategory> list = new ArrayList<>();
            // The distinct flag removes repeats, "<> ''" drops empty names, and NULL names drop
            // out too because NULL <> '' is not true; the names are sorted by the column. where
            // must not be null, as it is joined into the text.
            Cursor cursor = getReadableDatabase().query(true, table, new String[]{column},
                    where + " AND " + column + " <> ''", args, null, null, column, null);
            try {
                while (cursor.moveToNext()) {
                    // Each distinct name becomes its own BulletinCategory.
                    list.add(new BulletinCategory(cursor.getString(0)));
                }
            } finally {
                cursor.close();
            }
            // No matching names delivers an empty list, not a failure.
            deliver(handler, list);
        } catch (Exception e) {
            fail(handler, e);
        }
    }

    private static String text(Cursor cursor, String column) {
        // getColumnIndexOrThrow throws when the column is missing from the cursor, so a reader
        // naming a column that CREATE_TABLES lacks fails the whole read.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    private static int number(Cursor cursor, String column) {
        // Used for INTEGER columns; the same missing-column rule applies.
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    // ------------------------------------------------------------------------------------------
    // Rows and models

    private static final Reader<Company> COMPANY_READER = new Reader<Company>(COMPANY, "rowid") {
        // Businesses are read in storage order; every column of the company table is copied into
        // the public fields.
        @Override
        Company read(Cursor cursor) {
            Company company = new Company();
            company.PID = text(cursor, "PID");
            company.UID = text(cursor, "UID");
            company.PName = text(cursor, "PName");
            company.PBName = text(cursor, "PBName");
            company.PLogo = text(cursor, "PLogo");
            company.Address = text(cursor, "Address");
            company.mobileNumber = text(cursor, "mobileNumber");
            company.emailId = text(cursor, "emailId");
            company.city = text(cursor, "city");
            company.state = text(cursor, "state");
            company.zipcode = text(cursor, "zipcode");
            company.country = text(cursor, "country");
            company.latitude = text(cursor, "latitude");
            company.longitude = text(cursor, "longitude");
            company.isParent = text(cursor, "isParent");
            company.profile_BG = text(cursor, "profile_BG");
            company.isHomeImage = text(cursor, "isHomeImage");
            company.isYearEst = text(cursor, "isYearEst");
            company.isNoOfEmps = text(cursor, "isNoOfEmps");
            company.HomeImage = text(cursor, "HomeImage");
            company.YearEst = text(cursor, "YearEst");
            company.NoOfEmps = text(cursor, "NoOfEmps");
            company.MemberType = text(cursor, "MemberType");
            company.isPName = text(cursor, "isPName");
            company.isLogo = text(cursor, "isLogo");
            company.isAddress = text(cursor, "isAddress");
            company.isCity = text(cursor, "isCity");
            company.isState = text(cursor, "isState");
            company.isCountry = text(cursor, "isCountry");
            company.isZipCode = text(cursor, "isZipCode");
            company.isPhoneNumber = text(cursor, "isPhoneNumber");
            company.isContatUs = text(cursor, "isContatUs");
            company.isPhotoCapture = text(cursor, "isPhotoCapture");
            company.isGeoLocation = text(cursor, "isGeoLocation");
            company.isSharing = text(cursor, "isSharing");
            company.isEmergencyNumber = text(cursor, "isEmergencyNumber");
            company.EmergencyNumber = text(cursor, "EmergencyNumber");
            company.IsSubmitTip = text(cursor, "IsSubmitTip");
            company.isAnonymous = text(cursor, "isAnonymous");
            company.isCalendarView = text(cursor, "isCalendarView");
            company.IsShortLogo = text(cursor, "IsShortLogo");
            company.IsEnableMobileApp = text(cursor, "IsEnableMobileApp");
            company.IsActive = text(cursor, "IsActive");
            company.parentId = text(cursor, "parentId");
            return company;
        }
    };

    /**
     * Keyed by PID alone with no status column: a stored business is overwritten whole and a
     * business is never deleted by this writer.
     */
    private static final Writer<Company> COMPANY_WRITER = new Writer<Company>(COMPANY, null, "PID") {
        @Override
        ContentValues values(Company company) {
            ContentValues values = new ContentValues();
            values.put("PID", company.PID);
            values.put("UID", company.UID);
            values.put("PName", company.PName);
            values.put("PBName", company.PBName);
            values.put("PLogo", company.PLogo);
            values.put("Address", company.Address);
            values.put("mobileNumber", company.mobileNumber);
            values.put("emailId", company.emailId);
            values.put("city", company.city);
            values.put("state", company.state);
            values.put("zipcode", company.zipcode);
            values.put("country", company.country);
            values.put("latitude", company.latitude);
            values.put("longitude", company.longitude);
            values.put("isParent", company.isParent);
            values.put("profile_BG", company.profile_BG);
            values.put("isHomeImage", company.isHomeImage);
            values.put("isYearEst", company.isYearEst);
            values.put("isNoOfEmps", company.isNoOfEmps);
            values.put("HomeImage", company.HomeImage);
            values.put("YearEst", company.YearEst);
            values.put("NoOfEmps", company.NoOfEmps);
            values.put("MemberType", company.MemberType);
            values.put("isPName", company.isPName);
            values.put("isLogo", company.isLogo);
            values.put("isAddress", company.isAddress);
            values.put("isCity", company.isCity);
            values.put("isState", company.isState);
            values.put("isCountry", company.isCountry);
            values.put("isZipCode", company.isZipCode);
            values.put("isPhoneNumber", company.isPhoneNumber);
            values.put("isContatUs", company.isContatUs);
            values.put("isPhotoCapture", company.isPhotoCapture);
            values.put("isGeoLocation", company.isGeoLocation);
            values.put("isSharing", company.isSharing);
            values.put("isEmergencyNumber", company.isEmergencyNumber);
            values.put("EmergencyNumber", company.EmergencyNumber);
            values.put("IsSubmitTip", company.IsSubmitTip);
            values.put("isAnonymous", company.isAnonymous);
            values.put("isCalendarView", company.isCalendarView);
            values.put("IsShortLogo", company.IsShortLogo);
            values.put("IsEnableMobileApp", company.IsEnableMobileApp);
            values.put("IsActive", company.IsActive);
            values.put("parentId", company.parentId);
            return values;
        }
    };

    /**
     * Sorting by rowid returns tools in the order insertTools or insertToolsFromDataSync added
     * them.
     */
    private static final Reader<Tool> TOOL_READER = new Reader<Tool>(TOOL, "rowid") {
        @Override
        Tool read(Cursor cursor) {
            Tool tool = new Tool();
            tool.setProfileId(text(cursor, "profileId"));
            tool.setID(text(cursor, "ID"));
            tool.setUserModuleID(text(cursor, "UserModuleID"));
            tool.setName(text(cursor, "Name"));
            tool.setIconDefault(text(cursor, "iconDefault"));
            tool.setIconSelected(text(cursor, "iconSelected"));
            tool.setButtonsOrderNo(text(cursor, "ButtonsOrderNo"));
            tool.setTabType(text(cursor, "TabType"));
            tool.setNoItemsMessage(text(cursor, "noItemsMessage"));
            tool.setDisplayOrderType(text(cursor, "DisplayOrderType"));
            return tool;
        }
    };

    /**
     * Used only by the tool inserts, which add rows directly instead of going through write(), so
     * tools have no key lookup, no status and no counting.
     */
    private static ContentValues values(Tool tool) {
        ContentValues values = new ContentValues();
        values.put("profileId", tool.getProfileId());
        values.put("ID", tool.getID());
        values.put("UserModuleID", tool.getUserModuleID());
        values.put("Name", tool.getName());
        values.put("iconDefault", tool.getIconDefault());
        values.put("iconSelected", tool.iconSelected);
        values.put("ButtonsOrderNo", tool.getButtonsOrderNo());
        values.put("TabType", tool.getTabType());
        values.put("noItemsMessage", tool.getNoItemsMessage());
        values.put("DisplayOrderType", tool.getDisplayOrderType());
        return values;
    }

    /**
     * bulletinOrderNumber is an INTEGER column, so 2 sorts before 10; rowid breaks ties between
     * equal numbers.
     */
    private static final Reader<Bulletin> BULLETIN_READER =
            new Reader<Bulletin>(BULLETIN, "bulletinOrderNumber, rowid") {
        @Override
        Bulletin read(Cursor cursor) {
            Bulletin bulletin = new Bulletin();
            bulletin.setProfileID(text(cursor, "profileId"));
            bulletin.setId(text(cursor, "id"));
            bulletin.setTitle(text(cursor, "title"));
            bulletin.setIsAlternatePhone(text(cursor, "isAlternatePhone"));
            bulletin.setIsContactUs(text(cursor, "isContactUs"));
            bulletin.setUrl(text(cursor, "url"));
            bulletin.setCatName(text(cursor, "catName"));
            bulletin.setBulletinHTML(text(cursor, "bulletinHTML"));
            bulletin.setItemPublishedMessage(text(cursor, "ItemPublishedMessage"));
            bulletin.setPublishDate(text(cursor, "publishDate"));
            bulletin.setItemStatus(text(cursor, "itemStatus"));
            bulletin.setCreateDate(text(cursor, "createDate"));
            bulletin.setModifyDate(text(cursor, "modifyDate"));
            bulletin.setIsVisible(text(cursor, "isVisible"));
            bulletin.setBulletinOrderNumberStr(text(cursor, "bulletinOrderNumberStr"));
            bulletin.setBulletinOrderNumber(number(cursor, "bulletinOrderNumber"));
            bulletin.setThumbUrl(text(cursor, "thumbUrl"));
            return bulletin;
        }
    };

    /**
     * Keyed by profile and id; an itemStatus equal to Constants.DELETE removes the bulletin
     * instead of writing it.
     */
    private static final Writer<Bulletin> BULLETIN_WRITER =
            new Writer<Bulletin>(BULLETIN, "itemStatus", "profileId", "id") {
        @Override
        ContentValues values(Bulletin bulletin) {
            ContentValues values = new ContentValues();
            values.put("profileId", bulletin.getProfileID());
            values.put("id", bulletin.getId());
            values.put("title", bulletin.title);
            values.put("isAlternatePhone", bulletin.getIsAlternatePhone());
            values.put("isContactUs", bulletin.getIsContactUs());
            values.put("url", bulletin.getUrl());
            values.put("catName", bulletin.getCatName());
            values.put("bulletinHTML", bulletin.getBulletinHTML());
            values.put("ItemPublishedMessage", bulletin.getItemPublishedMessage());
            values.put("publishDate", bulletin.getPublishDate());
            values.put("itemStatus", bulletin.getItemStatus());
            values.put("createDate", bulletin.getCreateDate());
            values.put("modifyDate", bulletin.getModifyDate());
            values.put("isVisible", bulletin.getIsVisible());
            values.put("bulletinOrderNumberStr", bulletin.getBulletinOrderNumberStr());
            values.put("bulletinOrderNumber", bulletin.getBulletinOrderNumber());
            values.put("thumbUrl", bulletin.thumbUrl);
            return values;
        }
    };

    /**
     * Keyed by id alone, as categories belong to no profile.
     */
    private static final Writer<BulletinCategory> BULLETIN_CATEGORY_WRITER =
            new Writer<BulletinCategory>(BULLETIN_CATEGORY, null, "id") {
        @Override
        ContentValues values(BulletinCategory category) {
            ContentValues values = new ContentValues();
            values.put("id", category.id);
            values.put("name", category.name);
            return values;
        }
    };

    /**
     * itemOrderNumber is INTEGER, so the order is numeric; storage order breaks ties.
     */
    private static final Reader<CustomModule> CUSTOM_MODULE_READER =
            new Reader<CustomModule>(CUSTOM_MODULE, "itemOrderNumber, rowid") {
        @Override
        CustomModule read(Cursor cursor) {
            CustomModule item = new CustomModule();
            item.setProfileID(text(cursor, "profileId"));
            item.setUserModuleID(text(cursor, "UserModuleID"));
            item.setCustomBulletinID(text(cursor, "CustomBulletinID"));
            item.setTitle(text(cursor, "Title"));
            item.setIsAlternatePhone(text(cursor, "IsAlternatePhone"));
            item.setIsContactUs(text(cursor, "IsContactUs"));
            item.setBulletinURL(text(cursor, "BulletinURL"));
            item.setCateName(text(cursor, "CateName"));
            item.setVerticalLogo(text(cursor, "VerticalLogo"));
            item.setBulletinHTML(text(cursor, "BulletinHTML"));
            item.setItemPublishedMessage(text(cursor, "ItemPublishedMessage"));
            item.setItemStatus(text(cursor, "ItemStatus"));
            item.setCreatedDate(text(cursor, "CreatedDate"));
            item.setModifyDate(text(cursor, "ModifyDate"));
            item.setIsVisibe(text(cursor, "IsVisibe"));
            item.setItemOrderNumberStr(text(cursor, "ItemOrderNumberStr"));
            item.setItemOrderNumber(number(cursor, "itemOrderNumber"));
            item.setThumbUrl(text(cursor, "thumbUrl"));
            return item;
        }
    };

    /**
     * Three key columns: the second, UserModuleID, is the tab count() uses, since the insert
     * passes no badge.
     */
    private static final Writer<CustomModule> CUSTOM_MODULE_WRITER =
            new Writer<CustomModule>(CUSTOM_MODULE, "ItemStatus", "profileId", "UserModuleID", "CustomBulletinID") {
        @Override
        ContentValues values(CustomModule item) {
            ContentValues values = new ContentValues();
            values.put("profileId", item.getProfileID());
            values.put("UserModuleID", item.getUserModuleID());
            values.put("CustomBulletinID", item.getCustomBulletinID());
            values.put("Title", item.getTitle());
            values.put("IsAlternatePhone", item.getIsAlternatePhone());
            values.put("IsContactUs", item.getIsContactUs());
            values.put("BulletinURL", item.getBulletinURL());
            values.put("CateName", item.getCateName());
            values.put("VerticalLogo", item.getVerticalLogo());
            values.put("BulletinHTML", item.getBulletinHTML());
            values.put("ItemPublishedMessage", item.getItemPublishedMessage());
            values.put("ItemStatus", item.getItemStatus());
            values.put("CreatedDate", item.getCreatedDate());
            values.put("ModifyDate", item.getModifyDate());
            values.put("IsVisibe", item.getIsVisibe());
            values.put("ItemOrderNumberStr", item.getItemOrderNumberStr());
            values.put("itemOrderNumber", item.getItemOrderNumber());
            values.put("thumbUrl", item.getThumbUrl());
            return values;
        }
    };

    /**
     * Events come back in the order they were stored.
     */
    private static final Reader<Event> EVENT_READER = new Reader<Event>(EVENT, "rowid") {
        @Override
        Event read(Cursor cursor) {
            Event event = new Event();
            event.setProfileID(text(cursor, "profileId"));
            event.setId(text(cursor, "id"));
            event.setCreatedDate(text(cursor, "createdDate"));
            event.setModifyDate(text(cursor, "modifyDate"));
            event.setUserModuleID(number(cursor, "userModuleID"));
            event.setThumbUrl(text(cursor, "thumbUrl"));
            event.setTitle(text(cursor, "title"));
            event.setEventHtml(text(cursor, "eventHtml"));
            event.setDescription(text(cursor, "description"));
            event.setStartDate(text(cursor, "startDate"));
            event.setEndDate(text(cursor, "endDate"));
            event.setItemStatus(text(cursor, "itemStatus"));
            event.setUrl(text(cursor, "url"));
            event.setVerticalLogo(text(cursor, "verticalLogo"));
            event.setIsCall(text(cursor, "isCall"));
            event.setIsContactUs(text(cursor, "isContactUs"));
            event.setIsVisible(text(cursor, "isVisible"));
            event.setItemOrderNumber(text(cursor, "itemOrderNumber"));
            event.setItemPublishedMessage(text(cursor, "ItemPublishedMessage"));
            return event;
        }
    };

    /**
     * Keyed by profile and id; modifyDate, passed by insertEvent, decides whether an overwrite
     * counts as updated.
     */
    private static final Writer<Event> EVENT_WRITER = new Writer<Event>(EVENT, "itemStatus", "profileId", "id") {
        @Override
        ContentValues values(Event event) {
            ContentValues values = new ContentValues();
            values.put("profileId", event.getProfileID());
            values.put("id", event.getId());
            values.put("createdDate", event.getCreatedDate());
            values.put("modifyDate", event.getModifyDate());
            values.put("userModuleID", event.getUserModuleID());
            values.put("thumbUrl", event.getThumbUrl());
            values.put("title", event.getTitle());
            values.put("eventHtml", event.getEventHtml());
            values.put("description", event.getDescription());
            values.put("startDate", event.getStartDate());
            values.put("endDate", event.getEndDate());
            values.put("itemStatus", event.getItemStatus());
            values.put("url", event.getUrl());
            values.put("verticalLogo", event.getVerticalLogo());
            values.put("isCall", event.getIsCall());
            values.put("isContactUs", event.getIsContactUs());
            values.put("isVisible", event.getIsVisible());
            values.put("itemOrderNumber", event.getItemOrderNumber());
            values.put("ItemPublishedMessage", event.getItemPublishedMessage());
            return values;
        }
    };

    /**
     * Surveys come back in the order they were stored.
     */
    private static final Reader<Surveys> SURVEY_READER = new Reader<Surveys>(SURVEY, "rowid") {
        @Override
        Surveys read(Cursor cursor) {
            Surveys survey = new Surveys();
            survey.setProfileId(text(cursor, "profileId"));
            survey.setSurveyID(text(cursor, "SurveyID"));
            survey.setDescription(text(cursor, "Description"));
            survey.setSurveyType(text(cursor, "SurveyType"));
            survey.setThanksMessage(text(cursor, "ThanksMessage"));
            survey.setExDate(text(cursor, "ExDate"));
            survey.setSurveyStatus(text(cursor, "SurveyStatus"));
            survey.setSurveyCompletedDate(text(cursor, "SurveyCompletedDate"));
            survey.setSurveyName(text(cursor, "SurveyName"));
            survey.setItemOrderNumber(text(cursor, "itemOrderNumber"));
            survey.setItemStatus(text(cursor, "itemStatus"));
            survey.setModifyDateStr(text(cursor, "modifyDateStr"));
            return survey;
        }
    };

    /**
     * Keyed by profile and SurveyID; an itemStatus equal to Constants.DELETE removes the survey.
     */
    private static final Writer<Surveys> SURVEY_WRITER =
            new Writer<Surveys>(SURVEY, "itemStatus", "profileId", "SurveyID") {
        @Override
        ContentValues values(Surveys survey) {
            ContentValues values = new ContentValues();
            values.put("profileId", survey.getProfileId());
            values.put("SurveyID", survey.getSurveyID());
            values.put("Description", survey.getDescription());
            values.put("SurveyType", survey.getSurveyType());
            values.put("ThanksMessage", survey.getThanksMessage());
            values.put("ExDate", survey.getExDate());
            values.put("SurveyStatus", survey.getSurveyStatus());
            values.put("SurveyCompletedDate", survey.getSurveyCompletedDate());
            values.put("SurveyName", survey.getSurveyName());
            values.put("itemOrderNumber", survey.getItemOrderNumber());
            values.put("itemStatus", survey.getItemStatus());
            values.put("modifyDateStr", survey.getModifyDateStr());
            return values;
        }
    };

    /**
     * Photos come back in the order they were stored.
     */
    private static final Reader<Photo> PHOTO_READER = new Reader<Photo>(PHOTO, "rowid") {
        @Override
        Photo read(Cursor cursor) {
            Photo photo = new Photo();
            photo.setProfileId(text(cursor, "profileId"));
            photo.setPhotoID(text(cursor, "photoID"));
            photo.setModifyDate(text(cursor, "modifyDate"));
            photo.setPhotoNum(text(cursor, "photoNum"));
            photo.setPhotoOrder(text(cursor, "photoOrder"));
            photo.setPhotoPath(text(cursor, "photoPath"));
            photo.setCaption(text(cursor, "Caption"));
            photo.setItemStatus(text(cursor, "itemStatus"));
            return photo;
        }
    };

    /**
     * Keyed by profile and photoID, with itemStatus deciding deletion.
     */
    private static final Writer<Photo> PHOTO_WRITER = new Writer<Photo>(PHOTO, "itemStatus", "profileId", "photoID") {
        @Override
        ContentValues values(Photo photo) {
            ContentValues values = new ContentValues();
            values.put("profileId", photo.getProfileId());
            values.put("photoID", photo.getPhotoID());
            values.put("modifyDate", photo.getModifyDate());
            values.put("photoNum", photo.getPhotoNum());
            values.put("photoOrder", photo.getPhotoOrder());
            values.put("photoPath", photo.getPhotoPath());
            values.put("Caption", photo.getCaption());
            values.put("itemStatus", photo.getItemStatus());
            return values;
        }
    };

    /**
     * itemOrderNumber is TEXT, so the CAST makes the order numeric: "10", "2" and "9" sort as 2,
     * 9, 10, not "10", "2", "9".
     */
    private static final Reader<WebLinks> WEBLINK_READER =
            new Reader<WebLinks>(WEBLINK, "CAST(itemOrderNumber AS INTEGER), rowid") {
        @Override
        WebLinks read(Cursor cursor) {
            WebLinks link = new WebLinks();
            link.setmProfileId(text(cursor, "profileId"));
            link.setLinkId(text(cursor, "linkId"));
            link.setUserModuleID(number(cursor, "UserModuleID"));
            link.setmName(text(cursor, "mName"));
            link.setmUrl(text(cursor, "mUrl"));
            link.setmCategoryID(text(cursor, "mCategoryID"));
            link.setItemOrderNumber(text(cursor, "itemOrderNumber"));
            link.setItemStatus(text(cursor, "itemStatus"));
            link.setModifyDate(text(cursor, "modifyDate"));
            return link;
        }
    };

    /**
     * Keyed by profile and linkId, with itemStatus deciding deletion.
     */
    private static final Writer<WebLinks> WEBLINK_WRITER =
            new Writer<WebLinks>(WEBLINK, "itemStatus", "profileId", "linkId") {
        @Override
        ContentValues values(WebLinks link) {
            ContentValues values = new ContentValues();
            values.put("profileId", link.getmProfileId());
            values.put("linkId", link.getLinkId());
            values.put("UserModuleID", link.getUserModuleID());
            values.put("mName", link.getmName());
            values.put("mUrl", link.getmUrl());
            values.put("mCategoryID", link.getmCategoryID());
            values.put("itemOrderNumber", link.getItemOrderNumber());
            values.put("itemStatus", link.getItemStatus());
            values.put("modifyDate", link.getModifyDate());
            return values;
        }
    };

    /**
     * Categories come back in the order they were stored.
     */
    private static final Reader<WebLinksCategory> WEBLINK_CATEGORY_READER =
            new Reader<WebLinksCategory>(WEBLINK_CATEGORY, "rowid") {
        @Override
        WebLinksCategory read(Cursor cursor) {
            WebLinksCategory category = new WebLinksCategory();
            category.setProfileID(text(cursor, "profileId"));
            category.setWeblinksCatID(text(cursor, "WeblinksCatID"));
            category.setWeblinksCatName(text(cursor, "WeblinksCatName"));
            category.setItemStatus(text(cursor, "ItemStatus"));
            category.setModifyDate(text(cursor, "ModifyDate"));
            return category;
        }
    };

    /**
     * Keyed by profile and WeblinksCatID, with ItemStatus deciding deletion.
     */
    private static final Writer<WebLinksCategory> WEBLINK_CATEGORY_WRITER =
            new Writer<WebLinksCategory>(WEBLINK_CATEGORY, "ItemStatus", "profileId", "WeblinksCatID") {
        @Override
        ContentValues values(WebLinksCategory category) {
            ContentValues values = new ContentValues();
            values.put("profileId", category.getProfileID());
            values.put("WeblinksCatID", category.getWeblinksCatID());
            values.put("WeblinksCatName", category.getWeblinksCatName());
            values.put("ItemStatus", category.getItemStatus());
            values.put("ModifyDate", category.getModifyDate());
            return values;
        }
    };

    /**
     * Links come back in the order they were stored.
     */
    private static final Reader<SMediaLinks> SOCIAL_LINK_READER = new Reader<SMediaLinks>(SOCIAL_LINK, "rowid") {
        @Override
        SMediaLinks read(Cursor cursor) {
            SMediaLinks link = new SMediaLinks();
            link.setProfileId(text(cursor, "profileId"));
            link.setId(text(cursor, "id"));
            link.setLinkUrl(text(cursor, "LinkUrl"));
            link.setImageUrl(text(cursor, "ImageUrl"));
            link.setItemStatus(text(cursor, "ItemStatus"));
            return link;
        }
    };

    /**
     * Keyed by profile and id, with ItemStatus deciding deletion.
     */
    private static final Writer<SMediaLinks> SOCIAL_LINK_WRITER =
            new Writer<SMediaLinks>(SOCIAL_LINK, "ItemStatus", "profileId", "id") {
        @Override
        ContentValues values(SMediaLinks link) {
            ContentValues values = new ContentValues();
            values.put("profileId", link.getProfileId());
            values.put("id", link.getId());
            values.put("LinkUrl", link.getLinkUrl());
            values.put("ImageUrl", link.getImageUrl());
            values.put("ItemStatus", link.getItemStatus());
            return values;
        }
    };

    /**
     * Sorts by the text order number cast to an integer rather than by the INTEGER order_No
     * column, so both columns are kept on write.
     */
    private static final Reader<BannerAds> BANNER_AD_READER =
            new Reader<BannerAds>(BANNER_AD, "CAST(order_NoStr AS INTEGER), rowid") {
        @Override
        BannerAds read(Cursor cursor) {
            BannerAds ad = new BannerAds();
            ad.setProfileID(text(cursor, "profileId"));
            ad.setBannerAdsID(text(cursor, "bannerAdsID"));
            ad.setHyperlink_Url(text(cursor, "hyperlink_Url"));
            ad.setBannerImagePath(text(cursor, "bannerImagePath"));
            ad.setModified_Date(text(cursor, "modified_Date"));
            ad.setIsAdMob(text(cursor, "IsAdMob"));
            ad.setOrder_NoStr(text(cursor, "order_NoStr"));
            ad.setOrder_No(number(cursor, "order_No"));
            return ad;
        }
    };

    /**
     * No status column, so banners are only overwritten or added here; removing them takes
     * deleteBannerAds.
     */
    private static final Writer<BannerAds> BANNER_AD_WRITER =
            new Writer<BannerAds>(BANNER_AD, null, "profileId", "bannerAdsID") {
        @Override
        ContentValues values(BannerAds ad) {
            ContentValues values = new ContentValues();
            values.put("profileId", ad.getProfileID());
            values.put("bannerAdsID", ad.getBannerAdsID());
            values.put("hyperlink_Url", ad.getHyperlink_Url());
            values.put("bannerImagePath", ad.getBannerImagePath());
            values.put("modified_Date", ad.getModified_Date());
            values.put("IsAdMob", ad.getIsAdMob());
            values.put("order_NoStr", ad.getOrder_NoStr());
            values.put("order_No", ad.getOrder_No());
            return values;
        }
    };

    /**
     * getItemOrderNumber never comes back null from here.
     */
    private static final Reader<PrivateCallbuttonAddOnsItems> PCB_ITEM_READER =
            new Reader<PrivateCallbuttonAddOnsItems>(PCB_ITEM, "rowid") {
        // Items come back in the order they were stored, not by order number.
        @Override
        PrivateCallbuttonAddOnsItems read(Cursor cursor) {
            PrivateCallbuttonAddOnsItems item = new PrivateCallbuttonAddOnsItems();
            item.setProfileId(text(cursor, "profileId"));
            item.setUserModuleId(text(cursor, "UserModuleID"));
            item.setCustomId(text(cursor, "CustomID"));
            item.setItemOrderNumberStr(text(cursor, "itemOrderNumberStr"));
            item.setItemOrderNumber(number(cursor, "itemOrderNumber"));
            item.setIsUploadImage(text(cursor, "IsUploadImage"));
            item.setIsCustomPredefinedMessage(text(cursor, "IsCustomPredefinedMessage"));
            item.setIsIntiatesPhoneCall(text(cursor, "IsIntiatesPhoneCall"));
            item.setFormId(number(cursor, "FormID"));
            item.setSurveyId(number(cursor, "SurveyID"));
            item.setItemStatus(text(cursor, "ItemStatus"));
            item.setUserId(text(cursor, "UserID"));
            item.setTitle(text(cursor, "Title"));
            item.setMobileNumber(text(cursor, "MobileNumber"));
            item.setThumbUrl(text(cursor, "ThumbUrl"));
            item.setEmailDescription(text(cursor, "EmailDescription"));
            item.setIsGpsInformation(text(cursor, "IsGPSInformation"));
            item.setIsAllPhoneInformation(text(cursor, "IsAllPhoneInformation"));
            item.setItemPublishedMessage(text(cursor, "ItemPublishedMessage"));
            // The setter turns "/" into "-" and does not take null.
            if (text(cursor, "ModifyDate") != null) {
                item.setModifyDate(text(cursor, "ModifyDate"));
            }
            return item;
        }
    };

    /**
     * Keyed by profile, module and CustomID, so the same CustomID in two modules gives two rows.
     */
    private static final Writer<PrivateCallbuttonAddOnsItems> PCB_ITEM_WRITER =
            new Writer<PrivateCallbuttonAddOnsItems>(PCB_ITEM, "ItemStatus", "profileId", "UserModuleID", "CustomID") {
        @Override
        ContentValues values(PrivateCallbuttonAddOnsItems item) {
            ContentValues values = new ContentValues();
            values.put("profileId", item.getProfileId());
            values.put("UserModuleID", item.getUserModuleId());
            values.put("CustomID", item.getCustomId());
            values.put("itemOrderNumberStr", item.getItemOrderNumberStr());
            values.put("itemOrderNumber", item.getItemOrderNumber());
            values.put("IsUploadImage", item.getIsUploadImage());
            values.put("IsCustomPredefinedMessage", item.getIsCustomPredefinedMessage());
            values.put("IsIntiatesPhoneCall", item.getIsIntiatesPhoneCall());
            values.put("FormID", item.getFormId());
            values.put("SurveyID", item.getSurveyId());
            values.put("ItemStatus", item.getItemStatus());
            values.put("UserID", item.getUserId());
            values.put("Title", item.getTitle());
            values.put("MobileNumber", item.getMobileNumber());
            values.put("ThumbUrl", item.getThumbUrl());
            values.put("EmailDescription", item.getEmailDescription());
            values.put("IsGPSInformation", item.getIsGpsInformation());
            values.put("IsAllPhoneInformation", item.getIsAllPhoneInformation());
            values.put("ItemPublishedMessage", item.getItemPublishedMessage());
            values.put("ModifyDate", item.getModifyDate());
            return values;
        }
    };

    /**
     * Sorted by the INTEGER itemOrderNumber, then storage order.
     */
    private static final Reader<PublicCallbuttonAddOnsItems> PUBLIC_ITEM_READER =
            new Reader<PublicCallbuttonAddOnsItems>(PUBLIC_ITEM, "itemOrderNumber, rowid") {
        @Override
        PublicCallbuttonAddOnsItems read(Cursor cursor) {
            PublicCallbuttonAddOnsItems item = new PublicCallbuttonAddOnsItems();
            item.setProfileId(text(cursor, "profileId"));
            item.setUserModuleId(text(cursor, "UserModuleID"));
            item.setCustomId(text(cursor, "CustomID"));
            item.setItemOrderNumberStr(text(cursor, "ItemOrderNumberStr"));
            item.setItemOrderNumber(number(cursor, "itemOrderNumber"));
            item.setIsUploadImage(text(cursor, "IsUploadImage"));
            item.setIsCustomPredefinedMessage(text(cursor, "IsCustomPredefinedMessage"));
            item.setIsIntiatesPhoneCall(text(cursor, "IsIntiatesPhoneCall"));
            item.setFormId(number(cursor, "FormID"));
            item.setSurveyId(number(cursor, "SurveyID"));
            item.setItemStatus(text(cursor, "ItemStatus"));
            item.setUserId(text(cursor, "UserID"));
            item.setTitle(text(cursor, "Title"));
            item.setMobileNumber(text(cursor, "MobileNumber"));
            item.setThumbUrl(text(cursor, "ThumbUrl"));
            item.setEmailDescription(text(cursor, "EmailDescription"));
            item.setIsGpsInformation(text(cursor, "IsGPSInformation"));
            item.setIsAllPhoneInformation(text(cursor, "IsAllPhoneInformation"));
            item.setItemPublishedMessage(text(cursor, "ItemPublishedMessage"));
            // The setter turns "/" into "-" and does not take null.
            if (text(cursor, "ModifyDate") != null) {
                item.setModifyDate(text(cursor, "ModifyDate"));
            }
            item.setAppUserAnonymousType(text(cursor, "AppUserAnonymousType"));
            item.setIsAnonymous(text(cursor, "IsAnonymous"));
            return item;
        }
    };

    /**
     * Same three-part key as the private call button writer, with ItemStatus deciding deletion.
     */
    private static final Writer<PublicCallbuttonAddOnsItems> PUBLIC_ITEM_WRITER =
            new Writer<PublicCallbuttonAddOnsItems>(PUBLIC_ITEM, "ItemStatus", "profileId", "UserModuleID",
                    "CustomID") {
        @Override
        ContentValues values(PublicCallbuttonAddOnsItems item) {
            ContentValues values = new ContentValues();
            values.put("profileId", item.getProfileId());
            values.put("UserModuleID", item.getUserModuleId());
            values.put("CustomID", item.getCustomId());
            values.put("ItemOrderNumberStr", item.getItemOrderNumberStr());
            values.put("itemOrderNumber", item.getItemOrderNumber());
            values.put("IsUploadImage", item.getIsUploadImage());
            values.put("IsCustomPredefinedMessage", item.getIsCustomPredefinedMessage());
            values.put("IsIntiatesPhoneCall", item.getIsIntiatesPhoneCall());
            values.put("FormID", item.getFormId());
            values.put("SurveyID", item.getSurveyId());
            values.put("ItemStatus", item.getItemStatus());
            values.put("UserID", item.getUserId());
            values.put("Title", item.getTitle());
            values.put("MobileNumber", item.getMobileNumber());
            values.put("ThumbUrl", item.getThumbUrl());
            values.put("EmailDescription", item.getEmailDescription());
            values.put("IsGPSInformation", item.getIsGpsInformation());
            values.put("IsAllPhoneInformation", item.getIsAllPhoneInformation());
            values.put("ItemPublishedMessage", item.getItemPublishedMessage());
            values.put("ModifyDate", item.getModifyDate());
            values.put("AppUserAnonymousType", item.getAppUserAnonymousType());
            values.put("IsAnonymous", item.getIsAnonymous());
            return values;
        }
    };

    /**
     * Sorted by the INTEGER itemOrderNumber, then storage order; lastScannedDate is read back with
     * the rest.
     */
    private static final Reader<PrivateSmartConnect> PSC_ITEM_READER =
            new Reader<PrivateSmartConnect>(PSC_ITEM, "itemOrderNumber, rowid") {
        @Override
        PrivateSmartConnect read(Cursor cursor) {
            PrivateSmartConnect item = new PrivateSmartConnect();
            item.setProfileId(text(cursor, "profileId"));
            item.setUserModuleId(text(cursor, "UserModuleID"));
            item.setCustomId(text(cursor, "CustomID"));
            item.setItemOrderNumberStr(text(cursor, "ItemOrderNumberStr"));
            item.setItemOrderNumber(number(cursor, "itemOrderNumber"));
            item.setIsUploadImage(text(cursor, "IsUploadImage"));
            item.setIsCustomPredefinedMessage(text(cursor, "IsCustomPredefinedMessage"));
            item.setIsIntiatesPhoneCall(text(cursor, "IsIntiatesPhoneCall"));
            item.setFormId(number(cursor, "FormID"));
            item.setSurveyId(number(cursor, "SurveyID"));
            item.setItemStatus(text(cursor, "ItemStatus"));
            item.setUserId(text(cursor, "UserID"));
            item.setTitle(text(cursor, "Title"));
            item.setMobileNumber(text(cursor, "MobileNumber"));
            item.setThumbUrl(text(cursor, "ThumbUrl"));
            item.setEmailDescription(text(cursor, "EmailDescription"));
            item.setIsGpsInformation(text(cursor, "IsGPSInformation"));
            item.setIsAllPhoneInformation(text(cursor, "IsAllPhoneInformation"));
            item.setItemPublishedMessage(text(cursor, "ItemPublishedMessage"));
            // The setter turns "/" into "-" and does not take null.
            if (text(cursor, "ModifyDate") != null) {
                item.setModifyDate(text(cursor, "ModifyDate"));
            }
            item.setAppUserAnonymousType(text(cursor, "AppUserAnonymousType"));
            item.setIsAnonymous(text(cursor, "IsAnonymous"));
            item.setIsClickable(text(cursor, "IsClickable"));
            item.setIsVisible(text(cursor, "IsVisible"));
            item.setRadiusType(text(cursor, "RadiusType"));
            item.setLocationDescription(text(cursor, "LocationDescription"));
            item.setLocationGPS_Details(text(cursor, "LocationGPS_Details"));
            item.setProximityRadius(text(cursor, "ProximityRadius"));
            item.setqRCodeGPSDetails(text(cursor, "QRCodeGPSDetails"));
            item.setIsLocationProximityOn(text(cursor, "IsLocationProximityOn"));
            item.setIsMessageMandatory(text(cursor, "IsMessageMandatory"));
            item.setAttachedForms(text(cursor, "attachedForms"));
            item.setLastScannedDate(text(cursor, "lastScannedDate"));
            return item;
        }
    };

    /**
     * Leaves out lastScannedDate, which only updatePSCScanedDate writes. attachedForms holds the
     * item's AttachedForms as a JSON array, "" when it has none.
     */
    private static final Writer<PrivateSmartConnect> PSC_ITEM_WRITER =
            new Writer<PrivateSmartConnect>(PSC_ITEM, "ItemStatus", "profileId", "UserModuleID", "CustomID") {
        // Same three-part key as the other add-on writers.
        @Override
        ContentValues values(PrivateSmartConnect item) {
            ContentValues values = new ContentValues();
            values.put("profileId", item.getProfileId());
            values.put("UserModuleID", item.getUserModuleId());
            values.put("CustomID", item.getCustomId());
            values.put("ItemOrderNumberStr", item.getItemOrderNumberStr());
            values.put("itemOrderNumber", item.getItemOrderNumber());
            values.put("IsUploadImage", item.getIsUploadImage());
            values.put("IsCustomPredefinedMessage", item.getIsCustomPredefinedMessage());
            values.put("IsIntiatesPhoneCall", item.getIsIntiatesPhoneCall());
            values.put("FormID", item.getFormId());
            values.put("SurveyID", item.getSurveyId());
            values.put("ItemStatus", item.getItemStatus());
            values.put("UserID", item.getUserId());
            values.put("Title", item.getTitle());
            values.put("MobileNumber", item.getMobileNumber());
            values.put("ThumbUrl", item.getThumbUrl());
            values.put("EmailDescription", item.getEmailDescription());
            values.put("IsGPSInformation", item.getIsGpsInformation());
            values.put("IsAllPhoneInformation", item.getIsAllPhoneInformation());
            values.put("ItemPublishedMessage", item.getItemPublishedMessage());
            values.put("ModifyDate", item.getModifyDate());
            values.put("AppUserAnonymousType", item.getAppUserAnonymousType());
            values.put("IsAnonymous", item.getIsAnonymous());
            values.put("IsClickable", item.getIsClickable());
            values.put("IsVisible", item.getIsVisible());
            values.put("RadiusType", item.getRadiusType());
            values.put("LocationDescription", item.getLocationDescription());
            values.put("LocationGPS_Details", item.getLocationGPS_Details());
            values.put("ProximityRadius", item.getProximityRadius());
            values.put("QRCodeGPSDetails", item.getqRCodeGPSDetails());
            values.put("IsLocationProximityOn", item.getIsLocationProximityOn());
            values.put("IsMessageMandatory", item.getIsMessageMandatory());
            // When the item has a forms array, it is written as JSON and any string form is
            // ignored; otherwise the string is stored, and a null string becomes "".
            if (item.getAttachedFormsArray() != null) {
                values.put("attachedForms", new Gson().toJson(item.getAttachedFormsArray()));
            } else {
                values.put("attachedForms", item.getAttachedForms() != null ? item.getAttachedForms() : "");
            }
            return values;
        }
    };

    /**
     * Keyed by Name alone, and Name is NOCASE, so two names differing only in case share one row.
     */
    private static final Writer<DefaultImages> DEFAULT_IMAGE_WRITER =
            new Writer<DefaultImages>(DEFAULT_IMAGE, null, "Name") {
        @Override
        ContentValues values(DefaultImages image) {
            ContentValues values = new ContentValues();
            values.put("Name", image.getName());
            values.put("Type", image.getType());
            values.put("Value", image.getValue());
            return values;
        }
    };

    /**
     * rowid DESC puts the most recently added row first, which is the one deliverFirstRow picks.
     */
    private static final Reader<HelpContent> HELP_CONTENT_READER = new Reader<HelpContent>(HELP_CONTENT, "rowid DESC") {
        @Override
        HelpContent read(Cursor cursor) {
            HelpContent content = new HelpContent();
            content.setHelpType(text(cursor, "helpType"));
            content.setHelpName(text(cursor, "helpName"));
            content.setLastPublishDate(text(cursor, "lastPublishDate"));
            content.setHtmlContent(text(cursor, "htmlContent"));
            return content;
        }
    };

    /**
     * Keyed by helpType alone; helpName is written but not used to find the row.
     */
    private static final Writer<HelpContent> HELP_CONTENT_WRITER =
            new Writer<HelpContent>(HELP_CONTENT, null, "helpType") {
        @Override
        ContentValues values(HelpContent content) {
            ContentValues values = new ContentValues();
            values.put("helpType", content.getHelpType());
            values.put("helpName", content.getHelpName());
            values.put("lastPublishDate", content.getLastPublishDate());
            values.put("htmlContent", content.getHtmlContent());
            return values;
        }
    };

    /**
     * Keyed by profileId only, so each profile keeps a single home row.
     */
    private static final Writer<Home> HOME_WRITER = new Writer<Home>(HOME, null, "profileId") {
        @Override
        ContentValues values(Home home) {
            ContentValues values = new ContentValues();
            values.put("profileId", home.getProfileId());
            values.put("HomeContent", home.getHomeContent());
            return values;
        }
    };

    /**
     * Keyed by profileId only, so each profile keeps a single about-us row.
     */
    private static final Writer<AboutUs> ABOUT_US_WRITER = new Writer<AboutUs>(ABOUT_US, null, "profileId") {
        @Override
        ContentValues values(AboutUs aboutUs) {
            ContentValues values = new ContentValues();
            values.put("profileId", aboutUs.getProfileId());
            values.put("htmlContent", aboutUs.getHtmlContent());
            return values;
        }
    };
}
