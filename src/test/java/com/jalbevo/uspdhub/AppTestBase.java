package com.jalbevo.uspdhub;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.database.USPDhubDB;
import com.jalbevo.uspdhub.utils.Preferences;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the app's tests: Robolectric stands for the device, the web API stand-in in
 * stubs/backend for the maker's server. The main looper runs only when a test pumps it, and the
 * activities and services that the app starts are created only when a test follows them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static {
        // What an Android VM reports: Retrofit then hands its replies to the main looper.
        System.setProperty("java.vm.name", "Dalvik");
        Backend.start(System.getProperty("backend.data", Backend.DATA));
    }

    protected Application app;

    @Before
    public void freshDevice() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Home shows its help until the user ticks "don't show again"; the tests start as a user who has.
        Preferences.add(Preferences.PrefType.HELP_CONTENT_DONT_SHOW_HOME, true, app);
        // The database singletons outlive a test's application in the same class loader.
        for (Class<?> c : new Class<?>[]{DatabaseQueryManager.class, USPDhubDB.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** Runs the main looper and its clock for about ms of real time. */
    protected static void pump(long ms) {
        long end = System.nanoTime() + ms * 1_000_000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.nanoTime() < end);
    }

    /** Pumps until the condition holds; fails after 15 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + 15_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("timed out waiting for " + what);
            }
            pump(50);
        }
    }

    /**
     * Does what the system does with the services that the app started: runs each IntentService's
     * work (on this thread; its replies come through the looper), and drops the others.
     */
    protected void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(type)) {
                IntentService service = (IntentService) Robolectric.buildService(type.asSubclass(IntentService.class), intent)
                        .create().get();
                Method work = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                work.setAccessible(true);
                work.invoke(service, intent);
            }
        }
    }

    /**
     * Follows the app from the given screen: creates each activity that it starts, as the system
     * would, and runs its services, until no screen starts another for two seconds. Returns the
     * last screen reached.
     */
    protected Activity follow(Activity from) throws Exception {
        Activity current = from;
        Intent next;
        do {
            long end = System.nanoTime() + 2_000_000_000L;
            next = null;
            while (next == null && System.nanoTime() < end) {
                pump(50);
                runStartedServices();
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(type, next).setup().get();
                onScreen(current);
            }
        } while (next != null);
        return current;
    }

    /**
     * Launches the app as a returning user who dismissed the introduction and the phone number
     * screen: the launcher loads the stand-in's businesses and opens Home on the first one.
     */
    protected HomeActivity launchToHome() throws Exception {
        Preferences.add(Preferences.PrefType.INTRO_SCREEN_FIRST_LANCH_VIDEO, true, app);
        Preferences.add(Preferences.PrefType.PHONE_NUMBER_SCREEN_SETUP_VALUE, 0, app);
        Activity home = follow(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        assertEquals(HomeActivity.class, home.getClass());
        return (HomeActivity) home;
    }

    /** Called for each screen that follow() reaches. */
    protected void onScreen(Activity activity) {
    }

    /** The texts that the screen shows, each in brackets. */
    protected static String texts(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

}
