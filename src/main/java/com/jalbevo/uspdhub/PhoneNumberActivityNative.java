/*
 * Collects a user's name, phone number and email to request a one-time code from the server, or
 * lets the user skip this step. On creation the form is pre-filled from stored invitation
 * preferences, and a pids string is fetched from the local database in the background. Submit
 * either moves on when the opt-out checkbox is ticked, or validates the fields and enqueues an OTP
 * request through Retrofit with this activity as the callback. A successful reply stores the
 * returned code and the setup stage in Preferences, then opens OTG_Activity. The stage value
 * PHONE_NUMBER_SCREEN_SETUP_VALUE moves from 0 to either the no-thanks or the in-verification
 * constant.
 */
package com.jalbevo.uspdhub;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.database.DbQueryCallback;
import com.jalbevo.uspdhub.dialogfragments.WebViewDaialogActivity;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.OTP_GenerateMobileRequest;
import com.jalbevo.uspdhub.network.api.response.OnSuccessResponse;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.ErrorUtil;
import com.jalbevo.uspdhub.utils.PhoneNumberInputFilter;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhoneNumberActivityNative extends BaseActivity implements View.OnClickListener, Callback<OnSuccessResponse> {
    private TextView mTextViewTitle;
    private EditText mEdittestName, mEdittestPhone, mEdittestEmail;
    private Button mButtonSubmit;
    private TextView mTextViewTermsAndConditions;
    private CheckBox mCheckboxNoThanks;
    /**
     * Filled asynchronously by getPids(); the OTP request sends whatever value this holds at
     * submit time, which is still the initial value if the database query has not delivered yet.
     */
    private String pids = "";
    /**
     * Module label passed on to the server request and to OTG_Activity; it defaults to "Messaging
     * Opt-in" when the launching intent's extras have no ModuleName.
     */
    private String mModuleName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_number_native);


        if (getIntent() != null) {
            mModuleName = getIntent().getExtras().getString("ModuleName", "Messaging Opt-in");
        }
        // Resets the setup stage to 0 each time the screen is created; generateOTP and onResponse
        // later overwrite it with the no-thanks or verification constant.
        Preferences.add(Preferences.PrefType.PHONE_NUMBER_SCREEN_SETUP_VALUE, 0, this);
        findViews();
        // Starts the pids database query, which completes later through its callback, so the form
        // can be used before pids is set.
        getPids();
    }


    private void findViews() {
        mTextViewTitle = (TextView) findViewById(R.id.textviewPhoneNumberTitle);
        mEdittestName = (EditText) findViewById(R.id.edittestName);
        mEdittestPhone = (EditText) findViewById(R.id.edittestPhone);
        mEdittestEmail = (EditText) findViewById(R.id.edittestEmail);
        mTextViewTermsAndConditions = (TextView) findViewById(R.id.textViewTermsAndConditions);
        mCheckboxNoThanks = (CheckBox) findViewById(R.id.checkboxNoThanks);
        mButtonSubmit = (Button) findViewById(R.id.buttonSubmit);
        mButtonSubmit.setOnClickListener(this);
        // Phone input passes through PhoneNumberInputFilter, and its output is the text that
        // isFiledsValid measures.
        mEdittestPhone.setFilters(new InputFilter[]{new PhoneNumberInputFilter()});

        mTextViewTitle.setText(Utils.getHtmlText(Preferences.getString(Preferences.PrefType.MobileScreenHeader, this)));
        mTextViewTermsAndConditions.setText(Html.fromHtml("<u>Terms &amp; Conditions</u>"));
        mTextViewTermsAndConditions.setOnClickListener(this);


        String phoneNumber = Preferences.getString(Preferences.PrefType.INVITATION_PHONE_NUMBER, this);
        String firstName = Preferences.getString(Preferences.PrefType.INVITATION_FIRSTNAME, this);
        String lastName = Preferences.getString(Preferences.PrefType.INVITATION_LASTNAME, this);
        String emailId =  Preferences.getString(Preferences.PrefType.INVITATION_EMAILID, this);

        // Joins the stored first and last name with one space; validation trims the result, so an
        // empty last name does not leave a trailing space.
        mEdittestName.setText(String.format("%s %s", firstName, lastName));
        mEdittestEmail.setText(emailId);
        mEdittestPhone.setText(phoneNumber);
    }

    @Override
    public void onClick(View v) {
        // The submit button and the terms link share this listener, so the clicked view is matched
        // by identity.
        if (v == mButtonSubmit) {
            generateOTP();
        } else if (v == mTextViewTermsAndConditions) {

            // The terms text comes from the MobileScreenTerm_Cond preference and is handed to the
            // web-view dialog under the phone-module key.
            Intent ilaunch = new Intent(this, WebViewDaialogActivity.class);
            ilaunch.putExtra(BundleUtils.KEY_PHONE_MODULE_TERMSANDCONS,  Preferences.getString(Preferences.PrefType.MobileScreenTerm_Cond, this));
            startActivity(ilaunch);
        }
    }


    /**
     * Checks name, phone and email in that order and stops at the first failure, putting the
     * message on that field and focusing it; all errors are cleared first so a corrected field no
     * longer shows its old message.
     */
    private boolean isFiledsValid() {
        String name = mEdittestName.getText().toString().trim();
        String phoneNumber = mEdittestPhone.getText().toString().trim();
        String email = mEdittestEmail.getText().toString().trim();
        mEdittestName.setError(null);
        mEdittestPhone.setError(null);
        mEdittestEmail.setError(null);

        if (TextUtils.isEmpty(name)) {
            mEdittestName.setError("Please enter name");
            mEdittestName.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(phoneNumber)) {
            mEdittestPhone.setError("Please enter phone number");
            mEdittestPhone.requestFocus();
            return false;
        } else if (phoneNumber.length() != 12) {
            mEdittestPhone.setError("Please enter valid phone number");
            mEdittestPhone.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(email)) {
            mEdittestEmail.setError("Please enter email");
            mEdittestEmail.requestFocus();
            return false;
        } else if (!Pattern.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$", email)) {
            mEdittestEmail.setError("Please enter valid email");
            mEdittestEmail.requestFocus();
            return false;
        }
        return true;
    }


    private void generateOTP() {
        // Opting out skips validation and the network call: the next screen is started and the
        // NO_THANKS stage is stored.
        if (mCheckboxNoThanks.isChecked()) {
            navigateNextScreent();
            Preferences.add(Preferences.PrefType.PHONE_NUMBER_SCREEN_SETUP_VALUE, Constants.PhoneNumnerSetupValue.NO_THANKS, this);
        } else {
            if (isFiledsValid()) {
                if (NetworkConnection.isNetworkAvailable(this)) {
                    hideKeybord();
                    Utils.showProgressDialog(this, "", "Loading...");
                    String name = mEdittestName.getText().toString().trim();
                    String phoneNumber = mEdittestPhone.getText().toString().trim();
                    String email = mEdittestEmail.getText().toString().trim();
                    // Dashes are stripped before the number is stored and sent, so "555-123-4567"
                    // becomes "5551234567".
                    String modobile = phoneNumber.replaceAll("-", "");
                    Preferences.add(Preferences.PrefType.NAME, name, this);
                    Preferences.add(Preferences.PrefType.NUMBER, modobile, this);
                    Preferences.add(Preferences.PrefType.EMIAL, email, this);
                    OTP_GenerateMobileRequest oTP_generateMobileRequest = new OTP_GenerateMobileRequest(email, modobile, Preferences.getDeviceID(this), Preferences.getUniqueID(this), getString(R.string.app_id),
                            getString(R.string.device_type), pids, name, Preferences.getString(Preferences.PrefType.INVITATION_ID, this), mModuleName);
                    // The call runs asynchronously; onResponse or onFailure hides the progress
                    // dialog shown above.
                    Call<OnSuccessResponse> mOnSuccessResponseCall = ApiClient.getClient(PhoneNumberActivityNative.this).create(ApiInterface.class).otp_GenerateMobile(oTP_generateMobileRequest);
                    mOnSuccessResponseCall.enqueue(this);
                } else
                    Utils.showNetWorkErrorDialog(this);
            }
        }

    }

    private void getPids() {
        DatabaseQueryManager.getInstance(this).getPids(Constants.FETCH_PIDS, new DbQueryCallback<Object>() {
            @Override
            public void onQueryCompleted(int requestId, Object result) {
                // Only a String result for the FETCH_PIDS request is accepted; any other result,
                // including null, shows the generic error dialog and leaves pids unchanged.
                if (requestId == Constants.FETCH_PIDS && result != null && result instanceof String) {
                    pids = (String) result;
                } else {
                    Utils.showDialog(PhoneNumberActivityNative.this, "Something went wrong, Please try again later");
                }
            }

            @Override
            public void onQueryResultsFailed(int requestId, String errorMessage) {
                Utils.showDialog(PhoneNumberActivityNative.this, "Something went wrong, Please try again later");
            }
        });
    }

    @Override
    public void onResponse(Call<OnSuccessResponse> call, Response<OnSuccessResponse> response) {
        Utils.hideProgressDialog();
        if (response.isSuccessful()) {
            OnSuccessResponse onSuccessResponse = response.body();
            if (onSuccessResponse != null) {
                // A response of "error" in any letter case is treated as failure; any other value
                // is stored as the OTP.
                if ("error".equalsIgnoreCase(onSuccessResponse.getResponse())) {
                    Utils.showDialog(PhoneNumberActivityNative.this, "Something went wrong, Please try again later");
                } else {
                    Preferences.add(Preferences.PrefType.OTP, onSuccessResponse.getResponse(), this);
                    Preferences.add(Preferences.PrefType.PHONE_NUMBER_SCREEN_SETUP_VALUE, Constants.PhoneNumnerSetupValue.IN_VERFICATION_SCREEN, PhoneNumberActivityNative.this);
                    Intent otg_activity = new Intent(PhoneNumberActivityNative.this, OTG_Activity.class);
                    otg_activity.putExtra("ModuleName", mModuleName);
                    // When launched from settings, every extra of the launching intent is copied
                    // onward so OTG_Activity also sees isFromSettingScreen; otherwise CLEAR_TOP is
                    // added instead.
                    if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("isFromSettingScreen"))
                        otg_activity.putExtras(getIntent());
                    else
                        otg_activity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(otg_activity);
                    finish();
                    // The send time is recorded after finish(), which only schedules the
                    // activity's end, so this write still runs.
                    Preferences.add(Preferences.PrefType.OTP_RECEIVED_TIME, Utils.getCurrentDate(), this);
                }
            }
        } else {
            // Status codes outside the successful range are turned into a dialog by ErrorUtil.
            ErrorUtil.showErrorDialog(response.code(), this);
        }
    }

    @Override
    public void onFailure(Call<OnSuccessResponse> call, Throwable t) {
        // Exceptions while hiding or showing the dialogs are caught and printed, so they do not
        // escape the callback.
        try {
            Utils.hideProgressDialog();
            Utils.showDialog(this, t.getLocalizedMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void navigateNextScreent() {
        Intent intent;
        // Opens the introduction screen until the INTRO_SCREEN_FIRST_LANCH_VIDEO flag is true,
        // then the home screen; finish() removes this screen so back does not return to it.
        if (!Preferences.getBoolean(Preferences.PrefType.INTRO_SCREEN_FIRST_LANCH_VIDEO, PhoneNumberActivityNative.this)) {
            intent = new Intent(PhoneNumberActivityNative.this, InroductionActivity.class);
        } else {
            intent = new Intent(PhoneNumberActivityNative.this, HomeActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void hideKeybord() {
        try {
            // Uses the focused view's window token; with nothing focused, the keyboard is left as
            // it is.
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
