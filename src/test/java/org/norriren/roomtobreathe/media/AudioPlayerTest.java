/*
 * Checks AudioPlayer directly. With looping on, a track that passes its end starts again, and with
 * looping off it completes and resets the controls. A missing track reports stopped, and the same
 * track started twice toggles it. The state listener only hears real changes. TimeUtils formats
 * times. idle advances the main looper without drawing, and reset clears the player singleton
 * before each test.
 */
package org.norriren.roomtobreathe.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norriren.roomtobreathe.AppTestSupport;
import org.norriren.roomtobreathe.R;
import org.norriren.roomtobreathe.RoomToBreatheActivity;
import org.norriren.roomtobreathe.data.prefs.Preferences;
import org.norriren.roomtobreathe.utils.TimeUtils;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {

    private final ArrayList<Boolean> states = new ArrayList<Boolean>();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void aTrackAtItsEndStartsAgainFromTheBeginningOnlyWhenLoopingIsOn() throws Exception {
        RoomToBreatheActivity activity = AppTestSupport.launch();
        AudioPlayer player = AudioPlayer.getInstance(activity);
        Preferences prefs = Preferences.getInstance(activity);
        TextView playPause = activity.findViewById(R.id.bt_media_play_pause);
        TextView time = activity.findViewById(R.id.tv_media_time);
        // Read by reflection to check the platform player's own looping flag.
        Field mediaPlayer = AudioPlayer.class.getDeclaredField("mMediaPlayer");
        mediaPlayer.setAccessible(true);

        assertTrue(prefs.setLooping(true));
        playPause.performClick();
        // Trace: 10 s are played and paused, then play resumes and 81 s more pass, 91 s in all
        // against a 90 s track. With looping on, it wraps to about 1 s, so the countdown shows
        // about 1:29; the range 1:26 to 1:29 allows for timer steps.
        idle(10000);
        playPause.performClick(); // the pause saves 0:10
        playPause.performClick();
        idle(81000);
        assertTrue(player.isPlaying());
        assertTrue(time.getText().toString(), time.getText().toString().matches("1:2[6-9]"));

        prefs.setLooping(false);
        assertFalse(((MediaPlayer) mediaPlayer.get(player)).isLooping()); // else a device never completes
        // With looping off, a further 90 s runs the track to its end, so it completes, the button
        // shows Play and the timer shows the full length again.
        idle(90000);
        assertFalse(player.isPlaying());
        assertEquals("Play", playPause.getText().toString());
        assertEquals("1:30", time.getText().toString());
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aTrackThatFailsToLoadReportsStoppedAndTheNextTrackStillPlays() {
        // Uses the application context with no activity launched, so only the player is involved.
        AudioPlayer player = AudioPlayer.getInstance(RuntimeEnvironment.getApplication());
        // Records each reported state, true for playing and false for stopped or paused.
        player.registerPlaybackStateChangeListener(states::add);

        assertFalse(player.startPlayback("missing.wav"));
        assertFalse(player.isPlaying());
        player.togglePlayback(); // nothing to restart after a failure
        assertFalse(player.isPlaying());

        assertTrue(player.startPlayback("breathe_dialog_music.wav"));
        assertTrue(player.isPlaying());
        assertTrue(player.startPlayback("breathe_dialog_music.wav")); // the same track toggles
        assertFalse(player.isPlaying());
        player.pausePlayback(); // already paused: no change is reported
        // Trace: the failed load reports false, the toggle reports nothing, the good start reports
        // true, and the repeat start reports false. The pause reports nothing, which gives exactly
        // these three values.
        assertEquals(Arrays.asList(false, true, false), states);
    }

    @Test
    public void timerShowsMinutesAndSecondsWithHoursOnlyFromAnHour() {
        // 65900 ms is 65 s once the fraction is dropped, shown as 1:05.
        assertEquals("1:05", TimeUtils.millisecondsToTimer(65900));
        // One millisecond under an hour is 3599 s, still shown without hours as 59:59.
        assertEquals("59:59", TimeUtils.millisecondsToTimer(3599999));
        // 7398 s is 2 h, 3 min and 18 s; from an hour on, minutes are zero-padded after the hours.
        assertEquals("2:03:18", TimeUtils.millisecondsToTimer(((2 * 60 + 3) * 60 + 18) * 1000L));
    }
}
