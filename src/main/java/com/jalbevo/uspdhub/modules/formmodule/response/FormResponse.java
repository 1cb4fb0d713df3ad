package com.jalbevo.uspdhub.modules.formmodule.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A form as sent under "Response": its title and elements. A non-null Alert is shown instead of
 * the form.
 */
public class FormResponse {

    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("Elements")
    @Expose
    private List<Element> elements = null;
    @SerializedName("Alert")
    @Expose
    private String alert;

    public String getTitle() {
        return title;
    }

    public List<Element> getElements() {
        return elements;
    }

    public String getAlert() {
        return alert;
    }
}
