/*
 * Shows a dialog in which the user writes a message, may attach a photo from the gallery or
 * camera, and gives or hides name, phone and email according to the anonymity code passed in, then
 * hands everything to an OnPublicCustomMsgListener. The factory stores its inputs as fragment
 * arguments, onCreateDialog reads them back, and findViews wires up and pre-fills the views.
 * onStart replaces the Submit handler so that isFiledsValid can keep the dialog open on bad input.
 * Taps on the photo frame go through a runtime permission check, a Gallery/Camera chooser and
 * onActivityResult, which decodes and rotates the file into the shared bitmap field. When a bitmap
 * is present, Submit runs ImageUploadTask, which posts the JPEG as multipart form data and stores
 * a timestamp file name in fileName; it calls the listener with that name and dismisses only after
 * an empty server reply.
 */
package com.jalbevo.uspdhub.dialogfragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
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
import android.widget.Toast;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.location.LocationUtils;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.SoapManagerBase;
import com.jalbevo.uspdhub.ui.Selector;
import com.jalbevo.uspdhub.utils.ImageUtils;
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
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Acts as its own click listener for the photo frame and its own checked-change listener for the
 * anonymous check box. State lives in fields so that the button callbacks, activity results and
 * the upload task all work on the same views, bitmap and fileName.
 */
public class PrivateSmartConnectCustomMsgDialogFragment extends DialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell a
     * gallery pick from a camera capture.
     */
    private static final int GALLERY_PICTURE = 601;
    private static final int CAMERA_PICTURE = 602;
    private String mPid;
    private boolean mIsCustomMsg;
    private boolean mIsImage;
    private boolean mIsGpsRequired;
    private boolean mIsMessageMaditoty;


    /**
     * Server-side name of the uploaded photo, passed as the image argument of customMsg.
     * ImageUploadTask sets it before sending and resets it to "" when the upload fails.
     */
    private String fileName = "";

    private ImageView mImgPhotoAddRemove;
    private FrameLayout mFlPhotoPic;

    /**
     * Anonymity code; this default is overwritten in onCreateDialog from the arguments. "113"
     * hides all contact fields. "111" hides the anonymous toggle and makes name, phone and email
     * mandatory. "112" shows the toggle with looser checks. Any other value shows the toggle and
     * skips the contact checks.
     */
    private String appUserAnonymousType = "111";

    private OnNegativeButtonClickListener mNegativeButtonClickListener;
    private OnPublicCustomMsgListener mListener;
    private TextView mTextViewErrorMsg;
    private View ll_anonymous;
    private EditText mEdittextName;
    private EditText mEdittextPhone;
    private EditText mEdittextEmail;
    private EditText mEdittextMessage;
    private LinearLayout mLlUserInfo;
    /**
     * Full-size, rotated picture chosen by the user. Non-null means a photo is attached, and
     * Submit then uploads it instead of sending directly. Removing the photo recycles it and sets
     * the field back to null.
     */
    private Bitmap bitmap;
    /**
     * Absolute path of the file the camera is asked to write to. It is null when that file could
     * not be set up, and onActivityResult then falls back to the URI in the result intent.
     */
    private String mCurrentPhotoPath;
    private Intent pictureActionIntent;
    private TextView mTextViewMessageCount;
    private ImageView mImageViewCustomPrivateMsg;
    private CheckBox tooglebtn_anonymous;
    /**
     * Checked and unchecked images for the anonymous toggle, loaded asynchronously from URLs held
     * in preferences. The custom selector is applied only once both have loaded.
     */
    private Drawable drawableOFF;

    private Drawable drawableON;
    /**
     * Passed through to the upload request as the RequestModule query parameter.
     */
    private String mRequestModule = "";

    public void setOnPublicCustomMsgListener(OnPublicCustomMsgListener listener) {
        mListener = listener;
    }

    public void setNegativeButtonClickListener(OnNegativeButtonClickListener negativeButtonClickListener) {
        mNegativeButtonClickListener = negativeButtonClickListener;
    }

    /**
     * Puts the inputs into the fragment's argument bundle rather than into fields. onCreateDialog
     * reads them back from there, and fragment arguments are still present when the system
     * recreates the fragment.
     */
    public static PrivateSmartConnectCustomMsgDialogFragment newInstance(String pid, String appUserAnonymousType, boolean isCustomMessage, boolean isImage, boolean isGpsRequired, String requestModule) {

        PrivateSmartConnectCustomMsgDialogFragment fragment = new PrivateSmartConnectCustomMsgDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PID", pid);
        bundle.putString("appUserAnonymousType", appUserAnonymousType);
        bundle.putBoolean("isCustomMsg", isCustomMessage);
        bundle.putBoolean("isImage", isImage);
        bundle.putBoolean("isGpsRequired", isGpsRequired);
        bundle.putString("requestModule", requestModule);

        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_public_call_module_custom_msg, null);
        Bundle bundle = getArguments();

        // The arguments must be read before findViews, which branches on appUserAnonymousType,
        // mIsCustomMsg, mIsImage and mIsGpsRequired.
        mPid = bundle.getString("PID");
        appUserAnonymousType = bundle.getString("appUserAnonymousType");
        mIsCustomMsg = bundle.getBoolean("isCustomMsg");
        mIsImage = bundle.getBoolean("isImage");
        mIsGpsRequired = bundle.getBoolean("isGpsRequired");
        mRequestModule = bundle.getString("requestModule");

        findViews(dialogLayout);

        // This Submit listener is a placeholder. AlertDialog dismisses itself after a button
        // listener set through the builder runs, so the real handler is attached directly to the
        // button in onStart, once the dialog is showing.
        builder.setView(dialogLayout)
                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Submit is handled by the listener set in onStart.
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Hides the keyboard before the host is notified and the dialog closes, so it does
                // not stay open over the host screen.
                Utils.hideKeyBoard(getActivity(), mEdittextMessage);
                if (null != mNegativeButtonClickListener) {
                    mNegativeButtonClickListener.negativeButtonClicked();
                }


                dismiss();
            }
        });

        return builder.create();
    }

    /**
     * Looks up every view, installs listeners and filters, and sets visibility and pre-filled
     * values from the argument fields. It must run after onCreateDialog has copied the arguments
     * into those fields.
     */
    private void findViews(View view) {
        mLlUserInfo = (LinearLayout) view.findViewById(R.id.ll_user_info);
        ll_anonymous = view.findViewById(R.id.ll_anonymous);
        mEdittextName = (EditText) view.findViewById(R.id.edittext_name);
        mEdittextPhone = (EditText) view.findViewById(R.id.edittext_phone);
        mEdittextEmail = (EditText) view.findViewById(R.id.edittext_email);
        mEdittextMessage = (EditText) view.findViewById(R.id.edittext_message);
        mTextViewMessageCount = (TextView) view.findViewById(R.id.textViewMessageCount);
        mFlPhotoPic = (FrameLayout) view.findViewById(R.id.fl_photo_pic_public);
        mImageViewCustomPrivateMsg = (ImageView) view.findViewById(R.id.imageViewCustompublicMsg);

        mImgPhotoAddRemove = (ImageView) view.findViewById(R.id.img_photo_add_remove);
        // The tag tells onClick whether a tap on the photo frame should pick a picture ("Add") or
        // clear the current one ("Remove"). decodeFile switches it to "Remove" once a picture is
        // shown.
        mFlPhotoPic.setTag("Add");
        mFlPhotoPic.setOnClickListener(this);
        // Phone input goes through PhoneNumberInputFilter, and isFiledsValid later accepts only a
        // 12-character value.
        mEdittextPhone.setFilters(new InputFilter[]
                {new PhoneNumberInputFilter()});
        mTextViewErrorMsg = (TextView) view.findViewById(R.id.textViewErrorMsg);
        tooglebtn_anonymous = (CheckBox) view.findViewById(R.id.tooglgButton_anonymous);
        tooglebtn_anonymous.setOnCheckedChangeListener(this);
        // This is only a warning: the dialog still opens without a connection, and the network is
        // checked again before an upload.
        if (!NetworkConnection.isNetworkAvailable(getActivity())) {
            Utils.showCustomToast(getActivity(), "No connection.");
        }
        String errorMessage = "";
        // The GPS warning is shown only when the caller said location is needed and GPS is off.
        // With no warning text, the error view is hidden.
        if (mIsGpsRequired && !LocationUtils.isGpsEnable(getActivity())) {
            errorMessage = "Your location details required, Please enable gps settings.";

        }
        mTextViewErrorMsg.setText(errorMessage);
        if (errorMessage.equals("")) {
            mTextViewErrorMsg.setVisibility(View.GONE);
        }
        // For "113" no contact details are collected, so the fields, their dividers and the
        // anonymous toggle are hidden and the message field gets focus.
        if ("113".equalsIgnoreCase(appUserAnonymousType)) {

            mEdittextName.setVisibility(View.GONE);
            mEdittextPhone.setVisibility(View.GONE);
            mEdittextEmail.setVisibility(View.GONE);
            view.findViewById(R.id.name_divider).setVisibility(View.GONE);
            view.findViewById(R.id.phone_divider).setVisibility(View.GONE);
            view.findViewById(R.id.email_divider).setVisibility(View.GONE);

            ll_anonymous.setVisibility(View.GONE);

            mEdittextMessage.requestFocus();
        } else {

            // The anonymous toggle is hidden for "111" and shown for every other code that reaches
            // this branch.
            ll_anonymous.setVisibility("111".equalsIgnoreCase(appUserAnonymousType) ? View.GONE : View.VISIBLE);
            // Pre-fills the contact fields from the saved profile. A name longer than one
            // character gets an upper-case first letter, so "ada" becomes "Ada"; a one-letter name
            // is left as it is.
            String name = Preferences.getString(PrefType.MYPROFILE_NAME,getActivity());
            if(name.length()>1)
            {
                name= Character.toUpperCase(name.charAt(0)) + name.substring(1);

            }
            mEdittextName.setText(name);
            mEdittextEmail.setText(Preferences.getString(PrefType.MYPROFILE_EMAIL,getActivity()));
            // Reshapes the stored number before showing it. "(555) 123-4567" loses its parentheses
            // to give "555 123-4567", and the space becomes a dash, giving "555-123-4567". That is
            // 12 characters, the length isFiledsValid accepts.
            String phoneNo=Preferences.getString(PrefType.MYPROFILE_PHONENUMBER,getActivity());
            phoneNo=phoneNo.replace("(","");
            phoneNo=phoneNo.replace(")","");
            phoneNo=phoneNo.replace(" ","-");
            mEdittextPhone.setText(phoneNo);
            // Focus goes to the first empty contact field, in the order name, phone, email, or to
            // the message when all three are filled.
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

        // The message field and photo frame appear only when the caller enabled them. When the
        // message field is hidden, isFiledsValid does not require a message.
        mEdittextMessage.setVisibility(mIsCustomMsg ? View.VISIBLE : View.GONE);
        mFlPhotoPic.setVisibility(mIsImage ? View.VISIBLE : View.GONE);
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The two image loads can finish in either order. Each callback stores its drawable, and
        // setCheckBoxSelector acts only when both are set, so whichever load finishes second
        // installs the selector. If a preference URL is empty, that image is never loaded and the
        // toggle keeps its default look.
        if (!Preferences.getString(PrefType.OnImg, getActivity()).equalsIgnoreCase("")) {
            imageLoader.loadImage(Preferences.getString(PrefType.OnImg, getActivity()),
                    Utils.configureOptions(),
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            // getActivity() is null once the fragment has been detached, and in
                            // that case no drawable is created from the loaded image.
                            if (loadedImage != null && getActivity() != null) {
                                drawableON = new BitmapDrawable(
                                        getActivity()
                                                .getResources(),
                                        loadedImage);
                            }
                            setCheckBoxSelector();
                        }
                    });
        }

        if (!Preferences.getString(PrefType.OffImg, getActivity()).equalsIgnoreCase("")) {
            imageLoader.loadImage(Preferences.getString(PrefType.OffImg, getActivity()),
                    Utils.configureOptions(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            if (loadedImage != null && getActivity() != null) {
                                drawableOFF = new BitmapDrawable(
                                        getActivity()
                                                .getResources(),
                                        loadedImage);
                            }
                            if (drawableOFF != null
                                    && drawableON != null) {
                                setCheckBoxSelector();
                            }
                        }
                    });
        }

        mEdittextMessage.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the running length against 250; a 42-character message shows "42/250".
                // This only updates the label.
                mTextViewMessageCount.setText(String.format("%s/250", String.valueOf(s.length())));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        mEdittextName.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS
                | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        // The message field accepts multiple lines with sentence capitals. IME_NULL requests no
        // special enter-key action from the keyboard, and the field shows at least three lines.
        mEdittextMessage.setRawInputType(InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        mEdittextMessage.setImeOptions(EditorInfo.IME_NULL);
        mEdittextMessage.setMinLines(3);
    }

    /**
     * Passes both loaded drawables to Selector.getCheckStaeDrawable and uses the result as the
     * toggle's background. It is called from both image-load callbacks and does nothing until both
     * drawables are set.
     */
    protected void setCheckBoxSelector() {
        if (drawableOFF != null && drawableON != null) {
            tooglebtn_anonymous.setBackgroundDrawable(Selector.getCheckStaeDrawable(drawableON, drawableOFF));
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        // Replace the positive button's listener so the dialog stays open when validation fails.
        AlertDialog d = (AlertDialog) getDialog();
        // Without a dialog, no Submit handler is installed.
        if (d != null) {
            Button positiveButton = d.getButton(AlertDialog.BUTTON_POSITIVE);
            // From here on, closing is explicit: only the direct-send branch below and a
            // successful upload in onPostExecute call dismiss().
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isFiledsValid()) {

                        // A message containing < or > is refused with a text taken from
                        // preferences. The placeholders #lt# and #gt# in that text are turned back
                        // into the characters themselves before it is shown.
                        if (mEdittextMessage.getText().toString().contains("<") || mEdittextMessage.getText().toString().contains(">")) {
                            String result = Preferences.getString(PrefType.SpecialCharValidationMsg, getActivity());
                            Utils.showDialog(getActivity(), result.replace("#lt#", "<").replace("#gt#", ">"));
                        } else {

                            // With no picture the message goes straight to the listener, and
                            // fileName is whatever the last accepted upload set, or "" if there was none.
                            // With a picture, the listener is called only after ImageUploadTask
                            // succeeds. With no listener and no picture, the click does nothing
                            // and the dialog stays open.
                            if (mListener != null && bitmap == null) {
                                Utils.hideKeyBoard(getActivity(), mEdittextMessage);

                                String message = mEdittextMessage.getText().toString();
                                if (tooglebtn_anonymous.isChecked()) {
                                    mListener.customMsg("", "", "", message, fileName);
                                } else {
                                    String name = mEdittextName.getText().toString().trim();
                                    String phone = mEdittextPhone.getText().toString();
                                    String email = mEdittextEmail.getText().toString().trim();
                                    mListener.customMsg(name, phone, email, message, fileName);
                                }
                                dismiss();


                            } else {

                                // With a picture attached, sending is handed to ImageUploadTask,
                                // which needs a connection. Without one the user gets a toast, the
                                // dialog stays open, and Submit can be tapped again.
                                if (bitmap != null) {

                                    if (NetworkConnection.isNetworkAvailable(getActivity())) {

                                        new ImageUploadTask().execute();
                                        Utils.hideKeyBoard(getActivity(), mEdittextMessage);
                                    } else {
                                        Utils.showCustomToast(getActivity(), "Please check your internet connection.");

                                    }

                                }

                            }


                        }

                    }


                }
            });

        }

    }

    /**
     * Clears old errors, then runs the checks that apply to the current anonymity code, marking
     * each bad field. It returns false if any check fails. Each failure overwrites focusView, so
     * focus lands on the last failing field in check order. For "112" with a bad email and an
     * empty name, both fields get errors but the name field gets focus.
     */
    private boolean isFiledsValid() {
        View focusView = null;
        boolean condition = true;
        mEdittextName.setError(null);
        mEdittextPhone.setError(null);
        mEdittextEmail.setError(null);
        mEdittextMessage.setError(null);
        // A message is required only when the message field is shown.
        if (mIsCustomMsg && TextUtils.isEmpty(mEdittextMessage.getText().toString())) {
            mEdittextMessage.setError("Please Enter Message");
            focusView = mEdittextMessage;
            condition = false;
        }
        // For "112" the contact checks are skipped while the anonymous box is checked. Phone and
        // email are each optional, but a given value must be valid. Once the name passes, at least
        // one of phone or email must be present.
        if ("112".equalsIgnoreCase(appUserAnonymousType) && !tooglebtn_anonymous.isChecked()) {
            String name = mEdittextName.getText().toString();
            String phone = mEdittextPhone.getText().toString();
            String email = mEdittextEmail.getText().toString();


            if (!email.equals("") && !Validation.isValidEmail(email)) {
                mEdittextEmail.setError("Please Enter Valid Email");
                focusView = mEdittextEmail;
                condition = false;
            }


            // Any non-empty phone number must be exactly 12 characters, the length of
            // "555-123-4567". Apart from the length, no format check is made here.
            if (!phone.equals("") && phone.length() != 12) {
                mEdittextPhone.setError("Please Enter Valid Phone Number");
                focusView = mEdittextPhone;
                condition = false;
            }
            if (TextUtils.isEmpty(name)) {
                mEdittextName.setError("Please Enter Name");
                focusView = mEdittextName;
                condition = false;
            }else if(Validation.containsNonAlphaNumeric(name))
            {
                mEdittextName.setError("Please Enter Alphabets Only");
                focusView = mEdittextName;
                condition = false;

            }else if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(email)) {
                // This case shows a dialog rather than a field error, and focus moves to the phone
                // field.
                Utils.showDialog(getActivity(), "Please Enter  Phone Number / Email.");
                focusView = mEdittextPhone;
                condition = false;
            }

        }
        // For "111" the anonymous toggle is hidden, so name, phone and email are all mandatory
        // whatever the check box says. An empty value gets a different message from an invalid
        // one.
        if ("111".equalsIgnoreCase(appUserAnonymousType)) {

            String name = mEdittextName.getText().toString();
            String phone = mEdittextPhone.getText().toString();
            String email = mEdittextEmail.getText().toString();

            if (email.equals("")) {
                mEdittextEmail.setError("Enter Email");
                focusView = mEdittextEmail;
                condition = false;
            } else if (!email.equals("") && !Validation.isValidEmail(email)) {
                mEdittextEmail.setError("Please Enter Valid Email");
                focusView = mEdittextEmail;
                condition = false;
            }

            if (phone.equals("")) {
                mEdittextPhone.setError("Enter Phone Number");
                focusView = mEdittextPhone;
                condition = false;
            } else if (!phone.equals("") && phone.length() != 12) {
                mEdittextPhone.setError("Please Enter Valid Phone Number");
                focusView = mEdittextPhone;
                condition = false;
            }

            if (TextUtils.isEmpty(name)) {
                mEdittextName.setError("Please Enter Name");
                focusView = mEdittextName;
                condition = false;
            }
        }


        if (focusView != null) {
            focusView.requestFocus();
        }
        return condition;
    }

    /**
     * Handles taps on the photo frame. On Android 6.0 and later, if storage or camera permission
     * is missing, the tap only requests both with code 5, so the user must tap again after
     * granting. Otherwise the frame's tag decides between clearing the picture and opening the
     * source chooser.
     */
    @Override
    public void onClick(View v) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                Utils.setHomeScreenSyn(false, getActivity());
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        5);
            } else {

                // Removing restores the add icon and the placeholder image, then recycles and
                // nulls the bitmap, so Submit will send without a photo.
                if (v.getTag().toString().equalsIgnoreCase("Remove")) {
                    mImgPhotoAddRemove.setImageBitmap(null);
                    mImgPhotoAddRemove.setBackgroundResource(R.drawable.ic_add_photo);
                    mFlPhotoPic.setTag("Add");
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_photo_pick_bg);
                    mImageViewCustomPrivateMsg.setImageBitmap(bmp);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }

                    bitmap = null;

                } else {
                    showImageSlectionDialog();


                }

            }
        } else {

            // Below Android 6.0, permissions are granted at install time, so the same add/remove
            // logic runs without a check.
            if (v.getTag().toString().equalsIgnoreCase("Remove")) {
                mImgPhotoAddRemove.setImageBitmap(null);
                mImgPhotoAddRemove.setBackgroundResource(R.drawable.ic_add_photo);
                mFlPhotoPic.setTag("Add");
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_photo_pick_bg);
                mImageViewCustomPrivateMsg.setImageBitmap(bmp);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();

                }

                bitmap = null;

            } else {
                showImageSlectionDialog();


            }
        }

    }


    /**
     * Opens a chooser for picking an image from external media. The result comes back to
     * onActivityResult under GALLERY_PICTURE.
     */
    private void callGalleryIntent() {
        Utils.setHomeScreenSyn(false, getActivity());
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(
                Intent.createChooser(intent, "Select Picture"),
                GALLERY_PICTURE);
    }


    /**
     * Only successful results are handled, so a cancelled pick or capture leaves the current
     * picture as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case GALLERY_PICTURE:
                    Uri selectedImageUri = data.getData();

                    try {

                        // Tries ImageUtils.getPath first and falls back to the URI's own path. If
                        // both are null, the user sees "Unknown path" and no picture is decoded.
                        String selectedImagePath = selectedImageUri.getPath();
                        //Getting Actual File Path
                        String filePath = ImageUtils.getPath(selectedImageUri, getActivity());

                        if (filePath == null) {
                            if (selectedImagePath != null) {
                                filePath = selectedImagePath;

                            } else {
                                Utils.showCustomToast(getActivity(), "Unknown path");
                                filePath = null;
                            }
                        }
                        if (bitmap != null && !bitmap.isRecycled()) {
                            mImageViewCustomPrivateMsg.setImageBitmap(null);
                            bitmap.isRecycled();
                            bitmap = null;
                        }
                        if (filePath != null) {

                            decodeFile(filePath);
                        } else {

                            bitmap = null;
                        }


                    } catch (Exception e) {
                        // Any failure while resolving or decoding the pick is shown as a toast and
                        // logged, and the dialog stays open.
                        Toast.makeText(getActivity(), "Internal error", Toast.LENGTH_LONG).show();
                        Log.e(e.getClass().getName(), e.getMessage(), e);
                    }


                    break;

                case CAMERA_PICTURE:
                    // mCurrentPhotoPath is set in callCameraIntent when an output file was
                    // created. The capture is decoded from that file, and the result intent is not
                    // used.
                    if (mCurrentPhotoPath != null) {


                        decodeFile(mCurrentPhotoPath);
                    } else {
                        // Without an output file, the picture's location is taken from the result
                        // intent, if one was returned.
                        if (data != null) {
                            String selectedImagePath = ImageUtils.getPath(data.getData(), getActivity());
                            if (bitmap != null && !bitmap.isRecycled()) {
                                mImageViewCustomPrivateMsg.setImageBitmap(null);
                                bitmap.recycle();
                                bitmap = null;
                            }
                            if (selectedImagePath != null) {
                                decodeFile(selectedImagePath);
                            } else {
                                bitmap = null;

                            }

                        }
                    }

                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Decodes the file at path into the bitmap field, replacing any earlier one, then rotates it
     * by the number of degrees ImageUtils.getCameraPhotoOrientation returns for that file. The
     * rotated full-size bitmap is what ImageUploadTask uploads. The frame shows whatever
     * ImageUtils.getVisibleBitmap returns for it. On success the frame switches to the remove icon
     * and the "Remove" tag.
     */
    public void decodeFile(String path) {

        if (bitmap != null && !bitmap.isRecycled()) {
            mImageViewCustomPrivateMsg.setImageBitmap(null);
            bitmap.recycle();
            bitmap = null;
        }
        bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            int rotation = ImageUtils.getCameraPhotoOrientation(path);
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            // The final true asks createBitmap to filter while transforming; with a rotation of 0
            // the matrix leaves the image as decoded.
            bitmap = Bitmap
                    .createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(),
                            matrix, true);
            Bitmap finalBitmap = ImageUtils.getVisibleBitmap(bitmap, getActivity());

            if (finalBitmap != null) {
                mImgPhotoAddRemove.setImageBitmap(null);
                mImgPhotoAddRemove.setBackgroundResource(R.drawable.ic_remove_photo);
                mFlPhotoPic.setTag("Remove");
                mImageViewCustomPrivateMsg.setImageBitmap(finalBitmap);

            } else {
                // On either failure a generic toast is shown, and the frame keeps its previous tag
                // and icon.
                Utils.showCustomToast(getActivity(), "Unknown error, Please try again later");
            }

        } else {
            Utils.showCustomToast(getActivity(), "Unknown error, Please try again later");
        }


    }




    /**
     * Asks the camera app to write into a file prepared by ImageUtils.setUpPhotoFile and keeps its
     * path for onActivityResult. If the file cannot be created, the path is reset to null and the
     * camera is still opened, without an output target.
     */
    private void callCameraIntent() {
        Utils.setHomeScreenSyn(false, getActivity());

        pictureActionIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile;
        try {
            photoFile = ImageUtils.setUpPhotoFile(getActivity());
            mCurrentPhotoPath = photoFile.getAbsolutePath();
            pictureActionIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        } catch (IOException e) {
            e.printStackTrace();
            mCurrentPhotoPath = null;
        }
        startActivityForResult(pictureActionIntent,
                CAMERA_PICTURE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        // Handles only the request made with code 5 in onClick. Unless both storage and camera
        // were granted, a long toast reports the refusal.
        if (requestCode == 5) {

            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

            } else {
                Utils.showCustomLongToast(getActivity(), getString(R.string.storage_and_camera_permission_denied));
            }

        }

    }


    /**
     * Two-button chooser: the positive button opens the gallery and the negative one the camera,
     * and both end in onActivityResult.
     */
    private void showImageSlectionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Upload Pictures Option");
        builder.setMessage("How do you want to set your picture?");
        builder.setPositiveButton(
                "Gallery",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callGalleryIntent();

                    }
                });
        builder.setNegativeButton(
                "Camera",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callCameraIntent();
                    }
                });

        builder.show();
    }


    /**
     * Lets the host react to Cancel. It is called after the keyboard is hidden and before the
     * dialog is dismissed.
     */
    public interface OnNegativeButtonClickListener {
        void negativeButtonClicked();
    }

    /**
     * Receives the collected message. name, phone and email are empty strings when the anonymous
     * box is checked, and image carries the fragment's fileName.
     */
    public interface OnPublicCustomMsgListener {
        public void customMsg(String name, String phone,
                              String email, String message, String image);

    }


    /**
     * Lets the host re-check GPS after a location change. The null check covers calls made before
     * findViews has run. With GPS on the warning is hidden; otherwise a GPS message from resources
     * is shown. Any exception is printed rather than thrown.
     */
    public void locationChanged(Context con) {
        try {
            if (mTextViewErrorMsg != null) {
                boolean isGpsOn = LocationUtils.isGpsEnable(con);
                if (isGpsOn) {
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


    /**
     * Uploads the attached bitmap on a background thread and, on success, sends the message
     * through the listener. It must only start when bitmap is non-null, as onStart ensures,
     * because doInBackground compresses it directly.
     */
    class ImageUploadTask extends AsyncTask<Void, Void, String> {
        /**
         * Multipart settings: the form field name and file name for the image part, and the pieces
         * that frame it. The body starts with the line "--*****" and ends with "--*****--".
         */
        String attachmentName = "uploaded";
        String attachmentFileName = "image.jpg";
        String crlf = "\r\n";
        String twoHyphens = "--";
        String boundary = "*****";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.showProgressDialog(getActivity(), "Uploading photo", "Uploading photo...");
        }

        /**
         * Names the photo from the current time as 14 digits in yyyyMMddHHmmss form plus ".jpg".
         * That name, mPid and mRequestModule go into the query string, and the IS_STAGE_SERVER_1
         * preference chooses between two endpoints. The whole reply is read line by line and
         * returned, each line followed by a newline. Any exception returns null.
         */
        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection httpUrlConnection = null;
            try {
                Date currentDate = new Date();
                String photoCaption = new SimpleDateFormat("yyyyMMddHHmmss").format(currentDate);
                // fileName is set before the request is sent, so a failed upload must clear it
                // again, which onPostExecute does.
                fileName = photoCaption + ".jpg";

                String uri = "";

                if (Preferences.getBoolean(PrefType.IS_STAGE_SERVER_1, getActivity())) {


                    uri = SoapManagerBase.onServer("http://staging.photohub.example/mobile-staging/m_service/handler.ashx?PhotoCaption=" + fileName + "&PID=" + mPid + "&RequestModule=" + mRequestModule);
                } else {


                    uri = SoapManagerBase.onServer("https://www.photohub.example/mobile/m_service/handler.ashx?PhotoCaption=" + fileName + "&PID=" + mPid + "&RequestModule=" + mRequestModule);
                }
                LogUtils.LOGV("SoapManagerBase", "URI:" + uri);

                URL connectURL = new URL(uri);
                httpUrlConnection = (HttpURLConnection) connectURL.openConnection();
                httpUrlConnection.setUseCaches(false);
                httpUrlConnection.setDoOutput(true);
                httpUrlConnection.setRequestMethod("POST");
                httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
                httpUrlConnection.setRequestProperty("Cache-Control", "no-cache");
                // The Content-Type header must carry the same boundary string that frames the body
                // below, or the parts cannot be split.
                httpUrlConnection.setRequestProperty(
                        "Content-Type", "multipart/form-data;boundary=" + boundary);
                DataOutputStream requestStream = new DataOutputStream(httpUrlConnection.getOutputStream());

                // Part layout: boundary line, Content-Disposition header, blank line, the JPEG
                // bytes at quality 100, then CRLF and the closing boundary with trailing hyphens.
                requestStream.writeBytes(twoHyphens + boundary + crlf);
                requestStream.writeBytes("Content-Disposition: form-data; name=\"" + attachmentName + "\";filename=\"" + attachmentFileName + "\"" + crlf);
                requestStream.writeBytes(crlf);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                requestStream.write(byteArrayOutputStream.toByteArray());
                requestStream.writeBytes(crlf);
                requestStream.writeBytes(twoHyphens + boundary + twoHyphens + crlf);

                requestStream.flush();
                requestStream.close();

                // Getting the input stream sends the request and waits for the reply. An HTTP
                // error status makes HttpURLConnection throw here, and the catch turns that into
                // null.
                InputStream responseStream = new BufferedInputStream(httpUrlConnection.getInputStream());

                BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(responseStream));
                String line = "";
                StringBuilder stringBuilder = new StringBuilder();
                while ((line = responseStreamReader.readLine()) != null) {
                    stringBuilder.append(line).append("\n");
                }
                responseStreamReader.close();

                String response = stringBuilder.toString();

                responseStream.close();

                httpUrlConnection.disconnect();
                return response;

            } catch (Exception e) {

                Log.e(e.getClass().getName(), e.getMessage(), e);
                return null;
            } finally {
                // The finally block disconnects however the method is left, including when an
                // exception interrupts the upload.
                if (httpUrlConnection != null) {
                    httpUrlConnection.disconnect();
                }
            }
        }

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
        protected void onProgressUpdate(Void... values) {

        }

        /**
         * Runs on the main thread after the upload. A null result or any non-empty body counts as
         * a failed upload: the user is told, fileName is cleared, and the dialog stays open with
         * the picture still attached. Only an empty body counts as success; then the bitmap
         * reference is dropped, the listener gets the message with fileName, and the dialog
         * closes.
         */
        @Override
        protected void onPostExecute(String response) {

            try {

                Utils.hideProgressDialog();
                if (response != null && !response.equals("")) {
                    Utils.showToast(getActivity(), "Photo not uploaded successfully");
                    fileName = "";

                } else {
                    if (response == null) {
                        Utils.showToast(getActivity(), "Photo not uploaded successfully");
                        fileName = "";
                    } else {

                        bitmap = null;
                        // With no listener the message goes nowhere, but the dialog still closes.
                        if (mListener != null) {


                            String message = mEdittextMessage.getText().toString();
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

                }
            } catch (Exception e) {
                // Exceptions raised while reporting the result are logged rather than thrown.
                Log.e(e.getClass().getName(), e.getMessage(), e);
            }
        }

    }


    /**
     * Checking the anonymous box disables the contact fields and greys their container.
     * isFiledsValid then skips the "112" checks, and Submit sends empty strings for name, phone
     * and email while the typed values stay in the fields.
     */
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
}
