/*
 * Hosts the settings screen by placing a SettingsFragmentForActivity into the settingsFrame
 * container under the tag "settings".
 */
package com.jalbevo.uspdhub.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.BaseActivity;
import com.jalbevo.uspdhub.fragments.SettingsFragmentForActivity;
import com.jalbevo.uspdhub.utils.Utils;

public class SettingsActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Utils.setHomeScreenSyn(false, this);

        // The replace runs on every onCreate, so after a recreation the fragment that the system
        // restores is swapped for a new instance.
        getSupportFragmentManager().beginTransaction().replace(R.id.settingsFrame, new SettingsFragmentForActivity(), "settings").commit();
    }
}
