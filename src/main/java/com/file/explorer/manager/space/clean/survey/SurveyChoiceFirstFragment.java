/*
 * Shows the first page of an uninstall survey as a vertical RecyclerView built from the inherited
 * questionItems list, where each ScanItem's category picks one of six row layouts. Choice rows
 * toggle their selected state on tap and keep selectedCount and the inherited selectedChoices map
 * (keyed by each item's count) in step. The "other" row (category 5) shows a free-text box whose
 * text is written back into that item's label. The package row (category 1) can be dismissed,
 * which removes it from both questionItems and the adapter. After the user's taps, collectAnswers
 * copies the other-reason text into selectedChoices and passes selectedCount to setQuestionIndex.
 */
package com.file.explorer.manager.space.clean.survey;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.generator.CustomType;
import androidx.arch.ui.recycler.holder.ViewFinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.manager.space.clean.AppModule;
import com.file.explorer.manager.space.clean.R;

import app.stats.Analytics;
import app.model.ScanItem;

import java.util.Iterator;
import java.util.List;

public class SurveyChoiceFirstFragment extends SurveyFragment {
    /**
     * Number of rows currently ticked, counting the other row; only the click handlers change it,
     * and nothing in this class resets it.
     */
    public int selectedCount;

    public RecyclerView recyclerView;

    /**
     * Assigned only when the other row is bound, so it stays null until that row has been shown;
     * collectAnswers checks for this.
     */
    public EditText otherReasonsEdit;

    /**
     * Both flags are set to true in setupRecycler and are not read in this class.
     */
    public boolean isLoaded;

    public boolean isShown;

    /** - 包信息条目是否展示 */
    public boolean isPkgItemShown = true;

    /**
     * Built once per view creation in setupRecycler; removePkgItem also edits it.
     */
    public RecyclerAdapter<ScanItem> adapter;

    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_survey_first_choice, container, false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupRecycler(view);
    }

    private void setupRecycler(View view) {
        // Logs the survey-shown event with from=one each time the view is created, including after
        // recreation.
        Analytics.logEvent(context, "uninstall_survey_fill_show", "from", "one"); // 统计

        isLoaded = true;
        isShown  = true;

        recyclerView = view.findViewById(R.id.survey_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // view type equals the item category; unknown categories are plain choice items (4)
        adapter = CustomType.<ScanItem>user((data, position) -> {
            // Reads questionItems by position instead of the adapter's data argument, so
            // questionItems must stay in the same order as the adapter's list; removePkgItem keeps
            // them in step by removing the row from both.
            ScanItem item = questionItems.get(position);
            if (item.getCategory() == 0) {
                return 0;
            } else if (item.getCategory() == 1) {
                return 1;
            } else if (item.getCategory() == 2) {
                return 2;
            } else if (item.getCategory() == 3) {
                return 3;
            } else if (item.getCategory() == 5) {
                return 5;
            }

            // Categories 4, 6 or -1, for example, all fall through to the plain choice layout.
            return 4;
        }).type(0)
                .layout(R.layout.survey_title_layout)
                .save()
                .type(1)
                .layout(R.layout.survey_pkg_layout)
                .injector(new TargetInjector<ScanItem>() {
                    @Override
                    public void onBindViewHolder(RecyclerAdapter<ScanItem> rvAdapter, ScanItem item,
                            @NonNull ViewTypeHolder holder, List<Object> list) {
                        ViewFinder finder = holder.getFinder();
                        // Shows AppModule.packageName whatever the bound item holds.
                        finder.label(R.id.uninstall_pkg_name, AppModule.packageName);
                    }
                })
                .performer((a, holder, g) -> {
                    ViewFinder finder = holder.getFinder();
                    finder.click(R.id.uninstall_close_iv, v -> {
                        // Tapping the close icon drops the package row for the rest of this
                        // fragment's life and sets isPkgItemShown to false.
                        removePkgItem();
                    });
                })
                .save()
                .type(2)
                .layout(R.layout.survey_progress_layout)
                .save()
                .type(3)
                .layout(R.layout.survey_choice_title_layout)
                .injector(new TargetInjector<ScanItem>() {
                    @Override
                    public void onBindViewHolder(RecyclerAdapter<ScanItem> rvAdapter, ScanItem item,
                            @NonNull ViewTypeHolder holder, List<Object> list) {
                        ViewFinder finder = holder.getFinder();
                        SpannableString spannableString = new SpannableString("* 1.");
                        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#C8F45555"));
                        // The span covers index 0 to 1 only, so just the leading asterisk is
                        // tinted and "1." keeps the layout's colour.
                        spannableString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        finder.label(R.id.chocie_01, spannableString);
                        finder.label(R.id.chocie_01_des, "(" + SurveyChoiceFirstFragment.this.getString(R.string.multiple_choice) + ")");
                    }
                })
                .save()
                .type(4)
                .layout(R.layout.survey_item_layout)
                .injector(new TargetInjector<ScanItem>() {
                    @Override
                    public void onBindViewHolder(RecyclerAdapter<ScanItem> rvAdapter, ScanItem item,
                            @NonNull ViewTypeHolder holder, List<Object> list) {
                        ViewFinder finder = holder.getFinder();
                        finder.label(R.id.item_title, item.getLabel());

                        // Binding redraws the tick and background from item.isSelected, so a
                        // recycled holder never shows a previous row's state.
                        if (item.isSelected()) {
                            finder.image(R.id.survey_choice_iv, context.getDrawable(R.mipmap.ic_survey_select));
                            finder.background(R.id.survey_choice_layout, context.getDrawable(R.drawable.bg_chocie_item));
                        } else {
                            finder.image(R.id.survey_choice_iv, context.getDrawable(R.mipmap.survey_choose));
                            finder.background(R.id.survey_choice_layout, context.getDrawable(R.drawable.bg_unchocie_item));
                        }
                    }
                })
                .<ScanItem>performer((rvAdapter, holder, group) -> {
                    ViewFinder finder = holder.getFinder();
                    finder.click(R.id.survey_choice_iv, v -> {
                        // The position is read at click time, not bind time, so it is still
                        // correct after the package row above has been removed.
                        int position = holder.getEventPosition();
                        ScanItem targetItem = (ScanItem) rvAdapter.getItem(position);
                        // The item's count is its key in selectedChoices; two items with the same
                        // count would share one entry.
                        int count = targetItem.getCount();
                        if (targetItem.isSelected()) {
                            // reverse selection
                            selectedChoices.remove(count); // remove from selected answers
                            holder.getFinder().image(R.id.survey_choice_iv, context.getDrawable(R.mipmap.survey_choose));
                            holder.getFinder().background(R.id.survey_choice_layout, context.getDrawable(R.drawable.bg_unchocie_item));
                            targetItem.setSelected(false);
                            selectedCount--;

                        } else {
                            // target selection
                            selectedChoices.put(count, ""); // add to selected answers
                            holder.getFinder().image(R.id.survey_choice_iv, context.getDrawable(R.mipmap.ic_survey_select));
                            holder.getFinder().background(R.id.survey_choice_layout, context.getDrawable(R.drawable.bg_chocie_item));
                            targetItem.setSelected(true);
                            selectedCount++;
                        }
                    });
                })
                .save()
                .type(5)
                .layout(R.layout.survey_choice_other_layout)
                .injector(new TargetInjector<ScanItem>() {
                    @Override
                    public void onBindViewHolder(RecyclerAdapter<ScanItem> rvAdapter, ScanItem item,
                            @NonNull ViewTypeHolder holder, List<Object> list) {
                        // Keeping this holder out of recycling ties otherReasonsEdit to a single
                        // EditText for as long as the row exists.
                        holder.setIsRecyclable(false);
                        otherReasonsEdit = (EditText) holder.getFinder().find(R.id.other_reasons_content);
                        // The current watcher is kept in the view's tag so a rebind can detach it
                        // first; otherwise each bind would add another watcher writing into an
                        // older item.
                        if ( otherReasonsEdit.getTag() instanceof TextWatcher ) {
                            otherReasonsEdit.removeTextChangedListener(
                                    (TextWatcher) otherReasonsEdit.getTag());
                        }
                        TextWatcher textWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) { }

                            @Override
                            public void afterTextChanged(Editable s) {
                                item.setLabel(s.toString());
                            }
                        };

                        otherReasonsEdit.addTextChangedListener(textWatcher);
                        otherReasonsEdit.setTag(textWatcher);

                        ViewFinder finder = holder.getFinder();
                        if (item.isSelected()) {
                            finder.image(R.id.survey_choice_other_iv, context.getDrawable(R.mipmap.ic_survey_select));
                            finder.background(R.id.survey_choice_layout_12, context.getDrawable(R.drawable.bg_chocie_item));
                            otherReasonsEdit.setVisibility(View.VISIBLE);
                        }else {
                            finder.image(R.id.survey_choice_other_iv, context.getDrawable(R.mipmap.survey_choose));
                            finder.background(R.id.survey_choice_layout_12, context.getDrawable(R.drawable.bg_unchocie_item));
                            otherReasonsEdit.setVisibility(View.GONE);
                        }
                        // The new watcher is already attached, so this setText also fires
                        // afterTextChanged and writes the same text back into the label.
                        otherReasonsEdit.setText(item.getLabel());
                    }
                })
                .<ScanItem>performer((rvAdapter, holder, group) -> {
                    ViewFinder finder = holder.getFinder();
                    finder.click(R.id.survey_choice_other_iv, v -> {
                        int position = holder.getEventPosition();
                        // Only positions above 0 are handled, so a click reported at position 0 or
                        // a negative position does nothing.
                        if (position > 0) {
                            ScanItem currentItem = (ScanItem) rvAdapter.getItem(position);
                            if (currentItem.isSelected()) {
                                currentItem.setSelected(false);
                                // Clearing the box fires the watcher, which also sets the item's
                                // label to an empty string.
                                otherReasonsEdit.setText("");
                                holder.getFinder().image(R.id.survey_choice_other_iv, context.getDrawable(R.mipmap.survey_choose));
                                holder.getFinder().background(R.id.survey_choice_layout_12, context.getDrawable(R.drawable.bg_unchocie_item));
                                otherReasonsEdit.setVisibility(View.GONE);
                                selectedCount--;
                                // isOtherSelected decides in collectAnswers whether key 12 is
                                // filled or removed.
                                isOtherSelected = false;
                            } else {
                                currentItem.setSelected(true);
                                holder.getFinder().image(R.id.survey_choice_other_iv, context.getDrawable(R.mipmap.ic_survey_select));
                                holder.getFinder().background(R.id.survey_choice_layout_12, context.getDrawable(R.drawable.bg_chocie_item));
                                otherReasonsEdit.setVisibility(View.VISIBLE);
                                otherReasonsEdit.requestFocus();
                                // The scroll is posted so that it runs after the EditText's switch
                                // to VISIBLE has been laid out; with 13 items it scrolls to
                                // position 12, the last row.
                                group.post(() -> {
                                    recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                                });
                                selectedCount++;
                                isOtherSelected = true;
                            }
                            // The label is cleared on both select and deselect, so a newly ticked
                            // other row starts empty.
                            currentItem.setLabel("");
                        }
                    });
                })
                .save()
                .enableUnknownViewType()
                .adapt();

        // The adapter is given the same ScanItem objects, so setSelected and setLabel calls in the
        // handlers change the items in questionItems too.
        adapter.submitData(questionItems);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Removes only the first category-1 item from questionItems, because the loop breaks on the
     * first match, and then removes that same object from the adapter. If no category-1 item
     * exists, target is still null when it is passed to adapter.remove.
     */
    private void removePkgItem () {
        Iterator<ScanItem> iterator = questionItems.iterator();
        ScanItem target = null;
        while (iterator.hasNext()) {
            ScanItem item = iterator.next();
            if (item.getCategory() == 1) {
                target = item;
                iterator.remove();
                break;
            }
        }

        adapter.remove(target);
        // A full refresh rebinds every row, which also re-runs the other row's binder and its
        // watcher swap.
        adapter.notifyDataSetChanged();
        isPkgItemShown = false;
    }

    public boolean isPkgShown() {
        return isPkgItemShown;
    }

    public boolean isOtherSelected;

    /**
     * Call after the user has finished on this page; it reads the flags and the text box at that
     * moment.
     */
    public void collectAnswers() {
        if (isOtherSelected) {
            // add other selection data which may edit by users
            selectedChoices.put(12, otherReasonsEdit == null ? "" : otherReasonsEdit.getText().toString());

        } else {
            // if exist data selected before but not selected right now
            // remove its data from collection
            selectedChoices.remove(12);
        }

        // For example, two plain choices plus the other row give selectedCount 3, which is passed
        // on as the question index.
        setQuestionIndex(selectedCount);
    }
}
