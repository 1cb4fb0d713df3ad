/*
 * Gson model for one banner advertisement. It maps the server keys ID, ProfileID, HyperlinkUrl,
 * BannerImagePath, ModifiedDate, IsAdMob and OrderNo onto string fields with plain getters and
 * setters.
 */
package com.jalbevo.uspdhub.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BannerAds {

    @SerializedName(value = "ID")
    @Expose
    private String bannerAdsID;

    @SerializedName(value = "ProfileID")
    @Expose
    private String profileID;

    @SerializedName(value = "HyperlinkUrl")
    @Expose
    private String hyperlink_Url;

    @SerializedName(value = "BannerImagePath")
    @Expose
    private String bannerImagePath;

    @SerializedName(value = "ModifiedDate")
    @Expose
    private String modified_Date;

    /**
     * The AdMob flag is kept as the raw string from the server rather than a boolean, so callers
     * must compare text.
     */
    @SerializedName(value = "IsAdMob")
    @Expose
    private String IsAdMob;

    /**
     * This int has no Gson binding: the server's OrderNo value lands in order_NoStr. order_No
     * stays 0 until a caller converts that string and sets it, for example turning "3" into 3.
     */
    private int order_No;

    @SerializedName(value = "OrderNo")
    @Expose
    private String order_NoStr;

    public String getIsAdMob() {
        return IsAdMob;
    }

    public void setIsAdMob(String isAdMob) {
        IsAdMob = isAdMob;
    }

    public int getOrder_No() {
        return order_No;
    }

    public void setOrder_No(int order_No) {
        this.order_No = order_No;
    }

    public String getBannerAdsID() {
        return bannerAdsID;
    }

    public void setBannerAdsID(String bannerAdsID) {
        this.bannerAdsID = bannerAdsID;
    }

    public String getProfileID() {
        return profileID;
    }

    public void setProfileID(String profileID) {
        this.profileID = profileID;
    }

    public String getHyperlink_Url() {
        return hyperlink_Url;
    }

    public void setHyperlink_Url(String hyperlink_Url) {
        this.hyperlink_Url = hyperlink_Url;
    }

    public String getModified_Date() {
        return modified_Date;
    }

    public void setModified_Date(String modified_Date) {
        this.modified_Date = modified_Date;
    }

    public String getBannerImagePath() {
        return bannerImagePath;
    }

    public void setBannerImagePath(String bannerImagePath) {
        this.bannerImagePath = bannerImagePath;
    }

    public String getOrder_NoStr() {
        return order_NoStr;
    }

    public void setOrder_NoStr(String order_NoStr) {
        this.order_NoStr = order_NoStr;
    }
}
