package com.jalbevo.uspdhub.modules.formmodule.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A category with the forms that belong to it. The form list starts empty and is never null
 * unless the setter is given null.
 */
public class FormCategory {

    private String categoryName;
    private int categoryID;
    private String categoryIcon;
    private List<FormItem> formList = new ArrayList<>();

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public void setCategoryIcon(String categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    public List<FormItem> getFormList() {
        return formList;
    }

    public void setFormList(List<FormItem> formList) {
        this.formList = formList;
    }
}
