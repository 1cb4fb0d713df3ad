/*
 * Runs a server-backed survey one question at a time inside two ViewFlippers, one for the question
 * text and one for the answer controls. onCreate fetches the question list, and
 * prepareQuestionView renders the question at index mCount. The continue button validates and
 * posts the answer, then advances; the back button reloads the list and steps mCount back. The
 * per-type builders and the change listeners put the current selection into shared fields
 * (strRadioAns, radioOptId/optId, listCheckAns/listOptionId, editText), which sendAnsers reads.
 * Progress is tracked in pendingAnsCount and fildeAnsewerCount against mTotalQuestionsSize, and
 * closing the survey broadcasts ACTION_SURVEYBACK_INTENT.
 */
package com.jalbevo.uspdhub.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.HomeActivity;
import com.jalbevo.uspdhub.helper.OnKeyboardVisibilityListener;
import com.jalbevo.uspdhub.models.survey.question.InsertResponseData;
import com.jalbevo.uspdhub.models.survey.question.Options;
import com.jalbevo.uspdhub.models.survey.question.Question;
import com.jalbevo.uspdhub.models.survey.question.QuestionResponseData;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.InsertSurveyAnswerRequest;
import com.jalbevo.uspdhub.network.api.request.QuestionOptionsRequest;
import com.jalbevo.uspdhub.network.api.request.SurveyAnswer;
import com.jalbevo.uspdhub.ui.Gradient;
import com.jalbevo.uspdhub.ui.Selector;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.ErrorUtil;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the change listener of every check box it builds, and receives keyboard
 * show/hide events from the layout listener added in setKeyboardVisibility.
 */
public class surveyQuestionFragment extends DeatailsBaseFragment implements CompoundButton.OnCheckedChangeListener, OnKeyboardVisibilityListener {

    private final String TAG = surveyQuestionFragment.class.getSimpleName();
    /**
     * Question-type codes, compared with equalsIgnoreCase against Question.getQType(): check
     * boxes, radio buttons, free text and message only, in that order. Message-only questions are
     * shown but never counted in mTotalQuestionsSize.
     */
    private final String TAG_CHECKBOXES = "1";
    private final String TAG_RADIOBUTTONS = "2";
    private final String TAG_FREETEXTBOXES = "3";
    private final String TAG_MESSAGEONLY = "4";
    /**
     * Action of the broadcast sent by notifyDataChanged when the survey is finished or quit.
     */
    public static final String ACTION_SURVEYBACK_INTENT = "custom.intent.action.surveyback";
    public static final String KEY_ID = "ID";
    public static final String KEY_OPTIONNAME = "OptionName";
    public static final String KEY_ORDERNO = "OrderNo";
    /**
     * When surveyStatus equals this value, saved answers are not counted on load and new answers
     * do not raise pendingAnsCount. The bar then follows fildeAnsewerCount, the answers accepted
     * during this session.
     */
    private final String TAG_SURVEYSTATUS = "1";
    /**
     * Zero-based index of the question on screen. It goes up after a successful insert or a
     * skipped empty answer, and goes down in backBtnOperation after the reload succeeds.
     */
    private int mCount = 0;
    private String survayID;
    private String surveyName;
    private String surveyStatus;
    private String thanksMessage;
    private String alertTabName;
    /**
     * Text of the selected radio button. Empty means nothing is selected, which fails the required
     * check in isRadioButtonAnswered.
     */
    private String strRadioAns = "";
    private String checkAns = "";
    private String qusId;
    /**
     * Option ID from the most recent radio or check box change. sendRadioButtonAnswers falls back
     * to it when radioOptId is empty.
     */
    private String optId = "";
    /**
     * Option IDs and option texts of the boxes now checked, kept in the same order.
     * createCheckBoxsQuestions makes new lists for each check-box question, so both stay null
     * until the first one is built.
     */
    private List<String> listOptionId;
    private List<String> listCheckAns;
    /**
     * Question list from the last successful fetch. backBtnOperation replaces it, so saved answers
     * reflect the server state at the time of that fetch.
     */
    private List<Question> mainQuesList;
    /**
     * Values sent as the last-question flag of each insert request.
     */
    private final String TAG_TRUE = "True", TAG_FALSE = "False";
    /**
     * Set by goQuestion when mCount reaches the last index and cleared by backBtnOperation. While
     * set, sendAnsers posts with TAG_TRUE and a successful insert shows the thanks dialog instead
     * of advancing.
     */
    private boolean isLastquestion;

    private Button btnCenter;
    private Button btnLeft;
    private Button btnRight;
    /**
     * Option and button images, filled in asynchronously by the image-load callbacks. A state is
     * null until its image arrives.
     */
    private Drawable drawableRadiotNormal;
    private Drawable drawableRadioSelected;
    private Drawable drawableCheckNormal;
    private Drawable drawableCheckSeleted;
    private Drawable drawableMiddleNormal;
    private Drawable drawableMiddleSelected;
    private Drawable drawableLeftNormal;
    private Drawable drawableLeftSelected;
    private Drawable drawableRightNormal;
    private Drawable drawableRightSelected;

    /**
     * One TextView is reused for every question; prepareQuestionView removes it from the flipper
     * and the builder adds it back.
     */
    private TextView textViewQuestion;
    private TextView textViewCommomDetailsSurveyQuestion;
    /**
     * Field of the most recently built free-text question. Its tag carries "questionID,0" for
     * sendFreeTextBoxAnswers.
     */
    private EditText editText;
    private ProgressBar progressBarPercentage;
    private TextView textViewPercentage;
    private LayoutInflater inflater;
    /**
     * Layout params are created on first use and reused for every later view of the same kind.
     */
    private LinearLayout.LayoutParams paramsEdittext, paramsCheckbok, paramsMessageOnly;
    private RadioGroup.LayoutParams paramsRadioBox;

    /**
     * prepareQuestionView clears both flippers, and the builders then add exactly one view to each
     * for the current question.
     */
    private ViewFlipper viewFlipperQuestion, viewFlipperAnswer;
    /**
     * Option ID of a radio answer restored from the server. The group listener clears it when the
     * user picks again, so optId takes over.
     */
    private String radioOptId = "";

    ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = Utils.configureOptions();
    /**
     * Picks the embedded layout (true) or the full-screen layout (false). On close it also picks
     * between popping the back stack and finishing the activity.
     */
    private boolean isFromSurveysTab = false;

    /**
     * Packs the arguments under the keys that onCreate reads back. Changing a key on one side only
     * leaves the matching field null.
     */
    public static surveyQuestionFragment getInstance(String title, String url, String surveyID, String surveyName, String surveyStatus, String tbThanksMessage, String alertTabName, boolean isFromTab) {
        surveyQuestionFragment fragment = new surveyQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BundleUtils.KEY_TOOLS_TITLE, title);
        bundle.putString(BundleUtils.KEY_TOOLS_IMG_URL, url);
        bundle.putString("survayID", surveyID);
        bundle.putString("survayName", surveyName);
        bundle.putString("SurveyStatus", surveyStatus);
        bundle.putString("ThanksMessage", tbThanksMessage);
        bundle.putString("alertTabName", alertTabName);
        bundle.putBoolean("isFromSurveys", isFromTab);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads the arguments, starts the option-image loads and requests the questions. The response
     * handler calls prepareQuestionView, which uses getView() and the flippers that findViews sets
     * up in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle args = getArguments();
            survayID = args.getString("survayID");
            surveyName = args.getString("survayName");
            surveyStatus = args.getString("SurveyStatus");
            thanksMessage = args.getString("ThanksMessage");
            str_title = args.getString(BundleUtils.KEY_TOOLS_TITLE);
            str_title_img_url = args.getString(BundleUtils.KEY_TOOLS_IMG_URL);
            alertTabName = args.getString("alertTabName");
            isFromSurveysTab = args.getBoolean("isFromSurveys");
            // setRadioSelector and setCheckBoxSelector apply these images only to options built
            // after both the normal and the selected image have loaded.
            dowloadRadioButtonImages();
            dowloadCheckboxImages();
            // Without a network no request is made and no question is shown. onViewCreated then
            // displays the offline message.
            if (NetworkConnection.isNetworkAvailable(getActivity())) {
                showProgressDialog("Loading...");
                QuestionOptionsRequest request = new QuestionOptionsRequest(survayID, Preferences.getDeviceID(getActivity()), getString(R.string.device_type), getString(R.string.app_id), Preferences.getUniqueID(getActivity()));
                ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);
                apiService.getQuestionOptions(request).enqueue(new Callback<QuestionResponseData>() {
                    @Override
                    public void onResponse(Call<QuestionResponseData> call, @NonNull Response<QuestionResponseData> response) {
                        dismissProgressDialog();
                        QuestionResponseData responseData = response.body();
                        if (responseData != null) {
                            List<Question> questionList = responseData.getResponse();
                            if (questionList != null && !questionList.isEmpty()) {
                                mainQuesList = questionList;
                                // Counts only the questions that are not message-only; this is the
                                // divisor for every percentage.
                                mTotalQuestionsSize = getQuestionsSize();
                                prepareQuestionView(mainQuesList);

                                try {
                                    // On a survey whose status is not "1", the questions that
                                    // already have a saved answer are counted. For example, 5
                                    // questions (4 counted) with 2 saved answers give 2 * 100 / 4
                                    // = 50%. A null surveyStatus throws here and is only logged.
                                    if (!surveyStatus.equalsIgnoreCase(TAG_SURVEYSTATUS)) {
                                        int length = mainQuesList.size();
                                        for (int i = 0; i < length; i++) {
                                            List<String> selectedAnsList = mainQuesList.get(i).getSelectedAnswer();
                                            if (selectedAnsList != null && selectedAnsList.size() > 0) {
                                                pendingAnsCount += 1;
                                            }
                                        }
                                        // pendingAnsCount is counted over all questions,
                                        // message-only ones included, so this guard keeps the bar
                                        // from going above 100%.
                                        if (mTotalQuestionsSize >= pendingAnsCount) {
                                            calculatePercentageCount(pendingAnsCount);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else
                                Toast.makeText(getActivity(), "There are no questions.", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<QuestionResponseData> call, @NonNull Throwable t) {
                        dismissProgressDialog();
                        Toast.makeText(getActivity(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        // Static flag on HomeActivity that stays set while this fragment exists; onDestroy clears
        // it.
        HomeActivity.isINSurveyQuesFrg = true;
    }

    /**
     * Returns no view when there is no container, and then findViews does not run either.
     * Full-screen mode inflates its own layout with the survey header controls.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        View rootView;
        if (!isFromSurveysTab)
            rootView = inflater.inflate(R.layout.layout_survey_fullscreen, container, false);
        else
            rootView = inflater.inflate(R.layout.layout_survey, container, false);

        findViews(rootView);
        return rootView;
    }

    /**
     * Looks up the views, applies the title and colours, and starts the button-image loads. In
     * full-screen mode it also swaps headers and tracks the keyboard.
     */
    private void findViews(View rootView) {
        btnCenter = (Button) rootView.findViewById(R.id.btn_countinue);
        btnLeft = (Button) rootView.findViewById(R.id.btn_surveyback);
        btnRight = (Button) rootView.findViewById(R.id.btn_quit);
        mQuitView = (Button) rootView.findViewById(R.id.quitView);
        mContinueView = (Button) rootView.findViewById(R.id.continueView);
        mSurveyTitle = (TextView) rootView.findViewById(R.id.surveyTitle);
        // The centre button first gets the left-button images. Once mCount is above zero,
        // prepareQuestionView gives it the middle images.
        setLeftButtonSelector(btnCenter);
        setRightButtonSelector(btnRight);

        findViewInBaseFragment(rootView);
        setDetailItemTitle(str_title, str_title_img_url, "");
        inflater = LayoutInflater.from(getActivity());
        viewFlipperQuestion = (ViewFlipper) rootView.findViewById(R.id.question_flipper);
        viewFlipperAnswer = (ViewFlipper) rootView.findViewById(R.id.answers_flipper);
        progressBarPercentage = (ProgressBar) rootView.findViewById(R.id.progressbar_percentage);
        textViewPercentage = (TextView) rootView.findViewById(R.id.txt_percentage);
        textViewCommomDetailsSurveyQuestion = (TextView) rootView.findViewById(R.id.textView_commom_details_survey_question);
        textViewCommomDetailsSurveyQuestion.setText(Utils.getHtmlText(surveyName));
        textViewCommomDetailsSurveyQuestion.setVisibility(View.VISIBLE);
        textViewCommomDetailsSurveyQuestion.setTextColor(Preferences.getColor(Preferences.PrefType.TITLE_BAR_COLOR, getActivity()));
        // Tapping the title clicks btn_quit, whose handler from onViewCreated asks whether to stop
        // the survey.
        ll_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().findViewById(R.id.btn_quit).performClick();
            }
        });

        // The done bar and the survey header exist only in full-screen mode, so the keyboard
        // listener is only registered there.
        if(!isFromSurveysTab){
            showSurveyDialog(rootView);
            setKeyboardVisibility(this);
        }
    }

    /**
     * Full-screen header controls. onViewCreated looks up continueView and quitView again through
     * the activity to attach their handlers.
     */
    private Button mQuitView;
    public Button mContinueView;
    public TextView mSurveyTitle;

    /**
     * Hides the common title and shows the survey title in its place. Each header view is looked
     * up and changed only if the layout contains it.
     */
    private void showSurveyDialog(View rootView) {
        mQuitView.setVisibility(View.VISIBLE);
        mContinueView.setVisibility(View.VISIBLE);
        mSurveyTitle.setVisibility(View.VISIBLE);
        mSurveyTitle.setText(surveyName);
        ll_title.setVisibility(View.GONE);

        if (rootView.findViewById(R.id.fullscr_common_headerID) != null)
            rootView.findViewById(R.id.fullscr_common_headerID).setVisibility(View.GONE);
        if (rootView.findViewById(R.id.fullscr_header_dividerID) != null)
            rootView.findViewById(R.id.fullscr_header_dividerID).setVisibility(View.GONE);
        if (rootView.findViewById(R.id.fullscr_common_headerID) != null)
            rootView.findViewById(R.id.fullscr_common_surveyheaderID).setVisibility(View.VISIBLE);
    }

    /**
     * pendingAnsCount is the answered-question count used for the bar whenever surveyStatus is not
     * "1".
     */
    private int mTotalQuestionsSize = 0, pendingAnsCount;

    /**
     * Attaches the click handlers through the activity's view lookup rather than the fragment
     * view. Each handler first hides the soft keyboard, then continues, goes back or asks for
     * confirmation to quit.
     */
    @Override
    public void onViewCreated(View v2, Bundle savedInstanceState) {
        super.onViewCreated(v2, savedInstanceState);
        v2 = (Button) getActivity().findViewById(R.id.continueView);
        v2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                performCountinueBtnListener();
            }
        });
        v2 = (Button) getActivity().findViewById(R.id.quitView);
        v2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                showAlertDialog();
            }
        });
        v2 = (Button) getActivity().findViewById(R.id.btn_countinue);
        v2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                performCountinueBtnListener();
            }
        });
        v2 = (Button) getActivity().findViewById(R.id.btn_countinue);
        v2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                performCountinueBtnListener();
            }
        });
        v2 = (Button) getActivity().findViewById(R.id.btn_surveyback);
        v2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                backBtnOperation();
            }
        });
        v2 = (Button) getActivity().findViewById(R.id.btn_quit);
        v2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                showAlertDialog();
            }
        });
        // Shows the stored offline message when there is no network; onCreate skips the question
        // request in that case.
        if (!NetworkConnection.isNetworkAvailable(getActivity()))
            Utils.showDialog(getActivity(), Preferences.getString(Preferences.PrefType.OnlineMessage, getActivity()));
    }

    //To handle Keyboard show and hide events
    private void setKeyboardVisibility(final OnKeyboardVisibilityListener listener) {
        // Detects the soft keyboard from the content root's height. When the visible window frame
        // shrinks by at least the estimated keyboard height, the keyboard counts as shown.
        final View parentView = ((ViewGroup) getActivity().findViewById(android.R.id.content)).getChildAt(0);
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts as false, so layouts with the keyboard hidden send no event until it has
            // opened once.
            private boolean alreadyOpen;
            private final int defaultKeyboardHeightDP = 100;
            // The 100dp estimate grows by 48dp on API 21 and above.
            private final int EstimatedKeyboardDP = defaultKeyboardHeightDP + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 : 0);
            private final Rect rect = new Rect();

            @Override
            public void onGlobalLayout() {
                // Converts the dp estimate to pixels on every layout. For example, 148dp at
                // density 2.0 gives 296px.
                int estimatedKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EstimatedKeyboardDP, parentView.getResources().getDisplayMetrics());
                parentView.getWindowVisibleDisplayFrame(rect);
                // Example: a root height of 1920px and a visible frame 1000px tall give a
                // difference of 920, which is at least 296, so the keyboard counts as shown.
                int heightDiff = parentView.getRootView().getHeight() - (rect.bottom - rect.top);
                boolean isShown = heightDiff >= estimatedKeyboardHeight;

                // Only changes of state reach the listener; repeated layouts in the same state are
                // ignored.
                if (isShown == alreadyOpen) {
                    Log.i("Keyboard state", "Ignoring global layout change...");
                    return;
                }
                alreadyOpen = isShown;
                listener.onVisibilityChanged(isShown);
            }
        });
    }

    /**
     * In full-screen mode, shows the keyboard option bar while the keyboard is open. The bar's
     * done view closes the keyboard, and its click handler is set again each time the bar appears.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        if(!isFromSurveysTab) {
            final RelativeLayout layout = (RelativeLayout) getActivity().findViewById(R.id.keyBoardOptionLayout);
            TextView done = (TextView) getActivity().findViewById(R.id.done);
            layout.setVisibility(visible ? View.VISIBLE : View.GONE);

            if (layout.getVisibility() == View.VISIBLE) {
                done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                });
            }
        }
    }

    /**
     * rootView here is the inherited field, not the local variable of onCreateView. The back image
     * is shown and given a white multiply colour filter only if the layout contains it.
     */
    public void showBackButtn() {
        if (rootView.findViewById(R.id.img_details_back) != null) {
            rootView.findViewById(R.id.img_details_back).setVisibility(View.VISIBLE);
            ((AppCompatImageView) rootView.findViewById(R.id.img_details_back)).setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Set while a question is built if the server already holds an answer for it, and reset at the
     * start of prepareQuestionView. sendAnsers uses it to post even an empty answer for such a
     * question and to lower pendingAnsCount.
     */
    private boolean isAnsweredQues;

    /**
     * Clears the pending selection and fetches the whole list again, so the previous question is
     * rebuilt with the answers the server now holds. Only after that reload succeeds does mCount
     * go down and the bar get recounted; on failure the user stays on the current question.
     */
    protected void backBtnOperation() {
        strRadioAns = "";
        checkAns = "";
        if (listCheckAns != null)
            listCheckAns.clear();
        if (listOptionId != null)
            listOptionId.clear();

        qusId = "";
        optId = "";
        if (mainQuesList != null && mainQuesList.size() > 0) {
            // Nothing happens unless a list is loaded and mCount is not past its size.
            if (mainQuesList.size() >= mCount) {
                if (NetworkConnection.isNetworkAvailable(getActivity())) {
                    showProgressDialog("Loading...");
                    QuestionOptionsRequest request = new QuestionOptionsRequest(survayID, Preferences.getDeviceID(getActivity()), getString(R.string.device_type), getString(R.string.app_id), Preferences.getUniqueID(getActivity()));
                    ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);
                    apiService.getQuestionOptions(request).enqueue(new Callback<QuestionResponseData>() {
                        @Override
                        public void onResponse(Call<QuestionResponseData> call, @NonNull Response<QuestionResponseData> response) {
                            dismissProgressDialog();
                            QuestionResponseData responseData = response.body();
                            if (responseData != null) {
                                List<Question> questionList = responseData.getResponse();
                                if (questionList != null && questionList.size() > 0) {
                                    mainQuesList = questionList;
                                    mTotalQuestionsSize = getQuestionsSize();
                                    // Steps back before prepareQuestionView so that the previous
                                    // question is the one rebuilt.
                                    mCount--;
                                    isLastquestion = false;
                                    // goQuestion only ever sets "Finish", so leaving the last
                                    // question restores the "Continue" label here, on both centre
                                    // buttons.
                                    if (mCount != mainQuesList.size()) {
                                        Button countinueBtn = (Button) getView().findViewById(R.id.btn_countinue);
                                        countinueBtn.setText("Continue");
                                    }
                                    if (mCount != mainQuesList.size()) {
                                        Button countinueBtn = (Button) getView().findViewById(R.id.continueView);
                                        countinueBtn.setText("Continue");
                                    }

                                    prepareQuestionView(mainQuesList);

                                    // Both flippers now hold only the rebuilt question, and the
                                    // backward animations play on them.
                                    previousFlip(getActivity(), viewFlipperQuestion);
                                    previousFlip(getActivity(), viewFlipperAnswer);

                                    // If the rebuilt question has a saved answer, the status
                                    // becomes "2". Any value other than "1" lets later answers
                                    // raise pendingAnsCount in sendAnsers and makes the bar use
                                    // pendingAnsCount.
                                    if (isAnsweredQues)
                                        surveyStatus = "2";
                                    // The count starts again from the reloaded server data. For
                                    // example, 3 saved answers out of 5 counted questions give
                                    // 60%.
                                    pendingAnsCount = 0;
                                    int totalAnswered = mainQuesList.size();
                                    for (int i = 0; i < totalAnswered; i++) {
                                        List<String> selectedAnsList = mainQuesList.get(i).getSelectedAnswer();
                                        if (selectedAnsList != null && selectedAnsList.size() > 0) {
                                            pendingAnsCount += 1;
                                        }
                                    }
                                    if (mTotalQuestionsSize >= pendingAnsCount)
                                        calculatePercentageCount(pendingAnsCount);
                                } else
                                    Utils.showCustomToast(getActivity(), "!Oops, please try again.");
                            }
                        }

                        @Override
                        public void onFailure(Call<QuestionResponseData> call, @NonNull Throwable t) {
                            dismissProgressDialog();
                            Utils.showCustomToast(getActivity(), "" + t.getLocalizedMessage());
                        }
                    });
                } else
                    Toast.makeText(getActivity(), "Please check internet connection.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Dispatches on the type of the current question. A message-only question sends an empty
     * answer; other types are checked against the required flag. Any exception, such as a
     * non-numeric check count, is logged and nothing is sent.
     */
    protected void performCountinueBtnListener() {
        try {
            if (mainQuesList != null && mainQuesList.size() > 0) {
                final Question ques = mainQuesList.get(mCount);
                if (ques.getQType().equalsIgnoreCase(TAG_MESSAGEONLY))
                    sendMessageonly(ques.getQID());
                else if (ques.isIsRequired())
                    checkValidation(ques, true);
                else
                    checkValidation(ques, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A required question needs an answer that meets its type's rule; otherwise the server's
     * required message is shown and the question stays. A question that is not required sends
     * whatever has been collected, even if empty. Unknown types do nothing.
     */
    private void checkValidation(Question ques, boolean isRequiredVisible) {
        if (isRequiredVisible) {
            if (ques.getQType().equalsIgnoreCase(TAG_FREETEXTBOXES)) {
                if (isfreeTextBoxAnsered())
                    sendFreeTextBoxAnswers();
                else
                    showAlertDialog(ques.getRequiredMessage(), false);
            } else if (ques.getQType().equalsIgnoreCase(TAG_CHECKBOXES)) {
                if (isCheckBoxQuestionIsAnswersed(ques))
                    sendCheckBoxAnswers(ques);
                else {
                    showAlertDialog(ques.getRequiredMessage(), false);
                }
            } else if (ques.getQType().equalsIgnoreCase(TAG_RADIOBUTTONS)) {
                if (isRadioButtonAnswered())
                    sendRadioButtonAnswers(ques);
                else
                    showAlertDialog(ques.getRequiredMessage(), false);
            }
        } else {
            if (ques.getQType().equalsIgnoreCase(TAG_FREETEXTBOXES))
                sendFreeTextBoxAnswers();
            else if (ques.getQType().equalsIgnoreCase(TAG_CHECKBOXES))
                sendCheckBoxAnswers(ques);
            else if (ques.getQType().equalsIgnoreCase(TAG_RADIOBUTTONS))
                sendRadioButtonAnswers(ques);
        }
    }

    /**
     * An empty answer with no option: sendAnsers then just advances, unless this is the last
     * question or one that already has a saved answer.
     */
    private void sendMessageonly(String quetionID) {
        sendAnsers("", quetionID, "");
    }

    /**
     * Escapes < and > as HTML entities, then picks the option ID. A restored pre-selection
     * (radioOptId) wins over optId, which the group listener sets. For example, restored option 12
     * left alone sends "12"; after a tap on option 15 the listener clears radioOptId and "15" is
     * sent.
     */
    private void sendRadioButtonAnswers(Question ques) {
        qusId = ques.getQID();
        if (strRadioAns != null)
            strRadioAns = strRadioAns.replaceAll("<", "&lt;").replaceAll(">", "&gt;");
        String optId = "";
        if (!radioOptId.equals(""))
            optId = radioOptId;
        else if (!this.optId.equals(""))
            optId = this.optId;

        if (strRadioAns != null && optId != null)
            sendAnsers(strRadioAns, qusId, optId);
    }

    /**
     * Answered when a button's text has been recorded, either from a restored answer or from the
     * group listener.
     */
    private boolean isRadioButtonAnswered() {
        if (strRadioAns != null && strRadioAns.length() > 0)
            return true;
        else
            return false;
    }

    /**
     * Joins the checked option IDs and texts with the "#yen;" separator, in the order the boxes
     * were checked; callInsertServiceCall splits them back into pairs. For example, "Red" (id 3)
     * then "Blue" (id 7) become "Red#yen;Blue" and "3#yen;7". It needs the lists made by
     * createCheckBoxsQuestions.
     */
    private void sendCheckBoxAnswers(Question quw) {
        qusId = quw.getQID();
        String strOptionID = "";

        int length = listOptionId.size();
        for (int i = 0; i < length; i++) {
            if (i == 0)
                strOptionID = listOptionId.get(i);
            else
                strOptionID = strOptionID + "#yen;" + listOptionId.get(i);
        }
        int l2 = listCheckAns.size();
        for (int i = 0; i < l2; i++) {
            if (i == 0)
                checkAns = listCheckAns.get(i);
            else
                checkAns = checkAns + "#yen;" + listCheckAns.get(i);
        }
        // With nothing checked, both strings are empty, so sendAnsers treats the question as
        // unanswered.
        if (listOptionId.size() == 0)
            checkAns = "";
        sendAnsers(checkAns, qusId, strOptionID);
        // Cleared after sending so that no answer text carries over to the next question.
        checkAns = "";
        qusId = "";
    }

    /**
     * Checks the number of checked boxes against getAnswersCheckCount(). Type "1" is a minimum,
     * "2" a maximum and "3" an exact count. For example, type "2" with count 3 accepts 0 to 3
     * boxes, zero included. Any other type fails, and a non-numeric count throws
     * NumberFormatException.
     */
    private boolean isCheckBoxQuestionIsAnswersed(Question quw) {
        if (quw.getAnswersCheckType().equalsIgnoreCase("1")) {
            if (listCheckAns.size() >= Integer.parseInt(quw.getAnswersCheckCount()))
                return true;
        } else if (quw.getAnswersCheckType().equalsIgnoreCase("2")) {
            if (listCheckAns.size() <= Integer.parseInt(quw.getAnswersCheckCount()))
                return true;
        } else if (quw.getAnswersCheckType().equalsIgnoreCase("3")) {
            if (listCheckAns.size() == Integer.parseInt(quw.getAnswersCheckCount())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Trims the text, removes < and >, then escapes & before adding &#39;, so the entity's own &
     * is not escaped again. Example: "Tom's <b>&" becomes "Tom&#39;s b&amp;". The question ID and
     * option "0" come from the tag set in createFreeTextBoxesQuestions.
     */
    private void sendFreeTextBoxAnswers() {
        if (editText != null) {
            String str = editText.getText().toString().trim();
            str = str.replaceAll(">", "").replaceAll("<", "").replaceAll("&", "&amp;").replaceAll("'", "&#39;");
            String tagData[] = editText.getTag().toString().split(",");
            sendAnsers(str, tagData[0], tagData[1]);
        }
    }

    /**
     * Whitespace alone does not count as an answer, because the text is trimmed first.
     */
    private boolean isfreeTextBoxAnsered() {
        if (editText != null && editText.getText().toString().trim().length() > 0)
            return true;
        else
            return false;
    }

    /**
     * Quit confirmation. OK finishes the activity in full-screen mode or pops the back stack when
     * embedded, then broadcasts ACTION_SURVEYBACK_INTENT; Cancel only dismisses.
     */
    protected void showAlertDialog() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setMessage(alertTabName + " will be stopped, proceed?");
        builder1.setPositiveButton(getResources().getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        if (!isFromSurveysTab)
                            getActivity().finish();
                        else
                            getActivity().getSupportFragmentManager().popBackStack();
                        notifyDataChanged();
                    }
                });
        builder1.setNegativeButton(getResources().getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert11 = builder1.show();
        // The message view is looked up after show(), once the dialog's content has been created,
        // and is then centred.
        TextView messageText = (TextView) alert11.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
        alert11.show();
    }

    /**
     * Counts the questions that are not message-only. For example, types 1, 4, 3, 2 give 3.
     */
    private int getQuestionsSize() {
        int size = 0;
        for (int i = 0; i < mainQuesList.size(); i++) {
            final Question ques = mainQuesList.get(i);
            if (!TAG_MESSAGEONLY.equalsIgnoreCase(ques.getQType()))
                size++;
        }
        return size;
    }

    /**
     * Shows the back button only after the first question and switches the centre button's images
     * to match. It then empties both flippers and builds the question at mCount. The question
     * TextView is created once, with a text size of 40, 22 or 16 chosen by the tablet_name
     * resource.
     */
    private void prepareQuestionView(List<Question> mainQuesList) {
        if (mCount > 0) {
            getView().findViewById(R.id.btn_surveyback).setVisibility(View.VISIBLE);
            setLeftButtonSelector(btnLeft);
            setMiddleButtonSelector(btnCenter);
        } else {
            getView().findViewById(R.id.btn_surveyback).setVisibility(View.GONE);
            setLeftButtonSelector(btnCenter);
        }

        // Reset before building; the builders set it again if the server holds an answer for this
        // question.
        isAnsweredQues = false;
        viewFlipperAnswer.removeAllViews();
        viewFlipperQuestion.removeAllViews();
        if (textViewQuestion == null) {
            textViewQuestion = new TextView(getActivity());

            if (getString(R.string.tablet_name).equalsIgnoreCase("10tab")) {
                textViewQuestion.setTextSize(40);
            } else if (getString(R.string.tablet_name).equalsIgnoreCase("7tab")) {
                textViewQuestion.setTextSize(22);
            } else {
                textViewQuestion.setTextSize(16);
            }
        }
        if (mainQuesList != null && mainQuesList.size() > 0)
            try {
                final Question ques = mainQuesList.get(mCount);
                goQuestion(ques, mainQuesList);
            } catch (ArrayIndexOutOfBoundsException e) {
                if (mainQuesList.size() > 0) {
                    mCount = 0;
                    final Question ques = mainQuesList.get(mCount);
                    goQuestion(ques, mainQuesList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Hands the question to the builder for its type; an unknown type leaves the answer flipper
     * empty. At the last index it sets isLastquestion and labels both centre buttons "Finish".
     * Nothing here clears the flag; backBtnOperation does.
     */
    private void goQuestion(Question ques, List<Question> mainQuesList) {
        List<Options> list = ques.getQuestionOption();
        if (ques.getQType().equalsIgnoreCase(TAG_RADIOBUTTONS))
            createRadioButtonQuestions(ques, list);
        else if (ques.getQType().equalsIgnoreCase(TAG_CHECKBOXES))
            createCheckBoxsQuestions(ques, list);
        else if (ques.getQType().equalsIgnoreCase(TAG_FREETEXTBOXES))
            createFreeTextBoxesQuestions(ques, list);
        else if (ques.getQType().equalsIgnoreCase(TAG_MESSAGEONLY))
            createMessageOnlyQuestions(ques, list);

        if (mCount == mainQuesList.size() - 1) {
            isLastquestion = true;
            Button countinueBtn = (Button) getView().findViewById(R.id.btn_countinue);
            countinueBtn.setText("Finish");
        }
        if (mCount == mainQuesList.size() - 1) {
            isLastquestion = true;
            Button countinueBtn = (Button) getView().findViewById(R.id.continueView);
            countinueBtn.setText("Finish");
        }
    }

    /**
     * The message shown is the first option's name, read as HTML. With no options, the layout's
     * own text stays.
     */
    private void createMessageOnlyQuestions(Question ques, List<Options> list) {
        textViewQuestion.setText(Utils.getHtmlText(ques.getQName()));
        viewFlipperQuestion.addView(textViewQuestion);

        if (paramsMessageOnly == null) {
            paramsMessageOnly = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsMessageOnly.setMargins(20, 20, 20, 20);
        }
        View textView_layot = inflater.inflate(R.layout.messageonly_layout, null);
        TextView textViewMessageOnly = (TextView) textView_layot.findViewById(R.id.messageonly_textview);
        if (list != null && list.size() > 0)
            textViewMessageOnly.setText(Utils.getHtmlText(list.get(0).getOptionName()));
        viewFlipperAnswer.addView(textView_layot);
    }

    /**
     * Each call makes a new EditText, which replaces the field, and fills it with the first saved
     * answer, if any. The tag "questionID,0" is later split by sendFreeTextBoxAnswers. Text size
     * changes only on the two tablet classes.
     */
    private void createFreeTextBoxesQuestions(Question ques, List<Options> list) {
        textViewQuestion.setText(Utils.getHtmlText(ques.getQName()));
        viewFlipperQuestion.addView(textViewQuestion);
        if (paramsEdittext == null) {
            paramsEdittext = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsEdittext.setMargins(20, 20, 20, 20);
        }
        View edit_layot = inflater.inflate(R.layout.edit_layout, null);
        editText = (EditText) edit_layot.findViewById(R.id.ans_edit);

        GradientDrawable backgroud_checked = Gradient.getRectAngleGradient(Color.WHITE, Color.WHITE, 3.00f, 4, getActivity().getResources().getColor(R.color.grey_date));
        editText.setBackgroundDrawable(backgroud_checked);
        List<String> ansList = ques.getSelectedAnswer();
        if (ansList != null && ansList.size() > 0) {
            editText.setText(Utils.getHtmlText(ansList.get(0)));
            isAnsweredQues = true;
        }
        if (getString(R.string.tablet_name).equalsIgnoreCase("10tab")) {
            editText.setTextSize(34);
        } else if (getString(R.string.tablet_name).equalsIgnoreCase("7tab")) {
            editText.setTextSize(28);
        }

        editText.setTag(ques.getQID() + "," + "0");
        viewFlipperAnswer.addView(edit_layot);
    }

    /**
     * Makes fresh selection lists so that checks from the previous question do not carry over,
     * then adds one box for each option with a non-empty name. Each tag is "questionID,optionID",
     * which onCheckedChanged splits.
     */
    private void createCheckBoxsQuestions(Question ques, List<Options> list) {
        float densityMultiplier = this.getResources().getDisplayMetrics().density;
        listOptionId = new ArrayList<>();
        listCheckAns = new ArrayList<String>();
        textViewQuestion.setText(Utils.getHtmlText(ques.getQName()));
        viewFlipperQuestion.addView(textViewQuestion);

        if (paramsCheckbok == null) {
            paramsCheckbok = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // 10dp is converted to pixels with rounding. For example, density 1.5 gives 10 * 1.5 +
            // 0.5 = 15.5, truncated to 15px of top margin.
            paramsCheckbok.setMargins(0, (int) (10 * densityMultiplier + 0.5f), 0, 0);
        }
        View multy_layot = inflater.inflate(R.layout.multi_layout, null);
        LinearLayout linearLayout = (LinearLayout) multy_layot.findViewById(R.id.checkbox_layot);
        int length = ques.getQuestionOption().size();
        for (int i = 0; i < length; i++) {
            if (!ques.getQuestionOption().get(i).getOptionName().equals("")) {
                CheckBox checkBox = new CheckBox(multy_layot.getContext());
                checkBox.setLayoutParams(paramsCheckbok);
                checkBox.setPadding(checkBox.getPaddingLeft() + (int) (10.0f * densityMultiplier + 0.5f),
                        checkBox.getPaddingTop(), checkBox.getPaddingRight(), checkBox.getPaddingBottom());
                checkBox.setBackgroundColor(0);

                checkBox.setText(Utils.getHtmlText(ques.getQuestionOption().get(i).getOptionName()));
                checkBox.setTag(ques.getQID() + "," + ques.getQuestionOption().get(i).getID());

                if (getString(R.string.tablet_name).equalsIgnoreCase("10tab"))
                    checkBox.setTextSize(30);
                else if (getString(R.string.tablet_name).equalsIgnoreCase("7tab"))
                    checkBox.setTextSize(20);
                // The listener is attached before setChecked restores saved answers. Restored
                // boxes therefore go into listCheckAns and listOptionId and are sent again unless
                // the user unchecks them.
                checkBox.setOnCheckedChangeListener(this);

                List<String> ansList = ques.getSelectedAnswer();
                // Saved answers are matched ignoring case and spaces. For example, "Very Good" and
                // " very  good" both reduce to "verygood".
                for (int j = 0; ansList != null && j < ansList.size(); j++) {
                    if ((ansList.get(j)).replaceAll(" ", "").equalsIgnoreCase(
                            ques.getQuestionOption().get(i).getOptionName().trim().replaceAll(" ", ""))) {
                        checkBox.setChecked(true);
                        isAnsweredQues = true;
                    }
                }
                setCheckBoxSelector(checkBox);
                linearLayout.addView(checkBox);
            }
        }
        viewFlipperAnswer.addView(multy_layot);
    }

    /**
     * Resets the radio state, then builds one button for each option with a non-empty name and
     * restores the first saved answer. list is the same list as ques.getQuestionOption(), so index
     * i refers to one option in both.
     */
    private void createRadioButtonQuestions(Question ques, List<Options> list) {
        strRadioAns = "";
        radioOptId = "";
        float densityMultiplier = this.getResources().getDisplayMetrics().density;
        textViewQuestion.setText(Utils.getHtmlText(ques.getQName()));
        viewFlipperQuestion.addView(textViewQuestion);
        if (paramsRadioBox == null) {
            paramsRadioBox = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            paramsRadioBox.setMargins(0, (int) (10 * densityMultiplier + 0.5f), 0, 0);
        }
        View multy_layot = inflater.inflate(R.layout.radio_layout, null);
        final RadioGroup radioGroup = (RadioGroup) multy_layot.findViewById(R.id.group1);
        final int length = list.size();
        for (int i = 0; i < length; i++) {
            if (!list.get(i).getOptionName().equals("")) {
                final RadioButton radioButton = new RadioButton(multy_layot.getContext());
                radioButton.setLayoutParams(paramsRadioBox);
                radioButton.setLayoutParams(paramsRadioBox);
                radioButton.setPadding(radioButton.getPaddingLeft() + (int) (10.0f * densityMultiplier + 0.5f),
                        radioButton.getPaddingTop(), radioButton.getPaddingRight(), radioButton.getPaddingBottom());
                radioButton.setText(Utils.getHtmlText(list.get(i).getOptionName()));
                radioButton.setTag(ques.getQID() + "," + list.get(i).getID());
                // The option ID becomes the view ID, so radioGroup.check and the listener can find
                // the button by it. The ID must be numeric; a NumberFormatException here reaches
                // the catch in prepareQuestionView.
                radioButton.setId(Integer.parseInt(ques.getQuestionOption().get(i).getID()));
                if (getString(R.string.tablet_name).equalsIgnoreCase("10tab"))
                    radioButton.setTextSize(30);
                else if (getString(R.string.tablet_name).equalsIgnoreCase("7tab"))
                    radioButton.setTextSize(20);

                radioGroup.addView(radioButton);
                List<String> ansList = ques.getSelectedAnswer();
                if (ansList != null && ansList.size() > 0) {
                    // Only the first saved answer is compared, with spaces removed and case
                    // ignored. A match fills radioOptId instead of optId.
                    if ((ansList.get(0)).replaceAll(" ", "").equalsIgnoreCase(
                            ques.getQuestionOption().get(i).getOptionName().replaceAll(" ", ""))) {
                        radioGroup.check(radioButton.getId());
                        strRadioAns = (String) radioButton.getText();
                        String[] tagData = radioButton.getTag().toString().split(",");
                        qusId = tagData[0];
                        radioOptId = tagData[1];
                        isAnsweredQues = true;
                    }
                }
                setRadioSelector(radioButton);
            }
        }
        // Added after the restore loop, so the check() call during building does not run it. A
        // user pick clears radioOptId and records the new text and option ID in optId.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    final RadioButton button = (RadioButton) radioGroup.getChildAt(i);
                    if (button.getId() == checkedId) {
                        radioOptId = "";
                        strRadioAns = (String) button.getText();
                        String[] tagData = button.getTag().toString().split(",");
                        qusId = tagData[0];
                        optId = tagData[1];
                        break;
                    }
                }
            }
        });
        viewFlipperAnswer.addView(multy_layot);
    }

    /**
     * Shared by every check box. Checking appends the text and option ID, and unchecking removes
     * the first equal entry from each list, which keeps the two lists aligned.
     */
    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        String[] tagData = view.getTag().toString().split(",");
        qusId = tagData[0];
        optId = tagData[1];
        if (isChecked) {
            listCheckAns.add(view.getText().toString());
            listOptionId.add(optId);
        } else {
            listCheckAns.remove(view.getText().toString());
            listOptionId.remove(optId);
        }
    }

    /**
     * Integer percentage of count over the counted questions, rounded down. For example, 2 of 3
     * gives 66%. A zero total, or a count above the total, shows 0%.
     */
    public void calculatePercentageCount(int count) {
        if (mTotalQuestionsSize > 0 && mTotalQuestionsSize >= count) {
            int percentage = (count * 100) / mTotalQuestionsSize;
            progressBarPercentage.setProgress(percentage);
            textViewPercentage.setText(String.valueOf(percentage) + "%");
        } else {
            progressBarPercentage.setProgress(0);
            textViewPercentage.setText(String.valueOf(0) + "%");
        }
    }

    /**
     * Decides whether to post the answer or simply move on. On the last question, an empty answer
     * is refused while counted questions exist and the bar reads 0%; otherwise the answer is
     * posted with TAG_TRUE. Elsewhere, a question with a saved answer is always posted. An
     * unanswered question with no saved answer advances locally without a request. A new non-empty
     * answer raises pendingAnsCount unless the status is "1".
     */
    private void sendAnsers(String ansertxt, String quetionID, String optionID) {
        if (isLastquestion) {
            final TextView textView = (TextView) getView().findViewById(R.id.txt_percentage);
            String textViewVal = textView.getText().toString().replaceAll("%", "");
            if (mTotalQuestionsSize != 0 && ansertxt.equals("") && textViewVal.equals("0"))
                showAlertDialog("Answer at least one question.", false);
            else {
                if (!ansertxt.equals("") && !surveyStatus.equals("1"))
                    pendingAnsCount += 1;
                if (NetworkConnection.isNetworkAvailable(getActivity()))
                    callInsertServiceCall(ansertxt, quetionID, optionID, TAG_TRUE);
                else
                    Toast.makeText(getActivity(), "Please check the internet connection.", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (isAnsweredQues) {
                // Emptying an answer that was saved before takes it out of the answered count.
                if (ansertxt.equals(""))
                    pendingAnsCount -= 1;
                callInsertServiceCall(ansertxt, quetionID, optionID, TAG_FALSE);
            } else {
                if (!ansertxt.equals("")) {
                    if (!surveyStatus.equals("1"))
                        pendingAnsCount += 1;
                    callInsertServiceCall(ansertxt, quetionID, optionID, TAG_FALSE);
                } else {
                    // Nothing to post, so the index moves on and the next question is built
                    // without a network call.
                    mCount++;
                    prepareQuestionView(mainQuesList);
                    nextFlip(getActivity(), viewFlipperQuestion);
                    nextFlip(getActivity(), viewFlipperAnswer);
                }
            }
        }
    }

    /**
     * Loads the forward animations and advances both flippers onto the question just built.
     */
    private void nextFlip(FragmentActivity fragmentActivity, ViewFlipper viewFlipper) {
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(fragmentActivity, R.anim.go_next_in));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(fragmentActivity, R.anim.go_next_out));
        viewFlipper.showNext();
    }

    /**
     * Uses the backward animations. Since each flipper holds only the question just built, the
     * animation pair is what sets this apart from nextFlip.
     */
    private void previousFlip(FragmentActivity fragmentActivity, ViewFlipper viewFlipper) {
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(fragmentActivity, R.anim.go_previous_in));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(fragmentActivity, R.anim.go_previous_out));
        viewFlipper.showNext();
    }

    /**
     * Does nothing once the fragment is detached. It turns the joined strings into SurveyAnswer
     * pairs and posts them with the last-question flag. On success it advances, or shows the
     * thanks dialog on the last question, and then updates the bar.
     */
    private void callInsertServiceCall(String answertxt, String questionID, String optionID, String isLastQues) {
        if (getActivity() != null) {
            showProgressDialog("Sending answers...");
            List<SurveyAnswer> surveyAnswerList = new ArrayList<>();
            // Example: "Red#yen;Blue" with "3#yen;7" gives (Red, 3) and (Blue, 7). A single option
            // ID without the separator is sent as one pair, as is an empty one.
            if (optionID.contains("#yen;")) {
                String[] answers = answertxt.split("#yen;");
                String[] options = optionID.split("#yen;");
                for (int i = 0; i < answers.length; i++) {
                    try {
                        SurveyAnswer surveyAnswer = new SurveyAnswer(answers[i], options[i]);
                        surveyAnswerList.add(surveyAnswer);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                SurveyAnswer surveyAnswer = new SurveyAnswer(answertxt, optionID);
                surveyAnswerList.add(surveyAnswer);
            }

            InsertSurveyAnswerRequest request = new InsertSurveyAnswerRequest(Preferences.getDeviceID(getActivity()), getString(R.string.device_type), getString(R.string.app_id), Preferences.getUniqueID(getActivity()), questionID, survayID, isLastQues, surveyAnswerList);
            ApiInterface apiService =
                    ApiClient.getClient(getActivity()).create(ApiInterface.class);
            apiService.insertSurveyAnswers(request).enqueue(new Callback<InsertResponseData>() {
                @Override
                public void onResponse(Call<InsertResponseData> call, @NonNull Response<InsertResponseData> response) {
                    dismissProgressDialog();
                    InsertResponseData responseData = response.body();
                    if (responseData != null) {
                        // Success is matched without regard to case, and each success raises
                        // fildeAnsewerCount, which isAtLeastOneQuesAnswered reads.
                        if ("SUCCESS".equalsIgnoreCase(responseData.getResponse())) {
                            fildeAnsewerCount++;
                            if (!isLastquestion && mainQuesList != null) {
                                mCount++;
                                prepareQuestionView(mainQuesList);
                                nextFlip(getActivity(), viewFlipperQuestion);
                                nextFlip(getActivity(), viewFlipperAnswer);
                            } else
                                showAlertDialog(thanksMessage, true);
                            if (mainQuesList != null) {
                                // With status "1", or when pendingAnsCount has gone past the
                                // total, the bar uses the session count and only while it is
                                // within the total. Otherwise it uses pendingAnsCount. For
                                // example, 3 of 4 counted questions gives 75%.
                                if (surveyStatus.equalsIgnoreCase(TAG_SURVEYSTATUS) || pendingAnsCount > mTotalQuestionsSize) {
                                    if (mTotalQuestionsSize >= fildeAnsewerCount)
                                        calculatePercentageCount(fildeAnsewerCount);
                                } else {
                                    calculatePercentageCount(pendingAnsCount);
                                }
                            }
                        } else
                            Utils.showDialog(getActivity(), "" + responseData.getResponse());
                    } else if (response.isSuccessful()) {
                        // A null body with a 2xx status (no content) still advances the survey.
                        // Here the percentage divisor is mainQuesList.size(), with message-only
                        // questions included. For example, 3 of 5 gives 60%.
                        if (!surveyStatus.equalsIgnoreCase("1")) {
                            try {
                                if (mainQuesList != null) {
                                    int mainquesSize = mainQuesList.size();
                                    if (pendingAnsCount <= mainquesSize) {
                                        int percentage = (pendingAnsCount * 100) / mainquesSize;
                                        progressBarPercentage.setProgress(percentage);
                                        textViewPercentage.setText(String.valueOf(percentage) + "%");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (!isLastquestion && mainQuesList != null) {
                            mCount++;
                            prepareQuestionView(mainQuesList);
                            nextFlip(getActivity(), viewFlipperQuestion);
                            nextFlip(getActivity(), viewFlipperAnswer);
                        } else {
                            showAlertDialog(thanksMessage, true);
                        }
                    } else {
                        // An HTTP error: the answer was not saved, so the user stays on the
                        // question and sees the error.
                        ErrorUtil.showErrorDialog(response.code(), getActivity());
                    }

                }

                @Override
                public void onFailure(Call<InsertResponseData> call, @NonNull Throwable t) {
                    // A transport failure shows its message in a toast, and the question stays on
                    // screen to be sent again.
                    dismissProgressDialog();
                    Toast.makeText(getActivity(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Number of successful inserts in this fragment instance; it is never reset or lowered.
     */
    private int fildeAnsewerCount;

    /**
     * Shows an HTML message. Only the thanks dialog closes the survey: full-screen mode sets
     * RESULT_OK and finishes the activity, embedded mode pops the back stack, and both then
     * broadcast. Validation messages just dismiss and leave the question as it is.
     */
    private void showAlertDialog(String msg, final boolean isThanksMsg) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setMessage(Utils.getHtmlText(msg));
        builder1.setPositiveButton(getResources().getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        if (isThanksMsg) {
                            if (!isFromSurveysTab) {
                                Intent resultIntent = new Intent();
                                getActivity().setResult(Activity.RESULT_OK, resultIntent);
                                getActivity().finish();
                            } else
                                getActivity().getSupportFragmentManager().popBackStack();
                            notifyDataChanged();
                        }
                    }
                });

        AlertDialog alert11 = builder1.show();
        TextView messageText = (TextView) alert11.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
        alert11.show();
    }

    /**
     * Sends ACTION_SURVEYBACK_INTENT, with no extras, through the host activity.
     */
    protected void notifyDataChanged() {
        final Intent intent = new Intent(ACTION_SURVEYBACK_INTENT);
        getActivity().sendBroadcast(intent);
    }

    /**
     * Progress dialog helpers with an empty title; every network call in this class shows one and
     * dismisses it in both callbacks.
     */
    public void showProgressDialog(String message) {
        Utils.showProgressDialog(getActivity(), "", message);
    }

    public void dismissProgressDialog() {
        Utils.hideProgressDialog();
    }

    /**
     * Clears the static flag that onCreate set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        HomeActivity.isINSurveyQuesFrg = false;
    }

    /**
     * Applies the state-list image only when both the checked and the unchecked image have loaded;
     * until then the default check box look stays.
     */
    public void setCheckBoxSelector(CheckBox checkBox) {
        if (drawableCheckNormal != null && drawableCheckSeleted != null) {
            StateListDrawable states = Selector.getCheckStaeDrawable(drawableCheckSeleted, drawableCheckNormal);
            checkBox.setButtonDrawable(states);
        }
    }

    /**
     * Reads the image URL from preferences and loads the normal and selected images into fields.
     * No button is updated here, so only radio buttons built later pick them up.
     */
    private void dowloadRadioButtonImages() {
        String raduioImageUrl = Preferences.getString(Preferences.PrefType.RadioButtonImg, getActivity());
        imageLoader.loadImage(raduioImageUrl, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                drawableRadiotNormal = new BitmapDrawable(getResources(), loadedImage);
            }
        });
        // Selected-state image URL: "_n_" becomes "_s_"
        raduioImageUrl = raduioImageUrl.replace("_n_", "_s_");
        imageLoader.loadImage(raduioImageUrl, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                drawableRadioSelected = new BitmapDrawable(getResources(), loadedImage);
            }
        });
    }

    /**
     * Same pattern as the radio images: the fields are filled for setCheckBoxSelector, and boxes
     * already built are not changed.
     */
    private void dowloadCheckboxImages() {
        String checkboxImageUrl = Preferences.getString(Preferences.PrefType.Checkbox, getActivity());
        imageLoader.loadImage(checkboxImageUrl, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                drawableCheckNormal = new BitmapDrawable(getResources(), loadedImage);
            }
        });
        // Selected-state image URL: "_n_" becomes "_s_"
        checkboxImageUrl = checkboxImageUrl.replace("_n_", "_s_");
        imageLoader.loadImage(checkboxImageUrl, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                drawableCheckSeleted = new BitmapDrawable(getResources(), loadedImage);
            }
        });
    }

    /**
     * Applies the radio images only when both states have loaded; otherwise the default radio look
     * stays.
     */
    public void setRadioSelector(RadioButton checkBox) {
        if (drawableRadioSelected != null && drawableRadiotNormal != null) {
            StateListDrawable states = Selector.getCheckStaeDrawable(drawableRadioSelected, drawableRadiotNormal);
            checkBox.setButtonDrawable(states);
        }
    }

    /**
     * Starts both image loads for the middle button. Whichever callback finishes second has both
     * drawables and sets the state-list background, so the order in which they complete does not
     * matter.
     */
    public void setMiddleButtonSelector(final Button mButton) {
        final String checkboxImageUrl = Preferences.getString(Preferences.PrefType.Middle, getActivity());
        imageLoader.loadImage(checkboxImageUrl, Utils.configureOptions(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                drawableMiddleNormal = new BitmapDrawable(getActivity().getResources(), loadedImage);
                if (drawableMiddleSelected != null) {
                    final StateListDrawable states = Selector.setSelectorDrawable(drawableMiddleSelected, drawableMiddleNormal);
                    mButton.setBackground(states);
                }
            }
        });
        // Selected-state image URL: "_n_" becomes "_s_"
        imageLoader.loadImage(checkboxImageUrl.replaceAll("_n_", "_s_"), Utils.configureOptions(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                drawableMiddleSelected = new BitmapDrawable(getActivity().getResources(), loadedImage);
                if (drawableMiddleNormal != null) {
                    StateListDrawable states = Selector.setSelectorDrawable(drawableMiddleSelected, drawableMiddleNormal);
                    mButton.setBackground(states);
                }
            }
        });
    }

    /**
     * True after any successful insert in this fragment instance.
     */
    public boolean isAtLeastOneQuesAnswered() {
        return fildeAnsewerCount > 0;
    }

    /**
     * Same two-load pattern as the middle button. The drawableLeft fields are shared by the centre
     * button on the first question and by the back button later on.
     */
    public void setLeftButtonSelector(final Button mButton) {
        final String leftBtnImgUrl = Preferences.getString(Preferences.PrefType.LeftButton, getActivity());
        imageLoader.loadImage(leftBtnImgUrl, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                drawableLeftNormal = new BitmapDrawable(getActivity().getResources(), loadedImage);
                if (drawableLeftSelected != null) {
                    StateListDrawable states = Selector.setSelectorDrawable(drawableLeftSelected, drawableLeftNormal);
                    mButton.setBackground(states);
                }
            }
        });
        // Selected-state image URL: "_n_" becomes "_s_"
        imageLoader.loadImage(leftBtnImgUrl.replaceAll("_n_", "_s_"), options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                drawableLeftSelected = new BitmapDrawable(getActivity().getResources(), loadedImage);
                if (drawableLeftNormal != null) {
                    StateListDrawable states = Selector.setSelectorDrawable(drawableLeftSelected, drawableLeftNormal);
                    mButton.setBackground(states);
                }
            }
        });
    }

    /**
     * Same two-load pattern for the quit button, using the right-button image URL from
     * preferences.
     */
    public void setRightButtonSelector(final Button mButton) {
        final String rightBtnImgUrl = Preferences.getString(Preferences.PrefType.RightButton, getActivity());
        imageLoader.loadImage(rightBtnImgUrl, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                drawableRightNormal = new BitmapDrawable(getActivity().getResources(), loadedImage);
                if (drawableRightSelected != null) {
                    StateListDrawable states = Selector.setSelectorDrawable(drawableRightSelected, drawableRightNormal);
                    mButton.setBackground(states);
                }
            }
        });
        // Selected-state image URL: "_n_" becomes "_s_"
        imageLoader.loadImage(rightBtnImgUrl.replaceAll("_n_", "_s_"), options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                drawableRightSelected = new BitmapDrawable(getActivity().getResources(), loadedImage);
                if (drawableRightNormal != null) {
                    StateListDrawable states = Selector.setSelectorDrawable(drawableRightSelected, drawableRightNormal);
                    mButton.setBackground(states);
                }
            }
        });
    }
}
