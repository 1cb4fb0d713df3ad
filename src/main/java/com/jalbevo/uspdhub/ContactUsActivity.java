/*
 * Screen that hosts ContactUsFragment for the company passed in the extras, under a tappable
 * header that closes the screen. The header title comes from the database for manual tabs and from
 * the extras for other tabs. Fine location permission is requested if missing, and the location
 * service runs only while the screen is in the foreground and permission is granted.
 */
package com.jalbevo.uspdhub;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.fragments.ContactUsFragment;
import com.jalbevo.uspdhub.location.LocationUtils;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

public class ContactUsActivity extends BaseActivity implements View.OnClickListener{

	private TextView mTextViewTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contactus);
		setHomeScreenSyn(false);

		// Colours come from stored preferences, so each deployment can set its own look.
		findViewById(R.id.container_contactus).setBackgroundColor(Preferences.getColor(Preferences.PrefType.APP_BG_COLOR, this));
		findViewById(R.id.ll_contacus_back).setBackgroundColor(Preferences.getColor(Preferences.PrefType.TITLE_BAR_COLOR, this));
		mTextViewTitle = (TextView) findViewById(R.id.textViewContactTipTitle);

		ImageView imggBack = (ImageView) findViewById(R.id.imageviewContactusBack);

		mTextViewTitle.setOnClickListener(this);
		imggBack.setOnClickListener(this);

		Bundle bundle = getIntent().getExtras();
		// Without extras, neither a title nor a fragment is set up.
		if (bundle != null) {
			Company company = bundle.getParcelable(BundleUtils.KEY_COMPANY);
			String SourceType = bundle.getString(BundleUtils.KEY_TOOLS_SOURCETYPE, "");

			// check whether the tab is a manual tab or a TVC tab
			if (SourceType.equals("M")) {
				// The tab title is looked up by the company's PID and the "ContactTab" key.
				String title = DatabaseQueryManager.getInstance(this).getTabName(company.getPID(), "ContactTab");
				mTextViewTitle.setText(Utils.getHtmlText(title));
			} else {
				// The title extra may hold HTML and falls back to "Back" when absent.
				mTextViewTitle.setText(Utils.getHtmlText(bundle.getString(BundleUtils.KEY_TOOLS_TITLE, "Back")));
			}
			// Adding the fragment only on first creation stops a duplicate after rotation; on
			// re-creation the fragment manager restores the existing one.
			if (savedInstanceState == null) getSupportFragmentManager().beginTransaction()
					.add(R.id.container_contactus,
							ContactUsFragment.getInstance(company, bundle.getString(BundleUtils.KEY_TOOLS_TITLE),
									bundle.getString(BundleUtils.KEY_TOOLS_IMG_URL),
									bundle.getString(BundleUtils.KEY_TOOLS_SOURCETYPE),true))
					.commit();
		}
		if(!checkPermissions()){
			// The permission dialog pauses the activity. When it closes, onResume runs again and
			// starts the location service if permission was granted.
			ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (checkPermissions()) {
			LocationUtils.startLocationService(this);
		}
	}

	private boolean checkPermissions(){
		int permissionState = ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION);
		return permissionState == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the start in onResume, so location updates stop whenever the screen leaves
		// the foreground.
		LocationUtils.stopLocationService(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onClick(View v) {
		// The back icon and the title both close the screen.
		switch (v.getId()){
			case R.id.imageviewContactusBack:
			case R.id.textViewContactTipTitle:
				finish();
				break;
		}
	}
}
