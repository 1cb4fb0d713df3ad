package com.jalbevo.uspdhub.modules.formmodule.response.list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A form category, mapped by Gson from CategoryID (a number), CategoryName and CategoryIcon (an
 * image URL).
 */
public class Category {

    @SerializedName("CategoryID")
    @Expose
    private Integer categoryID;
    @SerializedName("CategoryName")
    @Expose
    private String categoryName;
    @SerializedName("CategoryIcon")
    @Expose
    private String categoryIcon;

    public Integer getCategoryID() {
        return categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }
}
