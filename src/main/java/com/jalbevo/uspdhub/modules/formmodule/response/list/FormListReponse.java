package com.jalbevo.uspdhub.modules.formmodule.response.list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The forms and their categories sent under "Response". Both lists start empty, so a reply
 * without one of the keys leaves an empty list rather than null.
 */
public class FormListReponse {

    @SerializedName("FormData")
    @Expose
    private List<FormDataResponse> formData = new ArrayList<>();
    @SerializedName("Categories")
    @Expose
    private List<Category> categories = new ArrayList<>();

    public List<FormDataResponse> getFormData() {
        return formData;
    }

    public List<Category> getCategories() {
        return categories;
    }
}
