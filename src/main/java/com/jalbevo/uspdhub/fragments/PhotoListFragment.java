/*
 * Shows a company's photos in a list. On creation it reads stored photos from the local database
 * if any exist, otherwise it requests them from the server; pull-to-refresh also requests from the
 * server. A non-empty server reply is written into the database, and the insert callback triggers
 * a new database read, so the list is only ever filled by the FETCH_PHOTOS result in
 * onQueryCompleted. Fields such as mCompany, toolId, database_query_manager, mSwipeRefreshLayout
 * and listview are inherited from BaseFragment and set in onCreate or findViews.
 */
package com.jalbevo.uspdhub.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.PhotoDeatisActivity;
import com.jalbevo.uspdhub.adapter.PhotoAdapter;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.database.DbQueryCallback;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.photo.Photo;
import com.jalbevo.uspdhub.models.photo.PhotoResponseData;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.PhotoRequest;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.ErrorUtil;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhotoListFragment extends BaseFragment implements DbQueryCallback<Object>, AdapterView.OnItemClickListener {

    /**
     * The list the adapter is bound to. It stays null until the first fetch returns photos, and
     * once created it is cleared and refilled in place, so the adapter keeps the same object and
     * notifyDataSetChanged is enough.
     */
    private List<Photo> list_photos;
    protected static final String LOG_TAG = "PhotoListFragment";
    private PhotoAdapter photoAdapter;

    public PhotoListFragment() {
    }

    /**
     * The arguments go into a Bundle so they survive fragment recreation; onCreate reads them back
     * under the same keys.
     */
    public static PhotoListFragment getInstance(Company company, String title, String title_img_url, String emptyMsg, String toolId) {
        PhotoListFragment photoListFragment = new PhotoListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(BundleUtils.KEY_COMPANY, company);
        bundle.putString(BundleUtils.KEY_TOOLS_TITLE, title);
        bundle.putString(BundleUtils.KEY_TOOLS_IMG_URL, title_img_url);
        bundle.putString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE, emptyMsg);
        bundle.putString(BundleUtils.KEY_TOOLS_TOOLID, toolId);
        photoListFragment.setArguments(bundle);
        return photoListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progress bar is shown before any load starts and is hidden when a query completes or
        // fails, on a server error or failure, or when no items are found.
        showProgreesBar();
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            str_title = bundle.getString(BundleUtils.KEY_TOOLS_TITLE);
            str_title_img_url = bundle.getString(BundleUtils.KEY_TOOLS_IMG_URL);
            mCompany = bundle.getParcelable(BundleUtils.KEY_COMPANY);
            emptyMsg = bundle.getString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE);
            toolId = bundle.getString(BundleUtils.KEY_TOOLS_TOOLID);
        }

        // The database manager is created only when it is still missing and an activity is
        // attached.
        if (database_query_manager == null && getActivity() != null) {
            database_query_manager = DatabaseQueryManager.getInstance(getActivity());
        }

        if (mCompany != null && database_query_manager != null) {
            // If photos are already stored for this company PID they are read locally. Otherwise
            // this is a first sync, so isFirstSync is set and a server request is made that is not
            // a pull refresh.
            if (database_query_manager.isPhotosExits(mCompany.getPID())) {
                fetchPhoto();
            } else {
                isFirstSync = true;
                photoServiceCall(false);
            }
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (container == null) {
            // No container to place the view in
            return null;
        }

        View rootView = inflater.inflate(R.layout.fragment_photo, container, false);

        findViews(rootView);
        return rootView;
    }

    private void findViews(View rootview) {
        // The base lookup runs before mSwipeRefreshLayout and listview are used below.
        findViewInBaseFragment(rootview);
        hideSearchView();
        setHederTitle(str_title, str_title_img_url);

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Log.i(LOG_TAG, "onRefresh called from SwipeRefreshLayout");
                        // Passing true records in isPullToReferesh that this request came from a
                        // swipe.
                        photoServiceCall(true);
                    }
                }
        );

        listview.setOnItemClickListener(this);
    }

    private void photoServiceCall(boolean isPullTorefersh) {

        if (NetworkConnection.isNetworkAvailable(getActivity())) {

            isPullToReferesh = isPullTorefersh;

            // The last sync time and first-sync flag are read from Preferences under the company
            // PID and toolId pair. Both are updated after a response that contains photos.
            PhotoRequest photoRequest = new PhotoRequest(mCompany.getPID(),
                    Preferences.getProfileLastSyncTime(mCompany.getPID(), toolId, getActivity()),
                    Preferences.getIsFirstSyncProfile(mCompany.getPID(), toolId, getActivity()),
                    getString(R.string.device_type),
                    Preferences.getDeviceID(getActivity()),
                    Preferences.getUniqueID(getActivity()),
                    getString(R.string.app_id));

            ApiInterface apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
            Call<PhotoResponseData> call = apiInterface.getAllPhotosByProfileID(photoRequest);
            call.enqueue(new Callback<PhotoResponseData>() {
                @Override
                public void onResponse(@NonNull Call<PhotoResponseData> call, @NonNull Response<PhotoResponseData> response) {
                    // If the fragment is no longer attached when the reply arrives, only the
                    // progress bar is hidden and nothing touches the activity.
                    if (getActivity() == null) {
                        hideProgressBar();
                        return;
                    }
                    if (response.isSuccessful()) {
                        PhotoResponseData photoResponseData = response.body();
                        if (photoResponseData != null) {
                            List<Photo> photos = photoResponseData.getPhotos();
                            if (photos != null && !photos.isEmpty()) {
                                // The sync time and first-sync flag advance only when photos were
                                // returned. An empty reply leaves them unchanged, so the next
                                // request sends the same sync point.
                                Preferences.add(mCompany.getPID(), toolId, photoResponseData.getServerSyncDateTime(), getActivity());
                                Preferences.addIsFirstSyncProfile(mCompany.getPID(), toolId, "false", getActivity());
                                // The insert runs asynchronously and reports back to this fragment
                                // with INSERT_PHOTOS. The visible list is not updated until that
                                // callback calls fetchPhoto.
                                database_query_manager.insertOrReplacePhotos(Constants.INSERT_PHOTOS, photos, PhotoListFragment.this, getActivity());
                                isFirstSync = false;
                            } else {
                                showNoItemFoundMsg();
                            }
                        } else {
                            showNoItemFoundMsg();
                        }
                    } else {
                        // For a non-success HTTP status, both indicators stop and a dialog shows
                        // the response code.
                        hideProgressBar();
                        mSwipeRefreshLayout.setRefreshing(false);
                        ErrorUtil.showErrorDialog(response.code(), getString(R.string.no_updates_found), getActivity());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<PhotoResponseData> call, @NonNull Throwable t) {
                    // For a transport failure, the indicators stop and the exception's localized
                    // message is shown as a toast.
                    hideProgressBar();
                    mSwipeRefreshLayout.setRefreshing(false);
                    Utils.showCustomToast(getActivity(), t.getLocalizedMessage());
                }
            });

        } else {
            if (mSwipeRefreshLayout != null)
                mSwipeRefreshLayout.setRefreshing(false);

            Utils.showCustomToast(getActivity(), getString(R.string.no_network_connection));
        }

    }

    private void showNoItemFoundMsg() {
        // If nothing has been shown yet (null or empty list), the empty-message dialog appears. If
        // photos are already listed, for example after a refresh that found nothing new, only a
        // "no updates" toast is shown and the spinner stops.
        if (list_photos == null || (list_photos != null && list_photos.isEmpty())) {
            Utils.showDialog(getActivity(), emptyMsg);
        } else {
            Utils.showCustomToast(getActivity(), getString(R.string.no_updates_found));
            mSwipeRefreshLayout.setRefreshing(false);
        }
        hideProgressBar();
    }

    private void fetchPhoto() {
        // The result comes back asynchronously to onQueryCompleted with FETCH_PHOTOS.
        database_query_manager.fetctPhotos(Constants.FETCH_PHOTOS, this, mCompany.getPID());
    }

    private void bindToListView() {
        // The count for this company and tool is cleared on every bind, even when the list is
        // empty.
        clearCount(mCompany.getPID(),toolId);
        mSwipeRefreshLayout.setRefreshing(false);
        if (list_photos != null && !list_photos.isEmpty()) {
            // A display order type of 2 for "GalleryTab" sorts the photos using Photo as the
            // Comparator. Any other value keeps the order the database returned.
            if (database_query_manager.getDisplayOrderTypeQuery(mCompany.getPID(), "GalleryTab", false) == 2) {
                Collections.sort(list_photos, new Photo());
            }
            // The adapter is created once around list_photos. Later binds reuse it, because the
            // list object never changes.
            if (photoAdapter != null) {
                photoAdapter.notifyDataSetChanged();
            } else {
                photoAdapter = new PhotoAdapter(getActivity(), list_photos);
                listview.setAdapter(photoAdapter);
            }

        }

    }


    @Override
    public void onQueryCompleted(int queryId, Object object) {
        // The progress bar is hidden for every result, including a null object.
        hideProgressBar();
        if (object != null) {
            switch (queryId) {
                case Constants.FETCH_PHOTOS:
                    // A result that is not a List only stops the refresh spinner.
                    if (object instanceof List) {
                        List<Photo> photos = (List<Photo>) object;
                        if (!photos.isEmpty()) {
                            // For example, with 3 photos shown and 5 returned, the list is cleared
                            // to 0 and then holds the 5; bindToListView then notifies the adapter.
                            if (list_photos != null)
                                list_photos.clear();
                            else
                                list_photos = new ArrayList<>();
                            list_photos.addAll(photos);

                        } else {
                            // An empty result clears the list and notifies the adapter here,
                            // because bindToListView skips adapter work when the list is empty.
                            if (list_photos != null)
                                list_photos.clear();
                            if (photoAdapter != null)
                                photoAdapter.notifyDataSetChanged();
                        }

                        bindToListView();
                    } else mSwipeRefreshLayout.setRefreshing(false);
                    break;

                case Constants.INSERT_PHOTOS:
                    // After the server photos are stored, a new-content toast is shown and the
                    // list is re-read from the database, so it shows the merged stored set.
                    showNewContentFoundToast(mCompany.getPID(), toolId, getActivity());
                    fetchPhoto();
                    break;
            }
        }
    }

    @Override
    public void onQueryResultsFailed(int i, String s) {
        hideProgressBar();
        mSwipeRefreshLayout.setRefreshing(false);
        Utils.showCustomToast(getActivity(), s);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(getActivity(),PhotoDeatisActivity.class);
        intent.putExtra("position",position);
        // The cast holds because list_photos is only ever assigned an ArrayList. The detail screen
        // receives the whole list and the tapped position.
        intent.putParcelableArrayListExtra("photos", (ArrayList<? extends Parcelable>) list_photos);
        startActivity(intent);
    }
}
