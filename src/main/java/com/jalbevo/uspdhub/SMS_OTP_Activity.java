/*
 * Completes SMS opt-in by checking a one-time code. generateOTP sends the entered phone number to
 * the server and stores the response text as the expected code, together with the time it arrived.
 * sendOTG compares what the user typed with that stored code and rejects it once 15 minutes have
 * passed. When the code matches in time, updateTOServer posts the opt-in record. The pids list is
 * fetched from the database in onCreate, and resend requests use its first entry. Progress dialogs
 * are shown before each network call and hidden in every callback branch.
 */
package com.jalbevo.uspdhub;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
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
import com.jalbevo.uspdhub.network.api.request.SMS_OptInRequest;
import com.jalbevo.uspdhub.network.api.response.OnSuccessResponse;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.Installation;
import com.jalbevo.uspdhub.utils.PhoneNumberInputFilter;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Preferences.PrefType;
import com.jalbevo.uspdhub.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 
 * This activity will check whether otp is valid or not. It will notify user 
 * whether correct otp or incorrect otp
 *
 */
public class SMS_OTP_Activity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Submit checks the typed code, and resend asks the server for a new one.
	 */
	private Button mButtonSubmit, mButtonResend;
	private EditText mEdittestOTG;
	/**
	 * Comma-separated list filled asynchronously by getPids, and empty until that query returns.
	 */
	private String pids = "";
	private AutoCompleteTextView mEditTextPhoneNumber;

	/**
	 * Sets up the phone, code and button views. The phone field is pre-filled from the stored
	 * opt-in number.
	 */
	private void findViews() {
		try {
			mEditTextPhoneNumber = (AutoCompleteTextView) findViewById(R.id.editTextPhoneNumber);
			mEditTextPhoneNumber.setVisibility(View.VISIBLE);
			mEditTextPhoneNumber.setFilters(new InputFilter[] { new PhoneNumberInputFilter() });
			mEditTextPhoneNumber.setText(Preferences.getString(PrefType.SMS_OPT_IN_NUMBER, this));

			mEdittestOTG = (EditText) findViewById(R.id.edittestOTG);
			mButtonSubmit = (Button) findViewById(R.id.buttonSubmit);
			mButtonResend = (Button) findViewById(R.id.buttonResend);
			mButtonSubmit.setOnClickListener(this);
			mButtonResend.setOnClickListener(this);

			// The keyboard's send action acts as a tap on Submit.
			mEdittestOTG.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_SEND) {
						mButtonSubmit.performClick();
						return true;
					}
					return false;
				}
			});
			// "####" in the stored description is replaced by the number's last four characters,
			// so "555-123-4567" shows as "4567". A stored number shorter than four characters
			// makes substring throw, and the catch below then skips setting the message and the
			// title.
			String number = Preferences.getString(PrefType.SMS_OPT_IN_NUMBER, this);
			String description = 
					Preferences.getString(PrefType.MSVPAGE_DESCRIPTION, this)
					.replace("####", number.substring(number.length() - 4));
			TextView textViewOtpMsg = (TextView) findViewById(R.id.textViewOtpMsg);
			textViewOtpMsg.setText(Utils.getHtmlText(description));
			
			TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
			textViewTitle.setText(Utils.getHtmlText(
					Preferences.getString(PrefType.MSVPAGE_HEADER, this)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_otg);
		// The pids query starts before the views are bound. Its result is needed only when a code
		// is requested.
		getPids();
		findViews();
	}

	@Override
	public void onClick(View v) {
		// The keyboard is closed before either action, so dialogs and errors stay visible.
		hideKeyboard();
		if (v == mButtonSubmit) {
			sendOTG();
		} else if (v == mButtonResend) {
			generateOTP();
		}

	}

	/**
	 * An empty entry shows a field error. A matching but expired code asks the user to resend. A
	 * matching code still in time goes on to the server, and any other entry shows "Enter valid
	 * OTP".
	 */
	private void sendOTG() {
		String otp = mEdittestOTG.getText().toString();
		mEdittestOTG.setError(null);
		if (TextUtils.isEmpty(otp)) {
			mEdittestOTG.setError("Please enter OTP");
			return;
		}
		String storedOtg = Preferences.getString(PrefType.SMS_OTP, this);
		if (otp.equals(storedOtg)) {
			if (isOTGExipred()) {
				Utils.showDialog(this,
						"Your OTP has been expired, Please resend and try again.");
				return;
			} else {
				updateTOServer();
			}
		} else {
			Utils.showDialog(this, "Enter valid OTP");
		}
	}

	/**
	 * Dashes are removed from the stored number before it is sent, so "555-123-4567" is sent as
	 * "5551234567".
	 */
	private void updateTOServer() {
		if (NetworkConnection.isNetworkAvailable(this)) {
			Utils.showProgressDialogWithCanlable(this, "", "Updating...");
			String name = Preferences.getString(PrefType.SMS_OPT_IN_NAME, this);
			String mobile = Preferences
					.getString(PrefType.SMS_OPT_IN_NUMBER, this);
			mobile = mobile.replace("-", "");

			SMS_OptInRequest smSOptInRequest = new SMS_OptInRequest(
					name,
					mobile,
					"SMS Opt-In",
					Preferences.getString(PrefType.SMS_OPT_IN_PIDs_AND_STATUS, this),
					Preferences.getDeviceID(this), Installation
							.id(this), getString(R.string.app_id));

			ApiInterface apiService =
					ApiClient.getClient(this).create(ApiInterface.class);

			Call<OnSuccessResponse> call = apiService.insert_update_SMSOptIn_Ids(smSOptInRequest);
			call.enqueue(new Callback<OnSuccessResponse>() {
						@Override
						public void onResponse(Call<OnSuccessResponse> call, Response<OnSuccessResponse> response) {
							if (response.isSuccessful()) {
								try {
									Utils.hideProgressDialog();
									String responseText =  response.body().getResponse();
									// The reply is compared without regard to case, so "Success"
									// and "SUCCESS" both count. Success clears the verification
									// flag and closes the screen.
									if(responseText.toLowerCase().equals("success")){
										Utils.showCustomToast(SMS_OTP_Activity.this, "Submitted successfully");
										Preferences.add(PrefType.SMS_OTP_IS_VERIFICATION, false,
												SMS_OTP_Activity.this);
										finish();
									} else {
										Utils.showDialog(SMS_OTP_Activity.this, getString(R.string.error_something));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								Utils.hideProgressDialog();
								Utils.showDialog(SMS_OTP_Activity.this, getString(R.string.error_something));
							}
						}
						@Override
						public void onFailure(Call<OnSuccessResponse> call, Throwable t) {

							try {
								Utils.hideProgressDialog();
								String errorMsg = t.getMessage();
								Utils.showDialog(SMS_OTP_Activity.this, errorMsg);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
			});
		} else {
			Utils.showCustomToast(this, "No connection.");
		}
	}

	/**
	 * Loads pids from the database. A result that is missing or not a String shows the generic
	 * error and leaves pids empty.
	 */
	private void getPids() {
		DatabaseQueryManager.getInstance(this).getPids(
				Constants.FETCH_PIDS,
				new DbQueryCallback<Object>() {
					@Override
					public void onQueryCompleted(int id, Object result) {
						if (id == Constants.FETCH_PIDS
								&& result != null
								&& result instanceof String) {
							pids = (String) result;
						} else {
							Utils.showDialog(SMS_OTP_Activity.this,
									getString(R.string.error_something));
						}
					}

					@Override
					public void onQueryResultsFailed(int id, String message) {
						Utils.showDialog(SMS_OTP_Activity.this,
								getString(R.string.error_something));
					}
				});
	}

	/**
	 * Validates the number and saves it with its dashes, so findViews can show it again later. It
	 * then requests a code for the first pid: "12,34" sends "12", and an empty pids string sends
	 * "".
	 */
	private void generateOTP() {
		if (!isPhoneNumberValid()) {
			return;
		}
		if (NetworkConnection.isNetworkAvailable(this)) {
			Utils.showProgressDialog(this, "", "Loading...");
			String name = Preferences.getString(PrefType.SMS_OPT_IN_NAME, this);
			String mobile = mEditTextPhoneNumber.getText().toString();
			Preferences.add(PrefType.SMS_OPT_IN_NUMBER, mobile, this);
			mobile = mobile.replace("-", "");

			OTP_GenerateMobileRequest otp_GenerateMobileRequest = new OTP_GenerateMobileRequest("",
					mobile,
					Preferences.getString(PrefType.DEVICE_ID, this),
					Preferences.getString(PrefType.UNIQUE_DEVICEID, this),
					getString(R.string.app_id), getString(R.string.device_type),
					pids.split(",")[0], name,
					"0", "SMS Opt-in");

			ApiInterface apiService =
					ApiClient.getClient(this).create(ApiInterface.class);

			Call<OnSuccessResponse> call = apiService.otp_GenerateMobile(otp_GenerateMobileRequest);

			call.enqueue(new Callback<OnSuccessResponse>() {
				@Override
				public void onResponse(Call<OnSuccessResponse> call, Response<OnSuccessResponse> response) {
					if (response.isSuccessful()) {
						try {
							Utils.hideProgressDialog();

							String responseText =  response.body().getResponse();
							// Any reply other than "error", compared without regard to case, is
							// taken as the code itself and stored for sendOTG, together with the
							// time it was received.
							if(responseText.toLowerCase().equals("error")){
								Utils.showDialog(SMS_OTP_Activity.this, getString(R.string.error_something));
							}else{
								Preferences.add(PrefType.SMS_OTP, responseText, SMS_OTP_Activity.this);
								Preferences.add(PrefType.SMS_OTP_RECEIVED_TIME, Utils.getCurrentDate(), SMS_OTP_Activity.this);
								Utils.showCustomToast(SMS_OTP_Activity.this, "You will receive OTP soon");
							}
						} catch (Exception e) {
							e.printStackTrace();
							Utils.showDialog(SMS_OTP_Activity.this, getString(R.string.error_something));
						}
					} else {
						Utils.hideProgressDialog();
						Utils.showDialog(SMS_OTP_Activity.this, getString(R.string.error_something));
					}
				}
				@Override
				public void onFailure(Call<OnSuccessResponse> call, Throwable t) {

					try {
						Utils.hideProgressDialog();
						String errorMsg = t.getMessage();
						Utils.showDialog(SMS_OTP_Activity.this, errorMsg);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			Utils.showNetWorkErrorDialog(this);
		}
	}

	/**
	 * Parses the stored receive time and the current time with the same pattern and compares the
	 * gap in whole minutes. With a receive time of 10:00, 10:14 is still valid and 10:15 has
	 * expired. If either value fails to parse, the code is treated as not expired.
	 */
	private boolean isOTGExipred() {
		try {
			boolean isExpired = false;
			try {
				String stored_otg_time = Preferences.getString(
						PrefType.SMS_OTP_RECEIVED_TIME, this);
				String currentDate = Utils.getCurrentDate();
				SimpleDateFormat df5 = new SimpleDateFormat(
						Constants.DATE_TIME_FORMAT, Locale.getDefault());
				Date d1 = df5.parse(stored_otg_time);
				Date d2 = df5.parse(currentDate);
				long diff = d2.getTime() - d1.getTime();
				long diffMinutes = diff / (60 * 1000);
				if (diffMinutes >= 15)
					isExpired = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return isExpired;
		} catch (Throwable e) {

		}
		return false;
	}

	/**
	 * Accepts only a trimmed entry of exactly 12 characters, such as "555-123-4567". On failure it
	 * sets an error on the field and moves focus to it.
	 */
	private boolean isPhoneNumberValid() {
		String phoneNumber = mEditTextPhoneNumber.getText()
				.toString().trim();
		mEditTextPhoneNumber.setError(null);

		if ((TextUtils.isEmpty(phoneNumber))) {
			mEditTextPhoneNumber.setError("Please enter phone number");
			mEditTextPhoneNumber.requestFocus();
			return false;
		}

		if (phoneNumber.length() != 12) {
			mEditTextPhoneNumber.setError("Please enter valid phone number");
			mEditTextPhoneNumber.requestFocus();
			return false;
		}

		return true;
	}

	public void hideKeyboard() {
		try {
			// Uses the OTP field's window token, which closes the keyboard no matter which field
			// opened it.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mEdittestOTG.getApplicationWindowToken(),
					0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
