/*
 * Shows a company's bulletins in a list, with a category spinner and a text search that narrow it,
 * and opens a chosen bulletin in a detail fragment or a separate activity. On creation it reads
 * cached bulletins from the local database when any exist for the company's profile ID; otherwise
 * it asks the server through Retrofit, and pull-to-refresh also goes to the server. A server reply
 * is written to the database, and every database step reports back through one shared callback
 * keyed by query ID, which chains insert, then bulletin fetch, then category fetch. The bulletin
 * list, the category names and the selected category sit in fields that the callback, the search
 * watcher and the spinner listener all read.
 */
package com.jalbevo.uspdhub.fragments;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import com.jalbevo.uspdhub.adapter.BulletinAdapter;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.database.DbQueryCallback;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.bulletins.Bulletin;
import com.jalbevo.uspdhub.models.bulletins.BulletinCategory;
import com.jalbevo.uspdhub.models.bulletins.BulletinsData;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.BulletinByProfileIDRequest;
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

public class BulletinFragments extends BaseFragment implements AdapterView.OnItemClickListener {
	private final static String LOG_TAG = BulletinFragments.class.getSimpleName();
	private BulletinAdapter mBulletinAdapter;
	private List<Bulletin> list_bulletins ;
	
	private Handler handler;
	private Runnable runnable;
	private String mUserModuleID="";
	private Spinner spinnerCategory;
	
	/**
	 * Packs every argument under the same BundleUtils keys that onCreate reads back, so the
	 * fragment can be rebuilt from its arguments alone.
	 */
	public static BulletinFragments getInstance(Company company, String title, String title_img, String emptyMsg, String toolId, String userModuleId) {
		BulletinFragments fragment = new BulletinFragments();
		Bundle args = new Bundle();
		args.putParcelable(BundleUtils.KEY_COMPANY, company);
		args.putString(BundleUtils.KEY_TOOLS_TITLE, title);
		args.putString(BundleUtils.KEY_TOOLS_IMG_URL, title_img);
		args.putString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE, emptyMsg);
		args.putString(BundleUtils.KEY_TOOLS_TOOLID, toolId);
		args.putString(BundleUtils.KEY_USER_MODULE_ID, userModuleId);
		fragment.setArguments(args);
		return fragment;
	}
	
	public BulletinFragments() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showProgreesBar();
		if (getArguments() != null) {
			Bundle mBundle = getArguments();
			str_title = mBundle.getString(BundleUtils.KEY_TOOLS_TITLE);
			str_title_img_url = mBundle.getString(BundleUtils.KEY_TOOLS_IMG_URL);
			mCompany = mBundle.getParcelable(BundleUtils.KEY_COMPANY);
			emptyMsg = mBundle.getString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE);
			toolId = mBundle.getString(BundleUtils.KEY_TOOLS_TOOLID);
			// A missing user module ID becomes an empty string rather than null, since it is
			// passed on to the details screen.
			mUserModuleID =mBundle.getString(BundleUtils.KEY_USER_MODULE_ID,"");
		}
		if (database_query_manager == null && getActivity() != null)
			database_query_manager = DatabaseQueryManager.getInstance(getActivity());

		// Without a company nothing is loaded, because both the cache check and the request are
		// keyed by its profile ID.
		if(mCompany != null){
			if (database_query_manager.isBulletinsExits(mCompany.getPID())) {
				fetchBulletins();
			} else {
				// Marking the first sync here makes the request ask for a full download, because
				// the database holds nothing for this profile yet.
				isFirstSync = true;
				bulletinServiceCall(false);
			}
		}

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no container no view is inflated, so findViews and its listeners are not set up
		// either.
		if (container == null) {
            return null;
        }
		View rootView = inflater.inflate(R.layout.fragment_bulletin,container,false);
		findViews(rootView);
		return rootView;

	}
	
	
	private void findViews(View rootView) {
		findViewInBaseFragment(rootView);
		setSearchView();
		setHederTitle(str_title, str_title_img_url);
		spinnerCategory = (Spinner) rootView.findViewById(R.id.spinnerCategory);
		spinnerCategory.setVisibility(View.VISIBLE);
		// The watcher stores the lowercased text in searchText and filters the current adapter by
		// it together with catName; before the first bind there is no adapter and typing has no
		// effect.
		edt_search.addTextChangedListener(new TextWatcher() {
			/**	Filter the adapter by the search text and the selected category.*/
			@Override
			public void afterTextChanged(Editable s) {
				if (mBulletinAdapter != null) {
					String text = edt_search.getText().toString().toLowerCase(Locale.getDefault());
					searchText = text;
					mBulletinAdapter.filter(text,catName);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});
		listview.setOnItemClickListener(this);
		ColorDrawable divider = new ColorDrawable(getResources().getColor(R.color.app_bg_color));
		listview.setDivider(divider);
		spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The flag starts false, so the first selection event is ignored and only later
				// user choices rebind the list by category.
				if(isSpinnerFirstTime)
					bindToListView();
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

		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Log.i(LOG_TAG, "onRefresh called from SwipeRefreshLayout");
				initiateRefresh();
			}
		});
		// Warns only when there is neither a network nor a cached copy, i.e. when the list cannot
		// be filled at all.
		if(!NetworkConnection.isNetworkAvailable(getActivity()) && !database_query_manager.isBulletinsExits(mCompany.getPID()))
			Utils.showAimatedToast(getString(R.string.no_network_connection), R.id.mLyout, getActivity());
	}

	private void fetchBulletins(){
		LogUtils.LOGV(LOG_TAG,"fetchBulletins");
		database_query_manager.fetchBulletins(Constants.FETCH_BULLETINS, bulletinDbQueryCallback, mCompany.getPID());
	}

	private void bulletinServiceCall(boolean isPullToReferesh) {
		if (NetworkConnection.isNetworkAvailable(getActivity())) {
			LogUtils.LOGV(LOG_TAG,"bulletinServiceCall");
			this.isPullToReferesh = isPullToReferesh;
			// When onCreate has not already forced a first sync, the stored per-profile, per-tool
			// flag decides; it is parsed from its string form.
			if(isFirstSync == false){
				isFirstSync = Boolean.parseBoolean(Preferences.getIsFirstSyncProfile(mCompany.getPID(), toolId, getActivity()));
			}
			// The first-sync flag and the last sync time for this profile and tool tell the server
			// how much to return; the flag is sent as the string "true" or "false".
			BulletinByProfileIDRequest request = new BulletinByProfileIDRequest(mCompany.getPID(),getString(R.string.tablet_name),
					Preferences.getString(Preferences.PrefType.TABLET_WIDTH, getActivity()),""+isFirstSync,
                    Preferences.getProfileLastSyncTime(mCompany.getPID(), toolId, getActivity()),
					getString(R.string.device_type),
                    Preferences.getDeviceID(getActivity()),
                    Preferences.getUniqueID(getActivity()),getString(R.string.app_id));

			Call<BulletinsData> bulletinsDataCall = ApiClient.getClient(getActivity()).create(ApiInterface.class).getBulletins(request);
			bulletinsDataCall.enqueue(bulletinsCallback);
			// Cleared right after enqueuing so that only this one request carries the first-sync
			// flag; later refreshes fall back to the stored preference.
			if (isFirstSync)
				isFirstSync = false;
		} else {
			hideProgressBar();
			Utils.showCustomToast(getActivity(), getString(R.string.no_network_connection));
			// This path can run from onCreate before the view exists, hence the null check on the
			// refresh layout.
			if (mSwipeRefreshLayout != null)
				mSwipeRefreshLayout.setRefreshing(false);
		}
	}

	/**
	 * Results arriving after the fragment has left its activity are dropped, because every later
	 * step needs a context.
	 */
	Callback<BulletinsData> bulletinsCallback = new Callback<BulletinsData>() {
		@Override
		public void onResponse(Call<BulletinsData> call, Response<BulletinsData> response) {
			if (getActivity() == null)
				return;
			mSwipeRefreshLayout.setRefreshing(false);
			if (response.isSuccessful()) {
				BulletinsData data = response.body();
				if(data !=null){
					try {
						List<Bulletin> bulletinList = data.getResponse().getBulletins();
						if(bulletinList !=null && !bulletinList.isEmpty()){
							// Order numbers come as strings and are turned into ints before
							// storage, presumably for sorting in the database.
							convertItemOrderNumber(bulletinList);
							isFirstSync = false;
							// Storing is asynchronous; the INSERT_BULLETINS result re-reads the
							// table, so the list shown always comes from the database rather than
							// from this reply.
							database_query_manager.insertOrReplaceBulletins(Constants.INSERT_BULLETINS, bulletinList, bulletinDbQueryCallback, getActivity());
						}else {
							showNoContentMsg();
						}
						// The server's sync time and the cleared first-sync flag are saved even
						// when the list is empty, but not when an exception was thrown above,
						// since the catch skips these lines.
						Preferences.add(mCompany.getPID(), toolId, data.getResponse().getServerSyncDateTime(), getActivity());
						Preferences.addIsFirstSyncProfile(mCompany.getPID(), toolId, "false", getActivity());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else {
					showNoContentMsg();
				}
			} else {
				hideProgressBar();
				// A non-2xx reply shows an error dialog keyed by its HTTP code.
				ErrorUtil.showErrorDialog(response.code(), getString(R.string.no_updates_found), getActivity());
			}
		}


		@Override
		public void onFailure(Call<BulletinsData> call, Throwable t) {
			if (getActivity() != null) {
				Utils.showCustomToast(getActivity(), t.getMessage());
				mSwipeRefreshLayout.setRefreshing(false);
				LogUtils.LOGV(LOG_TAG,"onFailure");
				hideProgressBar();
			}
		}
	};

	/**
	 * One callback serves all three query IDs, so each query's result is routed by the switch
	 * below.
	 */
	DbQueryCallback<Object> bulletinDbQueryCallback = new DbQueryCallback<Object>() {
		@Override
		public void onQueryResultsFailed(int queryID, String errorMessage) {
			if (getActivity() != null) {
				Utils.showAimatedToast(errorMessage, R.id.mLyout,
						getActivity());
			}
			if (mSwipeRefreshLayout != null)
				mSwipeRefreshLayout.setRefreshing(false);
			hideProgressBar();
		}

		@Override
		public void onQueryCompleted(int queryID, Object queryResults) {
			try {
			mSwipeRefreshLayout.setRefreshing(false);
			hideProgressBar();
			// A null result only stops the spinners; no list or spinner is changed.
			if (queryResults == null) {
				return;
			}

			switch (queryID) {
				case Constants.INSERT_BULLETINS:
					// After a store, the fresh rows are read back, which then triggers the
					// category query in turn.
					showNewContentFoundToast(mCompany.getPID(),toolId,getActivity());
					LogUtils.LOGV(LOG_TAG,"INSERT_BULLETINS onQueryCompleted");
					fetchBulletins();
					break;
				case Constants.FETCH_BULLETINS:
					if(queryResults instanceof List) {
						List<Bulletin> tempList = (List<Bulletin>) queryResults;
						if(!tempList.isEmpty()){
							if(list_bulletins !=null) {
								// The same list instance is reused and refilled, and category
								// names are turned from HTML into plain text so that they match
								// the spinner entries.
								list_bulletins.clear();
							}else {
								list_bulletins = new ArrayList<Bulletin>();
							}
							for (Bulletin bulletin: tempList) {
								bulletin.setCatName(Utils.getHtmlText(bulletin.getCatName()));
								list_bulletins.add(bulletin);
							}
						}else {
							// An empty result empties any old list so that bindToListView shows
							// the empty message instead of stale rows.
							if(list_bulletins !=null)
								list_bulletins.clear();
							if(mBulletinAdapter != null)
								mBulletinAdapter.notifyDataSetChanged();
						}
						bindToListView();
						// Categories are loaded only after the bulletins have been bound, so the
						// spinner is filled after the list.
						database_query_manager.fetchBulletinsCategory(Constants.FETCH_BULLETIN_CATEGORY,bulletinDbQueryCallback,mCompany.getPID());
						showRateUsDialog();
					}
					break;
				case Constants.FETCH_BULLETIN_CATEGORY:
					if(queryResults instanceof List) {
						List<BulletinCategory> templist = (List<BulletinCategory>) queryResults;
						if (templist != null && !templist.isEmpty()) {

							if (catList == null)
								catList = new ArrayList<String>();
							else
								catList.clear();

							for (BulletinCategory bulletinModuleData : templist) {
								// Each spinner entry is the category's id field as plain text.
								catList.add(Utils.getHtmlText(bulletinModuleData.id));
							}
							// "All" goes in at index 0, so spinner positions line up with catList:
							// with categories A and B the list is All, A, B and position 2 selects
							// "B".
							catList.add(0, "All");
							catAdapter = new ArrayAdapter<String>(
									getActivity(), R.layout.spinner_layout,
									catList);
							spinnerCategory.setAdapter(catAdapter);

						} else
							spinnerCategory.setVisibility(View.GONE);
					}else
						spinnerCategory.setVisibility(View.GONE);
					break;
			}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	};
	/**
	 * Starts as "All", so until categories load, every bulletin is shown and search filters across
	 * all of them.
	 */
	private String catName = "All";

	/**
	 * With rows already on screen a refresh that brings nothing shows only a "no updates" toast;
	 * with none it shows the tool's empty message as a dialog.
	 */
	private void showNoContentMsg(){
		if (list_bulletins != null && !list_bulletins.isEmpty())
			Utils.showCustomToast(getActivity(), getString(R.string.no_updates_found));
		else {
			hideProgressBar();
			Utils.showDialog(getActivity(), emptyMsg);
		}
		mSwipeRefreshLayout.setRefreshing(false);
	}

	private void convertItemOrderNumber(List<Bulletin> bulletins) {
		for (Bulletin bulletin : bulletins) {
			bulletin.setBulletinOrderNumber(Utils.convertToInt(bulletin.getBulletinOrderNumberStr()));
		}
	}

	private List<String> catList;
	private ArrayAdapter<String> catAdapter;
	boolean isSpinnerFirstTime = false;
	/**
	 * Rebuilds the adapter from list_bulletins for the category currently chosen in the spinner;
	 * the adapter is replaced, not updated, on each call.
	 */
	protected void bindToListView() {
		try {
			mSwipeRefreshLayout.setRefreshing(false);
			clearCount(mCompany.getPID(), toolId);
			if (list_bulletins != null && !list_bulletins.isEmpty()) {
				int pos = spinnerCategory.getSelectedItemPosition();
				// Before categories load, catList is null and catName keeps its last value,
				// initially "All".
				if(catList != null)
					catName = catList.get(pos);

				List<Bulletin> tempList = null;
				if(catName.equalsIgnoreCase("All")) {
					mBulletinAdapter = new BulletinAdapter(getActivity(), list_bulletins);
					listview.setAdapter(mBulletinAdapter);
					mBulletinAdapter.notifyDataSetChanged();
					// Resets the adapter's filter to no text and all categories.
					mBulletinAdapter.filter("", "All");
				}
				else {
					tempList = new ArrayList<Bulletin>();
					for (int i=0; i < list_bulletins.size(); i++) {
						Bulletin bulletin = list_bulletins.get(i);
						// Category names are compared without regard to case.
						if(bulletin.catName.equalsIgnoreCase(catName))
							tempList.add(bulletin);
					}
					if(!tempList.isEmpty()) {

						mBulletinAdapter = new BulletinAdapter(getActivity(), tempList);
						listview.setAdapter(mBulletinAdapter);
					}
					else {
						// An adapter over the empty sublist still replaces the old one, so the
						// list is cleared before the dialog appears.
						mBulletinAdapter = new BulletinAdapter(getActivity(), tempList);
						listview.setAdapter(mBulletinAdapter);
						Utils.showDialog(getActivity(), "No match found in this category.");
					}
				}
			} else
				Utils.showDialog(getActivity(), emptyMsg);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initiateRefresh() {
		Log.i(LOG_TAG, "initiateRefresh");
		bulletinServiceCall(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		try {
			hideKeyBoard();
			lastClcikedItemPos = pos;
			// The item is taken from the current adapter rather than from list_bulletins, because
			// that adapter may hold only a category sublist.
			final Bulletin mBulletin = mBulletinAdapter.getItem(pos);
			boolean isFullScreen = Preferences.getBoolean(Preferences.PrefType.IsContentFullScreenView, getActivity());
			// The full-screen preference picks between a details fragment in details_container,
			// added to the back stack so Back returns here, and ContentDetailsActivity.
			if(!isFullScreen) {
				FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
				DetailsFragment mDetailsFragment = DetailsFragment.getInstance(mCompany,mBulletin.getId(),mUserModuleID,str_title,str_title_img_url,mBulletin.getTitle(),mBulletin.getBulletinHTML(),true,"",mBulletin.getUrl(),mBulletin.getIsContactUs(),mBulletin.getIsAlternatePhone(),"","",false);
				fragmentTransaction.replace(R.id.details_container, mDetailsFragment);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
			}else{
				Intent intent = new Intent(getActivity(), ContentDetailsActivity.class);

				Bundle mBundle = new Bundle();
				mBundle.putParcelable(BundleUtils.KEY_COMPANY, mCompany);
				mBundle.putString(BundleUtils.KEY_TOOLS_TITLE, str_title);
				mBundle.putString(BundleUtils.KEY_ITEM_ID, mBulletin.getId());
				mBundle.putString(BundleUtils.KEY_USER_MODULE_ID, mUserModuleID);
				mBundle.putString(BundleUtils.KEY_TOOLS_IMG_URL, str_title_img_url);
				mBundle.putString(BundleUtils.KEY_DETAILS_ITEM_TITLE, mBulletin.getTitle());
				mBundle.putString(BundleUtils.KEY_HTML_CONTENT, mBulletin.getBulletinHTML());
				mBundle.putString(BundleUtils.KEY_DETAILS_DESCRIPTION, "");
				mBundle.putString(BundleUtils.KEY_DETAILS_SHARELINK, mBulletin.getUrl());
				mBundle.putString(BundleUtils.KEY_DETAILS_BULLETIN_ISALTERNATIVENUMBER, mBulletin.getIsAlternatePhone());
				mBundle.putString(BundleUtils.KEY_DETAILS_BULLETIN_ISCONTACTUS, mBulletin.getIsContactUs());
				mBundle.putString(BundleUtils.KEY_DETAILS_EVENT_START_DATE, "");
				mBundle.putString(BundleUtils.KEY_DETAILS_EVENT_END_DATE, "");
				mBundle.putBoolean(BundleUtils.KEY_TOOLS_IS_PRIVATE_MODULE, false);
				mBundle.putBoolean("isBulletin", true);
				// The activity receives every value inside one nested bundle under
				// "DetailContentBundle".
				intent.putExtra("DetailContentBundle", mBundle);
				getActivity().startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (getActivity() != null)
				Utils.showToast(getActivity(), "Error");
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// Removes any pending runnable so it cannot run while the fragment is paused.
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
