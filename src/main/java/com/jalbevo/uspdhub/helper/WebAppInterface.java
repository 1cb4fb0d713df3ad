package com.jalbevo.uspdhub.helper;

import android.content.Context;

import com.jalbevo.uspdhub.models.Company;

/**
 * The object registered as "Android" on the detail WebViews, knowing the item, its user module and
 * the business shown. Pages can reach only methods marked @JavascriptInterface; the app names
 * none that its pages call, so it has none yet.
 */
public class WebAppInterface {

    private final Context mContext;
    private final String mItemId;
    private final String mUserModuleId;
    private final Company mCompany;

    public WebAppInterface(Context context, String itemId, String userModuleId, Company company) {
        mContext = context;
        mItemId = itemId;
        mUserModuleId = userModuleId;
        mCompany = company;
    }
}
