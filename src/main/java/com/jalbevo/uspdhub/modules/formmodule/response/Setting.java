/*
 * Gson model of one element setting: a key/value pair tied to an element id and a setting id.
 * FormModuleUtils.isElementRequired reads its key and value.
 */
package com.jalbevo.uspdhub.modules.formmodule.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Setting {

    @SerializedName("ElementID")
    @Expose
    private Integer elementID;
    @SerializedName("SettingID")
    @Expose
    private Integer settingID;
    @SerializedName("KeyName")
    @Expose
    private String keyName;
    @SerializedName("PairValue")
    @Expose
    private String pairValue;

    public Integer getElementID() {
        return elementID;
    }

    public void setElementID(Integer elementID) {
        this.elementID = elementID;
    }

    public Integer getSettingID() {
        return settingID;
    }

    public void setSettingID(Integer settingID) {
        this.settingID = settingID;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    /**
     * Returns the raw value, which is null when the JSON has no PairValue. Unlike DropDownItem, no
     * empty-string default is applied.
     */
    public String getPairValue() {
        return pairValue;
    }

    public void setPairValue(String pairValue) {
        this.pairValue = pairValue;
    }

}
