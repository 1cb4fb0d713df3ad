/*
 * Builds an alert dialog that collects a message and, when asked for, one photo, checks the
 * message on submit and hands the result to a listener. newInstance stores the arguments,
 * onCreateDialog reads them back and wires the views through findViews, and onStart swaps in the
 * real submit handler once the buttons exist. Taps on the photo frame go through ImagePicker,
 * which calls back into image_attachment, and the host's activity and permission results must
 * reach the picker through onActivityResult and onRequestPermissionsResult. The bitmap field links
 * the picker and the submit path, and fileName links the two halves of the upload task.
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
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.helper.ImageUploadAsynTsk;
import com.jalbevo.uspdhub.location.LocationUtils;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.SoapManagerBase;
import com.jalbevo.uspdhub.utils.ImagePicker;
import com.jalbevo.uspdhub.utils.LogUtils;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Message dialog of the private call buttons: a message and an optional photo, no contact fields
 * (the caller is a known app user). It uses the public call button's layout with the contact
 * fields hidden. A photo is uploaded first, and onCustomMsg is called only after the upload
 * succeeds.
 */
public class PrivateCallCustomMessageDialogFragment extends DialogFragment implements View.OnClickListener,
        ImagePicker.ImageAttachmentListener {

    /**
     * Sent as the RequestModule query parameter of the upload URI.
     */
    private static final String REQUEST_MODULE = "PrivateCallAddOns";

    /**
     * Read from the "PID" argument and sent as the PID query parameter of the upload.
     */
    private String mPid;
    private boolean mIsGpsRequired;
    private boolean mIsImage;
    /**
     * Empty until an upload runs; doInBackground sets it and onPostExecute passes it to the
     * listener, so both see the same name.
     */
    private String fileName = "";

    private EditText mEdittextMessage;
    private TextView mTextViewMessageCount;
    private TextView mTextViewErrorMsg;
    private FrameLayout mFlPhotoPic;
    private ImageView mImageViewCustomPrivateMsg;
    private ImageView mImgPhotoAddRemove;
    private ImagePicker mImagePicker;
    /**
     * The full-size picked photo; null means no photo, which decides whether submit uploads. It is
     * recycled when replaced or removed and cleared after a successful upload.
     */
    private Bitmap bitmap;

    /**
     * May be null; every call to it is skipped in that case.
     */
    private onCustomMsg mListener;

    public interface onCustomMsg {
        /**
         * imageName is the uploaded photo's name, or "" without a photo.
         */
        void customMessage(String message, String imageName);
    }

    /**
     * The listener is not stored in the arguments Bundle, so a fragment the system recreates has
     * none until this is called again.
     */
    public void setOnCustomMsgListener(onCustomMsg listener) {
        mListener = listener;
    }

    /**
     * The keys written here must match the ones onCreateDialog reads.
     */
    public static PrivateCallCustomMessageDialogFragment newInstance(String pid, boolean isGpsRequired, boolean isImage) {
        PrivateCallCustomMessageDialogFragment frag = new PrivateCallCustomMessageDialogFragment();
        Bundle args = new Bundle();
        args.putString("PID", pid);
        args.putBoolean("isGpsRequired", isGpsRequired);
        args.putBoolean("isImage", isImage);
        frag.setArguments(args);
        return frag;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_public_call_module_custom_msg, null);

        // Expects the fragment to come from newInstance; without arguments the next line has no
        // Bundle to read.
        Bundle bundle = getArguments();
        mPid = bundle.getString("PID");
        mIsGpsRequired = bundle.getBoolean("isGpsRequired");
        mIsImage = bundle.getBoolean("isImage");

        findViews(view);
        // Passing this as the listener routes picked photos to image_attachment.
        mImagePicker = new ImagePicker(getActivity(), this, true);

        builder.setView(view)
                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Replaced in onStart, so the dialog stays open when the message is empty.
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.hideKeyBoard(getActivity(), mEdittextMessage);
                        dismiss();
                    }
                });
        return builder.create();
    }

    private void findViews(View view) {
        mEdittextMessage = (EditText) view.findViewById(R.id.edittext_message);
        mTextViewMessageCount = (TextView) view.findViewById(R.id.textViewMessageCount);
        mTextViewErrorMsg = (TextView) view.findViewById(R.id.textViewErrorMsg);
        mFlPhotoPic = (FrameLayout) view.findViewById(R.id.fl_photo_pic_public);
        mImageViewCustomPrivateMsg = (ImageView) view.findViewById(R.id.imageViewCustompublicMsg);
        mImgPhotoAddRemove = (ImageView) view.findViewById(R.id.img_photo_add_remove);
        // The tag is the frame's state, read by onClick; it starts as "Add" because no photo is
        // held yet.
        mFlPhotoPic.setTag("Add");
        mFlPhotoPic.setOnClickListener(this);

        // Only the message and the photo are asked for.
        view.findViewById(R.id.ll_user_info).setVisibility(View.GONE);
        view.findViewById(R.id.ll_anonymous).setVisibility(View.GONE);
        mEdittextMessage.requestFocus();

        // Only a warning; the dialog still opens, and submit checks the network again before an
        // upload.
        if (!NetworkConnection.isNetworkAvailable(getActivity())) {
            Utils.showCustomToast(getActivity(), "No connection.");
        }
        // The GPS notice only informs; submit does not check GPS, and locationChanged updates the
        // notice later.
        if (mIsGpsRequired && !LocationUtils.isGpsEnable(getActivity())) {
            mTextViewErrorMsg.setText("Your location is required. Please enable GPS services in settings.");
        } else {
            mTextViewErrorMsg.setVisibility(View.GONE);
        }

        // With the frame hidden no photo can be picked, so bitmap stays null and submit never
        // uploads.
        mFlPhotoPic.setVisibility(mIsImage ? View.VISIBLE : View.GONE);

        mEdittextMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only reports the length, for example 12 typed characters show "12/250".
                mTextViewMessageCount.setText(String.format("%s/250", String.valueOf(s.length())));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Raw input type keeps sentence capitals and multi-line input without changing how the
        // field displays text.
        mEdittextMessage.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
        mEdittextMessage.setImeOptions(EditorInfo.IME_NULL);
        mEdittextMessage.setMinLines(3);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The buttons exist only once the dialog is shown, so the positive one is replaced here.
        AlertDialog dialog = (AlertDialog) getDialog();
        // Guards the cast result, since a fragment shown without a dialog has none.
        if (dialog != null) {
            Button positive = dialog.getButton(Dialog.BUTTON_POSITIVE);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order: a blank or whitespace-only text such as "   " sets a
                    // field error; any "<" or ">" shows the stored validation message with its
                    // #lt# and #gt# markers swapped for the brackets; no photo sends the text with
                    // "" and closes; a photo with a connection starts the upload; otherwise a
                    // toast is shown. Every branch but the no-photo one keeps the dialog open.
                    String message = mEdittextMessage.getText().toString();
                    mEdittextMessage.setError(null);
                    if (message.trim().equals("")) {
                        mEdittextMessage.setError("Please Enter Message");
                        mEdittextMessage.requestFocus();
                    } else if (message.contains("<") || message.contains(">")) {
                        Utils.showDialog(getActivity(), Preferences.getString(Preferences.PrefType.SpecialCharValidationMsg, getActivity())
                                .replace("#lt#", "<").replace("#gt#", ">"));
                    } else if (bitmap == null) {
                        Utils.hideKeyBoard(getActivity(), mEdittextMessage);
                        if (mListener != null) {
                            mListener.customMessage(message, "");
                        }
                        dismiss();
                    } else if (NetworkConnection.isNetworkAvailable(getActivity())) {
                        Utils.hideKeyBoard(getActivity(), mEdittextMessage);
                        // The dialog is closed by onPostExecute, only after the upload succeeds.
                        new ImageUploadTask().execute();
                    } else {
                        Utils.showCustomToast(getActivity(), "Please check your internet connection.");
                    }
                }
            });
        }
    }

    /**
     * The photo frame's tag picks the action: "Add" opens the picker, "Remove" drops the photo.
     * On API 23+ a missing storage or camera permission is asked for first (code 5).
     */
    @Override
    public void onClick(View v) {
        // Runs before the tag is read, so both adding and removing a photo need the storage and
        // camera permissions; after asking, the click is not retried and the result goes to the
        // picker.
        if (Build.VERSION.SDK_INT >= 23
                && (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
            Utils.setHomeScreenSyn(false, getActivity());
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 5);
            return;
        }
        // Removing puts back the add icon, the "Add" tag and the placeholder image, then frees the
        // held bitmap.
        if (v.getTag().toString().equalsIgnoreCase("Remove")) {
            mImgPhotoAddRemove.setImageBitmap(null);
            mImgPhotoAddRemove.setBackgroundResource(R.drawable.ic_add_photo);
            mFlPhotoPic.setTag("Add");
            mImageViewCustomPrivateMsg.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_photo_pick_bg));
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;
        } else {
            mImagePicker.imagepicker(1);
        }
    }

    @Override
    public void image_attachment(int from, int selectedFrom, String filename, Bitmap photo, Uri uri) {
        // The preview is cleared before the old bitmap is recycled, so the view does not keep
        // drawing it.
        if (bitmap != null && !bitmap.isRecycled()) {
            mImageViewCustomPrivateMsg.setImageBitmap(null);
            bitmap.recycle();
        }
        bitmap = photo;
        // A null photo leaves the tag and icon as they were.
        if (bitmap != null) {
            mImgPhotoAddRemove.setImageBitmap(null);
            mImgPhotoAddRemove.setBackgroundResource(R.drawable.ic_remove_photo);
            mFlPhotoPic.setTag("Remove");
            // The preview is a copy sized like the placeholder; the full bitmap is uploaded.
            Drawable placeholder = ContextCompat.getDrawable(getActivity(), R.drawable.ic_photo_pick_bg);
            // Expects a non-null uri whenever a photo is given; a null preview only triggers the
            // error toast, and the full bitmap is still kept for upload.
            Bitmap preview = mImagePicker.compressImage(uri.toString(), placeholder.getIntrinsicHeight(), placeholder.getIntrinsicWidth());
            if (preview != null) {
                mImageViewCustomPrivateMsg.setImageBitmap(preview);
            } else {
                Utils.showCustomLongToast(getActivity(), getResources().getString(R.string.error_image_display));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding is needed for the picker to receive camera or gallery results started from
        // this fragment.
        mImagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results requested in onClick reach the picker only through this forwarding.
        mImagePicker.request_permission_result(requestCode, permissions, grantResults);
    }

    /**
     * Called when the location providers change: shows the GPS notice while GPS is off. Does
     * nothing before the views exist.
     */
    public void locationChanged(Context context) {
        try {
            // Null until findViews has run, so early calls do nothing.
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

    /**
     * Posts the photo to the photo handler (ImageUploadAsynTsk.upload).
     */
    class ImageUploadTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.showProgressDialog(getActivity(), "Uploading photo", "Uploading photo...");
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The name is the current local time to the second, fourteen digits, plus ".jpg".
            fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
            // The values are appended to the query as they are.
            String uri = SoapManagerBase.PHOTO_URL + "?PhotoCaption=" + fileName + "&PID=" + mPid
                    + "&RequestModule=" + REQUEST_MODULE;
            LogUtils.LOGV("SoapManagerBase", "URI:" + uri);
            // Reads the bitmap field from the background thread and returns whether the upload
            // succeeded.
            return ImageUploadAsynTsk.upload(uri, bitmap);
        }

        @Override
        protected void onPostExecute(Boolean uploaded) {
            try {
                Utils.hideProgressDialog();
                // On failure the dialog stays open with the photo kept, so submitting again
                // retries the upload.
                if (!uploaded) {
                    Utils.showToast(getActivity(), "Photo not uploaded successfully");
                } else {
                    bitmap = null;
                    if (mListener != null) {
                        // Sends the field's text as it is now, together with the uploaded name.
                        mListener.customMessage(mEdittextMessage.getText().toString(), fileName);
                    }
                    dismiss();
                }
            } catch (Exception e) {
                // Any exception here is only logged, and the dialog is left as it is.
                Log.e(e.getClass().getName(), e.getMessage(), e);
            }
        }
    }
}
