/*
 * Shows a one-field search dialog and hands a non-empty query to a SearchClickListener, from
 * either the keyboard's search action or the Go button. Both triggers clear any old error and
 * reject an empty query with an error on the field. Otherwise they hide the keyboard, dismiss the
 * dialog and call the listener. The listener comes from setListener; without one, a valid query is
 * dropped after the dialog closes.
 */
package com.jalbevo.uspdhub.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.utils.Utils;

public class SearchDialogFragment extends DialogFragment {
   private EditText edt_search;
   /**
    * Kept so the editor-action handler, which is created before the dialog exists, can dismiss it
    * later.
    */
   private AlertDialog alertDialog;
   public interface SearchClickListener {
       void onSerach(String query);
   }
    private SearchClickListener mListener;

    public void setListener(SearchClickListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_search, null);
        edt_search = (EditText) view.findViewById(R.id.editText_Search);
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search IME action is consumed by returning true; other actions return
                // false so their default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    edt_search.setError(null);
                    // The check is for an exactly empty string, so a query of only spaces passes
                    // and is delivered untrimmed.
                    if (edt_search.getText().toString().equals("")) {
                        edt_search.setError(getString(R.string.BSearch_NoKeyWord));
                    } else {
                        //search here
                        Utils.hideKeyBoard(getActivity(), edt_search);
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        if (mListener != null) {
                            mListener.onSerach(edt_search.getText().toString());
                        }
                    }
                    return true;
                }
                return false;
            }
        });


        builder.setView(view)
                .setPositiveButton(R.string.go, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Utils.hideKeyBoard(getActivity(), edt_search);
                        SearchDialogFragment.this.getDialog().cancel();
                    }
                });
        alertDialog = builder.create();
        // Asks for the soft keyboard to be shown when the dialog opens.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return alertDialog;
    }


    @Override
    public void onStart() {
        super.onStart();
        AlertDialog d = (AlertDialog) getDialog();
        if (d != null) {
            Button positiveButton = d.getButton(Dialog.BUTTON_POSITIVE);
            // Setting the button's own listener stops AlertDialog from closing automatically when
            // the check fails; the Go listener set at build time does nothing.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edt_search.setError(null);
                    if (edt_search.getText().toString().equals("")) {
                        edt_search.setError(getString(R.string.BSearch_NoKeyWord));
                    } else {
                        //search here
                        Utils.hideKeyBoard(getActivity(), edt_search);
                        d.dismiss();
                        if (mListener != null) {
                            mListener.onSerach(edt_search.getText().toString());
                        }
                    }
                }
            });
        }
    }
}
