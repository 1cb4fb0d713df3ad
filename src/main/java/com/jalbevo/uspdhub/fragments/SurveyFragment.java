/*
 * Loads the surveys of one company and shows them in a searchable list. onCreate reads the values
 * packed by getInstance, and onCreateView sends a web request whose callback fills list_surveys.
 * The stored-data path, fetchSurveys then onQueryCompleted, refills the same list. Both paths
 * parse each survey's modify date with the shared dateFormat and then call bindToListView, which
 * sorts the list in place and installs a new adapter. A broadcast receiver, registered in onCreate
 * and removed in onDestroy, repeats the web request, and tapping a survey whose status is "1" or
 * "2" replaces this fragment with a question fragment on the back stack.
 */
package com.jalbevo.uspdhub.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.adapter.SurveyListAdapter;
import com.jalbevo.uspdhub.database.DbQueryCallback;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.survey.SurveyResponseData;
import com.jalbevo.uspdhub.models.survey.Surveys;
import com.jalbevo.uspdhub.network.APIStatusCode;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.SurveyRequest;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.ErrorUtil;
import com.jalbevo.uspdhub.utils.LogUtils;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Use the {@link SurveyFragment#getInstance} factory method to
 * create an instance of this fragment.
 */
public class SurveyFragment extends BaseFragment implements DbQueryCallback<Object>, AdapterView.OnItemClickListener {

    private static final String LOG_TAG = "SurveyFragment";


    /**
     * Surveys currently shown. The list is created on the first non-empty load, and each later
     * load clears and refills it rather than replacing it.
     */
    private List<Surveys> list_surveys;
    private SurveyListAdapter listAdapter;
    /**
     * Parses the modify date strings on both the web and stored paths. When a string fails to
     * parse, setModifyDate is skipped for that survey, but the survey is still added to the list.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat(Constants.DATE_TIME_FORMAT_FOR_SURVEYS);
    private SurveyBackPressedRecevicer recevicer;
    /**
     * A value of 1 sorts by modify date, newest first. Any other value sorts by order number
     * whenever at least one survey has a non-empty one. It is read from the arguments in onCreate
     * and defaults to 0.
     */
    private int mDisplayOrderType = 0;

    public SurveyFragment() {
    }

    /**
     * Packs every value into the argument bundle so it survives re-creation of the fragment;
     * onCreate reads each one back under the same key.
     */
    public static SurveyFragment getInstance(Company company, String title,
                                             String url, String message,
                                             int displayOrderType) {
        SurveyFragment fragment = new SurveyFragment();
        Bundle args = new Bundle();
        args.putParcelable(BundleUtils.KEY_COMPANY, company);
        args.putString(BundleUtils.KEY_TOOLS_TITLE, title);
        args.putString(BundleUtils.KEY_TOOLS_IMG_URL, url);
        args.putString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE, message);
        args.putInt(BundleUtils.KEY_TOOLS_DISPAY_ORDER_TYPE, displayOrderType);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each onCreate registers one receiver and onDestroy unregisters it, so these two calls
        // must stay paired.
        registerReciver();
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            str_title = bundle.getString(BundleUtils.KEY_TOOLS_TITLE);
            str_title_img_url = bundle.getString(BundleUtils.KEY_TOOLS_IMG_URL);
            mCompany = bundle.getParcelable(BundleUtils.KEY_COMPANY);
            emptyMsg = bundle.getString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE);
            mDisplayOrderType = bundle.getInt(BundleUtils.KEY_TOOLS_DISPAY_ORDER_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without a container or a company, no view is created and no request is sent; the request
        // needs mCompany for its PID.
        if (container == null) {
            return null;
        }
        if (mCompany == null)
            return null;
        // The request is sent before the view is inflated. Its Retrofit callback is posted to the
        // main thread, so it runs only after onCreateView has returned and findViews has set up
        // the list views.
        serveysServiceCall(false);
        View view = inflater.inflate(R.layout.fragment_survey,
                container, false);
        findViews(view);
        return view;
    }

    private void findViews(View view) {
        findViewInBaseFragment(view);
        setSearchView();
        setHederTitle(str_title, str_title_img_url);
        // On each edit, the whole search text is lowercased with the default locale and handed to
        // the adapter's filter. Before the first successful bind there is no adapter, so typing
        // does nothing.
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.LOGE(LOG_TAG, s.toString());
                if (listAdapter != null) {
                    String text = edt_search.getText().toString().toLowerCase(Locale.getDefault());
                    listAdapter.filter(text);
                }
            }
        });

        listview.setOnItemClickListener(this);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.LOGE(LOG_TAG, "onViewCreated");
        // The listener only logs, and the layout is disabled right after. Reloads come from
        // initiateRefresh or the broadcast receiver instead.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Log.i(LOG_TAG, "onRefresh called from SwipeRefreshLayout");
                    }
                }
        );
        mSwipeRefreshLayout.setEnabled(false);
    }

    /**
     * Reloads from the web without the progress bar, because passing true skips showProgreesBar.
     */
    protected void initiateRefresh() {
        serveysServiceCall(true);
    }

    /**
     * When offline, shows the stored online message, stops any refresh spinner and sends nothing.
     * Otherwise it builds a request from the company PID, device ID, device type, app ID and
     * unique ID, and handles the answer asynchronously. isRefresh only decides whether the
     * progress bar is shown.
     */
    private void serveysServiceCall(boolean isRefresh) {
        if (!NetworkConnection.isNetworkAvailable(getActivity())) {
            Utils.showDialog(getActivity(), Preferences.getString(Preferences.PrefType.OnlineMessage, getActivity()));
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            return;
        }
        if (!isRefresh) {
            showProgreesBar();
        }
        SurveyRequest request = new SurveyRequest(mCompany.getPID(),
                Preferences.getDeviceID(getActivity()),
                getString(R.string.device_type),
                getString(R.string.app_id),
                Preferences.getUniqueID(getActivity()));
        final ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        Call<SurveyResponseData> call = apiService.GetAllSurveys(request);
        call.enqueue(new Callback<SurveyResponseData>() {
            @Override
            public void onResponse(@NonNull Call<SurveyResponseData> call, @NonNull Response<SurveyResponseData> response) {
                hideProgressBar();
                // Only the success code fills the list. Any other code shows an error dialog built
                // from that code and emptyMsg. A success response with a null body does nothing
                // beyond hiding the progress bar.
                switch (response.code()) {
                    case APIStatusCode.SUCCESS:
                        final SurveyResponseData data = response.body();
                        if (data != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            final List<Surveys> response1 = data.getResponse();
                            // A missing or empty list shows emptyMsg and leaves list_surveys and
                            // the adapter untouched, so earlier results stay on screen.
                            if (response1 != null && !response1.isEmpty()) {
                                if (list_surveys != null) {
                                    list_surveys.clear();
                                } else {
                                    list_surveys = new ArrayList<>();
                                }
                                // Every survey in the response is added, even when its date fails
                                // to parse; the try only guards the date.
                                for (int index = 0, size = response1.size();
                                     index < size; index++) {
                                    Surveys surveys = response1.get(index);
                                    try {
                                        String strDate = surveys.getModifyDateStr();
                                        // An empty date string is replaced with the value of
                                        // Utils.getCurrentDateSurveys before parsing.
                                        if (strDate.equalsIgnoreCase("")) {
                                            strDate = Utils.getCurrentDateSurveys();
                                        }
                                        Date mDate = dateFormat.parse(strDate);
                                        surveys.setModifyDate(mDate);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    list_surveys.add(surveys);
                                }
                                bindToListView();
                            } else {
                                Utils.showDialog(getActivity(), emptyMsg);
                            }
                        }
                        break;

                    default:
                        ErrorUtil.showErrorDialog(response.code(), emptyMsg, getActivity());
                        break;
                }

            }

            @Override
            public void onFailure(Call<SurveyResponseData> call, @NonNull Throwable t) {
                Utils.showToast(getActivity(), t.getLocalizedMessage());
                mSwipeRefreshLayout.setRefreshing(false);
                hideProgressBar();
            }
        });

    }

    private void fetchSurveys() {
        // The query id must match the case handled in onQueryCompleted.
        database_query_manager.fetchSurveys(Constants.FETCH_SURVEYS, this,
                mCompany.getPID());
    }

    /**
     * Only the FETCH_SURVEYS and INSERT_SURVEYS ids are handled; other ids and null results are
     * ignored.
     */
    @Override
    public void onQueryCompleted(int queryId, Object result) {
        if (result != null) {
            switch (queryId) {
                // result of fetchSurveys()
                case Constants.FETCH_SURVEYS:
                    // The cast is unchecked, so every element of the stored result is taken to be
                    // a Surveys.
                    if (result != null && result instanceof List<?>) {
                        List<Surveys> surveys = (List<Surveys>) result;
                        if (surveys != null && !surveys.isEmpty()) {
                            if (list_surveys != null) {
                                list_surveys.clear();
                            } else {
                                list_surveys = new ArrayList<>();
                            }
                            for (int index = 0, size = surveys.size();
                                 index < size; index++) {
                                Surveys surveys1 = surveys.get(index);
                                try {
                                    String strDate = surveys1.getModifyDateStr();
                                    if (strDate.equalsIgnoreCase("")) {
                                        strDate = Utils.getCurrentDateSurveys();
                                    }
                                    Date mDate = dateFormat.parse(strDate);
                                    surveys1.setModifyDate(mDate);
                                    // Normalises the order number through int and back; for
                                    // example, "007" becomes "7". Empty or non-numeric text ends
                                    // in the NumberFormatException handler as "0". Because this
                                    // step runs after the date parse, a date that fails to parse
                                    // also lands in the generic handler and sets the order number
                                    // to "0".
                                    surveys1.setItemOrderNumber("" + Integer.parseInt(surveys1.getItemOrderNumber()));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    surveys1.setItemOrderNumber("" + 0);
                                } catch (Exception e) {
                                    surveys1.setItemOrderNumber("" + 0);
                                    e.printStackTrace();
                                }
                                list_surveys.add(surveys1);
                            }
                        }
                        // Binds even when the stored list is empty. bindToListView then only stops
                        // the spinner and keeps the old adapter.
                        bindToListView();
                    }
                    break;

                // stored surveys changed, read them again
                case Constants.INSERT_SURVEYS:
                    fetchSurveys();
                    break;
            }
        }
    }

    /**
     * Stops the spinner. Then, for a non-empty list only, it sorts the list in place and installs
     * a new adapter built on it.
     */
    private void bindToListView() {
        mSwipeRefreshLayout.setRefreshing(false);
        LogUtils.LOGE(LOG_TAG, "bindToListView");
        if (list_surveys != null && !list_surveys.isEmpty()) {
            try {
                // Example: with order type 0 and order numbers "3", "" and "1", the values count
                // as 3, 0 and 1, so the list becomes "", "1", "3". When every order number is
                // empty, or the order type is 1, a later modify date comes first. If either date
                // is null, the pair counts as equal. An exception from the sort is printed, and
                // the adapter is still built.
                Collections.sort(list_surveys, new Comparator<Surveys>() {
                    @Override
                    public int compare(Surveys o1, Surveys o2) {
                        if (mDisplayOrderType != 1 && isContainsOrderNumber()) {
                            // Every order number is parsed here; an empty or non-numeric one
                            // counts as 0, as on the stored path.
                            return Integer.compare(parseOrderNumber(o1.getItemOrderNumber()),
                                    parseOrderNumber(o2.getItemOrderNumber()));
                        } else if (o1.getModifyDate() != null && o2.getModifyDate() != null) {
                            // Compares the second date to the first, which gives descending order.
                            return o2.getModifyDate().compareTo(o1.getModifyDate());
                        }
                        return 0;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A new adapter is built on each bind and replaces the old one on the list view, so
            // onItemClick and the search watcher both use the latest one.
            listAdapter = new SurveyListAdapter(getActivity(), list_surveys);
            listview.setAdapter(listAdapter);
        }
    }


    /**
     * Database errors only show a toast with the message; the list is left as it is.
     */
    @Override
    public void onQueryResultsFailed(int queryId, String result) {
        Utils.showCustomToast(getActivity(), result);
    }


    /**
     * Hides the keyboard, then opens the survey the adapter returns for that position, but only
     * when its status is "1" or "2"; other statuses do nothing. Any exception is printed and the
     * tap is ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            hideKeyBoard();
            Surveys surveys = listAdapter.getItem(position);
            if (surveys != null) {
                String surreyStatus = surveys.getSurveyStatus();
                if (surreyStatus.equals("1") || surreyStatus.equals("2")) {
                    FragmentTransaction fragmentTransaction = getActivity().
                            getSupportFragmentManager().beginTransaction();
                    surveyQuestionFragment questionFragment = surveyQuestionFragment.getInstance(
                            str_title, str_title_img_url,
                            surveys.getSurveyID(),
                            surveys.getSurveyName(),
                            surveys.getSurveyStatus(),
                            surveys.getThanksMessage(),
                            str_title,
                            true);
                    // Using replace together with addToBackStack lets back return to this list.
                    // The activity's layout must contain R.id.details_container.
                    fragmentTransaction.replace(R.id.details_container, questionFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.LOGE(LOG_TAG, "onDestroy");
        // Unregisters the receiver from onCreate, so getActivity() must still return the activity
        // at this point.
        unRegisterReciever();
    }

    /**
     * Reloads from the web, with the progress bar, each time the activity receives the
     * "custom.intent.action.surveyback" broadcast.
     */
    class SurveyBackPressedRecevicer extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.LOGE(LOG_TAG, "Brocast recived");
            serveysServiceCall(false);
        }
    }

    /**
     * Registers on the activity, so the fragment must already be attached when onCreate calls
     * this.
     */
    private void registerReciver() {
        IntentFilter filter = new IntentFilter("custom.intent.action.surveyback");
        recevicer = new SurveyBackPressedRecevicer();
        getActivity().registerReceiver(recevicer, filter);
    }

    /**
     * Must run exactly once per registerReciver call; Android throws IllegalArgumentException when
     * unregistering a receiver that is not registered.
     */
    private void unRegisterReciever() {
        getActivity().unregisterReceiver(recevicer);
    }

    /**
     * Used by the comparator. Null, empty or non-numeric text counts as 0; for example, "12" gives
     * 12 and "x" gives 0.
     */
    private static int parseOrderNumber(String orderNumber) {
        try {
            return Integer.parseInt(orderNumber);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Returns true as soon as one survey has a non-empty order number. When every order number is
     * empty, the sort falls back to dates. It runs again for each comparison.
     */
    private boolean isContainsOrderNumber() {
        for (Surveys surveys : list_surveys) {
            if (!surveys.getItemOrderNumber().equalsIgnoreCase("")) {
                return true;
            }
        }
        return false;
    }
}
