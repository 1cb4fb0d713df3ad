/*
 * A settings screen with a checkbox that turns the passcode on or off and a Change entry. The
 * checkbox icons come from two image URLs stored in preferences. The icon selector is applied once
 * both images have loaded. Toggling the checkbox opens PasscodeSetUpActivity when no passcode is
 * stored. Otherwise it opens PasscodeActivity with a status extra of 1 to turn the passcode on or
 * 2 to turn it off. onResume re-reads IS_PASSCODE_ON_OFF, so the checkbox always reflects the
 * stored preference, not the last tap.
 */
package com.jalbevo.uspdhub.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.BaseActivity;
import com.jalbevo.uspdhub.ui.Selector;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class PaacodeOptiosActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private CheckBox checkboxPasscodeOn;

    private TextView buttonChange;

    private Drawable drawableON, drawableOFF;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode_options);
        Utils.setHomeScreenSyn(false, this);
        findViews();

    }


    private void findViews() {

        try {
            checkboxPasscodeOn = (CheckBox) findViewById(R.id.checkbox_passcode_on);
            checkboxPasscodeOn.setOnCheckedChangeListener(this);
            buttonChange = (TextView) findViewById(R.id.button_change);
            buttonChange.setOnClickListener(this);

            // The two loads can finish in either order. Each callback stores its drawable and
            // applies the selector only when the other drawable also exists, so whichever finishes
            // second applies it. Until both have completed, the checkbox keeps its default button.
            ImageLoader imageLoader = ImageLoader.getInstance();
            /*Loading ON Image*/
            imageLoader.loadImage(Preferences.getString(Preferences.PrefType.OnImg, PaacodeOptiosActivity.this),
                    Utils.configureOptions(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            drawableON = new BitmapDrawable(getApplicationContext().getResources(), loadedImage);

                            if (drawableOFF != null && drawableON != null) {

                                setCheckBoxSelector();
                            }
                        }
                    });
            /*Loading OFF Image*/
            imageLoader.loadImage(Preferences.getString(Preferences.PrefType.OffImg, PaacodeOptiosActivity.this),
                    Utils.configureOptions(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            drawableOFF = new BitmapDrawable(getApplicationContext().getResources(), loadedImage);

                            if (drawableOFF != null && drawableON != null) {

                                setCheckBoxSelector();
                            }
                        }
                    });
            try {
                findViewById(R.id.header).setBackgroundColor(Preferences.getInt(Preferences.PrefType.TITLE_BAR_COLOR, PaacodeOptiosActivity.this));
                findViewById(R.id.ll_actionbar_back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
                ((TextView) findViewById(R.id.textView_Actionbar_Title)).setText("Passcode");
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {

        if (view == buttonChange) {
            startActivity(new Intent(this, ChnagePasswordActivity.class));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // An empty stored passcode means none has been set. Either toggle direction then goes to
        // setup instead of PasscodeActivity.
        if (Preferences.getString(Preferences.PrefType.PASSCODE, this).equals("")) {
            startActivity(new Intent(this, PasscodeSetUpActivity.class));
        } else {
            Intent intent = new Intent(PaacodeOptiosActivity.this, PasscodeActivity.class);

            if (isChecked) {
                // The value is 1 when the box was checked and 2 when it was unchecked.
                intent.putExtra(BundleUtils.KEY_PASSCODE_STATUS, 1);
            } else
                intent.putExtra(BundleUtils.KEY_PASSCODE_STATUS, 2);

            startActivity(intent);
        }


    }

    protected void setCheckBoxSelector() {

        checkboxPasscodeOn.setButtonDrawable(Selector.getCheckStaeDrawable(drawableON, drawableOFF));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is detached while the box is synced to the stored flag, so setChecked does
        // not fire onCheckedChanged and open another screen. It is reattached right after.
        checkboxPasscodeOn.setOnCheckedChangeListener(null);
        checkboxPasscodeOn.setChecked(Preferences.getBoolean(Preferences.PrefType.IS_PASSCODE_ON_OFF, this));
        checkboxPasscodeOn.setOnCheckedChangeListener(this);
        // Change is hidden while no passcode is stored, since there is nothing to change yet.
        buttonChange.setVisibility(Preferences.getString(Preferences.PrefType.PASSCODE, this).equals("") ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Only calls the default back handling, which finishes this screen.
        super.onBackPressed();
    }


}
