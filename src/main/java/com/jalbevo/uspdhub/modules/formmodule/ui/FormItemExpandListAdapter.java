/*
 * Expandable list adapter that groups FormItem rows under FormCategory headers and supports text
 * search. It keeps two lists holding the same category objects: originalList is the full set fixed
 * at construction, and categoryList is what the widget shows. filterData rebuilds categoryList
 * from originalList and creates new, trimmed FormCategory objects for matches, so the originals
 * keep all their forms. Group and child views read only categoryList.
 */
package com.jalbevo.uspdhub.modules.formmodule.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.modules.formmodule.models.FormCategory;
import com.jalbevo.uspdhub.modules.formmodule.models.FormItem;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FormItemExpandListAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<FormCategory> categoryList;
    /**
     * Never changed after the constructor, so every filter starts from the complete data.
     */
    private List<FormCategory> originalList;

    public FormItemExpandListAdapter(Context ctx, List<FormCategory> categoryList) {
        mContext = ctx;
        this.categoryList = new ArrayList<>();
        this.categoryList.addAll(categoryList);
        originalList = new ArrayList<>();
        originalList.addAll(categoryList);
    }


    @Override
    public int getGroupCount() {
        return categoryList.size();
    }

    /**
     * Every category needs a non-null form list, or this method and getChild throw.
     */
    @Override
    public int getChildrenCount(int groupPosition) {

        return categoryList.get(groupPosition).getFormList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categoryList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return categoryList.get(groupPosition).getFormList().get(childPosition);
    }

    /**
     * IDs are just positions, which shift when filterData changes the groups; hasStableIds
     * returning false matches that.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        FormCategory category = (FormCategory) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.form_category_list_tem,
                    parent, false);
        }
        TextView imgView = (TextView) convertView.findViewById(R.id.img);
        AppCompatImageView imgArrow = (AppCompatImageView) convertView.findViewById(R.id.img_arrow);
        TextView item = (TextView) convertView.findViewById(R.id.txt);
        int val = category.getFormList().size();
        Spanned title = Utils.fromHtml(category.getCategoryName());
        // Concatenation turns the Spanned title into plain text, so the header loses any HTML
        // styling only when a count is shown, for example "Finance (2)".
        if (val>0)
            item.setText(title + " (" + val + ")");
        else {
            item.setText(title);
        }
        // Initials of the first two words (or the first letter) as the thumbnail text
        try {
            String name = title.toString();
            String[] myStringArray = name.split(" ");
            int count = myStringArray.length;

            if (count > 1) {
                imgView.setText(String.valueOf("" + myStringArray[0].charAt(0) + myStringArray[1].charAt(0)).toUpperCase());
            } else {
                imgView.setText(String.valueOf(name.charAt(0)).toUpperCase());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Rotating the same arrow drawable to 270 or 90 degrees makes it point opposite ways for
        // expanded and collapsed groups.
        if (isExpanded) {
            imgArrow.setRotation(270);
        } else {
            imgArrow.setRotation(90);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        FormItem item = (FormItem) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.form_list_item, parent, false);
        }
        TextView txtThumbView = (TextView) convertView.findViewById(R.id.formThumbView);
        TextView txtTitleView = (TextView) convertView.findViewById(R.id.formTitleView);
        TextView txtDesView = (TextView) convertView.findViewById(R.id.formDesView);

        Spanned title = Utils.fromHtml(item.getFormTitle());
        txtTitleView.setText(title);
        txtDesView.setText(Utils.fromHtml(item.getFormDescription()));
        // Applies the same initials rule as the group header, here to the form title.
        try {
            String name = title.toString();
            String[] myStringArray = name.split(" ");
            int count = myStringArray.length;

            if (count > 1) {
                txtThumbView.setText(String.valueOf("" + myStringArray[0].charAt(0) + myStringArray[1].charAt(0)).toUpperCase());
            } else {
                txtThumbView.setText(String.valueOf(name.charAt(0)).toUpperCase());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }

    /**
     * Returning true lets child rows receive click events.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Matches form titles by case-insensitive substring, lowercasing with the default locale; the
     * query must be non-null. An empty query restores every category; otherwise categories with no
     * matching forms are dropped. Example: query "Tax" becomes "tax", and a category holding "Tax
     * Return" and "Budget" comes back as a new category holding only "Tax Return", shown as "Name
     * (1)".
     */
    public void filterData(String query) {

        query = query.toLowerCase();

        // Cleared first, so the widget shows only what this call adds back.
        categoryList.clear();
        if (query.isEmpty()) {
            categoryList.addAll(originalList);
        } else {

            for (FormCategory list : originalList) {
                List<FormItem> newList = list.getFormList();
                List<FormItem> matchingForms = new ArrayList<FormItem>();
                for (FormItem formItem : newList) {
                    if (formItem.getFormTitle().toLowerCase().contains(query)) {
                        matchingForms.add(formItem);
                    }
                }
                if (matchingForms.size() > 0) {
                    FormCategory filteredCategory = new FormCategory();
                    filteredCategory.setCategoryName(list.getCategoryName());
                    filteredCategory.setCategoryID(list.getCategoryID());
                    filteredCategory.setCategoryIcon(list.getCategoryIcon());
                    filteredCategory.setFormList(matchingForms);
                    categoryList.add(filteredCategory);
                }
            }
        }
        // Tells the widget to re-read group and child counts and redraw the filtered groups.
        notifyDataSetChanged();
    }
}
