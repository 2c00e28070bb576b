package org.norriren.roomtobreathe.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Holds the app's settings and per-track playback positions in the default SharedPreferences. The
 * reader and editor are static, so every instance shares them.
 */
public class Preferences {

	private final static String DIALOG_AUDIO_ONLY = "dialog_audio_only";
	private final static String AUDIO_LOOPING = "audio_looping";
	private final static String USER_REMINDER = "user_reminder";
	private final static String USER_REMINDER_TIME_HOUR = "user_reminder_hour";
	private final static String USER_REMINDER_TIME_MINUTE = "user_reminder_minute";

	private static Preferences instance;
	private static SharedPreferences sPref;
	private static SharedPreferences.Editor sPrefEdit;

	public Preferences(Context context) {
		init(context);
	}

	public static Preferences createInstance(Context context) {
		instance = new Preferences(context);
		return instance;
	}

	public static Preferences getInstance(Context context) {
		if (instance == null)
			createInstance(context);
		return instance;
	}

	/**
	 * Runs only while sPref is null, so the first Context passed in decides which
	 * SharedPreferences every later instance uses.
	 */
	private void init(Context context) {
		if (sPref == null) {
			sPref = PreferenceManager.getDefaultSharedPreferences(context);
			sPrefEdit = sPref.edit();
		}
	}

	public boolean isDialogOnlyAudio() {
		return sPref.getBoolean(DIALOG_AUDIO_ONLY, false);
	}

	/**
	 * Specify whether the user prefers to listen to audio tracks with no music.
	 * 
	 * @param state
	 * @return whether the value was committed
	 */
	public boolean setDialogOnlyAudio(boolean state) {
		// commit() writes synchronously and returns false if the write failed.
		return sPrefEdit.putBoolean(DIALOG_AUDIO_ONLY, state).commit();
	}

	/**
	 * Save the current time in millseconds that the user has left off listening
	 * to a track.
	 * 
	 * @param track
	 * @param timeInMillies
	 * @return whether the value was committed
	 */
	public boolean saveAudioTrackElapsedTime(String track,
			int timeInMillies) {
		// Track titles are used as keys in the same file as the setting keys above. They are
		// trimmed, so " a.mp3" and "a.mp3" share one entry. A null track throws
		// NullPointerException.
		return sPrefEdit.putInt(track.trim(), timeInMillies).commit();
	}

	/**
	 * Return the current time of a track in milliseconds. The default is 0 if
	 * the track has never been played
	 * 
	 * @param track
	 * @return elapsed time in milliseconds
	 */
	public int getAudioTrackElapsedTime(String track) {
		return sPref.getInt(track.trim(), 0);
	}

	public boolean setLooping(boolean state) {
		return sPrefEdit.putBoolean(AUDIO_LOOPING, state).commit();
	}

	public boolean isLoopingEnabled() {
		return sPref.getBoolean(AUDIO_LOOPING, false);
	}

	public boolean setUserReminder(boolean state) {
		return sPrefEdit.putBoolean(USER_REMINDER, state).commit();
	}

	public boolean isUserReminderEnabled() {
		return sPref.getBoolean(USER_REMINDER, false);
	}

	/**
	 * Both values are written in one commit. They are stored without any range check.
	 */
	public boolean setUserReminderTime(int hour, int minute) {
		return sPrefEdit.putInt(USER_REMINDER_TIME_HOUR, hour)
				.putInt(USER_REMINDER_TIME_MINUTE, minute).commit();
	}
	
	public int getUserReminderTimeHour(){
		// Unset reminder time defaults to 12:30.
		return sPref.getInt(USER_REMINDER_TIME_HOUR, 12);
	}
	
	public int getUserReminderTimeMinute(){
		return sPref.getInt(USER_REMINDER_TIME_MINUTE, 30);
	}
}
