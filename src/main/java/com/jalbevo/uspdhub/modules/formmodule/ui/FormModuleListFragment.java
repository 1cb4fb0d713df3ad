/*
 * Shows a searchable list of a company tool's forms, grouped into expandable categories, and opens
 * a form's screen when one is tapped. onCreate reads the arguments from newInstance into fields
 * inherited from BaseFragment. onCreateView wires the views, and onViewCreated starts the first
 * load. getAllFormService maps a successful reply into categories, builds a new adapter and
 * reapplies the search box's text. applySearchText and the group-expand listener share searchText
 * and lastExpandedPosition. With an empty search only one group stays open at a time; with a
 * non-empty search every group is expanded.
 */
package com.jalbevo.uspdhub.modules.formmodule.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.fragments.BaseFragment;
import com.jalbevo.uspdhub.mapper.FormMapper;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.modules.formmodule.models.FormCategory;
import com.jalbevo.uspdhub.modules.formmodule.models.FormItem;
import com.jalbevo.uspdhub.modules.formmodule.response.list.FormDataResponse;
import com.jalbevo.uspdhub.modules.formmodule.response.list.FormListReponse;
import com.jalbevo.uspdhub.modules.formmodule.response.list.GetAllFormsResponseData;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.forms.AllFormsRequest;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.ErrorUtil;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FormModuleListFragment extends BaseFragment implements ExpandableListView.OnChildClickListener {
    private String TAG = "FormModuleList";
    private ExpandableListView mExpandableListView;
    private FormItemExpandListAdapter adapter;
    /**
     * Index of the group opened last, or -1 when none is tracked. The expand listener uses it to
     * collapse the previous group while the search box is empty.
     */
    private int lastExpandedPosition = -1;

    /**
     * Packs the company, title, header image URL, empty-list message and tool id into the
     * arguments, which onCreate reads back. The private-module flag is not put here, so getBoolean
     * in onCreate yields its default of false for fragments made by this factory.
     */
    public static FormModuleListFragment newInstance(Company company, String str_title, String img_url, String emptyMsg, String toolId) {
        Bundle args = new Bundle();
        args.putParcelable(BundleUtils.KEY_COMPANY, company);
        args.putString(BundleUtils.KEY_TOOLS_TITLE, str_title);
        args.putString(BundleUtils.KEY_TOOLS_IMG_URL, img_url);
        args.putString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE, emptyMsg);
        args.putString(BundleUtils.KEY_TOOLS_TOOLID, toolId);
        FormModuleListFragment fragment = new FormModuleListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getAllFormService later reads mCompany's PID and UID, so the fragment needs arguments
        // that carry a company.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            str_title = bundle.getString(BundleUtils.KEY_TOOLS_TITLE);
            str_title_img_url = bundle.getString(BundleUtils.KEY_TOOLS_IMG_URL);
            mCompany = bundle.getParcelable(BundleUtils.KEY_COMPANY);
            emptyMsg = bundle.getString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE);
            toolId = bundle.getString(BundleUtils.KEY_TOOLS_TOOLID);
            isPrivateModule = bundle.getBoolean(BundleUtils.KEY_TOOLS_IS_PRIVATE_MODULE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container the fragment has no view, and onViewCreated does not run, so no
        // request is sent.
        if (container == null)
            return null;
        View view = inflater.inflate(R.layout.fragment_form_module, container, false);
        // The list, search box and header are wired here, before onViewCreated starts the load
        // that fills them.
        findViews(view);
        return view;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showProgreesBar();
        // The first load passes false and a pull-to-refresh passes true; the flag is copied into
        // the inherited isPullToReferesh field before the request is built.
        getAllFormService(false);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAllFormService(true);
            }
        });
    }

    /**
     * Without a network it sends nothing: it hides the progress bar, stops any refresh spinner and
     * shows a toast. Otherwise it builds a request from toolId and the company's PID and UID,
     * enqueues it, and handles the reply on the callback.
     */
    private void getAllFormService(final boolean isPullToReferesh) {
        if (NetworkConnection.isNetworkAvailable(getActivity())) {
            this.isPullToReferesh = isPullToReferesh;
            AllFormsRequest reqeust = new AllFormsRequest(toolId, mCompany.getPID(), mCompany.getUID());
            ApiInterface mApiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
            Call<GetAllFormsResponseData> mCall = mApiInterface.getAllForms(reqeust);
            mCall.enqueue(new Callback<GetAllFormsResponseData>() {
                @Override
                public void onResponse(Call<GetAllFormsResponseData> call, Response<GetAllFormsResponseData> response) {
                    // Both spinners are stopped before any result check, so every kind of reply
                    // clears the loading state.
                    hideProgressBar();
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (response.isSuccessful()) {
                        GetAllFormsResponseData responseData = response.body();
                        if (responseData != null) {
                            FormListReponse formData = responseData.getReponse();
                            List<FormDataResponse> formDataResponseList = formData.getFormData();
                            // An empty form list keeps whatever adapter was set before and shows
                            // the tool's empty message instead.
                            if (formDataResponseList.size() > 0) {
                                // The forms are mapped first, then grouped under the server's
                                // categories, which gives the adapter its groups and children.
                                List<FormItem> formItemList = FormMapper.mapFormItem(formDataResponseList);
                                List<FormCategory> formCategoryList = FormMapper.mapFormCategory(formData.getCategories(), formItemList);
                                // A new adapter replaces the old one on each load, so expandAll
                                // and collapseALl count groups from the latest data.
                                adapter = new FormItemExpandListAdapter(getActivity(), formCategoryList);
                                mExpandableListView.setAdapter(adapter);
                                // The new list is filtered by the search text still in the box.
                                applySearchText();
                            } else {
                                Utils.showDialog(getActivity(), emptyMsg);
                            }
                        } else {
                            Utils.showDialog(getActivity(), getString(R.string.error_something));
                        }
                    } else {
                        // A reply outside the 2xx range is passed to ErrorUtil with its HTTP
                        // status code and the empty message.
                        ErrorUtil.showErrorDialog(response.code(), emptyMsg, getActivity());
                    }
                }

                @Override
                public void onFailure(Call<GetAllFormsResponseData> call, Throwable t) {
                    // A failure with no reply at all shows the throwable's localized message as a
                    // toast.
                    Utils.showCustomToast(getActivity(), t.getLocalizedMessage());
                    mSwipeRefreshLayout.setRefreshing(false);
                    hideProgressBar();
                }
            });
        } else {
            hideProgressBar();
            Utils.showCustomToast(getActivity(), getString(R.string.no_network_connection));
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    private void findViews(View view) {
        findViewInBaseFragment(view);
        setSearchView();
        setHederTitle(str_title, str_title_img_url);
        mExpandableListView = view.findViewById(R.id.expandListView);
        mExpandableListView.setOnChildClickListener(this);
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Edits made before the first load finishes are skipped here. The load applies the
                // box's text once it builds the adapter.
                if (adapter != null) {
                    applySearchText();
                }
            }
        });
        // While the search box is empty, opening a group closes the one opened before it. For
        // example, opening group 0 and then group 2 collapses 0, and lastExpandedPosition becomes
        // 2. While searching, no group is collapsed, but the position is still recorded.
        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if (searchText.isEmpty()) {
                    if (lastExpandedPosition != -1
                            && groupPosition != lastExpandedPosition) {
                        mExpandableListView.collapseGroup(lastExpandedPosition);
                    }
                }
                lastExpandedPosition = groupPosition;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the list when the fragment returns, undoing the disable done in onChildClick.
        mExpandableListView.setEnabled(true);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        // Disabling the list until onResume means quick repeated taps launch only one form screen.
        parent.setEnabled(false);
        FormItem mFormItem = (FormItem) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
        // The form id is passed as a string, together with a fixed "0" and the tool id.
        FormModuleActivity.startActivity(getActivity(), mCompany, String.valueOf(mFormItem.getFormID()), "0", toolId);
        // Returning true marks the click as handled.
        return true;
    }

    /**
     * Filters the adapter by the search box's text. Only called once adapter is non-null.
     */
    private void applySearchText() {
        // The text is lower-cased with the default locale, so typing "Tax" stores and filters on
        // "tax".
        String text = edt_search.getText().toString().toLowerCase(Locale.getDefault());
        // searchText is set before expandAll runs. expandAll then fires the expand listener once
        // per group, and the non-empty text stops that listener from collapsing groups it has just
        // opened.
        searchText = text;
        adapter.filterData(text);
        // Clearing the search resets the tracking to -1 and closes every group. Any text opens
        // every remaining group, so with three groups, 0, 1 and 2 expand and lastExpandedPosition
        // ends at 2.
        if (text.isEmpty()) {
            lastExpandedPosition = -1;
            collapseALl();
        } else {
            expandAll();
        }
    }

    /**
     * Uses the adapter's current group count, so it needs a non-null adapter.
     */
    private void expandAll() {
        int count = adapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            mExpandableListView.expandGroup(i);
        }
    }

    /**
     * Like expandAll, this needs a non-null adapter; each collapse goes through the list, not the
     * adapter.
     */
    private void collapseALl() {
        int count = adapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            mExpandableListView.collapseGroup(i);
        }
    }
}
