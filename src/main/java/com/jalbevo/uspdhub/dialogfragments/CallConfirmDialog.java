/*
 * Shows a YES/NO confirmation dialog with one required and one optional line of text, passed in
 * through newInstance as arguments. onCreateDialog inflates the layout, fills both text views and
 * attaches the button handlers, which forward to optional listeners set by the caller.
 */
package com.jalbevo.uspdhub.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;

public class CallConfirmDialog extends DialogFragment {

    private TextView textView1, textView2;
    private onCallConfirmDialogClickListenr dialogClickListenr;
    private OnNativeButtonClickDialogClickListenr negativeButtonCliclListener;

    public void setCallConfirmDialogClickListenr(
            onCallConfirmDialogClickListenr dialogClickListenr) {
        this.dialogClickListenr = dialogClickListenr;
    }

    public void setNegativeButtonCliclListener(
            OnNativeButtonClickDialogClickListenr negativeButtonCliclListener) {
        this.negativeButtonCliclListener = negativeButtonCliclListener;
    }

	public static CallConfirmDialog newInstance(String msg1, String msg2) {
		CallConfirmDialog dialog = new CallConfirmDialog();
		Bundle args = new Bundle();
		args.putString("msg1", msg1);
		args.putString("msg2", msg2);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_call_confirm,
				null);
		textView1 = (TextView) view.findViewById(R.id.textView1);
		textView2 = (TextView) view.findViewById(R.id.textView2);

		Bundle bundle = getArguments();
		// With no arguments both text views keep their layout contents and visibility.
		if (null != bundle) {
			textView1.setText(bundle.getString("msg1"));
			String secondMessage = bundle.getString("msg2");
			textView2.setText(secondMessage);
			// A null or empty second message hides its text view, so a one-line confirmation takes
			// no extra space.
			textView2.setVisibility(TextUtils.isEmpty(secondMessage) ? View.GONE
					: View.VISIBLE);
		}

		builder.setView(view)
				.setPositiveButton("YES",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {

				// YES dismisses first and then notifies the listener, so the listener runs with
				// the dialog already going away.
				dialog.dismiss();
				if (null != dialogClickListenr) {
					dialogClickListenr.onPostiveButtonClick();
				}

			}
		})
				.setNegativeButton("NO", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						// NO notifies the listener before cancelling the dialog, the reverse order
						// of YES.
						if (null != negativeButtonCliclListener) {
							negativeButtonCliclListener.onNativeButtonClick();
						}
						CallConfirmDialog.this.getDialog().cancel();
					}
				});
		// Create the AlertDialog object and return it
		return builder.create();
	}

	public interface onCallConfirmDialogClickListenr {
		public void onPostiveButtonClick();
	}

	public interface OnNativeButtonClickDialogClickListenr {
		public void onNativeButtonClick();
	}
}
