/*
 * Mutable holder for three strings: profile IDs, a last-sync value and a first-sync flag. Each is
 * set by the constructor and can be read or replaced through its own getter and setter.
 */
package com.jalbevo.uspdhub.network.api.request;

public class SocialMediaRequest {

    /**
     * pIsFirstSync is kept as a string rather than a boolean, so whatever text the caller passes
     * is stored unchanged.
     */
    private String pProfileIDs, pLastSync, pIsFirstSync;

    public SocialMediaRequest(String pProfileIDs, String pLastSync, String pIsFirstSync) {
        this.pProfileIDs = pProfileIDs;
        this.pLastSync = pLastSync;
        this.pIsFirstSync = pIsFirstSync;
    }

    public String getpProfileIDs() {
        return pProfileIDs;
    }

    public void setpProfileIDs(String pProfileIDs) {
        this.pProfileIDs = pProfileIDs;
    }

    public String getpLastSync() {
        return pLastSync;
    }

    public void setpLastSync(String pLastSync) {
        this.pLastSync = pLastSync;
    }

    public String getpIsFirstSync() {
        return pIsFirstSync;
    }

    public void setpIsFirstSync(String pIsFirstSync) {
        this.pIsFirstSync = pIsFirstSync;
    }
}
