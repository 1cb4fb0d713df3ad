/*
 * Adapter for a list of Category objects, each row showing the category name and a remote icon
 * loaded through Universal Image Loader. The constructor prepares the display options and
 * initializes the shared ImageLoader singleton. getView fills a new or recycled row through a
 * Holder cached in the view tag, and getDropDownView reuses getView so spinner and dropdown rows
 * match.
 */
package com.jalbevo.uspdhub.modules.formmodule.ui;

import android.content.Context;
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
import com.jalbevo.uspdhub.modules.formmodule.response.list.Category;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class FormCategoryAdapter extends ArrayAdapter<Category> {

    private LayoutInflater mInflater;

    private DisplayImageOptions mOptions;
    private ImageLoader mImageLoader;

    public FormCategoryAdapter(Context context, List<Category> mlist) {
        super(context, 0, mlist);
        mInflater = LayoutInflater.from(context);
        // A default configuration built from this context. It goes to ImageLoader.getInstance(),
        // which is shared with every other user of that singleton.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .build();

        // Icons get rounded corners of radius 20, are cached in memory and on disk, and respect
        // EXIF orientation.
        mOptions = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(20))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        mImageLoader = ImageLoader.getInstance();
        mImageLoader.init(configuration);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            final LinearLayout root = (LinearLayout) mInflater.inflate(
                    R.layout.form_category_list_tem, parent, false);
            holder = Holder.create(root);
            root.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final Category data = getItem(position);

        holder.txt.setText(Utils.fromHtml(data.getCategoryName()));
        // The first entry is shown without an icon
        if (position > 0) {
            mImageLoader.displayImage(data.getCategoryIcon(), holder.img, mOptions);
            holder.img.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the first row's text lines up
            // with the others. It also hides an icon left on a recycled row.
            holder.img.setVisibility(View.INVISIBLE);
        }

        // Returns the holder's root, which is the recycled convertView itself when one was passed
        // in.
        return holder.rootView;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    private static class Holder {
        public final LinearLayout rootView;
        public final ImageView img;
        public final TextView txt;

        private Holder(LinearLayout rootView, ImageView img, TextView txt) {
            this.rootView = rootView;
            this.img = img;
            this.txt = txt;
        }

        /**
         * Looks up the icon and text views once per inflated row so later binds reuse them.
         */
        public static Holder create(LinearLayout rootView) {
            final ImageView img = (ImageView) rootView.findViewById(R.id.img);
            final TextView txt = (TextView) rootView.findViewById(R.id.txt);

            return new Holder(rootView, img, txt);
        }
    }
}
