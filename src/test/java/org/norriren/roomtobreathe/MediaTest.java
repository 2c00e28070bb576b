/*
 * Checks the Meditation tab's player controls against the Breathe track, which reset sets to 90 s.
 * Play and pause move the countdown and store the position. Stop clears it. Leaving the tab pauses
 * playback, the volume slider and volume keys stay in step with the music stream, and phone states
 * pause playback. Each test launches a fresh activity, and it lets time pass with pass so that the
 * timers and redraws run.
 */
package org.norriren.roomtobreathe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.norriren.roomtobreathe.AppTestSupport.pass;
import static org.norriren.roomtobreathe.AppTestSupport.savedPosition;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norriren.roomtobreathe.media.AudioPlayer;
import org.norriren.roomtobreathe.utils.Consts;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaTest {

    /**
     * The track Meditation plays in the default mode, with music; positions are stored under this
     * name.
     */
    private static final String BREATHE = "breathe_dialog_music.wav";

    private RoomToBreatheActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        activity = AppTestSupport.launch();
    }

    private void clickPlayPause() {
        activity.findViewById(R.id.bt_media_play_pause).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean playing() {
        return AudioPlayer.getInstance(activity).isPlaying();
    }

    @Test
    public void meditationPlaysPausesCountsDownAndStops() {
        TextView label = activity.findViewById(R.id.tv_text);
        assertEquals("Breathe", label.getText().toString());
        assertSame(Typeface.createFromAsset(activity.getAssets(), Consts.TYPEFACE_THOMASBECKER_HEAVY_ITALIC), label.getTypeface());
        // The timer counts down the remaining time, so before playing it shows the full 90 s.
        assertEquals("1:30", text(R.id.tv_media_time));

        clickPlayPause();
        assertTrue(playing());
        assertEquals("Pause", text(R.id.bt_media_play_pause));
        pass(activity, 3000);
        // About 3 s of a 90 s track leaves 87 s, shown as 1:27; the range down to 1:25 allows for
        // timer steps and rounding.
        assertTrue(text(R.id.tv_media_time), text(R.id.tv_media_time).matches("1:2[5-7]"));

        clickPlayPause();
        assertFalse(playing());
        assertEquals("Play", text(R.id.bt_media_play_pause));
        // Pausing writes the elapsed position to preferences, so it is over the 3 s that were
        // played.
        assertTrue(savedPosition(BREATHE) > 3000);

        activity.findViewById(R.id.bt_media_stop).performClick();
        assertEquals(0, savedPosition(BREATHE));
        assertEquals("1:30", text(R.id.tv_media_time));
    }

    @Test
    public void playingAgainAfterLeavingTheTabResumesAtTheSavedPosition() {
        clickPlayPause();
        pass(activity, 5000);
        clickPlayPause();
        int saved = savedPosition(BREATHE);
        assertTrue(saved >= 5000);

        AppTestSupport.showTab(activity, "more");
        AppTestSupport.showTab(activity, "meditation");
        // Switching tabs and back must neither change nor clear the stored position.
        assertEquals(saved, savedPosition(BREATHE));
        clickPlayPause();
        pass(activity, 1000);
        clickPlayPause();
        // Playing again starts from the stored position, so one more second takes it to at least
        // saved + 1000.
        assertTrue(savedPosition(BREATHE) >= saved + 1000);
    }

    @Test
    public void volumeSliderSetsTheMusicVolumeAndVolumeKeysMoveTheSlider() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        SeekBar slider = activity.findViewById(R.id.sb_media_volume);
        // The slider's range is the stream's own range, so one slider step equals one volume step.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), slider.getMax());
        int before = audio.getStreamVolume(AudioManager.STREAM_MUSIC);

        // A right-arrow key on the focused slider moves it by one step, and the slider's change
        // sets the stream volume.
        slider.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(before + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        // A volume key release makes the activity read the stream volume back into the slider,
        // here 3.
        activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(3, slider.getProgress());
    }

    @Test
    public void leavingAMediaTabForMorePausesPlayback() {
        clickPlayPause();
        pass(activity, 1000);
        AppTestSupport.showTab(activity, "more");
        assertFalse(playing());
        assertTrue(savedPosition(BREATHE) >= 1000);
    }

    @Test
    public void aRingingOrAnsweredCallPausesPlaybackAndIdleDoesNot() {
        String[] states = {TelephonyManager.EXTRA_STATE_IDLE, TelephonyManager.EXTRA_STATE_RINGING,
                TelephonyManager.EXTRA_STATE_OFFHOOK};
        for (String state : states) {
            // Each round restarts playback if an earlier state paused it, so every state is tested
            // while playing.
            if (!playing()) {
                clickPlayPause();
            }
            activity.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                    .putExtra(TelephonyManager.EXTRA_STATE, state));
            pass(activity, 0);
            // Only the idle state leaves playback running; ringing and off-hook both pause it.
            assertEquals(state, state == TelephonyManager.EXTRA_STATE_IDLE, playing());
        }
    }
}
