/*
 * Shows a tappable "Select Date" text with a calendar icon, plus a clear icon that appears once a
 * date is chosen. A tap on the row opens a DatePickerFragment whose callback, onDate, formats the
 * choice and marks the element selected; a tap on the clear icon resets it. setDateSelected keeps
 * the selected flag, the clear icon and, on clearing, mDate in step. The hidden flag comes from an
 * "IsHidden" setting and is only stored for callers to read.
 */
package com.jalbevo.uspdhub.modules.formmodule.views;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.modules.formmodule.DatePickerFragment;
import com.jalbevo.uspdhub.modules.formmodule.OnElementClickListener;
import com.jalbevo.uspdhub.modules.formmodule.response.Element;
import com.jalbevo.uspdhub.modules.formmodule.response.Setting;

import java.util.List;

public class DateElement extends LinearLayout implements View.OnClickListener,DatePickerFragment.OnDateSlectedListener{
	private TextView mTextView;
	private ImageView mClearView;
	private FragmentActivity mActivity;
	private boolean isDateSelected;
	/**
	 * Date as MM/DD/YYYY text, or null before a pick and after clearing.
	 */
	public String mDate;
	private OnElementClickListener mOnElementClickListener;
	private boolean isHidden;
	public DateElement(FragmentActivity context,Element mElement) {
		super(context);
		this.mActivity = context;
		createDateView(mElement);
		
	}
	
	private void createDateView(Element mElement){
		LayoutParams linearlayoutparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(linearlayoutparams);
		setOrientation(LinearLayout.HORIZONTAL);
		mTextView = new TextView(getContext());
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		mTextView.setText("Select Date");
		mTextView.setLayoutParams(layoutParams);
		mTextView.setPadding(16, 0, 8, 0);
				mTextView.setGravity(Gravity.CENTER);
		mTextView.setTextSize(getResources().getInteger(R.integer.element_date_time_text_size));
		mTextView.setBackgroundResource(R.drawable.input_field_element_bg);
		mTextView.setText("Select Date");
		mTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_form_calendar, 0);
		// The text view carries the element's ID, not this layout.
		mTextView.setId(mElement.getElementId());
		addView(mTextView);
		// The listener sits on the whole row, so taps on the text reach it through the parent; the
		// clear icon gets its own listener below.
		setOnClickListener(this);
		
		mClearView = new ImageView(getContext());
		// Reuses the text view's LayoutParams object, so the icon is also centred vertically.
		mClearView.setLayoutParams(layoutParams);
		mClearView.setBackgroundColor(Color.TRANSPARENT);
		mClearView.setImageResource(R.drawable.ic_clear);
		mClearView.setOnClickListener(this);
		mClearView.setVisibility(View.GONE);
		isHidden = isElementHidden(mElement.getSettings());
		
		addView(mClearView);
		
	}

	@Override
	public void onClick(View view) {
		
		// Any tap, including one on the clear icon, first notifies the registered listener.
		if (mOnElementClickListener != null) {
			mOnElementClickListener.onElementClick();
		}
		
		if(view == mClearView){
			setDateSelected(false);
		} else {
			setFocusable(true);
			setFocusableInTouchMode(true);
			DatePickerFragment fragment = new DatePickerFragment();
			fragment.show(mActivity.getSupportFragmentManager(), "datePicker");
			fragment.setOnDateSelectListener(this);
		}
	}
	
	@Override
	public void onDate(int year, int month, int day) {
		// Adds one to month and zero-pads month and day, so month 2 and day 5 become "03/05/"
		// followed by the year; the month passed in is thus treated as zero-based.
		mDate = String.format("%02d",(month + 1)) + "/" + String.format("%02d",day) + "/" + year;
		mTextView.setText(mDate);
		setDateSelected(true);
	}

	public boolean isDateSelected(){
		return isDateSelected;
	}

	public void setDateSelected(boolean dateSelected) {
		isDateSelected = dateSelected;
		// Clearing restores the placeholder text and drops mDate, so getDate returns null again.
		if (!dateSelected) {
			mTextView.setText("Select Date");
			mClearView.setVisibility(View.GONE);
			mDate = null;
		} else {
			mClearView.setVisibility(View.VISIBLE);
		}
	}

	public String getDate(){
		return mDate;
	}

	public void setOnElementClickListener(OnElementClickListener mOnElementClickListener) {
		this.mOnElementClickListener = mOnElementClickListener;
	}

	public boolean isHidden() {
		return isHidden;
	}

	public void setHidden(boolean hidden) {
		isHidden = hidden;
	}

	private boolean isElementHidden(List<Setting> settingsList){
		if(settingsList != null && settingsList.size() > 0){
			for(int i = 0 ; i <  settingsList.size();i++){
				Setting setting  = settingsList.get(i);
				// Matches the key ignoring case and only the value "1"; the first match wins.
				if(setting.getKeyName().equalsIgnoreCase("IsHidden") && setting.getPairValue().equalsIgnoreCase("1")){
					return true;
				}
			}
		}
		return false;
	}
}
