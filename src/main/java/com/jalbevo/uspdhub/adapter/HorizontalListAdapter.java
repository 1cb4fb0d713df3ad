/*
 * Shows tools as horizontal list items, each an image sized to a given square side plus the tool's
 * name in a text view 20 pixels narrower. Sizes are fixed per adapter and applied once, when a row
 * is inflated. Recycled rows keep those sizes, and binding only sets the name text.
 */
package com.jalbevo.uspdhub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.models.tool.Tool;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.List;

public class HorizontalListAdapter extends ArrayAdapter<Tool> {
	private LayoutInflater mInflater;
	int selectedIndex = -1;
	int img_width = 50;
	private int tv_width;
	private Context context;

	public HorizontalListAdapter(Context context, List<Tool> list, int scale) {
		super(context, 0, list);
		mInflater = LayoutInflater.from(context);
		// For example, a scale of 120 gives a 120 by 120 image and a name view 100 wide.
		img_width = scale;
		tv_width = img_width - 20;
		this.context = context;
	}

	/**
	 * This constructor leaves img_width at 50 and context null, gives tv_width 20 less than
	 * img_width, and setWith applies these as they are.
	 */
	public HorizontalListAdapter(Context context, Tool[] list) {
		super(context, 0, list);
		mInflater = LayoutInflater.from(context);
		tv_width = img_width - 20;
	}

@Override
public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {

        final View rootView = mInflater.inflate(R.layout.horizontal_list_item, parent, false);
        holder = ViewHolder.create((LinearLayout)rootView);

        // Sizing is done only here on inflation, because a recycled row already carries the params
        // set when it was first made.
        setWith(holder);
        rootView.setTag(holder);
    } else {
        holder = (ViewHolder) convertView.getTag();
    }
    final Tool item = getItem(position);
    bindToViews(holder, item, position);
    return holder.rootView;
}
    private void setWith(ViewHolder holder)
    {
        // The params classes imply that the image sits in a FrameLayout and the name in a
        // LinearLayout.
        holder.img_tools.setLayoutParams(new FrameLayout.LayoutParams(img_width, img_width));
        holder.tv_tools_name.setLayoutParams(new LinearLayout.LayoutParams(tv_width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void bindToViews(ViewHolder holder, Tool item, int position){
        // The name may hold HTML, which Utils.getHtmlText turns into styled text.
        holder.tv_tools_name.setText(Utils.getHtmlText(item.getName()));
    }
    private static class ViewHolder {
        public final LinearLayout rootView;
        public final ImageView img_tools;
        public final TextView tv_tools_name;
        public final ProgressBar pb;



        private ViewHolder(LinearLayout rootView,ImageView imageView, TextView textView,ProgressBar progressBar) {
            this.rootView = rootView;
            this.img_tools = imageView;
            this.tv_tools_name = textView;
            this.pb = progressBar;
        }

        public static ViewHolder create(LinearLayout rootView) {
            final ImageView imageView = (ImageView)rootView.findViewById(R.id.btn_hlistitem);
            final TextView textView = (TextView) rootView.findViewById(R.id.tv_hlistitem);
            final ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.pb_hlistview);

            return new ViewHolder(rootView, imageView, textView,progressBar);
        }
    }
	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}
}
