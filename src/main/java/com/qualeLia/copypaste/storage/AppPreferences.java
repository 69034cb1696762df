/*
 * Stores app settings as key/value pairs in one private SharedPreferences file named
 * "CopyPastePref". Each setter writes through one shared Editor and commits synchronously before
 * returning. Each getter reads its key with a fixed default for when the key was never written.
 * getInstance hands out one lazily created object, but the public constructor can still build
 * others over the same file.
 */
package com.qualeLia.copypaste.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;

public class AppPreferences {
	private int fileMode = Context.MODE_PRIVATE;

	private SharedPreferences preferences;
	/**
	 * Created once and reused, so values put here stay pending until a commit writes them
	 * together.
	 */
	private Editor editor;
	private Context context;
	private static AppPreferences instance = null;

	public AppPreferences(Context context) {
		this.context = context;
		preferences = this.context.getSharedPreferences("CopyPastePref",fileMode);
		editor = preferences.edit();
	}

	/**
	 * The context given on the first call is kept, and contexts passed on later calls are ignored.
	 */
	public static AppPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new AppPreferences(context);
		}
		return instance;
	}

	public void enableNotification() {
		editor.putBoolean("IsNotificationOn", true);
		editor.commit();
	}

	public boolean isNotificationOn() {
		// Returns true until disableNotification has been called.
		return preferences.getBoolean("IsNotificationOn", true);
	}

	public void disableNotification() {
		editor.putBoolean("IsNotificationOn", false);
		editor.commit();
	}

	/**
	 * The listener fires for a change to any key in this file, not only the notification flag.
	 */
	public void registerListener(OnSharedPreferenceChangeListener listener) {
		preferences.registerOnSharedPreferenceChangeListener(listener);
	}

	/**
	 * String.valueOf turns a null language into the four-character text "null" rather than
	 * removing the key.
	 */
	public void setLanguage(String language, boolean langOverride) {
		editor.putString("language", String.valueOf(language));
		editor.putBoolean("langOverride", langOverride);
		editor.commit();
	}

	public boolean isLanguageOverridden() {
		return preferences.getBoolean("langOverride", false);
	}

	public void setFavourite(boolean check) {
		editor.putBoolean("IsFavourite", check);
		editor.commit();
	}

	public boolean isFavourite() {
		return preferences.getBoolean("IsFavourite", false);
	}
	
	public void unregisterListener(OnSharedPreferenceChangeListener listener) {
		preferences.unregisterOnSharedPreferenceChangeListener(listener);
	}

	/**
	 * The pin text and its enabled flag go out in one commit, so a reader never sees one without
	 * the other.
	 */
	public void setPin(String pin, boolean pinState) {
		editor.putString("firstPin", pin);
		editor.putBoolean("pin", pinState);
		editor.commit();
	}

	public boolean isPinEnabled() {
		return preferences.getBoolean("pin", true);
	}

	public void setAutomaticPasteEnabled(boolean on) {
		editor.putBoolean("automaticPasteEnable", on);
		editor.commit();
	}



	/**
	 * The Long is unboxed for putLong, so passing null throws NullPointerException before anything
	 * is written.
	 */
	public void setTime(Long time) {
		editor.putLong("time", time);
		editor.commit();
	}

	public void setLastSyncTime(Long time) {
		editor.putLong("lastSyncTime", time);
		editor.commit();
	}

	public String getLanguage() {
		return preferences.getString("language", "abc");
	}

	public String getFirstPin() {
		return preferences.getString("firstPin", "1");
	}

	public boolean isAutomaticPasteEnabled() {
		return preferences.getBoolean("automaticPasteEnable", true);
	}

	public long getTime() {
		return preferences.getLong("time", 0);
	}

	public long getLastSyncTime() {
		return preferences.getLong("lastSyncTime",0);
	}



}
