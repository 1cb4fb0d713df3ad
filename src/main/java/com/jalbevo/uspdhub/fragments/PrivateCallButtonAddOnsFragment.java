/*
 * Shows a company's private call button add-on items. If the local database already holds items
 * for the company and tool, they are loaded from there; if not, they are fetched from the server,
 * stored, and then read back. Server items go into the database, and the insert result triggers a
 * database fetch. The fetch result refills the shared list, sorts it by order number for one
 * display order type, and binds it to the adapter. Tapping an item first passes the runtime
 * permission check on Android M and later. The item's flags then pick a form, a survey, a phone
 * call, a custom message or a predefined-message confirmation, and calls and messages are reported
 * to the server. A receiver that runs only between onResume and onPause rewrites any open dialog
 * when location providers change.
 */
package com.jalbevo.uspdhub.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.AppController;
import com.jalbevo.uspdhub.adapter.PrivateCallButtonAddOnsAdapter;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.database.DbQueryCallback;
import com.jalbevo.uspdhub.dialogfragments.AppCustomDialogFragment;
import com.jalbevo.uspdhub.dialogfragments.CallConfirmDialog;
import com.jalbevo.uspdhub.dialogfragments.PrivateCallCustomMessageDialogFragment;
import com.jalbevo.uspdhub.fullscreen.SurveyQuestionFullScreenActivity;
import com.jalbevo.uspdhub.location.LocationUtils;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.privatecallbuttonadonsitems.PrivateCallButtonAdOnsItemResponseData;
import com.jalbevo.uspdhub.models.privatecallbuttonadonsitems.PrivateCallbuttonAddOnsItems;
import com.jalbevo.uspdhub.modules.formmodule.ui.FormModuleActivity;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.privatecalladdons.InsertPrivateCallAddonsCallHistory;
import com.jalbevo.uspdhub.network.api.request.privatecalladdons.PrivateCallbuttonAddonsItemRequest;
import com.jalbevo.uspdhub.network.api.response.OnSuccessResponse;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.ErrorUtil;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uses the list, search box, header and swipe-refresh views set up by BaseFragment, and acts as
 * the list's own item click listener.
 */
public class PrivateCallButtonAddOnsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static final String LOG_TAG = PrivateCallButtonAddOnsFragment.class.getSimpleName();

    /**
     * The list behind the adapter. It is created once and then cleared and refilled in place, so
     * the adapter built on it in bindToListView picks up later fetches through
     * notifyDataSetChanged.
     */
    private List<PrivateCallbuttonAddOnsItems> listPrivateCallButtonAddOnsItem;
    /**
     * Created only the first time a non-empty list is bound; the search box filters it by the
     * lowercased text.
     */
    private PrivateCallButtonAddOnsAdapter mAapter;
    /**
     * The item last tapped. Every dialog, call, receiver update and server report after a click
     * reads this field, so a new click changes what an older open dialog acts on.
     */
    private PrivateCallbuttonAddOnsItems mItem;
    /**
     * Values sent in the call-history request. The coordinates are strings that become "0" when
     * location is not sent. The custom message and image name come from the message dialog and are
     * cleared after a successful submission. pIsCalling is "true" only for a report that follows a
     * confirmed phone call.
     */
    private String str_lattitude = "0", str_longitude = "0", mCustomMessage = "", pImageName = "", pIsCalling = "false", mAddressOutput = "";
    private AppController mApp;
    /**
     * Kept so the GPS receiver can rewrite the predefined-message confirmation text.
     */
    private AppCustomDialogFragment mDialogFragment;
    /**
     * Kept so the GPS receiver can tell the custom message dialog that location providers changed.
     */
    private PrivateCallCustomMessageDialogFragment mMessageDialogFragment;

    /**
     * Packs the company, header title and image URL, empty-list message, tool id and
     * private-module flag into the arguments bundle that onCreate reads back.
     */
    public static PrivateCallButtonAddOnsFragment getInstance(Company mCompany, String title, String imgUrl, String emptyMsg,
                                                              String toolId, boolean privateModule) {
        PrivateCallButtonAddOnsFragment fragment = new PrivateCallButtonAddOnsFragment();
        Bundle args = new Bundle();
        args.putParcelable(BundleUtils.KEY_COMPANY, mCompany);
        args.putString(BundleUtils.KEY_TOOLS_TITLE, title);
        args.putString(BundleUtils.KEY_TOOLS_IMG_URL, imgUrl);
        args.putString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE, emptyMsg);
        args.putString(BundleUtils.KEY_TOOLS_TOOLID, toolId);
        args.putBoolean(BundleUtils.KEY_TOOLS_IS_PRIVATE_MODULE, privateModule);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = AppController.getInstance();
        // The progress bar stays up until a database query or server call completes, or until the
        // no-network branch hides it.
        showProgreesBar();

        if (getArguments() != null) {
            str_title = getArguments().getString(BundleUtils.KEY_TOOLS_TITLE);
            str_title_img_url = getArguments().getString(BundleUtils.KEY_TOOLS_IMG_URL);
            mCompany = (Company) getArguments().getParcelable(BundleUtils.KEY_COMPANY);
            emptyMsg = getArguments().getString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE);
            toolId = getArguments().getString(BundleUtils.KEY_TOOLS_TOOLID);
            isPrivateModule = getArguments().getBoolean(BundleUtils.KEY_TOOLS_IS_PRIVATE_MODULE);
        }

        // The database manager may already be set by the base class; it is only obtained here when
        // it is missing and an activity is attached.
        if (database_query_manager == null && getActivity() != null) {
            database_query_manager = DatabaseQueryManager.getInstance(getActivity());
        }

        // Stored rows for this company and tool are shown directly. Otherwise the first-sync flag
        // is forced to true before the request is sent.
        if (mCompany != null) {
            if (database_query_manager.isPrivateCallButtonAddOnsExists(mCompany.getPID(), toolId)) {
                fetchPrivateCallButtonAddOns();
            } else {
                isFirstSync = true;
                privateCallButtonAddOnsServiceCall(false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container the fragment gets no view.
        if (container == null) {
            return null;
        }

        View view = inflater.inflate(R.layout.fragment_custom_module, container, false);

        findViews(view);
        return view;
    }

    private void findViews(View view) {

        findViewInBaseFragment(view);
        setSearchView();
        setHederTitle(str_title, str_title_img_url);

        // No filtering happens until the adapter exists; the lowercased text is also kept in
        // searchText.
        edt_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                if (mAapter != null) {
                    String text = edt_search.getText().toString().toLowerCase(Locale.getDefault());
                    searchText = text;
                    mAapter.filter(text);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }
        });
        listview.setOnItemClickListener(this);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pull-to-refresh always goes to the server, passing true so the call records that it came
        // from a refresh.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initiateRefresh();
            }
        });

        // Warns only when there is neither network nor stored data, since stored data can still be
        // listed offline.
        if (!NetworkConnection.isNetworkAvailable(getActivity()) && !database_query_manager.isPrivateCallButtonAddOnsExists(mCompany.getPID(),
                toolId)) {
            Utils.showAimatedToast(getString(R.string.no_network_connection), R.id.mLyout, getActivity());
        }
    }

    protected void initiateRefresh() {
        privateCallButtonAddOnsServiceCall(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so GPS changes only reach dialogs while the
        // fragment is resumed.
        getContext().registerReceiver(gpsReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();
        getContext().unregisterReceiver(gpsReceiver);
    }

    /**
     * Builds the item request from the tool id, company PID, the first-sync flag as "true" or
     * "false", and the last sync time stored for this company and tool. If the flag is not already
     * set in memory, it is read from preferences. After enqueueing, the flag is reset to false, so
     * a forced first sync affects only one request. Without network, the progress bar and refresh
     * spinner are stopped and a toast is shown instead.
     */
    private void privateCallButtonAddOnsServiceCall(boolean isPullToReferesh) {

        if (NetworkConnection.isNetworkAvailable(getActivity())) {
            this.isPullToReferesh = isPullToReferesh;

            if (isFirstSync == false) {
                isFirstSync = Boolean.parseBoolean(Preferences.getIsFirstSyncProfile(mCompany.getPID(), toolId, getActivity()));
            }

            PrivateCallbuttonAddonsItemRequest mRequest = new PrivateCallbuttonAddonsItemRequest(toolId, mCompany.getPID(),
                    "" + isFirstSync, Preferences.getProfileLastSyncTime(mCompany.getPID(), toolId, getActivity()),
                    getString(R.string.device_type), Preferences.getDeviceID(getActivity()),
                    Preferences.getUniqueID(getActivity()), getString(R.string.app_id));

            // The reply is handled asynchronously in privateCallButtonAdOnsItemResponseCallback.
            ApiClient.getClient(getActivity()).create(ApiInterface.class).getPrivateCallbuttonAddons_Items(mRequest)
                    .enqueue(privateCallButtonAdOnsItemResponseCallback);
            if (isFirstSync)
                isFirstSync = false;
        } else {
            hideProgressBar();
            Utils.showCustomToast(getActivity(), getString(R.string.no_network_connection));
            if (mSwipeRefreshLayout != null)
                mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The rows come back in dbQueryCallback under FETCH_PRIVATE_CALL_BUTTON_ADDONS.
     */
    private void fetchPrivateCallButtonAddOns() {
        database_query_manager.fetchPrivateCallButtonAddOns(Constants.FETCH_PRIVATE_CALL_BUTTON_ADDONS, dbQueryCallback, mCompany.getPID(), toolId);
    }

    /**
     * Passes clearCount the key "Callbutton" plus the tool id, for example "Callbutton12" for tool
     * id "12", then stops the refresh spinner. An existing adapter is refreshed, so a list emptied
     * by a fetch shows as empty. A new adapter is only created when the list has items. Exceptions
     * are printed and not rethrown.
     */
    private void bindToListView() {
        try {
            clearCount(mCompany.getPID(), "Callbutton" + toolId);
            if (mAapter != null)
                mAapter.notifyDataSetChanged();
            mSwipeRefreshLayout.setRefreshing(false);

            if (listPrivateCallButtonAddOnsItem != null && !listPrivateCallButtonAddOnsItem.isEmpty()) {
                if (mAapter != null)
                    mAapter.notifyDataSetChanged();
                else {
                    mAapter = new PrivateCallButtonAddOnsAdapter(getActivity(), listPrivateCallButtonAddOnsItem);
                    listview.setAdapter(mAapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private boolean isGPSEnable() {
        return LocationUtils.isGpsEnable(getActivity());
    }

    /**
     * With nothing listed, the tool's empty message is shown as a dialog. With items already on
     * screen, an empty server reply only means there are no updates, so a toast is shown and the
     * spinner is stopped.
     */
    private void showNoItemMsg() {
        if (listPrivateCallButtonAddOnsItem == null || listPrivateCallButtonAddOnsItem.isEmpty()) {
            hideProgressBar();
            Utils.showDialog(getActivity(), emptyMsg);
        } else {
            Utils.showCustomToast(getActivity(), getString(R.string.no_updates_found));
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Sets each item's numeric order number from the string the server sent, through
     * Utils.convertToInt; the fetch callback sorts by this number.
     */
    private void convertItemOrderNumber(List<PrivateCallbuttonAddOnsItems> items) {

        for (PrivateCallbuttonAddOnsItems pPrivateCallbuttonAddOnsItems : items) {
            pPrivateCallbuttonAddOnsItems.setItemOrderNumber(Utils.convertToInt(pPrivateCallbuttonAddOnsItems.getItemOrderNumberStr()));
        }
    }


    /**
     * Handles both database queries this fragment starts. An insert result means new server data
     * was stored, so a toast announces it and the rows are fetched back. A fetch result replaces
     * the list contents. A null result only hides the progress bar.
     */
    DbQueryCallback<Object> dbQueryCallback = new DbQueryCallback<Object>() {

        @Override
        public void onQueryCompleted(int queryId, Object result) {
            hideProgressBar();
            if (result != null) {
                switch (queryId) {
                    case Constants.INSERT_PRIVATE_CALL_BUTTON_ADDONS:
                        showNewContentFoundToast(mCompany.getPID(), toolId, getActivity());
                        fetchPrivateCallButtonAddOns();
                        break;
                    case Constants.FETCH_PRIVATE_CALL_BUTTON_ADDONS:
                        if (result instanceof List) {
                            @SuppressWarnings("unchecked") List<PrivateCallbuttonAddOnsItems> items = (List<PrivateCallbuttonAddOnsItems>) result;
                            // The display order type for this company and tool. Only type 2 sorts
                            // by item order number; any other value keeps the order the database
                            // returned.
                            int orderId = database_query_manager.getDisplayOrderTypeQuery(mCompany.getPID(), toolId, true);

                            // The list is refilled in place rather than replaced, so an adapter
                            // already built on it keeps showing it. An empty result clears it.
                            if (!items.isEmpty()) {
                                if (listPrivateCallButtonAddOnsItem != null)
                                    listPrivateCallButtonAddOnsItem.clear();
                                else
                                    listPrivateCallButtonAddOnsItem = new ArrayList<>();
                                listPrivateCallButtonAddOnsItem.addAll(items);
                            } else if (listPrivateCallButtonAddOnsItem != null)
                                listPrivateCallButtonAddOnsItem.clear();


                            // Sorts ascending by order number, so items with orders 3, 1 and 2 are
                            // listed as 1, 2, 3.
                            if (orderId == 2) {
                                Collections.sort(listPrivateCallButtonAddOnsItem, new Comparator<PrivateCallbuttonAddOnsItems>() {
                                    @Override
                                    public int compare(PrivateCallbuttonAddOnsItems lhs, PrivateCallbuttonAddOnsItems rhs) {
                                        return lhs.getItemOrderNumber().compareTo(rhs.getItemOrderNumber());
                                    }
                                });
                            }
                            bindToListView();
                        }
                        break;
                }
            }
        }

        // Shows the failure message in a dialog and stops both spinners. Exceptions from these UI
        // calls are printed and not rethrown.
        @Override
        public void onQueryResultsFailed(int queryId, String message) {
            try {
                Utils.showDialog(getActivity(), message);
                mSwipeRefreshLayout.setRefreshing(false);
                hideProgressBar();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * For a successful reply with items, the order numbers are converted and the items are written
     * to the database; display then follows through dbQueryCallback. A reply body without items
     * shows the no-item message. Whenever there is a body, the server sync time and a "false"
     * first-sync flag are saved for this company and tool, and the next request sends them.
     * Non-success HTTP codes go to ErrorUtil with the no-updates text.
     */
    Callback<PrivateCallButtonAdOnsItemResponseData> privateCallButtonAdOnsItemResponseCallback = new Callback<PrivateCallButtonAdOnsItemResponseData>() {
        @Override
        public void onResponse(Call<PrivateCallButtonAdOnsItemResponseData> call, Response<PrivateCallButtonAdOnsItemResponseData> response) {

            try {
                mSwipeRefreshLayout.setRefreshing(false);
                hideProgressBar();
                if (response.isSuccessful()) {
                    PrivateCallButtonAdOnsItemResponseData respData = response.body();
                    if (respData != null) {
                        // This local list hides the field of the same name; the field is refilled
                        // only by the database fetch.
                        List<PrivateCallbuttonAddOnsItems> listPrivateCallButtonAddOnsItem = respData.getPrivateCallButtonAdOnsItemResponse()
                                .getItems();
                        if (listPrivateCallButtonAddOnsItem != null && !listPrivateCallButtonAddOnsItem.isEmpty()) {
                            isFirstSync = false;
                            convertItemOrderNumber(listPrivateCallButtonAddOnsItem);
                            database_query_manager.insertOrReplacePrivateCallButtonAdOns(Constants.INSERT_PRIVATE_CALL_BUTTON_ADDONS, listPrivateCallButtonAddOnsItem, dbQueryCallback,
                                    getActivity());
                        } else {
                            showNoItemMsg();
                        }

                        Preferences.add(mCompany.getPID(), toolId, respData.getPrivateCallButtonAdOnsItemResponse().getServerSyncDateTime(),
                                getActivity());
                        Preferences.addIsFirstSyncProfile(mCompany.getPID(), toolId, "false", getActivity());
                    } else
                        showNoItemMsg();
                } else {
                    ErrorUtil.showErrorDialog(response.code(), getString(R.string.no_updates_found), getActivity());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Shows the throwable's message as a toast and stops both spinners, but only while an
        // activity is attached.
        @Override
        public void onFailure(Call<PrivateCallButtonAdOnsItemResponseData> call, Throwable t) {
            if (getActivity() != null) {
                Utils.showCustomToast(getActivity(), t.getLocalizedMessage());
                mSwipeRefreshLayout.setRefreshing(false);
                hideProgressBar();
            }
        }
    };

    /**
     * Stores the tapped item. On Android M and later the runtime permission check runs before
     * callConfirmAlert; older versions go straight to it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mItem = listPrivateCallButtonAddOnsItem.get(position);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestCallAndLocationPermission();
        } else {
            callConfirmAlert();
        }

    }

    /**
     * Picks one action per item, and the first match wins. A positive form id opens the form;
     * otherwise a positive survey id opens the survey. Otherwise the call and custom-message
     * flags, each compared to "True" ignoring case, decide: both set gives a choice dialog, only
     * the call flag gives a call confirmation, and only the message flag gives the message dialog.
     * With none of these, a predefined-message confirmation is shown and its positive button sends
     * the report. pIsCalling is reset first so that only a confirmed call marks a report as a
     * call.
     */
    private void callConfirmAlert() {
        pIsCalling = "false";
        if (mItem != null) {
            if (mItem.getFormId() > 0) {
                showForm();
            } else if (mItem.getSurveyId() > 0) {
                showSurvey();
            } else if (mItem.getIsIntiatesPhoneCall().equalsIgnoreCase("True") && mItem.getIsCustomPredefinedMessage()
                    .equalsIgnoreCase("True")) {
                showCallOrMessageChoice();
            } else if (mItem.getIsIntiatesPhoneCall().equalsIgnoreCase("True")) {
                callConfirmAlertByCustom();
            } else if (mItem.getIsCustomPredefinedMessage().equalsIgnoreCase("True")) {
                showCustomMessageAlert();
            } else {
                // The predefined text is read from preferences. When splitting it on "#" gives
                // more than two parts, the second part becomes the button label; with "a#b" there
                // are only two parts, so the label stays "Submit". All "#" marks are then removed
                // and each "SUBMIT" becomes the label in bold, while the label text itself stays
                // in the message.
                String msg = Preferences.getString(Preferences.PrefType.PreDefinedMsgNew, getActivity());
                String submitButton = "Submit";
                String[] mListMessage = msg.split("#");
                if (mListMessage.length > 2) {
                    submitButton = mListMessage[1];
                }
                msg = msg.replace("#", "").replace("SUBMIT", "<b>" + submitButton + "</b>");
                // A red GPS warning is appended only when the item asks for GPS and GPS is off;
                // gpsReceiver rebuilds the same text when providers change.
                mDialogFragment = AppCustomDialogFragment.newInstance("", mItem.getIsGpsInformation().equalsIgnoreCase("True")
                        && !isGPSEnable() ? msg + "<br/><font color='red'>" + getString(R.string.gps_alert_message) + "</font>." : msg,
                        submitButton, "Cancel");
                mDialogFragment.show(getActivity().getSupportFragmentManager(), "AppCustomDialog");
                mDialogFragment.setPostiveButtonClickListener(new AppCustomDialogFragment.onPositiveButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        sendToServer();
                    }
                });
            }
        }
    }

    /**
     * Opens the form module with the form id as a string plus the item's custom id and user module
     * id.
     */
    private void showForm() {
        FormModuleActivity.startActivity(getActivity(), mCompany, String.valueOf(mItem.getFormId()), mItem.getCustomId(),
                mItem.getUserModuleId());
    }

    private void showSurvey() {
        SurveyQuestionFullScreenActivity.startActivity(getActivity(), mCompany, String.valueOf(mItem.getSurveyId()), false);
    }

    /**
     * Offers two buttons: the positive one goes to the call confirmation and the negative one
     * opens the item's form.
     */
    private void showCallFormConfirmAlert() {
        AppCustomDialogFragment mFormDialogFragment = AppCustomDialogFragment.newInstance("", "Choose", getString(R.string.str_call),
                getString(R.string.str_fill_form));
        mFormDialogFragment.show(getActivity().getSupportFragmentManager(), "AppCustomDialogFragment");

        mFormDialogFragment.setPostiveButtonClickListener(new AppCustomDialogFragment.onPositiveButtonClickListener() {
            @Override
            public void onButtonClick() {
                callConfirmAlertByCustom();
            }
        });

        mFormDialogFragment.setNegativeButtonClickListener(new AppCustomDialogFragment.onNegativeButtonClickListener() {
            @Override
            public void onButtonClick() {
                showForm();
            }
        });

    }


    /**
     * Requests phone and fine location together if either one is missing; the answer arrives in
     * onRequestPermissionsResult. If both are already granted, it continues straight to
     * callConfirmAlert.
     */
    @SuppressLint("NewApi")
    private void requestCallAndLocationPermission() {
            if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || getActivity().checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                Utils.setHomeScreenSyn(false, getActivity());

                requestPermissions(new String[] { Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION }, Constants.PermissionRequest.PHONECALL_AND_LOCATION);

            }
            else
                callConfirmAlert();
    }

    /**
     * Continues only for this request code when every permission in the result was granted. Any
     * denial, or an empty result array, ends without a message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Constants.PermissionRequest.PHONECALL_AND_LOCATION && grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED)
                    return;
            }
            callConfirmAlert();
        }
    }


    /**
     * The progress dialog is hidden first in every outcome. A "success" response, compared
     * ignoring case, clears the message and image name so the next report does not reuse them. The
     * confirmation dialog appears only while the fragment is visible and the report was not for a
     * call. Any other outcome shows an error dialog.
     */
    Callback<OnSuccessResponse> insertPrivateCallAddonsCallHistoryCallback = new Callback<OnSuccessResponse>() {
        @Override
        public void onResponse(Call<OnSuccessResponse> call, Response<OnSuccessResponse> response) {
            Utils.hideProgressDialog();

            if (response.isSuccessful()) {
                OnSuccessResponse onSuccessResponse = response.body();

                if (onSuccessResponse != null) {

                    if ("success".equalsIgnoreCase(onSuccessResponse.getResponse())) {
                        if (isVisible() && pIsCalling.equals("false"))
                            Utils.showDialog(getActivity(), "Your message has been submitted.");
                        mCustomMessage = "";
                        pImageName = "";
                    } else {
                        Utils.showDialog(getActivity(), "Unable to process your request, Please try again later");
                    }

                } else {
                    Utils.showDialog(getActivity(), "Something went wrong, Please try again later");
                }
            } else {
                ErrorUtil.showErrorDialog(response.code(), getActivity());
            }
        }

        @Override
        public void onFailure(Call<OnSuccessResponse> call, Throwable t) {
            try {
                Utils.hideProgressDialog();

                Utils.showCustomToast(getActivity(), t.getLocalizedMessage());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Takes the latest coordinates from AppController and sets them to "0" unless the item asks
     * for GPS and GPS is on; for example, with GPS on but the flag "False", "0,0" is sent. The
     * progress dialog and the offline error dialog share one condition. They appear only for
     * predefined-message submissions or when a custom message exists, so a plain call report is
     * sent, or dropped offline, without any dialog.
     */
    private void sendToServer() {
        str_lattitude = mApp.getmLatitude();
        str_longitude = mApp.getmLongitude();

        if (!("True".equalsIgnoreCase(mItem.getIsGpsInformation()) && isGPSEnable())) {
            str_lattitude = "0";
            str_longitude = "0";
        }

        if (NetworkConnection.isNetworkAvailable(getActivity())) {

            if ((mItem.getIsIntiatesPhoneCall().equalsIgnoreCase("False") && mItem.getIsCustomPredefinedMessage()
                    .equalsIgnoreCase("False")) || !mCustomMessage.equals(""))
                Utils.showProgressDialog(getActivity());
            // Trims the message and collapses runs of newlines, so "hi\n\n\n\nthere" becomes
            // "hi\n\nthere". The newlines then become <br> before Utils.stringToHtmlString is
            // applied.
            mCustomMessage = mCustomMessage.trim().replaceAll("(\n){2,}", "\n\n");
            InsertPrivateCallAddonsCallHistory mRequest = new InsertPrivateCallAddonsCallHistory(mCompany.getPID(), mItem.getCustomId(),
                    mItem.getUserModuleId(), getString(R.string.app_id), Preferences.getUniqueID(getActivity()),
                    getString(R.string.device_type), str_lattitude + "," + str_longitude, "",
                    Utils.stringToHtmlString(mCustomMessage.replace("\n", "<br>")), "null", pImageName, pIsCalling, mAddressOutput);
            ApiClient.getClient(getActivity()).create(ApiInterface.class).insertPrivateCallAddonsCallHistory(mRequest)
                    .enqueue(insertPrivateCallAddonsCallHistoryCallback);
        } else {
            if ((mItem.getIsIntiatesPhoneCall().equalsIgnoreCase("False") && mItem.getIsCustomPredefinedMessage().equalsIgnoreCase("False"))
                    || !mCustomMessage.equals(""))
                Utils.showNetWorkErrorDialog(getActivity());
        }
    }

    /**
     * Builds the dialog's second line. Missing network takes precedence; the GPS notice appears
     * only when the item needs location and GPS is off. Confirming sets pIsCalling to "true",
     * starts an ACTION_CALL intent for the item's number, and then reports the call. The call is
     * placed whether or not the report can be sent.
     */
    private void callConfirmAlertByCustom() {
        String gpsStr = "";
        if (!NetworkConnection.isNetworkAvailable(getActivity()))
            gpsStr = "Check your internet connection";
        else if (!isGPSEnable() && "True".equalsIgnoreCase(mItem.getIsGpsInformation()))
            gpsStr = "Your location is required. Please enable GPS services in settings.";

        CallConfirmDialog callDialog = CallConfirmDialog.newInstance("Are you sure you want to call " + mItem.getMobileNumber() + "?", gpsStr);
        callDialog.show(getActivity().getSupportFragmentManager(), "CallDialog");
        callDialog.setCallConfirmDialogClickListenr(new CallConfirmDialog.onCallConfirmDialogClickListenr() {
            @Override
            public void onPostiveButtonClick() {
                pIsCalling = "true";
                Intent myIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mItem.getMobileNumber()));
                startActivity(myIntent);
                sendToServer();
            }
        });
    }

    /**
     * Each button dismisses this dialog before opening the next one, either the call confirmation
     * or the custom message dialog.
     */
    private void showCallOrMessageChoice() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage("Choose");
        builder.setPositiveButton(getString(R.string.str_call), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callConfirmAlertByCustom();
            }
        });

        builder.setNegativeButton(getString(R.string.str_send_message), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showCustomMessageAlert();
            }
        });

        builder.create().show();
    }

    /**
     * Tells the dialog whether the item uses location and image upload. Its callback stores the
     * message and image name in the fields first, because sendToServer reads them from there.
     */
    private void showCustomMessageAlert() {
        mMessageDialogFragment = PrivateCallCustomMessageDialogFragment.newInstance(mCompany.getPID(),
                "True".equalsIgnoreCase(mItem.getIsGpsInformation()), "True".equalsIgnoreCase(mItem.getIsUploadImage()));
        mMessageDialogFragment.show(getActivity().getSupportFragmentManager(), "showCustomMsgDialog");
        mMessageDialogFragment.setOnCustomMsgListener(new PrivateCallCustomMessageDialogFragment.onCustomMsg() {
            @Override
            public void customMessage(String message, String imageName) {
                mCustomMessage = message;
                pImageName = imageName;
                sendToServer();
            }
        });
    }

    /**
     * When location providers change, notifies the message dialog and rebuilds the
     * predefined-message text using the same label and GPS rules as callConfirmAlert, so the red
     * warning appears or disappears as GPS is toggled.
     */
    private BroadcastReceiver gpsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().matches(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                if (mMessageDialogFragment != null)
                    mMessageDialogFragment.locationChanged(getActivity());

                if (mDialogFragment != null) {
                    String msg = Preferences.getString(Preferences.PrefType.PreDefinedMsgNew, getActivity());
                    String submitButton = "Submit";
                    String[] mListMessage = msg.split("#");
                    if (mListMessage.length > 2) {
                        submitButton = mListMessage[1];
                    }
                    msg = msg.replace("#", "").replace("SUBMIT", "<b>" + submitButton + "</b>");
                    msg = mItem.getIsGpsInformation().equalsIgnoreCase("True") && !isGPSEnable() ? msg + "<br/><font color='red'>"
                            + getString(R.string.gps_alert_message) + "</font>" : msg;
                    mDialogFragment.upDateMessage(msg);
                }
            }
        }
    };
}
