/*
 * Checks where the launch leads: the first screen reached for each stored phone-number setup
 * state, that a returning user reaches Home with two businesses and its tools, and that push
 * extras on the launching intent reach a NotificationDialog next to Home. The onScreen hook
 * collects each activity reached into screens, in order, so tests can read the intents of earlier
 * screens as well as the last one.
 */
package com.jalbevo.uspdhub;

import android.app.Activity;
import android.content.Intent;

import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Preferences.PrefType;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The launcher routes by the stored state and hands on the extras it was started with. */
public class LaunchTest extends AppTestBase {

    /**
     * Filled by onScreen in arrival order. JUnit makes a new instance for each test method, so
     * every test starts with an empty list.
     */
    private final List<Activity> screens = new ArrayList<>();

    @Override
    protected void onScreen(Activity activity) {
        screens.add(activity);
    }

    @Test
    public void returningUserReachesHomeWithTheStandInsBusinesses() throws Exception {
        Activity home = launchToHome();

        assertEquals(2, DatabaseQueryManager.getInstance(app).getAllBusiness().size());
        waitFor("the tools", () -> shown(home).contains("[Bulletins]"));
        String shown = shown(home);
        assertTrue(shown, shown.contains("[Sample Agency]"));
        assertTrue(shown, shown.contains("[Events]"));
    }

    @Test
    public void firstScreenFollowsTheStoredState() throws Exception {
        // a fresh install: the stand-in's defaults ask for the phone number
        assertEquals(PhoneNumberActivityNative.class, launch(null).getClass());
        // Index 0 stays the first screen of the first launch, because the list is never cleared in
        // this test; its intent names the module the phone screen was opened for.
        assertEquals("Messaging Opt-in", screens.get(0).getIntent().getStringExtra("ModuleName"));

        // a number that waits for its code
        Preferences.add(PrefType.PHONE_NUMBER_SCREEN_SETUP_VALUE, 1, app);
        // Setup value 1 routes to the code-entry screen; the preference is written before launch
        // so the splash reads the new value.
        assertEquals(OTG_Activity.class, launch(null).getClass());

        // "no thanks" given, the introduction not yet dismissed
        Preferences.add(PrefType.PHONE_NUMBER_SCREEN_SETUP_VALUE, 0, app);
        assertEquals(InroductionActivity.class, launch(null).getClass());
    }

    @Test
    public void systemPushOpensHomeWithItsMessage() throws Exception {
        Preferences.add(PrefType.PHONE_NUMBER_SCREEN_SETUP_VALUE, 0, app);
        Intent push = new Intent(app, SplashScreenActivity.class)
                .putExtra(BundleUtils.kEY_PUSH_IS_SYSTEM, true)
                .putExtra(BundleUtils.kEY_PUSH_QUOTE_TITLE, "Closed today")
                .putExtra(BundleUtils.kEY_PUSH_NOTIFICATIONS_MESSAGE, "Snow day");

        launch(push);

        // Exactly two screens are reached, but the test fixes no order between them, so it looks
        // for the dialog and for Home in either slot.
        assertEquals(2, screens.size());
        Activity dialog = screens.get(0) instanceof NotificationDialog ? screens.get(0) : screens.get(1);
        assertTrue(screens.get(0) instanceof HomeActivity || screens.get(1) instanceof HomeActivity);
        String shown = shown(dialog);
        assertTrue(shown, shown.contains("[Closed today]") && shown.contains("[Snow day]"));
    }
}
