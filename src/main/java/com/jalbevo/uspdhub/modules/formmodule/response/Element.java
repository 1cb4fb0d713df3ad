package com.jalbevo.uspdhub.modules.formmodule.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One element of a form, mapped by Gson from ElementID, ElementType, ElementLabel and its Settings.
 * Everything an element does beyond its type and label comes from the settings.
 */
public class Element {

    @SerializedName("ElementID")
    @Expose
    private Integer elementId;
    @SerializedName("ElementType")
    @Expose
    private String elementType;
    @SerializedName("ElementLabel")
    @Expose
    private String elementLabel;
    @SerializedName("Settings")
    @Expose
    private List<Setting> settings = null;

    public Integer getElementId() {
        return elementId;
    }

    public String getElementType() {
        return elementType;
    }

    public String getElementLabel() {
        return elementLabel;
    }

    public List<Setting> getSettings() {
        return settings;
    }
}
