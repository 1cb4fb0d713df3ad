/*
 * A detail screen fragment that binds whatever title, date, share and bulletin views its layout
 * has, and renders HTML content in a WebView. Subclasses call findViewInBaseFragment first, then
 * the setters, which null-check each view and skip any the layout lacks. The str_ fields and
 * mCompany are static, so every instance shares them. Links tapped in the WebView go to
 * MyWebViewClient, which opens video links in VideoViewActivity and other links in an external
 * viewer. isContainsHyperLink lets one link through and is re-armed by onResume.
 */
package com.jalbevo.uspdhub.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.VideoViewActivity;
import com.jalbevo.uspdhub.activities.ContentDetailsActivity;
import com.jalbevo.uspdhub.helper.WebAppInterface;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.utils.FlurryUtils;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DetailsBaseFragmentFullScreen extends Fragment {

	public View rootView;
	private ImageView img_details_small,img_details_back;
	public ImageView img_bulltin_contactus, img_bulltin_call,img_share;
	private WebView webView;
	public LinearLayout ll_title;
	private LinearLayout mLyout;
	private TextView tv_item_title, tv_details_item_title,textView_start_date,textView_end_date;

	public static String str_tool_id_name = "", str_title = "",
			str_title_img_url = "", str_detail_item_title = "",
			str_html_content = "", str_description = "",
			str_share_link = "", str_iscontact_us = "",
			str_alternative_number = "", str_start_date = "",
			str_end_date = "";

	public boolean isPrivateModule = false;

	boolean isContainsHyperLink = true,isFromPrivateCallButton = true;

	/**
	 * Must run before the other methods, since they read the fields set here. Each view is looked
	 * up only if its id exists in this layout, so a layout without an id leaves that field null.
	 * Any exception is printed and swallowed, which can leave later fields unset.
	 */
	public void findViewInBaseFragment(View viewIntance) {
		try {
			this.rootView = viewIntance;

			rootView.setBackgroundColor(Preferences.getColor(Preferences.PrefType.APP_BG_COLOR,getActivity()));
			if (rootView.findViewById(R.id.ll_title) != null) {
				ll_title = (LinearLayout) rootView.findViewById(R.id.ll_title);
			}
			if (rootView.findViewById(R.id.img_details_back) != null) {
				img_details_back = (ImageView) rootView.findViewById(R.id.img_details_back);
			}
			if (rootView.findViewById(R.id.img_details_small) != null) {
				img_details_small = (ImageView) rootView.findViewById(R.id.img_details_small);
			}
			if (rootView.findViewById(R.id.textView_common_title) != null) {
				tv_item_title = (TextView) rootView.findViewById(R.id.textView_common_title);
			}
			if (rootView.findViewById(R.id.img_bulltin_contactus) != null) {
				img_bulltin_contactus = (ImageView) rootView.findViewById(R.id.img_bulltin_contactus);
			}
			if (rootView.findViewById(R.id.img_bulltin_call) != null) {
				img_bulltin_call = (ImageView) rootView.findViewById(R.id.img_bulltin_call);
			}
			if (rootView.findViewById(R.id.img_share) != null) {
				img_share = (ImageView) rootView.findViewById(R.id.img_share);
			}
			if (rootView.findViewById(R.id.mLyout) != null) {
				mLyout = (LinearLayout) rootView.findViewById(R.id.mLyout);
			}
			if (rootView.findViewById(R.id.textView_item_title) != null) {
				tv_details_item_title = (TextView) rootView.findViewById(R.id.textView_item_title);
			}
			if (rootView.findViewById(R.id.webView) != null) {
				webView = (WebView) rootView.findViewById(R.id.webView);
			}
			if (ll_title != null) {
				// Tapping the title row closes the host when it is a ContentDetailsActivity;
				// otherwise it pops the fragment back stack.
				ll_title.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(getActivity() instanceof ContentDetailsActivity){
							getActivity().finish();
						}else{
							getActivity().getSupportFragmentManager().popBackStack();
						}
					}
				});
			}
			if (rootView.findViewById(R.id.textView_details_start_date) != null) {
				textView_start_date = (TextView) rootView.findViewById(R.id.textView_details_start_date);
			}
			if (rootView.findViewById(R.id.textView_details_end_date) != null) {
				textView_end_date = (TextView) rootView.findViewById(R.id.textView_details_end_date);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * mTitle must not be null, since it is read without a check. An empty title hides the item
	 * title view. The text is still set on it.
	 */
	public void setDetailItemTitle(String alertsSrc, String TitleBarImageUrl, String mTitle) {
		
		if (mTitle.equalsIgnoreCase("")) {
			if (tv_details_item_title != null) {
				tv_details_item_title.setVisibility(View.GONE);
			}
		}
		if (tv_details_item_title != null) {
			tv_details_item_title.setTextColor(Preferences.getColor(Preferences.PrefType.TITLE_BAR_COLOR,getActivity()));
			tv_details_item_title.setText(Utils.getHtmlText(mTitle));
		}

		// The common title gets the first letter upper-cased, so "news" shows as "News"; the item
		// title above keeps the original text.
		if (tv_item_title != null) {
			if (mTitle.length() > 0) {
				mTitle = mTitle.substring(0, 1).toUpperCase() + mTitle.substring(1); 
			}
			tv_item_title.setText(Utils.getHtmlText(mTitle));
			tv_item_title.setTextColor(Color.WHITE);
		}
		if (img_details_small != null) {
			ImageLoader.getInstance().displayImage(TitleBarImageUrl,
					img_details_small, Utils.configureOptions());
		}
		// Events started
		FlurryUtils.startEventSession(HomeFragment.TAB_NAME + "_DETAILS",
				alertsSrc);
	}
	@Override
	public void onStop() {
		super.onStop();
		FlurryUtils.stopEventSession(HomeFragment.TAB_NAME + "_DETAILS");
	}
	/**
	 * Strips the midnight time text from both dates. Two stamps of the form "X 12:00:00 AM" both
	 * become "X ", which compare equal, so the start shows "X  (All day)" and the end text becomes
	 * empty. str_start_date and str_end_date must not be null.
	 */
	public void setStartEndDate() {
		String startDate = str_start_date.replaceAll("12:00:00 AM", "");
		String endDate = str_end_date.replaceAll("12:00:00 AM", "");
		if (startDate.equalsIgnoreCase(endDate)) {
			startDate = startDate + " (All day)";
			endDate = "";
		}
		try {
			if (textView_start_date != null) {
				textView_start_date.setVisibility(View.VISIBLE);
				// append adds to any text already in the view, so calling this twice repeats the
				// dates.
				textView_start_date.append(Utils.getHtmlText(" " + startDate));
				// Visibility is judged on the raw field, not the stripped text. An all-day event
				// with a non-empty end stamp still leaves the end view visible, with nothing
				// appended.
				if (str_start_date.equalsIgnoreCase("")) {
					textView_start_date.setVisibility(View.GONE);
				}
			}
			if(!endDate.equalsIgnoreCase("")){
				endDate = "End: " + endDate;
			}
			if (textView_end_date != null) {
				textView_end_date.setVisibility(View.VISIBLE);
				textView_end_date.append(Utils.getHtmlText(endDate));
				if (str_end_date.equalsIgnoreCase("")) {
					textView_end_date.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Needs a WebView in the layout, since webView is used without a null check.
	 */
	public void setWebViewContent(String content, String itemId, String str_us, String pid) {
		String tag = "<head>";

		// "&amp;" is decoded before "%" becomes "&#37;". Literal percent signs are escaped this
		// way so the data load does not read them as URL escapes. The regex adds an onclick before
		// each src attribute that follows whitespace inside a tag. For example, <img a=b src=x>
		// becomes <img a=b onclick="javascript:window.location=this.src;" src=x>, so tapping an
		// image navigates to its source and reaches MyWebViewClient.
		final String myHtmlString = content.replace("&amp;", "&")
				.replace("&nbsp;", " ")
				.replace("%", "&#37;")
				.replace(tag, tag + "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />")
				.replaceAll("(<[^<>]*?\\s)src(\\s*=)", "$1onclick=\"javascript:window.location=this.src;\" src$2");
		WebSettings webSettings = webView.getSettings();
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setJavaScriptEnabled(true);
		// Page JavaScript reaches WebAppInterface under the name "Android", which is why
		// JavaScript is enabled on the line above.
		webView.addJavascriptInterface(new WebAppInterface(getActivity(), itemId, str_us,mCompany), "Android");
		webView.setWebViewClient(new MyWebViewClient());
		webView.loadDataWithBaseURL(null, myHtmlString, "text/html", "utf-8", null);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-arms link handling each time the fragment returns to the foreground.
		isContainsHyperLink = true;
	}

	public static Company mCompany;

	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url == null)
				return false;
			else {
				Intent i = null;
				if (isContainsHyperLink) {
					// A plain substring test, so any URL containing "youtube.com" or "vimeo.com"
					// anywhere is sent to the video player with a matching type.
					if (url.contains("youtube.com")) {
						i = new Intent(getActivity(), VideoViewActivity.class);
						i.putExtra("video.url", url);
						i.putExtra("video.type", "youtube");
					} else if (url.contains("vimeo.com")) {
						i = new Intent(getActivity(), VideoViewActivity.class);
						i.putExtra("video.url", url);
						i.putExtra("video.type", "vimeo");
					} else {
						i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					}
					if (i != null) {
						try {
							startActivity(i);
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}
					Utils.setHomeScreenSyn(false,getActivity());
				}
				isContainsHyperLink = false;
				return true;
			}
		}

	}

	/**
	 * Only the exact text "true", in any case, shows a button; every other value hides it. Both
	 * arguments must be non-null.
	 */
	public void visibleBulletinButtons(String iscontactus, String isalternateNumber) {
		if (rootView != null) {
			if (iscontactus.toLowerCase().equalsIgnoreCase("true")) {
				if (rootView.findViewById(R.id.img_bulltin_contactus) != null)
					rootView.findViewById(R.id.img_bulltin_contactus).setVisibility(View.VISIBLE);
			} else {
				if (rootView.findViewById(R.id.img_bulltin_contactus) != null)
					rootView.findViewById(R.id.img_bulltin_contactus).setVisibility(View.GONE);
			}

			if (isalternateNumber.toLowerCase().equalsIgnoreCase("true")) {
				if (rootView.findViewById(R.id.img_bulltin_call) != null)
					rootView.findViewById(R.id.img_bulltin_call).setVisibility(View.VISIBLE);
			} else {
				if (rootView.findViewById(R.id.img_bulltin_call) != null)
					rootView.findViewById(R.id.img_bulltin_call).setVisibility(View.GONE);
			}
		}

	}
	public void showShareButton(Company mCompany) {
		if (mCompany != null) {
			if (rootView != null) {
				if (mCompany.getIsSharing().toLowerCase().equalsIgnoreCase("true")) {
					if (rootView.findViewById(R.id.img_share) != null)
						rootView.findViewById(R.id.img_share).setVisibility(View.VISIBLE);
				} else {
					if (rootView.findViewById(R.id.img_share) != null)
						rootView.findViewById(R.id.img_share).setVisibility(View.GONE);
				}
			}
		}
	}
	/**
	 * Share shows only when the company allows sharing and the private-module share preference is
	 * false.
	 */
	public void showShareButtonForPrivateContentModule(Company mCompany) {
		if (mCompany != null) {
			if (rootView != null) {
				if (mCompany.getIsSharing().toLowerCase().equalsIgnoreCase("true") &&
						!Preferences.isShowPrivateModuleShareIcon(getActivity())) {
					if (rootView.findViewById(R.id.img_share) != null)
						rootView.findViewById(R.id.img_share).setVisibility(View.VISIBLE);
				} else {
					if (rootView.findViewById(R.id.img_share) != null)
						rootView.findViewById(R.id.img_share).setVisibility(View.GONE);
				}
			}
		}
	}
	/**
	 * rootView must already be set by findViewInBaseFragment.
	 */
	public void hideShareButton() {
		if (rootView.findViewById(R.id.img_share)!= null)
			rootView.findViewById(R.id.img_share).setVisibility(View.GONE);
	}
}
