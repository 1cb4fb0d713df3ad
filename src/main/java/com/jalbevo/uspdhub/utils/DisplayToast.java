package com.jalbevo.uspdhub.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows its text as a short Toast when run, so it can be posted to a main-thread Handler.
 */
public class DisplayToast implements Runnable {

    private final Context mContext;
    private final String mText;

    public DisplayToast(Context context, String text) {
        mContext = context;
        mText = text;
    }

    @Override
    public void run() {
        Toast.makeText(mContext, mText, Toast.LENGTH_SHORT).show();
    }
}
