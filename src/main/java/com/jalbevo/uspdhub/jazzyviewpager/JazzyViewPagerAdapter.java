/*
 * Splits a list of Tool entries into ViewPager pages of four equal cells in one horizontal row,
 * with the page count fixed once in the constructor from the list size. instantiateItem builds
 * each page through loadGridLayout, which inflates one cell per column and fills in the tool's
 * icon, name, unread-count badge (read from Preferences) and private marker. Surplus cells on the
 * last page are kept invisible as spacers. The cell at selectedIndex shows the selected icon
 * instead of the default one, and a tap on an icon reports that tool's list index to the
 * registered listener.
 */
package com.jalbevo.uspdhub.jazzyviewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.models.tool.Tool;
import com.jalbevo.uspdhub.ui.ProgressWheel;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class JazzyViewPagerAdapter extends PagerAdapter {
	private Context mContext;
	/**
	 * Scratch value overwritten for every cell in loadGridLayout; after a page is built it holds
	 * the list index of that page's last cell.
	 */
	int position;
	private List<Tool> mtoolsList;
	static final int NUM_ROW = 1;
	/**
	 * With NUM_ROW at 1, each page holds NUM_ROW * NUM_COLUMN = 4 tools.
	 */
	public static final int NUM_COLUMN = 4;
	/**
	 * -1 matches no list index, so until setSelectedIndex is called every cell uses its default
	 * icon.
	 */
	int selectedIndex = -1;
	/**
	 * Set only in the constructor, so getCount does not follow later changes to the list's length.
	 */
	int num_pages = 0;
	int list_size = 0;
	DisplayImageOptions options;
	private final String TAG = "JazzyViewPagerAdapter";
	public interface onItemClickListener
	{
		public void onItemCilcked(int id);
	}

	private onItemClickListener itemClickListener = null;

	public JazzyViewPagerAdapter(Context context, List<Tool> toolsList) {
		this.mContext = context;
		this.mtoolsList = toolsList;
		// Besides the page count, this fills list_size, which loadGridLayout uses as its bound; it
		// must run before any page is built.
		num_pages = getViewPagerCount();
		options = Utils.configureOptions();
	}

	public void setOnItemClick(onItemClickListener mlistener)
	{
		this.itemClickListener = mlistener;
	}

	public int getCount() {
		return num_pages;
	}

	/**
	 * ViewPager pairs each page view with the key returned by instantiateItem; a view wrapped in
	 * an OutlineContainer matches when its first child is that key.
	 */
	public boolean isViewFromObject(View view, Object object) {
		boolean value = false;
		if (view instanceof OutlineContainer) {
			if (((OutlineContainer) view).getChildAt(0) == object) {
				value = true;
			} else {
				value = false;
			}
		} else {

			if (view == object) {
				value = true;
			} else {
				value = false;
			}
		}

		return value;
	}

	/**
	 * Rounds up: 10 tools give 10 / 4 = 2 with remainder 2, so 3 pages; 8 tools give 2 pages; an
	 * empty list gives 0.
	 */
	private int getViewPagerCount() {
		list_size = mtoolsList.size();
		int divBy = list_size / NUM_COLUMN;
		int modu = Math.abs(list_size % NUM_COLUMN);
		if (modu > 0) {
			divBy = divBy + 1;
		}
		return divBy;
	}

	/**
	 * The page layout itself is the key, so destroyItem can cast it back and remove it.
	 */
	public Object instantiateItem(ViewGroup container, final int page) {
		LinearLayout ll = loadGridLayout(page);
		container.addView(ll);
		return ll;
	}

	@Override
	public void destroyItem(ViewGroup container, int page, Object object) {
		container.removeView((LinearLayout) object);
	}


	ImageLoader imageLoader = ImageLoader.getInstance();
	private boolean isNetWorkAvailable=false;
	private LinearLayout loadGridLayout(final int page) {

		try {

			LinearLayout llParent = new LinearLayout(mContext);
			llParent.setOrientation(LinearLayout.HORIZONTAL);
			llParent.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			llParent.removeAllViews();
			for (int i = 0; i < NUM_ROW; i++) {
				for (int j = 0; j < NUM_COLUMN; j++) {
					View v = LayoutInflater.from(mContext).inflate(
							R.layout.horizontal_list_item, null);
					final ImageView imageview = (ImageView) v.findViewById(R.id.btn_hlistitem);
					final TextView tv1 = (TextView) v.findViewById(R.id.tv_hlistitem);
					final TextView tv_surveyCount = (TextView) v.findViewById(R.id.textView_count);
					final View iv_privateIcon = (View) v.findViewById(R.id.textView_private);
					// Page 2, column 1 gives list index 2 * 4 + 1 = 9.
					position = (page * NUM_COLUMN) + j;
					imageview.setContentDescription(String.valueOf(position));

					//get surveyCount number of particular tool
					int surveyCount = 0;
					if (position < list_size) {

						// No divider after the last column or after the final tool.
						if ((NUM_COLUMN - 1 == j) || (list_size - 1 == position)) {
							v.findViewById(R.id.view_divider).setVisibility(View.INVISIBLE);
						}
						// The view id carries the list index to the click handler.
						imageview.setId(position);
						Tool tool = mtoolsList.get(position);
						
						// The add-on tab kinds key the count by user module id, while other tools
						// use their own id; the Private kinds also show the private marker.
						// PrivateFormsModuleAddOnsTab reads no count, so its badge stays hidden.
						if (tool.getID().equalsIgnoreCase ("AddOnTab"))
						{
							surveyCount = Preferences.getNewlyAddedCount ( mContext , tool.getProfileId () ,  tool.getUserModuleID () );
								
						}else if (tool.getID().equalsIgnoreCase ("PrivateAddOnTab")){
							surveyCount = Preferences.getNewlyAddedCount ( mContext , tool.getProfileId () ,  tool.getUserModuleID () );
							iv_privateIcon.setVisibility(View.VISIBLE);

						}else if (tool.getID().equalsIgnoreCase ("PrivateCallAddOnsTab")){
							surveyCount = Preferences.getNewlyAddedCount ( mContext , tool.getProfileId () ,  tool.getUserModuleID () );
							iv_privateIcon.setVisibility(View.VISIBLE);

						}else if (tool.getID().equalsIgnoreCase ("PublicCallAddOnsTab"))
						{
							surveyCount = Preferences.getNewlyAddedCount ( mContext , tool.getProfileId () ,  tool.getUserModuleID () );

						}else if (tool.getID().equalsIgnoreCase ("PrivateSmartConnectAddOnsTab"))
						{
							surveyCount = Preferences.getNewlyAddedCount ( mContext , tool.getProfileId () ,  tool.getUserModuleID () );
							iv_privateIcon.setVisibility(View.VISIBLE);

						}else if (tool.getID().equalsIgnoreCase ("PrivateFormsModuleAddOnsTab")){
							iv_privateIcon.setVisibility(View.VISIBLE);

						}else{
							surveyCount = Preferences.getNewlyAddedCount ( mContext ,tool.getProfileId() , tool.getID()  );
							iv_privateIcon.setVisibility(View.GONE);
						}
						
						Log.i(TAG,"SurveyCount "+tool.getID()+"   "+surveyCount);
						// A zero count hides the badge but keeps its space.
						if (surveyCount != 0) {
							tv_surveyCount.setVisibility(View.VISIBLE);
							tv_surveyCount.setText(""+surveyCount);
						}else{
							tv_surveyCount.setVisibility(View.INVISIBLE);
						}
						// The selected icon loads without a listener, so the progress view is
						// hidden first. The default icon hides its progress view when loading
						// completes or fails. An empty URL loads nothing.
						if (position == selectedIndex)
						{
							if (!tool.getIconSelected().equalsIgnoreCase("")) {
								v.findViewById(R.id.pb_hlistview).setVisibility(View.GONE);

								imageLoader.displayImage(tool.getIconSelected(), imageview, options);
							}
						}else{
							if (!tool.getIconDefault().equalsIgnoreCase("")) {
								final View progress = v.findViewById(R.id.pb_hlistview);
								Utils.setProgressViewColor((com.jalbevo.uspdhub.ui.ProgressWheel)progress, mContext);
								imageLoader.displayImage(tool.getIconDefault(), imageview, options, new ImageLoadingListener() {
									@Override
									public void onLoadingStarted(String s, View view) {

									}

									@Override
									public void onLoadingFailed(String s, View view, FailReason failReason) {
										progress.setVisibility(View.GONE);
									}

									@Override
									public void onLoadingComplete(String s, View view, Bitmap bitmap) {
										progress.setVisibility(View.GONE);
									}

									@Override
									public void onLoadingCancelled(String s, View view) {

									}
								});
							}
						}

						tv1.setText (Utils.getHtmlText ( tool.getName () ));

						// Width 0 with weight 1 splits the row equally among the four cells.
						llParent.addView(v, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

						// Reads the id when tapped, which is the list index set above.
						imageview.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (itemClickListener != null)
								{
									itemClickListener.onItemCilcked(imageview.getId());
								}
							}
						});
					}else{
						// INVISIBLE rather than GONE keeps filler cells taking space, so a partly
						// filled last page lines up with full pages.
						v.findViewById(R.id.view_divider).setVisibility(View.GONE);
						v.setVisibility(View.INVISIBLE);
						llParent.addView(v, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
					}
				}
			}
			return llParent;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new LinearLayout (mContext);
	}

	/**
	 * Only read while building a page, so it takes effect on pages built after the call.
	 */
	public void setSelectedIndex(int index)
	{
		selectedIndex = index;
	}
}
