/*
 * Shows surveys as rows with a title in the title-bar colour and a status icon chosen by status
 * code, and filters them by name. The list given to the constructor stays ArrayAdapter's backing
 * list, and a copy taken at construction holds the full set. filter clears the backing list,
 * refills it from that copy and then tells the ListView to redraw. Surveys added to the caller's
 * list after construction are not in the copy, so the next filter call removes them from view.
 */
package com.jalbevo.uspdhub.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.models.survey.Surveys;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SurveyListAdapter extends ArrayAdapter<Surveys> {
    private LayoutInflater mInflater;
    /**
     * This is the same list object that ArrayAdapter displays, so changing it changes the rows and
     * also the caller's list.
     */
    private List<Surveys> list;
    /**
     * A snapshot of every survey at construction, used as the source for each filter pass.
     */
    private List<Surveys> original_list;
    private int headerColor;
    private final ImageLoader imageLoader;
    private final DisplayImageOptions options;

    public SurveyListAdapter(Context context, List<Surveys> objects) {
        super(context, 0, objects);
        mInflater = LayoutInflater.from(context);
        this.list = objects;
        original_list = new ArrayList<Surveys>();
        original_list.addAll(objects);
        // Read once, so a later change to the title-bar colour is not seen until a new adapter is
        // built.
        headerColor = Preferences.getColor(Preferences.PrefType.TITLE_BAR_COLOR, context);
        imageLoader = ImageLoader.getInstance();
        options = Utils.configureOptions();
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        View rowView;
        ViewHolder holder;

        if (convertView == null) {
            rowView = mInflater.inflate(R.layout.survey_list_item, parent, false);
            holder = ViewHolder.create((LinearLayout) rowView);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            rowView = null;
        }

        // rowView is null when a view is reused; bind never reads it.
        bind(rowView, holder, getItem(position));
        return holder.rootView;
    }

    private void bind(View rowView, ViewHolder holder, Surveys item) {
        // Any exception while binding, such as a null survey field, is printed and swallowed. The
        // row keeps whatever was set before the failure.
        try {
            holder.tv_survey_title.setText(Utils.getHtmlText(item.getSurveyName()));
            holder.tv_survey_title.setTextColor(headerColor);
            String status = item.getSurveyStatus();
            // Status "1" and "2" hide the completed date, while "3" shows it. Each status reads
            // its own icon preference, and an empty URL skips loading, leaving the icon from the
            // reused row. Any other status changes neither the icon nor the date.
            if (status.equals("1")) {
                if (!Preferences.getString(Preferences.PrefType.SurveyNew,getContext()).equalsIgnoreCase("")) {
                    imageLoader.displayImage(Preferences.getString(Preferences.PrefType.SurveyNew,getContext()), holder.img_survey_status_icon, options);
                }
                holder.tv_survey_description.setVisibility(View.GONE);
            } else if (status.equals("2")) {
                holder.tv_survey_description.setVisibility(View.GONE);
                if (!Preferences.getString(Preferences.PrefType.SurveyProgress,getContext()).equalsIgnoreCase("")) {
                                imageLoader.displayImage(Preferences.getString(Preferences.PrefType.SurveyProgress,getContext()), holder.img_survey_status_icon, options);
                }
            } else if (status.equals("3")) {
                holder.tv_survey_description.setVisibility(View.VISIBLE);
                holder.tv_survey_description.setText(Utils.getHtmlText(item.getSurveyCompletedDate()));
                if (!Preferences.getString(Preferences.PrefType.SurveyCompleted,getContext()).equalsIgnoreCase("")) {
                    imageLoader.displayImage(Preferences.getString(Preferences.PrefType.SurveyCompleted,getContext()), holder.img_survey_status_icon, options);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filter surveys by search text
     * @param charText search text
     */
    public void filter(String charText) {
        // Matching is a case-insensitive substring test in the default locale, so "sur" matches
        // "Annual Survey". Empty text restores every survey from the copy.
        charText = charText.toLowerCase(Locale.getDefault());
        list.clear();
        if (charText.length() == 0) {
            list.addAll(original_list);
        } else {
            for (Surveys survey : original_list) {
                if (survey.getSurveyName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    list.add(survey);
                }
            }
        }
        // Needed so the ListView redraws from the refilled backing list.
        notifyDataSetChanged();

    }

    /**
     * Caches the title, date and icon views of a row so later binds skip findViewById.
     */
    private static class ViewHolder {

        public final LinearLayout rootView;
        public final TextView tv_survey_title;
        public final TextView tv_survey_description;
        public final ImageView img_survey_status_icon;

        private ViewHolder(LinearLayout rootView, TextView tv_survey_title, TextView tv_survey_description, ImageView img_survey_status_icon) {
            this.rootView = rootView;
            this.tv_survey_title = tv_survey_title;
            this.tv_survey_description = tv_survey_description;
            this.img_survey_status_icon = img_survey_status_icon;

        }

        public static ViewHolder create(LinearLayout rootView) {
            TextView tv_survey_title = (TextView) rootView.findViewById(R.id.tv_survey_title);
            TextView tv_survey_description = (TextView) rootView.findViewById(R.id.tv_survey_completed_date);
            ImageView img_survey_status_icon = (ImageView) rootView.findViewById(R.id.img_survey_status_icon);

            return new ViewHolder(rootView, tv_survey_title, tv_survey_description, img_survey_status_icon);
        }
    }

}
