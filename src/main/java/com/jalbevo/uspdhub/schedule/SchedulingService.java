/*
 * Runs one sync for each queued intent on the IntentService worker thread. onHandleIntent records
 * which screen asked and for which profile ids. synData builds the request and waits for the
 * server reply. parseData writes each section of the reply into the local database and
 * preferences, and syncCompleted then sends one outcome: a broadcast to the caller, a toast, or a
 * notification. The caller flags and pids are instance fields shared by all these methods, so they
 * are set before synData runs and are read again while parsing and while reporting completion. A
 * comma in pids switches several sections from per-profile deletes to deleting everything.
 */
package com.jalbevo.uspdhub.schedule;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.HomeActivity;
import com.jalbevo.uspdhub.SplashScreenActivity;
import com.jalbevo.uspdhub.badgecount.ShortcutBadger;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.fragments.HomeFragment;
import com.jalbevo.uspdhub.mapper.ProfileMapper;
import com.jalbevo.uspdhub.models.AboutUs;
import com.jalbevo.uspdhub.models.BannerAds;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.Home;
import com.jalbevo.uspdhub.models.bulletins.Bulletin;
import com.jalbevo.uspdhub.models.custommodules.CustomModule;
import com.jalbevo.uspdhub.models.events.Event;
import com.jalbevo.uspdhub.models.photo.Photo;
import com.jalbevo.uspdhub.models.privatecallbuttonadonsitems.PrivateCallbuttonAddOnsItems;
import com.jalbevo.uspdhub.models.profile.Profile;
import com.jalbevo.uspdhub.models.pscaddonsitems.PrivateSmartConnect;
import com.jalbevo.uspdhub.models.publiccallbuttonaddonsitems.PublicCallbuttonAddOnsItems;
import com.jalbevo.uspdhub.models.socialmedialink.SMediaLinks;
import com.jalbevo.uspdhub.models.survey.SurveyCount;
import com.jalbevo.uspdhub.models.sync.SyncResponse;
import com.jalbevo.uspdhub.models.sync.SyncResponseData;
import com.jalbevo.uspdhub.models.tool.Tool;
import com.jalbevo.uspdhub.models.weblinks.WebLinkData;
import com.jalbevo.uspdhub.models.weblinks.WebLinks;
import com.jalbevo.uspdhub.models.weblinks.WebLinksCategory;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.SyncDataRequest;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.DisplayToast;
import com.jalbevo.uspdhub.utils.LogUtils;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Handles the background data sync.
 * Sends a Data Sync Request to the server and updates the local copy of all data.
 * When the sync is requested from another screen, a completion broadcast is sent back to it.
 */
public class SchedulingService extends IntentService {

    /**
     * Log tag passed to LogUtils when the pid list and the last sync time are logged before each
     * request.
     */
    public static final String TAG = "SchedulingService";
    private long handlerDeleay = 10000;
    /**
     * Built when the service object is created, which Android does on the main thread, so
     * runnables posted to it from the worker thread in syncCompleted run on the main looper, where
     * a toast can be shown.
     */
    private final Handler mHandler = new Handler();
    /**
     * Assigned at the start of synData and used by parseData, so parseData must only run after
     * synData has set it.
     */
    DatabaseQueryManager databaseQueryManager;
    boolean isFirstSync;
    /**
     * Caller flags read from the intent extras. syncCompleted checks them in a fixed order and
     * clears the one it acts on, and parseLastSynceTime uses the sub-app, search and home flags to
     * decide whether to move the stored sync time.
     */
    boolean isManualSync;
    boolean isFromSubAppScreen;
    boolean isFromHomeScreen;
    boolean isFromSearchScreen;
    boolean isFromURlScheme;
    boolean isSynRequestFromInroScreen;
    /**
     * Comma separated profile ids sent to the server, for example "p1,p2"; an empty value makes
     * synData fill it with every stored business.
     */
    private String pids = "";

    public SchedulingService() {
        super("SchedulingService");
    }

    /**
     * Each block below runs only when the intent carries extras, so an intent without extras
     * leaves every flag and pids as the previous intent on this instance left them.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        /*
        If Sync is from internal screen then doing manual sync, else background sync
         */
        if (intent != null && intent.getExtras() != null) {
            // A manual sync resets the intro, sub-app, URL scheme and search flags; the blocks
            // that follow set them again from their own keys, and isFromHomeScreen is set only by
            // its own block.
            isManualSync = intent.getExtras().getBoolean("isFromManualSync");
            isSynRequestFromInroScreen = false;
            isFromSubAppScreen = false;
            isFromURlScheme = false;
            isFromSearchScreen = false;
        }

        if (intent != null && intent.getExtras() != null) {
            isSynRequestFromInroScreen = intent.getExtras().getBoolean("isFirstDataSync", false);
        }
        if (intent != null && intent.getExtras() != null) {
            isFromSearchScreen = intent.getExtras().getBoolean("fav_add_datasync", false);
            pids = intent.getExtras().getString("com.jalbevo.uspdhub.pid", "");
        }
        if (intent != null && intent.getExtras() != null) {
            isFromHomeScreen = intent.getExtras().getBoolean(BundleUtils.KEY_SYNC_FROM_HOME, false);
            pids = intent.getExtras().getString("com.jalbevo.uspdhub.pid", "");
        }
        // Replaces pids with the sub-app id, or with an empty string when that key is absent,
        // which discards what the two blocks above read.
        if (intent != null && intent.getExtras() != null) {
            isFromSubAppScreen = intent.getExtras().getBoolean("subapp_datasync", false);
            pids = intent.getExtras().getString(BundleUtils.KEY_SUBAPP_PID, "");
        }
        if (intent != null && intent.getExtras() != null) {
            isFromURlScheme = intent.getExtras().getBoolean("isFromurlScheme", false);
        }
        // Puts the general pid key back after the sub-app block. Example: extras holding only the
        // general pid "p1" leave pids as "" after the sub-app block and as "p1" here.
        if (intent != null && intent.getExtras() != null) {
            if (intent.getExtras().containsKey("com.jalbevo.uspdhub.pid")) {
                pids = intent.getExtras().getString("com.jalbevo.uspdhub.pid", "");
            }
        }

        if (!isManualSync) {
            handlerDeleay = 10000;
        }

        // With no network nothing is sent and syncCompleted is never called, so no completion
        // broadcast reaches the caller.
        if (NetworkConnection.isNetworkAvailable(getApplicationContext())) {
            synData();
        }

    }


    /**
     * Builds the request from pids and stored preferences, runs it synchronously, then passes a
     * successful body to parseData, which reports completion itself, or reports failure directly.
     */
    private void synData() {
        // Sync Data
        databaseQueryManager = DatabaseQueryManager.getInstance(getApplicationContext());
        List<String> pidsalready = new ArrayList<>();
        // Filled only when pids starts empty, so for a targeted sync the joined text sent below is
        // the empty string; otherwise it holds one entry per business, in the same order as the
        // ids in pids.
        List<String> notificationLastSynceTime = new ArrayList<>();
        // No pids given: sync every stored business as a comma separated list
        if (pids.equals("")) {
            List<Company> allBusiness = databaseQueryManager.getAllBusiness();
            for (int i = 0; i < allBusiness.size(); i++) {
                Company company = allBusiness.get(i);
                pidsalready.add(company.PID);
                notificationLastSynceTime.add(Preferences.getProfileNotificationsLastSyncTime(company.PID, "NotificationsTab", this));
            }
            // List.toString gives "[p1, p2]"; removing the brackets and every space leaves
            // "p1,p2". With no stored business the result is "", and with one business there is no
            // comma, which parseData treats as a single-profile sync.
            pids = pidsalready.toString();
            pids = pids.replace("[", "");
            pids = pids.replace("]", "");
            pids = pids.replace(" ", "");
        }
        String join = TextUtils.join(",", notificationLastSynceTime);

        LogUtils.LOGI(TAG, "Pids :" + pids);
        LogUtils.LOGI(TAG, "last sync time :" + Preferences.getUniversalSyncTime(Preferences.PrefType.LAST_DATA_SYNC_TIME, getApplicationContext()));

        // The first-sync flag is sent as the text "true" or "false", and the last sync time is
        // whatever parseLastSynceTime last stored.
        SyncDataRequest syncDataRequest = new SyncDataRequest(pids,
                getString(R.string.app_id),
                Preferences.getUniqueID(getApplicationContext()),
                Preferences.getDeviceID(getApplicationContext()),
                Preferences.getUniversalSyncTime(Preferences.PrefType.LAST_DATA_SYNC_TIME, getApplicationContext()),
                "" + Preferences.getBooleanDefultTrue(Preferences.PrefType.IS_FIRST_SYNC_ROCKLINPD, getApplicationContext()),

                getString(R.string.tablet_name),
                Preferences.getString(Preferences.PrefType.TABLET_WIDTH, getApplicationContext()),
                Preferences.getIconSize(getApplicationContext()),
                getString(R.string.pvcode),
                getString(R.string.device_type),
                Utils.getAppVersion(getApplicationContext()),
                join.trim());

        /**
         * Server Call
         */

        ApiInterface apiInterface = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class);
        Call<SyncResponseData> call = apiInterface.getSyncData(syncDataRequest);
        // The reply is awaited here, so onHandleIntent finishes only after the sync, and the next
        // intent waits for it.
        Response<SyncResponseData> response;
        try {
            // Blocks this worker thread until the reply arrives; any exception, from the network
            // or from converting the body, reports failure once and does not retry.
            response = call.execute();
        } catch (Exception e) {
            syncCompleted(false);
            return;
        }
        // A non-2xx status counts as failure; only a 2xx reply reaches parseData.
        if (response.isSuccessful()) {
            parseData(response.body());
        } else {
            syncCompleted(false);
        }

    }

    /**
     * Only the first matching flag in this chain gets its broadcast. For example, a manual sync
     * that also carries the intro flag sends only the intro broadcast and leaves isManualSync set.
     * isSuccess only changes the message text sent for a manual sync.
     */
    private void syncCompleted(boolean isSuccess) {

        if (isSynRequestFromInroScreen) {
            Intent i = new Intent("com.jalbevo.introscreen.intent");
            sendBroadcast(i);
            isSynRequestFromInroScreen = false;
        } else if (isFromSubAppScreen) {
            isFromSubAppScreen = false;
            Intent i = new Intent("com.jalbevo.uspdhub.subappsynccomplete");
            sendBroadcast(i);
        } else if (isFromSearchScreen) {
            isFromSearchScreen = false;
            Intent i = new Intent("com.logictreeit.search.fav.intent");
            sendBroadcast(i);
        } else if (isFromURlScheme) {
            isFromURlScheme = false;
            Intent i = new Intent("custom.intent.action.sync_completed_urlscheme");
            sendBroadcast(i);
        } else if (isManualSync) {
            isManualSync = false;
            Intent i = new Intent("custom.intent.action.sync_completed");
            i.putExtra(BundleUtils.KEY_SYNC_COMPLETE,
                    isSuccess ? "Sync completed." : "Sync failed.");
            sendBroadcast(i);
            Intent favSyncIntent = new Intent("custom.intent.action.fav_sync_completed");
            favSyncIntent.putExtra("isFromDataSync", true);
            sendBroadcast(favSyncIntent);

        } else {
            // If receive sync from push or background service, check if app is in front ground or not
            if (isAppInForeGround(getApplicationContext())) {
                // On the home fragment broadcast the update, otherwise show the new content toast
                // when internal notifications are on and new items were found
                if (HomeFragment.isHomeFragmentVisible) {
                    // On the home fragment the update is always broadcast, with updateAll telling
                    // it whether new items were found.
                    Intent i = new Intent("custom.intent.action.autosync_completed");
                    i.putExtra("updateAll", Preferences.getBoolean(Preferences.PrefType.IS_NEW_ITEM_FOUND, getApplicationContext()));
                    sendBroadcast(i);
                } else if (Preferences.getBoolean(Preferences.PrefType.INERNAL_NOTIFICATION_ON_OFF, getApplicationContext()) &&
                        Preferences.getBoolean(Preferences.PrefType.IS_NEW_ITEM_FOUND, getApplicationContext())) {

                    // The toast is shown one second later on the main looper through mHandler.
                    mHandler.postDelayed(new DisplayToast(this, Utils.getHtmlText(
                            Preferences.getString(Preferences.PrefType.NewContentToastMsg, getApplicationContext()))), 1000);

                }
            } else {
                // In the background a notification is raised only when new items were found;
                // showNotification also checks the internal notification switch.
                if (Preferences.getBoolean(Preferences.PrefType.IS_NEW_ITEM_FOUND, getApplicationContext())) {
                    showNotification();
                }
            }
        }
        // Cleared after every branch, so each new-item result is reported at most once; it must
        // stay after the reads above.
        Preferences.add(Preferences.PrefType.IS_NEW_ITEM_FOUND, false, getApplicationContext());

    }

    /**
     * The finally block calls syncCompleted(true) even for a null body and after any exception
     * caught below, so once a reply arrives the caller always gets the success path. Sections are
     * written in order, and an exception in one skips all later ones.
     */
    private void parseData(SyncResponseData mSyncResponseData) {
        try {
            if (null != mSyncResponseData) {

                SyncResponse syncResponse = mSyncResponseData.getSyncResponse();

                // Business Profile Details
                List<Company> profileList = new ProfileMapper().mapPrifle(syncResponse.getBPDetails(),
                        getApplicationContext());

                // Home and About Us rows are rebuilt from the raw profile details only when the
                // mapper yields at least one company.
                if (null != profileList && profileList.size() > 0) {
                    databaseQueryManager.insertBusinessAndUpdate(profileList);
                    // Insert Home fragment data
                    List<Home> homeArrWrapper = new ArrayList<>();
                    List<AboutUs> aboutUsArrWrapper = new ArrayList<>();
                    for (Profile profile : syncResponse.getBPDetails()) {
                        Home home = new Home();
                        home.setHomeContent(profile.getHomeDescription());
                        home.setProfileId(profile.getPID());

                        homeArrWrapper.add(home);

                        AboutUs aboutUs = new AboutUs();
                        aboutUs.setProfileId(profile.getPID());
                        aboutUs.setHtmlContent(profile.getAboutUs());
                        aboutUsArrWrapper.add(aboutUs);
                    }

                    databaseQueryManager.insertOrReplaceHomeList(homeArrWrapper);
                    databaseQueryManager.insertOrReplaceAboutUsList(aboutUsArrWrapper);
                }
                // // Tools Data
                List<List<Tool>> listArrWrapper = syncResponse.getTools();

                // pids without a comma names one profile, so only its tools are removed before the
                // insert; "p1,p2" removes every tool. Social links and banner ads below use the
                // same rule.
                if (!pids.contains(",")) {
                    databaseQueryManager.removeAllTools(pids);
                } else {
                    databaseQueryManager.removeAllTools();
                }


                // Tools arrive grouped as a list of lists, and each group is written in its own
                // call.
                for (List<Tool> listTools : listArrWrapper) {
                    databaseQueryManager.insertOrUpdateToolsFromDAtaSync(listTools, false);
                }

                // Bulletin
                List<Bulletin> bulletinList = syncResponse.getBulletins();
                // Order numbers arrive as strings and are turned into ints before storing. This
                // list and the custom module list are not null-checked, so a null one throws and
                // the outer catch skips every later section.
                convertItemOrderNumberBulletin(bulletinList);
                if (!bulletinList.isEmpty()) {
                    databaseQueryManager.insertOrReplaceBulletins(bulletinList, getApplicationContext());
                }

                // CustomModule
                List<CustomModule> customModuleList = syncResponse.getCustomModules();
                convertItemOrderNumberCustomModule(customModuleList);
                if (!customModuleList.isEmpty()) {
                    databaseQueryManager.insertOrReplaceCustomModules(customModuleList, getApplicationContext());
                }

                //Photo
                List<Photo> photos = syncResponse.getPhotos();
                // Photos, web links, categories and events are written only when present and
                // non-empty.
                if (null != photos && !photos.isEmpty()) {
                    databaseQueryManager.insertOrReplacePhotos(photos, getApplicationContext());
                }

                //Web links and categories
                WebLinkData webLinkData = syncResponse.getData();
                if (null != webLinkData) {
                    List<WebLinks> links = webLinkData.getWebLinks();
                    if (null != links && !links.isEmpty()) {
                        databaseQueryManager.insertOrReplaceWebLinks(links, getApplicationContext());
                    }
                    List<WebLinksCategory> webLinksCategory = webLinkData.getWebLinksCategories();
                    if (null != webLinksCategory && !webLinksCategory.isEmpty()) {
                        databaseQueryManager.insertOrReplaceWebLinksCategory(webLinksCategory);
                    }
                }
                // SocialMediaLinks
                if (!pids.contains(",")) {
                    databaseQueryManager.deleteSocialMediaLinks(pids);
                } else {
                    databaseQueryManager.deleteSocialMediaLinks();
                }
                // Social links are written after the delete above, so the reply's links take the
                // place of the removed ones for that scope.
                List<SMediaLinks> sMediaLinks = syncResponse.getSocialMediaLinks();
                if (null != sMediaLinks && !sMediaLinks.isEmpty()) {
                    databaseQueryManager.insertOrReplaceSocialLinks(sMediaLinks, getApplicationContext());
                }

                //Events
                List<Event> appEvents = syncResponse.getEvents();
                if (null != appEvents && !appEvents.isEmpty()) {
                    databaseQueryManager.insertOrReplaceEvents(appEvents, getApplicationContext());
                }

                // Save survey count
                List<SurveyCount> surveyCountList = syncResponse.getSurveyCounts();
                // A null survey list throws inside saveSurveyCount and ends parsing at this point.
                saveSurveyCount(surveyCountList);

                // Banner Ads
                if (!pids.contains(",")) {
                    databaseQueryManager.deleteBannerAds(pids);
                } else {
                    databaseQueryManager.deleteBannerAds();
                }
                List<List<BannerAds>> bannerList = syncResponse.getBannerAds();
                // The banner list is not null-checked; each inner list is one group of banners,
                // written in its own call.
                if (!bannerList.isEmpty()) {
                    for (List<BannerAds> moduleBanners : bannerList) {
                        databaseQueryManager.insertBannderAdds(moduleBanners);
                    }
                }
                // CallButton
                List<PrivateCallbuttonAddOnsItems> privateCallbuttonAddOnsItems =
                        syncResponse.getPrivateCallbuttonAddOnsItems();
                // Call button and smart connect lists are converted and written even when empty;
                // each conversion method leaves an empty list untouched.
                convertItemOrderNumberPrivateCall(privateCallbuttonAddOnsItems);
                databaseQueryManager.insertOrReplacePrivateCallButtonAdOns(privateCallbuttonAddOnsItems,
                        getApplicationContext());

                List<PublicCallbuttonAddOnsItems> publicCallbuttonAddOnsItems =
                        syncResponse.getPublicCallbuttonAddOnsItems();
                convertItemOrderNumberPublicCall(publicCallbuttonAddOnsItems);
                databaseQueryManager.insertOrReplacePublicCallButtonAdOns(publicCallbuttonAddOnsItems,
                        getApplicationContext());

                // SmartConnect
                List<PrivateSmartConnect> privateSmartConnect = syncResponse.getPrivateSmartConnects();
                convertItemOrderNumberPSC(privateSmartConnect);
                databaseQueryManager.insertOrReplacePrivateSmartConnectItems(privateSmartConnect,
                        getApplicationContext());

                // Save all Preferences
                Preferences.addPreference(syncResponse.getAppDefaults(), getApplicationContext());

                // Clears the first-sync flag and stores the server time once every section is
                // written. An exception in a section skips both, so the next sync asks again for
                // the changes after the last whole sync.
                parseLastSynceTime(syncResponse.getServerSyncDateTime());

                // Display end date and time in app
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy hh:mm aa", Locale.getDefault());
                // Uses the device clock and default locale on a 12-hour clock with an AM/PM
                // marker; this display text is kept separate from the server time used in the next
                // request.
                Date date = new Date();
                String endTime = sdf.format(date);
                // Save "data last synced" time
                Preferences.add(Preferences.PrefType.USER_SYNC_TIME, endTime, getApplicationContext());

                //show the notification count on Badge
                ShortcutBadger.setBagdeCount(getApplicationContext());

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            syncCompleted(true);
        }

    }

    /**
     * Counts equal to "0" are skipped; any other count is parsed, so "3" stores 3 under SurveysTab
     * for that profile. A non-numeric count throws NumberFormatException, which is caught for each
     * item, so the remaining counts are still saved.
     */
    private void saveSurveyCount(List<SurveyCount> surveyCountArrList) {
        if (!surveyCountArrList.isEmpty()) {
            for (SurveyCount obj : surveyCountArrList) {
                try {
                    if (!("0".equalsIgnoreCase(obj.getCount()))) {
                        Preferences.addTabCount(obj.getProfileID(), "SurveysTab",
                                Integer.parseInt(obj.getCount()), getApplicationContext());
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Clears the first-sync flag on every completed parse. Sub-app, search and home syncs store
     * the server time only when none is stored yet, so a sync covering some profiles does not move
     * the shared time that a full sync sends; any other sync always stores it.
     */
    private void parseLastSynceTime(String serverSyncDateTime) {

        Preferences.add(Preferences.PrefType.IS_FIRST_SYNC_ROCKLINPD, false, getApplicationContext());


        if (isFromSubAppScreen || isFromSearchScreen  || isFromHomeScreen) {
            // An empty stored value counts as never having synced.
            if (Preferences.getString(Preferences.PrefType.LAST_DATA_SYNC_TIME, getApplicationContext()).equals("")) {
                saveSyncTime(serverSyncDateTime);
            }
        } else {

            saveSyncTime(serverSyncDateTime);
        }


    }

    private void saveSyncTime(String serverSyncDateTime) {

        Preferences.add(Preferences.PrefType.LAST_DATA_SYNC_TIME, serverSyncDateTime, getApplicationContext());
    }

    /**
     * To check App is in forground or not
     *
     * @param context {@link Context}
     * @return boolean
     */
    public boolean isAppInForeGround(Context context) {
        // Reads the top running task and compares its app label with app_name, ignoring case. An
        // empty task list, an unknown package or any other exception returns false, which sends
        // syncCompleted down the background notification path.
        try {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> task = am.getRunningTasks(1);
            String topApp = task.get(0).topActivity.getPackageName();
            PackageManager packageManager = getPackageManager();
            if (packageManager.getPackageInfo(topApp, 0).applicationInfo.loadLabel(packageManager).toString().
                    equalsIgnoreCase(getString(R.string.app_name))) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Show a new content notification when the app is in background
     **/
    protected void showNotification() {

        // The internal notification switch gates the notification even after new items were found.
        if (Preferences.getBoolean(Preferences.PrefType.INERNAL_NOTIFICATION_ON_OFF, getApplicationContext())) {
            String message = Utils.getHtmlText(Preferences.getString(Preferences.PrefType.NewContentNotificationMsg,
                    getApplicationContext()));
            long when = System.currentTimeMillis();         // notification time
            Context context = getApplicationContext();      // application Context
            // The channel id is the app name followed by a fixed suffix, so it is the same on
            // every call.
            String channelId = getString(R.string.app_name) + "channel_02";

            Intent notificationIntent = new Intent(context, SplashScreenActivity.class);

// Prepare intent which is triggered if the
// notification is selected
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
// Adds the back stack
            stackBuilder.addParentStack(HomeActivity.class);
// Adds the Intent to the top of the stack
            stackBuilder.addNextIntent(notificationIntent);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates it on
            // each call, so tapping any of these notifications opens the splash screen with
            // HomeActivity's parent stack behind it.
            PendingIntent intent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.drawable.app_icon)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(message)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(intent)
                    .setAutoCancel(true)
                    .setLights(Color.RED, 3000, 3000).setWhen(when);


            // Channels exist only on Android 8.0 and later; creating a channel with an id that
            // already exists does not add a second channel or change its importance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Create the channel
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel(channelId, "name", importance);
                notificationChannel.setDescription("data_sync_new_content");

                NotificationManager mNotificationManager = getSystemService(NotificationManager.class);
                if (mNotificationManager != null) {
                    mNotificationManager.createNotificationChannel(notificationChannel);
                }
            }
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

            // The fixed id 101 makes each new notification replace the previous one instead of
            // stacking.
            notificationManager.notify(101, builder.build());
        }
    }

    /**
     * Each item's string order is converted with Utils.convertToInt and stored as an int field. An
     * empty list is left as it is, and a null list throws into parseData's catch. The four methods
     * below follow the same rule.
     */
    private void convertItemOrderNumberCustomModule(final List<CustomModule> customModuleList) {
        if (!customModuleList.isEmpty()) {
            for (CustomModule obj : customModuleList) {
                obj.setItemOrderNumber(Utils.convertToInt(obj.getItemOrderNumberStr()));
            }
        }
    }

    private void convertItemOrderNumberBulletin(final List<Bulletin> bulletinList) {
        if (!bulletinList.isEmpty()) {
            for (Bulletin obj : bulletinList) {
                obj.setBulletinOrderNumber(Utils.convertToInt(obj.getBulletinOrderNumberStr()));
            }
        }
    }


    private void convertItemOrderNumberPrivateCall(final List<PrivateCallbuttonAddOnsItems> items) {
        if (!items.isEmpty()) {
            for (PrivateCallbuttonAddOnsItems obj : items) {
                obj.setItemOrderNumber(Utils.convertToInt(obj.getItemOrderNumberStr()));
            }
        }
    }

    private void convertItemOrderNumberPublicCall(final List<PublicCallbuttonAddOnsItems> items) {
        if (!items.isEmpty()) {
            for (PublicCallbuttonAddOnsItems obj : items) {
                obj.setItemOrderNumber(Utils.convertToInt(obj.getItemOrderNumberStr()));
            }
        }
    }

    private void convertItemOrderNumberPSC(final List<PrivateSmartConnect> items) {
        if (!items.isEmpty()) {
            for (PrivateSmartConnect obj : items) {
                obj.setItemOrderNumber(Utils.convertToInt(obj.getItemOrderNumberStr()));
            }
        }
    }

}
