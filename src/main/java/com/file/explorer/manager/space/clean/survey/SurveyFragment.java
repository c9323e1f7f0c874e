/*
 * Base class for the survey pages: it holds the state every page shares and builds a fixed list of
 * question items each time an instance is constructed. Subclasses supply their layout by
 * overriding onCreateContentView, which returns null here. They add their typed text to
 * answerTexts, which the activity reads when submitting. The activity reads questionIndex and
 * selectedChoices from the first page to decide whether to move on and which page to show next.
 */
package com.file.explorer.manager.space.clean.survey;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.app.components.Resource;

import com.file.explorer.foundation.base.BasicFragment;
import com.file.explorer.manager.space.clean.R;

import app.model.ScanItem;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The uninstall survey, the survey part is a fragment.
 */
public class SurveyFragment extends BasicFragment {

    public static final int QUESTION_KIND_0 = 0;
    public static final int QUESTION_KIND_1 = 1;
    public static final int QUESTION_KIND_2 = 2;
    public static final int QUESTION_KIND_3 = 3;
    public static final int QUESTION_KIND_4 = 4;
    public static final int QUESTION_KIND_5 = 5;
    public static final int QUESTION_KIND_6 = 6;

    /**
     * The activity only moves past the first page when this value on that page is at least 1.
     */
    public int questionIndex;

    /**
     * key: selected choice -> int
     * value: choice description -> Object(if has) or null
     */
    public TreeMap<Integer, Object> selectedChoices = new TreeMap<Integer, Object>();
    /**
     * Answer list that each page's getAnswers appends to; it belongs to each fragment instance, so
     * the second and third pages keep separate lists.
     */
    public ArrayList<String> answerTexts = new ArrayList<String>();
    public ArrayList<String> pendingAnswers = new ArrayList<String>();

    public List<ScanItem> questionItems;

    /**
     * The list is built in the constructor, before the fragment is attached, which is why
     * buildQuestionItems reads strings through the static Resource.getResource() rather than the
     * fragment's own context.
     */
    public SurveyFragment() {
        super();
        questionItems = buildQuestionItems();
    }

    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }

    public int getQuestionIndex() {
        return questionIndex;

    }

    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }

    public TreeMap<Integer, Object> getSelectedChoices() {
        return selectedChoices;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * build question items
     *
     * @return question items
     */
    public List<ScanItem> buildQuestionItems() {
        // List order: four items of kinds 0 to 3 with id -1 and no text, then eleven kind-4
        // choices with ids 1 to 11 and their localized texts, then one kind-5 item with id 12, for
        // 16 items in all. Choice id 11 is the one goNext in the activity checks to route to the
        // second page.
        List<ScanItem> questions = new ArrayList<>();
        Resources resource = Resource.getResource();
        questions.add(new ScanItem(QUESTION_KIND_0, -1, null, false));
        questions.add(new ScanItem(QUESTION_KIND_1, -1, null, false));
        questions.add(new ScanItem(QUESTION_KIND_2, -1, null, false));
        questions.add(new ScanItem(QUESTION_KIND_3, -1, null, false));

        // choices
        questions.add(new ScanItem(QUESTION_KIND_4, 1, resource.getString(R.string.uninstall_survey_choice_01), false));
        questions.add(new ScanItem(QUESTION_KIND_4, 2, resource.getString(R.string.uninstall_survey_choice_02), false));
        questions.add(new ScanItem(QUESTION_KIND_4, 3, resource.getString(R.string.uninstall_survey_choice_03), false));
        questions.add(new ScanItem(QUESTION_KIND_4, 4, resource.getString(R.string.uninstall_survey_choice_04), false));
        questions.add(new ScanItem(QUESTION_KIND_4, 5, resource.getString(R.string.uninstall_survey_choice_05), false));
        questions.add(new ScanItem(QUESTION_KIND_4, 6, resource.getString(R.string.uninstall_survey_choice_06), false));
        questions.add(new ScanItem(QUESTION_KIND_4, 7, resource.getString(R.string.uninstall_survey_choice_07), false));
        questions.add(new ScanItem(QUESTION_KIND_4, 8, resource.getString(R.string.uninstall_survey_choice_08), false));
        questions.add(new ScanItem(QUESTION_KIND_4, 9, resource.getString(R.string.uninstall_survey_choice_09), false));
        questions.add(new ScanItem(QUESTION_KIND_4, 10, resource.getString(R.string.uninstall_survey_choice_10), false));
        questions.add(new ScanItem(QUESTION_KIND_4, 11, resource.getString(R.string.uninstall_survey_choice_11), false));

        questions.add(new ScanItem(QUESTION_KIND_5, 12, null, false));

        return questions;
    }
}
