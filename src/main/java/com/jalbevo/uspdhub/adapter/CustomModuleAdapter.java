/*
 * Shows CustomModule items as rows with an HTML title in the title bar colour, a thumbnail with a
 * no-image fallback, and a published message, reusing the bulletin row layout. The list passed in
 * is shared with ArrayAdapter and displayed directly. filter clears it and refills it from the
 * allItems snapshot taken at construction, matching titles against a search term and optionally a
 * category, then calls notifyDataSetChanged so the rows redraw.
 */
package com.jalbevo.uspdhub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.AppController;
import com.jalbevo.uspdhub.models.custommodules.CustomModule;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustomModuleAdapter extends ArrayAdapter<CustomModule> {

    private LayoutInflater mInflater;
    /**
     * allItems holds the full snapshot; list is the live, filtered list that is displayed.
     */
    private List<CustomModule> list = null, allItems;
    /**
     * Size at construction only; filter does not change it, so the divider rule in getView follows
     * the original item count.
     */
    private int list_size = 0;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    private String noImageUrl;

    /**
     * Read once from preferences and applied to every row title.
     */
    private final int headerColor;

    public CustomModuleAdapter(Context context, List<CustomModule> list) {
        super(context, 0, list);
        mInflater = LayoutInflater.from(context);
        this.list = list;
        this.allItems = new ArrayList<CustomModule>();
        this.allItems.addAll(list);

        headerColor = Preferences.getColor(Preferences.PrefType.TITLE_BAR_COLOR, context);

        list_size = list.size();

        noImageUrl = Preferences.getString(Preferences.PrefType.NoImage,context);

        // Passed to showImageOnFail so a failed thumbnail load shows the app's no-image bitmap
        // instead of a blank view.
        BitmapDrawable noImageDrawable = new BitmapDrawable(context.getResources(), AppController.getInstance().getNoImage());

        // Thumbnails are cached in memory and on disk and decoded at RGB_565, scaled EXACTLY to
        // the view size.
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

    @Override
    @NonNull
    public View getView(int position, View view, @NonNull ViewGroup parent) {

        ViewHolder holder;

        // Inflates bulletin_list_item only when no recycled row is supplied, storing the
        // ViewHolder in the tag so recycled rows reuse the looked-up views.
        if (view == null) {
            view = mInflater.inflate(R.layout.bulletin_list_item, parent, false);
            holder = ViewHolder.create((LinearLayout) view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        CustomModule val = getItem(position);


        holder.textViewBulletinTitle.setText(Utils.getHtmlText(val.getTitle()));
        holder.textViewBulletinTitle.setTextColor(headerColor);

        String url = "";

        // A module with an empty thumb URL shows the NoImage preference URL; a null thumb URL
        // would throw here.
        if (!val.getThumbUrl().equalsIgnoreCase(""))
            url = val.getThumbUrl();
        else
            url = noImageUrl;

        imageLoader.displayImage(url, holder.imageViewBulltPoint, options);
        // With exactly one module supplied at construction the divider is hidden but keeps its
        // space, since INVISIBLE still takes part in layout.
        if (list_size == 1) {
            holder.view_divider.setVisibility(View.INVISIBLE);
        } else {
            holder.view_divider.setVisibility(View.VISIBLE);
        }

        holder.textViewWeblinkCat.setText(Utils.getHtmlText(val.getItemPublishedMessage()));

        return holder.rootView;
    }

    /**
     * Holds the child views found once per inflated row, so getView only sets their values.
     */
    private static class ViewHolder {
        public final LinearLayout rootView;
        public final ImageView imageViewBulltPoint;
        public final ImageView imageViewBulltLineBottom;
        public final TextView textViewBulletinTitle;
        public final TextView textViewWeblinkCat;
        public final ImageView imageViewWebLinksRightArrow;
        public final View view_divider;


        private ViewHolder(LinearLayout rootView, ImageView imageViewBulltPoint,
                           ImageView imageViewBulltLineBottom, TextView textViewBulletinTitle,
                           TextView textViewWeblinkCat, ImageView imageViewWebLinksRightArrow,
                           View view_divider) {
            this.rootView = rootView;
            this.imageViewBulltPoint = imageViewBulltPoint;
            this.imageViewBulltLineBottom = imageViewBulltLineBottom;
            this.textViewBulletinTitle = textViewBulletinTitle;
            this.textViewWeblinkCat = textViewWeblinkCat;
            this.imageViewWebLinksRightArrow = imageViewWebLinksRightArrow;
            this.view_divider = view_divider;

        }

        public static ViewHolder create(LinearLayout rootView) {
            ImageView imageViewBulltPoint = rootView.findViewById(R.id.imageView_bullt_point);
            ImageView imageViewBulltLineBottom = rootView.findViewById(R.id.imageView_bullt_line_bottom);
            TextView textViewBulletinTitle = rootView.findViewById(R.id.textView_bulletin_title);
            TextView textViewWeblinkCat = rootView.findViewById(R.id.textView_weblinkCat);
            ImageView imageViewWebLinksRightArrow = rootView.findViewById(R.id.imageView__WebLinks_right_arrow);
            View view_divider = rootView.findViewById(R.id.list_divider);
            return new ViewHolder(rootView, imageViewBulltPoint, imageViewBulltLineBottom,
                    textViewBulletinTitle, textViewWeblinkCat, imageViewWebLinksRightArrow, view_divider);
        }
    }
    //searching custom modules
    public void filter(String searchTerm, String catName) {
        // With an empty term every saved module comes back, whatever catName says. Otherwise a
        // module stays when its lowercased title contains the term and, unless catName is "All"
        // ignoring case, its category name equals catName ignoring case. For example, the term
        // "news" with category "All" keeps every module whose title contains "news".
        String charText = searchTerm.toLowerCase(Locale.getDefault());
        list.clear();
        if (charText.length() == 0) {
            list.addAll(allItems);
        }
        else {
            for (CustomModule customModule : allItems) {
                if(catName.equalsIgnoreCase("All")) {
                    if (customModule.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                        list.add(customModule);
                    }
                }
                else {
                    if (customModule.getTitle().toLowerCase(Locale.getDefault()).contains(charText) && customModule.getCateName().equalsIgnoreCase(catName)) {
                        list.add(customModule);
                    }
                }

            }
        }

        // Makes the list view redraw from the refilled list.
        notifyDataSetChanged();
    }


}
