/*
 * Builds a vertical, bordered group of check boxes for one form element: a bold label on top, then
 * one box per "Options" setting. A box is ticked when its value appears in the element's
 * "SelectedValue" setting. Those preselected values are parsed once at build time and kept, so
 * reset can later return every box to that same starting state by finding each box through its
 * setting ID.
 */
package com.jalbevo.uspdhub.modules.formmodule.views;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.modules.formmodule.response.Element;
import com.jalbevo.uspdhub.modules.formmodule.response.Setting;
import com.jalbevo.uspdhub.utils.Utils;

public class CheckBoxGroupElement extends LinearLayout {
	private Context mContext;
	private Element mElement;

	/**
	 * Preselected values split from the "SelectedValue" setting, or null when that setting is
	 * absent; both createView and reset read them.
	 */
	private String[] selectedValuesArr;
	
	public CheckBoxGroupElement(Context context,Element mElement) {
		super(context);
		this.mContext = context;
		this.mElement = mElement;
		createView(mElement);
	}

	private void createView(Element mElement){
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, Utils.convertDpToPx(getResources().getInteger(R.integer.element_to_margin),getContext()), 0, 0);
		setLayoutParams(layoutParams);

		int padding = Utils.convertDpToPx(2, getContext());
		setPadding(padding, 0, padding, padding);

		setOrientation(LinearLayout.VERTICAL);

		setBackgroundResource(R.drawable.multi_choice_element_bg);
		LabelView mLabelView = new LabelView(mContext, mElement,false);
		mLabelView.setTextColor(Color.BLACK);
		addView(mLabelView);
		mLabelView.setPadding(getResources().getInteger(R.integer.elemet_multi_selection_label_padding),getResources().getInteger(R.integer.elemet_multi_selection_label_padding),
				getResources().getInteger(R.integer.elemet_multi_selection_label_padding),getResources().getInteger(R.integer.elemet_multi_selection_label_padding));
		if (mElement.getSettings() != null && mElement.getSettings().size() > 0 ) {
			// Values are parsed before the loop so each option can be compared against them;
			// settings other than "Options" add no view.
			selectedValuesArr = getSelectedValues(mElement);
			for (Setting setting : mElement.getSettings()) {
				if ("Options".equalsIgnoreCase(setting.getKeyName())) {
					CheckBox mCheckBox = new CheckBox(mContext, setting);
					// The setting ID becomes the view ID, which is how reset finds this box again.
					mCheckBox.setId(setting.getSettingID());
					addView(mCheckBox);
					if(selectedValuesArr != null && selectedValuesArr.length > 0){
						for(String selectedValue:selectedValuesArr){
							// Only the stored value is trimmed and the match ignores case, so an
							// option "Blue" is ticked by a stored " blue".
							if(setting.getPairValue().equalsIgnoreCase(selectedValue.trim())){
								mCheckBox.setChecked(true);
								break;
							}
						}
					}
				}
			}
		}
	}
	
	private String[] getSelectedValues(Element mElement2) {
		String[] selectedValue;
		for (Setting setting : mElement2.getSettings()) {
			if ("SelectedValue".equalsIgnoreCase(setting.getKeyName())) {
				// Splits on "##": a stored "Red##Blue" yields ["Red", "Blue"]. Only the first
				// "SelectedValue" setting counts.
				selectedValue =  setting.getPairValue().split("##");
				return selectedValue;
			}
		}
		return null;
	}

	public void reset(){
		try{
			// Unticks each option box and then reticks those in the preselected values, restoring
			// the state built in createView rather than leaving every box empty. Any exception
			// ends the pass and is printed.
			for(int i=0;i<mElement.getSettings().size();i++){
				Setting setting = mElement.getSettings().get(i);
				if ("Options".equalsIgnoreCase(setting.getKeyName())) {
					CheckBox mCheckBox = (CheckBox) findViewById(setting.getSettingID());
					mCheckBox.setChecked(false);
					if(selectedValuesArr != null && selectedValuesArr.length>0){
						for(String selectedValue:selectedValuesArr){
							if(setting.getPairValue().equalsIgnoreCase(selectedValue.trim())){
								mCheckBox.setChecked(true);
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
}
