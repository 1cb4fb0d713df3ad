/*
 * Builds a vertical, bordered block holding a bold label and a SpinnerView for one form element.
 * Touches on the spinner are reported to an optional OnElementClickListener without being
 * consumed. reset delegates to SpinnerView.resetDropDownItemPos.
 */
package com.jalbevo.uspdhub.modules.formmodule.views;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.modules.formmodule.OnElementClickListener;
import com.jalbevo.uspdhub.modules.formmodule.response.Element;
import com.jalbevo.uspdhub.utils.Utils;

public class DropDownElement extends LinearLayout {

	private SpinnerView spinnerView;

	private OnElementClickListener mOnElementClickListener;

	public DropDownElement(Context context, Element mElement) {
		super(context);
		createSpinnerView(mElement);
	}

	private void createSpinnerView(final Element mElement){

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, Utils.convertDpToPx(getResources().getInteger(R.integer.element_to_margin),getContext()), 0, 0);
		setLayoutParams(layoutParams);

		setOrientation(LinearLayout.VERTICAL);
		setBackgroundResource(R.drawable.multi_choice_element_bg);

		LabelView mLabelView = new LabelView(getContext(), mElement,false);
		mLabelView.setTextColor(Color.BLACK);
		addView(mLabelView);
		mLabelView.setPadding(getResources().getInteger(R.integer.elemet_multi_selection_label_padding),getResources().getInteger(R.integer.elemet_multi_selection_label_padding),
				getResources().getInteger(R.integer.elemet_multi_selection_label_padding),getResources().getInteger(R.integer.elemet_multi_selection_label_padding));

		spinnerView = new SpinnerView(getContext(), mElement);
		addView(spinnerView);

		spinnerView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN notifies, so one touch gesture fires the listener once.
				// Returning false lets the spinner still handle the touch itself.
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					if (mOnElementClickListener != null) {
						mOnElementClickListener.onElementClick();
					}
				}
				return false;
			}
		});
	}

	public void reset(){
		if (spinnerView != null) {
			try{
				// Any exception from the spinner is printed and swallowed, so reset never throws
				// to its caller.
				spinnerView.resetDropDownItemPos();
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}


	/**
	 * Set in the constructor, so it is not null once construction finishes.
	 */
	public SpinnerView getSpinnerView(){
		return spinnerView;
	}

	public void setOnElementClickListener(OnElementClickListener mOnElementClickListener) {
		this.mOnElementClickListener = mOnElementClickListener;
	}
}
