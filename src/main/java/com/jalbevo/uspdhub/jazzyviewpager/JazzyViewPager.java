package com.jalbevo.uspdhub.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * A ViewPager with a choice of page transition. Adapters register each page object by position
 * with setObjectForPosition so destroyItem can find the page view again with findViewFromObject.
 */
public class JazzyViewPager extends ViewPager {

    /**
     * Standard slides the pages side by side. Stack keeps the next page still underneath while
     * the current one slides off it.
     */
    public enum TransitionEffect {
        Standard,
        Stack
    }

    // Weak, so pages that the pager has dropped can still be collected.
    private final SparseArray<WeakReference<Object>> mObjs = new SparseArray<>();

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        if (effect == TransitionEffect.Stack) {
            // Reverse drawing order draws the left page last, so it lies on top of the next one.
            setPageTransformer(true, new PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    page.setTranslationX(position > 0 && position < 1 ? -position * page.getWidth() : 0);
                }
            });
        } else {
            setPageTransformer(false, null);
        }
    }

    public void setObjectForPosition(Object obj, int position) {
        mObjs.put(position, new WeakReference<>(obj));
    }

    /**
     * Returns the child view that the adapter matches with the object registered for position,
     * or null when none is registered or no child matches.
     */
    public View findViewFromObject(int position) {
        WeakReference<Object> ref = mObjs.get(position);
        Object obj = ref == null ? null : ref.get();
        PagerAdapter adapter = getAdapter();
        if (obj == null || adapter == null) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (adapter.isViewFromObject(child, obj)) {
                return child;
            }
        }
        return null;
    }
}
