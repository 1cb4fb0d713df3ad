/*
 * Gson model for one form in a list response. Each field is filled from the capitalized JSON key
 * named in its @SerializedName, and @Expose marks it for Gson instances that only handle exposed
 * fields. The accessors read and write the fields directly, with no checks.
 */
package com.jalbevo.uspdhub.modules.formmodule.response.list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FormDataResponse {

    /**
     * An Integer rather than int, so a missing or null FormID stays null, and unboxing it to int
     * would throw.
     */
    @SerializedName("FormID")
    @Expose
    private Integer formID;
    @SerializedName("FormTitle")
    @Expose
    private String formTitle;
    @SerializedName("FormDescription")
    @Expose
    private String formDescription;
    @SerializedName("FormThumbnail")
    @Expose
    private String formThumbnail;
    @SerializedName("FormCategory")
    @Expose
    private String formCategory;
    /**
     * Kept as a String, unlike the Integer form ID, so comparing it with numeric category IDs
     * needs a conversion.
     */
    @SerializedName("CategoryID")
    @Expose
    private String categoryID;

    public Integer getFormID() {
        return formID;
    }

    public void setFormID(Integer formID) {
        this.formID = formID;
    }

    public String getFormTitle() {
        return formTitle;
    }

    public void setFormTitle(String formTitle) {
        this.formTitle = formTitle;
    }

    public String getFormDescription() {
        return formDescription;
    }

    public void setFormDescription(String formDescription) {
        this.formDescription = formDescription;
    }

    public String getFormThumbnail() {
        return formThumbnail;
    }

    public void setFormThumbnail(String formThumbnail) {
        this.formThumbnail = formThumbnail;
    }

    public String getFormCategory() {
        return formCategory;
    }

    public void setFormCategory(String formCategory) {
        this.formCategory = formCategory;
    }


    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

}
