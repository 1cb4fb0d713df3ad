/*
 * Shows a help image in a dialog-style screen and records whether the user wants to stop seeing
 * it. onCreate picks the help type from the launching intent and asks DatabaseQueryManager for
 * that content. The onQueryCompleted callback then hands the returned URI to ImageLoader for
 * display. Ticking the checkbox, directly or through its label, writes the choice to a preference
 * chosen by the same help type, so helpType must be settled before any callback or check change.
 */
package com.jalbevo.uspdhub.dialogfragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.database.DbQueryCallback;
import com.jalbevo.uspdhub.models.HelpContent;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.LogUtils;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class SearchHelpContentActivity extends Activity implements View.OnClickListener, DbQueryCallback<Object>,CompoundButton.OnCheckedChangeListener {

    private CheckBox checkBoxHelpcontent;
    private Button buttonClose;
    private ImageView imageView;
    /**
     * Defaults to search help; it also decides which don't-show preference onCheckedChanged
     * writes.
     */
    String helpType= "SearchHelp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_content);
        findViews();
        Bundle bundle = getIntent().getExtras();

        // Only the presence of the key matters; its value is never read.
        if(bundle.containsKey("HomeHelp")){
            helpType = "HomeHelp";
        }

        // The result comes back through onQueryCompleted or onQueryResultsFailed on this activity.
        // helpType selects which content is fetched.
        DatabaseQueryManager.getInstance(this).fetchHelpContent(Constants.FETCH_HELP_CONTENT, this,helpType);
    }

    private void findViews() {

        checkBoxHelpcontent = (CheckBox) findViewById(R.id.checkBox_helpcontent);
        buttonClose = (Button) findViewById(R.id.button_close);
        imageView = (ImageView) findViewById(R.id.imageView_HelpContent);

        buttonClose.setOnClickListener(this);
        checkBoxHelpcontent.setOnCheckedChangeListener(this);
        // The label click goes through performClick, which toggles the checkbox and so fires
        // onCheckedChanged just as a direct tap would.
        findViewById(R.id.textView_checkbok_helpcontent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBoxHelpcontent.performClick();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == buttonClose) {
            finish();
        }
    }

    @Override
    public void onQueryCompleted(int iQueryId, Object oResultParcelable) {
        // Results that are not HelpContent, including null, are ignored, so the image area stays
        // as the layout left it.
        if (oResultParcelable != null && oResultParcelable instanceof HelpContent) {

            HelpContent helpContent = (HelpContent) oResultParcelable;
            imageView.setVisibility(View.VISIBLE);
            // getHtmlContent is used as the image URI; the progress bar is hidden only when the
            // image finishes loading.
            ImageLoader.getInstance().displayImage(helpContent.getHtmlContent(),imageView, Utils.configureOptions(),new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
                    findViewById(R.id.progressBar_help_content).setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    @Override
    public void onQueryResultsFailed(int iQueryId, String strErrMsg) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LogUtils.LOGV("HELP_CONTENT_DONT_SHOW",isChecked+"");
        // The comparison ignores case; any other type, which here can only be HomeHelp, stores the
        // home preference.
        if(helpType.equalsIgnoreCase("SearchHelp")){
            Preferences.add(Preferences.PrefType.HELP_CONTENT_DONT_SHOW_SEARCH,isChecked, this);
        }else {
            Preferences.add(Preferences.PrefType.HELP_CONTENT_DONT_SHOW_HOME,isChecked, this);
        }

    }
}
