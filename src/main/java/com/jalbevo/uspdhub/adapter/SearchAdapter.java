/*
 * Lists company search results. Each row uses one of two layouts: a short-logo layout with a small
 * logo plus a title, an address and a combined city, state and zip line, or a long-logo layout
 * with only a wide logo. Each part of the short layout appears only when its string flag equals
 * "true", ignoring case. Logos load through the ImageLoader singleton. An empty logo URL or a
 * failed load falls back to a coming-soon icon read from preferences.
 */
package com.jalbevo.uspdhub.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class SearchAdapter extends ArrayAdapter<Company> {
    private LayoutInflater mInflater;
    /**
     * Arrow image URL from preferences. When it is empty, the arrow is left as the layout or a
     * recycled row has it.
     */
    private String addButtonUrl = "";
    private Context context;
    /**
     * Fallback logo URL, used both for empty logo URLs and after a load fails.
     */
    private String mCommingSoonLogo;


    public SearchAdapter(Context context, List<Company> list) {
        super(context, 0, list);
        mInflater = LayoutInflater.from(context);
        this.context = context;
        addButtonUrl = Preferences.getString(Preferences.PrefType.SUBAPP_ADD, context);
        // Assigns the field declared near the end of the class. The imageLoader field initializer
        // has already run by this point, because field initializers run before the constructor
        // body.
        options = configureOptions();

        mCommingSoonLogo = Preferences.getString(Preferences.PrefType.CommingSoonIcon, context);
    }

    @NonNull
    @Override
    public View getView(final int i, View view, @NonNull ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.search_list_item, viewGroup, false);
            holder = ViewHolder.create((LinearLayout) view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Company item = getItem(i);

        if (!addButtonUrl.equalsIgnoreCase("")) {
            ImageLoader.getInstance().displayImage(addButtonUrl, holder.img_search_arrow);
        }

        // A null or any non-"true" value selects the long-logo branch, since
        // "true".equalsIgnoreCase(null) is false.
        if ("true".equalsIgnoreCase(item.getIsShortLogo())) {
            // Both branches set the visibility of every view, because a recycled row may have last
            // been bound in the other layout.
            holder.tv_search_comapay_address.setVisibility(View.VISIBLE);
            holder.tv_search_comapay_city.setVisibility(View.VISIBLE);
            holder.tv_search_company_title.setVisibility(View.VISIBLE);
            holder.img_profile_logo.setVisibility(View.VISIBLE);
            holder.img__long_logo.setVisibility(View.GONE);
            /**
             * Company title
             */
            if (item.getIsPName().toLowerCase().equalsIgnoreCase("true")) {
                // "&amp;" is turned into "&" before HTML conversion. For example, "Smith &amp;
                // Sons" becomes "Smith & Sons".
                holder.tv_search_company_title.setText(Utils.getHtmlText(item.getPName().trim().replace("&amp;", "&")));
                holder.tv_search_company_title.setVisibility(View.VISIBLE);
            } else {
                holder.tv_search_company_title.setVisibility(View.GONE);
            }

            /**
             * Company Address
             */
            if (item.getIsAddress().toLowerCase().equalsIgnoreCase("true")) {
                // Escaped "&amp;" is turned back into "&" before HTML conversion, as is done for
                // the title.
                holder.tv_search_comapay_address.setText(Utils.getHtmlText(item.getAddress().replace("&amp;", "&")));
                holder.tv_search_comapay_address.setVisibility(View.VISIBLE);
            } else {
                holder.tv_search_comapay_address.setVisibility(View.GONE);
            }

            /**
             * Company city, state and zip
             */
            String city = "";
            // Builds the city line. With city "Austin", state "TX" and zip "78701" all enabled,
            // the result is "Austin, TX 78701". The comma is added only when the city and state
            // flags are both on and the state is non-empty. With the city flag off it becomes "TX
            // 78701". With every flag off the text is empty.
            if (item.getIsCity().toLowerCase().equalsIgnoreCase("true")) {
                city = "" + item.getCity().trim().replace("&amp;", "&");
                // The length check runs on the untrimmed state, so a state made only of spaces
                // still adds the comma.
                if (item.getIsState().toLowerCase().equalsIgnoreCase("true") && item.getState().length() > 0) {
                    city = city + ", ";
                }
            }

            if (item.getIsState().toLowerCase().equalsIgnoreCase("true")) {
                city = city + item.getState().trim().replace("&amp;", "&");
            }

            /**
             * Append zipcode only if it is enabled
             */
            if ((item.getIsZipCode() != null) && (item.getIsZipCode().toLowerCase().equalsIgnoreCase("true"))) {
                // Only the zip flag is checked for null. The space is always prepended, so with
                // the city and state flags off the line begins with a space, e.g. " 78701".
                city = city + " " + item.getZipcode().trim().replace("&amp;", "&");
            }

            holder.tv_search_comapay_city.setText(Utils.getHtmlText(city));
            // Logo loading for the short layout. If loading fails, the coming-soon icon is loaded
            // into the same view. That retry has no listener, so a failing fallback does not loop.
            imageLoader.displayImage(("".equalsIgnoreCase(item.getPLogo())) ? mCommingSoonLogo : item.getPLogo(), holder.img_profile_logo, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    ImageView imageView = (ImageView) view;
                    imageLoader.displayImage(mCommingSoonLogo, imageView, options);
                }
            });
        } else {
            // Long-logo layout: only the wide logo is shown, with the same empty-URL and failure
            // fallback as the short layout.
            holder.img__long_logo.setVisibility(View.VISIBLE);
            holder.tv_search_comapay_address.setVisibility(View.GONE);
            holder.tv_search_comapay_city.setVisibility(View.GONE);
            holder.tv_search_company_title.setVisibility(View.GONE);
            holder.img_profile_logo.setVisibility(View.GONE);

            imageLoader.displayImage(("".equalsIgnoreCase(item.getPLogo())) ? mCommingSoonLogo : item.getPLogo(), holder.img__long_logo, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    ImageView imageView = (ImageView) view;
                    imageLoader.displayImage(mCommingSoonLogo, imageView, options);
                }
            });
        }
        return holder.rootView;
    }

    /**
     * Caches the row's child views so each is found once per inflated row.
     */
    private static class ViewHolder {

        public final LinearLayout rootView;

        public final ImageView img_profile_logo;
        public final TextView tv_search_company_title;
        public final TextView tv_search_comapay_address;
        public final TextView tv_search_comapay_city;
        public final ImageView img_search_arrow;
        public final ImageView img__long_logo;

        private ViewHolder(LinearLayout rootView, ImageView img_profile_logo, TextView tv_search_company_title, TextView tv_search_comapay_address,
                           TextView tv_search_comapay_city, ImageView img_search_arrow, ImageView img__long_logo) {
            this.rootView = rootView;
            this.img_profile_logo = img_profile_logo;
            this.tv_search_company_title = tv_search_company_title;
            this.tv_search_comapay_address = tv_search_comapay_address;
            this.tv_search_comapay_city = tv_search_comapay_city;
            this.img_search_arrow = img_search_arrow;
            this.img__long_logo = img__long_logo;
        }

        public static ViewHolder create(LinearLayout rootView) {


            ImageView img_profile_logo = (ImageView) rootView.findViewById(R.id.imageView_profileLogo);
            TextView tv_search_company_title = (TextView) rootView.findViewById(R.id.textView_search_company_title);
            TextView tv_search_comapay_address = (TextView) rootView.findViewById(R.id.textView_search_comapay_address);
            TextView tv_search_comapay_city = (TextView) rootView.findViewById(R.id.textView_search_comapay_city);
            ImageView img_search_arrow = (ImageView) rootView.findViewById(R.id.imageView_search_arrow);
            ImageView img__long_logo = (ImageView) rootView.findViewById(R.id.imageView_profileLogo_Long);

            return new ViewHolder(rootView, img_profile_logo, tv_search_company_title, tv_search_comapay_address, tv_search_comapay_city, img_search_arrow, img__long_logo);
        }
    }

    /**
     * Initialized before the constructor body runs, so it is ready when options and rows are
     * bound.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Package-private and set once in the constructor from configureOptions.
     */
    DisplayImageOptions options;

    /**
     * Shows a transparent placeholder while a logo loads and caches results in memory and on disk.
     * Loading honors EXIF orientation.
     */
    private DisplayImageOptions configureOptions() {

        return new DisplayImageOptions.Builder()
                .showImageOnLoading(android.R.color.transparent)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

}
