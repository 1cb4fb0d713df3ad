/*
 * Holds a sync timestamp string and the item list that Gson reads from a reply body, under the
 * keys named in the annotations.
 */
package com.jalbevo.uspdhub.models.privatecallbuttonadonsitems;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PrivateCallButtonAdOnsItemResponse {

    @SerializedName("ServerSyncDateTime")
    @Expose
    private String ServerSyncDateTime;

    public String getServerSyncDateTime() {
        return ServerSyncDateTime;
    }

    public void setServerSyncDateTime(String serverSyncDateTime) {
        ServerSyncDateTime = serverSyncDateTime;
    }

    @SerializedName("Items")
    @Expose
    private List<PrivateCallbuttonAddOnsItems> Items = new ArrayList<>();

    public List<PrivateCallbuttonAddOnsItems> getItems() {
        return Items;
    }

    public void setItems(List<PrivateCallbuttonAddOnsItems> items) {
        Items = items;
    }

}
