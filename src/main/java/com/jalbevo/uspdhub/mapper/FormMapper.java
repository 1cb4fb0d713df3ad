/*
 * Turns form response objects into FormItem models and then groups those items under their
 * categories. mapFormItem copies each FormDataResponse field by field and parses the text category
 * id into an int. mapFormCategory takes that result and gives each Category the items whose
 * category id compares equal to its own with ==, so its input should come from mapFormItem.
 */
package com.jalbevo.uspdhub.mapper;

import com.jalbevo.uspdhub.modules.formmodule.models.FormCategory;
import com.jalbevo.uspdhub.modules.formmodule.models.FormItem;
import com.jalbevo.uspdhub.modules.formmodule.response.list.Category;
import com.jalbevo.uspdhub.modules.formmodule.response.list.FormDataResponse;

import java.util.ArrayList;
import java.util.List;

public class FormMapper {


    public static List<FormItem> mapFormItem(List<FormDataResponse> formDataList) {
        List<FormItem> formItems = new ArrayList<>();
        for (int i = 0; i < formDataList.size(); i++) {
            FormDataResponse formData = formDataList.get(i);
            FormItem formItem = new FormItem();
            formItem.setFormTitle(formData.getFormTitle());
            formItem.setFormCategory(formData.getFormCategory());
            formItem.setFormDescription(formData.getFormDescription());
            formItem.setFormID(formData.getFormID());
            formItem.setFormThumbnail(formData.getFormThumbnail());
            try {
                // Integer.valueOf throws NumberFormatException for null as well as for text like
                // "abc"; the error is only logged, the item keeps whatever category id FormItem
                // starts with, and it is still added to the list.
                int categoryId = Integer.valueOf(formData.getCategoryID());
                formItem.setCategoryID(categoryId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            formItems.add(formItem);
        }
        return formItems;
    }

    public static List<FormCategory> mapFormCategory(List<Category> categories, List<FormItem> formList) {
        List<FormCategory> formCategories = new ArrayList<>();

        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);
            FormCategory formCategory = new FormCategory();
            formCategory.setCategoryName(category.getCategoryName());
            formCategory.setCategoryID(category.getCategoryID());
            formCategory.setCategoryIcon(category.getCategoryIcon());
            List<FormItem> matchedFormList = new ArrayList<>();

            // The nested scan makes categories × forms comparisons; an item is put in every
            // category whose id matches, and an item matching none appears in no category.
            for (int j = 0; j < formList.size(); j++) {
                FormItem formItem = formList.get(j);
                if (formCategory.getCategoryID() == formItem.getCategoryID()) {
                    matchedFormList.add(formItem);
                }
            }
            formCategory.setFormList(matchedFormList);
            formCategories.add(formCategory);
        }
        return formCategories;
    }
}
