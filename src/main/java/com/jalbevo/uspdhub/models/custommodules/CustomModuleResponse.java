/*
 * Holds the custom-module payload: the server sync time as text and the CustomModule list. It
 * mirrors BulletinResponse but binds the list to CustomModule objects.
 */
package com.jalbevo.uspdhub.models.custommodules;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CustomModuleResponse {

    @SerializedName("ServerSyncDateTime")
    @Expose
    private String ServerSyncDateTime;
    /**
     * The list reads the same "Bulletins" key as BulletinResponse, so a bulletins-shaped array is
     * decoded here into CustomModule objects. It starts empty for a missing key but becomes null
     * for a JSON null.
     */
    @SerializedName("Bulletins")
    @Expose
    private List<CustomModule> CustomModules = new ArrayList<CustomModule>();

    public String getServerSyncDateTime() {
        return ServerSyncDateTime;
    }

    public void setServerSyncDateTime(String serverSyncDateTime) {
        ServerSyncDateTime = serverSyncDateTime;
    }

    public List<CustomModule> getCustomModules() {
        return CustomModules;
    }

    public void setCustomModules(List<CustomModule> customModules) {
        CustomModules = customModules;
    }

}
