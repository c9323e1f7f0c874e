/*
 * Full-width dialog anchored at the bottom of the screen that lists the app's language names in a
 * height-limited recycler. It marks the name saved under "select_language" in the "app"
 * preferences store, or the current language when nothing is saved. The name and locale lists are
 * loaded once in the constructor; onCreate builds the list and scrolls it to the current language.
 */
package app.language;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.file.explorer.R;
import com.file.explorer.manager.space.clean.language.LanguageRecycleAdapter;
import com.file.explorer.manager.space.clean.language.MaxHeightRecyclerView;

import app.prefs.PrefsProvider;
import app.locale.LocaleManager;

import java.util.List;
import java.util.Locale;

public class LanguageDialog extends Dialog {
    public Context context;
    public List<String> languages;
    public List<Locale> locales;

    public LanguageDialog(@NonNull Context context) {
        super(context, R.style.BaseDialog);
        this.context = context;
        // The names are loaded with the application context and the locales with the dialog's own
        // context. Both lists are later passed together to getLanguageName.
        languages = LocaleManager.loadLanguageNames(context.getApplicationContext());
        locales = LocaleManager.loadLocales(this.context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.file.explorer.manager.space.clean.R.layout.dialog_language);
        String currentLanguage = LocaleManager.getLanguageName(context, locales, languages);
        // A saved choice wins; the current language is only the default when nothing is stored.
        String current = PrefsProvider.getStore("app").getString("select_language", currentLanguage);
        MaxHeightRecyclerView rv_language = (MaxHeightRecyclerView) findViewById(
                com.file.explorer.manager.space.clean.R.id.rv_language);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rv_language.setLayoutManager(layoutManager);
        LanguageRecycleAdapter languageRecycleAdapter = new LanguageRecycleAdapter(context, languages, current);
        rv_language.setAdapter(languageRecycleAdapter);
        // The list scrolls to the current language name, with zero offset, rather than to the
        // saved choice.
        layoutManager.scrollToPositionWithOffset(languages.indexOf(currentLanguage), 0);
        // The width is changed after setContentView, so the dialog spans the screen width, and it
        // is then anchored to the bottom with the bottom-sheet animation.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.BottomDialogAnim);
    }
}
