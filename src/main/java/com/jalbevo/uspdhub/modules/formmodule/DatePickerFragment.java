/*
 * Shows a date picker dialog preset to today's date and passes the chosen year, month and day to
 * the listener set through setOnDateSelectListener.
 */
package com.jalbevo.uspdhub.modules.formmodule;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private OnDateSlectedListener mListener;

    public interface OnDateSlectedListener {
        void onDate(int year, int month, int day);
    }

    public void setOnDateSelectListener(OnDateSlectedListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar months are zero-based (January is 0), the same convention DatePickerDialog
        // uses, so the value is passed on unchanged.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        // A listener must be registered before the user picks a date, because it is called here
        // without a null check.
        mListener.onDate(year, month, day);
    }
}
