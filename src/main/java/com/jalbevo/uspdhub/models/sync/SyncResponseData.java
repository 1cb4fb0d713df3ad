/*
 * Wraps one SyncResponse under the JSON key Response; the getter returns null when that key is
 * absent from the reply.
 */
package com.jalbevo.uspdhub.models.sync;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SyncResponseData {

    @SerializedName("Response")
    @Expose
    private SyncResponse SyncResponse;

    public SyncResponse getSyncResponse() {
        return SyncResponse;
    }

    public void setSyncResponse(SyncResponse SyncResponse) {
        this.SyncResponse = SyncResponse;
    }

}
