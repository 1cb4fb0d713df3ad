/*
 * Wraps Android SharedPreferences in static helpers that store app settings, server-supplied theme
 * values, sync state and per-tab counts of new items. Most values live in the default preferences
 * file, under keys equal to PrefType constant names or under keys built from a business ID and a
 * module PID. New-item badge counts live in a separate private file named by PREFS_NEW_ITEM_COUNT.
 * Every write goes through apply(), so a read made straight afterwards sees the new value while
 * the disk write happens in the background. addPreference turns a downloaded list of name/value
 * pairs into typed preferences by passing most entries to addDefaultPreference, which for a few
 * names also derives sync intervals in milliseconds that other methods read back.
 */
package com.jalbevo.uspdhub.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.AppController;
import com.jalbevo.uspdhub.models.DefaultImages;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Holds no state except the lazily built date format. Most methods resolve the application
 * context, so the same default preferences file is used whichever component passes its Context in.
 */
public class Preferences {

    /**
     * Shared dd/MM/yyyy formatter. It is created on the first call to getDate and reused
     * afterwards, and it shapes the date prefix of the per-day first-sync keys.
     */
    public static SimpleDateFormat format;
    public final static String PREFS_TAB_GalleryTab = "GalleryTab";
    public final static String PREFS_TAB_EventCalendarTab = "EventCalendarTab";
    public final static String PREFS_TAB_UpdatesTab = "UpdatesTab";
    public final static String PREFS_TAB_SOCIALLINKS = "SocialMediaTab";
    public final static String PREFS_TAB_NOTIFICATION_TAB = "NotificationsTab";
    public final static String PREFS_TAB__SURVEYS = "SurveysTab";
    /**
     * Name of the separate private preferences file that holds badge counts. Each count is keyed
     * by businessId + modulePID with no separator. clearBadgeCountPereference wipes only this
     * file.
     */
    public final static String PREFS_NEW_ITEM_COUNT = "NewlyAddedItemCountPref";
    public final static String PREFS_TAB_WebLinksTab = "WebLinksTab";
    public final static String PREFS_TAB_BULLETIN = "BulletinsTab";
    public static final String BULLETIN = "bulletin";
    /**
     * Appended to a business ID to form the key read by getCannedMessage; for example, business
     * "42" reads the key "42CannedMsg".
     */
    public static final String CANNEDMSG_POSTFIX = "CannedMsg";

    /**
     * Each constant's name is its preference key, because an enum's toString returns its name.
     * Renaming or removing a constant therefore changes the key and leaves any value already
     * stored under the old name unreachable through this enum. The value type per key is not fixed
     * here, so callers must read with the same type they wrote, or SharedPreferences throws
     * ClassCastException.
     */
    public enum PrefType {

        DEVICE_ID,
        UNIQUE_DEVICEID,
        DEVICE_DENSITY,
        LAST_SELECTED_BUSINESS_PID,
        TABLET_WIDTH,
        TITLE_BAR_COLOR,
        FOOTER_COLOR,
        APP_BG_COLOR,
        INTRO_SCREEN_FIRST_LANCH_VIDEO,
        SEARCHTITLE,
        GOBUTTONIMG,
        CallButtonImg,
        ContactButtonImg,
        ShareButtonImg,
        BulletPointImg,
        BulletLineImg,
        RightArroImg,
        LeftButton,
        RightButton,
        ListViewImg,
        RadioButtonImg,
        OnImg,
        OffImg,
        DataSyncTime,
        IntroTitle,
        IntroContent,
        SurveyNew,
        SurveyProgress,
        SurveyCompleted,
        Checkbox,
        Calendar,
        ContinueButton,
        Triangle,
        Slider,
        Search_BG,
        Middle,
        SUBAPP_ADD,
        SUBAPP_DELETE,
        OnlineMessage,
        DefaultSyncTime,
        DefaultSyncTimeInterval,
        IsContentModifyShow,
        IntroVideo,
        DataSyncTimeInterval,

        MYPROFILE_NAME,
        MYPROFILE_EMAIL,
        MYPROFILE_PHONENUMBER,
        PUSH_NOTIFICATIONS_ON_OFF,
        SOUND,
        VIRATE,
        QUITE_TIME,
        QUITE_START_TIME,
        QUITE_END_TIME,
        DATA_SYNCE_TIME_AT_MILLIS,
        LAST_DATA_SYNC_TIME,
        DATA_SYNE_SELECTED_ITEM_POS,
        USER_SYNC_TIME,
        HELP_CONTENT_DONT_SHOW_SEARCH,
        HELP_SHOW_FIRAT_TIME_SEARCH,
        HELP_CONTENT_DONT_SHOW_HOME,
        HELP_SHOW_FIRAT_TIME_HOME,
        IS_APP_DEVICE_DETAILS_INSERTED,
        IS_SYNC_FIRST_TIME_IDENTIFICATION_2,
        IS_FIRST_SYNC_ROCKLINPD,
        IS_NEW_ITEM_FOUND,
        UPDATED_CONTENT_PROFILEIDS,
        CloseMessageDisplayMaxTime,
        NewContentToastMsg,
        NewContentNotificationMsg,
        INERNAL_NOTIFICATION_ON_OFF,
        VERSTIONCODE_7,
        IS_ListView,
        IS_STAGE_SERVER_1,
        DB_DELETE_CHECK,
        IS_BANNER_SHOW,
        PRIVATE_MODULE_REGISTER_MESSAGE,
        IS_SHOW_PRIVATE_MODULE_REGISTER_SUCCESS_DIALOG,
        IsShowPrivateModuleShareIcon,
        MobileScreenHeader,
        MobileScreenTerm_Cond,
        IS_SHOW_PHONENUMBER_SCREEN,
        PHONE_NUMBER_SCREEN_SETUP_VALUE,
        NAME,
        NUMBER,
        EMIAL,
        OTP,
        OTP_RECEIVED_TIME,
        MSVPAGE_HEADER,
        MSVPAGE_DESCRIPTION,

        INVITATION_ID,
        INVITATION_STATUS,
        SMS_OPT_IN_NAME,
        SMS_OPT_IN_NUMBER,
        SMS_OPT_IN_PIDs,
        SMS_OPT_IN_PIDs_AND_STATUS,


        SMS_OTP,
        SMS_OTP_RECEIVED_TIME,
        SMS_OTP_IS_VERIFICATION,

        UPDATE_BUSINESS_DETAILS_2,

        TestPushNotifyBtn,
        SMSOptTextBtn,
        TestPushConfirmMSG,
        MessagingOptTextBtn,
        TipsNoteMSG,

        IS_SYNC_IN_HOME,
        INVITATION_BUSINESS_ID,
        INVITATION_PHONE_NUMBER,
        INVITATION_BUSINESS_ID_OTP_VERIFIED,
        INVITATION_EMAILID,
        INVITATION_FIRSTNAME,
        INVITATION_LASTNAME,
        AppStoreUrl,


        PASSCODE,
        IS_SLIDE_DOWN,
        IS_PASSCODE_TEMP,
        IS_PASSCODE_ON_OFF,
        IsShowSubAppsSearchBar,
        DeviceBlockedMSG,
        IsContentFullScreenView,
        PreDefinedMsg,
        PreDefinedMsgNew,
        SpecialCharValidationMsg,
        DataMonthsInterval,
        DefaultMonthInterval,
        IsDataSynOnAppLaunch,
        QrCodeValidMsg,
        QRCodeValidMsg,
        QRCodeInvalidMsg,
        QrCodeInvalidMsg,
        AgencyExistMsg,
        PSC_NAME,
        PSC_PHONE,
        PSC_EMAIL,
        IsAppReview,
        IS_RATED,
        DATE_TO_SHOW,
        TimeoutMessage,
        ProfileBGImage,
        CommingSoonIcon,
        NoImage


    }

    /**
     * Returns today's date as dd/MM/yyyy in the default time zone, or an empty string if
     * formatting throws. The result changes at midnight, which makes the first-sync keys built
     * from it expire daily.
     */
    public static String getDate() {
        try {
            if (format == null)
                format = new SimpleDateFormat("dd/MM/yyyy");
            return format.format(new Date()).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Each typed add overload opens a fresh editor, writes one key and calls apply(). apply()
     * updates the in-memory map at once and writes to disk asynchronously.
     */
    public static void add(PrefType type, int value, Context context) {

        Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putInt(type.toString(), value);
        editor.apply();
    }

    public static void add(PrefType type, float value, Context context) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putFloat(type.toString(), value);
        editor.apply();
    }

    /**
     * Like the other overloads, but it also logs the stored value. DATA_SYNCE_TIME_AT_MILLIS and
     * CloseMessageDisplayMaxTime are written through this overload.
     */
    public static void add(PrefType type, long value, Context context) {

        Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putLong(type.toString(), value);
        editor.apply();
        LogUtils.LOGV("add ", "" + value);
    }

    public static void add(PrefType type, String value, Context context) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putString(type.toString(), value);
        editor.apply();
    }

    /**
     * Raw-key variant for keys that are not PrefType names, such as the fallback for unrecognised
     * server names at the end of addDefaultPreference.
     */
    public static void add(String key, String value, Context context) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void add(PrefType type, boolean value, Context context) {

        Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putBoolean(type.toString(), value);
        editor.apply();
    }

    public static void add(String key, boolean value, Context context) {

        Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putBoolean(key.toString(), value);
        editor.apply();
    }

    /**
     * A missing key reads as 0. Use getIntDefaultMinus or hasKey where a stored 0 must be told
     * apart from an absent key.
     */
    public static int getInt(PrefType type, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getInt(type.toString(), 0);
    }

    /**
     * Returns -1 when the key is absent, so callers can tell "unset" apart from a stored 0, such
     * as DATA_SYNE_SELECTED_ITEM_POS pointing at the first list item.
     */
    public static int getIntDefaultMinus(PrefType type, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getInt(type.toString(), -1);
    }

    public static long getLong(PrefType type, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getLong(type.toString(), 0);
    }

    /**
     * addPreference stores colors as packed ARGB ints. When none has been stored, the
     * action_bar_color resource value is returned instead.
     */
    public static int getColor(PrefType type, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getInt(type.toString(), context.getResources().getColor(R.color.action_bar_color));
    }


    /**
     * Reads a float and widens it to double, so the value must have been written with
     * add(PrefType, float). Precision is that of float.
     */
    public static double getDouble(PrefType type, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getFloat(type.toString(), 0);
    }

    /**
     * An absent key reads as the empty string, not null. hasString and the empty checks elsewhere
     * in this class rely on that.
     */
    public static String getString(PrefType type, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(type.toString(), "");
    }

    public static String getString(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(key, "");
    }

    public static boolean getBoolean(PrefType type, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getBoolean(type.toString(), false);
    }

    /**
     * Defaults to true, for flags that count as on until they are explicitly stored as false.
     */
    public static boolean getBooleanDefultTrue(PrefType type, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getBoolean(type.toString(), true);
    }

    public static boolean getBoolean(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getBoolean(key.toString(), false);
    }

    /**
     * True only for a stored non-empty string. A key holding "" counts as absent here but as
     * present for hasKey.
     */
    public static boolean hasString(PrefType type, Context context) {
        return !getString(type, context).equals("");
    }

    /**
     * Checks presence regardless of stored type or value, so it is the way to detect a stored
     * false, 0 or empty string.
     */
    public static boolean hasKey(PrefType type, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).contains(type.toString());
    }

    /**
     * Stores a per-profile sync time under businessID + "-" + modulePID, for example "12-7".
     * getProfileLastSyncTime and getProfileNotificationsLastSyncTime read the same key.
     */
    public static void add(String businessID, String modulePID, String value, Context context) {
        {
            Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
            editor.putString(businessID + "-" + modulePID, value);
            editor.apply();
        }
    }

    /**
     * Falls back to the universal LAST_DATA_SYNC_TIME, which itself falls back to the current
     * time. A profile that was never synced therefore reports a time rather than an empty string.
     */
    public static String getProfileLastSyncTime(String businessID, String modulePID, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(businessID + "-" + modulePID,
                getUniversalSyncTime(PrefType.LAST_DATA_SYNC_TIME, context));
    }

    /**
     * Reads the same key as getProfileLastSyncTime but with an empty-string default, so callers
     * can detect a profile that has no stored time.
     */
    public static String getProfileNotificationsLastSyncTime(String businessID, String modulePID, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(businessID + "-" + modulePID, "");
    }

    /**
     * Removes the per-profile sync time and today's first-sync flag. Flags stored on other days
     * carry different date prefixes and are left in place.
     */
    public static void clearProfileLastSyncTime(String businessID, String modulePID, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        preferences.edit().remove(businessID + "-" + modulePID).apply();
        preferences.edit().remove(getDate() + "-" + businessID + "-isFirstSync-" + modulePID).apply();
    }

    /**
     * The key is today's getDate value + "-" + businessID + "-isFirstSync-" + modulePID, for
     * example "<today>-12-isFirstSync-7". The stored value is therefore found again only on the
     * same calendar day.
     */
    public static void addIsFirstSyncProfile(String businessID, String modulePID, String value, Context context) {
        {
            Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();

            editor.putString(getDate() + "-" + businessID + "-isFirstSync-" + modulePID, value);
            editor.apply();
            LogUtils.LOGV("" + modulePID, " key  " + getDate() + "-" + businessID + "-isFirstSync-" + modulePID);

        }
    }

    /**
     * Defaults to the string "true". Each profile/module pair reads as a first sync on every new
     * day until addIsFirstSyncProfile writes a value for that day.
     */
    public static String getIsFirstSyncProfile(String businessID, String modulePID, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(getDate() + "-" + businessID + "-isFirstSync-" + modulePID, "true");
    }

    /**
     * The default is the current time formatted MM-dd-yyyy HH:mm:ss, a different pattern from
     * getDate. Java evaluates arguments eagerly, so that default string is built on every call,
     * even when the key exists.
     */
    public static String getUniversalSyncTime(PrefType type, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString(type.toString(), new SimpleDateFormat("MM-dd-yyyy HH:mm:ss").format(new Date()));

    }

    /**
     * Defaults to true, so a key that was never written counts as a first sync.
     */
    public static boolean getUniversalIsFirstSynce(PrefType type, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getBoolean(type.toString(), true);
    }

    /**
     * Adds count to the stored badge value and returns the new total; for example, a stored 3 plus
     * 2 gives 5. It then raises IS_NEW_ITEM_FOUND and appends businessId to the comma-separated
     * UPDATED_CONTENT_PROFILEIDS list. The ID is appended without checking whether it is already
     * present, so adding "12" twice yields "12,12".
     */
    public static int addTabCount(String businessId, String modulePID, int count, Context context) {
        Editor editor = context.getSharedPreferences(PREFS_NEW_ITEM_COUNT, Context.MODE_PRIVATE).edit();
        int countNew = getNewlyAddedCount(context, businessId, modulePID) + count;
        editor.putInt(businessId + modulePID, countNew);
        editor.apply();
        add(PrefType.IS_NEW_ITEM_FOUND, true, context);
        if (getString(PrefType.UPDATED_CONTENT_PROFILEIDS, context).equals("")) {
            add(PrefType.UPDATED_CONTENT_PROFILEIDS, businessId, context);
        } else {
            // Reuses the businessId parameter to hold the joined list. The badge key has already
            // been written by this point, so only the stored list depends on the new value.
            businessId = getString(PrefType.UPDATED_CONTENT_PROFILEIDS, context) + "," + businessId;
            add(PrefType.UPDATED_CONTENT_PROFILEIDS, businessId, context);
        }
        return countNew;
    }


    /**
     * Overwrites the badge value instead of adding to it. It does not touch IS_NEW_ITEM_FOUND or
     * the updated-profiles list.
     */
    public static void addNotificationTabCount(String businessId, String modulePID, int count, Context context) {
        Editor editor = context.getSharedPreferences(PREFS_NEW_ITEM_COUNT, Context.MODE_PRIVATE).edit();
        editor.putInt(businessId + modulePID, count);
        editor.apply();
    }

    /**
     * Uses the same accumulation as addTabCount, but only when the server flag IsContentModifyShow
     * is true. Otherwise nothing is stored and only the log line runs. It returns nothing, unlike
     * addTabCount.
     */
    public static void addUpdatedTabCount(String businessId, String modulePID, int count, Context context) {
        if (getBoolean(PrefType.IsContentModifyShow, context)) {
            Editor editor = context.getSharedPreferences(PREFS_NEW_ITEM_COUNT, Context.MODE_PRIVATE).edit();
            int countnew = getNewlyAddedCount(context, businessId, modulePID) + count;
            editor.putInt(businessId + modulePID, countnew);
            editor.apply();
            add(PrefType.IS_NEW_ITEM_FOUND, true, context);
            if (getString(PrefType.UPDATED_CONTENT_PROFILEIDS, context).equals("")) {
                add(PrefType.UPDATED_CONTENT_PROFILEIDS, businessId, context);
            } else {
                String profileIds = getString(PrefType.UPDATED_CONTENT_PROFILEIDS, context) + "," + businessId;
                add(PrefType.UPDATED_CONTENT_PROFILEIDS, profileIds, context);
            }

        }
        LogUtils.LOGV("TAB COUNT  update ", "TAB COUNT " + businessId + modulePID);
    }

    /**
     * The badge key is profileID + modulepid joined without a separator, the same scheme the
     * writers above use. An absent key reads as 0.
     */
    public static int getNewlyAddedCount(Context context, String profileID, String modulepid) {
        return context.getSharedPreferences(PREFS_NEW_ITEM_COUNT, Context.MODE_PRIVATE).getInt(profileID + modulepid, 0);
    }

    /**
     * Removes the key rather than writing 0. Later reads get the default 0, and the key no longer
     * exists in the badge file.
     */
    public static void clearBadgeCount(Context context, String profileID, String modulepid) {

        Editor editor = context.getSharedPreferences(PREFS_NEW_ITEM_COUNT, Context.MODE_PRIVATE).edit();
        editor.remove(profileID + modulepid);
        editor.apply();

    }

    /**
     * Clears both the default preferences file and the badge-count file, so every setting, sync
     * value and count returns to its read default.
     */
    public static void clearAllPereference(Context context) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.clear();
        editor.apply();

        context.getSharedPreferences(PREFS_NEW_ITEM_COUNT, Context.MODE_PRIVATE).edit().clear().apply();

    }

    /**
     * Clears only the badge-count file. IS_NEW_ITEM_FOUND and UPDATED_CONTENT_PROFILEIDS in the
     * default file are left as they are.
     */
    public static void clearBadgeCountPereference(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NEW_ITEM_COUNT, Context.MODE_PRIVATE).edit();
        editor.clear().apply();
    }

    /**
     * Reads a single stored flag and returns false when it has never been written. The two readers
     * below behave the same way.
     */
    public static boolean isBannerShow(Context context) {
        return getBoolean(PrefType.IS_BANNER_SHOW, context);
    }

    public static boolean isShowPrivateModuleDialog(Context context) {
        return getBoolean(PrefType.IS_SHOW_PRIVATE_MODULE_REGISTER_SUCCESS_DIALOG, context);
    }

    public static boolean isShowPrivateModuleShareIcon(Context context) {
        return getBoolean(PrefType.IsShowPrivateModuleShareIcon, context);
    }

    public static String getDeviceID(Context context) {
        return getString(PrefType.DEVICE_ID, context);
    }

    /**
     * Prefers a stored UNIQUE_DEVICEID. When that is empty, it returns the value from
     * Installation.id without storing it here.
     */
    public static String getUniqueID(Context context) {
        String deviceID = getString(PrefType.UNIQUE_DEVICEID, context);
        if (deviceID.equalsIgnoreCase("")) {
            deviceID = Installation.id(context);
        }
        return deviceID;
    }

    /**
     * Falls back to "1080x1920" when no density string has been stored.
     */
    public static String getIconSize(Context context) {
        String iconSize = getString(PrefType.DEVICE_DENSITY, context);
        if (iconSize.equalsIgnoreCase("")) {
            iconSize = "1080x1920";
        }
        return iconSize;
    }

    public static boolean isContentFullScreen(Context context) {
        return getBoolean(PrefType.IsContentFullScreenView, context);
    }

    /**
     * Reads the key businessID + CANNEDMSG_POSTFIX and returns an empty string when no message is
     * stored for that business.
     */
    public static String getCannedMessage(Context context, String businessID) {

        return getString(businessID + CANNEDMSG_POSTFIX, context);

    }

    /**
     * Despite its name, this method writes the IS_SLIDE_DOWN flag rather than reading it.
     */
    public static void isSlideDownValue(boolean isSlideDown, Context context) {
        add(PrefType.IS_SLIDE_DOWN, isSlideDown, context);

    }

    /**
     * The flag may be stored as either a String or a Boolean, and reading one type with the other
     * getter throws ClassCastException. The value is therefore fetched through getAll and its
     * runtime type is checked first. A String counts as true only when it equals "True" ignoring
     * case; a missing key or any other type gives false.
     */
    public static boolean isShowSubAppsSearchBar(Context context) {
        Map<String, ?> preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getAll();
        if (preferences.get(PrefType.IsShowSubAppsSearchBar.toString()) instanceof String) {
            return getString(PrefType.IsShowSubAppsSearchBar, context).equalsIgnoreCase("True");
        } else if (preferences.get("IsShowSubAppsSearchBar") instanceof Boolean) {
            return getBoolean(PrefType.IsShowSubAppsSearchBar, context);
        } else {
            return false;
        }

    }

    /**
     * Generic form of the same type check for any PrefType key. A String value compares to "True"
     * ignoring case, a Boolean value is returned as stored, and any other type or an absent key
     * gives false.
     */
    public static boolean getBooleanUsingBoolAndStringKey(PrefType prefType, Context context) {
        Map<String, ?> preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getAll();
        if (preferences.get(prefType.toString()) instanceof String) {
            return getString(prefType, context).equalsIgnoreCase("True");
        } else if (preferences.get(prefType.toString()) instanceof Boolean) {
            return getBoolean(prefType, context);
        } else {
            return false;
        }

    }

    /**
     * Writes the three contact fields through one editor and a single apply, so they are updated
     * together.
     */
    public static void savePSCInavtionUser(Context context, String pscName, String pscNumber, String pscEmail) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
        editor.putString(PrefType.PSC_NAME.toString(), pscName);
        editor.putString(PrefType.PSC_PHONE.toString(), pscNumber);
        editor.putString(PrefType.PSC_EMAIL.toString(), pscEmail);
        editor.apply();
    }

    /**
     * Walks the downloaded list in order. Entries of type "color" named appheadercolor,
     * appbannercolor or appbgcolor are parsed by Color.parseColor into ARGB ints and stored for
     * getColor; for example, "#FF0000" becomes 0xFFFF0000. If parseColor rejects a value, the
     * exception is caught and that entry is skipped, leaving any earlier color in place. Every
     * other entry, including color entries with other names, goes to addDefaultPreference. Some
     * branches there read values stored by earlier entries, so list order affects the result.
     */
    public static void addPreference(List<DefaultImages> defaultImagesList, Context context) {

        for (DefaultImages defaultImages : defaultImagesList) {
            // A null type or name throws here, outside the try blocks, and stops processing of the
            // remaining entries.
            if (defaultImages.getType().toLowerCase().equalsIgnoreCase("color") && defaultImages.getName().equalsIgnoreCase("appheadercolor")) {
                try {
                    Preferences.add(Preferences.PrefType.TITLE_BAR_COLOR, Color.parseColor(defaultImages.getValue()), context);
                    LogUtils.LOGE("TITLE_BAR_COLOR", defaultImages.getValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (defaultImages.getType().toLowerCase().equalsIgnoreCase("color") && defaultImages.getName().equalsIgnoreCase("appbannercolor")) {
                try {
                    Preferences.add(Preferences.PrefType.FOOTER_COLOR, Color.parseColor(defaultImages.getValue()), context);
                    LogUtils.LOGE("FOOTER_COLOR", defaultImages.getValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (defaultImages.getType().toLowerCase().equalsIgnoreCase("color") && defaultImages.getName().equalsIgnoreCase("appbgcolor")) {
                try {
                    LogUtils.LOGE("APP_BG_COLOR", defaultImages.getValue());
                    Preferences.add(Preferences.PrefType.APP_BG_COLOR, Color.parseColor(defaultImages.getValue()), context);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                addDefaultPreference(defaultImages, context);
            }
        }

    }

    /**
     * Matches the server entry name against known names, ignoring case, and stores the value under
     * the matching PrefType key, usually as a String. A few names are converted before storing:
     * booleans, a long, derived sync milliseconds and a bitmap fetch. Names that match no branch
     * are stored as strings under the raw server name.
     */
    private static void addDefaultPreference(DefaultImages defaultImages, Context context) {
        LogUtils.LOGV("DefaultImages", defaultImages.getName() + ":" + defaultImages.getValue());
        if (defaultImages.getName().equalsIgnoreCase("BulletLineImg")) {
            Preferences.add(Preferences.PrefType.BulletLineImg, defaultImages.getValue(), context);
        } else if (defaultImages.getName().equalsIgnoreCase("BulletPointImg")) {
            Preferences.add(Preferences.PrefType.BulletPointImg, defaultImages.getValue(), context);
        } else if (defaultImages.getName().equalsIgnoreCase("Calendar")) {
            Preferences.add(Preferences.PrefType.Calendar, defaultImages.getValue(), context);
        } else if (defaultImages.getName().equalsIgnoreCase("CallButtonImg")) {
            Preferences.add(Preferences.PrefType.CallButtonImg, defaultImages.getValue(), context);
        } else if (defaultImages.getName().equalsIgnoreCase("Checkbox")) {
            Preferences.add(Preferences.PrefType.Checkbox, defaultImages.getValue(), context);
        } else if (defaultImages.getName().equalsIgnoreCase("ContactButtonImg")) {
            Preferences.add(Preferences.PrefType.ContactButtonImg, defaultImages.getValue(), context);
        } else if (defaultImages.getName().equalsIgnoreCase("ContinueButton")) {
            Preferences.add(Preferences.PrefType.ContinueButton, defaultImages.getValue(), context);
        } else if (defaultImages.getName().equalsIgnoreCase("DataSyncTime")) {
            Preferences.add(Preferences.PrefType.DataSyncTime, defaultImages.getValue(), context);
        } else if (defaultImages.getName().equalsIgnoreCase("DataSyncTimeInterval")) {
            Preferences.add(Preferences.PrefType.DataSyncTimeInterval, defaultImages.getValue(), context);
        } else if (defaultImages.getName().equalsIgnoreCase("GoButtonImg")) {
            Preferences.add(Preferences.PrefType.GOBUTTONIMG, defaultImages.getValue(), context);
        } else if (defaultImages.getName().equalsIgnoreCase("IntroContent")) {
            Preferences.add(Preferences.PrefType.IntroContent, defaultImages.getValue(), context);
        } else if (defaultImages.getName().equalsIgnoreCase("IntroTitle")) {
            Preferences.add(Preferences.PrefType.IntroTitle, defaultImages.getValue(), context);
        } else if (defaultImages.getName().equalsIgnoreCase("LeftButton")) {
            Preferences.add(Preferences.PrefType.LeftButton, defaultImages.getValue(), context);
        } else if (defaultImages.getName().equalsIgnoreCase("ListViewImg")) {
            Preferences.add(Preferences.PrefType.ListViewImg, defaultImages.getValue(), context);
        } else if (defaultImages.getName().equalsIgnoreCase("RightButton")) {
            Preferences.add(Preferences.PrefType.RightButton, defaultImages.getValue(), context);
        } else if (defaultImages.getName().equalsIgnoreCase("RightButton\t")) {
            Preferences.add(Preferences.PrefType.RightButton, defaultImages.getValue(), context);
            LogUtils.LOGV("Right button", defaultImages.getValue() + "");
        } else if (defaultImages.getName().equalsIgnoreCase("RightArroImg")) {
            Preferences.add(Preferences.PrefType.RightArroImg, defaultImages.getValue(), context);
        } else if (defaultImages.getName().equalsIgnoreCase("RadioButtonImg")) {
            Preferences.add(Preferences.PrefType.RadioButtonImg, defaultImages.getValue(), context);
        } else if (defaultImages.getName().equalsIgnoreCase("OffImg")) {
            Preferences.add(Preferences.PrefType.OffImg, defaultImages.getValue(), context);
        }  else if (defaultImages.getName().equalsIgnoreCase("OnImg")) {
            Preferences.add(Preferences.PrefType.OnImg, defaultImages.getValue(), context);
        } else if (defaultImages.getName().equalsIgnoreCase("SearchTitle")) {
            Preferences.add(Preferences.PrefType.SEARCHTITLE, defaultImages.getValue(), context);
        } else if (defaultImages.getName().equalsIgnoreCase("ShareButtonImg")) {
            Preferences.add(Preferences.PrefType.ShareButtonImg, defaultImages.getValue(), context);
        } else if (defaultImages.getName().equalsIgnoreCase("Slider")) {
            Preferences.add(Preferences.PrefType.Slider, defaultImages.getValue(), context);
        } else if (defaultImages.getName().equalsIgnoreCase("SurveyCompleted")) {
            Preferences.add(Preferences.PrefType.SurveyCompleted, defaultImages.getValue(), context);
        } else if (defaultImages.getName().equalsIgnoreCase("SurveyNew")) {
            Preferences.add(Preferences.PrefType.SurveyNew, defaultImages.getValue(), context);
        } else if (defaultImages.getName().equalsIgnoreCase("SurveyProgress")) {
            Preferences.add(Preferences.PrefType.SurveyProgress, defaultImages.getValue(), context);
        } else if (defaultImages.getName().equalsIgnoreCase("Triangle")) {
            Preferences.add(Preferences.PrefType.Triangle, defaultImages.getValue(), context);
        } else if (defaultImages.getName().equalsIgnoreCase("SearchBarImg")) {
            Preferences.add(Preferences.PrefType.Search_BG, defaultImages.getValue(), context);
        } else if (defaultImages.getName().equalsIgnoreCase("Middel")) {
            Preferences.add(Preferences.PrefType.Middle, defaultImages.getValue(), context);
        } else if (defaultImages.getName().equalsIgnoreCase("subappAdd")) {
            Preferences.add(Preferences.PrefType.SUBAPP_ADD, defaultImages.getValue(), context);
        } else if (defaultImages.getName().equalsIgnoreCase("subappdelete")) {
            Preferences.add(Preferences.PrefType.SUBAPP_DELETE, defaultImages.getValue(), context);
        } else if (defaultImages.getName().equalsIgnoreCase("OnlineMessage")) {
            Preferences.add(Preferences.PrefType.OnlineMessage, defaultImages.getValue(), context);
        } else if (defaultImages.getName().equalsIgnoreCase("dummy")) {
            // The value uses '#' in place of spaces; for example, "30#mins" becomes "30 mins" and
            // is stored as DefaultSyncTime. Once IS_SYNC_FIRST_TIME_IDENTIFICATION_2 is true, only
            // DefaultSyncTime is updated and DATA_SYNCE_TIME_AT_MILLIS is left as it was.
            long syncTimeAtMillis = 0;
            String defaultSyncTime = defaultImages.getValue().trim().replaceAll("#", " ");
            Preferences.add(PrefType.DefaultSyncTime, defaultSyncTime, context);
            try {
                // until the first sync has been identified, derive the sync interval in millis from the default value
                boolean isFirstlunch = getBoolean(Preferences.PrefType.IS_SYNC_FIRST_TIME_IDENTIFICATION_2, context);
                if (!isFirstlunch) {
                    String[] array = Preferences.getString(PrefType.DataSyncTime, context).trim().replaceAll("#", " ").split(",");
                    for (int popIndex = 0; popIndex < array.length; popIndex++) {
                        if (!array[popIndex].equalsIgnoreCase(defaultImages.getValue().trim().replaceAll("#", " ")))
                            continue;
                        break;
                    }
                    // The units are tested in the order mins, hour(s), day(s), and the number is
                    // the text before the first space. "30 mins" gives 30 × 60,000 = 1,800,000 ms,
                    // "2 hours" gives 7,200,000 ms and "1 day" gives 86,400,000 ms. A value with
                    // none of these units leaves 0, which is still stored. A non-numeric first
                    // token throws, the exception is caught, and nothing is stored.
                    if (defaultSyncTime.contains("mins")) {
                        String[] str = defaultSyncTime.split(" ");
                        syncTimeAtMillis = TimeUnit.MINUTES.toMillis(Integer.parseInt(str[0]));
                        LogUtils.LOGV("syncTimeAtMillis", "mins");

                    } else if (defaultSyncTime.contains("hour") || defaultSyncTime.contains("hours")) {
                        String[] str = defaultSyncTime.split(" ");
                        syncTimeAtMillis = TimeUnit.HOURS.toMillis(Integer.parseInt(str[0]));
                        LogUtils.LOGV("syncAtMillis hours", Integer.parseInt(str[0]) + " " + syncTimeAtMillis);

                    } else if (defaultSyncTime.contains("day") || defaultSyncTime.contains("days")) {
                        String[] str = defaultSyncTime.split(" ");
                        syncTimeAtMillis = TimeUnit.DAYS.toMillis(Integer.parseInt(str[0]));
                        LogUtils.LOGV("syncTimeAtMillis", "day");

                    }
                    LogUtils.LOGV("syncTimeAtMillis", syncTimeAtMillis + "");
                    add(PrefType.DATA_SYNCE_TIME_AT_MILLIS, syncTimeAtMillis, context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (defaultImages.getName().equalsIgnoreCase("DefaultSyncTimeInterval")) {
            // Stored trimmed but without the '#' replacement, because it is compared against raw
            // entries of the DataSyncTimeInterval list. That list must already have been stored by
            // an earlier entry.
            String defaultSyncTime = defaultImages.getValue().trim();
            Preferences.add(PrefType.DefaultSyncTimeInterval, defaultSyncTime, context);
            try {
                boolean issync = getBoolean(Preferences.PrefType.IS_SYNC_FIRST_TIME_IDENTIFICATION_2, context);
                if (!issync) {
                    // The first-sync flag is set before the search. If no list entry matches, the
                    // flag is reset to false, so a later call can try again and the "dummy" branch
                    // can still derive milliseconds.
                    add(PrefType.IS_SYNC_FIRST_TIME_IDENTIFICATION_2, true, context);
                    String values = getString(PrefType.DataSyncTimeInterval, context).trim();
                    String[] array = values.split(",");
                    int popIndex = -1;
                    // Finds the first entry equal to the default, ignoring case, and saves its
                    // index in DATA_SYNE_SELECTED_ITEM_POS.
                    for (int index = 0; index < array.length; index++) {
                        if (array[index].equalsIgnoreCase(defaultSyncTime)) {
                            popIndex = index;
                            Preferences.add(PrefType.DATA_SYNE_SELECTED_ITEM_POS, index, context);
                            break;
                        }
                    }
                    if (popIndex == -1) {
                        add(PrefType.IS_SYNC_FIRST_TIME_IDENTIFICATION_2, false, context);
                    } else {
                        // The text before '#' is read as minutes; for example, a matched entry
                        // "60#1 hour" gives 60 × 60,000 = 3,600,000 ms. If that text is not an
                        // integer, the exception is caught after the flag was already set to true,
                        // so no milliseconds are stored and the flag stays true.
                        String interval = array[popIndex].split("#")[0];
                        long syncTimeAtMillis = TimeUnit.MINUTES.toMillis(Integer.parseInt(interval));
                        add(PrefType.DATA_SYNCE_TIME_AT_MILLIS, syncTimeAtMillis, context);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (defaultImages.getName().equalsIgnoreCase("CloseMessageDisplayMaxTime")) {
            // A value that is not a whole number is stored as 0 rather than skipped, so the key
            // exists after this entry either way.
            long time = 0l;
            try {
                time = Long.parseLong(defaultImages.getValue());
                Preferences.add(PrefType.CloseMessageDisplayMaxTime, time, context);
            } catch (NumberFormatException e) {
                Preferences.add(PrefType.CloseMessageDisplayMaxTime, time, context);

            }
        } else if (defaultImages.getName().equalsIgnoreCase("NewContentNotificationMsg")) {
            Preferences.add(PrefType.NewContentNotificationMsg, defaultImages.getValue(), context);
        } else if (defaultImages.getName().equalsIgnoreCase("NewContentToastMsg")) {
            Preferences.add(PrefType.NewContentToastMsg, defaultImages.getValue(), context);
        } else if (defaultImages.getName().equalsIgnoreCase("IsContentModifyShow")) {
            try {
                // parseBoolean is true only for "true" ignoring case, so any other text stores
                // false. A null value throws on toLowerCase, and the catch also stores false.
                Preferences.add(PrefType.IsContentModifyShow, Boolean.parseBoolean(defaultImages.getValue().toLowerCase()), context);
            } catch (Exception e) {
                e.printStackTrace();
                Preferences.add(PrefType.IsContentModifyShow, false, context);
            }
        } else if (defaultImages.getName().equalsIgnoreCase("IntroVideo")) {
            Preferences.add(PrefType.IntroVideo, defaultImages.getValue(), context);
        } else if (defaultImages.getName().equalsIgnoreCase("IsBannerShow")) {
            final String value = defaultImages.getValue();
            // Only the exact string "1" turns the banner on. Values such as "true" or "01" store
            // false.
            Preferences.add(PrefType.IS_BANNER_SHOW, value.equals("1"), context);
        } else if (defaultImages.getName().equalsIgnoreCase("IsShowPrivateModuleShareIcon")) {
            final String value = defaultImages.getValue();
            add(PrefType.IsShowPrivateModuleShareIcon, value.equals("1"), context);
        } else if (defaultImages.getName().equalsIgnoreCase("MobileScreenHeader")) {
            add(PrefType.MobileScreenHeader, defaultImages.getValue(), context);
        } else if (defaultImages.getName().equalsIgnoreCase("MobileScreenTerm_Cond")) {
            add(PrefType.MobileScreenTerm_Cond, defaultImages.getValue(), context);
        } else if (defaultImages.getName().equalsIgnoreCase("isToshowPhoneNumberScreen")) {
            final String value = defaultImages.getValue();
            Preferences.add(PrefType.IS_SHOW_PHONENUMBER_SCREEN, value.equalsIgnoreCase("True"), context);
            LogUtils.LOGV("IS_SHOW_PHONENUMBER_SCREEN", value);
        } else if (defaultImages.getName().equalsIgnoreCase("MSVPage_Header")) {
            Preferences.add(PrefType.MSVPAGE_HEADER, defaultImages.getValue(), context);
        } else if (defaultImages.getName().equalsIgnoreCase("MSVPage_Description")) {
            Preferences.add(PrefType.MSVPAGE_DESCRIPTION, defaultImages.getValue(), context);
        } else if (defaultImages.getName().equalsIgnoreCase("IsShowSubAppsSearchBar")) {
            // Stored as a Boolean here. isShowSubAppsSearchBar also accepts a String form of this
            // key.
            Preferences.add(PrefType.IsShowSubAppsSearchBar, defaultImages.getValue().equalsIgnoreCase("true"), context);
        } else if (defaultImages.getName().equalsIgnoreCase("NoImage")) {
            // The URL is stored first, then fetched asynchronously through the Universal Image
            // Loader singleton, which must already be initialised. Only onLoadingComplete is
            // overridden, so AppController receives the bitmap only when loading succeeds.
            Preferences.add(PrefType.NoImage, defaultImages.getValue(), context);
            ImageLoader.getInstance().loadImage(defaultImages.getValue(), new SimpleImageLoadingListener() {

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    AppController.getInstance().setNoImage(loadedImage);
                }
            });


        } else {
            // Any name not matched above is stored verbatim as a String key, readable through
            // getString(String) or isShowSubAppsSearchBar-style type checks.
            Preferences.add(defaultImages.getName(), defaultImages.getValue(), context);

        }
    }


}
