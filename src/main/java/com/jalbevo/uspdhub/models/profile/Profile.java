/*
 * Models one profile record from a profile reply, with Gson copying each JSON key named in an
 * annotation into its field. Most keys carry a P_ prefix that the Java names drop, while others
 * such as Address1, ModifyDate and the Is-prefixed flags keep the key's spelling. Two nested
 * objects, HomeTabSetting and ProfileSettings, are filled in the same pass from keys written in
 * lower camel case. Every other value, including coordinates, the notification count and flags, is
 * a String, and the accessors copy values in and out with no checks or conversion.
 */
package com.jalbevo.uspdhub.models.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Profile {

    /**
     * Ids stay as the strings sent; nothing here parses or validates them, so any comparison is a
     * text comparison.
     */
    @SerializedName("PID")
    @Expose
    private String PID;
    @SerializedName("UID")
    @Expose
    private String UID;
    /**
     * The key has an underscore after P that the field name omits; the field can be renamed
     * without changing the parsed JSON as long as this SerializedName keeps its value.
     */
    @SerializedName("P_PName")
    @Expose
    private String PPName;
    @SerializedName("P_BName")
    @Expose
    private String PBName;
    @SerializedName("P_Logo")
    @Expose
    private String PLogo;
    @SerializedName("P_Address")
    @Expose
    private String PAddress;
    /**
     * Address1 and Address2 use unprefixed keys and sit beside P_Address; the three are separate
     * fields, and nothing here joins them or derives one from another.
     */
    @SerializedName("Address1")
    @Expose
    private String Address1;
    @SerializedName("Address2")
    @Expose
    private String Address2;
    @SerializedName("P_MobileNumber")
    @Expose
    private String PMobileNumber;
    @SerializedName("P_EmailID")
    @Expose
    private String PEmailID;
    @SerializedName("P_City")
    @Expose
    private String PCity;
    @SerializedName("P_State")
    @Expose
    private String PState;
    @SerializedName("P_Zipcode")
    @Expose
    private String PZipcode;
    @SerializedName("P_Country")
    @Expose
    private String PCountry;
    /**
     * Latitude and longitude arrive as text, so turning them into numbers, and handling a null or
     * empty value, is up to the reader.
     */
    @SerializedName("P_Latitude")
    @Expose
    private String PLatitude;
    @SerializedName("P_Longitude")
    @Expose
    private String PLongitude;
    /**
     * Read back through isPIsParent, which returns this String unchanged despite the is prefix;
     * there is no getPIsParent.
     */
    @SerializedName("P_IsParent")
    @Expose
    private String PIsParent;
    @SerializedName("ParentProfileID")
    @Expose
    private String ParentProfileID;
    @SerializedName("P_ProfileBGImgPath")
    @Expose
    private String PProfileBGImgPath;
    /**
     * Stored exactly as given: unlike setModifyDate on the add-ons item, this setter does no
     * slash-to-hyphen rewrite.
     */
    @SerializedName("ModifyDate")
    @Expose
    private String ModifyDate;
    @SerializedName("ItemModifyMessage")
    @Expose
    private String ItemModifyMessage;
    @SerializedName("IsEnableMobileApp")
    @Expose
    private String IsEnableMobileApp;
    @SerializedName("IsActive")
    @Expose
    private String IsActive;
    @SerializedName("IsShortLogo")
    @Expose
    private String IsShortLogo;
    @SerializedName("BannerImgPath")
    @Expose
    private String BannerImgPath;
    /**
     * The key keeps an underscore mid-name, BannerAdd_Url, and is mapped onto BannerAddUrl only
     * through this annotation.
     */
    @SerializedName("BannerAdd_Url")
    @Expose
    private String BannerAddUrl;
    @SerializedName("VerticalName")
    @Expose
    private String VerticalName;
    @SerializedName("IsContentModifyMessageShow")
    @Expose
    private String IsContentModifyMessageShow;
    /**
     * Read from the lower camel case homeTabSetting key; when the reply omits it, the field stays
     * null, so getHomeTabSetting can return null.
     */
    @SerializedName("homeTabSetting")
    @Expose
    private HomeTabSetting homeTabSetting;
    /**
     * Same pattern for profileSettings: a missing key leaves this null rather than an empty
     * ProfileSettings.
     */
    @SerializedName("profileSettings")
    @Expose
    private ProfileSettings profileSettings;
    @SerializedName("HomeDescription")
    @Expose
    private String HomeDescription;

    @SerializedName("AboutUs")
    @Expose
    private String AboutUs;

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getPPName() {
        return PPName;
    }

    public void setPPName(String PPName) {
        this.PPName = PPName;
    }

    public String getPBName() {
        return PBName;
    }

    public void setPBName(String PBName) {
        this.PBName = PBName;
    }

    public String getPLogo() {
        return PLogo;
    }

    public void setPLogo(String PLogo) {
        this.PLogo = PLogo;
    }

    public String getPAddress() {
        return PAddress;
    }

    public void setPAddress(String PAddress) {
        this.PAddress = PAddress;
    }

    public String getAddress1() {
        return Address1;
    }

    public void setAddress1(String address1) {
        Address1 = address1;
    }

    public String getAddress2() {
        return Address2;
    }

    public void setAddress2(String address2) {
        Address2 = address2;
    }

    public String getPMobileNumber() {
        return PMobileNumber;
    }

    public void setPMobileNumber(String PMobileNumber) {
        this.PMobileNumber = PMobileNumber;
    }

    public String getPEmailID() {
        return PEmailID;
    }

    public void setPEmailID(String PEmailID) {
        this.PEmailID = PEmailID;
    }

    public String getPCity() {
        return PCity;
    }

    public void setPCity(String PCity) {
        this.PCity = PCity;
    }

    public String getPState() {
        return PState;
    }

    public void setPState(String PState) {
        this.PState = PState;
    }

    public String getPZipcode() {
        return PZipcode;
    }

    public void setPZipcode(String PZipcode) {
        this.PZipcode = PZipcode;
    }

    public String getPCountry() {
        return PCountry;
    }

    public void setPCountry(String PCountry) {
        this.PCountry = PCountry;
    }

    public String getPLatitude() {
        return PLatitude;
    }

    public void setPLatitude(String PLatitude) {
        this.PLatitude = PLatitude;
    }

    public String getPLongitude() {
        return PLongitude;
    }

    public void setPLongitude(String PLongitude) {
        this.PLongitude = PLongitude;
    }

    /**
     * Returns the raw P_IsParent string, which is null when the key was absent, so a flag check on
     * it needs a null guard.
     */
    public String isPIsParent() {
        return PIsParent;
    }

    public void setPIsParent(String PIsParent) {
        this.PIsParent = PIsParent;
    }

    public String getParentProfileID() {
        return ParentProfileID;
    }

    public void setParentProfileID(String parentProfileID) {
        ParentProfileID = parentProfileID;
    }

    public String getPProfileBGImgPath() {
        return PProfileBGImgPath;
    }

    public void setPProfileBGImgPath(String PProfileBGImgPath) {
        this.PProfileBGImgPath = PProfileBGImgPath;
    }

    public String getModifyDate() {
        return ModifyDate;
    }

    public void setModifyDate(String modifyDate) {
        ModifyDate = modifyDate;
    }

    public String getItemModifyMessage() {
        return ItemModifyMessage;
    }

    public void setItemModifyMessage(String itemModifyMessage) {
        ItemModifyMessage = itemModifyMessage;
    }

    public String getIsEnableMobileApp() {
        return IsEnableMobileApp;
    }

    public void setIsEnableMobileApp(String isEnableMobileApp) {
        IsEnableMobileApp = isEnableMobileApp;
    }

    public String getIsActive() {
        return IsActive;
    }

    public void setIsActive(String isActive) {
        IsActive = isActive;
    }

    public String getIsShortLogo() {
        return IsShortLogo;
    }

    public void setIsShortLogo(String isShortLogo) {
        IsShortLogo = isShortLogo;
    }

    public String getBannerImgPath() {
        return BannerImgPath;
    }

    public void setBannerImgPath(String bannerImgPath) {
        BannerImgPath = bannerImgPath;
    }

    public String getBannerAddUrl() {
        return BannerAddUrl;
    }

    public void setBannerAddUrl(String bannerAddUrl) {
        BannerAddUrl = bannerAddUrl;
    }

    public String getVerticalName() {
        return VerticalName;
    }

    public void setVerticalName(String verticalName) {
        VerticalName = verticalName;
    }

    public String getIsContentModifyMessageShow() {
        return IsContentModifyMessageShow;
    }

    public void setIsContentModifyMessageShow(String isContentModifyMessageShow) {
        IsContentModifyMessageShow = isContentModifyMessageShow;
    }

    public HomeTabSetting getHomeTabSetting() {
        return homeTabSetting;
    }

    public void setHomeTabSetting(HomeTabSetting homeTabSetting) {
        this.homeTabSetting = homeTabSetting;
    }

    public ProfileSettings getProfileSettings() {
        return profileSettings;
    }

    public void setProfileSettings(ProfileSettings profileSettings) {
        this.profileSettings = profileSettings;
    }



    /**
     * Declared after the accessors; a field's position in the class has no effect on Gson's
     * mapping. The count is a String, so it must be parsed before any arithmetic.
     */
    @SerializedName("PushNotificationCount")
    @Expose
    private String PushNotificationCount;

    public String getPushNotificationCount() {
        return PushNotificationCount;
    }

    public void setPushNotificationCount(String pushNotificationCount) {
        PushNotificationCount = pushNotificationCount;
    }

    public String getHomeDescription() {
        return HomeDescription;
    }

    public void setHomeDescription(String homeDescription) {
        HomeDescription = homeDescription;
    }


    /**
     * Returns AboutUs as stored; like HomeDescription it is free text with no trimming or
     * formatting applied here.
     */
    public String getAboutUs() {
        return AboutUs;
    }

    public void setAboutUs(String aboutUs) {
        AboutUs = aboutUs;
    }

}
