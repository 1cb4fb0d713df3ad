/*
 * Holds string identifiers for tabs and content-type flags, and resolves a flag to a tab name
 * stored in the database. getTabName matches the flag regardless of case. The custom-module flag
 * is looked up per module through getCustomModuleTabName. The bulletin, update, event and survey
 * flags are turned into a tab id that is passed to getTabName.
 */
package com.jalbevo.uspdhub.utils;

import android.content.Context;

import com.jalbevo.uspdhub.database.DatabaseQueryManager;

public class TabUtils {

    /**
     * The TAB_ values are tab ids passed to the database layer. In this file, only the add-on,
     * bulletins, updates, event calendar and surveys ids are used.
     */
    public static final String TAB_HOME = "HomeTab";
    public static final String TAB_DIRECTIONS = "DirectionsTab";
    public static final String TAB_WEBLINKS = "WebLinksTab";
    public static final String TAB_CALL = "CallTab";
    public static final String TAB_CONTACT = "ContactTab";
    public static final String TAB_SOCIALMEDIA = "SocialMediaTab";
    public static final String TAB_BULLETINS = "BulletinsTab";
    public static final String TAB_NOTIFICATIONS = "NotificationsTab";
    public static final String TAB_EVENTCALENDAR = "EventCalendarTab";
    public static final String TAB_ADDON = "AddOnTab";
    public static final String TAB_UPDATES = "UpdatesTab";
    public static final String TAB_SURVEYS = "SurveysTab";
    public static final String TAB_SUBAPPS = "SubAppsTab";
    public static final String TAB_ABOUTUS = "AboutUsTab";
    public static final String TAB_PRIVATECALLADDONS = "PrivateCallAddOnsTab";
    public static final String PRIVATECALLADDONS = "PrivateCallAddOns";
    public static final String TAB_PUBLICCALLADDONSTAB = "PublicCallAddOnsTab";
    public static final String TAB_FormsModuleAddOnsTab="FormsModuleAddOnsTab";
    public static final String TAB_PrivateFromModuleAddonsTab="PrivateFormsModuleAddOnsTab";
    public static final String TAB_PRIVATE_ADDON="PrivateAddOnTab";
    public static final String TAB_PRIVATE_SMART_CONNECT_TAB="PrivateSmartConnectAddOnsTab";

    public static final String TAB_GALLERYTAB="GalleryTab";
    public static final String TAB_TIPS="TipsTab";

    /**
     * These are the flags compared in getTabName. The three private flags have no branch there, so
     * they fall through to the empty tab id.
     */
    public static final String FLAG_UPDATE = "Update";
    public static final String FLAG_EVENT = "Event";
    public static final String FLAG_ADDON = "CustomModule";
    public static final String FLAG_SURVEY = "survey";
    public static final String FLAG_BULLETIN = "Bulletin";
    public static final String FLAG_PRIVATECALLADDONSTAB="PrivateCallAddOnsTab";
    public static final String FLAG_PRIVATE_ADDON="PrivateAddOnTab";
    public static final String FLAG_PRIVATESMARTCONNECTADDONS="PrivateSmartConnectAddOns";

    public static String getTabName(String appId, String flag, String moduleName, Context context){
        String tabId = "";
        DatabaseQueryManager databaseQueryManager = DatabaseQueryManager.getInstance(context);

        // toLowerCase makes no difference to equalsIgnoreCase, so "BULLETIN", "bulletin" and
        // "Bulletin" all match. A null flag throws NullPointerException.
        if(flag.toLowerCase().equalsIgnoreCase(FLAG_ADDON)) {
            tabId = TAB_ADDON;
            return databaseQueryManager.getCustomModuleTabName(appId, tabId,moduleName);

        }else if(flag.toLowerCase().equalsIgnoreCase(FLAG_BULLETIN)){
            tabId = TabUtils.TAB_BULLETINS;

        }else if(flag.toLowerCase().equalsIgnoreCase(FLAG_UPDATE)){
            tabId = TabUtils.TAB_UPDATES;

        }else if(flag.toLowerCase().equalsIgnoreCase(FLAG_EVENT)){
            tabId = TabUtils.TAB_EVENTCALENDAR;

        }else if(flag.toLowerCase().equalsIgnoreCase(FLAG_SURVEY)){
            tabId = TabUtils.TAB_SURVEYS;
        }

        // A flag with no branch, such as PrivateAddOnTab, leaves tabId as the empty string, and
        // that empty string is what is passed to getTabName.
        return databaseQueryManager.getTabName(appId, tabId);
    }
}
