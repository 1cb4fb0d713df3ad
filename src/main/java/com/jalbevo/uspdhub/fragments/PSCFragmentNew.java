/*
 * Lets a user pick one of a company's private smart-connect items, either by scanning a QR code or
 * by tapping a list. For that item the user can call, send a message, fill a form or answer a
 * survey, and the contact is reported to the server. Items are kept in a local database that is
 * filled from the server, and onCreate first asks the server whether new data exists, holding the
 * camera back until the answer arrives. A scan or a list tap sets mItem, passes the permission and
 * GPS checks in isValidatePSCItem, and reaches callConfirmAlert, which picks the flow from the
 * item's flags. Dialogs such as showAlert clear isCameraInitilize so onResume does not restart the
 * camera behind them, and their cancel buttons call resumeCamera. sendToServer builds the report
 * from fields those dialogs fill, and a successful reply stamps the item's scan date.
 */
package com.jalbevo.uspdhub.fragments;

import android.Manifest;
import android.app.Activity;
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
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.AppController;
import com.jalbevo.uspdhub.adapter.PrivateSmartConnectListAdapter;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.database.DbQueryCallback;
import com.jalbevo.uspdhub.dialogfragments.AppCustomDialogFragment;
import com.jalbevo.uspdhub.dialogfragments.CallConfirmDialog;
import com.jalbevo.uspdhub.dialogfragments.PSCCustomMsgDialogFragment;
import com.jalbevo.uspdhub.fullscreen.SurveyQuestionFullScreenActivity;
import com.jalbevo.uspdhub.location.LocationUtils;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.pscaddonsitems.PSCAddOnsItemResponseData;
import com.jalbevo.uspdhub.models.pscaddonsitems.PrivateSmartConnect;
import com.jalbevo.uspdhub.modules.formmodule.ui.FormModuleActivity;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.qrconnect.InsertPSCAddonsCallHistoryRequest;
import com.jalbevo.uspdhub.network.api.request.qrconnect.IsNewDataAvailableInQRConnectModuleRequest;
import com.jalbevo.uspdhub.network.api.request.qrconnect.PSCAddOnsItemRequest;
import com.jalbevo.uspdhub.network.api.response.OnSuccessResponse;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.CryptString;
import com.jalbevo.uspdhub.utils.DBUtils;
import com.jalbevo.uspdhub.utils.ErrorUtil;
import com.jalbevo.uspdhub.utils.LogUtils;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the scanner's result handler and the list's click listener, so both entry points set
 * mItem and reach the same validation path.
 */
public class PSCFragmentNew extends BaseFragment implements ZBarScannerView.ResultHandler, AdapterView.OnItemClickListener {

    /**
     * Action and boolean extra of the app-local broadcast handled by CameraIntentReceiver: an
     * extra of true stops the camera, false restarts it when the scanner is showing.
     */
    public static final String ACTION_CAMERA_DEFAULT_INTENT = "custom.intent.action.default";
    public static final String KEY_CAMERA_DEFAULT = "com.jalbevo.uspdhub.default";
    private final String TAG = "PSCFragmentNew";
    /**
     * Request codes for startActivityForResult; onActivityResult resumes the camera for any code,
     * then updates the scan date for these two.
     */
    public static final int REQUEST_FORM_SUBMISSION = 1;
    public static final int REQUEST_SURVEY_SUBMISSION = 2;
    private AppController mApp;
    private PSCCustomMsgDialogFragment mCustomMsgDialogFragment;
    /**
     * Report fields read by sendToServer. The custom-message dialog fills the contact fields, the
     * message and the image name. pIsCalling holds the text "True" or "False" and is sent
     * lowercased. After a successful send only mCustomMessage and pImageName are emptied.
     */
    private String mCustomMessage = "", pImageName = "",
            pContactName = "", pContactPhoneNumber = "",
            pContactEmail = "", pIsCalling = "False", mAddressOutput = "";
    /**
     * Backing list handed to the adapter. It is cleared and refilled in place rather than
     * replaced, so the adapter created once in bindToListView keeps seeing the current rows.
     */
    private List<PrivateSmartConnect> itemList;
    private PrivateSmartConnectListAdapter mAapter;
    private AppCustomDialogFragment mDialogFragment;
    private String mLattitude, mLongitude;
    private TextView mLocationTextView;
    /**
     * True while the scanner is shown and false in list mode; onResume restarts the camera only in
     * scanner mode.
     */
    private boolean isQrCodeScanView = true;
    private ZBarScannerView mScannerView;
    private ToggleButton mButtonFlash;
    /**
     * Extra key read from the form activity's result to get the item's new last-scanned date.
     */
    public static final String KEY_SCANNED_DATE = "key_scanned_date";
    private View mFlQrCodeView;
    /**
     * The item being acted on, set by a scan or a list tap and read by every later dialog, by the
     * report and by the scan-date update.
     */
    private PrivateSmartConnect mItem;
    /**
     * Sent as the is-QR-scan flag. It is "True" after a scan and "False" after a list tap, and it
     * also decides whether showAlert's OK resumes the camera.
     */
    private String pIsQRCodeScan = "True";
    /**
     * Sent with the report; isValidatePSCItem sets it to "False" when the item asks for GPS but
     * GPS is off.
     */
    private String pIsApproximateDistance = "True";
    private ImageButton mViewSwitcher;
    private CameraIntentReceiver cameraIntentReceiver;
    private AppCustomDialogFragment mGpsDialogFragment;
    /**
     * Gate for starting the camera in onResume. It is cleared whenever a dialog or a pending
     * server check should keep the camera off, and set again by initilizeCamera, by resumeCamera
     * and by the GPS prompt's Yes.
     */
    private boolean isCameraInitilize = true;
    /**
     * Set in onPause, where the camera is stopped, so resumeCamera knows it needs a full start and
     * not just a preview resume; cleared by a scan and by resumeCamera.
     */
    private boolean isScreenPaused = false;
    private boolean isFullyOpen;


    public PSCFragmentNew() {}

    /**
     * Packs the arguments that onCreate reads back; isFullyOpen goes under a literal key, not a
     * BundleUtils constant.
     */
    public static PSCFragmentNew newInstance(Company company, String title, String str_title_img_url,
                                          String emptyMsg, String toolId, boolean isPrivateModule, boolean isFullyOpen) {
        PSCFragmentNew fragment = new PSCFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putParcelable(BundleUtils.KEY_COMPANY, company);
        bundle.putString(BundleUtils.KEY_TOOLS_TITLE, title);
        bundle.putString(BundleUtils.KEY_TOOLS_IMG_URL, str_title_img_url);
        bundle.putString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE, emptyMsg);
        bundle.putString(BundleUtils.KEY_TOOLS_TOOLID, toolId);
        bundle.putBoolean(BundleUtils.KEY_TOOLS_IS_PRIVATE_MODULE, isPrivateModule);
        bundle.putBoolean("isFullyOpen", isFullyOpen);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = AppController.getInstance();
        // Copies the arguments into the inherited fields used by the header and the sync requests.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            str_title = bundle.getString(BundleUtils.KEY_TOOLS_TITLE);
            str_title_img_url = bundle.getString(BundleUtils.KEY_TOOLS_IMG_URL);
            mCompany = bundle.getParcelable(BundleUtils.KEY_COMPANY);
            emptyMsg = bundle.getString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE);
            toolId = bundle.getString(BundleUtils.KEY_TOOLS_TOOLID);
            isPrivateModule = bundle.getBoolean(BundleUtils.KEY_TOOLS_IS_PRIVATE_MODULE);
            isFullyOpen = bundle.getBoolean("isFullyOpen", false);
        }

        // With a network, asks the server whether new data exists before scanning starts.
        // isCameraInitilize is cleared so the first onResume does not start the camera, and
        // dataSyncServiceCallBack starts it once an answer or a failure arrives. Offline, onResume
        // starts the camera as usual.
        if (NetworkConnection.isNetworkAvailable(getActivity())) {
            isCameraInitilize = false;
            // Sends "true" as the first-sync flag only when the local database holds no items for
            // this company and tool, for example on an empty table.
            String isFirstSync = database_query_manager.isPrivateSmartConnectExists(mCompany.getPID(), toolId) ? "false" : "true";
            IsNewDataAvailableInQRConnectModuleRequest qrConnectModuleRequest = new IsNewDataAvailableInQRConnectModuleRequest(toolId, mCompany.getPID(),
                    isFirstSync, getLastSyncDate(), getString(R.string.device_type), Preferences.getDeviceID(getActivity()),
                    Preferences.getUniqueID(getActivity()), getString(R.string.app_id));
            ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);
            Call<OnSuccessResponse> call = apiService.isNewDataAvailableInQRConnectModule(qrConnectModuleRequest);
            call.enqueue(dataSyncServiceCallBack);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no container there is nothing to attach to, so no view is inflated and findViews
        // does not run.
        if (container == null) {
            return null;
        }
        View fragView = inflater.inflate(R.layout.fragment_smart_connect, container, false);
        findViews(fragView);
        return fragView;
    }

    /**
     * Runs from onCreateView, so the views bound here exist before onViewCreated gives the swipe
     * layout its listener.
     */
    private void findViews(View fragView) {
        mLocationTextView = (TextView) fragView.findViewById(R.id.locationView);

        // Runs before the inherited edt_search and listview are touched below.
        findViewInBaseFragment(fragView);


        setSearchView();
        setHederTitle(str_title, str_title_img_url);
        hideSearchView();

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering waits until the list adapter exists; the lowercased text is also kept
                // in searchText.
                if (mAapter != null) {
                    searchText = edt_search.getText().toString().toLowerCase(Locale.getDefault());
                    mAapter.filter(searchText);
                }
            }
        });

        listview.setOnItemClickListener(this);
        mScannerView = (ZBarScannerView) fragView.findViewById(R.id.qr_scanner_view);
        mViewSwitcher = (ImageButton) fragView.findViewById(R.id.imageButtonQrCode);

        mViewSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between scanner mode and list mode.
                showViews();
            }
        });

        mFlQrCodeView = fragView.findViewById(R.id.flQrCodeView);
        mButtonFlash = (ToggleButton) fragView.findViewById(R.id.buttonFlash);
        mButtonFlash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flash follows the toggle's checked state directly.
                mScannerView.setFlash(isChecked);
            }
        });

        // On API 23 and later, asks for location and camera together under request code 6 when
        // either one is missing. onRequestPermissionsResult acts only on codes 0 and 1, so this
        // grant starts nothing further there.
        if (Build.VERSION.SDK_INT >= 23) {
            if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    || getActivity().checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                Utils.setHomeScreenSyn(false, getActivity());
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA}, 6);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pull-to-refresh always asks the server and does not read the local database first.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() { initiateRefresh();
            }
        });

        // Offline with no stored items for this tool there is nothing to show, so a no-network
        // toast appears; with stored items nothing is shown.
        if (!NetworkConnection.isNetworkAvailable(getActivity())) {
            if (!database_query_manager.isPrivateSmartConnectExists(mCompany.getPID(), toolId))
                Utils.showAimatedToast(getString(R.string.no_network_connection),R.id.mLyout ,getActivity());
        }

    }

    protected void initiateRefresh() {
        // Passes true, which privateSmartConnectAddOnsServiceCall stores in isPullToReferesh.
        privateSmartConnectAddOnsServiceCall(true);
    }

    private void initilizeCamera() {
        // Marks the camera as started, then limits decoding to QR codes so other barcode types
        // never reach handleResult.
        isCameraInitilize = true;
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
        mScannerView.setAutoFocus(true);
        List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
        formats.add(BarcodeFormat.QRCODE);
        mScannerView.setFormats(formats);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listens for location provider changes so open dialogs can update their GPS notes; it is
        // unregistered in onDestroy.
        getContext().registerReceiver(gpsReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        // The camera restarts only in scanner mode and only when no dialog or pending sync has
        // cleared isCameraInitilize.
        if (isQrCodeScanView && isCameraInitilize) {
            initilizeCamera();
        }
        // The camera broadcast receiver lives from resume to pause, so broadcasts sent while
        // paused are not seen.
        registerReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Recorded so the next resumeCamera does a full initilizeCamera, since the camera is
        // stopped here.
        isScreenPaused = true;
        mScannerView.stopCamera();
        unregisterreceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getContext is null once the fragment is detached, and then the unregister is skipped.
        if (gpsReceiver != null && getContext() != null) {
            getContext().unregisterReceiver(gpsReceiver);
        }
    }

    private void privateSmartConnectAddOnsServiceCall(boolean isPullToReferesh) {

        if (NetworkConnection.isNetworkAvailable(getActivity())) {

            this.isPullToReferesh = isPullToReferesh;

            // isFirstSync may already be true when getSmartConnectItems found no stored items;
            // otherwise it is read from preferences, where saveLastSyncTime writes "false" after
            // the first answer.
            if (!isFirstSync) {
                isFirstSync = Boolean.parseBoolean(Preferences.getIsFirstSyncProfile(mCompany.getPID(), toolId, getActivity()));
            }
            // The request carries the first-sync flag as text and the last sync time stored for
            // this company and tool.
            PSCAddOnsItemRequest pscItemsRequest = new PSCAddOnsItemRequest(toolId, mCompany.getPID(),
                    String.valueOf(isFirstSync), Preferences.getProfileLastSyncTime(mCompany.getPID(), toolId, getActivity()),
                    getString(R.string.device_type), Preferences.getDeviceID(getActivity()), Preferences.getUniqueID(getActivity()),
                    getString(R.string.app_id));
            ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);
            Call<PSCAddOnsItemResponseData> call = apiService.getPSCAddonsItems(pscItemsRequest);
            call.enqueue(new Callback<PSCAddOnsItemResponseData>() {
                @Override
                public void onResponse(Call<PSCAddOnsItemResponseData> call, Response<PSCAddOnsItemResponseData> response) {
                    try {
                        // The refresh and progress indicators stop on every reply, whether or not
                        // it succeeded.
                        mSwipeRefreshLayout.setRefreshing(false);
                        hideProgressBar();
                        if (response.isSuccessful()) {
                            PSCAddOnsItemResponseData pscResponse = response.body();
                            if (pscResponse != null) {
                                List<PrivateSmartConnect> list = pscResponse.getResponse().getItems();
                                // New items get their order numbers converted to ints and are
                                // written to the database. dbQueryCallback then reports INSERT,
                                // shows the new-content toast and reloads the list from the
                                // database.
                                if (list != null && !list.isEmpty()) {
                                    isFirstSync = false;
                                    convertItemOrderNumber(list);
                                    database_query_manager.insertUpdatePrivateSmartConnectItems(Constants.INSERT_PRIVATE_SMART_CONNECT_iTEMS,
                                            list, dbQueryCallback, getActivity());
                                } else if (itemList != null && !itemList.isEmpty()) {
                                    Utils.showCustomToast(getActivity(), getString(R.string.no_updates_found));
                                    mSwipeRefreshLayout.setRefreshing(false);
                                } else {
                                    hideProgressBar();
                                    Utils.showDialog(getActivity(), emptyMsg);
                                }
                                // The server's sync time is stored even when no items came back,
                                // together with the first-sync-done mark.
                                saveLastSyncTime(pscResponse.getResponse().getServerSyncDateTime());
                            }
                        } else {
                            // HTTP error codes go to a shared error dialog, and the sync time is
                            // left unchanged.
                            ErrorUtil.showErrorDialog(response.code(), getActivity());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PSCAddOnsItemResponseData> call, Throwable t) {
                    // The reply may arrive after the fragment is detached, when getActivity is
                    // null and nothing is shown.
                    if (getActivity() != null) {
                        Utils.showCustomToast(getActivity(), t.getLocalizedMessage());
                        mSwipeRefreshLayout.setRefreshing(false);
                        hideProgressBar();
                    }
                }
            });
            // Cleared right after enqueueing, before any reply. The next call reads the stored
            // flag again, and that flag stays as it was until saveLastSyncTime writes "false".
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
     * Receives the database's answers by query id; a null result only hides the progress bar.
     */
    DbQueryCallback<Object> dbQueryCallback = new DbQueryCallback<Object>() {

        @Override
        public void onQueryCompleted(int queryId, Object result) {
            hideProgressBar();
            if (null != result) {
                switch (queryId) {
                    // Refills itemList in place from the fetched rows, or empties it when none
                    // came back, then rebinds. A result that is not a list is only logged.
                    case Constants.FETCH_PRIVATE_SMART_CONNECT_ITEMS:
                        if (result instanceof List) {
                            List<PrivateSmartConnect> list = (List<PrivateSmartConnect>) result;
                            if (!list.isEmpty()) {
                                if (itemList != null) {
                                    itemList.clear();
                                } else {
                                    itemList = new ArrayList<>();
                                }
                                itemList.addAll(list);
                            } else if (itemList != null) {
                                itemList.clear();
                            }
                            bindToListView();
                        } else {
                            LogUtils.LOGV(TAG, " else FETCH_CUSTOM_MODULE");
                        }
                        break;
                    case Constants.INSERT_PRIVATE_SMART_CONNECT_iTEMS:
                        // After an insert or update the list is read back from the database, so
                        // the screen shows the stored rows and not the raw server list.
                        showNewContentFoundToast(mCompany.getPID(), toolId, getActivity());
                        fetchPrivateSmartConnectItems();
                        break;
                }
            }
        }

        @Override
        public void onQueryResultsFailed(int queryId, String errorDetails) {
            // Database errors show their details in a dialog, and any exception while doing so is
            // printed.
            try {
                hideProgressBar();
                Utils.showDialog(getActivity(), errorDetails);
                mSwipeRefreshLayout.setRefreshing(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private BroadcastReceiver gpsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().matches(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                try {
                    // An open custom-message dialog is told to check location again.
                    if (mCustomMsgDialogFragment != null)
                        mCustomMsgDialogFragment.locationChanged(getActivity());
                    if (mDialogFragment != null) {
                        // Rebuilds the confirmation text the same way callConfirmAlert does, so
                        // the red GPS note appears or disappears as GPS is switched while the
                        // dialog is open.
                        String confirmationMsg = Preferences.getString(Preferences.PrefType.PreDefinedMsgNew, getActivity());
                        String[] str = confirmationMsg.split("#");
                        String btnText = "Submit";
                        if (str.length > 2)
                            btnText = str[1];
                        confirmationMsg = confirmationMsg.replace("#", "");
                        confirmationMsg = confirmationMsg.replace("SUBMIT", "<b>" + btnText + "</b>");
                        if ("True".equalsIgnoreCase(mItem.getIsGpsInformation()) && !isGPSEnable())
                            confirmationMsg += "<br/><font color='red'>" + getString(R.string.gps_alert_message) + "</font>";

                        mDialogFragment.upDateMessage(confirmationMsg);
                    }

                    // Once GPS is on the GPS prompt is dismissed; this does not go on to
                    // callConfirmAlert.
                    if (mGpsDialogFragment != null && isGPSEnable()) {
                        mGpsDialogFragment.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    private void fetchPrivateSmartConnectItems() {
        // Loads the stored items for this company and tool; the rows come back through
        // dbQueryCallback under FETCH_PRIVATE_SMART_CONNECT_ITEMS.
        database_query_manager.fetchPrivateSmartConnectItems(Constants.FETCH_PRIVATE_SMART_CONNECT_ITEMS, dbQueryCallback,
                mCompany.getPID(), toolId);
    }

    private void bindToListView() {


        try {
            // Passes clearCount the key "PrivateSmartConnectAddOnsTab" followed by the tool id,
            // each time the list is bound.
            clearCount(mCompany.getPID(), "PrivateSmartConnectAddOnsTab" + toolId);
            if (mAapter != null)
                mAapter.notifyDataSetChanged();

            mSwipeRefreshLayout.setRefreshing(false);
            // The adapter is created once, on the first non-empty bind, around itemList itself;
            // later binds only notify it, since itemList is refilled in place.
            if (itemList != null && !itemList.isEmpty()) {
                if (mAapter != null) {
                    mAapter.notifyDataSetChanged();
                } else {
                    mAapter = new PrivateSmartConnectListAdapter(getActivity(), itemList);
                    listview.setAdapter(mAapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A list tap is not a scan. The report says so, and showAlert's OK will not try to resume
        // the camera.
        pIsQRCodeScan = "False";
        // position indexes itemList directly.
        mItem = itemList.get(position);
        // From API 23 a location permission check comes first; older versions grant permissions at
        // install and go straight to validation.
        if (Build.VERSION.SDK_INT >= 23) {
            requestCallAndLocationPermission();
        } else {
            isValidatePSCItem();
        }
    }

    private void getSmartConnectItems() {
        // Creates the inherited query manager here when it is still null.
        if (database_query_manager == null)
            database_query_manager = DatabaseQueryManager.getInstance(getActivity());
        if (mCompany != null) {
            showProgreesBar();
            // Stored items are shown from the database. With none stored, a first sync is forced
            // and the list is fetched from the server.
            if (database_query_manager.isPrivateSmartConnectExists(mCompany.getPID(), toolId)) {
                fetchPrivateSmartConnectItems();
            } else {
                isFirstSync = true;
                privateSmartConnectAddOnsServiceCall(false);
            }
        }
    }

    private void showViews() {
        // Switching to scanner mode hides the list and the search field and starts the camera.
        if (!isQrCodeScanView) {
            isQrCodeScanView = true;
            mViewSwitcher.setImageResource(R.drawable.ic_listview);
            mViewSwitcher.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            collapseSeracView();
            hideSearchView();
            hideKeyBoard();
            listview.setVisibility(View.GONE);
            mFlQrCodeView.setVisibility(View.VISIBLE);
            mScannerView.setVisibility(View.VISIBLE);
            initilizeCamera();
        } else {
            // Switching to list mode empties the list, stops the camera, and reloads items from
            // the database or the server through getSmartConnectItems.
            if (itemList != null)
                itemList.clear();
            isQrCodeScanView = false;
            mViewSwitcher.setImageResource(R.drawable.scan_n);
            mViewSwitcher.setBackgroundResource(R.drawable.qr_code_img_bg);
            showSearchView();
            mScannerView.stopCamera();
            mFlQrCodeView.setVisibility(View.GONE);
            mScannerView.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
            getSmartConnectItems();
        }
    }

    private void resumeCamera() {
        // Nothing to resume in list mode, where the scanner view is gone.
        if (mScannerView.getVisibility() == View.GONE)
            return;
        // After onPause the camera was stopped and needs a full start; otherwise only the preview,
        // which stops after a scan, is resumed.
        if (isScreenPaused) {
            initilizeCamera();
        } else {
            mScannerView.resumeCameraPreview(PSCFragmentNew.this);
        }
        isCameraInitilize = true;
        isScreenPaused = false;
    }

    private void showAlert(String message) {
        // Keeps onResume from restarting the camera while the alert is up; OK resumes the camera
        // only after a scan, not after a list tap.
        isCameraInitilize = false;
        AppCustomDialogFragment appCustomDialogFragment = AppCustomDialogFragment.newInstance("", message, "Ok", "");
        appCustomDialogFragment.setCancelable(false);
        appCustomDialogFragment.show(getActivity().getSupportFragmentManager(), "AppDialog");
        appCustomDialogFragment.setPostiveButtonClickListener(new AppCustomDialogFragment.onPositiveButtonClickListener() {
            @Override
            public void onButtonClick() {
                if ("True".equalsIgnoreCase(pIsQRCodeScan))
                    resumeCamera();
            }
        });
    }

    @Override
    public void handleResult(Result result) {
        // Marks the report as a scan and clears the paused state, so a later resumeCamera only
        // resumes the preview.
        pIsQRCodeScan = "True";
        isScreenPaused = false;
        String decryptedQRString = result.getContents();
        Uri uri = Uri.parse(decryptedQRString);
        // An opaque code such as "tel:..." or "mailto:..." has no query parameters.
        String qrCode = uri.isHierarchical() ? uri.getQueryParameter("PQR") : null;

        // The item id comes either Base64-encoded in the PQR parameter or prefixed with LTPSC
        if (qrCode != null) {
            // The decrypted text is used as the item's custom id for the database lookup.
            decryptedQRString = CryptString.decryptBase64(qrCode);
            getQRItem(decryptedQRString);
        } else if (decryptedQRString.contains("LTPSC")) {
            // Every occurrence is removed, not only a leading one: "LTPSC42" gives the id "42".
            decryptedQRString = decryptedQRString.replace("LTPSC", "");
            getQRItem(decryptedQRString);
        } else {
            // Neither form matched. The invalid-code message comes from the QrCodeInvalidMsg
            // preference, or from QRCodeInvalidMsg when the first is empty.
            String invalidQRMsg=Preferences.getString(Preferences.PrefType.QrCodeInvalidMsg,getActivity());
            if("".equalsIgnoreCase(invalidQRMsg))
                invalidQRMsg=Preferences.getString(Preferences.PrefType.QRCodeInvalidMsg,getActivity());
            showAlert(invalidQRMsg);
        }
    }

    private void getQRItem(String customId) {
        // Looks up the id only in the local database, so an item that has not been synced yet is
        // reported as unknown.
        mItem = database_query_manager.getPSCItem(mCompany.getPID(), toolId, customId);
        // An unknown id shows an alert whose OK resumes the camera, since handleResult has already
        // set pIsQRCodeScan to "True".
        if (mItem == null) {
            showAlert(getString(R.string.alert_msg_qr_code));
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            requestCallAndLocationPermission();
        } else {
            isValidatePSCItem();
        }
    }

    private void showCallOrMessageChoice() {
        // Three-way choice: Call and Send message both lead on to sendToServer, and Cancel returns
        // to scanning.
        isCameraInitilize = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setMessage("Choose");
        builder.setPositiveButton(getString(R.string.str_call), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                callConfirmAlertByCustom();
            }
        });

        builder.setNegativeButton(getString(R.string.str_send_message), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                showCustomMessageAlert();
            }
        });
        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Resumes the camera before closing the dialog.
                resumeCamera();
                dialog.dismiss();
            }
        });

        builder.create().show();
    }


    /**
     * Only location is checked here, with request code 0; CALL_PHONE is asked for in
     * callConfirmAlertByCustom with code 1. onRequestPermissionsResult goes on once either is
     * granted.
     */
    private void requestCallAndLocationPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            isValidatePSCItem();
        } else {
            Utils.setHomeScreenSyn(false, getActivity());
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which matches the single permission asked for under
        // codes 0 and 1; a denial ends the flow here.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 0)
                isValidatePSCItem();
            else if (requestCode == 1)
                callConfirmAlertByCustom();
        }
    }

    private void sendToServer() {
        // Coordinates come from the application object. They are replaced by "0" when the item
        // does not ask for GPS or GPS is off, so the request then sends "0,0".
        mLattitude = mApp.getmLatitude();
        mLongitude = mApp.getmLongitude();
        if (!"True".equalsIgnoreCase(mItem.getIsGpsInformation()) || !isGPSEnable()) {
            mLattitude = "0";
            mLongitude = "0";
        }

        if (NetworkConnection.isNetworkAvailable(getActivity())) {
            Utils.showProgressDialog(getActivity());
            // Trims the message and collapses runs of two or more newlines into one blank line,
            // e.g. "a\n\n\n\nb" becomes "a\n\nb". The newlines then become <br> tags before the
            // HTML conversion.
            mCustomMessage = mCustomMessage.trim().replaceAll("(\n){2,}", "\n\n");
            if (!isGPSEnable()) {
                mLattitude = "0";
                mLongitude = "0";
            }

            // Location goes as one "latitude,longitude" string and the calling flag goes
            // lowercased. The contact fields keep whatever the last custom-message submission set.
            InsertPSCAddonsCallHistoryRequest insertPSCAddonsCallHistoryRequest = new InsertPSCAddonsCallHistoryRequest(
                    mCompany.getPID(), mItem.getCustomId(), mItem.getUserModuleId(), getString(R.string.app_id),
                    Preferences.getUniqueID(getActivity()), getString(R.string.device_type), mLattitude + "," + mLongitude,
                    "",
                    Utils.stringToHtmlString(mCustomMessage.replace("\n", "<br>")), "null", pImageName,
                    pIsCalling.toLowerCase(), mAddressOutput, pContactName, pContactEmail,
                    pContactPhoneNumber, pIsQRCodeScan, pIsApproximateDistance
            );
            ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);
            Call<OnSuccessResponse> call = apiService.insertPSCAddons_CallHistory(insertPSCAddonsCallHistoryRequest);
            // The reply goes to insertPSCCallHistoryCallback, which hides this progress dialog.
            call.enqueue(insertPSCCallHistoryCallback);

        } else {
            // When this came from a scan, showAlert's OK resumes the camera.
            showAlert("Please check your internet connection, and try again.");
        }
    }

    private void showCustomMessageAlert() {
        isCameraInitilize = false;
        // Every item flag is a string compared case-insensitively with "True", so any other value,
        // including empty or null, counts as false.
        mCustomMsgDialogFragment = PSCCustomMsgDialogFragment.newInstance(mItem.getTitle(), mCompany.getPID(),
                mItem.getAppUserAnonymousType(),
                "True".equalsIgnoreCase(mItem.getIsCustomPredefinedMessage()),
                "True".equalsIgnoreCase(mItem.getIsUploadImage()),
                "True".equalsIgnoreCase(mItem.getIsGpsInformation()),
                "PrivateSmartConnectAddOnsTab", "True".equalsIgnoreCase(mItem.getIsMessageMandatory()));
        mCustomMsgDialogFragment.setCancelable(false);
        mCustomMsgDialogFragment.show(getActivity().getSupportFragmentManager(), "ShowPublicCallCustomMessageDialog");
        // On submit, the dialog's contact values, message and image name are stored in the report
        // fields and sent at once.
        mCustomMsgDialogFragment.setOnPublicCustomMsgListener(new PSCCustomMsgDialogFragment.OnPublicCustomMsgListener() {
            @Override
            public void customMsg(String name, String phone, String email, String msg, String imageName) {
                pContactName = name;
                pContactPhoneNumber = phone;
                pContactEmail = email;
                mCustomMessage = msg;
                pImageName = imageName;
                sendToServer();
            }
        });
        mCustomMsgDialogFragment.setNegativeButtonClickListener(new PSCCustomMsgDialogFragment.OnNegativeButtonClickListener() {
            @Override
            public void negativeButtonClicked() {
                resumeCamera();
            }
        });
    }

    private boolean isGPSEnable() {
        // Reads the current GPS state on each call; used by the dialogs, by the report and by
        // gpsReceiver.
        return LocationUtils.isGpsEnable(getActivity());
    }

    private void callConfirmAlert() {
        // Each flow starts as not-calling; only a confirmed phone call switches this to "True".
        pIsCalling = "False";
        if (mItem != null) {
            // Order of precedence: attached forms, then a survey id above zero, then call plus
            // message, call only, message only, and last a plain confirmation. An item with both a
            // form and a call flag opens only the form.
            if (isFormAttached()) {
                showForm();
            } else if (mItem.getSurveyId() > 0) {
                showSurvey();
            } else if (mItem.getIsIntiatesPhoneCall().equalsIgnoreCase("True") && mItem.getIsCustomPredefinedMessage().equalsIgnoreCase("True")) {
                showCallOrMessageChoice();
            } else if (mItem.getIsIntiatesPhoneCall().equalsIgnoreCase("True")) {
                callConfirmAlertByCustom();
            } else if (mItem.getIsCustomPredefinedMessage().equalsIgnoreCase("True")) {
                showCustomMessageAlert();
            } else {
                // Plain confirmation, with the camera kept off behind it. The second #-separated
                // part becomes the button text: "Tap #Send# to SUBMIT" splits into three parts, so
                // the button reads "Send" and the message becomes "Tap Send to <b>Send</b>". With
                // two or fewer parts the button stays "Submit".
                isCameraInitilize = false;
                String confirmationMsg = Preferences.getString(Preferences.PrefType.PreDefinedMsgNew, getActivity());
                String[] str = confirmationMsg.split("#");
                String btnText = "Submit";
                if (str.length > 2)
                    btnText = str[1];
                confirmationMsg = confirmationMsg.replace("#", "");
                confirmationMsg = confirmationMsg.replace("SUBMIT", "<b>" + btnText + "</b>");

                // The red GPS warning is only a notice: Submit still sends, with the coordinates
                // zeroed by sendToServer.
                if ("True".equalsIgnoreCase(mItem.getIsGpsInformation()) && !isGPSEnable())
                    confirmationMsg += "<br/><font color='red'>" + getString(R.string.gps_alert_message) + "</font>";

                mDialogFragment = AppCustomDialogFragment.newInstance(mItem.getTitle(), confirmationMsg, btnText, "Cancel");
                mDialogFragment.setCancelable(false);
                mDialogFragment.show(getActivity().getSupportFragmentManager(), "AppCustomDialog");
                mDialogFragment.setPostiveButtonClickListener(new AppCustomDialogFragment.onPositiveButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        sendToServer();
                    }
                });

                mDialogFragment.setNegativeButtonClickListener(new AppCustomDialogFragment.onNegativeButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        resumeCamera();
                    }
                });
            }
        } else {
            resumeCamera();
        }
    }

    private void callConfirmAlertByCustom() {
        // Without CALL_PHONE, asks under code 1 and returns; a grant comes back into this method
        // through onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
            return;
        }
        // Warning shown inside the call dialog: being offline outranks missing GPS, and an empty
        // string means no warning.
        String isGpsValidaate = "";
        if (!NetworkConnection.isNetworkAvailable(getActivity()))
            isGpsValidaate = "Check your internet connection";
        else if (!isGPSEnable() && mItem.getIsGpsInformation().equalsIgnoreCase("True"))
            isGpsValidaate = "Your location is required. Please enable GPS services in settings.";
        CallConfirmDialog dialog = CallConfirmDialog.newInstance("Are you sure you want to call " + mItem.getMobileNumber() + "?",
                isGpsValidaate);
        dialog.setCancelable(false);
        dialog.show(getActivity().getSupportFragmentManager(), "CallDialog");
        dialog.setCallConfirmDialogClickListenr(new CallConfirmDialog.onCallConfirmDialogClickListenr() {
            @Override
            public void onPostiveButtonClick() {
                // Set before sendToServer so the record goes out with is-calling "true" and
                // insertPSCCallHistoryCallback shows no success alert over the call. The call
                // starts first and the record is sent right after.
                pIsCalling = "True";
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mItem.getMobileNumber())));
                sendToServer();
                Utils.setHomeScreenSyn(false, getActivity());

            }
        });
        dialog.setNegativeButtonCliclListener(new CallConfirmDialog.OnNativeButtonClickDialogClickListenr() {
            @Override
            public void onNativeButtonClick() {
                // Declining the call resumes scanning.
                resumeCamera();
            }
        });
    }

    class CameraIntentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent without extras makes getExtras return null; the resulting exception is
            // only printed.
            try {
                // True stops the camera and keeps onResume from restarting it; false restarts it
                // unless list mode has hidden the scanner.
                boolean isShutDown = intent.getExtras().getBoolean(KEY_CAMERA_DEFAULT, false);
                if (isShutDown) {
                    stopCamera();
                    isCameraInitilize = false;
                } else {
                    if (mScannerView.getVisibility() == View.GONE)
                        return;
                    initilizeCamera();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showForm() {
        String attachedForms = mItem.getAttachedForms();
        try {
            // attachedForms is a JSON array of objects whose FormID and FormTitle values are
            // joined with commas, e.g. two forms give "7,9" and "A,B". A missing key leaves an
            // empty string in its slot.
            JSONArray jsonArray = new JSONArray(attachedForms);
            String[] formIds = new String[jsonArray.length()];
            String[] formTitles = new String[jsonArray.length()];
            for (int i = 0, count = jsonArray.length(); i < count; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                formIds[i] = jsonObject.optString("FormID");
                formTitles[i] = jsonObject.optString("FormTitle");
            }
            String formIdsStr = TextUtils.join(",", formIds);
            String formTitleStr = TextUtils.join(",", formTitles);

            Intent intent = new Intent(getActivity(), FormModuleActivity.class);
            intent.putExtra("com.jalbevo.uspdhub.pid", mCompany);
            intent.putExtra(BundleUtils.KEY_FORM_ID, formIdsStr);
            intent.putExtra(BundleUtils.KEY_FORM_TITLE, formTitleStr);
            intent.putExtra(BundleUtils.KEY_ITEM_ID, mItem.getCustomId());
            intent.putExtra(BundleUtils.KEY_USER_MODULE_ID, mItem.getUserModuleId());
            // The form activity's result later supplies the new scan date under KEY_SCANNED_DATE.
            startActivityForResult(intent, REQUEST_FORM_SUBMISSION);
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON shows a toast and no form opens.
            Utils.showToast(getActivity(), "Oops, Something went wrong");
        }
    }

    private void showSurvey() {
        // Passes the survey id as text; on RESULT_OK, onActivityResult stamps the scan date.
        Intent intnt=new Intent(getActivity(), SurveyQuestionFullScreenActivity.class);
        intnt.putExtra("mCompany", mCompany);
        intnt.putExtra("survayID", String.valueOf(mItem.getSurveyId()));
        intnt.putExtra("isFromSurveys", false);
        startActivityForResult(intnt, REQUEST_SURVEY_SUBMISSION);
    }

    private void showCallFormConfirmAlert() {
        AppCustomDialogFragment appCustomDialogFragment = AppCustomDialogFragment.newInstance("", "Choose",
                getString(R.string.str_call), getString(R.string.str_fill_form));
        appCustomDialogFragment.show(getActivity().getSupportFragmentManager(), "AppCustomDialogFragment");
        appCustomDialogFragment.setPostiveButtonClickListener(new AppCustomDialogFragment.onPositiveButtonClickListener() {
            @Override
            public void onButtonClick() {
                callConfirmAlertByCustom();
            }
        });

        appCustomDialogFragment.setNegativeButtonClickListener(new AppCustomDialogFragment.onNegativeButtonClickListener() {
            @Override
            public void onButtonClick() {
                showForm();
            }
        });
    }

    /**
     * Handles the report reply. Only a body of "success", in any case, counts: it clears the sent
     * message and image, stores the date returned by DBUtils.updateQRItemScanDate, and passes that
     * date to the item and the list.
     */
    Callback<OnSuccessResponse> insertPSCCallHistoryCallback = new Callback<OnSuccessResponse>() {
        @Override
        public void onResponse(Call<OnSuccessResponse> call, Response<OnSuccessResponse> response) {
            Utils.hideProgressDialog();
            if (response.isSuccessful()) {
                OnSuccessResponse onSuccessResponse = response.body();
                if (onSuccessResponse != null) {
                    if ("success".equalsIgnoreCase(onSuccessResponse.getResponse())) {
                        // The alert is also skipped when the fragment is not visible.
                        if (isVisible() && pIsCalling.equalsIgnoreCase("False")) {
                            showAlert("Your message has been submitted.");
                        }
                        mCustomMessage = "";
                        pImageName = "";
                        String date = DBUtils.updateQRItemScanDate(getActivity(), mCompany.getPID(), mItem.getCustomId());
                        notifyDataChange(date);
                        Utils.setHomeScreenSyn(false, getActivity());
                    } else {
                        // A non-success body, or an empty one below, shows a retry alert and
                        // leaves the scan date unchanged.
                        showAlert("Unable to process your request, Please try again later");
                    }
                } else {
                    showAlert("Something went wrong, Please try again later");
                }
            } else {
                ErrorUtil.showErrorDialog(response.code(), getActivity());
            }
        }

        @Override
        public void onFailure(Call<OnSuccessResponse> call, Throwable t) {
            try {
                // On failure, hides the progress dialog and shows the error text; any exception
                // while doing so is printed.
                Utils.hideProgressDialog();
                showAlert(t.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Only a literal "False" (any case) skips the GPS check; any other value with GPS off shows
     * the prompt. Choosing No still goes on, with the record flagged pIsApproximateDistance
     * "False"; each validation starts again from "True". Yes opens location settings and lets
     * onResume restart the camera; gpsReceiver dismisses the prompt once GPS is on.
     */
    private void isValidatePSCItem() {
        // Returns without doing anything when no item is set.
        if (mItem == null)
            return;
        pIsApproximateDistance = "True";
        if ("False".equalsIgnoreCase(mItem.getIsGpsInformation())) {
            callConfirmAlert();
        } else if (isGPSEnable()) {
            callConfirmAlert();
        } else {
            isCameraInitilize = false;
            pIsApproximateDistance = "False";
            mGpsDialogFragment = AppCustomDialogFragment.newInstance("", getString(R.string.alert_msg_gps_psc), "Yes", "No");
            mGpsDialogFragment.show(getActivity().getSupportFragmentManager(), "AppCustomDialogFragment");
            mGpsDialogFragment.setCancelable(false);
            mGpsDialogFragment.setPostiveButtonClickListener(new AppCustomDialogFragment.onPositiveButtonClickListener() {
                @Override
                public void onButtonClick() {
                    isCameraInitilize = true;
                    startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            });

            mGpsDialogFragment.setNegativeButtonClickListener(new AppCustomDialogFragment.onNegativeButtonClickListener() {
                @Override
                public void onButtonClick() {
                    callConfirmAlert();
                }
            });
        }
    }

    private void convertItemOrderNumber(List<PrivateSmartConnect> list) {
        // Converts each item's text order number into its int field, in place, before the items
        // are stored.
        for (PrivateSmartConnect privateSmartConnect : list) {
            privateSmartConnect.setItemOrderNumber(Utils.convertToInt(privateSmartConnect.getItemOrderNumberStr()));
        }
    }

    private void saveLastSyncTime(String serverSyncDateTime) {
        // Skipped once the fragment is detached. Otherwise stores the server's sync time for this
        // company and tool and marks the first sync done, a mark that
        // privateSmartConnectAddOnsServiceCall reads later.
        if (getActivity() != null) {
            Preferences.add(mCompany.getPID(), toolId, serverSyncDateTime, getActivity());
            Preferences.addIsFirstSyncProfile(mCompany.getPID(), toolId, String.valueOf(false), getActivity());
        }

    }

    /**
     * Handles the new-data check from onCreate. The reply text is split on "##", and only a first
     * part of "1" prompts a sync: "1##x" prompts, "0##x" does not. Every other outcome, including
     * failure, starts the camera.
     */
    Callback<OnSuccessResponse> dataSyncServiceCallBack = new Callback<OnSuccessResponse>() {
        @Override
        public void onResponse(Call<OnSuccessResponse> call, Response<OnSuccessResponse> response) {
            OnSuccessResponse newDataResponse = response.body();
            if (newDataResponse != null) {
                String parts[] = newDataResponse.getResponse().split("##");
                if (parts[0].equalsIgnoreCase("1")) {

                    final AppCustomDialogFragment dialog = AppCustomDialogFragment.newInstance("", getString(R.string.alert_msg_psc_sync), "YES", "No");
                    dialog.show(getActivity().getSupportFragmentManager(), "AppCustomDialog");
                    dialog.setCancelable(false);
                    dialog.setPostiveButtonClickListener(new AppCustomDialogFragment.onPositiveButtonClickListener() {
                        @Override
                        public void onButtonClick() {

                            // Yes: recomputes the first-sync flag from the database and fetches
                            // from the server; the camera starts only when pscItemsCallback runs.
                            String isFirstSync = database_query_manager.isPrivateSmartConnectExists(mCompany.getPID(), toolId) ? "false" : "true";
                            showProgreesBar();

                            PSCAddOnsItemRequest pSCAddOnsItemRequest = new PSCAddOnsItemRequest(toolId, mCompany.getPID(),
                                    isFirstSync, Preferences.getProfileLastSyncTime(mCompany.getPID(), toolId, getActivity()),
                                    getString(R.string.device_type), Preferences.getDeviceID(getActivity()), Preferences.getUniqueID(getActivity()),
                                    getString(R.string.app_id));
                            ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);
                            Call<PSCAddOnsItemResponseData> call = apiService.getPSCAddonsItems(pSCAddOnsItemRequest);
                            call.enqueue(pscItemsCallback);

                        }
                    });

                    // No: skips the sync and starts scanning.
                    dialog.setNegativeButtonClickListener(new AppCustomDialogFragment.onNegativeButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                            initilizeCamera();

                        }
                    });
                } else {
                    initilizeCamera();
                }
            } else {
                initilizeCamera();
            }

        }

        @Override
        public void onFailure(Call<OnSuccessResponse> call, Throwable t) {
            initilizeCamera();

        }
    };

    private String getLastSyncDate() {
        // Picks the sync time sent with the new-data check. If either stored time is empty the
        // other is used, so both empty gives the empty universal time; otherwise both are parsed
        // and the later one wins.
        String lastSyncForProfile = Preferences.getProfileLastSyncTime(mCompany.getPID(), toolId, getActivity());
        String universalSyncTime = Preferences.getUniversalSyncTime(Preferences.PrefType.LAST_DATA_SYNC_TIME, getActivity());

        if (lastSyncForProfile.equals("") || universalSyncTime.equals("")) {
            if (!lastSyncForProfile.equals("")) {
                return lastSyncForProfile;
            } else {
                return universalSyncTime;
            }
        } else {
            // Parses with a 12-hour clock and an AM/PM marker. A profile time one hour after the
            // universal one is returned; equal times return the universal time, and a parse
            // failure falls back to it as well.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");
            try {
                Date lastDataSyncDate = sdf.parse(universalSyncTime);
                Date previousLastSyncForProfile = sdf.parse(lastSyncForProfile);

                if (previousLastSyncForProfile.compareTo(lastDataSyncDate) > 0) {
                    return lastSyncForProfile;

                } else {
                    return universalSyncTime;
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
            return universalSyncTime;
        }


    }


    public void stopCamera() {
        // No camera to stop in list mode, where the scanner view is gone.
        if (mScannerView.getVisibility() == View.GONE) {
            return;
        }
        mScannerView.stopCamera();
    }

    public void startCamera() {
        if (mScannerView.getVisibility() == View.GONE) {
            return;
        }
        // Waits 500 ms before starting the camera, on a Handler bound to the calling thread's
        // looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initilizeCamera();
            }
        }, 500);

    }

    private void registerReceiver() {
        // A new receiver is created on each resume and registered with the app-local
        // LocalBroadcastManager for ACTION_CAMERA_DEFAULT_INTENT.
        IntentFilter filter = new IntentFilter(ACTION_CAMERA_DEFAULT_INTENT);
        cameraIntentReceiver = new CameraIntentReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(cameraIntentReceiver, new IntentFilter(filter));
    }

    private void unregisterreceiver() {
        // Removes the receiver made by the last registerReceiver call.
        if (cameraIntentReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(cameraIntentReceiver);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera is resumed first for every result, including cancelled ones.
        resumeCamera();
        switch (requestCode) {
            case REQUEST_FORM_SUBMISSION:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // A form result carries its own scan date under KEY_SCANNED_DATE.
                    notifyDataChange(data.getStringExtra(KEY_SCANNED_DATE));
                }
                break;
            case REQUEST_SURVEY_SUBMISSION:
                if (resultCode == Activity.RESULT_OK) {
                    // A survey result carries no date, so the scan date for the current item is
                    // stamped in the database here.
                    String date = DBUtils.updateQRItemScanDate(getActivity(), mCompany.getPID(), mItem.getCustomId());
                    notifyDataChange(date);
                }
                break;
        }
    }

    private void notifyDataChange(String date) {
        // Sets the date on mItem, which after a list tap is the list's own row object; the adapter
        // is refreshed only while the list is showing.
        if (mItem != null)
            mItem.setLastScannedDate(date);
        if (itemList != null && listview.getVisibility() == View.VISIBLE && mAapter != null)
            mAapter.notifyDataSetChanged();
    }

    private boolean isFormAttached() {
        String attachedForms = mItem.getAttachedForms();
        // An empty string, an empty array or malformed JSON means no form is attached: "[]" gives
        // false, and a one-element array gives true.
        if ("".equalsIgnoreCase(attachedForms))
            return false;
        try {
            JSONArray jsonArray = new JSONArray(attachedForms);
            if (jsonArray.length() > 0)
                return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Handles the sync chosen in the new-data prompt. Any reply starts the camera and hides
     * progress, the sync time is stored before the items are checked, and the items go straight to
     * the database without dbQueryCallback, so the shown list is not refreshed here.
     */
    Callback<PSCAddOnsItemResponseData> pscItemsCallback = new Callback<PSCAddOnsItemResponseData>() {
        @Override
        public void onResponse(Call<PSCAddOnsItemResponseData> call, Response<PSCAddOnsItemResponseData> response) {
            initilizeCamera();
            hideProgressBar();
            PSCAddOnsItemResponseData pscResponse = response.body();
            if (pscResponse != null) {
                saveLastSyncTime(pscResponse.getResponse().getServerSyncDateTime());
                List<PrivateSmartConnect> list = pscResponse.getResponse().getItems();
                if (list != null && !list.isEmpty()) {
                    convertItemOrderNumber(list);
                    database_query_manager.insertOrReplacePrivateSmartConnectItems(list, getActivity());
                }
            }
        }

        @Override
        public void onFailure(Call<PSCAddOnsItemResponseData> call, Throwable t) {
            // A failure still starts the camera, so scanning goes on.
            initilizeCamera();
            hideProgressBar();
        }
    };


}
