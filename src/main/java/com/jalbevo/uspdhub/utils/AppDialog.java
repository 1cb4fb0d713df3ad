/*
 * Builds a two-button alert dialog from four texts kept in the fragment's arguments and reports
 * button taps to an optional listener. newInstance packs the title, message and both button labels
 * into a Bundle, and onCreateDialog reads them back under the same keys. Each button dismisses the
 * dialog and then calls its matching listener method.
 */
package com.jalbevo.uspdhub.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class AppDialog extends DialogFragment {

    /**
     * Set only by the one-argument constructor; with the no-argument constructor it stays null,
     * and both buttons then only dismiss the dialog.
     */
    private onAppDialogkListenr dialogClickListenr;

    public AppDialog() {
    }

    public AppDialog(onAppDialogkListenr listenr) {
        this.dialogClickListenr=listenr;
    }

    /**
     * The key strings, including "possitiveButton" and "nativeButton", must match the reads in
     * onCreateDialog exactly, or the labels come back null.
     */
    public static AppDialog newInstance(String title, String msg, String positiveTxt, String nativeTxt,onAppDialogkListenr listenr) {
        AppDialog frag = new AppDialog(listenr);
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", msg);
        args.putString("possitiveButton",positiveTxt);
        args.putString("nativeButton",nativeTxt);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = "";
        String message = "";
        String possitiveButton = "";
        String nativeButton="";

        Bundle bundle = getArguments();
        if (bundle != null) {
            // These reads have no fallback, so a missing key gives a null title, message or
            // positive label.
            title = bundle.getString("title");
            message = bundle.getString("message");
            possitiveButton = bundle.getString("possitiveButton");
            // Only this read has a fallback: Bundle.getString(key, default) returns "Cancel" when
            // the key is missing or holds null. For example, newInstance(..., null, listener)
            // shows a "Cancel" button.
            nativeButton=bundle.getString("nativeButton","Cancel");
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(Utils.getHtmlText(message));

        alertDialogBuilder.setPositiveButton(possitiveButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // dismiss runs before the callback on both buttons, so the listener is called with
                // the dialog already closing.
                dialogInterface.dismiss();
                if(dialogClickListenr!=null)
                    dialogClickListenr.onPostiveButtonClick();
            }
        });

        alertDialogBuilder.setNegativeButton(nativeButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                if(dialogClickListenr!=null)
                    dialogClickListenr.onNativeButtonClick();
            }
        });
        AlertDialog dialog = alertDialogBuilder.create();
        return dialog;
    }

    public interface onAppDialogkListenr{
        void onPostiveButtonClick();
        void onNativeButtonClick();
    }

}
