/*
 * Shows one company's web links in a list, with a category spinner and a search box. Data comes
 * from the local database when rows already exist, and otherwise from a web service. Service
 * results are written to the database through DatabaseQueryManager. The shared dbQueryCallback
 * then re-reads them, so insert completions trigger fetches, and fetch completions fill
 * list_WebLinks and catList and build the list and spinner adapters. Search filters whichever
 * adapter is attached, a spinner choice rebuilds the adapter from list_WebLinks, and tapping a row
 * opens its URL. onCreate can start these asynchronous queries before onCreateView has built the
 * views they update.
 */
package com.jalbevo.uspdhub.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.adapter.WebLinksAdapter;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.database.DbQueryCallback;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.weblinks.WebLinks;
import com.jalbevo.uspdhub.models.weblinks.WebLinksCategory;
import com.jalbevo.uspdhub.models.weblinks.WebLinksResponseData;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.WebLinksRequest;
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
 * Registers itself as the list's item click listener in findViews, so onItemClick receives taps on
 * the currently attached adapter's rows.
 */
public class WebLinksFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private static final String LOG_TAG = "WebLinksFragment";
	/**
	 * Full, unfiltered set of links read from the database; the FETCH_WEBLINKS case clears and
	 * refills this same object rather than replacing it, and category filtering always starts from
	 * it.
	 */
	private List<WebLinks> list_WebLinks;
	private WebLinksAdapter mWebLinksAdapter;
	private Spinner spinnerCategory;
	private ArrayAdapter<String> catAdapter;
	/**
	 * Categories from the database with a synthetic "All" entry inserted at index 0, so a spinner
	 * position is also an index into this list and into strCatList.
	 */
	private List<WebLinksCategory> catList;
	private List<String> strCatList;
	/**
	 * Becomes true after the first onItemSelected callback, which a Spinner delivers for its
	 * initial selection, so only later selections rebuild the list.
	 */
	boolean isSpinnerFirstTime = false;
	private Handler networkCallhandler;
	private Runnable runnable;

	/**
	 * Packs the arguments into a Bundle under BundleUtils keys; onCreate reads them back with the
	 * same keys.
	 */
	public static WebLinksFragment getInstance(Company mCompany, String str_title, String str_title_img_url,
			String emptyMsg, String toolId) {
		WebLinksFragment fragment = new WebLinksFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable(BundleUtils.KEY_COMPANY, mCompany);
		bundle.putString(BundleUtils.KEY_TOOLS_TITLE, str_title);
		bundle.putString(BundleUtils.KEY_TOOLS_IMG_URL, str_title_img_url);
		bundle.putString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE, emptyMsg);
		bundle.putString(BundleUtils.KEY_TOOLS_TOOLID, toolId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shown before any loading starts; the service and database callbacks are what hide it
		// again.
		showProgreesBar();
		if (getArguments() != null) {
			Bundle bundle = getArguments();
			str_title = bundle.getString(BundleUtils.KEY_TOOLS_TITLE);
			str_title_img_url = bundle.getString(BundleUtils.KEY_TOOLS_IMG_URL);
			mCompany = bundle.getParcelable(BundleUtils.KEY_COMPANY);
			emptyMsg = bundle.getString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE);
			toolId = bundle.getString(BundleUtils.KEY_TOOLS_TOOLID);
		}

		if (database_query_manager == null && getActivity() != null) {
			database_query_manager = DatabaseQueryManager.getInstance(getActivity());
		}

		// Without a company nothing is loaded. Categories are read from the database only if rows
		// exist, while links fall back to a first web service call, whose response carries both
		// links and categories.
		if (mCompany != null && database_query_manager != null) {
			if (database_query_manager.isWebLinksCategoryExist(mCompany.getPID())) {
				// data exists in query so get from db direct fetch call.
				fetchWebLinksCategory();
			}
			if (database_query_manager.isWebLinks(mCompany.getPID())) {
				// data exists in query so get from db direct fetch call.
				fetchWebLinks();
			} else {
				// All data calling webservice at first time
				isFirstSync = true;
				webLinksServiceCall(false);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no container there is nothing to attach to, so no view is created.
		if (container == null)
			return null;

		View rootView;
		if (!Preferences.isContentFullScreen(getActivity())) {
			rootView = inflater.inflate(R.layout.fragment_weblinks, container, false);
		} else {
			rootView = inflater.inflate(R.layout.fragment_fullscreen_weblinks, container, false);
		}
		findViews(rootView);
		return rootView;
	}

	private void findViews(View rootView) {
		// Runs before edt_search, listview and mSwipeRefreshLayout are used, none of which this
		// class assigns itself.
		findViewInBaseFragment(rootView);
		setSearchView();
		setHederTitle(str_title, str_title_img_url);
		// The full-screen layout gets a back button and the title bar colour on its container; the
		// normal layout hides the back button.
		if (!Preferences.isContentFullScreen(getActivity())) {
			hideBackButton();
		} else {
			showBackButton();
			rootView.findViewById(R.id.fl_fullscr_container).setBackgroundColor(
					Preferences.getColor(Preferences.PrefType.TITLE_BAR_COLOR, getActivity()));
		}
		spinnerCategory = (Spinner) rootView.findViewById(R.id.spinnerCategory);
		spinnerCategory.setVisibility(View.VISIBLE);
		edt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Before the first bind there is no adapter, so typing has no effect until data is
				// shown.
				if (mWebLinksAdapter != null) {
					// Lower-cased with the default locale, then applied to the adapter currently
					// attached, which holds only the chosen category's links after a spinner
					// selection.
					searchText = edt_search.getText().toString().toLowerCase(Locale.getDefault());
					mWebLinksAdapter.filter(searchText);
				}
			}
		});

		listview.setOnItemClickListener(this);
		spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Prevents the initial call on loading
				if (isSpinnerFirstTime) {
					bindSelectdCategoryToListView();
				}

				isSpinnerFirstTime = true;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Both the back image and the title finish the host activity; the title is also recoloured
	 * with the app background colour.
	 */
	public void showBackButton() {

		if (rootView.findViewById(R.id.img_details_back) != null) {
			rootView.findViewById(R.id.img_details_back).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.img_details_back).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
		}

		if (rootView.findViewById(R.id.textView_common_title) != null) {
			((TextView) rootView.findViewById(R.id.textView_common_title)).setTextColor(Preferences.getColor(
					Preferences.PrefType.APP_BG_COLOR, getActivity()));

			rootView.findViewById(R.id.textView_common_title).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
		}
	}

	/**
	 * Maps the spinner position straight into catList. The "All" entry, matched by name, uses the
	 * full list; any other category keeps links whose category ID equals its ID, ignoring case.
	 * Example: catList [All, News (id 5), Forms (id 7)] at position 2 keeps only links with
	 * category ID "7".
	 */
	protected void bindSelectdCategoryToListView() {
		try {
			int position = spinnerCategory.getSelectedItemPosition();
			WebLinksCategory category = null;
			// A position outside catList leaves category null, so the list is left unchanged.
			if (catList != null && position < catList.size()) {
				category = catList.get(position);
			}
			if (category != null) {
				if (category.getWeblinksCatName().equalsIgnoreCase("All")) {
					mWebLinksAdapter = new WebLinksAdapter(getActivity(), list_WebLinks, catList);
					listview.setAdapter(mWebLinksAdapter);
				} else {
					ArrayList<WebLinks> mList = new ArrayList<WebLinks>();
					for (int i = 0; i < list_WebLinks.size(); i++) {
						WebLinks weblink = list_WebLinks.get(i);
						if (weblink.getmCategoryID().equalsIgnoreCase(category.getWeblinksCatID()))
							mList.add(weblink);
					}

					if (!mList.isEmpty()) {
						mWebLinksAdapter = new WebLinksAdapter(getActivity(), mList, catList);
						listview.setAdapter(mWebLinksAdapter);
					} else {
						mWebLinksAdapter = new WebLinksAdapter(getActivity(), mList, catList);
						listview.setAdapter(mWebLinksAdapter);
						Utils.showDialog(getActivity(), "No match found in this category.");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called after every database fetch of links: clears this tool's unread count, stops the
	 * refresh indicator, then shows either the full list or the empty message.
	 */
	protected void bindToListView() {
		try {
			clearCount(mCompany.getPID(), toolId);
			mSwipeRefreshLayout.setRefreshing(false);
			if (list_WebLinks != null && !list_WebLinks.isEmpty()) {
				mWebLinksAdapter = new WebLinksAdapter(getActivity(), list_WebLinks, catList);
				listview.setAdapter(mWebLinksAdapter);
			} else {
				Utils.showDialog(getActivity(), emptyMsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A pull-to-refresh always goes to the web service; the database is only re-read after an
		// insert completes.
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Log.i(LOG_TAG, "onRefresh called from SwipeRefreshLayout");
				webLinksServiceCall(true);
			}
		});

		// The no-network toast appears only when offline and isEventsExits reports nothing for
		// this company.
		if (!NetworkConnection.isNetworkAvailable(getActivity())
				&& !database_query_manager.isEventsExits(mCompany.getPID())) {
			Utils.showAimatedToast(getString(R.string.no_network_connection), R.id.mLyout, getActivity());
		}
	}

	/**
	 * Sends the company ID, the last stored sync time and the first-sync flag for this company and
	 * tool. When offline it only resets the progress bar and refresh indicator and shows a toast.
	 */
	private void webLinksServiceCall(boolean isPullToReferesh) {
		if (NetworkConnection.isNetworkAvailable(getActivity())) {
			this.isPullToReferesh = isPullToReferesh;
			WebLinksRequest request = new WebLinksRequest(mCompany.getPID(), Preferences.getProfileLastSyncTime(
					mCompany.getPID(), toolId, getActivity()), Preferences.getIsFirstSyncProfile(mCompany.getPID(),
					toolId, getActivity()));
			ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);
			Call<WebLinksResponseData> call = apiService.getWebLinks(request);

			call.enqueue(new Callback<WebLinksResponseData>() {
				@Override
				public void onResponse(Call<WebLinksResponseData> call, Response<WebLinksResponseData> response) {
					mSwipeRefreshLayout.setRefreshing(false);
					// If the fragment is no longer attached, nothing from the response is stored
					// or shown.
					if (getActivity() == null) {
						hideProgressBar();
						return;
					}
					WebLinksResponseData mResponseData = response.body();
					if (mResponseData != null) {
						// Stored sync time and first-sync flag are updated as soon as a body
						// arrives, before the insert finishes, so the next request asks only for
						// changes after this response.
						Preferences.add(mCompany.getPID(), toolId, mResponseData.getServerSyncDateTime(),
								getActivity());
						Preferences.addIsFirstSyncProfile(mCompany.getPID(), toolId, "false", getActivity());
						List<WebLinks> webLinksList = mResponseData.getWebLinkData().getWebLinks();
						List<WebLinksCategory> webLinksCatList = mResponseData.getWebLinkData().getWebLinksCategories();
						// Categories are inserted only alongside links; a response with categories
						// but no links writes nothing. The progress bar stays up here until
						// dbQueryCallback hides it.
						if (webLinksList != null && !webLinksList.isEmpty()) {
							isFirstSync = false;
							database_query_manager.insertOrReplaceWebLinks(Constants.INSERT_WEBLINKS,
									webLinksList, dbQueryCallback, getActivity());
							if (webLinksCatList != null && !webLinksCatList.isEmpty()) {
								database_query_manager.insertOrReplaceWebLinksCategory(
										Constants.INSERT_WEBLINKS_CATEGORY, webLinksCatList, dbQueryCallback);
							} else {
								spinnerCategory.setVisibility(View.VISIBLE);
							}

						} else {
							// With nothing new, existing rows keep the spinner visible and get a
							// "no updates" toast; with no rows at all the empty message shows and
							// the spinner is hidden.
							if (list_WebLinks != null && !list_WebLinks.isEmpty()) {
								Utils.showCustomToast(getActivity(), getString(R.string.no_updates_found));
								spinnerCategory.setVisibility(View.VISIBLE);
							} else {
								Utils.showDialog(getActivity(), emptyMsg);
								spinnerCategory.setVisibility(View.GONE);
							}
							hideProgressBar();
						}
					} else {
						// No body (an HTTP error): nothing is written either, so the progress bar
						// is hidden here and the error shown.
						hideProgressBar();
						ErrorUtil.showErrorDialog(response.code(), emptyMsg, getActivity());
					}
				}

				@Override
				public void onFailure(Call<WebLinksResponseData> call, Throwable t) {
					// The UI calls are wrapped so any exception they raise is only printed.
					try {
						Utils.showAimatedToast(t.getLocalizedMessage(), R.id.mLyout, getActivity());
						mSwipeRefreshLayout.setRefreshing(false);
						hideProgressBar();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			hideProgressBar();
			Utils.showCustomToast(getActivity(), getString(R.string.no_network_connection));
			if (mSwipeRefreshLayout != null)
				mSwipeRefreshLayout.setRefreshing(false);
		}
	}

	/**
	 * Single callback for every database query, told apart by queryId; a failure only resets the
	 * progress bar and refresh indicator.
	 */
	DbQueryCallback<Object> dbQueryCallback = new DbQueryCallback<Object>() {
		@Override
		public void onQueryResultsFailed(int queryId, String message) {
			mSwipeRefreshLayout.setRefreshing(false);
			hideProgressBar();
		}

		@Override
		@SuppressWarnings("unchecked")
		public void onQueryCompleted(int queryId, Object result) {
			try {
				hideProgressBar();
				mSwipeRefreshLayout.setRefreshing(false);
				hideProgressBar();
				// A null result skips every case. Only the progress bar and the refresh indicator
				// are reset.
				if (result != null) {
					switch (queryId) {
					case Constants.INSERT_WEBLINKS:
						// After an insert the rows are read back, so the view always shows
						// database contents rather than the raw response.
						showNewContentFoundToast(mCompany.getPID(), toolId, getActivity());
						fetchWebLinks();
						break;
					case Constants.INSERT_WEBLINKS_CATEGORY:
						fetchWebLinksCategory();
						break;
					case Constants.FETCH_WEBLINKS:
						if (result instanceof List) {
							List<WebLinks> list = (List<WebLinks>) result;
							// An empty result clears list_WebLinks and refreshes the attached
							// adapter, then bindToListView shows the empty message.
							if (list != null && !list.isEmpty()) {
								if (list_WebLinks != null) {
									list_WebLinks.clear();
								} else {
									list_WebLinks = new ArrayList<WebLinks>();
								}
								list_WebLinks.addAll(list);
							} else {
								if (list_WebLinks != null) {
									list_WebLinks.clear();
								}
								if (mWebLinksAdapter != null) {
									mWebLinksAdapter.notifyDataSetChanged();
								}
							}
							bindToListView();
						} else
							mSwipeRefreshLayout.setRefreshing(false);
						break;
					case Constants.FETCH_WEBLINKS_CATEGORY:
						LogUtils.LOGE(LOG_TAG, "FETCH_WEBLINKS_CATEGORY");
						if (result instanceof List) {
							// The returned list is modified in place by inserting "All" at
							// position 0. Example: database rows [News, Forms] become catList
							// [All, News, Forms] and spinner labels "All", "News", "Forms";
							// position 0 then selects every link.
							catList = (List<WebLinksCategory>) result;
							if (catList == null || catList.isEmpty()) {
								LogUtils.LOGE(LOG_TAG, "null");
								spinnerCategory.setVisibility(View.GONE);
							} else {
								WebLinksCategory mWebLinksCategory = new WebLinksCategory();
								mWebLinksCategory.setWeblinksCatID("All");
								mWebLinksCategory.setWeblinksCatName("All");
								catList.add(0, mWebLinksCategory);
								strCatList = new ArrayList<String>();
								for (WebLinksCategory category : catList) {
									strCatList.add(category.getWeblinksCatName());
								}
								catAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, strCatList);
								spinnerCategory.setAdapter(catAdapter);
								spinnerCategory.setVisibility(View.VISIBLE);
							}
						}
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Asynchronous; the rows reach dbQueryCallback under FETCH_WEBLINKS.
	 */
	private void fetchWebLinks() {
		database_query_manager.fetchWebLinks(Constants.FETCH_WEBLINKS, dbQueryCallback, mCompany.getPID());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			hideKeyBoard();
			// The position refers to the attached adapter, so after filtering or a category choice
			// it indexes that subset. A missing adapter, bad URL or missing browser ends in the
			// "Error" toast.
			WebLinks weblink = mWebLinksAdapter.getItem(position);
			Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(weblink.getmUrl()));
			startActivity(mIntent);
			Utils.setHomeScreenSyn(false, getActivity());// To set false for sync on Home screen
		} catch (Exception e) {
			e.printStackTrace();
			Utils.showCustomToast(getActivity(), "Error");
		}
	}

	/**
	 * Asynchronous; the categories reach dbQueryCallback under FETCH_WEBLINKS_CATEGORY.
	 */
	protected void fetchWebLinksCategory() {
		database_query_manager
				.fetchWebLinksCategory(Constants.FETCH_WEBLINKS_CATEGORY, dbQueryCallback, mCompany.getPID());
	}

	@Override
	public void onPause() {
		super.onPause();
		if (networkCallhandler != null && runnable != null) {
			networkCallhandler.removeCallbacks(runnable);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (networkCallhandler != null && runnable != null) {
			networkCallhandler.removeCallbacks(runnable);
		}
	}
}
