/*
 * Activity that runs the uninstall survey: it hosts three page fragments in one frame, moves
 * between them with next, previous and submit buttons, and posts the collected answers to a
 * server. goNext reads the first page's selections and shows the second page when choice 11 is
 * among them, otherwise the third; previous always returns to the first page. Submitting swaps the
 * pages for the result layout, builds a JSON payload from the choices and the chosen page's texts,
 * encodes it and sends it asynchronously, retrying once. On finish, a Placeholder event goes to
 * the default EventBus only if the survey was submitted.
 */
package com.file.explorer.manager.space.clean.survey;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.arch.router.annotation.Link;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.amber.lib.device.DeviceId;
import com.amber.lib.net.Method;
import com.amber.lib.net.NetManager;
import com.amber.lib.net.Request;
import com.amber.lib.net.RequestBody;
import com.amber.lib.net.Response;
import com.amber.lib.security.NET;
import com.file.explorer.manager.space.clean.AppModule;
import com.file.explorer.manager.space.clean.R;

import app.stats.Analytics;
import app.common.types.Placeholder;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

@Link(value = "/survey")
public class UninstallExperienceSurvey extends AppCompatActivity implements View.OnClickListener {

    public ConstraintLayout bottomButtonLayout;
    public FrameLayout surveyFrame;
    public ConstraintLayout resultLayout;
    public Toolbar toolbar;

    public SurveyChoiceFirstFragment firstFragment;
    public SurveyChoiceSecondFragment secondFragment;
    public SurveyChoiceThirdFragment thirdFragment;

    public FragmentManager fragmentManager;
    public FragmentTransaction transaction;

    public ConstraintLayout surveyButtonLayout;
    public TextView nextButton;
    public TextView previousButton;
    public TextView submitButton;

    /**
     * Set by goNext from the first page and read by submitAnswers, so goNext has to have run
     * before submission.
     */
    public TreeMap<Integer, Object> choices;
    /**
     * True when choice 11 was selected; it decides both which page goNext shows and which
     * fragment's answers submitAnswers sends.
     */
    public boolean hasOtherChoice;

    /**
     * Counts post attempts across postSurvey calls; the retry in the callback stops once this
     * reaches 2.
     */
    public int requestCount;
    /**
     * Set after submission so that finish knows whether to post the EventBus event.
     */
    public boolean surveySubmitted;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uninstall_survey);

        // All three pages are created once and reused by showFragment, so submission reads the
        // same instances the user typed into.
        firstFragment = new SurveyChoiceFirstFragment();
        secondFragment = new SurveyChoiceSecondFragment();
        thirdFragment = new SurveyChoiceThirdFragment();
        showFragment(firstFragment);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolbar();
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initToolbar() {
        Drawable arrowBack = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        arrowBack.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        toolbar.setTitleTextColor(Color.BLACK);

        toolbar.setNavigationIcon(arrowBack);
        // The back arrow goes through finish, so the EventBus post there applies to this exit too.
        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });
    }

    private void initViews() {
        nextButton = (TextView) findViewById(R.id.survey_next);
        previousButton = (TextView) findViewById(R.id.survey_previous);
        submitButton = (TextView) findViewById(R.id.survey_submit);
        surveyFrame = (FrameLayout) findViewById(R.id.survey_frame);
        resultLayout = (ConstraintLayout) findViewById(R.id.uninstall_result_layout);
        surveyButtonLayout = (ConstraintLayout) findViewById(R.id.survey_btn_layout);
        bottomButtonLayout = (ConstraintLayout) findViewById(R.id.bottom_btn_layout);

        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.survey_next) {
            goNext();
        } else if (id == R.id.survey_previous) {
            // Previous always returns to the first page, hides the page-navigation buttons and
            // shows next again, undoing what goNext did.
            showFragment(firstFragment);
            surveyButtonLayout.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        } else if (id == R.id.survey_submit) {
            // The buttons and page frame are hidden and the result layout shown before sending, so
            // the screen changes regardless of how the request turns out.
            bottomButtonLayout.setVisibility(View.GONE);
            surveyFrame.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);

            finishSubmit();
            surveySubmitted = true;
        }
    }

    private void finishSubmit() {
        submitAnswers();
        hideKeyboard();
    }

    /**
     * Hides the soft keyboard using the decor view's window token, covering whichever text field
     * still has focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * submit the survey answers, format of the data part is below:
     * <p>
     * {
     * "question_1" : [{"id": "2", "desc": "XXXXXX"}, {"id": "3", "desc": "XXXXXX"}],
     * "question_2": "some content",
     * "question_3": "some content",
     * "question_4": "some content"
     * }
     * <p>
     * id : the choice id;
     * desc : the description of the choice, "null" if it has none.
     * question_1 : the first page choices;
     * question_2 - question_4 : the three texts of the second page, or the text of the
     * third page in question_2 with the other two empty
     * <p>
     */
    public void submitAnswers() {
        // Example: choices {2=null, 11="text"} become question_1
        // [{"id":"2","desc":"null"},{"id":"11","desc":"text"}]. String.valueOf turns a null
        // description into the string "null", and the TreeMap iterates keys in ascending order.
        LinkedHashMap<String, Object> dataHashMap = new LinkedHashMap<>();

        Set<Map.Entry<Integer, Object>> entrySets = choices.entrySet();
        Map<String, String>[] contents = new Map[entrySets.size()];
        int index = 0;
        for (Map.Entry<Integer, Object> entry : entrySets) {
            Map<String, String> pairs = new HashMap<>();
            pairs.put("id", String.valueOf(entry.getKey()));
            pairs.put("desc", String.valueOf(entry.getValue()));
            contents[index] = pairs;
            index++;
        }

        dataHashMap.put("question_1", contents);
        // With choice 11, the three second-page texts fill question_2 to question_4. Each
        // getAnswers call appends to the same list again, and indices 0 to 2 still hold the first
        // call's three texts.
        if (hasOtherChoice) {
            dataHashMap.put("question_2", secondFragment.getAnswers().get(0));
            dataHashMap.put("question_3", secondFragment.getAnswers().get(1));
            dataHashMap.put("question_4", secondFragment.getAnswers().get(2));
        } else {
            dataHashMap.put("question_2", thirdFragment.getAnswers().get(0));
            dataHashMap.put("question_3", "");
            dataHashMap.put("question_4", "");
        }

        // LinkedHashMap keeps insertion order, so the JSON keys come out as dev_id, package when
        // present, language, version, data.
        LinkedHashMap<String, Object> postMap = new LinkedHashMap<>();
        postMap.put("dev_id", DeviceId.getDeviceId(this));
        // The package name is included only when the first page reports that it was shown.
        if (firstFragment.isPkgShown()) {
            postMap.put("package", AppModule.packageName);
        }
        postMap.put("language", Locale.getDefault().getLanguage());
        postMap.put("version", 1);
        postMap.put("data", dataHashMap);

        postSurvey(postMap);
    }

    /**
     * post the data to the survey url, retried once on failure
     *
     * @param map : contains the data need to post
     */
    private void postSurvey(LinkedHashMap<String, Object> map) {
        // Gson serializes the nested maps and the array of maps into one JSON object. If
        // encodePayload returns null, nothing is sent and requestCount is not incremented.
        String jsonString = new Gson().toJson(map);
        String outputData = encodePayload(jsonString);
        if (outputData == null) {
            return;
        }
        // Incremented before the asynchronous call, so the callbacks see the count for the attempt
        // just made.
        requestCount++;
        NetManager.getInstance().requestAsync(this, new Request()
                        .A(getString(R.string.survey_url))
                        .t(RequestBody.a("application/json; charset=utf-8").c(outputData))
                        .w(Method.POST),
                new NetManager.Callback<Response>() {

                    @Override
                    public void b(@Nullable Context context) {
                    }

                    @Override
                    public void c(@Nullable Context context, Response response) {
                        // Trace: the first attempt sets requestCount to 1, and if c runs it calls
                        // postSurvey again, making the count 2. If c runs for that second attempt,
                        // it logs status false and sends nothing further. The a callback logs
                        // status true for whichever attempt reaches it.
                        if (requestCount == 2) {
                            Analytics.logEvent(UninstallExperienceSurvey.this, "uninstall_survey_submit_success", "status", String.valueOf(false));
                        }
                        if (requestCount < 2) {
                            postSurvey(map);
                        }
                    }

                    @Override
                    public void a(@Nullable Context context, Response response) {
                        String string = "response : " + response.b().e();
                        Analytics.logEvent(UninstallExperienceSurvey.this, "uninstall_survey_submit_success", "status", String.valueOf(true));
                    }
                });
    }

    /**
     * Passes the JSON through NET.c with fixed arguments and returns the result as the request
     * body; a null result makes postSurvey return without sending.
     */
    private String encodePayload(String jsonString) {
        // more security encrypted
        String output = NET.c(jsonString, 0x2, 13);
        return output;
    }

    /**
     * go to next page choice
     */
    public void goNext() {
        // Reset on every call so that a choice 11 selected on an earlier visit does not carry
        // over.
        hasOtherChoice = false;
        // collectAnswers runs before getSelectedChoices so the map reflects the first page's
        // current selections; a null map ends the call with no page change.
        firstFragment.collectAnswers();
        choices = firstFragment.getSelectedChoices();
        if (choices == null) {
            return;
        }

        Set<Map.Entry<Integer, Object>> choicesSet = choices.entrySet();
        for (Map.Entry<Integer, Object> entry : choicesSet) {
            int choiceId = entry.getKey();
            if (choiceId == 11) {
                hasOtherChoice = true;
                break;
            }
        }

        // The first page's question index must be at least 1; otherwise a toast asks the user to
        // choose and the page stays.
        if (firstFragment.getQuestionIndex() >= 1) {
            if (hasOtherChoice) {
                showFragment(secondFragment);
            } else {
                showFragment(thirdFragment);
            }
            surveyButtonLayout.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
        } else {
            Toast.makeText(this, getString(R.string.survey_choice_tip), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces whatever is in survey_frame with the given page in a new transaction, and ignores a
     * null fragment. commit schedules the change rather than applying it immediately.
     */
    public void showFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.survey_frame, fragment);
        transaction.commit();
    }

    /**
     * The event is posted after super.finish and only when the survey was submitted; this covers
     * the toolbar back arrow and any other call to finish.
     */
    @Override
    public void finish() {
        super.finish();
        if (surveySubmitted) {
            EventBus.getDefault().post(new Placeholder());
        }
    }
}
