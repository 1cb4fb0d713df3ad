/*
 * Shows a company's events either as a month calendar grid or as a list, with a spinner that
 * limits the list to the next N days. On creation, events are read from the local database if any
 * are stored; otherwise one of three web service requests is sent through Retrofit. Every
 * successful response is written to the database, and the write's completion triggers a fresh
 * database read. That read fills list_events, rebuilds the day-keyed map for the grid, and then
 * refills the list. The displayed month, the map, the mode flag and the selected day are shared by
 * the click handlers, the lifecycle methods and both async callbacks.
 */
package com.jalbevo.uspdhub.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.activities.ContentDetailsActivity;
import com.jalbevo.uspdhub.adapter.CalendarAdapter;
import com.jalbevo.uspdhub.adapter.EventListAdapter;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.database.DbQueryCallback;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.events.Event;
import com.jalbevo.uspdhub.models.events.EventCalendar;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.EventCalendarRequest;
import com.jalbevo.uspdhub.network.api.request.EventListViewRequest;
import com.jalbevo.uspdhub.network.api.request.EventsBySelectedMonthRequest;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.ErrorUtil;
import com.jalbevo.uspdhub.utils.LogUtils;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventsFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, View.OnClickListener {


    /**
     * One day in milliseconds (24 × 60 × 60 × 1000), added to a Date in splitEvents to step to the
     * same clock time on the next day.
     */
    private static final long DAY_MILLISEC = 86400000 ;
    private static final String LOG_TAG = "EventsFragment";

    /**
     * Built in onViewCreated over month and map; bindToCalnderView later hands it each rebuilt
     * map.
     */
    public CalendarAdapter calendar_adapter;
    public Handler handler;
    /**
     * The month the grid shows, moved by the previous and next buttons; itemmonth is a snapshot of
     * the starting month that setPreviousMonth compares against.
     */
    public Calendar month;
    public Calendar itemmonth;
    /**
     * Only ever cleared, by calendarUpdater.
     */
    public ArrayList<String> items;

    private boolean isCalendarView = false;
    private TextView txEventcalTitle;
    private TextView tv_title;
    private ImageButton imgBtnListCalView;
    private GridView gridview_calendar;
    private ImageView imgToolsSmall;
    private EventListAdapter eventListAdapter;
    /**
     * Maps a day string in MM/dd/yyyy form to every event spanning that day; null until
     * splitEvents first runs with a non-empty list.
     */
    private HashMap<String, List<Event>> map;
    /**
     * The full event list from the last database read; later reads clear and refill this same
     * instance rather than replacing it.
     */
    private List<Event> list_events;
    private View viewList;
    private View viewCalHeader;
    private View viewWeekDays;

    private int mShortAnimationDuration;
    /**
     * Day counts parsed from the interval preference, kept in the same order as the spinner
     * entries so a spinner position indexes straight into it.
     */
    private ArrayList<Integer> interval;
    /**
     * Date string sent with the month and calendar requests; it follows month on every previous or
     * next step.
     */
    private String mCurrentMonthDate = Utils.getCurrentDate();
    /**
     * Day key of the last tapped grid cell; empty means no day is picked, so a database refresh
     * shows the spinner-filtered list instead.
     */
    private String mSelectedGridDate = "";
    private AppCompatSpinner mSpinner;

    /**
     * False marks the next spinner callback as coming from code (adapter set or default
     * selection), which is then skipped instead of refiltering the list.
     */
    private boolean mIsSpinnerSelection = false;
    /**
     * Start date of the first and end date of the last event in the most recently bound sorted
     * list; both are sent with the list-view request.
     */
    private String mMinDate = "";
    private String mMaxDate = "";
    private String mUserModuleID = "";

    /**
     * Packs every constructor argument into the arguments bundle, which onCreate reads back under
     * the same keys.
     */
    public static EventsFragment getInstance(Company company, String str_title,
                                             String str_title_img_url, boolean isCalendarView,
                                             String emptyMsg, String toolId, String userModuleId) {
        EventsFragment fragment = new EventsFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(BundleUtils.KEY_COMPANY, company);
        bundle.putString(BundleUtils.KEY_TOOLS_TITLE, str_title);
        bundle.putString(BundleUtils.KEY_TOOLS_IMG_URL, str_title_img_url);
        bundle.putBoolean("isCalendarView", isCalendarView);
        bundle.putString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE, emptyMsg);
        bundle.putString(BundleUtils.KEY_TOOLS_TOOLID, toolId);
        bundle.putString(BundleUtils.KEY_USER_MODULE_ID, userModuleId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments nothing is initialised, not even interval, so later calls that use it
        // hit the surrounding catch blocks.
        if (getArguments() == null) {
            return;
        }

        mShortAnimationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        // Sets the default locale for the whole process, so the SimpleDateFormat and DateFormat
        // patterns built later without a locale use US month names and AM/PM markers.
        Locale.setDefault(Locale.US);
        interval = new ArrayList<>();
        showProgreesBar();

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mCompany = (Company) bundle.getParcelable(BundleUtils.KEY_COMPANY);
            str_title = bundle.getString(BundleUtils.KEY_TOOLS_TITLE);
            str_title_img_url = bundle.getString(BundleUtils.KEY_TOOLS_IMG_URL);
            isCalendarView = bundle.getBoolean("isCalendarView");

            emptyMsg = bundle.getString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE);
            toolId = bundle.getString(BundleUtils.KEY_TOOLS_TOOLID);
            mUserModuleID = bundle.getString(BundleUtils.KEY_USER_MODULE_ID, "");
            // App id 21 always uses the list view
            if (getString(R.string.app_id).equalsIgnoreCase("21")) {
                isCalendarView = false;
            } else {
                // Otherwise the mode is the inverse of the stored list-view preference.
                isCalendarView = !Preferences.getBoolean(Preferences.PrefType.IS_ListView, getActivity());
            }
        }

        if (database_query_manager == null && getActivity() != null) {
            database_query_manager = DatabaseQueryManager.getInstance(getActivity());
        }
        // Stored events are shown straight from the database; only when none exist does the
        // fragment go to the network, in the mode chosen above.
        if (mCompany != null && database_query_manager != null
                && database_query_manager.isEventsExits(mCompany.getPID())) {
            fetchEvents();
        } else {
            isFirstSync = true;
            eventsServiceCall(false, isCalendarView, false);
        }


        // Registers a static listener so the settings screen can switch modes live; onDestroy
        // clears it. Choosing the list refilters by the spinner before showing it.
        SettingsFragmentForActivity
                .setEventViewTypeChangedLister(new SettingsFragmentForActivity.setOnEventViewChanged() {
                    @Override
                    public void onListViewSeleted() {
                        isCalendarView = false;
                        showPeriodicEvents();
                        showListView();
                    }

                    @Override
                    public void onCalenderViewSeleted() {
                        isCalendarView = true;
                        showCalendarView();
                    }
                });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no parent container no view is inflated.
        if (container == null) {
            return null;
        }

        View view = inflater.inflate(R.layout.fragment_events, container,
                false);

        findViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here because findViews has already set month; map may still be null and is
        // supplied later through setMap.
        calendar_adapter = new CalendarAdapter(getActivity(), month, map);
        gridview_calendar.setAdapter(calendar_adapter);
        handler = new Handler();
        // Posts the updater to run on the main thread after the current layout pass.
        handler.post(calendarUpdater);
        // An empty icon URL leaves the title image unloaded.
        if (!str_title_img_url.equalsIgnoreCase("")) {
            ImageLoader.getInstance().displayImage(str_title_img_url,
                    imgToolsSmall, Utils.configureOptions());
        }
        txEventcalTitle.setText(Utils.getHtmlText(str_title));

        txEventcalTitle.setTextColor(Preferences.getColor(Preferences.PrefType.TITLE_BAR_COLOR, getActivity()));
    }


    private void findViews(View view) {
        // Sets up the inherited views (list, search field, swipe layout) that the listeners below
        // depend on.
        findViewInBaseFragment(view);
        setSearchView();
        viewList = view.findViewById(R.id.ll_event_list);
        viewCalHeader = view
                .findViewById(R.id.relativelayou_cal_header);
        viewWeekDays = view.findViewById(R.id.ll_days);



        // itemmonth keeps the starting month so that moving back earlier than it triggers a month
        // fetch in setPreviousMonth.
        month = Calendar.getInstance();
        itemmonth = (Calendar) month.clone();

        gridview_calendar = (GridView) view.findViewById(R.id.gridview);

        tv_title = (TextView) view.findViewById(R.id.textView_date_title);

        imgToolsSmall = (ImageView) view.findViewById(R.id.imageView_common_title);
        txEventcalTitle = (TextView) view.findViewById(R.id.textView_common_title);

        imgBtnListCalView = (ImageButton) view
                .findViewById(R.id.imgBtn_list_cal_view);
        imgBtnListCalView.setOnClickListener(this);

        mSpinner = (AppCompatSpinner) view.findViewById(R.id.spinnerCalendarInterval);
        // Must run before showListView or showCalendarView so that interval is filled when the
        // list is first filtered.
        setCalendarDropdown();

        tv_title.setText(android.text.format.DateFormat.format("MMMM yyyy",
                month));

        items = new ArrayList<>();

        ((RelativeLayout) view.findViewById(R.id.previous))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setPreviousMonth();
                        refreshCalendar();
                    }
                });

        ((RelativeLayout) view.findViewById(R.id.next))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setNextMonth();
                        refreshCalendar();
                    }
                });

        gridview_calendar.setOnItemClickListener(this);
        // Opens the tapped event in one of two ways, depending on the full-screen preference. It
        // either adds a DetailsFragment on the back stack inside details_container, or starts
        // ContentDetailsActivity with the same data in a nested bundle. Only the fragment route
        // records the clicked position.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View viewClicked,
                                    final int lastClcikedItemPos, long id) {

                hideKeyBoard();
                Event event = (Event) eventListAdapter
                        .getItem(lastClcikedItemPos);
                if (!Preferences.getBoolean(Preferences.PrefType.IsContentFullScreenView,
                        getActivity())) {
                    EventsFragment.this.lastClcikedItemPos = lastClcikedItemPos;
                    FragmentTransaction transaction = getActivity()
                            .getSupportFragmentManager().beginTransaction();

                    transaction.add(R.id.details_container,
                            DetailsFragment.getInstance(mCompany, event.getId(),
                                    mUserModuleID,
                                    str_title, str_title_img_url, event.getTitle(),
                                    event.getEventHtml(), false, event.getDescription(),
                                    event.getUrl(),
                                    event.getIsContactUs(), event.getIsCall(),
                                    event.getItemPublishedMessage(),
                                    "", false));
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else {

                    Intent intent = new Intent(getActivity(),
                            ContentDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(BundleUtils.KEY_COMPANY, mCompany);

                    bundle.putString(BundleUtils.KEY_TOOLS_TITLE, str_title);
                    bundle.putString(BundleUtils.KEY_ITEM_ID, event.getId());
                    bundle.putString(BundleUtils.KEY_USER_MODULE_ID, mUserModuleID);
                    bundle.putString(BundleUtils.KEY_TOOLS_IMG_URL, str_title_img_url);
                    bundle.putString(BundleUtils.KEY_DETAILS_ITEM_TITLE, event.getTitle());
                    bundle.putString(BundleUtils.KEY_HTML_CONTENT, event.getEventHtml());
                    bundle.putString(BundleUtils.KEY_DETAILS_DESCRIPTION, "");
                    bundle.putString(BundleUtils.KEY_DETAILS_SHARELINK, event.getUrl());
                    bundle.putString(BundleUtils.KEY_DETAILS_BULLETIN_ISALTERNATIVENUMBER, event.getIsCall());
                    bundle.putString(BundleUtils.KEY_DETAILS_BULLETIN_ISCONTACTUS, event.getIsContactUs());
                    // The event's published message travels under the start-date key, and the end
                    // date is sent empty.
                    bundle.putString(BundleUtils.KEY_DETAILS_EVENT_START_DATE, event.getItemPublishedMessage());
                    bundle.putString(BundleUtils.KEY_DETAILS_EVENT_END_DATE, "");
                    bundle.putBoolean(BundleUtils.KEY_TOOLS_IS_PRIVATE_MODULE, false);
                    bundle.putBoolean("isBulletin", false);
                    intent.putExtra("DetailContentBundle", bundle);
                    getActivity().startActivity(intent);
                }

            }
        });

        // The view mode decided in onCreate picks the first screen.
        if (isCalendarView) {
            showCalendarView();
        } else {
            showListView();
        }

        // pull to refresh
        mSwipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Log.i(LOG_TAG, "onRefresh called from SwipeRefreshLayout");
                        initiateRefresh();
                    }
                });

        // Refilters on every edit with the lowercased query; nothing happens until a list adapter
        // exists.
        edt_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if (eventListAdapter != null) {
                    String text = edt_search.getText().toString()
                            .toLowerCase(Locale.getDefault());
                    eventListAdapter.filter(text);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        // The flag makes the first callback after a programmatic selection a no-op; it is then set
        // so every later user choice refilters through showPeriodicEvents.
        mSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> adapterView, View view, int position, long id) {
                if (mIsSpinnerSelection) {
                    showPeriodicEvents();
                }
                mIsSpinnerSelection = true;
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> adapterView) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Acts only when the calendar is showing but the preference now asks for the list. Given
        // that condition the assignment yields false, so the list branch runs.
        if (isCalendarView && Preferences.getBoolean(Preferences.PrefType.IS_ListView, getActivity())) {
            isCalendarView = !Preferences.getBoolean(Preferences.PrefType.IS_ListView, getActivity());
            if (isCalendarView) {
                showCalendarView();
            } else {
                showPeriodicEvents();
                showListView();
            }
        }
    }

    /**
     * Fills interval and the spinner from a preference of comma-separated "days#label" entries.
     * For example "7#Week,30#Month" gives interval [7, 30] and labels [Week, Month]; entries
     * without "#" are skipped. A default such as "30#Month" then selects index 1.
     */
    private void setCalendarDropdown() {
        try {
            if (interval != null) {
                interval.clear();
            }
            // comma separated "days#label" entries
            String str = Preferences.getString(Preferences.PrefType.DataMonthsInterval, getActivity());
            String defaultCalType = "";

            String[] arrSetting = str.split(",");
            if (arrSetting.length > 0) {
                ArrayList<String> listMonthYear = new ArrayList<>();
                for (String values : arrSetting) {
                    if (values.contains("#")) {
                        listMonthYear.add((values.split("#")[1]));
                        // A non-numeric day count throws here; the catch then sets the flag so
                        // later selections still refilter.
                        interval.add(Integer.parseInt(values.split("#")[0]));
                    }
                }
                android.widget.ArrayAdapter<String> spin = new android.widget.ArrayAdapter<>(getActivity(), R.layout.spinner_layout, listMonthYear);
                mSpinner.setAdapter(spin);
            }

            defaultCalType = Preferences.getString(Preferences.PrefType.DefaultMonthInterval, getActivity());
            if (defaultCalType.length() > 0) {
                if (defaultCalType.contains("#")) {
                    String[] arrdefaultCalType = defaultCalType.split("#");

                    for (int i = 0; i < interval.size(); i++) {
                        if (String.valueOf(interval.get(i)).equalsIgnoreCase(arrdefaultCalType[0])) {
                            //set spinner selection
                            mIsSpinnerSelection = false;
                            mSpinner.setSelection(i);
                            break;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            mIsSpinnerSelection = true;
        }
    }


    /**
     * Pull to refresh always uses the list-view request, with the refresh flag set.
     */
    protected void initiateRefresh() {
        isCalendarView = false;
        eventsServiceCall(true, false, false);
    }

    /**
     * Sends one of three requests, all answered by eventCalendarCallback. A month change sends the
     * selected-month request with mCurrentMonthDate. The calendar mode sends the calendar request
     * with the last sync time and mCurrentMonthDate. Otherwise the list request goes out with
     * mMinDate and mMaxDate. Any exception, such as a null company, is only logged.
     */
    private void eventsServiceCall(boolean pullToRefresh,
                                   boolean isCalendarViewCall, boolean isMounthChanged) {
        try {
            if (NetworkConnection.isNetworkAvailable(getActivity())) {
                // This local value, not the isFirstSync field set in onCreate, is what the
                // requests send; app id 7 always sends "false".
                String isFirstSync = Preferences.getIsFirstSyncProfile(mCompany.getPID(), toolId, getActivity());
                if (getString(R.string.app_id).equalsIgnoreCase("7")) {
                    isFirstSync = "false";
                }

                isPullToReferesh = pullToRefresh;
                if (isMounthChanged) {
                    EventsBySelectedMonthRequest request = new EventsBySelectedMonthRequest(mCompany.getPID(), mCurrentMonthDate, getString(R.string.device_type));
                    Call<EventCalendar> call = ApiClient.getClient(getActivity()).create(ApiInterface.class).getEventsBySelectedMonth(request);
                    call.enqueue(eventCalendarCallback);

                } else if (isCalendarViewCall) {
                    EventCalendarRequest eventCalendarRequest = new EventCalendarRequest(mCompany.getPID(), getString(R.string.tablet_name), Preferences.getString(Preferences.PrefType.TABLET_WIDTH, getActivity()), isFirstSync, Preferences.getProfileLastSyncTime(mCompany.getPID(), toolId, getActivity()), getString(R.string.device_type), Preferences.getString(Preferences.PrefType.DEVICE_ID, getActivity()), Preferences.getString(Preferences.PrefType.UNIQUE_DEVICEID, getActivity()), getString(R.string.app_id), mCurrentMonthDate);
                    Call<EventCalendar> call = ApiClient.getClient(getActivity()).create(ApiInterface.class).getCalendarEvents(eventCalendarRequest);
                    call.enqueue(eventCalendarCallback);

                } else {

                    if (database_query_manager == null) {
                        database_query_manager = DatabaseQueryManager.getInstance(getActivity());
                    }
                    EventListViewRequest eventListViewRequest = new EventListViewRequest(mCompany.getPID(), getString(R.string.tablet_name), Preferences.getString(Preferences.PrefType.TABLET_WIDTH, getActivity()), isFirstSync, Preferences.getProfileLastSyncTime(mCompany.getPID(), toolId, getActivity()), getString(R.string.device_type), Preferences.getString(Preferences.PrefType.DEVICE_ID, getActivity()), Preferences.getString(Preferences.PrefType.UNIQUE_DEVICEID, getActivity()), getString(R.string.app_id), mMinDate, mMaxDate);
                    Call<EventCalendar> call = ApiClient.getClient(getActivity()).create(ApiInterface.class).getListViewEvents(eventListViewRequest);
                    call.enqueue(eventCalendarCallback);

                }
            } else {
                // Offline: stop the refresh spinner, toast and hide the progress bar, so the
                // screen does not stay busy.
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                Utils.showCustomToast(getActivity(),
                        getResources().getString(R.string.no_network_connection));
                hideProgressBar();
            }
        } catch (Exception ae) {
            ae.printStackTrace();

        }
    }

    /**
     * On success with events, they are written to the database under INSERT_EVENTS; that write's
     * completion refetches and redraws. An empty or missing body goes to noDataFoundAlert.
     * Whenever a body arrives, the server sync time and the first-sync flag "false" are stored, so
     * later requests are incremental.
     */
    Callback<EventCalendar> eventCalendarCallback = new Callback<EventCalendar>() {
        @Override
        public void onResponse(Call<EventCalendar> call, Response<EventCalendar> response) {
            hideProgressBar();
            // A detached fragment stops here after hiding the progress bar, before any use of the
            // activity.
            if (getActivity() == null)
                return;
            if (response.isSuccessful()) {
                EventCalendar eventCalendar = response.body();
                if (eventCalendar != null) {
                    List<Event> events = eventCalendar.getResponse().getEvents();
                    if (events != null && !events.isEmpty()) {
                        database_query_manager.insertOrReplaceEvents(Constants.INSERT_EVENTS, events, eventDbQueryCallback, getActivity());
                    } else {
                        noDataFoundAlert();
                    }
                    //Add last sync date time and isFirstSync flag
                    Preferences.add(mCompany.getPID(), toolId, eventCalendar.getResponse().getServerSyncDateTime(), getActivity());
                    Preferences.addIsFirstSyncProfile(mCompany.getPID(), toolId, "false", getActivity());
                } else {
                    //response.body() null is handled
                    noDataFoundAlert();
                }
            } else {
                // HTTP errors stop the refresh and show a dialog chosen by status code.
                mSwipeRefreshLayout.setRefreshing(false);
                int statusCode = response.code();
                ErrorUtil.showErrorDialog(statusCode, getString(R.string.no_updates_found), getActivity());
            }
        }

        @Override
        public void onFailure(Call<EventCalendar> call, Throwable t) {
            // Failures toast the throwable's message; the catch covers a fragment whose views or
            // activity are gone.
            try {
                Utils.showCustomToast(getActivity(), t.getMessage());
                mSwipeRefreshLayout.setRefreshing(false);
                hideProgressBar();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * When events are already on screen only a "no updates" toast is shown; otherwise the empty
     * message dialog appears and both adapters are emptied.
     */
    private void noDataFoundAlert() {
        hideProgressBar();
        mSwipeRefreshLayout.setRefreshing(false);
        if (list_events != null && !list_events.isEmpty()) {
            Utils.showCustomToast(getActivity(), getString(R.string.no_updates_found));
        } else {
            Utils.showDialog(getActivity(), emptyMsg);
            clearAdpaters();
        }
    }

    /**
     * Asynchronous read answered by eventDbQueryCallback under FETCH_EVENTS; nothing is read
     * without a company.
     */
    protected void fetchEvents() {
        if (null != mCompany) {
            database_query_manager.fetchEvents(
                    Constants.FETCH_EVENTS, eventDbQueryCallback,
                    mCompany.getPID());
        }
    }

    /**
     * Handles both the database read (FETCH_EVENTS) and the write after a network response
     * (INSERT_EVENTS); the write case refetches, so every path ends in the FETCH_EVENTS branch.
     */
    DbQueryCallback<Object> eventDbQueryCallback = new DbQueryCallback<Object>() {

        @Override
        public void onQueryResultsFailed(int queryId, String message) {
            try {
                Utils.showDialog(getActivity(), message);
                mSwipeRefreshLayout.setRefreshing(false);
                hideProgressBar();
            } catch (Exception ae) {
                ae.printStackTrace();
            }
        }

        @Override
        public void onQueryCompleted(int queryId, Object results) {
            try {
                mSwipeRefreshLayout.setRefreshing(false);
                hideProgressBar();
                if (results != null) {
                    switch (queryId) {
                        case Constants.FETCH_EVENTS:
                            try {
                                if (results instanceof List<?>) {
                                    // Clears and notifies before refilling, so an adapter bound to
                                    // this same list never sees a stale count between clear and
                                    // addAll.
                                    if (list_events != null) {
                                        list_events.clear();
                                        if (eventListAdapter != null) {
                                            eventListAdapter.notifyDataSetChanged();
                                        }
                                        list_events.addAll((List<Event>) results);
                                    } else {
                                        list_events = (List<Event>) results;
                                    }
                                    // Must run before any list binding: splitEvents sets the
                                    // parsed dates that the byDate sort and showPeriodicEvents
                                    // read.
                                    bindToCalnderView(list_events);
                                    // In list mode, a picked grid day keeps showing that day's
                                    // events after the refresh; otherwise the spinner window is
                                    // applied.
                                    if (!isCalendarView) {
                                        // get selected date Events
                                        if (mSelectedGridDate != null && !TextUtils.isEmpty(mSelectedGridDate)) {

                                            getSelectedDateEvent(mSelectedGridDate);
                                            if (getSelectedDateEvent(mSelectedGridDate) != null) {
                                                bindToListView(getSelectedDateEvent(mSelectedGridDate));
                                                showListView();
                                            }
                                        } else {
                                            showPeriodicEvents();
                                        }
                                    }
                                    isPullToReferesh = false;
                                } else {
                                    clearAdpaters();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                        case Constants.INSERT_EVENTS:
                            try {
                                // New events were stored, so the toast is shown and the table is
                                // reread to redraw both views.
                                showNewContentFoundToast(mCompany.getPID(), toolId, getActivity());
                                fetchEvents();
                            } catch (Exception ae) {
                                ae.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception ae) {

                ae.printStackTrace();
            }

        }
    };

    /**
     * Sorts the given list in place by start date, builds a fresh adapter, and records the first
     * start and last end dates for the next list request. An empty list still gets an empty
     * adapter before the empty message dialog; a null list only shows the dialog.
     */
    protected void bindToListView(List<Event> events) {
        try {
            if (eventListAdapter != null) {
                eventListAdapter.notifyDataSetChanged();
            }
            clearCount(mCompany.getPID(), toolId);
            if (events != null && !events.isEmpty()) {

                Collections.sort(events, byDate);
                eventListAdapter = new EventListAdapter(getActivity(), events);
                listview.setAdapter(eventListAdapter);
                eventListAdapter.notifyDataSetChanged();

                mMinDate = events.get(0).getStartDate();
                // The last element is last by start date, so mMaxDate is that event's end, which
                // is not necessarily the latest end in the list.
                mMaxDate = events.get(events.size() - 1).getEndDate();


            } else {
                if (events != null && events.isEmpty()) {
                    eventListAdapter = new EventListAdapter(getActivity(), events);
                    listview.setAdapter(eventListAdapter);
                }
                Utils.showDialog(getActivity(), emptyMsg);
            }
        } catch (Exception ae) {
            ae.printStackTrace();
        }

    }

    /**
     * Orders by the parsed start date; events without one sort first and two such events compare
     * equal. For example, null, 9:00 and 8:00 sort to null, 8:00, 9:00.
     */
    static final Comparator<Event> byDate = new Comparator<Event>() {
        @Override
        public int compare(Event e1, Event e2) {
            if (e1.getsDate() == null) return e2.getsDate() == null ? 0 : -1;
            if (e2.getsDate() == null) return 1;
            long t1 = e1.getsDate().getTime();
            long t2 = e2.getsDate().getTime();
            return t1 > t2 ? 1 : (t1 == t2 ? 0 : -1);
        }
    };

    /**
     * Only a non-empty list rebuilds the map; an empty one leaves the previous map and grid as
     * they were.
     */
    private void bindToCalnderView(List<Event> events) {
        if (null != calendar_adapter) {
            calendar_adapter.notifyDataSetChanged();
        }
        clearCount(mCompany.getPID(), toolId);
        if (events != null && !(events.isEmpty())) {

            map = splitEvents(events);
            calendar_adapter.setMap(map);
            refreshCalendar();
        }
    }

    /**
     * Parses each event's start and end, stores them on the event (full and day-only), and adds
     * the event under every day it spans. An event that fails to parse is skipped while the rest
     * continue.
     */
    public HashMap<String, List<Event>> splitEvents(List<Event> events) {
        HashMap<String, List<Event>> eventsMap = new HashMap<>();
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");
        SimpleDateFormat sdfDate = new SimpleDateFormat("MM/dd/yyyy");
        for (Event event : events) {

            String sDate = event.getStartDate();
            String eDate = event.getEndDate();
            try {
                Date date1 = sdf.parse(sDate);
                Date date2 = sdf.parse(eDate);
                event.setsDate(date1);
                event.seteDate(date2);

                event.setsDateForSort(sdfDate.parse(sDate));
                event.seteDateForSort(sdfDate.parse(eDate));

                // True when start and end fall on different calendar days.
                boolean doesEndDateExist = (date1.getDate() == date2.getDate() && date1.getMonth() == date2.getMonth() && date1.getYear() == date2.getYear()) ? false : true;

                // add the event to every day from its start day up to its end day
                while (!doesEndDateExist || date1.before(date2)) {
                    String date = sdfDate.format(date1);
                    if (null != date) {
                        if (eventsMap.containsKey(date)) {
                            List<Event> listTemp = eventsMap.get(date);
                            listTemp.add(event);
                            eventsMap.put(date, listTemp);
                        } else {
                            List<Event> listTemp = new ArrayList<>();
                            listTemp.add(event);
                            eventsMap.put(date, listTemp);
                        }
                    }
                    date1 = new Date((date1.getTime()) + DAY_MILLISEC);
                    doesEndDateExist = (date1.getDate() == date2.getDate() && date1.getMonth() == date2.getMonth() && date1.getYear() == date2.getYear()) ? false : true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        return eventsMap;
    }

    /**
     * Walks forward one day at a time from today, formatting each day as a map key and looking up
     * its count.
     */
    public void markEvents(String month) {
        try {
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int i = 0; i < maxDay - 1; i++) {
                calendar.add(Calendar.DATE, 1);

                String date = android.text.format.DateFormat
                        .format("MM/dd/yyyy", calendar.getTime()).toString();
                getEventCount(date);
            }

        } catch (Exception ae) {
            ae.printStackTrace();
        }
    }

    /**
     * Number of events mapped to the given MM/dd/yyyy key, or 0 when the map is unset or the day
     * is missing.
     */
    private int getEventCount(String date) {
        if (null != map && map.containsKey(date)) {
            return map.get(date).size();
        }
        return 0;
    }

    protected void setNextMonth() {
        // From the last month, wraps to the first month of the next year on day 1. Otherwise the
        // month moves on, its day kept within a shorter month.
        if (month.get(Calendar.MONTH) == month.getActualMaximum(Calendar.MONTH)) {
            month.set((month.get(Calendar.YEAR) + 1),
                    month.getActualMinimum(Calendar.MONTH), 1);
        } else {
            month.add(Calendar.MONTH, 1);
        }
        // A calendar request is only sent when the new month lies past the month of the newest
        // stored event end.
        mCurrentMonthDate = Utils.getCurrentDate(month);
        if (isMaxDateAfterCurrentMonthDate()) {
            eventsServiceCall(false, true, false);
            showProgreesBar();
        }

    }

    /**
     * From the first month it wraps to the last month of the previous year on day 1; otherwise it
     * steps back one month.
     */
    protected void setPreviousMonth() {
        if (month.get(Calendar.MONTH) == month.getActualMinimum(Calendar.MONTH)) {
            month.set((month.get(Calendar.YEAR) - 1),
                    month.getActualMaximum(Calendar.MONTH), 1);
        } else {
            month.add(Calendar.MONTH, -1);
        }
        mCurrentMonthDate = Utils.getCurrentDate(month);

        int itemmonthTemp = itemmonth.get(Calendar.MONTH);
        int itemYearTemp = itemmonth.get(Calendar.YEAR);
        int monthTemp = month.get(Calendar.MONTH);
        int yearTemp = month.get(Calendar.YEAR);

        // Fetches by month only once the view moves earlier than the starting month. For example,
        // from month index 2 back to 1 in the same year fetches, as does any month of an earlier
        // year.
        if ((itemYearTemp == yearTemp && monthTemp < itemmonthTemp)
                || itemYearTemp > yearTemp) {

            eventsServiceCall(false, true, true);
            showProgreesBar();
        }
    }

    /**
     * True when the displayed month is later than the month of the stored maximum event end date:
     * same year with a higher month index, or a later year. A parse error or missing value gives
     * false.
     */
    private boolean isMaxDateAfterCurrentMonthDate() {
        try {
            if (database_query_manager == null) {
                database_query_manager = DatabaseQueryManager.getInstance(getActivity());
            }
            String eventMaxDate = database_query_manager.getEventMaxDate();
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(new SimpleDateFormat(Constants.DATE_TIME_FORMAT).parse(eventMaxDate));
            if (calendar.get(Calendar.YEAR) == month.get(Calendar.YEAR)) {
                if (month.get(Calendar.MONTH) > calendar.get(Calendar.MONTH)) {
                    return true;
                }
            } else if (calendar.get(Calendar.YEAR) < month.get(Calendar.YEAR)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Rebuilds the grid's days for the current month, redraws, and retitles as "MMMM yyyy";
     * errors, such as an adapter not yet built, are only logged.
     */
    public void refreshCalendar() {
        try {
            calendar_adapter.refreshDays();
            calendar_adapter.notifyDataSetChanged();
            handler.post(calendarUpdater);
            tv_title.setText(android.text.format.DateFormat.format("MMMM yyyy",
                    month));
        } catch (Exception ae) {
            ae.printStackTrace();
        }
    }

    public Runnable calendarUpdater = new Runnable() {

        @Override
        public void run() {
            items.clear();
            if (null != calendar_adapter) {
                calendar_adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * The grid position indexes the adapter's static day list to get the MM/dd/yyyy key. A day
     * with events switches to a list of just that day. A day without events stays on the grid, but
     * its cell is still marked selected.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        try {
            mSpinner.setVisibility(View.GONE);
            hideKeyBoard();
            String selectedGridDate = CalendarAdapter.dayString.get(position);
            mSelectedGridDate = selectedGridDate;
            getSelectedDateEvent(selectedGridDate);
            if (getSelectedDateEvent(selectedGridDate) != null) {

                bindToListView(getSelectedDateEvent(selectedGridDate));
                showListView();
            }

            CalendarAdapter adapterView = (CalendarAdapter) parent
                    .getAdapter();
            adapterView.setSelected(v, (TextView) v.findViewById(R.id.date));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when no map exists yet or the day has no events, which callers use to decide whether to
     * switch views.
     */
    private List<Event> getSelectedDateEvent(String date) {
        if (null != map && map.containsKey(date)) {
            return map.get(date);
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Switching to the list reloads the spinner (restoring its default under the guard flag)
        // and applies the periodic filter. It also clears the picked day so later refreshes keep
        // that filter.
        if (v == imgBtnListCalView) {
            if (isCalendarView) {
                setCalendarDropdown();
                showPeriodicEvents();
                showListView();
                mSelectedGridDate = "";
            } else {
                showCalendarView();
                refreshCalendar();
            }
        }
    }

    public void showListView() {
        showSearchView();
        imgBtnListCalView.setImageResource(R.drawable.ic_calendar);
        // Loads the calendar icon from a preference URL into the same button, replacing the
        // resource icon once loaded.
        setCalendarSelector();
        isCalendarView = false;
        gridview_calendar.setVisibility(View.GONE);
        viewList.setVisibility(View.VISIBLE);
        viewWeekDays.setVisibility(View.GONE);
        viewCalHeader.setVisibility(View.GONE);
        crossfade(viewList, gridview_calendar);
    }

    public void showCalendarView() {
        collapseSeracView();
        hideSearchView();
        imgBtnListCalView.setImageResource(R.drawable.ic_listview);
        // Loads the list icon from its preference URL over the resource icon, as in showListView.
        setListViewSelector();
        isCalendarView = true;
        viewWeekDays.setVisibility(View.VISIBLE);
        viewCalHeader.setVisibility(View.VISIBLE);
        crossfade(gridview_calendar, viewList);
        mSpinner.setVisibility(View.GONE);

    }

    /**
     * Animate changing of views on screen
     *
     * @param contentView
     * @param loadingView
     */
    private void crossfade(View contentView, View loadingView) {
        contentView.setAlpha(0f);
        contentView.setVisibility(View.VISIBLE);

        // Fades the shown view from alpha 0 to 1 over the system short animation time, while the
        // other view is hidden at once.
        contentView.animate()
                .alpha(1f)
                .setDuration(mShortAnimationDuration)
                .setListener(null);

        loadingView.setVisibility(View.GONE);
    }

    public void setCalendarSelector() {
        ImageLoader.getInstance().displayImage(
                Preferences.getString(Preferences.PrefType.Calendar,getActivity()),
                imgBtnListCalView);
    }

    public void setListViewSelector() {
        ImageLoader.getInstance().displayImage(
                Preferences.getString(Preferences.PrefType.ListViewImg,getActivity()),
                imgBtnListCalView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Unregisters the listener set in onCreate.
            SettingsFragmentForActivity.setEventViewTypeChangedLister(null);
        } catch (Exception ae) {
            ae.printStackTrace();
        }

    }

    /**
     * With no intervals the whole list is shown and the spinner hidden. Otherwise the window runs
     * from today to today plus the selected day count, both cut to midnight by a format-and-parse
     * round trip. Any exception, such as an unselected spinner position, is swallowed and the list
     * is left as it was.
     */
    private void showPeriodicEvents() {

        try {
            if (interval.isEmpty()) {
                bindToListView(list_events);
                mSpinner.setVisibility(View.GONE);
            } else {
                mSpinner.setVisibility(View.VISIBLE);
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, interval.get(mSpinner.getSelectedItemPosition()));
                Calendar calendarcurr = Calendar.getInstance();
                SimpleDateFormat sdfDate = new SimpleDateFormat("MM/dd/yyyy");
                Date endDate = sdfDate.parse(sdfDate.format(calendar.getTime()));
                Date currDate = sdfDate.parse(sdfDate.format(calendarcurr.getTime()));
                if (list_events != null && !list_events.isEmpty()) {
                    List<Event> tempEvent = new ArrayList<>();
                    for (Event event : list_events) {
                        Date stDate = event.getsDateForSort();
                        Date enDate = event.geteDateForSort();
                        if (stDate != null && enDate!=null) {
                            // An event is kept when its start or end falls strictly inside the
                            // window or lands on today. With 7 days, a start 3 days ahead or an
                            // end 2 days ahead qualifies, but a start exactly on the last day does
                            // not.
                            if (stDate.compareTo(currDate) > 0 && stDate.compareTo(endDate) < 0) {
                                tempEvent.add(event);
                            } else if (enDate.compareTo(endDate) < 0 && enDate.compareTo(currDate) > 0) {
                                tempEvent.add(event);
                            } else if (stDate.compareTo(currDate) == 0 || enDate.compareTo(currDate) == 0) {
                                tempEvent.add(event);
                            }
                            // Events that began before today and end after the window also cover
                            // it; these never meet the checks above, so none is added twice.
                            if (stDate.compareTo(currDate) < 0 && enDate.compareTo(endDate) > 0) {
                                tempEvent.add(event);
                            }
                        }else{
                            LogUtils.LOGV("event dates null ","date null");
                        }

                    }
                    bindToListView(tempEvent);
                }
            }
        } catch (Exception r) {
        }
    }

    /**
     * Empties the list adapter; the calendar adapter is only redrawn, so its map keeps the earlier
     * days.
     */
    private void clearAdpaters() {
        try {
            if (eventListAdapter != null) {
                eventListAdapter.clear();
                eventListAdapter.notifyDataSetChanged();
            }
            if (calendar_adapter != null) {
                calendar_adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
