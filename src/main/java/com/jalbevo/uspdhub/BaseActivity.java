/*
 * Base activity for the app's screens. It picks a theme from a string resource and, on API 21 and
 * above, tints the status bar a darker shade of the stored title-bar colour. It also offers
 * helpers for the home-sync flag, logging and toolbar colour.
 */
package com.jalbevo.uspdhub;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.utils.LogUtils;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

public class BaseActivity extends AppCompatActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses call super.onCreate first, so the theme is set before they inflate their
		// layouts.
		setTheme();
		
		if (Build.VERSION.SDK_INT >= 21 ) {
			Window window =getWindow();
			// Without this flag the window does not draw the status-bar background, and
			// setStatusBarColor has no effect.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Utils.darker(Preferences.getColor(Preferences.PrefType.TITLE_BAR_COLOR,this)));
		
		}
	}

    /**
     * Stores the flag that the home screen reads under IS_SYNC_IN_HOME.
     */
    public void setHomeScreenSyn(boolean isSync){
        Preferences.add(Preferences.PrefType.IS_SYNC_IN_HOME, isSync, this);
    }

	public void showLog(String mesage){
		LogUtils.LOGV(BaseActivity.class.getSimpleName(), mesage);
	}
	
	public void setToolbarColor(Toolbar toolbar){
		// A missing or invalid colour preference is printed and ignored, leaving the toolbar's
		// default colour.
		try{
		toolbar.setBackgroundColor(Preferences.getColor(Preferences.PrefType.TITLE_BAR_COLOR,this));
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	private void setTheme(){
		// The theme changes only when the pvcode resource is exactly "4"; any other value keeps
		// the theme from the manifest.
		if(getString(R.string.pvcode).equals("4")){
			setTheme(R.style.TwoVieTheme);
		}
	}
	
}
