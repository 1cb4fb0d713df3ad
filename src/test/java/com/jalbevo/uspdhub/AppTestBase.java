package com.jalbevo.uspdhub;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.JobIntentService;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.database.USPDhubDB;
import com.jalbevo.uspdhub.fcm.MyFCMMessagingService;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
        // Statics of the app that a screen left open by an earlier test would keep set.
        HomeActivity.isINSurveyQuesFrg = false;
        ReflectionHelpers.setStaticField(Utils.class, "pDialog", null);
        // JobIntentService keeps the job scheduler of the first application it met in a static.
        ReflectionHelpers.<Map<?, ?>>getStaticField(JobIntentService.class, "sClassWorkEnqueuer").clear();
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

    /** Starts the launcher with the intent (null: from the app's icon) and follows the app. */
    protected Activity launch(Intent intent) throws Exception {
        return follow(Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get());
    }

    /**
     * Launches the app as a returning user who dismissed the introduction and the phone number
     * screen: the launcher loads the stand-in's businesses and opens Home on the first one.
     */
    protected HomeActivity launchToHome() throws Exception {
        Preferences.add(Preferences.PrefType.INTRO_SCREEN_FIRST_LANCH_VIDEO, true, app);
        Preferences.add(Preferences.PrefType.PHONE_NUMBER_SCREEN_SETUP_VALUE, 0, app);
        Activity home = launch(null);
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

    /** The texts of the screen, as texts() gives them. */
    protected static String shown(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    protected static String shown(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    /** The texts of the latest dialog while it shows, "" when none does. */
    protected static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : shown(dialog);
    }

    /** Taps what reads label in the latest dialog. */
    protected static void tapDialog(String label) {
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
    }

    /** Taps what the user sees reading label: the view, or the clickable view around it. */
    protected static void tap(View root, String label) {
        View target = find(root, label);
        if (target == null) {
            throw new AssertionError("nothing reads " + label + " in " + texts(root));
        }
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        pump(300);
    }

    /** The first text view that reads text among those that texts(view) gives, or null. */
    protected static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view and the views within it of the type, in order. */
    protected static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> list = new ArrayList<>();
        if (type.isInstance(view)) {
            list.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            list.addAll(find(((ViewGroup) view).getChildAt(i), type));
        }
        return list;
    }

    /**
     * Taps the named tool of Home's tool pager: pages with the arrows from the first page to the
     * tool's page and taps its icon. Returns the tool's screen in details_container.
     */
    protected static Fragment openTool(HomeActivity home, String name) {
        ViewPager pager = home.findViewById(R.id.jazzy_pager);
        View left = home.findViewById(R.id.button_left_arrow);
        View right = home.findViewById(R.id.button_right_arrow);
        waitFor("the tools", () -> pager.getChildCount() > 0);
        // only the pages beside the current one are built: from the first page, forward
        while (find(pager, name) == null && pager.getCurrentItem() > 0) {
            left.performClick();
            pump(100);
        }
        waitFor(name, () -> find(pager, name) != null || !right.performClick());
        // the cell: the icon (its id is the tool's position, four a page) over the name
        View icon = ((ViewGroup) ((ViewGroup) find(pager, name).getParent()).getChildAt(0)).getChildAt(0);
        while (pager.getCurrentItem() != icon.getId() / 4) {
            (pager.getCurrentItem() < icon.getId() / 4 ? right : left).performClick();
            pump(100);
        }
        icon.performClick();
        pump(500);
        Fragment homeFragment = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        return homeFragment.getChildFragmentManager().findFragmentById(R.id.details_container);
    }

    /**
     * A finger pulling the view's refresh layout down, as far as a refresh needs. The host draws no
     * frames, so the end of the spinner's animation, which tells the app, is given as a frame would.
     */
    protected static void pullDown(View view) throws Exception {
        View swipe = view;
        while (!(swipe instanceof SwipeRefreshLayout)) {
            swipe = (View) swipe.getParent();
        }
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= 610; y += 30) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 610, 0));
        assertTrue("the pull starts the refresh", ((SwipeRefreshLayout) swipe).isRefreshing());
        Field end = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        end.setAccessible(true);
        ((Animation.AnimationListener) end.get(swipe)).onAnimationEnd(null);
        pump(300);
    }

    /** The texts of the latest toast, "" when there was none. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : toast.getView() != null ? texts(toast.getView()) : ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the next screen that the app starts. */
    protected Intent waitForStarted() {
        Intent[] next = new Intent[1];
        waitFor("a screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** How many requests on the route reached the stand-in. */
    protected static int requests(String route) {
        return Backend.store().rows("requests", "Route", route).size();
    }

    /** The body of the last request on the route that reached the stand-in. */
    protected static JsonObject lastRequest(String route) {
        List<JsonObject> rows = Backend.store().rows("requests", "Route", route);
        return rows.get(rows.size() - 1).getAsJsonObject("Body");
    }

    /**
     * Takes the step while the stand-in can't read the table, so that each route that reads it
     * answers with an HTTP error (500), and waits for the app to show that error.
     */
    protected static void withServerError(String table, Runnable step) {
        synchronized (Backend.store()) {
            Backend.store().table(table).add(JsonNull.INSTANCE);
        }
        try {
            step.run();
            waitFor("the error", () -> dialog().equals("[Internal Server Error.][Ok]"));
        } finally {
            synchronized (Backend.store()) {
                Backend.store().table(table).remove(JsonNull.INSTANCE);
            }
        }
    }

    /** What the push host hands the app: a message with these data keys and values. */
    protected static void push(String... keysAndValues) {
        Bundle data = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        Robolectric.buildService(MyFCMMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    /** The system's task list: this app's screen on top, or another app's. */
    protected void appOnTop(boolean onTop) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = onTop ? new ComponentName(app, HomeActivity.class) : new ComponentName("other.app", "Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    protected List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
