/*
 * Supplies the pages of a JazzyViewPager banner carousel, each page showing one BannerAds image
 * loaded through Universal Image Loader. getCount repeats the banner list LOOPS_COUNT times, and
 * instantiateItem maps each page position back to a banner with a modulo. Each created view is
 * registered with the pager under its position, and destroyItem asks the pager for that position's
 * view to remove it. Taps on a page reach the listener with that page's banner.
 */
package com.jalbevo.uspdhub.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.jazzyviewpager.JazzyViewPager;
import com.jalbevo.uspdhub.jazzyviewpager.OutlineContainer;
import com.jalbevo.uspdhub.models.BannerAds;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class BannerAdapter extends PagerAdapter {

    private List<BannerAds> intLists;

    /**
     * Multiplier for the page count: 3 banners give 300 pages.
     */
    public static int LOOPS_COUNT = 100;
    private JazzyViewPager mJazzyViewPager;
    private OnBannerAdsClickListener mListener;
    private Context mContext;
    DisplayImageOptions imageOptions;


    public  BannerAdapter(Context context, List<BannerAds> banners, JazzyViewPager jazzy, OnBannerAdsClickListener listener) {
        mContext = context;
        intLists = banners;
        mJazzyViewPager = jazzy;
        mListener = listener;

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
        // the banner list is repeated so the pager can loop
        if (intLists != null && intLists.size() > 0)
            return LOOPS_COUNT * intLists.size();
        // With a null or empty list the pager still gets one page, and instantiateItem returns the
        // bare inflated layout for it without loading an image.
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        if (view instanceof OutlineContainer) {
            // instantiateItem returns the inflated view as the page key, so a page held in an
            // OutlineContainer is matched through its first child.
            return ((OutlineContainer) view).getChildAt(0) == obj;
        } else {
            return view == obj;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.layout_banner, null);
        ImageView im = view.findViewById(R.id.banner);

        if(intLists==null ||intLists.size()<=0) {
            return view;
        }

        // With 3 banners, position 7 shows banner 7 % 3 = 1.
        final int itemPostion = position % intLists.size();
        final BannerAds bannerAds = intLists.get(itemPostion);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onBannerClick(bannerAds);
            }
        });
        ImageLoader.getInstance().displayImage(bannerAds.getBannerImagePath(), im, imageOptions);
        container.addView(view, 0);
        // Registered under the absolute page position rather than the banner index, because
        // destroyItem looks the view up by that same position.
        mJazzyViewPager.setObjectForPosition(view, position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View v = mJazzyViewPager.findViewFromObject(position);
        container.removeView(v);
    }

    public interface OnBannerAdsClickListener {
        void onBannerClick(BannerAds bannerAds);
    }
}
