/*
 * Collects fixed key strings, grouped by the comments into general settings, home page images,
 * push notification texts, intro tutorial and survey entries.
 */
package com.jalbevo.uspdhub.utils;

public class DefautImgeUtils {

    /**
     * Every field here is final, so each is a compile-time constant that can be a switch case
     * label. Java string equality is case-sensitive, so each value has to be matched character for
     * character.
     */
    public static final String APPHEADERCOLOR = "AppHeaderColor";
    public static final String APPBGCOLOR = "AppBGColor";
    public static final String OnlineMessage = "OnlineMessage";
    public static final String OffImg = "OffImg";
    public static final String OnImg = "OnImg";
    public static final String MobileScreenHeader = "MobileScreenHeader";
    public static final String MobileScreenTerm_Cond = "MobileScreenTerm_Cond";
    public static final String SMSOptTextBtn = "SMSOptTextBtn";
    public static final String IsShowPrivateModuleShareIcon ="IsShowPrivateModuleShareIcon";


    /*************************
     * Home Page Images Keys
     ***/
    public static final String BulletPointImg = "BulletPointImg";
    public static final String BulletLineImg = "BulletLineImg";
    public static final String Checkbox = "Checkbox";
    public static final String Triangle = "Triangle";
    public static final String SEARCHTITLE = "SearchTitle";

    public static final String LeftButton = "LeftButton";
    public static final String Middel = "Middel";
    public static final String RightButton = "RightButton";
    public static final String Calendar = "Calendar";
    public static final String ContinueButton = "ContinueButton";
    public static final String ListViewImg = "ListViewImg";
    public static final String CallButtonImg = "CallButtonImg";
    public static final String ContactButtonImg = "ContactButtonImg";
    public static final String ShareButtonImg = "ShareButtonImg";
    public static final String RightArroImg = "RightArroImg";
    public static final String NoImage = "NoImage";
    public static final String Slider = "Slider";
    /**
     * The constant name is all capitals, but the value keeps mixed case, "AppBannerColor".
     */
    public static final String APPBANNERCOLOR = "AppBannerColor";
    public static final String GOBUTTONIMG="GoButtonImg";
    public static final String RadioButtonImg="RadioButtonImg";

    public static final String subappdelete = "subappdelete";
    public static final String subappAdd = "subappAdd";
    /**
     * The value differs from the name: SearchBG holds "SearchBarImg", so code using this constant
     * works with "SearchBarImg".
     */
    public static final String SearchBG = "SearchBarImg";

    /**
     * This value starts with a lowercase letter, "isToshowPhoneNumberScreen". A case-sensitive
     * comparison against "IsToShowPhoneNumberScreen" would not match it.
     */
    public static final String ISTOSHOWPHONENUMBERSCREEN = "isToshowPhoneNumberScreen";
    /**
     * These are two pairs, a default one and a data one for both the sync interval and the sync
     * time. All four values are distinct, so none of them overwrites another.
     */
    public static final String DefaultSyncTimeInterval = "DefaultSyncTimeInterval";
    public static final String DataSyncTimeInterval = "DataSyncTimeInterval";
    public static final String DefaultSyncTime = "DefaultSyncTime";
    public static final String DataSyncTime="DataSyncTime";

    /*************************
     * PUSH Notification Texts
     ***/

    //Get Push Notifications
    public static final String NewContentToastMsg = "NewContentToastMsg";
    /**
     * Both notification text keys hold exactly their constant names as values.
     */
    public static final String NewContentNotificationMsg = "NewContentNotificationMsg";

    public static final String TestPushConfirmMSG = "TestPushConfirmMSG";
    public static final String TestPushNotifyBtn = "TestPushNotifyBtn";

    /*************************
     * For Intro Tutorial Screen key
     ***/

    public static final String IntroContent = "IntroContent";
    public static final String IntroTitle = "IntroTitle";
    public static final String IntroVideo = "IntroVideo";

    //For SurveryImages
    public static final String CloseMessageDisplayMaxTime="CloseMessageDisplayMaxTime";
    /**
     * These three survey keys follow CloseMessageDisplayMaxTime, and each value equals its
     * constant name.
     */
    public static final String SurveyCompleted = "SurveyCompleted";
    public static final String SurveyProgress = "SurveyProgress";
    public static final String SurveyNew = "SurveyNew";

    public static final String IsContentModifyShow = "IsContentModifyShow";

    public static final String IsBannerShow = "IsBannerShow";
    /**
     * The value case differs from the name here: MSVPAGE_HEADER holds "MSVPage_Header" and
     * MSVPAGE_DESCRIPTION holds "MSVPage_Description".
     */
    public static final String MSVPAGE_HEADER = "MSVPage_Header";
    public static final String MSVPAGE_DESCRIPTION = "MSVPage_Description";

    /**
     * The value equals the name, "IsShowSubAppsSearchBar".
     */
    public static  final String IsShowSubAppsSearchBar = "IsShowSubAppsSearchBar";
}
