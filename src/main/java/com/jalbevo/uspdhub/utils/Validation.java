package com.jalbevo.uspdhub.utils;

import android.util.Patterns;
import android.widget.EditText;

/**
 * Input checks. They only answer; the callers show their own messages.
 */
public class Validation {

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * Checks the trimmed text of the field. Empty text passes only when the field is not required.
     */
    public static boolean isEmailAddress(EditText editText, boolean required) {
        String text = editText.getText().toString().trim();
        if (text.length() == 0) {
            return !required;
        }
        return isValidEmail(text);
    }

    /**
     * True when the text holds anything other than letters, digits and spaces, e.g. "Ann-Marie"
     * or "Bob1!".
     */
    public static boolean containsNonAlphaNumeric(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != ' ') {
                return true;
            }
        }
        return false;
    }
}
