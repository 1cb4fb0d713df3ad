/*
 * Shows one content item full screen. onCreate copies the item's title, HTML body, share data,
 * bulletin flags, event dates and company out of the fragment arguments into fields, most of them
 * inherited from DetailsBaseFragmentFullScreen. findViews later hands those fields to the base
 * class's view helpers, so the arguments must be read in onCreate before onCreateView runs. Taps
 * on the call, contact-us and share images all come back to onClick, which starts a confirmed
 * phone call, opens ContactUsActivity or shows a share dialog.
 */
package com.jalbevo.uspdhub.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.ContactUsActivity;
import com.jalbevo.uspdhub.HomeActivity;
import com.jalbevo.uspdhub.activities.ContentDetailsActivity;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.CommonDialog;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

public class DetailsFragmentFullScreen extends DetailsBaseFragmentFullScreen implements View.OnClickListener {
    /**
     * Item and user-module ids default to "" when the argument is missing, and are passed on to
     * setWebViewContent.
     */
    private String mitemId;
    private String mUserModuleID;
    private boolean isBulletin = false;
    /**
     * A field rather than a local because the call dialog's positive-button listener reads it
     * after call() returns; stays "" when mCompany is null.
     */
    String mobileNum = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments every field keeps its default value.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            str_title = bundle.getString(BundleUtils.KEY_TOOLS_TITLE);
            mitemId = bundle.getString(BundleUtils.KEY_ITEM_ID, "");
            mUserModuleID = bundle.getString(BundleUtils.KEY_USER_MODULE_ID, "");
            str_title_img_url = bundle.getString(BundleUtils.KEY_TOOLS_IMG_URL);
            mCompany = (Company) bundle.getParcelable(BundleUtils.KEY_COMPANY);
            str_detail_item_title = bundle.getString(BundleUtils.KEY_DETAILS_ITEM_TITLE);
            str_html_content = bundle.getString(BundleUtils.KEY_HTML_CONTENT);
            str_description = bundle.getString(BundleUtils.KEY_DETAILS_DESCRIPTION);
            str_share_link = bundle.getString(BundleUtils.KEY_DETAILS_SHARELINK);
            str_iscontact_us = bundle.getString(BundleUtils.KEY_DETAILS_BULLETIN_ISCONTACTUS);
            str_alternative_number = bundle.getString(BundleUtils.KEY_DETAILS_BULLETIN_ISALTERNATIVENUMBER);
            str_start_date = bundle.getString(BundleUtils.KEY_DETAILS_EVENT_START_DATE);
            str_end_date = bundle.getString(BundleUtils.KEY_DETAILS_EVENT_END_DATE);
            // getBoolean yields false when the key is absent, so a missing flag means a public
            // module reached without the private call button.
            isPrivateModule = bundle.getBoolean(BundleUtils.KEY_TOOLS_IS_PRIVATE_MODULE);
            isFromPrivateCallButton = bundle.getBoolean(BundleUtils.KEY_TOOLS_IS_PRIVATE_CALL_BUTTON, false);
            // Read with a literal key; it picks which type tag the share dialog gets in onClick.
            isBulletin = bundle.getBoolean("isBulletin");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container there is nowhere to attach a view, so nothing is inflated and
        // findViews never runs.
        if (container == null) {
            return null;
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            View view = inflater.inflate(R.layout.details_fragment_for_content_activity, container, false);
            findViews(view);
            return view;
        }
    }

    private void findViews(View view) {
        // Must run first: it binds the base-class views, such as the bulletin and share images,
        // that the helpers and listeners below use.
        findViewInBaseFragment(view);
        setDetailItemTitle(str_title, str_title_img_url, str_detail_item_title);
        visibleBulletinButtons(str_iscontact_us, str_alternative_number);
        // Opening from a private call button hides sharing entirely; otherwise the share button is
        // set up in its public or private-module form.
        if (isFromPrivateCallButton) {
            hideShareButton();
        } else {
            if (!isPrivateModule) {
                showShareButton(mCompany);
            } else {
                showShareButtonForPrivateContentModule(mCompany);
            }
        }
        setWebViewContent(str_html_content, mitemId, mUserModuleID, mCompany.getPID());
        setStartEndDate();

        // All three images report to this fragment, and onClick tells them apart by reference.
        img_bulltin_call.setOnClickListener(this);
        img_bulltin_contactus.setOnClickListener(this);
        img_share.setOnClickListener(this);

        View ll_header = view.findViewById(R.id.ll_header);
        // The header takes the title-bar colour stored in Preferences.
        ll_header.setBackgroundColor(Preferences.getInt(Preferences.PrefType.TITLE_BAR_COLOR, getActivity()));
    }

    @Override
    public void onClick(View v) {
        if (v == img_bulltin_call) {
            call();
        } else if (v == img_bulltin_contactus) {

            FragmentActivity activity = getActivity();
            // Only HomeActivity and ContentDetailsActivity hosts are handled; under any other host
            // a contact-us tap does nothing. Both branches send the company, title, image URL and
            // source type "M".
            if (activity instanceof HomeActivity) {
                HomeActivity mainActivity = (HomeActivity) activity;

                Intent sendIntent = new Intent(mainActivity, ContactUsActivity.class);
                sendIntent.putExtra(BundleUtils.KEY_COMPANY, mCompany);
                sendIntent.putExtra(BundleUtils.KEY_TOOLS_TITLE, str_title);
                sendIntent.putExtra(BundleUtils.KEY_TOOLS_IMG_URL, str_title_img_url);
                sendIntent.putExtra(BundleUtils.KEY_TOOLS_SOURCETYPE, "M");
                startActivity(sendIntent);
            } else if (activity instanceof ContentDetailsActivity) {
                ContentDetailsActivity mainActivity = (ContentDetailsActivity) activity;

                Intent sendIntent = new Intent(mainActivity, ContactUsActivity.class);

                sendIntent.putExtra(BundleUtils.KEY_COMPANY, mCompany);
                sendIntent.putExtra(BundleUtils.KEY_TOOLS_TITLE, str_title);
                sendIntent.putExtra(BundleUtils.KEY_TOOLS_TITLE, str_title);
                sendIntent.putExtra(BundleUtils.KEY_TOOLS_IMG_URL, str_title_img_url);
                sendIntent.putExtra(BundleUtils.KEY_TOOLS_SOURCETYPE, "M");
                startActivity(sendIntent);
            }

        } else if (v == img_share) {
            // Bulletin items share with the "bulletin" tag, other items with
            // HomeFragment.TAB_NAME.
            if(isBulletin) {
                ShareDialogFragments.newInstance(str_detail_item_title, str_description, str_share_link, "bulletin")
                        .show(getActivity().getSupportFragmentManager(), "shareSiaolog");
            }else {
                ShareDialogFragments.newInstance(str_detail_item_title, str_description, str_share_link, HomeFragment.TAB_NAME)
                        .show(getActivity().getSupportFragmentManager(), "shareSiaolog");
            }
        }
    }

    /**
     * Asks for confirmation and then dials the company's mobile number. On API 23 and up,
     * CALL_PHONE is checked at run time. When it is missing, this tap only requests it with
     * request code 1 and shows no dialog.
     */
    private void call() {
        // Can we check for the permission ?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                Utils.setHomeScreenSyn(false, getActivity());
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
            }
            // We have the permission to call
            else {
                if (mCompany != null) {
                    mobileNum = mCompany.getMobileNumber();
                    // Spaces are stripped so the tel: URI has none, e.g. "555 123 4567" becomes
                    // "5551234567".
                    mobileNum = mobileNum.replaceAll(" ", "");
                }
                CommonDialog dialog = CommonDialog.newInstance("", "Are you sure you want to call " + mobileNum + "?", "OK", false);
                dialog.show(getActivity().getSupportFragmentManager(), "CallDialog");
                dialog.setOnCommonDialogClickListener(new CommonDialog.onCommonDialogClickListenr() {
                    @Override
                    public void onPostiveButtonClick() {
                        // ACTION_CALL places the call straight away without the system dialer's
                        // confirmation, which is why this dialog asks first and why CALL_PHONE is
                        // required.
                        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobileNum)));
                    }

                });
            }
        }

        // For older API versions i.e, < 23
        else {
            // Below API 23 the permission is granted at install time, so the dialog is shown
            // without a run-time check.
            if (mCompany != null) {
                mobileNum = mCompany.getMobileNumber();
                mobileNum = mobileNum.replaceAll(" ", "");
            }
            CommonDialog dialog = CommonDialog.newInstance("", "Are you sure you want to call " + mobileNum + "?", "OK", false);
            dialog.show(getActivity().getSupportFragmentManager(), "CallDialog");
            dialog.setOnCommonDialogClickListener(new CommonDialog.onCommonDialogClickListenr() {
                @Override
                public void onPostiveButtonClick() {
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobileNum)));
                }

            });
        }
    }
}
