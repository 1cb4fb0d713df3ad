/*
 * Wraps the item reply one level down: Gson fills the single field from the JSON Response key, and
 * callers reach the sync time and item list through its getter.
 */
package com.jalbevo.uspdhub.models.privatecallbuttonadonsitems;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrivateCallButtonAdOnsItemResponseData {

    @SerializedName("Response")
    @Expose
    private PrivateCallButtonAdOnsItemResponse PrivateCallButtonAdOnsItemResponse;

    public PrivateCallButtonAdOnsItemResponse getPrivateCallButtonAdOnsItemResponse() {
        return PrivateCallButtonAdOnsItemResponse;
    }

    public void setPrivateCallButtonAdOnsItemResponse(PrivateCallButtonAdOnsItemResponse privateCallButtonAdOnsItemResponse) {
        PrivateCallButtonAdOnsItemResponse = privateCallButtonAdOnsItemResponse;
    }
}
