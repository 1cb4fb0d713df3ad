/*
 * Holds the body found under the "Response" key: a server sync timestamp and the list of
 * PrivateSmartConnect items. Gson fills both from the JSON keys "ServerSyncDateTime" and "Items"
 * through the @SerializedName annotations.
 */
package com.jalbevo.uspdhub.models.pscaddonsitems;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PSCAddOnsItemResponse {

    @SerializedName("ServerSyncDateTime")
    @Expose
    private String ServerSyncDateTime;
    @SerializedName("Items")
    @Expose
    private List<PrivateSmartConnect> Items = new ArrayList<PrivateSmartConnect>();

    public String getServerSyncDateTime() {
        return ServerSyncDateTime;
    }

    public void setServerSyncDateTime(String serverSyncDateTime) {
        this.ServerSyncDateTime = serverSyncDateTime;
    }

    public List<PrivateSmartConnect> getItems() {
        return Items;
    }

    public void setItems(List<PrivateSmartConnect> items) {
        this.Items = items;
    }

}
