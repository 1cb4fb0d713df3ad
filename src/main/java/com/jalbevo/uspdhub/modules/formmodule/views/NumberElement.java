/*
 * Provides a numeric edit text for "Number" and "Decimal" elements and describes its allowed
 * range. Bounds are read once at construction from the "MinCharactersLength" and
 * "MaxCharactersLength" settings as doubles, where zero or less means no bound. getMinMaxValue
 * turns them into text such as "2 to 5", " Less than 5" or " Greater than 2".
 */
package com.jalbevo.uspdhub.modules.formmodule.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.modules.formmodule.response.Element;
import com.jalbevo.uspdhub.modules.formmodule.response.Setting;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.List;

public class NumberElement extends AppCompatEditText{
    /**
     * Both start at 0, the value meaning unset; a bound stays 0 when its setting is missing or
     * cannot be parsed.
     */
    private double minimum = 0 , maximum = 0;
    private Element mElement;

    public NumberElement(Context context,Element mElement) {
        super(context);
        this.mElement = mElement;
        createView(mElement);
    }

    private void createView(Element mElement){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 4);
        setMinMaxValue(mElement);
        setBackgroundResource(R.drawable.input_field_element_bg);

        setPadding(getResources().getInteger(R.integer.input_filed_right_left_padding), getResources().getInteger(R.integer.number_filed_top_bottom_padding), getResources().getInteger(R.integer.input_filed_right_left_padding), getResources().getInteger(R.integer.number_filed_top_bottom_padding));
        if(mElement.getElementType().equalsIgnoreCase("Number")){
            setInputType(InputType.TYPE_CLASS_NUMBER);
        }else if(mElement.getElementType().equalsIgnoreCase("Decimal")){
            // Decimal fields accept a sign and a decimal point; Number fields accept neither.
            setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        }

        if(mElement.getSettings()!= null){
            for (Setting setting : mElement.getSettings()) {
                if ("PlaceHolder".equalsIgnoreCase(setting.getKeyName())) {
                    setHint(Utils.fromHtml(setting.getPairValue()));
                    break;
                }
            }
        }
    }

    private void setMinMaxValue(Element mElement){
        List<Setting> settingsList = mElement.getSettings();
        if(settingsList != null && settingsList.size() > 0){
            for(int i = 0 ; i <  settingsList.size();i++){
                Setting setting  = settingsList.get(i);
                try{
                    // A later setting with the same key overwrites an earlier one. The try wraps
                    // each setting, so one bad value does not stop the loop.
                    if(setting.getKeyName().equalsIgnoreCase("MinCharactersLength")){
                        minimum = Double.parseDouble(setting.getPairValue());
                    }else if(setting.getKeyName().equalsIgnoreCase("MaxCharactersLength")){
                        maximum = Double.parseDouble(setting.getPairValue());
                    }
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
            }
        }
    }

    public double getMinimum() {
        return minimum;
    }

    public double getMaximum() {
        return maximum;
    }

    public String getMinMaxValue(){
        // Number elements truncate bounds to int, so 1.9 shows as 1. Other types print bounds as
        // doubles, so 2 and 5 give "2.0 to 5.0".
        if(mElement.getElementType().equalsIgnoreCase("Number")){
            int maximum = (int)getMaximum();
            int minimum = (int)getMinimum();
            // Negative bounds count as unset: minimum -3 with maximum 10 gives " Less than 10".
            if(minimum <= 0 && maximum <= 0){
                return  "";
            }else if(minimum > 0 && maximum > 0){
                return minimum + " to "+maximum;
            }else if(minimum <= 0 && maximum > 0){
                return " Less than "+maximum;
            }else if(maximum <= 0 && minimum > 0){
                return  " Greater than "+minimum;
            }
        }else{
            if(minimum <= 0 && maximum <= 0){
                return  "";
            }else if(minimum > 0 && maximum > 0){
                return minimum + " to "+maximum;
            }else if(minimum <= 0 && maximum > 0){
                return " Less than "+maximum;
            }else if(maximum <= 0 && minimum > 0){
                return  " Greater than "+minimum;
            }
        }


        // Reached only outside the Number branch when a bound is NaN, which Double.parseDouble
        // accepts, because every other pair matches a branch above.
        return "";
    }

    public void clear(){
        // Clears the text only; the stored bounds stay.
        setText("");
    }
}
