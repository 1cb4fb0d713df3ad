/*
 * Builds a reusable alert dialog from an inflated custom layout with a title, an HTML message and
 * up to three buttons, all configured from the argument bundle set by one of the two factory
 * methods. onCreateDialog reads those arguments, looks up the views through findViews and tints
 * the title background and button text with the title-bar color from Preferences. Callers register
 * optional per-button listeners; onClick calls the matching one and then always dismisses. The
 * views exist only after onCreateDialog has run, which is why upDateMessage checks for null.
 */
package com.jalbevo.uspdhub.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.utils.Preferences;

public class AppCustomDialogFragment extends DialogFragment implements View.OnClickListener {

    private TextView mTextViewMessage;
    private TextView mTextViewTitle;
    private Button mButtonPositiveButton;
    private Button mButtonNegativeButton;
    private Button mButtonNeutralButton;
    private View mNeutralButtonDivider;
    private View mNegativeButtonDivider;

    /**
     * Each listener may stay null; onClick skips a null listener and still dismisses.
     */
    private onPositiveButtonClickListener positiveButtonClickListenr;
    private onNegativeButtonClickListener negativeButtonClickListenr;
    private onNeutralButtonClickListener neutralButtonClickListenr;

    public static AppCustomDialogFragment newInstance(String title, String message, String positiveButton, String nativeButton) {
        AppCustomDialogFragment dialog = new AppCustomDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("positiveButton", positiveButton);
        args.putString("nativeButton", nativeButton);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Same as the four-argument factory, plus a neutral label; only this overload can make the
     * neutral button appear.
     */
    public static AppCustomDialogFragment newInstance(String title, String message, String positiveButton, String nativeButton,String neutralButton) {
        AppCustomDialogFragment dialog = new AppCustomDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("positiveButton", positiveButton);
        args.putString("nativeButton", nativeButton);
        args.putString("neutralButton", neutralButton);
        dialog.setArguments(args);
        return dialog;
    }

    public void setPostiveButtonClickListener(onPositiveButtonClickListener clickListenr) {

        this.positiveButtonClickListenr = clickListenr;
    }
    public void setNeutralButtonClickListener(onNeutralButtonClickListener clickListenr) {

        this.neutralButtonClickListenr = clickListenr;
    }

    public void setNegativeButtonClickListener(onNegativeButtonClickListener clickListenr) {

        this.negativeButtonClickListenr = clickListenr;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // These defaults apply only when there are no arguments: an empty negative label then
        // hides the negative button, and a null neutral label leaves the neutral button alone.
        String title = "", message = "", positiveButton = "", negativeButton = "",neutralButton = null;

        Bundle bundle = getArguments();

        if (null != bundle) {
            title = bundle.getString("title", "");
            message = bundle.getString("message");
            positiveButton = bundle.getString("positiveButton");
            // The two-argument getString falls back to "Cancel" when the key is missing or holds
            // null, so newInstance(t, m, "OK", null) shows a "Cancel" button, while passing ""
            // hides it.
            negativeButton = bundle.getString("nativeButton", "Cancel");
            neutralButton = bundle.getString("neutralButton",null);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_exit, null);
        findViews(dialogLayout);

        int color = Preferences.getColor(Preferences.PrefType.TITLE_BAR_COLOR, getActivity());
        mTextViewTitle.setText(Html.fromHtml(title));

        // An empty title hides the title bar entirely, so the tint is applied only to a visible
        // title.
        if(title.equals("")){
            mTextViewTitle.setVisibility(View.GONE);
        }else{
            mTextViewTitle.setBackgroundColor(color);
        }

        mTextViewMessage.setText(Html.fromHtml(message));
        mButtonPositiveButton.setText(positiveButton);
        mButtonPositiveButton.setTextColor(color);

        if (negativeButton.equals("")) {
            mButtonNegativeButton.setVisibility(View.GONE);
            mNegativeButtonDivider.setVisibility(View.GONE);
        } else {
            mButtonNegativeButton.setText(negativeButton);
            mButtonNegativeButton.setTextColor(color);
        }

        // The neutral button and its divider are made visible only for a non-null label; nothing
        // here hides them otherwise.
        if(neutralButton!=null){
            mButtonNeutralButton.setText(neutralButton);
            mButtonNeutralButton.setTextColor(color);
            mButtonNeutralButton.setVisibility(View.VISIBLE);
            mNeutralButtonDivider.setVisibility(View.VISIBLE);
        }

        builder.setView(dialogLayout);

        return builder.create();
    }

    /**
     * Must run before any view field is used, because it both resolves every view and routes all
     * three buttons to this fragment's onClick.
     */
    private void findViews(View rootView) {
        mTextViewTitle = (TextView) rootView.findViewById(R.id.textViewDialogTitle);
        mTextViewMessage = (TextView) rootView.findViewById(R.id.textViewMessage);
        mButtonPositiveButton = (Button) rootView.findViewById(R.id.positiveButton);
        mButtonNegativeButton = (Button) rootView.findViewById(R.id.negativeButton);
        mButtonNeutralButton = (Button) rootView.findViewById(R.id.neutralButton);
        mNeutralButtonDivider = rootView.findViewById(R.id.neutralButtonDivider);
        mNegativeButtonDivider = rootView.findViewById(R.id.negativeButtonDivider);
        mButtonPositiveButton.setOnClickListener(this);
        mButtonNegativeButton.setOnClickListener(this);
        mButtonNeutralButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by reference, so only the views found in findViews trigger a
        // listener; each listener runs before the dialog is dismissed.
        if (v == mButtonPositiveButton) {
            if (null != positiveButtonClickListenr) {
                positiveButtonClickListenr.onButtonClick();
            }
            dismiss();
        } else if (v == mButtonNegativeButton) {
            if (null != negativeButtonClickListenr) {
                negativeButtonClickListenr.onButtonClick();

            }
            dismiss();

        }else if (v == mButtonNeutralButton) {
            if (null != neutralButtonClickListenr) {
                neutralButtonClickListenr.onButtonClick();
            }
            dismiss();
        }
    }

    public interface onPositiveButtonClickListener {
        void onButtonClick();
    }
    public interface onNeutralButtonClickListener {
        void onButtonClick();
    }

    public interface onNegativeButtonClickListener {
        void onButtonClick();
    }

    /**
     * Calls made before onCreateDialog has populated the message view are silently ignored rather
     * than stored for later.
     */
    public void upDateMessage(String msg){
        if(mTextViewMessage!=null)
        {
            mTextViewMessage.setText(Html.fromHtml(msg));
        }
    }
}
