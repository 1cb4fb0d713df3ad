/*
 * Wraps one InputFiledElement in a bordered TextInputLayout with hints turned off, and limits what
 * can be typed. Phone elements get a phone-number input filter. Every other type takes its limit
 * from a "MaxCharactersLength" setting, which both caps the field's length and shows a character
 * counter.
 */
package com.jalbevo.uspdhub.modules.formmodule.views;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.InputFilter;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.modules.formmodule.response.Element;
import com.jalbevo.uspdhub.modules.formmodule.response.Setting;
import com.jalbevo.uspdhub.utils.PhoneNumberInputFilter;

public class CustomTextInputLayout extends TextInputLayout {
	public CustomTextInputLayout(Context context,Element mElement) {
		super(context);
		initView(mElement);
	}
	
	private void initView(Element mElement){
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0, 4);
		setLayoutParams(layoutParams);
		
		InputFiledElement inputFiledElement = new InputFiledElement(getContext(), mElement);
		addView(inputFiledElement);
		setHintEnabled(false);

		setPadding(getResources().getInteger(R.integer.input_filed_right_left_padding), getResources().getInteger(R.integer.input_filed_top_bottom_padding), getResources().getInteger(R.integer.input_filed_right_left_padding), getResources().getInteger(R.integer.input_filed_top_bottom_padding));
		setBackgroundResource(R.drawable.input_field_element_bg);
		
		if("Phone".equalsIgnoreCase(mElement.getElementType())){
			// Phone elements never look at "MaxCharactersLength"; this filter array replaces any
			// filters the field had.
			inputFiledElement.setFilters(new InputFilter[]{ new PhoneNumberInputFilter() });
		}else{
			if (mElement.getSettings() != null && mElement.getSettings().size() > 0 ) {
				for (Setting setting : mElement.getSettings()) {
					if ("MaxCharactersLength".equalsIgnoreCase(setting.getKeyName())) {
						// An empty value or exactly "0" means no limit. The counter is turned on
						// before parsing, so a non-numeric value leaves it on with no maximum set.
						// For "250", the counter counts toward 250 and input stops at 250
						// characters.
						if(!"".equalsIgnoreCase(setting.getPairValue()) && !"0".equalsIgnoreCase(setting.getPairValue())){
							setCounterEnabled(true);
							try{
								int maxLength = Integer.parseInt(setting.getPairValue());
								setCounterMaxLength(maxLength);
								inputFiledElement.setMaxLength(maxLength);
							}catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
	}

}
