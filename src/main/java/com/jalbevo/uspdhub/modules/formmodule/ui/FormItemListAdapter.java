/*
 * Flat list adapter for FormItem rows, each with a thumbnail loaded by Universal Image Loader, a
 * title and a description. The list given to the constructor is the adapter's own backing list,
 * held as mFormItems, while mFilterList is a separate copy of its starting contents. filter clears
 * the backing list and refills it from that copy by title text and category, then notifies the
 * widget.
 */
package com.jalbevo.uspdhub.modules.formmodule.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.modules.formmodule.models.FormItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FormItemListAdapter extends ArrayAdapter<FormItem> {

    private LayoutInflater mInflater;

    private ImageLoader mImageLoader;

    private final DisplayImageOptions mOptions;
    private List<FormItem> mFormItems;

    /**
     * Filled once in the constructor and never changed afterward, so filtering always starts from
     * the full original set.
     */
    private List<FormItem> mFilterList = new ArrayList<>();

    public FormItemListAdapter(Context context, List<FormItem> mlist) {
        super(context, 0, mlist);
        mInflater = LayoutInflater.from(context);
        // The same list ArrayAdapter displays, so clearing or refilling it changes the rows shown.
        // It is also the caller's list, which filter mutates.
        mFormItems = mlist;
        mFilterList.addAll(mlist);
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .build();

        // Thumbnails use a corner radius of 1000, far above the category adapter's 20, show
        // app_icon while loading, and are cached in memory and on disk.
        mOptions = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(1000))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.app_icon)
                .considerExifParams(true)
                .build();
        mImageLoader = ImageLoader.getInstance();
        // Initializes the process-wide ImageLoader singleton, which other adapters also use.
        mImageLoader.init(configuration);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            final LinearLayout root = (LinearLayout) mInflater.inflate(
                    R.layout.form_list_item, parent, false);
            holder = Holder.create(root);
            root.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final FormItem data = getItem(position);

        // Title and description are set as plain strings, without the Utils.fromHtml step used in
        // the expandable adapter.
        holder.mFormTitleView.setText(data.getFormTitle());
        holder.mFormDesView.setText(data.getFormDescription());
        mImageLoader.displayImage(data.getFormThumbnail(), holder.mFormThumbView, mOptions);
        return holder.rootView;
    }

    private static class Holder {
        public final LinearLayout rootView;
        public final ImageView mFormThumbView;
        public final TextView mFormTitleView;
        public final TextView mFormDesView;

        private Holder(LinearLayout rootView, ImageView img, TextView txt, TextView subTxt) {
            this.rootView = rootView;
            this.mFormThumbView = img;
            this.mFormTitleView = txt;
            this.mFormDesView = subTxt;
        }

        public static Holder create(LinearLayout rootView) {
            final ImageView img = (ImageView) rootView.findViewById(R.id.formThumbView);
            final TextView txt = (TextView) rootView.findViewById(R.id.formTitleView);
            final TextView subTxt = (TextView) rootView.findViewById(R.id.formDesView);
            return new Holder(rootView, img, txt, subTxt);
        }
    }

    // A categoryID of -1 means no category restriction
    public void filter(String charText, int categoryID) {

        // Both the query and each title are lowercased with the default locale, so the match is
        // case-insensitive.
        charText = charText.toLowerCase(Locale.getDefault());
        mFormItems.clear();
        // Example: filter("", 3) keeps only items whose category ID is 3, filter("", -1) restores
        // every item, and filter("tax", 3) keeps category 3 items whose titles contain "tax".
        if (charText.length() == 0) {
            if (categoryID == -1) {
                mFormItems.addAll(mFilterList);
            } else {
                for (FormItem dt : mFilterList) {
                    if (dt.getCategoryID() == categoryID) {
                        mFormItems.add(dt);
                    }
                }
            }
        } else {
            for (FormItem dt : mFilterList) {
                if (categoryID == -1) {
                    if (dt.getFormTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                        mFormItems.add(dt);
                    }
                } else {
                    if (dt.getFormTitle().toLowerCase(Locale.getDefault()).contains(charText)
                            && dt.getCategoryID() == categoryID) {
                        mFormItems.add(dt);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

}
