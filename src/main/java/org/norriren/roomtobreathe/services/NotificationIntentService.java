/*
 * Shows or hides the reminder notification on the IntentService worker thread, choosing by an
 * integer action extra in the incoming intent. The repeating alarm from AlarmManagerUtils starts
 * it with the show action. Showing and cancelling share one notification ID, so a new reminder
 * replaces the previous one and the hide action removes it.
 */
package org.norriren.roomtobreathe.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import org.norriren.roomtobreathe.R;
import org.norriren.roomtobreathe.RoomToBreatheActivity;
import org.norriren.roomtobreathe.utils.Consts;

public class NotificationIntentService extends IntentService
{

	/**
	 * Shared by notify and cancel; it must stay the same for the hide action to find a
	 * notification shown earlier.
	 */
	private static final int NOTIFICATION_ID = 7257; 
	
	public NotificationIntentService(String name) 
	{
		super(name);
	}

	/**
	 * No-argument constructor needed for the platform to create the service; the worker thread
	 * name is passed as null.
	 */
	public NotificationIntentService() 
	{
		super(null);
	}

	@Override
	protected void onHandleIntent(Intent intent) 
	{
		// A missing extra yields -1, which matches neither action, so the intent is ignored.
		int notificationAction = intent.getIntExtra(Consts.EXTRA_NOTIFICATION_ACTION, -1);
		Log.d("NotificationIntentService", "Started. Action - " + notificationAction);

		if(notificationAction == Consts.SERVICE_NOTIFICATION_HIDE)
		{
			cancelNotification(NOTIFICATION_ID);
		}
		else if(notificationAction == Consts.SERVICE_NOTIFICATION_SHOW)
		{
			showUserReminderNotification();	
		}
	}

	/**
	 * Show user reminder notification
	 */
	private void showUserReminderNotification() 
	{
		NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = new Notification(R.drawable.ic_launcher, 
				getString(R.string.i_notification_msg),
				System.currentTimeMillis());


		// FLAG_AUTO_CANCEL removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// The custom layout supplies the visible content; the message passed to the constructor
		// serves as ticker text.
		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification);
		notification.contentView = contentView;
		Intent intent = new Intent(getApplicationContext(), RoomToBreatheActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// FLAG_UPDATE_CURRENT reuses an existing PendingIntent for this activity with request code
		// 0 but replaces its extras.
		PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0 , intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Set the content intent
		notification.contentIntent = contentIntent;

		// Display the notification in the notification area
		notificationManager.notify(NOTIFICATION_ID, notification);		
	}

	private void cancelNotification(int notificationID)
	{
		NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(notificationID);
	}
}
