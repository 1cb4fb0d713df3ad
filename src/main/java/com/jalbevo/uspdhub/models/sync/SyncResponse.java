/*
 * Collects everything one sync reply carries: lists of bulletins, events, custom modules, add-on
 * items, survey counts, profiles, tool rows, banner ad groups, photos, social media links and app
 * defaults, plus web link data and a server sync timestamp. Gson fills each field from the key in
 * its annotation; several keys differ from the field names, so the annotations, not the names,
 * define the wire format. Every list starts empty, so a reply that omits a section yields an empty
 * list, while the two non-list fields stay null. Getters hand back the stored lists themselves,
 * not copies.
 */
package com.jalbevo.uspdhub.models.sync;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalbevo.uspdhub.models.BannerAds;
import com.jalbevo.uspdhub.models.DefaultImages;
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
import com.jalbevo.uspdhub.models.tool.Tool;
import com.jalbevo.uspdhub.models.weblinks.WebLinkData;

import java.util.ArrayList;
import java.util.List;

public class SyncResponse {

    @SerializedName("Bulletins")
    @Expose
    private List<Bulletin> bulletins = new ArrayList<>();
    @SerializedName("Events")
    @Expose
    private List<Event> events = new ArrayList<>();
    /**
     * The key CustomModuleBulletinData fills customModules; renaming the field keeps working, but
     * changing the annotation breaks parsing.
     */
    @SerializedName("CustomModuleBulletinData")
    @Expose
    private List<CustomModule> customModules = new ArrayList<>();
    @SerializedName("PrivateCallbuttonAddOnsItems")
    @Expose
    private List<PrivateCallbuttonAddOnsItems> privateCallbuttonAddOnsItems = new ArrayList<>();
    @SerializedName("PublicCallbuttonAddOnsItems")
    @Expose
    private List<PublicCallbuttonAddOnsItems> publicCallbuttonAddOnsItems = new ArrayList<>();
    /**
     * PSCAddonsItems is the wire key for the PrivateSmartConnect list.
     */
    @SerializedName("PSCAddonsItems")
    @Expose
    private List<PrivateSmartConnect> privateSmartConnects = new ArrayList<>();
    /**
     * Each SurveyCount pairs a profile ID with a count string, so several profiles' counts can
     * arrive in one sync.
     */
    @SerializedName("SurveyCounts")
    @Expose
    private List<SurveyCount> surveyCounts = new ArrayList<>();
    /**
     * BPDetails holds Profile records; the field and getter keep the key's name.
     */
    @SerializedName("BPDetails")
    @Expose
    private List<Profile> BPDetails = new ArrayList<>();
    /**
     * ProfileTabButtons is a JSON array of arrays, so each inner list is one group of Tool
     * entries; a reply of [[a,b],[c]] yields two inner lists of sizes 2 and 1.
     */
    @SerializedName("ProfileTabButtons")
    @Expose
    private List<List<Tool>> tools = new ArrayList<>();
    /**
     * Also nested: each inner list is one group of BannerAds, read the same way as the tool rows.
     */
    @SerializedName("BannerAds")
    @Expose
    private List<List<BannerAds>> bannerAds = new ArrayList<List<BannerAds>>();
    @SerializedName("Photos")
    @Expose
    private List<Photo> Photos = new ArrayList<>();
    /**
     * Kept as the raw string from the server; no date parsing happens here.
     */
    @SerializedName("ServerSyncDateTime")
    @Expose
    private String ServerSyncDateTime;
    /**
     * WebLinks maps to a single WebLinkData object rather than a list, so it is null when the key
     * is absent, unlike the list fields.
     */
    @SerializedName("WebLinks")
    @Expose
    private WebLinkData Data;
    @SerializedName("SocialMediaLinks")
    @Expose
    private List<SMediaLinks> SocialMediaLinks = new ArrayList<>();
    /**
     * AppDefaults fills appDefaults, a list of DefaultImages.
     */
    @SerializedName("AppDefaults")
    @Expose
    private List<DefaultImages> appDefaults = new ArrayList<>();

    public String getServerSyncDateTime() {
        return ServerSyncDateTime;
    }

    public void setServerSyncDateTime(String serverSyncDateTime) {
        ServerSyncDateTime = serverSyncDateTime;
    }

    public List<Bulletin> getBulletins() {
        return bulletins;
    }

    public void setBulletins(List<Bulletin> bulletins) {
        this.bulletins = bulletins;
    }

    public List<Event> getEvents() {
        return events;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }

    public List<CustomModule> getCustomModules() {
        return customModules;
    }

    public void setCustomModules(List<CustomModule> customModules) {
        this.customModules = customModules;
    }

    public List<PrivateCallbuttonAddOnsItems> getPrivateCallbuttonAddOnsItems() {
        return privateCallbuttonAddOnsItems;
    }

    public void setPrivateCallbuttonAddOnsItems(List<PrivateCallbuttonAddOnsItems> privateCallbuttonAddOnsItems) {
        this.privateCallbuttonAddOnsItems = privateCallbuttonAddOnsItems;
    }

    public List<PublicCallbuttonAddOnsItems> getPublicCallbuttonAddOnsItems() {
        return publicCallbuttonAddOnsItems;
    }

    public void setPublicCallbuttonAddOnsItems(List<PublicCallbuttonAddOnsItems> publicCallbuttonAddOnsItems) {
        this.publicCallbuttonAddOnsItems = publicCallbuttonAddOnsItems;
    }

    public List<PrivateSmartConnect> getPrivateSmartConnects() {
        return privateSmartConnects;
    }

    public void setPrivateSmartConnects(List<PrivateSmartConnect> privateSmartConnects) {
        this.privateSmartConnects = privateSmartConnects;
    }

    public List<SurveyCount> getSurveyCounts() {
        return surveyCounts;
    }

    public void setSurveyCounts(List<SurveyCount> surveyCounts) {
        this.surveyCounts = surveyCounts;
    }

    public List<Profile> getBPDetails() {
        return BPDetails;
    }

    public void setBPDetails(List<Profile> BPDetails) {
        this.BPDetails = BPDetails;
    }

    /**
     * Returns the nested lists as stored; changing an inner list changes this response.
     */
    public List<List<Tool>> getTools() {
        return tools;
    }

    public void setTools(List<List<Tool>> tools) {
        this.tools = tools;
    }

    public List<List<BannerAds>> getBannerAds() {
        return bannerAds;
    }

    public void setBannerAds(List<List<BannerAds>> bannerAds) {
        this.bannerAds = bannerAds;
    }

    public List<Photo> getPhotos() {
        return Photos;
    }

    public void setPhotos(List<Photo> photos) {
        Photos = photos;
    }

    public WebLinkData getData() {
        return Data;
    }

    public void setData(WebLinkData data) {
        this.Data = data;
    }

    public List<SMediaLinks> getSocialMediaLinks() {
        return SocialMediaLinks;
    }

    public void setSocialMediaLinks(List<SMediaLinks> socialMediaLinks) {
        SocialMediaLinks = socialMediaLinks;
    }

    public List<DefaultImages> getAppDefaults() {
        return appDefaults;
    }

    public void setAppDefaults(List<DefaultImages> appDefaults) {
        this.appDefaults = appDefaults;
    }

}
