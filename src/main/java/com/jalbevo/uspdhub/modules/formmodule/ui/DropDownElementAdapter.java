/*
 * Renders each DropDownItem as a single text row showing its pair value, for spinner-style
 * widgets. getView and getDropDownView both delegate to getViewInternal, so the closed widget and
 * its open list look the same.
 */
package com.jalbevo.uspdhub.modules.formmodule.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.modules.formmodule.models.DropDownItem;

import java.util.List;

public class DropDownElementAdapter extends ArrayAdapter<DropDownItem> {

    private LayoutInflater mInflater;

    public DropDownElementAdapter(Context context, List<DropDownItem> mlist) {
        super(context, 0, mlist);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getViewInternal(position, convertView, parent, false);
    }

    /**
     * Reuses convertView when one is given; otherwise it inflates a new row and caches its
     * TextView in a ViewHolder.
     */
    private View getViewInternal(int position, View convertView, ViewGroup parent, boolean fromDropDown) {
        View view;
        if (convertView == null) {
            view = mInflater.inflate(R.layout.dropdow_item_list, null);
            ViewHolder holder = new ViewHolder();
            holder.nameTextView = (TextView) view.findViewById(R.id.nameTextView);
            // The holder lives in the view's tag so that recycled rows skip findViewById.
            view.setTag(holder);
        } else {
            view = convertView;
        }

        // The holder is read back for both new and recycled rows, so any convertView passed in
        // must have been built here or the cast fails.
        ViewHolder holder = (ViewHolder) view.getTag();
        DropDownItem item = getItem(position);
        holder.nameTextView.setText(item.getPairValue());
        return view;
    }


    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getViewInternal(position, convertView, parent, true);
    }

    private static class ViewHolder {
        public TextView nameTextView;
    }
}
