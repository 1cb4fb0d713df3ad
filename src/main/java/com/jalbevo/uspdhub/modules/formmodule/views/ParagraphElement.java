/*
 * Builds a vertical form row that shows an element's label either as read-only black text or, when
 * the element's settings mark it editable, as the starting text of an input field inside a
 * CustomTextInputLayout. The constructor reads the required and editable flags from the settings
 * before building, because createView branches on the editable flag. Only one of the two views is
 * created, and getResult reads back whichever exists, turning empty text into null.
 */
package com.jalbevo.uspdhub.modules.formmodule.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.modules.formmodule.FormModuleUtils;
import com.jalbevo.uspdhub.modules.formmodule.response.Element;
import com.jalbevo.uspdhub.modules.formmodule.response.Setting;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.List;

public class ParagraphElement extends LinearLayout {
    private Element mElement;
    private boolean isRequired;
    private boolean isEditable;
    private ScrollView scrollView;
    private EditText editText;
    private AppCompatTextView labelView;
    public ParagraphElement(Context context , Element element,ScrollView scrollView) {
        super(context);
        this.scrollView = scrollView;
        this.mElement = element;
        this.isRequired = FormModuleUtils.isElementRequired(element.getSettings());
        // Must run before createView on the next line, since createView calls isEditable() to pick
        // the branch; swapping them would always build the read-only label.
        this.isEditable = isEditable(element.getSettings());
        createView();
    }

    private void createView() {
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The top margin is an integer resource treated as dp and converted to pixels; the bottom
        // margin is a fixed 2 pixels.
        layoutParams.setMargins(0, Utils.convertDpToPx(getResources().getInteger(R.integer.element_to_margin), getContext()), 0, 2);
        setLayoutParams(layoutParams);

        if(!isEditable()){
            labelView = new AppCompatTextView(getContext());
            // getDimension already returns pixels, so the unit is given as COMPLEX_UNIT_PX to keep
            // the size from being scaled a second time.
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.multi_selection_label_size));
            labelView.setText(Utils.fromHtml(mElement.getElementLabel()));
            labelView.setTextColor(Color.BLACK);
            // The padding goes on this row, not on the label, and the integer resources are used
            // directly as pixels with no dp conversion.
            setPadding(getResources().getInteger(R.integer.input_filed_right_left_padding), getResources().getInteger(R.integer.input_filed_top_bottom_padding), getResources().getInteger(R.integer.input_filed_right_left_padding),getResources().getInteger(R.integer.input_filed_top_bottom_padding));
            this.addView(labelView);
        }else {
            CustomTextInputLayout customTextInputLayout = new CustomTextInputLayout(getContext(),mElement);
            addView(customTextInputLayout);
            editText = customTextInputLayout.getEditText();
            editText.setText(Utils.fromHtml((mElement.getElementLabel())));
            editText.setTextColor(Color.BLACK);
            // This branch only runs when isEditable is true, so the field is always enabled here.
            editText.setEnabled(isEditable);
        }
    }

    public boolean isRequired() {
        return isRequired;
    }

    public void setRequired(boolean required) {
        isRequired = required;
    }
    public String getResult(){

        // editText is checked first; in practice only one of editText and labelView is non-null,
        // depending on the branch createView took.
        if(editText!=null){
            String value = editText.getText().toString();
            // The comparison with "" is only an emptiness test: whitespace-only text such as "  "
            // is returned as it is, not as null.
            return value.equalsIgnoreCase("")?null:value;
        }else if(labelView!=null){
            String value = labelView.getText().toString();
            return value.equalsIgnoreCase("")?null:value;
        }else{
            return null;
        }

    }
    /* Check for key value if editable 1 -> editable  otherwise not
    *
    * */
    private boolean isEditable(List<Setting> settingList){

        // Returns true at the first setting whose key is "IsEditable" in any case and whose value
        // is exactly "1" ignoring case. A value of "true" or "01" counts as not editable, and a
        // null or empty list gives false.
        if(settingList!=null&&settingList.size()>0){
            for(int i=0; i<settingList.size();i++) {
                Setting setting = settingList.get(i);
                if(setting.getKeyName().equalsIgnoreCase("IsEditable") && setting.getPairValue().equalsIgnoreCase("1")){
                    return true;
                }
            }

        }
        return false;
    }

    public boolean isEditable() {
        return isEditable;
    }
}
