/*
 * Shows PrivateCallbuttonAddOnsItems in bulletin_list_item rows. Each row has an HTML title in the
 * title bar color, a description hidden when empty, and a thumbnail loaded by Universal Image
 * Loader. filter narrows the rows by a case-insensitive title substring. It does this by changing
 * the same List object handed to ArrayAdapter, while allItems keeps a copy of every item present
 * at construction to restore from.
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
import com.jalbevo.uspdhub.models.privatecallbuttonadonsitems.PrivateCallbuttonAddOnsItems;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Preferences.PrefType;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for create list view of search Private call addons.
 *
 */
public class PrivateCallButtonAddOnsAdapter extends ArrayAdapter<PrivateCallbuttonAddOnsItems> {

	private static class ViewHolder {
		public final LinearLayout rootView;
		public final ImageView imageViewBulltPoint;
		public final ImageView imageViewBulltLineBottom;
		public final TextView textViewBulletinTitle;
		public final TextView textViewPrivateCallDes;
		public final TextView textViewWeblinkCat;
		public final View listDivider;

		private ViewHolder(LinearLayout rootView, ImageView imageViewBulltPoint,
						   ImageView imageViewBulltLineBottom, TextView textViewBulletinTitle,
						   TextView textViewPrivateCallDes, TextView textViewWeblinkCat,
						   View listDivider) {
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
			View listDivider = rootView.findViewById(R.id.list_divider);
			return new ViewHolder(rootView, imageViewBulltPoint, imageViewBulltLineBottom,
					textViewBulletinTitle,
					textViewPrivateCallDes, textViewWeblinkCat, listDivider);
		}
	}

	private LayoutInflater mInflater;

	/**
	 * Same List instance as the one given to super, so clearing or adding here changes what the
	 * adapter shows.
	 */
	private List<PrivateCallbuttonAddOnsItems> list = null;

	/**
	 * Snapshot copied in the constructor. filter always searches this copy, so items added to the
	 * adapter later are never found by filter.
	 */
	private List<PrivateCallbuttonAddOnsItems> allItems;

	private ImageLoader imageLoader;

	private DisplayImageOptions options;

	/**
	 * Image URL from preferences, used when an item has an empty thumbnail URL.
	 */
	private String noImageUrl;

	/**
	 * Title bar color from preferences, applied to every title.
	 */
	private int headerColor;

	public PrivateCallButtonAddOnsAdapter(Context context,
			List<PrivateCallbuttonAddOnsItems> objects) {
		super(context, 0, objects);
		mInflater = LayoutInflater.from(context);
		list = objects;
		this.allItems = new ArrayList<PrivateCallbuttonAddOnsItems>();
		this.allItems.addAll(list);
		headerColor = Preferences.getColor(PrefType.TITLE_BAR_COLOR, context);
		// Drawable made from the app-wide no-image bitmap, shown when a thumbnail fails to load.
		BitmapDrawable noImage = new BitmapDrawable(context.getResources(),
				AppController.getInstance().getNoImage());
		noImageUrl = Preferences.getString(PrefType.NoImage, context);
		// The ImageView is cleared before each load so a recycled row never shows an old
		// thumbnail. Results are cached in memory and on disk, decoded as RGB_565 at 2 bytes per
		// pixel, and scaled exactly to the view.
		options = new DisplayImageOptions.Builder().delayBeforeLoading(0)
				.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
				.showImageOnFail(noImage).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		imageLoader = ImageLoader.getInstance();
	}

	public PrivateCallButtonAddOnsAdapter(Context context,
			PrivateCallbuttonAddOnsItems[] privateCallButtonAddOnsItems) {
		// Copying into an ArrayList matters because Arrays.asList is fixed-size, and filter's
		// clear and add would throw UnsupportedOperationException on it.
		this(context, new ArrayList<PrivateCallbuttonAddOnsItems>(
				Arrays.asList(privateCallButtonAddOnsItems)));
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Check if an existing view is being reused, otherwise inflate the view
		ViewHolder viewHolder; // view lookup cache stored in tag
		if (convertView == null) {
			View view = mInflater.inflate(R.layout.bulletin_list_item, parent, false);
			viewHolder = ViewHolder.create((LinearLayout) view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Get the data item for this position
		PrivateCallbuttonAddOnsItems item = getItem(position);
		// Populate the data into the template view using the data object
		viewHolder.textViewBulletinTitle.setText(Utils.getHtmlText(item
				.getTitle()));
		// Title, description and thumbnail URL must not be null for this binding to work.
		viewHolder.textViewBulletinTitle.setTextColor(headerColor);

		viewHolder.textViewPrivateCallDes.setText(Utils.getHtmlText(item.getEmailDescription()));
		// An empty description is collapsed with GONE, so it takes no space in the row.
		viewHolder.textViewPrivateCallDes.setVisibility(item.getEmailDescription().length() > 0 ? View.VISIBLE : View.GONE);

		// An empty thumbnail URL falls back to noImageUrl; if a load fails, the noImage drawable
		// is shown.
		imageLoader.displayImage(!item.getThumbUrl().equalsIgnoreCase("") ? item.getThumbUrl()
                : noImageUrl, viewHolder.imageViewBulltPoint, options);

		// Return the completed view to render on screen
		return viewHolder.rootView;
	}
	
	/**
	 * An empty query restores every item from allItems. Otherwise it keeps the items whose title
	 * contains the query, with both lowercased in the default locale. Example: "AB" becomes "ab"
	 * and keeps "Lab Report", since "lab report" contains "ab", but drops "Agenda".
	 */
	public void filter(String charText) {
		list.clear();
		charText = charText.toLowerCase(Locale.getDefault());
		if (charText.length() == 0) {
			list.addAll(allItems);
		} else {
			for (PrivateCallbuttonAddOnsItems wp : allItems) {
				if (wp.getTitle().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					list.add(wp);
				}
			}
		}
		// Needed because list is changed directly rather than through the adapter's own add or
		// clear, which would notify by themselves.
		notifyDataSetChanged();
	}
}
