/*
 * Shows a business profile's home screen. It has a header with logo, address and background image,
 * a paged strip of tools four to a page, a timer-driven banner pager, and a three-state slider
 * that reveals a details container where the chosen tool's content is placed. Tools come from the
 * local database when cached, otherwise from a network call, and both paths end in
 * bindToHlistView. Its item clicks go to setFragment, which opens a child fragment or a
 * full-screen activity. The static mCompany, set from the arguments in onCreate, is read
 * throughout, so onCreate must run before the views are bound. A broadcast receiver registered in
 * onCreate and removed in onDestroy refreshes the header, banners and tools after an auto-sync,
 * while onResume and onPause start and stop the banner timer and the visibility flag.
 */
package com.jalbevo.uspdhub.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.AppController;
import com.jalbevo.uspdhub.ContactUsActivity;
import com.jalbevo.uspdhub.HomeActivity;
import com.jalbevo.uspdhub.activities.PasscodeActivity;
import com.jalbevo.uspdhub.adapter.BannerAdapter;
import com.jalbevo.uspdhub.database.DbQueryCallback;
import com.jalbevo.uspdhub.fullscreen.AboutAndHomeFullScreenActivity;
import com.jalbevo.uspdhub.fullscreen.LinksFullScreenActivity;
import com.jalbevo.uspdhub.fullscreen.NotificationFullScreenActivity;
import com.jalbevo.uspdhub.fullscreen.SocialLinksFullScreenActivity;
import com.jalbevo.uspdhub.jazzyviewpager.JazzyViewPager;
import com.jalbevo.uspdhub.jazzyviewpager.JazzyViewPagerAdapter;
import com.jalbevo.uspdhub.location.LocationUtils;
import com.jalbevo.uspdhub.models.BannerAds;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.tool.Tool;
import com.jalbevo.uspdhub.models.tool.Tools;
import com.jalbevo.uspdhub.modules.chicohighschool.ChicoHighSchoolFragment;
import com.jalbevo.uspdhub.modules.chicohighschool.ChicoHighSchoolFullScreenActivity;
import com.jalbevo.uspdhub.modules.formmodule.ui.FormModuleListFragment;
import com.jalbevo.uspdhub.network.APIStatusCode;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.InsertAppDeviceDetailsRequest;
import com.jalbevo.uspdhub.network.api.request.InsertAppOpenCountRequest;
import com.jalbevo.uspdhub.network.api.request.InsertBannerAdsClickCountRequest;
import com.jalbevo.uspdhub.network.api.request.ToolsRequest;
import com.jalbevo.uspdhub.network.api.response.OnSuccessResponse;
import com.jalbevo.uspdhub.utils.AppDialog;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.CommonDialog;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.FlurryUtils;
import com.jalbevo.uspdhub.utils.Installation;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the database callback for the cached-tools query, the click and touch listeners
 * shared by the slider handle and the pager arrows, and the banner click hook used by
 * BannerAdapter.
 */
public class HomeFragment extends BaseFragment implements DbQueryCallback<Object>,
        OnClickListener, OnTouchListener, BannerAdapter.OnBannerAdsClickListener {

    /**
     * Broadcast action that registerReciver listens for; when it arrives, AutoSyncCompleteReceiver
     * refreshes the header, the banners and the tools.
     */
    public static final String ACTION_AUTOSYNC_COMPLETED_INTENT = "custom.intent.action.autosync_completed";
    private static final String LOG_TAG = HomeFragment.class.getSimpleName();
    /**
     * Upper-cased ID of the tool last opened through setFragment; being static, it is shared by
     * every instance, and it prefixes the analytics event names sent on view, dial and directions.
     */
    public static String TAB_NAME = "";
    /**
     * Request code that ties the passcode screen launched from the tool strip to the branch in
     * onActivityResult that reopens or deselects that tool.
     */
    private static final int PASSCODE_REQUEST_CODE = 10010;
    /**
     * Set to the position passed to setFragment, and reset to -1 when a sync brings new content
     * for this profile.
     */
    private int previousToolSlectedPos = -1;
    /**
     * Position most recently handed to setFragment; the survey-exit dialog reopens this tool after
     * the survey is left.
     */
    private int currnetToolPos = 0;
    private LinearLayout rootlayout, main;
    private View headerView;
    private ImageButton imgBtn_handle;
    private TextView textViewProfileName, textViewProfileAddress, textViewCity, textViewEmergency, tv_tools_errorText;
    private ImageView img_profile_long_logo;
    private ProgressBar progressBar_tools;
    private JazzyViewPager jazzyPager;
    private JazzyViewPagerAdapter adapter;
    private OnToolsClickListener mToolsClickListener;
    private CirclePageIndicator mIndicator;
    /**
     * Slider state advanced by taps on the handle in the order CLOSED, PARTIAL_OPENED,
     * FULLY_OPENED and back to CLOSED; setFragment and fullyOpenWithOutAnimation also move it to
     * FULLY_OPENED.
     */
    private SliderStatus sliderStatus = SliderStatus.CLOSED;
    private View btn_left_arrow, btn_right_arrow;
    private FrameLayout fl_home_detials_conatainer;
    private LinearLayout linearLayout;
    private Animation animationUp;
    /**
     * Device coordinates copied from AppController just before a directions link is built.
     */
    private String str_lattitude = "0", str_longitude = "0";
    private ImageView img_profile_bg;
    private List<Tool> list_tools;
    private ContactUsFragment mConatctUsFragment;
    private PSCFragmentNew mPscFragmentNew;
    /**
     * Size used as the target for the profile background download; it stays 720 by 1100 until the
     * pre-draw listener in bindToViews records the image view's measured size.
     */
    int finalHeight = 1100;
    int finalWidth = 720;
    /**
     * Position of the last tool the user chose; it drives the pager page restored on rebind, the
     * re-entry after a passcode in onActivityResult and the passcode check in onResume.
     */
    private int tool_last_item_selected_pos = 0;
    private ImageView img_profile_logo;
    /**
     * Read from the arguments; when true the slider opens fully without animation and
     * bindToHlistView opens the notifications tool once, then clears it.
     */
    private boolean isFromPushNotifications;
    /**
     * Set to true by the sync receiver and back to false when bindToHlistView handles a
     * notification launch.
     */
    private boolean isFromDataSync;
    /**
     * Push notification ID from the arguments, empty when absent, passed on to the notifications
     * fragment or its full-screen activity.
     */
    private String pushId = "";
    /**
     * Company phone number with spaces removed; kept in a field because the call may only be
     * placed later, in onRequestPermissionsResult.
     */
    String mobileNum = "";
    /**
     * True when the tools were found in the local database at creation, which makes findViews skip
     * the offline error; a sync with new content for this profile also sets it.
     */
    private boolean isToolsExistInDb;

    /**
     * The three slider states; onClick cycles through them in declaration order, wrapping from
     * FULLY_OPENED back to CLOSED.
     */
    private enum SliderStatus {
        PARTIAL_OPENED, FULLY_OPENED, CLOSED,
    }

    /**
     * Static flag that is true between onResume and onPause, readable from other classes without a
     * reference to this fragment.
     */
    public static boolean isHomeFragmentVisible;

    /**
     * Created and registered in onCreate, unregistered in onDestroy.
     */
    private AutoSyncCompleteReceiver completeReceiver;

    private JazzyViewPager bannerPager;
    /**
     * Rebuilt each time setBanner gets a result, over the shared mBannerAdsList.
     */
    private BannerAdapter mBannerAdapter;
    private List<BannerAds> mBannerAdsList;
    /**
     * Handler created in onCreate on the main thread; the banner runnable posts itself through it.
     */
    private Handler mHandler;
    /**
     * Delay in milliseconds between banner advances, so each banner stays for 4 seconds.
     */
    private int mInterval = 4000;
    /**
     * Read from the arguments alongside the push flag; either one triggers the notifications-tool
     * open in bindToHlistView.
     */
    private boolean isFromForeGroundNoti;
    /**
     * Stores the company in the arguments under BundleUtils.KEY_COMPANY, where onCreate reads it
     * back; a fragment created without arguments fails in onCreate on getArguments().
     */
    public static HomeFragment getInstance(Company mCompany) {
        HomeFragment mHomeFragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putParcelable(BundleUtils.KEY_COMPANY, mCompany);
        mHomeFragment.setArguments(args);
        return mHomeFragment;
    }

    /**
     * Casts the host to OnToolsClickListener so tool counts can be refreshed later; a host that
     * does not implement it makes the attach throw a ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mToolsClickListener = (OnToolsClickListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement NoticeDialogListener");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.showPrivateModuleAlert(getActivity());
        // The rating prompt is first due a week after the first visit; later dates are the ones
        // that showRateUsDialog stores.
        if (Preferences.getString(Preferences.PrefType.DATE_TO_SHOW, getActivity()).equals("")) {
            Calendar firstDate = Calendar.getInstance();
            firstDate.add(Calendar.DATE, 7);
            Preferences.add(Preferences.PrefType.DATE_TO_SHOW,
                    new SimpleDateFormat("dd/MM/yyyy").format(firstDate.getTime()), getActivity());
        }
        // Company and push flags come from the arguments; the push flags are read only when the
        // push key is present, so a plain launch leaves both false.
        Bundle mBundle = getArguments();
        mCompany = mBundle.getParcelable(BundleUtils.KEY_COMPANY);
        if (mBundle.containsKey(BundleUtils.KEY_FROM_PUSH_NOTIFICATIONS)) {
            isFromPushNotifications = mBundle
                    .getBoolean(BundleUtils.KEY_FROM_PUSH_NOTIFICATIONS);
            isFromForeGroundNoti = mBundle.getBoolean(BundleUtils.KEY_PUSH_FOREGROUND, false);
        }
        pushId = mBundle.getString(BundleUtils.kEY_PUSH_NOTIFICATIONS_ID, "");
        // Cached tools are read asynchronously and arrive in onQueryCompleted; without a cache but
        // with network the server call runs instead, and with neither nothing is fetched here and
        // findViews shows the offline retry text.
        if (mCompany != null && database_query_manager.isToolsExits(mCompany.getPID())) {
            getTools(mCompany.getPID());
            isToolsExistInDb = true;
        } else if (NetworkConnection.isNetworkAvailable(getActivity())) {
            callSelectedToolsServiceCall();
        }
        // The receiver, handler, old-events pass and open count all start here, once per fragment
        // creation, before any view exists.
        registerReciver();
        mHandler = new Handler();
        deleteOlderEvetns();
        insertAppOpenCount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without a company no layout is inflated and the fragment shows nothing.
        if (mCompany == null)
            return null;

        View view = inflater.inflate(R.layout.fragment_home, container, false);

        findViews(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        isHomeFragmentVisible = true;
        // Banners are reloaded from the database on every resume, restarting the timer that
        // onPause stopped.
        setBanner();
        try {
            // When the last chosen tool is the private call add-on and the passcode setting is on,
            // its content is replaced with an empty fragment on every resume; a missing tool list
            // or stale position throws and is caught below.
            if (tool_last_item_selected_pos > -1) {
                if (list_tools.get(tool_last_item_selected_pos).getID().equalsIgnoreCase("PrivateCallAddOnsTab") && Preferences.getBoolean(Preferences.PrefType.IS_PASSCODE_ON_OFF, getActivity())) {
                    changeToolsFragment(EmptyFragment.getInstance());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the views, wires listeners and theme colours, binds the header and then opens the
     * slider; it runs from onCreateView, after onCreate has set mCompany and possibly started the
     * tools load.
     */
    private void findViews(View view) {
        try {
            view.setBackgroundColor(Preferences.getColor(Preferences.PrefType.APP_BG_COLOR, getActivity()));

            progressBar_tools = (ProgressBar) view.findViewById(R.id.progressBar_tools);
            bannerPager = (JazzyViewPager) view.findViewById(R.id.banner_viewpager);
            // Banner pager is driven by the timer only, user touches are swallowed
            bannerPager.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            headerView = view.findViewById(R.id.business_header_home);
            img_profile_long_logo = (ImageView) view
                    .findViewById(R.id.imageView_profileLogo_Long_home);
            img_profile_logo = (ImageView) view.findViewById(R.id.imageView_profileLogo);
            textViewProfileName = (TextView) view.findViewById(R.id.textView_ProfileName);
            textViewProfileAddress = (TextView) view
                    .findViewById(R.id.textView_ProfileAddress);
            textViewCity = (TextView) view.findViewById(R.id.textView_City);
            textViewEmergency = (TextView) view.findViewById(R.id.textView_emergency);
            tv_tools_errorText = (TextView) view.findViewById(R.id.tv_tools_errorText);
            // Tapping the error text retries the server tools call, whatever caused the error.
            tv_tools_errorText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callSelectedToolsServiceCall();
                }
            });
            img_profile_bg = (ImageView) view.findViewById(R.id.img_profile_bg);
            imgBtn_handle = (ImageButton) view.findViewById(R.id.img_handle);
            imgBtn_handle.setOnClickListener(this);
            imgBtn_handle.setOnTouchListener(this);
            jazzyPager = (JazzyViewPager) view.findViewById(R.id.jazzy_pager);

            // The left arrow shows on every page but the first and the right arrow on every page
            // but the last; e.g. with 3 pages, page 0 shows only the right arrow and page 2 only
            // the left.
            jazzyPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        if (position > 0) {
                            btn_left_arrow.setVisibility(View.VISIBLE);
                        } else {
                            btn_left_arrow.setVisibility(View.GONE);
                        }

                        if (position == jazzyPager.getAdapter().getCount() - 1) {
                            btn_right_arrow.setVisibility(View.GONE);
                        } else {
                            btn_right_arrow.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
            // Fills the page dots with the title bar colour.
            mIndicator.setFillColor(Preferences.getInt(Preferences.PrefType.TITLE_BAR_COLOR, getActivity()));

            fl_home_detials_conatainer = (FrameLayout) view.findViewById(R.id.details_container);
            fl_home_detials_conatainer.setBackgroundColor(Preferences.getColor(Preferences.PrefType.APP_BG_COLOR, getActivity()));
            linearLayout = (LinearLayout) view.findViewById(R.id.items_partial);

            rootlayout = (LinearLayout) view.findViewById(R.id.rootlayout);
            main = (LinearLayout) view.findViewById(R.id.main);
            // The slider content starts hidden; partial and full opening make it visible.
            main.setVisibility(View.GONE);

            animationUp = (Animation) AnimationUtils.loadAnimation(getActivity(),
                    R.anim.slide_in_chaitu);
            btn_left_arrow = view.findViewById(R.id.button_left_arrow);
            btn_right_arrow = view.findViewById(R.id.button_right_arrow);
            btn_left_arrow.setOnClickListener(this);
            btn_right_arrow.setOnClickListener(this);

            // A configured slider image from preferences replaces the handle's default drawable.
            if (!Preferences.getString(Preferences.PrefType.Slider, getActivity()).equalsIgnoreCase("")) {
                ImageLoader.getInstance().displayImage(Preferences.getString(Preferences.PrefType.Slider, getActivity()), imgBtn_handle,
                        Utils.configureOptions());
            }

            // Taps on the header or the long logo act as taps on the handle, so they step the
            // slider through the same states.
            view.findViewById(R.id.business_header_home).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    imgBtn_handle.performClick();
                }
            });
            img_profile_long_logo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    imgBtn_handle.performClick();
                }
            });
            // Header binding must follow the lookups above, since bindToViews writes into these
            // views.
            bindToViews(mCompany);


            // With no cached tools and no network the spinner is replaced by a tap-to-retry
            // message; with network the server call started in onCreate is already under way.
            if (!isToolsExistInDb) {
                if (!NetworkConnection.isNetworkAvailable(getActivity())) {
                    if (progressBar_tools != null)
                        progressBar_tools.setVisibility(View.GONE);
                    if (tv_tools_errorText != null)
                        tv_tools_errorText.setVisibility(View.VISIBLE);
                    tv_tools_errorText.setText(getString(R.string.no_network_connection)+"\n tap to retry");
                }
            }

            // A notification launch shows the content at once; otherwise the delayed handle click
            // moves the slider from CLOSED to PARTIAL_OPENED.
            if (isFromPushNotifications) {
                fullyOpenWithOutAnimation();
            } else {
                openToolsView();
            }
            // Posted only when the device-details preference is true; see insertBusinessDetails.
            insertBusinessDetails(mCompany);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a handle click 300 ms later on the main thread; the click goes through onClick and
     * moves the slider one state.
     */
    private void openToolsView() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imgBtn_handle.performClick();
            }
        }, 300);
    }


    /**
     * Requests the tools for the current profile and binds them; the spinner and error text are
     * null-checked here because this can run from onCreate, before findViews has looked them up.
     */
    private void callSelectedToolsServiceCall() {
        if (progressBar_tools != null)
            progressBar_tools.setVisibility(View.VISIBLE);
        if (tv_tools_errorText != null)
            tv_tools_errorText.setVisibility(View.GONE);
        ToolsRequest mToolsRequest = new ToolsRequest(mCompany.getPID(),
                getString(R.string.app_id), Preferences.getUniqueID(getActivity()),
                Preferences.getDeviceID(getActivity()), getString(R.string.device_type)
                , Preferences.getString(Preferences.PrefType.DEVICE_DENSITY, getActivity())
                , getString(R.string.app_name), getString(R.string.tablet_name));
        ApiInterface apiService =
                ApiClient.getClient(getActivity()).create(ApiInterface.class);

        Call<Tools> call = apiService.getSelectedTools
                (mToolsRequest);
        // Retrofit delivers this callback on the main thread on Android, so the views can be
        // updated directly.
        call.enqueue(new Callback<Tools>() {
            @Override
            public void onResponse(Call<Tools> call, Response<Tools> response) {
                progressBar_tools.setVisibility(View.GONE);
                if (response.code() == APIStatusCode.SUCCESS) {
                    Tools mSelectedTools = response.body();
                    if (mSelectedTools != null) {
                        // Each tool gets the response's profile ID, which clearCount later uses as
                        // its key together with the tool or module ID.
                        list_tools = mSelectedTools.getSubTools();
                        if (list_tools != null) {
                            for (Tool mTool : list_tools) {
                                mTool.setProfileId(mSelectedTools.getProfileID());
                            }
                        }
                        // Tools are bound only while attached to an activity, and are written to
                        // the database so the next creation takes the cached path in onCreate.
                        if (list_tools != null && !list_tools.isEmpty() && getActivity() != null) {
                            tv_tools_errorText.setVisibility(View.GONE);
                            bindToHlistView(list_tools);
                            database_query_manager.insertOrUpdateTools(list_tools, false);
                        } else {
                            tv_tools_errorText.setText("There are no tools available. \n Tap to refresh");
                            tv_tools_errorText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tv_tools_errorText.setText("Error \n Tap to retry");
                        tv_tools_errorText.setVisibility(View.VISIBLE);
                    }
                } else if (response.code() == APIStatusCode.NO_CONTENT) {
                    tv_tools_errorText.setText("There are no tools available.\n Tap to reload.");
                    tv_tools_errorText.setVisibility(View.VISIBLE);
                } else {
                    tv_tools_errorText.setText("Error \n Tap to retry");
                    tv_tools_errorText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<Tools> call, Throwable t) {
                // A toast reports the failure and the tap-to-retry view is shown.
                progressBar_tools.setVisibility(View.GONE);
                tv_tools_errorText.setText("Error \n Tap to retry");
                tv_tools_errorText.setVisibility(View.VISIBLE);
                Utils.showCustomToast(getActivity(), t.getLocalizedMessage());
            }
        });
    }

    /**
     * Queries the cached tools for a profile asynchronously; the result arrives in
     * onQueryCompleted under FETCH_BUSINESS_TOOLS.
     */
    private void getTools(String profileId) {
        database_query_manager.fetchTools(Constants.FETCH_BUSINESS_TOOLS, HomeFragment.this, profileId);
    }

    /**
     * Handles the cached-tools query: a non-empty list is bound and the host asked to refresh its
     * counts, an empty one only hides the spinner, and other query IDs are ignored.
     */
    @Override
    public void onQueryCompleted(int queryId, Object result) {
        try {
            if (result != null && queryId == Constants.FETCH_BUSINESS_TOOLS) {
                if (result instanceof List) {
                    list_tools = (List<Tool>) result;
                    if (list_tools != null && !list_tools.isEmpty()) {
                        bindToHlistView(list_tools);
                        updateCountInHomeAndFavScreen();
                    } else {
                        progressBar_tools.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onQueryResultsFailed(int queryId, String message) {
        // A failed tools query shows the database message with a suffix naming this screen.
        if (message != null && queryId == Constants.FETCH_BUSINESS_TOOLS) {
            Utils.showCustomToast(getActivity(), message + "HOME");
        }
    }

    /**
     * Builds a new pager adapter over the tools, restores the page of the last chosen tool and
     * wires item clicks; every path that loads tools, from cache or server, ends here.
     */
    private void bindToHlistView(final List<Tool> list_tools) {
        try {
            progressBar_tools.setVisibility(View.GONE);
            jazzyPager.setVisibility(View.VISIBLE);

            this.list_tools = list_tools;

            adapter =
                    new JazzyViewPagerAdapter(getActivity(), list_tools);
            jazzyPager.setAdapter(adapter);

            mIndicator.setViewPager(jazzyPager);
            // More than four tools means a second page, so the right arrow starts visible.
            if (HomeFragment.this.list_tools.size() > 4) {
                btn_right_arrow.setVisibility(View.VISIBLE);
            }
            // Each pager page holds four tools
            if (tool_last_item_selected_pos != 0) {
                // The page index is integer division by four, e.g. position 9 gives page 2, and
                // Math.round leaves the int unchanged; position 0 needs no restore because page 0
                // is the default.
                if (list_tools.size() > tool_last_item_selected_pos) {
                    jazzyPager.setCurrentItem(Math.round(tool_last_item_selected_pos / 4));
                }
            }
            adapter.setOnItemClick(new JazzyViewPagerAdapter.onItemClickListener() {
                @Override
                public void onItemCilcked(int pos) {
                    // A new click drops the reference to the camera fragment, so handle taps stop
                    // starting or stopping its camera until that tool is chosen again.
                    mPscFragmentNew = null;
                    Tool mTool = HomeFragment.this.list_tools.get(pos);

                    // While a survey question screen is open, any tool click first asks to stop
                    // the survey instead of switching.
                    if (HomeActivity.isINSurveyQuesFrg) {
                        showSurveyBackDialog();
                    } else {

                        // The protected add-on is opened only after the passcode screen returns
                        // RESULT_OK; the position is saved here because onActivityResult reopens
                        // the tool from that field.
                        if (mTool.getID().equalsIgnoreCase("PrivateCallAddOnsTab") && Preferences.getBoolean(Preferences.PrefType.IS_PASSCODE_ON_OFF, getActivity())) {
                            Utils.setHomeScreenSyn(false, getActivity());
                            tool_last_item_selected_pos = pos;
                            Intent i = new Intent(getActivity(), PasscodeActivity.class)
                                    .putExtra(BundleUtils.KEY_PASSCODE_FORGOT_PID, mCompany.getPID());
                            HomeFragment.this.startActivityForResult(i, PASSCODE_REQUEST_CODE);

                        } else {

                            // These tabs can open in a separate activity; in full-screen mode no
                            // tile is highlighted, since the detail area only gets an empty
                            // fragment.
                            if (mTool.getID().equalsIgnoreCase("ContactTab")
                                    || mTool.getID().equalsIgnoreCase("TipsTab") || mTool.getID().equalsIgnoreCase("DirectionsTab") || mTool.getID().equalsIgnoreCase("HomeTab") || mTool.getID().equalsIgnoreCase("AboutUsTab") || mTool.getID().equalsIgnoreCase("SocialMediaTab")) {
                                setFragment(pos);
                                tool_last_item_selected_pos = pos;
                                if (!Preferences.isContentFullScreen(getActivity())) {
                                    adapter.setSelectedIndex(pos);
                                } else {
                                    adapter.setSelectedIndex(-1);
                                }
                                // Re-setting the adapter redraws the tiles with the new highlight
                                // and resets the page, so the page holding pos is restored and the
                                // indicator rebound.
                                jazzyPager.setAdapter(adapter);

                                jazzyPager.setCurrentItem(Math.round(pos / 4));
                                mIndicator.setViewPager(jazzyPager);
                            } else {
                                if (mTool.getID().equalsIgnoreCase("WebLinksTab") || mTool.getID().equalsIgnoreCase("NotificationsTab")) {
                                    tool_last_item_selected_pos = pos;
                                    setFragment(pos);
                                    if (!Preferences.isContentFullScreen(getActivity())) {
                                        adapter.setSelectedIndex(pos);
                                    } else {
                                        adapter.setSelectedIndex(-1);
                                    }
                                    jazzyPager.setAdapter(adapter);

                                    jazzyPager.setCurrentItem(Math.round(pos / 4));
                                    mIndicator.setViewPager(jazzyPager);

                                } else {
                                    // Tabs not listed above open inside the detail area, so their
                                    // tile is always highlighted.
                                    tool_last_item_selected_pos = pos;
                                    setFragment(pos);
                                    adapter.setSelectedIndex(pos);
                                    jazzyPager.setAdapter(adapter);

                                    jazzyPager.setCurrentItem(Math.round(pos / 4));
                                    mIndicator.setViewPager(jazzyPager);
                                }
                            }
                        }
                    }
                }
            });

            // A notification launch opens the first tool whose ID is NotificationsTab; both flags
            // are cleared afterwards so later rebinds, such as after a sync, do not open it again.
            if (isFromForeGroundNoti || isFromPushNotifications) {
                isFromDataSync = false;
                for (int i = 0; i < list_tools.size(); i++) {
                    if (list_tools.get(i).getID().equalsIgnoreCase("NotificationsTab")) {
                        setFragment(i);
                        adapter.setSelectedIndex(i);
                        jazzyPager.setAdapter(adapter);

                        jazzyPager.setCurrentItem(Math.round(i / 4));
                        mIndicator.setViewPager(jazzyPager);
                        break;
                    }
                }
                isFromPushNotifications = false;
                isFromForeGroundNoti = false;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
    /**
     * Opens the tool at pos by its ID, either as a child fragment in the details container or as a
     * separate activity with an empty fragment left behind. It then promotes a partly open slider
     * to fully open and asks the host to refresh counts; an ID matching no branch changes no
     * content but still does both.
     */
    protected void setFragment(int pos) {
        try {
            if (list_tools != null && !list_tools.isEmpty()) {

                // The contact fragment's keyboard is hidden before its screen is replaced.
                if (mConatctUsFragment != null && mConatctUsFragment.isVisible()) {
                    mConatctUsFragment.hideKeyboard();
                }

                Tool mTool = list_tools.get(pos);
                // TAB_NAME and currnetToolPos are set before the branch so the analytics events
                // and the survey-exit dialog refer to this tool.
                TAB_NAME = mTool.getID().toUpperCase();
                currnetToolPos = pos;
                // The call tab asks to confirm a call to the company's number and empties the
                // detail area.
                if (mTool.getID().equalsIgnoreCase("CallTab")) {
                    call();
                    changeToolsFragment(EmptyFragment.getInstance());
                    FlurryUtils.createEvent(TAB_NAME + "_VIEW");
                } else if (mTool.getID().equalsIgnoreCase("ContactTab")) {
                    // Contact and tips tabs both start ContactUsActivity and differ only in the
                    // source type extra, M or T.
                    Intent i = new Intent(getActivity(), ContactUsActivity.class);
                    changeToolsFragment(EmptyFragment.getInstance());
                    i.putExtra(BundleUtils.KEY_COMPANY, mCompany);
                    i.putExtra(BundleUtils.KEY_TOOLS_TITLE, mTool.getName());
                    i.putExtra(BundleUtils.KEY_TOOLS_IMG_URL, mTool.getIconSelected());
                    i.putExtra(BundleUtils.KEY_TOOLS_SOURCETYPE, "M");
                    startActivity(i);
                } else if (mTool.getID().equalsIgnoreCase("DirectionsTab")) {
                    // Directions go through the location permission check before a maps link is
                    // opened.
                    showDirection();
                    changeToolsFragment(EmptyFragment.getInstance());
                } else if (mTool.getID().equalsIgnoreCase("AboutUsTab")) {
                    // Outside full-screen mode, about-us and home share AboutUsAndHomeFragment,
                    // told apart by the boolean argument; in full-screen mode the same data goes
                    // in a Bundle under the extra key "bundle".
                    if (!Preferences.isContentFullScreen(getActivity())) {
                        changeToolsFragment(AboutUsAndHomeFragment.getInstance(mCompany, mTool
                                .getName(), mTool.getIconSelected(), true, mTool
                                .getUserModuleID()));
                    } else {
                        changeToolsFragment(EmptyFragment.getInstance());
                        Bundle mBundle = new Bundle();
                        Intent i = new Intent(getActivity(),
                                AboutAndHomeFullScreenActivity.class);
                        mBundle.putParcelable(BundleUtils.KEY_COMPANY, mCompany);
                        mBundle.putString(BundleUtils.KEY_TOOLS_TITLE, mTool
                                .getName());
                        mBundle.putString(BundleUtils.KEY_TOOLS_IMG_URL, mTool
                                .getIconSelected());
                        mBundle.putBoolean("AboutUs", true);
                        mBundle.putString(BundleUtils.KEY_USER_MODULE_ID, mTool.getUserModuleID());
                        i.putExtra("bundle", mBundle);
                        startActivity(i);
                    }
                } else if (mTool.getID().equalsIgnoreCase("HomeTab")) {
                    if (!Preferences.isContentFullScreen(getActivity())) {
                        changeToolsFragment(AboutUsAndHomeFragment.getInstance(mCompany, mTool
                                .getName(), mTool.getIconSelected(), false, mTool
                                .getUserModuleID()));
                    } else {
                        changeToolsFragment(EmptyFragment.getInstance());
                        Bundle mBundle = new Bundle();
                        Intent i = new Intent(getActivity(),
                                AboutAndHomeFullScreenActivity.class);
                        mBundle.putParcelable(BundleUtils.KEY_COMPANY, mCompany);
                        mBundle.putString(BundleUtils.KEY_TOOLS_TITLE, mTool
                                .getName());
                        mBundle.putString(BundleUtils.KEY_TOOLS_IMG_URL, mTool
                                .getIconSelected());
                        mBundle.putBoolean("AboutUs", false);
                        mBundle.putString(BundleUtils.KEY_USER_MODULE_ID, mTool.getUserModuleID());
                        i.putExtra("bundle", mBundle);
                        startActivity(i);
                    }
                } else if (mTool.getID().equalsIgnoreCase("SocialMediaTab")) {
                    // Counts are cleared with the profile ID and the tool ID as key, both before
                    // and after the switch.
                    clearCount(mTool.getProfileId(), mTool.getID());
                    if (!Preferences.isContentFullScreen(getActivity())) {
                        changeToolsFragment(SocailLinksFragment.getInstance(mCompany, mTool
                                .getName(), mTool.getIconSelected(), mTool
                                .getNoItemsMessage(), mTool.getID()));
                    } else {
                        changeToolsFragment(EmptyFragment.getInstance());
                        Bundle mBundle = new Bundle();
                        Intent i = new Intent(getActivity(), SocialLinksFullScreenActivity.class);
                        mBundle.putParcelable(BundleUtils.KEY_COMPANY, mCompany);
                        mBundle.putString(BundleUtils.KEY_TOOLS_TITLE, mTool
                                .getName());
                        mBundle.putString(BundleUtils.KEY_TOOLS_IMG_URL, mTool
                                .getIconSelected());
                        mBundle.putString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE, mTool
                                .getNoItemsMessage());
                        mBundle.putString(BundleUtils.KEY_TOOLS_TOOLID, mTool.getID());
                        i.putExtra("bundle", mBundle);
                        startActivity(i);
                    }
                    clearCount(mTool.getProfileId(), mTool.getID());


                } else if (mTool.getID().equalsIgnoreCase("WebLinksTab")) {
                    clearCount(mTool.getProfileId(), mTool.getID());
                    if (!Preferences.isContentFullScreen(getActivity())) {
                        changeToolsFragment(WebLinksFragment.getInstance(mCompany, mTool
                                .getName(), mTool.getIconSelected(), mTool.getNoItemsMessage(), mTool.getID()));
                    } else {
                        changeToolsFragment(EmptyFragment.getInstance());
                        Bundle mBundle = new Bundle();
                        Intent i = new Intent(getActivity(), LinksFullScreenActivity.class);
                        mBundle.putParcelable(BundleUtils.KEY_COMPANY, mCompany);
                        mBundle.putString(BundleUtils.KEY_TOOLS_TITLE, mTool
                                .getName());
                        mBundle.putString(BundleUtils.KEY_TOOLS_IMG_URL, mTool
                                .getIconSelected());
                        mBundle.putString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE, mTool
                                .getNoItemsMessage());
                        mBundle.putString(BundleUtils.KEY_TOOLS_TOOLID, mTool.getID());
                        i.putExtra("bundle", mBundle);
                        startActivity(i);
                    }
                    clearCount(mTool.getProfileId(), mTool.getID());
                } else if (mTool.getID().equalsIgnoreCase("NotificationsTab")) {
                    clearCount(mTool.getProfileId(), mTool.getID());

                    // Passing pushId lets a notification launch reach the notifications fragment
                    // or activity with the ID read in onCreate.
                    if (!Preferences.isContentFullScreen(getActivity())) {
                        changeToolsFragment(NotificationFragment.getInstance(mCompany, mTool
                                .getName(), mTool.getIconSelected(), mTool.getNoItemsMessage(), pushId));
                    } else {
                        changeToolsFragment(EmptyFragment.getInstance());
                        Bundle mBundle = new Bundle();
                        Intent i = new Intent(getActivity(), NotificationFullScreenActivity.class);
                        mBundle.putParcelable(BundleUtils.KEY_COMPANY, mCompany);
                        mBundle.putString(BundleUtils.KEY_TOOLS_TITLE, mTool
                                .getName());
                        mBundle.putString(BundleUtils.KEY_TOOLS_IMG_URL, mTool
                                .getIconSelected());
                        mBundle.putString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE, mTool
                                .getNoItemsMessage());
                        mBundle.putString(BundleUtils.kEY_PUSH_NOTIFICATIONS_ID, pushId);
                        i.putExtra("bundle", mBundle);
                        startActivity(i);
                    }
                    clearCount(mTool.getProfileId(), mTool.getID());

                } else if (mTool.getID().equalsIgnoreCase("GalleryTab")) {
                    clearCount(mTool.getProfileId(), mTool.getID());
                    changeToolsFragment(PhotoListFragment.getInstance(mCompany, mTool
                            .getName(), mTool.getIconSelected(), mTool.getNoItemsMessage(), mTool.getID()));
                    clearCount(mTool.getProfileId(), mTool.getID());
                } else if (mTool.getID().equalsIgnoreCase("EventCalendarTab")) {
                    clearCount(mTool.getProfileId(), mTool.getID());
                    // The calendar flag is true only when the company's IsCalendarView text equals
                    // "true" in any case.
                    changeToolsWithChildFragment(EventsFragment.getInstance(
                            mCompany, mTool.getName(), mTool.getIconSelected(), (mCompany
                                    .getIsCalendarView().toLowerCase()
                                    .equalsIgnoreCase("true") ? true
                                    : false), mTool.getNoItemsMessage(), mTool.getID(), mTool.getUserModuleID()));
                    clearCount(mTool.getProfileId(), mTool.getID());
                } else if (mTool.getID().equalsIgnoreCase("BulletinsTab")) {
                    clearCount(mTool.getProfileId(), mTool.getID());
                    changeToolsFragment(BulletinFragments.getInstance(
                            mCompany, mTool.getName(), mTool.getIconSelected(),
                            mTool.getNoItemsMessage(), mTool.getID(), mTool.getUserModuleID()));
                    clearCount(mTool.getProfileId(), mTool.getID());
                } else if (mTool.getID().equalsIgnoreCase("TipsTab")) {
                    Intent i = new Intent(getActivity(), ContactUsActivity.class);
                    changeToolsFragment(EmptyFragment.getInstance());
                    i.putExtra(BundleUtils.KEY_COMPANY, mCompany);
                    i.putExtra(BundleUtils.KEY_TOOLS_TITLE, mTool.getName());
                    i.putExtra(BundleUtils.KEY_TOOLS_IMG_URL, mTool.getIconSelected());
                    i.putExtra(BundleUtils.KEY_TOOLS_SOURCETYPE, "T");
                    startActivity(i);


                } else if (mTool.getID().equalsIgnoreCase("SurveysTab")) {
                    clearCount(mTool.getProfileId(), mTool.getID());
                    // A display order that is not a number leaves 0, and the parse error is
                    // printed.
                    String displayOrderTypeString = mTool.getDisplayOrderType();
                    int displayOrderType = 0;
                    try {
                        displayOrderType = Integer.parseInt(displayOrderTypeString);
                    } catch (NumberFormatException e) {

                        e.printStackTrace();
                    }
                    changeSurveyToolsFragment(SurveyFragment.getInstance(mCompany, mTool.getName(), mTool.getIconSelected(), mTool
                            .getNoItemsMessage(), displayOrderType));

                    // The survey name is stored on HomeActivity, where showSurveyBackDialog reads
                    // it for its prompt.
                    HomeActivity.surveyNAme = mTool.getName();
                    clearCount(mTool.getProfileId(), mTool.getID());
                } else if (mTool.getID().equalsIgnoreCase("AddOnTab") || mTool.getID().equalsIgnoreCase("PrivateAddOnTab")) {
                    clearCount(mTool.getProfileId(), mTool.getUserModuleID());
                    changeToolsFragment(CustomModuleFragment.getInstance(
                            mCompany, mTool.getName(), mTool.getIconSelected(),
                            mTool.getNoItemsMessage(), mTool.getUserModuleID(),mTool.getID().equalsIgnoreCase("PrivateAddOnTab")));
                    clearCount(mTool.getProfileId(), mTool.getUserModuleID());
                }else if (mTool.getID().equalsIgnoreCase("SubAppsTab")) {
                    changeToolsFragment(SubAppsFragment.getInstance(
                            mCompany, mTool.getName(), mTool.getIconSelected(),
                            mTool.getNoItemsMessage(), mTool.getID()));
                } else if (mTool.getID().equalsIgnoreCase("PrivateCallAddOnsTab")) {
                    clearCount(mTool.getProfileId(), mTool.getUserModuleID());
                    changeToolsFragment(PrivateCallButtonAddOnsFragment.getInstance(
                            mCompany, mTool.getName(), mTool.getIconSelected(),
                            mTool.getNoItemsMessage(), mTool.getUserModuleID(), false));
                    clearCount(mTool.getProfileId(), mTool.getUserModuleID());
                } else if (mTool.getID().equalsIgnoreCase("PublicCallAddOnsTab")) {
                    clearCount(mTool.getProfileId(), mTool.getUserModuleID());
                    changeToolsFragment(PublicCallButtonAddOnsFragment.getInstance(
                            mCompany, mTool.getName(), mTool.getIconSelected(),
                            mTool.getNoItemsMessage(), mTool.getUserModuleID(), false));
                    clearCount(mTool.getProfileId(), mTool.getUserModuleID());
                } else if (mTool.getID().equalsIgnoreCase("PrivateSmartConnectAddOnsTab")) {
                    clearCount(mTool.getProfileId(), mTool.getUserModuleID());
                    // The camera fragment is kept in a field so handle taps can start and stop its
                    // camera; it is told at creation whether the slider is fully open.
                    mPscFragmentNew = PSCFragmentNew
                            .newInstance(mCompany, mTool.getName(),
                                    mTool.getIconSelected(), mTool.getNoItemsMessage(),
                                    mTool.getUserModuleID(), false, sliderStatus == SliderStatus.FULLY_OPENED);
                    changeToolsFragment(mPscFragmentNew);
                    clearCount(mTool.getProfileId(), mTool.getUserModuleID());
                }

                else if(mTool.getID().equalsIgnoreCase("FormsModuleAddOnsTab")||mTool.getID().equalsIgnoreCase("PrivateFormsModuleAddOnsTab")){
                    // Both forms tab IDs open the same list fragment; no count is cleared for
                    // them.
                    changeToolsFragment(FormModuleListFragment.newInstance(
                            mCompany, mTool.getName(), mTool.getIconSelected(),
                            mTool.getNoItemsMessage(),mTool.getUserModuleID()));
                }

                else if (mTool.getID().equalsIgnoreCase(String.format("%s_001Tab", mCompany.getPID()))
                        || mTool.getID().equalsIgnoreCase(String.format("%s_002Tab", mCompany.getPID()))
                        || mTool.getID().equalsIgnoreCase(String.format("%s_003Tab", mCompany.getPID()))) {
                    if (Preferences.isContentFullScreen(getActivity())) {
                        changeToolsFragment(EmptyFragment.getInstance());
                        ChicoHighSchoolFullScreenActivity.startActivity(getActivity(),
                                mTool.getName(),
                                mTool.getUserModuleID(),
                                mTool.getID(),
                                mCompany.getPID(),
                                mTool.getIconSelected(),
                                mTool.getName());
                    } else {
                        changeToolsFragment(ChicoHighSchoolFragment.newInstance(
                                mTool.getUserModuleID(), mTool.getID(), mCompany.getPID(),
                                mTool.getIconSelected(), mTool.getName(), false));
                    }
                }
                // Choosing a tool while the slider is only partly open opens it fully, with the
                // slide-in animation, so the detail area shows.
                if (sliderStatus == SliderStatus.PARTIAL_OPENED) {
                    sliderStatus = SliderStatus.FULLY_OPENED;
                    fullyOpen();
                }
                updateCountInHomeAndFavScreen();
            }
            // Recorded even when the tool list is empty.
            previousToolSlectedPos = pos;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Tells the host activity that this profile's counts may have changed; failures, such as a
     * listener never attached, are printed and ignored.
     */
    private void updateCountInHomeAndFavScreen() {
        try {
            mToolsClickListener.onToolClicked(mCompany.getPID());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Host-side hook that receives the profile ID after a tool is opened or the cached tool list
     * is bound.
     */
    public interface OnToolsClickListener {
        void onToolClicked(String mCompanyProfileId);
    }

    /**
     * Clears the child back stack and replaces the details container's content without adding the
     * change to the back stack.
     */
    public void changeToolsWithChildFragment(Fragment fragment) {
        mConatctUsFragment = null;
        clearBackStack();
        FragmentTransaction fragmentTransaction = getChildFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(R.id.details_container, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Performs the same replacement as changeToolsWithChildFragment; setFragment uses it for most
     * tools.
     */
    public void changeToolsFragment(Fragment fragment) {
        mConatctUsFragment = null;
        clearBackStack();
        FragmentTransaction fragmentTransaction = getChildFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(R.id.details_container, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Tags the fragment, so it can be found later through findFragmentByTag.
     */
    public void changeToolsFragment(Fragment fragment, String tag) {
        mConatctUsFragment = null;
        clearBackStack();
        FragmentTransaction fragmentTransaction = getChildFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(R.id.details_container, fragment, tag);
        fragmentTransaction.commit();
    }

    /**
     * Tags the fragment "ContactUs", the tag onActivityResult looks up to forward results; unlike
     * the other variants it leaves mConatctUsFragment as it is.
     */
    public void changeConatcaUSTipsFragment(Fragment fragment) {
        clearBackStack();
        FragmentTransaction fragmentTransaction = getChildFragmentManager()
                .beginTransaction();

        fragmentTransaction.replace(R.id.details_container, fragment,
                "ContactUs");

        fragmentTransaction.commit();
    }

    /**
     * Used for surveys; it performs the same replacement as changeToolsFragment.
     */
    public void changeSurveyToolsFragment(Fragment fragment) {
        mConatctUsFragment = null;
        clearBackStack();
        FragmentTransaction fragmentTransaction = getChildFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(R.id.details_container, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Child fragments get the result first; then the passcode result decides whether the protected
     * tool opens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // At most one child receives the result: the contact fragment if present, otherwise the
        // custom message dialog.
        Fragment conatctFragment = getChildFragmentManager().findFragmentByTag("ContactUs");
        Fragment msgFragment = getChildFragmentManager().findFragmentByTag("showCustomMsgDialog");

        if (conatctFragment != null) {
            conatctFragment.onActivityResult(requestCode, resultCode, data);
        } else if (msgFragment != null) {
            msgFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (resultCode == Activity.RESULT_OK && requestCode == PASSCODE_REQUEST_CODE) {
            try {
                // After a correct passcode the saved tool is reopened 500 ms later and
                // highlighted, with the pager turned to its page, e.g. position 5 gives page 1.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setFragment(tool_last_item_selected_pos);
                        adapter.setSelectedIndex(tool_last_item_selected_pos);
                        jazzyPager.setAdapter(adapter);
                        jazzyPager.setCurrentItem(Math.round(tool_last_item_selected_pos / 4));
                    }
                }, 500);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (resultCode == Activity.RESULT_CANCELED && requestCode == PASSCODE_REQUEST_CODE) {
            // A cancelled passcode removes the highlight from every tile.
            resetAdapter();
        }
    }

    /**
     * Clears the selection and re-sets the adapter so the tiles redraw without a highlight; it
     * does nothing before the tools have loaded.
     */
    private void resetAdapter() {

        try {
            if (adapter != null) {
                adapter.setSelectedIndex(-1);
                jazzyPager.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header from the company: a short logo with address lines, or a long logo alone,
     * and then the background image. A null company clears the texts and the shared static
     * company.
     */
    private void bindToViews(Company mCompany) {
        try {
            if (mCompany != null) {
                // Writes the shared static company that the other methods read.
                HomeFragment.mCompany = mCompany;
                headerView.setVisibility(View.GONE);
                img_profile_long_logo.setVisibility(View.GONE);

                // The short-logo layout is chosen only when IsShortLogo reads "true" in any case;
                // otherwise only the long logo is shown.
                if (mCompany.getIsShortLogo().toLowerCase()
                        .equalsIgnoreCase("true")) {
                    headerView.setVisibility(View.VISIBLE);
                    // A failed or empty logo download falls back to the coming-soon icon URL from
                    // preferences; the activity check keeps preferences from being read after
                    // detach.
                    ImageLoader.getInstance().displayImage(mCompany.getPLogo(),
                            img_profile_logo, Utils.configureOptions(), new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingFailed(String imageUri, View view,
                                                            FailReason failReason) {
                                    if (getActivity() != null)
                                        ImageLoader.getInstance().displayImage
                                                (Preferences.getString(Preferences.PrefType.CommingSoonIcon, getActivity()), img_profile_logo,
                                                        Utils.configureOptions());
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    if (loadedImage == null) {
                                        if (getActivity() != null)
                                            ImageLoader.getInstance().displayImage
                                                    (Preferences.getString(Preferences.PrefType.CommingSoonIcon, getActivity()), img_profile_logo,
                                                            Utils.configureOptions());
                                    }
                                }
                            });
                    // In the short-logo layout the profile name text is hidden.
                    textViewProfileName.setVisibility(View.GONE);

                    if (mCompany.getIsAddress().toLowerCase(Locale.US)
                            .equalsIgnoreCase("true")) {
                        // Escaped ampersands are turned back into plain ones before the text is
                        // rendered as HTML.
                        textViewProfileAddress.setText(Utils.getHtmlText(mCompany
                                .getAddress().replace("&amp;", "&")));
                        textViewProfileAddress.setVisibility(View.VISIBLE);
                    } else {
                        textViewProfileAddress.setVisibility(View.GONE);
                    }

                    // Builds one line from city, state and zip according to their flags; e.g. all
                    // three on with "Springfield", "IL" and "62701" gives "Springfield, IL 62701",
                    // and only city and zip on gives "Springfield 62701".
                    String city = "";

                    if (mCompany.getIsCity().toLowerCase(Locale.US)
                            .equalsIgnoreCase("true")) {
                        city = city
                                + mCompany.getCity().trim().replace("&amp;", "&");
                        if (mCompany.getIsState() != null
                                && mCompany.getIsState().toLowerCase(Locale.US)
                                .equalsIgnoreCase("true")) {
                            // The comma is added only when the state flag is on and the state is
                            // not empty, so "Springfield" with an empty state gets no trailing
                            // comma.
                            if (mCompany.getState().length() > 0) {
                                city = city + ", ";
                            }
                        }

                    }

                    if (mCompany.getIsState() != null
                            && mCompany.getIsState().toLowerCase(Locale.US)
                            .equalsIgnoreCase("true")) {
                        city = city
                                + mCompany.getState().trim().replace("&amp;", "&");

                    }

                    // The zip is appended after a space, so with only the zip flag on, the line
                    // begins with a space.
                    if (mCompany.getIsZipCode() != null
                            && mCompany.getIsZipCode().toLowerCase(Locale.US)
                            .equalsIgnoreCase("true")) {

                        city = city
                                + " "
                                + mCompany.getZipcode().trim()
                                .replace("&amp;", "&");

                    }
                    textViewCity.setText(Utils.getHtmlText(city));

                    // The emergency line shows only when its flag is "true" in any case; otherwise
                    // it is emptied and hidden.
                    if (mCompany.getIsEmergencyNumber() != null &&
                            mCompany.getIsEmergencyNumber().equalsIgnoreCase("true")) {
                        textViewEmergency.setText(Utils.getHtmlText(mCompany.getEmergencyNumber()));
                        textViewEmergency.setVisibility(View.VISIBLE);
                    } else {
                        textViewEmergency.setText("");
                        textViewEmergency.setVisibility(View.GONE);
                    }


                } else {
                    img_profile_long_logo.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(mCompany.getPLogo(),
                            img_profile_long_logo, Utils.configureOptions());
                }

                // The listener removes itself on the first pre-draw and stores the measured size,
                // but the download below reads finalWidth and finalHeight at once, so the first
                // bind requests 720 by 1100 and only later binds use the measured size.
                img_profile_bg.getViewTreeObserver().addOnPreDrawListener(
                        new OnPreDrawListener() {

                            @Override
                            public boolean onPreDraw() {
                                img_profile_bg.getViewTreeObserver()
                                        .removeOnPreDrawListener(this);
                                finalHeight = img_profile_bg.getMeasuredHeight();
                                finalWidth = img_profile_bg.getMeasuredWidth();

                                return true;
                            }
                        });

                ImageSize targetSize = new ImageSize(finalWidth, finalHeight);
                ImageLoader.getInstance()
                        .loadImage(
                                mCompany.getProfile_BG(),
                                targetSize,
                                Utils.configureOptions(),
                                new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri,
                                                                  View view, Bitmap loadedImage) {
                                        // If setting the bitmap throws, it is set as the
                                        // background instead on API 16 and up; below that the view
                                        // is left as it was.
                                        if (loadedImage != null) {
                                            try {
                                                img_profile_bg
                                                        .setImageBitmap(loadedImage);
                                            } catch (Exception e) {
                                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                                    img_profile_bg.setBackground(new BitmapDrawable(getResources(), loadedImage));
                                                }

                                            }
                                        } else {
                                            // A null bitmap or a failed load shows the default
                                            // background image URL from preferences.
                                            if (getActivity() != null)
                                                ImageLoader.getInstance().displayImage
                                                        (Preferences.getString(Preferences.PrefType.ProfileBGImage, getActivity()),
                                                                img_profile_bg, Utils.configureOptions());
                                        }

                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        super.onLoadingFailed(imageUri, view, failReason);
                                        if (getActivity() != null)
                                            ImageLoader.getInstance().displayImage
                                                    (Preferences.getString(Preferences.PrefType.ProfileBGImage, getActivity()),
                                                            img_profile_bg, Utils.configureOptions());
                                    }
                                });

            } else {
                textViewCity.setText("");
                textViewProfileAddress.setText("");
                textViewProfileName.setText("");
                textViewEmergency.setText("");
                img_profile_logo.setImageResource(android.R.color.transparent);
                HomeFragment.mCompany = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a confirmation dialog with the phone number. After OK the call is placed at once when
     * CALL_PHONE is granted or on pre-M devices; otherwise permission is requested and
     * onRequestPermissionsResult places it.
     */
    private void call() {
        if (mCompany != null) {
            mobileNum = mCompany.getMobileNumber();
            mobileNum = mobileNum.replaceAll(" ", "");
        }
        // When mCompany is null, mobileNum keeps its previous value, which is empty on first use.
        CommonDialog mCommonDialog = CommonDialog.newInstance("", "Are you sure you want to call " + mobileNum + "?", "OK",false);
        mCommonDialog.show(getActivity().getSupportFragmentManager(), "CallDialog");
        mCommonDialog.setOnCommonDialogClickListener(new CommonDialog.onCommonDialogClickListenr() {
            @Override
            public void onPostiveButtonClick() {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getActivity().checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // The fragment's own requestPermissions is used, so the result comes back
                        // to this fragment's onRequestPermissionsResult.
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                                Constants.PermissionRequest.PHONE_CALL);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobileNum));
                        startActivity(intent);
                        FlurryUtils.createEvent(TAB_NAME + "_DIALED");
                    }
                } else {

                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobileNum));
                    startActivity(intent);
                    FlurryUtils.createEvent(TAB_NAME + "_DIALED");
                }

                // Runs after each confirmation, whether the call was placed or permission was
                // requested.
                Utils.setHomeScreenSyn(false,getActivity());

            }
        });
    }

    private void showDirection() {
           requestLocationPermission();
    }

    @Override
    public void onClick(View v) {
        // Each handle tap moves the slider one state; the camera runs only in the fully open state
        // and is stopped in the other two.
        if (v == imgBtn_handle) {
            if (sliderStatus == SliderStatus.CLOSED) {
                sliderStatus = SliderStatus.PARTIAL_OPENED;
                partialOpen();
                if (mPscFragmentNew != null) {
                    mPscFragmentNew.stopCamera();
                }
            } else if (sliderStatus == SliderStatus.PARTIAL_OPENED) {
                sliderStatus = SliderStatus.FULLY_OPENED;
                fullyOpen();
                if (mPscFragmentNew != null) {
                    mPscFragmentNew.startCamera();
                }
            } else if (sliderStatus == SliderStatus.FULLY_OPENED) {
                sliderStatus = SliderStatus.CLOSED;
                close();
                if (mPscFragmentNew != null) {

                    mPscFragmentNew.stopCamera();
                }
            }
        } else if (v == btn_left_arrow) {
            // The left arrow moves back one page and stops at page 0.
            int currentPos = jazzyPager.getCurrentItem() - 1;
            if (currentPos >= 0) {
                jazzyPager.setCurrentItem(currentPos, true);
            }
        } else if (v == btn_right_arrow) {
            int currentPos = jazzyPager.getCurrentItem() + 1;
            // Forward moves are bounded by the tool count, and ViewPager clamps any index past its
            // last page to that page.
            if (list_tools != null && currentPos < list_tools.size()) {
                jazzyPager.setCurrentItem(currentPos, true);
            }
        }
    }

    /**
     * Used on the handle: it consumes every touch and turns each ACTION_UP into one performClick,
     * so a tap reaches onClick once.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            v.performClick();
        }
        return true;
    }

    /**
     * Builds a layout animation in which each child fades in over 100 ms while sliding up from one
     * own height below over 500 ms; children start in turn, each delayed by a quarter of the
     * animation length.
     */
    public static void setLayoutAnim_slideupfrombottom(ViewGroup panel) {
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(100);
        set.addAnimation(animation);
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
                0.0f);
        animation.setDuration(500);
        set.addAnimation(animation);
        LayoutAnimationController controller = new LayoutAnimationController(
                set, 0.25f);
        panel.setLayoutAnimation(controller);
    }

    /**
     * This methos is used for set animation.
     *
     * @param panel
     */
    public static void setLayoutAnim_slidedownfromtop(ViewGroup panel) {
        // Children fade in and slide down from ten own heights above, both over 500 ms, staggered
        // as in setLayoutAnim_slideupfrombottom.
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        set.addAnimation(animation);
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -10.0f, Animation.RELATIVE_TO_SELF,
                0.0f);
        animation.setDuration(500);
        set.addAnimation(animation);
        LayoutAnimationController controller = new LayoutAnimationController(
                set, 0.25f);
        panel.setLayoutAnimation(controller);
    }

    /**
     * This method is used for partial open of slider.
     */
    private void partialOpen() {
        // Partial opening only animates the handle and slider content in; the details container
        // stays hidden until fullyOpen.
        firstSlideAnim();
    }

    /**
     * This method is used for fully open of slider.
     */
    private void fullyOpen() {

        // Shows the slider content, the details container and the partial item row, then plays the
        // slide-in animation on the root layout.
        main.setVisibility(View.VISIBLE);
        fl_home_detials_conatainer.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.VISIBLE);
        rootlayout.startAnimation(animationUp);
    }

    /**
     * Used for notification launches: the same visibility as fullyOpen with no animation, and it
     * sets the state itself because no handle tap happens.
     */
    private void fullyOpenWithOutAnimation() {
        main.setVisibility(View.VISIBLE);
        fl_home_detials_conatainer.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.VISIBLE);
        sliderStatus = SliderStatus.FULLY_OPENED;
    }

    /**
     * This method is used for close of slider.
     */
    private void close() {
        slideDown();
    }

    /**
     * Plays the slide-up animation on the handle and the slider content; both are set invisible
     * when it starts and visible again when it ends.
     */
    public void firstSlideAnim() {
        try {
            Animation slideUp = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.slideup);
            slideUp.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation anim) {
                }

                @Override
                public void onAnimationRepeat(Animation anim) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    main.setVisibility(View.VISIBLE);
                    imgBtn_handle.setVisibility(View.VISIBLE);
                }
            });
            imgBtn_handle.startAnimation(slideUp);
            main.startAnimation(slideUp);
            imgBtn_handle.setVisibility(View.INVISIBLE);
            main.setVisibility(View.INVISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Slides the details container, slider content and handle down, then hides the container and
     * content; the handle stays visible.
     */
    public void slideDown() {

        try {

            // The distance is the banner pager's measured height times density plus 0.5, cut to an
            // int and subtracted from the screen height; e.g. 100 at density 2.0 gives 200, so on
            // a 1920-pixel screen the views move 1720 pixels.
            int heightInDp = bannerPager.getMeasuredHeight();
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            Double heightInPx = heightInDp * displayMetrics.density + 0.5;
            int pixels = displayMetrics.heightPixels - (heightInPx.intValue());



            TranslateAnimation translateAnimation = new TranslateAnimation(0,
                    0, 0, pixels);

            translateAnimation.setDuration(500);
            fl_home_detials_conatainer.startAnimation(translateAnimation);
            main.startAnimation(translateAnimation);
            imgBtn_handle.startAnimation(translateAnimation);

            translateAnimation
                    .setAnimationListener(new AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            fl_home_detials_conatainer.setVisibility(View.GONE);
                            main.setVisibility(View.GONE);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks before leaving a running survey: OK clears the survey flag, pops the activity's back
     * stack and reopens the tool at currnetToolPos, while cancel only closes the dialog.
     */
    private void showSurveyBackDialog() {
        AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
        builder2.setMessage(HomeActivity.surveyNAme + " will be stopped, proceed?");
        builder2.setPositiveButton(getResources().getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                        HomeActivity.isINSurveyQuesFrg = false;
                        getActivity().getSupportFragmentManager().popBackStack();

                        setFragment(currnetToolPos);
                    }
                });
        builder2.setNegativeButton(getResources().getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder2.show();
        // The message view is centred after the dialog is shown, since the view exists only then.
        TextView textView = (TextView) alert11.findViewById(android.R.id.message);
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        alert11.show();

    }

    /**
     * Shows the new-content message from preferences as HTML, but only while the internal
     * notification setting is on.
     */
    public void showPopUpWindow() {
        if (Preferences.getBoolean(Preferences.PrefType.INERNAL_NOTIFICATION_ON_OFF, getActivity())) {
            try {
                Utils.showDialog(
                        this.getActivity(),
                        Utils.getHtmlText(Preferences.getString(Preferences.PrefType.NewContentToastMsg,
                                getActivity())));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isHomeFragmentVisible = false;

        // Stopping the timer keeps the banner runnable from posting while paused; onResume starts
        // it again through setBanner.
        stopBannerRepeatingTask();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReciver in onCreate.
        unRegisterReciever();
    }

    /**
     * Reads this profile's banners from the database; a result gives a new adapter and a restarted
     * timer, while a null result or a failed query hides the pager.
     */
    private void setBanner() {

        if(mCompany != null && mCompany.getPID()!=null) {

            database_query_manager.getBannerAds(Constants.FETCH_BANNER_ADS, mCompany.getPID(), new DbQueryCallback<Object>() {
                @Override
                public void onQueryCompleted(int queryId, Object result) {
                    if (queryId == Constants.FETCH_BANNER_ADS) {

                        try {
                            if (result != null) {
                                // The first result list is kept as it is; later results are copied
                                // into it, so the list object held by earlier adapters is refilled
                                // too.
                                if (mBannerAdsList == null) {
                                    mBannerAdsList = (List<BannerAds>) result;
                                } else {
                                    mBannerAdsList.clear();
                                    mBannerAdsList.addAll((List<BannerAds>) result);
                                }
                                mBannerAdapter = new BannerAdapter(getActivity(), mBannerAdsList, bannerPager, HomeFragment.this);
                                bannerPager.setAdapter(mBannerAdapter);
                                startBannerRepeatingTask();
                            } else {
                                hideBanner();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onQueryResultsFailed(int queryId, String message) {

                    hideBanner();
                }
            });
        }
    }

    /**
     * Next banner index for the timer, wrapping to 0 at BannerAdapter.LOOPS_COUNT.
     */
    int mBannerITemPos = 0;

    // Advances the banner pager and reschedules itself every mInterval ms
    Runnable mBannerRunable = new Runnable() {
        @Override
        public void run() {
            try {
                // Index 0 is set without smooth scrolling, so wrapping back to the start jumps
                // instead of scrolling across every page.
                bannerPager.setCurrentItem(mBannerITemPos, mBannerITemPos > 0);
                mBannerITemPos++;
                if (mBannerITemPos >= BannerAdapter.LOOPS_COUNT) {
                    mBannerITemPos = 0;
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                // An out-of-range index restarts from 0; the runnable is rescheduled whatever
                // happened above.
                mBannerITemPos = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }

            mHandler.postDelayed(mBannerRunable, mInterval);
        }
    };

    void startBannerRepeatingTask() {
        bannerPager.setVisibility(View.VISIBLE);
        if (mBannerRunable != null) {
            if (mBannerAdsList.size() > 1) {
                // The first tick runs synchronously, and the runnable then reschedules itself.
                // Any pending post of this runnable is dropped first, so only one chain runs.
                // With one or no banner the pager is shown but never advanced.
                mHandler.removeCallbacks(mBannerRunable);
                mBannerRunable.run();
            }
        }
    }

    /**
     * Removes any pending post of the banner runnable; the handler check lets this run before
     * onCreate has created it.
     */
    void stopBannerRepeatingTask() {
        try {
            if (mHandler != null && mBannerRunable != null) {
                mHandler.removeCallbacks(mBannerRunable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the company and device details to the server only when the
     * IS_APP_DEVICE_DETAILS_INSERTED preference is true; the response is ignored.
     */
    private void insertBusinessDetails(Company mCompany) {

        try {
            if (Preferences.getBoolean(Preferences.PrefType.IS_APP_DEVICE_DETAILS_INSERTED, getActivity())) {
                InsertAppDeviceDetailsRequest mInsertAppDeviceDetailsRequest =
                        new InsertAppDeviceDetailsRequest(mCompany.getPID(),
                                Preferences.getDeviceID(getActivity()),
                                getString(R.string.device_type),
                                mCompany.getPName(),
                                mCompany.getAddress(),
                                getString(R.string.app_id),
                                Preferences.getUniqueID(getActivity()),
                                Utils.getAppVersion(getActivity()));

                ApiInterface apiService =
                        ApiClient.getClient(getActivity()).create(ApiInterface.class);

                Call<OnSuccessResponse> call = apiService.insertAppDeviceDetails
                        (mInsertAppDeviceDetailsRequest);
                call.enqueue(new Callback<OnSuccessResponse>() {
                    @Override
                    public void onResponse(Call<OnSuccessResponse> call, Response<OnSuccessResponse> response) {
                    }

                    @Override
                    public void onFailure(Call<OnSuccessResponse> call, Throwable t) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The timer is stopped before hiding, so no advance is posted for a hidden pager.
     */
    private void hideBanner() {
        stopBannerRepeatingTask();
        bannerPager.setVisibility(View.GONE);
    }

    /**
     * Runs on the main thread when the auto-sync broadcast arrives; it refreshes only while this
     * fragment is visible, and always empties the updated-profiles preference afterwards.
     */
    class AutoSyncCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                isFromDataSync = true;
                boolean isToolsNeedToBeUpdated = false;
                // The "updateAll" extra, false when missing, decides whether the updated-profile
                // list is consulted.
                boolean isNeedToUpdateAll = intent.getBooleanExtra("updateAll",
                        false);
                if (isVisible()) {
                    updateBusinessDetails();
                    restBanner();
                }
                if (isVisible() && mCompany != null && isNeedToUpdateAll && database_query_manager.isToolsExits(mCompany.getPID())) {

                    if (mCompany != null) {
                        String profileIdsString = Preferences.getString(Preferences.PrefType.UPDATED_CONTENT_PROFILEIDS, getActivity());
                        // The preference holds comma-separated profile IDs; e.g. "P1,P7" matches
                        // profile "p7", since the comparison ignores case.
                        String[] profileIDsArray = profileIdsString.split(",");

                        for (String _profileid : profileIDsArray
                                ) {
                            if (mCompany.getPID().equalsIgnoreCase(_profileid)) {
                                isToolsNeedToBeUpdated = true;
                                break;
                            }
                        }

                    }

                    // Tools are reloaded whenever the fragment is visible with a company; new
                    // content for this profile also shows the popup and resets
                    // previousToolSlectedPos.
                    getTools(mCompany.getPID());
                    if (isToolsNeedToBeUpdated) {
                        isToolsExistInDb = true;
                        showPopUpWindow();
                        previousToolSlectedPos = -1;
                    }
                } else if (isVisible() && mCompany != null) {
                    getTools(mCompany.getPID());
                }
                updateCountInHomeAndFavScreen();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Cleared even after an exception, so the next broadcast does not process the same
                // list.
                Preferences.add(Preferences.PrefType.UPDATED_CONTENT_PROFILEIDS, "", getActivity());
            }
        }
    }

    /**
     * Registers on the host activity in onCreate, so the receiver lives from creation to
     * onDestroy, including while the fragment is hidden or paused.
     */
    private void registerReciver() {
        IntentFilter filter = new IntentFilter(ACTION_AUTOSYNC_COMPLETED_INTENT);
        completeReceiver = new AutoSyncCompleteReceiver();
        getActivity().registerReceiver(completeReceiver, filter);
    }

    private void unRegisterReciever() {
        getActivity().unregisterReceiver(completeReceiver);
    }

    /**
     * Loads the stored events and hands a non-empty list to Utils.getOldEvents along with the
     * database manager; an empty or failed query does nothing. It reads the profile ID, so
     * mCompany must be set.
     */
    private void deleteOlderEvetns() {


        database_query_manager.fetchEvents(Constants.FETCH_EVENTS, new DbQueryCallback<Object>() {
            @Override
            public void onQueryCompleted(int queryId, Object result) {

                if (result != null) {
                    if (result instanceof List) {
                        List mEventsDataList;
                        try {
                            mEventsDataList = (List) result;
                            if (mEventsDataList != null && !mEventsDataList.isEmpty()) {

                                Utils.getOldEvents(mEventsDataList, database_query_manager);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onQueryResultsFailed(int queryId, String message) {

            }
        }, mCompany.getPID());

    }

    /**
     * Reloads the company from the database by profile ID, rebinds the header and passes the new
     * data to HomeActivity when that is the host; a lookup returning null leaves the shared
     * company null and skips the rebind.
     */
    private void updateBusinessDetails() {
        try{
            if(mCompany != null) {
                mCompany = database_query_manager.getBusinessByProfileId(mCompany.getPID());
                if (mCompany != null && mCompany.getPID() != null) {
                    bindToViews(mCompany);
                    FragmentActivity activity = getActivity();
                    if (activity instanceof HomeActivity) {
                        ((HomeActivity) activity).updateBussineDetaisl(mCompany);
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the timer, then 5 seconds later restarts banners from the first item with fresh
     * database data.
     */
    private void restBanner() {
        stopBannerRepeatingTask();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                mBannerITemPos = 0;
                setBanner();

            }
        }, 5000);

    }

    /**
     * Reports a banner click to the server only when online; the response is ignored, and nothing
     * is queued when offline.
     */
    private void insertBannerAdsClickCount(String bannerAdsID) {
        if (NetworkConnection.isNetworkAvailable(getActivity())) {
            try {
                InsertBannerAdsClickCountRequest mInsertBannerAdsClickCountRequest =
                        new InsertBannerAdsClickCountRequest(
                                mCompany.getPID(),
                                bannerAdsID,
                                getString(R.string.app_id),
                                Preferences.getUniqueID(getActivity()),
                                Preferences.getDeviceID(getActivity()),
                                getString(R.string.device_type));

                ApiInterface apiService =
                        ApiClient.getClient(getActivity()).create(ApiInterface.class);


                Call<String> call = apiService.insertBannerAdsClickCount(mInsertBannerAdsClickCountRequest);
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports an app open for this profile only when online, identifying the install with
     * Installation.id rather than the unique ID the other requests use; the response is ignored.
     */
    private void insertAppOpenCount() {


        if (NetworkConnection.isNetworkAvailable(getActivity())) {
            InsertAppOpenCountRequest mInsertAppOpenCountRequest =
                    new InsertAppOpenCountRequest(
                            mCompany.getPID(),
                            getString(R.string.app_id),
                            Installation.id(getActivity()),
                            Preferences.getDeviceID(getActivity()),
                            getString(R.string.device_type),
                            Preferences.getString(Preferences.PrefType.DEVICE_DENSITY, getActivity()),
                            getString(R.string.app_name),
                            ""
                    );

            ApiInterface apiService =
                    ApiClient.getClient(getActivity()).create(ApiInterface.class);


            Call<String> call = apiService.getInsertAppCount(mInsertAppOpenCountRequest);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {


                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Opens the banner link, with spaces removed, in a viewer activity in a new task, then records
     * the click; an empty or missing link does nothing.
     */
    @Override
    public void onBannerClick(BannerAds mBannerAd) {
        try {
            if (mBannerAd.getHyperlink_Url() != null && !mBannerAd.getHyperlink_Url().equalsIgnoreCase("")) {
                String url = mBannerAd.getHyperlink_Url().replaceAll(" ", "");
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(i);
                Utils.setHomeScreenSyn(false, getActivity());
                insertBannerAdsClickCount(mBannerAd.getBannerAdsID());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles only the phone-call request: a single granted result places the call to the stored
     * number, and anything else shows a denial toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == Constants.PermissionRequest.PHONE_CALL) {
            if ((grantResults.length == 1)
                    && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobileNum));
                startActivity(intent);
                FlurryUtils.createEvent(TAB_NAME + "_DIALED");
            } else {
                Utils.showCustomToast(getActivity(), getString(R.string.call_permission_denied));
            }
        }
    }

    /**
     * Request run time permission if SDK version >= 23
     */
    private void requestLocationPermission() {
        // The location request goes through the activity, so its result reaches the host activity
        // rather than this fragment's onRequestPermissionsResult; directions open here only when
        // permission is already granted or on pre-23 devices.
        if (Build.VERSION.SDK_INT >= 23) {
            int permissionLocation = ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
                Utils.setHomeScreenSyn(false,getActivity());
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);

            } else {
                getLocation();

            }
        } else {
            getLocation();
        }
    }


    /**
     * With GPS on, builds a maps directions link from the device position held by AppController to
     * the company's coordinates and opens it; with GPS off, offers to open the location settings
     * screen.
     */
    private void getLocation() {
        if (LocationUtils.isGpsEnable(getActivity())) {
            AppController mAppController = AppController.getInstance();
            str_lattitude = mAppController.getmLatitude();
            str_longitude = mAppController.getmLongitude();

            String URl = "http://maps.google.com/maps?saddr=" + str_lattitude
                    + "," + str_longitude + "&daddr=" + mCompany.getLatitude()
                    + "," + mCompany.getLongitude();
            Intent mIntent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse(URl));
            startActivity(mIntent);
            FlurryUtils.createDitectionEvent(TAB_NAME, str_lattitude, str_longitude);
        } else {
            AppDialog.newInstance("", "Enable GPS in your settings", "SETTINGS", "CANCEL", new AppDialog.onAppDialogkListenr() {
                @Override
                public void onPostiveButtonClick() {

                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 4);
                }

                @Override
                public void onNativeButtonClick() {

                }
            }).show(getActivity().getSupportFragmentManager(), "ShowDialog");
        }
    }

}
