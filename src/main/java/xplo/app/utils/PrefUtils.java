/*
 * Wraps the default SharedPreferences of the context that ContextHolder keeps, so ContextHolder
 * must be initialised before any call. Each call fetches the preferences again. Writes use apply,
 * which updates the in-memory values at once and saves to disk in the background, so a read right
 * after a put sees the new value.
 */
package xplo.app.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.ContextHolder;

/**
 * Reads and writes the default SharedPreferences, the same store the settings screen writes.
 */
public class PrefUtils {

	private static SharedPreferences getPref() {
		return PreferenceManager.getDefaultSharedPreferences(ContextHolder.getContext());
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return getPref().getBoolean(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		getPref().edit().putBoolean(key, value).apply();
	}

	public static int getInt(String key, int defValue) {
		return getPref().getInt(key, defValue);
	}

	public static void putInt(String key, int value) {
		getPref().edit().putInt(key, value).apply();
	}

	public static long getLong(String key, long defValue) {
		return getPref().getLong(key, defValue);
	}

	public static void putLong(String key, long value) {
		getPref().edit().putLong(key, value).apply();
	}

	public static void clear() {
		getPref().edit().clear().apply();
	}
}
