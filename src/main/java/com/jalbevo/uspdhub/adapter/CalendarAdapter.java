/*
 * Builds a month calendar grid whose cells are "MM/dd/yyyy" strings, starting with the last days
 * of the previous month so the 1st falls on its weekday column and running whole weeks.
 * refreshDays fills the static dayString list, using getMaxP for the previous month's length.
 * getView hides cells from other months, highlights days that have events in the map with a count,
 * and marks the cell matching the date passed to the constructor as selected through setSelected,
 * which keeps the last selected cell so it can be reset.
 */
package com.jalbevo.uspdhub.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.models.events.Event;
import com.jalbevo.uspdhub.utils.Preferences;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CalendarAdapter extends BaseAdapter {
    Context context;
    public Calendar pmonth;
    public Calendar pmonthmaxset;
    private Calendar selectedDate;
    int firstDay;
    int maxWeeknumber;
    int maxP;
    int calMaxP;
    int lastWeekDay;
    int leftDays;
    int mnthlength;
    String itemvalue;
    private Context mContext;
    /**
     * Static, so every instance shares one grid; each constructor replaces it with a new list and
     * refreshDays fills it.
     */
    public static List<String> dayString;
    private ArrayList<String> items;
    private Calendar month;
    private HashMap<String, List<Event>> map;

    private List<Event> mEvents;
    private View previousView;
    private TextView previousDayView;

    private final int color_title_bar;
    private final int color_bg;
    private final int color_footer;
    DateFormat df;

    String curentDateString;

    public CalendarAdapter(Context c, Calendar monthCalendar, HashMap<String, List<Event>> all_events) {
        this.map = all_events;
        CalendarAdapter.dayString = new ArrayList<>();
        // Sets the process-wide default locale, so every later default-locale call in the app,
        // such as lowercasing, uses US rules.
        Locale.setDefault(Locale.US);
        month = monthCalendar;
        // Cloned before month is moved to day 1, so the date formatted below keeps the caller's
        // day of month and identifies the cell to select.
        selectedDate = (Calendar) monthCalendar.clone();
        mContext = c;
        month.set(Calendar.DAY_OF_MONTH, 1);
        items = new ArrayList<>();
        mEvents = new ArrayList<>();
        df = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        curentDateString = df.format(selectedDate.getTime());
        refreshDays();
        color_title_bar = Preferences.getColor(Preferences.PrefType.TITLE_BAR_COLOR, c);
        color_bg = Preferences.getColor(Preferences.PrefType.APP_BG_COLOR, c);
        color_footer = Preferences.getColor(Preferences.PrefType.FOOTER_COLOR, c);
        context = c;
    }

    public int getCount() {
        return dayString.size();
    }

    public Object getItem(int position) {
        return dayString.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    // create a new view for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.calendar_item, null);
        }
        TextView dayView = v.findViewById(R.id.date);
        String[] separatedTime = dayString.get(position).split("/");
        // The middle field of "MM/dd/yyyy" is the day; leading zeros are stripped, so "03/07/2024"
        // gives "7".
        String gridvalue = separatedTime[1].replaceFirst("^0*", "");
        // A day above 1 in the first row belongs to the previous month and is hidden. The 1st
        // itself sits at index firstDay - 1, so it is never caught here.
        if ((Integer.parseInt(gridvalue) > 1) && (position < firstDay)) {
            dayView.setTextColor(Color.WHITE);
            dayView.setClickable(false);
            dayView.setFocusable(false);
            v.setVisibility(View.GONE);
        } else if ((Integer.parseInt(gridvalue) < 7) && (position > 28)) {
            dayView.setTextColor(Color.WHITE);
            dayView.setClickable(false);
            dayView.setFocusable(false);
            v.setVisibility(View.GONE);
        } else {
            dayView.setTextColor(color_title_bar);
            v.setVisibility(View.VISIBLE);
        }
        if (!dayString.get(position).equals(curentDateString)) {
            v.setBackgroundColor(context.getResources().getColor(R.color.app_bg_color));
        }

        dayView.setText(gridvalue);

        // create date string for comparison
        String date = dayString.get(position);
        if (date.length() == 1) {
            date = "0" + date;
        }
        String monthStr = "" + (month.get(Calendar.MONTH) + 1);
        if (monthStr.length() == 1) {
            monthStr = "0" + monthStr;
        }

        // show the event count if the date has events in the map
        TextView textview_event_count = v.findViewById(R.id.textview_event_count);
        // The event map is looked up with the full grid string, so its keys must use the same
        // MM/dd/yyyy form for counts to show.
        int eventCount = getEventCount(date);
        if (date.length() > 0 && eventCount > 0) {
            textview_event_count.setVisibility(View.VISIBLE);
            textview_event_count.setText(eventCount + "");
            dayView.setTextColor(Color.WHITE);
            v.setBackgroundColor(color_footer);
        } else {
            textview_event_count.setVisibility(View.INVISIBLE);
        }
        if (dayString.get(position).equals(curentDateString)) {
            setSelected(v, dayView);
            previousView = v;
            previousDayView = dayView;
        }
        return v;
    }


    /**
     * Resets the previously selected cell to the normal background and title colour, then gives
     * this cell the title bar colour with white text.
     */
    public View setSelected(View view, TextView dayView) {
        if (previousView != null) {
            previousView.setBackgroundColor(context.getResources().getColor(R.color.app_bg_color));
            previousDayView.setTextColor(color_title_bar);
        }
        previousView = view;
        previousDayView = dayView;
        previousView.setBackgroundColor(color_title_bar);
        previousDayView.setTextColor(Color.WHITE);
        return view;
    }

    public void refreshDays() {
        // clear items
        items.clear();
        dayString.clear();
        Locale.setDefault(Locale.US);
        pmonth = (Calendar) month.clone();
        // month start day. ie; sun, mon, etc
        firstDay = month.get(Calendar.DAY_OF_WEEK);
        // finding number of weeks in current month.
        maxWeeknumber = month.getActualMaximum(Calendar.WEEK_OF_MONTH);
        // allocating maximum row number for the gridview.
        mnthlength = maxWeeknumber * 7;
        // previous month maximum day 31,30....
        maxP = getMaxP();
        // day of the previous month the grid starts after
        calMaxP = maxP - (firstDay - 1);
        // Day calMaxP + 1 is the first grid cell. For a month starting on Wednesday (firstDay 4)
        // after a 30-day month, calMaxP = 30 - 3 = 27, so the grid starts on the 28th. When the
        // 1st is a Sunday, day maxP + 1 rolls over to the 1st of this month.
        pmonthmaxset = (Calendar) pmonth.clone();
        // setting the start date as previous month's required date.
        pmonthmaxset.set(Calendar.DAY_OF_MONTH, calMaxP + 1);

        for (int n = 0; n < mnthlength; n++) {

            itemvalue = df.format(pmonthmaxset.getTime());
            Log.v(itemvalue, "" + itemvalue);
            pmonthmaxset.add(Calendar.DATE, 1);
            dayString.add(itemvalue);
        }
    }


    /**
     * Moves pmonth back one month and returns that month's length, so pmonth must already be
     * cloned from month. January goes to December of the previous year; March 2024 gives February
     * 2024 and returns 29.
     */
    private int getMaxP() {
        int maxP;
        if (month.get(Calendar.MONTH) == month.getActualMinimum(
                Calendar.MONTH)) {
            pmonth.set((month.get(Calendar.YEAR) - 1),
                    month.getActualMaximum(Calendar.MONTH), 1);
        } else {
            pmonth.set(Calendar.MONTH, month.get(
                    Calendar.MONTH) - 1);
        }
        maxP = pmonth.getActualMaximum(Calendar.DAY_OF_MONTH);

        return maxP;
    }

    //check event count for a specific date
    private int getEventCount(String date) {
        // mEvents is cleared and refilled on each call, so the result is this date's count alone,
        // or 0 when the map is null or has no entry.
        mEvents.clear();
        if (map != null) {
            if (map.containsKey(date)) {
                List<Event> events =  map.get(date);

                for (int i=0; i < events.size(); i++) {
                    mEvents.add(events.get(i));
                }
            }
            return mEvents.size();
        }
        return 0;
    }

    public void setItems(ArrayList<String> items) {
        for (int i = 0; i != items.size(); i++) {
            if (items.get(i).length() == 1) {
                // Prefixes a one-character entry with "0", so "5" becomes "05".
                items.set(i, 0 + items.get(i));
            }
        }
        this.items = items;
    }

    public void setMap(HashMap<String, List<Event>> map) {
        // The new map is only read when cells are redrawn by getView.
        this.map = map;
    }
}
