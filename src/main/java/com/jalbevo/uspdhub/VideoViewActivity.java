/*
 * Plays a video link inside a WebView. onCreate reads the "video.url" and "video.type" extras, and
 * playVideo rewrites YouTube and Vimeo links into autoplaying embed URLs before loading them.
 * AppWebViewClients shows the progress wheel until the page finishes. On recreation the saved
 * WebView state is restored instead of loading again, and the lifecycle methods pause, resume and
 * destroy the WebView and open and close an analytics session.
 */
package com.jalbevo.uspdhub;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.ui.ProgressWheel;
import com.jalbevo.uspdhub.utils.FlurryUtils;
import com.jalbevo.uspdhub.utils.LogUtils;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoViewActivity extends FragmentActivity {

	private WebView mWebView;
	private ProgressWheel mProgressBar;
	public static final String YOUTUBE = "youtube", VIMEO = "vimeo";

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the WebView history so the restore branch in onCreate can call restoreState.
		mWebView.saveState(outState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_view);
		// On restore the WebView state is reloaded with the player's settings. playVideo is not
		// called again.
		if (savedInstanceState != null) {
			mProgressBar = (ProgressWheel) findViewById(R.id.videoProgressBar);
			Utils.setProgressViewColor(mProgressBar, this);
			mWebView = (WebView) findViewById(R.id.videoWebView);
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setDomStorageEnabled(true);
			mWebView.setWebViewClient(new AppWebViewClients(mProgressBar));
			mWebView.restoreState(savedInstanceState);
		} else {
			mProgressBar = (ProgressWheel) findViewById(R.id.videoProgressBar);
			Utils.setProgressViewColor(mProgressBar, this);
			mWebView = (WebView) findViewById(R.id.videoWebView);
			// Missing extras or an empty URL show the "Unable to play video" dialog, and the
			// activity stays open.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				String url = extras.getString("video.url", "");
				String type = extras.getString("video.type", "");
				if (TextUtils.isEmpty(url))
					showAlert();
				else
					playVideo(url, type);
			} else
				showAlert();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	private void playVideo(String url, String type) {
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setAllowFileAccess(false);
		mWebView.getSettings().setAppCacheEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.OFF);
		mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
		mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		if (type.equalsIgnoreCase(YOUTUBE)) {
			
			String returned = getYoutubeVideoId(url);
			if(returned != null)
			{
				 url = "https://www.youtube.com/embed/" + returned
						+ "?autoplay=1&vq=small";
			
			}

		} else if (type.equalsIgnoreCase(VIMEO)) {
			String returned = getVimeo(url);
			if (returned != null)
				url = "http://player.vimeo.com/video/" + returned
						+ "?player_id=player&autoplay=1&title=0&byline=0&api=1";
			

		}
         LogUtils.LOGV("VideoView", "final url :" + url);
		mWebView.loadUrl(url);
		// Makes the WebView background transparent.
		mWebView.setBackgroundColor(0x00000000);
		// The client's constructor makes the progress wheel visible, and onPageFinished hides it.
		mWebView.setWebViewClient(new AppWebViewClients(mProgressBar));
	}

	private String getYoutubeVideoId(String youtubeUrl) {

		try {
			// The leading and trailing .* let matches() accept the whole URL. Group 1 captures the
			// characters after one of the path markers, up to the first '#', '&' or '?'.
			String pattern = ".*(?:youtu.be\\/|v\\/|u\\/\\w\\/|embed\\/|watch\\?v=)([^#\\&\\?]*).*";
			Pattern compiledPattern = Pattern.compile(pattern);
			Matcher matcher = compiledPattern.matcher(youtubeUrl);

			if (matcher.matches()) {
				return matcher.group(1);
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * With no slash, lastIndexOf returns -1 and substring(0) returns the whole string. A null url
	 * throws inside the inner try, and the method returns null.
	 */
	public static String getVimeo(String url) {
		try {
			try {
				int index = url.lastIndexOf("/");
				return url.substring(index + 1);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} catch (Throwable e) {
		}
		return null;
	}

	@Override
 public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public class AppWebViewClients extends WebViewClient {
		private ProgressWheel progressBar;

		public AppWebViewClients(ProgressWheel progressBar) {
			super();
			this.progressBar = progressBar;
			this.progressBar.setVisibility(View.VISIBLE);
		}

		/**
		 * Loads every followed link in this same WebView rather than handing it to another app.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progressBar.setVisibility(View.GONE);
		}
	}
	
	private void showAlert() {

		Utils.showDialog(VideoViewActivity.this,
				"Oops!", "Unable to play video");
	}
	
	/**
	 * The WebView is paused with the screen, which stops playback, and released at destroy.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try {

			mWebView.onPause();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWebView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed last and must not be used after this call.
		mWebView.destroy();
	}

	@Override
protected void onStart() {
	super.onStart();

	
    // Analytics sessions follow onStart and onStop, so each visible period of the screen is one
    // session.
    FlurryUtils.startSession(this);

}
	@Override
protected void onStop() {
	super.onStop();

	
    FlurryUtils.stopSession(this);
}




  }
