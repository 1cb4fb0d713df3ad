/*
 * Shows the user's favorite businesses as a list under a header for the currently selected
 * business, and lets the user search, scan a barcode, open a business's home screen or remove
 * favorites. Each load starts with a DatabaseQueryManager fetch and ends in onQueryCompleted,
 * which rebuilds list_companies, picks the business whose PID is stored under
 * LAST_SELECTED_BUSINESS_PID, fills the header and list, and asks HomeActivity to show that
 * business's home. Two broadcast receivers, registered in onCreate and unregistered in onDestroy,
 * handle added, deleted or opened businesses and finished syncs. A sync that arrives while the
 * fragment is paused is held until onResume. Removal runs from delete mode to a confirmation
 * dialog and a Retrofit call, and then updates the local list and the stored selection.
 */
package com.jalbevo.uspdhub.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.AppController;
import com.jalbevo.uspdhub.HomeActivity;
import com.jalbevo.uspdhub.activities.BarCodeScannerActivity;
import com.jalbevo.uspdhub.adapter.FavoritiesAdapter;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.database.DbQueryCallback;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.DeleteAppDeviceDetailsRequest;
import com.jalbevo.uspdhub.network.api.response.OnSuccessResponse;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.CommonDialog;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.LogUtils;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Preferences.PrefType;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for its own buttons and as the callback for its database fetches, so
 * every fetch result lands in onQueryCompleted.
 */
public class FavoritesFragment extends ListFragment implements View.OnClickListener,
		DbQueryCallback<Object> {

	protected static final String TAG = "FavoritesFragment";
	/**
	 * Broadcast action that FavSyncCompleReceiver listens for; its optional boolean extra
	 * "isFromDataSync" decides how the next home screen is switched in.
	 */
	public static final String ACTION_FAV_SYNC_COMPLETED_INTENT = "custom.intent.action.fav_sync_completed";
	public static final String ACTION_SYNC_COMPLETED_INTENT = "cusoonetom.intent.action._sync_completed";
	private DatabaseQueryManager database_query_manager = null;
	/**
	 * Favorites in display order: onQueryCompleted puts parent businesses first and addToListView
	 * inserts new ones at index 1. Null until the first fetch or add.
	 */
	private List<Company> list_companies;
	/**
	 * Companies checked for removal, kept in a field so the network callback can still reach them
	 * after the confirmation dialog.
	 */
	private List<Company> list_delete = null;
	private FavoritiesAdapter favorities_adapter;
	private TextView tv_searh_error;
	private LinearLayout ll_remove;
	private Button button_remove_favorities;
	private Button btn_search_fav;
	private Button btn_scan_fav;
	private Button btn_remove;
	private Button btn_cancel;
	private ProgressDialog mProgressDialog = null;
	private LinearLayout ll_rootView;
	/**
	 * Comma-joined PIDs of the pending delete; the response callback reads this field, so it is
	 * reset before building and again after success.
	 */
	private String str_profile_ids = "";
	private TextView tv_profile_name;
	private TextView tv_profile_address;
	private ImageView img_profile_logo;
	private ImageView img_profile_long_logo;
	private TextView textViewEmergency;
	private TextView tv_city;
	/**
	 * Business currently shown in the header; switchToHome opens this one.
	 */
	private Company mCompany;
	private BusinessAddedReceiver receiver;
	private FavSyncCompleReceiver compleReceiver;
	/**
	 * Set when a sync broadcast arrives while paused, so onResume can run the fetch that was put
	 * off.
	 */
	private boolean isDataSynced;
	private boolean isFragmentPaused;
	/**
	 * Passed as the replace flag of switchFragment on the next successful load, then cleared so
	 * only the first load after a sync uses it.
	 */
	private boolean isFromDataSync;
	private View mSearchView;

	public FavoritesFragment() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Starts the first load; the result comes back through onQueryCompleted with token
		// FETCH_CATAGORY_BUSINESS.
		database_query_manager = DatabaseQueryManager.getInstance(getActivity());
		database_query_manager.fetchBusiness(Constants.FETCH_CATAGORY_BUSINESS, this);

		// Receivers live from here to onDestroy, so broadcasts still reach the fragment while it
		// is paused.
		registerReciver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_favorites, null);
		findViews(view);
		return view;
	}

	private void findViews(View view) {
		ll_rootView = (LinearLayout) view.findViewById(R.id.ll_fav_root);
		mSearchView = view.findViewById(R.id.relativelayou_searchView);
		// The search bar is shown or hidden from a stored preference each time the view is built.
		mSearchView.setVisibility(Preferences.isShowSubAppsSearchBar(getActivity())?View.VISIBLE:View.GONE);

		tv_profile_name = (TextView) view
				.findViewById(R.id.textView_ProfileName);
		tv_profile_address = (TextView) view
				.findViewById(R.id.textView_ProfileAddress);
		tv_city = (TextView) view.findViewById(R.id.textView_City);
		textViewEmergency = (TextView) view.findViewById(R.id.textView_emergency);
		button_remove_favorities = (Button) view
				.findViewById(R.id.button_RemoveFromFavorities);
		img_profile_logo = (ImageView) view
				.findViewById(R.id.imageView_profileLogo);

		img_profile_long_logo = (ImageView) view
				.findViewById(R.id.imageView_profileLogo_Long);
		// android.R.id.empty is the id ListFragment uses for its empty view; this TextView also
		// shows load errors.
		tv_searh_error = (TextView) view.findViewById(android.R.id.empty);
		ll_remove = (LinearLayout) view.findViewById(R.id.ll_remove);
		btn_remove = (Button) view.findViewById(R.id.button_Remove);
		btn_cancel = (Button) view.findViewById(R.id.button_Cancel);
		btn_scan_fav = (Button) view.findViewById(R.id.button_scan_favorites);
		btn_search_fav = (Button) view.findViewById(R.id.button_search_favorites);

		button_remove_favorities.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		btn_remove.setOnClickListener(this);
		btn_scan_fav.setOnClickListener(this);
		btn_search_fav.setOnClickListener(this);

		// Tapping the text header, like tapping the long logo below, opens the home screen of the
		// current business.
		view.findViewById(R.id.business_header).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchToHome();
			}
		});

		img_profile_long_logo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Open home for that business.
				switchToHome();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Search favorites
		if (v == btn_search_fav) {
			// Clears the home screen sync flag before handing the content area to SearchFragment,
			// titled with the stored search title.
			Utils.setHomeScreenSyn(false, getActivity());
			switchFragment(SearchFragment.getInstance(true),
					Preferences.getString(PrefType.SEARCHTITLE, getActivity()),
					false);
		}

		// Scan favorites
		else if (v == btn_scan_fav) {
			// The scan result comes back in onActivityResult under the BARCODE request code.
			Intent intent = new Intent(getActivity(),
					BarCodeScannerActivity.class);
			startActivityForResult(intent,
					Constants.IntentRequestCode.BARCODE);
			Utils.setHomeScreenSyn(false, getActivity());
		}

		// Turn on remove mode
		else if (v == button_remove_favorities) {
			turnOnDeleteMode();
		}

		// Call Remove service
		else if (v == btn_remove) {
			deleteSelectedItems();
		}

		// Close delete mode
		else if (v == btn_cancel) {
			turnOffDeleteMode();
		}
	}

	// Switch Content
	private void switchFragment(Fragment fragment, String tag,
			boolean isFragmentToReplace) {
		// Does nothing when the fragment is detached or the host is not a HomeActivity.
		if (getActivity() == null)
			return;

		if (getActivity() instanceof HomeActivity) {
			HomeActivity fca = (HomeActivity) getActivity();
			fca.switchContent(fragment, tag, isFragmentToReplace);
		}
	}

	/**
	 * Switch to the home
	 */
	private void switchToHome() {
		if (getActivity() == null) {
			return;
		}

		// With no favorites there is no business to open, so the tap is ignored.
		if (list_companies == null) {
			return;
		} else if (list_companies.isEmpty()) {
			return;
		}

		if (getActivity() instanceof HomeActivity) {
			HomeActivity fca = (HomeActivity) getActivity();

			// When the host is showing search, this opens a HomeFragment for the header business
			// and remembers its PID; otherwise HomeActivity decides how to go home.
			if (fca.isSearchFragment()) {
				if (mCompany != null) {
					switchFragment(HomeFragment.getInstance(mCompany),
							mCompany.getPName(), false);
					Preferences.add(PrefType.LAST_SELECTED_BUSINESS_PID,
							mCompany.getPID(), getActivity());
				}
			} else
				fca.switchToHome();
		}
	}

	/**
	 * Uses a transparent placeholder while loading, caches in memory and on disk, and applies EXIF
	 * orientation.
	 */
	private DisplayImageOptions configureOptions() {

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(android.R.color.transparent)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();

		return options;
	}

	/**
	 * Broadcasts the company first, then fills the header in one of two layouts. When IsShortLogo
	 * is "true", it shows the small logo and the name, address, city line and emergency number,
	 * each behind its own "true" flag. Otherwise it shows only the long logo and hides the text
	 * header. A null company clears the header. Any exception is caught and only printed.
	 */
	public void bindToViews(final Company company) {
		try {
			notifyDataChanged(company);

			if (company != null) {
				mCompany = company;
				
				// Flags are strings compared ignoring case, so "True" and "true" both turn the
				// part on.
				if (company.getIsShortLogo().toLowerCase()
						.equalsIgnoreCase("true")) {
					ImageLoader.getInstance().displayImage(
							company.getPLogo(),
							img_profile_logo,
							configureOptions(),
							new SimpleImageLoadingListener() {

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {

									// A failed load falls back to the image at the stored
									// CommingSoonIcon URL. The activity check matters because the
									// callback can arrive after the fragment has detached.
									if (getActivity() != null) {
										ImageLoader
												.getInstance()
												.displayImage(
														Preferences
																.getString(
																		PrefType.CommingSoonIcon,
																		getActivity()),
														img_profile_logo,
														configureOptions());
									}

								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {

									// A load that completes without a bitmap gets the same
									// fallback image as a failed one.
									if (loadedImage == null) {
										if (getActivity() != null) {
											ImageLoader
													.getInstance()
													.displayImage(
															Preferences
																	.getString(
																			PrefType.CommingSoonIcon,
																			getActivity()),
															img_profile_logo,
															configureOptions());
										}
									}
								}

							});

					if (company.getIsPName().toLowerCase(Locale.US)
							.equalsIgnoreCase("true")) {
						tv_profile_name
								.setText(Utils.getHtmlText(company
										.getPName().trim()
										.replace("&amp;", "&")));
						tv_profile_name.setVisibility(View.VISIBLE);
					} else {
						tv_profile_name.setVisibility(View.GONE);
					}

					if (company.getIsAddress().toLowerCase(Locale.US)
							.equalsIgnoreCase("true")) {
						tv_profile_address
								.setText(Utils.getHtmlText(company
										.getAddress().replace("&amp;", "&")));
						tv_profile_address.setVisibility(View.VISIBLE);
					} else {
						tv_profile_address.setVisibility(View.GONE);
					}

					// Builds the city line. With city "Austin", state "TX" and zip "78701" all
					// flagged, it reads "Austin, TX 78701". The comma is added only when the state
					// flag is on and the state is not empty. With only the zip flagged, it reads "
					// 78701".
					String str_city = "";
					if (company.getIsCity().toLowerCase(Locale.US)
							.equalsIgnoreCase("true")) {
						str_city = str_city
								+ company.getCity().trim().replace("&amp;", "&");

						if (company.getIsState() != null
								&& company.getIsState().toLowerCase(Locale.US)
										.equalsIgnoreCase("true")
								&& company.getState().length() > 0) {
							str_city = str_city + ", ";
						}
					}

					if (company.getIsState() != null
							&& company.getIsState().toLowerCase(Locale.US)
									.equalsIgnoreCase("true")) {
						str_city = str_city
								+ company.getState().trim()
										.replace("&amp;", "&");
					}

					if (company.getIsZipCode() != null
							&& company.getIsZipCode().toLowerCase(Locale.US)
									.equalsIgnoreCase("true")) {
						str_city = str_city
								+ " "
								+ company.getZipcode().trim()
										.replace("&amp;", "&");
					}

					tv_city.setText(Utils.getHtmlText(str_city));
					// The emergency text is cleared as well as hidden, so an earlier business's
					// number does not remain.
					if (company.getIsEmergencyNumber() != null && company.getIsEmergencyNumber().equalsIgnoreCase("true")) {
						textViewEmergency.setText(Utils.getHtmlText(company.getEmergencyNumber()));
						textViewEmergency.setVisibility(View.VISIBLE);
					} else {
						textViewEmergency.setText("");
						textViewEmergency.setVisibility(View.GONE);
					}
					
					img_profile_long_logo.setVisibility(View.GONE);
					// getView() is read here, so the header can be bound only while the view
					// exists; otherwise the exception is caught above.
					getView().findViewById(R.id.business_header).setVisibility(View.VISIBLE);

				} else {

					img_profile_long_logo.setVisibility(View.VISIBLE);

					ImageLoader.getInstance().displayImage(
							company.getPLogo(), img_profile_long_logo,
							configureOptions());
					getView().findViewById(R.id.business_header).setVisibility(View.GONE);
				}
				
				// When the app_id resource is "54", the remove button stays hidden. Otherwise it
				// is shown only for two or more favorites, and a single favorite leaves its
				// visibility unchanged.
				if (getString(R.string.app_id).equalsIgnoreCase("54")) {
					button_remove_favorities.setVisibility(View.INVISIBLE);
				} else if (list_companies != null) {
					if (list_companies.size() > 1) {
						button_remove_favorities.setVisibility(View.VISIBLE);
					}
				}

			} else {
				tv_city.setText("");
				tv_profile_address.setText("");
				tv_profile_name.setText("");
				textViewEmergency.setText("");
				img_profile_logo.setImageResource(android.R.color.transparent);
				mCompany = null;
				getView().findViewById(R.id.business_header).setVisibility(View.VISIBLE);
				img_profile_long_logo.setVisibility(View.GONE);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the selected company, possibly null, on action "custom.intent.action.defult" so other
	 * components learn the current business. It needs an attached activity.
	 */
	protected void notifyDataChanged(final Company company) {
		android.content.Intent in = new android.content.Intent("custom.intent.action.defult");
		in.putExtra("com.jalbevo.uspdhub.default", company);
		getActivity().sendBroadcast(in);
	}

	@Override
	public void onQueryCompleted(int token, Object result) {
		try {
			
			// A null result leaves the current list and header as they are.
			if(result == null)
				return;

			if (token == Constants.FETCH_CATAGORY_BUSINESS
					&& result instanceof List) {

				@SuppressWarnings("unchecked")
				List<Company> list = ((List<Company>) result);

				// The list object is reused and cleared, so a new fetch fully replaces the earlier
				// contents.
				if (list_companies != null) {
					list_companies.clear();
				} else {
					list_companies = new ArrayList<Company>();
				}

				if (!list.isEmpty()) {
					for(Company company : list) {
						// Parents go to index 0, so several parents end up in reverse query order.
						// For example, [A, P1, B, P2] becomes [P2, P1, A, B].
						if (company.getIsParent().equalsIgnoreCase("True")) {
							list_companies.add(0,company);
						} else {
							list_companies.add(company);
						}
					}
				}
				
				if (list_companies != null && !list_companies.isEmpty()) {

					// Take last selected
					Company lastSelectedBusiness = getLastSelectedBusiness(list_companies);
					bindToViews(lastSelectedBusiness);

					// Argument 1 rebinds without starting another fetch; 0 would fetch again and
					// loop back here.
					bindtoListView(1);

					// Switch to home from the loaded pid
					if (lastSelectedBusiness != null) {
						// The remembered business is opened and its PID stored again, so it stays
						// the selection on the next load.
						switchFragment(
								HomeFragment.getInstance(lastSelectedBusiness),
								lastSelectedBusiness.getPName(),
								isFromDataSync);
						Preferences
								.add(PrefType.LAST_SELECTED_BUSINESS_PID,
										lastSelectedBusiness.getPID(),
										getActivity());
						isFromDataSync = false;
					}
				} else {

					LogUtils.LOGE(TAG, "fav list empty");
					// An empty result shows the no-favorites message, hides the remove controls
					// and clears the header.
					tv_searh_error.setText(R.string.BFavorites_NoFavorites);
					getListView().setEmptyView(tv_searh_error);
					ll_remove.setVisibility(View.GONE);
					button_remove_favorities.setVisibility(View.INVISIBLE);
					bindToViews(null);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onQueryResultsFailed(int token, String message) {
		// The failure message replaces the list as its empty view.
		tv_searh_error.setText(message);
		getListView().setEmptyView(tv_searh_error);
	}

	/**
	 * Builds a new adapter over list_companies on each call and sets the remove button and divider
	 * from the list size. A single favorite hides both; with more, both show unless app_id is
	 * "54".
	 */
	private void bindtoListView(int isNotify) {
		// Bind to list view
		favorities_adapter = new FavoritiesAdapter(getActivity(),
				list_companies, database_query_manager);
		setListAdapter(favorities_adapter);

		if (list_companies.size() == 1) {
			button_remove_favorities.setVisibility(View.INVISIBLE);
			getView().findViewById(
					R.id.fav_list_divider).setVisibility(View.INVISIBLE);
		} else {
			button_remove_favorities.setVisibility(getString(R.string.app_id)
					.equalsIgnoreCase("54") ? View.INVISIBLE
					: View.VISIBLE);
			getView().findViewById(
					R.id.fav_list_divider).setVisibility(getString(R.string.app_id)
					.equalsIgnoreCase("54") ? View.INVISIBLE
					: View.VISIBLE);
		}

		// Only callers that change the list locally pass 0, which reloads from the database so
		// that onQueryCompleted reorders and rebinds.
		if (isNotify == 0) {
			database_query_manager.fetchBusiness(Constants.FETCH_CATAGORY_BUSINESS, this);
		}

	}

	private void registerReciver() {

		// Other screens use this action to add, delete or open a favorite here.
		IntentFilter filter = new IntentFilter("custom.intent.action.fav.added");
		receiver = new BusinessAddedReceiver();
		getActivity().registerReceiver(receiver, filter);

		IntentFilter syncFilter = new IntentFilter(ACTION_FAV_SYNC_COMPLETED_INTENT);
		compleReceiver = new FavSyncCompleReceiver();
		getActivity().registerReceiver(compleReceiver, syncFilter);
	}

	private void unRegisterReciever() {
		getActivity().unregisterReceiver(receiver);
		getActivity().unregisterReceiver(compleReceiver);
	}

	/**
	 * Reads a Company extra and acts on boolean flags. "delete_from_favorites" removes it by PID
	 * and takes precedence. "load_home_screen" shows it in the header, remembers it and reloads.
	 * With neither flag, it remembers the company and adds it to the list.
	 */
	class BusinessAddedReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			try {
				Company company = intent
						.getParcelableExtra("com.logictreeit.uspdhub.new.business");
				
				if (intent.getBooleanExtra(
						"delete_from_favorites",
						false)) {
					deleteFromCurrentList(company.getPID());
				} else if (intent
						.getBooleanExtra(
								"load_home_screen",
								false)) {
					if (company != null) {
						bindToViews(company);
						Preferences
								.add(PrefType.LAST_SELECTED_BUSINESS_PID,
										company.getPID(), getActivity());
						database_query_manager.fetchBusiness(Constants.FETCH_CATAGORY_BUSINESS,FavoritesFragment.this);
					}
				} else {
					// The PID is stored before addToListView, so the header binding there runs
					// only when this PID is itself empty.
					Preferences.add(PrefType.LAST_SELECTED_BUSINESS_PID,
							company.getPID(), getActivity());
					addToListView(company);
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}

		}

	}

	/**
	 * Adds a business unless one with the same PID exists, then redraws and reloads. Index 1 keeps
	 * the first entry, a parent when there is one, at the top.
	 */
	public void addToListView(Company company) {

		if (list_companies == null) {
			list_companies = new ArrayList<Company>();
		}

		if (!isBussinessExist(company)) {
			if (list_companies.size() > 0) {
				list_companies.add(1, company);
			} else {
				list_companies.add(0, company);
			}
		}

		bindtoListView(0);

		// Handle binding
		if (Preferences
				.getString(PrefType.LAST_SELECTED_BUSINESS_PID, getActivity())
				.toString().equalsIgnoreCase("")) {
			bindToViews(company);
		}

	}

	/**
	 * PIDs are compared ignoring case; a null or empty list never contains the business.
	 */
	private boolean isBussinessExist(Company company) {

		if (list_companies != null && list_companies.isEmpty()) {
			return false;
		}

		if (list_companies != null && !list_companies.isEmpty())
			for (Company profile : list_companies) {
				if (profile.getPID().equalsIgnoreCase(company.getPID())) {
					return true;
				}
			}

		return false;
	}

	/**
	 * Turn on the delete mode
	 */
	private void turnOnDeleteMode() {
		if (favorities_adapter != null) {
			// The adapter is set again after switching mode so the list is redrawn with its check
			// boxes.
			favorities_adapter.setOnDeleteMode();
			setListAdapter(favorities_adapter);
		}

		// Toggle delete view
		visibleLayoutRemove();
	}

	/**
	 * Visible the remove layout
	 */
	private void visibleLayoutRemove() {
		button_remove_favorities.setVisibility(View.GONE);
		ll_remove.setVisibility(View.VISIBLE);
	}

	/**
	 * Hide the delete layout
	 */
	private void hideLayoutRemove() {

		// Leaving delete mode shows the remove button and divider again only for two or more
		// favorites, and only when app_id is not "54".
		ll_remove.setVisibility(View.GONE);
		if (list_companies != null) {
			if (list_companies.size() > 1) {
				button_remove_favorities.setVisibility(getString(R.string.app_id)
						.equalsIgnoreCase("54") ? View.INVISIBLE
						: View.VISIBLE);
				getView().findViewById(
						R.id.fav_list_divider).setVisibility(getString(R.string.app_id)
						.equalsIgnoreCase("54") ? View.INVISIBLE
						: View.VISIBLE);
			} else {
				button_remove_favorities.setVisibility(View.INVISIBLE);
				getView().findViewById(
						R.id.fav_list_divider).setVisibility(View.INVISIBLE);
			}
		} else {
			button_remove_favorities.setVisibility(View.INVISIBLE);
			getView().findViewById(
					R.id.fav_list_divider).setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Turn off the delete mode
	 */
	private void turnOffDeleteMode() {
		if (favorities_adapter != null) {
			favorities_adapter.setOffDeleteMode();
			setListAdapter(favorities_adapter);
		}
		// Toggle delete view
		hideLayoutRemove();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		if (list_companies != null) {
			// The click position indexes list_companies directly, so the adapter rows must keep
			// the list's order.
			Company company = list_companies.get(position);
			// The tapped business is already the current one
			if (BaseFragment.mCompany != null && company.getPID().equalsIgnoreCase(BaseFragment.mCompany.getPID())) {
				switchToHome();
			} else {
				// A different business is opened, remembered by PID and shown in the header.
				switchFragment(HomeFragment.getInstance(company), list_companies.get(position)
								.getPName(), false);
				Preferences.add(PrefType.LAST_SELECTED_BUSINESS_PID,
						list_companies.get(position).getPID(), getActivity());
				bindToViews(company);
			}
		}
	}

	/**
	 * Check selected items
	 */
	public void deleteSelectedItems() {
		try {
			if (favorities_adapter != null) {

				// Only the adapter's companies whose isChecked() is true are collected for
				// removal.
				List<Company> listCompanies = favorities_adapter
						.getCompanies();

				if (listCompanies != null && !listCompanies.isEmpty()) {

					boolean isItemSelected = false;

					list_delete = new ArrayList<Company>();

					for (Company company : listCompanies) {
						if (company.isChecked()) {
							list_delete.add(company);
							isItemSelected = true;
						}
					}

					// Nothing is deleted until the dialog's positive button is pressed; that
					// button starts the network call with list_delete.
					if (isItemSelected) {
						// Yes, item(s) are selected
						// Show the dialog for delete

						final CommonDialog deleteDialog = CommonDialog
								.newInstance(
										"",
										Utils.getHtmlText(getResources()
												.getString(
														R.string.BFavorites_DeleteConfirm)),
										"Remove", true);
						deleteDialog.show(getActivity()
								.getSupportFragmentManager(), "Dialog");
						deleteDialog
								.setOnCommonDialogClickListener(new CommonDialog.onCommonDialogClickListenr() {

									@Override
									public void onPostiveButtonClick() {
										// Service Call
										deleteServiceCall(list_delete);
									}
								});
					} else {
						// No item is selected
						// Show a dialog
						Utils.showDialog(
								getActivity(),
								getResources().getString(
										R.string.BFavorites_DeleteNoSelect1)
										+ " "
										+ getResources()
												.getString(
														R.string.general_business_name)
												.toLowerCase()
										+ " "
										+ getResources().getString(
												R.string.BFavorites_DeleteNoSelect2));
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void deleteServiceCall(List<Company> list_delete2) {

		// Offline, only the network error dialog is shown, and nothing changes locally.
		if (NetworkConnection.isNetworkAvailable(getActivity())) {

			mProgressDialog = ProgressDialog
					.show(getActivity(), "Deleting", "Please wait...");

			str_profile_ids = "";

			if (list_delete2 != null && !list_delete2.isEmpty()) {

				// Joins PIDs with commas. For example, "12" and "40" become "12,40".
				for (Company profile : list_delete2) {
					if (str_profile_ids.length() > 0) {
						str_profile_ids = str_profile_ids + ","
								+ profile.getPID();
					} else {
						str_profile_ids = profile.getPID();
					}
				}

				// Sends the joined PIDs along with app and device details read from resources and
				// preferences.
				final DeleteAppDeviceDetailsRequest request = new DeleteAppDeviceDetailsRequest(str_profile_ids,
						getString(R.string.app_id),
						Preferences.getUniqueID(getActivity()),
						Preferences.getDeviceID(getActivity()),
						getString(R.string.device_type),
						Preferences.getString(PrefType.DEVICE_DENSITY,
								getActivity()),
						getString(R.string.app_name),
						getString(R.string.tablet_name));

				ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);
				Call<OnSuccessResponse> call = apiService.deleteAppDeviceDetails(request);
				// The call runs asynchronously; Retrofit on Android delivers these callbacks on
				// the main thread, where the dialog and views can be touched.
				call.enqueue(new Callback<OnSuccessResponse>() {

					@Override
					public void onResponse(Call<OnSuccessResponse> call,Response<OnSuccessResponse> response) {
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
						}
						OnSuccessResponse result = response.body();
						if (null != result) {
							// Success is recognized only by a response value of "success",
							// ignoring case. The local list is pruned before the stored selection
							// is fixed, so a new selection is picked from the businesses that
							// remain.
							if("success".equalsIgnoreCase(result.getResponse())) {
								AppController.getInstance().deleteAllProfileDetails(
										str_profile_ids);
								deleteFromCurrentList(str_profile_ids);
								updateLastStoredPrefValue(list_delete);
								str_profile_ids = "";
								if (null != list_delete) {
									list_delete.clear();
								}
							} else {
								Utils.showDialog(
										getActivity(),
										"Unable to Delete, Please try again later.");
							}
						} else {
							// A response without a body is treated like a failed delete, and
							// nothing changes locally.
							Utils.showDialog(
									getActivity(),
									"Unable to Delete, Please try again later.");
						}
					}

					@Override
					public void onFailure(Call<OnSuccessResponse> call,Throwable t) {
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
						}
						// Transport errors show the throwable's message; the list and the
						// preferences are unchanged.
						Utils.showDialog(getActivity(), t.getLocalizedMessage());
					}
				});
			}
		} else {
			// Show the no connectivity dialog
			Utils.showNetWorkErrorDialog(getActivity());
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the two registrations made in onCreate.
		unRegisterReciever();
	}

	/**
	 * Delete the given comma separated pids from current list
	 */
	protected void deleteFromCurrentList(String str_profile_ids) {

		try {
			// Accepts one PID or several joined with commas, as built in deleteServiceCall.
			String[] pids = str_profile_ids.split(",");
			Iterator<Company> iterator = list_companies.iterator();

			for (String str_pid : pids) {

				while (iterator.hasNext()) {

					Company profile = iterator.next();

					if (profile.getPID().equalsIgnoreCase(str_pid)) {
						iterator.remove();
						break;
					}
				}
			}

			// Removing the last favorite switches the list to the no-favorites message and clears
			// the header.
			if (list_companies != null) {
				if (list_companies.isEmpty()) {
					tv_searh_error.setText(R.string.BFavorites_NoFavorites);
					getListView().setEmptyView(tv_searh_error);
					bindToViews(null);
				}
			}

			// Removal always ends delete mode, whether it came from the service call or a
			// broadcast.
			turnOffDeleteMode();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only when the remembered PID is among those deleted does this clear it, so
	 * getLastSelectedBusiness falls back to the first remaining business. That business is then
	 * bound, its home replaces the current content, and its PID is stored.
	 */
	private void updateLastStoredPrefValue(List<Company> list_delete2) {

		try {
			String last_pid = Preferences.getString(
					PrefType.LAST_SELECTED_BUSINESS_PID, getActivity());

			for (Company profile : list_delete2) {
				if (!last_pid.equalsIgnoreCase("")
						&& profile.PID.equalsIgnoreCase(last_pid)) {
					Preferences.add(PrefType.LAST_SELECTED_BUSINESS_PID, "",
							getActivity());
					// Keep moving and bind with the last one
					Company last = getLastSelectedBusiness(list_companies);
					bindToViews(getLastSelectedBusiness(list_companies));
					LogUtils.LOGV(TAG, "Removed from pref");

					if (last != null) {
						switchFragment(HomeFragment.getInstance(last),
								last.getPName(), true);
						Preferences.add(PrefType.LAST_SELECTED_BUSINESS_PID,
								last.getPID(), getActivity());
					}
					// Found the pid nothing to do, just break
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the business with the stored PID, else the first entry. For example, stored "40"
	 * with list [12, 40] gives 40, while stored "" or "99" gives 12. A null or empty list gives
	 * null.
	 */
	private Company getLastSelectedBusiness(List<Company> list) {
		if (list != null && !list.isEmpty()) {
			String last_pid = Preferences.getString(
					PrefType.LAST_SELECTED_BUSINESS_PID, getActivity());
			if (last_pid.equalsIgnoreCase("")) {
				return list.get(0);
			}
			for (Company com : list) {
				if (com.getPID().equalsIgnoreCase(last_pid)) {
					return com;
				}
			}

		}
		return (list != null && !list.isEmpty()) ? list.get(0) : null;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Tells FavSyncCompleReceiver to put off reloading until the fragment is visible again.
		isFragmentPaused = true;
	}

	@Override
	public void onResume() {
		super.onResume();

		isFragmentPaused = false;

		// Runs the reload a paused sync asked for, exactly once.
		if (isDataSynced) {
			database_query_manager.fetchBusiness(Constants.FETCH_CATAGORY_BUSINESS, this);
			isDataSynced = false;
		}
	}

	/**
	 * Records whether the sync came from a data sync, false if the extra is missing, then reloads
	 * now or marks the reload for onResume when paused.
	 */
	class FavSyncCompleReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {

				if (intent != null) {
					if (intent.getExtras() != null) {
						isFromDataSync = intent.getExtras().getBoolean("isFromDataSync");
						LogUtils.LOGV(TAG, "on recice " + isFragmentPaused);
					}
				}

				if (isFragmentPaused) {
					isDataSynced = true;
				} else {
					database_query_manager.fetchBusiness(Constants.FETCH_CATAGORY_BUSINESS, FavoritesFragment.this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Lets outside callers redraw the rows after changing companies the adapter shows.
	 */
	public void notifyDataChangedTools() {
		if (favorities_adapter != null) {
			favorities_adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Check for new barcode requests
		if (requestCode == Constants.IntentRequestCode.BARCODE) {
			if (getActivity() != null) {
				if (resultCode == Activity.RESULT_OK) {
					FragmentActivity fa = getActivity();
					if (fa instanceof HomeActivity) {
						HomeActivity ca = (HomeActivity) fa;
						ca.getFavorities(data.getExtras().getString(BundleUtils.KEY_SCAN_RESULT), true);
					}
				}
			}
		}
	}

}
