/*
 * Drives the app's Surveys screens under Robolectric and checks both what the screens show and the
 * request bodies that Backend's Store logged. Each test begins with home(), which gives the
 * install a fresh random device id. Because of that id, rows left in surveyAnswers,
 * surveyCompletions and requests by other tests don't match this install, and sent() can pick out
 * only this install's requests. Tests seed or change Store rows during a flow: answers,
 * completions, extra surveys, or a _Deleted flag on a survey. Any change to shared survey rows is
 * undone in a finally block, so later tests see the original data.
 */
package com.jalbevo.uspdhub;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.fullscreen.SurveyQuestionFullScreenActivity;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Preferences.PrefType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The survey list, answering a survey, and one survey full screen, from Home. */
public class SurveyJobsTest extends AppTestBase {

    /** Launches a new install (its own device id, so its answers are its own) to Home. */
    HomeActivity home() throws Exception {
        // A random id per call keeps this install's rows apart from other tests' rows. Backend's
        // survey status and sent() both match on the unique id, so a survey answered in another
        // test still shows as new here.
        Preferences.add(PrefType.UNIQUE_DEVICEID, "t-" + UUID.randomUUID(), app);
        HomeActivity home = launchToHome();
        // Waits until the Bulletins tool label is shown, so the tool list has loaded before a test
        // opens a tool.
        waitFor("the tools", () -> shown(home).contains("[Bulletins]"));
        return home;
    }

    /**
     * Returns the first child row whose texts contain the bracketed text. The loop has no upper
     * bound; it relies on the wait above having found that text in the list.
     */
    static View row(AdapterView<?> list, String text) {
        waitFor("the row " + text, () -> texts(list).contains("[" + text + "]"));
        for (int i = 0; ; i++) {
            if (texts(list.getChildAt(i)).contains("[" + text + "]")) {
                return list.getChildAt(i);
            }
        }
    }

    /** The list on screen that shows text. */
    static ListView listWith(Activity activity, String text) {
        View decor = activity.getWindow().getDecorView();
        waitFor(text, () -> texts(decor).contains("[" + text + "]"));
        // Picks the first ListView under the decor view whose texts include the bracketed text.
        // Optional.get() throws NoSuchElementException when the text was found only outside every
        // ListView.
        return find(decor, ListView.class).stream().filter(l -> texts(l).contains("[" + text + "]")).findFirst().get();
    }

    /** Taps the row of the list that shows text. */
    static void tapRow(AdapterView<?> list, String text) {
        View row = row(list, text);
        // The adapter position and item id are taken from the list itself, so the listener gets
        // the same arguments a real tap on that row would give it.
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        pump(300);
    }

    /** The bodies that reached the stand-in on route from this device. */
    List<JsonObject> sent(String route) {
        // Collects the bodies logged under the route, in Store order, whose pUniqueID is this
        // install's id. Backend logs each POST to a known route before it computes the reply, so
        // requests that were answered with an error message are counted too.
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : Backend.store().rows("requests", "Route", route)) {
            JsonObject body = r.getAsJsonObject("Body");
            // The comparison drops requests from installs of other tests, which log into the same
            // Store.
            if (Store.text(body, "pUniqueID").equals(Preferences.getUniqueID(app))) {
                list.add(body);
            }
        }
        return list;
    }

    /**
     * Lets tests write JSON with single quotes: every ' becomes " before parsing, so the text
     * itself can't contain an apostrophe.
     */
    static JsonObject json(String text) {
        return new JsonParser().parse(text.replace('\'', '"')).getAsJsonObject();
    }

    /**
     * Opens the Surveys tool and returns its list once that list shows the survey named first.
     */
    ListView openSurveys(HomeActivity home, String first) {
        openTool(home, "Surveys");
        return listWith(home, first);
    }

    /**
     * Reads the pixel at (2, 2) of the status icon's bitmap as an ARGB int. Callers first wait for
     * a non-null drawable, because a null one would fail at getBitmap.
     */
    static int iconColor(View row) {
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.img_survey_status_icon)).getDrawable()).getBitmap().getPixel(2, 2);
    }

    @Test
    public void surveyListShowsStatusCompletedDateOrderAndSearch() throws Exception {
        HomeActivity home = home();
        String uid = Preferences.getUniqueID(app);
        // Earlier on this device: survey 52 answered in part, survey 51 completed.
        Backend.store().add("surveyAnswers", json("{'UniqueID':'" + uid + "','SurveyID':'52','QID':'5201','OptionID':'9031','AnswerText':'Yes'}"));
        Backend.store().add("surveyCompletions", json("{'UniqueID':'" + uid + "','SurveyID':'51','Date':'01/02/2026'}"));
        ListView list = openSurveys(home, "Service satisfaction");

        String shown = texts(list);
        // The tool's display order type 1: newest first, whatever the item order numbers say.
        assertTrue(shown, shown.indexOf("[Event feedback]") < shown.indexOf("[Service satisfaction]"));
        // The completed row shows its name followed directly by the completion text that Backend
        // builds from the seeded Date.
        assertTrue(shown, shown.contains("[Service satisfaction][Completed on 01/02/2026]"));
        // The icons are set after the rows appear, so every ImageView must have a drawable before
        // any pixel is read.
        waitFor("the status icons", () -> find(list, ImageView.class).stream().allMatch(i -> i.getDrawable() != null));
        assertEquals(0xFFFB8B00, iconColor(row(list, "Event feedback")));          // in progress
        assertEquals(0xFF439E47, iconColor(row(list, "Service satisfaction")));    // completed

        // a completed survey does not open
        tapRow(list, "Service satisfaction");
        assertFalse(shown(home).contains("[Thank you for helping us improve.]"));

        // The search field is used after the search icon is clicked. FEED matching Event feedback
        // shows that the filter ignores case.
        home.findViewById(R.id.img_common_search).performClick();
        EditText search = home.findViewById(R.id.edt_common_search);
        search.setText("FEED");
        pump(300);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(list).contains("[Event feedback]"));
        // Clearing the text brings back both rows that were listed before the search.
        search.setText("");
        pump(300);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void answerASurveyQuestionByQuestion() throws Exception {
        HomeActivity home = home();
        View decor = home.getWindow().getDecorView();
        ListView list = openSurveys(home, "Service satisfaction");
        // Nothing was seeded for this fresh id, so survey 51 reports status 1. Its icon is
        // compared only once it has been drawn.
        waitFor("the status icon", () -> ((ImageView) row(list, "Service satisfaction").findViewById(R.id.img_survey_status_icon)).getDrawable() != null);
        assertEquals(0xFF1E87E5, iconColor(row(list, "Service satisfaction")));    // new
        tapRow(list, "Service satisfaction");
        waitFor("the first question", () -> texts(decor).contains("[Thank you for helping us improve.]"));
        assertTrue(texts(decor).contains("[This survey takes two minutes.]"));
        assertTrue(texts(decor).contains("[0%]"));

        tap(decor, "Continue");   // a message only: nothing to send
        waitFor("the check boxes", () -> texts(decor).contains("[Which services have you used?]"));
        // Continuing with no box ticked shows the required message before anything is sent, which
        // is why answers.get(0) below holds the ticked answer.
        tap(decor, "Continue");
        assertEquals("[Please choose at least one service.][OK]", dialog());
        tapDialog("OK");
        // Permits and Library go out as options 9011 and 9013, as the check on answers.get(0)
        // shows.
        tap(decor, "Permits");
        tap(decor, "Library");
        tap(decor, "Continue");
        waitFor("the radio question", () -> texts(decor).contains("[How satisfied are you?]"));
        assertTrue(texts(decor).contains("[33%]"));
        tap(decor, "Satisfied");
        tap(decor, "Continue");
        waitFor("the last question", () -> texts(decor).contains("[Any other comments?]"));
        assertTrue(texts(decor).contains("[66%]"));
        // The answer field is picked by its id ans_edit, because the decor view also holds Home's
        // search EditText.
        find(decor, EditText.class).stream().filter(e -> e.getId() == R.id.ans_edit).findFirst().get().setText("Quick & kind");
        // the server fails to keep the answer: the error shows and the question stays
        withServerError("surveyAnswers", () -> tap(decor, "Finish"));
        // This error dialog's button is labelled Ok, not OK.
        tapDialog("Ok");
        assertTrue(texts(decor).contains("[Any other comments?]"));
        // Finishing again sends the same question a second time; this is the fourth request
        // counted below.
        tap(decor, "Finish");
        waitFor("the thanks", () -> dialog().equals("[Thank you for taking our survey.][OK]"));
        tapDialog("OK");

        // the failed answer was sent too, before the one kept
        List<JsonObject> answers = sent("Surveys/InsertSurveyAnswers");
        // Four bodies: the check boxes, the radio answer, the refused free text and the free text
        // that was kept. The opening message sends nothing.
        assertEquals(4, answers.size());
        // sub keeps only the compared keys, so other fields of the body, such as pUniqueID, don't
        // affect the match. pIsCompleted is False on every question but the last.
        assertEquals("{'pQID':'5102','pSurveyID':'51','pIsCompleted':'False','pAnswers':[{'pAnswerText':'Permits','pOptionID':'9011'},"
                        + "{'pAnswerText':'Library','pOptionID':'9013'}]}",
                sub(answers.get(0), "pQID", "pSurveyID", "pIsCompleted", "pAnswers"));
        assertEquals("[{'pAnswerText':'Satisfied','pOptionID':'9022'}]", answers.get(1).get("pAnswers").toString().replace('"', '\''));
        // Index 3 is the retry that was kept, and it alone marks the survey completed. Index 2 was
        // the request the server error refused.
        assertEquals("True", Store.text(answers.get(3), "pIsCompleted"));
        // Free text is sent with option id 0, and its ampersand is HTML-escaped.
        assertEquals("[{'pAnswerText':'Quick &amp; kind','pOptionID':'0'}]", answers.get(3).get("pAnswers").toString().replace('"', '\''));

        // back on the list, which the stand-in now gives as completed
        String today = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date());
        waitFor("the completed survey", () -> texts(decor).contains("[Service satisfaction][Completed on " + today + "]"));
        // The flag is static and so outlives the activity; it must read false once the flow is
        // back on the list.
        assertFalse(HomeActivity.isINSurveyQuesFrg);
    }

    static String sub(JsonObject o, String... keys) {
        JsonObject s = new JsonObject();
        for (String key : keys) {
            s.add(key, o.get(key));
        }
        return s.toString().replace('"', '\'');
    }

    /**
     * Builds one question as JSON text for survey(). Each option id is the question id followed by
     * its 1-based index: id 59011 with Red, Green, Blue gives 590111, 590112 and 590113. OrderNo
     * is that same index. IsRequired is a JSON boolean, which Backend reads with getAsBoolean.
     */
    static String question(String id, String name, String type, boolean required, String message, String check, String count, String... options) {
        StringBuilder o = new StringBuilder();
        for (int i = 0; i < options.length; i++) {
            o.append(i == 0 ? "" : ",").append("{'ID':'").append(id).append(i + 1).append("','OptionName':'").append(options[i]).append("','OrderNo':'").append(i + 1).append("'}");
        }
        return "{'QID':'" + id + "','QName':'" + name + "','QType':'" + type + "','SelectedAnswer':[],'IsRequired':" + required
                + ",'RequiredMessage':'" + message + "','AnswersCheckType':'" + check + "','AnswersCheckCount':'" + count + "','QuestionOption':[" + o + "]}";
    }

    /**
     * ModifyDate is now, in a format Backend's time() parses. An empty ExDate parses to 0, which
     * Backend's surveys() treats as never expiring. The survey belongs to business 1001.
     */
    static JsonObject survey(String id, String name, String... questions) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        return json("{'SurveyID':'" + id + "','SurveyName':'" + name + "','Description':'','SurveyType':'1','ThanksMessage':'Done.',"
                + "'ExDate':'','ProfileID':'1001','UserModuleID':'0','ItemOrderNumber':'3','ModifyDate':'" + now + "','_Questions':["
                + String.join(",", questions) + "]}");
    }

    /**
     * Taps each label in order. Callers end the list with Continue, so ticking and moving on read
     * as one step.
     */
    static void check(View decor, String... labels) {
        for (String label : labels) {
            tap(decor, label);
        }
    }

    /**
     * True when some check box or radio button whose text is exactly label is checked.
     */
    static boolean checked(View decor, String label) {
        return find(decor, CompoundButton.class).stream().anyMatch(b -> b.getText().toString().equals(label) && b.isChecked());
    }

    @Test
    public void surveyAnswerRules() throws Exception {
        HomeActivity home = home();
        View decor = home.getWindow().getDecorView();
        // The business publishes two more surveys.
        JsonObject rules = survey("5901", "Rules survey",
                question("59011", "At most one?", "1", true, "At most one.", "2", "1", "Red", "Green", "Blue"),
                question("59012", "Exactly two?", "1", true, "Exactly two.", "3", "2", "Red", "Green", "Blue"),
                question("59013", "Pick a side?", "2", true, "Pick one.", "", "", "Left", "Right"),
                question("59014", "Say something?", "3", true, "Write something.", "", ""));
        JsonObject poll = survey("5902", "Quick poll", question("59021", "Any ideas?", "3", false, "", "", ""));
        // The surveys are added straight to the Store, and the finally block removes both. With
        // the check type and count given above, the first question refuses two ticks and the
        // second refuses one or three, as the steps below show.
        Backend.store().add("surveys", rules);
        Backend.store().add("surveys", poll);
        try {
            ListView list = openSurveys(home, "Quick poll");
            // the last question may not finish a survey with nothing answered
            tapRow(list, "Quick poll");
            waitFor("the poll", () -> texts(decor).contains("[Any ideas?]"));
            tap(decor, "Finish");
            // The poll's only question is optional, yet finishing with nothing answered is still
            // refused.
            assertEquals("[Answer at least one question.][OK]", dialog());
            tapDialog("OK");
            // Quit asks for confirmation; after OK the poll is left without any request having
            // been sent.
            tap(decor, "Quit");
            assertTrue(dialog(), dialog().startsWith("[Surveys will be stopped, proceed?]"));
            tapDialog("OK");
            assertTrue(sent("Surveys/InsertSurveyAnswers").isEmpty());

            tapRow(list, "Rules survey");
            waitFor("the first question", () -> texts(decor).contains("[At most one?]"));
            // Red and Green together break the at-most-one rule. Green is then tapped again to
            // untick it, leaving only Red, which is what answers.get(0) holds.
            check(decor, "Red", "Green", "Continue");
            assertEquals("[At most one.][OK]", dialog());
            tapDialog("OK");
            check(decor, "Green", "Continue");
            waitFor("the second question", () -> texts(decor).contains("[Exactly two?]"));
            // Red alone is too few. Adding Green and Blue makes three, too many. Tapping Blue
            // again unticks it and leaves Red and Green.
            check(decor, "Red", "Continue");
            assertEquals("[Exactly two.][OK]", dialog());
            tapDialog("OK");
            check(decor, "Green", "Blue", "Continue");
            assertEquals("[Exactly two.][OK]", dialog());
            tapDialog("OK");
            check(decor, "Blue", "Continue");
            waitFor("the radio question", () -> texts(decor).contains("[Pick a side?]"));
            // Continue with no side picked gives the radio question's required message.
            tap(decor, "Continue");
            assertEquals("[Pick one.][OK]", dialog());
            tapDialog("OK");
            check(decor, "Right", "Continue");
            waitFor("the free text", () -> texts(decor).contains("[Say something?]"));
            // Finish with the required text empty shows that question's message.
            tap(decor, "Finish");
            assertEquals("[Write something.][OK]", dialog());
            tapDialog("OK");

            // Back shows the previous question with its saved answer
            tap(decor, "Back");
            waitFor("the radio question again", () -> texts(decor).contains("[Pick a side?]"));
            // The saved choice Right comes back checked, and Left stays unchecked.
            assertTrue(checked(decor, "Right") && !checked(decor, "Left"));
            tap(decor, "Continue");
            waitFor("the free text again", () -> texts(decor).contains("[Say something?]"));
            // The text is sent escaped: the apostrophe becomes &#39; and the tag brackets are
            // dropped, leaving b and /b, as checked below.
            find(decor, EditText.class).stream().filter(e -> e.getId() == R.id.ans_edit).findFirst().get().setText("It's <b>fine</b>");

            // a reply other than SUCCESS is shown, and the survey stays on the question
            rules.addProperty("_Deleted", true);
            tap(decor, "Finish");
            waitFor("the refusal", () -> dialog().equals("[This survey is no longer available.][Ok]"));
            tapDialog("Ok");
            assertTrue(texts(decor).contains("[Say something?]"));
            rules.remove("_Deleted");
            tap(decor, "Finish");
            // Done. is the ThanksMessage that survey() sets.
            waitFor("the thanks", () -> dialog().equals("[Done.][OK]"));
            tapDialog("OK");

            // The refused final answer was logged too, so the kept one is taken from the end of
            // the list rather than from a fixed index.
            List<JsonObject> answers = sent("Surveys/InsertSurveyAnswers");
            // Indexes 0 to 2 hold only accepted choices. The app stopped the invalid ones with a
            // dialog before sending; otherwise index 0 would hold Red and Green.
            assertEquals("[{'pAnswerText':'Red','pOptionID':'590111'}]", answers.get(0).get("pAnswers").toString().replace('"', '\''));
            assertEquals("[{'pAnswerText':'Red','pOptionID':'590121'},{'pAnswerText':'Green','pOptionID':'590122'}]",
                    answers.get(1).get("pAnswers").toString().replace('"', '\''));
            assertEquals("[{'pAnswerText':'Right','pOptionID':'590132'}]", answers.get(2).get("pAnswers").toString().replace('"', '\''));
            assertEquals("[{'pAnswerText':'It&#39;s bfine/b','pOptionID':'0'}]",
                    answers.get(answers.size() - 1).get("pAnswers").toString().replace('"', '\''));
            // Backend checks the question before it records anything, so the refused final answer
            // added no completion; the retry added exactly one row.
            assertEquals(1, Backend.store().rows("surveyCompletions", "UniqueID", Preferences.getUniqueID(app), "SurveyID", "5901").size());
        } finally {
            Backend.store().remove("surveys", rules);
            Backend.store().remove("surveys", poll);
        }
    }

    /** Taps the item of the Report tool that opens survey 52, and creates the screen it starts. */
    ActivityController<SurveyQuestionFullScreenActivity> openFromReport(HomeActivity home) {
        // The item starts SurveyQuestionFullScreenActivity. Robolectric records started activities
        // without launching them, so the captured Intent is built into a controller here.
        tapRow(listWith(home, "Anonymous tip line"), "Anonymous tip line");
        Intent next = waitForStarted();
        ActivityController<SurveyQuestionFullScreenActivity> screen = Robolectric.buildActivity(SurveyQuestionFullScreenActivity.class, next).setup();
        pump(500);
        return screen;
    }

    @Test
    public void oneSurveyFullScreen() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = home();
        openTool(home, "Report");

        // the survey comes while the screen is in the background, and shows on return
        tapRow(listWith(home, "Anonymous tip line"), "Anonymous tip line");
        ActivityController<SurveyQuestionFullScreenActivity> screen;
        // Backend handles each request while holding this same Store's lock. Holding it here keeps
        // the survey fetch from being answered until the screen has been paused, saved and
        // stopped.
        synchronized (Backend.store()) {
            screen = Robolectric.buildActivity(SurveyQuestionFullScreenActivity.class, waitForStarted()).setup();
            screen.pause().saveInstanceState(new Bundle()).stop();
        }
        // Once the lock is released, the pending request is answered while the activity is
        // stopped.
        pump(500);
        screen.start().resume();
        View decor = screen.get().getWindow().getDecorView();
        waitFor("the question", () -> texts(decor).contains("[Would you come again?]"));
        assertTrue(texts(decor).contains("[Event feedback]"));
        // Back asks before leaving, and Cancel keeps the activity open.
        screen.get().onBackPressed();
        assertTrue(dialog(), dialog().startsWith("[Surveys will be stopped, proceed?]"));
        tapDialog("Cancel");
        assertFalse(screen.get().isFinishing());
        // Yes answers the survey's last question, and Finish sends it as option 9031, as the check
        // on the sent body below shows.
        tap(decor, "Yes");
        tap(decor, "Finish");
        waitFor("the thanks", () -> dialog().equals("[Thanks for your feedback!][OK]"));
        tapDialog("OK");
        assertTrue(screen.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
        // The lifecycle is driven by hand, since Robolectric does not run these callbacks after
        // finish on its own.
        screen.pause().stop().destroy();
        assertEquals("[{'pAnswerText':'Yes','pOptionID':'9031'}]", sent("Surveys/InsertSurveyAnswers").get(0).get("pAnswers").toString().replace('"', '\''));

        // the same item again: the stand-in has it completed
        screen = openFromReport(home);
        // Backend now reports status 3 for survey 52 and this id, so the screen shows a note and
        // finishes instead of showing a question.
        waitFor("the completed note", () -> dialog().equals("['Event feedback' has been completed.][Ok]"));
        tapDialog("Ok");
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();

        // and once the business has deleted it
        JsonObject survey = Backend.store().first("surveys", "SurveyID", "52");
        // With the survey flagged, Backend's surveys() leaves it out and GetSurveyDetailsByID
        // replies 204, which the screen shows as Survey deleted. The flag is removed in finally.
        survey.addProperty("_Deleted", true);
        try {
            screen = openFromReport(home);
            waitFor("the deleted note", () -> dialog().equals("[Survey deleted.][Ok]"));
            tapDialog("Ok");
            screen.pause().stop().destroy();
        } finally {
            survey.remove("_Deleted");
        }
        // Three detail fetches, one for each time the screen was opened.
        assertEquals(3, sent("Surveys/GetSurveyDetailsByID").size());
    }
}
