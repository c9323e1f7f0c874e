package com.file.explorer.manager.space.clean.survey;

import static com.file.explorer.manager.space.clean.home.Shell.layout;
import static com.file.explorer.manager.space.clean.home.Shell.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.arch.router.service.Router;

import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.home.Shell;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.AppTestCase;
import server.survey.SurveyServer;

/**
 * The uninstall survey at /survey, three pages, posted to the survey server (a stand-in on
 * this machine; the app's fixed survey address reaches it through the JVM's HTTP proxy setting).
 */
public class SurveyTest extends AppTestCase {
    private SurveyServer server;

    @Before
    public void startServer() throws Exception {
        Shell.newProcess();
        server = new SurveyServer(0);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        System.setProperty("http.nonProxyHosts", "");
    }

    @After
    public void stopServer() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
        server.stop();
    }

    /** An app is removed; then /survey is opened from /home. */
    private static UninstallExperienceSurvey openSurvey() {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game")));
        idle(0);
        Shell.homeTab(2);
        Router.link("/survey").go(RuntimeEnvironment.getApplication());
        UninstallExperienceSurvey survey = start(nextStarted());
        layout(survey.findViewById(R.id.survey_rv));
        return survey;
    }

    private static void choose(UninstallExperienceSurvey survey, String reason) {
        ViewGroup rows = (ViewGroup) layout(survey.findViewById(R.id.survey_rv));
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.item_title);
            if (title != null && title.getText().toString().equals(reason)) {
                rows.getChildAt(i).findViewById(R.id.survey_choice_iv).performClick();
            }
        }
    }

    private static String progress(UninstallExperienceSurvey survey) {
        return ((TextView) survey.findViewById(R.id.progress_text)).getText().toString();
    }

    @Test
    public void answersAboutTheRemovedAppReachTheSurveyServer() {
        UninstallExperienceSurvey survey = openSurvey();
        assertEquals("com.example.game",
                ((TextView) survey.findViewById(R.id.uninstall_pkg_name)).getText().toString());
        choose(survey, "The app is slow");
        choose(survey, "I no longer need it");
        survey.findViewById(R.id.survey_next).performClick();
        idle(0);
        // "I no longer need it" asks three more questions.
        ((EditText) survey.findViewById(R.id.second_survey_edit_02)).setText("ads");
        ((EditText) survey.findViewById(R.id.second_survey_edit_04)).setText("battery");
        assertEquals("75%", progress(survey));
        survey.findViewById(R.id.survey_submit).performClick();
        assertEquals(View.VISIBLE, survey.findViewById(R.id.uninstall_result_layout).getVisibility());

        waitUntil(() -> !server.getSubmissions().isEmpty());
        JsonObject sent = server.getSubmissions().get(0);
        assertEquals("com.example.game", sent.get("package").getAsString());
        assertEquals("en", sent.get("language").getAsString());
        JsonObject data = sent.getAsJsonObject("data");
        assertEquals("[{\"id\":\"2\",\"desc\":\"\"},{\"id\":\"11\",\"desc\":\"\"}]", data.get("question_1").toString());
        assertEquals("ads", data.get("question_2").getAsString());
        assertEquals("", data.get("question_3").getAsString());
        assertEquals("battery", data.get("question_4").getAsString());
    }

    @Test
    public void surveyNeedsAChoiceStartsAPageOverWhenComingBackAndCanLeaveTheAppOut() {
        UninstallExperienceSurvey survey = openSurvey();
        survey.findViewById(R.id.survey_next).performClick();
        assertEquals("Please choose at least one reason", ShadowToast.getTextOfLatestToast());
        assertTrue(survey.findViewById(R.id.survey_rv).isShown());

        // Another reason: one free text, on the third page; the removed app left out.
        survey.findViewById(R.id.uninstall_close_iv).performClick();
        choose(survey, "Too many ads");
        survey.findViewById(R.id.survey_next).performClick();
        idle(0);
        assertEquals("50%", progress(survey));
        survey.findViewById(R.id.survey_previous).performClick();
        idle(0);
        survey.findViewById(R.id.survey_next).performClick();
        idle(0);
        assertEquals("50%", progress(survey));
        ((EditText) survey.findViewById(R.id.third_survey_edit)).setText("slow");
        assertEquals("100%", progress(survey));
        survey.findViewById(R.id.survey_submit).performClick();
        waitUntil(() -> !server.getSubmissions().isEmpty());
        JsonObject sent = server.getSubmissions().get(0);
        assertFalse(sent.has("package"));
        assertEquals("{\"question_1\":[{\"id\":\"1\",\"desc\":\"\"}],\"question_2\":\"slow\",\"question_3\":\"\",\"question_4\":\"\"}",
                sent.get("data").toString());
    }
}
