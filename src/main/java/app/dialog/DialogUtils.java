/*
 * Builds the explorer's dialogs: a bottom-sheet list of choices, a folder-conflict dialog, a
 * bottom-sheet property sheet for a DocumentField, and a single-line text input. Choices come back
 * through DialogResultCallback or a DialogInterface.OnClickListener, together with the dialog and
 * a code. The conflict and input dialogs replace the OK button's listener after show(), so they
 * can validate the input and keep the dialog open. The list and property sheets share the
 * explorer_bottom_sheet_common layout and fill its title and recycler view only when the layout
 * provides them.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.arch.app.components.Resource;
import androidx.arch.ui.recycler.adapter.DataSetAdapter;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.decoration.LinearDecoration;
import androidx.arch.ui.recycler.generator.SingleType;
import androidx.arch.ui.recycler.holder.ViewFinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.util.date.DateUtil;
import androidx.arch.util.file.FileUtil;
import androidx.arch.util.keyboard.KeyboardUtil;
import androidx.arch.util.view.Direction;
import androidx.arch.util.view.ViewUtil;
import androidx.arch.utils.UnitUtils;
import androidx.arch.utils.attr.AttrUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.file.explorer.R;
import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.bean.DocumentField;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.widget.input.text.watcher.TextWatcherAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public final class DialogUtils {

    /**
     * Shows items as tappable rows in a bottom sheet. A tap passes the dialog and the row index as
     * which to click, when click is given, and then always dismisses.
     */
    public static void showListDialog(Context context, String title, String[] items, DialogInterface.OnClickListener click) {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        dialog.setContentView(R.layout.explorer_bottom_sheet_common);
        TextView titleView = dialog.findViewById(R.id.title);
        if (titleView != null) {
            titleView.setText(title);
        }
        RecyclerView listView = dialog.findViewById(R.id.recycler_view);
        if (listView != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            listView.setLayoutManager(layoutManager);
            listView.addItemDecoration(new LinearDecoration.Builder(1).size(UnitUtils.dp2px(10)).build());

            final int padding = UnitUtils.dp2px(16);

            SingleType.type()
                    .layout((adapter, parent) -> {
                        // Rows are built in code: 40dp high, 16dp side padding, 16sp black text,
                        // and the theme's selectable background for touch feedback.
                        TextView text = new TextView(context);
                        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UnitUtils.dp2px(40));
                        text.setLayoutParams(params);
                        text.setPadding(padding, 0, padding, 0);
                        text.setGravity(Gravity.CENTER_VERTICAL);
                        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        text.setTextColor(Color.BLACK);
                        text.setBackground(AttrUtils.getAttrDrawable(context, R.attr.selectableItemBackground));

                        return new ViewTypeHolder(text);
                    })
                    .injector(new TargetInjector<String>() {
                        @Override
                        public void onBindViewHolder(
                                @NonNull final RecyclerAdapter<String> adapter,
                                final String item,
                                @NonNull final ViewTypeHolder holder,
                                final List<Object> payloads
                        ) {
                            ((TextView) holder.itemView).setText(item);
                        }
                    })
                    .adapt()
                    .setItemClickListener((adapter1, holder, position) -> {
                        // Example: tapping the third item calls click.onClick(dialog, 2).
                        if (click != null) {
                            click.onClick(dialog, position);
                        }
                        dialog.dismiss();
                    })
                    .attachTo(listView)
                    .submitData(Arrays.asList(items));
        }
        dialog.show();
    }

    /**
     * Asks how to resolve a name clash with an existing folder; dir/name must exist and be a
     * directory, otherwise IllegalArgumentException is thrown before anything is shown. On the OK
     * path the dialog is not dismissed here, so closing it is left to the callback.
     */
    public static void showFileConflictDialog(Context context, File dir, String name, final DialogResultCallback callback) {
        final File destPath = new File(dir, name);
        if (!destPath.exists()) {
            throw new IllegalArgumentException("Dest dir not exist same name file:" + name);
        }
        if (!destPath.isDirectory()) {
            throw new IllegalArgumentException("Only Dir conflict should confirm.");
        }
        final String msg = Resource.getString(R.string.app_explorer_conflict_message, name);
        View content = LayoutInflater.from(context).inflate(R.layout.explorer_dialog_file_conflict, null);
        final EditText editText = content.findViewById(R.id.new_folder_name);
        final RadioGroup choiceGroup = content.findViewById(R.id.userChoiceGroup);
        final TextView messageView = content.findViewById(R.id.message);
        messageView.setText(msg);
        editText.setText(name);
        // The whole name starts selected, so typing replaces it.
        editText.setSelection(0, name.length());
        final AlertDialog dialog = new MaterialAlertDialogBuilder(context, R.style.ExplorerDialogTheme)
                .setTitle(R.string.app_explorer_file_conflict_title)
                .setView(content)
                .setCancelable(false)
                .setNegativeButton(android.R.string.cancel, (dialog1, which) -> {
                    if (callback != null) {
                        // Builder buttons dismiss on their own; cancel reports BUTTON_NEGATIVE
                        // with no name.
                        callback.onDialogResult(dialog1, DialogInterface.BUTTON_NEGATIVE, null);
                    }
                })
                .setPositiveButton(android.R.string.ok, null)
                .show();

        // getButton returns the button only after show(). Setting its own listener below replaces
        // the builder's default handler, which would dismiss the dialog on every click.
        Button but = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // OK stays disabled until a radio choice is made, so the click handler always finds a
        // checked id.
        but.setEnabled(false);

        // The name field is visible only while rename is checked. slideOut runs only when the
        // field is visible, so an already hidden field is not animated.
        choiceGroup.setOnCheckedChangeListener((group, checkedId) -> {
            but.setEnabled(true);
            if (checkedId == R.id.operation_rename) {
                ViewUtil.slideIn(editText, 260, null, true, Direction.TOP_TO_BOTTOM);
            } else {
                if (editText.getVisibility() == View.VISIBLE) {
                    ViewUtil.slideOut(editText, 260, null, true, Direction.BOTTOM_TO_TOP);
                }
            }
        });

        // Result codes: 0 merge, 1 overwrite, 2 rename (with new name), 3 skip
        but.setOnClickListener(v -> {
            CharSequence text;
            int nowCheckId = choiceGroup.getCheckedRadioButtonId();
            if (nowCheckId == R.id.operation_rename) {
                text = editText.getText();
                // An empty name shows an error and keeps the dialog open.
                if (TextUtils.isEmpty(text)) {
                    editText.setError(Resource.getString(R.string.app_explorer_error_when_folder_name_empty));
                    return;
                }
                String newFolder = text.toString();
                // Keeping the same name is ignored silently, leaving the dialog open with no
                // error.
                if (Objects.equals(newFolder, name)) {
                    return;
                }
                File newFile = new File(dir, newFolder);
                // A rename target that already exists is refused with an error, so rename never
                // creates a second clash.
                if (newFile.exists()) {
                    editText.setError(Resource.getString(R.string.app_explorer_error_when_folder_exist));
                    return;
                }
                callback.onDialogResult(dialog, 2, newFolder);
            } else if (nowCheckId == R.id.operation_merge) {
                callback.onDialogResult(dialog, 0, null);
            } else if (nowCheckId == R.id.operation_overwrite) {
                callback.onDialogResult(dialog, 1, null);
            } else if (nowCheckId == R.id.operation_skip) {
                callback.onDialogResult(dialog, 3, null);
            }
        });
    }

    /**
     * Lists a file's properties in a bottom sheet, in this order: type, size, item count for
     * folders, modification date and path. Each row is added only when its value applies.
     */
    public static void showPropertiesDialog(Context context, DocumentField field) {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        dialog.setContentView(R.layout.explorer_bottom_sheet_common);
        TextView titleView = dialog.findViewById(R.id.title);
        if (titleView != null) {
            titleView.setText(field.name);
        }
        RecyclerView listView = dialog.findViewById(R.id.recycler_view);
        if (listView != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            listView.setLayoutManager(layoutManager);
            listView.addItemDecoration(new LinearDecoration.Builder(1).size(UnitUtils.dp2px(10)).build());

            // The adapter is attached first and receives all rows in one submitData call at the
            // end.
            final DataSetAdapter<Pair<String, String>> adapter = SingleType
                    .type()
                    .layout(R.layout.explorer_item_properties)
                    .injector(new TargetInjector<Pair<String, String>>() {
                        @Override
                        public void onBindViewHolder(
                                @NonNull final RecyclerAdapter<Pair<String, String>> adapter,
                                final Pair<String, String> item,
                                @NonNull final ViewTypeHolder holder,
                                final List<Object> payloads
                        ) {
                            ViewFinder finder = holder.getFinder();
                            finder.label(R.id.property, item.first);
                            finder.label(R.id.propertyValue, item.second);
                        }
                    })
                    .adapt()
                    .attachTo(listView);
            List<Pair<String, String>> items = new ArrayList<>();

            final String fileType = Resource.getString(R.string.explorer_file_type);
            // Type codes 0 to 7 map to folder, archive, APK, video, audio, image, other and app;
            // any other code adds no type row.
            switch (field.type) {
                case 0:
                    items.add(new Pair<>(fileType, Resource.getString(R.string.explorer_file_type_dir)));
                    break;
                case 1:
                    items.add(new Pair<>(fileType, Resource.getString(R.string.explorer_file_type_archives)));
                    break;
                case 2:
                    items.add(new Pair<>(fileType, Resource.getString(R.string.explorer_file_type_apk)));
                    break;
                case 3:
                    items.add(new Pair<>(fileType, Resource.getString(R.string.explorer_file_type_video)));
                    break;
                case 4:
                    items.add(new Pair<>(fileType, Resource.getString(R.string.explorer_file_type_audio)));
                    break;
                case 5:
                    items.add(new Pair<>(fileType, Resource.getString(R.string.explorer_file_type_image)));
                    break;
                case 6:
                    items.add(new Pair<>(fileType, Resource.getString(R.string.explorer_file_type_other)));
                    break;
                case 7:
                    items.add(new Pair<>(fileType, Resource.getString(R.string.explorer_file_type_app)));
                    break;
                default:
                    break;
            }
            String filePath = field.path;
            if (field.type == 0) {
                long dirSize;
                // A folder's stored size is used when it is known; otherwise the folder is
                // measured on disk.
                if (field.isSizeKnown()) {
                    dirSize = field.size;
                } else {
                    // A null path measures as 0. A result of 0 or less falls back to field.size,
                    // so a null path shows the stored size.
                    dirSize = field.path != null ? FileUtil.getDirSize(new File(field.path)) : 0;
                    if (dirSize <= 0) {
                        dirSize = field.size;
                    }
                }
                items.add(new Pair<>(Resource.getString(R.string.explorer_file_size), FileUtil.formatFileSize(dirSize)));
                // Only folders get a content row, filled with the child count from the field.
                items.add(new Pair<>(Resource.getString(R.string.explorer_file_content), Resource.getString(R.string.explorer_dir_content_format, field.getChildCount())));
            } else {
                items.add(new Pair<>(Resource.getString(R.string.explorer_file_size), FileUtil.formatFileSize(field.size)));
            }
            // Values of 10000 or less count as no date, and the row is left out.
            if (field.dateModified > 10000) {
                items.add(new Pair<>(Resource.getString(R.string.explorer_file_lastModified), DateUtil.formatDate(field.dateModified)));
            }
            // The path row appears only when the field has a non-null path.
            if (filePath != null) {
                items.add(new Pair<>(Resource.getString(R.string.explorer_file_path), filePath));
            }
            adapter.submitData(items);
        }
        dialog.show();
    }

    /**
     * Starts with empty text and no hint; empty becomes the hint once the text is cleared.
     */
    public static void showInputDialog(Context context, String title, String empty, final DialogResultCallback callback) {
        buildInputDialog(context, title, null, null, empty, callback);
    }

    /**
     * Like showInputDialog, but starts with defaultValue, with its part before the last dot
     * selected.
     */
    public static void showPrefilledInputDialog(Context context, String title, String defaultValue, String empty, final DialogResultCallback callback) {
        buildInputDialog(context, title, null, defaultValue, empty, callback);
    }

    /**
     * Single-line text input. OK is ignored while the text is empty and keeps the dialog open.
     * Otherwise it passes BUTTON_POSITIVE and the text, then dismisses. Cancel closes and passes
     * BUTTON_NEGATIVE with no text.
     */
    public static void buildInputDialog(Context context, String title, String hint, String defaultValue, String empty, final DialogResultCallback callback) {
        FrameLayout layout = new FrameLayout(context);

        EditText editText = new EditText(context);
        ViewGroup.MarginLayoutParams params;
        editText.setLayoutParams(
                params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        );
        // The side margins follow the theme's dialogPreferredPadding attribute, so the field lines
        // up with the dialog's own padding.
        params.rightMargin = params.leftMargin = AttrUtils.getAttrDimen(context, R.attr.dialogPreferredPadding);
        params.topMargin = UnitUtils.dp2px(56);
        editText.setLines(1);
        editText.setPadding(UnitUtils.dp2px(16), 0, 0, editText.getPaddingBottom());
        editText.setTextColor(Color.BLACK);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
        // For "notes.txt" the selection runs from 0 to 5, covering "notes", so typing replaces the
        // base name and keeps the extension. A value without a dot is placed with nothing
        // selected.
        if (defaultValue != null) {
            editText.setText(defaultValue);
            if (defaultValue.contains(".")) {
                editText.setSelection(0, defaultValue.lastIndexOf("."));
            }
        }
        layout.addView(editText);
        AlertDialog dialog = new MaterialAlertDialogBuilder(context, R.style.ExplorerDialogTheme_Input)
                .setTitle(title).setView(layout).setCancelable(false)
                .setNegativeButton(android.R.string.cancel, (d, which) -> {
                    if (callback != null) {
                        // Builder buttons dismiss on their own; which is BUTTON_NEGATIVE here and
                        // no text is passed.
                        callback.onDialogResult(d, which, null);
                    }
                })
                .setPositiveButton(android.R.string.ok, null)
                .show();
        editText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whenever the text is cleared, the hint switches to empty; before that, only a
                // non-empty hint argument shows.
                if (TextUtils.isEmpty(s)) {
                    editText.setHint(empty);
                }
            }
        });
        // Available only after show(). Its own listener lets empty text keep the dialog open
        // instead of the builder's auto-dismiss.
        Button btnOK = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btnOK.setOnClickListener(v -> {
            CharSequence text = editText.getText();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            if (callback != null) {
                // Called before dismiss, so the callback still receives an open dialog.
                callback.onDialogResult(dialog, DialogInterface.BUTTON_POSITIVE, text.toString());
            }
            dialog.dismiss();
        });
        Button btnCancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // Cancel is de-emphasised: 12sp text in black at alpha 0x40, about a quarter opaque.
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        btnCancel.setTextColor(0x40000000);
        // The keyboard opens on the field right away, so the user can type without tapping first.
        KeyboardUtil.showKeyboard(editText, false);
    }

    /**
     * which carries a DialogInterface button constant or, from the conflict dialog's OK, a choice
     * code. result is the entered text or the new folder name, and null otherwise.
     */
    public interface DialogResultCallback {
        void onDialogResult(DialogInterface dialog, int which, @Nullable String result);
    }
}
