/*
 * Configures an edit text for one form element from its type name, matched ignoring case. Keyboard
 * class, line counts and scrolling differ per type, and an unmatched type keeps the default input
 * type. The field gets the element's ID, a transparent background (CustomTextInputLayout supplies
 * the bordered one) and the first "PlaceHolder" setting as its hint. Callers can cap its length
 * with setMaxLength.
 */
package com.jalbevo.uspdhub.modules.formmodule.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.modules.formmodule.response.Element;
import com.jalbevo.uspdhub.modules.formmodule.response.Setting;
import com.jalbevo.uspdhub.utils.Utils;

public class InputFiledElement extends AppCompatEditText {


	public InputFiledElement(Context context,Element mElement) {
		super(context);
		initilizeView(mElement);
	}
	
	private void initilizeView(final Element mElement){
		// The touch listener below compares the touched view's ID with this one.
		setId(mElement.getElementId());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setLayoutParams(layoutParams);

		if(mElement.getElementType().equalsIgnoreCase("ShortText")){
			setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE);
		}else if(mElement.getElementType().equalsIgnoreCase("LongText")){
			setSingleLine(false);
			// Lets Enter insert new lines instead of triggering an editor action.
			setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
			setMinLines(3);
			setMaxLines(6);
			setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
					| InputType.TYPE_TEXT_FLAG_MULTI_LINE);

			// Enable scrolling for the edittext
			setMovementMethod(ScrollingMovementMethod.getInstance());
			setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
			setOverScrollMode(View.OVER_SCROLL_ALWAYS);
			setVerticalScrollBarEnabled(true);

			// While a finger is on a LongText field, the parent is told not to intercept touches,
			// so drags scroll this field's text instead of the surrounding view. ACTION_UP
			// releases that hold, and returning false keeps normal edit-text touch handling.
			setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
          /*
           * This will disallow the touch request for parent scroll on touch of child view
           */
					if (v.getId() == getId()) {
						v.getParent().requestDisallowInterceptTouchEvent(true);
						if ((event.getAction() & MotionEvent.ACTION_MASK)
								== MotionEvent.ACTION_UP) {
							v.getParent().requestDisallowInterceptTouchEvent(false);
						}
					}
					return false;
				}
			});
		}else if(mElement.getElementType().equalsIgnoreCase("paragraph")){
			setOverScrollMode(OVER_SCROLL_ALWAYS);
			setSingleLine(false);
			setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
			setMinLines(2);
			setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
					| InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			setMovementMethod(ScrollingMovementMethod.getInstance());
			// Paragraph fields start filled with the element label, read as HTML, instead of
			// empty.
			setText(Utils.fromHtml(mElement.getElementLabel()));
		}else if(mElement.getElementType().equalsIgnoreCase("Number")){
			setInputType(InputType.TYPE_CLASS_NUMBER);
		}else if(mElement.getElementType().equalsIgnoreCase("Decimal")){
			// Decimal here allows a point but no sign; NumberElement adds the signed flag.
			setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
		}else if(mElement.getElementType().equalsIgnoreCase("Phone")){
			setInputType(InputType.TYPE_CLASS_PHONE);
		}else if(mElement.getElementType().equalsIgnoreCase("EmailAddress") || mElement.getElementType().equalsIgnoreCase("Email")){
			setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		}else if(mElement.getElementType().equalsIgnoreCase("Url")){
			setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
		}

		setBackgroundColor(Color.TRANSPARENT);
		setGravity(Gravity.TOP | Gravity.START);
		setPadding(getResources().getInteger(R.integer.input_filed_right_left_padding), getResources().getInteger(R.integer.input_filed_top_bottom_padding), getResources().getInteger(R.integer.input_filed_right_left_padding), getResources().getInteger(R.integer.input_filed_top_bottom_padding));

		if(mElement.getSettings()!= null){
			for (Setting setting : mElement.getSettings()) {
				// Only the first PlaceHolder setting is used, and its value is read as HTML.
				if ("PlaceHolder".equalsIgnoreCase(setting.getKeyName())) {
					setHint(Utils.fromHtml(setting.getPairValue()));
					break;
				}
			}
		}
	}
	
	/**
	 * Replaces every existing filter with one LengthFilter, so a filter set earlier through
	 * setFilters is dropped. For example, length 100 stops input at 100 characters.
	 */
	public void setMaxLength( int length) {
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(length);
		setFilters(FilterArray);
	}
}
