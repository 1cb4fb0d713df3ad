/*
 * Runs a content sync as queued background work. onHandleWork reads origin flags and a profile id
 * list from the intent extras, and when the network is up synData builds a request from stored
 * preferences and calls the sync API synchronously on the worker thread. On a successful response,
 * parseData writes each content type into the local database and then stores the app defaults and
 * the server sync time. Once the API call has been attempted, syncCompleted picks one way to
 * report the result, based on which origin flag is set, and stops the service. The flags, pids and
 * databaseQueryManager are fields shared by these steps, so onHandleWork must set them before
 * synData, and synData must run before parseData.
 */
package com.jalbevo.uspdhub.schedule;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.JobIntentService;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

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
 * An {@link JobIntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class SynJobService extends JobIntentService {
    private long handlerDeleay = 10000;
    /**
     * Unique job ID for this service.
     */
    static final int JOB_ID = 1000;
    /**
     * Set at the start of synData and used by parseData, so it is only valid once synData has run.
     */
    DatabaseQueryManager databaseQueryManager;
    /**
     * Set from the intent extras in onHandleWork; syncCompleted checks them in a fixed order and
     * resets the one it acts on, and parseLastSynceTime reads three of them to decide whether to
     * store the server time.
     */
    boolean isManualSync, isSynRequestFromInroScreen, isFromSubAppScreen, isFromSearchScreen, isFromHomeScreen, isFirstSync;
    /**
     * Comma-separated profile ids with no spaces, for example "12,34". Empty means every stored
     * profile. parseData treats a value with no comma as a single profile.
     */
    private String pids = "";
    boolean isFromURlScheme;
    /**
     * Created with the looper of the thread that constructs the service, so toast can show from
     * the worker thread that runs onHandleWork.
     */
    final Handler handler = new Handler();

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueWork(Context context, Intent work) {
        // Every call passes the same JOB_ID, so all sync requests go into one queue for this
        // service and run one after another.
        enqueueWork(context, SynJobService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // We have received work to do.  The system or framework is already
        // holding a wake lock for us at this point, so we can just go.
        Log.i("SynJobService", "Executing work: " + intent);
        // When the extras are present, the other origin flags start at false here. isManualSync is
        // false when its key is absent. With no extras at all, the fields keep whatever values
        // they already had.
        if (intent != null && intent.getExtras() != null) {
            isManualSync = intent.getExtras().getBoolean("isFromManualSync");
            isSynRequestFromInroScreen = false;
            isFromSubAppScreen = false;
            isFromURlScheme = false;
            isFromSearchScreen = false;
        }
        if (intent != null && intent.getExtras() != null) {
            isSynRequestFromInroScreen = intent.getExtras().getBoolean("isFirstDataSync", false);
        }
        // for favorite tab add
        if (intent != null && intent.getExtras() != null) {
            isFromSearchScreen = intent.getExtras().getBoolean("fav_add_datasync", false);
            pids = intent.getExtras().getString("com.jalbevo.uspdhub.pid", "");
        }
        // sync requested from the home screen
        if (intent != null && intent.getExtras() != null) {
            isFromHomeScreen = intent.getExtras().getBoolean(BundleUtils.KEY_SYNC_FROM_HOME, false);
            pids = intent.getExtras().getString("com.jalbevo.uspdhub.pid", "");
        }
        // for subapp use only
        if (intent != null && intent.getExtras() != null) {
            isFromSubAppScreen = intent.getExtras().getBoolean("subapp_datasync", false);
            pids = intent.getExtras().getString(BundleUtils.KEY_SUBAPP_PID, "");
        }
        if (intent != null && intent.getExtras() != null) {
            isFromURlScheme = intent.getExtras().getBoolean("isFromurlScheme", false);
        }
        // The generic pid key takes priority over the subapp key, because this block runs after
        // the subapp block and only when the key is present.
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("com.jalbevo.uspdhub.pid")) {
            pids = intent.getExtras().getString("com.jalbevo.uspdhub.pid", "");
        }
        // A sync that is not manual uses a fixed delay of 10 seconds.
        if (!isManualSync) {
            handlerDeleay = 10 * 1000;
        }
        // With no network the work ends here: syncCompleted is not called, so no completion
        // broadcast or notification is sent.
        if (NetworkConnection.isNetworkAvailable(getApplicationContext())) {
            synData();
        }
    }

    /**
     * Resolves which profiles to sync, sends one request built from preferences and string
     * resources, and passes the body on to parseData, or reports failure through syncCompleted.
     */
    private void synData() {
        databaseQueryManager = DatabaseQueryManager.getInstance(getApplicationContext());
        ArrayList<String> pidsArray = new ArrayList<>();
        // Filled only when pids was empty, in the same order as pidsArray. When pids came from the
        // intent, lastNTipsSyncTime is sent as "".
        ArrayList<String> lastNTipsSyncTimeArray = new ArrayList<>();
        // An empty pids means no profile was named, so every company in the database is synced. If
        // there are no companies, pids stays "".
        if (pids.equals("")) {
            List<Company> list = databaseQueryManager.getAllBusiness();
            Company company;
            for (int i = 0; i < list.size(); i++) {
                company = list.get(i);
                pidsArray.add(company.PID);
                lastNTipsSyncTimeArray.add(Preferences.getProfileNotificationsLastSyncTime(company.PID, "NotificationsTab", this));
            }
            // ArrayList.toString gives "[12, 34]". Removing the brackets and spaces turns it into
            // "12,34", and one company gives "12" with no comma.
            pids = pidsArray.toString();
            pids = pids.replace("[", "");
            pids = pids.replace("]", "");
            pids = pids.replace(" ", "");
        }
        // Joins the per-profile notification sync times with commas, for example ["t1","t2"]
        // becomes "t1,t2", so they line up with the order of pids.
        String lastNTipsSyncTime = TextUtils.join(",", lastNTipsSyncTimeArray);
        Context context = getApplicationContext();
        // The arguments are positional. The first-sync flag defaults to true until
        // parseLastSynceTime clears it, and it is sent as the string "true" or "false".
        SyncDataRequest syncDataRequest = new SyncDataRequest(
                pids,
                getString(R.string.app_id),
                Preferences.getUniqueID(context),
                Preferences.getDeviceID(context),
                Preferences.getUniversalSyncTime(Preferences.PrefType.LAST_DATA_SYNC_TIME, getApplicationContext()),
                Preferences.getBooleanDefultTrue(Preferences.PrefType.IS_FIRST_SYNC_ROCKLINPD, context) + "",
                getString(R.string.tablet_name),
                Preferences.getString(Preferences.PrefType.TABLET_WIDTH, context),
                Preferences.getIconSize(context),
                getString(R.string.pvcode),
                getString(R.string.device_type),
                Utils.getAppVersion(context),
                lastNTipsSyncTime.trim());
        // The call is made synchronously because onHandleWork already runs off the main thread.
        Call<SyncResponseData> call = ApiClient.getClient(getApplicationContext()).create(ApiInterface.class).getSyncData(syncDataRequest);
        Response<SyncResponseData> response;
        try {
            // Any exception from the network call, such as an I/O error or a failure to convert
            // the response, is reported as a failed sync.
            response = call.execute();
        } catch (Exception e) {
            syncCompleted(false);
            return;
        }
        // A non-2xx status is a failure. A 2xx response with a null body still reaches parseData,
        // which treats it as success.
        if (response.isSuccessful()) {
            parseData(response.body());
        } else {
            syncCompleted(false);
        }
    }

    /**
     * Exactly one branch runs, in this priority: intro screen, sub-app, search, URL scheme,
     * manual, then automatic. isSuccess only changes the text of the manual broadcast. The other
     * routes report completion without saying whether the sync succeeded.
     */
    private void syncCompleted(boolean isSuccess) {
        if (isSynRequestFromInroScreen) {
            sendBroadcast(new Intent("com.jalbevo.introscreen.intent"));
            isSynRequestFromInroScreen = false;
        } else if (isFromSubAppScreen) {
            isFromSubAppScreen = false;
            sendBroadcast(new Intent("com.jalbevo.uspdhub.subappsynccomplete"));
        } else if (isFromSearchScreen) {
            isFromSearchScreen = false;
            sendBroadcast(new Intent("com.logictreeit.search.fav.intent"));
        } else if (isFromURlScheme) {
            isFromURlScheme = false;
            sendBroadcast(new Intent("custom.intent.action.sync_completed_urlscheme"));
        } else if (isManualSync) {
            isManualSync = false;
            Intent intent = new Intent("custom.intent.action.sync_completed");
            intent.putExtra(BundleUtils.KEY_SYNC_COMPLETE, isSuccess ? "Sync completed." : "Sync failed.");
            sendBroadcast(intent);
            intent = new Intent("custom.intent.action.fav_sync_completed");
            intent.putExtra("isFromDataSync", true);
            sendBroadcast(intent);
        } else {
            // An automatic sync updates the home screen directly if it is visible. Otherwise it
            // shows a toast while the app is in front, or a system notification while it is in the
            // background, and only when new items were flagged.
            if (isAppInForeGround(getApplicationContext())) {
                if (HomeFragment.isHomeFragmentVisible) {
                    Intent i = new Intent("custom.intent.action.autosync_completed");
                    i.putExtra("updateAll", Preferences.getBoolean(Preferences.PrefType.IS_NEW_ITEM_FOUND, getApplicationContext()));
                    sendBroadcast(i);
                } else {
                    // The toast also requires the in-app notification setting to be on.
                    // showNotification checks the same setting on its own.
                    if (Preferences.getBoolean(Preferences.PrefType.INERNAL_NOTIFICATION_ON_OFF, getApplicationContext())) {
                        if (Preferences.getBoolean(Preferences.PrefType.IS_NEW_ITEM_FOUND, getApplicationContext())) {
                            toast(Utils.getHtmlText(Preferences.getString(Preferences.PrefType.NewContentToastMsg, getApplicationContext())));
                        }
                    }
                }
            } else if (Preferences.getBoolean(Preferences.PrefType.IS_NEW_ITEM_FOUND, getApplicationContext())) {
                showNotification();
            }
        }
        // Reset after the branches above have read it, so each sync's report starts from false.
        Preferences.add(Preferences.PrefType.IS_NEW_ITEM_FOUND, false, getApplicationContext());
        stopSelf();
    }

    /**
     * Writes each section of the response into the database in a fixed order. For tools, social
     * links and banner ads, it first deletes that profile's rows when pids holds one id, or all
     * rows otherwise. Any exception stops the remaining steps and is logged, but the finally block
     * still calls syncCompleted(true).
     */
    private void parseData(SyncResponseData syncResponseData) {
        if (syncResponseData != null) {
            try {
                SyncResponse syncResponse = syncResponseData.getSyncResponse();
                ProfileMapper profileMapper = new ProfileMapper();
                // The mapped companies are stored first. Home and AboutUs rows are then built from
                // the raw profile list, one of each per profile, keyed by its PID.
                List<Company> companies = profileMapper.mapPrifle(syncResponse.getBPDetails(), getApplicationContext());
                if (companies != null && !companies.isEmpty()) {
                    databaseQueryManager.insertBusinessAndUpdate(companies);
                    List<Home> homes = new ArrayList<>();
                    List<AboutUs> aboutUsList = new ArrayList<>();
                    for (Profile profile : syncResponse.getBPDetails()) {
                        Home home = new Home();
                        home.setHomeContent(profile.getHomeDescription());
                        home.setProfileId(profile.getPID());
                        homes.add(home);
                        AboutUs aboutUs = new AboutUs();
                        aboutUs.setProfileId(profile.getPID());
                        aboutUs.setHtmlContent(profile.getAboutUs());
                        aboutUsList.add(aboutUs);
                    }
                    databaseQueryManager.insertOrReplaceHomeList(homes);
                    databaseQueryManager.insertOrReplaceAboutUsList(aboutUsList);
                }
                List<List<Tool>> toolListList = syncResponse.getTools();
                // "12" clears only profile 12's tools, while "12,34" clears every tool. The delete
                // runs even when the response has no tools, so an empty list leaves no stored
                // tools for those profiles.
                if (!pids.contains(",")) {
                    databaseQueryManager.removeAllTools(pids);
                } else {
                    databaseQueryManager.removeAllTools();
                }
                // Each inner list is written separately, with false as the second argument every
                // time.
                for (List<Tool> tools : toolListList) {
                    databaseQueryManager.insertOrUpdateToolsFromDAtaSync(tools, false);
                }
                List<Bulletin> bulletins = syncResponse.getBulletins();
                // The order number arrives as a string and is converted to its int field before
                // insert. Bulletins are inserted without a prior delete, so existing rows stay
                // unless they are replaced.
                convertItemOrderNumberBulletin(bulletins);
                if (!bulletins.isEmpty()) {
                    databaseQueryManager.insertOrReplaceBulletins(bulletins, getApplicationContext());
                }
                List<CustomModule> customModule = syncResponse.getCustomModules();
                // Same string-to-int order conversion as for bulletins, done before the insert so
                // the stored modules carry the numeric order.
                convertItemOrderNumberCustomModule(customModule);
                if (!customModule.isEmpty()) {
                    databaseQueryManager.insertOrReplaceCustomModules(customModule, getApplicationContext());
                }
                List<Photo> photos = syncResponse.getPhotos();
                if (photos != null && !photos.isEmpty()) {
                    databaseQueryManager.insertOrReplacePhotos(photos, getApplicationContext());
                }
                WebLinkData webLinkData = syncResponse.getData();
                // Web links and their categories are optional in the response and are written only
                // when present and non-empty.
                if (webLinkData != null) {
                    List<WebLinks> webLinks = webLinkData.getWebLinks();
                    if (webLinks != null && !webLinks.isEmpty()) {
                        databaseQueryManager.insertOrReplaceWebLinks(webLinks, getApplicationContext());
                    }
                    List<WebLinksCategory> categories = webLinkData.getWebLinksCategories();
                    if (categories != null && !categories.isEmpty()) {
                        databaseQueryManager.insertOrReplaceWebLinksCategory(categories);
                    }
                }
                // Same single-profile or all-profiles delete as for tools, done before the insert,
                // so links the server no longer returns are removed.
                if (!pids.contains(",")) {
                    databaseQueryManager.deleteSocialMediaLinks(pids);
                } else {
                    databaseQueryManager.deleteSocialMediaLinks();
                }
                List<SMediaLinks> smediaLinks = syncResponse.getSocialMediaLinks();
                if (smediaLinks != null && !smediaLinks.isEmpty()) {
                    databaseQueryManager.insertOrReplaceSocialLinks(smediaLinks, getApplicationContext());
                }
                List<Event> events = syncResponse.getEvents();
                if (events != null && !events.isEmpty()) {
                    databaseQueryManager.insertOrReplaceEvents(events, getApplicationContext());
                }
                // Survey counts are saved as preferences, not database rows.
                saveSurveyCount(syncResponse.getSurveyCounts());
                // Banner ads are cleared per profile or entirely, then each returned list is
                // inserted.
                if (!pids.contains(",")) {
                    databaseQueryManager.deleteBannerAds(pids);
                } else {
                    databaseQueryManager.deleteBannerAds();
                }
                List<List<BannerAds>> bannerAdsLists = syncResponse.getBannerAds();
                if (!bannerAdsLists.isEmpty()) {
                    for (List<BannerAds> bannerAdsList : bannerAdsLists) {
                        databaseQueryManager.insertBannderAdds(bannerAdsList);
                    }
                }
                List<PrivateCallbuttonAddOnsItems> listPrivateCallbuttonAddOnsItems = syncResponse.getPrivateCallbuttonAddOnsItems();
                convertItemOrderNumberPrivateCall(listPrivateCallbuttonAddOnsItems);
                // The call-button and smart-connect lists are converted and passed to the database
                // even when empty.
                databaseQueryManager.insertOrReplacePrivateCallButtonAdOns(listPrivateCallbuttonAddOnsItems, getApplicationContext());

                List<PublicCallbuttonAddOnsItems> listPublicCallbuttonAddOnsItems = syncResponse.getPublicCallbuttonAddOnsItems();
                convertItemOrderNumberPublicCall(listPublicCallbuttonAddOnsItems);
                databaseQueryManager.insertOrReplacePublicCallButtonAdOns(listPublicCallbuttonAddOnsItems, getApplicationContext());

                List<PrivateSmartConnect> listPrivateSmartConnect = syncResponse.getPrivateSmartConnects();
                convertItemOrderNumberPSC(listPrivateSmartConnect);
                databaseQueryManager.insertOrReplacePrivateSmartConnectItems(listPrivateSmartConnect, getApplicationContext());

                // Server-provided app defaults are stored in preferences before the sync time is
                // recorded.
                Preferences.addPreference(syncResponse.getAppDefaults(), getApplicationContext());
                // This runs after every step, so a failed step leaves the first-sync flag and the
                // server time as they were, and the next sync asks again for what it skipped.
                parseLastSynceTime(syncResponse.getServerSyncDateTime());

                // Local time of this device in 12-hour form with an AM/PM marker, stored for
                // display. This is separate from the server time saved by parseLastSynceTime.
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy hh:mm aa", Locale.getDefault());
                Date date = new Date();
                Preferences.add(Preferences.PrefType.USER_SYNC_TIME, dateFormat.format(date), getApplicationContext());
                // Runs after the data is stored, so the badge count reflects this sync.
                ShortcutBadger.setBagdeCount(getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success and on any caught exception, so the caller always gets a
                // completion signal once a 2xx response was received.
                syncCompleted(true);
            }
        } else {
            // A successful response with no body is reported as success without touching the
            // database.
            syncCompleted(true);
        }
    }


    /**
     * Stores each non-zero survey count as the "SurveysTab" count for its profile. Counts "3", "0"
     * and "x" store 3, skip the zero, and log the parse error for "x" without stopping the loop.
     */
    private void saveSurveyCount(List<SurveyCount> surveyCounts) {
        if (!surveyCounts.isEmpty()) {
            int surveyCountInt;
            for (SurveyCount surveyCount : surveyCounts) {
                try {
                    if (!"0".equalsIgnoreCase(surveyCount.getCount())) {
                        surveyCountInt = Integer.parseInt(surveyCount.getCount());
                        Preferences.addTabCount(surveyCount.getProfileID(), "SurveysTab", surveyCountInt, getApplicationContext());
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Clears the first-sync flag. Syncs started from the sub-app, search or home screen store the
     * server time only when none is stored yet, so they never move forward the LAST_DATA_SYNC_TIME
     * that later requests send. Every other sync always overwrites it.
     */
    private void parseLastSynceTime(String last_sync_time_from_server) {
        Preferences.add(Preferences.PrefType.IS_FIRST_SYNC_ROCKLINPD, false, getApplicationContext());
        if (isFromSubAppScreen || isFromSearchScreen || isFromHomeScreen) {
            if (Preferences.getString(Preferences.PrefType.LAST_DATA_SYNC_TIME, getApplicationContext()).equals("")) {
                saveSyncTime(last_sync_time_from_server);
            }
        } else {
            saveSyncTime(last_sync_time_from_server);
        }
    }

    /**
     * Stores the server's string exactly as received, and synData sends it back in the next
     * request.
     */
    private void saveSyncTime(String last_sync_time_from_server) {
        Preferences.add(Preferences.PrefType.LAST_DATA_SYNC_TIME, last_sync_time_from_server, getApplicationContext());
    }


    /**
     * Reads the label of the app that owns the top running task and compares it, ignoring case,
     * with this app's name. Any exception, such as an empty task list, makes it return false,
     * which sends automatic syncs down the notification path.
     */
    public boolean isAppInForeGround(Context context) {
        try {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            ComponentName componentInfo = manager.getRunningTasks(1).get(0).topActivity;
            String topActivityPackage = componentInfo.getPackageName();
            final PackageManager packageManager = getPackageManager();
            final ApplicationInfo ai = packageManager.getPackageInfo(topActivityPackage, 0).applicationInfo;
            String applicationName = ai.loadLabel(packageManager).toString();
            if (applicationName.equalsIgnoreCase(getString(R.string.app_name))) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Posts a fixed-id notification with the stored new-content message when the in-app
     * notification setting is on.
     */
    protected void showNotification() {
        if (Preferences.getBoolean(Preferences.PrefType.INERNAL_NOTIFICATION_ON_OFF, getApplicationContext())) {
            CharSequence htmlText = Utils.getHtmlText(Preferences.getString(Preferences.PrefType.NewContentNotificationMsg, getApplicationContext()));
            long when = System.currentTimeMillis();
            String CHANNEL_ID = getString(R.string.app_name) + "channel_02";
            Intent intent = new Intent(getApplicationContext(), SplashScreenActivity.class);
            PendingIntent pendingIntent;
            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(getApplicationContext());
            // Tapping the notification opens the splash screen with HomeActivity's parent stack
            // behind it. Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across
            // notifications.
            taskStackBuilder.addParentStack(HomeActivity.class);
            taskStackBuilder.addNextIntent(intent);
            pendingIntent = taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.app_icon)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(htmlText)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setLights(Color.RED, 3000, 3000)
                    .setWhen(when);

            // From Android O a notification needs a registered channel. Creating a channel that
            // already exists with the same id does not create a second one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Create the NotificationChannel
                String name = "name";
                String description = "data_sync_new_content";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                mChannel.setDescription(description);
                // Register the channel with the system. You can't change the importance
                // or other notification behaviors after this.
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(mChannel);
                }
            }
            NotificationManagerCompat compat = NotificationManagerCompat.from(this);
            // The fixed id 101 replaces any earlier sync notification instead of adding another
            // one.
            compat.notify(101, builder.build());
        }
    }

    /**
     * Fills the int order field of each custom module from its string form, before parseData
     * inserts the list.
     */
    private void convertItemOrderNumberCustomModule(List<CustomModule> customModules) {
        if (!customModules.isEmpty()) {
            for (CustomModule customModule : customModules) {
                customModule.setItemOrderNumber(Utils.convertToInt(customModule.getItemOrderNumberStr()));
            }
        }
    }

    /**
     * Fills each bulletin's int order number from its string form, before parseData inserts the
     * list.
     */
    private void convertItemOrderNumberBulletin(List<Bulletin> bulletins) {
        if (!bulletins.isEmpty()) {
            for (Bulletin bulletin : bulletins) {
                bulletin.setBulletinOrderNumber(Utils.convertToInt(bulletin.getBulletinOrderNumberStr()));
            }
        }
    }

    /**
     * Converts the string order numbers of the private call-button items to ints, before the
     * insert.
     */
    private void convertItemOrderNumberPrivateCall(List<PrivateCallbuttonAddOnsItems> privateCallbuttonAddOnsItems) {
        if (!privateCallbuttonAddOnsItems.isEmpty()) {
            for (PrivateCallbuttonAddOnsItems privateCallbuttonItems : privateCallbuttonAddOnsItems) {
                privateCallbuttonItems.setItemOrderNumber(Utils.convertToInt(privateCallbuttonItems.getItemOrderNumberStr()));
            }
        }
    }

    /**
     * Converts the string order numbers of the public call-button items to ints, before the
     * insert.
     */
    private void convertItemOrderNumberPublicCall(List<PublicCallbuttonAddOnsItems> publicCallbuttonAddOnsItems) {
        if (!publicCallbuttonAddOnsItems.isEmpty()) {
            for (PublicCallbuttonAddOnsItems publicCallbuttonAddOnsItem : publicCallbuttonAddOnsItems) {
                publicCallbuttonAddOnsItem.setItemOrderNumber(Utils.convertToInt(publicCallbuttonAddOnsItem.getItemOrderNumberStr()));
            }
        }
    }

    /**
     * Converts the string order numbers of the smart-connect items to ints, before the insert.
     */
    private void convertItemOrderNumberPSC(List<PrivateSmartConnect> privateSmartConnects) {
        if (!privateSmartConnects.isEmpty()) {
            for (PrivateSmartConnect privateSmartConnect : privateSmartConnects) {
                privateSmartConnect.setItemOrderNumber(Utils.convertToInt(privateSmartConnect.getItemOrderNumberStr()));
            }
        }
    }

    /**
     * Posts to handler because the caller runs on the work thread, and a Toast must be shown from
     * a thread with a looper.
     */
    void toast(final CharSequence text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SynJobService.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
