/*
 * Builds the settings screen: onCreateView inflates the layout, and findViews colors it from
 * stored preferences, binds each row and sets this fragment as the click listener of all of them.
 * onClick compares the clicked view with the stored fields to pick a dialog or activity. The
 * events-view radio group reaches EventsFragment through the static listener: onCheckedChanged
 * saves IS_ListView first, then calls the matching listener method if a listener is registered.
 * findViews must have run before any click arrives, because onClick compares against the fields it
 * sets.
 */
package com.jalbevo.uspdhub.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.DataSyncActivity;
import com.jalbevo.uspdhub.PhoneNumberActivityNative;
import com.jalbevo.uspdhub.PushNotificationSettingsActivity;
import com.jalbevo.uspdhub.activities.PaacodeOptiosActivity;
import com.jalbevo.uspdhub.activities.SettingsHelpActivity;
import com.jalbevo.uspdhub.dialogfragments.SMSOptInDialogFragment;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

/**
 * Settings list hosted by SettingsActivity. Each row opens one settings screen or dialog, and the
 * events choice stores IS_ListView and tells an open EventsFragment at once.
 */
public class SettingsFragmentForActivity extends Fragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Told when the events view type changes in settings.
     */
    public interface setOnEventViewChanged {
        void onListViewSeleted();

        void onCalenderViewSeleted();
    }

    /**
     * Static, because EventsFragment registers it without a reference to this screen; null when no
     * events list is open.
     */
    private static setOnEventViewChanged mEventViewChangedListener;

    /**
     * Replaces any earlier listener, and passing null stops notifications. Because the field is
     * static, every instance of this fragment shares it, and it outlives this screen.
     */
    public static void setEventViewTypeChangedLister(setOnEventViewChanged listener) {
        mEventViewChangedListener = listener;
    }

    /**
     * Set in findViews. onClick tells the rows apart by comparing the clicked view with these
     * references.
     */
    private TextView textViewMyProfile, textViewNotifications, textViewDataSync, textViewPasscode,
            textViewSmsOptIn, textViewMessagingOptIn, textViewHelp;
    private RadioGroup radioGroupEventsView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        findViews(view);
        return view;
    }

    private void findViews(View view) {
        // Colors are read from Preferences each time the view is built, so a changed color shows
        // only when the screen is created again.
        view.setBackgroundColor(Preferences.getColor(Preferences.PrefType.APP_BG_COLOR, getActivity()));
        view.findViewById(R.id.header).setBackgroundColor(Preferences.getColor(Preferences.PrefType.TITLE_BAR_COLOR, getActivity()));
        view.findViewById(R.id.ll_actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        ((TextView) view.findViewById(R.id.textView_Actionbar_Title)).setText("Settings");

        textViewMyProfile = (TextView) view.findViewById(R.id.textView_settings_myprofile);
        textViewNotifications = (TextView) view.findViewById(R.id.textView_settings_notifications);
        textViewDataSync = (TextView) view.findViewById(R.id.textView_settings_datasync);
        textViewPasscode = (TextView) view.findViewById(R.id.textView_settings_passcode);
        textViewSmsOptIn = (TextView) view.findViewById(R.id.textView_settings_sms_optin);
        textViewMessagingOptIn = (TextView) view.findViewById(R.id.textView_settings_messaging_optin);
        textViewHelp = (TextView) view.findViewById(R.id.textView_settings_help);
        radioGroupEventsView = (RadioGroup) view.findViewById(R.id.radioGroup_settings_events_view);

        // The two opt-in labels come from the server's settings when it sent them.
        String smsOptIn = Preferences.getString(Preferences.PrefType.SMSOptTextBtn, getActivity());
        // An empty stored string keeps the layout's own label. equals is called on the result, so
        // getString must not return null here.
        if (!smsOptIn.equals("")) {
            // The stored label is rendered as HTML markup rather than shown as plain text.
            textViewSmsOptIn.setText(Utils.fromHtml(smsOptIn));
        }
        String messagingOptIn = Preferences.getString(Preferences.PrefType.MessagingOptTextBtn, getActivity());
        if (!messagingOptIn.equals("")) {
            textViewMessagingOptIn.setText(Utils.fromHtml(messagingOptIn));
        }

        textViewMyProfile.setOnClickListener(this);
        textViewNotifications.setOnClickListener(this);
        textViewDataSync.setOnClickListener(this);
        textViewPasscode.setOnClickListener(this);
        textViewSmsOptIn.setOnClickListener(this);
        textViewMessagingOptIn.setOnClickListener(this);
        textViewHelp.setOnClickListener(this);

        // The stored choice is applied before the listener is set, so it is not written back.
        radioGroupEventsView.check(Preferences.getBoolean(Preferences.PrefType.IS_ListView, getActivity())
                ? R.id.radioButton_settings_listview : R.id.radioButton_settings_calendarview);
        radioGroupEventsView.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rows are matched by identity, so this chain needs a branch for every view that was given
        // this listener. A row with no branch does nothing.
        if (v == textViewMyProfile) {
            // The dialog is shown through the host activity's fragment manager under a fixed tag.
            new MyProfileDialogFragment().show(getActivity().getSupportFragmentManager(), "MyProfileDialog");
        } else if (v == textViewNotifications) {
            startActivity(new Intent(getActivity(), PushNotificationSettingsActivity.class));
        } else if (v == textViewDataSync) {
            startActivity(new Intent(getActivity(), DataSyncActivity.class));
        } else if (v == textViewPasscode) {
            startActivity(new Intent(getActivity(), PaacodeOptiosActivity.class));
        } else if (v == textViewSmsOptIn) {
            new SMSOptInDialogFragment().show(getActivity().getSupportFragmentManager(), "SMSOptInDialog");
        } else if (v == textViewMessagingOptIn) {
            // The key alone marks the settings caller; PhoneNumberActivityNative then hands its
            // extras on to OTG_Activity.
            Intent intent = new Intent(getActivity(), PhoneNumberActivityNative.class);
            intent.putExtra("isFromSettingScreen", true);
            startActivity(intent);
        } else if (v == textViewHelp) {
            startActivity(new Intent(getActivity(), SettingsHelpActivity.class));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than the list button counts as calendar view, including -1 when the group
        // is cleared.
        boolean isListView = checkedId == R.id.radioButton_settings_listview;
        // Saved before the listener is told, and saved even when no listener is registered.
        Preferences.add(Preferences.PrefType.IS_ListView, isListView, getActivity());
        // Null when no events screen has registered; the change is then only stored.
        if (mEventViewChangedListener != null) {
            if (isListView) {
                mEventViewChangedListener.onListViewSeleted();
            } else {
                mEventViewChangedListener.onCalenderViewSeleted();
            }
        }
    }
}
