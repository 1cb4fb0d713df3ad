/*
 * Models the top level of the web links reply: a server sync timestamp kept as a string, and the
 * "Data" object holding the links and their categories.
 */
package com.jalbevo.uspdhub.models.weblinks;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WebLinksResponseData {

    @SerializedName("ServerSyncDateTime")
    @Expose
    private String ServerSyncDateTime;

    @SerializedName("Data")
    @Expose
    private WebLinkData Data;

    public String getServerSyncDateTime() {
        return ServerSyncDateTime;
    }

    public void setServerSyncDateTime(String serverSyncDateTime) {
        this.ServerSyncDateTime = serverSyncDateTime;
    }

    /**
     * Returns the object Gson read from "Data", which is null if that key is absent.
     */
    public WebLinkData getWebLinkData() {
        return Data;
    }

    public void setData(WebLinkData data) {
        Data = data;
    }

}
