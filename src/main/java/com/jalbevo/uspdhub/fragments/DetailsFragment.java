/*
 * A detail screen for one content item, which can be a bulletin. It is built through getInstance,
 * whose Bundle onCreate unpacks into fields. onCreateView inflates the layout and has the base
 * class bind and fill the title, buttons, web content and dates. Clicks on the call, contact-us
 * and share buttons are handled here. A phone call needs a confirm dialog and, on newer Android,
 * the CALL_PHONE runtime permission, whose result is handled in onRequestPermissionsResult.
 */
package com.jalbevo.uspdhub.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.ContactUsActivity;
import com.jalbevo.uspdhub.HomeActivity;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.CommonDialog;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.LogUtils;
import com.jalbevo.uspdhub.utils.Utils;

public class DetailsFragment extends DeatailsBaseFragment implements
		View.OnClickListener {

	private String mItemId;
	private String mUserModuleId;
	private boolean isBulletin = false;

	/**
	 * Packs every argument into the fragment's Bundle so the values survive re-creation. onCreate
	 * reads them back under the same keys.
	 */
	public static DetailsFragment getInstance(Company mCompany,
											  String mItemId, String mUserModuleId, String Tools_Title,
											  String alertsSrc, String alertsTitle, String mcontent,
											  boolean isBulletin, String alertsDescri, String alertsPath, String str_is_contactus,
											  String str_alternative_number, String str_start_date, String str_end_date, boolean isPrivateModule) {
		DetailsFragment detailsFragment = new DetailsFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable(BundleUtils.KEY_COMPANY, mCompany);
		bundle.putString(BundleUtils.KEY_TOOLS_TITLE, Tools_Title);
		bundle.putString(BundleUtils.KEY_ITEM_ID, mItemId);
		bundle.putString(BundleUtils.KEY_USER_MODULE_ID, mUserModuleId);

		bundle.putString(BundleUtils.KEY_TOOLS_IMG_URL, alertsSrc);
		bundle.putString(BundleUtils.KEY_DETAILS_ITEM_TITLE, alertsTitle);

		bundle.putString(BundleUtils.KEY_HTML_CONTENT, mcontent);

		bundle.putString(BundleUtils.KEY_DETAILS_DESCRIPTION, alertsDescri);
		bundle.putString(BundleUtils.KEY_DETAILS_SHARELINK, alertsPath);

		bundle.putString(BundleUtils.KEY_DETAILS_BULLETIN_ISCONTACTUS, str_is_contactus);
		bundle.putString(BundleUtils.KEY_DETAILS_BULLETIN_ISALTERNATIVENUMBER, str_alternative_number);

		bundle.putString(BundleUtils.KEY_DETAILS_EVENT_START_DATE, str_start_date);
		bundle.putString(BundleUtils.KEY_DETAILS_EVENT_END_DATE, str_end_date);

		bundle.putBoolean(BundleUtils.KEY_TOOLS_IS_PRIVATE_MODULE, isPrivateModule);

		bundle.putBoolean("isBulletin", isBulletin);
		detailsFragment.setArguments(bundle);
		return detailsFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			Bundle bundle = getArguments();
			str_title = bundle.getString(BundleUtils.KEY_TOOLS_TITLE);
			mItemId = bundle.getString(BundleUtils.KEY_ITEM_ID, "");
			mUserModuleId = bundle.getString(BundleUtils.KEY_USER_MODULE_ID, "");
			str_title_img_url = bundle.getString(BundleUtils.KEY_TOOLS_IMG_URL);
			mCompany = bundle.getParcelable(BundleUtils.KEY_COMPANY);
			str_detail_item_title = bundle.getString(BundleUtils.KEY_DETAILS_ITEM_TITLE);
			str_html_content = bundle.getString(BundleUtils.KEY_HTML_CONTENT);
			str_description = bundle.getString(BundleUtils.KEY_DETAILS_DESCRIPTION);
			str_share_link = bundle.getString(BundleUtils.KEY_DETAILS_SHARELINK);
			str_iscontact_us = bundle.getString(BundleUtils.KEY_DETAILS_BULLETIN_ISCONTACTUS);
			str_alternative_number = bundle.getString(BundleUtils.KEY_DETAILS_BULLETIN_ISALTERNATIVENUMBER);
			str_start_date = bundle.getString(BundleUtils.KEY_DETAILS_EVENT_START_DATE);
			str_end_date = bundle.getString(BundleUtils.KEY_DETAILS_EVENT_END_DATE);
			isPrivateModule = bundle.getBoolean(BundleUtils.KEY_TOOLS_IS_PRIVATE_MODULE, false);
			// getInstance never stores this key, so a fragment built there reads false here.
			isFromPrivateCallButton = bundle.getBoolean(BundleUtils.KEY_TOOLS_IS_PRIVATE_CALL_BUTTON, false);
			isBulletin = bundle.getBoolean("isBulletin");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// With no parent container, no view is created, and none of the setup below runs.
		if (container == null) {
			return null;
		}

		View rootView = inflater.inflate(R.layout.details_frgment, container, false);
		findViews(rootView);
		return rootView;
	}

	/**
	 * The base lookup must come first; the setters and listeners that follow use the views it
	 * finds. mCompany must be non-null for getPID, and the layout must contain the call,
	 * contact-us and share buttons, since their listeners are set without null checks.
	 */
	private void findViews(View rootView) {
		findViewInBaseFragment(rootView);
		setDetailItemTitle(str_title, str_title_img_url, str_detail_item_title);
		visibleBulletinButtons(str_iscontact_us, str_alternative_number);
		// Private call-button mode always hides share. Otherwise public modules follow the
		// company's sharing flag, and private ones also honour the private share-icon preference.
		if(isFromPrivateCallButton){
			hideShareButton();
		}else if(!isPrivateModule){
			showShareButton(mCompany);
		}else{
			showShareButtonForPrivateContentModule(mCompany);
		}
		setWebViewContent(str_html_content, mItemId, mUserModuleId, mCompany.getPID());
		setStartEndDate();
		img_bulltin_call.setOnClickListener(this);
		img_bulltin_contactus.setOnClickListener(this);
		img_share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		LogUtils.LOGE("img_bulltin_contactus", "img_bulltin_contactus");
		if (v == img_bulltin_call) {
			call();
		} else if (v == img_bulltin_contactus) {
			LogUtils.LOGE("img_bulltin_contactus", "img_bulltin_contactus");
			FragmentActivity fActivity = getActivity();
			// Contact-us opens only when the host is HomeActivity; on any other host the tap does
			// nothing.
			if (fActivity instanceof HomeActivity) {
				LogUtils.LOGE("inside", "img_bulltin_contactus");
				HomeActivity homeActivity = (HomeActivity) fActivity;
				Intent intent = new Intent(homeActivity, ContactUsActivity.class);
				intent.putExtra(BundleUtils.KEY_COMPANY, mCompany);
				intent.putExtra(BundleUtils.KEY_TOOLS_TITLE, str_title);
				intent.putExtra(BundleUtils.KEY_TOOLS_IMG_URL, str_title_img_url);
				intent.putExtra(BundleUtils.KEY_TOOLS_SOURCETYPE, "M");
				startActivity(intent);
			}
		} else if (v == img_share) {
			// Bulletins are shared under the fixed type "bulletin"; everything else uses the
			// current tab name.
			if (isBulletin) {
				DialogFragment newFragment = ShareDialogFragments.newInstance(
						str_detail_item_title, str_description, str_share_link,
						"bulletin");
				newFragment.show(getActivity().getSupportFragmentManager(), "shareSiaolog");
			} else {
				DialogFragment newFragment = ShareDialogFragments.newInstance(
						str_detail_item_title, str_description, str_share_link,
						HomeFragment.TAB_NAME);
				newFragment.show(getActivity().getSupportFragmentManager(), "shareSiaolog");
			}
		}
	}
	/**
	 * Kept as a field so the number chosen in call() is still there when the permission result
	 * arrives in onRequestPermissionsResult.
	 */
	String mobileNum = "";

	private void call() {
		if (mCompany != null) {
			mobileNum = mCompany.getMobileNumber();
			// Spaces are removed before dialing, so "555 123" becomes "555123". If mCompany is
			// null, the number from a previous call or the empty string is used.
			mobileNum = mobileNum.replaceAll(" ", "");
		}
		CommonDialog commonDialog = CommonDialog.newInstance("", "Are you sure you want to call "+mobileNum+"?", "OK", false);
		commonDialog.show(getActivity().getSupportFragmentManager(), "CallDialog");
		commonDialog.setOnCommonDialogClickListener(new CommonDialog.onCommonDialogClickListenr() {

			@Override
			public void onPostiveButtonClick() {

				// Below API 23, or once the permission is granted, the call starts at once.
				// Otherwise the permission is requested, and the call is placed from
				// onRequestPermissionsResult.
				if (Build.VERSION.SDK_INT >= 23 &&
						getActivity().checkSelfPermission(Manifest.permission.CALL_PHONE)
								!= PackageManager.PERMISSION_GRANTED) {
					Utils.setHomeScreenSyn(false, getActivity());
					requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, Constants.PermissionRequest.PHONE_CALL);
				} else {
					startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+mobileNum)));
					Utils.setHomeScreenSyn(false, getActivity());
				}
			}

		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
		if (requestCode == Constants.PermissionRequest.PHONE_CALL) {
			// Exactly one granted result is needed to place the call; a denial or an empty result,
			// as when the request is cancelled, shows the denied toast.
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+mobileNum)));
				Utils.setHomeScreenSyn(false,getActivity());
			} else {
				Utils.showCustomToast(getActivity(), getString(R.string.call_permission_denied));
			}
		}
	}
}
