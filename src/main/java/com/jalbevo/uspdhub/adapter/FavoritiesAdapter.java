/*
 * Lists favourite companies, each with a count of its stored tools, and offers a delete mode in
 * which non-parent rows show a checkbox. Checkbox state lives on each Company through setChecked,
 * so the selection survives row recycling and can be read back through getCompanies. Switching
 * delete mode on or off redraws every row. Drawing a row while delete mode is off clears that
 * company's checked flag.
 */
package com.jalbevo.uspdhub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.tool.Tool;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.List;

public class FavoritiesAdapter extends ArrayAdapter<Company> {
    private LayoutInflater mInflater;
    private List<Company> mList;
    private boolean deleteMode;
    private Context mContext;
    /**
     * Queried once per drawn row, for that company's tools.
     */
    private DatabaseQueryManager databaseQueryManager;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            final View rootView = mInflater.inflate(R.layout.fav_list_item, parent, false);
            holder = ViewHolder.create((LinearLayout)rootView);

            rootView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Company item = getItem(position);
        final ViewHolder vh = holder;
        // The row's current position goes into the checkbox tag before the listener and setChecked
        // run. Because the listener reads the tag, it updates the company now shown rather than
        // the one the recycled row showed before.
        holder.cb_remove_fav.setTag(position);
        holder.cb_remove_fav.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int gPos = (Integer)compoundButton.getTag();
                getItem(gPos).setChecked(compoundButton.isChecked());
            }
        });
        // Outside delete mode any leftover selection is wiped, so leaving delete mode and
        // redrawing starts the next delete with nothing checked.
        if (!deleteMode)
            item.setChecked(false);
        // This call can fire the listener just attached, which writes back the value it just read
        // and leaves the model unchanged.
        holder.cb_remove_fav.setChecked(item.isChecked());


        holder.tv_fav_title.setText(Utils.getHtmlText(item.getPName()));
        holder.tv_fav_dummy.setText(Utils.getHtmlText(item.getPName()));
        holder.cb_remove_fav.setVisibility(isDeleteMode() ? View.VISIBLE : View.GONE);
        holder.tv_fav_dummy.setVisibility(isDeleteMode() ? View.VISIBLE : View.GONE);
        holder.tv_fav_title.setVisibility(isDeleteMode() ? View.GONE : View.VISIBLE);
        // Overrides the visibility set just above: a company whose parent flag is the string true,
        // in any letter case, never shows a checkbox, even in delete mode.
        if (item.getIsParent().equalsIgnoreCase("true"))
            holder.cb_remove_fav.setVisibility(View.GONE);
        else
        holder.cb_remove_fav.setVisibility(isDeleteMode() ? View.VISIBLE : View.GONE);
        // In delete mode the dummy label replaces the title. Tapping it toggles the checkbox,
        // which through the listener also updates the company.
        holder.tv_fav_dummy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vh.cb_remove_fav.isChecked()){
                    vh.cb_remove_fav.setChecked(false);
                }
                else{
                    vh.cb_remove_fav.setChecked(true);
                }
            }
        });


        String pid = item.getPID();
        // The tool count is worked out per row from a fresh cursor, which is closed right after
        // counting. A count of zero or less hides the badge.
        android.database.Cursor toolsCursor =  databaseQueryManager.getAllTools(pid);
        int cnt = Utils.getCount(toolsCursor, mContext, pid);
        if (toolsCursor != null) toolsCursor.close();
        if (cnt > 0){
            holder.textViewFavCount.setVisibility(View.VISIBLE);
            holder.textViewFavCount.setText(String.valueOf(cnt));
        }else{

            holder.textViewFavCount.setVisibility(View.GONE);
        }
        return holder.rootView;
    }

    private static class ViewHolder {
        public final LinearLayout rootView;
        public final TextView tv_fav_title;
        public final TextView textViewFavCount;
        public final TextView tv_fav_dummy;
        public final CheckBox cb_remove_fav;

        private ViewHolder(LinearLayout rootView, TextView title, TextView favcount,  TextView tvdummy,CheckBox fav) {
            this.rootView = rootView;
            this.tv_fav_title = title;
            this.textViewFavCount = favcount;
            this.tv_fav_dummy = tvdummy;
            this.cb_remove_fav = fav;

        }

        public static ViewHolder create(LinearLayout rootView) {
            final TextView rowTextView = (TextView) rootView.findViewById(R.id.textView_fav);
            final TextView textViewFavCount = (TextView) rootView.findViewById(R.id.textViewFavCount123);
            final TextView tv_dummy = (TextView) rootView.findViewById(R.id.textView_fav_dummy);
            final CheckBox fav = (CheckBox) rootView.findViewById(R.id.checkBox_Remove_Fav);

            return new ViewHolder(rootView, rowTextView, textViewFavCount, tv_dummy,fav);
        }
    }

    public FavoritiesAdapter(Context mContext, List<Company> list, DatabaseQueryManager dbmanager) {
        super(mContext, 0, list);
        this.mList = list;
        mInflater = LayoutInflater.from(mContext);
        databaseQueryManager = dbmanager;
        this.mContext = mContext;
    }

    /**
     * Both mode setters redraw all rows, so checkbox and label visibility follow the new mode.
     */
    public void setOnDeleteMode() {
        deleteMode = Boolean.TRUE;
        notifyDataSetChanged();
    }

    public void setOffDeleteMode() {
        deleteMode = Boolean.FALSE;
        notifyDataSetChanged();
    }

    public boolean isDeleteMode() {
        return this.deleteMode;
    }

    /**
     * Returns the live backing list, whose checked flags tell the caller which companies were
     * selected for removal.
     */
    public List<Company> getCompanies() {
        return this.mList;
    }
}
