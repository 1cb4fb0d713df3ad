/*
 * Lets the user find businesses by typed keyword or by barcode scan, lists the matches, and adds a
 * tapped match to the local favorites once the server accepts it. A typed search goes from the
 * search dialog to SearchFavorites, which reads the parent pid from the local database and then
 * sends the search request. The shared callback maps the returned profiles to companies, binds
 * them to the list and stores the bulletin categories. Tapping an unsaved item asks for
 * confirmation and posts device details; on a "success" reply the company is saved locally and
 * SchedulingService is started. A receiver registered in onResume and removed in onDestroy listens
 * for ACTION_DATASYNC_COMPLETED_INTENT, dismisses the shared progress dialog and rebroadcasts the
 * added company.
 */
package com.jalbevo.uspdhub.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.HomeActivity;
import com.jalbevo.uspdhub.activities.BarCodeScannerActivity;
import com.jalbevo.uspdhub.adapter.SearchAdapter;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.database.DbQueryCallback;
import com.jalbevo.uspdhub.dialogfragments.SearchDialogFragment;
import com.jalbevo.uspdhub.dialogfragments.SearchHelpContentActivity;
import com.jalbevo.uspdhub.mapper.ProfileMapper;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.HelpContent;
import com.jalbevo.uspdhub.models.bulletins.BulletinCategory;
import com.jalbevo.uspdhub.models.profile.Profile;
import com.jalbevo.uspdhub.models.profile.SubAppResponsedata;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.InsertAppDeviceDetailsRequest;
import com.jalbevo.uspdhub.network.api.request.InsertAppOpenCountRequest;
import com.jalbevo.uspdhub.network.api.request.SubAppSearchRequest;
import com.jalbevo.uspdhub.network.api.response.OnSuccessResponse;
import com.jalbevo.uspdhub.schedule.SchedulingService;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.CommonDialog;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.ErrorUtil;
import com.jalbevo.uspdhub.utils.FlurryUtils;
import com.jalbevo.uspdhub.utils.Installation;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the click listener itself so the search and scan buttons share one onClick, told
 * apart by comparing the view against the two button fields.
 */
public class SearchFragment extends ListFragment implements View.OnClickListener {
	protected static final String TAG = "SearchFragment";
	/**
	 * Extra key under which notifyDataChanged puts the added Company in the
	 * ACTION__NEW_BUSINESS_INTENT broadcast.
	 */
	public static final String KEY_NEWLY_ADDED_BUSINESS = "com.logictreeit.uspdhub.new.business";
	/**
	 * Boolean extra set to true on the intent that callFavAppDataSyncService sends to
	 * SchedulingService.
	 */
	public static final String KEY_FAVAPP_DATASYNC = "fav_add_datasync";
	/**
	 * Extra carrying the pid of the newly added company to SchedulingService.
	 */
	public static final String KEY_NEW_PID = "com.jalbevo.uspdhub.pid";

	/**
	 * Action of the broadcast sent by notifyDataChanged after the sync-completed broadcast
	 * arrives.
	 */
	public static final String ACTION__NEW_BUSINESS_INTENT = "custom.intent.action.fav.added";
	/**
	 * Written only by bindToListView, and only with a non-empty result, so onListItemClick indexes
	 * the same list the adapter shows. The search callback builds a local list of the same name
	 * and passes it in.
	 */
	private List<Company> mCompaniesList;
	/**
	 * Set in onAttach and used as the Context for the adapter and for several preference reads.
	 */
	private Activity context;
	/**
	 * The company confirmed for adding. The insert callback and the sync receiver read it after
	 * the request returns, so it must be set before insertIntoServer runs.
	 */
	private Company mCompany;
	/**
	 * One dialog shared by searching, inserting and syncing, so any of these flows can dismiss a
	 * dialog another one opened.
	 */
	private ProgressDialog mProgressDialog;
	private Runnable runnable;
	private Handler handler;
	private DatabaseQueryManager database_query_manager = null;
	private TextView tv_searh_error;
	/**
	 * Action the DataSyncCompleted receiver is registered for.
	 */
	public static final String ACTION_DATASYNC_COMPLETED_INTENT = "com.logictreeit.search.fav.intent";
	/**
	 * Stays null until the first onResume and acts as the guard that keeps registration to a
	 * single receiver.
	 */
	private DataSyncCompleted dataSyncReceiver;
	private Button buttonSearchFavorites, buttonScanFavorites;
	private LinearLayout ll_root;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	/**
	 * Stores the flag in the arguments. When it is true, findViews clicks the search button so the
	 * search dialog opens as soon as the view is built.
	 */
	public static SearchFragment getInstance(boolean isShowAlertDialogAtFirstRun) {
		SearchFragment mSearchFragment = new SearchFragment();
		Bundle arguments = new Bundle();
		arguments.putBoolean(BundleUtils.KEY_SHOW_SEARCH_ALERT, isShowAlertDialogAtFirstRun);
		mSearchFragment.setArguments(arguments);
		return mSearchFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The manager must exist before showHelpContent runs below, because that method queries
		// through it.
		database_query_manager = DatabaseQueryManager.getInstance(getActivity());
		FlurryUtils.createEvent("SEARCH_SCREEN");
		boolean isFirstCall = Preferences.getBooleanDefultTrue(Preferences.PrefType.HELP_SHOW_FIRAT_TIME_SEARCH, getActivity());
		// Help runs on the first creation (the preference reads true until it is set), and it is
		// cleared right away, so later creations skip it.
		if (isFirstCall) {
			showHelpContent();
			Preferences.add(Preferences.PrefType.HELP_SHOW_FIRAT_TIME_SEARCH, false, getActivity());
		}

	}

	//*****************************************************************************************************************//
	//*** This method Captures data from Help Content table for the Search screen. ***//
	//*****************************************************************************************************************//
	private void showHelpContent() {
		// Help is keyed on the content's last publish date. A preference named by that date
		// records whether this version was seen. An unseen date marks it seen, clears
		// HELP_CONTENT_DONT_SHOW_SEARCH and shows help. A seen date shows help again only while
		// that flag is false. Example: the first fetch of a date shows help and stores it as seen;
		// a later fetch of the same date shows help again unless the flag has been set.
		database_query_manager.fetchHelpContent(Constants.FETCH_HELP_CONTENT, new DbQueryCallback<Object>() {

			@Override
			public void onQueryCompleted(int queryId, Object result) {
				if (result != null && result instanceof HelpContent) {
					HelpContent mHelpContent = (HelpContent) result;
					if (!Preferences.getBoolean(mHelpContent.getLastPublishDate(), getActivity())) {
						Preferences.add(mHelpContent.getLastPublishDate(), true, getActivity());
						Preferences.add(Preferences.PrefType.HELP_CONTENT_DONT_SHOW_SEARCH, false, getActivity());
						Intent Help = new Intent(getActivity(), SearchHelpContentActivity.class);
						Help.putExtra("SearchHelp", "");
						startActivity(Help);
					} else {
						if (!Preferences.getBoolean(Preferences.PrefType.HELP_CONTENT_DONT_SHOW_SEARCH, getActivity())) {
							Intent Help = new Intent(getActivity(), SearchHelpContentActivity.class);
							Help.putExtra("SearchHelp", "");
							startActivity(Help);
						}
					}
				}
			}

			@Override
			public void onQueryResultsFailed(int queryId, String errorMessage) {

			}
		}, "SearchHelp");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A custom layout for a ListFragment must contain a ListView with id android.R.id.list,
		// which getListView relies on. android.R.id.empty is used here as the empty view.
		View root = inflater.inflate(R.layout.fragment_search, null);
		findViews(root);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The receiver is not removed in onPause, so it keeps listening while the fragment is
		// paused; the null check stops onResume from registering it twice.
		if (dataSyncReceiver == null)
			registerReciver();
	}

	private void findViews(View rootView) {
		try {
			ll_root = (LinearLayout) rootView.findViewById(R.id.ll_search_root);
			// The background color comes from the stored APP_BG_COLOR preference.
			ll_root.setBackgroundColor((Preferences.getColor(Preferences.PrefType.APP_BG_COLOR, getActivity())));
			// This empty view serves two purposes: it stays blank while a search runs and shows
			// error text when one fails.
			tv_searh_error = (TextView) rootView.findViewById(android.R.id.empty);

			buttonSearchFavorites = (Button) rootView.findViewById(R.id.button_search_favorites);
			buttonScanFavorites = (Button) rootView.findViewById(R.id.button_scan_favorites);

			buttonSearchFavorites.setOnClickListener(this);
			buttonScanFavorites.setOnClickListener(this);

			Bundle arguments = getArguments();
			if (arguments != null && arguments.getBoolean(BundleUtils.KEY_SHOW_SEARCH_ALERT, false)) {
				// performClick runs onClick right away. findViews runs on every onCreateView, so
				// the dialog opens again each time the view is rebuilt while the argument stays
				// true.
				buttonSearchFavorites.performClick();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideKeyboard(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
	}


	/**
	 * A single callback handles every search. On success it binds the list, then dismisses the
	 * dialog, then stores categories. A null body only dismisses the dialog. A non-2xx reply also
	 * passes the HTTP code to ErrorUtil.
	 */
	Callback<SubAppResponsedata> callback = new Callback<SubAppResponsedata>() {

		@Override
		public void onResponse(Call<SubAppResponsedata> call, Response<SubAppResponsedata> response) {
			if (response.isSuccessful()) {
				SubAppResponsedata responsedata = response.body();
				if (responsedata != null) {
					List<Profile> profileDetails = responsedata.getResponse().getProfileDetails();
					List<Company> mCompaniesList = new ProfileMapper().mapPrifle(profileDetails, getActivity());
					bindToListView(mCompaniesList);
					dismisProgressBar();
					List<BulletinCategory> categories = responsedata.getResponse().getCategories();
					// Only a non-empty category list is written to the database.
					if (!categories.isEmpty()) {
						database_query_manager.insertBulletinCategory(categories);
					}
				} else {
					dismisProgressBar();
				}
			} else {
				dismisProgressBar();
				ErrorUtil.showErrorDialog(response.code(), getActivity());
			}
		}

		@Override
		public void onFailure(Call<SubAppResponsedata> call, Throwable t) {
			try {
				dismisProgressBar();
				// showProgressBar cleared the adapter, so the failure text shows in the empty view
				// where the results would be.
				showErrorMessage(t.getLocalizedMessage());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * A null list is ignored. An empty list shows the no-result text and leaves the cleared
	 * adapter in place. A non-empty list replaces both the field and the adapter.
	 */
	protected void bindToListView(List<Company> mCompaniesList) {
		if (mCompaniesList != null) {
			try {
				if (!mCompaniesList.isEmpty()) {
					this.mCompaniesList = mCompaniesList;
					SearchAdapter adapter = new SearchAdapter(context, mCompaniesList);
					setListAdapter(adapter);
				} else {
					showErrorMessage(getString(R.string.BSearch_No_result));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void dismisProgressBar() {
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
	}

	/**
	 * Clears the old results and blanks the empty view, so a stale error or stale rows never show
	 * behind the dialog. The cast holds because bindToListView only ever sets a SearchAdapter.
	 */
	private void showProgressBar() {
		try {
			if (getListAdapter() != null) {
				SearchAdapter adapter = (SearchAdapter) getListAdapter();
				adapter.clear();
				adapter.notifyDataSetChanged();
			}
			showProgressDialog("Searching...");
			tv_searh_error.setText("");
			tv_searh_error.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			tv_searh_error.setBackgroundResource(0);
			getListView().setEmptyView(tv_searh_error);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Error styling is an alert icon on the left over a toast-frame background; showProgressBar
	 * removes both again.
	 */
	public void showErrorMessage(String message) {
		try {
			tv_searh_error.setText(message);
			tv_searh_error.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_dialog_alert, 0, 0, 0);
			tv_searh_error.setBackgroundResource(android.R.drawable.toast_frame);
			getListView().setEmptyView(tv_searh_error);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, final int position, long id) {
		super.onListItemClick(l, v, position, id);
		try {
			if (mCompaniesList != null) {
				// A company already in the database only gets the stored AgencyExistMsg text, so
				// it is never posted twice from here.
				if (database_query_manager.isBusinessExists(mCompaniesList.get(position))) {
					Utils.showDialog(getActivity(), Preferences.getString(Preferences.PrefType.AgencyExistMsg, getActivity()));
				} else {
					CommonDialog dialog = CommonDialog.newInstance("",
							getResources().getString(R.string.BFavorites_AddConfirm1) + " "
									+ getResources().getString(R.string.general_business_name).toLowerCase() + " "
									+ getResources().getString(R.string.BFavorites_AddConfirm2), "Add", false);
					dialog.setOnCommonDialogClickListener(new CommonDialog.onCommonDialogClickListenr() {
						@Override
						public void onPostiveButtonClick() {
							// The request is built from the parameter, but the success callback
							// saves mCompany, so both are set from the same position.
							mCompany = mCompaniesList.get(position);
							insertIntoServer(mCompaniesList.get(position));
						}
					});
					dialog.show(getFragmentManager(), "Dialog");

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void insertIntoServer(final Company company) {
		if (NetworkConnection.isNetworkAvailable(getActivity())) {
			// Assigned directly rather than through showProgressDialog, so this dialog stays
			// cancelable and replaces whatever the field held.
			mProgressDialog = ProgressDialog.show(getActivity(), null, "Please wait, Loading");
			InsertAppDeviceDetailsRequest appDeviceDetailsModel = new InsertAppDeviceDetailsRequest(company.getPID(),
					Preferences.getDeviceID(getActivity()), getString(R.string.device_type), company.getPName(), company.getAddress(),
					getString(R.string.app_id), Preferences.getUniqueID(getActivity()), Utils.getAppVersion(getActivity()));
			ApiClient.getClient(getActivity()).create(ApiInterface.class).insertAppDeviceDetails(appDeviceDetailsModel)
					.enqueue(new Callback<OnSuccessResponse>() {

						@Override
						public void onResponse(Call<OnSuccessResponse> call, Response<OnSuccessResponse> response) {
							if (mProgressDialog != null)
								mProgressDialog.dismiss();
							// This flag is set on any response that arrives, whether or not the
							// server reports success.
							Preferences.add(Preferences.PrefType.IS_FIRST_SYNC_ROCKLINPD, true, getActivity());
							OnSuccessResponse onSuccessResponse = response.body();
							if (onSuccessResponse != null) {
								// Only a reply of "success", in any letter case, saves the
								// company. Any other text shows "Error!", and a null body just
								// closes the dialog.
								if ("success".equalsIgnoreCase(onSuccessResponse.getResponse())) {
									if (mCompany != null) {
										database_query_manager.insertBusiness(mCompany);
										Toast.makeText(getActivity(),
												getString(R.string.general_business_name) + " added successfully to favorites list.",
												Toast.LENGTH_LONG).show();
										// The sync service call shows a "Fetching Data" dialog;
										// the DataSyncCompleted receiver dismisses it.
										callFavAppDataSyncService(mCompany.getPID());
										// The open-count call is fire-and-forget: both of its
										// callbacks are empty, so its outcome changes nothing
										// here.
										InsertAppOpenCountRequest insertAppOpenCountModel = new InsertAppOpenCountRequest(mCompany.getPID(),
												getString(R.string.app_id), Installation.id(context), Preferences.getDeviceID(context),
												getString(R.string.device_type),
												Preferences.getString(Preferences.PrefType.DEVICE_DENSITY, context),
												getString(R.string.app_name), "");
										ApiClient.getClient(getActivity()).create(ApiInterface.class)
												.getInsertAppCount(insertAppOpenCountModel).enqueue(new Callback<String>() {
											@Override
											public void onResponse(Call<String> call, Response<String> response) {
											}

											@Override
											public void onFailure(Call<String> call, Throwable t) {
											}
										});

									}
								} else {
									Utils.showDialog(getActivity(), "Error!");
								}
							}
						}

						@Override
						public void onFailure(Call<OnSuccessResponse> call, Throwable t) {
							if (mProgressDialog != null)
								mProgressDialog.dismiss();
							Utils.showDialog(getActivity(), t.getLocalizedMessage());
						}
					});
		} else {
			Utils.showNetWorkErrorDialog(getActivity());
		}
	}

	/**
	 * putExtra with a Company compiles only if Company is Serializable or Parcelable. The receiver
	 * passes mCompany, the company just added.
	 */
	protected void notifyDataChanged(Company company) {
		Intent intent = new Intent(ACTION__NEW_BUSINESS_INTENT);
		intent.putExtra(KEY_NEWLY_ADDED_BUSINESS, company);
		getActivity().sendBroadcast(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (handler != null && runnable != null) {
			handler.removeCallbacks(runnable);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null && runnable != null) {
			handler.removeCallbacks(runnable);
		}
		// Pairs with the registration in onResume.
		unRegisterReciever();
	}


	@Override
	public void onClick(View view) {

		if (view == buttonSearchFavorites) {
			SearchDialogFragment mSearchDialogFragment = new SearchDialogFragment();
			// The listener is attached after show. The typed text goes to SearchFavorites.
			mSearchDialogFragment.show(getActivity().getSupportFragmentManager(), "SearchDialog");
			mSearchDialogFragment.setListener(new SearchDialogFragment.SearchClickListener() {
				@Override
				public void onSerach(String text) {
					SearchFavorites(text);
				}
			});
		} else if (view == buttonScanFavorites) {
			Intent intent = new Intent(getActivity(), BarCodeScannerActivity.class);
			// The scan result comes back through onActivityResult under the same BARCODE request
			// code.
			startActivityForResult(intent, Constants.IntentRequestCode.BARCODE);
			Utils.setHomeScreenSyn(false, getActivity());
		}
	}

	/**
	 * Runs when ACTION_DATASYNC_COMPLETED_INTENT arrives. It closes the sync dialog, rebroadcasts
	 * the added company and asks a HomeActivity host to refresh its favorites tools.
	 */
	class DataSyncCompleted extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (mProgressDialog != null && mProgressDialog.isShowing())
					mProgressDialog.dismiss();
				notifyDataChanged(mCompany);
				Activity activity = getActivity();
				if (activity instanceof HomeActivity) {
					((HomeActivity) activity).updateToolsInFavScreen();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Each call creates a new receiver; the null check in onResume keeps this to one call.
	 */
	private void registerReciver() {
		IntentFilter mIntentFilter = new IntentFilter(ACTION_DATASYNC_COMPLETED_INTENT);
		dataSyncReceiver = new DataSyncCompleted();
		getActivity().registerReceiver(dataSyncReceiver, mIntentFilter);
	}

	private void unRegisterReciever() {
		getActivity().unregisterReceiver(dataSyncReceiver);
	}

	protected void callFavAppDataSyncService(final String PID) {
		// The dialog appears before the service starts. If the insert dialog is still showing, it
		// is kept and no new one opens.
		showProgressDialog("Fetching Data, Please wait...");
		Intent intent = new Intent(getActivity(), SchedulingService.class);
		intent.putExtra(KEY_FAVAPP_DATASYNC, true);
		intent.putExtra(KEY_NEW_PID, PID);
		getActivity().startService(intent);
	}

	/**
	 * A new dialog is created only when none is showing. It is not cancelable, so only code such
	 * as the receiver or a callback can close it.
	 */
	private void showProgressDialog(String message) {
		if (mProgressDialog == null || !mProgressDialog.isShowing()) {
			mProgressDialog = ProgressDialog.show(getActivity(), null, message);
			mProgressDialog.setCancelable(false);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on RESULT_OK with a HomeActivity host; the scanned pid from KEY_SCAN_RESULT
		// goes to getFavorities with true.
		if (requestCode == Constants.IntentRequestCode.BARCODE) {
			Activity activity = getActivity();
			if (resultCode == Activity.RESULT_OK) {
				if (activity instanceof HomeActivity) {
					Bundle extras = data.getExtras();
					String pid = extras.getString(BundleUtils.KEY_SCAN_RESULT);
					((HomeActivity) activity).getFavorities(pid, true);
				}

			}
		}
	}

	/**
	 * Offline, the no-network text shows in the empty view and no request is made. Online, the
	 * parent pid is read from the database first, and the search is sent only once that query
	 * returns with the FETCH_PARENT_PID id.
	 */
	public void SearchFavorites(final String text) {
		if (NetworkConnection.isNetworkAvailable(getActivity())) {
			database_query_manager.getParentPid(Constants.FETCH_PARENT_PID, new DbQueryCallback<Object>() {

				@Override
				public void onQueryCompleted(int queryId, Object result) {
					if (queryId == Constants.FETCH_PARENT_PID) {
						String pid = (String) result;
						// The ampersand is escaped before sending, so "A&B" is sent as "A&amp;B".
						// The raw text is what gets logged.
						String subappsearch = text.replaceAll("&", "&amp;");
						showProgressBar();
						SubAppSearchRequest subAppSearchModel = new SubAppSearchRequest(getString(R.string.pvcode),
								Preferences.getIconSize(context), getString(R.string.device_type), Preferences.getDeviceID(context),
								Preferences.getUniqueID(context), getString(R.string.app_id), subappsearch, pid);
						ApiClient.getClient(getActivity()).create(ApiInterface.class).getSubAppsBySearch(subAppSearchModel)
								.enqueue(callback);
						FlurryUtils.createEventWithOutSession("SEARCH_KEYWORDS", text);
					}
				}

				@Override
				public void onQueryResultsFailed(int queryId, String errorMessage) {
					// A failed parent-pid lookup shows this dialog, and no search request is sent.
					Utils.showDialog(getActivity(), "Unable to get Parent profile data.");
				}
			});
		} else {
			showErrorMessage(getResources().getString(R.string.no_network_connection));
		}
	}
}
