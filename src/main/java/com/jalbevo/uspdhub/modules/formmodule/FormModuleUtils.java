/*
 * Names the form element types, and the setting keys and values those elements carry, as strings.
 * isElementRequired uses them to decide from an element's settings whether it is required, by
 * scanning the Setting key/value pairs for the required key and checking its value against the
 * true marker.
 */
package com.jalbevo.uspdhub.modules.formmodule;

import com.jalbevo.uspdhub.modules.formmodule.response.Setting;

import java.util.List;

public class FormModuleUtils {
    public static final String TIME = "Time";
    public static final String DATE = "Date";
    public static final String CHECKBOX = "Checkbox";
    public static final String DROPDOWN = "Dropdown";
    public static final String RADIOGROUP = "RadioGroup";
    public static final String RADIO = "Radio";
    public static final String SUBMIT = "Submit";
    public static final String GPS = "GPS";
    public static final String HEADER = "Header";
    public static final String CHECKBOX_GROUP = "CheckBoxGroup";
    public static final String SHORT_TEXT = "ShortText";
    public static final String LONG_TEXT = "LongText";
    /**
     * Setting key names, matched against Setting.getKeyName.
     */
    public static final String KEY_IsHidden = "IsHidden";
    public static final String KEY_PlaceHodler = "PlaceHolder";
    public static final String EMAIL = "Email";
    public static final String BUTTON = "Button";
    public static final String KEY_MinCharactersLength = "MinCharactersLength";
    public static final String KEY_MaxCharactersLength = "MaxCharactersLength";
    public static final String KEY_SETP = "step";
    public static final String KEY_OPTIONS = "Options";
    public static final String CANCEL = "Cancel";
    public static final String KEY_ISEDITABLE = "IsEditable";
    /**
     * Boolean settings are stored as the strings "1" and "0", not "true" and "false".
     */
    public static final String KEY_TRUE = "1";
    public static final String KEY_FALSE = "0";
    public static final String PHONE = "Phone";
    public static final String NUMBER = "Number";
    public static final String KEY_POSTMETHOD = "PostMethod";
    public static final String FileUpload = "ImageUpload";
    public static final String URL = "Url";
    public static final String KEY_IsRequired = "IsRequired";
    public static final String KEY_ErrorMessage = "ErrorMessage";
    public static final String DATE_LABEL = "Select Date";
    public static final String TIME_LABEL = "Select Time";
    public static final String KEY_IsAllowMultipleImages = "IsAllowMultipleImages";
    public static final String KEY_selectedvalue = "SelectedValue";
    public static final String DECIMAL = "Decimal";
    /**
     * These two values match the scanner types that ScannerActivity compares case-insensitively.
     */
    public static final String BARCODE = "BarCode";
    public static final String QRCODE = "QRCode";
    public static final String KEY_ControlID = "ControlID";
    public static final String RESET = "Reset";
    public static final String SLIDER = "SlideBar";
    public static final String SIGNATURE = "Signature";
    public static final String PARAGRAPH = "paragraph";
    public static final String EMAIL_ADDRESS = "EmailAddress";


    /**
     * Returns true as soon as any setting has key IsRequired (any case) with value "1". For
     * example, [{IsRequired, "0"}, {IsRequired, "1"}] gives true, because the loop goes on after
     * the first pair fails. A null or empty list gives false.
     */
    public static boolean isElementRequired(List<Setting> settings) {
        if (settings != null && settings.size() > 0) {
            for (int i = 0; i < settings.size(); i++) {
                Setting setting = settings.get(i);
                // Both the key and the value must be non-null here, since equalsIgnoreCase is
                // called on them and Setting's getters return the raw fields.
                if (setting.getKeyName().equalsIgnoreCase(KEY_IsRequired)) {
                    if (setting.getPairValue().equalsIgnoreCase(KEY_TRUE)) {
                        return true;
                    }
                }

            }
        }
        // Reached when no setting has the key, or when its value is anything other than "1", such
        // as "true".
        return false;
    }


}
