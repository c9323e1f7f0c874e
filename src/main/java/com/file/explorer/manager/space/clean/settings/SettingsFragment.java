/*
 * Presents the settings list, where each row leads to another screen or dialog. onViewCreated
 * registers this fragment as the click listener of the five rows and fills in the selected
 * language name. onClick opens the about screen, the notification switch screen in its reminder or
 * charging mode, the rating dialog or the language dialog.
 */
package com.file.explorer.manager.space.clean.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.app.components.Resource;
import androidx.arch.router.service.Router;

import com.file.explorer.foundation.base.BaseFragment;
import com.file.explorer.manager.space.clean.R;

import app.locale.LocaleManager;
import app.prefs.PrefsProvider;
import app.language.LanguageDialog;
import app.rating.dialog.RatingDialog;

public final class SettingsFragment extends BaseFragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.preference_list_custom_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.setting_notify_layout).setOnClickListener(this);
        view.findViewById(R.id.setting_about_layout).setOnClickListener(this);
        view.findViewById(R.id.setting_charing_layout).setOnClickListener(this);
        view.findViewById(R.id.setting_rating_layout).setOnClickListener(this);
        view.findViewById(R.id.setting_language_layout).setOnClickListener(this);

        // The name built from LocaleManager's locales and language names is only the default
        // passed to the select_language lookup below.
        String defaultLanguage = LocaleManager.getLanguageName(context,
                LocaleManager.loadLocales(context),
                LocaleManager.loadLanguageNames(context.getApplicationContext()));
        String language = PrefsProvider.getStore("app")
                .getString("select_language", defaultLanguage);
        TextView textView = view.findViewById(R.id.tv_settings_language);
        textView.setText(language);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The about screen is entered through a full URI with the localized title as a query,
            // while the other two screens are opened with Router.link and addQuery.
            case R.id.setting_about_layout: {
                final String title = Resource.getString(R.string.app_settings_about_title);
                Router.getDefault()
                        .enter(this, "file_master://androidx.arch.router/about?title=" + title);
                break;
            }
            // The notification and charging rows open the same "/notify_switch" screen;
            // notify_setting "reminder" or "charging" decides which panel NotifySwitchFragment
            // shows, and title carries the row's label. An id with no case here is ignored.
            case R.id.setting_notify_layout: {
                Router.link("/notify_switch")
                        .addQuery("notify_setting", "reminder")
                        .addQuery("title", getString(R.string.app_settings_notification))
                        .go(context);
                break;
            }
            case R.id.setting_charing_layout: {
                Router.link("/notify_switch")
                        .addQuery("notify_setting", "charging")
                        .addQuery("title", getString(R.string.app_settings_charge))
                        .go(context);
                break;
            }
            case R.id.setting_rating_layout: {
                new RatingDialog(context).show();
                break;
            }
            case R.id.setting_language_layout: {
                new LanguageDialog(context).show();
                break;
            }
        }
    }
}
