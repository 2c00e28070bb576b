/*
 * Checks the More tab's controls. Dialog-only mode clears every stored position and switches the
 * media tabs to the dialog-only tracks. The reminder checkbox opens a time picker whose Set
 * schedules a daily alarm, while its Cancel or unchecking takes it back. The guide and credits
 * dialogs show linked text. The store and gift buttons start view and send intents, and a toast
 * appears when no app can take one. Each test launches a fresh activity and shows More first;
 * click also runs the looper so that the effects of each click are visible.
 */
package org.norriren.roomtobreathe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.norriren.roomtobreathe.AppTestSupport.pass;
import static org.norriren.roomtobreathe.AppTestSupport.preferences;
import static org.norriren.roomtobreathe.AppTestSupport.savedPosition;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norriren.roomtobreathe.data.model.DataObject;
import org.norriren.roomtobreathe.services.NotificationIntentService;
import org.norriren.roomtobreathe.utils.Consts;
import org.norriren.roomtobreathe.utils.RoomToBreatheApp;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {

    private RoomToBreatheActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        activity = AppTestSupport.launch();
    }

    private void showMore() {
        AppTestSupport.showTab(activity, "more");
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        pass(activity, 0);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void dialogOnlyModeResetsPositionsAndMediaTabsPlayTheDialogOnlyTracks() throws Exception {
        // Seeds a non-zero position for both tracks of every entry, so the mode switch can be seen
        // to clear them.
        for (DataObject object : RoomToBreatheApp.getInstance().getDataObjects()) {
            preferences().saveAudioTrackElapsedTime(object.getDialogMusicTrack(), 1234);
            preferences().saveAudioTrackElapsedTime(object.getDialogOnlyTrack(), 1234);
        }
        showMore();
        click(R.id.cb_more_audio_mode);
        assertTrue(preferences().isDialogOnlyAudio());
        for (DataObject object : RoomToBreatheApp.getInstance().getDataObjects()) {
            // Polls for up to 100 tries of 20 ms, 2 s in all, until the dialog-only position reads
            // 0, before asserting on it.
            for (int tries = 0; savedPosition(object.getDialogOnlyTrack()) != 0 && tries < 100; tries++) {
                Thread.sleep(20);
            }
            assertEquals(0, savedPosition(object.getDialogOnlyTrack()));
            assertEquals(0, savedPosition(object.getDialogMusicTrack()));
        }

        AppTestSupport.showTab(activity, "meditation");
        click(R.id.bt_media_play_pause);
        pass(activity, 1000);
        click(R.id.bt_media_play_pause);
        // After the switch, Meditation plays and stores the dialog-only track, and the music track
        // stays at 0.
        assertTrue(savedPosition("breathe_dialog_only.wav") >= 1000);
        assertEquals(0, savedPosition("breathe_dialog_music.wav"));
    }

    @Test
    public void reminderSetSchedulesTheDailyAlarmAndCancelTakesItBack() {
        showMore();
        CheckBox reminder = activity.findViewById(R.id.cb_more_reminder);
        TextView time = activity.findViewById(R.id.tv_more_reminder_time);
        click(R.id.cb_more_reminder);
        // The checkbox opens the time picker as a dialog fragment under this tag.
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("timePickerDialog");
        View dialog = picker.getDialog().getWindow().getDecorView();
        ((TimePicker) dialog.findViewById(R.id.time_picker)).setCurrentHour(7);
        ((TimePicker) dialog.findViewById(R.id.time_picker)).setCurrentMinute(5);
        dialog.findViewById(R.id.bt_timer_set).performClick();
        pass(activity, 0);

        assertTrue(preferences().isUserReminderEnabled());
        assertEquals(7, preferences().getUserReminderTimeHour());
        assertEquals(5, preferences().getUserReminderTimeMinute());
        // Minutes are zero-padded and hours are not, so 7 and 5 show as 7:05.
        assertEquals("7:05", time.getText().toString());
        assertEquals(View.VISIBLE, time.getVisibility());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The alarm fires a PendingIntent for NotificationIntentService that asks it to show the
        // notification.
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationIntentService.class.getName(), intent.getComponent().getClassName());
        assertEquals(Consts.SERVICE_NOTIFICATION_SHOW, intent.getIntExtra(Consts.EXTRA_NOTIFICATION_ACTION, -1));

        reminder.performClick(); // unchecked directly: the reminder ends
        assertEquals(View.INVISIBLE, time.getVisibility());
        assertFalse(preferences().isUserReminderEnabled());
        assertNull(alarms().getNextScheduledAlarm());
        // Checking the box again reopens the picker; Cancel must leave the box unchecked with no
        // reminder and no alarm.
        click(R.id.cb_more_reminder);
        picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("timePickerDialog");
        picker.getDialog().getWindow().getDecorView().findViewById(R.id.bt_timer_cancel).performClick();
        pass(activity, 0);
        assertFalse(reminder.isChecked());
        assertFalse(preferences().isUserReminderEnabled());
        assertNull(alarms().getNextScheduledAlarm());
    }

    @Test
    public void meetYourGuideAndCreditsShowTheAssetTextWithClickableLinks() {
        showMore();
        // Parallel arrays: button, dialog title and the text the body starts with.
        int[] buttons = {R.id.bt_more_meet_guide, R.id.bt_more_credits};
        String[] titles = {"Meet Your Guide", "Credits"};
        String[] starts = {"Your guide", "Room to Breathe"};
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(titles[i], shadowOf(dialog).getTitle().toString());
            // The dialog's custom view is a group whose first child is the text.
            TextView text = (TextView) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
            assertTrue(text.getText().toString().startsWith(starts[i]));
            assertTrue(text.getUrls().length > 0);
            // Links are only tappable with LinkMovementMethod, so both the spans and the method
            // are checked.
            assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
            dialog.dismiss();
        }
    }

    @Test
    public void storeButtonsOpenTheirPagesOrToastWhenNoAppCan() {
        showMore();
        // Parallel arrays: each store button and the link it must open.
        int[] buttons = {R.id.bt_more_apps_georgianna, R.id.bt_more_apps_pauline, R.id.bt_more_review};
        String[] links = {Consts.LINK_MORE_APPS_GEORGIANNA, Consts.LINK_MORE_APPS_PAULINE, Consts.LINK_APP_REVIEW};
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(Uri.parse(links[i]), started.getData());
        }

        // From here Robolectric starts only activities that resolve, so the review intent fails
        // and the app must show the toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(R.id.bt_more_review);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("No application found that can fulfill the request", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void giftSharesTheSubjectAndTheBodyWithTheStoreLink() {
        showMore();
        click(R.id.bt_more_gift);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertNotNull(share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.share_msg_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body's [playStoreLink] placeholder is replaced by the review link.
        assertEquals(activity.getString(R.string.share_msg_body).replace("[playStoreLink]", Consts.LINK_APP_REVIEW),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
