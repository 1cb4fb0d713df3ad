/*
 * Static helpers for an Android app's screens and stored data. They cover toasts and dialogs,
 * image-loader options, date strings, HTML escaping and conversion, color darkening, and
 * preference-backed flags. All progress dialog methods share one static ProgressDialog. Each show
 * method dismisses the visible one before replacing it, and hideProgressDialog dismisses whichever
 * is current, so a show and its hide act on the same slot. Data helpers write through Preferences
 * and DatabaseQueryManager: profile XML is copied into preferences, events ending in an earlier
 * month are deleted, and clearAppData wipes both stores for two configured app ids.
 */
package com.jalbevo.uspdhub.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.dialogfragments.AppCustomDialogFragment;
import com.jalbevo.uspdhub.dialogfragments.UrlSchemeDialogFragment;
import com.jalbevo.uspdhub.models.events.Event;
import com.jalbevo.uspdhub.ui.ProgressWheel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

public class Utils {

    /**
     * Twelve-hour pattern with an AM/PM marker. The US locale makes the marker parse and print in
     * English whatever the device locale is. getOldEvents builds its own formatter with the same
     * pattern.
     */
    public static final SimpleDateFormat eventDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.US);
    public static final String[] FB_PERMISSIONS = { "publish_stream","offline_access", "publish_actions"};
    public static final String TAG_BULLETIN = "bulletin";
    public static final String TAG_EVENT = "event";
    public static final String TAG_UPDATE = "update";
    public static final String SUCCESS="success";
    public static final String FAILURE="failure";
    /**
     * The single progress dialog slot shared by every show and hide method below; it holds the
     * most recently created dialog or null before the first show.
     */
    private static ProgressDialog pDialog;

	
	/**
	 * A null context is silently ignored, so callers in detached fragments can pass getActivity()
	 * without checking it.
	 */
	public static void showToast(Context context, String message){
		if (context != null) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Builds a short toast from layout_custom_toast, centered horizontally. It does nothing when
	 * the activity is null.
	 */
	public static void showCustomToast(Activity mContext, String message){
		if (mContext != null) {
            LayoutInflater inflater = mContext.getLayoutInflater();
            // The toast_layout_root view of the current activity is passed as the parent, so the
            // inflated layout is returned as a detached view for the toast to own.
            View layout = inflater.inflate(R.layout.layout_custom_toast, (ViewGroup) mContext.findViewById(R.id.toast_layout_root));
            TextView tv_message = (TextView) layout.findViewById(R.id.textView_customToast);
            tv_message.setText(message);
            // The toast is created on the application context, so it does not hold the activity
            // after the call returns.
            Toast toast = new Toast(mContext.getApplicationContext());
            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
		}
	}
	
	/**
	 * Same as showCustomToast but shown with LENGTH_LONG.
	 */
	public static void showCustomLongToast(Activity mContext, String message){
		if (mContext != null) {
            LayoutInflater inflater = mContext.getLayoutInflater();
            View layout = inflater.inflate(R.layout.layout_custom_toast, (ViewGroup) mContext.findViewById(R.id.toast_layout_root));
            TextView tv_message = (TextView) layout.findViewById(R.id.textView_customToast);
            tv_message.setText(message);
            Toast toast = new Toast(mContext.getApplicationContext());
            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
		}
	}

	/**
	 * Behaves exactly like showCustomLongToast: same layout, gravity and LENGTH_LONG duration.
	 */
	public static void showCustomToastLong(Activity mContext, String message){
		if (mContext != null) {
			LayoutInflater inflater = mContext.getLayoutInflater();
			View layout = inflater.inflate(R.layout.layout_custom_toast, (ViewGroup) mContext.findViewById(R.id.toast_layout_root));
			TextView tv_message = (TextView) layout.findViewById(R.id.textView_customToast);
			tv_message.setText(message);
			Toast toast = new Toast(mContext.getApplicationContext());
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(layout);
			toast.show();
		}
	}


	/**
	 * Shows AppCustomDialogFragment with an empty title, an "Ok" button and an empty second button
	 * label. Any exception from creating or showing the fragment is printed and swallowed, so the
	 * caller gets no signal that nothing appeared.
	 */
	public static void showDialog(FragmentActivity mContext, String message){
		try {
	        AppCustomDialogFragment dialog = AppCustomDialogFragment.newInstance("", message, "Ok", "");
	        dialog.show(mContext.getSupportFragmentManager(), "AppDialog");
	    }catch (Exception e){
	        e.printStackTrace();
	    }
	}

	/**
	 * Same as the one-message overload but with a caller-supplied header.
	 */
	public static void showDialog(FragmentActivity mContext, String headerTxt, String message){
		try {
	        AppCustomDialogFragment dialog = AppCustomDialogFragment.newInstance(headerTxt, message, "Ok", "");
	        dialog.show(mContext.getSupportFragmentManager(), "AppDialog");
	    }catch (Exception e){
	        e.printStackTrace();
	    }
	}


	/**
	 * Builds a fixed-text alert whose OK button only dismisses it; failures while building or
	 * showing are printed and swallowed.
	 */
	public static void showNetWorkErrorDialog(Context mContext){
		try{
			AlertDialog.Builder helpBuilder = new AlertDialog.Builder(mContext);
			helpBuilder.setTitle("Network Error!");
			helpBuilder.setMessage("Please check your internet connection, and try again.");
			helpBuilder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			AlertDialog helpDialog = helpBuilder.create();
			helpDialog.show();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Html.fromHtml drops tags and turns entities into characters, so "<b>a&amp;b</b>" gives
	 * "a&b"; a null response gives an empty string.
	 */
	public static String getHtmlText(String response){
		if(response!=null){
			return Html.fromHtml(response).toString();
		}
		return "";
	}

	/**
	 * The activity is dereferenced directly, so it must be non-null. Unlike showCustomToast, there
	 * is no null guard here.
	 */
	public static void showAimatedToast(String message, int duration, Activity mActivity) {

		LayoutInflater inflater = mActivity.getLayoutInflater();
		View layout = inflater.inflate(R.layout.layout_custom_toast, (ViewGroup) mActivity.findViewById(R.id.toast_layout_root));
		TextView tv_message = (TextView) layout.findViewById(R.id.textView_customToast);
		tv_message.setText(message);
		Toast toast = new Toast(mActivity.getApplicationContext());
		toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();

	}

	/**
	 * Transparent placeholder while loading, caching in memory and on disk, and EXIF orientation
	 * applied to decoded images.
	 */
	public static DisplayImageOptions configureOptions() {

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(android.R.color.transparent)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();

		return options;
	}

	/**
	 * Same settings as configureOptions plus a 500 ms fade-in when the bitmap is displayed.
	 */
	public static DisplayImageOptions bannerConfigureOptions() {

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(android.R.color.transparent)
				.displayer(new FadeInBitmapDisplayer(500)).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();

		return options;
	}

	/**
	 * Only the app ids "36" and "54" trigger the wipe; for any other value of R.string.app_id the
	 * call does nothing.
	 */
	public static void clearAppData(Context _ctx) {
		if (_ctx.getString(R.string.app_id).equalsIgnoreCase("36") ||
				_ctx.getString(R.string.app_id).equalsIgnoreCase("54")) {
			DatabaseQueryManager.getInstance(_ctx).deleteAllAppData();
			Preferences.clearAllPereference(_ctx);
		}
	}

	/**
	 * A new formatter is made on every call, with Constants.DATE_TIME_FORMAT in the device default
	 * locale, so output follows the device language.
	 */
	public static String getCurrentDate(){
		SimpleDateFormat formatter = new SimpleDateFormat(Constants.DATE_TIME_FORMAT,Locale.getDefault());
		return formatter.format(Calendar.getInstance().getTime());
	}

	public static String getCurrentDateSurveys(){
		SimpleDateFormat formatter = new SimpleDateFormat(Constants.DATE_TIME_FORMAT_FOR_SURVEYS,Locale.getDefault());
		return formatter.format(Calendar.getInstance().getTime());
	}

	/**
	 * Formats the given calendar's instant with the same pattern and locale as getCurrentDate().
	 */
	public static String getCurrentDate(Calendar cal) {
		SimpleDateFormat formatter = new SimpleDateFormat(Constants.DATE_TIME_FORMAT,Locale.getDefault());
		return formatter.format(cal.getTime());
	}
    
	/**
	 * data must be a String of XML; anything else throws ClassCastException, which is caught and
	 * printed.
	 */
	public static void saveProfileDetails(Object data, Context context){
		try {
			XmlPullParser parser = Xml.newPullParser();
			String xmlString = (String)data;
			parser.setInput(new StringReader(xmlString));
			int eventType = parser.getEventType();
			
			String profile_name, profile_email,profile_phoneNum;

			while (eventType != XmlPullParser.END_DOCUMENT) {
	            switch (eventType) {
	            case XmlPullParser.START_DOCUMENT:
	                break;
	            case XmlPullParser.START_TAG:
	                // Every AppMyProfile start tag overwrites the three stored profile values, so
	                // the last such element wins. An absent attribute yields null from
	                // getAttributeValue and is stored as such. Values written before a later parse
	                // error stay saved.
	                if(parser.getName().equals("AppMyProfile")){
	                	profile_name = parser.getAttributeValue(null, "Name");
	                	profile_email = parser.getAttributeValue(null, "EmailID");
	                	profile_phoneNum = parser.getAttributeValue(null, "PhoneNumber");
						Preferences.add(Preferences.PrefType.MYPROFILE_NAME, profile_name,context);
						Preferences.add(Preferences.PrefType.MYPROFILE_EMAIL, profile_email,context);
						Preferences.add(Preferences.PrefType.MYPROFILE_PHONENUMBER, profile_phoneNum,context);
	                }

	                break;
	            case XmlPullParser.END_TAG:
	            	if (parser.getName().equalsIgnoreCase("AppMyProfile")) {
	            	}
	                break;
	            }
	            eventType = parser.next();
	        }

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the date from DateUtils.getBuildDate formatted as "MM/dd/yyyy". If anything in the
	 * try block throws, it falls back to the R.string.release_date resource.
	 */
	public static String getBuildDate(Context context) {
		String buildDate;
		try {
			PackageManager packageManager = context.getPackageManager();
			try {
				packageManager.getPackageInfo(context.getPackageName(), 0);
			} catch (final NumberFormatException e) {
				e.printStackTrace();
			}

			buildDate = DateUtils.getDate("MM/dd/yyyy",DateUtils.getBuildDate(context));

		} catch (Exception e) {
			e.printStackTrace();
			buildDate = context.getString(R.string.release_date);
		}

		return buildDate;
	}

	/**
	 * The show-once flag is cleared and home sync disabled before the dialog is shown, so even a
	 * failed show does not repeat the dialog on the next call.
	 */
	public static void showPrivateModuleAlert(FragmentActivity activity){
		if(Preferences.isShowPrivateModuleDialog(activity)) {
			Preferences.add(Preferences.PrefType.IS_SHOW_PRIVATE_MODULE_REGISTER_SUCCESS_DIALOG, false, activity);
			setHomeScreenSyn(false, activity);
			try {
				UrlSchemeDialogFragment dialog = new UrlSchemeDialogFragment();
				dialog.show(activity.getSupportFragmentManager(), "dialog");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows a titled progress dialog that neither the back key nor an outside touch can cancel; it
	 * stays up until hideProgressDialog runs.
	 */
	public static void showProgressDialog(Activity activity, String title, String message){
		if(pDialog!=null && pDialog.isShowing()){
			pDialog.dismiss();
		}
		// Replaces the shared slot, so the dialog dismissed above can no longer be reached by
		// hideProgressDialog.
		pDialog = new ProgressDialog(activity);
		pDialog.setMessage(message);
		pDialog.setTitle(title);
		pDialog.setCancelable(false);
		pDialog.setCanceledOnTouchOutside(false);
		if (!pDialog.isShowing()) {
			pDialog.show();
		}else{
			pDialog.dismiss();
			pDialog.show();
		}
	}

	/**
	 * Shows an untitled, transparent spinner using the app's progress_view layout, tinted with the
	 * stored footer color and with its text hidden.
	 */
	public static void showProgressDialog(Activity activity){

		if(pDialog!=null && pDialog.isShowing()){
			pDialog.dismiss();
		}
		pDialog = new ProgressDialog(activity);
		// Window features must be requested before the dialog is shown, so this precedes show().
		pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pDialog.setIndeterminate(true);
		pDialog.setCancelable(false);
		pDialog.show();
		// setContentView runs after show() because the dialog builds its own content when first
		// shown, which would replace a view set earlier.
		pDialog.setContentView(R.layout.progress_view);
		ProgressWheel progress_wheel = (ProgressWheel)pDialog.findViewById(R.id.progress_wheel);
		progress_wheel.setBarColor(Preferences.getColor(Preferences.PrefType.FOOTER_COLOR, activity));
		TextView loadingBar_textView = (TextView)pDialog.findViewById(R.id.progress_textView);
		loadingBar_textView.setVisibility(View.GONE);
		if (!pDialog.isShowing()) {
			pDialog.show();
		}else{
			pDialog.dismiss();
			pDialog.show();
		}
	}

	/**
	 * Same as the titled showProgressDialog except that the back key can cancel it; an outside
	 * touch still cannot.
	 */
	public static void showProgressDialogWithCanlable(Activity activity, String title, String message){
		if(pDialog!=null && pDialog.isShowing()){
			pDialog.dismiss();
		}
		pDialog = new ProgressDialog(activity);
		pDialog.setMessage(message);
		pDialog.setTitle(title);
		pDialog.setCancelable(true);
		pDialog.setCanceledOnTouchOutside(false);
		if (!pDialog.isShowing()) {
			pDialog.show();
		}else{
			pDialog.dismiss();
			pDialog.show();
		}
	}

	/**
	 * Safe to call when nothing is showing. Exceptions during dismissal are printed and swallowed.
	 */
	public static void hideProgressDialog() {
		try {
			if (pDialog!=null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the EditText's window token, so the field must be attached to a window. Failures are
	 * printed and ignored.
	 */
	public static void hideKeyBoard(Context context, EditText editText) {
		try {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tints with the stored title-bar color, whereas the spinner in showProgressDialog uses the
	 * footer color.
	 */
	public static void setProgressViewColor(ProgressWheel progress_wheel, Context _ctx){
		progress_wheel.setBarColor(Preferences.getColor(Preferences.PrefType.TITLE_BAR_COLOR, _ctx));

	}

    // Deletes events whose end date lies in an earlier month than the current one
    public static synchronized void getOldEvents(List<Event> events,DatabaseQueryManager databaseManager){
    	// A null list does nothing. Because the method is static synchronized, concurrent calls
    	// are serialized on the Utils class.
    	if(events  != null) { 
		Date sDate = null, eDate = null;
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.US);
		
		// The current month and year are read before the loop because the same Calendar is reused
		// below to break down each event's end date.
		Calendar cal = Calendar.getInstance();
		int cMonth = cal.get(Calendar.MONTH);
		int cYear = cal.get(Calendar.YEAR);
		int eMonth,eYear ;
		for(Event event :events){
			String startDate = event.getStartDate();
			String endDate = event.getEndDate();
			try {
				// Both dates are parsed before either is stored on the event, so a parse failure
				// in either one leaves the event unchanged and undeleted.
				sDate = formatter.parse(startDate);
				eDate = formatter.parse(endDate);
				
				event.setsDate(sDate);
				event.seteDate(eDate);	
				
				cal.setTimeInMillis(event.geteDate().getTime());
				
				eYear = cal.get(Calendar.YEAR);
				eMonth = cal.get(Calendar.MONTH);
				 
				// Compares by year first, then by month within the same year. With a zero-based
				// current month of 2, an event ending in month 0 of this year is deleted. An event
				// ending in any month of an earlier year is also deleted. One ending in month 2 of
				// this year is kept.
				if (cYear > eYear) {
					databaseManager.deleteEvents(event);
				} else {
					if (cYear == eYear) {
						if(cMonth > eMonth){
							databaseManager.deleteEvents(event);
						}
					}
				}
				LogUtils.LOGV("EVENT DETELE", "cMonth:"+cMonth+"  eMonth"+eMonth);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
    	}
	}

    /**
     * Hides the soft keyboard using the decor view's token, so no particular focused field is
     * needed.
     */
    public static void hideKeyBoard(Activity context){
    	InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), 0);
    }
    
    /**
     * Scales each color channel by factor and keeps alpha. With factor 0.5, channels r=200, g=100,
     * b=51 become 100, 50 and 25, since the int cast truncates.
     */
    public static int darker (int color, float factor) {
        int a = Color.alpha( color );
        int r = Color.red( color );
        int g = Color.green( color );
        int b = Color.blue( color );

        return Color.argb( a,
                Math.max( (int)(r * factor), 0 ),
                Math.max( (int)(g * factor), 0 ),
                Math.max( (int)(b * factor), 0 ) );
    }
    
    /**
     * Scales each channel to 70 percent with truncation and drops the input alpha, because
     * Color.rgb always returns an opaque color. For example, r=255, g=100, b=0 becomes 178, 70, 0.
     */
    public static int darker(int color) {
        int r = Color.red(color);
        int b = Color.blue(color);
        int g = Color.green(color);
        r = (int)(r*0.7);
        g = (int)(g*0.7);
        b = (int)(b*0.7);
        return Color.rgb(r, g, b);
    }

	/**
	 * Sums the newly added counts for every row of the cursor; a null cursor gives 0. The cursor
	 * is left past its last row and is not closed here, so the caller still owns it.
	 */
	public static int getCount(Cursor mCursor, Context mContext, String businessId)
	{

		String userModuleId, toolId;
		int count=0;
		if(mCursor != null) {
			for (mCursor.moveToFirst(); !mCursor.isAfterLast();mCursor
					.moveToNext()) {
				toolId = mCursor.getString(mCursor
						.getColumnIndex("toolId"));
				userModuleId = mCursor.getString(mCursor
						.getColumnIndex("UserModuleID"));

				// The four add-on tab types, matched case-insensitively, are keyed by the row's
				// UserModuleID.
				if (toolId.toLowerCase().equalsIgnoreCase("AddOnTab".toLowerCase())||
						toolId.toLowerCase().equalsIgnoreCase("PrivateAddOnTab".toLowerCase())) {
					count+=Preferences.getNewlyAddedCount(mContext, businessId, userModuleId);
				} else if (toolId.equalsIgnoreCase("PrivateCallAddOnsTab")) {
					count+=Preferences.getNewlyAddedCount(mContext, businessId, userModuleId);
				} else if (toolId.equalsIgnoreCase("PublicCallAddOnsTab")) {
					count+=Preferences.getNewlyAddedCount(mContext, businessId, userModuleId);
				} else if (toolId.equalsIgnoreCase("PrivateSmartConnectAddOnsTab")) {
					count+=Preferences.getNewlyAddedCount(mContext, businessId, userModuleId);
				} else {
					// Every other tool is keyed by its toolId instead.
					count+=Preferences.getNewlyAddedCount(mContext, businessId, toolId);
				}
			}
		}


		return count;
	}

	/**
	 * A null context is ignored; otherwise IS_SYNC_IN_HOME is stored as given.
	 */
	public static void setHomeScreenSyn(boolean flag,Context context){
		if(context!=null){
			Preferences.add(Preferences.PrefType.IS_SYNC_IN_HOME, flag,context);
		}
	}

	//isPasscodeTempSet
	public static void setTemp(Context context, boolean flag){
       Preferences.add(Preferences.PrefType.IS_PASSCODE_TEMP, flag,context);
	}
	
	/**
	 * Null input throws from length(). '&' is escaped in the loop, so existing entities are
	 * escaped again: "&lt;" becomes "&amp;lt;". Double quotes pass through unchanged.
	 */
	public static final String stringToHtmlString(String string) {

		StringBuffer sb = new StringBuffer();
		int len = string.length();
		for (int i = 0; i < len; i++){
			char c = string.charAt(i);
			switch (c) {
			case '>':
				sb.append("&gt;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			default:
				sb.append(c);
				break;
			}
		}
		String message = sb.toString();
		// Apostrophes are replaced after the loop so the '&' of "&#39;" is not escaped again. "a<b
		// & 'c'" gives "a&lt;b &amp; &#39;c&#39;".
		message = message.replace("'","&#39;");
		
		 return message;
	 }
	
	  /**
	   * Escapes the same characters in the same order as stringToHtmlString, so any input gives
	   * the same output from both methods.
	   */
	  public static final String stringToHtmlStringJson(String string) {

		StringBuffer sb = new StringBuffer();
		int len = string.length();
		for (int i = 0; i < len; i++){
			char c = string.charAt(i);
			switch (c) {
			case '>':
				sb.append("&gt;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			default:
				sb.append(c);
				break;
			}
		}
		String message = sb.toString();
		message = message.replace("'","&#39;");
		
		 return message;
	 }
	  
	  /**
	   * Returns the manifest versionName, or the literal "unknow" if the package lookup fails.
	   */
	  public static String getAppVersion(Context context) {
			String appVersionName = "unknow";
			try {
				appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return appVersionName;
		}
	  
	  public static void launchMarket(Activity mContext) {
			Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
			Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
			try {
				setHomeScreenSyn(false, mContext);
				mContext.startActivity(myAppLinkToMarket);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(mContext, " unable to find market app", Toast.LENGTH_LONG).show();
			}
		}
	  
	  /**
	   * Multiplies by display density and rounds; 10 dp at density 2.625 is 26.25 and returns 26.
	   */
	  public static int convertDpToPx( final float dp , final Context ctx) {
		    
		    	Resources resources = ctx.getResources();
		    	DisplayMetrics metrics = resources.getDisplayMetrics();
		    	return Math.round(dp * metrics.density);	    
		    }

	/**
	 * On API 24 and above, FROM_HTML_MODE_LEGACY gives the same parsing as the one-argument form
	 * used on older versions. A null input is treated as an empty string.
	 */
	@SuppressWarnings("deprecation")
	public static Spanned fromHtml(String html){
		Spanned result;
		if(html == null)
			html = "";
		if(Build.VERSION.SDK_INT >= 24) {
			result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
		} else {
			result = Html.fromHtml(html);
		}
		return result;
	}

	/**
	 * Parses the trimmed value: " 42 " gives 42, while an empty or non-numeric value gives 0. A
	 * null value throws from trim().
	 */
	public static int convertToInt(String value) {
		int num = 0;
		if(!"".equalsIgnoreCase(value.trim())) {
			try {
				num = Integer.parseInt(value.trim());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return num;
	}
    
    public static String getDisplayDate(String date){
		return "22\nMar\n2014";
    }
}
