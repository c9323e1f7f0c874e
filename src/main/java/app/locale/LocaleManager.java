/*
 * Applies a saved UI language to a Context's resources. Two static lists, display names and
 * locales, are filled in the same order, so entry i of one pairs with entry i of the other. The
 * device's current locale gives a default name. The "select_language" entry in the "app" store
 * overrides that default. The chosen Locale is then written into the resource configuration.
 * applyLocale runs this and returns the Context it was given.
 */
package app.locale;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import com.file.explorer.foundation.R;

import app.prefs.PrefsProvider;
import app.prefs.PrefsStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocaleManager {
	/**
	 * Filled once by loadLanguageNames; name i labels locale i of localeList, so both loaders must
	 * list entries in the same order.
	 */
	public static List<String> languageNames = new ArrayList<>();
	public static List<Locale> localeList = new ArrayList<>();
	
	public static Context applyLocale(Context context) {
		applySavedLanguage(context);
		return context;
	}

	/**
	 * Chinese locales are told apart by country: CN, HK, and any other country maps to the TW
	 * name. Other locales take the first name whose locale has the same language code. For
	 * example, fr-CA returns index 7, and an unlisted language such as ja falls back to
	 * names.get(0). An empty names list makes that call throw.
	 */
	public static String getLanguageName(Context context, List<Locale> locales, List<String> names) {
		Locale current = getCurrentLocale(context);
		String country = current.getCountry();
		if (current.getLanguage().equals("zh")) {
			if (country.equals("CN")) {
				return context.getString(R.string.language_zh_rCN);
			} else if (country.equals("HK")) {
				return context.getString(R.string.language_zh_rHK);
			} else {
				return context.getString(R.string.language_zh_rTW);
			}
		}
		for (int i = 0 ; i < locales.size(); i++) {
			if (locales.get(i).getLanguage().equals(current.getLanguage())) {
				return names.get(i);
			}
		}
		return names.get(0);
	}

	public static List<String> loadLanguageNames(Context context) {
		// After the first fill the cached list is returned, so the names keep the text the
		// resources gave at that first call.
		if (languageNames.size() > 0) {
			return languageNames;
		}
		languageNames.add(context.getString(R.string.language_en));
		languageNames.add(context.getString(R.string.language_id));
		languageNames.add(context.getString(R.string.language_ar));
		languageNames.add(context.getString(R.string.language_de));
		languageNames.add(context.getString(R.string.language_es));
		languageNames.add(context.getString(R.string.language_pt));
		languageNames.add(context.getString(R.string.language_ru));
		languageNames.add(context.getString(R.string.language_fr));
		languageNames.add(context.getString(R.string.language_ms));
		languageNames.add(context.getString(R.string.language_it));
		languageNames.add(context.getString(R.string.language_th));
		languageNames.add(context.getString(R.string.language_zh_rCN));
		languageNames.add(context.getString(R.string.language_zh_rHK));
		languageNames.add(context.getString(R.string.language_zh_rTW));
		return languageNames;
	}


	public static List<Locale> loadLocales(Context context) {
		if (localeList.size() > 0) {
			return localeList;
		}
		localeList.add(new Locale("en"));
		localeList.add(new Locale("id"));
		localeList.add(new Locale("ar"));
		localeList.add(new Locale("de"));
		localeList.add(new Locale("es"));
		localeList.add(new Locale("pt"));
		localeList.add(new Locale("ru"));
		localeList.add(new Locale("fr"));
		localeList.add(new Locale("ms"));
		localeList.add(new Locale("it"));
		localeList.add(new Locale("th"));
		localeList.add(new Locale("zh", "CN"));
		localeList.add(new Locale("zh", "HK"));
		localeList.add(new Locale("zh", "TW"));
		return localeList;
	}

	public static Locale getCurrentLocale(Context context) {
		// LocaleList arrived in API 24 and its first entry is the primary locale; older releases
		// expose only the single locale field.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return context.getResources().getConfiguration().getLocales().get(0);
		} else {
			return context.getResources().getConfiguration().locale;
		}
	}

	/**
	 * The preference holds a display name, which is matched back to a Locale by string equality
	 * against the cached names. For example, a saved zh_rHK name sits at index 12 and yields
	 * zh_HK. A name found nowhere gives -1 and falls to Locale.ENGLISH.
	 */
	@SuppressLint("ObsoleteSdkInt")
	public static void applySavedLanguage(Context context) {
		List<Locale> locales = loadLocales(context);
		List<String> languageNames = loadLanguageNames(context);
		String defaultLanguage = getLanguageName(context, locales, languageNames);
		PrefsStore store = PrefsProvider.getStore("app");
		String lang = store.getString("select_language", defaultLanguage);
		int langIndex = languageNames.indexOf(lang);
		Locale locale = (langIndex >= 0 && langIndex < locales.size()) ? locales.get(langIndex) : Locale.ENGLISH;

		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		Configuration config = resources.getConfiguration();
		// Each API band uses the setters it has: setLocales from 24, setLocale from 17, and the
		// public locale field below that. Every branch ends in updateConfiguration on this
		// Resources object.
		if (Build.VERSION.SDK_INT >= 24) {
			config.setLocale(locale);
			config.setLocales(new LocaleList(locale));
			context.createConfigurationContext(config);
			resources.updateConfiguration(config, metrics);
		} else if (Build.VERSION.SDK_INT >= 17) {
			config.setLocale(locale);
			resources.updateConfiguration(config, metrics);
		} else {
			config.locale = locale;
			resources.updateConfiguration(config, metrics);
		}
	}
}
