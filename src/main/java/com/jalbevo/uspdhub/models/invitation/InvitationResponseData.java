/*
 * Outer wrapper for the invitation reply: Gson reads the JSON Response key into an
 * InvitataionResponse, which carries the profiles, button and invitee details.
 */
package com.jalbevo.uspdhub.models.invitation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvitationResponseData {


    @SerializedName("Response")
    @Expose
    private InvitataionResponse  InvitataionResponse;

    public InvitataionResponse getInvitataionResponse() {
        return InvitataionResponse;
    }

    public void setInvitataionResponse(InvitataionResponse invitataionResponse) {
        InvitataionResponse = invitataionResponse;
    }
}
