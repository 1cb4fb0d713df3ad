/*
 * Holds string constants, most sharing one package-style prefix, used as keys for values passed
 * between components.
 */
package com.jalbevo.uspdhub.utils;

public class BundleUtils {
    /**
     * Most fields here are static but not final, so they are not compile-time constants and cannot
     * be switch case labels. Code that reassigns one changes the key for every later reader.
     */
    public static String KEY_DETAILS_ITEM_TITLE="com.jalbevo.uspdhub.detailsitemtitle";
    public static String KEY_TOOLS_TOOLID="com.jalbevo.uspdhub.tabId";
    public static String KEY_TOOLS_TITLE="com.jalbevo.uspdhub.toolstitle";
    public static String KEY_TOOLS_DISPAY_ORDER_TYPE="com.jalbevo.uspdhub.display.order.type";
    public static String KEY_TOOLS_EMPTYMESSAGE="com.jalbevo.uspdhub.emptymsg";
    public static String KEY_DETAILS_DESCRIPTION="com.jalbevo.uspdhub.description";
    public static String KEY_TOOLS_IMG_URL="com.jalbevo.uspdhub.toolsimageurl";
    public static String KEY_TOOLS_SOURCETYPE="com.jalbevo.uspdhub.tools.sourcetype";
    public static String KEY_FORM_ID="com.jalbevo.uspdhub.form.id";
    public static String KEY_FORM_TITLE="com.jalbevo.uspdhub.form.title";
    public static String KEY_TOOLS_START_DATE="com.jalbevo.uspdhub.startdate";
    public static String KEY_TOOLS_END_DATE="com.jalbevo.uspdhub.enddate";
    public static String KEY_TOOLS_IS_PRIVATE_CALL_BUTTON="com.jalbevo.uspdhub.privatecallbuttonaddons";
    public static String KEY_TOOLS_IS_PRIVATE_MODULE="com.jalbevo.uspdhub.is.private.module";
    public static String KEY_DETAILS_EVENT_START_DATE="com.jalbevo.uspdhub.details.startdate";
    public static String KEY_DETAILS_EVENT_END_DATE="com.jalbevo.uspdhub.details.enddate";
    public static String KEY_FROM_URL_SCHEME_ACTIVITY="com.jalbevo.uspdhub.from.urlscheme";
    public static String KEY_DO_URL_SCHEME="com.jalbevo.uspdhub.do.url.scheme";

    //Participate Bundle Keys
    public static String KEY_PHONE_MODULE_TERMSANDCONS="com.jalbevo.uspdhub.phone.termsandconds";
    public static String KEY_IS_FROM_OTP_SCREEN="com.jalbevo.uspdhub.from.optscreen";


    // custom bundle
    public static String KEY_COMPANY="com.jalbevo.uspdhub.company";

    //BulletinsDetails
    public static String KEY_FROM_PUSH_NOTIFICATIONS="com.jalbevo.uspdhub.pushnotifications";


    public static String KEY_DETAILS_BULLETIN_ISALTERNATIVENUMBER="com.jalbevo.uspdhub.isalternativenumber";
    public static String KEY_DETAILS_BULLETIN_ISCONTACTUS="com.jalbevo.uspdhub.bulletinisconatatcuus";


    /**
     * The push notification keys share a pushnotifications segment in their values, except
     * kEY_PUSH_QUOTE_TITLE, whose value has none.
     */
    public static String KEY_PUSH_NOTIFICATIONS_PROFILEID="com.jalbevo.uspdhub.pushnotifications.profileid";
    public static String  kEY_PUSH_NOTIFICATIONS_ID="com.jalbevo.uspdhub.pushnotifications.id";
    public static String  kEY_PUSH_NOTIFICATIONS_MESSAGE="com.jalbevo.uspdhub.pushnotifications.message";
    public static String  kEY_PUSH_QUOTE_TITLE="com.jalbevo.uspdhub.quotetitle";

   // WhatsNew
    public static String KEY_ITEM_ID="com.jalbevo.uspdhub.item.id";

    /**
     * This value uses a different prefix from most keys here, yet it is still just a distinct text
     * key.
     */
    public static String KEY_SHOW_SEARCH_ALERT="com.jalbevo.logictreeit.isshowsearchalert";

    //Details site link
    public static String KEY_DETAILS_SHARELINK="com.jalbevo.uspdhub.sharelink";
    /**
     * KEY_HTML_CONTENT and KEY_HTML_DATA hold different values, so they name separate entries.
     */
    public static String KEY_HTML_CONTENT="com.jalbevo.uspdhub.htmlcontent";

    // Push Test
    public static String KEY_PUSH_FOREGROUND="com.jalbevo.uspdhub.foreground.push";
    public static String kEY_PUSH_PLAY_SOUND="com.jalbevo.uspdhub.playsound";

    // Search Result
    public static String KEY_SCAN_RESULT="com.jalbevo.logictreeit.qrcode.scan.result";

    //HTML DATA OBJECT

    public static String KEY_HTML_DATA="com.jalbevo.uspdhub.html.data";
    /**
     * This key uses the same other prefix, while its companion KEY_SYNC_COMPLETE uses the common
     * one. Readers should use the constant rather than retyping the text.
     */
    public static String KEY_SYNC_FROM_HOME="com.jalbevo.logictreeit.sync.home";
    public static String KEY_SYNC_COMPLETE="com.jalbevo.uspdhub.sync.completed";

    // Connect Know more
    public static String KEY_USER_MODULE_ID="com.jalbevo.uspdhub.usermodule.id";
    public static String KEY_BUTTON_TYPE="com.jalbevo.uspdhub.button.type";


    // push is batch settings
    public static String kEY_PUSH_IS_SYSTEM="com.jalbevo.uspdhub.pushnotifications.system";

    // Video Constants
    public static final String KEY_VIDEO_URL="video.url";
    /**
     * KEY_VIDEO_URL and KEY_VIDEO_TYPE are final and hold short values without the package-style
     * prefix, "video.url" and "video.type".
     */
    public static final String KEY_VIDEO_TYPE="video.type";
    /**
     * This key is also final, so it can be a switch case label, and its value keeps the common
     * prefix.
     */
    public static final String KEY_PID="com.jalbevo.uspdhub.pid";

    //TutorialScreen
    public static String KEY_SUBAPP_PID="subapp.pid";

    //Passcode Settings
    public static String KEY_PASSCODE_STATUS="com.logictreeit.hubalerts.passcode.status";
    /**
     * Both passcode keys use a prefix unlike the rest, and they differ only in their last segment,
     * status versus pid.
     */
    public static String KEY_PASSCODE_FORGOT_PID="com.logictreeit.hubalerts.passcode.pid";
}
