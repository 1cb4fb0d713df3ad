package com.jalbevo.uspdhub;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app the way this machine can (the README's run command): the web API stand-in on a
 * loopback port, then the manifest's launcher under Robolectric, followed until it waits for the
 * user. Prints each screen it reached and writes a picture of the last to target/last-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppTestBase {

    @Override
    protected void onScreen(Activity activity) {
        pump(2000);
        System.out.println("SCREEN " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"\n  "
                + shown(activity));
    }

    @Test
    public void run() throws Exception {
        System.out.println("web API stand-in at " + System.getProperty(backend.Backend.PROPERTY));
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        onScreen(splash);
        View screen = follow(splash).getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream("target/last-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture of the last screen: target/last-screen.png");
    }
}
