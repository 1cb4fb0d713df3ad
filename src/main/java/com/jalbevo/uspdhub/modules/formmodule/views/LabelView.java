/*
 * Displays a form element's label in bold at a fixed pixel size and appends a red asterisk through
 * HTML when the element's settings mark it required. The two-argument constructor gives no margin;
 * the three-argument one can add the standard top margin converted from dp.
 */
package com.jalbevo.uspdhub.modules.formmodule.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.modules.formmodule.response.Element;
import com.jalbevo.uspdhub.modules.formmodule.response.Setting;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.List;

public class LabelView extends AppCompatTextView {

	public LabelView(Context context,Element mElement) {
		super(context);
		initilizeView(mElement,false);
	}

	public LabelView(Context context,Element mElement,boolean withMargin){
		super(context);
		initilizeView(mElement,withMargin);
	}
	
	private void initilizeView(Element mElement,boolean withMargins){
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.multi_selection_label_size));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if(withMargins){
			layoutParams.setMargins(0,Utils.convertDpToPx(getResources().getInteger(R.integer.element_to_margin),getContext()), 0, 0);
		}
		setLayoutParams(layoutParams);
		setTypeface(Typeface.DEFAULT_BOLD);
		// A required label "Name" becomes "Name" followed by a red "*"; the whole string passes
		// through Utils.fromHtml either way.
		if (isElementRequired(mElement.getSettings())) {
			setText(Utils.fromHtml(mElement.getElementLabel() + "<font color='red'>*</font>"));
		}else {
			setText(Utils.fromHtml(mElement.getElementLabel()));
		}
		setTextColor(getResources().getColor(R.color.label_color));
	}

	private boolean isElementRequired(List<Setting> settingsList){
		if(settingsList != null && settingsList.size() > 0){
			for(int i = 0 ; i <  settingsList.size();i++){
				Setting setting  = settingsList.get(i);
				// The element is required only when an "IsRequired" key has the value "1", both
				// compared ignoring case.
				if(setting.getKeyName().equalsIgnoreCase("IsRequired") && setting.getPairValue().equalsIgnoreCase("1")){
					return true;
				}
			}
		}
		return false;
	}
}
