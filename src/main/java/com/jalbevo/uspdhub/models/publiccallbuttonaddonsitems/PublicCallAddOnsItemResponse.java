/*
 * Has the same shape as the PSC response but holds public call button items: Gson fills the sync
 * timestamp and the "Items" list of PublicCallbuttonAddOnsItems from the object nested under
 * "Response".
 */
package com.jalbevo.uspdhub.models.publiccallbuttonaddonsitems;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PublicCallAddOnsItemResponse {


    @SerializedName("ServerSyncDateTime")
    @Expose
    private String ServerSyncDateTime;
    @SerializedName("Items")
    @Expose
    private List<PublicCallbuttonAddOnsItems> Items = new ArrayList<PublicCallbuttonAddOnsItems>();

    public String getServerSyncDateTime() {
        return ServerSyncDateTime;
    }

    public void setServerSyncDateTime(String serverSyncDateTime) {
        ServerSyncDateTime = serverSyncDateTime;
    }

    public List<PublicCallbuttonAddOnsItems> getItems() {
        return Items;
    }

    public void setItems(List<PublicCallbuttonAddOnsItems> items) {
        Items = items;
    }
}
