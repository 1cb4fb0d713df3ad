/*
 * A four-digit keypad that changes the stored passcode in three stages. First it checks the typed
 * code against Preferences PASSCODE, then it takes a new code, then it takes a confirmation. The
 * new code is saved only if the two match. Each digit is held as the tag of one of the dot views
 * code1 to code4. setPassCode fills the dots left to right, deletePassCode clears them right to
 * left, and filling the fourth dot runs the logic for the current stage. pwdStatus holds the stage
 * and only moves forward. A wrong entry shakes the dots, vibrates and clears them after 200 ms,
 * leaving the stage unchanged.
 */
package com.jalbevo.uspdhub.activities;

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

public class ChnagePasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private TableLayout grid;
    private Button key0, key1, key2, key3, key4, key5, key6, key7, key8,
            key9;
    private TextView keyClear, code1, code2, code3, code4, textLable;

    private ImageView keyBackspace;

    private Animation zoomin, shakeAnimation, slidLeft;

    /**
     * These strings are only built once four dots are filled. mNewPassCode is set in the NEW_PWD
     * stage before the CONFIRM_PWD stage compares against it.
     */
    private String mCurrentPassCode = "", mNewPassCode = "", mConfirmPassCode = "";
    private PwdStatus pwdStatus = PwdStatus.CURRENT_PWD;

    private static enum PwdStatus {

        CURRENT_PWD, NEW_PWD, CONFIRM_PWD
    }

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
        textLable.setText("Enter current passcode");
        // The label takes its color from the stored title-bar color preference.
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

        // RelativeLayout parameters only take effect if keyClear's parent is a RelativeLayout.
        // They replace the layout's own parameters so the Cancel text is centred.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        keyClear.setLayoutParams(params);

    }

    @Override
    public void onClick(View view) {

        // Views are matched by identity against the fields set in findViews.
        if (view == key1) {
            setPassCode("1");
        } else if (view == key2) {
            setPassCode("2");
        } else if (view == key3) {
            setPassCode("3");
        } else if (view == key4) {
            setPassCode("4");
        } else if (view == key5) {
            setPassCode("5");
        } else if (view == key6) {
            setPassCode("6");
        } else if (view == key7) {
            setPassCode("7");
        } else if (view == key8) {
            setPassCode("8");
        } else if (view == key9) {
            setPassCode("9");
        } else if (view == keyClear) {
            //cancel code
            finish();

            // The dots are reset after finish has been called. Nothing typed is saved on cancel.
            code1.setTag(null);
            code2.setTag(null);
            code3.setTag(null);
            code4.setTag(null);

            code1.setBackgroundResource(R.drawable.ring);
            code2.setBackgroundResource(R.drawable.ring);
            code3.setBackgroundResource(R.drawable.ring);
            code4.setBackgroundResource(R.drawable.ring);

        } else if (view == key0) {
            setPassCode("0");
        } else if (view == keyBackspace) {
            deletePassCode();
        }
    }

    /**
     * The digit goes into the first dot with no tag. Example: with tags "1", "2", "3" already set,
     * digit "4" fills code4 and the stage check sees "1234".
     */
    private void setPassCode(String digit) {

        String tag = (String) code1.getTag();
        if (tag == null) {
            code1.setTag(digit);
            code1.setBackgroundResource(R.drawable.white_dots);
            code1.startAnimation(zoomin);
            return;
        }
        String tag1 = (String) code2.getTag();
        if (tag1 == null) {
            code2.setTag(digit);
            code2.setBackgroundResource(R.drawable.white_dots);
            code2.startAnimation(zoomin);
            return;
        }
        String tag2 = (String) code3.getTag();
        if (tag2 == null) {
            code3.setTag(digit);
            code3.setBackgroundResource(R.drawable.white_dots);
            code3.startAnimation(zoomin);
            return;
        }
        if (code4.getTag() == null) {
            code4.setTag(digit);
            code4.startAnimation(zoomin);
            code4.setBackgroundResource(R.drawable.white_dots);
        } else {
            // All four dots are already full, so extra taps are ignored until the dots are
            // cleared. This includes the 200 ms before a failed entry is reset.
            return;
        }

        // tag, tag1 and tag2 were read before code4 was filled, and digit is the fourth value just
        // stored, so they join into the full code.
        if (pwdStatus == PwdStatus.CURRENT_PWD) {

            mCurrentPassCode = tag + tag1 + tag2 + digit;
            // The code is compared as a string with the stored passcode. On a match the dots are
            // reset and the screen asks for the new code.
            if (mCurrentPassCode.equals(Preferences.getString(Preferences.PrefType.PASSCODE, this))) {
                pwdStatus = PwdStatus.NEW_PWD;

                code1.setTag(null);
                code2.setTag(null);
                code3.setTag(null);
                code4.setTag(null);

                code1.setBackgroundResource(R.drawable.ring);
                code2.setBackgroundResource(R.drawable.ring);
                code3.setBackgroundResource(R.drawable.ring);
                code4.setBackgroundResource(R.drawable.ring);

                textLable.setText("Enter new passcode");
                textLable.startAnimation(slidLeft);

            } else {
                //startShakeAnimation for current passcode
                startShakeAnimation();
            }

        } else if (pwdStatus == PwdStatus.NEW_PWD) {
            // Any four digits are accepted as the new code. Nothing is checked until the
            // confirmation stage.
            pwdStatus = PwdStatus.CONFIRM_PWD;
            mNewPassCode = tag + tag1 + tag2 + digit;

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
        } else {
            mConfirmPassCode = tag + tag1 + tag2 + digit;
            // On a mismatch the stage stays CONFIRM_PWD, so the user retypes only the confirmation
            // against the same mNewPassCode.
            if (mConfirmPassCode.equals(mNewPassCode)) {
                // The code is made only of digit strings, so trim leaves it unchanged.
                Preferences.add(Preferences.PrefType.PASSCODE, mConfirmPassCode.trim(), ChnagePasswordActivity.this);
                finish();
            } else {
                //startShakeAnimation for new wrong passcode
                startShakeAnimation();
            }

        }
    }

    /**
     * Clears the last filled dot, checking from code4 down to code1. With all dots empty it does
     * nothing.
     */
    private void deletePassCode() {


        String tag = (String) code4.getTag();
        if (tag != null) {
            code4.setTag(null);
            code4.setText("");
            code4.setBackgroundResource(R.drawable.ring);
            return;
        }
        tag = (String) code3.getTag();
        if (tag != null) {
            code3.setTag(null);
            code3.setText("");
            code3.setBackgroundResource(R.drawable.ring);
            return;
        }
        tag = (String) code2.getTag();
        if (tag != null) {
            code2.setTag(null);
            code2.setText("");
            code2.setBackgroundResource(R.drawable.ring);
            return;
        } else {
            tag = (String) code1.getTag();
            if (tag != null) {
                code1.setTag(null);
                code1.setText("");
                code1.setBackgroundResource(R.drawable.ring);
            }

        }

    }

    /**
     * Shakes all four dots, schedules their reset and vibrates the device.
     */
    private void startShakeAnimation() {

        code1.startAnimation(shakeAnimation);
        code2.startAnimation(shakeAnimation);
        code3.startAnimation(shakeAnimation);
        code4.startAnimation(shakeAnimation);
        clearPasscodeFileds();
        vibrate();
    }

    private void vibrate() {
        // Vibrates for 1000 ms. Any exception from the system service is printed and ignored, so a
        // failed vibration does not stop the reset.
        try {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(1000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearPasscodeFileds() {

        // The delay lets the shake start while the dots are still shown filled. Afterwards every
        // tag is null again, so the next entry starts at code1.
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
