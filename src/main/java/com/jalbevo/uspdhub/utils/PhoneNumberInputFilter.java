package com.jalbevo.uspdhub.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Builds a NNN-NNN-NNNN number (12 characters) as digits are typed.
 */
public class PhoneNumberInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Source must start with a digit and hold only digits and dashes after it, so a letter
        // anywhere rejects the whole insertion while a NNN-NNN-NNNN number set as text is kept.
        // Returning null keeps source as typed.
        if (source.length()>0) {
            if (!source.toString().matches("\\d[\\d-]*")) {
                return "";
            } else if(dstart==2) {
                return source+"-";
            }else if(dstart==6) {
                return source+"-";
            }else if(dstart==7||dstart==3) {
                // This checks the character of dest just before dstart.
                String charr = dest.toString().substring(dstart - 1, dstart);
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
