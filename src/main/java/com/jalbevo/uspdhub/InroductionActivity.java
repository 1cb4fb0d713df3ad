/*
 * Plays an intro video and, on the first launch, runs an initial data sync before the video can be
 * played. onCreate starts an asynchronous profile fetch that saves name, email and phone to
 * Preferences. It then either starts SchedulingService behind a loading dialog, or, if the
 * first-sync flag is already false, shows the play button at once. When the sync finishes,
 * FirstSyncCompleteReceiver hides the dialog and reveals the play button. The receiver is
 * registered in onResume and unregistered in onDestroy. Playback runs play button → video →
 * completion, which swaps the video back for the play button.
 */
package com.jalbevo.uspdhub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.models.myprofiledetails.MyProfileDetails;
import com.jalbevo.uspdhub.models.myprofiledetails.MyProfileDetailsData;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.MyProfileDetailsRequest;
import com.jalbevo.uspdhub.schedule.SchedulingService;
import com.jalbevo.uspdhub.utils.LogUtils;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @class InroductionActivity
 * this class plays the intro video and runs the first data sync
 */

/**
 *Design
 *
 * 1) You will be added video view to play the video
 * 2) You will be added Play button to play video
 * 3)You will be added don't show this again check box
 * 3) You will be added Skip text to navigate to Home
 */

/**
 * API Used
 * 	getAppMyProfileDetails
 *
 */

public class InroductionActivity extends BaseActivity implements View.OnClickListener {


    private VideoView videoView;
    private MediaController mMediaController;
    /**
     * Extra key sent as true to SchedulingService so it can tell this launch-time sync apart from
     * its other starts.
     */
    public static final String KEY_DATASYNC = "isFirstDataSync";
    private LinearLayout llPlayButton;
    private ImageButton imageButtonReplay;
    /**
     * Action string that FirstSyncCompleteReceiver is registered for; a broadcast with this action
     * ends the loading state.
     */
    public static final String ACTION_FIRST_SYNC_COMPLETED_INTENT = "com.jalbevo.introscreen.intent";
    private FirstSyncCompleteReceiver compleReceiver;
    private CheckBox mCheckBox;

    private TextView textViewSkipp;
    private static final String  TAG = "InroductionActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introvideo);
        findViews();

        // Fire-and-forget request whose result goes only to Preferences. It does not wait for the
        // sync below and does not gate any UI on this screen.
        makeMyProfileServiceCall();
        // Defaults to true, so a device with no stored value takes the first-sync branch.
        boolean isFirstAppLaunch = Preferences.getBooleanDefultTrue(Preferences.PrefType.IS_FIRST_SYNC_ROCKLINPD, InroductionActivity.this);

        // On the first sync the play button stays hidden until the receiver reveals it; otherwise
        // the alert and play button appear immediately.
        if (isFirstAppLaunch){
            startAppLaunchDataSync();

        } else {
            Utils.showPrivateModuleAlert(this);
            llPlayButton.setVisibility(View.VISIBLE);
        }

        // After playback the skip label becomes "Continue" and the play button takes the video's
        // place, so the same button serves as replay.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                textViewSkipp.setText("Continue");
                llPlayButton.setVisibility(View.VISIBLE);
                imageButtonReplay.requestFocus();
                videoView.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Builds the profile request from stored device identifiers plus app id and device type
     * resources. The callback only writes MYPROFILE_* preferences and never touches views.
     */
    private void makeMyProfileServiceCall(){
        String uniqueDeviceId = Preferences.getString(Preferences.PrefType.UNIQUE_DEVICEID,InroductionActivity.this);
        String appId = getString(R.string.app_id);
        String deviceType = getString(R.string.device_type);
        String deviceId = Preferences.getString(Preferences.PrefType.DEVICE_ID,InroductionActivity.this);

        MyProfileDetailsRequest myProfileDetailsRequest = new MyProfileDetailsRequest(uniqueDeviceId,appId,deviceType,deviceId);

        ApiInterface apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        Call<MyProfileDetailsData> call = apiInterface.getAppMyProfileDetails(myProfileDetailsRequest);
        call.enqueue(new retrofit2.Callback<MyProfileDetailsData>() {


            @Override
            public void onResponse(Call<MyProfileDetailsData> call, Response<MyProfileDetailsData> response) {
                // Non-2xx responses and network failures are only logged or ignored. Any
                // exception, such as a null inner response, is caught here.
                if (response.isSuccessful()){
                    try {
                        MyProfileDetailsData myProfileDetailsData = response.body();
                        if (myProfileDetailsData!=null) {

                            MyProfileDetails myProfileDetails = myProfileDetailsData.getResponse();

                            Preferences.add(Preferences.PrefType.MYPROFILE_NAME, myProfileDetails.getName(), InroductionActivity.this);
                            Preferences.add(Preferences.PrefType.MYPROFILE_EMAIL, myProfileDetails.getEmailID(), InroductionActivity.this);
                            Preferences.add(Preferences.PrefType.MYPROFILE_PHONENUMBER, myProfileDetails.getPhoneNumber(), InroductionActivity.this);

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onFailure(Call<MyProfileDetailsData> call, Throwable t) {
                LogUtils.LOGI(TAG, t.getMessage());
            }
        });

    }

    private void startAppLaunchDataSync() {
        // The "10tab" resource value picks the cancelable progress dialog variant; every other
        // value uses the plain one.
        if(getResources().getString(R.string.tablet_name).equalsIgnoreCase("10tab")){
            Utils.showProgressDialogWithCanlable(InroductionActivity.this, "", "Loading...");
        } else {
            Utils.showProgressDialog(InroductionActivity.this, "", "Loading...");
        }

        // The sync itself runs in SchedulingService. This activity only learns it finished through
        // the broadcast handled by FirstSyncCompleteReceiver.
        Intent newIntent=new Intent(InroductionActivity.this, SchedulingService.class);
        newIntent.putExtra(KEY_DATASYNC, true);
        startService(newIntent);

        Utils.setHomeScreenSyn(false,InroductionActivity.this);
    }

    private void registerReciver() {
        // Register only once; onResume runs again after every return to the screen
        if (compleReceiver != null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter(ACTION_FIRST_SYNC_COMPLETED_INTENT);
        compleReceiver = new FirstSyncCompleteReceiver();
        registerReceiver(compleReceiver, intentFilter);
    }

    /**
     * Paired with registerReciver; onDestroy is the only caller.
     */
    private void unRegisterReciever() {
        unregisterReceiver(compleReceiver);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterReciever();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens here, not in onCreate. The null guard inside keeps repeated resumes
        // from registering twice.
        registerReciver();
    }


    private void findViews() {
        videoView=(VideoView)findViewById(R.id.videoViewIntoVideo);
        imageButtonReplay=(ImageButton)findViewById(R.id.imageButtonReplay);
        imageButtonReplay.setOnClickListener(this);
        llPlayButton=(LinearLayout)findViewById(R.id.ll_playButton);


        // If reading or parsing the stored intro URL throws, only an "Error connecting" toast is
        // shown. The video view is then left without a source.
        try {
            String videoUrl = Preferences.getString(Preferences.PrefType.IntroVideo, this);
            // Create media controller
            mMediaController = new MediaController(this);
            mMediaController.setAnchorView(videoView);
            // Parse the stored intro video URL
            Uri video = Uri.parse(videoUrl);
            videoView.setVideoURI(video);
            videoView.setMediaController(mMediaController);

        } catch (Exception e) {
            Toast.makeText(InroductionActivity.this, "Error connecting",
                    Toast.LENGTH_SHORT).show();
        }

        textViewSkipp= (TextView) findViewById(R.id.textViewSkipp);
        textViewSkipp.setOnClickListener(this);

        mCheckBox=(CheckBox)findViewById(R.id.checkBoxVideoDontShow);
        // Every toggle writes the current checked state immediately, so the last state before
        // leaving is what persists.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {

                Preferences.add(Preferences.PrefType.INTRO_SCREEN_FIRST_LANCH_VIDEO,b,InroductionActivity.this);

            }
        });

        // Preparation completing hides the Utils progress dialog, including the "Streaming..." one
        // shown on replay.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Utils.hideProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Skip and Continue both go to HomeActivity and finish this screen, so back does not
        // return here.
        if (v==textViewSkipp){
            startActivity(new Intent(InroductionActivity.this,HomeActivity.class));
            finish();
        }else if (v==imageButtonReplay){
            // Hides the play button, shows the video and a cancelable "Streaming..." dialog, then
            // starts playback and schedules the controller to appear.
            llPlayButton.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            Utils.showProgressDialogWithCanlable(InroductionActivity.this,"","Streaming...");
            videoView.start();
            startHandler();
        }
    }

    public void startHandler(){

        // A Handler created on the UI thread in onClick posts the show call after 1000 ms, giving
        // the controller time to attach before it is shown.
        Handler myHandler=new Handler();
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if(mMediaController!=null){
                        mMediaController.show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, (long) (1 * 1000));

    }

    /**
     * Inner class so it can reach this activity's views. Any exception while updating the UI is
     * printed and swallowed.
     */
    class FirstSyncCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Utils.hideProgressDialog();
                Utils.showPrivateModuleAlert(InroductionActivity.this);
                llPlayButton.setVisibility(View.VISIBLE);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

    }


}
