/*
 * Shows a company's push-notification history as a paged list and opens the content behind a
 * tapped notification. Pages come from Retrofit requests. Each request carries the earliest sent
 * date loaded so far, or the current time on the first page, and a scroll listener asks for the
 * next page until a response ends paging. A tap dispatches on the notification's push type.
 * Bulletins, events and custom modules are looked up in the local database first and fetched from
 * the API if that lookup fails; surveys are always fetched; private call and smart-connect add-ons
 * first pass a location-permission check. onPause cancels a pending page request and onResume
 * sends it again.
 */
package com.jalbevo.uspdhub.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.AppController;
import com.jalbevo.uspdhub.activities.ContentDetailsActivity;
import com.jalbevo.uspdhub.adapter.NotificationListAdapter;
import com.jalbevo.uspdhub.database.DbQueryCallback;
import com.jalbevo.uspdhub.dialogfragments.WebViewDaialogActivity;
import com.jalbevo.uspdhub.fullscreen.SurveyQuestionFullScreenActivity;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.Notification.Notification;
import com.jalbevo.uspdhub.models.Notification.NotificationResponseData;
import com.jalbevo.uspdhub.models.bulletins.Bulletin;
import com.jalbevo.uspdhub.models.bulletins.BulletinsData;
import com.jalbevo.uspdhub.models.custommodules.CustomModule;
import com.jalbevo.uspdhub.models.custommodules.CustomModulesData;
import com.jalbevo.uspdhub.models.events.Event;
import com.jalbevo.uspdhub.models.events.EventCalendar;
import com.jalbevo.uspdhub.models.survey.SurveyResponseData;
import com.jalbevo.uspdhub.models.survey.Surveys;
import com.jalbevo.uspdhub.network.APIStatusCode;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.BulletinByProfileIDRequest;
import com.jalbevo.uspdhub.network.api.request.CustomModulesByIDRequest;
import com.jalbevo.uspdhub.network.api.request.EventDetailsByID;
import com.jalbevo.uspdhub.network.api.request.NotificationRequest;
import com.jalbevo.uspdhub.network.api.request.PSCDetailsByCustomIDRequest;
import com.jalbevo.uspdhub.network.api.request.PrivateCallDetailsByCustomIDRequest;
import com.jalbevo.uspdhub.network.api.request.SurveyRequest;
import com.jalbevo.uspdhub.network.api.response.OnSuccessResponse;
import com.jalbevo.uspdhub.ui.ProgressWheel;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.DateUtils;
import com.jalbevo.uspdhub.utils.ErrorUtil;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Members such as listview, str_title, emptyMsg, mCompany, toolId, database_query_manager and the
 * progress helpers are not declared here; they come from BaseFragment.
 */
public class NotificationFragment extends BaseFragment {

    private static final String LOG_TAG = "NotificationFragment";
    /**
     * Built in onCreateView over mNotificationList. It must exist before setListItemClickListener
     * runs, because that method registers the tap listener on it.
     */
    private NotificationListAdapter mNotificationListAdapter;
    /**
     * Holds all pages loaded so far, in arrival order. It is created in onCreate, before the
     * adapter that shows it. getMinDate reads it to choose the next page's starting date, and the
     * page callback checks whether it is empty to decide whether an empty-state dialog is due.
     */
    private List<Notification> mNotificationList;
    /**
     * Type id, type name and user-module id of the most recent tap. The database and network
     * callbacks read these fields only when they arrive, so a pending response is matched against
     * whatever was tapped last.
     */
    private String str_push_type_id = "", str_push_type_name = "", str_push_user_module_id = "";
    /**
     * Cleared on every tap and set only for the PrivateAddOnTab type. changeCustomModuleFragment
     * passes it on to the details screen.
     */
    private boolean isPrivateModule = false;
    /**
     * Supplies the cached latitude and longitude that requestLocationPermission copies before an
     * add-on request.
     */
    private AppController mApp;

    //Load more
    boolean loadingMore = true;
    /**
     * Once set, this flag is never cleared in this class. It is set when a page arrives without a
     * list or when a request fails other than by cancellation. loadingMore above starts true, so
     * no scroll paging happens before the first response, and it stays true while a page request
     * is in flight. The scroll listener needs both flags to be false.
     */
    private boolean stopLoadMore = false;
    /**
     * Footer row holding a progress wheel. It is visible only while a scroll-triggered page loads,
     * and it is removed from the list once paging ends.
     */
    private View mLoadMoreView;
    /**
     * The coordinates default to "0" and are replaced from AppController before each add-on
     * request. str_pushTypeID and mPushType are filled in onCreate from the push-id argument.
     * pPushNoticationID holds the push id of the last tapped add-on notification.
     */
    private String str_lattitude = "0", str_longitude = "0", str_pushTypeID = "", pPushNoticationID = "", mPushType = "";

    //Push Notification call
    private Call<NotificationResponseData> mPushNotificationsCall;
    /**
     * The current page call is kept in mPushNotificationsCall above so that onPause can cancel it.
     * This flag is set only when a cancelled call reports failure, which tells onResume to request
     * that page again.
     */
    private boolean reloadOnResume = false;
    /**
     * Company read from the arguments. Its PID keys every request and database lookup in this
     * class.
     */
    private Company m_Company;

    /**
     * The framework recreates fragments through this no-argument constructor, so all inputs travel
     * in the arguments bundle that getInstance builds.
     */
    public NotificationFragment() {
    }

    /**
     * Stores every input in the arguments bundle, which onCreate reads back under the same keys.
     * The push-id string may carry a type after "##"; onCreate splits it there.
     */
    public static NotificationFragment getInstance(Company mCompany, String mTitle, String mTitle_img_url, String emptyMsg, String pPushNoticationID) {
        Bundle bundle = new Bundle();
        NotificationFragment mFragment = new NotificationFragment();
        bundle.putParcelable(BundleUtils.KEY_COMPANY, mCompany);
        bundle.putString(BundleUtils.KEY_TOOLS_TITLE, mTitle);
        bundle.putString(BundleUtils.KEY_TOOLS_IMG_URL, mTitle_img_url);
        bundle.putString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE, emptyMsg);
        bundle.putString(BundleUtils.kEY_PUSH_NOTIFICATIONS_ID, pPushNoticationID);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = AppController.getInstance();
        // The list is created here, before onCreateView builds the adapter over it.
        mNotificationList = new ArrayList<>();
        if (getArguments() != null) {
            Bundle b = getArguments();
            str_title = b.getString(BundleUtils.KEY_TOOLS_TITLE);
            str_title_img_url = b.getString(BundleUtils.KEY_TOOLS_IMG_URL);
            emptyMsg = b.getString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE);
            // Bundle falls back to the "" default when the key is missing or maps to null, so
            // split below receives a string.
            String push_id = b.getString(BundleUtils.kEY_PUSH_NOTIFICATIONS_ID, "");
            // For "42##Bulletin" this gives str_pushTypeID "42" and mPushType "Bulletin". Without
            // "##", the whole string becomes the id and mPushType keeps its "" value.
            String[] pushArray = push_id.split("##");
            str_pushTypeID = pushArray[0];
            if (pushArray.length > 1)
                mPushType = pushArray[1];
            m_Company = b.getParcelable(BundleUtils.KEY_COMPANY);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container there is nothing to attach to, so no view is built and no
        // request is made.
        if (container == null) {
            return null;
        }
        View mView = null;
        // All setup runs in one try. If a step throws, the exception is printed, the remaining
        // steps are skipped, and the view inflated so far is still returned.
        try {
            mView = inflater.inflate(R.layout.fragment_notification, container, false);
            // findViews binds listview and adds the footer. That must happen before setAdapter,
            // because older ListView versions accepted footers only before an adapter was set.
            findViews(mView);
            mNotificationListAdapter = new NotificationListAdapter(getActivity(), mNotificationList, m_Company.getPID());
            listview.setAdapter(mNotificationListAdapter);
            setListItemClickListener();
            // Loads the first page with the main progress bar rather than the footer.
            fetchNotifications(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mView;
    }

    /**
     * Requests one page and appends it to the list. It is called from onCreateView with the main
     * progress bar, from the scroll listener without it, and from onResume after a cancelled call.
     * With no company or no network it returns before touching loadingMore.
     */
    private void fetchNotifications(final boolean isShowprimaryProgressbar) {
        if (m_Company == null) {
            return;
        }
        if (!NetworkConnection.isNetworkAvailable(getActivity())) {
            Utils.showCustomToast(getActivity(), getString(R.string.no_network_connection));
            return;
        }
        // Set before enqueueing so that scroll events during the request cannot start a second
        // one.
        loadingMore = true;
        if (isShowprimaryProgressbar) {
            showProgreesBar();
        }
        // getMinDate gives the earliest sent date already in the list, or the current time when
        // the list is empty.
        NotificationRequest notificationRequest = new NotificationRequest(m_Company.getPID(), Preferences.getDeviceID(getActivity()), getString(R.string.app_id), Preferences.getUniqueID(getActivity()), getMinDate());
        // Stored in a field so that onPause can cancel it and onFailure can tell a cancellation
        // from a real failure.
        mPushNotificationsCall = ApiClient.getClient(getActivity()).create(ApiInterface.class).getPushNotifications(notificationRequest);
        mPushNotificationsCall.enqueue(new Callback<NotificationResponseData>() {
            @Override
            public void onResponse(Call<NotificationResponseData> call, Response<NotificationResponseData> response) {
                // For any HTTP response, both progress indicators are hidden and loadingMore is
                // cleared before the status is examined.
                hideProgressBar();
                mLoadMoreView.setVisibility(View.GONE);
                loadingMore = false;
                // Only APIStatusCode.SUCCESS counts as data. Any other code ends paging, and the
                // empty message appears only if nothing has been loaded yet.
                if (response.code() == APIStatusCode.SUCCESS) {
                    NotificationResponseData notificationResponseData = response.body();
                    if (notificationResponseData != null) {
                        List<Notification> mNotification = notificationResponseData.getNotifications();
                        // Stores the server sync time under the base fragment's company PID and
                        // the "NotificationsTab" key. This happens for every successful body, with
                        // or without notifications.
                        Preferences.add(mCompany.getPID(), "NotificationsTab", notificationResponseData.getServerSyncDateTime(), getActivity());
                        // A body with no list marks the end. The footer is removed from the list,
                        // paging stops, and the empty message appears only if no earlier page
                        // delivered rows.
                        if (mNotification == null) {
                            listview.removeFooterView(mLoadMoreView);
                            stopLoadMore = true;
                            if (mNotificationList.isEmpty()) {
                                Utils.showDialog(getActivity(), emptyMsg);
                            }
                        } else {
                            // Each sent-date string is parsed into a Date so the comparator can
                            // order the items. A parse failure only prints the exception, and the
                            // item is still appended.
                            for (Notification notification : mNotification) {
                                try {
                                    notification.setSentDateObj(Utils.eventDateFormat.parse(notification.getSentDate()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // New rows are added after the existing ones, then the adapter is told
                            // to redraw.
                            mNotificationList.addAll(mNotification);
                            mNotificationListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A success code with no body stops paging. The error dialog is shown only
                        // if the list is still empty.
                        stopLoadMore = true;
                        if (mNotificationList.isEmpty())
                            ErrorUtil.showErrorDialog(response.code(), getActivity());
                    }
                } else {
                    stopLoadMore = true;
                    if (mNotificationList.isEmpty()) {
                        Utils.showDialog(getActivity(), emptyMsg);
                    }
                }
            }

            @Override
            public void onFailure(Call<NotificationResponseData> call, @NonNull Throwable t) {
                // onPause cancels the call, and Retrofit then reports it here. In that case the
                // views are left alone, since the fragment may be leaving the screen, and the page
                // is requested again in onResume. Any other failure stops paging.
                if (!mPushNotificationsCall.isCanceled()) {
                    stopLoadMore = true;
                    mLoadMoreView.setVisibility(View.GONE);
                    loadingMore = false;
                    hideProgressBar();
                    Utils.showCustomToast(getActivity(), t.getLocalizedMessage());
                } else {
                    reloadOnResume = true;
                }
            }
        });

    }

    /**
     * Routes a tapped row by its push-type name, compared without regard to case. The three ids
     * are stored in fields first because the later callbacks read them from there. A name that
     * matches no branch does nothing.
     */
    private void setListItemClickListener() {
        mNotificationListAdapter.setOnItemSelectedListner(new NotificationListAdapter.onNotificationItemSelectedListener() {
            @Override
            public void onItemSelected(Notification notification) {
                try {
                    hideKeyBoard();
                    // Reset on each tap so that a previous PrivateAddOnTab tap does not mark the
                    // next custom module as private.
                    isPrivateModule = false;
                    str_push_type_id = notification.getPushTypeID();
                    str_push_type_name = notification.getPushType();
                    str_push_user_module_id = notification.getCustomUserModuleID();

                    if (str_push_type_name.equalsIgnoreCase("Bulletin")) {
                        getBulletin(str_push_type_id);
                    } else if (str_push_type_name.equalsIgnoreCase("Update")) {
                        getUpdate(str_push_type_id);
                    } else if (str_push_type_name.equalsIgnoreCase("Event")) {
                        getEvent(str_push_type_id);
                    } else if (str_push_type_name.toLowerCase().equalsIgnoreCase("survey")) {
                        // Surveys skip the database and always go to the network.
                        getSurvey(str_push_type_id);

                    } else if (str_push_type_name.toLowerCase().equalsIgnoreCase("CustomModule".toLowerCase())
                            || str_push_type_name.toLowerCase().equalsIgnoreCase("PrivateAddOnTab".toLowerCase())) {
                        // Both names lead to a custom-module lookup; only PrivateAddOnTab marks
                        // the item as private for the details screen.
                        isPrivateModule = str_push_type_name.toLowerCase().equalsIgnoreCase("PrivateAddOnTab".toLowerCase());
                        getCustomModule(str_push_type_id, str_push_user_module_id);

                    } else if (str_push_type_name.toLowerCase().equalsIgnoreCase("PrivateCallAddOnsTab".toLowerCase())
                            || str_push_type_name.toLowerCase().equalsIgnoreCase("PrivateCallAddOns".toLowerCase())
                            || str_push_type_name.toLowerCase().equalsIgnoreCase("PrivateSmartConnectAddOnsTab".toLowerCase())
                            || str_push_type_name.toLowerCase().equalsIgnoreCase("PrivateSmartConnectAddOns".toLowerCase())) {

                        // The add-on requests need this notification's own push id. They go
                        // through the location step because the request sends coordinates.
                        pPushNoticationID = notification.getPushNotifyID();
                        requestLocationPermission();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void findViews(View mView) {
        // Binds the inherited views, including listview, from the inflated layout. Everything
        // below depends on that.
        findViewInBaseFragment(mView);
        // Title
        setHederTitle(str_title, str_title_img_url);

        // Back Button
        if (!Preferences.isContentFullScreen(getActivity()))
            hideBackButton();
        else
            hideFullScreenHeader();

        // Hide search
        hideSearchView();

        // In normal mode the back button is hidden above; in full-screen mode the full-screen
        // header is hidden instead. The paging footer is added last.
        addFooterToListView();

    }

    private void addFooterToListView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no root, since addFooterView attaches it to the list.
        mLoadMoreView = inflater.inflate(
                R.layout.listfooter, null, false);
        Utils.setProgressViewColor((ProgressWheel) mLoadMoreView.findViewById(R.id.progressBarLoadMore), getActivity());
        // Added once and then hidden. Only the scroll listener shows it, and the page callbacks
        // hide it again.
        listview.addFooterView(mLoadMoreView);
        mLoadMoreView.setVisibility(View.GONE);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Fires when the last adapter position, the footer, is on screen. With 20 rows
                // plus the footer, totalItemCount is 21, so first visible 13 with 8 visible sums
                // to 21 and loads a page. onScroll also fires after layout, so a short list, such
                // as 5 rows plus footer with all 6 visible, asks for the next page as soon as
                // loadingMore is cleared.
                if (firstVisibleItem + visibleItemCount == totalItemCount && !loadingMore && !stopLoadMore) {
                    fetchNotifications(false);
                    mLoadMoreView.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Tries the local database first. The shared callback opens the result, or calls
     * eventsServiceCall if the lookup fails.
     */
    private void getEvent(String eventid) {
        database_query_manager.getPushEvent(Constants.FETCH_PUSH_EVENT, m_Company.getPID(), eventid, callback);
    }

    /**
     * The argument is not passed on; surveyServiceCall matches surveys against str_push_type_id
     * instead.
     */
    protected void getSurvey(String eventid) {
        surveyServiceCall();
    }

    /**
     * Only the custom id goes to the database. If that lookup fails, customModuleServiceCall takes
     * the user-module id from str_push_user_module_id.
     */
    protected void getCustomModule(String customBulletinID, String user_module_id) {
        database_query_manager.getPushCustomoModuleItem(Constants.FETCH_PUSH_CUSTOMMODULE, m_Company.getPID(), customBulletinID, callback);
    }

    private void getBulletin(String bulletinId) {
        database_query_manager.getPushBulletin(Constants.FETCH_PUSH_BULLETIN, m_Company.getPID(), bulletinId, callback);
    }

    private void getUpdate(String updateDate) {

    }

    /**
     * Shared by the three database lookups and by the insert calls in the network callbacks;
     * queryId tells them apart. A failed lookup falls back to the matching network request. A
     * completed lookup opens the item only if the result has the expected type.
     */
    DbQueryCallback<Object> callback = new DbQueryCallback<Object>() {
        @Override
        public void onQueryResultsFailed(int queryId, String errorMessage) {
            switch (queryId) {
                case Constants.FETCH_PUSH_BULLETIN:
                    bulletinServiceCall();
                    break;
                case Constants.FETCH_PUSH_EVENT:
                    eventsServiceCall();
                    break;
                case Constants.FETCH_PUSH_UPDATE:
                    updateServiceCall();
                    break;
                case Constants.FETCH_PUSH_CUSTOMMODULE:
                    // Uses the id stored from the tap, not anything carried by the failed query.
                    customModuleServiceCall(str_push_type_id);
                    break;
            }
        }

        @Override
        public void onQueryCompleted(int queryId, Object successObject) {
            try {
                // A null result, or one of an unexpected type, is dropped without any message to
                // the user.
                switch (queryId) {
                    case Constants.FETCH_PUSH_BULLETIN: {
                        if (successObject != null) {
                            if (successObject instanceof Bulletin) {
                                Bulletin mBulletin = (Bulletin) successObject;
                                changeBulletinFrament(mBulletin);
                            }
                        }
                    }
                    break;
                    case Constants.FETCH_PUSH_EVENT:
                        if (successObject != null) {
                            if (successObject instanceof Event) {
                                Event mEvent = (Event) successObject;
                                changeEventFragment(mEvent);
                            }
                        }
                        break;
                    case Constants.FETCH_PUSH_CUSTOMMODULE:
                        if (successObject != null) {
                            if (successObject instanceof CustomModule) {
                                CustomModule custommodule = (CustomModule) successObject;
                                changeCustomModuleFragment(custommodule);
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Opens an event through one of two routes, chosen by the IsContentFullScreenView preference:
     * a fragment swapped into details_container, or ContentDetailsActivity. The user-module id is
     * looked up by the company PID and the "EventCalendarTab" name.
     */
    protected void changeEventFragment(Event event) {
        String userModuleId = database_query_manager.getUserModuleId(m_Company.getPID(), "EventCalendarTab");
        if (!Preferences.getBoolean(Preferences.PrefType.IsContentFullScreenView, getActivity())) {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.details_container, DetailsFragment.getInstance(m_Company, event.getId(), userModuleId, str_title,
                    str_title_img_url, event.getTitle(), event.getEventHtml(), false, event.getDescription(), event.getUrl(), event.getIsContactUs(), event.getIsCall(), event.getStartDate(), event.getEndDate(), false));
            // With the transaction on the back stack, Back returns to the notification list.
            ft.addToBackStack(null);
            ft.commit();
        } else {
            Intent mIntent = new Intent(getActivity(), ContentDetailsActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putParcelable(BundleUtils.KEY_COMPANY, m_Company);
            mBundle.putString(BundleUtils.KEY_ITEM_ID, event.getId());
            mBundle.putString(BundleUtils.KEY_USER_MODULE_ID, userModuleId);
            mBundle.putString(BundleUtils.KEY_TOOLS_TITLE, str_title);
            mBundle.putString(BundleUtils.KEY_TOOLS_IMG_URL, str_title_img_url);
            mBundle.putString(BundleUtils.KEY_DETAILS_ITEM_TITLE, event.getTitle());
            mBundle.putString(BundleUtils.KEY_HTML_CONTENT, event.getEventHtml());
            mBundle.putString(BundleUtils.KEY_DETAILS_DESCRIPTION, "");
            mBundle.putString(BundleUtils.KEY_DETAILS_SHARELINK, event.getUrl());
            mBundle.putString(BundleUtils.KEY_DETAILS_BULLETIN_ISALTERNATIVENUMBER, event.getIsCall());
            mBundle.putString(BundleUtils.KEY_DETAILS_BULLETIN_ISCONTACTUS, event.getIsContactUs());
            // The activity route puts the event's published message in the start-date slot and
            // leaves the description and end date empty. The fragment route passes the description
            // and both dates.
            mBundle.putString(BundleUtils.KEY_DETAILS_EVENT_START_DATE, event.getItemPublishedMessage());
            mBundle.putString(BundleUtils.KEY_DETAILS_EVENT_END_DATE, "");
            mBundle.putBoolean(BundleUtils.KEY_TOOLS_IS_PRIVATE_MODULE, false);
            mBundle.putBoolean("isBulletin", false);
            mIntent.putExtra("DetailContentBundle", mBundle);
            getActivity().startActivity(mIntent);
        }
    }

    /**
     * Same two routes as changeEventFragment. The user-module id comes from the "BulletinsTab"
     * lookup, the item is flagged as a bulletin, and both dates are empty.
     */
    protected void changeBulletinFrament(Bulletin bulletin) {
        String userModuleId = database_query_manager.getUserModuleId(m_Company.getPID(), "BulletinsTab");
        if (!Preferences.getBoolean(Preferences.PrefType.IsContentFullScreenView, getActivity())) {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.details_container, DetailsFragment.getInstance(m_Company, bulletin.getId(), userModuleId, str_title,
                    str_title_img_url, bulletin.getTitle(), bulletin.getBulletinHTML(), true, "", bulletin.getUrl(), bulletin.getIsContactUs(), bulletin.getIsAlternatePhone(), "", "", false));
            ft.addToBackStack(null);
            ft.commit();
        } else {
            Intent mIntent = new Intent(getActivity(), ContentDetailsActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putParcelable(BundleUtils.KEY_COMPANY, m_Company);
            mBundle.putString(BundleUtils.KEY_ITEM_ID, bulletin.getId());
            mBundle.putString(BundleUtils.KEY_USER_MODULE_ID, userModuleId);
            mBundle.putString(BundleUtils.KEY_TOOLS_TITLE, str_title);
            mBundle.putString(BundleUtils.KEY_TOOLS_IMG_URL, str_title_img_url);
            mBundle.putString(BundleUtils.KEY_DETAILS_ITEM_TITLE, bulletin.getTitle());
            mBundle.putString(BundleUtils.KEY_HTML_CONTENT, bulletin.getBulletinHTML());
            mBundle.putString(BundleUtils.KEY_DETAILS_DESCRIPTION, "");
            mBundle.putString(BundleUtils.KEY_DETAILS_SHARELINK, bulletin.getUrl());
            mBundle.putString(BundleUtils.KEY_DETAILS_BULLETIN_ISALTERNATIVENUMBER, bulletin.getIsAlternatePhone());
            mBundle.putString(BundleUtils.KEY_DETAILS_BULLETIN_ISCONTACTUS, bulletin.getIsContactUs());
            mBundle.putString(BundleUtils.KEY_DETAILS_EVENT_START_DATE, "");
            mBundle.putString(BundleUtils.KEY_DETAILS_EVENT_END_DATE, "");
            mBundle.putBoolean(BundleUtils.KEY_TOOLS_IS_PRIVATE_MODULE, false);
            mBundle.putBoolean("isBulletin", true);
            mIntent.putExtra("DetailContentBundle", mBundle);
            getActivity().startActivity(mIntent);
        }
    }

    /**
     * Fetches the company's whole bulletin list, sending tablet width and the profile's last sync
     * time. bulletinCallback then picks out the tapped item. Offline, it only shows a toast, and
     * no progress bar is shown.
     */
    private void bulletinServiceCall() {
        if (NetworkConnection.isNetworkAvailable(getActivity())) {
            showProgreesBar();
            BulletinByProfileIDRequest bulletinRequest = new BulletinByProfileIDRequest(m_Company.getPID(), getString(R.string.tablet_name), Preferences.getString(Preferences.PrefType.TABLET_WIDTH, getActivity()), "true", Preferences.getProfileLastSyncTime(m_Company.getPID(), toolId, getActivity()), getString(R.string.device_type), Preferences.getDeviceID(getActivity()), Preferences.getUniqueID(getActivity()), getString(R.string.app_id));
            ApiClient.getClient(getActivity()).create(ApiInterface.class).getBulletins(bulletinRequest).enqueue(bulletinCallback);
        } else {
            Utils.showCustomToast(getActivity(), getString(R.string.no_network_connection));
        }
    }

    Callback<BulletinsData> bulletinCallback = new Callback<BulletinsData>() {
        @Override
        public void onResponse(Call<BulletinsData> call, Response<BulletinsData> response) {
            // Only a successful response hides the progress bar in this branch; the else branch
            // hides it separately.
            if (response.isSuccessful()) {
                hideProgressBar();
                BulletinsData mBulletinsOutputData = response.body();
                if (mBulletinsOutputData != null) {
                    try {
                        List<Bulletin> mAllBulletins = mBulletinsOutputData.getResponse().getBulletins();
                        if (mAllBulletins != null && !mAllBulletins.isEmpty()) {
                            // Stores the received list through the database manager, reporting to
                            // the shared callback, before searching it.
                            database_query_manager.insertOrReplaceBulletins(Constants.INSERT_BULLETINS, mAllBulletins, callback, getActivity());
                            boolean bulletinfound = false;
                            // The first bulletin whose id equals the tapped id, ignoring case,
                            // opens. If none matches, the not-available dialog appears instead.
                            for (Bulletin mBulletin : mAllBulletins) {
                                if (str_push_type_id.equalsIgnoreCase(mBulletin.getId())) {
                                    bulletinfound = true;
                                    changeBulletinFrament(mBulletin);
                                    break;
                                }
                            }
                            if (!bulletinfound) {
                                Utils.showDialog(getActivity(), getString(R.string.content_not_available));
                            }

                        } else {
                            Utils.showDialog(getActivity(), getString(R.string.content_not_available));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Utils.showDialog(getActivity(), getString(R.string.content_not_available));
                }
            } else {
                hideProgressBar();
                ErrorUtil.showErrorDialog(response.code(), getString(R.string.content_not_available), getActivity());
            }
        }

        @Override
        public void onFailure(Call<BulletinsData> call, Throwable t) {
            // The progress bar is also cleared on a transport failure, after the error toast.
            Utils.showCustomToast(getActivity(), t.getMessage());
            hideProgressBar();
        }
    };

    private void updateServiceCall() {
        if (!NetworkConnection.isNetworkAvailable(getActivity())) {
            Utils.showCustomToast(getActivity(), getResources().getString(R.string.no_network_connection));
        }
    }

    /**
     * Requests the event by str_push_type_id. The response is read as a list, which
     * eventCalendarCallback searches for the same id.
     */
    private void eventsServiceCall() {
        try {
            if (NetworkConnection.isNetworkAvailable(getActivity())) {
                showProgreesBar();
                EventDetailsByID eventRequest = new EventDetailsByID(str_push_type_id, mCompany.getPID(), getString(R.string.app_id), Preferences.getString(Preferences.PrefType.UNIQUE_DEVICEID, getActivity()), Preferences.getDeviceID(getActivity()), getString(R.string.device_type));
                ApiClient.getClient(getActivity()).create(ApiInterface.class).getEventDetailsByID(eventRequest).enqueue(eventCalendarCallback);
            } else {
                Utils.showCustomToast(getActivity(), getResources().getString(R.string.no_network_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Callback<EventCalendar> eventCalendarCallback = new Callback<EventCalendar>() {
        @Override
        public void onResponse(Call<EventCalendar> call, Response<EventCalendar> response) {
            if (response.isSuccessful()) {
                hideProgressBar();
                EventCalendar mEventCalendarOutputData = response.body();
                if (mEventCalendarOutputData != null) {
                    try {
                        // Skips all screen work if the fragment is no longer attached to an
                        // activity, or has no company, when the response arrives.
                        if (getActivity() != null && m_Company != null) {
                            List<Event> mCompanyEvent = mEventCalendarOutputData.getResponse().getEvents();
                            if (mCompanyEvent != null && !mCompanyEvent.isEmpty()) {
                                boolean bulletinfound = false;
                                for (Event mEvent : mCompanyEvent) {
                                    if (str_push_type_id.equalsIgnoreCase(mEvent.getId())) {
                                        bulletinfound = true;
                                        // Opens the first event whose id matches the tap, compared
                                        // without case.
                                        changeEventFragment(mEvent);
                                        break;
                                    }
                                }
                                if (!bulletinfound) {
                                    Utils.showDialog(getActivity(), getString(R.string.content_not_available));
                                }
                            } else {
                                Utils.showDialog(getActivity(), getString(R.string.content_not_available));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                hideProgressBar();
                ErrorUtil.showErrorDialog(response.code(), getString(R.string.content_not_available), getActivity());
            }
        }

        @Override
        public void onFailure(Call<EventCalendar> call, Throwable t) {
            Utils.showCustomToast(getActivity(), t.getMessage());
            hideProgressBar();
        }
    };

    /**
     * Fetches every survey for the company and acts on the one whose id matches the last tap.
     */
    private void surveyServiceCall() {
        try {
            if (NetworkConnection.isNetworkAvailable(getActivity())) {
                showProgreesBar();
                SurveyRequest surveyRequest = new SurveyRequest(mCompany.getPID(), Preferences.getDeviceID(getActivity()), getString(R.string.device_type), getString(R.string.app_id), Preferences.getUniqueID(getActivity()));
                ApiClient.getClient(getActivity()).create(ApiInterface.class).GetAllSurveys(surveyRequest).enqueue(new Callback<SurveyResponseData>() {
                    @Override
                    public void onResponse(@NonNull Call<SurveyResponseData> call, @NonNull Response<SurveyResponseData> response) {
                        // Hidden first, for every HTTP response, whatever its status.
                        hideProgressBar();
                        if (response.isSuccessful()) {
                            SurveyResponseData mSurveyOutputData = response.body();
                            if (mSurveyOutputData != null) {
                                List<Surveys> surveys = mSurveyOutputData.getResponse();
                                if (surveys != null && !surveys.isEmpty()) {
                                    boolean surveyfound = false;
                                    for (Surveys survey : surveys) {
                                        if (str_push_type_id.equalsIgnoreCase(survey.getSurveyID())) {
                                            surveyfound = true;
                                            // A survey whose status is "3" gets a dialog naming it
                                            // as completed instead of being opened. Any other
                                            // status opens it.
                                            if (!survey.getSurveyStatus().equalsIgnoreCase("3")) {
                                                changeSurveyFragment(survey);
                                            } else {
                                                Utils.showDialog(getActivity(), "'" + survey.getSurveyName() + "' has been completed.");
                                            }
                                            break;
                                        }
                                    }
                                    if (!surveyfound) {
                                        Utils.showDialog(getActivity(), getString(R.string.content_not_available));
                                    }

                                } else {
                                    // An empty survey list shows the tab's empty message, not the
                                    // not-available text.
                                    Utils.showDialog(getActivity(), emptyMsg);
                                }
                            } else {
                                Utils.showDialog(getActivity(), getString(R.string.content_not_available));
                            }
                        } else {
                            ErrorUtil.showErrorDialog(response.code(), getActivity());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<SurveyResponseData> call, @NonNull Throwable t) {
                        Utils.showToast(getActivity(), t.getLocalizedMessage());
                        // On failure, the base fragment's swipe-refresh indicator is stopped along
                        // with the progress bar.
                        mSwipeRefreshLayout.setRefreshing(false);
                        hideProgressBar();
                    }
                });
            } else {
                Utils.showCustomToast(getActivity(), getResources().getString(R.string.no_network_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached from the database-failure path with the tapped id. Sends "true", the resource id,
     * the company PID, the profile sync time and the tapped user-module id. customModuleCallback
     * picks out the match.
     */
    protected void customModuleServiceCall(String resourceId) {
        showProgreesBar();
        String str_profileLastSyncTime = Preferences.getProfileLastSyncTime(m_Company.getPID(), toolId, getActivity());
        CustomModulesByIDRequest customModulesRequest = new CustomModulesByIDRequest("true", resourceId, m_Company.getPID(), Preferences.getUniqueID(getActivity()), str_profileLastSyncTime, Preferences.getDeviceID(getActivity()), str_push_user_module_id, getString(R.string.app_id), getString(R.string.device_type));
        ApiClient.getClient(getActivity()).create(ApiInterface.class).getCustomModules(customModulesRequest).enqueue(customModuleCallback);
    }

    Callback<CustomModulesData> customModuleCallback = new Callback<CustomModulesData>() {
        @Override
        public void onResponse(Call<CustomModulesData> call, Response<CustomModulesData> response) {
            if (response.isSuccessful()) {
                hideProgressBar();
                CustomModulesData mCustomModulesOutputData = response.body();
                if (mCustomModulesOutputData != null) {
                    // Skips the list work if the fragment has been detached by the time the
                    // response arrives.
                    if (getActivity() != null) {
                        List<CustomModule> mCustomModules = mCustomModulesOutputData.getResponse().getCustomModules();
                        if (mCustomModules != null && !mCustomModules.isEmpty()) {
                            database_query_manager.insertOrReplaceCustomModules(Constants.INSERT_CUSTOM_MODULE, mCustomModules, callback, getActivity());
                            boolean customModulefound = false;
                            for (CustomModule mCustomModule : mCustomModules) {
                                // Custom modules are matched on their custom bulletin id, ignoring
                                // case, and the first match opens.
                                if (str_push_type_id.equalsIgnoreCase(mCustomModule.getCustomBulletinID())) {
                                    customModulefound = true;
                                    changeCustomModuleFragment(mCustomModule);
                                    break;
                                }
                            }
                            if (!customModulefound) {
                                Utils.showDialog(getActivity(), getString(R.string.content_not_available));
                            }
                        } else {
                            Utils.showDialog(getActivity(), getString(R.string.content_not_available));
                        }
                    }
                } else {
                    Utils.showDialog(getActivity(), getString(R.string.content_not_available));
                }
            } else {
                hideProgressBar();
                ErrorUtil.showErrorDialog(response.code(), getString(R.string.content_not_available), getActivity());
            }
        }

        @Override
        public void onFailure(Call<CustomModulesData> call, Throwable t) {
            hideProgressBar();
            Utils.showDialog(getActivity(), t.getMessage());
        }
    };

    /**
     * Same two routes as bulletins, but the user-module id comes from the item itself, and the
     * private flag comes from the last tap instead of being fixed to false.
     */
    protected void changeCustomModuleFragment(CustomModule mCustomModule) {
        if (!Preferences.getBoolean(Preferences.PrefType.IsContentFullScreenView, getActivity())) {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.details_container,
                    DetailsFragment.getInstance(m_Company, mCustomModule.getCustomBulletinID(), mCustomModule.getUserModuleID(), str_title,
                            str_title_img_url, mCustomModule.getTitle(), mCustomModule.getBulletinHTML(), true,
                            "", mCustomModule.getBulletinURL(), mCustomModule.getIsContactUs(), mCustomModule.getIsAlternatePhone(), "", "", isPrivateModule));

            ft.addToBackStack(null);
            ft.commit();

        } else {
            Intent mIntent = new Intent(getActivity(), ContentDetailsActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putParcelable(BundleUtils.KEY_COMPANY, m_Company);
            mBundle.putString(BundleUtils.KEY_ITEM_ID, mCustomModule.getCustomBulletinID());
            mBundle.putString(BundleUtils.KEY_USER_MODULE_ID, mCustomModule.getUserModuleID());
            mBundle.putString(BundleUtils.KEY_TOOLS_TITLE, str_title);
            mBundle.putString(BundleUtils.KEY_TOOLS_IMG_URL, str_title_img_url);
            mBundle.putString(BundleUtils.KEY_DETAILS_ITEM_TITLE, mCustomModule.getTitle());
            mBundle.putString(BundleUtils.KEY_HTML_CONTENT, mCustomModule.getBulletinHTML());
            mBundle.putString(BundleUtils.KEY_DETAILS_DESCRIPTION, "");
            mBundle.putString(BundleUtils.KEY_DETAILS_SHARELINK, mCustomModule.getBulletinURL());
            mBundle.putString(BundleUtils.KEY_DETAILS_BULLETIN_ISALTERNATIVENUMBER, mCustomModule.getIsAlternatePhone());
            mBundle.putString(BundleUtils.KEY_DETAILS_BULLETIN_ISCONTACTUS, mCustomModule.getIsContactUs());
            mBundle.putString(BundleUtils.KEY_DETAILS_EVENT_START_DATE, "");
            mBundle.putString(BundleUtils.KEY_DETAILS_EVENT_END_DATE, "");
            mBundle.putBoolean(BundleUtils.KEY_TOOLS_IS_PRIVATE_MODULE, isPrivateModule);
            mBundle.putBoolean("isBulletin", true);
            mIntent.putExtra("DetailContentBundle", mBundle);
            getActivity().startActivity(mIntent);
        }
    }

    /**
     * Always opens the survey activity, whatever the full-screen preference, using the base
     * fragment's company and the survey id.
     */
    protected void changeSurveyFragment(Surveys survey) {
        SurveyQuestionFullScreenActivity.startActivity(getActivity(), mCompany, survey.getSurveyID(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page cancelled by onPause is requested again, with the views reset first.
        if (reloadOnResume) {
            // Cleared first so a later resume does not fetch again unless another cancellation
            // sets it.
            reloadOnResume = false;
            mLoadMoreView.setVisibility(View.GONE);
            loadingMore = false;
            hideProgressBar();
            // The main progress bar is used only when nothing has loaded yet. Otherwise the page
            // loads with no visible indicator, since the footer was just hidden.
            fetchNotifications(mNotificationList.isEmpty());
        }
    }

    @Override
    public void onPause() {
        // Cancelling a pending call makes Retrofit report it to onFailure, which sets
        // reloadOnResume. A call that has already finished has run its callback, so no reload is
        // scheduled.
        super.onPause();
        if (mPushNotificationsCall != null)
            mPushNotificationsCall.cancel();
    }

    /**
     * Passes the user-module id and module name straight to the database manager's tab-name
     * lookup.
     */
    public String tabName(String setUserModuleId, String module) {
        return database_query_manager.getTabName(setUserModuleId, module);
    }

    /**
     * A stored sync value of 0 gives the manual-sync message. Otherwise the stored value is added
     * to the current time and the sum is formatted in 12-hour form, so a stored 3,600,000 shows a
     * time one hour from now.
     */
    public String getNoItemMessage() {
        String msg = "";
        long lastSynctime = Preferences.getLong(Preferences.PrefType.DATA_SYNCE_TIME_AT_MILLIS, getActivity());
        if (lastSynctime == 0) {
            msg = "The content for this notification is yet to be synced with your device. Please go to settings screen and manually sync the data.";
        } else {
            long currentTime = System.currentTimeMillis();
            long expectedEventSnicTime = currentTime + lastSynctime;
            SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd-yyyy hh:mm aa", Locale.getDefault());
            msg = "The content for this notification is yet to be synced with your device. Your device is scheduled to be synced at " + mDateFormat.format(new Date(expectedEventSnicTime)) + " Alternatively go to settings screen and manually sync the data.";
        }
        return msg;
    }

    /**
     * The first page uses the current time. Later pages use the sent-date string of the minimum
     * item under sort. Because sort puts items without a parsed date first, one unparsed item
     * becomes the minimum and its raw string is sent; if that string is empty, the current time is
     * used.
     */
    public String getMinDate() {
        String minDate = "";
        if (mNotificationList.isEmpty()) {
            String CurrentDateTime = DateUtils.getDate("MM/dd/yyyy hh:mm:ss aa");
            // Upper-cased so that a lowercase am/pm marker is sent as "AM" or "PM".
            minDate = CurrentDateTime.toUpperCase();
        } else {
            Notification earliest = Collections.min(mNotificationList, sort);
            minDate = earliest.getSentDate();
            if (TextUtils.isEmpty(minDate)) {
                String CurrentDateTime = DateUtils.getDate("MM/dd/yyyy hh:mm:ss aa");
                minDate = CurrentDateTime.toUpperCase();
            }
        }
        return minDate;
    }

    /**
     * Orders notifications by parsed sent date, with null dates before all others. Two nulls
     * compare equal, a null against a date gives -1, and a date against a null gives 1. getMinDate
     * is its only user.
     */
    Comparator<Notification> sort = new Comparator<Notification>() {
        @Override
        public int compare(Notification o1, Notification o2) {
            if (o1.getSentDateObj() == null)
                if (o2.getSentDateObj() == null)
                    return 0;
                else return -1;
            if (o2.getSentDateObj() == null)
                return 1;
            return o1.getSentDateObj().compareTo(o2.getSentDateObj());
        }
    };

    /**
     * Sends the item id, the tapped user-module id, the company PID, the push id, an empty field
     * and the coordinates as "lat,long". With the default values, that string is "0,0".
     */
    private void privateCallButtonAdonsDetailsServiceCall(String itemID, String pPushNoticationID) {
        try {
            if (NetworkConnection.isNetworkAvailable(getActivity())) {
                showProgreesBar();
                PrivateCallDetailsByCustomIDRequest privateCallRequest = new PrivateCallDetailsByCustomIDRequest(itemID, str_push_user_module_id, m_Company.getPID(), pPushNoticationID, "", str_lattitude + "," + str_longitude, getString(R.string.device_type), Preferences.getUniqueID(getActivity()), Preferences.getDeviceID(getActivity()), getString(R.string.app_id));
                ApiClient.getClient(getActivity()).create(ApiInterface.class).getPrivateCallButtonDetailsByCustomID(privateCallRequest).enqueue(privateCallButtonDetailsCallback);
            } else {
                Utils.showCustomToast(getActivity(), getResources().getString(R.string.no_network_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Callback<OnSuccessResponse> privateCallButtonDetailsCallback = new Callback<OnSuccessResponse>() {
        @SuppressWarnings("unchecked")
        @Override
        public void onResponse(Call<OnSuccessResponse> call, Response<OnSuccessResponse> response) {
            // On success the returned string goes to the web-view screen. A success with no body
            // only hides the progress bar.
            if (response.isSuccessful()) {
                hideProgressBar();
                OnSuccessResponse mCallButtonDetailsOutputData = response.body();
                if (mCallButtonDetailsOutputData != null) {
                    changePrivateCallButtonAddonsDetailsFragment(mCallButtonDetailsOutputData.getResponse());
                }
            } else {
                hideProgressBar();
                ErrorUtil.showErrorDialog(response.code(), getActivity());
            }
        }

        @Override
        public void onFailure(Call<OnSuccessResponse> call, Throwable t) {
            hideProgressBar();
            Utils.showDialog(getActivity(), t.getMessage());
        }
    };

    /**
     * Copies the cached coordinates first so either request below carries them. On API 23 and up
     * without fine-location permission, it asks for permission and sends no request in this call.
     * With the permission granted, or below API 23 where permissions are granted at install, it
     * sends the private-call or smart-connect request based on the stored type name.
     */
    private void requestLocationPermission() {
        str_lattitude = mApp.getmLatitude();
        str_longitude = mApp.getmLongitude();

        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Utils.setHomeScreenSyn(false, getActivity());
                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 0x00);
            } else {
                if ("PrivateCallAddOnsTab".equalsIgnoreCase(str_push_type_name) || "PrivateCallAddOns".equalsIgnoreCase(str_push_type_name)) {
                    privateCallButtonAdonsDetailsServiceCall(str_push_type_id, pPushNoticationID);
                } else if ("PrivateSmartConnectAddOnsTab".equalsIgnoreCase(str_push_type_name) || "PrivateSmartConnectAddOns".equalsIgnoreCase(str_push_type_name)) {
                    getPrivateSmartConnectDetails_ByCustomId(str_push_type_id, pPushNoticationID);
                }
            }
        } else {
            if ("PrivateCallAddOnsTab".equalsIgnoreCase(str_push_type_name) || "PrivateCallAddOns".equalsIgnoreCase(str_push_type_name)) {
                privateCallButtonAdonsDetailsServiceCall(str_push_type_id, pPushNoticationID);
            } else if ("PrivateSmartConnectAddOnsTab".equalsIgnoreCase(str_push_type_name) || "PrivateSmartConnectAddOns".equalsIgnoreCase(str_push_type_name)) {
                getPrivateSmartConnectDetails_ByCustomId(str_push_type_id, pPushNoticationID);
            }
        }
    }

    /**
     * Both add-on callbacks end here. The response string is handed to WebViewDaialogActivity as
     * HTML data after setHomeScreenSyn(false) is called.
     */
    protected void changePrivateCallButtonAddonsDetailsFragment(String customdata) {
        Utils.setHomeScreenSyn(false, getActivity());
        Intent intent = new Intent(getActivity(), WebViewDaialogActivity.class);
        intent.putExtra(BundleUtils.KEY_HTML_DATA, customdata);
        startActivity(intent);
    }

    /**
     * Builds the same fields as the private-call request, but sends them to the smart-connect
     * endpoint with its own callback. Offline, it only shows a toast.
     */
    private void getPrivateSmartConnectDetails_ByCustomId(String customeid, String mPushNoticationId) {
        if (NetworkConnection.isNetworkAvailable(getActivity())) {
            showProgreesBar();
            PSCDetailsByCustomIDRequest pscRequest = new PSCDetailsByCustomIDRequest(customeid, str_push_user_module_id, m_Company.getPID(), mPushNoticationId, "", str_lattitude + "," + str_longitude, getString(R.string.device_type), Preferences.getUniqueID(getActivity()), Preferences.getDeviceID(getActivity()), getString(R.string.app_id));
            ApiClient.getClient(getActivity()).create(ApiInterface.class).getPSCDetails_ByCustomID(pscRequest).enqueue(privateSmartConnectCallback);
        } else {
            Utils.showCustomToast(getActivity(), getResources().getString(R.string.no_network_connection));
        }
    }

    Callback<OnSuccessResponse> privateSmartConnectCallback = new Callback<OnSuccessResponse>() {
        @SuppressWarnings("unchecked")
        @Override
        public void onResponse(Call<OnSuccessResponse> call, Response<OnSuccessResponse> response) {
            // Handled like the private-call response: the string goes to the web-view screen, and
            // an error code shows the status dialog.
            if (response.isSuccessful()) {
                hideProgressBar();
                OnSuccessResponse mPrivateSmartConnectOutputData = response.body();
                if (mPrivateSmartConnectOutputData != null) {
                    changePrivateCallButtonAddonsDetailsFragment(mPrivateSmartConnectOutputData.getResponse());
                }
            } else {
                hideProgressBar();
                ErrorUtil.showErrorDialog(response.code(), getActivity());
            }
        }

        @Override
        public void onFailure(Call<OnSuccessResponse> call, Throwable t) {
            // The error message is shown in a dialog rather than a toast, matching the
            // private-call failure path.
            hideProgressBar();
            Utils.showDialog(getActivity(), t.getMessage());
        }
    };
}
