/*
 * Renders forms defined by the server as native views, checks what the user entered, and submits
 * it, moving through several forms in turn when more than one id is given. A form definition is
 * fetched by id and each element becomes a view in a scrolling column. Each input view is recorded
 * in formDataMap under its element id, and validation, keyboard navigation, reset, address lookup
 * and JSON building all share that map. On submit the elements are checked in definition order and
 * checking stops at the first failure; any images are uploaded first, then the values are posted,
 * and a success screen either offers the next form or closes with a result. GPS elements get their
 * text from the last known location, which an intent service turns into an address, with a direct
 * geocoding HTTP request as the fallback.
 */
package com.jalbevo.uspdhub.modules.formmodule.ui;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.helper.ImageUploadAsynTsk;
import com.jalbevo.uspdhub.helper.OnKeyboardVisibilityListener;
import com.jalbevo.uspdhub.location.FetchAddressIntentService;
import com.jalbevo.uspdhub.location.LocationUtils;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.modules.formmodule.OnElementClickListener;
import com.jalbevo.uspdhub.modules.formmodule.ScannerActivity;
import com.jalbevo.uspdhub.modules.formmodule.models.AddImage;
import com.jalbevo.uspdhub.modules.formmodule.models.DropDownItem;
import com.jalbevo.uspdhub.modules.formmodule.models.FormData;
import com.jalbevo.uspdhub.modules.formmodule.response.Element;
import com.jalbevo.uspdhub.modules.formmodule.response.FormResponse;
import com.jalbevo.uspdhub.modules.formmodule.response.FormResponseData;
import com.jalbevo.uspdhub.modules.formmodule.response.Setting;
import com.jalbevo.uspdhub.modules.formmodule.views.AddImageElement;
import com.jalbevo.uspdhub.modules.formmodule.views.CheckBox;
import com.jalbevo.uspdhub.modules.formmodule.views.CheckBoxGroupElement;
import com.jalbevo.uspdhub.modules.formmodule.views.CustomTextInputLayout;
import com.jalbevo.uspdhub.modules.formmodule.views.DateElement;
import com.jalbevo.uspdhub.modules.formmodule.views.DropDownElement;
import com.jalbevo.uspdhub.modules.formmodule.views.HeaderElement;
import com.jalbevo.uspdhub.modules.formmodule.views.LabelView;
import com.jalbevo.uspdhub.modules.formmodule.views.NumberElement;
import com.jalbevo.uspdhub.modules.formmodule.views.ParagraphElement;
import com.jalbevo.uspdhub.modules.formmodule.views.RadioGroup;
import com.jalbevo.uspdhub.modules.formmodule.views.RadioGroupElement;
import com.jalbevo.uspdhub.modules.formmodule.views.ScannerElement;
import com.jalbevo.uspdhub.modules.formmodule.views.SignaturePadElement;
import com.jalbevo.uspdhub.modules.formmodule.views.SliderElement;
import com.jalbevo.uspdhub.modules.formmodule.views.SpinnerView;
import com.jalbevo.uspdhub.modules.formmodule.views.TimeElement;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.forms.FormDataByIDRequest;
import com.jalbevo.uspdhub.network.api.request.forms.FormRequest;
import com.jalbevo.uspdhub.network.api.request.forms.InsertFormDataRequest;
import com.jalbevo.uspdhub.network.api.response.OnSuccessResponse;
import com.jalbevo.uspdhub.ui.Selector;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.DBUtils;
import com.jalbevo.uspdhub.utils.ErrorUtil;
import com.jalbevo.uspdhub.utils.ImagePicker;
import com.jalbevo.uspdhub.utils.LogUtils;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is the callback target for image picking, image upload, element clicks, the
 * keyboard toolbar buttons and keyboard visibility changes. Each of those interfaces ends up in a
 * method of this class, which reads or writes the shared formDataMap.
 */
public class FormModuleActivity extends AppCompatActivity
        implements ImagePicker.ImageAttachmentListener, ImageUploadAsynTsk.OnImageUploadListener,
        OnElementClickListener, View.OnClickListener, OnKeyboardVisibilityListener {

    private static final String TAG = "FormModuleActivity";
    private static final int COMMON_ID = 0;
    /**
     * Request code for location permission request.
     *
     * @see #onRequestPermissionsResult(int, String[], int[])
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;

    /**
     * Bundle key for whether an address request is pending.
     */
    private static final String ADDRESS_REQUESTED_KEY = "address-request-pending";
    /**
     * Bundle key for the formatted location address.
     */
    private static final String LOCATION_ADDRESS_KEY = "location-address";
    private ScrollView mScrollView;
    private LinearLayout mParentView;
    private LinearLayout mLoadingView;
    private ProgressBar mProgressBar;
    private TextView mLoadingMsg;
    private Button mButtonOK;
    private Button mSubmitNextFrom;
    private View mBtnDivider;
    private View mButtonLayout;
    private View mBtnNestFormDivider;
    private Button mButtonSubmit;
    private Button mButtonCancel;
    private View mKeyboardOptionLayout;
    private View mNext;
    private View mPrevious;
    private View mDone;
    /**
     * Holds the input state of the current form: one FormData per element id passed to the two- or
     * three-argument addToParentView. Labels, min/max hints, button rows and the submit button are
     * not registered, so they never take part in validation or in the submitted JSON. SparseArray
     * keeps its keys sorted ascending, so keyAt order is element id order. The Next/Previous walk
     * and generateJson follow that order, not the on-screen order.
     */
    private SparseArray<FormData> formDataMap = new SparseArray<>();
    /**
     * Definition of the form on screen. createForm sets it, and validation, reset and the keyboard
     * toolbar check read it. It still holds the previous form while the next one loads.
     */
    private FormResponse mFormResponse;
    /**
     * These buttons exist only once the form is built: addSubmitButton creates the submit copy,
     * and addCancelResetButton creates the cancel and reset copies. setEnableSubmitButton and the
     * layout listener in createForm dereference the submit copy, so they rely on the form having a
     * Submit element.
     */
    private Button mButtonSubmitProgramatically, mButtonCancelProgramatically, mButtonReset;
    /**
     * Item id and user module id from the launching intent. Both are sent with every form fetch
     * and with the submission.
     */
    private String mCustomId, mUserModuleId;
    private Company mCompany;
    private ImagePicker mImagePicker;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Passed to FetchAddressIntentService with each address request; results come back through its
     * onReceiveResult.
     */
    private AddressResultReceiver mResultReceiver;
    /**
     * Restored from and saved to the instance state bundle. The result receiver overwrites the
     * address with each result and clears the pending flag.
     */
    private boolean mAddressRequested;
    private String mAddressOutput;
    /**
     * Row that holds the generated Cancel and Reset buttons side by side. The first Cancel or
     * Reset element creates it, and showSuccessMessage sets it back to null so the next form
     * builds its own row.
     */
    private LinearLayout mResenCancelButtonLayout;
    /**
     * Location from the latest successful getLastLocation call. The intent service receives it as
     * an extra, and ReverseGeoCodeTask reads it for coordinates and accuracy.
     */
    private Location mLastLocation;
    /**
     * Form ids and titles split on commas from the intent, matched by index. For example, an id
     * extra of "12,15" yields two forms. A missing title extra becomes a one-element array holding
     * an empty string, so index checks on mFormTitleArray stay separate from those on
     * mFormIdArray.
     */
    private String[] mFormIdArray, mFormTitleArray;
    /**
     * Index into mFormIdArray of the form being shown or fetched. Only showSuccessMessage advances
     * it.
     */
    private int mCuurentFormPos = 0;
    /**
     * Images gathered from every ImageUpload element during one validation pass. It is cleared
     * when validateFields starts and handed to ImageUploadAsynTsk before the values are posted.
     */
    private List<AddImage> mFormDataImageList = new ArrayList<>();
    /**
     * Normal and pressed button backgrounds shared by both image loaders. A loader callback
     * combines them only when both are non-null, and later loads overwrite them.
     */
    private Drawable drawableNormal;
    private Drawable drawableSelected;
    private View headerView;
    private ImageLoader imageLoader;
    /**
     * True once a lookup with element id 0 has been started for hidden GPS elements. Building or
     * resetting a form therefore starts at most one such lookup, however many hidden GPS elements
     * it has.
     */
    private boolean isHiddenAddressRecieved = false;
    /**
     * showSuccessMessage clears this flag. From then on the back key is ignored, and the screen
     * closes only through the OK button, which also sets the activity result.
     */
    private boolean isAllowOnBackPress = true;
    /**
     * Each time connectivity reports a connected state, the hidden-GPS lookup runs again with
     * element id 0, refreshing the stored address of every hidden GPS element. It also runs when
     * the form has no such element, and the result then updates no view.
     */
    private BroadcastReceiver mNetworkDetectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent arg1) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    getAddress(0);
                }
            }
        }
    };

    /**
     * create instance for activity i.e FormModuleActivity
     *
     * @param activity
     * @param company   companyObj
     * @param formId    form id
     * @param itemID    item id
     * @param UIDModule User module id
     */
    public static void startActivity(Activity activity, Company company, String formId, String itemID, String UIDModule) {

        // onCreate reads these extras back. This overload sends no title, so onCreate falls back
        // to an empty title.
        Intent intent = new Intent(activity, FormModuleActivity.class);
        intent.putExtra("com.jalbevo.uspdhub.pid", company);
        intent.putExtra(BundleUtils.KEY_FORM_ID, formId);
        intent.putExtra(BundleUtils.KEY_ITEM_ID, itemID);
        intent.putExtra(BundleUtils.KEY_USER_MODULE_ID, UIDModule);
        activity.startActivity(intent);

    }

    /**
     * Same as the overload above plus a title string. When forms are chained, the titles are
     * comma-separated in step with formId.
     */
    public static void startActivity(Activity activity, Company company, String formId,
                                     String formTitle, String itemID, String UIDModule) {

        Intent intent = new Intent(activity, FormModuleActivity.class);
        intent.putExtra("com.jalbevo.uspdhub.pid", company);
        intent.putExtra(BundleUtils.KEY_FORM_ID, formId);
        intent.putExtra(BundleUtils.KEY_FORM_TITLE, formTitle);
        intent.putExtra(BundleUtils.KEY_ITEM_ID, itemID);
        intent.putExtra(BundleUtils.KEY_USER_MODULE_ID, UIDModule);
        activity.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_module);
        // Registered before any view exists and unregistered in onDestroy. The two calls must stay
        // paired: dropping either one leaks the receiver or unregisters one that was never
        // registered.
        registerReceiver(mNetworkDetectReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        setStatusBarColor();
        setKeyboardVisibilityListener(this);
        imageLoader = ImageLoader.getInstance();
        // In practice the extras are required: mFormIdArray and mCompany come only from them, and
        // getFormDataById reads both straight away.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mCompany = extras.getParcelable("com.jalbevo.uspdhub.pid");
            String formId = extras.getString(BundleUtils.KEY_FORM_ID);
            String formTitle = extras.getString(BundleUtils.KEY_FORM_TITLE, "");
            mCustomId = extras.getString(BundleUtils.KEY_ITEM_ID);
            mUserModuleId = extras.getString(BundleUtils.KEY_USER_MODULE_ID);
            // Splitting on commas lets several forms be filled in sequence. Without a comma each
            // array has one entry.
            mFormIdArray = formId.split(",");
            mFormTitleArray = formTitle.split(",");
        }

        Utils.setHomeScreenSyn(false, this);

        // The picker reports back to this activity. image_attachment, onActivityResult and
        // onRequestPermissionsResult all forward to or receive from it.
        mImagePicker = new ImagePicker(this);
        // Views must be bound before getFormDataById, which at once shows either the loading view
        // or an error screen.
        findViews();
        getFormDataById();
        //location code

        setUpLocation(savedInstanceState);
    }

    /**
     * On API 21 and later, tints the status bar with a darker version of the title bar colour.
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS has to be set first, or setStatusBarColor has no visible
     * effect.
     */
    private void setStatusBarColor() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Utils.darker(
                        Preferences.getColor(Preferences.PrefType.TITLE_BAR_COLOR
                                , this)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds every view field used later. An exception is only printed, and the fields after the
     * failing lookup stay null.
     */
    private void findViews() {
        try {
            mScrollView = (ScrollView) findViewById(android.support.design.R.id.scrollView);
            mParentView = (LinearLayout) findViewById(R.id.parentView);
            mLoadingView = (LinearLayout) findViewById(R.id.loadingView);
            mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
            mLoadingMsg = (TextView) findViewById(R.id.loadingMsg);
            mButtonOK = (Button) findViewById(R.id.buttonOK);
            mSubmitNextFrom = (Button) findViewById(R.id.next_form);
            mBtnDivider = findViewById(R.id.button_divider);
            mButtonLayout = findViewById(R.id.ll_dialog_buttons);
            mBtnNestFormDivider = findViewById(R.id.form_button_divider);
            mSubmitNextFrom.setOnClickListener(this);
            mButtonCancel = (Button) findViewById(R.id.cancelView);
            mButtonSubmit = (Button) findViewById(R.id.submitView);
            mKeyboardOptionLayout = findViewById(R.id.keyBoardOptionLayout);
            mNext = findViewById(R.id.next);
            mPrevious = findViewById(R.id.previous);
            mDone = findViewById(R.id.done);
            mNext.setOnClickListener(this);
            mPrevious.setOnClickListener(this);
            mDone.setOnClickListener(this);
            // The keyboard toolbar uses the same title bar colour as the header and the status
            // bar.
            mKeyboardOptionLayout.setBackgroundColor(Preferences.getColor(Preferences.PrefType.TITLE_BAR_COLOR, this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to get the form data by ID
     */
    private void getFormDataById() {
        // get id from bundle and calling api to show designer form
        if (mFormIdArray.length > mCuurentFormPos) {
            // Fetches the form at mCuurentFormPos. After a successful submission the index has
            // already been advanced by showSuccessMessage, so the next-form button fetches the
            // following id.
            String formID = mFormIdArray[mCuurentFormPos];

            // Check network availability
            if (NetworkConnection.isNetworkAvailable(FormModuleActivity.this)) {
                //Show progress bar
                showLoadingView();

                // Service call to get Designer form by Id
                FormDataByIDRequest formRequest =
                        new FormDataByIDRequest(formID, mUserModuleId, mCustomId, getString(R.string.app_id), mCompany.getPID(),
                                Preferences.getUniqueID(FormModuleActivity.this), Preferences.getDeviceID(FormModuleActivity.this), getString(R.string.device_type));
                ApiInterface apiService =
                        ApiClient.getClient(FormModuleActivity.this).create(ApiInterface.class);

                // The request carries the form id, module and item ids, app id, company id and
                // device identifiers. Retrofit runs the callback on the main thread, so it can
                // change views directly.
                Call<FormResponseData> call = apiService.getFormDataByID(formRequest);
                call.enqueue(new Callback<FormResponseData>() {
                    @Override
                    public void onResponse(Call<FormResponseData> call, Response<FormResponseData> response) {
                        // The loading view is hidden before any branch, because every branch goes
                        // on to build the form or replace the screen through showError or
                        // showSuccessMessage.
                        hideLoadingView();
                        try {
                            if (response.isSuccessful()) {
                                FormResponseData formResponseData = response.body();
                                if (formResponseData != null) {

                                    FormResponse response1 = formResponseData.getResponse();
                                    // A non-null alert means the server sent a message instead of
                                    // a form. With several chained forms it is handled like a
                                    // finished form: showSuccessMessage moves to the next id and
                                    // offers it. With a single form it becomes an error that can
                                    // only be closed.
                                    if (response1.getAlert() != null) {
                                        if (mFormIdArray.length > 1)
                                            showSuccessMessage(response1.getAlert());
                                        else
                                            showError(response1.getAlert(), true);

                                    } else {
                                        createForm(formResponseData);
                                    }
                                } else {
                                    showError(getString(R.string.error_something), true);
                                }
                            } else {
                                showError(getString(R.string.error_something), true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showError(getString(R.string.error_something), true);
                        }
                    }

                    @Override
                    public void onFailure(Call<FormResponseData> call, Throwable t) {
                        hideLoadingView();
                        // Transport failures show the exception message with a Close button, not
                        // retry.
                        showError(t.getLocalizedMessage(), true);
                    }
                });
            } else {
                // No network connection
                showError("No connection!", false);
            }
        } else {
            // Reached when the index has run past the id list. The no-network case just above is
            // the only path that offers retry instead of Close.
            showError("Form ID missing", true);
        }
    }

    /**
     * Turns the response into views in element order, registering inputs in formDataMap as it
     * goes, then starts the button image downloads.
     */
    private void createForm(FormResponseData formResponseData) {
        mFormResponse = formResponseData.getResponse();
        FormResponse response = mFormResponse;
        // A wrapper without a response ends here with an error that can only be closed, before any
        // view is built.
        if (response == null) {
            showError("something went wrong", true);
            return;
        }
        try {
            TextView title = findViewById(R.id.formTitle);
            title.setVisibility(View.VISIBLE);
            title.setText(Utils.fromHtml(response.getTitle()));

            // The header background is cast to GradientDrawable. If the cast fails, the exception
            // is caught and the title still shows.
            headerView = findViewById(R.id.headerView);
            ((GradientDrawable) headerView.getBackground()).setColor(
                    Preferences.getColor(Preferences.PrefType.TITLE_BAR_COLOR
                            , FormModuleActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An absent or empty element list shows the error that can only be closed, instead of an
        // empty form.
        if (response.getElements() == null) {
            showError("No elements found.", true);
            return;
        }

        if (response.getElements().size() == 0) {
            showError("No elements found.", true);
            return;
        }
        // The scroll view becomes visible only once there are elements to put in it.
        mScrollView.setVisibility(View.VISIBLE);
        // Server order is on-screen order. Each branch below picks a view class by a
        // case-insensitive type name; an unknown type gets no view and no map entry.
        for (int i = 0; i < response.getElements().size(); i++) {
            final Element element = response.getElements().get(i);

            // Text-like types share one input view. Their differences (phone length, email and URL
            // patterns) are applied only when validateInputFiled runs.
            if ("ShortText".equalsIgnoreCase(element.getElementType()) ||
                    "LongText".equalsIgnoreCase(element.getElementType()) ||
                    "Url".equalsIgnoreCase(element.getElementType()) ||
                    "Phone".equalsIgnoreCase(element.getElementType()) ||
                    "EmailAddress".equalsIgnoreCase(element.getElementType()) ||
                    "Email".equalsIgnoreCase(element.getElementType())
            ) {
                // Text input
                addToParentView(new LabelView(this, element, i > 0));

                // Only this input layout is registered in formDataMap; the label added just above
                // is a plain view. The last LabelView argument is false only for the first
                // element.
                CustomTextInputLayout inputLayout = new CustomTextInputLayout(this, element);
                addToParentView(inputLayout, element);
            } else if ("Number".equalsIgnoreCase(element.getElementType()) ||
                    "Decimal".equalsIgnoreCase(element.getElementType())) {

                // Number entry
                addToParentView(new LabelView(this, element, i > 0));
                // Number and Decimal share NumberElement. The type name later decides whether
                // validateNumberFiled checks integer bounds or the shape of a decimal.
                final NumberElement numberElement = new NumberElement(this, element);
                addToParentView(numberElement, element);

                // A right-aligned hint with the allowed range is added when either bound is
                // positive. A bound of zero means no limit, which matches the checks in
                // validateNumberFiled.
                if (numberElement.getMinimum() > 0 || numberElement.getMaximum() > 0) {
                    LinearLayout.LayoutParams lpMinMax = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    lpMinMax.gravity = Gravity.END;

                    TextView mMin_MaxValueTxt = new TextView(this);
                    mMin_MaxValueTxt.setText(numberElement.getMinMaxValue());
                    mMin_MaxValueTxt.setLayoutParams(lpMinMax);

                    addToParentView(mMin_MaxValueTxt);
                }
            } else if ("paragraph".equalsIgnoreCase(element.getElementType())) {
                ParagraphElement paragraphElement = new ParagraphElement(FormModuleActivity.this,
                        element, mScrollView);
                addToParentView(paragraphElement, element);
            } else if ("Checkbox".equalsIgnoreCase(element.getElementType()) ||
                    "CheckBoxGroup".equalsIgnoreCase(element.getElementType())) {
                // Checkbox and CheckBoxGroup build the same view. Validation reads its CheckBox
                // children directly.
                CheckBoxGroupElement checkBoxGroupElement = new CheckBoxGroupElement(FormModuleActivity.this, element);
                addToParentView(checkBoxGroupElement, element);
            } else if ("RadioGroup".equalsIgnoreCase(element.getElementType()) ||
                    "Radio".equalsIgnoreCase(element.getElementType())) {
                RadioGroupElement radioGroupElement = new RadioGroupElement(FormModuleActivity.this, element);
                addToParentView(radioGroupElement, element);
            } else if ("Dropdown".equalsIgnoreCase(element.getElementType())) {
                // The dropdown's own click listener only hides the keyboard, so the soft keyboard
                // is not left covering the list when it opens.
                DropDownElement dropDown = new DropDownElement(FormModuleActivity.this, element);
                dropDown.setOnElementClickListener(new OnElementClickListener() {
                    @Override
                    public void onElementClick() {
                        hideKeyBoard();
                    }
                });
                addToParentView(dropDown, element);

            } else if ("Date".equalsIgnoreCase(element.getElementType())) {

                // A hidden date is registered but not placed in the layout, and
                // validateDateElement fills it with the current date at submit time. A visible
                // date gets a label and reports clicks to onElementClick.
                if (isElementHidden(element.getSettings())) {
                    DateElement dateElement = new DateElement(FormModuleActivity.this, element);
                    addToParentView(dateElement, element, true);
                } else {

                    addToParentView(new LabelView(this, element, true));
                    final DateElement dateElement = new DateElement(FormModuleActivity.this, element);
                    addToParentView(dateElement, element);
                    dateElement.setOnElementClickListener(this);
                }
            } else if ("Time".equalsIgnoreCase(element.getElementType())) {
                // Same split as Date: a hidden time is stamped with the current time at submit,
                // and a visible one needs the user's pick.
                if (isElementHidden(element.getSettings())) {
                    TimeElement timeElement = new TimeElement(FormModuleActivity.this, element);
                    addToParentView(timeElement, element, true);
                } else {
                    addToParentView(new LabelView(this, element, true));

                    final TimeElement timeElement = new TimeElement(FormModuleActivity.this, element);
                    addToParentView(timeElement, element);

                    timeElement.setOnElementClickListener(this);

                }
            } else if ("Signature".equalsIgnoreCase(element.getElementType())) {
                // Signature clicks drop the keyboard and focus through onElementClick. The drawn
                // bitmap is read only during validation.
                final SignaturePadElement signaturePadElement = new SignaturePadElement(FormModuleActivity.this, element);
                signaturePadElement.setOnElementClickListener(this);
                addToParentView(signaturePadElement, element);
            } else if ("ImageUpload".equalsIgnoreCase(element.getElementType())) {
                // The frame and the add-image callback both open the picker with this element's
                // id; only the frame tap also hides the keyboard. image_attachment looks up its
                // from argument in formDataMap, so a picked image reaches this element only when
                // the picker reports the id passed here.
                final AddImageElement addImageElement = new AddImageElement(FormModuleActivity.this, element);
                addImageElement.setOnElementClickListener(this);
                addToParentView(addImageElement, element);

                addImageElement.getFrameLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideKeyBoard();
                        mImagePicker.imagepicker(element.getElementId());
                    }
                });
                addImageElement.setOnAddImageClickListener(new AddImageElement.OnAddImageClickListener() {
                    @Override
                    public void OnAddImageClick() {
                        mImagePicker.imagepicker(element.getElementId());
                    }
                });
            } else if ("Header".equalsIgnoreCase(element.getElementType())) {

                // A header holds only its label text. validateFields copies that text into the
                // submitted data.
                HeaderElement headerElement = new HeaderElement(FormModuleActivity.this, element.getElementLabel());
                addToParentView(headerElement, element);

            } else if ("QRCode".equalsIgnoreCase(element.getElementType()) ||
                    "BarCode".equalsIgnoreCase(element.getElementType())) {

                // QR and bar code elements open ScannerActivity with request code 2, passing the
                // element id and type as extras. onActivityResult reads the id back from the
                // result to fill the right element.
                final ScannerElement scannerElement = new ScannerElement(FormModuleActivity.this, element, isElementRequired(element.getSettings()));
                scannerElement.setOnElementClickListener(this);

                addToParentView(scannerElement, element);

                scannerElement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideKeyBoard();
                        if (scannerElement.getScannerType().equalsIgnoreCase("QRCode") ||
                                scannerElement.getScannerType().equalsIgnoreCase("BarCode")) {
                            Intent intent = new Intent(FormModuleActivity.this, ScannerActivity.class);
                            intent.putExtra("com.uspdhub.com.ELEMENT_ID_DATE_EXTRA", element.getElementId());
                            intent.putExtra("com.uspdhub.com.SCANNER_TYPE_DATA_EXTRA", element.getElementType());
                            startActivityForResult(intent, 2);
                        }


                    }
                });
            } else if ("GPS".equalsIgnoreCase(element.getElementType())) {
                // GPS reuses ScannerElement. A visible GPS element looks up the address for its
                // own element id when tapped, after the permission and GPS checks.
                final ScannerElement scannerElement = new ScannerElement(FormModuleActivity.this, element, isElementRequired(element.getSettings()));
                scannerElement.setOnElementClickListener(this);

                addToParentView(scannerElement, element);
                scannerElement.setVisibility(View.VISIBLE);
                scannerElement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideKeyBoard();
                        if (scannerElement.getScannerType().equalsIgnoreCase("GPS")) {
                            // Without fine location permission the tap only asks for it.
                            // onRequestPermissionsResult starts no lookup, so the user has to tap
                            // again.
                            if (!checkPermissions()) {
                                requestPermissions();
                            } else if (LocationUtils.isGpsEnable(FormModuleActivity.this)) {
                                getAddress(element.getElementId());
                            } else {
                                Utils.showDialog(FormModuleActivity.this, getString(R.string.dialog_gpserrormsg));
                            }
                        }
                    }
                });

                // However many hidden GPS elements the form has, only one lookup with id 0 is
                // started. Its result fills all of them. The flag stays set until resetElements
                // or the next chained form clears it.
                if (scannerElement.isHidden()) {
                    // Hidden GPS elements are also marked hidden in their FormData by
                    // addToParentView, so keyboard navigation skips them.
                    scannerElement.setVisibility(View.GONE);
                    if (!isHiddenAddressRecieved)
                        getAddress(0);
                    isHiddenAddressRecieved = true;
                }
            } else if ("SlideBar".equalsIgnoreCase(element.getElementType())) {
                // A slider always passes validation, and its value is stored unchanged.
                SliderElement sliderElement = new SliderElement(FormModuleActivity.this, element);
                addToParentView(sliderElement, element);
            } else if ("Submit".equalsIgnoreCase(element.getElementType())) {
                // Submit, Reset and Cancel elements produce buttons but no formDataMap entry, so
                // they add nothing to the submitted JSON.
                addSubmitButton(element);

            } else if ("Reset".equalsIgnoreCase(element.getElementType()) ||
                    "Cancel".equalsIgnoreCase(element.getElementType())) {
                addCancelResetButton(element);
            }
        }

        // The Cancel and Reset images load once per form, after all buttons exist, so the
        // callbacks can find them.
        downloadButtonImage();

        // The submit image is sized to the button, and that size is known only after layout. This
        // listener stays attached and runs on every layout pass, each time starting new loads of
        // both submit images.
        mButtonSubmitProgramatically.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                downloadSubmitButtonImage();
            }
        });

    }

    /**
     * A Submit element drives two buttons: the fixed mButtonSubmit in the layout and a copy added
     * at the end of the form. Both run validateFields, so setEnableSubmitButton has to toggle them
     * together.
     */
    private void addSubmitButton(Element element) {
        mButtonSubmit.setVisibility(View.VISIBLE);
        mButtonSubmit.setText(Utils.fromHtml(element.getElementLabel()));
        mButtonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateFields();
            }
        });

        LinearLayout.LayoutParams lpButton = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are raw pixels, not dp.
        lpButton.setMargins(0, 16, 0, 0);

        mButtonSubmitProgramatically = new Button(this);
        mButtonSubmitProgramatically.setLayoutParams(lpButton);
        mButtonSubmitProgramatically.setTextColor(Color.WHITE);
        mButtonSubmitProgramatically.setText(mButtonSubmit.getText());
        mButtonSubmitProgramatically.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateFields();
            }
        });
        mButtonSubmitProgramatically.setBackgroundResource(R.drawable.submit_btn_selector);

        addToParentView(mButtonSubmitProgramatically);
    }

    /**
     * Checks elements in definition order and stops at the first failure, once that element's
     * validator has shown its message. Each passing validator writes the element's value into its
     * FormData. Only a full pass goes on to image upload or JSON building.
     */
    private void validateFields() {
        // Both submit buttons stay disabled until validation fails, an upload fails or the
        // submission request returns, so a second tap cannot start a second submission.
        setEnableSubmitButton(false);

        boolean isPerfect = true;
        // Images are collected again on every pass, so the list has to start empty.
        mFormDataImageList.clear();
        hideKeyBoard();
        for (int i = 0; i < mFormResponse.getElements().size(); i++) {

            //STEP 1: get each element
            Element element = mFormResponse.getElements().get(i);
            // Stored data is cleared before each check, so a value from an earlier attempt cannot
            // survive once the field is empty. Elements after a failing one keep null until the
            // next attempt.
            FormData data = formDataMap.get(element.getElementId(), null);
            if (data != null) {
                data.setData(null);
            }
            // STEP 2: check its type
            if ("ShortText".equalsIgnoreCase(element.getElementType()) ||
                    "LongText".equalsIgnoreCase(element.getElementType()) ||
                    "Url".equalsIgnoreCase(element.getElementType()) ||
                    "Phone".equalsIgnoreCase(element.getElementType()) ||
                    "EmailAddress".equalsIgnoreCase(element.getElementType()) ||
                    "Email".equalsIgnoreCase(element.getElementType())) {
                // STEP 3: if type is "input filed" check length

                if (validateInputFiled(element)) {
                    isPerfect = false;
                    break;
                }

            } else if ("Number".equalsIgnoreCase(element.getElementType()) ||
                    "Decimal".equalsIgnoreCase(element.getElementType())) {

                if (validateNumberFiled(element)) {
                    isPerfect = false;
                    break;
                }
            } else if ("paragraph".equalsIgnoreCase(element.getElementType())) {
                if (validateParagraph(element)) {
                    isPerfect = false;
                    break;
                }

            } else if ("Checkbox".equalsIgnoreCase(element.getElementType()) ||
                    "CheckBoxGroup".equalsIgnoreCase(element.getElementType())) {
                if (validateCheckBoxGroupElement(element)) {
                    isPerfect = false;
                    break;
                }
            } else if ("Radio".equalsIgnoreCase(element.getElementType()) ||
                    "RadioGroup".equalsIgnoreCase(element.getElementType())) {
                if (validateRadioGroupElement(element)) {
                    isPerfect = false;
                    break;
                }
            } else if ("Dropdown".equalsIgnoreCase(element.getElementType())) {

                if (validateDropDownElement(element)) {
                    isPerfect = false;
                    break;
                }

            } else if ("Date".equalsIgnoreCase(element.getElementType())) {
                if (validateDateElement(element)) {
                    isPerfect = false;
                    break;
                }
            } else if ("Time".equalsIgnoreCase(element.getElementType())) {
                if (validateTimeElement(element)) {
                    isPerfect = false;
                    break;
                }
            } else if ("BarCode".equalsIgnoreCase(element.getElementType()) ||
                    "QRCode".equalsIgnoreCase(element.getElementType())) {
                if (validateScanCode(element)) {
                    isPerfect = false;
                    break;
                }
            } else if ("GPS".equalsIgnoreCase(element.getElementType())) {
                if (validateScanCode(element)) {
                    isPerfect = false;
                    break;
                }
            } else if ("Header".equalsIgnoreCase(element.getElementType())) {
                // Headers never fail; their text is copied so it is submitted with the other
                // values.
                getHeaderElement(element.getElementId());
            } else if ("Signature".equalsIgnoreCase(element.getElementType())) {
                if (validateSignatureElement(element)) {
                    isPerfect = false;
                    break;
                }
            } else if ("ImageUpload".equalsIgnoreCase(element.getElementType())) {
                if (validateAddImageElement(element)) {
                    isPerfect = false;
                    break;
                }
            } else if ("SlideBar".equalsIgnoreCase(element.getElementType())) {
                // Sliders never fail.
                validateSlider(element);
            }
        }

        if (isPerfect) {
            // With images, the JSON is built only after ImageUploadAsynTsk reports
            // onUploadSuccess. onUploadFailed re-enables the buttons instead.
            if (mFormDataImageList.size() > 0) {
                ImageUploadAsynTsk uploadAsynTsk = new ImageUploadAsynTsk(FormModuleActivity.this,
                        mCompany.getPID(), mFormDataImageList);
                uploadAsynTsk.execute();
                uploadAsynTsk.setOnImageUploadListenr(this);
            } else
                generateJson();
        } else {
            setEnableSubmitButton(true);
        }
    }

    /**
     * Copies a header's visible text into its FormData. Elements without an entry, or with another
     * view type, are left alone.
     */
    private void getHeaderElement(Integer elementId) {
        FormData data = formDataMap.get(elementId, null);
        if (data != null) {
            View view = data.getView();
            if (view != null) {
                if (view instanceof HeaderElement) {
                    HeaderElement headerElement = (HeaderElement) view;
                    data.setData(headerElement.getText());
                }
            }
        }
    }

    /**
     * Cancel and Reset share one row created on first use. Each button gets zero width and weight
     * 1, so two buttons split the row evenly. Cancel also shows the fixed cancel button, while
     * Reset appears only inside the form.
     */
    private void addCancelResetButton(Element element) {
        if (mResenCancelButtonLayout == null) {

            mResenCancelButtonLayout = new LinearLayout(FormModuleActivity.this);
            addToParentView(mResenCancelButtonLayout);
        }
        // Only Cancel is wired to finish(). Any other type that reaches this method is built as a
        // Reset button.
        if ("Cancel".equalsIgnoreCase(element.getElementType())) {
            mButtonCancel.setVisibility(View.VISIBLE);
            mButtonCancel.setText(Utils.fromHtml(element.getElementLabel()));
            mButtonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideKeyBoard();
                    finish();
                }
            });

            mButtonCancelProgramatically = new Button(this);
            mButtonCancelProgramatically.setText(mButtonCancel.getText());
            mButtonCancelProgramatically.setBackgroundResource(R.drawable.submit_btn_selector);

            mButtonCancelProgramatically.setTextColor(Color.WHITE);

            LinearLayout.LayoutParams lpButton = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            // A 4 px margin on the sides where the buttons meet leaves a gap between Cancel and
            // Reset.
            lpButton.setMargins(0, 16, 4, 0);
            mButtonCancelProgramatically.setLayoutParams(lpButton);

            mButtonCancelProgramatically.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideKeyBoard();
                    finish();
                }
            });
            mResenCancelButtonLayout.addView(mButtonCancelProgramatically);
        } else {

            mButtonReset = new Button(this);
            mButtonReset.setText(Utils.fromHtml(element.getElementLabel()));
            mButtonReset.setBackgroundResource(R.drawable.submit_btn_selector);

            mButtonReset.setTextColor(Color.WHITE);
            LinearLayout.LayoutParams lpButton = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            lpButton.setMargins(4, 16, 0, 0);
            mButtonReset.setLayoutParams(lpButton);

            mButtonReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resetElements();
                }
            });
            mResenCancelButtonLayout.addView(mButtonReset);

        }
    }

    /**
     * Fails only for a required element with no images. Otherwise every image is queued in
     * mFormDataImageList for upload, and the file names are joined with "##", for example
     * "a.jpg##b.jpg" for two images. An element with no images keeps null data.
     */
    private boolean validateAddImageElement(Element element) {

        FormData formData = formDataMap.get(element.getElementId(), null);
        if (formData != null) {
            View view = formData.getView();
            if (view != null) {
                if (view instanceof AddImageElement) {
                    AddImageElement imageElement = (AddImageElement) view;
                    if (isElementRequired(element.getSettings()) && imageElement.getImageListSize() == 0) {
                        showElementRequiredErrorMsg(element.getElementLabel());
                        return true;
                    } else if (imageElement.getImageListSize() > 0) {
                        String imgName = "";
                        List<AddImage> mImageList = imageElement.getImageList();
                        for (int j = 0; j < mImageList.size(); j++) {

                            AddImage mImage = mImageList.get(j);
                            if (j == 0) {
                                imgName = mImage.getFileName();
                            } else {
                                imgName = imgName + "##" + mImage.getFileName();
                            }
                            // Set on each pass, so the final value holds every name once the loop
                            // ends.
                            formData.setData(imgName);
                            mFormDataImageList.add(mImage);
                        }
                    }
                }
            }
        }
        return false;
    }


    /**
     * Fails only when the paragraph is editable, required and has no result. Otherwise its result,
     * which may be null, is stored. The element needs a formDataMap entry.
     */
    private boolean validateParagraph(Element element) {
        FormData formData = formDataMap.get(element.getElementId());
        View view = formData.getView();

        if (view instanceof ParagraphElement) {
            ParagraphElement paragraphElement = (ParagraphElement) view;
            if (paragraphElement.isEditable() && paragraphElement.getResult() == null && paragraphElement.isRequired()) {
                showElementRequiredErrorMsg(element.getElementLabel());
                return true;
            }
            formData.setData(paragraphElement.getResult());
        }
        return false;
    }

    /**
     * A required, empty pad fails. A drawn signature is stored as Base64 of a PNG. PNG ignores the
     * quality argument, and Base64.DEFAULT wraps lines, so the stored text contains line breaks.
     */
    private boolean validateSignatureElement(Element element) {
        FormData formData = formDataMap.get(element.getElementId());
        View view = formData.getView();
        if (view instanceof SignaturePadElement) {

            SignaturePadElement signaturePadElement = (SignaturePadElement) view;
            if (signaturePadElement.isRequired() && signaturePadElement.isEmpty()) {
                showElementRequiredErrorMsg(element.getElementLabel());
                return true;
            } else if (!signaturePadElement.isEmpty()) {

                Bitmap bitmap = signaturePadElement.getSignatureBitmap();
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                String encodedImage = Base64.encodeToString(os.toByteArray(), Base64.DEFAULT);
                Log.v("OutPut", element.getElementLabel() + ":" + encodedImage);
                formData.setData(encodedImage);
            }
        }
        return false;
    }

    /**
     * Hidden GPS elements never fail: they store "" when GPS is off, and otherwise whatever
     * address the background lookup produced, which may still be null. Visible scanners and
     * visible GPS elements fail only when required and empty.
     */
    private boolean validateScanCode(Element element) {
        FormData formData = formDataMap.get(element.getElementId());
        View view = formData.getView();
        if (view instanceof ScannerElement) {
            final ScannerElement scannerElement = (ScannerElement) view;
            if ("GPS".equalsIgnoreCase(scannerElement.getScannerType()) && isElementHidden(element.getSettings())) {

                if (!LocationUtils.isGpsEnable(this)) {
                    formData.setData("");
                } else {
                    formData.setData(scannerElement.getResult());
                }

            } else {
                if (isElementRequired(element.getSettings()) && scannerElement.getResult() == null) {
                    showElementRequiredErrorMsg(element.getElementLabel());
                    return true;
                } else if (scannerElement.getResult() != null) {
                    formData.setData(scannerElement.getResult());
                }
            }
        }
        return false;
    }

    /**
     * A hidden time is stamped at submit with the current device time on a 12-hour clock. A
     * visible time fails only when it is required and was never picked; an optional time that was
     * not picked still stores getTime().
     */
    private boolean validateTimeElement(Element element) {
        FormData formData = formDataMap.get(element.getElementId());
        View view = formData.getView();

        if (view instanceof TimeElement) {
            TimeElement timeElement = (TimeElement) view;
            if (timeElement.isHidden()) {
                Calendar cal = Calendar.getInstance();
                int hours = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);
                String am_pm;
                // Example: HOUR_OF_DAY 15 with minute 7 gives "03:07 PM". Hour 0 stays below 12,
                // so it becomes AM and is then turned into 12. Hour 12 becomes PM, drops to 0 and
                // is also shown as 12.
                if (hours < 12) {
                    am_pm = "AM";
                } else {
                    am_pm = "PM";
                    hours = hours - 12;
                }
                // On a 12-hour clock midnight and noon read as 12
                if (hours == 0) {
                    hours = 12;
                }
                timeElement.setTime(String.format("%02d", hours) + ":" + String.format("%02d", minute) + " " + am_pm);
                timeElement.setTimeSelected(true);
                formData.setData(timeElement.getTime());
            } else {
                if (isElementRequired(element.getSettings())) {
                    if (!timeElement.isTimeSelected()) {
                        showElementRequiredErrorMsg(element.getElementLabel());
                        return true;
                    } else {
                        formData.setData(timeElement.getTime());
                        LogUtils.LOGI("TimeValidation", element.getElementId() + "--" + timeElement.getTime());
                    }

                } else {
                    formData.setData(timeElement.getTime());
                    LogUtils.LOGI("TimeValidation", element.getElementId() + "--" + timeElement.getTime());
                }
            }
        }
        return false;
    }

    /**
     * A hidden date gets today's date as MM/dd/yyyy, built by hand. Calendar.MONTH counts from
     * zero, so month index 2 is written as "03". A visible date fails only when it is required and
     * was not picked.
     */
    private boolean validateDateElement(Element element) {
        FormData formData = formDataMap.get(element.getElementId());
        View view = formData.getView();
        if (view instanceof DateElement) {

            DateElement dateElement = (DateElement) view;
            if (dateElement.isHidden()) {
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                // mDate is written directly, and getDate() is then read back as the stored value.
                dateElement.mDate = String.format("%02d", month + 1) + "/" + String.format("%02d", day) + "/" + year;
                dateElement.setDateSelected(true);
                formData.setData(dateElement.getDate());
            } else {
                if (!dateElement.isHidden()) {
                    if (isElementRequired(element.getSettings())) {
                        if (!dateElement.isDateSelected()) {
                            showElementRequiredErrorMsg(element.getElementLabel());
                            return true;
                        } else {
                            formData.setData(dateElement.getDate());
                        }

                    } else {
                        formData.setData(dateElement.getDate());
                    }
                } else {
                    formData.setData(dateElement.getDate());
                }
            }
        }
        return false;
    }

    /**
     * Position 0 counts as no choice. A required dropdown at position 0 fails; any higher position
     * stores the item's pair value as formatted HTML text, which generateJson later turns into a
     * string.
     */
    private boolean validateDropDownElement(Element element) {
        FormData formData = formDataMap.get(element.getElementId());
        View view = formData.getView();
        if (view instanceof DropDownElement) {
            SpinnerView spinnerView = ((DropDownElement) view).getSpinnerView();

            int selectedItemPosition = spinnerView.getSelectedItemPosition();
            DropDownItem dropDownItem = (DropDownItem) spinnerView.getSelectedItem();

            if (spinnerView.isRequired() && selectedItemPosition == 0) {
                showElementRequiredErrorMsg(element.getElementLabel());
                return true;
            } else if (selectedItemPosition > 0) {
                formData.setData(Utils.fromHtml(dropDownItem.getPairValue()));
            }
        }
        return false;
    }

    /**
     * Joins the text of each checked CheckBox among the direct children with "##", for example
     * "Red##Blue". An empty selection fails when required and is otherwise stored as null.
     */
    private boolean validateCheckBoxGroupElement(Element element) {
        FormData formData = formDataMap.get(element.getElementId());
        View view = formData.getView();
        if (view instanceof CheckBoxGroupElement) {
            CheckBoxGroupElement checkBoxGroupElement = (CheckBoxGroupElement) view;
            String selectedValue = "";

            int checkBoxCount = checkBoxGroupElement.getChildCount();
            for (int count = 0; count < checkBoxCount; count++) {
                View childView = checkBoxGroupElement.getChildAt(count);
                if (childView instanceof CheckBox) {
                    CheckBox checkBox = (CheckBox) childView;
                    if (checkBox.isChecked()) {
                        if (selectedValue.equalsIgnoreCase("")) {
                            selectedValue = String.valueOf(checkBox.getText());
                        } else {
                            selectedValue = selectedValue + "##" + checkBox.getText();
                        }
                    }
                }
            }
            if (isElementRequired(element.getSettings()) && selectedValue.equalsIgnoreCase("")) {
                showElementRequiredErrorMsg(element.getElementLabel());
                return true;
            } else {
                selectedValue = "".equalsIgnoreCase(selectedValue) ? null : selectedValue;

                formData.setData(selectedValue);
            }
        }
        return false;
    }

    /**
     * The inner RadioGroup is looked up by the element id, so the group view has to carry that id.
     * A checked id below zero (-1 when nothing is checked) fails only when the element is
     * required.
     */
    private boolean validateRadioGroupElement(Element element) {
        FormData formData = formDataMap.get(element.getElementId());
        RadioGroupElement radioGroupElement = (RadioGroupElement) formData.getView();
        RadioGroup radioGroup = radioGroupElement.findViewById(element.getElementId());

        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
        if (checkedRadioButtonId < 0 && isElementRequired(element.getSettings())) {
            showElementRequiredErrorMsg(element.getElementLabel());
            return true;

        } else if (checkedRadioButtonId >= 0) {

            formData.setData(radioGroupElement.getChechedValue());
        }
        return false;
    }

    /**
     * True when any setting has the key IsRequired, in any letter case, with the value "1". Null
     * or empty settings mean the element is optional.
     */
    private boolean isElementRequired(List<Setting> setting) {
        if (setting != null && setting.size() > 0) {
            for (int i = 0; i < setting.size(); i++) {
                Setting setting1 = setting.get(i);
                if (setting1.getKeyName().equalsIgnoreCase("IsRequired")
                        && setting1.getPairValue().equalsIgnoreCase("1")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as isElementRequired, but for the key IsHidden with the value "1".
     */
    private boolean isElementHidden(List<Setting> setting) {
        if (setting != null && setting.size() > 0) {
            for (int i = 0; i < setting.size(); i++) {
                Setting setting1 = setting.get(i);
                if (setting1.getKeyName().equalsIgnoreCase("IsHidden")
                        && setting1.getPairValue().equalsIgnoreCase("1")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true when the field fails, whatever the variable name suggests. Settings are scanned
     * in order: an empty value with IsRequired "1" fails, and a non-empty value shorter than
     * MinCharactersLength fails; the first failure ends the scan. Type checks on the trimmed text
     * run only if nothing has failed yet.
     */
    private boolean validateInputFiled(Element element) {
        FormData formData = formDataMap.get(element.getElementId());
        View view = formData.getView();
        boolean isRequired = false;
        if (view instanceof CustomTextInputLayout) {

            CustomTextInputLayout customTextInputLayout = (CustomTextInputLayout) view;
            String editTextValue = customTextInputLayout.getEditText().getText().toString().trim();
            if (element.getSettings() != null && element.getSettings().size() > 0) {
                for (int s = 0; s < element.getSettings().size(); s++) {
                    Setting setting = element.getSettings().get(s);
                    if (editTextValue.equalsIgnoreCase("") &&
                            setting.getKeyName().equalsIgnoreCase("IsRequired")
                            && setting.getPairValue().equalsIgnoreCase("1")) {
                        Utils.showDialog(this, element.getElementLabel() + " Required.");
                        Toast.makeText(this, element.getElementLabel(), Toast.LENGTH_SHORT).show();
                        isRequired = true;
                        break;
                    } else if (!editTextValue.equalsIgnoreCase("") &&
                            setting.getKeyName().equalsIgnoreCase("MinCharactersLength")) {
                        // Example: MinCharactersLength "5" with the text "abc" gives 5 > 3, so the
                        // dialog shows the label, the key and the limit.
                        if (Integer.parseInt(setting.getPairValue()) > editTextValue.length()) {
                            Utils.showDialog(this, element.getElementLabel() + " " + setting.getKeyName() + ":" + setting.getPairValue());
                            isRequired = true;
                            break;
                        }
                    }
                }
            }

            if (!isRequired && !editTextValue.equalsIgnoreCase("") && !element.getElementType().equalsIgnoreCase("Decimal")) {
                if (element.getElementType().equalsIgnoreCase("Phone")) {
                    // A Phone value passes only at exactly 12 characters after trimming. The
                    // characters themselves are not checked.
                    if (editTextValue.length() == 12) {
                        //PASS
                    } else {
                        showInputFiledError(element.getElementLabel(), customTextInputLayout);
                        isRequired = true;

                    }
                } else if ((element.getElementType().equalsIgnoreCase("EmailAddress")
                        || element.getElementType().equalsIgnoreCase("Email")) &&
                        !android.util.Patterns.EMAIL_ADDRESS.matcher(editTextValue).matches()) {
                    // Email types use the platform EMAIL_ADDRESS pattern and Url uses WEB_URL. In
                    // both cases the whole trimmed text has to match.
                    showInputFiledError(element.getElementLabel(), customTextInputLayout);

                    isRequired = true;
                } else if ((element.getElementType().equalsIgnoreCase("Url") &&
                        !Patterns.WEB_URL.matcher(editTextValue).matches())) {
                    showInputFiledError(element.getElementLabel(), customTextInputLayout);
                    isRequired = true;
                }
            }

            // Empty text is stored as null, and generateJson sends null as an empty string.
            editTextValue = "".equalsIgnoreCase(editTextValue) ? null : editTextValue;
            formData.setData(editTextValue);

        }

        return isRequired;
    }

    /**
     * Number values are parsed as long and compared with the element's bounds cast to int, where 0
     * means no bound. Decimal values need digits on both sides of a point and must parse as a
     * double. Any NumberFormatException, from either type, shows a toast and counts as a failure.
     */
    private boolean validateNumberFiled(Element element) {
        //if number
        try {
            FormData formData = formDataMap.get(element.getElementId());
            View view = formData.getView();
            boolean isRequired = false;
            if (view instanceof NumberElement) {

                NumberElement numberElement = (NumberElement) view;
                String editTextValue = numberElement.getText().toString().trim();
                if (element.getSettings() != null && element.getSettings().size() > 0) {
                    for (int s = 0; s < element.getSettings().size(); s++) {
                        Setting setting = element.getSettings().get(s);
                        if (editTextValue.equalsIgnoreCase("") && setting.getKeyName().equalsIgnoreCase("IsRequired")
                                && setting.getPairValue().equalsIgnoreCase("1")) {
                            Utils.showDialog(this, element.getElementLabel() + " Required.");
                            Toast.makeText(this, element.getElementLabel(), Toast.LENGTH_SHORT).show();
                            isRequired = true;
                            break;
                        }
                    }

                }
                //Validate min and max value
                if (!isRequired && !editTextValue.equalsIgnoreCase("")) {

                    if (element.getElementType().equalsIgnoreCase("Number")) {

                        int max = (int) numberElement.getMaximum();
                        int min = (int) numberElement.getMinimum();

                        long value = Long.parseLong(editTextValue);

                        // Example with min 5 and max 10: both 12 and 3 fail with "between 5 to
                        // 10". With only min 5 set, 3 fails with the lower-bound message.
                        if (min > 0 && max > 0 && (value < min || value > max)) {
                            showInputFiledError(element.getElementLabel(), " between " + min + " to " + max);
                            isRequired = true;

                        } else if (min > 0 && (value < min)) {
                            showInputFiledError(element.getElementLabel(), " Grater than " + min);
                            isRequired = true;

                        } else if (max > 0 && (value > max)) {
                            showInputFiledError(element.getElementLabel(), " Less than " + max);
                            isRequired = true;
                        }

                    } else if (element.getElementType().equalsIgnoreCase("Decimal")) {

                        // Examples: "3.5" and "-3.5" pass. "3", ".5", "-.5" and "3." fail here,
                        // because split drops a trailing empty part. "3.5.1" passes these checks
                        // but makes parseDouble throw.
                        if (editTextValue.contains(".")) {

                            String[] split = editTextValue.split("\\.");
                            if (split.length > 1 && split[1].length() > 0 && split[0].length() > 0 && !split[0].equalsIgnoreCase("-")) {
                                // Parsed only to reject malformed numbers
                                Double.parseDouble(editTextValue);
                            } else {
                                showInputFieldError(element.getElementLabel());
                                isRequired = true;
                            }
                        } else {
                            showInputFieldError(element.getElementLabel());
                            isRequired = true;
                        }
                    }
                }

                editTextValue = "".equalsIgnoreCase(editTextValue) ? null : editTextValue;
                formData.setData(editTextValue);

            }

            return isRequired;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Utils.showToast(FormModuleActivity.this, "Not a valid number");
            return true;
        }
    }

    /**
     * Stores the slider value without any check. Like every validator, it needs the element to be
     * registered.
     */
    private void validateSlider(Element element) {
        FormData formData = formDataMap.get(element.getElementId());
        View view = formData.getView();
        SliderElement sliderElement = (SliderElement) view;
        formData.setData(sliderElement.getValue());
    }

    private void showInputFiledError(String error, CustomTextInputLayout mInputLayout) {
        Utils.showDialog(this, String.format("Enter valid %s", error));
    }

    /**
     * Joins the label and the range text, for example "Age between 5 to 10".
     */
    private void showInputFiledError(String error, String label) {
        Utils.showDialog(this, String.format("%s %s", error, label));
    }

    private void showInputFieldError(String error) {
        Utils.showDialog(this, String.format("Please enter valid %s ", error + "."));
    }

    private void showElementRequiredErrorMsg(String elementLabel) {
        Utils.showDialog(this, String.format("%s Required.", elementLabel));
    }

    /**
     * Builds one request entry per registered element in ascending id order, so headers are
     * included and buttons are not. Null data becomes ""; anything else goes through
     * String.valueOf and then Utils.stringToHtmlStringJson.
     */
    private void generateJson() {

        List<FormRequest> formRequests = new ArrayList<>();
        for (int i = 0; i < formDataMap.size(); i++) {
            int elementId = formDataMap.keyAt(i);

            FormData formData = formDataMap.get(elementId);
            Object data = formData.getData();

            FormRequest formRequest = new FormRequest();
            formRequest.setElementId(elementId);

            if (data != null) {
                formRequest.setElementValue(Utils.stringToHtmlStringJson(String.valueOf(data)));
            } else {
                formRequest.setElementValue("");
            }

            formRequests.add(formRequest);

        }

        insertFormData(formRequests);

    }

    /**
     * Posts the collected values for the current form id. Every outcome re-enables the submit
     * buttons and hides the progress dialog. Only a successful response with a body reaches
     * showSuccessMessage, which moves on to the next chained form.
     */
    private void insertFormData(List<FormRequest> formRequests) {
        if (NetworkConnection.isNetworkAvailable(FormModuleActivity.this)) {

            Utils.showProgressDialog(FormModuleActivity.this, "", "Submitting form....");
            InsertFormDataRequest formRequest =
                    new InsertFormDataRequest(mFormIdArray[mCuurentFormPos], mUserModuleId,
                            mCompany.getPID(), mCompany.getUID(), getString(R.string.app_id),
                            mCustomId,
                            Preferences.getUniqueID(FormModuleActivity.this), "App",
                            getString(R.string.device_type), formRequests);
            ApiInterface apiService =
                    ApiClient.getClient(FormModuleActivity.this).create(ApiInterface.class);

            Call<OnSuccessResponse> call = apiService.insertFormData(formRequest);
            call.enqueue(new Callback<OnSuccessResponse>() {
                @Override
                public void onResponse(Call<OnSuccessResponse> call, Response<OnSuccessResponse> response) {
                    setEnableSubmitButton(true);
                    Utils.hideProgressDialog();
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            showSuccessMessage(response.body().getResponse());
                        } else {
                            Utils.showDialog(FormModuleActivity.this, getString(R.string.error_something));
                        }
                    } else {
                        ErrorUtil.showErrorDialog(response.code(), FormModuleActivity.this);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<OnSuccessResponse> call, @NonNull Throwable t) {
                    setEnableSubmitButton(true);
                    Utils.hideProgressDialog();
                    Utils.showDialog(FormModuleActivity.this, t.getLocalizedMessage());
                }

            });
        } else {
            setEnableSubmitButton(true);
            Utils.showNetWorkErrorDialog(this);
        }

    }

    /**
     * Toggles the fixed submit button and the in-form copy together; both must already exist.
     */
    private void setEnableSubmitButton(boolean isEnable) {
        mButtonSubmit.setEnabled(isEnable);
        mButtonSubmitProgramatically.setEnabled(isEnable);

    }

    /**
     * Adds a visible input view and registers it. The tag and the map key are both the element id,
     * and a later element with the same id replaces the earlier entry. Only a GPS ScannerElement
     * can be marked hidden here, which keeps it out of keyboard navigation.
     */
    private void addToParentView(View view, Element element) {

        view.setTag(element.getElementId());
        mParentView.addView(view);

        FormData formData = new FormData();
        formData.setView(view);
        formData.setElementType(element.getElementType());

        //check for hidden gps view
        if (view instanceof ScannerElement && "GPS".equalsIgnoreCase(element.getElementType())) {
            formData.setHidden(((ScannerElement) view).isHidden());
        } else
            formData.setHidden(false);


        formDataMap.put(element.getElementId(), formData);
    }

    /**
     * Used for hidden date and time elements. They are registered for validation and submission
     * but, when isHidden is true, not placed in the layout.
     */
    private void addToParentView(View view, Element element, boolean isHidden) {

        view.setTag(element.getElementId());

        if (!isHidden)
            mParentView.addView(view);

        FormData formData = new FormData();
        formData.setView(view);
        formData.setElementType(element.getElementType());
        formData.setHidden(isHidden);


        formDataMap.put(element.getElementId(), formData);
    }

    /**
     * Adds a view that takes no part in validation or submission.
     */
    private void addToParentView(View view) {
        mParentView.addView(view);
    }

    /**
     * Walks the form's elements and, for each registered one, sets its stored data to null and
     * clears the view types listed below; paragraphs and headers keep their view content. The
     * hidden-GPS flag is cleared first, so the loop starts exactly one new lookup with id 0 after
     * clearData has run on the scanners.
     */
    private void resetElements() {
        isHiddenAddressRecieved = false;
        if (mFormResponse != null) {
            for (int i = 0; i < mFormResponse.getElements().size(); i++) {

                Element element = mFormResponse.getElements().get(i);
                FormData formData = formDataMap.get(element.getElementId(), null);
                if (formData != null && formData.getView() != null) {
                    formData.setData(null);
                    View view = formData.getView();
                    if (view instanceof CustomTextInputLayout) {
                        CustomTextInputLayout textInputLayout = (CustomTextInputLayout) view;
                        EditText editText = textInputLayout.getEditText();
                        if (editText != null)
                            editText.setText("");
                    } else if (view instanceof NumberElement) {
                        NumberElement numberElement = (NumberElement) view;
                        numberElement.clear();

                    } else if (view instanceof DateElement) {
                        DateElement dateElement = (DateElement) view;
                        dateElement.setDateSelected(false);

                    } else if (view instanceof TimeElement) {
                        TimeElement timeElement = (TimeElement) view;
                        timeElement.setTimeSelected(false);

                    } else if (view instanceof RadioGroupElement) {
                        RadioGroupElement radioGroupElement = (RadioGroupElement) view;
                        radioGroupElement.clearCheck();
                    } else if (view instanceof CheckBoxGroupElement) {
                        CheckBoxGroupElement checkBoxGroupElement = (CheckBoxGroupElement) view;
                        checkBoxGroupElement.reset();
                    } else if (view instanceof DropDownElement) {
                        DropDownElement dropDownElement = (DropDownElement) view;
                        dropDownElement.reset();
                    } else if (view instanceof SignaturePadElement) {
                        SignaturePadElement padElement = (SignaturePadElement) view;
                        padElement.clearSignature();
                    } else if (view instanceof ScannerElement) {

                        ScannerElement scannerElement = (ScannerElement) view;
                        scannerElement.clearData();
                        if ("GPS".equalsIgnoreCase(scannerElement.getScannerType()) && isElementHidden(element.getSettings()) && !isHiddenAddressRecieved) {
                            getAddress(0);
                            isHiddenAddressRecieved = true;
                        }

                    } else if (view instanceof AddImageElement) {
                        AddImageElement addImageElement = (AddImageElement) view;
                        addImageElement.clear();

                    } else if (view instanceof SliderElement) {
                        SliderElement sliderElement = (SliderElement) view;
                        sliderElement.reset();
                    }
                }
            }

        }
    }


    /**
     * Prepares the address lookup: a result receiver bound to a Handler made on the main thread,
     * request state restored from the bundle, and the fused location client that getAddress needs.
     */
    private void setUpLocation(Bundle savedInstanceState) {
        mResultReceiver = new AddressResultReceiver(new Handler());
        mAddressRequested = false;
        mAddressOutput = "";

        // Update values using data stored in the Bundle.
        updateValuesFromBundle(savedInstanceState);

        // Get the fused location client
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(FormModuleActivity.this);
    }

    /**
     * Updates fields based on data stored in the bundle.
     *
     * @param savedInstanceState The activity state saved in the Bundle.
     */
    private void updateValuesFromBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Check savedInstanceState to see if the address was previously requested.
            if (savedInstanceState.keySet().contains(ADDRESS_REQUESTED_KEY)) {
                mAddressRequested = savedInstanceState.getBoolean(ADDRESS_REQUESTED_KEY);
            }
            // Check savedInstanceState to see if the location address string was previously found
            // and stored in the Bundle.
            if (savedInstanceState.keySet().contains(LOCATION_ADDRESS_KEY)) {
                mAddressOutput = savedInstanceState.getString(LOCATION_ADDRESS_KEY);
            }
        }
    }

    /**
     * Creates an intent, adds location data to it as an extra, and starts the intent service for
     * fetching an address.
     */
    private void startIntentService(int elementId) {
        // Create an intent for passing to the intent service responsible for fetching the address.
        Intent intent = new Intent(this, FetchAddressIntentService.class);

        // Pass the result receiver as an extra to the service.
        intent.putExtra("com.uspdhub.com.RECEIVER", mResultReceiver);

        // Pass the location data as an extra to the service.
        intent.putExtra("com.uspdhub.com.LOCATION_DATA_EXTRA", mLastLocation);
        // The element id goes with the request, and the receiver reads the same key from the
        // result bundle. That lets it tell the hidden group (0) apart from a single tapped
        // element.
        intent.putExtra("com.uspdhub.com.ELEMENT_ID_DATE_EXTRA", elementId);

        // Start the service.
        startService(intent);
    }

    /**
     * Fetches the last known location and starts the address lookup for the given element
     * (0 for the hidden GPS elements).
     */
    private void getAddress(final int elementId) {

        // Uses only the cached last location. When none is cached the request ends quietly and the
        // element keeps its old text. The listeners are bound to this activity, so Play services
        // drops them when it stops.
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location == null) {
                            Log.w(TAG, "onSuccess:null");

                            return;
                        }

                        mLastLocation = location;

                        // Determine whether a Geocoder is available.
                        if (!Geocoder.isPresent()) {
                            // Without a platform Geocoder the intent service is not started and a
                            // snackbar explains why. No HTTP fallback is tried on this path.
                            showSnackbar(getString(R.string.no_geocoder_available));
                            return;
                        } else {
                            startIntentService(elementId);
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.w(TAG, "getLastLocation:onFailure", e);
                    }
                });
    }

    /**
     * Updates the address in the UI.
     */
    private void displayAddressOutput(String address, int elementId, int resultCode) {
        // Result code 0 puts the service's address on the tapped element. Any other code falls
        // back to ReverseGeoCodeTask when a location is known, or shows an error on the element
        // when it is not.
        FormData formData = formDataMap.get(elementId);
        if (formData != null) {
            View view = formData.getView();
            if (view instanceof ScannerElement) {
                ScannerElement scannerElement = (ScannerElement) view;
                if (resultCode == 0) {
                    scannerElement.setTextScanResult(address);

                } else {

                    if (mLastLocation != null) {
                        new ReverseGeoCodeTask().execute(elementId);
                    } else {
                        scannerElement.setError("Unable to recieve location, Please try after some time.");
                    }
                }
            }

        }
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saved so that updateValuesFromBundle can restore them after recreation. Form values are
        // not put in this bundle; onCreate fetches the form again.
        savedInstanceState.putBoolean(ADDRESS_REQUESTED_KEY, mAddressRequested);
        savedInstanceState.putString(LOCATION_ADDRESS_KEY, mAddressOutput);
        super.onSaveInstanceState(savedInstanceState);
    }


    /**
     * Handles a picked image. from is used as an element id, and the image is added to that
     * AddImageElement with a file name made of the id, an underscore, a 14-digit yyyyMMddHHmmss
     * timestamp and ".jpg"; element 17, for example, gives "17_" followed by the timestamp. Two
     * picks for one element within the same second get the same name.
     */
    @Override
    public void image_attachment(int from, int type, String fileName, final Bitmap bitmap, Uri uri) {
        FormData formData = formDataMap.get(from, null);
        if (formData != null) {
            View view = formData.getView();
            if (view instanceof AddImageElement) {
                AddImageElement imageElement = (AddImageElement) view;
                AddImage mImage = new AddImage();
                mImage.setBitmap(bitmap);
                mImage.setUri(uri);

                final Date date = new Date();
                String photoFormat = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
                mImage.setFileName(from + "_" + photoFormat + ".jpg");

                imageElement.addImage(mImage, mImagePicker);

            }
        }
    }

    @Override
    public void onUploadSuccess() {
        // Reached only after every queued image has uploaded; it builds and posts the form values.
        generateJson();
    }

    @Override
    public void onUploadFailed() {
        // Re-enables submit so the user can try again. Nothing has been posted at this point.
        setEnableSubmitButton(true);
        Utils.showDialog(FormModuleActivity.this, "Failed to upload image, Please try again later.");
    }

    @Override
    public void onElementClick() {
        // Shared by date, time, signature, image and scanner elements. It drops the keyboard and
        // clears focus, so the Next/Previous walk no longer starts from a text field.
        hideKeyBoard();
        removeFocus();

    }

    @Override
    public void onClick(View view) {
        // Handles the keyboard toolbar buttons and the next-form button. The next-form button
        // fetches the id that showSuccessMessage selected.
        if (view == mNext) {
            gotoNextElement();
        } else if (view == mPrevious) {

            gotoPreviousElement();
        } else if (view == mDone) {
            removeFocus();
            hideKeyBoard();
        } else if (view == mSubmitNextFrom) {
            getFormDataById();
        }
    }

    /**
     * Walks formDataMap backwards in id order. It first finds the focused text or number field,
     * then moves focus to the nearest earlier one. If the nearest earlier visible entry is some
     * other element, focus and keyboard are dropped and the form scrolls to it instead. Previous
     * is hidden when the new field is the first entry.
     */
    private void gotoPreviousElement() {

        try {
            mNext.setVisibility(View.VISIBLE);
            boolean isFocus = false;
            int size = formDataMap.size();

            for (int i = size - 1; i >= 0; i--) {
                int elementId = formDataMap.keyAt(i);
                FormData formData = formDataMap.get(elementId);
                View view = formData.getView();
                if (view instanceof CustomTextInputLayout) {
                    CustomTextInputLayout layout = (CustomTextInputLayout) view;

                    if (isFocus && layout.getEditText() != null) {
                        layout.getEditText().requestFocus();
                        focusOnView(layout);
                        mPrevious.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
                        break;
                    } else if (layout.getEditText() != null && layout.getEditText().isFocused()) {
                        isFocus = true;
                    }
                } else if (view instanceof NumberElement) {

                    NumberElement numberElement = (NumberElement) view;
                    if (isFocus) {
                        numberElement.requestFocus();
                        focusOnView(numberElement);
                        mPrevious.setVisibility(i == 0 ? View.GONE : View.VISIBLE);

                        break;
                    } else if (numberElement.isFocused()) {
                        isFocus = true;
                    }
                } else if (isFocus && !formData.isHidden()) {
                    hideKeyBoard();
                    removeFocus();
                    focusOnViewNoTop(view);
                    break;

                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as gotoPreviousElement but in ascending id order; Next is hidden when the newly focused
     * field is the last entry. When no text or number field has focus, nothing moves.
     */
    private void gotoNextElement() {

        try {
            mPrevious.setVisibility(View.VISIBLE);

            boolean isFocus = false;
            int size = formDataMap.size();

            for (int i = 0; i < size; i++) {
                int elementId = formDataMap.keyAt(i);
                FormData formData = formDataMap.get(elementId);
                View view = formData.getView();
                if (view instanceof CustomTextInputLayout) {
                    CustomTextInputLayout layout = (CustomTextInputLayout) view;

                    if (isFocus && layout.getEditText() != null) {
                        layout.getEditText().requestFocus();
                        mNext.setVisibility(i == size - 1 ? View.GONE : View.VISIBLE);
                        focusOnView(layout);
                        break;
                    } else if (layout.getEditText() != null && layout.getEditText().isFocused()) {
                        isFocus = true;
                    }
                } else if (view instanceof NumberElement) {
                    NumberElement numberElement = (NumberElement) view;
                    if (isFocus) {
                        mNext.setVisibility(i == size - 1 ? View.GONE : View.VISIBLE);
                        numberElement.requestFocus();
                        focusOnView(numberElement);
                        break;
                    } else if (numberElement.isFocused()) {
                        isFocus = true;
                    }
                } else if (isFocus && !formData.isHidden()) {
                    hideKeyBoard();
                    removeFocus();
                    focusOnViewNoTop(view);
                    break;

                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeFocus() {
        mParentView.clearFocus();
    }

    /**
     * Shows a {@link Snackbar} using {@code text}.
     *
     * @param text The Snackbar text.
     */
    private void showSnackbar(final String text) {
        // Does nothing when the content view is not found.
        View container = findViewById(android.R.id.content);
        if (container != null) {
            Snackbar.make(container, text, Snackbar.LENGTH_LONG).show();

        }
    }

    /**
     * Shows a {@link Snackbar}.
     *
     * @param mainTextStringId The id for the string resource for the Snackbar text.
     * @param actionStringId   The text of the action item.
     * @param listener         The listener associated with the Snackbar action.
     */
    private void showSnackbar(final int mainTextStringId, final int actionStringId,
                              View.OnClickListener listener) {
        Snackbar.make(findViewById(android.R.id.content),
                getString(mainTextStringId),
                Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(actionStringId), listener).show();
    }

    /**
     * Return the current state of the permissions needed.
     */
    private boolean checkPermissions() {
        int permissionState = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for fine location. When the system advises showing a rationale, the request waits until
     * the user taps OK on a snackbar that stays until dismissed.
     */
    private void requestPermissions() {
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION);


        // Provide an additional rationale to the user. This would happen if the user denied the
        // request previously, but didn't check the "Don't ask again" checkbox.
        if (shouldProvideRationale) {
            Log.i(TAG, "Displaying permission rationale to provide additional context.");

            showSnackbar(R.string.permission_rationale,
                    android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Request permission
                            ActivityCompat.requestPermissions(FormModuleActivity.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    REQUEST_PERMISSIONS_REQUEST_CODE);

                        }
                    });
        } else {
            Log.i(TAG, "Requesting permission");
            // Request permission.
            ActivityCompat.requestPermissions(FormModuleActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Every result goes to ImagePicker first, because its requests share this callback.
        // Location results are only logged and start no lookup.
        Log.i(TAG, "onRequestPermissionResult");
        // intercept results for image requests
        mImagePicker.request_permission_result(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                Log.i(TAG, "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Nothing to do here; the location is requested on the next tap.
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All results pass through ImagePicker. Only request code 2 with result -1
        // (Activity.RESULT_OK) is treated as a scan. The element id defaults to 0 when absent, and
        // then an element is filled only if id 0 belongs to a scanner.
        super.onActivityResult(requestCode, resultCode, data);
        mImagePicker.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1 && requestCode == 2) {
            if (data != null) {
                String scanResult = data.getStringExtra("ScannedResult");
                int elementID = data.getIntExtra("com.uspdhub.com.ELEMENT_ID_DATE_EXTRA", 0);
                updateScanElement(scanResult, elementID);
            }
        }
    }

    /**
     * Puts the scanned text on the matching scanner element. Unknown ids and other view types are
     * ignored.
     */
    private void updateScanElement(String scanResult, int elementID) {
        FormData formData = formDataMap.get(elementID);
        if (formData != null) {
            View view = formData.getView();
            if (view instanceof ScannerElement) {
                ScannerElement scannerElement = (ScannerElement) view;
                scannerElement.setTextScanResult(scanResult);

            }
        }
    }

    /**
     * Receiver for data sent from FetchAddressIntentService.
     */
    private class AddressResultReceiver extends ResultReceiver {
        /**
         * The handler decides which thread onReceiveResult runs on. setUpLocation passes one
         * created on the main thread, so the code below can change views.
         */
        AddressResultReceiver(Handler handler) {
            super(handler);
        }

        /**
         * Routes a service result by element id: 0 means the hidden GPS group, and any other id is
         * a single tapped element handled by displayAddressOutput. In both cases the address text
         * is kept in mAddressOutput.
         */
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {

            // Display the address string
            // or an error message sent from the intent service.
            mAddressOutput = resultData.getString("com.uspdhub.com.RESULT_DATA_KEY");

            int elementID = resultData.getInt("com.uspdhub.com.ELEMENT_ID_DATE_EXTRA");
            if (elementID == 0) {

                // Code 0 copies the service text into every hidden ScannerElement. Any other code
                // tries ReverseGeoCodeTask for the whole group.
                if (resultCode == 0) {

                    int size = formDataMap.size();

                    for (int i = 0; i < size; i++) {
                        int elementId = formDataMap.keyAt(i);
                        FormData formData = formDataMap.get(elementId);
                        if (formData != null) {
                            View view = formData.getView();
                            if (view instanceof ScannerElement) {

                                ScannerElement scannerElement = (ScannerElement) view;
                                if (scannerElement.isHidden()) {
                                    scannerElement.setResult(mAddressOutput);
                                }
                            }
                        }


                    }
                } else {
                    new ReverseGeoCodeTask().execute(0);

                }

            } else {
                displayAddressOutput(mAddressOutput, elementID, resultCode);

            }
            // Reset the pending request flag.
            mAddressRequested = false;
        }
    }

    /**
     * Until a success screen has appeared, the default back behaviour applies and the activity
     * finishes without setting a result.
     */
    @Override
    public void onBackPressed() {
        if (isAllowOnBackPress)
            super.onBackPressed();
    }


    /**
     * Fallback geocoder. It requests the public geocoding JSON endpoint with the last location's
     * latitude and longitude, takes the first result's formatted address, and writes it to the
     * element or elements named by its single id argument. mLastLocation must be set before
     * execute.
     */
    class ReverseGeoCodeTask extends AsyncTask<Integer, Void, String> {

        /**
         * The Google Maps API for geocoding addresses.
         */
        private static final String GEOCODE_API_ENDPOINT_BASE =
                "https://maps.googleapis.com/maps/api/geocode/json?latlng=";

        private static final String JSON_PROPERTY_RESULTS = "results";

        private static final String JSON_PROPERTY_REQUEST_STATUS = "status";

        private static final String JSON_PROPERTY_FORMATTED_ADDRESS = "formatted_address";

        private static final String STATUS_OK = "OK";

        /**
         * Set from the argument in doInBackground and read in onPostExecute. AsyncTask makes the
         * write on the background thread visible there.
         */
        private int elementID;

        @Override
        protected String doInBackground(Integer... integers) {
            elementID = integers[0];
            // Example: latitude 12.5 and longitude 77.25 append "12.5,77.25" to the base query. No
            // key or other parameter is added.
            String geocodeUrl = GEOCODE_API_ENDPOINT_BASE +
                    mLastLocation.getLatitude() + "," +
                    mLastLocation.getLongitude();
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            try {

                URL url = new URL(geocodeUrl);

                // Open a connection to the geocoding service; the response is in JSON format.
                urlConnection = (HttpURLConnection) url.openConnection();

                // Read the response using BufferedInputStream and BufferedReader.
                BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());

                reader = new BufferedReader(new InputStreamReader(in));

                StringBuilder json = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    json.append(line);
                }

                // Create a JSON Object from the geocoding response.
                JSONObject jsonObject = new JSONObject(json.toString());

                // Check the request status. Continue only if the status was good.
                if (jsonObject.getString(JSON_PROPERTY_REQUEST_STATUS).equals(STATUS_OK)) {

                    // Get an array of results.
                    JSONArray resultsArray = jsonObject.getJSONArray(JSON_PROPERTY_RESULTS);

                    // A status other than OK, an empty results array, or an I/O or JSON error each
                    // end in a null result.
                    if (resultsArray.length() > 0) {

                        // Extract the JSONObject corresponding to the first address.
                        JSONObject addressObject = resultsArray.getJSONObject(0);

                        // Retrieve and return the contents of the formatted address JSON property.
                        return addressObject.getString(JSON_PROPERTY_FORMATTED_ADDRESS);
                    }
                }

            } catch (IOException | JSONException e) {
                e.printStackTrace();
            } finally {
                // The reader and the connection are closed on every path, including the early
                // return with an address.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (urlConnection != null)
                    urlConnection.disconnect();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // A found address is packed as latitude,longitude##address##accuracy in whole metres,
            // for example "12.5,77.25##<address>##15". Id 0 stores it on every hidden scanner; any
            // other id shows it on that element.
            if (s != null) {

                String address = mLastLocation.getLatitude() + "," +
                        mLastLocation.getLongitude() + "##" + s + "##" +
                        Math.round(mLastLocation.getAccuracy());
                if (elementID == 0) {
                    int size = formDataMap.size();
                    for (int i = 0; i < size; i++) {

                        int elementId = formDataMap.keyAt(i);
                        FormData formData = formDataMap.get(elementId);
                        if (formData != null) {
                            View view1 = formData.getView();
                            if (view1 instanceof ScannerElement) {
                                ScannerElement scannerElement = (ScannerElement) view1;
                                if (scannerElement.isHidden()) {
                                    scannerElement.setResult(address);
                                }
                            }
                        }
                    }
                } else {
                    FormData formData = formDataMap.get(elementID);
                    if (formData != null) {
                        ScannerElement scannerElement = null;
                        View view1 = formData.getView();
                        if (view1 instanceof ScannerElement)
                            scannerElement = (ScannerElement) view1;

                        if (scannerElement != null) {
                            scannerElement.setTextScanResult(address);
                        }
                    }
                }
            } else {
                // On failure only a single tapped element shows an error. Hidden elements keep
                // whatever they held before.
                if (elementID != 0) {
                    FormData formData = formDataMap.get(elementID);
                    if (formData != null) {
                        ScannerElement scannerElement = null;
                        View view = formData.getView();
                        if (view instanceof ScannerElement)
                            scannerElement = (ScannerElement) view;

                        if (scannerElement != null) {
                            scannerElement.setError("Unable to recieve location, Please try after some time.");
                        }
                    }

                }
            }

        }
    }

    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Any window token of this activity works for hiding the keyboard; the parent view's token
        // is used.
        if (imm != null)
            imm.hideSoftInputFromWindow(mParentView.getWindowToken(), 0);
    }

    /**
     * Shows the spinner and hides the bottom button bar while a form loads.
     */
    private void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mBtnDivider.setVisibility(View.GONE);
        mButtonLayout.setVisibility(View.GONE);
        mLoadingMsg.setText("Loading...");
    }

    private void hideLoadingView() {
        mBtnDivider.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Replaces the form with a message and one button. isError chooses between Close, which
     * finishes the activity, and retry, which calls getFormDataById again for the same index.
     */
    private void showError(String message, boolean isError) {
        mScrollView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mBtnNestFormDivider.setVisibility(View.GONE);
        mLoadingMsg.setText(message);
        mButtonLayout.setVisibility(View.VISIBLE);
        mBtnNestFormDivider.setVisibility(View.GONE);
        mSubmitNextFrom.setVisibility(View.GONE);
        mBtnDivider.setVisibility(View.VISIBLE);
        mButtonOK.setVisibility(View.VISIBLE);
        mButtonOK.setText(isError ? "Close" : "retry");
        mButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isError) {
                    finish();
                } else {
                    getFormDataById();
                }
            }
        });
    }

    /**
     * Takes the finished form off the screen and advances mCuurentFormPos. If another form id
     * remains, its input state is dropped and the next-form button is offered, with the next title
     * in bold when one exists. Otherwise only Close remains. In both cases OK returns RESULT_OK
     * with the value from DBUtils.updateQRItemScanDate under key_scanned_date.
     */
    private void showSuccessMessage(String message) {
        // Runs once per success screen, that is once for each form that was submitted or skipped
        // because of an alert. The value is captured here for the OK handler below.
        final String scannedDate = DBUtils.updateQRItemScanDate(this, mCompany.getPID(), mCustomId);

        isAllowOnBackPress = false;
        mParentView.removeAllViews();
        mScrollView.setVisibility(View.GONE);
        // Set to null so the next form's first Cancel or Reset element creates a new row in the
        // emptied parent.
        mResenCancelButtonLayout = null;
        mCuurentFormPos = mCuurentFormPos + 1;
        if (mFormIdArray.length > mCuurentFormPos) {
            if (mFormTitleArray.length > mCuurentFormPos) {
                // Builds HTML that names the next form's title. It is shown only when a title
                // exists for that index; otherwise the server message is shown alone.
                message = message + "<br><br>Click '" + mSubmitNextFrom.getText() + "' to submit form: <b>" + mFormTitleArray[mCuurentFormPos] + "</b>";
                mLoadingMsg.setText(Html.fromHtml(message));
            } else {
                mLoadingMsg.setText(message);
            }


            // Per-form state is dropped only when another form follows, so element ids from this
            // form cannot carry over into the next one.
            if (mFormDataImageList != null)
                mFormDataImageList.clear();
            if (formDataMap != null)
                formDataMap.clear();
            // Lets the next form start its own hidden-GPS lookup.
            isHiddenAddressRecieved = false;


            mSubmitNextFrom.setVisibility(View.VISIBLE);
            mBtnNestFormDivider.setVisibility(View.VISIBLE);
            mButtonOK.setText("Close");
        } else {
            mLoadingMsg.setText(message);
            mBtnNestFormDivider.setVisibility(View.GONE);
            mSubmitNextFrom.setVisibility(View.GONE);
            mButtonOK.setText("Close");
        }

        mButtonSubmit.setVisibility(View.GONE);
        mButtonCancel.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mButtonLayout.setVisibility(View.VISIBLE);
        mBtnDivider.setVisibility(View.VISIBLE);
        mButtonOK.setVisibility(View.VISIBLE);
        mButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("key_scanned_date", scannedDate);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });

    }

    /**
     * Loads the normal and the selected images for the Cancel and Reset buttons. The normal URL is
     * the stored ContinueButton preference with "2018" appended, and the selected URL replaces
     * every "_n_" with "_s_". The two loads can finish in either order: each callback stores its
     * drawable and applies the combined selector only once the other has arrived.
     */
    public void downloadButtonImage() {
        try {

            String imageUrl = Preferences.getString(Preferences.PrefType.ContinueButton, this) + "2018";
            imageLoader.loadImage(imageUrl, Utils.configureOptions(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    drawableNormal = new BitmapDrawable(getResources(), loadedImage);
                    if (drawableSelected != null) {
                        // setBackground exists only from API 16, so older devices use the
                        // deprecated setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT < 16) {
                            if (mButtonCancelProgramatically != null)
                                mButtonCancelProgramatically.setBackgroundDrawable(Selector.setSelectorDrawable(drawableSelected, drawableNormal));
                            if (mButtonReset != null)
                                mButtonReset.setBackgroundDrawable(Selector.setSelectorDrawable(drawableSelected, drawableNormal));

                        } else {
                            if (mButtonCancelProgramatically != null)
                                mButtonCancelProgramatically.setBackground(Selector.setSelectorDrawable(drawableSelected, drawableNormal));
                            if (mButtonReset != null)
                                mButtonReset.setBackground(Selector.setSelectorDrawable(drawableSelected, drawableNormal));
                        }

                    }
                }
            });
            String selImage = imageUrl.replaceAll("_n_", "_s_");
            imageLoader.loadImage(selImage, Utils.configureOptions(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    drawableSelected = new BitmapDrawable(getResources(), loadedImage);
                    // Redraws the cancel button as soon as the selected image arrives, even before
                    // both images are present.
                    if (mButtonCancelProgramatically != null)
                        mButtonCancelProgramatically.invalidate();
                    if (drawableNormal != null) {
                        if (Build.VERSION.SDK_INT < 16) {
                            if (mButtonCancelProgramatically != null)
                                mButtonCancelProgramatically.setBackgroundDrawable(Selector.setSelectorDrawable(drawableSelected, drawableNormal));
                            if (mButtonReset != null)
                                mButtonReset.setBackgroundDrawable(Selector.setSelectorDrawable(drawableSelected, drawableNormal));

                        } else {
                            if (mButtonCancelProgramatically != null)
                                mButtonCancelProgramatically.setBackground(Selector.setSelectorDrawable(drawableSelected, drawableNormal));
                            if (mButtonReset != null)
                                mButtonReset.setBackground(Selector.setSelectorDrawable(drawableSelected, drawableNormal));
                        }

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same pairing for the in-form submit button, except that the normal image is requested at the
     * button's current size and nothing is appended to its URL. It shares drawableNormal and
     * drawableSelected with downloadButtonImage, so whichever load finishes last sets those
     * fields.
     */
    public void downloadSubmitButtonImage() {
        try {
            ImageSize targetSize = new ImageSize(mButtonSubmitProgramatically.getWidth(), mButtonSubmitProgramatically.getHeight());
            String testImage = Preferences.getString(Preferences.PrefType.ContinueButton, this);
            imageLoader.loadImage(testImage, targetSize, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    drawableNormal = new BitmapDrawable(getResources(), loadedImage);
                    if (drawableSelected != null) {
                        if (Build.VERSION.SDK_INT < 16) {
                            mButtonSubmitProgramatically.setBackgroundDrawable(Selector.setSelectorDrawable(drawableSelected, drawableNormal));
                        } else {
                            mButtonSubmitProgramatically.setBackground(Selector.setSelectorDrawable(drawableSelected, drawableNormal));
                        }
                    }
                }
            });

            String selectedImage = testImage.replaceAll("_n_", "_s_");

            imageLoader.loadImage(selectedImage, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    drawableSelected = new BitmapDrawable(getResources(), loadedImage);
                    if (drawableNormal != null) {
                        if (Build.VERSION.SDK_INT < 16) {
                            mButtonSubmitProgramatically.setBackgroundDrawable(Selector.setSelectorDrawable(drawableSelected, drawableNormal));
                        } else {
                            mButtonSubmitProgramatically.setBackground(Selector.setSelectorDrawable(drawableSelected, drawableNormal));
                        }

                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Infers keyboard visibility from layout. After each global layout it compares the root view
     * height with the visible window frame, and reports to the listener only when the state
     * changes.
     */
    private void setKeyboardVisibilityListener(final OnKeyboardVisibilityListener onKeyboardVisibilityListener) {
        final View parentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final int defaultKeyboardHeightDP = 100;
            // The threshold is 100 dp, plus 48 dp on API 21 and later, so 148 dp on those
            // versions.
            private final int EstimatedKeyboardDP = defaultKeyboardHeightDP + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 : 0);
            private final Rect rect = new Rect();
            private boolean alreadyOpen;

            @Override
            public void onGlobalLayout() {
                int estimatedKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EstimatedKeyboardDP, parentView.getResources().getDisplayMetrics());
                parentView.getWindowVisibleDisplayFrame(rect);
                // Example at density 2.0: 148 dp is 296 px. A root of 1920 px with a visible frame
                // of 1100 px gives a difference of 820, so the keyboard counts as shown.
                int heightDiff = parentView.getRootView().getHeight() - (rect.bottom - rect.top);
                boolean isShown = heightDiff >= estimatedKeyboardHeight;

                if (isShown == alreadyOpen) {
                    Log.i("Keyboard state", "Ignoring global layout change...");
                    return;
                }
                alreadyOpen = isShown;
                onKeyboardVisibilityListener.onVisibilityChanged(isShown);

            }
        });
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The keyboard toolbar is used only for forms with more than five elements; shorter forms
        // never show it.
        if (mFormResponse != null && mFormResponse.getElements().size() > 5) {
            mKeyboardOptionLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            setUpNextButtons();
        }
    }

    /**
     * Starts with both arrows visible, then hides Next if the focused text or number field is the
     * last formDataMap entry, or Previous if it is the first. A map with one entry hides only
     * Next.
     */
    private void setUpNextButtons() {

        mNext.setVisibility(View.VISIBLE);
        mPrevious.setVisibility(View.VISIBLE);

        if (mFormResponse != null && mFormResponse.getElements().size() > 0) {

            int size = formDataMap.size();

            for (int i = 0; i < size; i++) {
                int elementId = formDataMap.keyAt(i);
                FormData formData = formDataMap.get(elementId);
                View view = formData.getView();
                if (view instanceof CustomTextInputLayout) {
                    CustomTextInputLayout layout = (CustomTextInputLayout) view;

                    if (layout.getEditText() != null && layout.getEditText().isFocused()) {
                        if (i == size - 1) {
                            mNext.setVisibility(View.GONE);
                        } else if (i == 0) {
                            mPrevious.setVisibility(View.GONE);
                        }
                        break;
                    }
                } else if (view instanceof NumberElement) {

                    NumberElement numberElement = (NumberElement) view;
                    if (numberElement.isFocused()) {
                        if (i == size - 1) {
                            mNext.setVisibility(View.GONE);
                        } else if (i == 0) {
                            mPrevious.setVisibility(View.GONE);
                        }
                        break;
                    }
                }
            }

        }
    }

    /**
     * Posting delays the scroll until pending layout is done, so getTop is current. The view ends
     * up 40 px below the top edge of the scroll area.
     */
    private void focusOnView(final View view) {
        try {
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mScrollView.smoothScrollTo(0, view.getTop() - 40);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as focusOnView, but lines the view's top up with the top of the scroll area.
     */
    private void focusOnViewNoTop(final View view) {
        try {
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mScrollView.smoothScrollTo(0, view.getTop());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mNetworkDetectReceiver);
        super.onDestroy();
    }
}
