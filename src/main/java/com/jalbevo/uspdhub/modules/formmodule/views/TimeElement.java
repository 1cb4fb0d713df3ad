/*
 * A horizontal time field made of a text label with a clock icon that opens a time picker dialog,
 * and a clear button that appears only once a time has been chosen. A click anywhere on the row
 * first notifies the optional element-click listener, then either clears the value or shows the
 * picker. The picker calls back into onTime, which formats the 24-hour result as a zero-padded
 * 12-hour string and stores it as the element's value. An IsHidden setting is read once at
 * construction and only kept as a flag.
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
import com.jalbevo.uspdhub.modules.formmodule.OnElementClickListener;
import com.jalbevo.uspdhub.modules.formmodule.TimePickerFragment;
import com.jalbevo.uspdhub.modules.formmodule.response.Element;
import com.jalbevo.uspdhub.modules.formmodule.response.Setting;

import java.util.List;

public class TimeElement extends LinearLayout implements View.OnClickListener, TimePickerFragment.OnTimeSelectedListener {

    private FragmentActivity mActivity;
    private ImageView mClearView;
    public TextView mTextView;
    private boolean isTimeSelected;
    private OnElementClickListener mElementClickListener;
    /**
     * Holds a formatted value such as "01:30 PM", or null when no time is selected.
     */
    private String mTime;
    private boolean isHidden;

    public TimeElement(FragmentActivity activity, Element elementItem) {
        super(activity);
        this.mActivity = activity;
        createDateView(elementItem);
    }

    private void createDateView(Element elementItem) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        this.setLayoutParams(layoutParams);
        this.setOrientation(LinearLayout.HORIZONTAL);

        mTextView = new TextView(getContext());
        LayoutParams textViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        mTextView.setText("Select Time");
        mTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_form_time, 0);
        mTextView.setLayoutParams(textViewLayoutParams);
        mTextView.setPadding(16, 0, 8, 0);
        mTextView.setCompoundDrawablePadding(8);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(getResources().getInteger(R.integer.element_date_time_text_size));
        mTextView.setBackgroundResource(R.drawable.input_field_element_bg);
        this.addView(mTextView);
        // The listener is set on the whole row, not on the label, so taps anywhere on the row,
        // including the label, reach onClick.
        this.setOnClickListener(this);

        mClearView = new ImageView(getContext());
        // The clear icon reuses the label's layout params object, so both follow the same
        // wrap-content size and vertical centering.
        mClearView.setLayoutParams(textViewLayoutParams);

        mClearView.setBackgroundColor(Color.TRANSPARENT);
        mClearView.setImageResource(R.drawable.ic_clear);
        mClearView.setOnClickListener(this);
        // The clear icon stays hidden until a time is selected; setTimeSelected switches its
        // visibility.
        mClearView.setVisibility(GONE);
        isHidden = isElementHidden(elementItem.getSettings());
        this.addView(mClearView);
    }

    @Override
    public void onClick(View v) {
        // The external listener fires on both the clear path and the picker path, before either
        // action runs.
        if(mElementClickListener!=null)
            mElementClickListener.onElementClick();
        if (v == mClearView) {
            setTimeSelected(false);
        } else {
            final TimePickerFragment timePickerFragment = new TimePickerFragment();
            timePickerFragment.show(mActivity.getSupportFragmentManager(), "timePicker");
            timePickerFragment.setOnTimeSelectedListener(this);
        }
    }

    @Override
    public void onTime(int hourOfDay, int minute) {
        String amPm="AM";
        // Hours 12 through 23 are PM and lose 12, so 13:30 becomes 01:30 PM. With the zero rule
        // below, 0:05 becomes 12:05 AM and 12:00 becomes 12:00 PM.
        if (hourOfDay < 12) {
            amPm = "AM";
        } else {
            amPm = "PM";
            hourOfDay -= 12;
        }
        // midnight and noon are shown as 12 on a 12-hour clock
        if (hourOfDay == 0) {
            hourOfDay = 12;
        }
        String time =  String.format("%02d",hourOfDay) + ":"+ String.format("%02d",minute) + " " + amPm;
        setTime(time);
        setTimeSelected(true);
        mTextView.setText(getTime());
        mTextView.setFocusable(true);
        mTextView.setFocusableInTouchMode(true);
    }

    public boolean isTimeSelected() {
        return isTimeSelected;
    }

    /**
     * Passing false wipes mTime and restores the placeholder text. Passing true only shows the
     * clear button, so the caller must set the time and label itself, as onTime does.
     */
    public void setTimeSelected(boolean selected) {
        isTimeSelected = selected;
        if(!selected){
            this.setTime(null);
            mClearView.setVisibility(View.GONE);
            mTextView.setText("Select Time");
        }else {
            mClearView.setVisibility(View.VISIBLE);
        }
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String time) {
        this.mTime = time;
    }

    public void setOnElementClickListener(OnElementClickListener elementClickListener) {
        this.mElementClickListener = elementClickListener;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public void setHidden(boolean hidden) {
        isHidden = hidden;
    }

    /**
     * Returns true only when an IsHidden setting has the value "1", compared case-insensitively;
     * the first such match ends the scan.
     */
    private boolean isElementHidden(List<Setting> settings) {
        if (settings != null && settings.size() > 0) {
            for (int i = 0; i < settings.size(); i++) {
                Setting setting = settings.get(i);
                if (setting.getKeyName().equalsIgnoreCase("IsHidden")
                        && setting.getPairValue().equalsIgnoreCase("1")) {
                    return true;
                }
            }
        }
        return false;
    }
}
