/*
 * Presents web content in a dialog-like activity with a transparent window and no title bar,
 * closed by a single view. The intent extras choose what loads: a terms URL if present, otherwise
 * raw HTML, and nothing when neither key is there.
 */
package com.jalbevo.uspdhub.dialogfragments;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Preferences;

public class WebViewDaialogActivity extends AppCompatActivity implements android.view.View.OnClickListener{

	private WebView webView;
	private View close;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// Window features have to be requested before setContentView, so these steps cannot be
		// reordered.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		
		setContentView(R.layout.dialog_activity_webview);
		
		setTitle("");
		
		// The home sync flag is cleared each time this screen is created.
		Preferences.add(Preferences.PrefType.IS_SYNC_IN_HOME, false, this);
		
		
		webView = (WebView) findViewById(R.id.webView);
		close = findViewById(R.id.close);
		close.setOnClickListener(this);
		
		WebSettings settings = webView.getSettings();
		settings.setDefaultTextEncodingName("utf-8");
		settings.setJavaScriptEnabled(true);
		
		Bundle extras = getIntent().getExtras();
		// The URL key takes precedence; the HTML key is checked only when the URL key is absent.
		if(extras != null && extras.containsKey(BundleUtils.KEY_PHONE_MODULE_TERMSANDCONS)) {
			String url = extras.getString(BundleUtils.KEY_PHONE_MODULE_TERMSANDCONS);
			webView.loadUrl(url);
		} else if(extras != null && extras.containsKey(BundleUtils.KEY_HTML_DATA)) {
			loadHtmlData(extras.getString(BundleUtils.KEY_HTML_DATA));
		}
	}
	
	@Override
	public void onClick(View view) {
		if(view == close)
			finish();
	}
	
	private void loadHtmlData(String htmlData) {
		// Inserts a UTF-8 content-type meta tag after every <head> tag so that the page declares
		// its encoding; HTML without a <head> tag is loaded unchanged.
		htmlData = htmlData.replace("<head>", "<head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />");
		webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
	}
}
