/*
 * Lets the user enter a PIN and checks it with the server before letting them into the app. The
 * submit button and the keyboard's send action both lead to sendPin, which checks the input, swaps
 * the button for a spinner and sends the request through Retrofit. A successful reply opens
 * HomeActivity or the introduction screen, depending on the launch extras and a preference, and
 * then closes this screen. A rejected PIN, an HTTP error or a network failure brings the button
 * back and shows a dialog.
 */
package com.jalbevo.uspdhub;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.ValidateMobileAppPinRequest;
import com.jalbevo.uspdhub.network.api.response.OnSuccessResponse;
import com.jalbevo.uspdhub.ui.ProgressWheel;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.ErrorUtil;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityPIN extends BaseActivity {

	private EditText editTextPin;
	private Button mBtnSubmit;
	/**
	 * Launch extras, read in onCreate; after a successful check they decide whether the intro
	 * screen can be skipped.
	 */
	private Bundle bundle;
	private ProgressWheel progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pin);
		try{
			bundle = getIntent().getExtras();
		((TextView)findViewById(R.id.textView_title)).setBackgroundColor(Preferences.getColor(Preferences.PrefType.TITLE_BAR_COLOR,this));
		progressBar = (ProgressWheel) findViewById(R.id.pin_progress);
		Utils.setProgressViewColor(progressBar, this);
		}catch (Exception e){
			e.printStackTrace();
		}
		
		
		editTextPin = (EditText) findViewById(R.id.edittext_pin);
		// The send key goes through performClick, so the keyboard and the button share one path.
		// mBtnSubmit is only assigned further down, but this listener cannot fire until onCreate
		// has returned.
		editTextPin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					mBtnSubmit.performClick();
					return true;
				}
				return false;
			}
		});
		mBtnSubmit = (Button) findViewById(R.id.button_send_pin);
		mBtnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String pin = editTextPin.getText().toString();
				sendPin(pin);
			}
		});

		// The custom button image loads only when the preference holds a non-empty URL. It arrives
		// asynchronously, and the default background stays until then.
		if(!Preferences.getString(Preferences.PrefType.ContinueButton, this).equalsIgnoreCase("")) {
			ImageLoader.getInstance().loadImage(Preferences.getString(Preferences.PrefType.ContinueButton,
					this), Utils.configureOptions(), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					try {
						mBtnSubmit.setBackground(new BitmapDrawable(getResources(), loadedImage));
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			});
		}
	}

	private void sendPin(String pin) {
		hideKeyBoard();
		editTextPin.setError(null);
		// An empty PIN shows an inline error and sends no request.
		if (TextUtils.isEmpty(pin)) {
			editTextPin.setError("Please enter your PIN.");
		} else {
			// Hiding the button while the call is pending prevents a second submission.
			showProgressBar(true);
			ValidateMobileAppPinRequest request = new ValidateMobileAppPinRequest("SampleSchool", pin);
			ApiClient.getClient(this).create(ApiInterface.class).validateMobileAppPin(request).enqueue(new Callback<OnSuccessResponse>() {
				@Override
				public void onResponse(Call<OnSuccessResponse> call, Response<OnSuccessResponse> response) {
					showProgressBar(false);
					if (response.isSuccessful()){
						OnSuccessResponse result = response.body();

						// A successful HTTP reply with a null body only hides the spinner and
						// shows nothing.
						if (result != null){
							// The reply text is compared case-insensitively, so "SUCCESS" also
							// counts.
							if ("success".equalsIgnoreCase(result.getResponse())){
								// Launches that carry the push key go straight to HomeActivity.
								// Other launches show the intro until its first-launch flag is
								// true.
								if (bundle != null && bundle.containsKey(BundleUtils.kEY_PUSH_IS_SYSTEM)) {
									final Intent intentHome = new Intent(ActivityPIN.this, HomeActivity.class);
									startActivity(intentHome);
								} else {
									if (!Preferences.getBoolean(Preferences.PrefType.INTRO_SCREEN_FIRST_LANCH_VIDEO, ActivityPIN.this)) {
										startActivity(new Intent(ActivityPIN.this, InroductionActivity.class));
									} else {
										final Intent intentHome = new Intent(ActivityPIN.this, HomeActivity.class);
										startActivity(intentHome);
									}
								}
								// Finishing stops Back from returning to the PIN screen.
								finish();
							} else {
								// A rejected PIN clears the field so the user can type it again.
								editTextPin.setText("");
								Utils.showDialog(ActivityPIN.this, "Please enter valid PIN.");
							}
						}
					} else {
						// Non-2xx replies are handed on by status code, for example 401 or 500.
						ErrorUtil.showErrorDialog(response.code(), ActivityPIN.this);
					}
				}

				@Override
				public void onFailure(Call<OnSuccessResponse> call, Throwable t) {
					showProgressBar(false);
					Utils.showDialog(ActivityPIN.this, t.getLocalizedMessage());
				}
			});
		}
	}

	/**
	 * Shows either the spinner or the button, never both.
	 */
	private void showProgressBar(boolean show) {
		if (show) {
			progressBar.setVisibility(View.VISIBLE);
			mBtnSubmit.setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.GONE);
			mBtnSubmit.setVisibility(View.VISIBLE);
		}
	}

	public void hideKeyBoard() {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the PIN field's window token, so the keyboard attached to that field is dismissed.
		imm.hideSoftInputFromWindow(editTextPin.getWindowToken(), 0);
	}

}
