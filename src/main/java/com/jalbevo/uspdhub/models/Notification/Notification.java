/*
 * Holds one push notification as Gson reads it from JSON, one field per key, with each key's
 * spelling taken from its @SerializedName. Every value stays a raw String, SentDate included. A
 * parsed Date can be stored alongside in sentDateObj, but nothing in this class fills it.
 */
package com.jalbevo.uspdhub.models.Notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Notification {

    @SerializedName("PushNotifyID")
    @Expose
    private String PushNotifyID;
    @SerializedName("Message")
    @Expose
    private String Message;
    @SerializedName("SentDate")
    @Expose
    private String SentDate;
    @SerializedName("PushType")
    @Expose
    private String PushType;
    @SerializedName("PushTypeID")
    @Expose
    private String PushTypeID;

    @SerializedName("TabName")
    @Expose
    private String TabName;

    @SerializedName("CustomUserModuleID")
    @Expose
    private String CustomUserModuleID;

    private Date sentDateObj;

    public Date getSentDateObj() {
        return sentDateObj;
    }

    public void setSentDateObj(Date sentDateObj) {
        this.sentDateObj = sentDateObj;
    }

    public String getPushNotifyID() {
        return PushNotifyID;
    }

    public void setPushNotifyID(String pushNotifyID) {
        PushNotifyID = pushNotifyID;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getSentDate() {
        return SentDate;
    }

    public void setSentDate(String sentDate) {
        SentDate = sentDate;
    }

    public String getPushType() {
        return PushType;
    }

    public void setPushType(String pushType) {
        PushType = pushType;
    }

    public String getPushTypeID() {
        return PushTypeID;
    }

    public void setPushTypeID(String pushTypeID) {
        PushTypeID = pushTypeID;
    }

    public String getCustomUserModuleID() {
        return CustomUserModuleID;
    }

    public void setCustomUserModuleID(String customUserModuleID) {
        CustomUserModuleID = customUserModuleID;
    }

    public String getTabName() {
        return TabName;
    }

    public void setTabName(String tabName) {
        TabName = tabName;
    }

}
