/*
 * Lists share targets: each row shows a ShareItem's name and its icon drawable. Rows are reused
 * through a ViewHolder stored in the view's tag. Either constructor hands its list or array to the
 * ArrayAdapter base, which serves the items.
 */
package com.jalbevo.uspdhub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.models.ShareItem;

import java.util.List;

public class ShareItemAdapter extends ArrayAdapter<ShareItem> {

    private LayoutInflater mInflater;

    public ShareItemAdapter(Context context, List<ShareItem> list) {
        super(context, 0, list);
        mInflater = LayoutInflater.from(context);

    }

    public ShareItemAdapter(Context context, ShareItem[] list) {
        super(context, 0, list);
        mInflater = LayoutInflater.from(context);

    }


    /**
     * No image loading is involved; both values come straight from the ShareItem.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflation and the child view lookup happen only when no recycled row is available.
        if (view == null) {
            view = mInflater.inflate(R.layout.share_list_item, viewGroup, false);
            holder = ViewHolder.create((LinearLayout) view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ShareItem item = getItem(i);

        holder.textViewShareItemName.setText(item.getName());
        // The icon is set as the view's background, not its image source. The conditional yields
        // the icon itself in both cases, so a null icon clears any background left on a recycled
        // row.
        holder.imageViewShareItem.setBackground((item.getIcon() != null) ? item.getIcon() : null);
        return holder.rootView;
    }

    /**
     * Holds the icon and name views of one row so they are looked up once per inflated row.
     */
    private static class ViewHolder {

        public final LinearLayout rootView;

        public final ImageView imageViewShareItem;
        public final TextView textViewShareItemName;

        private ViewHolder(LinearLayout rootView, ImageView imageViewShareItem, TextView textViewShareItemName) {
            this.rootView = rootView;
            this.imageViewShareItem = imageViewShareItem;
            this.textViewShareItemName = textViewShareItemName;
        }

        public static ViewHolder create(LinearLayout rootView) {
            ImageView imageViewShareItem = (ImageView) rootView.findViewById(R.id.imageViewShareItem);
            TextView textViewShareItemName = (TextView) rootView.findViewById(R.id.textViewShareItemName);

            return new ViewHolder(rootView, imageViewShareItem, textViewShareItemName);
        }
    }
}
