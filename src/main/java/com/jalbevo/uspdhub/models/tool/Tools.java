/*
 * Groups the tool buttons of one profile, as Gson decodes them from the "ProfileID" and "SubTools"
 * keys.
 */
package com.jalbevo.uspdhub.models.tool;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Tools {

    @Expose
    @SerializedName("ProfileID")
    private String ProfileID;

    @Expose
    @SerializedName("SubTools")
    private List<Tool> SubTools;

    public String getProfileID() {
        return ProfileID;
    }

    public void setProfileID(String profilerID) {
        this.ProfileID = profilerID;
    }

    /**
     * Starts with an empty list, so getSubTools returns a list rather than null when Gson builds
     * through this constructor and the "SubTools" key is absent.
     */
    public Tools() {
        SubTools = new ArrayList<>();
    }

    public List<Tool> getSubTools() {
        return SubTools;
    }

    public void setSubTools(List<Tool> subTools) {
        this.SubTools = subTools;
    }

}
