/*
 * Screen for starting a manual data sync and showing its progress. A tap on the sync icon checks
 * the network and the stored businesses, then starts SchedulingService and plays a rotation
 * animation. At the same time a Handler cycles hint texts every two seconds. A receiver registered
 * in onCreate and removed in onDestroy waits for the sync-completed broadcast, which stops the
 * animation and messages, refreshes the last-sync time and re-enables the icon. A checkbox saves
 * whether data should sync on app launch.
 */
package com.jalbevo.uspdhub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.schedule.SchedulingService;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.LogUtils;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.List;

public class DataSyncActivity extends BaseActivity implements Animation.AnimationListener {

    /**
     * Action of the broadcast that SyncCompleReceiver listens for.
     */
    public static final String ACTION__SYNC_COMPLETED_INTENT = "custom.intent.action.sync_completed";
    private TextView textView_last_sync_time;
    private ImageView imageView_sync_now;
    private SyncCompleReceiver compleReceiver;
    /**
     * Contain the TextView to show progress messages
     */
    TextView textView_progress;
    /**
     * Using the Handler to handle the task after a delay
     */
    private Handler handlerProgress;
    /**
     * Contain the progress messages to show under progress view
     */
    String[] arr_progress_message = {"Loading pictures...", "Getting all the notifications...",
            "Just a few more seconds...you are almost there", "Thanks for your patience"};
    /**
     * Index into arr_progress_message for the next message, shared between the runnable and
     * stopProgressMessageHandler.
     */
    int count = 0;
    private CheckBox checkBoxIsSyncOnLaunch;
    Animation animRotate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datasnyc);
        findViews();
        setHomeScreenSyn(false);
        try {
            findViewById(R.id.header).setBackgroundDrawable(new ColorDrawable(Preferences.getInt(Preferences.PrefType.TITLE_BAR_COLOR, this)));
            findViewById(R.id.ll_actionbar_back).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            ((TextView) findViewById(R.id.textView_Actionbar_Title)).setText("Data Sync");
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void findViews() {
        textView_progress = (TextView) findViewById(R.id.textView_datasync_progress);
        textView_last_sync_time = (TextView) findViewById(R.id.textview_last_synced_time);
        textView_last_sync_time.setText(Preferences.getString(Preferences.PrefType.USER_SYNC_TIME, this));
        imageView_sync_now = (ImageView) findViewById(R.id.imageview_sync_now);
        imageView_sync_now.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabling the icon at once blocks repeat taps. Every branch that does not start
                // a sync re-enables it, and otherwise the receiver's finally does.
                setSyncButtonClickable(false);
                if (NetworkConnection.isNetworkAvailable(DataSyncActivity.this)) {
                    List<Company> listCom = DatabaseQueryManager.getInstance(getApplicationContext()).getAllBusiness();

                    if (listCom != null && !listCom.isEmpty()) {
                        Intent intentDownload = new Intent(DataSyncActivity.this, SchedulingService.class);
                        // Marks the service run as a manual sync.
                        intentDownload.putExtra("isFromManualSync", true);
                        startService(intentDownload);
                        imageView_sync_now.startAnimation(animRotate);
                        showProgressMessage();
                    } else {
                        setSyncButtonClickable(true);
                        Utils.showDialog(DataSyncActivity.this, "Please add at least one " + getString(R.string.general_business_name).toLowerCase());
                    }
                } else {
                    setSyncButtonClickable(true);
                    Utils.showNetWorkErrorDialog(DataSyncActivity.this);
                }
            }
        });
        animRotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
        animRotate.setAnimationListener(this);
        // Registered here in onCreate and removed in onDestroy, so a broadcast is received even
        // while the screen is paused.
        registerReciver();

        checkBoxIsSyncOnLaunch = (CheckBox) findViewById(R.id.checkBoxIsSynOnLunch);

        // The listener is cleared first so that setting the stored value does not trigger a save.
        checkBoxIsSyncOnLaunch.setOnCheckedChangeListener(null);
        // Falls back to checked when the preference has never been set.
        checkBoxIsSyncOnLaunch.setChecked(Preferences.getBooleanDefultTrue(Preferences.PrefType.IsDataSynOnAppLaunch,
                DataSyncActivity.this));
        checkBoxIsSyncOnLaunch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Preferences.add(Preferences.PrefType.IsDataSynOnAppLaunch, isChecked, DataSyncActivity.this);
            }
        });
    }

    /**
     * Function show the progress message on the progress view
     */
    protected void showProgressMessage() {
        // run() is called synchronously right after this, so "Fetching data..." is replaced by the
        // first message at once.
        textView_progress.setText("Fetching data...");
        handlerProgress = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtils.LOGD("adasd", "adas");
                    // Traced: message 0 appears at 0 s, message 1 at 2 s and message 2 at 4 s. At
                    // 6 s count is 3, so the cycle stops and count resets. Message 3 is only shown
                    // by the receiver.
                    if (count < 3) {
                        LogUtils.LOGE("adasd", "adas");
                        textView_progress.setText(arr_progress_message[count]);
                        count++;
                        handlerProgress.postDelayed(runnable, 2000);
                    } else {
                        LogUtils.LOGV("adasd", "adas");
                        stopProgressMessageHandler();
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    stopProgressMessageHandler();
                } catch (Exception e) {
                    e.printStackTrace();
                    stopProgressMessageHandler();
                }
            }
        };
        startRepeatingTask();
    }

    /**
     * Resetting count makes the next sync start again from the first message.
     */
    public void stopProgressMessageHandler() {
        if (handlerProgress != null) {
            if (handlerProgress != null) {
                handlerProgress.removeCallbacks(runnable);
            }
        }
        count = 0;
    }

    void startRepeatingTask() {
        runnable.run();
    }

    private void registerReciver() {
        IntentFilter filter = new IntentFilter(ACTION__SYNC_COMPLETED_INTENT);
        compleReceiver = new SyncCompleReceiver();
        registerReceiver(compleReceiver, filter);
    }

    private void unRegisterReciever() {
        unregisterReceiver(compleReceiver);
    }
    /**
     * Assigned in showProgressMessage; startRepeatingTask needs that to have run first.
     */
    Runnable runnable;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterReciever();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    class SyncCompleReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                // Stops the rotation; the AnimationListener callbacks below do nothing.
                imageView_sync_now.clearAnimation();
                textView_last_sync_time.setText(Preferences.getString(Preferences.PrefType.USER_SYNC_TIME, DataSyncActivity.this));
                // If the broadcast has no extras, the exception is printed and the finally still
                // re-enables the icon.
                Utils.showCustomToast(DataSyncActivity.this, intent.getExtras().getString(BundleUtils.KEY_SYNC_COMPLETE, ""));
                textView_progress.setText("Thanks for your patience");
                stopProgressMessageHandler();
            } catch (Exception e){
                e.printStackTrace();
            } finally {
                setSyncButtonClickable(true);
            }
        }
    }

    private void setSyncButtonClickable(boolean clickable) {
        imageView_sync_now.setClickable(clickable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home item acts like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
