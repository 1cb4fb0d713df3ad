/*
 * Shows a remote page in a WebView whose address is fetched from the server for a module, button
 * type and pid. onCreate unpacks the arguments that newInstance packed, and onCreateView builds
 * the layout and wires the retry tap. onViewCreated then starts getUrl, whose Retrofit callback
 * either hands the returned URL to loadWebView or calls showError. The progress bar stays up while
 * either the request or the page is loading.
 */
package com.jalbevo.uspdhub.modules.chicohighschool;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.models.tool.AdditionalTabDetailsResponseData;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.AdditionalTabDetailsRequest;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChicoHighSchoolFragment extends Fragment {

    private WebView webView;
    private ProgressBar mProgressBar;
    private TextView textViewError;
    private String mPid;
    private String mButtonType;
    private String mUserModuleId;
    private String mToolIconUrl;
    private String mToolTile;
    /**
     * True hides the header row and divider; the full-screen activity passes true.
     */
    private boolean isFullScren;


    public ChicoHighSchoolFragment() {
        // Required empty public constructor
    }

    /**
     * Stores each argument in a Bundle so the values survive recreation of the fragment. The keys
     * must match the ones onCreate reads back, including the literal pid and "isFullScreen" keys.
     */
    public static ChicoHighSchoolFragment newInstance(String userModuleId, String buttonType, String pid, String toolsIconUrl, String toolsTitle, boolean fullScreen) {
        ChicoHighSchoolFragment chicoHighSchoolFragment = new ChicoHighSchoolFragment();
        Bundle args = new Bundle();
        args.putString(BundleUtils.KEY_USER_MODULE_ID, userModuleId);
        args.putString(BundleUtils.KEY_BUTTON_TYPE, buttonType);
        args.putString("com.jalbevo.uspdhub.pid", pid);
        args.putString(BundleUtils.KEY_TOOLS_IMG_URL, toolsIconUrl);
        args.putString(BundleUtils.KEY_TOOLS_TITLE, toolsTitle);
        args.putString(BundleUtils.KEY_TOOLS_TITLE, toolsTitle);
        args.putBoolean("isFullScreen", fullScreen);
        chicoHighSchoolFragment.setArguments(args);
        return chicoHighSchoolFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, every field stays null and isFullScren stays false, so the request
        // later goes out with null ids.
        if (bundle != null) {
            mUserModuleId = bundle.getString(BundleUtils.KEY_USER_MODULE_ID);
            mButtonType = bundle.getString(BundleUtils.KEY_BUTTON_TYPE);
            mPid = bundle.getString("com.jalbevo.uspdhub.pid");
            mToolIconUrl = bundle.getString(BundleUtils.KEY_TOOLS_IMG_URL);
            mToolTile = bundle.getString(BundleUtils.KEY_TOOLS_TITLE);
            isFullScren = bundle.getBoolean("isFullScreen", false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chicohighschool, container, false);

        webView = view.findViewById(R.id.webview);
        mProgressBar = view.findViewById(R.id.progressbar);
        textViewError = view.findViewById(R.id.text_view_error);
        // A tap on the error text repeats the whole request, which is the retry that showError
        // offers.
        textViewError.setOnClickListener(v -> getUrl());

        // hide search
        view.findViewById(R.id.ll_common_search).setVisibility(View.GONE);

        if (isFullScren) {
            view.findViewById(R.id.ll_content_header).setVisibility(View.GONE);
            view.findViewById(R.id.content_divider).setVisibility(View.GONE);
        }

        //set padding
        FragmentActivity activity = getActivity();
        View fragmentLayout = view.findViewById(R.id.fl_content);
        if (activity != null) {
            // The button type is compared, ignoring case, with the pid plus a suffix. With pid
            // "42", "42_002tab" gives 8dp left and 6dp right padding, and "42_001 tab" (with its
            // space) gives 0dp and 6dp. Any other type keeps the layout's padding.
            if (String.format("%s_002Tab", mPid).equalsIgnoreCase(mButtonType)) {
                fragmentLayout.setPadding(Utils.convertDpToPx(8f, activity), 0, Utils.convertDpToPx(6, activity), 0);
            } else if (String.format("%s_001 Tab", mPid).equalsIgnoreCase(mButtonType)) {
                fragmentLayout.setPadding(Utils.convertDpToPx(0, activity), 0, Utils.convertDpToPx(6, activity), 0);
            }
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view already exists at this point, so the progress bar and error text that getUrl
        // touches are ready.
        getUrl();

        if (getView() != null) {
            ImageView imageViewTitle = getView().findViewById(R.id.imageView_common_title);
            if (mToolIconUrl != null)
                ImageLoader.getInstance().displayImage(mToolIconUrl, imageViewTitle, Utils.configureOptions());

            TextView textViewTitle = getView().findViewById(R.id.textView_common_title);
            textViewTitle.setText(Utils.getHtmlText(mToolTile));
        }
    }

    private void getUrl() {
        // When offline, no request is made; the progress bar is hidden and the no-connection
        // message is shown with its retry hint.
        if (!NetworkConnection.isNetworkAvailable(getActivity())) {
            mProgressBar.setVisibility(View.GONE);
            showError(getString(R.string.no_connection));
        } else {
            // Shows progress and hides any earlier error before sending, so a retry does not leave
            // the old message on screen.
            mProgressBar.setVisibility(View.VISIBLE);
            textViewError.setVisibility(View.GONE);
            AdditionalTabDetailsRequest tabDetailsRequest = new AdditionalTabDetailsRequest(mUserModuleId, mButtonType, mPid);
            ApiInterface apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
            // On Android, Retrofit's enqueue runs the call in the background and delivers
            // onResponse or onFailure on the main thread, so the callbacks can update views.
            apiInterface.getAdditionalTabDetails(tabDetailsRequest).enqueue(new Callback<AdditionalTabDetailsResponseData>() {
                @Override
                public void onResponse(@NonNull Call<AdditionalTabDetailsResponseData> call, @NonNull Response<AdditionalTabDetailsResponseData> response) {
                    // The reply can arrive after the fragment has left its activity. getString
                    // would then fail, so the callback returns without touching the views.
                    if (getActivity() == null)
                        return;
                    if (response.isSuccessful()) {
                        // A body without a "Response" object makes getAdditionalTabResponse return
                        // null, so the chained getUrl throws; the catch turns that into the
                        // generic error message.
                        try {
                            if (response.body() != null) {
                                String url = response.body().getAdditionalTabResponse().getUrl();
                                // The progress bar stays visible here; the WebViewClient set in
                                // loadWebView hides it when the page finishes or fails.
                                loadWebView(url);
                            } else {
                                mProgressBar.setVisibility(View.GONE);
                                showError(getString(R.string.error_something));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mProgressBar.setVisibility(View.GONE);
                            showError(getString(R.string.error_something));
                        }
                    } else {
                        mProgressBar.setVisibility(View.GONE);
                        showError(getString(R.string.error_something));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<AdditionalTabDetailsResponseData> call, @NonNull Throwable t) {
                    mProgressBar.setVisibility(View.GONE);
                    // The throwable's message is shown as is; if it has none, the text begins with
                    // "null".
                    showError(t.getLocalizedMessage());
                }
            });
        }
    }


    private void showError(String message) {
        textViewError.setVisibility(View.VISIBLE);
        // The message and the retry hint are joined by a line break, so the hint appears on a
        // second line under the message.
        textViewError.setText(String.format("%s \n %s", message, " Tap here to retry."));
    }

    private void loadWebView(String url) {
        // JavaScript is enabled for the loaded page. The settings and both clients are set again
        // on each call, so a retry replaces the earlier clients.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                mProgressBar.setVisibility(View.GONE);
                textViewError.setVisibility(View.VISIBLE);
                textViewError.setText(String.format("%s \n %s", error.toString(), " Tap here to retry."));
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);
    }

}
