package com.jalbevo.uspdhub.jazzyviewpager;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A frame that can wrap a pager page; its first child is then the page view. The adapters'
 * isViewFromObject unwrap it.
 */
public class OutlineContainer extends FrameLayout {

    public OutlineContainer(Context context) {
        super(context);
    }
}
