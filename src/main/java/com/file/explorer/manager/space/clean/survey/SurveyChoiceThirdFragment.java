/*
 * Third survey page: a single optional free-text answer, with a progress bar that reads 50 percent
 * when the page opens and 100 percent while the field holds text. initViews binds the progress
 * views and calls increaseProgress before attaching the text watcher. The watcher then moves
 * progress by 50 whenever the field goes from empty to non-empty or back. getAnswers appends the
 * typed text to the shared answerTexts list.
 */
package com.file.explorer.manager.space.clean.survey;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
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

public class SurveyChoiceThirdFragment extends SurveyFragment {

    /**
     * Set while the field holds text, so further typing adds no more progress.
     */
    public boolean answered;
    public EditText answerEdit;

    public int progress;
    public ProgressBar progressBar;
    public TextView progressText;
    public TextView progressCompleted;

    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_survey_third_choice, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        Analytics.logEvent(context, "uninstall_survey_fill_show", "from", "two");

        progressBar = (ProgressBar) view.findViewById(R.id.chocie_progress);
        progressText = (TextView) view.findViewById(R.id.progress_text);
        progressCompleted = (TextView) view.findViewById(R.id.progress_completed);

        // Raises progress from 0 to 50 before the watcher exists, so opening the page alone shows
        // half done.
        increaseProgress();

        answerEdit = (EditText) view.findViewById(R.id.third_survey_edit);
        answerEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Going from empty to non-empty adds 50 once; clearing the field resets the flag
                // and subtracts 50.
                if (!TextUtils.equals(s, "")) {
                    if (!answered) {
                        answered = true;
                        increaseProgress();
                    }
                } else {
                    answered = false;
                    decreaseProgress();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        TextView desText = (TextView) view.findViewById(R.id.chocie_des);
        desText.setText("(" + getString(R.string.uninstall_survey_optional) + ")");
    }

    @SuppressLint("SetTextI18n")
    private void increaseProgress() {
        progress += 50;
        if (progress >= 100) {
            progress = 100;
            progressCompleted.setTextColor(getResources().getColor(R.color.white));
        }
        progressText.setText(progress + "%");
        progressBar.setProgress(progress);
    }

    @SuppressLint("SetTextI18n")
    private void decreaseProgress() {
        // Floors at 50, the empty-field value, and dims the completed label again. Example: 100
        // with the field cleared becomes 50.
        progress -= 50;
        if (progress <= 50) {
            progress = 50;
            progressCompleted.setTextColor(getResources().getColor(R.color.black_45));
        }
        progressText.setText(progress + "%");
        progressBar.setProgress(progress);
    }

    /**
     * get answer of third page
     *
     * @return the survey answers
     */
    public ArrayList<String> getAnswers() {
        // The text is added at the end of answerTexts; on an empty list it becomes element 0,
        // which is the index submitAnswers reads.
        answerTexts.add(answerEdit.getText().toString());
        return answerTexts;
    }
}
