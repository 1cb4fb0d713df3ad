/*
 * Shows a dialog whose text is an HTML-formatted message read from the
 * PRIVATE_MODULE_REGISTER_MESSAGE preference, with a close view that dismisses it; it has no other
 * buttons and returns no result.
 */
package com.jalbevo.uspdhub.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

public class UrlSchemeDialogFragment extends DialogFragment{

	public UrlSchemeDialogFragment() {
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		
	
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		View rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_url_recevier, null);
		
		TextView textView = (TextView) rootView.findViewById(R.id.textView_popupwwindowtext);
		String text = Preferences.getString(Preferences.PrefType.PRIVATE_MODULE_REGISTER_MESSAGE, getActivity());
		textView.setText(Utils.getHtmlText(text));
		
		

		// The close view is looked up as a plain View, so any view type with that id works.
		View close = rootView.findViewById(R.id.imageButton_popup_close);
		
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		builder.setView(rootView);
		return builder.create();
	}
}
