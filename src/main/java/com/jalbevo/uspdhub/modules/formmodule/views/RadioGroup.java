/*
 * Builds a vertical group of radio buttons from an element's settings. Each setting keyed
 * "Options" becomes a button whose view id is that setting's id, and the first setting keyed
 * "SelectedValue" names the option to check. The default is kept in selectedValue so
 * setDeafultSelectedValue can apply it again after the group has been cleared.
 */
package com.jalbevo.uspdhub.modules.formmodule.views;

import android.content.Context;
import android.widget.LinearLayout;

import com.jalbevo.uspdhub.modules.formmodule.response.Element;
import com.jalbevo.uspdhub.modules.formmodule.response.Setting;

import java.util.List;

public class RadioGroup extends android.widget.RadioGroup {
    private Element mElement;
    private String selectedValue;
    public RadioGroup(Context context, Element element) {
        super(context);
        this.mElement = element;
        createView(element);
    }
    private void createView(Element element){
        setOrientation(LinearLayout.VERTICAL);
        List<Setting> settingList = element.getSettings();
        if (settingList != null && settingList.size() > 0) {
            // The default is worked out once, before the loop, so each option can be checked as it
            // is added. The match ignores case, so a default of "yes" checks an option "Yes".
            selectedValue = getSelectedValue(settingList);
            for (Setting setting : settingList) {
                if("Options".equalsIgnoreCase(setting.getKeyName())){
                    RadioButton radioButton = new RadioButton(getContext(),setting);
                    // Using the setting id as the view id lets setDeafultSelectedValue find the
                    // button again with findViewById, so option setting ids need to be unique
                    // within the group.
                    radioButton.setId(setting.getSettingID());
                    addView(radioButton);
                    if(setting.getPairValue().equalsIgnoreCase(selectedValue)){
                        radioButton.setChecked(true);
                    }
                }

            }
        }
    }
    /**
     * Re-checks the first option whose value equals the stored default. An empty default
     * skips this. Exceptions are logged and swallowed.
     */
    public  void setDeafultSelectedValue(){
        try{
            // selectedValue is "" when no "SelectedValue" setting exists, and in that case there
            // is nothing to restore.
            if(mElement!=null && !"".equalsIgnoreCase(selectedValue)){
                List<Setting> settingList = mElement.getSettings();
                if (settingList != null && settingList.size() > 0) {
                    for (Setting setting : settingList) {
                        if("Options".equalsIgnoreCase(setting.getKeyName())){

                            // The cast holds because createView adds only this package's
                            // RadioButton instances under these ids.
                            RadioButton radioButton = (RadioButton) findViewById(setting.getSettingID());
                            if(setting.getPairValue().equalsIgnoreCase(selectedValue)){
                                radioButton.setChecked(true);
                                // Stops at the first matching option, whereas createView checks
                                // every option that matches.
                                break;
                            }
                        }

                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Returns the value of the first "SelectedValue" setting, or "" when there is none, which
     * setDeafultSelectedValue treats as no default.
     */
    private String getSelectedValue(List<Setting> settings){
        for(Setting setting: settings){
            if("SelectedValue".equalsIgnoreCase(setting.getKeyName())){
                return setting.getPairValue();
            }
        }
        return "";
    }
}
