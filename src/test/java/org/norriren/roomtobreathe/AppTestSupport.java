package org.norriren.roomtobreathe;

import java.lang.reflect.Field;

import org.norriren.roomtobreathe.data.prefs.Preferences;
import org.norriren.roomtobreathe.media.AudioPlayer;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Resets the app's statics, which outlive a test in Robolectric's reused sandbox. */
public final class AppTestSupport {

    public static final int TRACK_MILLIS = 90000;

    public static void reset() throws Exception {
        set(Preferences.class, "instance", null);
        set(Preferences.class, "sPref", null);
        set(Preferences.class, "sPrefEdit", null);
        set(AudioPlayer.class, "mAudioPlayer", null);
        set(AudioPlayer.class, "sMediaState", 2); // End
        set(AudioPlayer.class, "sCurrentTrack", "");
        set(AudioPlayer.class, "sTrackToPlay", "");
        set(AudioPlayer.class, "sCurrentTrackDuration", 0);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(TRACK_MILLIS, 0));
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
