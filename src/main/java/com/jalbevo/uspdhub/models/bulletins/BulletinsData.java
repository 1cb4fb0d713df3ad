/*
 * Outer envelope whose only "Response" key carries the BulletinResponse holding the sync time and
 * bulletin list.
 */
package com.jalbevo.uspdhub.models.bulletins;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BulletinsData {


    @SerializedName("Response")
    @Expose
    private BulletinResponse Response;

    public BulletinResponse getResponse() {
        return Response;
    }

    public void setResponse(BulletinResponse response) {
        Response = response;
    }
}
