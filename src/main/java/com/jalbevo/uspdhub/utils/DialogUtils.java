/*
 * Wraps AppCustomDialogFragment to show either a plain message with an "Ok" button or a
 * non-cancelable rating prompt built from string resources. Both are shown under the fragment tag
 * "AppDialog".
 */
package com.jalbevo.uspdhub.utils;

import android.support.v4.app.FragmentActivity;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.dialogfragments.AppCustomDialogFragment;

public class DialogUtils {

    public static void showDialog(FragmentActivity context, String msg) {
        // The title and the fourth text are passed as empty strings, so only the message and the
        // "Ok" label carry content.
        AppCustomDialogFragment dialog = AppCustomDialogFragment.newInstance(
                "", msg, "Ok", "");
        dialog.show(context.getSupportFragmentManager(), "AppDialog");
    }

    public static void showRatingDialog(FragmentActivity activity,AppCustomDialogFragment.onPositiveButtonClickListener onPositiveButtonClickListener,AppCustomDialogFragment.onNegativeButtonClickListener negativeButtonClickListener){
        AppCustomDialogFragment dialogFragment = AppCustomDialogFragment.newInstance(activity.getString(R.string.rate_dialog_title),activity.getString(R.string.rate_dialog_msg),activity.getString(R.string.rate_now),activity.getString(R.string.ask_me_later));
        // setCancelable(false) means back presses and outside touches do not close the prompt, so
        // the user has to pick a button.
        dialogFragment.setCancelable(false);
        dialogFragment.show(activity.getSupportFragmentManager(),"AppDialog");
        dialogFragment.setPostiveButtonClickListener(onPositiveButtonClickListener);
        dialogFragment.setNegativeButtonClickListener(negativeButtonClickListener);
    }
}
