package com.jalbevo.uspdhub;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.database.DbQueryCallback;
import com.jalbevo.uspdhub.mapper.ProfileMapper;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.DefaultImages;
import com.jalbevo.uspdhub.models.bulletins.BulletinCategory;
import com.jalbevo.uspdhub.models.profile.ProfileResponseData;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.BrandedAppRequest;
import com.jalbevo.uspdhub.network.api.request.DefaultImageRequest;
import com.jalbevo.uspdhub.schedule.SchedulingService;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.Installation;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Preferences.PrefType;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher. It stores the device values that the requests send, loads the app defaults and
 * the starting businesses on the first run, then opens the first screen by the stored state and
 * hands it the extras it was started with (push, invitation, scanned link), and finishes.
 */
public class SplashScreenActivity extends BaseActivity implements DbQueryCallback<Object> {

    /**
     * True while the first-run loads run; a new intent then only replaces the one routed at the
     * end.
     */
    private boolean isLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        saveDeviceValues();
        isLoading = true;
        loadDefaults();
    }

    /**
     * Reached with CLEAR_TOP | SINGLE_TOP (invitation flow) while this screen is on top.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!isLoading) {
            route();
        }
    }

    /**
     * UNIQUE_DEVICEID keeps the installation id; DEVICE_DENSITY is "widthxheight" in pixels, e.g.
     * "1080x1920", and TABLET_WIDTH the width in pixels.
     */
    private void saveDeviceValues() {
        if (Preferences.getString(PrefType.UNIQUE_DEVICEID, this).equals("")) {
            Preferences.add(PrefType.UNIQUE_DEVICEID, Installation.id(this), this);
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Preferences.add(PrefType.DEVICE_DENSITY, metrics.widthPixels + "x" + metrics.heightPixels, this);
        Preferences.add(PrefType.TABLET_WIDTH, String.valueOf(metrics.widthPixels), this);
    }

    /**
     * First run: the app defaults (colours, images, texts, the phone screen switch) until they are
     * stored. Without a network the screen goes on with what is stored.
     */
    private void loadDefaults() {
        if (!NetworkConnection.isNetworkAvailable(this)
                || DatabaseQueryManager.getInstance(this).isDefaultImagesExist()) {
            loadBusinesses();
            return;
        }
        DefaultImageRequest request = new DefaultImageRequest(getString(R.string.app_id),
                getString(R.string.pvcode), getString(R.string.device_type),
                Preferences.getIconSize(this), getString(R.string.tablet_name));
        ApiClient.getClient(this).create(ApiInterface.class).getDefaultImages(request)
                .enqueue(new Callback<List<DefaultImages>>() {
                    @Override
                    public void onResponse(Call<List<DefaultImages>> call, Response<List<DefaultImages>> response) {
                        List<DefaultImages> defaults = response.body();
                        if (response.isSuccessful() && defaults != null && !defaults.isEmpty()) {
                            Preferences.addPreference(defaults, SplashScreenActivity.this);
                            // onQueryCompleted goes on once they are stored
                            DatabaseQueryManager.getInstance(SplashScreenActivity.this).insertDefaultImages(
                                    Constants.INSERT_DEFAULTIMAGES, defaults, SplashScreenActivity.this);
                        } else {
                            loadBusinesses();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<DefaultImages>> call, Throwable t) {
                        loadBusinesses();
                    }
                });
    }

    @Override
    public void onQueryCompleted(int queryId, Object result) {
        if (queryId == Constants.INSERT_DEFAULTIMAGES) {
            loadBusinesses();
        }
    }

    @Override
    public void onQueryResultsFailed(int queryId, String message) {
        if (queryId == Constants.INSERT_DEFAULTIMAGES) {
            loadBusinesses();
        }
    }

    /**
     * First run: the app's starting businesses while none is stored, so Home has one to show.
     */
    private void loadBusinesses() {
        final DatabaseQueryManager databaseQueryManager = DatabaseQueryManager.getInstance(this);
        if (!NetworkConnection.isNetworkAvailable(this) || databaseQueryManager.isBusinesessExists()) {
            route();
            return;
        }
        BrandedAppRequest request = new BrandedAppRequest(getString(R.string.pvcode),
                getString(R.string.app_id), Preferences.getUniqueID(this), Preferences.getDeviceID(this),
                getString(R.string.device_type), Preferences.getIconSize(this));
        ApiClient.getClient(this).create(ApiInterface.class).getBrandedAppFavorites(request)
                .enqueue(new Callback<ProfileResponseData>() {
                    @Override
                    public void onResponse(Call<ProfileResponseData> call, Response<ProfileResponseData> response) {
                        ProfileResponseData data = response.body();
                        if (response.isSuccessful() && data != null && data.getResponse() != null
                                && data.getResponse().getProfileDetails() != null) {
                            List<Company> companies = new ProfileMapper().mapPrifle(
                                    data.getResponse().getProfileDetails(), SplashScreenActivity.this);
                            // Stored on this thread, so the next screens read them
                            databaseQueryManager.insertOrReplaceBussiness(companies);
                            List<BulletinCategory> categories = data.getResponse().getCategories();
                            if (categories != null && !categories.isEmpty()) {
                                databaseQueryManager.insertBulletinCategory(categories);
                            }
                        }
                        route();
                    }

                    @Override
                    public void onFailure(Call<ProfileResponseData> call, Throwable t) {
                        route();
                    }
                });
    }

    /**
     * PIN screen when this build asks for one; the OTP screen while a phone number waits for its
     * code; the phone number screen when the defaults ask for it and it was never shown; the
     * introduction until "don't show again" is ticked (not for a system push); else Home. A system
     * push also shows its message over the next screen (not over the PIN screen).
     */
    private void route() {
        isLoading = false;
        Bundle extras = getIntent().getExtras();
        boolean isSystemPush = extras != null && extras.getBoolean(BundleUtils.kEY_PUSH_IS_SYSTEM, false);
        int phoneSetup = Preferences.getIntDefaultMinus(PrefType.PHONE_NUMBER_SCREEN_SETUP_VALUE, this);

        Intent next;
        boolean isPin = getString(R.string.ask_app_pin).equals("true");
        if (isPin) {
            next = new Intent(this, ActivityPIN.class);
        } else if (phoneSetup == Constants.PhoneNumnerSetupValue.IN_VERFICATION_SCREEN) {
            next = new Intent(this, OTG_Activity.class).putExtra("ModuleName", "Messaging Opt-in");
        } else if (phoneSetup == -1 && Preferences.getBoolean(PrefType.IS_SHOW_PHONENUMBER_SCREEN, this)) {
            next = new Intent(this, PhoneNumberActivityNative.class).putExtra("ModuleName", "Messaging Opt-in");
        } else if (!isSystemPush && !Preferences.getBoolean(PrefType.INTRO_SCREEN_FIRST_LANCH_VIDEO, this)) {
            next = new Intent(this, InroductionActivity.class);
        } else {
            next = new Intent(this, HomeActivity.class);
        }
        if (extras != null) {
            next.putExtras(extras);
        }
        // As the other first screens do: an older copy of the next screen is not kept below it
        next.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The first sync belongs to the introduction; later launches sync when the user keeps
        // "sync on launch" on.
        if (Preferences.getBooleanDefultTrue(PrefType.IsDataSynOnAppLaunch, this)
                && !Preferences.getBooleanDefultTrue(PrefType.IS_FIRST_SYNC_ROCKLINPD, this)) {
            startService(new Intent(this, SchedulingService.class));
        }
        // Home's return sync is not for a launch
        setHomeScreenSyn(false);

        if (isSystemPush && !isPin) {
            Intent message = new Intent(this, NotificationDialog.class);
            message.putExtras(extras);
            startActivities(new Intent[]{next, message});
        } else {
            startActivity(next);
        }
        finish();
    }
}
