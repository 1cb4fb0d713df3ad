/*
 * Shows a list of Bulletin rows, each with an HTML title in the title bar colour, a thumbnail (or
 * the stored no-image URL) and a published message. The list handed to the constructor is shared
 * with ArrayAdapter and is what the rows display. A separate copy taken at construction is the
 * source that filter rebuilds that shared list from. After filtering, notifyDataSetChanged redraws
 * the rows from the rebuilt list.
 */
package com.jalbevo.uspdhub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.AppController;
import com.jalbevo.uspdhub.models.bulletins.Bulletin;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BulletinAdapter extends ArrayAdapter<Bulletin> {

    private LayoutInflater mInflater;
    /**
     * The same list object given to super, so filter's clear and add calls change what getItem and
     * getCount return.
     */
    private List<Bulletin> list = null;
    /**
     * Copy of the items as they were at construction; it is never refreshed, so filter can only
     * ever return items from that first set.
     */
    private List<Bulletin> bulletinsList;
    private String noImageUrl;
    private int headerColor;
    /**
     * Taken once at construction and not updated by filter, so the divider stays hidden only if
     * exactly one bulletin was supplied at first.
     */
    private int list_size = 0;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;



    public BulletinAdapter(Context context, List<Bulletin> list) {
        super(context, 0, list);
        mInflater = LayoutInflater.from(context);
        this.list = list;



        this.bulletinsList = new ArrayList<Bulletin>();
        this.bulletinsList.addAll(list);

        // Wrapped into a drawable below so a failed thumbnail load shows the app's no-image
        // bitmap.
        Bitmap imageLoaderError = AppController.getInstance().getNoImage();

        noImageUrl = Preferences.getString(Preferences.PrefType.NoImage, context);
        headerColor = Preferences.getColor(Preferences.PrefType.TITLE_BAR_COLOR, context);

        list_size = list.size();
        BitmapDrawable noImageDrawable = new BitmapDrawable(context.getResources(), imageLoaderError);

        // Cached in memory and on disk, decoded at RGB_565 and scaled EXACTLY to the target view.
        options = new DisplayImageOptions.Builder()
                .delayBeforeLoading(0)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnFail(noImageDrawable)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        imageLoader = ImageLoader.getInstance();
    }


    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        ViewHolder holder;

        // A new row is inflated only when no recycled view is given; its ViewHolder is kept in the
        // tag so reused rows skip the findViewById lookups.
        if (convertView == null) {
            View view = mInflater.inflate(R.layout.bulletin_list_item, parent, false);
            holder = ViewHolder.create((LinearLayout)view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Bulletin val = getItem(position);


        holder.textView_bulletin_title.setText(Utils.getHtmlText(val.getTitle()));
        holder.textView_bulletin_title.setTextColor(headerColor);

        String url = "";

        // An empty thumb URL, compared case-insensitively with "", falls back to the NoImage
        // preference URL; getThumbUrl must not return null here.
        if (!val.getThumbUrl().equalsIgnoreCase(""))
            url = val.getThumbUrl();
        else
            url = noImageUrl;

        imageLoader.displayImage(url, holder.imageView_bullt_point, options);

        if (list_size == 1) {
            holder.view_divider.setVisibility(View.INVISIBLE);
        } else {
            holder.view_divider.setVisibility(View.VISIBLE);
        }

        holder.textViewWebLinksCategory.setText(Utils.getHtmlText(val.getItemPublishedMessage()));


        return holder.rootView;
    }


    private static class ViewHolder {
        public final LinearLayout rootView;
        public final ImageView imageView_bullt_point;
        public final ImageView imageView_bullt_line_bottom;
        public final TextView textView_bulletin_title;
        public final View view_divider;
        public final TextView textViewWebLinksCategory;


        private ViewHolder(LinearLayout rootView, ImageView imageView_bullt_point,
                           ImageView imageView_bullt_line_bottom, TextView textView_bulletin_title,
                           View view_divider, TextView textViewWebLinksCategory){
            this.rootView = rootView;
            this.imageView_bullt_point = imageView_bullt_point;
            this.imageView_bullt_line_bottom = imageView_bullt_line_bottom;
            this.textView_bulletin_title = textView_bulletin_title;
            this.view_divider = view_divider;
            this.textViewWebLinksCategory = textViewWebLinksCategory;
        }

        public static ViewHolder create(LinearLayout rootView) {
            ImageView imageView_bullt_point = rootView.findViewById(R.id.imageView_bullt_point);
            ImageView imageView_bullt_line_bottom = rootView.findViewById(R.id.imageView_bullt_line_bottom);
            TextView textView_bulletin_title = rootView.findViewById(R.id.textView_bulletin_title);
            TextView textViewWebLinksCategory = rootView.findViewById(R.id.textView_weblinkCat);
            View view_divider = rootView.findViewById(R.id.list_divider);
            return new ViewHolder(rootView, imageView_bullt_point, imageView_bullt_line_bottom,
                    textView_bulletin_title, view_divider, textViewWebLinksCategory);
        }
    }

    //searching bulletins
    public void filter(String searchTerm, String catName) {
        // An empty term restores every saved bulletin whatever the category. Otherwise a bulletin
        // is kept when its lowercased title contains the term and, unless catName is "All" in any
        // case, its category name also matches. For example, the term "Fire" with category
        // "Events" keeps only Events bulletins whose titles contain "fire".
        String charText = searchTerm.toLowerCase(Locale.getDefault());
        list.clear();
        if (charText.length() == 0) {
            list.addAll(bulletinsList);
        }
        else {
            for (Bulletin bulletin : bulletinsList) {
                if(catName.equalsIgnoreCase("All")) {
                    if (bulletin.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                        list.add(bulletin);
                    }
                }
                else {
                    if (bulletin.getTitle().toLowerCase(Locale.getDefault()).contains(charText) && bulletin.getCatName().equalsIgnoreCase(catName)) {
                        list.add(bulletin);
                    }
                }

            }
        }

        // Needed so the list view redraws from the rebuilt list.
        notifyDataSetChanged();
    }
}
