/*
 * Shows one company profile's About Us or Home HTML in a web view. It reads the content from the
 * local database when a row exists for the profile ID, and otherwise requests it from the API and
 * caches the reply. The factory packs the company, title, image URL, mode flag and user module ID
 * into the arguments, and onCreate unpacks them into inherited fields before starting the load.
 * Database reads report back through dbQueryCallback, which hands the fetched string to
 * setWebViewContent. Network replies get the profile ID set, are inserted, and are shown directly
 * from the model.
 */
package com.jalbevo.uspdhub.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.database.DbQueryCallback;
import com.jalbevo.uspdhub.models.AboutUs;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.Home;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.AboutUsRequest;
import com.jalbevo.uspdhub.network.api.request.HomeTabRequest;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.Installation;
import com.jalbevo.uspdhub.utils.LogUtils;
import com.jalbevo.uspdhub.utils.Preferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AboutUsAndHomeFragment extends DeatailsBaseFragment{



    /**
     * Picks which content is loaded. The bundle value always replaces this default when arguments
     * exist, and getBoolean gives false if the key is absent.
     */
    private boolean isAboutUs = true;
    private DatabaseQueryManager databaseQueryManager;
	/**
	 * Passed on every setWebViewContent call. It is an empty string when the argument key is
	 * missing, because of the default given to getString.
	 */
	private String mUserModuleID;


	/**
	 * The mode flag is stored under the literal key "AboutUs", so onCreate must read it back with
	 * exactly that spelling.
	 */
	public static AboutUsAndHomeFragment getInstance(Company mCompany,
													 String str_title, String str_image_url, boolean isAboutus, String mUserModuleId){
		AboutUsAndHomeFragment fragment = new AboutUsAndHomeFragment();
		Bundle args = new Bundle();
		args.putParcelable(BundleUtils.KEY_COMPANY, mCompany);
		args.putString(BundleUtils.KEY_TOOLS_TITLE, str_title);
		args.putString(BundleUtils.KEY_TOOLS_IMG_URL, str_image_url);
		args.putBoolean("AboutUs", isAboutus);
		args.putString(BundleUtils.KEY_USER_MODULE_ID, mUserModuleId);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


        // Fetched before the arguments are read because both the database branch and the network
        // callbacks below use it.
        databaseQueryManager = DatabaseQueryManager.getInstance(getActivity());
        if (getArguments() != null) {
            Bundle bundle = getArguments();
			str_title = bundle.getString(BundleUtils.KEY_TOOLS_TITLE);
			str_title_img_url = bundle.getString(BundleUtils.KEY_TOOLS_IMG_URL);
			mCompany = bundle.getParcelable(BundleUtils.KEY_COMPANY);
            isAboutUs = bundle.getBoolean("AboutUs");
			mUserModuleID = bundle.getString(BundleUtils.KEY_USER_MODULE_ID,"");

        }
        //if mCompany and databasemanger not null
        if(mCompany != null && databaseQueryManager != null) {

            // Nothing is loaded, and the web view stays empty, when mCompany is null after reading
            // the arguments.
            if (isAboutUs) {
                // The existence check picks cache or network. Once a row is stored for this
                // profile ID, later instances read the database and skip the API.
                if (databaseQueryManager.isAboutUSExist(mCompany.getPID())) {
                    //fetch from db
                    databaseQueryManager.fetctAboutUs(Constants.FETCH_ABOUTUS, dbQueryCallback, mCompany.getPID());
                } else {
                    // The unique ID here comes from Preferences.getUniqueID, whereas the Home
                    // request uses Installation.id and sends an empty last field instead of the
                    // tablet name.
                    AboutUsRequest aboutUsRequest = new AboutUsRequest(mCompany.getPID(), getString(R.string.app_id),
                            Preferences.getUniqueID(getActivity()), Preferences.getDeviceID(getActivity()), getString(R.string.device_type),
                            Preferences.getString(Preferences.PrefType.DEVICE_DENSITY, getActivity()), getString(R.string.app_name), getString(R.string.tablet_name));
                    ApiClient.getClient(getActivity()).create(ApiInterface.class).getAboutUsDetails(aboutUsRequest).enqueue(new Callback<AboutUs>() {


                        @Override
                        public void onResponse(Call<AboutUs> call, Response<AboutUs> response) {
                            //get about us response
                            AboutUs aboutus = response.body();
                            // A null body, which Retrofit gives for an unsuccessful HTTP status,
                            // is ignored. Nothing is shown and nothing is cached, so the next
                            // creation tries the network again.
                            if (aboutus != null) {
                                // Content is shown from the response before the insert. The
                                // insert's result comes back as INSERT_ABOUTUS, which the
                                // callback's switch does not handle, so it is only logged.
                                setWebViewContent(aboutus.getHtmlContent(), "0", mUserModuleID, mCompany.getPID());

                                //set profile id to about us
                                aboutus.setProfileId(mCompany.getPID());

                                //insert aboutus in database
                                databaseQueryManager.insertAboutUs(Constants.INSERT_ABOUTUS, aboutus, dbQueryCallback);
                            }
                        }

                        @Override
                        public void onFailure(Call<AboutUs> call, Throwable t) {
                            // The failure is only logged. No retry or message is shown, and the
                            // web view stays empty.
                            Log.e("AboutUsAndHomeFragment", "About Us request failed", t);
                        }
                    });


                }
            } else {
                // Same cache-or-network choice as About Us, keyed on the profile ID.
                if (databaseQueryManager.isHomeExist(mCompany.getPID())) {
                    //fetch from db
                    databaseQueryManager.fetctHome(Constants.FETCH_HOME, dbQueryCallback, mCompany.getPID());
                } else {
                    HomeTabRequest homeTabRequest = new HomeTabRequest(mCompany.getPID(), getString(R.string.app_id),
                            Installation.id(getActivity()), Preferences.getDeviceID(getActivity()), getString(R.string.device_type),
                            Preferences.getString(Preferences.PrefType.DEVICE_DENSITY, getActivity()), getString(R.string.app_name), "");
                    ApiClient.getClient(getActivity()).create(ApiInterface.class).getHomeTabDetails(homeTabRequest).enqueue(new Callback<Home>() {


                        @Override
                        public void onResponse(Call<Home> call, Response<Home> response) {
                            //get home tab response
                            Home home = response.body();
                            if (home != null) {
                                //set profile id to home
                                home.setProfileId(mCompany.getPID());

                                //insert home in database
                                databaseQueryManager.insertHome(Constants.INSERT_HOME, home, dbQueryCallback);
                                // Here the insert is queued before display, but display still uses
                                // the in-memory model, not a database read.
                                setWebViewContent(home.getHomeContent(), "0", mUserModuleID, mCompany.getPID());

                            }
                        }

                        // Home request failures are dropped silently, leaving the web view empty.
                        @Override
                        public void onFailure(Call<Home> call, Throwable t) {
                        }
                    });
                }
            }
        }
	}
	
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View view = null;
		// Without a container no view is created, so findViews never runs and the header is not
		// set up.
		if (container == null) {
		    return null;
		}
		view = inflater.inflate(R.layout.details_frgment,container,false);
		// Must follow inflation, because findViewInBaseFragment stores the root that the header
		// and back-button helpers search.
		findViews(view);
		return view;
	}
	
	private void findViews(View view) {
		findViewInBaseFragment(view);
		// The back button is shown only when full-screen content mode is on in preferences.
		if(!Preferences.isContentFullScreen(getActivity())) {
			hideBackButton();
		} else {
			showBackButton() ;
		}
		hideDetailsTitle();
		setDetailItemTitle(str_title, str_title_img_url,"");
	}

	/**
	 * Shared by every database call in this fragment and told apart by query_type. Insert
	 * confirmations and any other types fall through the switch and are only logged.
	 */
	DbQueryCallback<Object> dbQueryCallback = new DbQueryCallback<Object>() {

        @Override
        public void onQueryResultsFailed(int query_type, String message) {
            //get db query failure
            Log.v("onQueryResultsFailed", String.valueOf(message));
        }

        @Override
        public void onQueryCompleted(int query_type, Object object) {
            //get db query success
            Log.v("onQueryCompleted", "onQueryCompleted");

            // A null result shows nothing.
            if (object != null) {
                switch (query_type) {
                    case Constants.FETCH_ABOUTUS:
                        // Only String results are displayed; any other object type for this query
                        // is ignored.
                        if (object instanceof String) {
                            String content = (String) object;
                            // mCompany is dereferenced here; fetches are only issued after the
                            // non-null check in onCreate.
                            setWebViewContent(content, "0", mUserModuleID, mCompany.getPID());
                        }
                        break;
                    case Constants.FETCH_HOME:
                        if (object instanceof String) {
                            String homeContent = (String) object;
                            LogUtils.LOGV("FETCH_HOME", homeContent);
                            setWebViewContent(homeContent, "0", mUserModuleID, mCompany.getPID());
                        }
                        break;
                }
            }
        }
    };

}
