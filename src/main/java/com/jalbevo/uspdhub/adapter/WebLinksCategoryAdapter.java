/*
 * Shows web link categories as single-line rows with the name rendered as HTML, reusing rows
 * through a ViewHolder kept in the row tag. Either a list or an array can back it. ArrayAdapter
 * wraps an array in a fixed-size list, so adding to or removing from that adapter throws.
 */
package com.jalbevo.uspdhub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.models.weblinks.WebLinksCategory;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.List;

public class WebLinksCategoryAdapter extends ArrayAdapter<WebLinksCategory> {

    private LayoutInflater mInflater;

    public WebLinksCategoryAdapter(Context context, List<WebLinksCategory> objects) {
        super(context, 0, objects);
        mInflater = LayoutInflater.from(context);
    }

    public WebLinksCategoryAdapter(Context context, WebLinksCategory[] objects) {
        super(context, 0, objects);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so layout params declared on the XML root are not applied
            // to the row.
            convertView = mInflater.inflate(R.layout.category_list_item, null);
            holder = ViewHolder.create((LinearLayout) convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final WebLinksCategory weblinksCat = getItem(position);
        holder.textViewCatName.setText(Utils.getHtmlText(weblinksCat.getWeblinksCatName()));

        return holder.rootView;
    }

    private static class ViewHolder {

        public final LinearLayout rootView;
        public final TextView textViewCatName;

        private ViewHolder(LinearLayout rootView, TextView textViewCatName) {
            this.rootView = rootView;
            this.textViewCatName = textViewCatName;
        }

        /**
         * Looks up the name view once so that later binds of a reused row only set text.
         */
        public static ViewHolder create(LinearLayout rootView) {
            TextView textViewCatName = (TextView) rootView.findViewById(R.id.textView_cat_name);
            return new ViewHolder(rootView, textViewCatName);
        }
    }
}
