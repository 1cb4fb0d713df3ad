/*
 * Base Android fragment for detail screens: it binds optional header, date, button and WebView
 * widgets from the given layout, fills them from arguments or shared static strings, and wires
 * their behaviour. A subclass is expected to call findViewInBaseFragment with its inflated view
 * first, since every other method reads the fields or rootView it sets. setWebViewContent rewrites
 * the HTML and routes link and image taps through MyWebViewClient, whose one-shot flag is re-armed
 * in onResume. The button methods load a normal and a "_s_" image per button asynchronously and
 * build a pressed-state selector once both bitmaps have arrived.
 */
package com.jalbevo.uspdhub.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import com.jalbevo.uspdhub.helper.WebAppInterface;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.ui.Selector;
import com.jalbevo.uspdhub.utils.FlurryUtils;
import com.jalbevo.uspdhub.utils.LogUtils;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class DeatailsBaseFragment extends Fragment {

	/**
	 * Root of the layout passed to findViewInBaseFragment; the show, hide and button methods look
	 * views up under it, so it must be set before they run.
	 */
	public View rootView;
	private ImageView img_details_back, img_details_small;
	public ImageView img_bulltin_contactus, img_bulltin_call, img_share;

	private TextView tv_details_item_title, tv_item_title;

	public LinearLayout ll_title;
	private LinearLayout ll_bulletin_contactus_call, mLyout;

	/**
	 * Static, so every instance of this class and its subclasses shares these values;
	 * setStartEndDate reads str_start_date and str_end_date from here, whatever instance wrote
	 * them last.
	 */
	public static String str_title = "", str_detail_item_title = "",
			str_start_date = "", str_end_date = "", str_html_content = "",
			str_alternative_number = "", str_iscontact_us = "",
			str_share_link = "", str_title_img_url = "", str_description = "",
			str_tool_id_name = "";
	public static Company mCompany;

	private WebView webView;

	private TextView textView_start_date, textView_end_date;

	public boolean isPrivateModule = false;

	ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Pressed and normal bitmaps per button, filled by separate image-loader callbacks in any
	 * order; each set*Selector method acts only when both of its pair are non-null.
	 */
	private Drawable drawableContactSelectd, drawableConactUsNormal,
			drawableCallSelectd, drawableCallNormal, drawableShareSelectd,
			drawableShareNormal;

	/**
	 * While true, the next link tap in the WebView opens an activity; MyWebViewClient clears it
	 * after any tap and onResume sets it again.
	 */
	boolean isContainsHyperLink = true;
	boolean isFromPrivateCallButton = true;

	/**
	 * Find view in base fragment.
	 *
	 * @param view
	 *            the view
	 */
	public void findViewInBaseFragment(View view) {
		// Any exception is printed and swallowed, so the steps after the failing one are skipped
		// and their fields keep earlier values.
		try {
			rootView = view;

			// Each lookup below is null-checked so one method serves layouts that lack some views;
			// a missing view leaves its field untouched.
			view.setBackgroundColor(Preferences.getColor(
					Preferences.PrefType.APP_BG_COLOR, getActivity()));

			// Findviewby id of views
			if (view.findViewById(R.id.ll_title) != null) {
				ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
			}

			if (view.findViewById(R.id.img_details_back) != null) {
				img_details_back = (ImageView) view
						.findViewById(R.id.img_details_back);
			}
			if (view.findViewById(R.id.img_details_small) != null) {
				img_details_small = (ImageView) view
						.findViewById(R.id.img_details_small);
			}

			if (view.findViewById(R.id.textView_common_title) != null) {
				tv_item_title = (TextView) view
						.findViewById(R.id.textView_common_title);
			}
			if (view.findViewById(R.id.ll_bulletin_contactus_call) != null) {
				ll_bulletin_contactus_call = (LinearLayout) view
						.findViewById(R.id.ll_bulletin_contactus_call);
			}

			if (view.findViewById(R.id.img_bulltin_contactus) != null) {
				img_bulltin_contactus = (ImageView) view
						.findViewById(R.id.img_bulltin_contactus);
			}
			if (view.findViewById(R.id.img_bulltin_call) != null) {
				img_bulltin_call = (ImageView) view
						.findViewById(R.id.img_bulltin_call);
			}
			if (view.findViewById(R.id.img_share) != null) {
				img_share = (ImageView) view.findViewById(R.id.img_share);
			}

			if (view.findViewById(R.id.mLyout) != null) {
				mLyout = (LinearLayout) view.findViewById(R.id.mLyout);
			}

			if (view.findViewById(R.id.textView_item_title) != null) {
				tv_details_item_title = (TextView) view
						.findViewById(R.id.textView_item_title);
			}
			if (view.findViewById(R.id.webView) != null) {
				webView = (WebView) view.findViewById(R.id.webView);
			}

			// Tapping the title bar pops the fragment back stack, acting as the back action.
			ll_title.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getActivity().getSupportFragmentManager().popBackStack();

				}
			});

			if (view.findViewById(R.id.textView_details_start_date) != null) {
				textView_start_date = (TextView) view
						.findViewById(R.id.textView_details_start_date);
			}

			if (view.findViewById(R.id.textView_details_end_date) != null) {
				textView_end_date = (TextView) view
						.findViewById(R.id.textView_details_end_date);
			}

			// Tint the back button with the title bar color

			if (img_details_back != null) {
				// MULTIPLY keeps the icon's shape and shades it with the title bar colour from
				// Preferences.
				img_details_back.setColorFilter(
						Preferences.getColor(Preferences.PrefType.TITLE_BAR_COLOR, getActivity()),
						PorterDuff.Mode.MULTIPLY);
				img_details_back.setImageResource(R.drawable.ic_back);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sets the detail item title.
	 *
	 * @param _strTitle
	 *            the str title
	 * @param _phoneNumber
	 *            the url of the small details image
	 * @param _detailItemTitle
	 *            the detail item title
	 */
	public void setDetailItemTitle(String _strTitle, String _phoneNumber,
			String _detailItemTitle) {

		// An empty detail title hides the view; the text and colour below are still applied, so
		// the view only shows again if made visible elsewhere.
		if (_detailItemTitle.equalsIgnoreCase("")) {
			if (tv_details_item_title != null) {
				tv_details_item_title.setVisibility(View.GONE);
			}
		}

		if (tv_details_item_title != null) {
			tv_details_item_title.setTextColor(Preferences.getColor(Preferences.PrefType.TITLE_BAR_COLOR, getActivity()));
			tv_details_item_title.setText(Utils.getHtmlText(_detailItemTitle));

		}

		if (tv_item_title != null) {
			tv_item_title.setText(Utils.getHtmlText(_strTitle));
			tv_item_title.setTextColor(Preferences.getColor(
					Preferences.PrefType.TITLE_BAR_COLOR, getActivity()));
		}

		if (img_details_small != null) {
			// The second argument is passed to the image loader as the image URI for the small
			// header image.
			ImageLoader.getInstance().displayImage(_phoneNumber,
					img_details_small, Utils.configureOptions());

		}

		// Starts a Flurry event session named TAB_NAME plus "_DETAILS"; onStop ends it under the
		// same name, so the two strings must stay identical.
		FlurryUtils.startEventSession(HomeFragment.TAB_NAME + "_DETAILS",
				_strTitle);

	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryUtils.stopEventSession(HomeFragment.TAB_NAME + "_DETAILS");
	}

	/**
	 * Sets the start end date.
	 */
	public void setStartEndDate() {

		// Remove "12:00:00 AM" for start and end date

		String str_StartDate = str_start_date.replaceAll("12:00:00 AM", "");
		// Removing the midnight time turns date-only values into bare dates, for example "D
		// 12:00:00 AM" becomes "D ".
		String str_EndDate = str_end_date.replaceAll("12:00:00 AM", "");

		// Equal start and end after stripping are treated as a one-day event: "D " and "D " yield
		// start "D  (All day)" and an empty end.
		if (str_StartDate.equalsIgnoreCase(str_EndDate)) {

			str_StartDate = str_StartDate + " (All day)";
			str_EndDate = "";
		}

		try {
			if (textView_start_date != null) {
				textView_start_date.setVisibility(View.VISIBLE);
				str_StartDate = " " + str_StartDate;
				// append adds to the text the view already holds, after a leading space; the view
				// is hidden again when the raw start string was empty.
				textView_start_date.append(Utils.getHtmlText(str_StartDate));
				if (str_start_date.equalsIgnoreCase("")) {
					textView_start_date.setVisibility(View.GONE);
				}
			}

			// The "End: " prefix is added only for a non-empty end, so an all-day event never
			// shows a bare label.
			if (!str_EndDate.equalsIgnoreCase("")) {
				str_EndDate = "End: " + str_EndDate;
			}
			if (textView_end_date != null) {
				textView_end_date.setVisibility(View.VISIBLE);
				textView_end_date.append(Utils.getHtmlText(str_EndDate));
				// Visibility follows the raw static string, not the stripped one, so an end that
				// matched the start still leaves the view visible with empty text.
				if (str_end_date.equalsIgnoreCase("")) {
					textView_end_date.setVisibility(View.GONE);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Intercepts WebView navigation: returning true stops the WebView from loading the URL itself,
	 * so taps open other activities instead of replacing the content.
	 */
	public class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// A null URL is left to the WebView's default handling.
			if (url == null)
				return false;

			if (isContainsHyperLink) {
				Intent i;

				// Matching is by substring anywhere in the URL; YouTube and Vimeo links go to
				// VideoViewActivity with the URL and a type extra, everything else to any app
				// handling ACTION_VIEW.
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
				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					// If no activity can handle the intent, the tap is consumed and the flag stays
					// set, so another tap can try again.
					return true;
				}
				// Runs only after a successful launch, passing false to Utils.setHomeScreenSyn.
				Utils.setHomeScreenSyn(false, getActivity());
			}
			// Cleared whether or not a link was opened, so later taps are swallowed until onResume
			// re-arms it.
			isContainsHyperLink = false;

			return true;

		}
	}

	/**
	 * Sets the web view content.
	 *
	 * @param _html
	 *            the html
	 * @param title_id
	 *            the title_id
	 * @param detail_id
	 *            the detail_id
	 * @param filterss
	 *            not used
	 */
	public void setWebViewContent(String _html, String title_id,String detail_id, String filterss) {

		// Order matters: "&amp;" is decoded first, so "&amp;nbsp;" becomes "&nbsp;" and then a
		// plain space.
		_html = _html.replace("&amp;", "&");
		_html = _html.replace("&nbsp;", " ");

		// Replace url encoded character.

		_html = _html.replace("%", "&#37;");

		// Update head tag for character encoding.

		_html= _html.replace("<head>",
				"<head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />");

		// Set onclick event to get image view on tab.

		_html = _html.replaceAll("(<[^<>]*?\\s)src(\\s*=)",
				"$1onclick=\"javascript:window.location=this.src;\" src$2");

		// JavaScript must be on both for the injected onclick handlers and for the "Android"
		// interface object pages can call.
		WebSettings webSettings = webView.getSettings();
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setJavaScriptEnabled(true);
		// Pages reach WebAppInterface as window.Android, built with the given title and detail ids
		// and the static mCompany current at this call.
		webView.addJavascriptInterface(new WebAppInterface(getActivity(),title_id,detail_id,mCompany),
				"Android");
		webView.setWebViewClient(new MyWebViewClient());
		// A null base URL loads the rewritten HTML as inline UTF-8 data; every link tap then
		// passes through MyWebViewClient.
		webView.loadDataWithBaseURL(null, _html, "text/html", "utf-8", null);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Re-arms link handling after returning from an activity opened by a link.
		isContainsHyperLink = true;
	}

	/**
	 * Sets the bulletin buttons to visible or gone.
	 *
	 * @param isContatcus
	 *            the is contatcus
	 * @param isAlterNativeNumber
	 *            the is alternative number
	 */
	public void visibleBulletinButtons(String isContatcus,
			String isAlterNativeNumber) {

		// Does nothing before findViewInBaseFragment has supplied a root view.
		if (rootView == null)
			return;

		LogUtils.LOGV("isContatcus " + isContatcus, "isAlterNativeNumber "
				+ isAlterNativeNumber);

		// Each flag counts only when it equals "true" ignoring case; any other value hides the
		// matching button.
		if (isContatcus.toLowerCase().equalsIgnoreCase("true")) {

			if (rootView.findViewById(R.id.img_bulltin_contactus) != null) {

				rootView.findViewById(R.id.img_bulltin_contactus).setVisibility(
						View.VISIBLE);
				// The pressed image URL is the configured one with "_n_" replaced by "_s_"; both
				// loads run asynchronously and whichever finishes second completes the selector.
				imageLoader.loadImage(Preferences.getString(
						Preferences.PrefType.ContactButtonImg, getActivity()).replaceAll(
						"_n_", "_s_"), Utils.configureOptions(),
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								// The callback can fire after the fragment is detached; without an
								// activity there are no resources to build the drawable, so the
								// result is dropped.
								if (getActivity() != null) {

									drawableContactSelectd = new BitmapDrawable(
											getActivity().getResources(),
											loadedImage);
									setContactSelector();

								}
							}

						});
				imageLoader.loadImage(Preferences.getString(
						Preferences.PrefType.ContactButtonImg, getActivity()), Utils
						.configureOptions(),
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								if (getActivity() != null) {

									drawableConactUsNormal = new BitmapDrawable(
											getActivity().getResources(),
											loadedImage);
									setContactSelector();
								}
							}
						});

			}

		} else {
			if (rootView.findViewById(R.id.img_bulltin_contactus) != null) {
				rootView.findViewById(R.id.img_bulltin_contactus).setVisibility(
						View.GONE);
			}
		}

		// Same two-image scheme as the contact button, using the call button image preference.
		if (isAlterNativeNumber.toLowerCase().equalsIgnoreCase("true")) {
			if (rootView.findViewById(R.id.img_bulltin_call) != null) {
				rootView.findViewById(R.id.img_bulltin_call).setVisibility(
						View.VISIBLE);
				imageLoader.loadImage(Preferences.getString(
						Preferences.PrefType.CallButtonImg, getActivity()).replaceAll(
						"_n_", "_s_"), Utils.configureOptions(),
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								if (getActivity() != null) {
									drawableCallSelectd = new BitmapDrawable(
											getActivity().getResources(),
											loadedImage);
									setCallButtonSelector();

								}
							}
						});
				imageLoader.loadImage(Preferences.getString(
						Preferences.PrefType.CallButtonImg, getActivity()),
						Utils.configureOptions(),
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								if (getActivity() != null) {
									drawableCallNormal = new BitmapDrawable(
											getActivity().getResources(),
											loadedImage);
									setCallButtonSelector();
								}
							}
						});

			}
		} else {
			if (rootView.findViewById(R.id.img_bulltin_call) != null) {
				rootView.findViewById(R.id.img_bulltin_call).setVisibility(
						View.GONE);
			}
		}

	}

	/**
	 * Show share button.
	 * 
	 * @param mCompany
	 *            the company whose sharing flag is checked
	 */
	public void showShareButton(Company mCompany) {
		// Both the company and the root view are required; either missing leaves the share button
		// as it is.
		if (mCompany == null)
			return;

		if (rootView == null)
			return;

		// Sharing is enabled by the company's sharing flag equal to "true" ignoring case; the
		// image loading matches the bulletin buttons.
		if (mCompany.getIsSharing().toLowerCase().equalsIgnoreCase("true")) {
			if (rootView.findViewById(R.id.img_share) != null) {
				rootView.findViewById(R.id.img_share).setVisibility(View.VISIBLE);
				imageLoader.loadImage(Preferences.getString(
						Preferences.PrefType.ShareButtonImg, getActivity()).replaceAll(
						"_n_", "_s_"), Utils.configureOptions(),
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								if (getActivity() != null) {
									drawableShareSelectd = new BitmapDrawable(
											getActivity().getResources(),
											loadedImage);
									setShareSelector();
								}
							}
						});
				imageLoader.loadImage(Preferences.getString(
						Preferences.PrefType.ShareButtonImg, getActivity()),
						Utils.configureOptions(),
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								if (getActivity() != null) {
									drawableShareNormal = new BitmapDrawable(
											getActivity().getResources(),
											loadedImage);
									setShareSelector();
								}
							}
						});

			}

		} else {
			if (rootView.findViewById(R.id.img_share) != null) {
				rootView.findViewById(R.id.img_share).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Show share button for private content modules.
	 * 
	 * @param mCompany
	 *            the company whose sharing flag is checked
	 */
	public void showShareButtonForPrivateContentModule(Company mCompany) {
		if (mCompany == null)
			return;

		if (rootView == null)
			return;

		// Same as showShareButton, except the button also stays hidden when Preferences reports
		// the private-module share icon should be shown.
		if (mCompany.getIsSharing().toLowerCase().equalsIgnoreCase("true")
				&& !Preferences.isShowPrivateModuleShareIcon(getActivity())) {
			if (rootView.findViewById(R.id.img_share) != null) {
				rootView.findViewById(R.id.img_share).setVisibility(View.VISIBLE);
				imageLoader.loadImage(Preferences.getString(
						Preferences.PrefType.ShareButtonImg, getActivity()).replaceAll(
						"_n_", "_s_"), Utils.configureOptions(),
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								if (getActivity() != null) {
									drawableShareSelectd = new BitmapDrawable(
											getActivity().getResources(),
											loadedImage);
									setShareSelector();
								}
							}
						});
				imageLoader.loadImage(Preferences.getString(
						Preferences.PrefType.ShareButtonImg, getActivity()),
						Utils.configureOptions(),
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								if (getActivity() != null) {
									drawableShareNormal = new BitmapDrawable(
											getActivity().getResources(),
											loadedImage);
									setShareSelector();
								}
							}
						});

			}

		} else {
			if (rootView.findViewById(R.id.img_share) != null) {
				rootView.findViewById(R.id.img_share).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Hide share button.
	 */
	public void hideShareButton() {
		// Needs rootView set by findViewInBaseFragment; the button is hidden only when the layout
		// contains it.
		if (rootView.findViewById(R.id.img_share) != null) {
			rootView.findViewById(R.id.img_share).setVisibility(View.GONE);
		}
	}


	/**
	 * Hide back button.
	 */
	public void hideBackButton() {
		if (rootView.findViewById(R.id.img_details_back) != null) {
			rootView.findViewById(R.id.img_details_back).setVisibility(View.GONE);
		}
	}



	public void hideDetailsTitle() {
		if (rootView.findViewById(R.id.textView_item_title) != null) {
		rootView.findViewById(R.id.textView_item_title)
		.setVisibility(View.GONE);
		}
	}



	/**
	 * Hides the common detail header.
	 */
	public void showBackButton() {
		// Despite its name, this hides the view with id common_detail_headerId.
		if (rootView.findViewById(R.id.common_detail_headerId) != null) {
			rootView.findViewById(R.id.common_detail_headerId)
			.setVisibility(View.GONE);
		}
	}

	// Set call button selector.
	/**
	 * Sets the call button selector.
	 */
	public void setCallButtonSelector() {
		if (drawableCallSelectd != null && drawableCallNormal != null) {
			// The foreground bitmap is cleared so the state-list background set next is what
			// shows.
			img_bulltin_call.setImageBitmap(null);
			// Selector.setSelectorDrawable receives the pressed drawable first and the normal one
			// second; the same order is used for share and contact.
			img_bulltin_call.setBackgroundDrawable(Selector.setSelectorDrawable(
					drawableCallSelectd, drawableCallNormal));
		}
	}

	/**
	 * Sets the share selector.
	 */
	public void setShareSelector() {
		if (drawableShareNormal != null && drawableShareSelectd != null) {
			img_share.setImageBitmap(null);
			img_share.setBackgroundDrawable(Selector.setSelectorDrawable(
					drawableShareSelectd, drawableShareNormal));
		}
	}

	// Set contact button selector.
	/**
	 * Sets the contact selector.
	 */
	public void setContactSelector() {
		// Called from both contact image callbacks; only the second completion finds both
		// drawables and installs the selector.
		if (drawableConactUsNormal != null && drawableContactSelectd != null) {
			img_bulltin_contactus.setImageBitmap(null);
			img_bulltin_contactus.setBackgroundDrawable(Selector
					.setSelectorDrawable(drawableContactSelectd,
							drawableConactUsNormal));
		}
	}

	

}
