/*
 * Shows a dialog that collects an optional name, phone and email, a message and an optional photo,
 * then hands them to a host listener. newInstance packs the settings into fragment arguments,
 * onCreateDialog reads them back and calls findViews, which wires the views and sets which fields
 * show and which gets focus from the anonymous-type code and the stored profile. On submit,
 * isFiledsValid checks the fields, then either the listener is called at once or, when a photo is
 * attached, ImageUploadTask posts it as multipart data first and calls the listener only when the
 * upload's response body is empty. ImagePicker calls back into image_attachment, which keeps the
 * chosen photo in the shared bitmap field that the upload task later compresses.
 */
package com.jalbevo.uspdhub.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.location.LocationUtils;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.SoapManagerBase;
import com.jalbevo.uspdhub.ui.Selector;
import com.jalbevo.uspdhub.utils.ImagePicker;
import com.jalbevo.uspdhub.utils.LogUtils;
import com.jalbevo.uspdhub.utils.PhoneNumberInputFilter;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Preferences.PrefType;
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
import java.util.Date;

/**
 * Acts as its own click, checkbox and image-picker listener, so onClick and onCheckedChanged tell
 * their sources apart by identity or by view tag.
 */
public class PSCCustomMsgDialogFragment extends DialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ImagePicker.ImageAttachmentListener {

    private View ll_anonymous;
    private LinearLayout mLlUserInfo;
    private String mPid;
    private String mTitle;
    /**
     * Starts as "111" but is always overwritten in onCreateDialog from the arguments; it selects
     * which identity fields are shown and which checks isFiledsValid applies.
     */
    private String appUserAnonymousType = "111";
    private boolean mIsCustomMsg;
    private boolean mIsImage;
    private boolean mIsGpsRequired;
    /**
     * Read only together with mIsCustomMsg: a hidden message field is never required.
     */
    private boolean mIsMessageMaditoty;
    private String mRequestModule = "";

    private TextView mTextViewTitle;
    private EditText mEdittextName;
    private EditText mEdittextPhone;
    private EditText mEdittextEmail;
    private EditText mEdittextMessage;
    private TextView mTextViewMessageCount;

    private Button mButtonPositiveButton;
    private Button mButtonNegativeButton;

    private TextView mTextViewErrorMsg;

    private CheckBox tooglebtn_anonymous;
    private Drawable drawableON;
    private Drawable drawableOFF;

    /**
     * May be left unset; with no listener and no photo, the Submit button validates but neither
     * reports nor dismisses.
     */
    private OnPublicCustomMsgListener mListener;
    private ImagePicker mImagePicker;
    private ImageView mImageViewCustomPrivateMsg;
    private FrameLayout mFlPhotoPic;
    /**
     * Full-size photo from the picker, kept until upload; null means no photo is attached and
     * Submit takes the direct path.
     */
    private Bitmap bitmap;
    /**
     * Set only by the upload task, to the timestamped caption it sent, and cleared when that
     * upload fails; it is null until an upload has run.
     */
    private String fileName;

    private ImageView mImgPhotoAddRemove;

    public void setOnPublicCustomMsgListener(OnPublicCustomMsgListener listener) {
        mListener = listener;
    }

    private OnNegativeButtonClickListener mNegativeButtonClickListener;

    public void setNegativeButtonClickListener(OnNegativeButtonClickListener listener) {
        mNegativeButtonClickListener = listener;
    }

    /**
     * Stores every setting in the argument Bundle rather than in fields, so the values survive the
     * fragment being recreated and are read back in onCreateDialog.
     */
    public static PSCCustomMsgDialogFragment newInstance(String title, String PID, String userAnonymousType, boolean isCustomMsg, boolean isImage,
                                                         boolean isGpsRequired, String requestModule, boolean isMessageMandatory) {
        PSCCustomMsgDialogFragment frag = new PSCCustomMsgDialogFragment();
        Bundle args = new Bundle();
        args.putString("PID", PID);
        args.putString("Title", title);
        args.putString("appUserAnonymousType", userAnonymousType);
        args.putBoolean("isCustomMsg", isCustomMsg);
        args.putBoolean("isImage", isImage);
        args.putBoolean("isGpsRequired", isGpsRequired);
        args.putString("requestModule", requestModule);
        args.putBoolean("isMessageMandatory", isMessageMandatory);
        frag.setArguments(args);

        return frag;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View v = getActivity().getLayoutInflater().inflate(R.layout.dialod_psc_custom, null);

        // The arguments must be read before findViews runs, because findViews uses mTitle,
        // appUserAnonymousType and the flags to choose visibility and focus.
        Bundle bundle = getArguments();
        mPid = bundle.getString("PID");
        mTitle = bundle.getString("Title", "");
        appUserAnonymousType = bundle.getString("appUserAnonymousType");
        mIsCustomMsg = bundle.getBoolean("isCustomMsg");
        mIsImage = bundle.getBoolean("isImage");
        mIsGpsRequired = bundle.getBoolean("isGpsRequired");
        mRequestModule = bundle.getString("requestModule");
        mIsMessageMaditoty = bundle.getBoolean("isMessageMandatory");

        findViews(v);
        // The picker gets this fragment as its listener; its results come back through
        // image_attachment after the activity-result and permission callbacks below are forwarded
        // to it.
        mImagePicker = new ImagePicker(getActivity(), this, true);

        builder.setView(v);

        // Create the AlertDialog object and return it
        return builder.create();
    }

    private void findViews(View view) {
        mLlUserInfo = (LinearLayout) view.findViewById(R.id.ll_user_info);
        ll_anonymous = view.findViewById(R.id.ll_anonymous);
        mTextViewTitle = (TextView) view.findViewById(R.id.textViewDialogTitle);
        mTextViewTitle.setBackgroundColor(Preferences.getColor(PrefType.TITLE_BAR_COLOR, getActivity()));

        mButtonPositiveButton = (Button) view.findViewById(R.id.positiveButton);
        mButtonNegativeButton = (Button) view.findViewById(R.id.negativeButton);

        mButtonPositiveButton.setOnClickListener(this);
        mButtonNegativeButton.setOnClickListener(this);

        mEdittextName = (EditText) view.findViewById(R.id.edittext_name);
        mEdittextPhone = (EditText) view.findViewById(R.id.edittext_phone);
        mEdittextEmail = (EditText) view.findViewById(R.id.edittext_email);

        mEdittextMessage = (EditText) view.findViewById(R.id.edittext_message);

        mTextViewMessageCount = (TextView) view.findViewById(R.id.textViewMessageCount);
        mFlPhotoPic = (FrameLayout) view.findViewById(R.id.fl_photo_pic_public);
        mImageViewCustomPrivateMsg = (ImageView) view.findViewById(R.id.imageViewCustompublicMsg);
        mImgPhotoAddRemove = (ImageView) view.findViewById(R.id.img_photo_add_remove);

        mFlPhotoPic.setTag("Add");
        mFlPhotoPic.setOnClickListener(this);

        mEdittextPhone.setFilters(new InputFilter[]{new PhoneNumberInputFilter()});

        mTextViewErrorMsg = (TextView) view.findViewById(R.id.textViewErrorMsg);

        tooglebtn_anonymous = (CheckBox) view.findViewById(R.id.tooglgButton_anonymous);
        tooglebtn_anonymous.setOnCheckedChangeListener(this);

        // The title is parsed as HTML, and an empty title hides the title bar entirely.
        mTextViewTitle.setText(Html.fromHtml(mTitle));
        mTextViewTitle.setVisibility(mTitle.equals("") ? View.GONE : View.VISIBLE);
        mButtonPositiveButton.setText("Submit");
        mButtonNegativeButton.setText("Cancel");

        // Only a warning toast: the dialog still opens and can be filled in without a connection.
        if (!NetworkConnection.isNetworkAvailable(getActivity())) {
            Utils.showCustomToast(getActivity(), "No connection.");
        }
        String error = "";
        if (mIsGpsRequired && !LocationUtils.isGpsEnable(getActivity()))
            error = "Your location is required. Please enable GPS services in settings.";
        // The error line is hidden when empty; locationChanged later shows or hides the GPS
        // warning as settings change.
        mTextViewErrorMsg.setText(error);
        if (error.equals(""))
            mTextViewErrorMsg.setVisibility(View.GONE);

        // Type "113" hides all identity fields and the anonymous toggle, so only the message and
        // photo remain and the message gets focus.
        if ("113".equalsIgnoreCase(appUserAnonymousType)) { // Anonymous
            mEdittextName.setVisibility(View.GONE);
            mEdittextPhone.setVisibility(View.GONE);
            mEdittextEmail.setVisibility(View.GONE);
            view.findViewById(R.id.name_divider).setVisibility(View.GONE);
            view.findViewById(R.id.phone_divider).setVisibility(View.GONE);
            view.findViewById(R.id.email_divider).setVisibility(View.GONE);
            ll_anonymous.setVisibility(View.GONE);
            mEdittextMessage.requestFocus();
        } else {
            // Type "111" hides the toggle, so identity cannot be withheld; any other non-"113"
            // value shows it.
            ll_anonymous.setVisibility("111".equalsIgnoreCase(appUserAnonymousType) ? View.GONE : View.VISIBLE);
            String username = Preferences.getString(PrefType.MYPROFILE_NAME, getActivity());
            // Capitalises the first letter only when the name has two or more characters, e.g.
            // "alex" becomes "Alex"; a single character is left as stored.
            if (username.length() > 1) {
                username = Character.toUpperCase(username.charAt(0)) + username.substring(1);
            }
            mEdittextName.setText(username);
            mEdittextEmail.setText(Preferences.getString(PrefType.MYPROFILE_EMAIL, getActivity()));
            // Turns a stored number such as "(555) 123 4567" into "555-123-4567", the 12-character
            // form that isFiledsValid accepts.
            String phoneNum = Preferences.getString(PrefType.MYPROFILE_PHONENUMBER, getActivity())
                    .replace("(", "")
                    .replace(")", "")
                    .replace(" ", "-");
            mEdittextPhone.setText(phoneNum);
            // Focus goes to the first empty field in name, phone, email order, falling back to the
            // message.
            if (mEdittextName.getText().toString().equals("")) {
                mEdittextName.requestFocus();
            } else if (mEdittextPhone.getText().toString().equals("")) {
                mEdittextPhone.requestFocus();
            } else if (mEdittextEmail.getText().toString().equals("")) {
                mEdittextEmail.requestFocus();
            } else {
                mEdittextMessage.requestFocus();
            }
        }

        mEdittextMessage.setVisibility(mIsCustomMsg ? View.VISIBLE : View.GONE);
        mFlPhotoPic.setVisibility(mIsImage ? View.VISIBLE : View.GONE);

        // The toggle's on and off images are fetched asynchronously from stored URLs; each is
        // skipped when its preference is empty, leaving the checkbox's default look.
        ImageLoader imageLoader = ImageLoader.getInstance();

        if (!Preferences.getString(PrefType.OnImg, getActivity()).equalsIgnoreCase("")) {

            imageLoader.loadImage(Preferences.getString(PrefType.OnImg, getActivity()),
                    Utils.configureOptions(),
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // getActivity() is checked because the load may finish after the
                            // dialog has been dismissed and detached.
                            if (loadedImage != null && getActivity() != null) {
                                drawableON = new BitmapDrawable(getActivity().getResources(), loadedImage);
                            }
                            // Safe to call with only one drawable ready, since setCheckBoxSelector
                            // does nothing until both exist; whichever load finishes second
                            // installs the selector.
                            setCheckBoxSelector();
                        }
                    });

        }

        if (!Preferences.getString(PrefType.OffImg, getActivity()).equalsIgnoreCase("")) {
            imageLoader.loadImage(Preferences.getString(PrefType.OffImg, getActivity()),
                    Utils.configureOptions(),
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (loadedImage != null && getActivity() != null) {
                                drawableOFF = new BitmapDrawable(getActivity().getResources(), loadedImage);
                            }
                            if (drawableOFF != null && drawableON != null)
                                setCheckBoxSelector();
                        }
                    });
        }

        mEdittextMessage.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //This sets a textview to the current length
                mTextViewMessageCount.setText(String.format("%s/250", String.valueOf(s.length())));
            }
        });

        mEdittextName.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        // Multi-line input with IME_NULL keeps the enter key inserting new lines instead of
        // triggering an editor action.
        mEdittextMessage.setRawInputType(InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        mEdittextMessage.setImeOptions(EditorInfo.IME_NULL);
        mEdittextMessage.setMinLines(3);
    }

    /**
     * Builds the checked/unchecked background only once both remote images have loaded; until then
     * the toggle keeps its current background.
     */
    protected void setCheckBoxSelector() {
        if (drawableOFF != null && drawableON != null) {
            tooglebtn_anonymous.setBackgroundDrawable(Selector.getCheckStaeDrawable(drawableON,
                    drawableOFF));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Returns true when every applicable field passes; errors are cleared first so stale messages
     * from an earlier attempt don't remain.
     */
    private boolean isFiledsValid() {
        // Each failing check overwrites focusView, so the last failing check wins focus: the name
        // field outranks phone and email, which outrank the message.
        View focusView = null;
        boolean cancel = false;
        mEdittextName.setError(null);
        mEdittextPhone.setError(null);
        mEdittextEmail.setError(null);
        mEdittextMessage.setError(null);

        if (mIsCustomMsg && mIsMessageMaditoty && mEdittextMessage.getText().toString().equals("")) {
            mEdittextMessage.setError("Please Enter Message");
            focusView = mEdittextMessage;
            cancel = true;
        }

        // For type "112" identity is checked only while the anonymous toggle is off; phone and
        // email are each optional on their own but at least one is needed.
        if ("112".equalsIgnoreCase(appUserAnonymousType) && !tooglebtn_anonymous.isChecked()) {
            String name = null;
            String phone = null;
            String email = null;
            name = mEdittextName.getText().toString();
            phone = mEdittextPhone.getText().toString();
            email = mEdittextEmail.getText().toString();

            if (!email.equals("")) {
                if (!Validation.isValidEmail(email)) {
                    mEdittextEmail.setError("Please Enter Valid Email");
                    focusView = mEdittextEmail;
                    cancel = true;
                }
            }
            // A filled phone must be exactly 12 characters, as in "555-123-4567"; digits and
            // separators are not checked here.
            if (!phone.equals("")) {
                if (!(phone.length() == 12)) {
                    mEdittextPhone.setError("Please Enter Valid Phone Number");
                    focusView = mEdittextPhone;
                    cancel = true;
                }
            }
            // The else-if chain means the phone-or-email dialog appears only when the name itself
            // is valid.
            if (name.equals("")) {
                mEdittextName.setError("Please Enter Name");
                focusView = mEdittextName;
                cancel = true;
            } else if (Validation.containsNonAlphaNumeric(name)) {
                mEdittextName.setError("Please Enter Alphabets Only");
                focusView = mEdittextName;
                cancel = true;
            } else if ((phone.equals("")) && (email.equals(""))) {
                Utils.showDialog(getActivity(), "Please Enter  Phone Number / Email.");
                focusView = mEdittextPhone;
                cancel = true;
            }

        }
        // Type "111" requires all three of name, phone and email; empty and malformed values get
        // different error texts.
        if ("111".equalsIgnoreCase(appUserAnonymousType)) {

            String name = mEdittextName.getText().toString();
            String phone = mEdittextPhone.getText().toString();
            String email = mEdittextEmail.getText().toString();

            if (email.equals("")) {
                mEdittextEmail.setError("Enter Email");
                focusView = mEdittextEmail;
                cancel = true;
            } else if (!email.equals("")) {
                if (!Validation.isValidEmail(email)) {
                    mEdittextEmail.setError("Please Enter Valid Email");
                    focusView = mEdittextEmail;
                    cancel = true;
                }
            }
            if (phone.equals("")) {
                mEdittextPhone.setError("Enter Phone Number");
                focusView = mEdittextPhone;
                cancel = true;
            } else if (!phone.equals("")) {
                if (!(phone.length() == 12)) {
                    mEdittextPhone.setError("Please Enter Valid Phone Number");
                    focusView = mEdittextPhone;
                    cancel = true;
                }
            }
            if (name.equals("")) {
                mEdittextName.setError("Please Enter Name");
                focusView = mEdittextName;
                cancel = true;
            }

        }

        // Focus moves only when some check failed; the returned value is what gates submission.
        if (focusView != null) {
            focusView.requestFocus();
        }
        return !cancel;
    }

    @Override
    public void onClick(View v) {
        if (v == mButtonPositiveButton) {
            if (isFiledsValid()) {
                // Angle brackets are refused before anything is sent; the warning text comes from
                // preferences with "#lt#" and "#gt#" replaced, e.g. "Avoid #lt# and #gt#" becomes
                // "Avoid < and >".
                if (mEdittextMessage.getText().toString().contains("<") || mEdittextMessage.getText().toString().contains(">")) {
                    Utils.showDialog(getActivity(), Preferences.getString(PrefType.SpecialCharValidationMsg, getActivity()).replace("#lt#", "<").replace("#gt#", ">"));
                } else {
                    // Without a photo the listener is called directly; fileName is passed as it
                    // stands, so it carries only what an earlier upload left.
                    if (mListener != null && this.bitmap == null) {
                        Utils.hideKeyBoard(getActivity(), mEdittextMessage);
                        String message = mEdittextMessage.getText().toString();
                        // A checked anonymous toggle sends empty identity strings even if the
                        // disabled fields still hold text.
                        if (tooglebtn_anonymous.isChecked()) {
                            mListener.customMsg("", "", "", message, fileName);
                        } else {

                            String name = mEdittextName.getText().toString().trim();
                            String phone = mEdittextPhone.getText().toString();
                            String email = mEdittextEmail.getText().toString().trim();

                            mListener.customMsg(name, phone, email, message, fileName);
                        }
                        // dismiss dialog
                        dismiss();
                    } else if (this.bitmap != null) {
                        if (NetworkConnection.isNetworkAvailable(getActivity())) {
                            ImageUploadTask uploadImage = new ImageUploadTask();
                            uploadImage.execute();
                            Utils.hideKeyBoard(getActivity(), mEdittextMessage);
                        } else {
                            Utils.showCustomToast(getActivity(), "Please check your internet connection.");
                        }
                    }
                }
            }
        } else if (v == mButtonNegativeButton) {
            Utils.hideKeyBoard(getActivity(), mEdittextMessage);
            if (mNegativeButtonClickListener != null)
                mNegativeButtonClickListener.negativeButtonClicked();
            dismiss();
        } else if (v.getTag().toString().equalsIgnoreCase("Remove")) {
            mImgPhotoAddRemove.setImageBitmap(null);
            mImgPhotoAddRemove.setBackgroundResource(R.drawable.ic_add_photo);
            mFlPhotoPic.setTag("Add");
            Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_photo_pick_bg);
            mImageViewCustomPrivateMsg.setImageBitmap(largeIcon);
            // The bitmap is recycled only if not already recycled, then cleared so Submit goes
            // back to the direct path.
            if (this.bitmap != null && !this.bitmap.isRecycled()) {
                this.bitmap.recycle();
            }
            this.bitmap = null;
        } else
            mImagePicker.imagepicker(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("Fragment", "onActivityResult: ");
        mImagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        Log.d("Fragment", "onRequestPermissionsResult: " + requestCode);
        mImagePicker.request_permission_result(requestCode, permissions, grantResults);
    }

    /**
     * Called from outside the fragment when location settings change; the null check covers calls
     * before onCreateDialog has created the views.
     */
    public void locationChanged(Context context) {
        try {
            if (mTextViewErrorMsg != null) {
                if (LocationUtils.isGpsEnable(context)) {
                    mTextViewErrorMsg.setVisibility(View.GONE);
                } else {
                    mTextViewErrorMsg.setText(R.string.gps_alert_message);
                    mTextViewErrorMsg.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            mEdittextName.setEnabled(false);
            mEdittextPhone.setEnabled(false);
            mEdittextEmail.setEnabled(false);
            mLlUserInfo.setBackgroundResource(R.drawable.shape_edittext_disable);
        } else {
            mEdittextName.setEnabled(true);
            mEdittextPhone.setEnabled(true);
            mEdittextEmail.setEnabled(true);
            mLlUserInfo.setBackgroundResource(R.drawable.shape_edittext_bg);
        }
    }

    @Override
    public void image_attachment(int from, int type, String filename, Bitmap photo, Uri uri) {

        if (bitmap != null && !bitmap.isRecycled()) {
            mImageViewCustomPrivateMsg.setImageBitmap(null);
            bitmap.recycle();
            bitmap = null;
        }
        bitmap = photo;
        // A null photo leaves the frame in its current state and the bitmap field null.
        if (bitmap != null) {
            mImgPhotoAddRemove.setImageBitmap(null);
            mImgPhotoAddRemove.setBackgroundResource(R.drawable.ic_remove_photo);
            mFlPhotoPic.setTag("Remove");
            // The preview is decoded again from the uri, scaled to the placeholder's intrinsic
            // size, while the full photo stays in bitmap for upload.
            Drawable icon = ContextCompat.getDrawable(getActivity(), R.drawable.ic_photo_pick_bg);
            int width = icon.getIntrinsicWidth();
            int height = icon.getIntrinsicHeight();
            Bitmap compressedBitmap = mImagePicker.compressImage(uri.toString(), height, width);
            if (compressedBitmap != null) {
                mImageViewCustomPrivateMsg.setImageBitmap(compressedBitmap);
            } else {
                Utils.showCustomLongToast(getActivity(), getResources().getString(R.string.error_image_display));
            }
        }
    }

    /**
     * Uploads the attached photo as a single-part multipart/form-data POST on a background thread,
     * then on the main thread reports the form to the listener or shows a failure toast.
     */
    class ImageUploadTask extends AsyncTask<Void, Void, String> {
        String crlf = "\r\n";
        String twoHyphens = "--";
        /**
         * The boundary must match the one in the Content-Type header; each part starts with "--"
         * plus it, and the body ends with "--" plus it plus "--".
         */
        String boundary = "*****";
        // Name of the HTML form field your app will upload the photo to.
        String attachmentName = "uploaded";
        /**
         * Fixed name sent in the part header; the name the server receives in the query string is
         * the timestamped fileName.
         */
        String attachmentFileName = "image.jpg";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.showProgressDialog(getActivity(), "Uploading photo", "Please wait...");
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected String doInBackground(Void... args) {
            HttpURLConnection conn = null;
            DataOutputStream request = null;
            InputStream responseStream = null;
            try {
                Date now = new Date();
                // Builds a caption from the current time as fourteen digits in yyyyMMddHHmmss
                // order plus ".jpg", and stores it in the outer fileName so the listener receives
                // the same name.
                java.text.SimpleDateFormat sdfDate = new java.text.SimpleDateFormat("yyyyMMddHHmmss");
                String strDate = sdfDate.format(now);
                fileName = strDate + ".jpg";

                String urlString;
                // A stored preference picks between the staging and production handler; the query
                // carries the caption, the PID and the request module, and the result goes through
                // SoapManagerBase.onServer before use.
                if (Preferences.getBoolean(PrefType.IS_STAGE_SERVER_1, getActivity())) {
                    urlString = SoapManagerBase.onServer("http://staging.sample-portal.example/PortalStaging/m_service/handler.ashx?PhotoCaption="
                            + fileName + "&PID=" + mPid + "&RequestModule=" + mRequestModule);
                } else {
                    urlString = SoapManagerBase.onServer("https://www.sample-portal.example/Portal2.0/m_service/handler.ashx?PhotoCaption="
                            + fileName + "&PID=" + mPid + "&RequestModule=" + mRequestModule);
                }
                LogUtils.LOGV("SoapManagerBase", "URI:" + urlString);
                URL url = new URL(urlString);
                conn = (HttpURLConnection) url.openConnection();
                conn.setUseCaches(false);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Cache-Control", "no-cache");
                // Declaring the boundary here is what lets the server split the body written
                // below.
                conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + this.boundary);

                request = new DataOutputStream(conn.getOutputStream());

                // Body layout: opening boundary line, Content-Disposition header, a blank line,
                // the JPEG bytes, CRLF, then the closing boundary.
                request.writeBytes(this.twoHyphens + this.boundary + this.crlf);

                request.writeBytes("Content-Disposition: form-data; name=\"" + this.attachmentName + "\";filename=\"" + this.attachmentFileName + "\"" + this.crlf);

                request.writeBytes(this.crlf);

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Compresses the full bitmap at JPEG quality 100 into memory first, so the whole
                // image is written as one block.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                request.write(bos.toByteArray());
                request.writeBytes(this.crlf);
                request.writeBytes(this.twoHyphens + this.boundary + this.twoHyphens + this.crlf);
                request.flush();
                request.close();

                // Reading the response completes the request; each line is kept with a trailing
                // newline, so any non-empty body yields a non-empty string.
                responseStream = new BufferedInputStream(conn.getInputStream());

                BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(responseStream));
                String line = "";
                StringBuilder stringBuilder = new StringBuilder();
                while ((line = responseStreamReader.readLine()) != null) {
                    stringBuilder.append(line).append("\n");
                }
                responseStreamReader.close();
                String response = stringBuilder.toString();
                responseStream.close();
                conn.disconnect();
                return response;
            } catch (Exception e) {
                Log.e(e.getClass().getName(), e.getMessage(), e);
                return null;
            } finally {
                if (request != null) {
                    try {
                        request.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (responseStream != null) {
                    try {
                        responseStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        /**
         * Reads a stream fully into one string, dropping line breaks; read errors are printed and
         * whatever was read so far is returned.
         */
        private String readStream(InputStream is) {
            StringBuilder sb = new StringBuilder();
            BufferedReader r = null;
            try {
                r = new BufferedReader(new InputStreamReader(is));
                for (String line = r.readLine(); line != null; line = r.readLine()) {
                    sb.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (r != null) {
                    try {
                        r.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return sb.toString();
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                Utils.hideProgressDialog();
                if (result == null || !result.equals("")) {
                    fileName = null;
                    Utils.showToast(getActivity(), "Photo not uploaded successfully");
                } else {
                    // On success the bitmap reference is dropped, without recycling, before the
                    // listener gets the same fields as the direct submit path.
                    bitmap = null;
                    String message;
                    if (mListener != null) {
                        message = mEdittextMessage.getText().toString();
                        if (tooglebtn_anonymous.isChecked()) {
                            mListener.customMsg("", "", "", message, fileName);
                        } else {
                            String name = mEdittextName.getText().toString().trim();
                            String phone = mEdittextPhone.getText().toString();
                            String email = mEdittextEmail.getText().toString().trim();
                            mListener.customMsg(name, phone, email, message, fileName);
                        }
                    }
                    dismiss();
                }
            } catch (Exception e) {
                Log.e(e.getClass().getName(), e.getMessage(), e);
            }
        }

    }

    /**
     * Receives the submitted form; name, phone and email are empty when the anonymous toggle is
     * checked, and filename is the uploaded caption or whatever an earlier upload left, possibly
     * null.
     */
    public interface OnPublicCustomMsgListener {
        void customMsg(String name, String phone, String email, String message, String filename);
    }

    /**
     * Called when Cancel is pressed, just before the dialog dismisses itself.
     */
    public interface OnNegativeButtonClickListener {
        void negativeButtonClicked();
    }
}
