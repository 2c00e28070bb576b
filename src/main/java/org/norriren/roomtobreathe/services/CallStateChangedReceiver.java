/*
 * Pauses audio playback when a phone call rings or is picked up, reacting only to
 * phone-state-changed broadcasts.
 */
package org.norriren.roomtobreathe.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.norriren.roomtobreathe.media.AudioPlayer;

public class CallStateChangedReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		String extraState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

		if(action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED))
		{
			// The idle state is ignored, so playback is not resumed when the call ends.
			if(extraState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK) || extraState.equals(TelephonyManager.EXTRA_STATE_RINGING))
			{
				// An UnsupportedOperationException from pausePlayback is swallowed so the receiver
				// returns normally.
				try {
					AudioPlayer.getInstance(context).pausePlayback();
				} catch (UnsupportedOperationException e) {
				}
			}
		}
	}
}
