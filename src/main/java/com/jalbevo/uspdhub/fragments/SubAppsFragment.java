/*
 * Shows the sub-apps of a parent business as a list where the user can add each one to favorites
 * or remove it. onCreate resolves parentPid and reads the stored favorites from the local database
 * (query 2000). bindAvailableFav turns those into "added" rows and then requests every sub-app
 * under the parent from the server; results not already stored are appended under an "Available"
 * header, and bindToFavListView puts a "Master App" section on top and binds the adapter. Adding
 * or removing goes through a confirm dialog, a REST call and then local database work. After an
 * add, SchedulingService syncs the new sub-app, and the inner receiver reacts to the broadcast
 * sent when that sync completes.
 */
package com.jalbevo.uspdhub.fragments;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.AppController;
import com.jalbevo.uspdhub.HomeActivity;
import com.jalbevo.uspdhub.adapter.SubAppsAdapter;
import com.jalbevo.uspdhub.database.DbQueryCallback;
import com.jalbevo.uspdhub.mapper.ProfileMapper;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.profile.Profile;
import com.jalbevo.uspdhub.models.profile.SubAppResponsedata;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.DeleteAppDeviceDetailsRequest;
import com.jalbevo.uspdhub.network.api.request.InsertAppDeviceDetailsRequest;
import com.jalbevo.uspdhub.network.api.request.SubAppRequest;
import com.jalbevo.uspdhub.network.api.response.OnSuccessResponse;
import com.jalbevo.uspdhub.schedule.SchedulingService;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.CommonDialog;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rows can be acted on through plain item clicks and through the adapter's own selection listener.
 * Both routes end in insertServiceCall or deleteServiceCall, and company_insert_delete carries the
 * chosen company across the dialog, the REST callbacks and the sync receiver.
 */
public class SubAppsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private Handler _handler;
	private Runnable _runnable;
	private ListView listView_favorites;
	private SubAppsAdapter subAppsAdapter;
	private List<Company> list_favorites;
	/**
	 * PID of the business being removed. It is set when the delete is confirmed and used to purge
	 * its local profile data on success; it is reset to empty on success, on an empty body and on
	 * failure.
	 */
	private String delete_pid = "";
	/**
	 * Set after a successful insert. It is consumed once by bindToFavListView, which shows a
	 * toast, clears the flag and starts the data sync.
	 */
	private boolean isNewFavAdded;

	/**
	 * Index at which the "Available" header goes, equal to the number of rows that existed before
	 * server results were appended.
	 */
	private int availableFavHeaderPos = 0;
	/**
	 * Key for both the local favorites lookup and the server request.
	 */
	private String parentPid = "";
	/**
	 * Company most recently chosen for add or remove. It is read by the insert callback, the
	 * database callback, the delete callback and the sync receiver.
	 */
	private Company company_insert_delete;
	public static final String KEY_SUBAPP_DATASYNC = "subapp_datasync";
	public static final String KEY_DELETE_FROM_FAV = "delete_from_favorites";
	public final static String KEY_GOTO_HOME_SCREEN = "load_home_screen";
	private SubAppSyncCompleteReceiver compleReceiver;
	/**
	 * Set only when the user removes or opens the fragment's own company while that company is a
	 * child. A successful delete then opens the home screen of that company's parent.
	 */
	private Company itemSelectedCompany = null;
	public static final String ACTION_SUBAPP_SYNC_COMPLETED_INTENT = "com.jalbevo.uspdhub.subappsynccomplete";
	public ProgressDialog subAppProgressDialog;
	/**
	 * PID of the sub-app being added. It is passed to the sync service and cleared when the
	 * sync-complete broadcast arrives.
	 */
	private String subAppPid = "";
	private static final String LOG_TAG = "SubAppsFragment";

	/**
	 * Packs the arguments under the same BundleUtils keys that onCreate reads back.
	 */
	public static SubAppsFragment getInstance(Company company, String title,String title_img_url,String emptymsg,String tool_id){
		SubAppsFragment fragment = new SubAppsFragment();
		Bundle args=new Bundle();
		args.putParcelable(BundleUtils.KEY_COMPANY,company);
		args.putString(BundleUtils.KEY_TOOLS_TITLE, title);
		args.putString(BundleUtils.KEY_TOOLS_IMG_URL,title_img_url);
		args.putString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE,emptymsg);
		args.putString(BundleUtils.KEY_TOOLS_TOOLID,tool_id);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments()!=null) {
			Bundle args = getArguments();
			str_title = args.getString(BundleUtils.KEY_TOOLS_TITLE);
			str_title_img_url = args.getString(BundleUtils.KEY_TOOLS_IMG_URL);
			mCompany = (Company) args.getParcelable(BundleUtils.KEY_COMPANY);
			emptyMsg = args.getString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE);
			toolId = args.getString(BundleUtils.KEY_TOOLS_TOOLID);
			if(mCompany != null ){
				// A parent uses its own PID and a child uses its parent's ID, so a parent and each
				// of its children list the same set of sub-apps.
				if(mCompany.getIsParent().toLowerCase().equalsIgnoreCase("true")){
					parentPid = mCompany.getPID();
				}else{
					parentPid = mCompany.getParentId();
				}
				// Loading starts only when a company was passed. The chain reaches
				// bindToFavListView, which uses listView_favorites, so it relies on findViews
				// having run by the time results arrive.
				fetchAvailableFavorites();
			}
		}
	}


	/**
	 * Also called after a successful delete; the result goes through bindAvailableFav, which
	 * clears and rebuilds the list.
	 */
	private void fetchAvailableFavorites() {
		// query id 2000: fetch stored sub-app favorites
		database_query_manager.fetchSubAppBusiness(2000,parentPid,dbQueryCallback);
	}

	/**
	 * Appends server sub-apps that are not stored favorites to list_favorites, then binds the
	 * list. Offline, it only shows the stored offline message.
	 */
	private void subAppServiceCall(){
		if (NetworkConnection.isNetworkAvailable(getActivity())) {
			showProgressDialog(getString(R.string.loading));

			SubAppRequest subAppRequest = new SubAppRequest(getString(R.string.pvcode),Preferences.getString(Preferences.PrefType.DEVICE_DENSITY,getActivity()),
					getString( R.string.device_type ), Preferences.getDeviceID(getActivity()), Preferences.getUniqueID(getActivity()),getString(R.string.app_id), parentPid);
			ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);
			Call<SubAppResponsedata> call = apiService.getSubAppsByParentPID(subAppRequest);
			call.enqueue(new Callback<SubAppResponsedata>() {
				@Override
				public void onResponse(Call<SubAppResponsedata> call, Response<SubAppResponsedata> response) {
					dismissProgressDialog();
					SubAppResponsedata responseSubApp = response.body();
					// A missing body or a missing inner response leads to the "Error!" toast, and
					// the list is not bound.
					final com.jalbevo.uspdhub.models.profile.Response response1 = responseSubApp != null ? responseSubApp.getResponse() : null;
					if(response1 != null){
						List<Profile> response2 = response1.getProfileDetails();
						List<Company> result = new ProfileMapper().mapPrifle(response2, getActivity());

						if(list_favorites == null){
							list_favorites = new ArrayList<Company>();
						}

						if(result != null && !result.isEmpty()){

							// Example: stored favorites gave three rows (the "My Favorites" header
							// plus two businesses), so the header position is 3.
							availableFavHeaderPos = list_favorites.size();

							if(!list_favorites.isEmpty()) {
								// Comparison runs against a snapshot of the rows present before
								// this response, so results appended in this loop are not matched
								// against each other.
								List<Company> listTemp = new ArrayList<Company>();
								for (Company company_favs : list_favorites) {
									listTemp.add(company_favs);
								}

								boolean isAdd = true;

								// PIDs are matched case-insensitively. isAdd ends false only when
								// the inner loop broke on a match, and true when the last
								// comparison differed.
								for (Company c2 : result) {
									for (Company c1 : listTemp) {
										if (c1.getPID().equalsIgnoreCase(c2.getPID())) {
											isAdd = false;
											break;
										} else {
											isAdd = true;
										}
									}
									if(isAdd){
										// New rows are marked not added, so the click handlers
										// treat them as candidates for insert.
										c2.setAdded(false);
										list_favorites.add(c2);
									}
								}
							}else{
								for (Company companies : result) {
									companies.setAdded(false);
									list_favorites.add(companies);
								}
							}
							// The header is inserted only when at least one row was appended.
							// Example: with 3 rows before and 5 after, "Available" goes to index 3
							// and the new rows shift to 4 and 5.
							if(availableFavHeaderPos < list_favorites.size()){
								Company com = new Company();
								com.setPName("Available");
								com.setPBName("Available");
								list_favorites.add(availableFavHeaderPos,com);
							}
						}
						// Binding happens even when the server returned nothing, so the master
						// section still shows.
						bindToFavListView();
					}else{
						Utils.showCustomToast(getActivity(), "Error!");
					}
				}

				@Override
				public void onFailure(Call<SubAppResponsedata> call, Throwable e) {
					dismissProgressDialog();
					Utils.showDialog(getActivity(),e.getLocalizedMessage());
				}
			});
		}else {
			Utils.showDialog(getActivity(), Preferences.getString(Preferences.PrefType.OnlineMessage, getActivity()));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no container no view is inflated, findViews is skipped and listView_favorites stays
		// unset.
		if(container == null){
			return null;
		}else{
			View view = inflater.inflate(R.layout.fragment_subapps, container, false);
			findViews(view);
			return view;
		}
	}


	private void findViews(View view) {

		findViewInBaseFragment(view);
		hideSearchView();
		setHederTitle(str_title,str_title_img_url);
		listView_favorites = (ListView)view.findViewById(R.id.listView_subapp_favorites);
		listView_favorites.setOnItemClickListener(this);
	}

	/**
	 * Prepends the master section to list_favorites and binds the adapter. A pending "added"
	 * notice is handled first.
	 */
	protected void bindToFavListView() {
		try {
			if(isNewFavAdded){
				Utils.showToast(getActivity(), getString(R.string.general_business_name) + " added successfully to favorites list.");
				isNewFavAdded = false;
				callSubAppDataSyncService();
			}

			if(list_favorites == null){
				list_favorites = new ArrayList<Company>();
			}

			Company com;
			Company masterCompany;
			// For a child, the parent is loaded from the local database, and no master section is
			// added if it isn't stored. For a parent, the fragment's own company is the master
			// row. Each insert at index 0 goes before the previous one, so the list reads "Master
			// App", master, "My Favorites", and so on.
			if(!mCompany.getIsParent().toLowerCase().equalsIgnoreCase("true")  ){
				String parentid = mCompany.getParentId();
				masterCompany = database_query_manager.getBusinessByProfileId(parentid);
				if(masterCompany != null){
					masterCompany.setAdded(true);
					list_favorites.add(0,masterCompany);
					com = new Company();
					com.setPName("Master App");
					com.setPBName("Master App");
					list_favorites.add(0,com);
				}
			}else{
				mCompany.setAdded(true);
				list_favorites.add(0,mCompany);
				com = new Company();
				com.setPName("Master App");
				com.setPBName("Master App");
				list_favorites.add(0,com);
			}

			if(list_favorites != null && !list_favorites.isEmpty() && getActivity() != null){
				// The adapter is rebuilt over the same list object on each bind, and the selection
				// listener is attached again with it.
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						subAppsAdapter = new SubAppsAdapter(getActivity(),list_favorites);
						listView_favorites.setAdapter(subAppsAdapter);
						subAppsAdapter.setOnItemSelectedListner(new SubAppsAdapter.onSubAppsItemSelectedListener() {
							@Override
							public void onItemSelected(final Company company, boolean isForGoToHome) {
								itemSelectedCompany = null;
								// Rows with a null or empty PID, such as headers, are ignored. A
								// company other than the fragment's own either goes home or is
								// deleted if it is added, and is inserted if it is not. The
								// fragment's own company, when it is a child, is remembered and
								// then deleted or opened. The fragment's own company, when it is a
								// parent, can only be opened.
								if(company != null && company.getPID() != null && !company.getPID().equalsIgnoreCase("") && !mCompany.getPID().equalsIgnoreCase(company.getPID())){
									if(company.isAdded()){
										if(isForGoToHome){
											goToHomeScreenNotifyDatasetChanged(company);
										}else{
											deleteServiceCall(company);
										}
									}else{
										insertServiceCall(company);
									}
								}else  if(company != null && company.getPID() != null && !company.getPID().equalsIgnoreCase("") && mCompany.getPID().equalsIgnoreCase(company.getPID()) && mCompany.getIsParent().equalsIgnoreCase("false")){
									itemSelectedCompany = company;
									if(!isForGoToHome){
										deleteServiceCall(company);
									}else{
										goToHomeScreenNotifyDatasetChanged(company);
									}
								}else  if(company != null && company.getPID() != null && !company.getPID().equalsIgnoreCase("") && mCompany.getPID().equalsIgnoreCase(company.getPID())){
									goToHomeScreenNotifyDatasetChanged(company);
								}
							}
						});
					}
				});
			}else{
				// Reached when there are no rows at all or the fragment is no longer attached.
				Utils.showDialog(getActivity(),emptyMsg);
			}
		 }catch(Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(_handler != null && _runnable != null){
			_handler.removeCallbacks(_runnable);
		}
	}

	/**
	 * The progress dialog opened here stays up until SubAppSyncCompleteReceiver dismisses it.
	 * getActivity() must be non-null.
	 */
	protected void callSubAppDataSyncService(){
			showProgressDialog("Fetching Data, Please wait...");
			Intent service_intent = new Intent(getActivity(), SchedulingService.class);
			service_intent.putExtra(KEY_SUBAPP_DATASYNC, true);
			service_intent.putExtra(BundleUtils.KEY_SUBAPP_PID,subAppPid);
			getActivity().startService(service_intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(_handler != null && _runnable != null){
			_handler.removeCallbacks(_runnable);
		}
		// Pairs with registerReciver in onResume. The receiver field is never cleared, so
		// registration happens once per fragment instance.
		unRegisterReciever();
	}

	/**
	 * Direct clicks toggle favorite state on the row's added flag, without the own-company checks
	 * of the adapter listener.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

		if(subAppsAdapter != null){
			Company company = subAppsAdapter.getItem(position);
			if(company.getPID() != null && !company.getPID().equalsIgnoreCase("")){
				if(company.isAdded()){
					deleteServiceCall(company);
				}else {
					insertServiceCall(company);
				}
			}
		}
	}

	/**
	 * The insert request is sent only after the user confirms. subAppPid is set right after
	 * enqueueing, before the asynchronous response arrives, so the sync started later receives it.
	 */
	private void insertServiceCall(final Company company) {
		company_insert_delete = company;
				if(getActivity() != null){
					// The prompt is the two confirm strings around the lower-cased business name.
					final CommonDialog	magDialog = CommonDialog.newInstance("", getResources().getString(R.string.BFavorites_AddConfirm1)+" "+getResources().getString(R.string.general_business_name).toLowerCase()+" ".toLowerCase()+getResources().getString(R.string.BFavorites_AddConfirm2), "Add", false);
					magDialog.setOnCommonDialogClickListener(new CommonDialog.onCommonDialogClickListenr() {
						@Override
						public void onPostiveButtonClick() {
							if (NetworkConnection.isNetworkAvailable(getActivity())) {
								showProgressDialog(getString(R.string.loading));
								InsertAppDeviceDetailsRequest appDeviceDetails = new InsertAppDeviceDetailsRequest(company.getPID(),
										Preferences.getDeviceID(getActivity()), getString(R.string.device_type),
										company.getPName(), company.getAddress(),
										getString(R.string.app_id),Preferences.getUniqueID(getActivity()),
										Utils.getAppVersion(getActivity()));

								ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);
								Call<OnSuccessResponse> callRest = apiService.insertAppDeviceDetails(appDeviceDetails);
								callRest.enqueue(callbackInsertREST);
								subAppPid = company.getPID();
								}else
									Utils.showNetWorkErrorDialog(getActivity());
							}
					});
					magDialog.show(getFragmentManager(), "Dialog");
		}
	}

	/**
	 * Routes local database results by query id. Failures are ignored.
	 */
	DbQueryCallback<Object> dbQueryCallback = new DbQueryCallback<Object>() {

		@Override
		public void onQueryCompleted(int queryId, Object result) {

			switch (queryId) {
				// stored sub-app favorites fetched
				case 2000:
					bindAvailableFav(result);
					break;
				// business inserted into the local database
				case Constants.INSERT_SUBAPPS:
					if (company_insert_delete != null) {
						// The sync starts here, once the local insert has reported completion.
						callSubAppDataSyncService();
					}
					break;
			}

		}

		@Override
		public void onQueryResultsFailed(int queryId, String message) {
		}
	};


	Callback<OnSuccessResponse> callbackInsertREST = new Callback<OnSuccessResponse>(){

		@Override
		public void onResponse(Call<OnSuccessResponse> call, Response<OnSuccessResponse> response) {

			// This preference is set on every response, including failures.
			Preferences.add(Preferences.PrefType.IS_FIRST_SYNC_ROCKLINPD,
					true, getActivity());
			final OnSuccessResponse insertResponse = response.body();
			if (insertResponse != null) {

				// Only a response text equal to "success", ignoring case, counts. Any other text
				// is shown to the user as it is.
				if ("success".equalsIgnoreCase(insertResponse.getResponse())) {
					if (company_insert_delete != null) {
						// The progress dialog stays open through this step. Completion comes back
						// as INSERT_SUBAPPS, which starts the sync.
						database_query_manager.insertBusiness(Constants.INSERT_SUBAPPS, company_insert_delete, dbQueryCallback);
						isNewFavAdded = true;
						String currDate = Utils.getCurrentDate();
						// Stores today's date under a key made of the PID followed by
						// "NotificationsTab".
						Preferences.add(company_insert_delete.getPID() + "NotificationsTab",currDate,getActivity());
						Toast.makeText(getActivity(),getString(R.string.general_business_name)+" added successfully to favorites list.", Toast.LENGTH_SHORT).show();
					}
				} else {
					dismissProgressDialog();
					Utils.showDialog(getActivity(), insertResponse.getResponse());
				}
			} else {
				dismissProgressDialog();
				// showProgressDialog removed this listener, so it is restored here.
				if(listview != null){
					listview.setOnItemClickListener(SubAppsFragment.this);
				}
				Utils.showDialog(getActivity(), "Unable to Add, Please try again later.");
			}

		}

		@Override
		public void onFailure(Call<OnSuccessResponse> call, Throwable e) {
			try{
			dismissProgressDialog();
			Utils.showDialog(getActivity(),e.getLocalizedMessage());
			}catch (Exception e1){
				e1.printStackTrace();
			}
		}
	};

	/**
	 * Stored favorites become "added" rows under a "My Favorites" header at index 0, and then the
	 * server request follows. A null result changes nothing and skips the server call. A result
	 * that is not a List leaves the list as it is but still triggers the server call.
	 */
	protected void bindAvailableFav(Object result) {
		if(result != null){
			if(result instanceof List<?>){

				List<Company> resp = (List<Company>)result;
				if(list_favorites != null){
					list_favorites.clear();
				}else{
					list_favorites = new ArrayList<Company>();
				}

				if(resp != null && !resp.isEmpty()){
					for (Company company_favs : resp) {
						company_favs.setAdded(true);
						list_favorites.add(company_favs);
					}
					Company com = new Company();
					com.setPName("My Favorites");
					com.setPBName("My Favorites");
					list_favorites.add(0,com);

				}
			}
			subAppServiceCall();
		}

		if(listview != null){
			listview.setOnItemClickListener(this);
		}
	}


	/**
	 * Removes a favorite after confirmation. On success, local profile data is purged, the list is
	 * rebuilt from query 2000, a deletion broadcast is sent, and the parent's home screen is
	 * opened if itemSelectedCompany was set.
	 */
	private void deleteServiceCall(Company company) {

		company_insert_delete = company;

				if(getActivity() != null){
					CommonDialog com = CommonDialog.newInstance("", (Utils.getHtmlText(getResources().getString(R.string.BFavorites_DeleteConfirm))), "Remove", true);
					// The dialog is shown first and its listener is attached right after.
					com.show(getActivity().getSupportFragmentManager(), "Dialog");
					com.setOnCommonDialogClickListener(new CommonDialog.onCommonDialogClickListenr() {
						@Override
						public void onPostiveButtonClick() {
							if(NetworkConnection.isNetworkAvailable(getActivity())){
								delete_pid = company.getPID();
								showProgressDialog(getString(R.string.loading));
								DeleteAppDeviceDetailsRequest deleteAppDeviceDetailsRequest = new DeleteAppDeviceDetailsRequest(company.getPID(),
										getString(R.string.app_id),
										Preferences.getUniqueID(getActivity()),
										Preferences.getDeviceID(getActivity()),
										getString(R.string.device_type),
										Preferences.getString(Preferences.PrefType.DEVICE_DENSITY,getActivity()),
										getString(R.string.app_name),
										getString(R.string.tablet_name));
								ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);
								Call<OnSuccessResponse> callRest = apiService.deleteAppDeviceDetails(deleteAppDeviceDetailsRequest);
								callRest.enqueue(new Callback<OnSuccessResponse>() {

									@Override
									public void onResponse(Call<OnSuccessResponse> call, Response<OnSuccessResponse> response) {
										OnSuccessResponse deleteResponse = response.body();
										if (deleteResponse != null) {
											if ("success".equalsIgnoreCase(deleteResponse.getResponse())) {
												AppController.getInstance().deleteAllProfileDetails(delete_pid);
												delete_pid = "";
												// The progress dialog is not dismissed here. The
												// server request started by the reload closes it
												// when it responds.
												fetchAvailableFavorites();
												deleteNotifyDataChanged(company_insert_delete);
												if(itemSelectedCompany != null){
													// Resolves the parent of the removed own company so
													// that its home screen can be opened.
													Company businessComapny = database_query_manager.getBusinessByProfileId(itemSelectedCompany.getParentId());
													goToHomeScreenNotifyDatasetChanged(businessComapny);
												}
											} else {
												dismissProgressDialog();
												Utils.showDialog(getActivity(),"Unable to Delete, Please try again later.");
											}
										} else {
											delete_pid = "";
											dismissProgressDialog();
											Utils.showDialog(getActivity(),"Unable to Delete, Please try again later.");
										}
									}

									@Override
									public void onFailure(Call<OnSuccessResponse> call, Throwable e) {
										delete_pid = "";
										dismissProgressDialog();
										Utils.showDialog(getActivity(),e.getLocalizedMessage());
									}
								});
						}else
							Utils.showNetWorkErrorDialog(getActivity()); }
					});
				}
	}


	/**
	 * The add, delete and go-home broadcasts share one action and one company extra. A receiver
	 * tells them apart by the KEY_DELETE_FROM_FAV or KEY_GOTO_HOME_SCREEN flag; neither flag is
	 * present for an add.
	 */
	protected void addNotifyDataChanged(Company company) {

		if(company != null){
			Intent intentFavAdded = new Intent("custom.intent.action.fav.added");
			intentFavAdded.putExtra("com.logictreeit.uspdhub.new.business",company);
			getActivity().sendBroadcast(intentFavAdded);
		}
	}

	protected void deleteNotifyDataChanged(Company company) {
		if(company != null){
			Intent intentFavAdded = new Intent("custom.intent.action.fav.added");
			intentFavAdded.putExtra("com.logictreeit.uspdhub.new.business",company);
			intentFavAdded.putExtra(KEY_DELETE_FROM_FAV,true);
			getActivity().sendBroadcast(intentFavAdded);
		}
	}

	protected void goToHomeScreenNotifyDatasetChanged(Company company) {
			if(company != null){
				Intent intentFavAdded = new Intent("custom.intent.action.fav.added");
				intentFavAdded.putExtra("com.logictreeit.uspdhub.new.business",company);
				intentFavAdded.putExtra(KEY_GOTO_HOME_SCREEN,true);
				getActivity().sendBroadcast(intentFavAdded);
			}
	}

	/**
	 * At most one dialog is kept. If one is already showing, it stays with its old message. It
	 * cannot be cancelled, and list clicks are disabled while it is up.
	 */
	public void showProgressDialog(String message){
		if(subAppProgressDialog == null || !subAppProgressDialog.isShowing() ){
			subAppProgressDialog = ProgressDialog.show(getActivity(),null, message);
			subAppProgressDialog.setCancelable(false);
		}
		if(listview != null){
			listview.setOnItemClickListener(null);
		}
	}

	/**
	 * Does not restore the click listener; callers that need it set it again.
	 */
	public void dismissProgressDialog(){
		if( subAppProgressDialog != null && subAppProgressDialog.isShowing()){
			subAppProgressDialog.dismiss();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		registerReciver();
	}

	/**
	 * Returns early once a receiver exists, so repeated onResume calls do not register twice.
	 */
	private void registerReciver() {
		if(compleReceiver != null){
			return;
		}
		IntentFilter intentfilter = new IntentFilter(ACTION_SUBAPP_SYNC_COMPLETED_INTENT);
		compleReceiver = new SubAppSyncCompleteReceiver();
		getActivity().registerReceiver(compleReceiver,intentfilter);
	}
	private void unRegisterReciever() {
		getActivity().unregisterReceiver(compleReceiver);
	}

	/**
	 * Runs when the sync-complete action arrives. It clears subAppPid, dismisses the dialog, asks
	 * HomeActivity to refresh its favorites tools and its count for the fragment's company, and
	 * broadcasts the added company. The cast requires the host to be HomeActivity; exceptions are
	 * caught and printed.
	 */
	class SubAppSyncCompleteReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				subAppPid = "";
				dismissProgressDialog();
				HomeActivity homeActivity = (HomeActivity)getActivity();
				homeActivity.updateToolsInFavScreen();
				homeActivity.updateCount(mCompany.getPID());
				addNotifyDataChanged(company_insert_delete);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

}
