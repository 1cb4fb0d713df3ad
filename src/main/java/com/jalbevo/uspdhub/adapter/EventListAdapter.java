/*
 * Shows a list of events as rows with an HTML-rendered title, description, publish message and a
 * stacked month/day badge. The rows are tinted with the title-bar and footer colours read from
 * preferences at construction. The list handed in is the adapter's live backing list, while a
 * private copy keeps every event so that filter can rebuild the backing list from it. getView
 * reuses rows through a holder cached in each row's tag, and bind fills that holder. getStartDate
 * turns the raw start time into the badge markup.
 */
package com.jalbevo.uspdhub.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.models.events.Event;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EventListAdapter extends ArrayAdapter<Event> {
	/**
	 * This is the same List object passed to the superclass, so clearing and adding to it here
	 * changes what ArrayAdapter shows.
	 */
	private List<Event> list = null;
	private LayoutInflater mInflater;
	private int list_size = 0;
	private final int headerColor;
	private final int footerColor;
	/**
	 * Snapshot of all events taken in the constructor. filter only reads it, and as a copy it does
	 * not pick up later changes to the backing list.
	 */
	private List<Event> eventList;

	/*Bulletin Images*/
	private String bult_line;
	private String bult_point;

	SimpleDateFormat dateTimeFormat = new SimpleDateFormat(Constants.DATE_TIME_FORMAT);
	/**
	 * Yields a month abbreviation and a day separated by one space, in the default locale;
	 * getStartDate splits the result on that space.
	 */
	SimpleDateFormat targetDateFormat = new SimpleDateFormat("MMM dd");

	public EventListAdapter(Context context, List<Event> list) {
		super(context, 0, list);
		mInflater = LayoutInflater.from(context);
		this.list = list;

		eventList = new ArrayList<>();
		eventList.addAll(list);

		headerColor = Preferences.getColor(Preferences.PrefType.TITLE_BAR_COLOR, context);
		footerColor = Preferences.getColor(Preferences.PrefType.FOOTER_COLOR, context);

		/*Bulletin Images*/
		bult_line = Preferences.getString(Preferences.PrefType.BulletLineImg, context);
		bult_point = Preferences.getString(Preferences.PrefType.BulletPointImg, context);

		// Taken once here. bind compares it with 1, so the divider choice follows the list as
		// constructed, not its size after filter.
		list_size = list.size();
	}

	// Filters the events by title
	public void filter(String charText) {
		// The query and each title are lowered with the same default locale, so matching is
		// case-insensitive. An empty query restores every event, and a query that matches nothing
		// leaves the list empty.
		charText = charText.toLowerCase(Locale.getDefault());
		list.clear();
		if (charText.length() == 0) {
			list.addAll(eventList);
		}
		else
		{
			for (Event wp : eventList)
			{
				if (wp.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
					list.add(wp);
				}
			}
		}
		// Needed so the ListView asks for its rows again after the backing list was rewritten in
		// place.
		notifyDataSetChanged();
	}

@Override
public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // A null convertView means no recycled row exists, so a new row is inflated without attaching
    // it, since the ListView attaches it, and its children are looked up once and cached in the
    // tag. Otherwise the cached holder is reused and only rebound.
    if (convertView == null) {

        final View rootView = mInflater.inflate(R.layout.event_list_item, parent, false);
        // The root of the layout must be a LinearLayout for this cast to succeed.
        holder = ViewHolder.create((LinearLayout) rootView);

        rootView.setTag(holder);
    } else {
        holder = (ViewHolder) convertView.getTag();
    }
    final Event item = getItem(position);
    bind(holder, item);

    return holder.rootView;
}

    private void bind(ViewHolder holder, Event event) {

        holder.tv_event_item_title.setText(Utils.getHtmlText(event.getTitle()));
        holder.tv_event_item_title.setTextColor(headerColor);
        holder.tv_event_item_description.setText(Utils.getHtmlText(event.getDescription()));
        holder.tv_event_list_start_date.setText(Utils.getHtmlText(event.getItemPublishedMessage()));
        holder.tv_event_start_date.setText(Html.fromHtml(getStartDate(event.getStartDate())));
        holder.tv_event_start_date.setBackgroundColor(footerColor);
        // When the adapter was built with exactly one event, the divider is hidden but keeps its
        // space. Any other size shows it, and this also resets rows recycled from the other case.
        if(list_size==1)
        {
            holder.view_divider.setVisibility(View.INVISIBLE);
        }
        else {
            holder.view_divider.setVisibility(View.VISIBLE);
        }
    }

    private static class ViewHolder {
        public final LinearLayout rootView;
        public final ImageView img_bullt_point;
        public final ImageView img_bullt_line_bottom;
        public final TextView tv_event_item_title;
        public final TextView tv_event_item_description;
        public final TextView tv_event_list_start_date;
        public final TextView tv_event_list_end_date;
        public final View view_divider;
        public final TextView tv_event_start_date;

        private ViewHolder(LinearLayout rootView, ImageView imgPoint, ImageView imgLine, TextView eventTitle,
                           TextView eventDescription, TextView eventSDate, TextView eventEDate, View divider,
                            TextView startDate) {
            this.rootView = rootView;
            this.img_bullt_point = imgPoint;
            this.img_bullt_line_bottom = imgLine;
            this.tv_event_item_title = eventTitle;
            this.tv_event_item_description = eventDescription;
            this.tv_event_list_start_date = eventSDate;
            this.tv_event_list_end_date = eventEDate;
            this.view_divider = divider;
            this.tv_event_start_date = startDate;
        }

        public static ViewHolder create(LinearLayout rootView) {
            final ImageView imgPoint = (ImageView) rootView.findViewById(R.id.imageView_bullt_point);
            final ImageView imgLine = (ImageView) rootView.findViewById(R.id.imageView_bullt_line_bottom);
            final TextView eventTitle = (TextView) rootView.findViewById(R.id.tv_event_item_title);
            final TextView eventDescription = (TextView) rootView.findViewById(R.id.tv_event_item_description);
            final TextView eventSDate = (TextView) rootView.findViewById(R.id.tv_event_list_start_date);
            final TextView eventEDate = (TextView) rootView.findViewById(R.id.tv_event_list_end_date);
            final View divider = rootView.findViewById(R.id.list_divider);
            final TextView startDate = (TextView)rootView.findViewById(R.id.tv_event_start_date);

            return new ViewHolder(rootView, imgPoint, imgLine, eventTitle, eventDescription, eventSDate, eventEDate, divider,
                    startDate);
        }
    }

    // Formats the start date as "month<br><b>day</b>"; falls back to the raw value
    private String getStartDate(String time) {
        try {
            // A parsed time is re-formatted and split into month and day, giving the month, a line
            // break, then the day in bold. Unparseable input, or a split into anything other than
            // two parts, returns the raw string, which Html.fromHtml then shows as it is.
            Date date = dateTimeFormat.parse(time);
            String targetDate = targetDateFormat.format(date);
            String[] dArray = targetDate.split(" ");
            if (dArray.length == 2) {
                return dArray[0] + "<br><b>"+dArray[1]+"</b>";
            }else {
                return time;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return time;
        }
    }
}
