/*
 * Hosts the web page fragment full screen under its own toolbar. startActivity packs the title and
 * the request values into Intent extras, and onCreate reads them back with the same keys and sets
 * the toolbar title. It then places a ChicoHighSchoolFragment created with fullScreen true, so the
 * fragment hides its own header and divider and this toolbar's title and back button take their
 * place.
 */
package com.jalbevo.uspdhub.modules.chicohighschool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.BaseActivity;
import com.jalbevo.uspdhub.utils.BundleUtils;

public class ChicoHighSchoolFullScreenActivity extends BaseActivity {

    public static final String EXTRA_TITLE = "com.jalbevo.uspdhub.EXTRA_TITLE";

    /**
     * Unlike the fragment's arguments, no full-screen flag travels in the Intent; onCreate always
     * passes true.
     */
    public static void startActivity(Activity activity, String title, String userModuleId, String buttonType, String pid, String toolsIconUrl, String toolsTitle) {
        Intent chicoHighSchool = new Intent(activity, ChicoHighSchoolFullScreenActivity.class);
        chicoHighSchool.putExtra(EXTRA_TITLE, title);
        chicoHighSchool.putExtra(BundleUtils.KEY_USER_MODULE_ID, userModuleId);
        chicoHighSchool.putExtra(BundleUtils.KEY_BUTTON_TYPE, buttonType);
        chicoHighSchool.putExtra("com.jalbevo.uspdhub.pid", pid);
        chicoHighSchool.putExtra(BundleUtils.KEY_TOOLS_IMG_URL, toolsIconUrl);
        chicoHighSchool.putExtra(BundleUtils.KEY_TOOLS_TITLE, toolsTitle);
        activity.startActivity(chicoHighSchool);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chicohighschool_fullscreen);

        setHomeScreenSyn(false);

        Toolbar toolbar = findViewById(R.id.toolbar_chicohighschool);
        setToolbarColor(toolbar);

        //get values
        Intent intent = getIntent();
        // A missing title extra gives null, which setText shows as empty text.
        String title = intent.getStringExtra(EXTRA_TITLE);
        TextView textViewTitle = findViewById(R.id.textViewChicoHighSchoolTitle);
        textViewTitle.setText(title);

        String userModuleId = intent.getStringExtra(BundleUtils.KEY_USER_MODULE_ID);
        String buttonType = intent.getStringExtra(BundleUtils.KEY_BUTTON_TYPE);
        String pid = intent.getStringExtra("com.jalbevo.uspdhub.pid");
        String toolIconUrl = intent.getStringExtra(BundleUtils.KEY_TOOLS_IMG_URL);
        String toolTitle = intent.getStringExtra(BundleUtils.KEY_TOOLS_TITLE);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace swaps out whatever fragment the container already holds, and commit schedules
        // the change rather than running it at once.
        fragmentTransaction.replace(R.id.chicohighschool_container, ChicoHighSchoolFragment.newInstance(userModuleId, buttonType, pid, toolIconUrl, toolTitle, true));
        fragmentTransaction.commit();

        // Back closes only this activity and returns to the one that started it.
        findViewById(R.id.buttonBack).setOnClickListener(v -> finish());
    }
}
