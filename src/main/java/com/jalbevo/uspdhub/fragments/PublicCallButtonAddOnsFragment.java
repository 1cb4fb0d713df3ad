/*
 * Lists a company's tool items, loads them from a local database cache or a server sync, and turns
 * a tap on an item into a form, a survey, a phone call or a message. onCreate reads from the
 * database when a cache exists and otherwise calls the server. A non-empty server list is written
 * to the database, and dbQueryCallback then re-reads it, fills the shared list and binds the
 * adapter. A tap stores the item, checks permissions and asks the server whether the device may
 * send, then callConfirmAlert picks the path. The call and message paths end in sendToServer,
 * which posts a history record built from fields those paths set first.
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
import com.jalbevo.uspdhub.adapter.PublicCallButtonAddOnsAdapter;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.database.DbQueryCallback;
import com.jalbevo.uspdhub.dialogfragments.AppCustomDialogFragment;
import com.jalbevo.uspdhub.dialogfragments.CallConfirmDialog;
import com.jalbevo.uspdhub.dialogfragments.PublicCallModuleCustomMsgDialogFragment;
import com.jalbevo.uspdhub.fullscreen.SurveyQuestionFullScreenActivity;
import com.jalbevo.uspdhub.location.LocationUtils;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.publiccallbuttonaddonsitems.PublicCallAddOnsItemResponseData;
import com.jalbevo.uspdhub.models.publiccallbuttonaddonsitems.PublicCallbuttonAddOnsItems;
import com.jalbevo.uspdhub.modules.formmodule.ui.FormModuleActivity;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.CheckingDeviceBlockSenderModeRequest;
import com.jalbevo.uspdhub.network.api.request.publiccalladdons.InsertPublicCallAddonsCallHistoryRequest;
import com.jalbevo.uspdhub.network.api.request.publiccalladdons.PublicCallbuttonAddOnsItemRequest;
import com.jalbevo.uspdhub.network.api.response.OnSuccessResponse;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.ErrorUtil;
import com.jalbevo.uspdhub.utils.LogUtils;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fields not declared here, such as mCompany, toolId, listview and database_query_manager, are
 * inherited; list taps come back through onItemClick because this class is registered as the
 * list's listener.
 */
public class PublicCallButtonAddOnsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private static final String LOG_TAG = "PublicCallButtonAddOnsFragment";
	
	private AppController mApp;
	/**
	 * Created on the first bind that has at least one item; until then it is null and search
	 * typing does not filter anything.
	 */
	private PublicCallButtonAddOnsAdapter mAapter;
	/**
	 * Passed to the adapter and updated in place with clear and addAll, so notifyDataSetChanged
	 * reflects new contents; null until the first non-empty database read.
	 */
	private List<PublicCallbuttonAddOnsItems> listPublicCallButtonAddOnsItem;
	
	/**
	 * Set while the custom message dialog is in use and cleared when the history post responds;
	 * gpsReceiver forwards GPS changes to it while it is non-null.
	 */
	private PublicCallModuleCustomMsgDialogFragment mCustomMsgDialogFragment;
	/**
	 * The predefined message dialog; gpsReceiver rewrites its text when the GPS state changes.
	 */
	private AppCustomDialogFragment mDialogFragment;
	
	/**
	 * Item last tapped; the permission, block check, dialog and history steps all read it, so it
	 * is set before any of them start.
	 */
	private PublicCallbuttonAddOnsItems mItem;
	
	/**
	 * Coordinates sent with the history post; sendToServer overwrites them on each post and puts
	 * "0" back when location is not sent.
	 */
	private String str_lattitude = "0", str_longitude = "0";
	private String mCustomMessage = "";
	private String pImageName = "";
	private String pContactName = "";
	private String pContactPhoneNumber = "";
	private String pContactEmail = "";
	/**
	 * Sent to the server as the string "true" or "false"; callConfirmAlert resets it and only the
	 * call confirmation sets it to "true".
	 */
	private String pIsCalling = "false";
	private String mAddressOutput = "";
	
	/**
	 * Packs the arguments under the same BundleUtils keys that onCreate reads back.
	 */
	public static PublicCallButtonAddOnsFragment getInstance(Company mCompany, String pTitleText, String pTitleImageUrl, String pEmptyMsg, String pToolId, boolean isPrivateModule) {
		PublicCallButtonAddOnsFragment mPublicCalllButtonAddOnsFragment = new PublicCallButtonAddOnsFragment();
		Bundle mBundle = new Bundle();
		mBundle.putParcelable(BundleUtils.KEY_COMPANY, mCompany);
		mBundle.putString(BundleUtils.KEY_TOOLS_TITLE, pTitleText);
		mBundle.putString(BundleUtils.KEY_TOOLS_IMG_URL, pTitleImageUrl);
		mBundle.putString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE, pEmptyMsg);
		mBundle.putString(BundleUtils.KEY_TOOLS_TOOLID, pToolId);
		mBundle.putBoolean(BundleUtils.KEY_TOOLS_IS_PRIVATE_MODULE, isPrivateModule);
		mPublicCalllButtonAddOnsFragment.setArguments(mBundle);
		return mPublicCalllButtonAddOnsFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApp = AppController.getInstance();
		
		// Stays visible until a database callback or a network callback hides it.
		showProgreesBar();
		
		if(getArguments() != null) {
			Bundle mBundle = getArguments();
			str_title = mBundle.getString(BundleUtils.KEY_TOOLS_TITLE);
			str_title_img_url = mBundle.getString(BundleUtils.KEY_TOOLS_IMG_URL);
			mCompany = mBundle.getParcelable(BundleUtils.KEY_COMPANY);
			emptyMsg = mBundle.getString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE);
			toolId = mBundle.getString(BundleUtils.KEY_TOOLS_TOOLID);
			isPrivateModule = mBundle.getBoolean(BundleUtils.KEY_TOOLS_IS_PRIVATE_MODULE);
		}
		
		// Opens the database manager only once and only when the fragment is attached to an
		// activity.
		if(database_query_manager == null && getActivity() != null) {
			database_query_manager = DatabaseQueryManager.getInstance(getActivity());
		}
		
		// With a cache for this company and tool the list comes from the database; otherwise the
		// first sync is forced. When mCompany is null nothing loads.
		if(mCompany != null) {
			if(database_query_manager.isPublicCallButtonAddOnsExists(mCompany.getPID(), toolId)) {
				fetchPublicCallButtonAddOns();
			}
			else{
				isFirstSync = true;
				publicCallButtonAddOnsServiceCall(false);
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (container == null)
			return null;
		
		View mView = inflater.inflate(R.layout.fragment_custom_module, container, false);
		findViews(mView);

		return mView;
	}

	private void findViews(View mView) {
		findViewInBaseFragment(mView);

		setSearchView();
		setHederTitle(str_title, str_title_img_url);
		
		// Each edit lowercases the text with the default locale, keeps it in searchText and
		// filters the adapter.
		edt_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(mAapter != null) {
					String mText = edt_search.getText().toString().toLowerCase(Locale.getDefault());
					searchText = mText;
					mAapter.filter(mText);
				}
			}
		});
		
		listview.setOnItemClickListener(this);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Pulling down always goes to the server, with the pull-to-refresh flag set.
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				initiateRefresh();
			}
		});
		
		// Warns only when the device is offline and there is no cached data to show.
		if (!NetworkConnection.isNetworkAvailable(getActivity()) && !database_query_manager.isPublicCallButtonAddOnsExists(mCompany.getPID(), toolId)) {
			Utils.showAimatedToast(getString(R.string.no_network_connection), R.id.mLyout, getActivity());
		}
	}

	protected void initiateRefresh() {
		publicCallButtonAddOnsServiceCall(true);
	}
	
	/**
	 * Builds a sync request from the tool id, company id, first-sync flag, stored sync time and
	 * device identifiers, and runs it asynchronously. A non-empty list is stored through the
	 * database manager, and its callback then refreshes the list; an empty list or body goes to
	 * showNoItemMsg.
	 */
	private void publicCallButtonAddOnsServiceCall(boolean isPullToRefresh) {
		if (NetworkConnection.isNetworkAvailable(getActivity())) {
			this.isPullToReferesh = isPullToRefresh;
			// A true flag set by onCreate is kept; otherwise the stored string is parsed, and
			// Boolean.parseBoolean gives true only for "true" in any case, so null or any other
			// value gives false.
			if(!isFirstSync) {
				isFirstSync = Boolean.parseBoolean(Preferences.getIsFirstSyncProfile(mCompany.getPID(), toolId, getActivity()));
			}
			PublicCallbuttonAddOnsItemRequest mItemRequest = new PublicCallbuttonAddOnsItemRequest(
					toolId,
					mCompany.getPID(), 
					""+isFirstSync, 
					Preferences.getProfileLastSyncTime(mCompany.getPID(), toolId, getActivity()), 
					getString(R.string.device_type),
					Preferences.getDeviceID(getActivity()),
					Preferences.getUniqueID(getActivity()),
					getString(R.string.app_id));
			ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);
			Call<PublicCallAddOnsItemResponseData> call = apiService.getPublicCallbuttonAddonsItems(mItemRequest);
			call.enqueue(new Callback<PublicCallAddOnsItemResponseData>() {
				@Override
				public void onResponse(Call<PublicCallAddOnsItemResponseData> call, Response<PublicCallAddOnsItemResponseData> response) {
					// Any exception while handling the response is printed and dropped.
					try {
						mSwipeRefreshLayout.setRefreshing(false);
						hideProgressBar();
						if (response.isSuccessful()) {
							PublicCallAddOnsItemResponseData responseData = response.body();
							if (responseData != null) {
								List<PublicCallbuttonAddOnsItems> mList = responseData.getResponse().getItems();
								if (mList != null && !mList.isEmpty()) {
									isFirstSync = false;
									// Order numbers are turned into ints before the items are
									// stored.
									convertItemOrderNumber(mList);
									database_query_manager.insertOrReplacePublicCallButtonAdOns(Constants.INSERT_PUBLIC_CALL_BUTTON_ADDONS, mList, dbQueryCallback, getActivity());
								} else {
									showNoItemMsg();
								}
								// Runs for every non-null body, empty list or not: the server's
								// sync time is stored for this company and tool, and the
								// first-sync preference is set to "false".
								Preferences.add(mCompany.getPID(), toolId, responseData.getResponse().getServerSyncDateTime(), getActivity());
								Preferences.addIsFirstSyncProfile(mCompany.getPID(), toolId, "false", getActivity());
							}
							else{
								showNoItemMsg();
							}
						} else {
							// A non-2xx response shows an error dialog based on its HTTP code.
							ErrorUtil.showErrorDialog(response.code(), getString(R.string.no_updates_found), getActivity());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Call<PublicCallAddOnsItemResponseData> call, Throwable t) {
					// UI is touched only while the fragment is still attached.
					if(getActivity() != null){
						Utils.showCustomToast(getActivity(), t.getMessage());
						mSwipeRefreshLayout.setRefreshing(false);
						hideProgressBar();
					}
				}
			});
			// Cleared right after enqueueing, so the request already built keeps "true", and a
			// later call reads the preference instead.
			if(isFirstSync) {
				isFirstSync = false;
			}
		} else {
			// Offline: the spinner is hidden, a toast is shown, and the refresh indicator is
			// stopped if the view exists.
			hideProgressBar();
			Utils.showCustomToast(getActivity(), getString(R.string.no_network_connection));
			if(mSwipeRefreshLayout != null){
				mSwipeRefreshLayout.setRefreshing(false);
			}
		}
	}
	
	private void showNoItemMsg() {
		// Nothing shown yet means the tool's empty message appears as a dialog; with items already
		// listed, only a "no updates" toast appears.
		if (listPublicCallButtonAddOnsItem == null || listPublicCallButtonAddOnsItem.isEmpty()) { // Empty case, if fetch data from server again that no new data
			hideProgressBar();
			Utils.showDialog(getActivity(), emptyMsg);
		}
		else{ // Not empty case, if fetch data from server again that no new data
			Utils.showCustomToast(getActivity(), getString(R.string.no_updates_found));
			mSwipeRefreshLayout.setRefreshing(false);
		}
	}
	
	/**
	 * Parses each item's text order number into its int field with Utils.convertToInt.
	 */
	private void convertItemOrderNumber(List<PublicCallbuttonAddOnsItems> mList) {
		for(PublicCallbuttonAddOnsItems item : mList) {
			item.setItemOrderNumber(Utils.convertToInt(item.getItemOrderNumberStr()));
		}
	}
	
	private void fetchPublicCallButtonAddOns() {
		// Asynchronous; the rows arrive in dbQueryCallback under the FETCH token.
		database_query_manager.fetchPublicCallButtonAddOns(Constants.FETCH_PUBLIC_CALL_BUTTON_ADDONS, dbQueryCallback, mCompany.getPID(), toolId);
	}
	
	/**
	 * Handles both the database read and the insert, told apart by the token; a null result only
	 * hides the progress bar.
	 */
	DbQueryCallback<Object> dbQueryCallback = new DbQueryCallback<Object>() {
		
		@Override
		public void onQueryCompleted(int token, Object result) {
			hideProgressBar();
			
			if(result == null) {
				return;
			}
			
			switch (token) {
			
			// items fetched from the database
			case Constants.FETCH_PUBLIC_CALL_BUTTON_ADDONS:
				
				// A list result replaces the shown items: an empty result clears the existing
				// list, a non-empty one is copied into the existing list or a new one; either way
				// the view is rebound. Any other result type is only logged.
				if(result instanceof List<?>) {
					@SuppressWarnings("unchecked")
					List<PublicCallbuttonAddOnsItems> list = (List<PublicCallbuttonAddOnsItems>) result;
					if(list == null || list.isEmpty()) {
						if(listPublicCallButtonAddOnsItem != null ) {
							listPublicCallButtonAddOnsItem.clear();
						}
					}else {
						if(listPublicCallButtonAddOnsItem != null ) {
							listPublicCallButtonAddOnsItem.clear();
						}else {
							listPublicCallButtonAddOnsItem = new ArrayList<PublicCallbuttonAddOnsItems>();
						}
						listPublicCallButtonAddOnsItem.addAll(list);
					}
					bindToListView();
				}else {
					LogUtils.LOGV(LOG_TAG, " else FETCH_CUSTOM_MODULE");
				}
				break;
				
			// items from the server stored in the database
			case Constants.INSERT_PUBLIC_CALL_BUTTON_ADDONS:
				// After an insert the list is read again, so the screen shows what the database
				// now holds.
				showNewContentFoundToast(mCompany.getPID(), toolId, getActivity());
				fetchPublicCallButtonAddOns();
				break;
			}
		}
		
		@Override
		public void onQueryResultsFailed(int token, String mErrorMsg) {
			try {
				Utils.showDialog(getActivity(), mErrorMsg);
				mSwipeRefreshLayout.setRefreshing(false);
				hideProgressBar();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	private void bindToListView() {
		
		try {			
			// The counter key joins a fixed prefix and the tool id, e.g. toolId "7" gives
			// "PublicCallAddOnsTab7".
			clearCount(mCompany.getPID(), "PublicCallAddOnsTab"+toolId);
			
			// This notify also covers the case where the list was just cleared, so an existing
			// adapter shows it empty.
			if(mAapter != null) {
				mAapter.notifyDataSetChanged();
			}
			mSwipeRefreshLayout.setRefreshing(false);
			
			// The adapter is created only when there is at least one item and none exists yet;
			// later binds only notify it.
			if (listPublicCallButtonAddOnsItem != null && !listPublicCallButtonAddOnsItem.isEmpty()) {
				if (mAapter != null) {
					mAapter.notifyDataSetChanged();
				} else {
					mAapter = new PublicCallButtonAddOnsAdapter(getActivity(), listPublicCallButtonAddOnsItem);
					listview.setAdapter(mAapter);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Position indexes the backing list directly.
		mItem = listPublicCallButtonAddOnsItem.get(position);
		
		// From API 23 on, the call and location permissions are checked at run time before the
		// block check; older versions go straight to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			requestCallAndLocationPermission();
		} else {
			checkingDeviceBlockSenderMode();
		}
	}
	
	private void callConfirmAlert() {
			
		// Reset so the message paths do not post with a call flag left over from an earlier call.
		pIsCalling = "false";
		
		if(mItem != null){
			
			// A form id above zero wins over everything, then a survey id above zero; only then
			// are the call and message flags compared case-insensitively with "True".
			if (mItem.getFormId() > 0) {
				showForm();
				return;
			}else if(mItem.getSurveyId() > 0){
				showSurvey();
				return;
			}
			else if(mItem.getIsIntiatesPhoneCall().equalsIgnoreCase("True") && mItem.getIsCustomPredefinedMessage().equalsIgnoreCase("True")) {
			showCallOrMessageChoice();
		}else if(mItem.getIsIntiatesPhoneCall().equalsIgnoreCase("True")) {
			callConfirmAlertByCustom();
		}else if(mItem.getIsCustomPredefinedMessage().equalsIgnoreCase("True")) {
			showCustomMessageAlert();
		}else {
			// Splitting on "#" picks the button text: "Press #Send# now" splits into three parts,
			// so the button reads "Send"; removing "#" gives "Press Send now", and any "SUBMIT" is
			// then replaced by the bold button text.
			String mStringMsg = Preferences.getString(Preferences.PrefType.PreDefinedMsgNew, getActivity());
			String[] mArr = mStringMsg.split("#");
			String mPositiveButtonText = "Submit";
			if (mArr.length > 2) mPositiveButtonText = mArr[1];
			mStringMsg = mStringMsg.replace("#","");
			mStringMsg = mStringMsg.replace(("SUBMIT"), "<b>"+mPositiveButtonText+"</b>");
			
			// A red GPS warning is appended when the item wants location and GPS is off.
			mDialogFragment = AppCustomDialogFragment.newInstance("", 
					(mItem.getIsGpsInformation().equalsIgnoreCase("True") && !LocationUtils.isGpsEnable(getActivity())) ? (mStringMsg + "<br/><font color='red'>"+getString(R.string.gps_alert_message)+"</font>") : mStringMsg, mPositiveButtonText, "Cancel");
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
	
	private void showForm() {
		// The form id is passed as text along with the item's custom and user module ids.
		FormModuleActivity.startActivity(getActivity(), mCompany, String.valueOf(mItem.getFormId()), mItem.getCustomId(), mItem.getUserModuleId());
	}
	
	private void showSurvey() {
		SurveyQuestionFullScreenActivity.startActivity(getActivity(), mCompany, String.valueOf(mItem.getSurveyId()), false);
	}
	
	/**
	 * Two-button choice: the positive button opens the call confirmation, the negative one opens
	 * the form.
	 */
	private void showCallFormConfirmAlert() {
		AppCustomDialogFragment mCallFormConfirmDialogFragment = AppCustomDialogFragment.newInstance("", "Choose", getString(R.string.str_call),  getString(R.string.str_fill_form));
		mCallFormConfirmDialogFragment.show(getActivity().getSupportFragmentManager(), "AppCustomDialogFragment");
		mCallFormConfirmDialogFragment.setPostiveButtonClickListener(new AppCustomDialogFragment.onPositiveButtonClickListener() {
			@Override
			public void onButtonClick() {
				callConfirmAlertByCustom();
			}
		});
		mCallFormConfirmDialogFragment.setNegativeButtonClickListener(new AppCustomDialogFragment.onNegativeButtonClickListener() {
			@Override
			public void onButtonClick() {
				showForm();
			}
		});
	}
	
	/**
	 * Both permissions are requested if either is missing, and the answer arrives in
	 * onRequestPermissionsResult; NewApi is suppressed because onItemClick only calls this on API
	 * 23 and up.
	 */
	@SuppressLint("NewApi")
	private void requestCallAndLocationPermission() {
		if ( getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || getActivity().checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			Utils.setHomeScreenSyn(false, getActivity());
			requestPermissions(new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION}, Constants.PermissionRequest.PHONECALL_AND_LOCATION);
		} else {
			checkingDeviceBlockSenderMode();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Continues only for this request code when every result is granted; a denial or an empty
		// result stops without feedback.
		if (requestCode == Constants.PermissionRequest.PHONECALL_AND_LOCATION && grantResults.length > 0) {
			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED) {
					return;
				}
			}
			checkingDeviceBlockSenderMode();
		}
	}
	
	/**
	 * Coordinates come from AppController and are replaced by "0" when the item does not ask for
	 * location or GPS is off, so the request sends "0,0" in those cases.
	 */
	private void sendToServer() {
		str_lattitude = mApp.getmLatitude();
		str_longitude = mApp.getmLongitude();
		if(!"True".equalsIgnoreCase(mItem.getIsGpsInformation())){
			str_lattitude = "0";
			str_longitude = "0";
		} else if(!isGPSEnable()){
			str_lattitude = "0";
			str_longitude = "0";
		}
		
		if (NetworkConnection.isNetworkAvailable(getActivity())) {
			// A progress dialog appears for a plain predefined submit or a non-empty custom
			// message; a call with no message posts without one.
			if ((mItem.getIsIntiatesPhoneCall().equalsIgnoreCase("False") && mItem.getIsCustomPredefinedMessage().equalsIgnoreCase("False")) || !mCustomMessage.equals("")) {
				Utils.showProgressDialog(getActivity());
			}
			// Trims the message and collapses three or more newlines to two: "Hi\n\n\n\nthere "
			// becomes "Hi\n\nthere", then "Hi<br><br>there" before the HTML conversion.
			mCustomMessage = mCustomMessage.trim().replaceAll("(\n){2,}", "\n\n");
			InsertPublicCallAddonsCallHistoryRequest mPublicCallModuleRequest = new InsertPublicCallAddonsCallHistoryRequest(
					mCompany.getPID(),
					mItem.getCustomId(),
					mItem.getUserModuleId(),
					getString(R.string.app_id),
					Preferences.getUniqueID(getActivity()),
					getString(R.string.device_type),
					str_lattitude + "," + str_longitude,
					"",
					Utils.stringToHtmlString(mCustomMessage.replace("\n", "<br>")),
					pImageName,
					pIsCalling,
					mAddressOutput,
					pContactName,
					pContactEmail,
					pContactPhoneNumber);
			ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);
			Call<OnSuccessResponse> call = apiService.insertPublicCallAddons_CallHistory(mPublicCallModuleRequest);
			call.enqueue(insertPublicCallAddonsCallHistoryCallback);
		} else {

			// Offline, the network error dialog appears under the same condition as the progress
			// dialog; otherwise the post is skipped without feedback.
			if ((mItem.getIsIntiatesPhoneCall().equalsIgnoreCase("False") && mItem.getIsCustomPredefinedMessage().equalsIgnoreCase("False")) || !mCustomMessage.equals("")) {
				Utils.showNetWorkErrorDialog(getActivity());
			}
		}
	}
	
	/**
	 * On a "success" reply (any case) the confirmation dialog appears only when the fragment is
	 * visible and no call was made; the message and image are cleared, the contact fields are
	 * kept.
	 */
	Callback<OnSuccessResponse> insertPublicCallAddonsCallHistoryCallback = new Callback<OnSuccessResponse>() {
		
		@Override
		public void onResponse(Call<OnSuccessResponse> call, Response<OnSuccessResponse> response) {
			try {
				mCustomMsgDialogFragment = null;
				Utils.hideProgressDialog();
				if (response.isSuccessful()) {
					OnSuccessResponse onSuccessResponse = response.body();
					if (onSuccessResponse != null) {
						if ("success".equalsIgnoreCase(onSuccessResponse.getResponse())) {
							if(isVisible() && pIsCalling.equals("false")){
								Utils.showDialog(getActivity(), "Your message has been submitted.");
							}
							mCustomMessage = "";
							pImageName = "";
							Utils.setHomeScreenSyn(false, getActivity());
						} else {
							// A non-null body that is not "success" shows a retry message; a null
							// body shows nothing.
							Utils.showDialog(getActivity(), "Unable to process your request, Please try again later");
						}
					}
				} else {
					ErrorUtil.showErrorDialog(response.code(), getActivity());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void onFailure(Call<OnSuccessResponse> call, Throwable t) {
			try {
				Utils.hideProgressDialog();
				Utils.showCustomToast(getActivity(),t.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * A missing connection takes priority over the GPS warning, and the GPS warning is shown only
	 * when the item requires location.
	 */
	private void callConfirmAlertByCustom() {
		String mMsg = "";
		if(!NetworkConnection.isNetworkAvailable(getActivity())){
			mMsg = "Check your internet connection";
		} else if(!isGPSEnable()){
			if(mItem.getIsGpsInformation().equalsIgnoreCase("True")){
				mMsg = "Your location is required. Please enable GPS services in settings.";
			}
		}

		CallConfirmDialog mCallConfirmDialog = CallConfirmDialog.newInstance("Are you sure you want to call "+ mItem.getMobileNumber() + "?", mMsg);
		mCallConfirmDialog.show(getActivity().getSupportFragmentManager(), "CallDialog");
		mCallConfirmDialog.setCallConfirmDialogClickListenr(new CallConfirmDialog.onCallConfirmDialogClickListenr() {
			@Override
			public void onPostiveButtonClick() {
				// The flag is set before the call intent and the history post, so the post records
				// a call and no confirmation dialog follows it.
				pIsCalling = "true";
				// ACTION_CALL dials at once and depends on the CALL_PHONE permission requested
				// earlier.
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mItem.getMobileNumber())));
				sendToServer();
				Utils.setHomeScreenSyn(false, getActivity());
			}
		});
	}
	
	private boolean isGPSEnable() {
		return LocationUtils.isGpsEnable(getActivity());
	}
	
	/**
	 * Plain platform dialog: the positive button opens the call confirmation, the negative one
	 * opens the message dialog.
	 */
	private void showCallOrMessageChoice() {
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
		mBuilder.setMessage("Choose");
		
		mBuilder.setPositiveButton(getString(R.string.str_call), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				callConfirmAlertByCustom();
			}
		});
		
		mBuilder.setNegativeButton(getString(R.string.str_send_message), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showCustomMessageAlert();
			}
		});
		
		AlertDialog mAlertDialog = mBuilder.create();
		mAlertDialog.show();

	}

	private void showCustomMessageAlert() {
		// The dialog is configured from the item's message, image and GPS flags, each compared
		// case-insensitively with "True".
		mCustomMsgDialogFragment = PublicCallModuleCustomMsgDialogFragment.newInstance(mCompany.getPID(), mItem.getAppUserAnonymousType(), mItem.getIsCustomPredefinedMessage().equalsIgnoreCase("True"), mItem.getIsUploadImage().equalsIgnoreCase("True"),mItem.getIsGpsInformation().equalsIgnoreCase("True"), "PublicCallAddOns");
		mCustomMsgDialogFragment.show(getActivity().getSupportFragmentManager(), "ShowPublicCallCustomMessageDialog");
		mCustomMsgDialogFragment.setOnPublicCustomMsgListener(new PublicCallModuleCustomMsgDialogFragment.OnPublicCustomMsgListener() {
			@Override
			public void customMsg(String mName, String mPhoneNumber, String mEmail, String mMessage, String mImage) {
				pContactName = mName;
				pContactPhoneNumber = mPhoneNumber;
				pContactEmail = mEmail;
				mCustomMessage = mMessage; 
				pImageName = mImage;
				sendToServer();
			}
		});
	}
	
	/**
	 * On a location provider change it forwards the change to the message dialog and rebuilds the
	 * predefined text the way callConfirmAlert does, so the GPS warning appears or disappears.
	 */
	private BroadcastReceiver gpsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
				if(mCustomMsgDialogFragment != null){
					mCustomMsgDialogFragment.locationChanged(getActivity()); 
				}
				if(mDialogFragment != null) {
					String mStringMsg = Preferences.getString(Preferences.PrefType.PreDefinedMsgNew, getActivity());
					String[] mArr = mStringMsg.split("#");
					String mPositiveButtonText = "Submit";
					if (mArr.length > 2) {
						mPositiveButtonText = mArr[1];
					}
					mStringMsg = mStringMsg.replace("#", "");
					mStringMsg = mStringMsg.replace(("SUBMIT"), "<b>"+mPositiveButtonText+"</b>");
					mStringMsg = (mItem.getIsGpsInformation().equalsIgnoreCase("True") && !LocationUtils.isGpsEnable(getActivity())) ? (mStringMsg + "<br/><font color='red'>"+getString(R.string.gps_alert_message)+"</font>") : mStringMsg;
					mDialogFragment.upDateMessage(mStringMsg);
				}
			}
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so the pair stays balanced and the receiver
		// runs only while the fragment is resumed.
		getContext().registerReceiver(gpsReceiver,new IntentFilter("android.location.PROVIDERS_CHANGED"));
	}
	
	@Override
	public void onPause() {
		super.onPause();
		getContext().unregisterReceiver(gpsReceiver);
	}
	
	/**
	 * Asks the server whether this device may send before any action; "Success" in any case
	 * continues to callConfirmAlert, any other reply shows the stored blocked message. Offline,
	 * nothing happens.
	 */
	private void checkingDeviceBlockSenderMode(){
		if (NetworkConnection.isNetworkAvailable(getActivity())) {
			Utils.showProgressDialog(getActivity(), "", "Loading...");
			CheckingDeviceBlockSenderModeRequest mDeviceBlockSenderModeRequest = new CheckingDeviceBlockSenderModeRequest(
					mCompany.getPID(), 
					Preferences.getUniqueID(getActivity()), 
					getString(R.string.app_id),
					Preferences.getDeviceID(getActivity()), 
					getString(R.string.device_type));
			ApiInterface mApiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);
			Call<OnSuccessResponse> mCall = mApiService.checkingDeviceBlockSenderMode(mDeviceBlockSenderModeRequest);
			mCall.enqueue(new Callback<OnSuccessResponse>() {
				
				@Override
				public void onResponse(Call<OnSuccessResponse> call,Response<OnSuccessResponse> response) {
					Utils.hideProgressDialog();
					if(response.isSuccessful()){
						OnSuccessResponse onSuccessResponse = response.body();
						if(onSuccessResponse != null){
							if("Success".equalsIgnoreCase(onSuccessResponse.getResponse())){
								callConfirmAlert();
							} else{
								Utils.showDialog(getActivity(), Preferences.getString(Preferences.PrefType.DeviceBlockedMSG, getActivity()));
							}
						}
					} else{
						// A non-2xx reply shows an error dialog from its HTTP code; a null body
						// shows nothing.
						ErrorUtil.showErrorDialog(response.code(), getActivity());
					}
				}

				@Override
				public void onFailure(Call<OnSuccessResponse> call, Throwable e) {
					// A failed request hides the spinner and shows the exception's localized
					// message in a dialog.
					Utils.hideProgressDialog();
					Utils.showDialog(getActivity(), e.getLocalizedMessage());
				}
			});
		}
	}

}
