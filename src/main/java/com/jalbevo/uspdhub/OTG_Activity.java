/*
 * Verifies a one-time password before saving a user's mobile number to the server. generateOTP
 * asks the server for an OTP and stores the returned code and its receipt time in Preferences.
 * sendOTG compares the typed code with that stored value locally and rejects codes 15 or more
 * minutes old. On a match it calls updateTOServer, whose "success" reply marks verification done
 * and moves on to UrlSchemeReceiverActivity. The pids string, loaded asynchronously from the
 * database in onCreate, is shared by both requests.
 */
package com.jalbevo.uspdhub;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.database.DbQueryCallback;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.OTP_GenerateMobileRequest;
import com.jalbevo.uspdhub.network.api.request.UpdateAppUserMobileNoRequest;
import com.jalbevo.uspdhub.network.api.response.OnSuccessResponse;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.ErrorUtil;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @class OTG_Activity
 * this class is used for OTP generation for update user mobile number
 */

/**
 *Design
 *
 * 1) You will be added a field to enter OTP
 * 2) You will be added submit button to verify OTP
 * 3)You will be added resend otp button to resent otp
 */

/**
 * API Used
 * 	otp_GenerateMobile and updateAppUserMobileNumber
 *
 */
public class OTG_Activity extends BaseActivity implements View.OnClickListener {

    private EditText mEdittestOTG;
    private Button mButtonSubmit,mButtonResend;
    /**
     * mModuleName is sent only with the OTP generation request. pids starts empty and stays empty
     * until the database query in getPids returns a String.
     */
    private String mModuleName, pids="";

    private void findViews() {
        try {
            mEdittestOTG = (EditText) findViewById(R.id.edittestOTG);
            mButtonSubmit = (Button) findViewById(R.id.buttonSubmit);
            mButtonResend = (Button) findViewById(R.id.buttonResend);
            mButtonSubmit.setOnClickListener(this);
            mButtonResend.setOnClickListener(this);
            // The keyboard's Send action is routed to the submit button, so it goes through the
            // same verification path.
            mEdittestOTG.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        mButtonSubmit.performClick();
                        return true;
                    }
                    return false;
                }
            });


            String phoneNumber = Preferences.getString(Preferences.PrefType.NUMBER, this);
            String descriptionData = Preferences.getString(Preferences.PrefType.MSVPAGE_DESCRIPTION, this);
            // Replaces "####" in the stored description with the number's last four characters,
            // e.g. "0123456789" gives "6789". A number shorter than four characters makes
            // substring throw, and the catch then skips both the message and header text.
            String description = descriptionData.replace("####", phoneNumber.substring(phoneNumber.length()-4));
            TextView textViewOtpMsg = (TextView)findViewById(R.id.textViewOtpMsg);
            textViewOtpMsg.setText(Utils.getHtmlText(description));

            TextView header = (TextView)findViewById(R.id.textViewTitle);
            String headerData = Preferences.getString(Preferences.PrefType.MSVPAGE_HEADER, this);
            header.setText(Utils.getHtmlText(headerData));
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otg);

        if (getIntent()!=null){
            // When the extras carry no "ModuleName", the default "Messaging Opt-in" is used.
            mModuleName = getIntent().getExtras().getString("ModuleName","Messaging Opt-in");

        }
        // getPids returns before its query completes, so a request sent before the callback fires
        // carries an empty pids value.
        getPids();
        findViews();

    }

    @Override
    public void onClick(View v) {
        if (v == mButtonSubmit) {
            sendOTG();
        }else if (v==mButtonResend){
            generateOTP();
        }

    }

    /**
     *This method will verify the entered OTP against the stored OTP
     */
    private void sendOTG(){
        String otpCodeFromEDT=mEdittestOTG.getText().toString();
        mEdittestOTG.setError(null);

        // Three outcomes: empty input sets a field error, a code equal to the stored OTP goes on
        // to the expiry check, and anything else shows "Enter valid OTP".
        if(TextUtils.isEmpty(otpCodeFromEDT)){
            mEdittestOTG.setError("Please enter OTP");
        }else if (otpCodeFromEDT.equals(Preferences.getString(Preferences.PrefType.OTP,OTG_Activity.this))) {
            // The expiry check runs only after the code matches, so a wrong code is reported as
            // invalid rather than expired.
            if (isOTGExipred()){
                Utils.showDialog(this,"Your OTP has been expired, Please resend and try again.");
            } else {
                updateTOServer();
            }

        }else{
            Utils.showDialog(OTG_Activity.this,"Enter valid OTP");
        }
    }

    private void updateTOServer(){
        // Without a network connection no request is made and the network error dialog is shown
        // instead.
        if(NetworkConnection.isNetworkAvailable(OTG_Activity.this)) {
            Utils.showProgressDialog(OTG_Activity.this, "","Processing...");
            // All profile fields come from Preferences, together with the pids loaded by getPids.
            UpdateAppUserMobileNoRequest updateAppUserMobileNoRequest = new UpdateAppUserMobileNoRequest(Preferences.getString(Preferences.PrefType.EMIAL,OTG_Activity.this),
                    Preferences.getString(Preferences.PrefType.NUMBER,OTG_Activity.this),
                    Preferences.getString(Preferences.PrefType.DEVICE_ID,OTG_Activity.this),
                    Preferences.getString(Preferences.PrefType.UNIQUE_DEVICEID, OTG_Activity.this),
                    getString(R.string.app_id),
                    getString(R.string.device_type),
                    pids,
                    Preferences.getString(Preferences.PrefType.NAME,OTG_Activity.this),
                    Preferences.getString(Preferences.PrefType.INVITATION_ID,OTG_Activity.this));

            ApiInterface apiInterface = ApiClient.getClient(OTG_Activity.this).create(ApiInterface.class);
            Call<OnSuccessResponse> call = apiInterface.updateAppUserMobileNumber(updateAppUserMobileNoRequest);

            call.enqueue(new retrofit2.Callback<OnSuccessResponse>() {

                @Override
                public void onResponse(Call<OnSuccessResponse> call, Response<OnSuccessResponse> response) {
                    Utils.hideProgressDialog();
                    if (response.isSuccessful()){
                        try {
                            OnSuccessResponse onSuccessResponse = response.body();
                            if (onSuccessResponse!=null){
                                String response1 = onSuccessResponse.getResponse();
                                // Success is decided by a case-insensitive match of the body's
                                // response string against "success". A null body hides the dialog
                                // and shows nothing.
                                if (response1.toLowerCase().equals("success")){
                                    Preferences.add(Preferences.PrefType.INVITATION_BUSINESS_ID_OTP_VERIFIED,true,OTG_Activity.this);
                                    // finish() inside navigateNextScreent does not stop this
                                    // callback, so the business id below is still copied.
                                    navigateNextScreent();
                                    // An empty INVITATION_BUSINESS_ID leaves
                                    // LAST_SELECTED_BUSINESS_PID unchanged.
                                    String businessPid = Preferences.getString(Preferences.PrefType.INVITATION_BUSINESS_ID,OTG_Activity.this);
                                    if(!businessPid.equals(""))
                                        Preferences.add(Preferences.PrefType.LAST_SELECTED_BUSINESS_PID,businessPid,OTG_Activity.this);

                                }else {
                                    Utils.showDialog(OTG_Activity.this,getString(R.string.error_something));
                                }

                            }

                        }catch (Exception e){
                            e.printStackTrace();
                            Utils.showDialog(OTG_Activity.this,getString(R.string.error_something));
                        }

                    }else {
                        // HTTP error codes are passed to ErrorUtil, which chooses the dialog.
                        ErrorUtil.showErrorDialog(response.code(),OTG_Activity.this);
                    }

                }

                @Override
                public void onFailure(Call<OnSuccessResponse> call, Throwable t) {
                    try {
                        Utils.hideProgressDialog();
                        Utils.showDialog(OTG_Activity.this, t.getMessage());
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });

        }else{

            Utils.showNetWorkErrorDialog(OTG_Activity.this);
        }
    }

    /**
     * The query id Constants.FETCH_PIDS is checked in the callback, so a result for another id is
     * treated as an error.
     */
    private void getPids(){
        DatabaseQueryManager.getInstance(OTG_Activity.this).getPids(Constants.FETCH_PIDS,new DbQueryCallback<Object>() {
            @Override
            public void onQueryCompleted(int queryId, Object queryResult) {
                // Only a non-null String result is accepted; any other type or null shows the
                // generic error dialog and leaves pids as it was.
                if (queryId == Constants.FETCH_PIDS && queryResult != null && queryResult instanceof String)
                {
                    pids=(String)queryResult;

                } else {
                    Utils.showDialog(OTG_Activity.this, getString(R.string.error_something));
                }

            }

            @Override
            public void onQueryResultsFailed(int queryId, String errorMessage) {
                Utils.showDialog(OTG_Activity.this, getString(R.string.error_something));
            }

        });
    }

    /**
     * Sends identity and profile data plus mModuleName. The server's reply body is the OTP itself,
     * or "error".
     */
    private void generateOTP(){
        if(NetworkConnection.isNetworkAvailable(OTG_Activity.this)) {
            Utils.showProgressDialog(OTG_Activity.this, "","Loading...");

            String name = Preferences.getString(Preferences.PrefType.NAME, OTG_Activity.this);
            String mobileNumber = Preferences.getString(Preferences.PrefType.NUMBER,OTG_Activity.this);
            String emailid = Preferences.getString(Preferences.PrefType.EMIAL,OTG_Activity.this);

            OTP_GenerateMobileRequest otp_generateMobileRequest=new OTP_GenerateMobileRequest(emailid,mobileNumber, Preferences.getDeviceID(OTG_Activity.this),
                    Preferences.getUniqueID(OTG_Activity.this),getString(R.string.app_id),getString(R.string.device_type),pids,name,
                    Preferences.getString(Preferences.PrefType.INVITATION_ID,OTG_Activity.this),mModuleName);

            ApiInterface apiInterface = ApiClient.getClient(OTG_Activity.this).create(ApiInterface.class);
            Call<OnSuccessResponse> call = apiInterface.otp_GenerateMobile(otp_generateMobileRequest);
            call.enqueue(new retrofit2.Callback<OnSuccessResponse>() {
                @Override
                public void onResponse(Call<OnSuccessResponse> call, Response<OnSuccessResponse> response) {
                    Utils.hideProgressDialog();
                    if (response.isSuccessful()){

                        try {
                            OnSuccessResponse onSuccessResponse=response.body();
                            // A null body makes this line throw, and the catch shows the generic
                            // error dialog.
                            String otpResponse=onSuccessResponse.getResponse();
                            if (otpResponse.toLowerCase().equals("error")){
                                Utils.showDialog(OTG_Activity.this,getString(R.string.error_something));
                            }else {
                                // Any reply other than a case-insensitive "error" is stored as the
                                // expected code, replacing the previous one. The receipt time is
                                // stored with it and restarts the 15-minute window.
                                Preferences.add(Preferences.PrefType.OTP,otpResponse,OTG_Activity.this);
                                Utils.showCustomToast(OTG_Activity.this,"You will soon receive the OTP");
                                Preferences.add(Preferences.PrefType.OTP_RECEIVED_TIME, Utils.getCurrentDate(),OTG_Activity.this);
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                            Utils.showDialog(OTG_Activity.this,getString(R.string.error_something));
                        }
                    }else {
                        ErrorUtil.showErrorDialog(response.code(),OTG_Activity.this);
                    }

                }

                @Override
                public void onFailure(Call<OnSuccessResponse> call, Throwable t) {

                    try {
                        Utils.hideProgressDialog();
                        Utils.showDialog(OTG_Activity.this, t.getMessage());
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });

        }else{

            Utils.showNetWorkErrorDialog(OTG_Activity.this);
        }

    }

    private void navigateNextScreent(){
        // Records the phone setup as completed before leaving, so the stored state is written even
        // though this activity finishes.
        Preferences.add(Preferences.PrefType.PHONE_NUMBER_SCREEN_SETUP_VALUE, Constants.PhoneNumnerSetupValue.SETUP_COMPLETTED,this);

        Intent intent = new Intent(OTG_Activity.this,UrlSchemeReceiverActivity.class);
        intent.putExtra(BundleUtils.KEY_IS_FROM_OTP_SCREEN, true);
        // CLEAR_TOP reuses an existing UrlSchemeReceiverActivity in the task and closes activities
        // above it. The extra tells it the user came from this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * OTP counts as expired 15 minutes after it was received
     */
    private boolean isOTGExipred(){
        // Both times are formatted by Utils.getCurrentDate and parsed with
        // Constants.DATE_TIME_FORMAT, so they must share that format and locale.
        try {
            String otp_received_time = Preferences.getString(Preferences.PrefType.OTP_RECEIVED_TIME, this);
            String current_time = Utils.getCurrentDate();
            DateFormat dateFormat = new SimpleDateFormat(Constants.DATE_TIME_FORMAT, Locale.getDefault());
            Date firstDate = dateFormat.parse(otp_received_time);
            Date currentDate = dateFormat.parse(current_time);
            // Worked example: received at 10:00:00 and checked at 10:15:30 gives 930000 ms, then
            // 930 s, then 15 min, so the code is expired. Checked at 10:14:59 gives 899 s, then 14
            // min, so it is still valid. Integer division truncates the partial minute.
            long diff = currentDate.getTime() - firstDate.getTime();

            long seconds = diff / 1000;
            long minutes = seconds / 60;
            return minutes >= 15;
        }catch (Exception e){
            e.printStackTrace();
            // A missing or unparsable receipt time counts as not expired, so a matching code
            // proceeds to the server update.
            return false;

        }

    }


}
