/*
 * Holds one key/value option of a dropdown element, with the same element id, setting id, key and
 * value fields as a Setting.
 */
package com.jalbevo.uspdhub.modules.formmodule.models;

public class DropDownItem {
    private Integer elementID;
    private Integer settingID;
    private String keyName;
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
     * Returns an empty string instead of null, so callers can compare or show the value without a
     * null check.
     */
    public String getPairValue() {
        return pairValue != null ? pairValue : "";
    }

    public void setPairValue(String pairValue) {
        this.pairValue = pairValue;
    }

}
