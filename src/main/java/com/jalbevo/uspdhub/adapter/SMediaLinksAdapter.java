/*
 * Shows social-media link icons, one image per row, loaded asynchronously by URL through the
 * shared ImageLoader singleton. Rows are reused through a ViewHolder kept in the view tag. The
 * adapter binds only the image: it sets no text and handles no clicks.
 */
package com.jalbevo.uspdhub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.models.socialmedialink.SMediaLinks;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class SMediaLinksAdapter extends ArrayAdapter<SMediaLinks> {

    private LayoutInflater mInflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public SMediaLinksAdapter(Context context, List<SMediaLinks> list) {
        super(context, 0, list);
        mInflater = LayoutInflater.from(context);

        imageLoader = ImageLoader.getInstance();
        // These options set disk caching only, with no memory caching. The view is reset before
        // loading so a recycled row drops its old icon. Loading honors EXIF orientation and fades
        // the image in over 300 ms, and RGB_565 halves memory per pixel.
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflation and the child view lookup happen only when no recycled row is offered.
        if (view == null) {
            view = mInflater.inflate(R.layout.list_item_smedialinks, viewGroup, false);
            holder = ViewHolder.create((LinearLayout) view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        SMediaLinks item = getItem(i);
        // No fallback image is set in the options, so a failed load leaves the view empty after
        // the reset.
        imageLoader.displayImage(item.getImageUrl(), holder.imageViewShareItem, options);
        return holder.rootView;
    }

    /**
     * Caches the single image view of a row so it is looked up once per inflated row.
     */
    private static class ViewHolder {

        public final LinearLayout rootView;

        public final ImageView imageViewShareItem;

        private ViewHolder(LinearLayout rootView, ImageView imageViewShareItem) {
            this.rootView = rootView;
            this.imageViewShareItem = imageViewShareItem;
        }

        public static ViewHolder create(LinearLayout rootView) {
            ImageView imageViewShareItem = (ImageView) rootView.findViewById(R.id.imageViewSMedia);
            return new ViewHolder(rootView, imageViewShareItem);
        }
    }
}
