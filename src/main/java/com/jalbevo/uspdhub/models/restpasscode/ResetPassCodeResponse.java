/*
 * Carries a passcode-reset reply's Passcode and Message strings, which Gson fills from the JSON
 * keys of the same names.
 */
package com.jalbevo.uspdhub.models.restpasscode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResetPassCodeResponse {

    /**
     * Either field stays null when its key is absent from the JSON.
     */
    @SerializedName("Passcode")
    @Expose
    private String Passcode;
    @SerializedName("Message")
    @Expose
    private String Message;

    public String getPasscode() {
        return Passcode;
    }

    public void setPasscode(String passcode) {
        Passcode = passcode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

}
