/*
 * Holds three string values set by the constructor, each with a getter and setter and no checks.
 */
package com.jalbevo.uspdhub.network.api.request;

public class WebLinksRequest {
    private String pProfileIDs;
    private String pLastSync;
    /**
     * pIsFirstSync is a String rather than a boolean, so whatever text the caller passes is stored
     * without being parsed.
     */
    private String pIsFirstSync;

    public WebLinksRequest(String pProfileIDs, String pLastSync, String pIsFirstSync) {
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
