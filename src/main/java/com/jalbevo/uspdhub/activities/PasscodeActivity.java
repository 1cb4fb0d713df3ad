/*
 * Runs a four-digit passcode keypad whose result depends on the passcodeStatus passed in the
 * launching intent. Status 0 unlocks and returns RESULT_OK, status 1 switches the passcode flag
 * on, and any other status switches it off and blanks the stored code. Each typed digit is held as
 * the tag of one of four dot views: setPassCode fills the first empty dot, deletePassCode empties
 * the last filled one, and the fourth digit triggers a comparison with the passcode in
 * Preferences. A wrong entry shakes the dots, vibrates and resets them after 200 ms. The forgot
 * link sends a Retrofit reset request with a phone number and saves the passcode that comes back.
 */
package com.jalbevo.uspdhub.activities;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.dialogfragments.PhoneNumberDialogFragment;
import com.jalbevo.uspdhub.models.restpasscode.ResetPassCodeResponse;
import com.jalbevo.uspdhub.models.restpasscode.ResetPasscodeResponseData;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.ResetPassCodeRequest;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.ErrorUtil;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PasscodeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Mode chosen by the caller: 0 unlocks, 1 enables the passcode, and any other value disables
     * it and blanks the stored code. It stays 0 when the intent has no extras.
     */
    int passcodeStatus = 0;
    private TextView code1, code2, code3, code4;
    private Animation zoomin, shakeAnimation;
    private TableLayout grid;
    private Button key1, key2, key3, key4, key5, key6, key7, key8, key9, key0;
    private TextView textLable;
    private ImageView keyBackspace;
    private TextView keyClear;
    private TextView forgot_passcode;
    private Bundle bundle;
    /**
     * Sent unchanged as part of the reset request in generateOTP. It stays empty when the intent
     * does not supply it.
     */
    private String pid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode);
        Utils.setHomeScreenSyn(false, this);
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key falls back to 0, so a caller that omits the status gets unlock mode.
            passcodeStatus = bundle.getInt(BundleUtils.KEY_PASSCODE_STATUS, 0);
            pid = bundle.getString(BundleUtils.KEY_PASSCODE_FORGOT_PID, "");
        }
        Preferences.isSlideDownValue(false, this);
        findViews();
        // In unlock mode the clear key is made visible; its click finishes with RESULT_CANCELED,
        // so the caller can tell the screen was left without unlocking.
        if (passcodeStatus == 0) {
            keyClear.setVisibility(View.VISIBLE);
        }
        Utils.setTemp(this, false);
    }

    private void findViews() {
        try {
            zoomin = AnimationUtils.loadAnimation(this, R.anim.zoomin);
            shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
            code1 = (TextView) findViewById(R.id.code1);
            code2 = (TextView) findViewById(R.id.code2);
            code3 = (TextView) findViewById(R.id.code3);
            code4 = (TextView) findViewById(R.id.code4);
            textLable = (TextView) findViewById(R.id.textLable);
            // Unlock mode takes its label from a string resource, while the enable and disable
            // modes use the literal text.
            textLable.setText(passcodeStatus == 0 ? getString(R.string.enter_passcode) : "Enter your passcode");
            textLable.setTextColor(Preferences.getColor(Preferences.PrefType.TITLE_BAR_COLOR, this));
            grid = (TableLayout) findViewById(R.id.grid);
            key1 = (Button) findViewById(R.id.key_1);
            key2 = (Button) findViewById(R.id.key_2);
            key3 = (Button) findViewById(R.id.key_3);
            key4 = (Button) findViewById(R.id.key_4);
            key5 = (Button) findViewById(R.id.key_5);
            key6 = (Button) findViewById(R.id.key_6);
            key7 = (Button) findViewById(R.id.key_7);
            key8 = (Button) findViewById(R.id.key_8);
            key9 = (Button) findViewById(R.id.key_9);
            keyClear = (TextView) findViewById(R.id.key_clear);
            forgot_passcode = (TextView) findViewById(R.id.key_forgot);
            // For statuses 1 and 2 the clear key becomes a centred "Cancel" button. The forgot
            // link is made visible only for the other statuses, which include 0.
            if (passcodeStatus == 1 || passcodeStatus == 2) {
                keyClear.setText("Cancel");
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // -1 is RelativeLayout.TRUE, so this turns CENTER_IN_PARENT on for the clear key.
                params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                keyClear.setLayoutParams(params);
            } else {
                forgot_passcode.setVisibility(View.VISIBLE);
            }
            key0 = (Button) findViewById(R.id.key_0);
            keyBackspace = (ImageView) findViewById(R.id.key_backspace);
            keyBackspace.setOnClickListener(this);
            key1.setOnClickListener(this);
            key2.setOnClickListener(this);
            key3.setOnClickListener(this);
            key4.setOnClickListener(this);
            key5.setOnClickListener(this);
            key6.setOnClickListener(this);
            key7.setOnClickListener(this);
            key8.setOnClickListener(this);
            key9.setOnClickListener(this);
            keyClear.setOnClickListener(this);
            forgot_passcode.setOnClickListener(this);
            key0.setOnClickListener(this);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Each clicked view is matched by identity against the stored fields, so every view
        // registered in findViews needs its own branch here.
        if (v == key1) {
            setPassCode("1");
        } else if (v == key2) {
            setPassCode("2");
        } else if (v == key3) {
            setPassCode("3");

        } else if (v == key4) {
            setPassCode("4");
        } else if (v == key5) {
            setPassCode("5");
        } else if (v == key6) {
            setPassCode("6");
        } else if (v == key7) {
            setPassCode("7");
        } else if (v == key8) {
            setPassCode("8");
        } else if (v == key9) {
            setPassCode("9");
        } else if (v == keyClear) {
            setResult(RESULT_CANCELED, null);
            finish();
        } else if (v == forgot_passcode) {
            // The phone number is looked up in order: the NUMBER preference first, then the saved
            // profile number, and only when both are empty is the user asked through a dialog.
            String number = Preferences.getString(Preferences.PrefType.NUMBER, this);

            if ("".equalsIgnoreCase(number)) {

                String savedNumber = Preferences.getString(Preferences.PrefType.MYPROFILE_PHONENUMBER, this);

                if (savedNumber.equalsIgnoreCase("")) {

                    final PhoneNumberDialogFragment phoneNumberDialogFragment = PhoneNumberDialogFragment.newInstance();
                    phoneNumberDialogFragment.show(getSupportFragmentManager(), "PhoneNumberDialog");
                    // The listener is set just after show() and before any user input can arrive,
                    // so the number typed into the dialog reaches generateOTP.
                    phoneNumberDialogFragment.setListener(new PhoneNumberDialogFragment.GetPhoneNumberListener() {
                        @Override
                        public void phone(String number) {
                            generateOTP(number);
                        }
                    });

                } else {
                    generateOTP(savedNumber);
                }


            } else {
                generateOTP(number);
            }
        } else if (v == key0) {
            setPassCode("0");

        } else if (v == keyBackspace) {
            deletePassCode();
        }
    }

    /**
     * Fills the first dot whose tag is null, marks it with a white dot and returns. Only the call
     * that fills the fourth dot goes on to compare. For example, pressing 1, 2, 3 and 4 leaves
     * tags "1", "2" and "3", and the fourth call builds "1234" from those tags plus its own
     * argument. Once all four tags are set, any further presses are ignored.
     */
    private void setPassCode(String code) {
        String one = (String) code1.getTag();
        if (one == null) {
            code1.setTag(code);
            code1.setBackgroundResource(R.drawable.white_dots);
            code1.startAnimation(zoomin);
            return;
        }
        String two = (String) code2.getTag();
        if (two == null) {
            code2.setTag(code);
            code2.setBackgroundResource(R.drawable.white_dots);
            code2.startAnimation(zoomin);
            return;
        }
        String three = (String) code3.getTag();
        if (three == null) {
            code3.setTag(code);
            code3.setBackgroundResource(R.drawable.white_dots);
            code3.startAnimation(zoomin);
            return;
        }
        String four = (String) code4.getTag();
        if (four == null) {
            code4.setTag(code);
            code4.startAnimation(zoomin);
            code4.setBackgroundResource(R.drawable.white_dots);
        } else {
            return;
        }

        // The entered code is compared with the passcode saved in Preferences as a string.
        String userSavePasscode = Preferences.getString(Preferences.PrefType.PASSCODE, this);
        String enteredPasscode = one + two + three + code;

        if (userSavePasscode.equals(enteredPasscode)) {
            // Only unlock mode sets RESULT_OK. The other modes change the saved flag and then
            // finish through the shared finish() below without setting a result.
            if (passcodeStatus == 0) {
                setResult(RESULT_OK, null);
                finish();
            } else if (passcodeStatus == 1) {
                Preferences.add(Preferences.PrefType.IS_PASSCODE_ON_OFF, true, this);
            } else {
                // Disabling also overwrites the stored passcode, so a later unlock has to compare
                // against that blank value.
                Preferences.add(Preferences.PrefType.IS_PASSCODE_ON_OFF, false, this);
                Preferences.add(Preferences.PrefType.PASSCODE, "", this);
            }
            finish();
        } else {
            startShakeAnimation();
        }
    }

    /**
     * Clears the most recently filled dot, working backwards from code4 to code1, and removes only
     * one digit per call. It does nothing when all four dots are already empty.
     */
    private void deletePassCode() {
        String content = (String) code4.getTag();
        if (content != null) {
            code4.setTag(null);
            code4.setText("");
            code4.setBackgroundResource(R.drawable.ring);
            return;
        }
        content = (String) code3.getTag();
        if (content != null) {
            code3.setTag(null);
            code3.setText("");
            code3.setBackgroundResource(R.drawable.ring);
            return;
        }
        content = (String) code2.getTag();
        if (content != null) {
            code2.setTag(null);
            code2.setText("");
            code2.setBackgroundResource(R.drawable.ring);
            return;
        }
        content = (String) code1.getTag();
        if (content != null) {
            code1.setTag(null);
            code1.setText("");
            code1.setBackgroundResource(R.drawable.ring);
        }
    }

    /**
     * The four dots shake while their tags are still set. The reset itself is deferred by
     * clearPasscodeFileds, so the user sees the shake before the dots empty.
     */
    private void startShakeAnimation() {
        code1.startAnimation(shakeAnimation);
        code2.startAnimation(shakeAnimation);
        code3.startAnimation(shakeAnimation);
        code4.startAnimation(shakeAnimation);
        clearPasscodeFileds();
        vibrate();
    }

    /**
     * Without a network connection only the network error dialog is shown. Otherwise a progress
     * dialog opens and the reset request is queued asynchronously; its callbacks close that dialog
     * on every outcome.
     */
    private void generateOTP(String phoneNumber) {
        if (NetworkConnection.isNetworkAvailable(this)) {
            Utils.showProgressDialog(this, "", "Loading...");

            // The request carries the phone number, the device's unique ID from Preferences, the
            // app id and device type from resources, the pid from the intent, and the fixed type
            // "Passcode".
            ResetPassCodeRequest passCodeRequest = new ResetPassCodeRequest(phoneNumber, Preferences.getUniqueID(this), getString(R.string.app_id),
                    getString(R.string.device_type), pid, "Passcode");

            ApiInterface apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
            Call<ResetPasscodeResponseData> responseCall = apiInterface.resetPassCode(passCodeRequest);
            responseCall.enqueue(new Callback<ResetPasscodeResponseData>() {
                @Override
                public void onResponse(Call<ResetPasscodeResponseData> call, Response<ResetPasscodeResponseData> response) {
                    if (response.isSuccessful()) {
                        ResetPasscodeResponseData responseData = response.body();
                        try {
                            Utils.hideProgressDialog();
                            // When a successful response has a null body, the progress dialog is
                            // closed and nothing else is shown.
                            if (responseData != null) {
                                ResetPassCodeResponse msg_data = responseData.getResponse();
                                // A missing inner response or the message "error" shows the
                                // generic retry text. Any other message replaces the stored
                                // passcode with the returned one and is shown to the user as is.
                                if (msg_data == null || "error".equalsIgnoreCase(msg_data.getMessage())) {
                                    String error = "Something went wrong, Please try again later.";
                                    Utils.showDialog(PasscodeActivity.this, error);
                                } else {
                                    Preferences.add(Preferences.PrefType.PASSCODE, msg_data.getPasscode(), PasscodeActivity.this);
                                    Utils.showDialog(PasscodeActivity.this, msg_data.getMessage());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A non-2xx HTTP status is handed to ErrorUtil together with its code.
                        Utils.hideProgressDialog();
                        ErrorUtil.showErrorDialog(response.code(), PasscodeActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<ResetPasscodeResponseData> call, Throwable t) {
                    try {
                        Utils.hideProgressDialog();
                        // Transport failures, such as a timeout or no connection, display the
                        // throwable's localized message.
                        Utils.showDialog(PasscodeActivity.this, t.getLocalizedMessage());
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
     * Until this runnable runs 200 ms later, all four tags stay set. Any key pressed in that
     * window hits the full-slots return in setPassCode and is dropped.
     */
    private void clearPasscodeFileds() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                code1.setTag(null);
                code2.setTag(null);
                code3.setTag(null);
                code4.setTag(null);

                code1.setBackgroundResource(R.drawable.ring);
                code2.setBackgroundResource(R.drawable.ring);
                code3.setBackgroundResource(R.drawable.ring);
                code4.setBackgroundResource(R.drawable.ring);
            }
        }, 200);


    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // The null check skips vibration when the system returns no vibrator service.
        if (vibrator != null) {
            vibrator.vibrate(200);
        }

    }


}
