/*
 * Robolectric tests for the daily reminder. They cover scheduling an alarm and handing its saved
 * intent to NotificationIntentService to post the notification, then hiding it. They also check
 * rescheduling on boot depending on the reminder preference, and turning an hour and minute into
 * the next trigger time. Posted notifications and scheduled alarms are read back through
 * Robolectric shadows of the system services.
 */
package org.norriren.roomtobreathe.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norriren.roomtobreathe.AppTestSupport;
import org.norriren.roomtobreathe.R;
import org.norriren.roomtobreathe.RoomToBreatheActivity;
import org.norriren.roomtobreathe.data.prefs.Preferences;
import org.norriren.roomtobreathe.utils.AlarmManagerUtils;
import org.norriren.roomtobreathe.utils.Consts;
import org.norriren.roomtobreathe.utils.TimeUtils;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private void handle(Intent intent) {
        // Calls onHandleIntent directly on the created service, so the work runs synchronously on
        // the test thread and the assertions after each call see its effects.
        Robolectric.buildService(NotificationIntentService.class, intent).create().get().onHandleIntent(intent);
    }

    @Test
    public void theAlarmsIntentShowsTheReminderAndHideRemovesIt() {
        AlarmManagerUtils.scheduleAlarm(app, AlarmManagerUtils.ALARM_USER_REMINDER, 8, 0);
        // The intent is taken from the alarm's own PendingIntent, so the service receives exactly
        // what the alarm would deliver.
        Intent alarmIntent = shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent();
        handle(alarmIntent);

        assertEquals(1, notifications().size());
        Notification notification = notifications().getAllNotifications().get(0);
        assertEquals(R.layout.notification, notification.contentView.getLayoutId());
        assertEquals(app.getString(R.string.i_notification_msg), notification.tickerText.toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(RoomToBreatheActivity.class.getName(), open.getComponent().getClassName());

        // With no action extra the notification stays posted, as the next assertion checks. Only
        // the hide action removes it.
        handle(new Intent(app, NotificationIntentService.class));
        assertEquals(1, notifications().size());
        handle(new Intent(app, NotificationIntentService.class)
                .putExtra(Consts.EXTRA_NOTIFICATION_ACTION, Consts.SERVICE_NOTIFICATION_HIDE));
        assertEquals(0, notifications().size());
    }

    @Test
    public void bootSchedulesTheReminderAgainOnlyWhenItIsEnabled() {
        Preferences prefs = Preferences.getInstance(app);
        prefs.setUserReminderTime(21, 45);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcast receivers run on the main looper, so it must be idled before checking alarms.
        // Only the time has been set and the reminder is not yet enabled, so no alarm is expected.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(alarms().getNextScheduledAlarm());

        prefs.setUserReminder(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // The reminder repeats daily and fires at the stored 21:45 local time.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, at.get(Calendar.MINUTE));
    }

    @Test
    public void alarmTimeIsLaterTodayOrTomorrowWhenAlreadyPast() {
        long now = System.currentTimeMillis();
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 2);
        long later = TimeUtils.convertAlarmTimeToMilliseconds(soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE));
        // Seconds are dropped, so the gap is just over one to two minutes. For example, at
        // 10:00:30 the target is 10:02:00, which is 90 s ahead. The extra 1000 ms covers a clock
        // tick between reading now and converting.
        assertTrue(later - now > 60 * 1000 && later - now <= 2 * 60 * 1000 + 1000);

        Calendar before = Calendar.getInstance();
        before.add(Calendar.MINUTE, -2);
        long tomorrow = TimeUtils.convertAlarmTimeToMilliseconds(before.get(Calendar.HOUR_OF_DAY), before.get(Calendar.MINUTE));
        // A time two minutes ago has already passed today, so it rolls to tomorrow. For example,
        // at 10:00:30 the target 09:58 is 23 h 57 m 30 s ahead, which lies between 23 hours and
        // one day.
        assertTrue(tomorrow - now > 23 * 60 * 60 * 1000 && tomorrow - now < AlarmManager.INTERVAL_DAY);
    }
}
