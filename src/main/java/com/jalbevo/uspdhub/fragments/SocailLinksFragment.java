/*
 * Lists a company's social media links in a grid and opens the tapped link with an ACTION_VIEW
 * intent. onCreate reads its arguments into BaseFragment fields. If the local database already
 * holds links for the profile id, it loads them; otherwise it calls the server. A server response
 * with links is written to the database, and the insert callback then triggers a fetch, so the
 * grid is always filled from the database through dbQueryCallback. Pull-to-refresh repeats the
 * server call without the progress bar, and the last sync time and a first-sync flag are kept in
 * Preferences per profile id and tool id.
 */
package com.jalbevo.uspdhub.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.adapter.SMediaLinksAdapter;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.database.DbQueryCallback;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.socialmedialink.SMediaLinks;
import com.jalbevo.uspdhub.models.socialmedialink.SocialMediaLinkResponseData;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.SocialMediaRequest;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SocailLinksFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private SMediaLinksAdapter mAdapter;
    private List<SMediaLinks> mList;
    private GridView gridView;
    /**
     * Sent to the server as "true" or "false". It is set true when no links are stored yet and
     * cleared once a request is queued or links arrive.
     */
    public boolean isFirstSync;

    public static SocailLinksFragment getInstance(Company company, String title, String str_title_img_url, String emptymessage, String toolid) {
        SocailLinksFragment fragment = new SocailLinksFragment();
        Bundle args = new Bundle();
        args.putParcelable(BundleUtils.KEY_COMPANY, company);
        args.putString(BundleUtils.KEY_TOOLS_TITLE, title);
        args.putString(BundleUtils.KEY_TOOLS_IMG_URL, str_title_img_url);
        args.putString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE, emptymessage);
        args.putString(BundleUtils.KEY_TOOLS_TOOLID, toolid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle data = getArguments();
            str_title = data.getString(BundleUtils.KEY_TOOLS_TITLE);
            str_title_img_url = data.getString(BundleUtils.KEY_TOOLS_IMG_URL);
            mCompany = data.getParcelable(BundleUtils.KEY_COMPANY);
            emptyMsg = data.getString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE);
            toolId = data.getString(BundleUtils.KEY_TOOLS_TOOLID);
        }
        database_query_manager = DatabaseQueryManager.getInstance(getActivity());
        // Without a company nothing is loaded, since both paths need its profile id.
        if (mCompany != null) {
            if (database_query_manager.isSocialLinks(mCompany.getPID()))  // Check from database if data is available for particular profile id.
                fetchSocialLinks();
            else {
                isFirstSync = true;
                socialLinlServiceCall(false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // With no container no view is inflated, so findViews does not run.
        if (container == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_sociallinks, container, false);
        findViews(view);
        return view;

    }

    private void socialLinlServiceCall(boolean isPull) {
        if (NetworkConnection.isNetworkAvailable(getActivity())) {
            // A pull refresh already shows the swipe indicator, so the progress bar appears only
            // for other calls.
            if (!isPull) showProgreesBar();
            if (!isFirstSync)
                isFirstSync = Boolean.parseBoolean(Preferences.getIsFirstSyncProfile(mCompany.getPID(), toolId, getActivity()));
            SocialMediaRequest socialMediaRequest = new SocialMediaRequest(mCompany.getPID(), Preferences.getProfileLastSyncTime(mCompany.getPID(), toolId, getActivity()), isFirstSync + "");

            ApiInterface apiService =
                    ApiClient.getClient(getActivity()).create(ApiInterface.class);
            Call<SocialMediaLinkResponseData> responseCall = apiService.getSocialMediaLinks(socialMediaRequest);
            responseCall.enqueue(new Callback<SocialMediaLinkResponseData>() {
                @Override
                public void onResponse(Call<SocialMediaLinkResponseData> call, Response<SocialMediaLinkResponseData> response) {
                    // Both indicators are stopped before the activity check, so a detached
                    // fragment still clears them.
                    hideProgressBar();
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (getActivity() == null)
                        return;
                    SocialMediaLinkResponseData resp = response.body();
                    if (resp != null) {
                        // The server's sync time and the cleared first-sync flag are stored for
                        // any non-null body, even one with no links.
                        Preferences.add(mCompany.getPID(), toolId, resp.getServerSyncDateTime(), getActivity());
                        Preferences.addIsFirstSyncProfile(mCompany.getPID(), toolId, false + "", getActivity());
                        List<SMediaLinks> tempList = resp.getSMedia();
                        // Three outcomes: new links are inserted and then reloaded through the
                        // callback; no links with some already shown gives a "no updates" toast;
                        // no links at all shows the empty-message dialog.
                        if (tempList != null && !tempList.isEmpty()) {
                            isFirstSync = false;
                            database_query_manager.insertOrReplaceSocialLinks(Constants.INSERT_SOCIALLINKS, tempList, dbQueryCallback, getActivity());
                        } else if (mList != null && !mList.isEmpty())
                            Utils.showCustomToast(getActivity(), getString(R.string.no_updates_found));
                        else {
                            hideProgressBar();
                            Utils.showDialog(getActivity(), emptyMsg);
                        }

                    }
                }

                @Override
                public void onFailure(Call<SocialMediaLinkResponseData> call, Throwable t) {
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    hideProgressBar();
                    Utils.showCustomToast(getActivity(), t.getLocalizedMessage());
                }
            });
            // The flag is cleared right after queuing, before the response arrives, so a later
            // call reads the stored flag again.
            if (isFirstSync) {
                isFirstSync = false;
            }
        } else {
            Utils.showCustomToast(getActivity(), getString(R.string.no_network_connection));
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    private void fetchSocialLinks() {
        database_query_manager.fetctSocialLinks(Constants.FETCH_SOCIALLINKS, dbQueryCallback, mCompany.getPID());
    }

    private void setAdapter() {
        mAdapter = new SMediaLinksAdapter(getActivity(), mList);
        gridView.setAdapter(mAdapter);
    }

    /**
     * Handles both database operations, told apart by queryId: a fetch rebuilds the grid and an
     * insert triggers a fetch.
     */
    DbQueryCallback<Object> dbQueryCallback = new DbQueryCallback<Object>() {
        @Override
        public void onQueryResultsFailed(int queryId, String message) {
            Utils.showCustomToast(getActivity(), message);
            if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onQueryCompleted(int queryId, Object response) {
            try {
                if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
                if (response != null) {
                    switch (queryId) {
                        // Social links read from the database
                        case Constants.FETCH_SOCIALLINKS:
                            if (response instanceof List) {
                                // The same list object is reused and cleared, and the existing
                                // adapter is notified so it drops the old rows before new data is
                                // added.
                                if (mList != null)
                                    mList.clear();
                                else
                                    mList = new ArrayList<>();
                                if (mAdapter != null) // Clear the previous data.
                                    mAdapter.notifyDataSetChanged();
                                List<SMediaLinks> mListResp = (List<SMediaLinks>) response;
                                if (mListResp != null && !mListResp.isEmpty())
                                    mList.addAll(mListResp);
                                // An empty database result shows the empty-message dialog;
                                // otherwise a new adapter is set over mList.
                                if (mList.isEmpty()) {
                                    Utils.showDialog(getActivity(), emptyMsg);
                                } else {
                                    setAdapter();
                                }
                            }
                            break;
                        // Synced social links stored; reload them
                        case Constants.INSERT_SOCIALLINKS:
                            // After synced links are stored, they are read back so the grid shows
                            // exactly what the database holds.
                            fetchSocialLinks();
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void findViews(View view) {
        findViewInBaseFragment(view);
        hideSearchView();
        // Without full-screen content the back button is hidden; with it, the full-screen header
        // is hidden.
        if (!Preferences.isContentFullScreen(getActivity()))
            hideBackButton();
         else
            hideFullScreenHeader();
        setHederTitle(str_title, str_title_img_url);
        gridView = (GridView) view.findViewById(R.id.gridViewSoicalLinks);
        gridView.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // A null or empty URL shows "Link not found."; otherwise the trimmed URL is opened,
            // and the home-screen sync flag is set to false only after the activity starts.
            String url = mList.get(position).getLinkUrl();
            if (url != null && !url.equals("")) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
                startActivity(i);
                Utils.setHomeScreenSyn(false,getActivity());
            } else {
                Utils.showCustomToast(getActivity(), "Link not found.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A swipe calls initiateRefresh, which runs the server call as a pull, so no progress bar
        // is shown.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                initiateRefresh();
            }
        });
    }

    private void initiateRefresh() {
        socialLinlServiceCall(true);
    }
}
