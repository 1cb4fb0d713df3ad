/*
 * Body of the photo reply: Gson reads the ServerSyncDateTime string and the Photos array, whose
 * items become Photo objects, from keys of the same names.
 */
package com.jalbevo.uspdhub.models.photo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PhotoResponseData {

    @SerializedName("ServerSyncDateTime")
    @Expose
    private String ServerSyncDateTime;


    /**
     * Starts as an empty list, so getPhotos returns an empty list rather than null when the Photos
     * key is missing; setPhotos replaces the list itself rather than copying it.
     */
    @SerializedName("Photos")
    @Expose
    private List<Photo> Photos = new ArrayList<Photo>();

    /**
     *
     * @return
     * The ServerSyncDateTime
     */
    public String getServerSyncDateTime() {
        return ServerSyncDateTime;
    }

    /**
     *
     * @param ServerSyncDateTime
     * The ServerSyncDateTime
     */
    public void setServerSyncDateTime(String ServerSyncDateTime) {
        this.ServerSyncDateTime = ServerSyncDateTime;
    }

    /**
     *
     * @return
     * The Photos
     */
    public List<Photo> getPhotos() {
        return Photos;
    }

    /**
     *
     * @param Photos
     * The Photos
     */
    public void setPhotos(List<Photo> Photos) {
        this.Photos = Photos;
    }
}
