/*
 * Builds the rows of a list of Company entries in three forms: section headers for items whose PB
 * name matches one of the three header labels, detail rows with a short logo and up to three text
 * lines, and rows that show only a wide logo. getView reuses rows through a ViewHolder kept in
 * each row's tag. Each branch sets the visibility of the views it uses, because a reused row may
 * have held a different kind of row. Logos load through the shared ImageLoader and fall back to
 * the coming-soon icon. Taps are passed to the single listener with a flag that tells row taps
 * apart from icon taps.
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
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class SubAppsAdapter extends ArrayAdapter<Company> {

    private LayoutInflater mInflater;
    private Context context;
    /**
     * One singleton serves every row, so its memory and disk caches are shared with anything else
     * in the app that uses ImageLoader.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    private onSubAppsItemSelectedListener itemSelectedListener;
    /**
     * The fallback logo URL is read once in the constructor. It is used when a company's logo
     * string is empty and when its logo fails to load. Later changes to the preference are not
     * seen by this adapter.
     */
    private String mCommingSoonLogo;
    /**
     * An item whose PB name equals one of these labels, ignoring case, is drawn as a section
     * header instead of a company row.
     */
    public static final String MASTERAPP="Master App";
    public static final String MyFavorites="My Favorites";
    public static final String Available="Available";
    /**
     * Only one listener is kept, so a later call replaces the earlier one. Null turns callbacks
     * off, because every click handler checks for null.
     */
    public void setOnItemSelectedListner(onSubAppsItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;

    }

    public SubAppsAdapter(Context context, List<Company> objects) {
        // The resource id 0 is never used, because getView inflates its own layout instead of
        // relying on ArrayAdapter's default view.
        super(context, 0, objects);
        mInflater = LayoutInflater.from(context);
        this.context = context;
        options = configureOptions();
        mCommingSoonLogo= Preferences.getString(Preferences.PrefType.CommingSoonIcon ,context);
    }

    private DisplayImageOptions configureOptions() {

        // Shows a transparent placeholder while loading. Memory and disk caching let a logo seen
        // again while scrolling be served without a new download, and EXIF orientation is applied.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(android.R.color.transparent) // resource id
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            View rowView;
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // but leaves adding it to the ListView.
            rowView = mInflater.inflate(R.layout.subapps_list_item, parent, false);
            holder = ViewHolder.create((LinearLayout) rowView);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Company subapps = getItem(position);

        // The header test runs before any flag is read, so header items never reach the flag
        // checks in the company branch.
        if(subapps == null || subapps.getPBName().equalsIgnoreCase(MASTERAPP) || subapps.getPBName().equalsIgnoreCase(MyFavorites) || subapps.getPBName().equalsIgnoreCase(Available)){
            // Section header row
            holder.img__long_logo.setVisibility(View.GONE);

            holder.tv_search_comapay_address.setVisibility(View.VISIBLE);
            holder.tv_search_comapay_city.setVisibility(View.GONE);
            holder.tv_search_company_title.setVisibility(View.GONE);
            holder.img_profile_logo.setVisibility(View.GONE);

            holder.tv_search_comapay_address.setText(subapps.getPName());
            holder.rootView.setBackgroundColor(context.getResources().getColor(R.color.app_bg_color));
            holder.img_search_arrow.setVisibility(View.GONE);
            // The listener is cleared because a reused company row would otherwise keep its old
            // handler and report a header tap as a selection.
            holder.rootView.setOnClickListener(null);
        }else {
            // The flag is compared with "true" ignoring case, so "TRUE" also selects this branch.
            // Any other non-null value falls through to the wide-logo branch.
            if (subapps.getIsShortLogo()!=null && subapps.getIsShortLogo().toLowerCase().equalsIgnoreCase("true")) {

                holder.tv_search_comapay_address.setVisibility(View.VISIBLE);
                holder.tv_search_comapay_city.setVisibility(View.VISIBLE);
                holder.tv_search_company_title.setVisibility(View.VISIBLE);
                holder.img_profile_logo.setVisibility(View.VISIBLE);
                holder.img__long_logo.setVisibility(View.GONE);

                // Each text line shows only when its Is* flag is "true". "&amp;" is turned back
                // into "&" before the text is rendered as HTML.
                if (subapps.getIsPName().toLowerCase().equalsIgnoreCase("true")) {
                    holder.tv_search_company_title.setText(Utils.getHtmlText(subapps.getPName().trim().replace("&amp;", "&")));
                    holder.tv_search_company_title.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_search_company_title.setVisibility(View.GONE);
                }

                if (subapps.getIsAddress().toLowerCase().equalsIgnoreCase("true")) {
                    holder.tv_search_comapay_address.setText(Utils.getHtmlText(subapps.getAddress().replace("&amp;", "&")));
                    holder.tv_search_comapay_address.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_search_comapay_address.setVisibility(View.GONE);
                }

                // The text is built piece by piece. With city "Springfield", state "IL", zip
                // "62701" and all three flags on, the result is "Springfield, IL 62701". The comma
                // is added only when the state is shown and non-empty. The zip always gets a
                // leading space, so a zip on its own gives " 62701".
                String cityStateZip = "";

                if (subapps.getIsCity().toLowerCase().equalsIgnoreCase("true")) {
                    cityStateZip += subapps.getCity().trim().replace("&amp;", "&");

                    if (subapps.getIsState().toLowerCase().equalsIgnoreCase("true") && subapps.getState().length() > 0) {
                        cityStateZip += ", ";
                    }
                }
                if (subapps.getIsState().toLowerCase().equalsIgnoreCase("true")) {
                    cityStateZip += subapps.getState().trim().replace("&amp;", "&");
                }

                if (subapps.getIsZipCode() != null && subapps.getIsZipCode().toLowerCase().equalsIgnoreCase("true")) {
                    cityStateZip += " " + subapps.getZipcode().trim().replace("&amp;", "&");
                }

                holder.tv_search_comapay_city.setText(Utils.getHtmlText(cityStateZip));

                String prfileUrl="";

                // Only an exactly empty logo string switches to the fallback icon. A null logo is
                // passed to the loader unchanged.
                if("".equalsIgnoreCase(subapps.getPLogo())){

                        prfileUrl=mCommingSoonLogo;
                 }else{
                   prfileUrl= subapps.getPLogo();
                }

                // If loading the chosen URL fails, the listener loads the fallback icon into the
                // same view.
                imageLoader.displayImage(prfileUrl, holder.img_profile_logo, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        ImageView imageView = (ImageView) view;
                        imageLoader.displayImage(mCommingSoonLogo, imageView, options);
                    }
                });
            } else if (subapps.getIsShortLogo()!=null) {

                // In the wide-logo layout only the long logo image shows, and the same fallback
                // rules apply.
                holder.img__long_logo.setVisibility(View.VISIBLE);
                holder.tv_search_comapay_address.setVisibility(View.GONE);
                holder.tv_search_comapay_city.setVisibility(View.GONE);
                holder.tv_search_company_title.setVisibility(View.GONE);
                holder.img_profile_logo.setVisibility(View.GONE);

                String prfileUrl="";
                if("".equalsIgnoreCase(subapps.getPLogo())){
                    prfileUrl=mCommingSoonLogo;
                }else{
                    prfileUrl= subapps.getPLogo();
                }

                imageLoader.displayImage(prfileUrl, holder.img__long_logo, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        ImageView imageView = (ImageView) view;
                        imageLoader.displayImage(mCommingSoonLogo, imageView, options);
                    }
                });
            }

            // Parent items get no icon click handler. Other items show the delete icon if already
            // added, or the add icon if not, each loaded from a URL in Preferences.
            if (!subapps.getIsParent().toLowerCase().equalsIgnoreCase("true")) {

                if (subapps.isAdded()) {
                    imageLoader.displayImage(Preferences.getString(Preferences.PrefType.SUBAPP_DELETE, getContext()), holder.img_search_arrow, options);
                    holder.img_search_arrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            if (itemSelectedListener != null) {
                                // Both icon handlers pass false, so the listener must read
                                // isAdded() itself to know whether to add or remove.
                                itemSelectedListener.onItemSelected(subapps, false);
                            }
                        }
                    });

                } else {
                    holder.img_search_arrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (itemSelectedListener != null) {
                                itemSelectedListener.onItemSelected(subapps, false);
                            }
                        }
                    });
                    imageLoader.displayImage(Preferences.getString(Preferences.PrefType.SUBAPP_ADD, getContext()), holder.img_search_arrow, options);

                }
            } else {
                holder.img_search_arrow.setOnClickListener(null);
            }
            // The white background overrides the header colour that a reused header row may still
            // carry.
            holder.rootView.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (itemSelectedListener != null) {
                        // A tap on the row passes true, while a tap on the icon passes false.
                        itemSelectedListener.onItemSelected(subapps, true);
                    }
                }
            });

            // This runs last and overrides the earlier branches. The icon is hidden when the
            // app_id string resource equals "54" and shown otherwise, even for parent rows whose
            // click handler was cleared.
            holder.img_search_arrow.setVisibility(getContext().getString(R.string.app_id).equalsIgnoreCase("54") ? View.GONE : View.VISIBLE);
        }
        // Returns either the reused convertView or the newly inflated row, since both hold the
        // holder's root.
        return holder.rootView;
    }

    /**
     * Listener to interact with actions occurs when selecting listitem.
     */
    public interface onSubAppsItemSelectedListener {
        /**
         * Handles item selection.
         *
         * @param subapps The item that was selected.
         */
        void onItemSelected(Company subapps, boolean gobackup);
    }

    /**
     * Holds the child views found once at inflation, so later binds skip findViewById.
     */
    private static class ViewHolder {

        public final LinearLayout rootView;
        public final ImageView img_profile_logo;
        public final TextView tv_search_company_title;
        public final TextView tv_search_comapay_address;
        public final TextView tv_search_comapay_city;
        public final ImageView img_search_arrow;
        public final ImageView img__long_logo;
        private ViewHolder(LinearLayout rootView, ImageView img_profile_logo, TextView tv_search_company_title, TextView tv_search_comapay_address, TextView tv_search_comapay_city, ImageView img_search_arrow, ImageView img__long_logo) {
            this.rootView = rootView;
            this.img_profile_logo = img_profile_logo;
            this.tv_search_company_title = tv_search_company_title;
            this.tv_search_comapay_address = tv_search_comapay_address;
            this.tv_search_comapay_city = tv_search_comapay_city;
            this.img_search_arrow = img_search_arrow;
            this.img__long_logo = img__long_logo;
        }

        /**
         * If the layout lacks any of these ids, the matching field is null and fails on first use
         * in getView.
         */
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
}
