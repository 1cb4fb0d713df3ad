/*
 * Routes the app's reads and writes of stored content (businesses, bulletins, events, photos,
 * tools, add-on items and more) to one USPDhubDB object, either through a queue or inline. Each
 * method that takes a DbQueryCallback wraps its request id and callback in a new DatabaseHandler.
 * It then submits a Runnable to a single-thread executor, so those tasks run one at a time, in
 * submission order, off the caller's thread, and the USPDhubDB method receives the handler.
 * Methods without a callback call USPDhubDB directly on the caller's thread and return its result,
 * so they are not ordered against queued tasks. The executor and the database reference belong to
 * one manager object, normally the one from getInstance.
 */
package com.jalbevo.uspdhub.database;

import android.content.Context;
import android.database.Cursor;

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

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton class which acts an interface between db handlers and activities which uses it.
 */
public class DatabaseQueryManager {

    /**
     * Cached manager returned by getInstance. It is created on the first call and reused
     * afterwards, so the Context given on later calls is not used.
     */
    private static DatabaseQueryManager databaseQueryManager;
    /**
     * Database object that every method here delegates to. The constructor sets it and nothing in
     * this class reassigns it.
     */
    private USPDhubDB database;
    /**
     * One worker thread for all callback-taking methods. Tasks run strictly one after another in
     * submission order, so a queued insert's run returns before a fetch queued after it starts.
     */
    private ExecutorService executorService;

    /**
     * Public, so callers can build managers besides the getInstance one. Each such object has its
     * own executor, so tasks queued on two managers are not ordered against each other. The
     * database comes from USPDhubDB.shareInstance with the given context.
     */
    public DatabaseQueryManager(Context context) {
        executorService = Executors.newSingleThreadExecutor();
        if (database == null) {
            database = USPDhubDB.shareInstance(context);
        }
    }

    /**
     * Creates the shared manager lazily on the first call. Example: getInstance(contextA) builds
     * it with contextA; a later getInstance(contextB) returns that same object, whose database was
     * obtained with contextA.
     */
    public static DatabaseQueryManager getInstance(Context context) {
        if (databaseQueryManager == null) {
            databaseQueryManager = new DatabaseQueryManager(context);
        }
        return databaseQueryManager;
    }

    /**
     * Queues a read of all stored businesses. Every queued method below follows this pattern. A
     * fresh DatabaseHandler carries this requestId and callback, the Runnable captures it, and
     * USPDhubDB receives it on the worker thread. The method returns at once, before the query
     * runs, so results arrive only through the handler.
     */
    public void fetchBusiness(int requestId, DbQueryCallback<Object> dbQueryCallback) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.getAllBusinesses(databaseHandler);
            }
        });
    }

    /**
     * Same queued read, narrowed by parentPid, which getAllSubAppBusinesses receives after the
     * handler.
     */
    public void fetchSubAppBusiness(int requestId, String parentPid,DbQueryCallback<Object> dbQueryCallback) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.getAllSubAppBusinesses(databaseHandler, parentPid);
            }
        });
    }

    /**
     * Queues the bulletin read for one pid. getAllBulletins takes pid first and the handler
     * second; getBulletinCategory below takes them the other way round.
     */
    public void fetchBulletins(int requestId, DbQueryCallback<Object> dbQueryCallback, String pid) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.getAllBulletins(pid,databaseHandler);
            }
        });
    }

    /**
     * Queues the bulletin-category read for one pid, passing the handler first and pid second.
     */
    public void fetchBulletinsCategory(int requestId, DbQueryCallback<Object> dbQueryCallback, String pid) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.getBulletinCategory(databaseHandler, pid);
            }
        });
    }

    /**
     * Queues a custom-module category read scoped by both pid and tabId, with the handler passed
     * first.
     */
    public void fetchCustomModuleCategory(int requestId, DbQueryCallback<Object> dbQueryCallback,
                                          final String pid, final String tabId) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.getCuStomModuleCategory(databaseHandler, pid, tabId);
            }
        });
    }

    /**
     * Queues the event read for one pid; getAllEvents receives pid, then the handler.
     */
    public void fetchEvents(int requestId, DbQueryCallback<Object> dbQueryCallback, String pid) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.getAllEvents(pid,databaseHandler);
            }
        });
    }

    /**
     * Queues the survey read for one pid.
     */
    public void fetchSurveys(int requestId, DbQueryCallback<Object> dbQueryCallback, String pid) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.getAllSurveys(pid,databaseHandler);
            }
        });
    }

    /**
     * Queues the web-link read for one pid.
     */
    public void fetchWebLinks(int requestId, DbQueryCallback<Object> dbQueryCallback, String pid) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.getAllWebLinks(pid,databaseHandler);
            }
        });
    }

    /**
     * Queues the web-link category read for one pid through getAllWebLinksCat.
     */
    public void fetchWebLinksCategory(int requestId, DbQueryCallback<Object> dbQueryCallback, String pid) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.getAllWebLinksCat(pid,databaseHandler);
            }
        });
    }

    /**
     * Queues the photo read for one pid.
     */
    public void fetctPhotos(int requestId, DbQueryCallback<Object> dbQueryCallback, String pid) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.getAllPhotos(pid,databaseHandler);
            }
        });
    }

    /**
     * Queues the social-media link read for one pid through getAllSocial.
     */
    public void fetctSocialLinks(int requestId, DbQueryCallback<Object> dbQueryCallback, String pid) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.getAllSocial(pid,databaseHandler);
            }
        });
    }

    /**
     * Queues the About Us read for one pid.
     */
    public void fetctAboutUs(int requestId, DbQueryCallback<Object> dbQueryCallback, String pid) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.getAboutUs(pid,databaseHandler);
            }
        });
    }

    /**
     * Queues the Home content read for one pid.
     */
    public void fetctHome(int requestId, DbQueryCallback<Object> dbQueryCallback, String pid) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.getHome(pid,databaseHandler);
            }
        });
    }

    /**
     * Queues the tool read for one pid. The getAllTools overloads below read tools inline and
     * return a Cursor instead.
     */
    public void fetchTools(int requestId, DbQueryCallback<Object> dbQueryCallback, String pid) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.getTools(pid,databaseHandler);
            }
        });
    }

    /**
     * Queues custom-module items for a pid and tabId, passed to getCustomModule in the order pid,
     * tabId, handler.
     */
    public void fetchCustomModule(int requestId, DbQueryCallback<Object> dbQueryCallback, final String pid, final String tabId) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.getCustomModule(pid,tabId, databaseHandler);
            }
        });
    }

    /**
     * Queues private call-button add-on items for a pid and tabId.
     */
    public void fetchPrivateCallButtonAddOns(int requestId, DbQueryCallback<Object> dbQueryCallback,
                                             final String pid, final String tabId) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.getPrivateCallButtonAddOns(pid, tabId, databaseHandler);
            }
        });
    }

    /**
     * Queues public call-button add-on items for a pid and tabId.
     */
    public void fetchPublicCallButtonAddOns(int requestId, DbQueryCallback<Object> dbQueryCallback,
                                            final String pid, final String tabId) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.getPublicCallButtonAddOns(pid, tabId, databaseHandler);
            }
        });
    }

    /**
     * Queues private smart-connect items for a pid and tabId.
     */
    public void fetchPrivateSmartConnectItems(int requestId, DbQueryCallback<Object> dbQueryCallback,
                                              final String pid, final String tabId) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.getPrivateSmartConnectItems(pid,tabId, databaseHandler);
            }
        });
    }

    /**
     * Looks up one smart-connect item by pid, tabId and item id on the caller's thread and returns
     * it directly. It does not wait for tasks already queued on the executor.
     */
    public PrivateSmartConnect getPSCItem(String pid, String tabId, String pscItemId) {
        return database.getPSCItem(pid,tabId, pscItemId);
    }

    /**
     * Queues a help-content read keyed by helpType rather than by a profile id.
     */
    public void fetchHelpContent(int requestId, DbQueryCallback<Object> dbQueryCallback, String helpType) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.getHelpContent(helpType, databaseHandler);
            }
        });
    }

    /**
     * Returns the tool list from getAllToolsWithOutPID on the caller's thread, with no pid filter.
     */
    public List<Tool> fetchAllToolsWithOutPID(){
        return database.getAllToolsWithOutPID();
    }

    /**
     * Returns a Cursor from USPDhubDB on the caller's thread. Nothing here closes it, so the
     * caller owns it and must close it when done.
     */
    public Cursor getAllTools(){
        return database.getAllTools();
    }

    /**
     * Same as the no-argument overload but filtered by pid; the caller must close the Cursor.
     */
    public Cursor getAllTools(String pid){
        return database.getAllTools(pid);
    }

    /**
     * Stores one company inline, with no handler, so the caller waits until insertBusiness
     * returns.
     */
    public void insertBusiness(final Company company) {
        database.insertBusiness(company);
    }

    /**
     * Queued form of the single-company insert. The company goes to the insertBusiness overload
     * that also takes the handler.
     */
    public void insertBusiness(int requestId, final Company company, DbQueryCallback<Object> dbQueryCallback) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.insertBusiness(company, databaseHandler);
            }
        });
    }

    /**
     * Queues a bulletin write; the Context goes to insertBulletin along with the handler.
     */
    public void insertOrReplaceBulletins(int requestId, final List<Bulletin> bulletins, DbQueryCallback<Object> dbQueryCallback, final Context context) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.insertBulletin(bulletins, databaseHandler, context);
            }
        });
    }

    /**
     * Inline variant. It passes null as the handler, so no callback is reported to, and the caller
     * waits until insertBulletin returns.
     */
    public void insertOrReplaceBulletins(final List<Bulletin> bulletins, final Context context) {
        database.insertBulletin(bulletins, null, context);
    }

    /**
     * Queues a batch company write through the insertBusiness overload that takes a list and a
     * handler.
     */
    public void insertOrReplaceBussiness(int requestId, final List<Company> companies, DbQueryCallback<Object> dbQueryCallback) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.insertBusiness(companies, databaseHandler);
            }
        });
    }

    /**
     * Runs on the caller's thread. It stores the list as the queued overload above does, just
     * without the executor or a callback.
     */
    public void insertOrReplaceBussiness(final List<Company> companies) {
        database.insertBusiness(companies);
    }

    /**
     * Inline batch write routed to insertBusinessAndUpdate, a separate USPDhubDB method from
     * insertBusiness.
     */
    public void insertBusinessAndUpdate(final List<Company> companies) {
        database.insertBusinessAndUpdate(companies);
    }

    /**
     * Queues an event write with the handler and Context.
     */
    public void insertOrReplaceEvents(int requestId, final List<Event> events, DbQueryCallback<Object> dbQueryCallback, final Context context) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.insertEvent(events, databaseHandler, context);
            }
        });
    }

    /**
     * Inline event write that passes null as the handler.
     */
    public void insertOrReplaceEvents(List<Event> events, Context context) {
        database.insertEvent(events, null, context);
    }

    /**
     * Stores banner ads inline. This class has no queued variant for them.
     */
    public void insertBannderAdds(final List<BannerAds> bannerAdsList) {
        database.insertBannerAds(bannerAdsList);
    }

    /**
     * Queues a list of About Us records through the list overload of insertAboutUSContent.
     */
    public void insertOrReplaceAboutUsList(int requestId, final List<AboutUs> aboutUses, DbQueryCallback<Object> dbQueryCallback) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.insertAboutUSContent(aboutUses, databaseHandler);
            }
        });
    }

    /**
     * Inline About Us list write with a null handler.
     */
    public void insertOrReplaceAboutUsList(final List<AboutUs> aboutUses){
        database.insertAboutUSContent(aboutUses, null);
    }

    /**
     * Queues a list of Home records through the list overload of insertHomeContent.
     */
    public void insertOrReplaceHomeList(int requestId, final List<Home> homeList, DbQueryCallback<Object> dbQueryCallback) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.insertHomeContent(homeList, databaseHandler);
            }
        });
    }

    /**
     * Inline Home list write with a null handler.
     */
    public void insertOrReplaceHomeList(final List<Home> homeList){
        database.insertHomeContent(homeList, null);
    }

    /**
     * Queues a default-image write. This class offers no inline variant, so these images are
     * written only through the executor.
     */
    public void insertDefaultImages(int requestId, List<DefaultImages> defaultImageList, DbQueryCallback<Object> dbQueryCallback) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.insertDefaultImage(defaultImageList, databaseHandler);
            }
        });
    }

    /**
     * Queues a survey write; there is no inline overload here.
     */
    public void insertOrReplaceSurevys(int requestId,final List<Surveys> surveyList, DbQueryCallback<Object> dbQueryCallback) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.insertSurvey(surveyList, databaseHandler);
            }
        });
    }

    /**
     * Queues a photo write with the handler and Context.
     */
    public void insertOrReplacePhotos(int requestId,final List<Photo> photoList, DbQueryCallback<Object> dbQueryCallback, final Context context) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.insertPhoto(photoList, databaseHandler, context);
            }
        });
    }

    /**
     * Inline photo write with a null handler.
     */
    public void insertOrReplacePhotos(List<Photo> photoList, Context context) {
        database.insertPhoto(photoList, null, context);
    }

    /**
     * Queues a custom-module write through insertCUstomModule with the handler and Context.
     */
    public void insertOrReplaceCustomModules(int requestId,final List<CustomModule> customModuleList,
                                             DbQueryCallback<Object> dbQueryCallback, final Context context) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.insertCUstomModule(customModuleList, databaseHandler, context);
            }
        });
    }

    /**
     * Inline custom-module write with a null handler.
     */
    public void insertOrReplaceCustomModules(List<CustomModule> customModuleList, Context context) {
        database.insertCUstomModule(customModuleList, null, context);
    }

    /**
     * Queues a write of private call-button add-on items with the handler and Context.
     */
    public void insertOrReplacePrivateCallButtonAdOns(int requestId,final List<PrivateCallbuttonAddOnsItems> privateCallbuttonAddOnsItems,
                                                      DbQueryCallback<Object> dbQueryCallback, final Context context) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.insertPrivateCallbuttonAddOnsItems(privateCallbuttonAddOnsItems, databaseHandler, context);
            }
        });
    }

    /**
     * Queues a write of public call-button add-on items with the handler and Context.
     */
    public void insertOrReplacePublicCallButtonAdOns(int requestId, final List<PublicCallbuttonAddOnsItems> publicCallbuttonAddOnsItems,
                                                     DbQueryCallback<Object> dbQueryCallback, final Context context) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.insertPublicCallbuttonAddOnsItems(publicCallbuttonAddOnsItems, databaseHandler, context);
            }
        });
    }

    /**
     * Queues a smart-connect item write. Although the name says insert-update, it calls the same
     * insertPrivateSmartConnectItems as the inline overload below.
     */
    public void insertUpdatePrivateSmartConnectItems(int requestId,final List<PrivateSmartConnect> privateSmartConnects,
                                                 DbQueryCallback<Object> dbQueryCallback, final Context context){
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.insertPrivateSmartConnectItems(privateSmartConnects, databaseHandler, context);
            }
        });
    }

    /**
     * Inline private add-on write with a null handler.
     */
    public void insertOrReplacePrivateCallButtonAdOns(List<PrivateCallbuttonAddOnsItems> privateCallbuttonAddOnsItems, Context context) {
        database.insertPrivateCallbuttonAddOnsItems(privateCallbuttonAddOnsItems, null, context);
    }

    /**
     * Inline public add-on write with a null handler.
     */
    public void insertOrReplacePublicCallButtonAdOns(List<PublicCallbuttonAddOnsItems> publicCallbuttonAddOnsItems, Context context) {
        database.insertPublicCallbuttonAddOnsItems(publicCallbuttonAddOnsItems, null, context);
    }

    /**
     * Inline smart-connect write with a null handler.
     */
    public void insertOrReplacePrivateSmartConnectItems(List<PrivateSmartConnect> privateSmartConnects, Context context){
        database.insertPrivateSmartConnectItems(privateSmartConnects, null, context);
    }

    /**
     * The argument order changes here: this method takes pid before pscItemId, but
     * updatePSCScanedDate receives pscItemId first, then pid, then the date string. Example:
     * updatePSCLastScannedDate("P1", "I9", d) calls updatePSCScanedDate("I9", "P1", d).
     */
    public void updatePSCLastScannedDate(String pid, String pscItemId, String scannedDate){
        database.updatePSCScanedDate(pscItemId, pid, scannedDate);
    }

    /**
     * Queues a social-media link write through insertSMediaLink.
     */
    public void insertOrReplaceSocialLinks(int requestId,final List<SMediaLinks> sMediaLinksList,
                                           DbQueryCallback<Object> dbQueryCallback, final Context context) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.insertSMediaLink(sMediaLinksList, databaseHandler, context);
            }
        });
    }

    /**
     * Inline social-media link write with a null handler.
     */
    public void insertOrReplaceSocialLinks(List<SMediaLinks> sMediaLinksList, Context context) {
        database.insertSMediaLink(sMediaLinksList, null, context);
    }

    /**
     * Queues a bulletin-category write with the handler.
     */
    public void insertBulletinCategory(int requestId,final List<BulletinCategory> bulletinCategoryList, DbQueryCallback<Object> dbQueryCallback) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.insertBulletinCategory(bulletinCategoryList, databaseHandler);
            }
        });
    }

    /**
     * Inline bulletin-category write with a null handler.
     */
    public void insertBulletinCategory(List<BulletinCategory> bulletinCategoryList) {
        database.insertBulletinCategory(bulletinCategoryList, null);
    }

    /**
     * Queues a web-link write through insertWbLink with the handler and Context.
     */
    public void insertOrReplaceWebLinks(int requestId, final List<WebLinks> webLinks, DbQueryCallback<Object> dbQueryCallback, final Context context) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.insertWbLink(webLinks, databaseHandler, context);
            }
        });
    }

    /**
     * Inline web-link write with a null handler.
     */
    public void insertOrReplaceWebLinks(final List<WebLinks> webLinks, final Context context) {
        database.insertWbLink(webLinks, null, context);
    }

    /**
     * Queues a web-link category write through insertWbLinkCategory.
     */
    public void insertOrReplaceWebLinksCategory(int requestId,final List<WebLinksCategory> webLinksCategories, DbQueryCallback<Object> dbQueryCallback) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.insertWbLinkCategory(webLinksCategories, databaseHandler);
            }
        });
    }

    /**
     * Inline web-link category write with a null handler.
     */
    public void insertOrReplaceWebLinksCategory(final List<WebLinksCategory> webLinksCategories) {
        database.insertWbLinkCategory(webLinksCategories, null);
    }

    /**
     * Inline tool write; updateNotifications is passed to insertTools unchanged.
     */
    public void insertOrUpdateTools(List<Tool> tools, boolean updateNotifications){
        database.insertTools(tools, updateNotifications);
    }

    /**
     * Takes the same inputs as insertOrUpdateTools but calls insertToolsFromDataSync, a separate
     * USPDhubDB method.
     */
    public void insertOrUpdateToolsFromDAtaSync(List<Tool> tools, boolean updateNotifications){
        database.insertToolsFromDataSync(tools, updateNotifications);
    }

    /**
     * Queues one About Us record through the single-object overload of insertAboutUSContent,
     * unlike insertOrReplaceAboutUsList, which passes a list.
     */
    public void insertAboutUs(int requestId, final AboutUs aboutUs, DbQueryCallback<Object> dbQueryCallback) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.insertAboutUSContent(aboutUs, databaseHandler);
            }
        });
    }

    /**
     * Queues one Home record through the single-object overload of insertHomeContent.
     */
    public void insertHome(int requestId, final Home home, DbQueryCallback<Object> dbQueryCallback) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.insertHomeContent(home, databaseHandler);
            }
        });
    }

    /**
     * Queues a help-content list write; there is no inline overload.
     */
    public void insertHelpContent(int requestId,final List<HelpContent> helpContentsList, DbQueryCallback<Object> dbQueryCallback) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.insertHelpContent(helpContentsList, databaseHandler);
            }
        });
    }

    /**
     * Inline business check with no filter, answered by isBusinesessExists.
     */
    public boolean isBusinesessExists() {
        return database.isBusinesessExists();
    }

    /**
     * Inline check for a given Company object.
     */
    public boolean isBusinessExists(Company company) {
        return database.isBusinessExists(company);
    }

    /**
     * Inline check for a business with the given pid.
     */
    public boolean isBusinessExists(String pid) {
        return database.isBusinessExists(pid);
    }
    /**
     * Inline tool check for one pid through isToolExist(pid).
     */
    public boolean isToolsExits(String pid){
        return database.isToolExist(pid);
    }

    /**
     * Inline tool check with no pid filter.
     */
    public boolean isToolsExits(){
        return database.isToolExist();
    }

    /**
     * This and the pid-scoped checks that follow each run one USPDhubDB query on the caller's
     * thread and return its boolean unchanged. They do not wait for inserts still queued on the
     * executor.
     */
    public boolean isEventsExits(String pid){
        return database .isEventsExits(pid);
    }

    /**
     * Delegates to isBulletinsExists for one pid.
     */
    public boolean isBulletinsExits(String pid){
        return database.isBulletinsExists(pid);
    }

    /**
     * Default-image check with no pid.
     */
    public boolean isDefaultImagesExist(){
        return database.isDefaultImagesExist();
    }

    /**
     * About Us check for one pid.
     */
    public boolean isAboutUSExist(String pid){
        return database.isAboutUsExist(pid);
    }

    /**
     * Home content check for one pid.
     */
    public boolean isHomeExist(String pid){
        return database.isHomeExist(pid);
    }

    /**
     * Delegates to isUpdatesExists for one pid.
     */
    public boolean isUpdatesExist(String pid){
        return database.isUpdatesExists(pid);
    }

    /**
     * Delegates to isSurveysExists for one pid.
     */
    public boolean isSurveys(String pid){
        return database.isSurveysExists(pid);
    }

    /**
     * Delegates to isPhotosExists for one pid.
     */
    public boolean isPhotosExits(String pid){
        return database.isPhotosExists(pid);
    }

    /**
     * Delegates to isSocialLinksExists for one pid.
     */
    public boolean isSocialLinks(String pid){
        return database.isSocialLinksExists(pid);
    }

    /**
     * Delegates to isWebLinksExists for one pid.
     */
    public boolean isWebLinks(String pid){
        return database.isWebLinksExists(pid);
    }

    /**
     * Delegates to isWebLinkCategoryExists for one pid.
     */
    public boolean isWebLinksCategoryExist(String pid){
        return database.isWebLinkCategoryExists(pid);
    }

    /**
     * Custom-module check scoped by pid and tabId.
     */
    public boolean isCustommodulesExists(String pid, String tabId){
        return database.isCustommodulesExists(pid, tabId);
    }

    /**
     * Two-argument overload, scoped by pid and tabId; the three-argument overload below also
     * checks a single item id.
     */
    public boolean isPrivateCallButtonAddOnsExists(String pid, String tabId){
        return database.isPrivateCallButtonAddOnsExists(pid, tabId);
    }

    /**
     * Public add-on check scoped by pid and tabId.
     */
    public boolean isPublicCallButtonAddOnsExists(String pid, String tabId){
        return database.isPublicCallButtonAddOnsExists(pid, tabId);
    }

    /**
     * Delegates to isPrivateSmartConnectItemExists for a pid and tabId.
     */
    public boolean isPrivateSmartConnectExists(String pid, String tabId){
        return database.isPrivateSmartConnectItemExists(pid, tabId);
    }

    /**
     * The no-argument overload calls isPrivateCallButtonExist() and the one-argument overload
     * calls isPrivateCallButtonExist(pid). The two- and three-argument overloads call
     * isPrivateCallButtonAddOnsExists instead.
     */
    public boolean isPrivateCallButtonAddOnsExists(){
        return  database.isPrivateCallButtonExist();
    }

    /**
     * Inline business list from the no-argument getAllBusinesses; fetchBusiness is the queued
     * counterpart, which passes a handler instead.
     */
    public List<Company> getAllBusiness(){
        return  database.getAllBusinesses();
    }

    /**
     * Queues a read of one bulletin by pid and item id; getBulletin receives pid, id, then the
     * handler.
     */
    public void getPushBulletin(int requestId, String pid, String id, DbQueryCallback<Object> objectDbQueryCallback){
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, objectDbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.getBulletin(pid, id, databaseHandler);
            }
        });

    }

    /**
     * Queues a read of one event by pid and item id.
     */
    public void getPushEvent(int requestId, String pid, String id, DbQueryCallback<Object> objectDbQueryCallback){
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, objectDbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.getEvent(pid, id, databaseHandler);
            }
        });

    }

    /**
     * Queues a read of one custom-module item by pid and item id.
     */
    public void getPushCustomoModuleItem(int requestId, String pid, String id, DbQueryCallback<Object> objectDbQueryCallback){
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, objectDbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.getCustomModuleItem(pid, id, databaseHandler);
            }
        });

    }

    /**
     * Queues a banner-ad read for one profileId.
     */
    public void getBannerAds(int requestId,String profileId,DbQueryCallback<Object> dbQueryCallback){
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.getBannerAds(profileId, databaseHandler);
            }
        });
    }

    /**
     * Deletes the given event inline on the caller's thread.
     */
    public void deleteEvents(Event event) {
        database.deleteEvent(event);
    }

    /**
     * Inline lookup of a tab name by pid and tabId.
     */
    public String getTabName(String pid, String tabId){
        return database.getTabName(pid, tabId);
    }

    /**
     * Inline lookup of a custom-module tab name by pid, custom-module id and tabId.
     */
    public String getCustomModuleTabName(String pid, String cmId, String tabId){
        return database.getCustomModuleTabName(pid, cmId, tabId);
    }

    /**
     * Inline lookup of one company by pid, returned directly.
     */
    public Company getBusinessByProfileId(String pid) {
        return database.getBusinessByProfileId(pid);
    }

    /**
     * Item-level overload: checks one add-on item id within a pid and tabId.
     */
    public boolean isPrivateCallButtonAddOnsExists(String pid, String tabId, String addOnsItemId) {
        return database.isPrivateCallButtonAddOnsExists(pid, tabId, addOnsItemId);
    }

    /**
     * Inline delete through deleteAllContentRecords.
     */
    public void deleteAllContent(){
        database.deleteAllContentRecords();
    }

    /**
     * Inline delete through deleteAllAppData, a separate USPDhubDB method from deleteAllContent.
     */
    public void deleteAllAppData(){
        database.deleteAllAppData();
    }
    /**
     * Returns the String from getEventsMinDate unchanged.
     */
    public String getEventMinDate(){
        return database.getEventsMinDate();
    }

    /**
     * Returns the String from getEventsMaxDate unchanged.
     */
    public String getEventMaxDate(){
        return database.getEventsMaxDate();
    }

    /**
     * Inline removal of tools with no pid filter.
     */
    public void removeAllTools(){
        database.removeAllTools();
    }

    /**
     * Removes tools for one pid through removeTools.
     */
    public void removeAllTools(String pid){
        database.removeTools(pid);
    }

    /**
     * Queues the pid read; the inline overload below returns the list directly.
     */
    public void getPids(int requestId, DbQueryCallback<Object> dbQueryCallback) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.getPIDs(databaseHandler);
            }
        });
    }

    /**
     * Inline pid list from getPIDs.
     */
    public List<String> getPids(){
        return database.getPIDs();
    }

    /**
     * Queues the parent-pid read with the handler.
     */
    public void getParentPid(int requestId, DbQueryCallback<Object> dbQueryCallback) {
        DatabaseHandler databaseHandler = new DatabaseHandler(requestId, dbQueryCallback);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                database.getParentPid(databaseHandler);
            }
        });
    }

    /**
     * Inline parent-pid lookup returning a String.
     */
    public String getParentPid(){
        return database.getParentPid();
    }

    /**
     * Returns a Cursor from getAllBusinessesCursor on the caller's thread; as with getAllTools,
     * the caller must close it.
     */
    public Cursor getFavCursor(){
        return database.getAllBusinessesCursor();
    }

    /**
     * Inline delete of social-media links with no profile filter.
     */
    public void deleteSocialMediaLinks() {
        database.deleteSMediaLinks();
    }

    /**
     * Inline delete of social-media links for one profileId.
     */
    public void deleteSocialMediaLinks(String profileId) {
        database.deleteSMediaLinks(profileId);
    }

    /**
     * One-argument overload, answered by isPrivateCallButtonExist(pid).
     */
    public boolean isPrivateCallButtonAddOnsExists(String pid) {
        return database.isPrivateCallButtonExist(pid);
    }

    /**
     * Inline delete of banner ads for one profileId.
     */
    public void deleteBannerAds(String profileId) {
        database.deleteBannerAds(profileId);
    }

    /**
     * Inline delete of banner ads with no profile filter.
     */
    public void deleteBannerAds() {
        database.deleteBannerAds();
    }

    /**
     * Returns the int from getDisplayOrderType unchanged; includeSubCategories is passed through
     * as given.
     */
    public int getDisplayOrderTypeQuery(String pid, String customModuleId, boolean includeSubCategories) {
        return database.getDisplayOrderType(pid, customModuleId, includeSubCategories);
    }

    /**
     * Inline lookup that passes pid and userModuleId to getUserModuleId and returns its String.
     */
    public String getUserModuleId(String pid, String userModuleId) {
        return database.getUserModuleId(pid, userModuleId);
    }
}
