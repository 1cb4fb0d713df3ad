package com.jalbevo.uspdhub.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Builds a NNN-NNN-NNNN number (12 characters) as digits are typed.
 */
public class PhoneNumberInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Only the first character of source is checked; a non-digit rejects the whole insertion.
        // Returning null keeps source as typed.
        if (source.length()>0) {
            if (!Character.isDigit(source.charAt(0))) {
                return "";
            } else if(dstart==2) {
                return source+"-";
            }else if(dstart==6) {
                return source+"-";
            }else if(dstart==7||dstart==3) {
                // This checks the last character of dest, not the character before dstart.
                String charr = dest.toString().substring(dest.toString().length() - 1);
                if (!charr.equals("-")) {
                    return "-" + source;
                } else {
                    return source;
                }
            }else if(dstart>=12){
                return "";
            }
        }
        return null;
    }
}
