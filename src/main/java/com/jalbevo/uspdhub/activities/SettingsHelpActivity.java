/*
 * Shows a help page in a WebView with JavaScript enabled, under a header coloured with the saved
 * title-bar colour. The header's back control closes the activity, and the title reads "Help".
 */
package com.jalbevo.uspdhub.activities;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.BaseActivity;
import com.jalbevo.uspdhub.network.SoapManagerBase;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

public class SettingsHelpActivity extends BaseActivity {

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_help);
        Preferences.isSlideDownValue(false, this);
        findViews();

        Utils.setHomeScreenSyn(false, this);


    }

    /**
     * Sets the text encoding and JavaScript before loadUrl, so the page loads with those settings
     * in place.
     */
    private void findViews() {
        try {
            webView = (WebView) findViewById(R.id.webView);
            WebSettings webSettings = webView.getSettings();
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setJavaScriptEnabled(true);
            // The fixed URL goes through SoapManagerBase.onServer, and the string it returns is
            // what gets loaded.
            webView.loadUrl(SoapManagerBase.onServer("https://www.app-help.example/OP/AppHelp.html"));
            findViewById(R.id.header)
                    .setBackgroundColor(Preferences.getInt(Preferences.PrefType.TITLE_BAR_COLOR, this));
            findViewById(R.id.ll_actionbar_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            ((TextView) findViewById(R.id.textView_Actionbar_Title)).setText("Help");

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

}
