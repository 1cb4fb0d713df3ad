/*
 * Shows CommonModel entries as rows, each with an HTML-rendered name and a checkbox. Clicking the
 * checkbox flips the checked flag on the model itself, so the models rather than the views hold
 * the selection across scrolling and row reuse. The list or array given to either constructor is
 * what the ArrayAdapter base serves.
 */
package com.jalbevo.uspdhub.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.models.CommonModel;

import java.util.List;

public class SMSOptInFavAdapter extends ArrayAdapter<CommonModel> {

    private LayoutInflater mInflater;

    public SMSOptInFavAdapter(Context context, List<CommonModel> list) {
        super(context, 0, list);
        mInflater = LayoutInflater.from(context);

    }

    public SMSOptInFavAdapter(Context context, CommonModel[] list) {
        super(context, 0, list);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.list_item_sms_opt_in, viewGroup, false);
            holder = ViewHolder.create((LinearLayout) view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        CommonModel item = getItem(i);

        // The listener reads the model from the checkbox tag instead of capturing item. A recycled
        // row therefore always toggles whichever model it is currently showing.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonModel element = (CommonModel) ((CheckBox) view).getTag();
                // The CheckBox toggles its own visual state on a click, and flipping the model
                // here keeps the model and the box in step.
                element.setIsChecked(!element.isChecked());

            }

        });

        // Restores the stored state so a recycled checkbox does not keep the previous row's tick.
        // setChecked does not fire the OnClickListener, so binding never flips the model.
        holder.checkBox.setChecked(item.isChecked());
        holder.textViewFavTitle.setText(Html.fromHtml(item.getName()));
        // This tag is what onClick reads, so it must be set for every bind.
        holder.checkBox.setTag(item);

        return holder.rootView;
    }

    private static class ViewHolder {

        public final LinearLayout rootView;

        public final TextView textViewFavTitle;
        public final CheckBox checkBox;

        private ViewHolder(LinearLayout rootView, TextView textViewFavTitle, CheckBox checkBox) {
            this.rootView = rootView;
            this.textViewFavTitle = textViewFavTitle;
            this.checkBox = checkBox;
        }

        public static ViewHolder create(LinearLayout rootView) {

            TextView textViewFavTitle = (TextView) rootView.findViewById(R.id.textViewFavTitle);
            CheckBox checkBox = (CheckBox) rootView.findViewById(R.id.checkBox);

            return new ViewHolder(rootView, textViewFavTitle, checkBox);
        }
    }

}
