/*
 * Lets the user pick favorite profiles and enter a name and phone number for SMS opt-in, then
 * either requests an OTP or updates the opt-in directly. bindData fills the list and fields from
 * the local favorites cursor and saved preferences, and the positive button handler attached in
 * onStart picks the path. With no saved number, or a changed number the user confirms, generateOTP
 * runs, stores the entries and opens SMS_OTP_Activity; with an unchanged number
 * insert_Update_SMSOptIn_IDs posts the selections. Both paths first pass isFiledsValid and read
 * mList, whose checked flags the list rows toggle.
 */
package com.jalbevo.uspdhub.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.SMS_OTP_Activity;
import com.jalbevo.uspdhub.adapter.SMSOptInFavAdapter;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.models.CommonModel;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.OTP_GenerateMobileRequest;
import com.jalbevo.uspdhub.network.api.request.SMS_OptInRequest;
import com.jalbevo.uspdhub.network.api.response.OnSuccessResponse;
import com.jalbevo.uspdhub.utils.ErrorUtil;
import com.jalbevo.uspdhub.utils.Installation;
import com.jalbevo.uspdhub.utils.PhoneNumberInputFilter;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own list click listener, so tapping a row toggles that profile's checked flag in
 * mList.
 */
public class SMSOptInDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener {
    private TextInputLayout inputLayoutName, inputLayoutNumber;
    private ListView mListView;
    private SMSOptInFavAdapter mAdapter;
    private EditText mEditTextName;
    private AutoCompleteTextView mEditTextPhoneNumber;
    /**
     * Favorite profiles shown in the list; their checked flags are what both requests send and
     * what gets saved. bindData replaces it only when the cursor has rows, otherwise it stays
     * empty.
     */
    private ArrayList<CommonModel> mList = new ArrayList<>();
    private TextView mErrorView;
    private Handler _handler;
    private Runnable _runnable;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // findViews must run before bindData because bindData writes into the views that findViews
        // looks up.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_sms_opi_in, null);
        findViews(view);
        bindData();
        // The title text comes from a saved preference and is parsed as HTML.
        builder.setTitle(Html.fromHtml(Preferences.getString(Preferences.PrefType.SMSOptTextBtn, getActivity())));
        builder.setView(view)
                // Click is handled in onStart()
                .setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Closes any progress dialog still showing and the keyboard before
                        // cancelling, so neither outlives the dialog.
                        Utils.hideProgressDialog();
                        hideKeyboard();
                        SMSOptInDialogFragment.this.getDialog().cancel();
                    }
                });
        return builder.create();
    }

    private void findViews(View view) {
        // If a lookup throws, the exception is printed and the fields after it stay null instead
        // of failing dialog creation.
        try {
            inputLayoutName = (TextInputLayout) view.findViewById(R.id.input_layout_name);
            inputLayoutNumber = (TextInputLayout) view.findViewById(R.id.input_layout_phonenumber);
            mListView = view.findViewById(R.id.listView_sms_fav);
            mListView.setOnItemClickListener(this);
            mEditTextName = view.findViewById(R.id.editTextName);
            mEditTextPhoneNumber = view.findViewById(R.id.editTextPhoneNumber);
            // Typed phone input passes through PhoneNumberInputFilter, whose rules decide what can
            // be entered.
            mEditTextPhoneNumber.setFilters(new InputFilter[]{new PhoneNumberInputFilter()});
            View titleLayout = view.findViewById(R.id.textView_sms_optin_dialog_title);
            titleLayout.setBackgroundColor(Preferences.getColor(Preferences.PrefType.TITLE_BAR_COLOR, getActivity()));
            mErrorView = (TextView) view.findViewById(R.id.textView_sms_optin_error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindData() {
        String[] sms_opt_ids = null;
        String sms_opt_ids_str = Preferences.getString(Preferences.PrefType.SMS_OPT_IN_PIDs, getActivity());
        // Saved opted-in ids are one comma-separated string; for example "12,40" splits into
        // ["12","40"] and marks those favorites checked below. An empty string leaves sms_opt_ids
        // null, so nothing is pre-checked.
        if (!sms_opt_ids_str.equals("")) {
            sms_opt_ids = sms_opt_ids_str.split(",");
        }
        Cursor favorites = DatabaseQueryManager.getInstance(getActivity()).getFavCursor();
        if (favorites != null && favorites.getCount() > 0) {
            mList = new ArrayList<>();
            // Builds one CommonModel per cursor row from the pid, pname and isParent columns.
            for (favorites.moveToFirst(); !favorites.isAfterLast(); favorites.moveToNext()) {
                CommonModel model = new CommonModel();
                model.setId(favorites.getString(favorites.getColumnIndex("pid")));
                model.setName(favorites.getString(favorites.getColumnIndex("pname")));
                model.setIsParent(favorites.getString(favorites.getColumnIndex("isParent")));
                if (sms_opt_ids != null) {
                    // Linear scan of the saved ids that stops at the first match.
                    for (String id : sms_opt_ids) {
                        if (model.getId().equals(id)) {
                            model.setIsChecked(true);
                            break;
                        }
                    }
                }
                // Rows whose isParent is "True" in any case are inserted at the front, so index 0
                // holds the last parent read, or the first row read when there is no parent; the
                // OTP path sends the id at index 0.
                if (model.getIsParent().equalsIgnoreCase("True")) {
                    mList.add(0, model);
                } else {
                    mList.add(model);
                }
            }
            setAdapter();
        }
        // The cursor is closed whether or not it had rows.
        if (favorites != null) {
            favorites.close();
        }

        // Each field prefers the saved opt-in value and falls back to the profile value when the
        // opt-in value is empty.
        String name = Preferences.getString(Preferences.PrefType.SMS_OPT_IN_NAME, getActivity());
        String phonenumbr =  Preferences.getString(Preferences.PrefType.SMS_OPT_IN_NUMBER, getActivity());
        mEditTextName.setText(name);
        if(name.equals("")){
            mEditTextName.setText(Preferences.getString(Preferences.PrefType.MYPROFILE_NAME,getActivity()));
        }
        mEditTextPhoneNumber.setText(phonenumbr);
        if(phonenumbr.equals("")){
            String number = Preferences.getString(Preferences.PrefType.MYPROFILE_PHONENUMBER,getActivity());
            // The profile number is reshaped into dashed form: "(555) 123 4567" becomes "555 123
            // 4567" and then "555-123-4567", the 12-character shape that isFiledsValid accepts.
            number = number.replace("(","").replace(")","").replace(" ","-");
            mEditTextPhoneNumber.setText(number);
        }
    }

    private void setAdapter() {
        // onItemClick indexes mList by the clicked position, so the adapter must be built from
        // this same list in the same order.
        mAdapter = new SMSOptInFavAdapter(getActivity(), mList);
        mListView.setAdapter(mAdapter);
    }

    private ArrayList<String> getPhoneNumber() {
        TelephonyManager tMgr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        String mPhoneNumber = tMgr.getLine1Number();
        if (mPhoneNumber != null && mPhoneNumber.length() > 0) {
            ArrayList<String> list = new ArrayList<>();
            list.add(mPhoneNumber);
            return list;
        }
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommonModel model = this.mList.get(position);
        // Flips the flag and redraws the rows; the change is saved only after a successful
        // request.
        model.setIsChecked(!model.isChecked());
        if (this.mAdapter != null) {
            this.mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        AlertDialog d = (AlertDialog) getDialog();
        if (d != null) {
            // Setting the button's own click listener bypasses AlertDialog's automatic dismiss, so
            // the dialog stays open when validation fails. The button exists here because
            // super.onStart() has already shown the dialog.
            Button positiveButton = d.getButton(Dialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();

                    // The saved opt-in number decides the path: when none is saved, an OTP is
                    // requested for the id at index 0 of mList. Nothing is sent if mList is empty.
                    String number = Preferences.getString(Preferences.PrefType.SMS_OPT_IN_NUMBER,getActivity());
                    if(TextUtils.isEmpty(number)){
                        if (mList != null && mList.size() > 0) {
                            generateOTP(mList.get(0).getId());
                        }
                    }else{
                        // isNumberChanged ignores dashes, so a saved "555-123-4567" against a
                        // typed "5551234567" counts as unchanged and goes to the direct update.
                        if(isNumberChanged(number)){
                            new AlertDialog.Builder(getActivity())
                                    .setMessage("Your phone number is changed, Are you sure you want to processed?")
                                    .setPositiveButton("Processed", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            if (mList != null && mList.size() > 0) {
                                                generateOTP(mList.get(0).getId());
                                            }
                                        }
                                    })
                                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert).show();
                        }else {
                            // With the number unchanged, the selections are posted without a new
                            // OTP.
                            insert_Update_SMSOptIn_IDs();
                        }
                    }
                }
            });
        }
    }

    private void insert_Update_SMSOptIn_IDs() {
        // Validation runs before the network check; on failure the error is set on the matching
        // input and no request is made.
        if (isFiledsValid()) {
            if (NetworkConnection.isNetworkAvailable(getActivity())) {
                mErrorView.setVisibility(View.GONE);
                Utils.showProgressDialogWithCanlable(getActivity(), "", "Updating...");
                String name = mEditTextName.getText().toString().trim();
                // Dashes are stripped for the request, so "555-123-4567" is sent as "5551234567".
                String number = mEditTextPhoneNumber.getText().toString().trim().replace("-", "");
                // getProfileIDs sends every favorite with its checked state, not only the checked
                // ones.
                SMS_OptInRequest request = new SMS_OptInRequest(name, number, "SMS Opt-In", getProfileIDs(), Preferences.getDeviceID(getActivity()), Installation.id(getActivity()), getString(R.string.app_id));
                ApiInterface mApiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
                Call<OnSuccessResponse> mCall = mApiInterface.insert_update_SMSOptIn_Ids(request);
                mCall.enqueue(new Callback<OnSuccessResponse>() {
                    @Override
                    public void onResponse(Call<OnSuccessResponse> call, Response<OnSuccessResponse> response) {
                        Utils.hideProgressDialog();
                        if (response.isSuccessful()) {
                            try {
                                OnSuccessResponse data = response.body();
                                if (data != null) {
                                    String res = data.getResponse();
                                    // Only a "success" reply, in any case, saves the entries and
                                    // dismisses; any other reply shows the generic error and keeps
                                    // the dialog open.
                                    if (res.toLowerCase().equals("success")) {
                                        Preferences.add(Preferences.PrefType.SMS_OPT_IN_NAME, mEditTextName.getText().toString().trim(), getActivity());
                                        // The stored number keeps its dashes as typed, unlike the
                                        // number sent in the request.
                                        Preferences.add(Preferences.PrefType.SMS_OPT_IN_NUMBER, mEditTextPhoneNumber.getText().toString().trim(), getActivity());
                                        // Joins the checked ids with commas, the same format that
                                        // bindData splits; checked 12 and 40 give "12,40".
                                        String sms_opt_ids = "";
                                        for (CommonModel model : mList) {
                                            if (model.isChecked()) {
                                                if (sms_opt_ids.equals("")) {
                                                    sms_opt_ids += model.getId();
                                                } else {
                                                    sms_opt_ids += "," + model.getId();
                                                }
                                            }
                                        }
                                        Preferences.add(Preferences.PrefType.SMS_OPT_IN_PIDs, sms_opt_ids, getActivity());
                                        // Clears the verification flag that the OTP path sets to
                                        // true.
                                        Preferences.add(Preferences.PrefType.SMS_OTP_IS_VERIFICATION, false, getActivity());
                                        Utils.showCustomToast(getActivity(), "Submitted successfully");
                                        dismiss();
                                    } else {
                                        mErrorView.setText(getString(R.string.error_something));
                                        mErrorView.setVisibility(View.VISIBLE);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A non-successful HTTP status goes to ErrorUtil by its code; the
                            // progress dialog was already hidden above.
                            ErrorUtil.showErrorDialog(response.code(), getActivity());
                        }
                    }

                    @Override
                    public void onFailure(Call<OnSuccessResponse> call, Throwable t) {
                        try {
                            // A network failure shows the exception message inline and leaves the
                            // dialog open.
                            mErrorView.setText(t.getMessage());
                            mErrorView.setVisibility(View.VISIBLE);
                            Utils.hideProgressDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // When offline, a toast is shown and the dialog stays open.
                Utils.showCustomToast(getActivity(), "No connection.");
            }
        }
    }

    /**
     * Builds "id:checked" pairs for every favorite; 12 checked and 40 unchecked give
     * "12:true,40:false", and an empty list gives "".
     */
    private String getProfileIDs() {
        String sms_opt_ids_str = "";
        if (mList != null) {
            for (CommonModel model : mList) {
                if (sms_opt_ids_str.equals("")) {
                    sms_opt_ids_str += model.getId() + ":" + model.isChecked();
                } else {
                    sms_opt_ids_str += "," + model.getId() + ":" + model.isChecked();
                }
            }
        }
        return sms_opt_ids_str;
    }

    /**
     * Clears both errors first, then checks in order: name present, number present, number exactly
     * 12 characters after trimming. The first failure focuses that field and returns false. A
     * dashed "555-123-4567" passes, while the same digits without dashes (10 characters) fail.
     */
    private boolean isFiledsValid() {
        String name = mEditTextName.getText().toString().trim();
        String number = mEditTextPhoneNumber.getText().toString().trim();
        inputLayoutName.setErrorEnabled(false);
        inputLayoutNumber.setErrorEnabled(false);
        if (TextUtils.isEmpty(name)) {
            mEditTextName.requestFocus();
            inputLayoutName.setError("Please enter name");
            return false;
        } else if (TextUtils.isEmpty(number)) {
            inputLayoutNumber.setError("Please enter phone number");
            mEditTextPhoneNumber.requestFocus();
            return false;
        }else if (number.length()!=12) {
            inputLayoutNumber.setError("Please enter valid phone number");
            mEditTextPhoneNumber.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Uses the phone field's window token; any exception is printed and ignored.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditTextPhoneNumber.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void generateOTP(final String profileId) {
        if (isFiledsValid()) {
            if (NetworkConnection.isNetworkAvailable(getActivity())) {
                Utils.showProgressDialog(getActivity(), "", "Loading...");
                String name = mEditTextName.getText().toString().trim();
                // The number is sent without dashes, as in the update request.
                String number = mEditTextPhoneNumber.getText().toString().trim().replace("-", "");;
                OTP_GenerateMobileRequest request = new OTP_GenerateMobileRequest("",
                        number,
                        Preferences.getString(Preferences.PrefType.DEVICE_ID, getActivity()),
                        Preferences.getString(Preferences.PrefType.UNIQUE_DEVICEID, getActivity()),
                        getString(R.string.app_id),
                        getString(R.string.device_type),
                        profileId,
                        name,
                        "0",
                        "SMS Opt-in");
                ApiInterface mApiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
                Call<OnSuccessResponse> mCall = mApiInterface.otp_GenerateMobile(request);
                mCall.enqueue(new Callback<OnSuccessResponse>() {
                    @Override
                    public void onResponse(Call<OnSuccessResponse> call, Response<OnSuccessResponse> response) {
                        Utils.hideProgressDialog();
                        if (response.isSuccessful()) {
                            try {
                                // The reply body is the OTP itself unless it reads "error" in any
                                // case.
                                String OTP = response.body().getResponse();
                                if (OTP.toLowerCase().equals("error")) {
                                    mErrorView.setText(getString(R.string.error_something));
                                    mErrorView.setVisibility(View.VISIBLE);
                                } else {
                                    // On an OTP reply, saves the form and selections, stores the
                                    // OTP with its receipt time, sets the verification flag, and
                                    // then dismisses and opens SMS_OTP_Activity.
                                    saveSMSOptInUserData();
                                    Preferences.add(Preferences.PrefType.SMS_OTP, OTP, getActivity());
                                    Preferences.add(Preferences.PrefType.SMS_OTP_RECEIVED_TIME, Utils.getCurrentDate(), getActivity());
                                    Preferences.add(Preferences.PrefType.SMS_OTP_IS_VERIFICATION, true, getActivity());
                                    Utils.showCustomToast(getActivity(), "You will receive OTP soon");
                                    dismiss();
                                    startActivity(new Intent(getActivity(), SMS_OTP_Activity.class));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ErrorUtil.showErrorDialog(response.code(), getActivity());
                        }
                    }

                    @Override
                    public void onFailure(Call<OnSuccessResponse> call, Throwable t) {
                        try {
                            Utils.hideProgressDialog();
                            mErrorView.setText(t.getMessage());
                            mErrorView.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // When offline this path shows an inline message, unlike the toast in the update
                // path.
                mErrorView.setText("Please check your internet connection.");
                mErrorView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stores the same name, number and checked-id list as a successful update, plus the full
     * id:checked string from getProfileIDs.
     */
    private void saveSMSOptInUserData(){
        String name = mEditTextName.getText().toString().trim();
        String number = mEditTextPhoneNumber.getText().toString().trim();
        Preferences.add(Preferences.PrefType.SMS_OPT_IN_NAME, name, getActivity());
        Preferences.add(Preferences.PrefType.SMS_OPT_IN_NUMBER,number, getActivity());
        String sms_opt_ids = "";
        for (CommonModel model : mList) {
            if (model.isChecked()) {
                if (sms_opt_ids.equals("")) {
                    sms_opt_ids += model.getId();
                } else {
                    sms_opt_ids += "," + model.getId();
                }
            }
        }
        Preferences.add(Preferences.PrefType.SMS_OPT_IN_PIDs, sms_opt_ids, getActivity());
        Preferences.add(Preferences.PrefType.SMS_OPT_IN_PIDs_AND_STATUS, getProfileIDs(), getActivity());
    }

    /**
     * Removes dashes from both numbers before comparing; true means the typed number differs from
     * the saved one.
     */
    private boolean isNumberChanged(String savedPhonenumber){
        String newNumber =  mEditTextPhoneNumber.getText().toString();
        return !savedPhonenumber.replace("-","").equals(newNumber.replace("-",""));
   }


}
