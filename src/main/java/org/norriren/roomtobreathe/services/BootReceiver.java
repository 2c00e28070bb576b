/*
 * Reschedules the daily user reminder from the stored hour and minute when a broadcast arrives;
 * the intent's action is not checked, so any delivered broadcast triggers it.
 */
package org.norriren.roomtobreathe.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.norriren.roomtobreathe.data.prefs.Preferences;
import org.norriren.roomtobreathe.utils.AlarmManagerUtils;
import org.norriren.roomtobreathe.utils.Consts;

public class BootReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (Consts.DEBUG) Log.d("BootReceiver", "onBoot");
		
		// AlarmManager alarms are cleared on device restart, so the reminder must be set again
		// here; nothing is scheduled while it is disabled.
		if (Preferences.getInstance(context).isUserReminderEnabled())
		{
			if (Consts.DEBUG) Log.d("BootReceiver", "userReminder in enabled");
			int hour = Preferences.getInstance(context).getUserReminderTimeHour();
			int minute = Preferences.getInstance(context).getUserReminderTimeMinute();
			AlarmManagerUtils.scheduleAlarm(context, AlarmManagerUtils.ALARM_USER_REMINDER, hour, minute);
		}
	}
}
