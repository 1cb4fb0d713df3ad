/*
 * Pages through photos in a JazzyViewPager, each page an image loaded asynchronously by Universal
 * Image Loader together with its HTML caption. instantiateItem inflates each page and registers it
 * with the pager by position. destroyItem looks the same view up by position to remove it, so the
 * two methods must stay paired.
 */
package com.jalbevo.uspdhub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.jazzyviewpager.JazzyViewPager;
import com.jalbevo.uspdhub.jazzyviewpager.OutlineContainer;
import com.jalbevo.uspdhub.models.photo.Photo;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    DisplayImageOptions imageOptions;
    private Context mContext;
    private List<Photo> intLists;
    private JazzyViewPager mJazzyViewPager;

		
	public ImagePagerAdapter(Context context, List<Photo> lists, JazzyViewPager jazzyViewPager){
		super();
		this.mContext = context;
		this.intLists = lists;
		this.mJazzyViewPager = jazzyViewPager;

        // These options clear the image view before each load, cache downloads on disk and decode
        // at a power-of-two downsample. They also decode in RGB_565, which uses two bytes per
        // pixel instead of four, and honour EXIF orientation.
        imageOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();
	}
	@Override
	public int getCount() {
		// Reads the list size live, so any change to the list needs notifyDataSetChanged on this
		// adapter.
		return intLists.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// The pager may wrap each page in an OutlineContainer, so the page object is compared with
		// the container's first child rather than with the container.
		if(view instanceof OutlineContainer){
			return ((OutlineContainer)view).getChildAt(0)==obj;
		}else{
			return view == obj;
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// Inflated with no parent, so the root's layout params from XML are dropped. The view is
		// then added at index 0 of the container.
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_custom_images_videos, null);

        ImageView imgView = (ImageView) view.findViewById(R.id.imageview);
        TextView caption = (TextView)view.findViewById(R.id.textview_photo_caption);

        Photo photo = intLists.get(position);
        ImageLoader.getInstance().displayImage(photo.getPhotoPath(), imgView, imageOptions);

        container.addView(view, 0);

        caption.setText(Utils.getHtmlText(photo.getCaption()));

        mJazzyViewPager.setObjectForPosition(view, position);

		return view;
	}

	@Override
	public void destroyItem(ViewGroup collection, int position, Object view) {
		collection.removeView(mJazzyViewPager.findViewFromObject(position));
	}
}
