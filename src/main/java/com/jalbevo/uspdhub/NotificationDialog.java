package com.jalbevo.uspdhub;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

/**
 * @class NotificationDialog
 *
 * 1) It will be showing the perticular push message in one dialog
 * 2) View button launches HomeActivity with the push data
 *
 * @method onCreate
 * 1) all the views are find
 * 2) It will getting intent data
 * 3) For a normal push it keeps the profile id and id from the intent
 * 4) If push is system message then it will be showing the title and may play sound and vibrate
 * 5) after getting data it will be showing message within dialog
 *
 * @method onBackPressed
 * 1) unable to back press to back screen
 * @method playSound
 * 1) plays the default notification sound
 *@method vibrate
 * 1) it will vibrate the mobile if vibration is enabled
 */

public class NotificationDialog extends AppCompatActivity implements View.OnClickListener {

    private TextView textViewNotificationMessage;
    private Button buttonCancel;
    private Button buttonView;
    private String profileId = "";
    private String message = "";
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pushnotification_dialog);
        findViews();
        //get intent data
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            boolean isSystem = bundle.getBoolean(BundleUtils.kEY_PUSH_IS_SYSTEM,false);
            message = bundle.getString(BundleUtils.kEY_PUSH_NOTIFICATIONS_MESSAGE);

            if (!isSystem){
                profileId = bundle.getString(BundleUtils.KEY_PUSH_NOTIFICATIONS_PROFILEID,"");
                id = bundle.getString(BundleUtils.kEY_PUSH_NOTIFICATIONS_ID,"");

                Utils.setHomeScreenSyn(true,NotificationDialog.this);
                HomeActivity.isAppInForeground = true;

            }else {//system message
                try {
                    Utils.setHomeScreenSyn(false,NotificationDialog.this);
                    buttonView.setVisibility(View.GONE);
                    buttonCancel.setText(getString(R.string.close));
                    TextView textViewTitle = (TextView) findViewById(R.id.textView_title);
                    textViewTitle.setVisibility(View.VISIBLE);
                    textViewTitle.setBackgroundColor(Preferences.getColor(Preferences.PrefType.TITLE_BAR_COLOR, NotificationDialog.this));
                    TextView textViewTitle1 = (TextView) findViewById(R.id.textView_quote_title);
                    textViewTitle1.setVisibility(View.VISIBLE);
                    textViewTitle1.setText(Utils.getHtmlText(bundle.getString(BundleUtils.kEY_PUSH_QUOTE_TITLE, "")));
                    if (bundle.getBoolean(BundleUtils.kEY_PUSH_PLAY_SOUND, false)) {
                        vibrate();
                        playSound();
                    }

                } catch (Exception e){
                    e.printStackTrace();
                }
            }



        }

        textViewNotificationMessage.setText(Utils.getHtmlText(message));
        setTitle("");

    }

    private void findViews() {
        textViewNotificationMessage = (TextView) findViewById(R.id.textView_notification_message);
        buttonCancel = (Button) findViewById(R.id.button_cancel);
        buttonView = (Button) findViewById(R.id.button_view);
        buttonCancel.setOnClickListener(this);
        buttonView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v == buttonCancel) {
            finish();
            Intent intent = new Intent("custom.intent.action.defult");
            intent.putExtra("closeTestPushDialog",true);
            sendBroadcast(intent);

        } else if (v == buttonView) {
            Utils.setHomeScreenSyn(false,NotificationDialog.this);
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(BundleUtils.KEY_FROM_PUSH_NOTIFICATIONS, true);
            intent.putExtra(BundleUtils.KEY_PUSH_NOTIFICATIONS_PROFILEID, profileId);
            intent.putExtra(BundleUtils.kEY_PUSH_NOTIFICATIONS_ID, id);
            intent.putExtra(BundleUtils.KEY_PUSH_FOREGROUND, true);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Back press is disabled for this dialog
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Plays the default notification sound if sound is enabled
     */
    private void playSound(){
        try{
            if(Preferences.getBoolean(Preferences.PrefType.SOUND, NotificationDialog.this)) {

                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                MediaPlayer mMediaPlayer = new MediaPlayer();
                try {
                    mMediaPlayer.setDataSource(NotificationDialog.this, notification);
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                    mMediaPlayer.prepare();
                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(final MediaPlayer mp) {
                            mp.release();
                        }
                    });
                    mMediaPlayer.start();
                } catch (Exception e){
                    mMediaPlayer.release();
                    e.printStackTrace();
                }

            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void vibrate() {
        if (Preferences.getBoolean(Preferences.PrefType.VIRATE, this)) {
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1000);
        }
    }
}
