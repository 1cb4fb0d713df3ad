/*
 * A contact form screen that lets a user send a message to a company, optionally without
 * identifying themselves, with GPS coordinates and one attached photo. findViews wires the
 * widgets, reads per-company flags that hide the photo, anonymous and GPS rows, and fills name,
 * email and phone from saved profile preferences. Pressing send checks for a network connection
 * and for GPS, validates the form, then takes one of two paths. Without a photo it goes straight
 * to sendMailServiceCall. With a photo, ImageUploadTask first uploads the bitmap, stores the
 * generated fileName, and calls sendMailServiceCall from onPostExecute.
 */
package com.jalbevo.uspdhub.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.AppController;
import com.jalbevo.uspdhub.dialogfragments.AppCustomDialogFragment;
import com.jalbevo.uspdhub.location.LocationUtils;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.SendEmailRequest;
import com.jalbevo.uspdhub.network.api.response.OnSuccessResponse;
import com.jalbevo.uspdhub.network.SoapManagerBase;
import com.jalbevo.uspdhub.ui.Selector;
import com.jalbevo.uspdhub.utils.AppDialog;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.ImagePicker;
import com.jalbevo.uspdhub.utils.LogUtils;
import com.jalbevo.uspdhub.utils.PhoneNumberInputFilter;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;
import com.jalbevo.uspdhub.utils.Validation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the listener interfaces itself, so onClick, onCheckedChanged and onFocusChange tell
 * widgets apart by comparing the view or its id. ImagePicker hands the chosen photo back through
 * image_attachment.
 */
public class ContactUsFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener, View.OnFocusChangeListener, ImagePicker.ImageAttachmentListener {

    private static final String LOG_TAG = ContactUsFragment.class.getSimpleName();

    public final static String JPEG_FILE_PREFIX = "IMG_";
    public final static String JPEG_FILE_SUFFIX = ".jpg";

    /**
     * Shared result slot for both validators. Each branch of sendAnonymousMail and sendValidatMail
     * assigns it before returning it, so a stale value never leaks across calls.
     */
    private boolean isFieldValid;

    private EditText edt_firstname, edt_subject, edt_message;
    private AutoCompleteTextView edt_email, edt_phone;
    private CheckBox tooglebtn_anonymous, tooglgBtn_gps;
    private ImageView img_photo_add_remove, img_photo_pic;
    private LinearLayout ll_user_info, ll_anonymous, ll_gps;
    /**
     * Name of the uploaded photo on the server. ImageUploadTask sets it on a background thread,
     * sendMailServiceCall puts it in the request, and a SUCCESS reply resets it to empty.
     */
    private String fileName = "";
    private Button btn_send;
    private Activity mContext;
    /**
     * Kept as strings because they go into the request as text. "0" stands for no location and is
     * restored whenever the GPS checkbox is cleared.
     */
    private String str_lattitude = "0", str_longitude = "0";
    private AppController mApp;
    private ScrollView mScrollView;
    private ImagePicker mImagePicker;
    /**
     * Full-size photo picked by the user. A non-null value sends sendEmail through the upload
     * path, and it is recycled when removed or replaced.
     */
    private Bitmap bitmap;
    private FrameLayout fl_photo_pic;
    private ImageUploadTask imageUploadTask;

    private boolean isFromBulletin;

    /**
     * Remote images for the checkbox on/off states and for the send button's normal/pressed
     * states. Each pair is applied only once both halves have loaded.
     */
    private Drawable drawableON, drawableOFF, drawable_continue_selected, drawableContinueNormal;

    /**
     * Defaults to "M" but is overwritten in onCreate by the argument, which is null if the caller
     * stored none.
     */
    private String sourceType = "M";

    /**
     * Packs the arguments read back in onCreate. resId is stored under the image URL key, and
     * isFromBaseFragment under "isFromBulletin".
     */
    public static ContactUsFragment getInstance(Company company, String title, String resId, String sourcetype,
                                                boolean isFromBaseFragment) {
        ContactUsFragment contactUsFragment = new ContactUsFragment();
        Bundle args = new Bundle();
        args.putParcelable(BundleUtils.KEY_COMPANY, company);
        args.putString(BundleUtils.KEY_TOOLS_TITLE, title);
        args.putString(BundleUtils.KEY_TOOLS_IMG_URL, resId);
        args.putString(BundleUtils.KEY_TOOLS_SOURCETYPE, sourcetype);
        args.putBoolean("isFromBulletin", isFromBaseFragment);
        contactUsFragment.setArguments(args);
        return contactUsFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored so progress dialogs, toasts and the device-id lookup still have an Activity from
        // callbacks that run later.
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            Bundle args = getArguments();
            // str_title, str_title_img_url and mCompany are fields from BaseFragment, and
            // findViews and the send path read them later.
            str_title = args.getString(BundleUtils.KEY_TOOLS_TITLE);
            str_title_img_url = args.getString(BundleUtils.KEY_TOOLS_IMG_URL);
            mCompany = args.getParcelable(BundleUtils.KEY_COMPANY);
            sourceType = args.getString(BundleUtils.KEY_TOOLS_SOURCETYPE);
            isFromBulletin = args.getBoolean("isFromBulletin");
        }
        mApp = AppController.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns no view when there is no parent container.
        if (container == null) return null;
        View view = inflater.inflate(R.layout.fragment_contactus_fullscreen, container, false);
        findViews(view);
        return view;
    }

    /**
     * Must run after onCreate, because it reads mCompany, isFromBulletin and the title fields set
     * there. It also starts the asynchronous image loads whose callbacks fill the drawable fields.
     */
    private void findViews(View view) {

        view.setBackgroundColor(Preferences.getColor(Preferences.PrefType.APP_BG_COLOR, getActivity()));

        findViewInBaseFragment(view);

        mImagePicker = new ImagePicker(getActivity(), this, true);

        mScrollView = (ScrollView) view.findViewById(R.id.scroolViewContactUS);
        fl_photo_pic = (FrameLayout) view.findViewById(R.id.fl_photo_pic);
        img_photo_pic = (ImageView) view.findViewById(R.id.img_photo_pic);
        img_photo_add_remove = (ImageView) view.findViewById(R.id.img_photo_add_remove);

        ll_gps = (LinearLayout) view.findViewById(R.id.ll_gps);
        tooglgBtn_gps = (CheckBox) view.findViewById(R.id.tooglgButton_gps);

        ll_anonymous = (LinearLayout) view.findViewById(R.id.ll_anonymous);
        tooglebtn_anonymous = (CheckBox) view.findViewById(R.id.tooglgButton_anonymous);
        ll_user_info = (LinearLayout) view.findViewById(R.id.ll_contactus_user_info);
        edt_firstname = (EditText) view.findViewById(R.id.edittext_contactus_firstname);
        edt_phone = (AutoCompleteTextView) view.findViewById(R.id.edittext_contactus_phone);
        edt_email = (AutoCompleteTextView) view.findViewById(R.id.edittext_contactus_email);

        edt_subject = (EditText) view.findViewById(R.id.edittext_contactus_subject);
        edt_message = (EditText) view.findViewById(R.id.edittext_contactus_message);
        btn_send = (Button) view.findViewById(R.id.btn_send);

        tooglgBtn_gps.setOnCheckedChangeListener(this);
        tooglebtn_anonymous.setOnCheckedChangeListener(this);
        // Setting this after the listener is attached routes the initial state through
        // onCheckedChanged. A checked GPS box leaves the coordinates alone.
        tooglgBtn_gps.setChecked(true);

        btn_send.setOnClickListener(this);
        fl_photo_pic.setOnClickListener(this);

        // The tag works as a two-state flag for the photo frame. "Add" makes a tap open the
        // picker, and "Remove" makes it clear the photo.
        fl_photo_pic.setTag("Add");

        hideSearchView();

        if (isFromBulletin) {
            view.findViewById(R.id.detailHeaderView).setVisibility(View.GONE);
        } else {
            setHederTitle(str_title, str_title_img_url);
        }

        if (mCompany != null) {

            // Each company flag is a string compared case-insensitively against "true". Any other
            // value, such as "false" or "", hides the row.
            if (!mCompany.isPhotoCapture.toLowerCase(Locale.US).equalsIgnoreCase("true"))
                fl_photo_pic.setVisibility(View.GONE);

            // When the app_id resource equals "13", both the anonymous and GPS rows turn INVISIBLE
            // and keep their space, whatever the company flags say. Otherwise each row is hidden
            // with GONE per its own flag.
            if (!getString(R.string.app_id).equalsIgnoreCase("13")) {

                if (!mCompany.isAnonymous.toLowerCase(Locale.US).equalsIgnoreCase("true"))
                    ll_anonymous.setVisibility(View.GONE);

                if (!mCompany.isGeoLocation.toLowerCase(Locale.US).equalsIgnoreCase("true"))
                    ll_gps.setVisibility(View.GONE);

            } else {
                ll_anonymous.setVisibility(View.INVISIBLE);
                ll_gps.setVisibility(View.INVISIBLE);
            }

        }

        ImageLoader imageLoader = ImageLoader.getInstance();

        // An empty preference string means no custom image is configured, and the checkboxes keep
        // their layout look.
        if (!Preferences.getString(Preferences.PrefType.OnImg, getActivity()).equalsIgnoreCase("")) {
            imageLoader.loadImage(Preferences.getString(Preferences.PrefType.OnImg, getActivity()),
                    Utils.configureOptions(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (loadedImage != null && getActivity() != null) {
                                drawableON = new BitmapDrawable(getActivity().getResources(), loadedImage);
                            }

                            // Called even without the OFF image. setCheckBoxSelector applies
                            // nothing until both drawables exist, so whichever load finishes last
                            // installs the selector.
                            setCheckBoxSelector();
                        }
                    });
        }

        if (!Preferences.getString(Preferences.PrefType.OffImg, getActivity()).equalsIgnoreCase("")) {
            imageLoader.loadImage(Preferences.getString(Preferences.PrefType.OffImg, getActivity()),
                    Utils.configureOptions(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                            if (loadedImage != null && getActivity() != null) {
                                drawableOFF = new BitmapDrawable(getActivity().getResources(), loadedImage);
                            }

                            if (drawableOFF != null && drawableON != null) {
                                setCheckBoxSelector();
                            }
                        }
                    });
        }

        if (!Preferences.getString(Preferences.PrefType.ContinueButton, getActivity()).equalsIgnoreCase("")) {
            imageLoader.loadImage(Preferences.getString(Preferences.PrefType.ContinueButton, getActivity()),
                    Utils.configureOptions(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (getActivity() != null && loadedImage != null) {
                                drawableContinueNormal = new BitmapDrawable(getActivity().getResources(), loadedImage);
                                setSendButtonSelector();
                            }
                        }
                    });
        }

        // The pressed-state image URL comes from the normal one by swapping "_n_" for "_s_". For
        // example, "send_n_1.png" becomes "send_s_1.png". With no "_n_" in it, the same image
        // loads twice.
        String imageUrl = Preferences.getString(Preferences.PrefType.ContinueButton, getActivity()).replaceAll("_n_",
                "_s_");
        if (!imageUrl.equalsIgnoreCase("")) {
            imageLoader.loadImage(imageUrl, Utils.configureOptions(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (getActivity() != null && loadedImage != null) {
                        drawable_continue_selected = new BitmapDrawable(getActivity().getResources(), loadedImage);
                        setSendButtonSelector();
                    }
                }
            });
        }

        // Pre-fills name, email and phone from the saved profile so a returning user need not
        // retype them.
        setFiledFromPreference();

        edt_phone.setFilters(new InputFilter[]{new PhoneNumberInputFilter()});

        // Any exception here only loses the tip text. For example, a null mCompany makes getPID
        // throw, and the catch swallows it so the rest of the screen still builds.
        try {
            TextView textViewTipMsg = (TextView) view.findViewById(R.id.textViewTipMsg);
            String tipMsg = Preferences.getCannedMessage(getActivity(), mCompany.getPID());
            textViewTipMsg.setText(Utils.getHtmlText(tipMsg));
            Linkify.addLinks(textViewTipMsg, Linkify.ALL);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only subject and message trigger the delayed scroll in onFocusChange.
        edt_subject.setOnFocusChangeListener(this);
        edt_message.setOnFocusChangeListener(this);

        edt_firstname.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        edt_subject.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                | InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT);
        edt_message.setRawInputType(InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        edt_message.setImeOptions(InputType.TYPE_NULL);
        edt_message.setMinLines(3);

    }

    /**
     * Formats typed digits as a US number by inserting punctuation based on the insertion index
     * dstart. It rejects non-digits and anything at index 14 or beyond.
     */
    InputFilter filter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.length() > 0) {
                if (!Character.isDigit(source.charAt(0)))
                    return "";

                // Trace: "5" at 0 becomes "(5", then digits at 2 pass unchanged, a digit at 3 gets
                // ") " appended giving "(555) ", and a digit at 9 gets a leading "-". That builds
                // "(555) 123-4567", 14 characters, after which input stops.
                if (dstart == 3)
                    return source + ") ";

                else if (dstart == 0)
                    return "(" + source;

                else if (dstart == 5 || dstart == 9)
                    return "-" + source;

                else if (dstart >= 14)
                    return "";
            }
            // Returning null accepts the source as typed, which also lets deletions (an empty
            // source) through.
            return null;
        }
    };

    /**
     * Both checkboxes share one state drawable built from the ON/OFF pair. It is skipped until
     * both images have loaded.
     */
    protected void setCheckBoxSelector() {
        if (drawableOFF != null && drawableON != null) {
            tooglebtn_anonymous.setBackgroundDrawable(Selector.getCheckStaeDrawable(drawableON, drawableOFF));
            tooglgBtn_gps.setBackgroundDrawable(Selector.getCheckStaeDrawable(drawableON, drawableOFF));
        }
    }

    /**
     * Also guards on getActivity because image-loader callbacks can arrive after the fragment has
     * detached.
     */
    public void setSendButtonSelector() {
        if (getActivity() != null) {
            if (drawable_continue_selected != null && drawableContinueNormal != null) {
                btn_send.setBackgroundDrawable(Selector.setSelectorDrawable(drawable_continue_selected,
                        drawableContinueNormal));
            }
        }
    }

    @Override
    public void onClick(View v) {

        if (v == btn_send) {
            if (NetworkConnection.isNetworkAvailable(getActivity())) {
                // With GPS off the user is asked to confirm. YES sends anyway with whatever
                // coordinates the app holds, and NO drops the send.
                if (isGpsAvaliable()) {
                    sendEmail();
                } else {
                    AppDialog
                            .newInstance("", "GPS is currently turned off, would you still like to send this message?",
                                    "YES", "NO", new AppDialog.onAppDialogkListenr() {
                                        @Override
                                        public void onPostiveButtonClick() {
                                            sendEmail();
                                        }

                                        @Override
                                        public void onNativeButtonClick() {
                                        }
                                    }).show(getActivity().getSupportFragmentManager(), "ShowDialog");
                }
            } else {
                Utils.showNetWorkErrorDialog(getActivity());
            }
        } else if (v == fl_photo_pic) {

            // A "Remove" tag means a photo is attached. This branch restores the add icon and
            // placeholder and recycles the bitmap, so a later send skips the upload.
            if (v.getTag().toString().equalsIgnoreCase("Remove")) {
                img_photo_add_remove.setImageBitmap(null);
                img_photo_add_remove.setBackgroundResource(R.drawable.ic_add_photo);
                fl_photo_pic.setTag("Add");

                Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_photo_pick_bg);
                img_photo_pic.setImageBitmap(icon);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    bitmap = null;
                }
            } else {
                // The picker's result comes back asynchronously through image_attachment or
                // onActivityResult, not as a return value.
                mImagePicker.imagepicker(1);
            }
        }

    }

    /**
     * The anonymous path only requires a subject and sends empty name, phone and email with flag
     * "1". The normal path runs full validation and sends the contact fields with flag "0". Either
     * path uploads the photo first when one is attached.
     */
    private void sendEmail() {

        if (tooglebtn_anonymous.isChecked()) {
            LogUtils.LOGD(LOG_TAG, "anonynus on ");

            if (sendAnonymousMail()) {

                LogUtils.LOGD(LOG_TAG, "anonynus on valid");

                if (bitmap != null) {
                    // The task keeps the reference so onPause and onDestroy can cancel it, and the
                    // mail call happens in onPostExecute after the upload.
                    imageUploadTask = (ImageUploadTask) new ImageUploadTask().execute();
                } else {
                    LogUtils.LOGD(LOG_TAG, "anonynus on  with out image");
                    sendMailServiceCall(mCompany.getEmailId(), edt_subject.getText().toString(), edt_message.getText()
                            .toString(), "", "", "", mCompany.getPID(), mCompany.getUID(), "null", str_lattitude,
                            str_longitude, mCompany.getAddressByCommaSeperate(), "1",
                            Preferences.getString(Preferences.PrefType.DEVICE_ID, getActivity()),
                            getString(R.string.device_type), getString(R.string.app_id)

                    );
                }
            }

        } else if (sendValidatMail()) {

            if (bitmap != null) {
                imageUploadTask = (ImageUploadTask) new ImageUploadTask().execute();
            } else {
                sendMailServiceCall(mCompany.getEmailId(), edt_subject.getText().toString(), edt_message.getText()
                        .toString(), edt_firstname.getText().toString(),

                edt_phone.getText().toString(), edt_email.getText().toString(), mCompany.getPID(), mCompany.getUID(), "null",
                        str_lattitude, str_longitude, mCompany.getAddressByCommaSeperate(), "0",
                        Preferences.getString(Preferences.PrefType.DEVICE_ID, mContext),
                        getString(R.string.device_type), getString(R.string.app_id)

                );
            }
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The anonymous box only greys out and disables the contact fields and keeps their text,
        // so unchecking restores what the user typed.
        switch (buttonView.getId()) {
            case R.id.tooglgButton_anonymous:

                if (isChecked) {
                    edt_firstname.setEnabled(false);
                    edt_phone.setEnabled(false);
                    edt_email.setEnabled(false);
                    ll_user_info.setBackgroundResource(R.drawable.shape_edittext_disable);

                } else {
                    edt_firstname.setEnabled(true);
                    edt_phone.setEnabled(true);
                    edt_email.setEnabled(true);
                    ll_user_info.setBackgroundResource(R.drawable.shape_edittext_bg);
                }

                break;

            case R.id.tooglgButton_gps:

                // Checking the box again does not restore coordinates here, because
                // sendMailServiceCall rereads them from AppController at send time.
                if (!isChecked) {
                    str_lattitude = "0";
                    str_longitude = "0";
                }
                break;
        }

    }

    /**
     * Returns a one-element list holding the SIM's line number, or null when the telephony service
     * reports none or an empty string.
     */
    private ArrayList<String> getPhoneNumber() {
        String phoneNumber = "";
        TelephonyManager tMgr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        phoneNumber = tMgr.getLine1Number();
        if (phoneNumber != null) {
            if (phoneNumber.length() > 0) {
                ArrayList<String> emails = new ArrayList<String>();
                emails.add(phoneNumber);
                return emails;
            } else
                return null;
        } else
            return null;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Scrolls the form to its bottom one second after the subject or message gains focus. A
        // new Handler is posted on each focus gain.
        if (hasFocus) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mScrollView.scrollTo(0, mScrollView.getBottom());

                }
            }, 1000);
        }
    }

    /**
     * Replaces any earlier photo: the old bitmap is recycled and the preview cleared before the
     * new one is stored. A null photo leaves the tag untouched and returns early, even though the
     * old bitmap was already dropped.
     */
    @Override
    public void image_attachment(int from, int id, String name, Bitmap photo, Uri uri) {

        if (bitmap != null && !bitmap.isRecycled()) {
            img_photo_pic.setImageBitmap(null);
            bitmap.recycle();
            bitmap = null;
        }

        bitmap = photo;

        if (bitmap != null) {
            img_photo_add_remove.setImageBitmap(null);
            img_photo_add_remove.setBackgroundResource(R.drawable.ic_remove_photo);
            fl_photo_pic.setTag("Remove");
        } else {
            return;
        }

        // The preview is decoded from the uri at the placeholder drawable's intrinsic size and
        // passed as height then width. The full-size bitmap is kept separately for the upload.
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_photo_pick_bg);
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        Bitmap b = mImagePicker.compressImage(uri.toString(), height, width);

        if (b != null)
            img_photo_pic.setImageBitmap(b);
        else
            Utils.showCustomLongToast(getActivity(), getResources().getString(R.string.error_image_display));
    }

    /**
     * Anonymous sends need only a non-empty subject. Whitespace counts as filled because the text
     * is not trimmed.
     */
    public boolean sendAnonymousMail() {

        if (!edt_subject.getText().toString().equalsIgnoreCase("")) {
            isFieldValid = true;
        } else {
            showAlert("Please enter subject.");
            isFieldValid = false;
        }

        return isFieldValid;
    }

    /**
     * Of the parameters, only name, phone, FromEmail and strIsAnonymous reach the request. Email,
     * subject, message, ids, address, device values and the file name are read again from fields,
     * mCompany, Preferences and resources.
     */
    private void sendMailServiceCall(String email, String sub, String message, String name, String phone, String FromEmail,
                                     String PID, String UID, String strFileName, String Latitude, String Longitude, String address,
                                     String strIsAnonymous, String DeviceId, String deviceType, String appId) {
        LogUtils.LOGE("sendMailServiceCall", "sendMailServiceCall");

        // Coordinates are taken fresh from AppController on every send and zeroed when the GPS box
        // is unchecked, so the values passed in by callers have no effect.
        str_lattitude = mApp.getmLatitude();
        str_longitude = mApp.getmLongitude();

        if (!tooglgBtn_gps.isChecked()) {
            str_lattitude = "0";
            str_longitude = "0";
        }

        Utils.showProgressDialog(mContext);
        String strMEssage = edt_message.getText().toString().trim();
        // Collapses runs of blank lines, then turns newlines into HTML breaks. For example,
        // "a\n\n\n\nb" becomes "a\n\nb" and then "a<br><br>b".
        strMEssage = strMEssage.replaceAll("(\n){2,}", "\n\n").replace("\n", "<br>");

        SendEmailRequest mRequest = new SendEmailRequest(mCompany.getEmailId(), Utils.stringToHtmlString(edt_subject.getText().toString()),
                Utils.stringToHtmlString(strMEssage),Utils.stringToHtmlString( name), phone, FromEmail, str_lattitude,
                str_longitude, sourceType, getString(R.string.app_id), mCompany.getPID(), mCompany.getAddressByCommaSeperate(), mCompany.getUID(),
                fileName, strIsAnonymous,Preferences.getDeviceID(getActivity()),
                getString(R.string.device_type), Preferences.getUniqueID(getActivity()), "");

        Call<OnSuccessResponse> call = ApiClient.getClient(getActivity()).create(ApiInterface.class).sendEmail(mRequest);

        // Asynchronous Retrofit call. The progress dialog shown above is hidden in either callback
        // of sendNetworkCallbackRESTfull.
        call.enqueue(sendNetworkCallbackRESTfull);


    }

    /**
     * Interprets the plain-string reply. Anything longer than 7 characters is shown as a server
     * message rendered from HTML. An exact "SUCCESS" (7 characters, case-insensitive) confirms the
     * send. Every other reply counts as failure.
     */
    Callback<OnSuccessResponse> sendNetworkCallbackRESTfull = new Callback<OnSuccessResponse>() {
        @Override
        public void onResponse(Call<OnSuccessResponse> call, Response<OnSuccessResponse> response) {

            Utils.hideProgressDialog();
            // The dialog is hidden first so it never stays up after the fragment has gone. The
            // rest needs an Activity for the dialogs.
            if (getActivity() == null) return;
            OnSuccessResponse onSuccessResponse = response.body();
            if (onSuccessResponse != null) {
                if (onSuccessResponse.getResponse().length() > 7) {
                    String str = Utils.getHtmlText(onSuccessResponse.getResponse());
                    showAlert(str);

                } else if (onSuccessResponse.getResponse().equalsIgnoreCase("SUCCESS")) {

                    AppCustomDialogFragment appCustomDialogFragment = AppCustomDialogFragment.newInstance("", "Message submitted successfully.", "OK", "");
                    appCustomDialogFragment.show(getActivity().getSupportFragmentManager(), "AppDialog");
                    appCustomDialogFragment.setPostiveButtonClickListener(new AppCustomDialogFragment.onPositiveButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                            showRateUsDialog();
                        }
                    });

                    // Only a confirmed success resets the attachment name and clears the form.
                    // Failures keep the user's input for a retry.
                    fileName = "";
                    clearAllFields();

                } else {
                    showAlert("Message not submitted successfully.");
                }

            } else {
                showAlert("Message not submitted successfully.");
            }

        }

        @Override
        public void onFailure(Call<OnSuccessResponse> call, Throwable t) {

            Utils.hideProgressDialog();
            // The empty-string concatenation keeps the alert from receiving null when the
            // throwable has no message.
            showAlert(t.getMessage() + "");

        }
    };

    /**
     * Checks in order: name non-empty, at least one of email and phone present, subject non-empty,
     * a well-formed email if one is given, and a phone of 12 trimmed characters or none. The first
     * failing check shows its alert.
     */
    public boolean sendValidatMail() {

        if (!isValidateName(edt_firstname.getText().toString())) {
            isFieldValid = false;
            if (edt_firstname.getText().toString().equals("")) {
                showAlert("Please enter your name.");
            } else {
                showAlert("Please enter valid name.");
            }
        } else if (edt_phone.getText().toString().equals("") && edt_email.getText().toString().equals("")) {
            showAlert("Please enter an email or phone number.");
            isFieldValid = false;

        } else {

            if (!edt_subject.getText().toString().equalsIgnoreCase("")) {

                if (!edt_email.getText().toString().equalsIgnoreCase("")) {
                    if (Validation.isEmailAddress(edt_email, true)) {
                        // 12 characters matches the form setFiledFromPreference produces. For
                        // example, "(555) 123-4567" becomes "555-123-4567". A 10-digit number
                        // typed without separators fails.
                        if ((edt_phone.getText().toString().trim().length() == 12)
                                || (edt_phone.getText().toString().trim().length() == 0))

                        {
                            isFieldValid = true;
                        } else {
                            isFieldValid = false;
                            showAlert("Please enter valid phone number.");
                        }

                    } else {
                        isFieldValid = false;
                        showAlert("Please enter valid email.");
                    }
                } else {
                    if ((edt_phone.getText().toString().trim().length() == 12)
                            || (edt_phone.getText().toString().trim().length() == 0)) {
                        isFieldValid = true;
                    } else {
                        showAlert("Please enter valid phone number.");
                        isFieldValid = false;
                    }

                }

            } else {
                isFieldValid = false;
                showAlert("Please enter subject.");
            }
        }

        return isFieldValid;

    }

    public void showAlert(String msg) {
        Utils.showDialog(getActivity(), msg);
    }

    /**
     * Only emptiness is checked, so any non-empty text, even spaces, counts as a valid name.
     */
    private boolean isValidateName(String strName) {
        return strName.length() > 0 ? true : false;
    }

    @Override
    public void onPause() {
        super.onPause();

        Utils.hideKeyBoard(getActivity(), edt_message);

        if (imageUploadTask != null) {
            // cancel(true) may interrupt the upload thread. AsyncTask then calls onCancelled
            // instead of onPostExecute, which shows the "not uploaded" toast, and no mail is sent.
            imageUploadTask.cancel(true);
        }

        imageUploadTask = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (imageUploadTask != null) {
            imageUploadTask.cancel(true);
        }
        imageUploadTask = null;

    }

    /**
     * Name, email and phone are reset to the profile values rather than blanked. Subject, message
     * and the photo are emptied, leaving the form ready for another message from the same user.
     */
    public void clearAllFields() {
        setFiledFromPreference();
        edt_message.setText("");
        edt_subject.setText("");
        img_photo_add_remove.setImageBitmap(null);
        img_photo_add_remove.setBackgroundResource(R.drawable.ic_add_photo);
        fl_photo_pic.setTag("Add");

        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_photo_pick_bg);
        img_photo_pic.setImageBitmap(icon);

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }

    }

    private void setFiledFromPreference() {

        String myProfileFirstName = Preferences.getString(Preferences.PrefType.MYPROFILE_NAME, getActivity());

        // Capitalises the first letter only for names longer than one character, so "jo" becomes
        // "Jo" while "j" stays "j".
        if (myProfileFirstName.length() > 1)
            myProfileFirstName = Character.toUpperCase(myProfileFirstName.charAt(0))
                    + myProfileFirstName.substring(1);

        edt_firstname.setText(myProfileFirstName);
        edt_email.setText(Preferences.getString(Preferences.PrefType.MYPROFILE_EMAIL, getActivity()));
        String phoneNumer = Preferences.getString(Preferences.PrefType.MYPROFILE_PHONENUMBER, getActivity());
        // Turns the stored "(555) 123-4567" format into "555-123-4567" by dropping the parentheses
        // and turning the space into a hyphen.
        phoneNumer = phoneNumer.replace("(", "");
        phoneNumer = phoneNumer.replace(")", "");
        phoneNumer = phoneNumer.replace(" ", "-");
        edt_phone.setText(phoneNumer);

    }

    private boolean isGpsAvaliable() {
        return LocationUtils.isGpsEnable(getActivity());
    }

    /**
     * Uploads the picked photo as a multipart POST and, on an empty reply, goes on to the mail
     * request. It reads bitmap, mCompany and the form fields from the fragment and writes fileName
     * back to it.
     */
    class ImageUploadTask extends AsyncTask<Void, Void, String> {
        /**
         * Pieces of the multipart body. The boundary in the Content-Type header must match the one
         * written in the body, and the closing delimiter adds two trailing hyphens.
         */
        String crlf = "\r\n";
        String twoHyphens = "--";
        String boundary = "*****";
        String attachmentName = "uploaded";
        String attachmentFileName = "image.jpg";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // This dialog stays up until onPostExecute or onCancelled hides it. On success
            // sendMailServiceCall then shows its own.
            Utils.showProgressDialog(mContext, "Uploading photo", "Uploading photo...");

        }

        @Override
        protected String doInBackground(Void... params) {

            HttpURLConnection con = null;
            DataOutputStream request = null;
            BufferedReader responseStreamReader = null;
            try {

                LogUtils.LOGE(LOG_TAG, "sending image");
                java.util.Date date = new java.util.Date();
                // A timestamp of fourteen digits plus ".jpg" names the file, and the same value
                // later goes to the mail request. Two uploads in the same second would share a
                // name.
                String filetime = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
                fileName = filetime + ".jpg";

                String uriString = "";

                // The IS_STAGE_SERVER_1 preference picks one of two handler addresses. Each is
                // passed through SoapManagerBase.onServer with the file name and company PID as
                // query parameters.
                if (Preferences.getBoolean(Preferences.PrefType.IS_STAGE_SERVER_1, getActivity())) {
                    uriString = SoapManagerBase.onServer("http://staging.hub.example/MStaging/m_service/handler.ashx?PhotoCaption="
                            + fileName + "&PID=" + mCompany.PID);
                } else {
                    uriString = SoapManagerBase.onServer("https://www.hub.example/M2.0/m_service/handler.ashx?PhotoCaption=" + fileName
                            + "&PID=" + mCompany.PID);
                }

                LogUtils.LOGI("SoapManagerBase", "URI:" + uriString);

                URL url = new URL(uriString);
                con = (HttpURLConnection) url.openConnection();
                con.setUseCaches(false);
                con.setDoOutput(true);
                con.setRequestMethod("POST");
                con.setRequestProperty("Connection", "Keep-Alive");
                con.setRequestProperty("Cache-Control", "no-cache");
                con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + this.boundary);

                request = new DataOutputStream(con.getOutputStream());

                // Body layout: opening boundary line, part header naming field "uploaded" and file
                // "image.jpg", blank line, JPEG bytes, CRLF, then the closing boundary.
                request.writeBytes(this.twoHyphens + this.boundary + this.crlf);
                request.writeBytes("Content-Disposition: form-data; name=\"" + this.attachmentName + "\";filename=\""
                        + this.attachmentFileName + "\"" + this.crlf);
                request.writeBytes(this.crlf);

                // Convert selected Bitmap image to byteArray
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Re-encodes the in-memory bitmap at quality 100 rather than sending the original
                // file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                request.write(baos.toByteArray());

                request.writeBytes(this.crlf);

                request.writeBytes(this.twoHyphens + this.boundary + this.twoHyphens + this.crlf);

                request.flush();
                // Closing the output stream finishes the request body before the response is read.
                // The finally block closes it again, which has no further effect.
                request.close();

                InputStream responseStream = new BufferedInputStream(con.getInputStream());

                responseStreamReader = new BufferedReader(new InputStreamReader(responseStream));

                String line = "";
                StringBuilder stringBuilder = new StringBuilder();

                // Each line of the reply is kept with a trailing newline, so any non-empty body
                // yields a non-empty string. An empty body stays "".
                while ((line = responseStreamReader.readLine()) != null) {
                    stringBuilder.append(line).append("\n");
                }

                responseStreamReader.close();

                String response = stringBuilder.toString();

                responseStream.close();

                con.disconnect();
                return response;

            } catch (Exception e) {
                Log.e(e.getClass().getName(), e.getMessage(), e);
                // null signals a failed upload to onPostExecute, in contrast to an empty string.
                return null;
            } finally {
                if (request != null)
                    try {
                        request.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                if (responseStreamReader != null)
                    try {
                        responseStreamReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                if (con != null)
                    con.disconnect();
            }

        }

        /**
         * Joins the stream's lines without separators and returns what was read, even if an
         * IOException cut it short.
         */
        private String readStream(InputStream is) {
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = null;
            try {
                String line = "";
                reader = new BufferedReader(new InputStreamReader(is));

                while ((line = reader.readLine()) != null)
                    sb.append(line);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (null != reader)
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
            return sb.toString();
        }

        /**
         * Reached when onPause or onDestroy cancels the task. It undoes the progress dialog and
         * reports the upload as failed.
         */
        @Override
        protected void onCancelled(String result) {
            super.onCancelled(result);
            Utils.hideProgressDialog();
            Utils.showToast(mContext, "Photo not uploaded successfully");
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        /**
         * A null result (exception) or a non-empty reply both show the failure toast and send no
         * mail. Only "" continues to the mail request.
         */
        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            try {
                Utils.hideProgressDialog();

                // Only an empty server response counts as a successful upload
                if (result != null && !result.equals("")) {
                    Utils.showToast(mContext, "Photo not uploaded successfully");
                } else {
                    if (result == null) {
                        Utils.showToast(mContext, "Photo not uploaded successfully");
                    } else {
                        // Clears the reference without recycling, so a later send on this screen
                        // skips the upload. The preview and the "Remove" tag stay as they are
                        // until clearAllFields runs.
                        bitmap = null;
                        // Rechecks the anonymous box at completion time, so the mail uses the
                        // box's state when the upload finishes, not when send was pressed.
                        if (tooglebtn_anonymous.isChecked()) {
                            sendMailServiceCall(mCompany.getEmailId(), edt_subject.getText().toString(),
                                    edt_message.getText().toString(), "", "", "", mCompany.getPID(), mCompany.getUID(),
                                    "null", str_lattitude, str_longitude, mCompany.getAddressByCommaSeperate(), "1",
                                    Preferences.getString(Preferences.PrefType.DEVICE_ID, mContext),
                                    getString(R.string.device_type), getString(R.string.app_id)
                            );
                        } else {
                            sendMailServiceCall(mCompany.getEmailId(), edt_subject.getText().toString(), edt_message.getText()
                                    .toString(), edt_firstname.getText().toString(), edt_phone.getText().toString(),
                                    edt_email.getText().toString(), mCompany.getPID(), mCompany.getUID(), "null",
                                    str_lattitude, str_longitude, mCompany.getAddressByCommaSeperate(), "0",
                                    Preferences.getString(Preferences.PrefType.DEVICE_ID, mContext),
                                    getString(R.string.device_type), getString(R.string.app_id)
                            );
                        }

                    }
                }
            } catch (Exception e) {
                Utils.showToast(mContext, e.getMessage() + "");
                Log.e(e.getClass().getName(), e.getMessage(), e);
            }
        }
    }

    /**
     * Uses the name field's window token, which belongs to the whole window, so the keyboard
     * closes whichever field has focus. A failure is only printed.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edt_firstname.getApplicationWindowToken(), 0);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The picker sees every result first and handles its own request codes. Request code 0 is
        // then treated as the location permission.
        mImagePicker.request_permission_result(requestCode, permissions, grantResults);

        if (requestCode == 0) {
            // Granting the permission is not enough: with GPS switched off, the user is still
            // prompted to enable it.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!LocationUtils.isGpsEnable(getActivity())) {
                    Utils.showCustomLongToast(getActivity(), "Enable GPS in your mobile");
                }
            } else {
                Utils.showCustomToast(getActivity(),getString(R.string.location_permission_denied));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards camera and gallery results to the picker, which then calls image_attachment
        // with the chosen photo.
        mImagePicker.onActivityResult(requestCode, resultCode, data);
    }
}
