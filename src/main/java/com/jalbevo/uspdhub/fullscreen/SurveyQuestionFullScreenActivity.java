/*
 * Loads one survey by id from the server and shows either its question fragment or a dialog that
 * closes the screen. startActivity packs the company, survey id and origin flag into extras.
 * onCreate reads them, builds a SurveyDetailsByIDRequest with device and app identifiers, and
 * enqueues it through Retrofit. The callback stores the survey name, status and thanks message in
 * fields, then calls changeToolsFragment or showDialog. Back presses go through a confirm dialog,
 * which returns RESULT_OK only when the question fragment reports an answer.
 */
package com.jalbevo.uspdhub.fullscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.BaseActivity;
import com.jalbevo.uspdhub.fragments.surveyQuestionFragment;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.survey.SurveyResponseData;
import com.jalbevo.uspdhub.models.survey.Surveys;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.SurveyDetailsByIDRequest;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.TabUtils;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SurveyQuestionFullScreenActivity extends BaseActivity {
    /**
     * These are set by the survey callback and stay null until a response with at least one entry
     * arrives.
     */
    private String surveystatus, surveyname, thanksMsg;
    String surveyTabName;
    private FrameLayout m_DetailContainer;
    private surveyQuestionFragment mQuestionFragment;
    private Company mCompany;
    private String mSurveyUnavailableStr;
    private String icon = "";

    /**
     * The extra keys, including the "survayID" spelling, must match what onCreate reads.
     */
    public static void startActivity(Activity activity, Company mCompany, String surveyId, boolean isFromSurveys) {
        Intent intent = new Intent(activity, SurveyQuestionFullScreenActivity.class);
        intent.putExtra("mCompany", mCompany);
        intent.putExtra("survayID", surveyId);
        intent.putExtra("isFromSurveys", isFromSurveys);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_dialog);
        Utils.setHomeScreenSyn(false, this);
        String surveyID;
        Bundle bundle = getIntent().getExtras();
        mCompany = bundle.getParcelable("mCompany");
        surveyID = bundle.getString("survayID");
        boolean isFromSurveys = false;
        isFromSurveys = bundle.getBoolean("isFromSurveys");
        // mCompany must be present in the extras, since getPID is called on it here and again for
        // the request.
        surveyTabName = TabUtils.getTabName(mCompany.getPID(), "survey", "", this);
        findViews();
        // Arguments go in this order: company PID, device id, device type, app id, unique id,
        // survey id.
        SurveyDetailsByIDRequest surveyDetailsRequest = new SurveyDetailsByIDRequest(mCompany.getPID(),
                Preferences.getDeviceID(this), getString(R.string.device_type), getString(R.string.app_id), Preferences.getUniqueID(this), surveyID);
        // The anonymous callback reads these values, so they are copied into final locals.
        final boolean finalIsFromSurveys = isFromSurveys;
        final String finalSurveyID = surveyID;
        ApiClient.getClient(this).
                create(ApiInterface.class)
                .getSurveyDetailsByID(surveyDetailsRequest)
                .enqueue(new retrofit2.Callback<SurveyResponseData>() {
                    @Override
                    public void onResponse(Call<SurveyResponseData> call, @NonNull Response<SurveyResponseData> response) {
                        // A null body, as with a non-success HTTP status, is reported as a deleted
                        // survey.
                        SurveyResponseData surveyResponseData = response.body();
                        if (surveyResponseData != null) {
                            List<Surveys> data = surveyResponseData.getResponse();
                            if (data != null) {
                                // Each pass overwrites the three fields, so after the loop they
                                // hold the last entry. For example, entries with status "1" then
                                // "3" end as completed. An empty list leaves surveystatus
                                // unchanged, null on first load, which leads to the unavailable
                                // message.
                                for (int i = 0; i < data.size(); i++) {
                                    surveystatus = data.get(i).getSurveyStatus();
                                    surveyname = data.get(i).getSurveyName();
                                    thanksMsg = data.get(i).getThanksMessage();
                                }
                                if (surveystatus == null)
                                    showDialog(mSurveyUnavailableStr);
                                // status "3" marks a survey that has already been completed
                                else if (!"3".equalsIgnoreCase(surveystatus)) {
                                    // The fragment is also kept in mQuestionFragment so the back
                                    // dialog can ask whether any question was answered.
                                    // surveyTabName is passed in two argument positions.
                                    surveyQuestionFragment fragment = mQuestionFragment = surveyQuestionFragment.getInstance(surveyTabName, icon, finalSurveyID, surveyname, surveystatus, thanksMsg, surveyTabName, finalIsFromSurveys);
                                    changeToolsFragment(fragment);
                                } else
                                    showDialog("'" + surveyname + "' has been completed.");
                            }
                        } else {
                            showDialog("Survey deleted.");
                        }

                    }

                    @Override
                    public void onFailure(Call<SurveyResponseData> call, @NonNull Throwable t) {
                        // Network or conversion failures show the throwable's message through
                        // Utils.showDialog, not the local showDialog.
                        Utils.showDialog(SurveyQuestionFullScreenActivity.this, t.getLocalizedMessage());
                    }
                });
    }

    /**
     * Pressing Ok finishes the activity, so every message shown here ends the survey screen.
     * Because the dialog is cancelable, back or an outside touch only dismisses it.
     */
    private void showDialog(String message) {
        AlertDialog.Builder surveyDialog = new AlertDialog.Builder(this);
        surveyDialog.setCancelable(true)
                .setTitle("")
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        surveyDialog.create().show();
    }

    private void findViews() {
        // changeToolsFragment places fragments in details_container, so the container is made
        // visible here before any fragment arrives.
        m_DetailContainer = (FrameLayout) findViewById(R.id.details_container);
        m_DetailContainer.setVisibility(View.VISIBLE);
    }

    public void changeToolsFragment(Fragment fragment) {
        clearBackStack();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.details_container, fragment);
        // The survey reply may come after the screen's state was saved.
        ft.commitAllowingStateLoss();
    }

    public void clearBackStack() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            int c = manager.getBackStackEntryCount();
            for (int i = 0; i < c; i++) {
                manager.popBackStack();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With an empty back stack, back asks for confirmation instead of leaving. With entries,
        // the default handling pops one.
        if (getSupportFragmentManager().getBackStackEntryCount() < 1) {
            showSurveyBackDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showSurveyBackDialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setMessage(surveyTabName + " will be stopped, proceed?");
        mBuilder.setPositiveButton(getResources().getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // mQuestionFragment is null while the survey loads or when a dialog
                        // replaced it. RESULT_OK with an empty intent tells the caller at least
                        // one answer was given. Otherwise the default RESULT_CANCELED is left in
                        // place.
                        if (null != mQuestionFragment && mQuestionFragment.isAtLeastOneQuesAnswered()) {
                            Intent i = new Intent();
                            setResult(RESULT_OK, i);
                            finish();
                        } else {
                            finish();
                        }
                    }
                });

        mBuilder.setNegativeButton(getResources().getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });


        AlertDialog LeaveSurveyDialog = mBuilder.show();
        // The message view exists only once the dialog is shown, so it is looked up after
        // mBuilder.show() and then centred.
        TextView message = (TextView) LeaveSurveyDialog.findViewById(android.R.id.message);
        message.setGravity(Gravity.CENTER);
        LeaveSurveyDialog.show();

    }
}
