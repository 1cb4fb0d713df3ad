/*
 * Describes one photo record that Gson fills from JSON keys such as ID, PNo, POrder and Path, and
 * that can pass between Android components as a Parcelable. Parceling writes seven of the fields
 * as one ordered string list, and the Parcel constructor reads them back by position, so the two
 * lists must stay in the same order. The prime flag and modify date are not parcelled and come
 * back null. As a Comparator, it orders photos by the numeric value of POrder, and comparing may
 * rewrite an unparsable order to "0".
 */
package com.jalbevo.uspdhub.models.photo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Photo implements Parcelable, Comparator<Photo>{

    /**
     * Photo has following parameters
     * a) Photo_Prime_Flag
     * b) ModifyDate
     * c) ID
     * d) PNo
     * e) POrder
     * f) Path
     * g) Caption
     * h) ProfileID
     * i) ItemStatus
     */

    @SerializedName("Photo_Prime_Flag")
    @Expose
    private String  PhotoPrimeFlag;

    @SerializedName("ModifyDate")
    @Expose
    public String modifyDate;

    @SerializedName("ID")
    @Expose
    public String photoID;

    @SerializedName("PNo")
    @Expose
    public String photoNum;

    @SerializedName("POrder")
    @Expose
    public String photoOrder;

    @SerializedName("Path")
    @Expose
    public String photoPath;

    @SerializedName("Caption")
    @Expose
    public String Caption;

    @SerializedName("ProfileID")
    @Expose
    public String profileId;

    @SerializedName("ItemStatus")
    @Expose
    public String itemStatus;

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public String getPhotoID() {
        return photoID;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public String getPhotoNum() {
        return photoNum;
    }

    public void setPhotoNum(String photoNum) {
        this.photoNum = photoNum;
    }

    public String getPhotoOrder() {
        return photoOrder;
    }

    public void setPhotoOrder(String photoOrder) {
        this.photoOrder = photoOrder;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getCaption() {
        return Caption;
    }

    public void setCaption(String caption) {
        Caption = caption;
    }

    public String getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(String itemStatus) {
        this.itemStatus = itemStatus;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    static ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Reads the list written by writeToParcel. A parcel holding fewer than seven strings makes get
     * throw IndexOutOfBoundsException, and null fields that were written come back as null.
     */
    public Photo(Parcel in){
        List<String> strings=new ArrayList<>();
        in.readStringList(strings);
        photoID=strings.get(0);
        photoNum=strings.get(1);
        photoOrder=strings.get(2);
        photoPath=strings.get(3);
        Caption=strings.get(4);
        profileId=strings.get(5);
        itemStatus=strings.get(6);

    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild Photo objects and arrays
     * from a Parcel.
     */
    public  static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    /**
     * No-argument constructor kept alongside the Parcel one; Gson uses it to build instances, so
     * all fields start null.
     */
    public Photo() {}

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        List<String> strings=new ArrayList<>();
        strings.add(photoID);
        strings.add(photoNum);
        strings.add(photoOrder);
        strings.add(photoPath);
        strings.add(Caption);
        strings.add(profileId);
        strings.add(itemStatus);
        parcel.writeStringList(strings);
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int compare(Photo lhs, Photo rhs) {
        // orders by the numeric POrder value; unparsable orders are reset to "0" and compare as 0
        return orderValue(lhs).compareTo(orderValue(rhs));
    }

    /**
     * Numeric parsing gives "2" < "10", where string order would put "10" first. Appending ""
     * turns a null order into "null", which fails to parse. Only an unparsable stored order is
     * overwritten with "0"; a valid one keeps its value.
     */
    private static Float orderValue(Photo photo) {
        try {
            // For example, "3" gives 3.0 and "1.5" gives 1.5, so decimal orders also sort
            // correctly; an empty string or "abc" throws and falls into the catch.
            return Float.valueOf(photo.getPhotoOrder() + "");
        } catch (NumberFormatException e) {
            // Writing "0" back means later comparisons of this photo parse cleanly, and the photo
            // keeps a valid order from then on.
            photo.setPhotoOrder("0");
            return 0f;
        }
    }
}
