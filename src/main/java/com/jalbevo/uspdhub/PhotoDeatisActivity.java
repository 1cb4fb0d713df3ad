/*
 * Shows a full-screen, black-backed pager of photos passed in the intent, opening at the given
 * position with a stack transition. A page-change listener tracks the current page, and it is kept
 * across recreation: onSaveInstanceState writes the pager's current item under the position key,
 * and onRestoreInstanceState, which runs after onCreate, moves the pager back to it.
 */
package com.jalbevo.uspdhub;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.jalbevo.uspdhub.adapter.ImagePagerAdapter;
import com.jalbevo.uspdhub.jazzyviewpager.JazzyViewPager;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.ArrayList;

public class PhotoDeatisActivity extends AppCompatActivity {

    JazzyViewPager jazzyViewPager;
    int length;
    /**
     * -1 means no position chosen yet, so onCreate takes the start page from the intent extras, or
     * 0 if that extra is absent.
     */
    int selectedPosition= -1 ;
    public static final String KEY_EXTRA_POSITION = "position";
    public static final String KEY_EXTRA_PHOTOS = "photos";

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        Utils.setHomeScreenSyn(false, this);
        // The pager is built in code and set as the whole content view, not inflated from a
        // layout.
        jazzyViewPager = new JazzyViewPager(this);
        jazzyViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Stack);

        jazzyViewPager.setBackgroundColor(Color.BLACK);
        setContentView(jazzyViewPager);


        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(KEY_EXTRA_PHOTOS)) {
            ArrayList photos = bundle.getParcelableArrayList(KEY_EXTRA_PHOTOS);
            // With no photos extra or an empty list, no adapter or listener is set and the screen
            // stays blank.
            if (photos != null && !photos.isEmpty()) {
                length = photos.size();
                if(selectedPosition == -1)
                    selectedPosition = bundle.getInt(KEY_EXTRA_POSITION, 0);
                jazzyViewPager.setAdapter(new ImagePagerAdapter(this, photos, jazzyViewPager));
                jazzyViewPager.setCurrentItem(selectedPosition);


                jazzyViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        selectedPosition = position;

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }



    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_EXTRA_POSITION, jazzyViewPager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        try {
            // Replaces the intent's start page with the saved one; any exception here is ignored,
            // which leaves the pager where onCreate put it.
            selectedPosition = savedInstanceState.getInt(KEY_EXTRA_POSITION, 0);
            jazzyViewPager.setCurrentItem(selectedPosition);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
