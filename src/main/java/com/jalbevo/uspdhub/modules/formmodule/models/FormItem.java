/*
 * Plain holder for one form's summary: its id, title, description, thumbnail, category name and
 * category id.
 */
package com.jalbevo.uspdhub.modules.formmodule.models;

public class FormItem {
    private int formID;
    private String formTitle;
    private String formDescription;
    private String formThumbnail;
    private String formCategory;
    private int categoryID;

    /**
     * formID is a primitive int exposed as Integer. The getter boxes it and reads 0 if it was
     * never set. The setter unboxes its argument, so passing null throws a NullPointerException.
     */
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

    public int getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }
}
