/*
 * Holds the bulletins payload: the server sync timestamp as text and the Bulletin list parsed from
 * the "Bulletins" array.
 */
package com.jalbevo.uspdhub.models.bulletins;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BulletinResponse {

    @SerializedName("ServerSyncDateTime")
    @Expose
    private String ServerSyncDateTime;
    /**
     * Starts as an empty list for a missing key; a JSON null or setBulletins(null) makes it null.
     */
    @SerializedName("Bulletins")
    @Expose
    private List<Bulletin> Bulletins = new ArrayList<Bulletin>();

    public String getServerSyncDateTime() {
        return ServerSyncDateTime;
    }

    public void setServerSyncDateTime(String serverSyncDateTime) {
        ServerSyncDateTime = serverSyncDateTime;
    }

    public List<Bulletin> getBulletins() {
        return Bulletins;
    }

    public void setBulletins(List<Bulletin> bulletins) {
        Bulletins = bulletins;
    }

}
