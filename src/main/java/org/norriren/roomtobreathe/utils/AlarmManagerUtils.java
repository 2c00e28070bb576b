/*
 * Schedules and cancels the app's alarms, of which only the daily user reminder exists; it starts
 * NotificationIntentService with the show action. Both scheduleAlarm and cancelAlarm build their
 * PendingIntent through getPendingIntent with the same target and request code, so a cancel
 * matches what was scheduled. An unknown alarm id falls through every switch and does nothing.
 */
package org.norriren.roomtobreathe.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.norriren.roomtobreathe.services.NotificationIntentService;

public class AlarmManagerUtils
{
	public static final int ALARM_USER_REMINDER = 0;

	public static void scheduleAlarm(Context context, int alarm, int hour, int minute)
	{
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// First trigger is today at hour:minute, or tomorrow if that time has passed; at 16:00, a
		// request for 8:00 gives 8:00 the next day.
		long timeToAlarm = TimeUtils.convertAlarmTimeToMilliseconds(hour, minute);

		switch(alarm)
		{
		case ALARM_USER_REMINDER:
			PendingIntent pendingIntent = getPendingIntent(context, alarm, Consts.SERVICE_NOTIFICATION_SHOW);
			// RTC does not wake the device; the alarm repeats every 24 hours from the first
			// trigger and replaces any earlier alarm with a matching PendingIntent.
			am.setRepeating(AlarmManager.RTC, timeToAlarm, AlarmManager.INTERVAL_DAY, pendingIntent);
			break;
		}
	}

	public static void cancelAlarm(Context context, int alarm)
	{
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = null;
		switch(alarm)
		{
		case ALARM_USER_REMINDER:
			// Intent matching ignores extras, so this PendingIntent matches the one scheduled with
			// SERVICE_NOTIFICATION_SHOW, and the alarm is cancelled.
			pendingIntent = getPendingIntent(context, ALARM_USER_REMINDER, Consts.SERVICE_NOTIFICATION_SHOW);
			am.cancel(pendingIntent);
			break;
		}
	}

	/**
	 * Returns null for an alarm id other than ALARM_USER_REMINDER.
	 */
	private static PendingIntent getPendingIntent(Context context, int alarm, int notificationAction)
	{
		PendingIntent pendingIntent = null;
		Intent intent = null;
		switch(alarm)
		{
		case ALARM_USER_REMINDER:
			intent = new Intent(context, NotificationIntentService.class);
			intent.putExtra(Consts.EXTRA_NOTIFICATION_ACTION, notificationAction);
			// Flags 0 return an existing matching PendingIntent unchanged, keeping its original
			// extras.
			pendingIntent = PendingIntent.getService(context, 0, intent, 0);
			Log.e("AlarmManagerUtils", "Notification action: "+notificationAction);
			break;
		}
		
		return pendingIntent;
	}
}
