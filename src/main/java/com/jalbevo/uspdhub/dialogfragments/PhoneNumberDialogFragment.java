/*
 * Asks the user for a phone number in a dialog whose only content is an edit field built in code
 * and limited by PhoneNumberInputFilter. Input is checked in two places, the keyboard search
 * action and the positive button, with the same rules: an empty field and any length other than 12
 * characters each show a different error on the field. Only valid input hides the keyboard,
 * dismisses the dialog and passes the number to the optional GetPhoneNumberListener. onStart
 * replaces the positive button's click handling so that invalid input keeps the dialog open.
 */
package com.jalbevo.uspdhub.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.utils.PhoneNumberInputFilter;
import com.jalbevo.uspdhub.utils.Utils;

public class PhoneNumberDialogFragment extends DialogFragment {


    private GetPhoneNumberListener mListener;
    /**
     * Kept so the validation code can dismiss the dialog it built; it stays null until
     * onCreateDialog has run.
     */
    private AlertDialog alertDialog;
    private AppCompatEditText edt_phone_number;

    public static PhoneNumberDialogFragment newInstance() {
        Bundle args = new Bundle();
        PhoneNumberDialogFragment fragment = new PhoneNumberDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(GetPhoneNumberListener mListener) {
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        edt_phone_number = new AppCompatEditText(getActivity());
        edt_phone_number.setHint("Enter phone number");
        edt_phone_number.setInputType(InputType.TYPE_CLASS_PHONE);
        // The search action routes the keyboard's action key to the same validation as the Go
        // button.
        edt_phone_number.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edt_phone_number.setFilters(new InputFilter[]{new PhoneNumberInputFilter()});
        edt_phone_number.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String phoneNumber = edt_phone_number.getText().toString();

                    edt_phone_number.setError(null);
                    // For example, an empty field gets "Enter phone number." and an 11-character
                    // entry gets "Enter valid phone number."; in both cases the dialog stays open.
                    if (phoneNumber.equals("")) {
                        edt_phone_number.setError("Enter phone number.");
                    } else if (phoneNumber.length() != 12) {
                        edt_phone_number.setError("Enter valid phone number.");
                    } else {
                        Utils.hideKeyBoard(getActivity(), edt_phone_number);
                        if (null != alertDialog) {
                            alertDialog.dismiss();
                        }
                        if (mListener != null) {
                            mListener.phone(phoneNumber);
                        }
                    }

                    // The search action counts as handled even when validation fails, so the
                    // keyboard does not apply any default handling to it.
                    handled = true;
                }
                return handled;
            }
        });

        builder.setView(edt_phone_number)
                .setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
                    // Left empty on purpose: this listener only makes the button exist, and
                    // onStart replaces its click handling.
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Utils.hideKeyBoard(getActivity(), edt_phone_number);
                        PhoneNumberDialogFragment.this.getDialog().cancel();
                    }
                });
        alertDialog = builder.create();
        // Requests that the soft keyboard be visible when the dialog window opens, so the user can
        // type right away.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_STATE_VISIBLE);

        return alertDialog;
    }

    /**
     * DialogFragment shows its dialog in super.onStart, so the positive button exists only after
     * that call returns. Setting a View click listener here overrides AlertDialog's default
     * handling, which would dismiss even on invalid input.
     */
    @Override
    public void onStart() {
        super.onStart();
        AlertDialog dialog = (AlertDialog) getDialog();
        if (null != dialog) {
            Button button = dialog.getButton(Dialog.BUTTON_POSITIVE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // This repeats the search-action rules; a change to the accepted format must
                    // be made in both places.
                    String phoneNumber = edt_phone_number.getText().toString();

                    edt_phone_number.setError(null);
                    if (phoneNumber.equals("")) {
                        edt_phone_number.setError("Enter phone number.");
                    } else if (phoneNumber.length() != 12) {
                        edt_phone_number.setError("Enter valid phone number.");
                    } else {
                        Utils.hideKeyBoard(getActivity(), edt_phone_number);
                        if (null != alertDialog) {
                            alertDialog.dismiss();
                        }
                        if (mListener != null) {
                            mListener.phone(phoneNumber);
                        }
                    }

                }
            });
        }
    }

    public interface GetPhoneNumberListener {
        void phone(String phone);
    }
}
