/*
 * Hosts a DetailsFragmentFullScreen in the content frame. startActivity packs the item fields into
 * one Bundle under the "DetailContentBundle" extra. onCreate passes that bundle on unchanged as
 * the fragment's arguments, so the keys written here are the ones the fragment reads.
 */
package com.jalbevo.uspdhub.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.BaseActivity;
import com.jalbevo.uspdhub.fragments.DetailsFragmentFullScreen;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Utils;

public class ContentDetailsActivity extends BaseActivity {

    public static void startActivity(Activity activity, Company company, String toolsTitle,
                                     String strItemId, String strId, String toolsImgUrl,
                                     String itemTitle, String htmlContent, String sheareLinkUrl,
                                     String isAlternativeNumber, String isContactUs,
                                     boolean isPrivateModule, boolean isSimpleBulletinClicked) {
        Intent intent = new Intent(activity, ContentDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(BundleUtils.KEY_COMPANY, company);
        bundle.putString(BundleUtils.KEY_TOOLS_TITLE, toolsTitle);
        bundle.putString(BundleUtils.KEY_ITEM_ID, strItemId);
        bundle.putString(BundleUtils.KEY_USER_MODULE_ID, strId);
        bundle.putString(BundleUtils.KEY_TOOLS_IMG_URL, toolsImgUrl);
        bundle.putString(BundleUtils.KEY_DETAILS_ITEM_TITLE, itemTitle);
        bundle.putString(BundleUtils.KEY_HTML_CONTENT, htmlContent);
        // The description and the event start and end dates are always empty from this entry
        // point.
        bundle.putString(BundleUtils.KEY_DETAILS_DESCRIPTION, "");
        bundle.putString(BundleUtils.KEY_DETAILS_SHARELINK, sheareLinkUrl);
        bundle.putString(BundleUtils.KEY_DETAILS_BULLETIN_ISALTERNATIVENUMBER, isAlternativeNumber);
        bundle.putString(BundleUtils.KEY_DETAILS_BULLETIN_ISCONTACTUS, isContactUs);
        bundle.putString(BundleUtils.KEY_DETAILS_EVENT_START_DATE, "");
        bundle.putString(BundleUtils.KEY_DETAILS_EVENT_END_DATE, "");
        bundle.putBoolean(BundleUtils.KEY_TOOLS_IS_PRIVATE_MODULE, isPrivateModule);
        // This flag uses the literal key "isBulletin" rather than a BundleUtils constant, so the
        // reading side must use the same string.
        bundle.putBoolean("isBulletin", isSimpleBulletinClicked);
        intent.putExtra("DetailContentBundle", bundle);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_details);
        Utils.setHomeScreenSyn(false, this);
        DetailsFragmentFullScreen detailsFragment = new DetailsFragmentFullScreen();
        detailsFragment.setArguments(getIntent().getBundleExtra("DetailContentBundle"));
        // The fragment is only added on first creation. After recreation the fragment manager
        // restores the earlier fragment, and adding again would stack a second copy. In that case
        // the instance built above is discarded.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, detailsFragment).commit();
        }
    }
}
