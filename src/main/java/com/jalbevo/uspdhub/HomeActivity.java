/*
 * Runs the main screen, with the favourites panel in a drawer (R.id.menu_frame) and the current
 * content in R.id.content_frame. Push extras from onCreate or onNewIntent are held in
 * mPushArguments until the next HomeFragment passes through switchContent, which merges them into
 * that fragment's arguments and clears them. A scanned business goes through getFavorities,
 * insertIntoServer and syncAddedBusiness, and FavoriteAddedReceiver finishes the chain once the
 * sync broadcast arrives. DefaultReceiver is registered from onCreate until onDestroy, while the
 * added-business receiver lives only until its one broadcast.
 */
package com.jalbevo.uspdhub;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.activities.SettingsActivity;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.database.DbQueryCallback;
import com.jalbevo.uspdhub.dialogfragments.SearchHelpContentActivity;
import com.jalbevo.uspdhub.dialogfragments.TestPushDialogFragment;
import com.jalbevo.uspdhub.fragments.FavoritesFragment;
import com.jalbevo.uspdhub.fragments.HomeFragment;
import com.jalbevo.uspdhub.fragments.SearchFragment;
import com.jalbevo.uspdhub.location.LocationUtils;
import com.jalbevo.uspdhub.mapper.ProfileMapper;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.HelpContent;
import com.jalbevo.uspdhub.models.bulletins.BulletinCategory;
import com.jalbevo.uspdhub.models.profile.ProfileResponseData;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.SoapManagerBase;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.FavoritesProfileDetailsRequest;
import com.jalbevo.uspdhub.network.api.request.InsertAppDeviceDetailsRequest;
import com.jalbevo.uspdhub.network.api.response.OnSuccessResponse;
import com.jalbevo.uspdhub.schedule.SchedulingService;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Preferences.PrefType;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The main screen: the favourite businesses (FavoritesFragment) in a side panel and the content
 * (HomeFragment of the selected business, or SearchFragment) in R.id.content_frame. Tool details
 * that fragments add with this activity's fragment manager go to HomeFragment's details_container
 * on the back stack, so Back pops them.
 */
public class HomeActivity extends BaseActivity implements HomeFragment.OnToolsClickListener {

    /**
     * True while this screen is resumed; a data push then opens NotificationDialog.
     */
    public static boolean isAppInForeground;
    /**
     * True while a survey question is open; leaving the tool then asks first.
     */
    public static boolean isINSurveyQuesFrg;
    public static String surveyNAme = "";

    /**
     * Both the register call in onCreate and any sender must use this exact string, or
     * DefaultReceiver never fires.
     */
    private static final String ACTION_DEFAULT_INTENT = "custom.intent.action.defult";
    /**
     * onRequestPermissionsResult starts the location service only for this code, so the location
     * request must be made with 0.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 0;

    private DrawerLayout mDrawerLayout;
    private TextView mTitleView;
    /**
     * Created on a fresh start and looked up in R.id.menu_frame after a restore; the update
     * methods check it for null because that lookup may find nothing.
     */
    private FavoritesFragment mFavoritesFragment;
    /**
     * Push values for the next HomeFragment that reaches switchContent, or null.
     */
    private Bundle mPushArguments;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it is live for the whole life of
     * the activity.
     */
    private DefaultReceiver mDefaultReceiver;
    /**
     * Non-null only while the sync of a newly added business is pending; at most one exists at a
     * time.
     */
    private FavoriteAddedReceiver mFavoriteAddedReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_home);
        mTitleView = (TextView) findViewById(R.id.textView_home_title);
        // The title bar takes its colour from the stored app defaults.
        findViewById(R.id.header_home).setBackgroundColor(Preferences.getColor(PrefType.TITLE_BAR_COLOR, this));
        findViewById(R.id.button_home_favorites).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(GravityCompat.START);
            }
        });
        findViewById(R.id.button_home_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, SettingsActivity.class));
            }
        });

        final Button testPush = (Button) findViewById(R.id.button_home_test_push);
        testPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TestPushDialogFragment().show(getSupportFragmentManager(), "TestPush");
            }
        });
        // The button reads "Test push" until the image from the app defaults arrives.
        if (!Preferences.getString(PrefType.TestPushNotifyBtn, this).equalsIgnoreCase("")) {
            // Only onLoadingComplete is overridden, so if the image fails to load the button keeps
            // its text and default background.
            ImageLoader.getInstance().loadImage(Preferences.getString(PrefType.TestPushNotifyBtn, this),
                    Utils.configureOptions(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // The text is cleared so it does not draw over the image.
                            testPush.setBackground(new BitmapDrawable(getResources(), loadedImage));
                            testPush.setText("");
                        }
                    });
        }

        mDefaultReceiver = new DefaultReceiver();
        registerReceiver(mDefaultReceiver, new IntentFilter(ACTION_DEFAULT_INTENT));

        // The bundle is null only on a fresh start; after a restore the fragment manager recreates
        // the panel, so push extras, the scanned link and the help content are not handled again.
        if (savedInstanceState == null) {
            // Runs before the panel is added, so mPushArguments is already set when the panel
            // later calls switchContent.
            readPushExtras(getIntent());
            // FavoritesFragment loads the businesses and calls switchContent with the selected one
            mFavoritesFragment = new FavoritesFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.menu_frame, mFavoritesFragment).commit();
            addScannedBusiness(getIntent());
            loadHelpContent();
        } else {
            // Returns null if no fragment sits in menu_frame; the cast itself does not throw on
            // null.
            mFavoritesFragment = (FavoritesFragment) getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return this one.
        setIntent(intent);
        readPushExtras(intent);
        // Non-null only if a push carried a profile id, either now or earlier without yet reaching
        // a HomeFragment.
        if (mPushArguments != null) {
            // Reads the PID that readPushExtras has just stored, so the pushed business becomes
            // the content.
            Company company = DatabaseQueryManager.getInstance(this).getBusinessByProfileId(
                    Preferences.getString(PrefType.LAST_SELECTED_BUSINESS_PID, this));
            // When the business is not stored locally, nothing switches and mPushArguments waits
            // for the next HomeFragment.
            if (company != null) {
                mFavoritesFragment.bindToViews(company);
                switchContent(HomeFragment.getInstance(company), company.getPName(), false);
            }
        }
        addScannedBusiness(intent);
    }

    /**
     * A data push names its business: it becomes the selected one, and its HomeFragment opens the
     * notifications tool (and the notified item).
     */
    private void readPushExtras(Intent intent) {
        Bundle extras = intent.getExtras();
        // Extras that lack the push flag, or have it set false, leave both the stored PID and
        // mPushArguments unchanged.
        if (extras != null && extras.getBoolean(BundleUtils.KEY_FROM_PUSH_NOTIFICATIONS, false)) {
            String pid = extras.getString(BundleUtils.KEY_PUSH_NOTIFICATIONS_PROFILEID, "");
            // An empty PID also changes nothing. For example, extras {push flag true, pid "123",
            // foreground true, id "9"} store "123" as the selected business and set mPushArguments
            // to {push flag true, foreground true, id "9"}.
            if (!pid.equals("")) {
                Preferences.add(PrefType.LAST_SELECTED_BUSINESS_PID, pid, this);
                mPushArguments = new Bundle();
                mPushArguments.putBoolean(BundleUtils.KEY_FROM_PUSH_NOTIFICATIONS, true);
                mPushArguments.putBoolean(BundleUtils.KEY_PUSH_FOREGROUND,
                        extras.getBoolean(BundleUtils.KEY_PUSH_FOREGROUND, false));
                mPushArguments.putString(BundleUtils.kEY_PUSH_NOTIFICATIONS_ID,
                        extras.getString(BundleUtils.kEY_PUSH_NOTIFICATIONS_ID, ""));
            }
        }
    }

    /**
     * A business link scanned outside the app reaches here through the splash screen.
     */
    private void addScannedBusiness(Intent intent) {
        String scannedUri = intent.getStringExtra("ScannedUri");
        if (scannedUri != null) {
            // The extra is removed before the request starts, so a later read of the same intent
            // object does not add the business a second time.
            intent.removeExtra("ScannedUri");
            getFavorities(scannedUri, true);
        }
    }

    /**
     * Stores the help content (an image for Constants.HOME and one for Constants.SEARCH) from the
     * server; the home help then shows until the user ticks "don't show again" on it.
     */
    private void loadHelpContent() {
        // OkHttp runs these callbacks on its own worker thread, not the main thread.
        new OkHttpClient().newCall(new Request.Builder().url(SoapManagerBase.HELP_CONTENT_URL).build())
                .enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                        // The body can be read only once, so it is read into a string here and
                        // parsed.
                        List<HelpContent> contents = HelpContent.collection(response.body().string());
                        // If the parse yields null or an empty list, the database is left as it
                        // was.
                        if (contents == null || contents.isEmpty()) {
                            return;
                        }
                        DatabaseQueryManager.getInstance(HomeActivity.this).insertHelpContent(Constants.INSERT_HELP_CONTENT,
                                contents, new DbQueryCallback<Object>() {
                                    @Override
                                    public void onQueryCompleted(int queryId, Object result) {
                                        // The help screen opens only after the insert completes,
                                        // so it can read what was just stored.
                                        if (!Preferences.getBoolean(PrefType.HELP_CONTENT_DONT_SHOW_HOME, HomeActivity.this)) {
                                            // Cleared before the help screen starts, so that
                                            // returning from it does not trigger the return sync
                                            // in onResume.
                                            setHomeScreenSyn(false);
                                            // The Constants.HOME key, whose value is empty, asks
                                            // for the home help rather than the search help.
                                            startActivity(new Intent(HomeActivity.this, SearchHelpContentActivity.class)
                                                    .putExtra(Constants.HOME, ""));
                                        }
                                    }

                                    @Override
                                    public void onQueryResultsFailed(int queryId, String message) {
                                    }
                                });
                    }
                });
    }

    /**
     * Shows the fragment (HomeFragment or SearchFragment) as the content, titled with tag. Detail
     * panes of the previous content are dropped first.
     */
    public void switchContent(Fragment fragment, String tag, boolean isFragmentToReplace) {
        // The fragment must already carry an arguments bundle, or putAll throws a
        // NullPointerException. mPushArguments is cleared after use, so only one HomeFragment
        // receives a given push.
        if (fragment instanceof HomeFragment && mPushArguments != null) {
            fragment.getArguments().putAll(mPushArguments);
            mPushArguments = null;
        }
        FragmentManager manager = getSupportFragmentManager();
        // With a null name and POP_BACK_STACK_INCLUSIVE, the whole back stack is popped, which
        // removes the detail panes of the old content.
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // commitAllowingStateLoss lets this run from async callbacks after onSaveInstanceState; in
        // that case the change may be lost on a restore.
        manager.beginTransaction().replace(R.id.content_frame, fragment, tag).commitAllowingStateLoss();
        // The tag can contain HTML, so it is rendered as HTML text for the title.
        mTitleView.setText(Utils.getHtmlText(tag));
        // Callers pick content from the drawer, so the drawer is closed afterwards.
        mDrawerLayout.closeDrawers();
    }

    public boolean isSearchFragment() {
        // Checks whichever fragment currently fills content_frame.
        return getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SearchFragment;
    }

    /**
     * The content already is the current business's HomeFragment; it is brought to the front.
     */
    public void switchToHome() {
        mDrawerLayout.closeDrawers();
    }

    public void updateToolsInFavScreen() {
        if (mFavoritesFragment != null) {
            mFavoritesFragment.notifyDataChangedTools();
        }
    }

    /**
     * Refreshes the tools for every business in the panel, whatever the pid.
     */
    public void updateCount(String pid) {
        updateToolsInFavScreen();
    }

    public void updateBussineDetaisl(Company company) {
        if (mFavoritesFragment != null) {
            mFavoritesFragment.bindToViews(company);
        }
    }

    @Override
    public void onToolClicked(String mCompanyProfileId) {
        // Called by HomeFragment when a tool is opened, so the panel's tool data is redrawn.
        updateCount(mCompanyProfileId);
    }

    /**
     * Adds a scanned business to the favourites: looks it up, registers this device for it,
     * stores it and syncs it, as SearchFragment does for a business picked from a search.
     */
    public void getFavorities(String pid, boolean isFromScan) {
        // Returns before the progress dialog is shown, so there is nothing to hide on this path.
        if (!NetworkConnection.isNetworkAvailable(this)) {
            Utils.showNetWorkErrorDialog(this);
            return;
        }
        // Each failure path below hides this dialog; on success it stays up until
        // FavoriteAddedReceiver hides it when the sync ends.
        Utils.showProgressDialog(this, "", getString(R.string.loading));
        FavoritesProfileDetailsRequest request = new FavoritesProfileDetailsRequest(pid,
                getString(R.string.app_id), Preferences.getUniqueID(this), Preferences.getDeviceID(this),
                getString(R.string.device_type), Preferences.getIconSize(this));
        ApiClient.getClient(this).create(ApiInterface.class).getFavoritesProfileDetails(request)
                .enqueue(new Callback<ProfileResponseData>() {
                    @Override
                    public void onResponse(Call<ProfileResponseData> call, Response<ProfileResponseData> response) {
                        ProfileResponseData data = response.body();
                        if (response.isSuccessful() && data != null && data.getResponse() != null
                                && data.getResponse().getProfileDetails() != null
                                && !data.getResponse().getProfileDetails().isEmpty()) {
                            // Only the first mapped profile is used; any others in the response
                            // are ignored.
                            Company company = new ProfileMapper().mapPrifle(
                                    data.getResponse().getProfileDetails(), HomeActivity.this).get(0);
                            List<BulletinCategory> categories = data.getResponse().getCategories();
                            // Categories are stored even if the business turns out to be a
                            // duplicate.
                            if (categories != null && !categories.isEmpty()) {
                                DatabaseQueryManager.getInstance(HomeActivity.this).insertBulletinCategory(categories);
                            }
                            // A business that is already stored only gets the stored "already
                            // exists" message; the server call is skipped.
                            if (DatabaseQueryManager.getInstance(HomeActivity.this).isBusinessExists(company)) {
                                Utils.hideProgressDialog();
                                Utils.showDialog(HomeActivity.this,
                                        Preferences.getString(PrefType.AgencyExistMsg, HomeActivity.this));
                            } else {
                                insertIntoServer(company);
                            }
                        } else {
                            Utils.hideProgressDialog();
                            Utils.showDialog(HomeActivity.this, getString(R.string.BSearch_No_result));
                        }
                    }

                    @Override
                    public void onFailure(Call<ProfileResponseData> call, Throwable t) {
                        Utils.hideProgressDialog();
                        Utils.showDialog(HomeActivity.this, t.getLocalizedMessage());
                    }
                });
    }

    private void insertIntoServer(final Company company) {
        InsertAppDeviceDetailsRequest request = new InsertAppDeviceDetailsRequest(company.getPID(),
                Preferences.getDeviceID(this), getString(R.string.device_type), company.getPName(),
                company.getAddress(), getString(R.string.app_id), Preferences.getUniqueID(this),
                Utils.getAppVersion(this));
        ApiClient.getClient(this).create(ApiInterface.class).insertAppDeviceDetails(request)
                .enqueue(new Callback<OnSuccessResponse>() {
                    @Override
                    public void onResponse(Call<OnSuccessResponse> call, Response<OnSuccessResponse> response) {
                        // Set on any server response, before the result is checked, so it is also
                        // set when the insert failed.
                        Preferences.add(PrefType.IS_FIRST_SYNC_ROCKLINPD, true, HomeActivity.this);
                        OnSuccessResponse result = response.body();
                        // Success means a body whose text equals "success", ignoring case; a null
                        // body counts as an error.
                        if (result != null && "success".equalsIgnoreCase(result.getResponse())) {
                            // The business is stored locally only after the server has accepted
                            // it.
                            DatabaseQueryManager.getInstance(HomeActivity.this).insertBusiness(company);
                            Toast.makeText(HomeActivity.this, getString(R.string.general_business_name)
                                    + " added successfully to favorites list.", Toast.LENGTH_LONG).show();
                            syncAddedBusiness(company);
                        } else {
                            Utils.hideProgressDialog();
                            Utils.showDialog(HomeActivity.this, "Error!");
                        }
                    }

                    @Override
                    public void onFailure(Call<OnSuccessResponse> call, Throwable t) {
                        Utils.hideProgressDialog();
                        Utils.showDialog(HomeActivity.this, t.getLocalizedMessage());
                    }
                });
    }

    /**
     * Syncs the one business; when the sync is done it joins the favourites list and is selected.
     */
    private void syncAddedBusiness(Company company) {
        // A receiver still pending from an earlier add is dropped first, so only the newest
        // business is announced and no receiver is left registered.
        if (mFavoriteAddedReceiver != null) {
            unregisterReceiver(mFavoriteAddedReceiver);
        }
        mFavoriteAddedReceiver = new FavoriteAddedReceiver(company);
        // The filter matches on the action alone, and onReceive does not check the PID, so the
        // first completion broadcast of any sync triggers it.
        registerReceiver(mFavoriteAddedReceiver, new IntentFilter(SearchFragment.ACTION_DATASYNC_COMPLETED_INTENT));
        Intent intent = new Intent(this, SchedulingService.class);
        // The service receives the favourites-sync flag together with the new PID.
        intent.putExtra(SearchFragment.KEY_FAVAPP_DATASYNC, true);
        intent.putExtra(SearchFragment.KEY_NEW_PID, company.getPID());
        startService(intent);
    }

    class FavoriteAddedReceiver extends BroadcastReceiver {

        private final Company mCompany;

        FavoriteAddedReceiver(Company company) {
            mCompany = company;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters itself so it fires only once. Clearing the field stops onDestroy from
            // unregistering it again, which would throw IllegalArgumentException.
            unregisterReceiver(this);
            mFavoriteAddedReceiver = null;
            Utils.hideProgressDialog();
            // Announces the new business to the listeners of SearchFragment's new-business action,
            // then redraws the panel's tools.
            Intent added = new Intent(SearchFragment.ACTION__NEW_BUSINESS_INTENT);
            added.putExtra(SearchFragment.KEY_NEWLY_ADDED_BUSINESS, mCompany);
            sendBroadcast(added);
            updateToolsInFavScreen();
        }
    }

    /**
     * "custom.intent.action.defult": the selected business for the title, or a request to close
     * the test push dialog.
     */
    class DefaultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The close request is checked first; an intent that carries both extras only closes
            // the dialog.
            if (intent.getBooleanExtra("closeTestPushDialog", false)) {
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof TestPushDialogFragment) {
                        ((TestPushDialogFragment) fragment).dismissAllowingStateLoss();
                    }
                }
            } else if (intent.hasExtra("com.jalbevo.uspdhub.default")) {
                Company company = intent.getParcelableExtra("com.jalbevo.uspdhub.default");
                // A missing or null business shows the app name instead.
                mTitleView.setText(company != null ? Utils.getHtmlText(company.getPName()) : getString(R.string.app_name));
            }
        }
    }

    /**
     * Screens opened from here set IS_SYNC_IN_HOME false before they start, so it is still true
     * only when the user comes back from outside the app; the current business is then synced.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Cleared again in onPause.
        isAppInForeground = true;
        if (Preferences.getBoolean(PrefType.IS_SYNC_IN_HOME, this)) {
            Intent intent = new Intent(this, SchedulingService.class);
            intent.putExtra(BundleUtils.KEY_SYNC_FROM_HOME, true);
            intent.putExtra(BundleUtils.KEY_PID, Preferences.getString(PrefType.LAST_SELECTED_BUSINESS_PID, this));
            startService(intent);
        }
        // Set only after the check, so the sync runs on the next return, not on this one.
        setHomeScreenSyn(true);
        // Directions read the location that this service keeps
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // Without the permission the service waits until onRequestPermissionsResult reports a
            // grant.
            LocationUtils.startLocationService(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isAppInForeground = false;
        // Paired with the start in onResume, so the service runs only while this screen is
        // resumed.
        LocationUtils.stopLocationService(this);
    }

    /**
     * HomeFragment asks for the location through this activity (request code 0).
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Requires exactly one result and that it is a grant; a denial or an empty result does
        // nothing.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE && grantResults.length == 1
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            LocationUtils.startLocationService(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; otherwise super pops a tool detail from the back stack
        // or leaves the screen.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registered on every onCreate path, so it is unregistered here without a check.
        unregisterReceiver(mDefaultReceiver);
        if (mFavoriteAddedReceiver != null) {
            // A sync still pending at destroy never delivers its broadcast to this activity.
            unregisterReceiver(mFavoriteAddedReceiver);
        }
    }
}
