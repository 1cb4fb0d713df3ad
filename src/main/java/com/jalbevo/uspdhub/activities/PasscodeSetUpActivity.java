/*
 * Lets the user choose a new four-digit passcode in two passes on the same keypad layout as the
 * unlock screen. The first complete entry is stored in mPassCode, the dots are reset at once and
 * the label changes to "Confirm passcode". The second entry is compared with the first. A match
 * saves the code to Preferences, turns the passcode flag on and finishes. A mismatch discards only
 * the confirmation, then shakes, vibrates and resets the dots so the user can confirm again.
 * Cancel finishes without saving anything.
 */
package com.jalbevo.uspdhub.activities;

import android.content.Context;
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
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

public class PasscodeSetUpActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView code1, code2, code3, code4;
    private TextView textLable;
    private Animation zoomin, slidLeft, shakeAnimation;
    private TextView keyClear;
    private ImageView keyBackspace;
    /**
     * Stays empty until the first four digits are entered and is never cleared afterwards, so
     * later attempts always confirm against that first choice.
     */
    private String mPassCode = "";
    /**
     * Holds the second entry only while it is being compared; it is reset to empty after a
     * mismatch so the next four digits count as a new confirmation.
     */
    private String mConfirmPassCode = "";
    private TableLayout grid;
    private Button key1, key2, key3, key4, key5, key6, key7, key8, key9, key0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode);
        findViews();
        Utils.setHomeScreenSyn(false, this);
    }

    private void findViews() {

        zoomin = AnimationUtils.loadAnimation(this, R.anim.zoomin);
        slidLeft = AnimationUtils.loadAnimation(this, R.anim.go_next_in);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

        code1 = (TextView) findViewById(R.id.code1);
        code2 = (TextView) findViewById(R.id.code2);
        code3 = (TextView) findViewById(R.id.code3);
        code4 = (TextView) findViewById(R.id.code4);
        textLable = (TextView) findViewById(R.id.textLable);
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
        // This screen has no forgot link, and the clear key always serves as a centred Cancel
        // button.
        keyClear.setText("Cancel");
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
        key0.setOnClickListener(this);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, so the rule turns centring on for the Cancel button.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        keyClear.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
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
            // finish() is called without setResult, so the caller receives the default
            // RESULT_CANCELED and no preference is changed.
            finish();
        } else if (v == key0) {
            setPassCode("0");
        } else if (v == keyBackspace) {
            deletePassCode();
        }
    }

    /**
     * Fills the dots in the same order as the unlock screen. Only the fourth digit moves the
     * two-step flow forward: on the first pass it saves the code, and on the second it confirms
     * it.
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

        // The first pass clears the tags and dots right away, with no delay, so the confirmation
        // starts on an empty keypad.
        if (mPassCode.equals("")) {
            mPassCode = one + two + three + code;
            code1.setTag(null);
            code2.setTag(null);
            code3.setTag(null);
            code4.setTag(null);
            code1.setBackgroundResource(R.drawable.ring);
            code2.setBackgroundResource(R.drawable.ring);
            code3.setBackgroundResource(R.drawable.ring);
            code4.setBackgroundResource(R.drawable.ring);
            textLable.setText("Confirm passcode");
            textLable.startAnimation(slidLeft);
        } else if (mConfirmPassCode.equals("")) {
            mConfirmPassCode = one + two + three + code;
            // For example, 1234 followed by 1243 fails here. mConfirmPassCode goes back to empty
            // while mPassCode keeps 1234, so the next four digits are compared with 1234 again.
            if (mConfirmPassCode.equals(mPassCode)) {
                Preferences.add(Preferences.PrefType.PASSCODE, mConfirmPassCode.trim(), this);
                Preferences.add(Preferences.PrefType.IS_PASSCODE_ON_OFF, true, this);
                finish();
            } else {
                mConfirmPassCode = "";
                startShakeAnimation();
            }
        }
    }

    /**
     * Removes only the last entered digit of the current pass, from code4 back to code1. Digits
     * from a completed first pass are not affected.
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

    private void startShakeAnimation() {
        code1.startAnimation(shakeAnimation);
        code2.startAnimation(shakeAnimation);
        code3.startAnimation(shakeAnimation);
        code4.startAnimation(shakeAnimation);
        clearPasscodeFileds();
        vibrate();
    }

    /**
     * Vibrates for one second; the catch also absorbs a NullPointerException when no vibrator
     * service is returned.
     */
    private void vibrate() {
        try {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The 200 ms delay lets the shake play on the filled dots; until it runs, key presses are
     * ignored because every slot is still full.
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


}
