/*
 * Puts a LabelView above a RadioGroup built from the same element, inside a padded vertical
 * container with the multi-choice background. getChechedValue reads back the displayed text of the
 * checked button. clearCheck empties the selection and then applies the group's default option
 * again.
 */
package com.jalbevo.uspdhub.modules.formmodule.views;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.modules.formmodule.response.Element;
import com.jalbevo.uspdhub.utils.Utils;

public class RadioGroupElement extends LinearLayout {
    private RadioGroup radioGroup;
    private Context mContext;

    public RadioGroupElement(Context context, Element element) {
        super(context);
        this.mContext = context;
        createView(element);
    }

    private void createView(Element element){
        LinearLayout.LayoutParams layoutParams = new LinearLayout
                .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, Utils.convertDpToPx(getResources().getInteger(R.integer.element_to_margin), getContext()), 0, 0);
        setLayoutParams(layoutParams);
        // 2 dp of padding on the left, right and bottom; the top is left at 0 so the label sits at
        // the top edge.
        int padding = Utils.convertDpToPx(2, getContext());
        setPadding(padding,0,padding,padding);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.multi_choice_element_bg);

        //Label View
        LabelView labelView = new LabelView(mContext,element,false);
        labelView.setTextColor(Color.BLACK);
        addView(labelView);
        // The label padding uses the integer resource directly as pixels.
        labelView.setPadding(getResources().getInteger(R.integer.elemet_multi_selection_label_padding),getResources().getInteger(R.integer.elemet_multi_selection_label_padding),getResources().getInteger(R.integer.elemet_multi_selection_label_padding),getResources().getInteger(R.integer.elemet_multi_selection_label_padding));

        //Radio Group View
        radioGroup = new RadioGroup(mContext,element);
        // The group takes the element's id, while its buttons carry the option setting ids.
        radioGroup.setId(element.getElementId());
        addView(radioGroup);

    }
    public String getChechedValue(){
        try{
            // With nothing checked, getCheckedRadioButtonId returns -1 and findViewById gives
            // null, so getText throws, the catch logs it, and the method returns null. The text
            // returned is the rendered option label, not the raw pair value.
            RadioButton radioButton = (RadioButton) radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
            return radioButton.getText().toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    public void clearCheck(){
        if(radioGroup!=null){
            // The group is cleared first and the default is restored after it; the reverse order
            // would wipe the default out again.
            radioGroup.clearCheck();
            radioGroup.setDeafultSelectedValue();
        }
    }
}
