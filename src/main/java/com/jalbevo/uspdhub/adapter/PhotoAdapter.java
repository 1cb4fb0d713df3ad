/*
 * Binds Photo items to rows of photo_list_item. A row shows a caption rendered through
 * Utils.getHtmlText when the caption is non-empty, and the photo loaded from its path into the
 * row's ImageView. The shared Universal Image Loader instance does the loading with the options
 * built in the List constructor. Row views are recycled through a ViewHolder kept in each row's
 * tag.
 */
package com.jalbevo.uspdhub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.models.photo.Photo;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * Adapter to inflate Photos data.
 */
public class PhotoAdapter extends ArrayAdapter<Photo> {

    /**
     * Holds a row's children, found once at inflation so that later binds can reuse them.
     */
    private static class ViewHolder {
        public final FrameLayout rootView;
        public final ImageView imageViewPhotoItem;
        public final TextView imageViewPhotoCaption;
        public final ProgressBar progressBarPhotoItem;

        private ViewHolder(FrameLayout rootView, ImageView imageViewPhotoItem,
                           TextView imageViewPhotoCaption, ProgressBar progressBarPhotoItem) {
            this.rootView = rootView;
            this.imageViewPhotoItem = imageViewPhotoItem;
            this.imageViewPhotoCaption = imageViewPhotoCaption;
            this.progressBarPhotoItem = progressBarPhotoItem;
        }

        public static ViewHolder create(FrameLayout rootView) {
            ImageView imageViewPhotoItem = (ImageView) rootView.findViewById(R.id.imageView_photo_item);
            TextView imageViewPhotoCaption = (TextView) rootView.findViewById(R.id.imageView_photo_caption);
            ProgressBar progressBarPhotoItem = (ProgressBar) rootView.findViewById(R.id.progressBar_photo_item);
            return new ViewHolder(rootView, imageViewPhotoItem, imageViewPhotoCaption, progressBarPhotoItem);
        }
    }

    private LayoutInflater mInflater;


    DisplayImageOptions options;
    /**
     * Universal Image Loader singleton; displayImage needs it to have been initialized with a
     * configuration first.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();


    public PhotoAdapter(Context context, List<Photo> photos) {
        super(context, 0, photos);
        mInflater = LayoutInflater.from(context);
        // resetViewBeforeLoading clears the ImageView before each load so a recycled row doesn't
        // show the previous photo. EXACTLY decodes to the target view size, RGB_565 uses 2 bytes
        // per pixel instead of 4, EXIF orientation is applied, and each image fades in over 300
        // ms.
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    public PhotoAdapter(Context context, Photo[] object) {
        // ArrayAdapter wraps the array in a fixed-size list.
        super(context, 0, object);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag
        if (convertView == null) {
            View view = mInflater.inflate(R.layout.photo_list_item, parent, false);
            viewHolder = ViewHolder.create((FrameLayout) view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Get the data item for this position
        Photo photo = getItem(position);

        // The caption must not be null. An empty caption hides the label with INVISIBLE, which
        // keeps its space in the layout; any other caption is shown as HTML.
        if (!(photo.getCaption().equalsIgnoreCase(""))) {
            viewHolder.imageViewPhotoCaption.setVisibility(View.VISIBLE);
            viewHolder.imageViewPhotoCaption.setText(Utils.getHtmlText(photo
                    .getCaption()));
        } else {
            viewHolder.imageViewPhotoCaption.setVisibility(View.INVISIBLE);
        }
        // The load runs in the background, and the bitmap is set on the row's ImageView when it
        // arrives.
        imageLoader.displayImage(photo.getPhotoPath(),
                viewHolder.imageViewPhotoItem, options);

        return viewHolder.rootView;
    }
}
