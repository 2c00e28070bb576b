package org.norriren.roomtobreathe.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

import org.norriren.roomtobreathe.R;
import org.norriren.roomtobreathe.data.model.DataObject;
import org.norriren.roomtobreathe.data.prefs.Preferences;
import org.norriren.roomtobreathe.media.AudioPlayer;
import org.norriren.roomtobreathe.utils.AlarmManagerUtils;
import org.norriren.roomtobreathe.utils.Consts;
import org.norriren.roomtobreathe.utils.IntentUtils;
import org.norriren.roomtobreathe.utils.RoomToBreatheApp;

/**
 * Settings screen: audio mode and daily reminder checkboxes, plus buttons that open links, share
 * the app or show asset text.
 */
public class MoreFragment extends Fragment implements CompoundButton.OnCheckedChangeListener,
		View.OnClickListener {

	private CheckBox mAudioMode;
	private CheckBox mReminder;
	private TextView mReminderTime;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_more, null);
		mAudioMode = (CheckBox) view.findViewById(R.id.cb_more_audio_mode);
		mReminder = (CheckBox) view.findViewById(R.id.cb_more_reminder);
		mReminderTime = (TextView) view.findViewById(R.id.tv_more_reminder_time);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// initialize the checkboxes based on the user's preferences
		boolean audioMode = Preferences.getInstance(getActivity())
				.isDialogOnlyAudio();
		mAudioMode.setChecked(audioMode);
		boolean userReminderEnabled = Preferences.getInstance(getActivity())
				.isUserReminderEnabled();
		mReminder.setChecked(userReminderEnabled);
		displayReminderTime(userReminderEnabled);

		// Listeners are attached only after the initial setChecked calls. Otherwise restoring
		// saved state would fire onCheckedChanged, open the time picker and reset track progress.
		mAudioMode.setOnCheckedChangeListener(this);
		mReminder.setOnCheckedChangeListener(this);

		// Set a listener for the buttons that redirect the user to other
		// apps, to rate/review this app, or that show info dialogs
		view.findViewById(R.id.bt_more_apps_georgianna)
				.setOnClickListener(this);
		view.findViewById(R.id.bt_more_apps_pauline).setOnClickListener(this);
		view.findViewById(R.id.bt_more_credits).setOnClickListener(this);
		view.findViewById(R.id.bt_more_gift).setOnClickListener(this);
		view.findViewById(R.id.bt_more_meet_guide).setOnClickListener(this);
		view.findViewById(R.id.bt_more_review).setOnClickListener(this);
	}
	
	private void displayReminderTime(boolean flag){
		if(flag){
			int hour = Preferences.getInstance(getActivity()).getUserReminderTimeHour();
			int minute = Preferences.getInstance(getActivity()).getUserReminderTimeMinute();
			mReminderTime.setVisibility(View.VISIBLE);
			// Minutes are zero-padded but hours are not, e.g. 7 and 5 give "7:05". The default
			// gives "12:30".
			mReminderTime.setText(""+hour + ":" + ((minute < 10)?"0":"")+ minute);
		}else{
			mReminderTime.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	/**
	 * Write checkbox states to the user preferences
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_more_audio_mode:
			Preferences.getInstance(getActivity()).setDialogOnlyAudio(
					isChecked);
			// Switching audio mode changes which track file plays. Saved positions are cleared on
			// a background thread because each commit writes to disk synchronously.
			new Thread(resetTrackElapsedTime).start();
			break;
		case R.id.cb_more_reminder:
			if(isChecked){
				TimePickerDialog timePickerDialog = new TimePickerDialog();
				timePickerDialog.setOnClickListener(new DialogInterface.OnClickListener() {
					
					@Override
					/**
					 * Update the view depending on the button the user chose
					 * in the dialog
					 */
					public void onClick(DialogInterface dialog, int which) {
						// Confirming only shows the time. Any other button unchecks the box, which
						// cancels the reminder.
						if(which == DialogInterface.BUTTON_POSITIVE){
							displayReminderTime(true);
						}else{
							// Unchecking re-enters onCheckedChanged with false, which cancels the
							// reminder alarm, clears the preference and hides the time.
							mReminder.setChecked(false);
							displayReminderTime(false);
						}
					}
				});
				timePickerDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
				timePickerDialog.show(getActivity().getSupportFragmentManager(), "timePickerDialog");
			}else{
				// Unchecking the box cancels the reminder alarm and clears the preference.
				if(Preferences.getInstance(getActivity()).isUserReminderEnabled()){
					AlarmManagerUtils.cancelAlarm(getActivity(), AlarmManagerUtils.ALARM_USER_REMINDER);
					Preferences.getInstance(getActivity()).setUserReminder(false);
				}
				displayReminderTime(false);
			}
			break;
		}
	}

	/**
	 * Resets both the dialog-with-music and the dialog-only track of every data object to 0.
	 * Player state is destroyed first.
	 */
	Runnable resetTrackElapsedTime = new Runnable() {
		
		@Override
		public void run() {
			// reset all of the progress of the audio tracks because of the new state of audio mode
			ArrayList<DataObject> dataObjects = RoomToBreatheApp.getInstance()
					.getDataObjects();
			AudioPlayer.getInstance(getActivity()).destroyTrackState();
			for (int i = 0; i < dataObjects.size(); i++) {
				Preferences
						.getInstance(getActivity())
						.saveAudioTrackElapsedTime(
								dataObjects.get(i).getDialogMusicTrack(),
								0);
				Preferences
						.getInstance(getActivity())
						.saveAudioTrackElapsedTime(
								dataObjects.get(i).getDialogOnlyTrack(), 0);
			}	
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bt_more_meet_guide:
			openDialog("Meet Your Guide", Consts.TEXTFILES_MEET_YOUR_GUIDE);
			break;
		case R.id.bt_more_apps_georgianna:
			openUrl(Consts.LINK_MORE_APPS_GEORGIANNA);
			break;
		case R.id.bt_more_apps_pauline:
			openUrl(Consts.LINK_MORE_APPS_PAULINE);
			break;
		case R.id.bt_more_review:
			openUrl(Consts.LINK_APP_REVIEW);
			break;
		case R.id.bt_more_gift:
			String subject = getString(R.string.share_msg_subject);
			String body = getString(R.string.share_msg_body).replace(
					"[playStoreLink]", Consts.LINK_APP_REVIEW);
			shareApp(subject, body);
			break;
		case R.id.bt_more_credits:
			openDialog("Credits", Consts.TEXTFILES_CREDITS);
			break;
		}
	}

	/**
	 * Opens a browser page
	 * 
	 * @param url
	 */
	private void openUrl(String url) {
		Intent intent = IntentUtils.createBrowserIntent(url);
		startIntent(intent);
	}

	/**
	 * Share the application via email and other social interfaces
	 * 
	 * @param subject
	 * @param body
	 */
	private void shareApp(String subject, String body) {
		Intent intent = IntentUtils.createShareIntent(subject, body);
		startIntent(intent);
	}

	/**
	 * If no installed app handles the intent, a toast is shown instead of the activity crashing.
	 */
	private void startIntent(Intent intent) {
		try {
			getActivity().startActivity(intent);
		} catch (ActivityNotFoundException a) {
			// If we failed, toast a message telling them we have no app for
			// that
			Toast.makeText(getActivity(),
					"No application found that can fulfill the request",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens up an in-app dialog with credit or meet you guide info
	 */
	private void openDialog(final String title, final String uri) {

		String raw;
		try {
			AssetManager assetManager = getActivity().getAssets();
			InputStream ims = assetManager.open(uri);

			// "\\A" makes the whole stream a single token. An empty asset makes next() throw
			// NoSuchElementException, which is not caught here.
			Scanner in = new Scanner(ims).useDelimiter("\\A");
			raw = in.next();
			in.close();

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(title);
			ScrollView sView = new ScrollView(getActivity());
			final TextView textView = new TextView(getActivity());

			/* Display urls/email/phone numbers as links */
			textView.setAutoLinkMask(Linkify.ALL);

			// Asset text is HTML. Plain URLs, emails and phone numbers in it also become links
			// through the autolink mask.
			textView.setText(Html.fromHtml(raw));
			// Padding is in raw pixels. Text size is in sp.
			textView.setPadding(10, 5, 10, 5);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
			sView.addView(textView);
			builder.setView(sView);
			Dialog dialog = builder.create();
			dialog.show();

		} catch (IOException e) {
			// On a missing or unreadable asset no dialog appears; the error is only logged.
			e.printStackTrace();
		}
	}
}
