/*
 * A dropdown for a form element whose choices are the element's "Options" settings, listed in
 * settings order behind a leading "Select" hint entry. Construction also reads the required flag
 * and a "SelectedValue" setting, records the index of the entry whose text matches it, and
 * preselects that entry. resetDropDownItemPos later uses the remembered index and list size to
 * restore that initial choice.
 */
package com.jalbevo.uspdhub.modules.formmodule.views;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.widget.LinearLayout;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.modules.formmodule.FormModuleUtils;
import com.jalbevo.uspdhub.modules.formmodule.models.DropDownItem;
import com.jalbevo.uspdhub.modules.formmodule.response.Element;
import com.jalbevo.uspdhub.modules.formmodule.response.Setting;
import com.jalbevo.uspdhub.modules.formmodule.ui.DropDownElementAdapter;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SpinnerView  extends AppCompatSpinner {

    private boolean isRequired;
    private boolean hasSelectedValue;
    /**
     * This is an index into the adapter list, which holds the hint at position 0, of the entry
     * matching SelectedValue; it is meaningful only while hasSelectedValue is true.
     */
    private int selectedItemPos = 0;
    private int listSize = 0;

    public SpinnerView(Context context, Element elementItem) {
        super(context);
        createSpinner(elementItem);
    }

    private void createSpinner(Element elementItem) {
        isRequired= FormModuleUtils.isElementRequired(elementItem.getSettings());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(Utils.convertDpToPx(2, getContext()), 0,Utils.convertDpToPx(2, getContext()), Utils.convertDpToPx(2, getContext()));
        this.setLayoutParams(layoutParams);
        this.setBackgroundResource(R.drawable.dropdown);
        this.setDropDownWidth(Utils.convertDpToPx(250, getContext()));


        List<Setting> settings=elementItem.getSettings();
        List<DropDownItem> items=new ArrayList<>();
        // With null or empty settings no adapter is set and listSize stays 0, so
        // resetDropDownItemPos does nothing.
        if(settings!=null&&settings.size()>0){
            for (int i = 0; i < settings.size(); i++) {
                Setting setting=settings.get(i);
                if("Options".equalsIgnoreCase(setting.getKeyName())){
                    DropDownItem item=new DropDownItem();
                    item.setElementID(setting.getElementID());
                    item.setSettingID(setting.getSettingID());
                    item.setKeyName(setting.getKeyName());
                    item.setPairValue(setting.getPairValue());
                    //add item
                    items.add(item);
                }
            }
            // The hint is inserted at index 0 after the options are collected, which shifts every
            // option one place down: options A, B become Select, A, B.
            DropDownItem mHintItem=new DropDownItem();
            mHintItem.setElementID(0);
            mHintItem.setSettingID(0);
            mHintItem.setKeyName("Options");
            mHintItem.setPairValue("Select");
            //add hintItem
            items.add(0, mHintItem);

            // Matching is case-insensitive and stops at the first hit, so SelectedValue "b" gives
            // position 2 in the example above. With no SelectedValue the search looks for an empty
            // string, and "select" would match the hint itself.
            String selectedItem = getSelectedValue(elementItem.getSettings());
            for(int i = 0; i < items.size(); i++){
                String selectedItem1 = items.get(i).getPairValue();
                if(selectedItem.equalsIgnoreCase(selectedItem1)){
                    hasSelectedValue = true;
                    selectedItemPos = i;
                    break;
                }
            }

            listSize = items.size();

            this.setAdapter(new DropDownElementAdapter(getContext(), items));
            if(isHasSelectedValue() && listSize > selectedItemPos){
                this.setSelection(selectedItemPos);
            }
        }
    }

    /**
     * Restores the preselected entry if one was found, otherwise the hint at position 0; when the
     * list is empty, nothing changes.
     */
    public void resetDropDownItemPos() {
        try {
            if(isHasSelectedValue() && listSize > selectedItemPos){
                this.setSelection(selectedItemPos);
            }else if(listSize > 0){
                this.setSelection(0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the text of the first SelectedValue setting, or an empty string when there is none
     * or its value is null; the scan stops at that first match in either case.
     */
    private String getSelectedValue(List<Setting> settings) {
        String value = "";
        if (settings != null && settings.size() > 0) {
            for (int i = 0; i < settings.size(); i++) {
                Setting setting = settings.get(i);
                if (setting.getKeyName().equalsIgnoreCase("SelectedValue")) {
                    if (setting.getPairValue() != null) {
                        value = setting.getPairValue();
                    }
                    break;
                }
            }
        }
        return value;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public void setRequired(boolean required) {
        isRequired = required;
    }

    public boolean isHasSelectedValue() {
        return hasSelectedValue;
    }

    public void setHasSelectedValue(boolean hasSelectedValue) {
        this.hasSelectedValue = hasSelectedValue;
    }
}
