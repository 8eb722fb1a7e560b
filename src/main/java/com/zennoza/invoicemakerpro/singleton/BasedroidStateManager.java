/*
 * Persists app state in an injected SharedPreferences: strings, integers, a token count, a
 * permanent-unlock flag, and an InvoiceMakerSettings object stored as Gson JSON under one key.
 * loadSavedSettings returns a shared default instance when nothing was saved. Otherwise it parses
 * the JSON and fills each null field from the class constants, so partial JSON still yields usable
 * settings. Every write goes through commit(), so it is written synchronously on the calling
 * thread. Guice's @Singleton gives one instance per injector, and all callers share the same
 * preferences file.
 */
package com.zennoza.invoicemakerpro.singleton;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.zennoza.invoicemakerpro.entity.InvoiceMakerSettings;
import com.zennoza.invoicemakerpro.entity.InvoiceStringKeyValues;

import java.io.Serializable;
import java.util.Locale;

@Singleton
public class BasedroidStateManager {
	/**
	 * These sizes and flags serve twice: as values in DEFAULT_COMPANY_SETTINGS and as fill-ins for
	 * null fields in loadSavedSettings.
	 */
	public static final int LARGE_FONT_SIZE = 25;
	public static final int BODY_FONT_SIZE = 14;
	public static final int CUSTOM_MESSAGE_FONT_SIZE = 15;
	public static final int DEFAULT_MESSAGE_FONT_SIZE = 13;
	public static final boolean SHOW_PAID_STAMP = false;
	public static final boolean USE_SPECIAL_COLORS = true;

	private static final String DEFAULT_NULL_STRING = "";
	/**
	 * Returned by loadInteger when the key is absent, since getInt cannot return null.
	 */
	private static final int DEFAULT_NULL_INTEGER = -999;
	private static final Gson gson = new Gson();
	private static final String COMPANY_SETTINGS_KEY = "company_settings";
	/**
	 * One static instance, returned by reference from loadSavedSettings whenever no settings are
	 * stored. Any setter a caller runs on it changes the defaults for every later call in the
	 * process. Locale.getDefault() is read once, when the class is initialised.
	 */
	private static final InvoiceMakerSettings DEFAULT_COMPANY_SETTINGS = new InvoiceMakerSettings(DEFAULT_NULL_STRING, DEFAULT_NULL_STRING,
			DEFAULT_NULL_STRING, 10.0, DEFAULT_NULL_STRING, DEFAULT_NULL_STRING, DEFAULT_NULL_STRING, Locale.getDefault(), InvoiceStringKeyValues.ENGLISH,
			USE_SPECIAL_COLORS, SHOW_PAID_STAMP, BODY_FONT_SIZE, LARGE_FONT_SIZE, CUSTOM_MESSAGE_FONT_SIZE, DEFAULT_MESSAGE_FONT_SIZE, null);

	public SharedPreferences sharedPreferences;

	@Inject
	public BasedroidStateManager(SharedPreferences sharedPreferences) {
		this.sharedPreferences = sharedPreferences;
	}

	public void saveString(String key, String value) {
		setStringPreference(key, value);
	}

	/**
	 * commit() writes synchronously and reports success; saveString drops that boolean.
	 */
	private boolean setStringPreference(String key, String value) {
		return sharedPreferences.edit().putString(key, value).commit();
	}

	public String loadString(String key) {
		return loadString(key, DEFAULT_NULL_STRING);
	}

	public String loadString(String key, String defaultValue) {
		return sharedPreferences.getString(key, defaultValue);
	}

	private void saveInteger(String key, Integer value) {
		setIntegerPreference(key, value);
	}

	private Integer loadInteger(String key) {
		return sharedPreferences.getInt(key, DEFAULT_NULL_INTEGER);
	}

	private boolean setIntegerPreference(String key, Integer value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		return editor.commit();
	}

	/**
	 * Serializable only bounds the parameter type; Gson builds the JSON by reflecting over fields,
	 * not through Java serialization.
	 */
	private void saveObject(String key, Serializable object) {
		String json = gson.toJson(object);
		saveString(key, json);
	}

	/**
	 * The raw Class lets one helper serve any type, so callers must cast the result, as
	 * loadSavedSettings does.
	 */
	private Object loadObject(String key, Class clazz) {
		String json = loadString(key);
		return gson.fromJson(json, clazz);
	}

	public void saveSettings(InvoiceMakerSettings settings) {
		saveObject(COMPANY_SETTINGS_KEY, settings);
	}

	public InvoiceMakerSettings loadSavedSettings(Context context) {
		InvoiceMakerSettings invoiceMakerSettings;
		// Checking contains first means the parse below only runs when JSON was actually stored
		// under the key.
		if (!sharedPreferences.contains(COMPANY_SETTINGS_KEY)) {
			invoiceMakerSettings = DEFAULT_COMPANY_SETTINGS;
		} else {
			// Fields absent from the stored JSON come back null, so each check below replaces only
			// nulls and keeps any stored value.
			invoiceMakerSettings = (InvoiceMakerSettings) loadObject(COMPANY_SETTINGS_KEY, InvoiceMakerSettings.class);

			if (invoiceMakerSettings.getCurrencyLocale() == null) {
				invoiceMakerSettings.setCurrencyLocale(Locale.getDefault());
			}

			if (invoiceMakerSettings.getBodyFontSize() == null) {
				invoiceMakerSettings.setBodyFontSize(BODY_FONT_SIZE);
			}

			if (invoiceMakerSettings.getUseSpecialColors() == null) {
				invoiceMakerSettings.setUseSpecialColors(USE_SPECIAL_COLORS);
			}

			if (invoiceMakerSettings.getShowPaidStamp() == null) {
				invoiceMakerSettings.setShowPaidStamp(SHOW_PAID_STAMP);
			}

			if (invoiceMakerSettings.getCustomMessageFontSize() == null) {
				invoiceMakerSettings.setCustomMessageFontSize(CUSTOM_MESSAGE_FONT_SIZE);
			}

			if (invoiceMakerSettings.getDefaultMessageFontSize() == null) {
				invoiceMakerSettings.setDefaultMessageFontSize(DEFAULT_MESSAGE_FONT_SIZE);
			}

			if (invoiceMakerSettings.getLargeFontSize() == null) {
				invoiceMakerSettings.setLargeFontSize(LARGE_FONT_SIZE);
			}

			if (invoiceMakerSettings.getInvoiceStringKeyValues() == null) {
				invoiceMakerSettings.setInvoiceStringKeyValues(InvoiceStringKeyValues.ENGLISH);
			}
		}
		return invoiceMakerSettings;
	}
    /**
     * Returns 2 until setTokenCount has written a value.
     */
    public Integer loadTokenCount() {
        return sharedPreferences.getInt("tokens", 2);
    }
    /**
     * Overwrites the stored count outright; callers must compute the new value themselves.
     */
    public void setTokenCount(int newCount) {
        setIntegerPreference("tokens", newCount);
    }

    public boolean unlockedForever() {
        return sharedPreferences.getBoolean("unlocked_forever", false);
    }

    /**
     * Once set, the flag stays true; no method here clears it.
     */
    public void unlockForever() {
        sharedPreferences.edit().putBoolean("unlocked_forever", true).commit();
    }
}
