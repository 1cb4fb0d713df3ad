/*
 * Shows the custom module items for one company and tool, loading them from a local database and
 * refreshing them from a web service. On creation it reads stored rows through the database
 * manager if any exist; otherwise it requests them over the network. A successful response is
 * inserted into the database, and that insert triggers a database reload. The reload fills the
 * list and then loads the categories for the spinner. The search box and the category spinner both
 * narrow the adapter's contents through the shared searchText and catName. Tapping an item opens
 * its details either in a fragment in the details container or in a separate activity, depending
 * on a preference.
 */
package com.jalbevo.uspdhub.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.activities.ContentDetailsActivity;
import com.jalbevo.uspdhub.adapter.CustomModuleAdapter;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.database.DbQueryCallback;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.bulletins.BulletinCategory;
import com.jalbevo.uspdhub.models.custommodules.CustomModule;
import com.jalbevo.uspdhub.models.custommodules.CustomModulesData;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.CustomModulesByIDRequest;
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
 * This fragment is used to display the list of custom module items, filterable
 * by category and search text.
 */

public class CustomModuleFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	private static final String LOG_TAG = "CustomModuleFragment";
	/**
	 * Rows from the last database read. When a fetch returns rows this list is cleared and
	 * refilled, and when a fetch returns none it is cleared.
	 */
	private List<CustomModule> list_CustomModules;
	private Handler handler;
	private Runnable runnable;
	private CustomModuleAdapter mCustomModuleAdapter;

	private Spinner spinnerCategory;
	private ArrayAdapter<String> catAdapter;
	/**
	 * Spinner entries: "All" at index 0, then one entry per category, so spinner position n maps
	 * directly to catList.get(n) in bindToListView.
	 */
	private List<String> catList;
	/**
	 * Current category filter, also passed to the adapter's filter together with the search text.
	 * "All" means no category narrowing, and it stays "All" until categories have loaded.
	 */
	private String catName = "All";
	/**
	 * Starts false and becomes true after the first onItemSelected call, so true means the setup
	 * selection has already passed.
	 */
	private boolean isSpinnerFirstTime = false;

	/**
	 * Packs every constructor value into the argument Bundle under BundleUtils keys so they
	 * survive fragment recreation. onCreate reads them back with the same keys.
	 */
	public static CustomModuleFragment getInstance(Company company,
			String str_title, String str_title_img_url, String emptyMsg,
			String toolId, boolean isPrivateModule) {
		CustomModuleFragment fragment = new CustomModuleFragment();
		Bundle args = new Bundle();
		args.putParcelable(BundleUtils.KEY_COMPANY, company);
		args.putString(BundleUtils.KEY_TOOLS_TITLE, str_title);
		args.putString(BundleUtils.KEY_TOOLS_IMG_URL, str_title_img_url);
		args.putString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE, emptyMsg);
		args.putString(BundleUtils.KEY_TOOLS_TOOLID, toolId);
		args.putBoolean(BundleUtils.KEY_TOOLS_IS_PRIVATE_MODULE, isPrivateModule);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The progress bar stays visible until a database or network callback finishes, or until
		// the offline branch of customModuleServiceCall hides it.
		showProgreesBar();
		if (getArguments() != null) {
			Bundle args = getArguments();
			str_title = args.getString(BundleUtils.KEY_TOOLS_TITLE);
			str_title_img_url = args.getString(BundleUtils.KEY_TOOLS_IMG_URL);
			mCompany = args.getParcelable(BundleUtils.KEY_COMPANY);
			emptyMsg = args.getString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE);
			toolId = args.getString(BundleUtils.KEY_TOOLS_TOOLID);
			isPrivateModule = args
					.getBoolean(BundleUtils.KEY_TOOLS_IS_PRIVATE_MODULE);
		}

		// The manager is created only when an activity is attached, and it must exist before the
		// existence check below.
		if (null == database_query_manager && getActivity() != null) {
			database_query_manager = DatabaseQueryManager
					.getInstance(getActivity());
		}

		// With stored rows for this PID and tool, the list comes from the database. Otherwise a
		// first sync is requested with isFirstSync set to true. A null company loads nothing.
		if (mCompany != null) {
			if (database_query_manager.isCustommodulesExists(
					mCompany.getPID(), toolId)) {
				fetchCustomModule();
			} else {
				isFirstSync = true;
				customModuleServiceCall(false);
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without a parent container no view is inflated.
		if (container == null) {
			return null;
		}

		View v = inflater.inflate(R.layout.fragment_custom_module, container,
				false);
		findViews(v);
		return v;
	}

	private void findViews(View v) {
		findViewInBaseFragment(v);

		setSearchView();
		setHederTitle(str_title, str_title_img_url);

		spinnerCategory = (Spinner) v.findViewById(R.id.spinnerCategory);
		spinnerCategory.setVisibility(View.VISIBLE);
		// Each edit lowercases the text with the default locale, keeps it in searchText, and
		// filters by it together with catName. Edits do nothing until bindToListView has created
		// an adapter.
		edt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (mCustomModuleAdapter != null) {
					String text = edt_search.getText().toString()
							.toLowerCase(Locale.getDefault());
					searchText = text;
					mCustomModuleAdapter.filter(text, catName);
				}
			}
		});

		listview.setOnItemClickListener(this);

		// Selection changes rebuild the adapter for the newly chosen category through
		// bindToListView.
		spinnerCategory
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// the first selection is fired on setup; only later ones rebind
						if (isSpinnerFirstTime) {
							bindToListView();
						}
						isSpinnerFirstTime = true;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mSwipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						Log.i(LOG_TAG,
								"onRefresh called from SwipeRefreshLayout");
						initiateRefresh();
					}
				});

		// Warns only when the device is offline and nothing is stored, because then the list would
		// stay empty.
		if (!NetworkConnection.isNetworkAvailable(getActivity())
				&& !database_query_manager.isCustommodulesExists(
						mCompany.getPID(), toolId)) {
			Utils.showAimatedToast(getString(R.string.no_network_connection),
					R.id.mLyout, getActivity());
		}

	}

	/**
	 * The pull-to-refresh path passes true, and that value is stored in isPullToReferesh.
	 */
	protected void initiateRefresh() {
		customModuleServiceCall(true);
	}

	/**
	 * Builds one request and enqueues it on Retrofit. The reply arrives asynchronously in
	 * customModulesCallback. When offline it only clears the busy indicators and shows a toast.
	 */
	private void customModuleServiceCall(boolean isPullToReferesh) {
		if (NetworkConnection.isNetworkAvailable(getActivity())) {
			LogUtils.LOGV(LOG_TAG, "bulletinServiceCall");
			this.isPullToReferesh = isPullToReferesh;

			// Unless a first sync is already forced, the flag comes from the string stored per PID
			// and tool. Boolean.parseBoolean gives true only for "true" (ignoring case), and false
			// for anything else, including null.
			if (!isFirstSync) {
				isFirstSync = Boolean.parseBoolean(Preferences
						.getIsFirstSyncProfile(mCompany.getPID(), toolId,
								getActivity()));
			}

			// The string concatenation turns the flag into "true" or "false". The last sync time
			// is the value the response handler saved after the previous successful call.
			CustomModulesByIDRequest request = new CustomModulesByIDRequest(""
					+ isFirstSync, "", mCompany.getPID(),
					Preferences.getUniqueID(getActivity()),
					Preferences.getProfileLastSyncTime(mCompany.getPID(),
							toolId, getActivity()), Preferences
							.getDeviceID(getActivity()), toolId,
					getString(R.string.app_id),
					getString(R.string.device_type));
			Call<CustomModulesData> call = ApiClient
					.getClient(getActivity()).create(ApiInterface.class)
					.getCustomModules(request);

			call.enqueue(customModulesCallback);

			// Cleared right after enqueuing, so the next call consults Preferences again.
			if (isFirstSync) {
				isFirstSync = false;
			}
		} else {
			hideProgressBar();
			Utils.showCustomToast(getActivity(),
					getString(R.string.no_network_connection));
			if (null != mSwipeRefreshLayout) {
				mSwipeRefreshLayout.setRefreshing(false);
			}
		}
	}

	/**
	 * Using retrofit to send a request to service. Using Callback interface to
	 * get the success or failure result from the service
	 */

	Callback<CustomModulesData> customModulesCallback = new Callback<CustomModulesData>() {

		@Override
		public void onResponse(Call<CustomModulesData> call,
				Response<CustomModulesData> response) {
			// A null activity means the fragment is detached, so no UI or storage work is done.
			if (getActivity() == null) {
				hideProgressBar();
				return;
			}
			// Non-2xx replies show an error dialog carrying the HTTP status code.
			if (!response.isSuccessful()) {
				mSwipeRefreshLayout.setRefreshing(false);
				hideProgressBar();
				ErrorUtil.showErrorDialog(response.code(),
						getString(R.string.no_updates_found), getActivity());
			} else {
				CustomModulesData customModulesData = response.body();
				if (customModulesData != null) {
					try {
						mSwipeRefreshLayout.setRefreshing(false);
						hideProgressBar();

						List<CustomModule> customModules = customModulesData
								.getResponse().getCustomModules();

						// Only a non-empty list is stored. The insert completes in the
						// INSERT_CUSTOM_MODULE branch, which reloads from the database.
						if (customModules != null && !customModules.isEmpty()) {
							isFirstSync = false;

							// The order number arrives as a string and is stored as an int before
							// the insert.
							convertItemOrderNumber(customModules);
							database_query_manager.insertOrReplaceCustomModules(
									Constants.INSERT_CUSTOM_MODULE,
									customModules, dbQueryCallback,
									getActivity());
						} else {
							showNoItemFoundMsg();
						}
						// The server's sync time is saved whether or not items came back. The next
						// request sends it as its last-sync value.
						Preferences.add(
								mCompany.getPID(),
								toolId,
								customModulesData.getResponse()
										.getServerSyncDateTime(),
								getActivity());

						// Marks the first sync as done for this PID and tool, so the check at the
						// start of customModuleServiceCall reads false afterward.
						Preferences.addIsFirstSyncProfile(mCompany.getPID(),
								toolId, "false", getActivity());
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else {
					showNoItemFoundMsg();
				}
			}
		}

		// Transport failures show the throwable's message and stop both indicators, but only while
		// attached.
		@Override
		public void onFailure(Call<CustomModulesData> call, Throwable t) {
			if (getActivity() != null) {
				Utils.showCustomToast(getActivity(), t.getMessage());

				mSwipeRefreshLayout.setRefreshing(false);
				LogUtils.LOGV(LOG_TAG, "onFailure");
				hideProgressBar();
			}

		}
	};

	/**
	 * DB call back method
	 */

	DbQueryCallback<Object> dbQueryCallback = new DbQueryCallback<Object>() {
		@Override
		public void onQueryResultsFailed(int queryId, String stError) {
			// Shows the database error text and stops both indicators. Any exception while doing
			// so is printed.
			try {
				Utils.showDialog(getActivity(), stError);
				mSwipeRefreshLayout.setRefreshing(false);
				hideProgressBar();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onQueryCompleted(int queryId, Object result) {
			// The progress bar is hidden on every completion, before the query id is examined.
			hideProgressBar();
			if (result != null) {
				switch (queryId) {
				// categories fetched
				case 2005:
					if (result instanceof List) {
						List<BulletinCategory> list_CustomModuleCategories = (List<BulletinCategory>) result;
						if (!list_CustomModuleCategories.isEmpty()) {
							// Rebuilt on each load. For example, categories A and B give
							// ["All","A","B"], so spinner position 2 means B.
							if (catList == null) {
								catList = new ArrayList<String>();
							} else {
								catList.clear();
							}

							for (BulletinCategory category : list_CustomModuleCategories) {
								catList.add(Utils.getHtmlText(category.id));
							}
							catList.add(0, "All");
							catAdapter = new ArrayAdapter<String>(
									getActivity(), R.layout.spinner_layout,
									catList);

							spinnerCategory.setAdapter(catAdapter);

						} else {
							// No categories means no choice to offer, so the spinner is hidden.
							spinnerCategory.setVisibility(View.GONE);
						}
					} else {
						spinnerCategory.setVisibility(View.GONE);
					}
					break;
				case Constants.FETCH_CUSTOM_MODULE:
					LogUtils.LOGV(LOG_TAG, "FETCH_CUSTOM_MODULE");
					if (result instanceof List) {

						List<CustomModule> list = (List<CustomModule>) result;
						// A non-empty result replaces the held rows one by one, and an empty
						// result clears them.
						if (list != null && !list.isEmpty()) {
							LogUtils.LOGV(LOG_TAG, "list not null");
							if (list_CustomModules != null) {
								list_CustomModules.clear();
							} else {
								list_CustomModules = new ArrayList<CustomModule>();
							}

							int count = list.size();
							for (int i = 0; i < count; i++) {
								CustomModule customModule = list.get(i);
								list_CustomModules.add(customModule);
								LogUtils.LOGV(
										LOG_TAG,
										customModule.getTitle() + "<<>>"
												+ customModule.getModifyDate()
												+ customModule
														.getItemPublishedMessage());
							}
						} else if (list_CustomModules != null) {
							list_CustomModules.clear();
						}
						// The list is bound before categories are requested, so the first bind
						// runs with catList still null and uses catName as it stands.
						bindToListView();
						database_query_manager
								.fetchCustomModuleCategory(
										2005,
										dbQueryCallback, mCompany.getPID(),
										toolId);
					} else {
						LogUtils.LOGV(LOG_TAG, " else FETCH_CUSTOM_MODULE");
					}
					break;
				// After a successful insert, a new-content toast is shown and the rows are
				// re-read. That re-read lands in the FETCH_CUSTOM_MODULE branch and rebinds the
				// list.
				case Constants.INSERT_CUSTOM_MODULE:
					showNewContentFoundToast(mCompany.getPID(), toolId,
							getActivity());
					fetchCustomModule();
					break;
				}
			}
		}
	};

	/**
	 * Asynchronous: results come back to dbQueryCallback under FETCH_CUSTOM_MODULE.
	 */
	private void fetchCustomModule() {
		database_query_manager
				.fetchCustomModule(Constants.FETCH_CUSTOM_MODULE,
						dbQueryCallback, mCompany.getPID(), toolId);
	}

	/**
	 * With nothing on screen the empty message is shown. Otherwise existing rows stay visible and
	 * only a "no updates" toast appears.
	 */
	private void showNoItemFoundMsg() {
		if (list_CustomModules == null || list_CustomModules.isEmpty()) {
			hideProgressBar();
			Utils.showDialog(getActivity(), emptyMsg);
		} else {
			Utils.showCustomToast(getActivity(),
					getString(R.string.no_updates_found));
		}
		mSwipeRefreshLayout.setRefreshing(false);
	}

	/**
	 * Converts each item's string order number with Utils.convertToInt so it can be stored as an
	 * int.
	 */
	private void convertItemOrderNumber(List<CustomModule> customModules) {
		for (CustomModule customModule : customModules) {
			customModule.setItemOrderNumber(Utils.convertToInt(customModule
					.getItemOrderNumberStr()));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View mView, int position,
			long id) {
		try {
			hideKeyBoard();

			// The position refers to the adapter's current filtered contents, not to
			// list_CustomModules.
			CustomModule customModule = mCustomModuleAdapter
					.getItem(position);

			// When the full-screen preference is false, details replace the details container and
			// join the back stack. Otherwise ContentDetailsActivity starts with the same data
			// bundled under "DetailContentBundle".
			if (!Preferences.getBoolean(
					Preferences.PrefType.IsContentFullScreenView,
					getActivity())) {
				FragmentTransaction ft = getActivity()
						.getSupportFragmentManager().beginTransaction();
				ft.replace(
						R.id.details_container,
						DetailsFragment.getInstance(mCompany, customModule
								.getCustomBulletinID(), toolId, str_title,
								str_title_img_url, customModule.getTitle(),
								customModule.getBulletinHTML(), true, "",
								customModule.getBulletinURL(),
								customModule.getIsContactUs(),
								customModule.getIsAlternatePhone(), "", "",
								isPrivateModule));
				ft.addToBackStack(null);
				ft.commit();
			} else {
				Intent mIntent = new Intent(getActivity(),
						ContentDetailsActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putParcelable(BundleUtils.KEY_COMPANY, mCompany);
				mBundle.putString(BundleUtils.KEY_ITEM_ID,
						customModule.getCustomBulletinID());
				mBundle.putString(BundleUtils.KEY_USER_MODULE_ID,
						customModule.getUserModuleID());
				mBundle.putString(BundleUtils.KEY_TOOLS_TITLE, str_title);
				mBundle.putString(BundleUtils.KEY_TOOLS_IMG_URL,
						str_title_img_url);
				mBundle.putString(BundleUtils.KEY_DETAILS_ITEM_TITLE,
						customModule.getTitle());
				mBundle.putString(BundleUtils.KEY_HTML_CONTENT,
						customModule.getBulletinHTML());
				mBundle.putString(BundleUtils.KEY_DETAILS_DESCRIPTION, "");

				mBundle.putString(BundleUtils.KEY_DETAILS_SHARELINK,
						customModule.getBulletinURL());

				mBundle.putString(
						BundleUtils.KEY_DETAILS_BULLETIN_ISALTERNATIVENUMBER,
						customModule.getIsAlternatePhone());
				mBundle.putString(BundleUtils.KEY_DETAILS_BULLETIN_ISCONTACTUS,
						customModule.getIsContactUs());
				mBundle.putString(BundleUtils.KEY_DETAILS_EVENT_START_DATE, "");
				mBundle.putString(BundleUtils.KEY_DETAILS_EVENT_END_DATE, "");

				mBundle.putBoolean(BundleUtils.KEY_TOOLS_IS_PRIVATE_MODULE,
						isPrivateModule);
				mBundle.putBoolean("isBulletin", true);
				mIntent.putExtra("DetailContentBundle", mBundle);
				getActivity().startActivity(mIntent);
			}
		} catch (Exception e) {
			// Any failure while opening details is printed and reported with a generic toast.
			e.printStackTrace();
			if (getActivity() != null) {
				Utils.showToast(getActivity(), "Error");
			}
		}
	}

	/**
	 * Creates a new adapter on every call from list_CustomModules and the spinner's selected
	 * category, and refreshes the notification count for this PID and tool.
	 */
	protected void bindToListView() {
		try {
			mSwipeRefreshLayout.setRefreshing(false);
			clearCount(mCompany.getPID(), toolId);

			if (list_CustomModules != null && !list_CustomModules.isEmpty()) {
				// Until categories load, catList is null and catName keeps its previous value,
				// which starts as "All".
				int selectedPosition = spinnerCategory.getSelectedItemPosition();
				if (catList != null) {
					catName = catList.get(selectedPosition);
				}

				// "All" shows every row and then filters with empty text and the "All" category.
				if (catName.equalsIgnoreCase("All")) {
					mCustomModuleAdapter = new CustomModuleAdapter(
							getActivity(), list_CustomModules);
					listview.setAdapter(mCustomModuleAdapter);
					mCustomModuleAdapter.notifyDataSetChanged();
					mCustomModuleAdapter.filter("", "All");
				} else {
					// Keeps rows whose category name equals catName, ignoring case; for example,
					// "news" matches "News".
					ArrayList<CustomModule> list = new ArrayList<CustomModule>();
					for (int i = 0; i < list_CustomModules.size(); i++) {
						CustomModule customModule = list_CustomModules.get(i);
						String cateName = customModule.getCateName();
						if (cateName.equalsIgnoreCase(catName)) {
							list.add(customModule);
						}
					}
					if (list_CustomModules != null && list_CustomModules.size() > 0){
						mCustomModuleAdapter = new CustomModuleAdapter(
								getActivity(), list);
						listview.setAdapter(mCustomModuleAdapter);
					}else{
						mCustomModuleAdapter = new CustomModuleAdapter(
								getActivity(), list);
						listview.setAdapter(mCustomModuleAdapter);
						Utils.showDialog(getActivity(),
								"No match found in this category.");
					}

				}
			} else {
				// With no rows at all, the configured empty message is shown.
				Utils.showDialog(getActivity(), emptyMsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Removes any pending runnable, but only when both the handler and the runnable are set.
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
	}

}
