/*
 * Shows one SocailLinksFragment full screen under a title bar coloured from Preferences. onCreate
 * takes the company, title, image URL, empty message and tool id from the Bundle under the
 * "bundle" extra. It sets the title, wires the two close controls, and builds the fragment from
 * those values. changeToolsFragment swaps it into container_fullscreen. Tapping the arrow or the
 * title finishes the activity.
 */
package com.jalbevo.uspdhub.fullscreen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.BaseActivity;
import com.jalbevo.uspdhub.fragments.SocailLinksFragment;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

public class SocialLinksFullScreenActivity extends BaseActivity implements View.OnClickListener {

    private Company mCompany;
    private TextView mTextview_title;
    private AppCompatImageView mImg_Fullscreen_back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_fullscreen_activity);
        Utils.setHomeScreenSyn(false, this);

        findViewById(R.id.container_fullscreen).setBackgroundColor(Preferences.getColor(Preferences.PrefType.APP_BG_COLOR, this));
        findViewById(R.id.ll_fullscreen_back).setBackgroundColor(Preferences.getColor(Preferences.PrefType.TITLE_BAR_COLOR, this));
        mTextview_title = (TextView) findViewById(R.id.textView_common_title);
        mImg_Fullscreen_back = findViewById(R.id.img_details_back);
        // The Bundle under "bundle" is required. Without it getBundleExtra returns null and the
        // reads below throw.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        mCompany = bundle.getParcelable(BundleUtils.KEY_COMPANY);
        String title = bundle.getString(BundleUtils.KEY_TOOLS_TITLE);
        String imgUrl = bundle.getString(BundleUtils.KEY_TOOLS_IMG_URL);
        String emptyMessage = bundle.getString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE);
        // Here the id is read with KEY_TOOLS_TOOLID, so the launching code must store it under
        // that key. Otherwise the fragment receives null.
        String id = bundle.getString(BundleUtils.KEY_TOOLS_TOOLID);

        mTextview_title.setText(title);
        mImg_Fullscreen_back.setVisibility(View.VISIBLE);
        mTextview_title.setTextColor(Preferences.getColor(Preferences.PrefType.APP_BG_COLOR, this));
        mTextview_title.setOnClickListener(this);
        mImg_Fullscreen_back.setOnClickListener(this);
        // The factory takes company, title, image URL, empty message and id in that order. All of
        // these except the company are strings, so a mixed-up order still compiles.
        changeToolsFragment(SocailLinksFragment.getInstance(mCompany, title, imgUrl, emptyMessage, id));
    }

    /**
     * Drops any back-stack entries, then replaces container_fullscreen without recording the
     * change. Back then exits instead of showing an empty container.
     */
    public void changeToolsFragment(Fragment fragment) {
        clearBackStack();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container_fullscreen, fragment);
        ft.commit();
    }

    /**
     * Each popBackStack call is queued to run later. Two counted entries queue two pops, and zero
     * entries skip the loop.
     */
    public void clearBackStack() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            int c = manager.getBackStackEntryCount();
            for (int i = 0; i < c; i++) {
                manager.popBackStack();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int aID = v.getId();
        // Only the arrow and the title close the screen. Any other id falls through with no
        // effect.
        if (aID == mImg_Fullscreen_back.getId() || aID == mTextview_title.getId()) {
            finish();
        }
    }
}
