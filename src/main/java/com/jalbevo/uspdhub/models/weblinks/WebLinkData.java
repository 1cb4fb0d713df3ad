/*
 * Carries the web links and their categories from the "Data" part of a web links reply, as two
 * lists that Gson fills from "WebLinks" and "WebLinksCategories".
 */
package com.jalbevo.uspdhub.models.weblinks;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WebLinkData {

    @SerializedName("WebLinks")
    @Expose
    private List<WebLinks> WebLinks;
    @SerializedName("WebLinksCategories")
    @Expose
    private List<WebLinksCategory> WebLinksCategories = null;

    /**
     * Field initialisers run before this body, so the null assigned to WebLinksCategories is
     * replaced here. Both lists start empty and stay empty when their keys are missing.
     */
    public WebLinkData() {
        WebLinks = new ArrayList<>();
        WebLinksCategories = new ArrayList<>();
    }

    public List<WebLinks> getWebLinks() {
        return WebLinks;
    }

    public void setWebLinks(List<WebLinks> weblinks) {
        this.WebLinks = weblinks;
    }

    public List<WebLinksCategory> getWebLinksCategories() {
        return WebLinksCategories;
    }

    public void setWebLinksCategories(List<WebLinksCategory> weblinksCategories) {
        this.WebLinksCategories = weblinksCategories;
    }

}
