/*
 * Lets the user edit a profile name, email and phone number. onCreateDialog builds an AlertDialog
 * from a layout, fills the fields from Preferences and limits phone input with
 * PhoneNumberInputFilter. onStart replaces the Save button's click handling, so a tap runs
 * ValidateField instead of closing the dialog. ValidateField stores valid values in Preferences
 * and then sends them to the server asynchronously through Retrofit, reporting failures with a
 * dialog on the captured activity. Helpers for phone-number suggestions, account emails, delayed
 * keyboard hiding and as-you-type phone formatting are also defined here.
 */
package com.jalbevo.uspdhub.fragments;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.UpdateMyProfileDetailsRequest;
import com.jalbevo.uspdhub.utils.PhoneNumberInputFilter;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;
import com.jalbevo.uspdhub.utils.Validation;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyProfileDialogFragment extends DialogFragment {
    private EditText edt_firstname;
    private AutoCompleteTextView edt_phone;
    private AutoCompleteTextView edt_email;
    /**
     * Receives the single validation message from ValidateField and is not cleared when a later
     * save succeeds.
     */
    private TextView errorText;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The root is null because the AlertDialog supplies the parent when the view is set on the
        // builder.
        View view = inflater.inflate(R.layout.fragment_myprofile_dialog, null);

        edt_firstname = (EditText) view.findViewById(R.id.edittext_contactus_firstname);
        edt_phone = (AutoCompleteTextView) view.findViewById(R.id.edittext_contactus_phone);
        edt_email = (AutoCompleteTextView) view.findViewById(R.id.edittext_contactus_email);
        errorText = (TextView) view.findViewById(R.id.textView_Error);

        edt_firstname.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);

        LinearLayout ll_myprofile_header = (LinearLayout) view.findViewById(R.id.ll_myprofile_header);
        ll_myprofile_header.setBackgroundColor(Preferences.getColor(Preferences.PrefType.TITLE_BAR_COLOR, getActivity()));

        // The fields are filled before the phone filter is installed, so the stored number is not
        // passed through it; the filter only affects later typing.
        setFiledFromPreference();
        edt_phone.setFilters(new InputFilter[]{new PhoneNumberInputFilter()});

        builder.setView(view)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Utils.hideKeyBoard(getActivity(), edt_firstname);
                        getDialog().cancel();
                    }
                });
        return builder.create();

    }

    /**
     * A name longer than one character gets its first letter upper-cased, e.g. "john" becomes
     * "John"; a one-letter name is left unchanged. The same variable is then reused for the phone
     * number: parentheses are removed and spaces become dashes, e.g. "(555) 123-4567" becomes
     * "555-123-4567", the 12-character form that ValidateField accepts.
     */
    private void setFiledFromPreference() {
        String profielName = Preferences.getString(Preferences.PrefType.MYPROFILE_NAME, getActivity());
        if (profielName.length() > 1) {
            char firstChar = Character.toUpperCase(profielName.charAt(0));
            String remaining = profielName.substring(1);
            profielName = firstChar + remaining;
        }
        edt_firstname.setText(profielName);
        edt_email.setText(Preferences.getString(Preferences.PrefType.MYPROFILE_EMAIL, getActivity()));
        profielName = Preferences.getString(Preferences.PrefType.MYPROFILE_PHONENUMBER, getActivity());
        profielName = profielName.replace("(", "");
        profielName = profielName.replace(")", "");
        profielName = profielName.replace(" ", "-");
        edt_phone.setText(profielName);
    }

    protected void hideKeyBoard() {
    }

    /**
     * Returns true only when both checks pass. Empty email and empty phone are both accepted, and
     * a non-empty phone must be 12 characters after trimming, e.g. "555-123-4567". Email is
     * checked first, so at most one error shows at a time. On success it also saves the values and
     * starts the upload, so it is not a pure check.
     */
    protected boolean ValidateField() {
        boolean isValid = false;
        if (edt_email.getText().toString().length() > 0 && !Validation.isEmailAddress(edt_email, true)) {
            errorText.setText("Please enter valid email.");
        } else if (edt_phone.getText().toString().length() > 0 && edt_phone.getText().toString().trim().length() != 12) {
            errorText.setText("Please enter valid phone number.");
        } else {
            isValid = true;
            // Values are stored locally before the request. If the server cannot be reached or
            // returns an error, the user is told that the profile was not sent.
            Preferences.add(Preferences.PrefType.MYPROFILE_NAME, edt_firstname.getText().toString(), getActivity());
            Preferences.add(Preferences.PrefType.MYPROFILE_EMAIL, edt_email.getText().toString(), getActivity());
            Preferences.add(Preferences.PrefType.MYPROFILE_PHONENUMBER, edt_phone.getText().toString(), getActivity());
            // Besides the three fields, the request carries both stored device ids and the app id,
            // device type and pvcode string resources.
            UpdateMyProfileDetailsRequest updateMyProfileDetails = new UpdateMyProfileDetailsRequest(edt_firstname.getText().toString(), edt_email.getText().toString(), edt_phone.getText().toString(), Preferences.getString(Preferences.PrefType.DEVICE_ID, getActivity()), Preferences.getString(Preferences.PrefType.UNIQUE_DEVICEID, getActivity()), getString(R.string.app_id), getString(R.string.device_type), getString(R.string.pvcode));
            ApiInterface apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
            Call<String> call = apiInterface.insertUpdateApp_MyProfileDetails(updateMyProfileDetails);
            // Captured before enqueue because the callback may run after the dialog is cancelled
            // and detached, when getActivity() would return null.
            final FragmentActivity activity = getActivity();
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Only a non-2xx response counts as a failure; the body of a successful
                    // response is ignored.
                    if (!response.isSuccessful()) {
                        showUploadError(activity);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    showUploadError(activity);
                }
            });

        }
        return isValid;
    }

    private static void showUploadError(FragmentActivity activity) {
        // Skips the message when the activity is gone or finishing, where showing a dialog would
        // fail.
        if (activity != null && !activity.isFinishing()) {
            Utils.showDialog(activity, "Profile could not be sent to the server. Please try again later.");
        }
    }

    /**
     * Offers the device's line number as an autocomplete suggestion. getPhoneNumber queries
     * TelephonyManager on each of its up to three calls here. AutoCompleteTextView treats a
     * threshold of 0 as 1.
     */
    private void setPhoneNumber() {
        if (getPhoneNumber() != null && getPhoneNumber().size() > 0) {
            edt_phone.setThreshold(0);
            ArrayAdapter<String> emailAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, getPhoneNumber());
            edt_phone.setAdapter(emailAdapter);
        }
    }

    /**
     * Collects account names that match Patterns.EMAIL_ADDRESS. Returns null when the device has
     * no accounts, and a possibly empty list otherwise.
     */
    public ArrayList<String> getEamilIds() {
        Pattern gmailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(getActivity()).getAccounts();
        ArrayList<String> possibleEmails = null;
        if (accounts.length > 0) {
            possibleEmails = new ArrayList<>();
        }

        for (Account account : accounts) {
            if (gmailPattern.matcher(account.name).matches()) {
                possibleEmails.add(account.name);
            }
        }
        return possibleEmails;
    }

    private ArrayList<String> getPhoneNumber() {
        TelephonyManager tMgr = (TelephonyManager) getActivity().getSystemService(getActivity().TELEPHONY_SERVICE);
        ArrayList<String> possibleNumber = null;
        // getLine1Number can return null or an empty string, in which case the method returns null
        // rather than an empty list.
        String mPhoneNumber = tMgr.getLine1Number();
        if (mPhoneNumber != null && mPhoneNumber.length() > 0) {
            possibleNumber = new ArrayList<>();
            possibleNumber.add(mPhoneNumber);
        }
        return possibleNumber;
    }

    private boolean validateEmail(String email) {
        // String.matches needs the whole address to fit the pattern, which requires at least one
        // character, so an empty string returns false.
        return (email.matches("[a-zA-Z0-9._-]+@[a-z]+.[a-z]+") && email.length() > 0) ? true : false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The buttons exist only once the dialog is shown, which DialogFragment does in
        // super.onStart, so getButton must come after that call.
        final AlertDialog d = (AlertDialog) getDialog();
        if (d != null) {
            Button positive = d.getButton(Dialog.BUTTON_POSITIVE);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is closed and success is reported only when validation passed.
                    // Otherwise it stays open with errorText set.
                    boolean wantToCloseDialog = ValidateField();
                    if (wantToCloseDialog) {
                        Utils.hideKeyBoard(getActivity(), edt_firstname);
                        getDialog().cancel();
                        Utils.showDialog(getActivity(), "Profile saved successfully.");
                    }
                }
            });
        }
    }

    /**
     * Hides the soft keyboard 100 ms later, using the caller view's window token, by posting to
     * that view.
     */
    public static void closeInput(final View caller) {
        caller.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)
                        caller.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(caller.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }

    /**
     * Formats the phone field in US style as the user types. mAfter holds the number of characters
     * being inserted, and 0 means a deletion, so backspacing over a dash is not reformatted away.
     * mFormatting guards against re-entry, because formatNumber edits the same Editable and fires
     * afterTextChanged again.
     */
    private void setPhoneNumberTextChangeListener() {
        edt_phone.addTextChangedListener(new TextWatcher() {

            private int mAfter;
            private boolean mFormatting;

            @Override
            public void beforeTextChanged(CharSequence oldContent, int start,
                                          int count, int after) {
                mAfter = after;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!mFormatting) {
                    mFormatting = true;
                    // using US formatting by default, could use PhoneNumberFormattingTextWatcher
                    if (mAfter != 0) // = if not a backspace
                        PhoneNumberUtils.formatNumber(
                                s,
                                PhoneNumberUtils.getFormatTypeForLocale(Locale.US));
                    mFormatting = false;
                }
            }
        });
    }

}
