/*
 * Collects a public message from the user in a dialog: the message text, an optional photo, and,
 * depending on an anonymity type code, the user's name, phone and email. onCreateDialog reads the
 * creation arguments and builds the views. onStart then replaces the Submit handler so that
 * validation failures keep the dialog open. On a valid submit with no photo, the values go
 * straight to OnPublicCustomMsgListener. With a photo, ImageUploadTask first posts the bitmap as
 * multipart data, and onPostExecute delivers the same values with the generated file name. The
 * photo bitmap, the file name and the toggle images are fields shared between UI callbacks and the
 * upload task.
 */
package com.jalbevo.uspdhub.dialogfragments;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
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

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.location.LocationUtils;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.SoapManagerBase;
import com.jalbevo.uspdhub.ui.Selector;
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
import java.util.Date;

/**
 * Acts as its own click listener for the photo frame, its own checked listener for the anonymity
 * toggle, and its own attachment listener for ImagePicker.
 */
public class PublicCallModuleCustomMsgDialogFragment extends DialogFragment implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, ImagePicker.ImageAttachmentListener
{

    private static final String PID = "PID";
    /**
     * Generated upload file name passed to the listener; stays at the empty string until
     * ImageUploadTask has run.
     */
    private String fileName = "";
    private LinearLayout mLlUserInfo;
    private EditText mEdittextName;
    private EditText mEdittextPhone;
    private EditText mEdittextEmail;
    private EditText mEdittextMessage;
    private TextView mTextViewErrorMsg;
    /**
     * Set from the arguments; when true and GPS is off, findViews shows a warning text, but
     * submission is not blocked by it.
     */
    private boolean mIsGpsRequired;
    private TextView mTextViewMessageCount;
    private View ll_anonymous;
    private ImagePicker mImagePicker;
    /**
     * Full-size picked photo; non-null means Submit goes through the upload path instead of
     * calling the listener directly.
     */
    private Bitmap bitmap;
    private ImageView mImgPhotoAddRemove, mImageViewCustomPrivateMsg;
    private FrameLayout mFlPhotoPic;
    /**
     * ON and OFF images for the anonymity toggle, loaded asynchronously from preference URLs; the
     * selector is installed only once both are set.
     */
    private Drawable drawableON, drawableOFF;
    private CheckBox tooglebtn_anonymous;



    /**
     * ImagePicker callback. The full-size bitmap is kept for upload. The preview is a separate
     * copy decoded from the uri at the size of the placeholder drawable, so uri must be non-null
     * whenever photo is.
     */
    @Override
    public void image_attachment(int from, int selectedFrom, String filename, Bitmap photo, Uri uri)
    {
        // The preview is cleared before recycling so the ImageView never draws a recycled bitmap.
        if (bitmap != null && !bitmap.isRecycled())
        {
            mImageViewCustomPrivateMsg.setImageBitmap(null);
            bitmap.recycle();
            bitmap = null;
        }
        bitmap = photo;

        if (bitmap != null)
        {
            mImgPhotoAddRemove.setImageBitmap(null);
            mImgPhotoAddRemove.setBackgroundResource(R.drawable.ic_remove_photo);
            // The tag drives onClick: "Remove" clears the photo, anything else opens the picker.
            mFlPhotoPic.setTag("Remove");

            // The placeholder's intrinsic size is used as the target size for the preview decode.
            Drawable draw = ContextCompat.getDrawable(getActivity(), R.drawable.ic_photo_pick_bg);
            final int width = draw.getIntrinsicWidth();
            final int height = draw.getIntrinsicHeight();

            // Height is passed before width here, matching the argument order this call site uses
            // for compressImage.
            Bitmap compressImage = mImagePicker.compressImage(uri.toString(), height , width);
            if (compressImage != null)
                mImageViewCustomPrivateMsg.setImageBitmap(compressImage);
            else
                Utils.showCustomLongToast(getActivity(), getResources().getString(R.string.error_image_display));

        }
    }


    /**
     * Receives the submitted values; when the anonymity toggle is checked, name, phone and email
     * arrive as empty strings.
     */
    public interface OnPublicCustomMsgListener
    {
        void customMsg(String name, String mobileNo, String email, String message, String fileName);
    }

    /**
     * Notified from the Cancel button just before the dialog dismisses itself.
     */
    public interface OnNegativeButtonClickListener
    {
        void negativeButtonClicked();
    }

    private OnPublicCustomMsgListener mListener;
    private OnNegativeButtonClickListener mNegativeButtonClickListener;


    public void setOnPublicCustomMsgListener(OnPublicCustomMsgListener listener)
    {
        this.mListener = listener;
    }

    public void setNegativeButtonClickListener(OnNegativeButtonClickListener negativeButtonClickListener)
    {
        this.mNegativeButtonClickListener = negativeButtonClickListener;
    }

    private boolean mIsCustomMsg;
    private boolean mIsImage;
    private String mPid;
    /**
     * Default is overwritten in onCreateDialog from the arguments. Only the literals "111", "112"
     * and "113" change behavior, and they are compared with equalsIgnoreCase on the literal side,
     * so a null value matches none of them.
     */
    private String appUserAnonymousType = "111";

    /**
     * Values travel in the arguments bundle rather than fields so the fragment can be recreated
     * with them; onCreateDialog reads them back under the same keys.
     */
    public static PublicCallModuleCustomMsgDialogFragment newInstance(String pid, String appUserAnonymousType, boolean isCustomMsg, boolean isImage, boolean isGpsRequired, String requestModule)
    {
        PublicCallModuleCustomMsgDialogFragment frag = new PublicCallModuleCustomMsgDialogFragment();
        Bundle args = new Bundle();
        args.putString(PID, pid);
        args.putString("appUserAnonymousType", appUserAnonymousType);
        args.putBoolean("isCustomMsg", isCustomMsg);
        args.putBoolean("isImage", isImage);
        args.putBoolean("isGpsRequired", isGpsRequired);
        args.putString("requestModule", requestModule);
        frag.setArguments(args);
        return frag;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View mView = layoutInflater.inflate(R.layout.dialog_public_call_module_custom_msg, null);

        Bundle mBundle = getArguments();
        // Arguments must be read before findViews, which branches on appUserAnonymousType,
        // mIsGpsRequired, mIsCustomMsg and mIsImage.
        mPid = mBundle.getString(PID);
        appUserAnonymousType = mBundle.getString("appUserAnonymousType");
        mIsCustomMsg = mBundle.getBoolean("isCustomMsg");
        mIsImage = mBundle.getBoolean("isImage");
        mIsGpsRequired = mBundle.getBoolean("isGpsRequired");
        mRequestModule = mBundle.getString("requestModule");
        findViews(mView);


        // The empty listener only makes the AlertDialog create a Submit button; onStart swaps in
        // the real handler so a click does not auto-dismiss.
        builder.setView(mView).setPositiveButton("Submit", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

            }
        })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // Hides the keyboard first, then notifies the listener, then dismisses.
                        Utils.hideKeyBoard(getActivity(), mEdittextMessage);

                        if (mNegativeButtonClickListener != null)
                            mNegativeButtonClickListener.negativeButtonClicked();
                        dismiss();
                    }
                });

        // Create the AlertDialog object and return it
        return builder.create();
    }

    private String mRequestModule = "";

    /**
     * Binds views and configures them from the arguments and stored profile preferences; also
     * starts the two toggle-image loads.
     */
    private void findViews(View v)
    {
        mLlUserInfo = (LinearLayout) v.findViewById(R.id.ll_user_info);
        ll_anonymous = v.findViewById(R.id.ll_anonymous);
        mEdittextName = (EditText) v.findViewById(R.id.edittext_name);
        mEdittextPhone = (EditText) v.findViewById(R.id.edittext_phone);
        mEdittextEmail = (EditText) v.findViewById(R.id.edittext_email);
        mEdittextMessage = (EditText) v.findViewById(R.id.edittext_message);
        mTextViewMessageCount = (TextView) v.findViewById(R.id.textViewMessageCount);
        mFlPhotoPic = (FrameLayout) v.findViewById(R.id.fl_photo_pic_public);
        mImageViewCustomPrivateMsg = (ImageView) v.findViewById(R.id.imageViewCustompublicMsg);
        mImgPhotoAddRemove = (ImageView) v.findViewById(R.id.img_photo_add_remove);
        mFlPhotoPic.setTag("Add");
        mFlPhotoPic.setOnClickListener(this);
        mEdittextPhone.setFilters(new InputFilter[]{new PhoneNumberInputFilter()});
        mTextViewErrorMsg = (TextView) v.findViewById(R.id.textViewErrorMsg);
        tooglebtn_anonymous = (CheckBox) v.findViewById(R.id.tooglgButton_anonymous);
        tooglebtn_anonymous.setOnCheckedChangeListener(this);
        // The picker reports back through image_attachment on this fragment.
        mImagePicker = new ImagePicker(getActivity(), this, true);

        // Only warns; the dialog is still built without a connection, and the photo path checks
        // again before uploading.
        if (!NetworkConnection.isNetworkAvailable(getActivity()))
        {
            Utils.showCustomToast(getActivity(), "No connection.");
        }


        String errorMsg = "";

        // The error text stays hidden when empty; locationChanged can later show or hide it as GPS
        // state changes.
        if (mIsGpsRequired && !LocationUtils.isGpsEnable(getActivity()))
            errorMsg = "Your location is required. Please " +
                    "enable GPS services in settings.";

        mTextViewErrorMsg.setText(errorMsg);
        if (errorMsg.equals("")) mTextViewErrorMsg.setVisibility(View.GONE);

        // For "113" the identity inputs, their dividers and the anonymity toggle are hidden and
        // not prefilled, and isFiledsValid applies no identity rules for this type.
        if ("113".equalsIgnoreCase(appUserAnonymousType))
        {
            mEdittextName.setVisibility(View.GONE);
            mEdittextPhone.setVisibility(View.GONE);
            mEdittextEmail.setVisibility(View.GONE);
            v.findViewById(R.id.name_divider).setVisibility(View.GONE);
            v.findViewById(R.id.phone_divider).setVisibility(View.GONE);
            v.findViewById(R.id.email_divider).setVisibility(View.GONE);
            ll_anonymous.setVisibility(View.GONE);
            mEdittextMessage.requestFocus();

        }
        else
        {
            // "111" hides the anonymity toggle; any other non-"113" value shows it.
            ll_anonymous.setVisibility("111".equalsIgnoreCase(appUserAnonymousType) ? View.GONE : View.VISIBLE);
            String userName = Preferences.getString(Preferences.PrefType.MYPROFILE_NAME, getActivity());

            // Names of length one are left as is; for example "abc" becomes "Abc", while "a" stays
            // "a".
            if (userName.length() > 1)
            {
                userName = Character.toUpperCase(userName.charAt(0)) + userName.substring(1);
            }

            mEdittextName.setText(userName);
            mEdittextEmail.setText(Preferences.getString(Preferences.PrefType.MYPROFILE_EMAIL, getActivity()));
            String phone = Preferences.getString(Preferences.PrefType.MYPROFILE_PHONENUMBER, getActivity());
            // Turns a stored number into the dashed form the validator counts; for example "(555)
            // 123-4567" becomes "555-123-4567", twelve characters.
            phone = phone.replace("(", "");
            phone = phone.replace(")", "");
            phone = phone.replace(" ", "-");
            mEdittextPhone.setText(phone);

            // Focus goes to the first empty field among name, phone and email, otherwise to the
            // message.
            if ((mEdittextName).getText().toString().equals(""))
            {
                mEdittextName.requestFocus();
            }
            else if (mEdittextPhone.getText().toString().equals(""))
            {
                mEdittextPhone.requestFocus();
            }
            else if (mEdittextEmail.getText().toString().equals(""))
            {
                mEdittextEmail.requestFocus();
            }
            else mEdittextMessage.requestFocus();
        }

        // Message and photo inputs appear only when the corresponding argument flags are set.
        mEdittextMessage.setVisibility(mIsCustomMsg ? View.VISIBLE : View.GONE);
        mFlPhotoPic.setVisibility(mIsImage ? View.VISIBLE : View.GONE);

        ImageLoader imageLoader = ImageLoader.getInstance();


        // Each image is loaded only when its preference URL is non-empty; the getActivity check
        // skips building a drawable once the fragment is detached.
        if (!Preferences.getString(Preferences.PrefType.OnImg, getActivity()).equalsIgnoreCase(""))
            imageLoader.loadImage(Preferences.getString(Preferences.PrefType.OnImg, getActivity()), Utils.configureOptions(), new SimpleImageLoadingListener()
            {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                {
                    if (loadedImage != null && getActivity() != null)
                    {
                        drawableON = new BitmapDrawable(getActivity().getResources(), loadedImage);
                    }

                    // Safe to call before the OFF image exists, because setCheckBoxSelector checks
                    // both drawables itself.
                    setCheckBoxSelector();

                }
            });


        if (!Preferences.getString(Preferences.PrefType.OffImg, getActivity()).equalsIgnoreCase(""))
            imageLoader.loadImage(Preferences.getString(Preferences.PrefType.OffImg, getActivity()), Utils.configureOptions(), new SimpleImageLoadingListener()
            {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                {
                    if (loadedImage != null && getActivity() != null)
                    {
                        drawableOFF = new BitmapDrawable(getActivity().getResources(), loadedImage);
                    }

                    // Whichever of the two loads finishes second installs the selector, so their
                    // completion order does not matter.
                    if (drawableOFF != null && drawableON != null)
                        setCheckBoxSelector();
                }
            });

        mEdittextMessage.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

                // Shows the running length against 250, e.g. "42/250" for 42 characters; nothing
                // here enforces the limit.
                mTextViewMessageCount.setText(String.format("%s/250", String.valueOf(s.length())));

            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        mEdittextName.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        // Raw input type keeps multi-line entry with sentence capitalization; IME_NULL means no
        // action button replaces Enter.
        mEdittextMessage.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
        mEdittextMessage.setImeOptions(EditorInfo.IME_NULL);
        mEdittextMessage.setMinLines(3);

    }

    /**
     * Installs a checked/unchecked background built from the two loaded images; does nothing until
     * both are available.
     */
    protected void setCheckBoxSelector()
    {
        if (drawableOFF != null && drawableON != null)
            tooglebtn_anonymous.setBackgroundDrawable(Selector.getCheckStaeDrawable(drawableON, drawableOFF));
    }

    @Override
    public void onStart()
    {
        super.onStart();

        //Getting the alert dialog to override the positive button
        //By doing this the dialog won't be dismissed on click of positive button
        final AlertDialog dialog = (AlertDialog) getDialog();
        // getButton returns the button only after the dialog has been shown, which super.onStart
        // has done by this point.
        if (dialog != null)
        {
            Button positive = dialog.getButton(Dialog.BUTTON_POSITIVE);
            positive.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Validation shows its own errors and focus; on failure nothing else happens
                    // and the dialog stays open.
                    if (isFiledsValid())
                    {
                        // Angle brackets are rejected, using a preference message whose #lt# and
                        // #gt# placeholders are replaced with the actual characters.
                        if (mEdittextMessage.getText().toString().contains("<") || mEdittextMessage.getText().toString().contains(">"))
                        {
                            Utils.showDialog(getActivity(), Preferences.getString(Preferences.PrefType.SpecialCharValidationMsg, getActivity()).replace("#lt#", "<").replace("#gt#", ">"));
                        }
                        else if (mListener != null && bitmap == null)
                        {
                            Utils.hideKeyBoard(getActivity(), mEdittextMessage);
                            String msg = mEdittextMessage.getText().toString();

                            if (tooglebtn_anonymous.isChecked())
                                mListener.customMsg("", "", "", msg, fileName);
                            else
                            {
                                String name = mEdittextName.getText().toString().trim();
                                String mob = mEdittextPhone.getText().toString();
                                String email = mEdittextEmail.getText().toString().trim();
                                mListener.customMsg(name, mob, email, msg, fileName);
                            }
                            dismiss();
                        }
                        else if (bitmap != null)
                        {
                            if (NetworkConnection.isNetworkAvailable(getActivity()))
                            {
                                new ImageUploadTask().execute();

                                Utils.hideKeyBoard(getActivity(), mEdittextMessage);

                            }
                            else
                                Utils.showCustomToast(getActivity(), "Please check your internet connection.");
                        }
                    }
                }
            });
        }
    }

    /**
     * Clears old errors, then runs the rules for the current type. Each failing check overwrites
     * viewRequestFocus, so focus lands on the last failure in check order. For example, with type
     * "111", an empty email and an empty name, focus ends on the name field.
     */
    private boolean isFiledsValid()
    {
        mEdittextName.setError(null);
        mEdittextPhone.setError(null);
        mEdittextEmail.setError(null);
        mEdittextMessage.setError(null);

        boolean validate = true;
        View viewRequestFocus = null;


        // The message is required only when the message field is shown.
        if (mIsCustomMsg && mEdittextMessage.getText().toString().equals(""))
        {
            mEdittextMessage.setError("Please Enter Message");
            viewRequestFocus = mEdittextMessage;
            validate = false;
        }


        // For "112" with the toggle unchecked, phone and email are optional but checked when
        // present, and the name is required.
        if ("112".equalsIgnoreCase(appUserAnonymousType) && !tooglebtn_anonymous.isChecked())
        {
            String name = mEdittextName.getText().toString();
            String phone = mEdittextPhone.getText().toString();
            String email = mEdittextEmail.getText().toString();

            if (!email.equals("") && !Validation.isValidEmail(email))
            {
                mEdittextEmail.setError("Please Enter Valid Email");
                viewRequestFocus = mEdittextEmail;
                validate = false;
            }

            // Length 12 matches the dashed form, e.g. "555-123-4567"; "5551234567" has length 10
            // and fails.
            if (!phone.equals("") && phone.length() != 12)
            {
                mEdittextPhone.setError("Please Enter Valid Phone Number");
                viewRequestFocus = mEdittextPhone;
                validate = false;
            }


            // This else-if chain means the phone-or-email dialog appears only when the name is
            // present and valid; an empty name with both contacts empty shows only the name error.
            if (name.equals(""))
            {
                mEdittextName.setError("Please Enter Name");
                viewRequestFocus = mEdittextName;
                validate = false;
            }
            else if (Validation.containsNonAlphaNumeric(name))
            {
                mEdittextName.setError("Please Enter Alphabets Only");
                viewRequestFocus = mEdittextName;
                validate = false;
            }
            else if (phone.equals("") && email.equals(""))
            {
                Utils.showDialog(getActivity(), "Please Enter  Phone Number / Email.");
                viewRequestFocus = mEdittextPhone;
                validate = false;
            }
        }

        // For "111" all three identity fields are required and the anonymity toggle plays no part,
        // since it is hidden for this type.
        if ("111".equalsIgnoreCase(appUserAnonymousType))
        {
            String name = mEdittextName.getText().toString();
            String phone = mEdittextPhone.getText().toString();
            String email = mEdittextEmail.getText().toString();

            if (email.equals(""))
            {
                mEdittextEmail.setError("Enter Email");
                viewRequestFocus = mEdittextEmail;
                validate = false;
            }
            else if (!email.equals("") && !Validation.isValidEmail(email))
            {
                mEdittextEmail.setError("Please Enter Valid Email");
                viewRequestFocus = mEdittextEmail;
                validate = false;
            }
            if (phone.equals(""))
            {
                mEdittextPhone.setError("Enter Phone Number");
                viewRequestFocus = mEdittextPhone;
                validate = false;
            }
            else if (!phone.equals("") && phone.length() != 12)
            {
                mEdittextPhone.setError("Please Enter Valid Phone Number");
                viewRequestFocus = mEdittextPhone;
                validate = false;
            }
            if (name.equals(""))
            {
                mEdittextName.setError("Please Enter Name");
                viewRequestFocus = mEdittextName;
                validate = false;
            }
        }


        if (viewRequestFocus != null)
        {
            viewRequestFocus.requestFocus();
        }

        return validate;
    }


    /**
     * Handles taps on the photo frame; on API 23 and above, both storage and camera permissions
     * must be granted before either branch runs.
     */
    @Override
    public void onClick(View v)
    {
        if (Build.VERSION.SDK_INT >= 23)
        {
            int permissionCheck = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionCheckCamera = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);

            // Here, getActivity() is the current activity
            if (permissionCheck != PackageManager.PERMISSION_GRANTED || permissionCheckCamera != PackageManager.PERMISSION_GRANTED)
            {
                Utils.setHomeScreenSyn(false, getActivity());
                // Request code 5; the result comes back through onRequestPermissionsResult to the
                // picker, and this tap ends without adding or removing anything.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA},
                        5);
                return;
            }
        }

        // A tag of "Remove" means a photo is attached: restore the add icon and placeholder
        // preview, then drop the bitmap so Submit takes the no-photo path.
        if (v.getTag().toString().equalsIgnoreCase("Remove"))
        {
            mImgPhotoAddRemove.setImageBitmap(null);
            mImgPhotoAddRemove.setBackgroundResource(R.drawable.ic_add_photo);
            mFlPhotoPic.setTag("Add");

            // The placeholder is decoded as a new bitmap here, separate from the recycled photo.
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_photo_pick_bg);

            mImageViewCustomPrivateMsg.setImageBitmap(bm);

            if (bitmap != null && !bitmap.isRecycled())
                bitmap.recycle();
            bitmap = null;

        }
        else
            mImagePicker.imagepicker(1);
    }

    /**
     * Refreshes the GPS warning from the given context. Before findViews has run the text view is
     * null and nothing happens, and any exception is printed rather than thrown.
     */
    public void locationChanged(Context context)
    {
        try
        {
            if (mTextViewErrorMsg != null)
            {
                if (LocationUtils.isGpsEnable(context))
                {
                    mTextViewErrorMsg.setVisibility(View.GONE);
                }
                else
                {
                    mTextViewErrorMsg.setText(R.string.gps_alert_message);
                    mTextViewErrorMsg.setVisibility(View.VISIBLE);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Checking the anonymity toggle disables the identity inputs; submit then sends empty identity
     * strings regardless of what they contain.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (isChecked)
        {
            mEdittextName.setEnabled(false);
            mEdittextPhone.setEnabled(false);
            mEdittextEmail.setEnabled(false);
            mLlUserInfo.setBackgroundResource(R.drawable.shape_edittext_disable);
        }
        else
        {
            mEdittextName.setEnabled(true);
            mEdittextPhone.setEnabled(true);
            mEdittextEmail.setEnabled(true);
            mLlUserInfo.setBackgroundResource(R.drawable.shape_edittext_bg);
        }
    }

    /**
     * Hands the activity result to mImagePicker, which was created with this fragment as its
     * attachment listener.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d("Fragment", "onActivityResult: ");
        mImagePicker.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Forwards permission results, including those from the request with code 5 in onClick, to the
     * picker.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        Log.d("Fragment", "onRequestPermissionsResult: " + requestCode);
        mImagePicker.request_permission_result(requestCode, permissions, grantResults);
    }


    /**
     * Posts the current bitmap as a single multipart part and, on completion, delivers the form
     * values with the generated file name. It reads the outer fragment's fields, so it must be
     * started only while bitmap is non-null.
     */
    class ImageUploadTask extends AsyncTask<Void, Void, String>
    {

        String crlf = "\r\n";
        String twoHyphens = "--";
        /**
         * The boundary must match the one declared in the Content-Type header for the server to
         * split the body.
         */
        String boundary = "*****";
        String attachmentName = "uploaded";
        String attachmentFileName = "image.jpg";

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The progress dialog is hidden again in onPostExecute.
            Utils.showProgressDialog(getActivity(), "Uploading photo", "Uploading photo...");
        }

        @Override
        protected String doInBackground(Void... param)
        {
            HttpURLConnection conn = null;
            try
            {
                DataOutputStream dos = null;
                ByteArrayOutputStream bos = null;

                Date dt = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

                String dateOutputstring = sdf.format(dt);
                // Fourteen timestamp digits plus ".jpg"; the result is written to the shared field
                // so onPostExecute can pass the same name to the listener.
                fileName = dateOutputstring + ".jpg";

                String Url = "";

                // A preference flag picks the staging or live handler; the caption, PID and
                // request module are appended as query parameters without encoding.
                if (Preferences.getBoolean(Preferences.PrefType.IS_STAGE_SERVER_1, getActivity()))
                {
                    Url = SoapManagerBase.onServer("http://staging.upload.example/Staging/m_service/handler.ashx?PhotoCaption=" + fileName + "&PID=" + mPid + "&RequestModule=" + mRequestModule);
                }
                else
                    Url = SoapManagerBase.onServer("https://www.upload.example/Live/m_service/handler.ashx?PhotoCaption=" + fileName + "&PID=" + mPid + "&RequestModule=" + mRequestModule);

                LogUtils.LOGV("SoapManagerBase", "URI:" + Url);

                URL url = new URL(Url);

                conn = (HttpURLConnection) url.openConnection();
                conn.setUseCaches(false);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Cache-Control", "no-cache");
                conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

                dos = new DataOutputStream(conn.getOutputStream());

                // Body layout: boundary line, part header, blank line, JPEG bytes, CRLF, then the
                // closing boundary with a trailing "--".
                dos.writeBytes(twoHyphens + boundary + crlf);
                dos.writeBytes("Content-Disposition: form-data; name=\"" + attachmentName + "\";filename=\"" + attachmentFileName + "\"" + crlf);
                dos.writeBytes(crlf);

                bos = new ByteArrayOutputStream();
                // Quality 100 encodes the full-size bitmap with the highest JPEG quality, so the
                // body size follows the original photo.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

                byte[] byteArray = bos.toByteArray();

                dos.write(byteArray);

                dos.writeBytes(crlf);
                dos.writeBytes(twoHyphens + boundary + twoHyphens + crlf);

                dos.flush();
                dos.close();

                // Reading the response completes the request; each line is kept with a trailing
                // newline, so any non-empty body yields a non-empty string.
                InputStream is = new BufferedInputStream(conn.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line = null;

                StringBuilder result = new StringBuilder();
                while ((line = reader.readLine()) != null)
                {
                    result.append(line);
                    result.append('\n');
                }

                reader.close();
                final String readStream = result.toString();
                is.close();
                conn.disconnect();
                return readStream;
            }
            catch (Exception e)
            {
                // Any failure, including a non-success HTTP status surfacing from getInputStream,
                // is logged and leads to the null return below.
                Log.e(e.getClass().getName(), e.getMessage(), e);
            }
            finally
            {
                // Runs on both paths, so the connection is released even when an exception
                // interrupts the request.
                if (conn != null)
                    conn.disconnect();
            }

            return null;
        }

        private String readStream(InputStream in)
        {
            BufferedReader reader = null;
            StringBuilder sb = new StringBuilder();
            try
            {
                reader = new BufferedReader(new InputStreamReader(in));
                String line = "";
                while ((line = reader.readLine()) != null)
                {
                    sb.append(line);
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (reader != null)
                {
                    try
                    {
                        reader.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            return sb.toString();
        }

        /**
         * Runs on the UI thread. It hides the progress dialog, then either shows a failure toast
         * or delivers the values and dismisses, and logs any exception instead of throwing it.
         */
        @Override
        protected void onPostExecute(String result)
        {
            try
            {
                Utils.hideProgressDialog();

                if (result != null && !result.equals(""))
                {
                    Utils.showToast(getActivity(), "Photo not uploaded successfully");
                }
                else if (result == null)
                {
                    Utils.showToast(getActivity(), "Photo not uploaded successfully");
                }
                else
                {
                    // Clearing the field means a later submit from this instance would take the
                    // no-photo path.
                    bitmap = null;

                    if (mListener != null)
                    {
                        String msg = mEdittextMessage.getText().toString();
                        // Mirrors the no-photo path in onStart, but with the file name produced by
                        // this upload.
                        if (tooglebtn_anonymous.isChecked())
                            mListener.customMsg("", "", "", msg, fileName);
                        else
                        {
                            String name = mEdittextName.getText().toString().trim();
                            String mob = mEdittextPhone.getText().toString();
                            String email = mEdittextEmail.getText().toString().trim();
                            mListener.customMsg(name, mob, email, msg, fileName);
                        }
                    }
                    dismiss();
                }
            }
            catch (Exception e)
            {
                Log.e(e.getClass().getName(), e.getMessage(), e);
            }
        }

        @Override
        protected void onProgressUpdate(Void... values)
        {
        }

    }
}
