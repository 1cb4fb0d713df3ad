/*
 * Lists web links, each with a coloured title, bullet images, a right arrow and the name of its
 * category, and filters them by name or by category id. The constructor's list becomes
 * ArrayAdapter's backing list, while a copy keeps the full set. Both filter methods clear the
 * backing list, refill it from that copy and notify the view. The bullet image URLs and header
 * colour are read once at construction, while the arrow URL is read on every getView.
 */
package com.jalbevo.uspdhub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.models.weblinks.WebLinks;
import com.jalbevo.uspdhub.models.weblinks.WebLinksCategory;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WebLinksAdapter extends ArrayAdapter<WebLinks> {

    private LayoutInflater mInflater;
    /**
     * This is the same list ArrayAdapter displays, so the filter methods change the visible rows
     * by editing it.
     */
    private List<WebLinks> list = null;
    private List<WebLinks> webLinksList;
    /**
     * Holds the link count at construction; filtering does not update it.
     */
    private int list_size = 0;
    /**
     * Bullet image URLs; an empty string means no bullet image is loaded.
     */
    private String bult_line, bult_point;
    /**
     * Used only to look up each link's category name by id. A null or empty list hides the
     * category line.
     */
    private List<WebLinksCategory> mCategorieList;
    private final int headerColor;
    private final ImageLoader imageLoader;
    private final DisplayImageOptions options;

    public WebLinksAdapter(Context context, List<WebLinks> objects, List<WebLinksCategory> aCategorieList) {
        super(context, 0, objects);
        mInflater = LayoutInflater.from(context);
        this.list = objects;

        webLinksList = new ArrayList<WebLinks>();
        webLinksList.addAll(objects);

        bult_line = Preferences.getString(Preferences.PrefType.BulletLineImg, context);
        bult_point = Preferences.getString(Preferences.PrefType.BulletPointImg, context);
        mCategorieList = aCategorieList;
        headerColor = Preferences.getColor(Preferences.PrefType.TITLE_BAR_COLOR, context);
        list_size = objects.size();
        imageLoader = ImageLoader.getInstance();
        options = Utils.configureOptions();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.weblinks_list_item, parent, false);
            holder = ViewHolder.create((LinearLayout) convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final WebLinks weblinks = getItem(position);

        holder.textViewBulletinTitle.setText(Utils.getHtmlText(weblinks.getmName()));
        holder.textViewBulletinTitle.setTextColor(headerColor);

        // Set on every bind because the arrow is never hidden in this adapter.
        holder.imageViewWebLinksRightArrow.setVisibility(View.VISIBLE);

        if (!bult_line.equalsIgnoreCase("")) {
            imageLoader.displayImage(bult_line, holder.imageViewBulltLineBottom, options);
        }

        if (!bult_point.equalsIgnoreCase("")) {
            imageLoader.displayImage(bult_point, holder.imageViewBulltPoint, options);
        }
        String rightArrow = Preferences.getString(Preferences.PrefType.RightArroImg, getContext());
        if (!rightArrow.equalsIgnoreCase("")) {
            imageLoader.displayImage(rightArrow, holder.imageViewWebLinksRightArrow, options);
        }

        if (mCategorieList != null && !mCategorieList.isEmpty()) {

            final int size = mCategorieList.size();
            for (int i = 0; i < size; i++) {
                // This is a linear search for the category whose id matches the link's, ignoring
                // case, and it stops at the first match. The text is cleared on each earlier
                // mismatch, so with no match at all the category text ends up empty.
                if (weblinks.mCategoryID.equalsIgnoreCase(mCategorieList.get(i).getWeblinksCatID())) {
                    holder.textViewWebLinksCategory.setText(Utils.getHtmlText(mCategorieList.get(i).getWeblinksCatName()));
                    holder.textViewWebLinksCategory.setVisibility(View.VISIBLE);
                    break;
                }else {
                    holder.textViewWebLinksCategory.setText("");
                }
            }
        } else {
            holder.textViewWebLinksCategory.setVisibility(View.GONE);
        }

        // The divider is made invisible but still takes space only when the constructor's list had
        // exactly one link. Filtering down to one row does not change this.
        if (list_size == 1) {
            holder.view_divider.setVisibility(View.INVISIBLE);
        } else {
            holder.view_divider.setVisibility(View.VISIBLE);
        }

        return holder.rootView;
    }

    /**
     * Filter web links by search text
     *
     * @param charText search text
     */
    public void filter(String charText) {
        // Case-insensitive substring match on the link name in the default locale. Empty text
        // brings back every link from the copy.
        charText = charText.toLowerCase(Locale.getDefault());
        list.clear();
        if (charText.length() == 0) {
            list.addAll(webLinksList);
        } else {
            for (WebLinks weblinks : webLinksList) {
                if (weblinks.getmName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    list.add(weblinks);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps links whose category id equals the argument, ignoring case, so lowercasing first has
     * no effect on the result. An empty id shows all links.
     */
    public void filterByCategory(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        list.clear();
        if (charText.length() == 0) {
            list.addAll(webLinksList);
        } else {
            for (WebLinks weblinks : webLinksList) {
                if (weblinks.getmCategoryID().equalsIgnoreCase(charText)) {
                    list.add(weblinks);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views once at inflation, kept in the row tag.
     */
    private static class ViewHolder {

        public final LinearLayout rootView;
        public final ImageView imageViewBulltPoint;
        public final ImageView imageViewBulltLineBottom;
        public final TextView textViewBulletinTitle;
        public final ImageView imageViewWebLinksRightArrow;
        public final TextView textViewWebLinksCategory;
        public final View view_divider;

        private ViewHolder(LinearLayout rootView, ImageView imageViewBulltPoint, ImageView imageViewBulltLineBottom, TextView textViewBulletinTitle, ImageView imageViewWebLinksRightArrow, TextView textViewWebLinksCategory, View view_divider) {
            this.rootView = rootView;
            this.imageViewBulltPoint = imageViewBulltPoint;
            this.imageViewBulltLineBottom = imageViewBulltLineBottom;
            this.textViewBulletinTitle = textViewBulletinTitle;
            this.imageViewWebLinksRightArrow = imageViewWebLinksRightArrow;
            this.textViewWebLinksCategory = textViewWebLinksCategory;
            this.view_divider = view_divider;
        }

        public static ViewHolder create(LinearLayout rootView) {
            ImageView imageViewBulltPoint = (ImageView) rootView.findViewById(R.id.imageView_bullt_point);
            ImageView imageViewBulltLineBottom = (ImageView) rootView.findViewById(R.id.imageView_bullt_line_bottom);
            TextView textViewBulletinTitle = (TextView) rootView.findViewById(R.id.textView_bulletin_title);
            ImageView imageViewWebLinksRightArrow = (ImageView) rootView.findViewById(R.id.imageView__WebLinks_right_arrow);
            TextView textViewWebLinksCategory = (TextView) rootView.findViewById(R.id.textView_weblinkCat);
            View view_divider = (View) rootView.findViewById(R.id.list_divider);
            return new ViewHolder(rootView, imageViewBulltPoint, imageViewBulltLineBottom, textViewBulletinTitle, imageViewWebLinksRightArrow, textViewWebLinksCategory, view_divider);
        }
    }
}
