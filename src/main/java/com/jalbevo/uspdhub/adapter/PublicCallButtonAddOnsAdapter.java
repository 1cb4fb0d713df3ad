/*
 * Shows call-button add-on items as list rows, each with a title in the stored title-bar color, an
 * optional description and a thumbnail loaded by Universal Image Loader. The constructor keeps the
 * caller's list, which the ArrayAdapter base also reads, and copies it into a snapshot. filter
 * clears that live list in place, refills it from the snapshot by case-insensitive title match,
 * then notifies the view. getView reuses rows through a ViewHolder stored in each row's tag.
 */
package com.jalbevo.uspdhub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.AppController;
import com.jalbevo.uspdhub.models.publiccallbuttonaddonsitems.PublicCallbuttonAddOnsItems;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PublicCallButtonAddOnsAdapter extends ArrayAdapter<PublicCallbuttonAddOnsItems> {

    /**
     * The caller's list, the same one passed to the ArrayAdapter base. filter changes it in place,
     * so what getItem and getCount return follows each filter.
     */
    private List<PublicCallbuttonAddOnsItems> list = null;
    private LayoutInflater mInflater;
    private int headerColor;
    /**
     * Copy of every item taken once in the constructor. filter always rebuilds from it, so a
     * narrow query such as "fire" does not limit the results of a later, broader one.
     */
    private List<PublicCallbuttonAddOnsItems> allItems;

    /**
     * Load image Library
     */
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    /**
     * Image URL from preferences, used in place of an item whose thumbnail URL is empty.
     */
    private String noImageUrl;

    public PublicCallButtonAddOnsAdapter(Context context, List<PublicCallbuttonAddOnsItems> list) {
        super(context, 0, list);
        mInflater = LayoutInflater.from(context);
        this.list = list;
        allItems = new ArrayList<PublicCallbuttonAddOnsItems>();
        // The copy is taken before any filter runs. Items added to the list after construction are
        // never part of the snapshot.
        allItems.addAll(list);
        headerColor = Preferences.getColor(Preferences.PrefType.TITLE_BAR_COLOR,context);
        noImageUrl = Preferences.getString(Preferences.PrefType.NoImage, context);


        // Wraps the app's no-image bitmap as a drawable so the loader can show it when a thumbnail
        // fails to load.
        BitmapDrawable failImage = new BitmapDrawable(context.getResources(),
                AppController.getInstance().getNoImage());

        // Resetting before loading stops a recycled row from briefly showing the previous item's
        // thumbnail. Images are cached in memory and on disk. RGB_565 uses 2 bytes per pixel
        // instead of 4.
        options = new DisplayImageOptions.Builder()
                .delayBeforeLoading(0)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnFail(failImage)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated and its child views looked up only when there is no recycled view.
        // Otherwise the holder saved in the tag is reused.
        if (view == null) {
            view = mInflater.inflate(R.layout.bulletin_list_item, viewGroup, false);
            holder = ViewHolder.create((LinearLayout) view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        PublicCallbuttonAddOnsItems item = getItem(i);

        holder.textViewBulletinTitle.setText(Utils.getHtmlText(item.getTitle()));

        holder.textViewBulletinTitle.setTextColor(headerColor);
        holder.textViewPrivateCallDes.setText(Utils.getHtmlText(item.getEmailDescription()));
        // The description row is hidden when the text is empty, e.g. "" gives GONE. The call on
        // getEmailDescription expects a non-null string.
        holder.textViewPrivateCallDes.setVisibility((item.getEmailDescription().length() > 0) ? View.VISIBLE : View.GONE);
        // The weblink category view is never used by these rows, so it is always hidden, including
        // on recycled rows.
        holder.textViewWeblinkCat.setVisibility(View.GONE);

        // An empty thumbnail URL is replaced by the preference no-image URL. For a non-empty URL
        // that fails to load, the failImage drawable from the options is shown.
        imageLoader.displayImage((!item.getThumbUrl().equalsIgnoreCase("")) ? item.getThumbUrl() : noImageUrl, holder.imageViewBulltPoint, options);
        return holder.rootView;
    }

    /**
     * Holds the row's child views so findViewById runs once per inflated row rather than once per
     * bind.
     */
    private static class ViewHolder {

        public final LinearLayout rootView;

        public final ImageView imageViewBulltPoint;
        public final ImageView imageViewBulltLineBottom;
        public final TextView textViewBulletinTitle;
        public final TextView textViewPrivateCallDes;
        public final TextView textViewWeblinkCat;
        public final View listDivider;

        private ViewHolder(LinearLayout rootView, ImageView imageViewBulltPoint, ImageView imageViewBulltLineBottom,
                           TextView textViewBulletinTitle, TextView textViewPrivateCallDes, TextView textViewWeblinkCat, View listDivider) {
            this.rootView = rootView;
            this.imageViewBulltPoint = imageViewBulltPoint;
            this.imageViewBulltLineBottom = imageViewBulltLineBottom;
            this.textViewBulletinTitle = textViewBulletinTitle;
            this.textViewPrivateCallDes = textViewPrivateCallDes;
            this.textViewWeblinkCat = textViewWeblinkCat;
            this.listDivider = listDivider;
        }

        public static ViewHolder create(LinearLayout rootView) {
            ImageView imageViewBulltPoint = (ImageView) rootView.findViewById(R.id.imageView_bullt_point);
            ImageView imageViewBulltLineBottom = (ImageView) rootView.findViewById(R.id.imageView_bullt_line_bottom);
            TextView textViewBulletinTitle = (TextView) rootView.findViewById(R.id.textView_bulletin_title);
            TextView textViewPrivateCallDes = (TextView) rootView.findViewById(R.id.textView_private_call_des);
            TextView textViewWeblinkCat = (TextView) rootView.findViewById(R.id.textView_weblinkCat);
            View listDivider = (View) rootView.findViewById(R.id.list_divider);

            return new ViewHolder(rootView, imageViewBulltPoint, imageViewBulltLineBottom, textViewBulletinTitle, textViewPrivateCallDes, textViewWeblinkCat, listDivider);
        }
    }

    // Filters the list by title
    public void filter(String charText) {
        // The query and each title are lowercased with the same default locale, so matching
        // ignores case. For example, "Fire" matches "Fire Dept" and "Bonfire". An empty query
        // restores every item, and a null query throws.
        charText = charText.toLowerCase(Locale.getDefault());
        list.clear();
        if (charText.length() == 0) {
            list.addAll(allItems);
        } else {
            for (PublicCallbuttonAddOnsItems  cn : allItems) {
                if (cn.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                    list.add(cn);
                }
            }
        }
        // Without this call the list view keeps drawing the old rows even though the backing list
        // has changed.
        notifyDataSetChanged();
    }

}
