package org.norriren.roomtobreathe.utils;

import android.util.Log;

import java.util.Calendar;

public class TimeUtils 
{
	/**
	 * Converts the given milliseconds to a user friendy 
	 * timestamp that can be used to display time in the application.
	 * @param milliseconds 
	 * @return A time stamp. ex: 59:23 or 2:03:18
	 */
	public static String millisecondsToTimer(long milliseconds)
	{
		String finalTimerString = "";
		String secondsString = "";

		// Convert total duration into time
		int hours = (int)(milliseconds / (1000 * 60 * 60));
		// Leftover milliseconds are truncated. For example, 65,900 ms gives minutes 1 and seconds
		// 5, which is shown as "1:05".
		int minutes = (int)(milliseconds % (1000 * 60 * 60)) / (1000 * 60);
		int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
		
		// Add hours if there are any
		if (hours > 0)
		{
		 // The hours part is left out entirely below one hour; with it, minutes take two digits.
		 finalTimerString = hours + ":" + ((minutes < 10) ? "0" : "");
		}

		// Prepending 0 to seconds if it is one digit
		if(seconds < 10)
		{ 
			secondsString = "0" + seconds;
		}
		else
		{
			secondsString = "" + seconds;
		}

		finalTimerString = finalTimerString + minutes + ":" + secondsString;
		
		// Return time string
		return finalTimerString;
	}
	
	
	/**
	 * Converts the given time in hours and minutes to milliseconds that can be set on the AlarmMananger.
	 * @param hour The hour in 24-hour format.
	 */
	public static long convertAlarmTimeToMilliseconds(int hour, int minute)
	{
		boolean addDays = false;
		
		Calendar cal = Calendar.getInstance();

		int currentHour = cal.get(Calendar.HOUR_OF_DAY);
		int currentMinute = cal.get(Calendar.MINUTE);
		
		// Check if we have to schedule for the next day.
		// We will schedule in the next day if the current time is
		// 4 pm and we want to set it for 8 am.
		// This will set the alarm to be 8 am the next day.
		
		if(currentHour > hour || (currentHour == hour && currentMinute > minute))
			addDays = true;

		if(addDays)
		{
			// DAY_OF_YEAR rolls over correctly into the next month and year.
			cal.add(Calendar.DAY_OF_YEAR, 1);
		}

		// Seconds and milliseconds keep their current values. A target equal to the current minute
		// can therefore lie slightly in the past, and AlarmManager then fires it at once.
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		
		if (Consts.DEBUG) Log.d("TimeForAlarm", cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE) + 
				 " - " + cal.get(Calendar.DAY_OF_YEAR) + " - " + cal.get(Calendar.DATE) + "/" + cal.get(Calendar.MONTH));
		
		return cal.getTimeInMillis();
	}
}
