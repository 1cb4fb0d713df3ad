package com.jalbevo.uspdhub.modules.formmodule;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Dialog fragment that opens on the current time, in 12- or 24-hour display per the device
 * setting, and forwards the choice to the listener.
 */
public class TimePickerFragment extends DialogFragment
        implements TimePickerDialog.OnTimeSetListener {
    private OnTimeSelectedListener mListener;

    public interface OnTimeSelectedListener {
        /**
         * hour is 0–23 whatever the display format.
         */
        void onTime(int hour, int minute);
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current time as the default values for the picker
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), this, hour, minute,
                DateFormat.is24HourFormat(getActivity()));
    }

    /**
     * A listener must be set through setOnTimeSelectedListener before the user confirms a time.
     */
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Pass the chosen time on to the listener
        mListener.onTime(hourOfDay, minute);
    }
}
