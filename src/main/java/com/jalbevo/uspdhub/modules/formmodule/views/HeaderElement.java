/*
 * Renders a form section header: the description, read as HTML through Utils.fromHtml, shown bold
 * and black on a header background spanning the full width.
 */
package com.jalbevo.uspdhub.modules.formmodule.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.utils.Utils;

public class HeaderElement extends AppCompatTextView {

	public HeaderElement(Context context,String description) {
		super(context);
		createView(description);
	}
	
	private void createView(String label){
		// The size comes from a dimension already in pixels, hence COMPLEX_UNIT_PX rather than sp.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.header_size));
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextColor(Color.BLACK);
		setPadding(8, 8, 8, 8);
		setBackgroundResource(R.drawable.header_element_bg);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The top-margin resource holds dp and is converted to pixels here; the padding above is
		// in raw pixels.
		layoutParams.setMargins(0, Utils.convertDpToPx(getResources().getInteger(R.integer.element_to_margin),getContext()), 0, 0);
		setLayoutParams(layoutParams);
		setText(Utils.fromHtml(label));
	}
}
