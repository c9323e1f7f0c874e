/*
 * Second survey page: three optional free-text fields, with a progress bar and label showing how
 * many of them hold text as a percentage. initViews binds the views, attaches one text watcher per
 * field and starts progress at 25 percent. Each watcher then moves progress by 25 through
 * increaseProgress or decreaseProgress. onTouch lets long text inside a field scroll before its
 * parent container takes the gesture. getAnswers appends the three texts to the shared answerTexts
 * list for the activity to submit.
 */
package com.file.explorer.manager.space.clean.survey;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.file.explorer.manager.space.clean.R;

import app.stats.Analytics;

import java.util.ArrayList;

public class SurveyChoiceSecondFragment extends SurveyFragment implements View.OnTouchListener {

    /**
     * Per-field flags set when that field turns non-empty, so typing more characters into a field
     * that already has text adds no further progress.
     */
    public boolean edit02Filled;
    public boolean edit03Filled;
    public boolean edit04Filled;

    /**
     * These are assigned in initViews, and onTouch and getAnswers both read them, so both depend
     * on the view having been created first.
     */
    public EditText edit02;
    public EditText edit03;
    public EditText edit04;

    /**
     * Current percentage, kept between 25 and 100 by increaseProgress and decreaseProgress; it
     * starts at 0 and becomes 25 when initViews runs.
     */
    public int progress;
    public ProgressBar progressBar;
    public TextView progressText;
    public TextView progressCompleted;

    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_survey_second_choice, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * For each of the three fields, asks the parent not to intercept touches while that field's
     * text can still scroll, so a drag moves the text rather than the surrounding layout, and
     * releases the parent again on ACTION_UP. Returning false leaves the event to the EditText's
     * own handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (v.getId()) {
            case R.id.second_survey_edit_02:
                if (canScrollText(edit02)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Masking with ACTION_MASK drops the pointer-index bits, so a multi-touch event
                // still compares equal to ACTION_UP.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.second_survey_edit_03:
                if (canScrollText(edit03)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.second_survey_edit_04:
                if (canScrollText(edit04)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * Reports whether the field has text to scroll through: true when it is already scrolled down,
     * or when its scroll position is still short of the bottom.
     */
    private boolean canScrollText(EditText editText) {
        final int offset;
        final int range;
        offset = editText.getScrollY();
        // range is how much taller the laid-out text is than the visible area inside the compound
        // padding. Example: text 300 px high in a 200 px view with 10 px top and bottom padding
        // gives 300 - 180 = 120, and at scrollY 0 the check 0 < 119 returns true. Text shorter
        // than the box gives a negative range, so at scrollY 0 the result is false.
        range = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (range == 0) {
            return false;
        }

        return (offset > 0) || (offset < range - 1);
    }

    @SuppressLint("SetTextI18n")
    private void initViews(View view) {
        // Logs the page-shown analytics event each time the view is created.
        Analytics.logEvent(context, "uninstall_survey_fill_show", "from", "two");

        edit02 = (EditText) view.findViewById(R.id.second_survey_edit_02);
        edit03 = (EditText) view.findViewById(R.id.second_survey_edit_03);
        edit04 = (EditText) view.findViewById(R.id.second_survey_edit_04);

        TextView des02 = (TextView) view.findViewById(R.id.chocie_02_des);
        TextView des03 = (TextView) view.findViewById(R.id.chocie_03_des);
        TextView des04 = (TextView) view.findViewById(R.id.chocie_04_des);

        // Each field's label gets the parenthesised optional hint built by optionalHint.
        des02.setText(optionalHint());
        des03.setText(optionalHint());
        des04.setText(optionalHint());

        addTextWatchers();

        edit02.setOnTouchListener(this);
        edit03.setOnTouchListener(this);
        edit04.setOnTouchListener(this);

        progressBar = (ProgressBar) view.findViewById(R.id.chocie_progress);
        progressText = (TextView) view.findViewById(R.id.progress_text);
        progressCompleted = (TextView) view.findViewById(R.id.progress_completed);

        // Starts the page at 25 percent with no field filled, raising progress from 0 to 25.
        increaseProgress();
    }

    private void addTextWatchers() {
        edit02.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text appearing in an empty field adds 25 once; emptying the field clears the
                // flag and subtracts 25.
                if (!TextUtils.equals(s, "")) {
                    if (!edit02Filled) {
                        edit02Filled = true;
                        increaseProgress();
                    }
                } else {
                    edit02Filled = false;
                    decreaseProgress();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        edit03.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.equals(s, "")) {
                    if (!edit03Filled) {
                        edit03Filled = true;
                        increaseProgress();
                    }
                } else {
                    edit03Filled = false;
                    decreaseProgress();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        edit04.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.equals(s, "")) {
                    if (!edit04Filled) {
                        edit04Filled = true;
                        increaseProgress();
                    }
                } else {
                    edit04Filled = false;
                    decreaseProgress();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private String optionalHint() {
        return "(" + getString(R.string.uninstall_survey_optional) + ")";
    }

    @SuppressLint("SetTextI18n")
    private void increaseProgress() {
        // Each filled field adds 25, so the initial call plus three filled fields reaches 100,
        // where the completed label turns white. Example: start at 25, fill two fields, and the
        // label reads 75%.
        progress += 25;
        if (progress >= 100) {
            progress = 100;
            progressCompleted.setTextColor(getResources().getColor(R.color.white));
        }
        progressText.setText(progress + "%");
        progressBar.setProgress(progress);
    }

    @SuppressLint("SetTextI18n")
    private void decreaseProgress() {
        progress -= 25;
        // Floors at 25, the value with no field filled, and sets the completed label back to the
        // dimmed color. Example: 75 with one field cleared becomes 50, and clearing another from
        // 50 gives 25.
        if (progress <= 25) {
            progress = 25;
            progressCompleted.setTextColor(getResources().getColor(R.color.black_45));
        }
        progressText.setText(progress + "%");
        progressBar.setProgress(progress);
    }

    /**
     * get answers of second page
     *
     * @return the survey answers
     */
    public ArrayList<String> getAnswers() {
        // Appends rather than replaces: the three texts go onto answerTexts in the order 02, 03,
        // 04, after whatever the list already holds.
        answerTexts.add(edit02.getText().toString());
        answerTexts.add(edit03.getText().toString());
        answerTexts.add(edit04.getText().toString());

        return answerTexts;
    }
}
