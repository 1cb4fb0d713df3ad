/*
 * Holds a social media link reply: a server sync timestamp kept as an unparsed string plus the
 * list of SMediaLinks entries under the SMedia key.
 */
package com.jalbevo.uspdhub.models.socialmedialink;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SocialMediaLinkResponseData {

    @SerializedName("ServerSyncDateTime")
    @Expose
    private String ServerSyncDateTime;
    /**
     * Starts as an empty list, so it stays empty rather than null when the SMedia key is absent.
     */
    @SerializedName("SMedia")
    @Expose
    private List<SMediaLinks> SMedia = new ArrayList<SMediaLinks>();

    public String getServerSyncDateTime() {
        return ServerSyncDateTime;
    }

    public void setServerSyncDateTime(String serverSyncDateTime) {
        ServerSyncDateTime = serverSyncDateTime;
    }

    public List<SMediaLinks> getSMedia() {
        return SMedia;
    }

    public void setSMedia(List<SMediaLinks> SMedia) {
        this.SMedia = SMedia;
    }

}
