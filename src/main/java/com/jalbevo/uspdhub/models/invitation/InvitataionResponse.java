/*
 * Groups the three parts of an invitation reply parsed by Gson: a list of Profile records under
 * BPDetails, one ButtonDetails object and one InvitationDetails object.
 */
package com.jalbevo.uspdhub.models.invitation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalbevo.uspdhub.models.profile.Profile;

import java.util.ArrayList;
import java.util.List;

public class InvitataionResponse {

    /**
     * Initialized empty, so getBPDetails gives an empty list instead of null when BPDetails is
     * absent.
     */
    @SerializedName("BPDetails")
    @Expose
    private List<Profile> BPDetails = new ArrayList<Profile>();

    @SerializedName("ButtonDetails")
    @Expose
    private ButtonDetails ButtonDetails;

    @SerializedName("InvitationDetails")
    @Expose
    private InvitationDetails InvitationDetails;


    /**
     * Returns whatever Gson or the setter stored; it is null when the ButtonDetails key was absent
     * from the JSON.
     */
    public com.jalbevo.uspdhub.models.invitation.ButtonDetails getButtonDetails() {
        return ButtonDetails;
    }

    public void setButtonDetails(com.jalbevo.uspdhub.models.invitation.ButtonDetails buttonDetails) {
        ButtonDetails = buttonDetails;
    }

    public List<Profile> getBPDetails() {
        return BPDetails;
    }

    public void setBPDetails(List<Profile> BPDetails) {
        this.BPDetails = BPDetails;
    }

    public com.jalbevo.uspdhub.models.invitation.InvitationDetails getInvitationDetails() {
        return InvitationDetails;
    }

    public void setInvitationDetails(com.jalbevo.uspdhub.models.invitation.InvitationDetails invitationDetails) {
        InvitationDetails = invitationDetails;
    }
}
