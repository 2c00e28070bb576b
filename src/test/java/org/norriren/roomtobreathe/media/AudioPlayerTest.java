package org.norriren.roomtobreathe.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norriren.roomtobreathe.AppTestSupport;
import org.norriren.roomtobreathe.R;
import org.norriren.roomtobreathe.RoomToBreatheActivity;
import org.norriren.roomtobreathe.data.prefs.Preferences;
import org.norriren.roomtobreathe.utils.TimeUtils;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {

    private final ArrayList<Boolean> states = new ArrayList<Boolean>();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void loopingSettingDecidesWhetherACompletedTrackStartsAgain() {
        RoomToBreatheActivity activity = AppTestSupport.launch();
        AudioPlayer player = AudioPlayer.getInstance(activity);
        Preferences prefs = Preferences.getInstance(activity);
        activity.findViewById(R.id.bt_media_play_pause).performClick();

        assertTrue(prefs.setLooping(true));
        assertTrue(prefs.isLoopingEnabled());
        player.onCompletion(null);
        assertTrue(player.isPlaying());

        prefs.setLooping(false);
        assertFalse(prefs.isLoopingEnabled());
        player.onCompletion(null);
        assertFalse(player.isPlaying());
        assertEquals("Play", ((TextView) activity.findViewById(R.id.bt_media_play_pause)).getText().toString());
        assertEquals("1:30", ((TextView) activity.findViewById(R.id.tv_media_time)).getText().toString());
    }

    @Test
    public void aTrackThatFailsToLoadReportsStoppedAndTheNextTrackStillPlays() {
        AudioPlayer player = AudioPlayer.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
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
        assertEquals(java.util.Arrays.asList(false, true, false), states);
    }

    @Test
    public void timerShowsMinutesAndSecondsWithHoursOnlyFromAnHour() {
        assertEquals("1:05", TimeUtils.millisecondsToTimer(65900));
        assertEquals("59:59", TimeUtils.millisecondsToTimer(3599999));
        assertEquals("2:03:18", TimeUtils.millisecondsToTimer(((2 * 60 + 3) * 60 + 18) * 1000L));
    }
}
