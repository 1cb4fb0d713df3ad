/*
 * Shows an alert dialog whose title, message and positive label come from the fragment's
 * arguments, with a platform Cancel button as the second button. newInstance stores the texts plus
 * a flag that decides whether the title appears. The listener is attached separately through
 * setOnCommonDialogClickListener, and only the positive button reports to it.
 */
package com.jalbevo.uspdhub.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class CommonDialog extends DialogFragment {

    private onCommonDialogClickListenr dialogClickListenr;

    /**
     * Must be called on the same instance that is shown; without it the positive button only
     * dismisses the dialog.
     */
    public void setOnCommonDialogClickListener(onCommonDialogClickListenr listener){
        this.dialogClickListenr=listener;
    }

    public static CommonDialog newInstance(String title, String msg, String positiveTxt, boolean isTitleRequired) {
        CommonDialog frag = new CommonDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", msg);
        args.putString("possitiveButton",positiveTxt);
        args.putBoolean("isTitleRequired",isTitleRequired);

        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = "";
        String message = "";
        String possitiveButton = "";
        boolean isTitleRequired=false;

        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
            message = bundle.getString("message");
            possitiveButton = bundle.getString("possitiveButton");
            // getBoolean returns false when the key is absent, so a missing flag hides the title.
            isTitleRequired=bundle.getBoolean("isTitleRequired");
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        // The title is applied only when the flag is true, so newInstance("Info", msg, "OK",
        // false) shows no title even though a title text was passed.
        if(isTitleRequired)
            alertDialogBuilder.setTitle(title);

        alertDialogBuilder.setMessage(Utils.getHtmlText(message));

        alertDialogBuilder.setPositiveButton(possitiveButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                if(dialogClickListenr!=null)
                    dialogClickListenr.onPostiveButtonClick();
            }
        });

        // The label comes from the platform's android.R.string.cancel resource, so it follows the
        // device language. This button dismisses the dialog and never calls the listener.
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        final AlertDialog dialog = alertDialogBuilder.create();
        return dialog;
    }

    public interface onCommonDialogClickListenr{
        void onPostiveButtonClick();
    }

}
