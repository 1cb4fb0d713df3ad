/*
 * Turns a status code into user-facing error text, which is either shown through Utils.showDialog
 * or returned as a string.
 */
package com.jalbevo.uspdhub.utils;

import android.support.v4.app.FragmentActivity;

import com.jalbevo.uspdhub.network.APIStatusCode;

public class ErrorUtil {

    public static void showErrorDialog(int errorCode,FragmentActivity context){

        switch (errorCode){
            case APIStatusCode.NO_CONTENT:
                Utils.showDialog(context, "Error204, no content.");
                break;
            // 404 and 500 are the HTTP Not Found and Internal Server Error statuses. Any code
            // without a case, such as 403, gets the generic message.
            case 404:
                Utils.showDialog(context, "not found.");
                break;
            case 500:
                Utils.showDialog(context, "Internal Server Error.");
                break;
            default:
                Utils.showDialog(context,"Something went wrong please try again later.");
        }
    }

    /**
     * Uses the same mapping as above, except that the caller's msg replaces the fixed text for
     * NO_CONTENT only. For every other code, msg is ignored.
     */
    public static void showErrorDialog(int errorCode,String msg,FragmentActivity context){

        switch (errorCode){
            case APIStatusCode.NO_CONTENT:
                Utils.showDialog(context, msg);
                break;
            case 404:
                Utils.showDialog(context, "not found.");
                break;
            case 500:
                Utils.showDialog(context, "Internal Server Error.");
                break;
            default:
                Utils.showDialog(context,"Something went wrong please try again later");
        }
    }

    public static String getError(int errorCode){
        // The result starts as the generic text, and the switch overwrites it only for the three
        // listed codes. So getError(404) returns "service url not found.", and any other code
        // keeps the default.
        String error="Something went wrong please try again later.";
        switch (errorCode){
            case APIStatusCode.NO_CONTENT:
                error="No content.";
                break;
            case 404:
                error="service url not found.";
                break;
            case 500:
                error="Internal Server Error.";
                break;
        }
        return error;
    }
}
