/*
 * Lists PrivateSmartConnect items in list_item_private_smart_connect rows. Each row has a title,
 * description, location text and last-scanned line, each hidden when empty, plus a thumbnail from
 * Universal Image Loader. Items whose IsClickable value is "False" in any letter case are drawn in
 * the disable color and reported as disabled by isEnabled, so getView and isEnabled must use the
 * same test. filter narrows by title substring by changing the List shared with ArrayAdapter and
 * refilling it from allItems, a copy taken at construction.
 */
package com.jalbevo.uspdhub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.jalbevo.uspdhub.models.pscaddonsitems.PrivateSmartConnect;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Preferences.PrefType;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PrivateSmartConnectListAdapter extends ArrayAdapter<PrivateSmartConnect> {

	/**
	 * Same List instance as the one given to super, so filter's changes to it are what the adapter
	 * displays.
	 */
	private List<PrivateSmartConnect> list = null;

	/**
	 * Copy of the items at construction, which filter searches and restores from.
	 */
	private List<PrivateSmartConnect> allItems;
	/**
	 * Image URL from preferences, used when an item's thumbnail URL is empty.
	 */
	private final String noImageUrl;
	/**
	 * Title bar color from preferences, used for titles of enabled items.
	 */
	private int headerColor;

	private static class ViewHolder {
		public final LinearLayout rootView;
		public final ImageView imgThumb;
		public final TextView textViewTitle;
		public final TextView textViewDes;
		public final TextView textViewLocDes;
		public final TextView textViewLastScan;
		public final View listDivider;

		private ViewHolder(LinearLayout rootView, ImageView imgThumb,
						   TextView textViewTitle, TextView textViewDes, TextView textViewLocDes,
						   TextView textViewLastScan, View listDivider) {
			this.rootView = rootView;
			this.imgThumb = imgThumb;
			this.textViewTitle = textViewTitle;
			this.textViewDes = textViewDes;
			this.textViewLocDes = textViewLocDes;
			this.textViewLastScan = textViewLastScan;
			this.listDivider = listDivider;
		}

		public static ViewHolder create(LinearLayout rootView) {
			ImageView imgThumb = (ImageView) rootView.findViewById(R.id.img_thumb);
			TextView textViewTitle = (TextView) rootView.findViewById(R.id.textView_title);
			TextView textViewDes = (TextView) rootView.findViewById(R.id.textView_des);
			TextView textViewLocDes = (TextView) rootView.findViewById(R.id.textView_loc_des);
			TextView textViewLastScan = (TextView) rootView.findViewById(R.id.textView_last_scan);
			View listDivider = rootView.findViewById(R.id.list_divider);
			return new ViewHolder(rootView, imgThumb, textViewTitle, textViewDes,
					textViewLocDes, textViewLastScan, listDivider);
		}
	}

	private LayoutInflater mInflater;

	private ImageLoader imageLoader;

	private DisplayImageOptions options;

	public PrivateSmartConnectListAdapter(Context context,
			List<PrivateSmartConnect> objects) {
		super(context, 0, objects);
		mInflater = LayoutInflater.from(context);
		list = objects;
		this.allItems = new ArrayList<PrivateSmartConnect>();
		this.allItems.addAll(list);
		headerColor = Preferences.getColor(PrefType.TITLE_BAR_COLOR, context);
		// Drawable made from the app-wide no-image bitmap, shown when a thumbnail fails to load.
		BitmapDrawable noImage = new BitmapDrawable(context.getResources(),
				AppController.getInstance().getNoImage());
		noImageUrl = Preferences.getString(PrefType.NoImage, context);
		// The ImageView is cleared before each load so recycled rows drop the old thumbnail, and
		// images are cached in memory and on disk at RGB_565, scaled exactly to the view.
		options = new DisplayImageOptions.Builder().delayBeforeLoading(0)
				.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
				.showImageOnFail(noImage).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		imageLoader = ImageLoader.getInstance();
	}

	@NonNull
	@Override
	public View getView(int position, View convertView, @NonNull ViewGroup parent) {
		// Check if an existing view is being reused, otherwise inflate the view
		ViewHolder viewHolder; // view lookup cache stored in tag
		if (convertView == null) {
			View view = mInflater.inflate(R.layout.list_item_private_smart_connect, parent, false);
			viewHolder = ViewHolder.create((LinearLayout) view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Get the data item for this position
		final PrivateSmartConnect privateSmartConnect = getItem(position);

		viewHolder.textViewTitle.setText(Utils.getHtmlText(privateSmartConnect.getTitle()));
		viewHolder.textViewTitle.setTextColor(headerColor);

		viewHolder.textViewDes.setText(Utils.getHtmlText(privateSmartConnect.getEmailDescription()));
		// An empty description is collapsed with GONE.
		viewHolder.textViewDes.setVisibility(privateSmartConnect.getEmailDescription().length() > 0 ? View.VISIBLE : View.GONE);

		// The label prefixes the scan value, so a value "X" shows "Last Scanned At: X". An empty
		// value hides the whole line.
		viewHolder.textViewLastScan.setText(String.format("%s%s", "Last Scanned At: ", privateSmartConnect.getLastScannedDate()));
		viewHolder.textViewLastScan.setVisibility(privateSmartConnect.getLastScannedDate().equals("") ? View.GONE : View.VISIBLE);

		viewHolder.textViewLocDes.setText(privateSmartConnect.getLocationDescription());
		// Location text is hidden when empty and shown as plain text, not HTML.
		viewHolder.textViewLocDes.setVisibility(privateSmartConnect.getLocationDescription().equalsIgnoreCase("") ? View.GONE : View.VISIBLE);

		// An empty thumbnail URL falls back to noImageUrl.
		imageLoader.displayImage(!privateSmartConnect.getThumbUrl().equalsIgnoreCase("") ? privateSmartConnect.getThumbUrl()
				: noImageUrl, viewHolder.imgThumb, options);

		// true when the item is not clickable
		boolean isclickable = privateSmartConnect.getIsClickable().equalsIgnoreCase("False");
		// Colors are set in both branches because a recycled row may still carry the colors of the
		// item it showed before.
		if (isclickable) {
			viewHolder.textViewTitle.setTextColor(getContext().getResources().getColor(R.color.disable));
			viewHolder.textViewDes.setTextColor(getContext().getResources().getColor(R.color.disable));
			viewHolder.textViewLastScan.setTextColor(getContext().getResources().getColor(R.color.disable));
			viewHolder.textViewLocDes.setTextColor(getContext().getResources().getColor(R.color.disable));
		} else {
			// Restores the enabled look, with the title in headerColor and the other texts in
			// black.
			viewHolder.textViewTitle.setTextColor(headerColor);
			viewHolder.textViewDes.setTextColor(Color.BLACK);
			viewHolder.textViewLastScan.setTextColor(Color.BLACK);
			viewHolder.textViewLocDes.setTextColor(Color.BLACK);
		}

		return viewHolder.rootView;
	}

	/**
	 * ListView consults isEnabled before performing an item click, so rows whose IsClickable is
	 * "False" in any case give no item clicks. getIsClickable must not return null.
	 */
	@Override
	public boolean isEnabled(int position) {
		PrivateSmartConnect privateSmartConnect = getItem(position);
		return !privateSmartConnect.getIsClickable().equalsIgnoreCase("False");
	}

	/**
	 * An empty query restores all items from allItems. Otherwise it keeps the titles that contain
	 * the query, with both lowercased in the default locale. Example: "con" keeps "Main
	 * Conference" but drops "Lobby".
	 */
	public void filter(String charText) {
		list.clear();
		charText = charText.toLowerCase(Locale.getDefault());
		if (charText.length() == 0) {
			list.addAll(allItems);
		} else {
			for (PrivateSmartConnect wp : allItems) {
				if (wp.getTitle().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					list.add(wp);
				}
			}
		}
		// The shared list was changed directly, so the adapter must be told to redraw its rows.
		notifyDataSetChanged();
	}
}
