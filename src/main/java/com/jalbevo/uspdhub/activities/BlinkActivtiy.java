/*
 * Plays a slide-up animation on a single image and closes itself after 2000 ms with no exit
 * transition.
 */
package com.jalbevo.uspdhub.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.jalbevo.logictreeit.R;

public class BlinkActivtiy extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blink);
        ImageView imgView = (ImageView) findViewById(R.id.blikImageView);
        imgView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slideup_hand));

        // The Handler is created on the main thread, so finish runs there after two seconds even
        // if the animation is still playing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the transition when the screen closes, whether the
        // timer or a back press closes it.
        overridePendingTransition(0, 0);
    }
}
