/*
 * Test helper shared by the Robolectric tests. reset must run before each test: it clears the
 * static singletons and media state that Robolectric leaves over from the previous test, and it
 * sets the track length the media player reports. launch, showTab and pass then drive the activity
 * and let its main looper run. preferences and savedPosition read back what playback has stored.
 */
package org.norriren.roomtobreathe;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;

import java.lang.reflect.Field;
import java.time.Duration;

import org.norriren.roomtobreathe.data.prefs.Preferences;
import org.norriren.roomtobreathe.media.AudioPlayer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts the app as Android does and resets its statics, which outlive a test in Robolectric. */
public final class AppTestSupport {

    /** The length that the stand-in media device gives every track: 1:30. */
    public static final int TRACK_MILLIS = 90000;

    /**
     * Every field is static and private, so it is cleared through reflection, with names that must
     * match the fields in Preferences and AudioPlayer.
     */
    public static void reset() throws Exception {
        set(Preferences.class, "instance", null);
        set(Preferences.class, "sPref", null);
        set(Preferences.class, "sPrefEdit", null);
        set(AudioPlayer.class, "mAudioPlayer", null);
        set(AudioPlayer.class, "sMediaState", 2); // End
        set(AudioPlayer.class, "sCurrentTrack", "");
        set(AudioPlayer.class, "sTrackToPlay", "");
        set(AudioPlayer.class, "sCurrentTrackDuration", 0);
        // Every data source reports a TRACK_MILLIS duration and no preparation delay, so a fresh
        // track shows as 1:30.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(TRACK_MILLIS, 0));
    }

    public static RoomToBreatheActivity launch() {
        // setup takes the activity through create, start and resume, and the pass that follows
        // runs whatever those steps posted.
        RoomToBreatheActivity activity = Robolectric.buildActivity(RoomToBreatheActivity.class).setup().get();
        pass(activity, 0);
        return activity;
    }

    public static void showTab(RoomToBreatheActivity activity, String tag) {
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
        pass(activity, 0);
    }

    /** Lets time pass on the main looper, drawing the screen as it goes (smooth scrolls need it). */
    public static void pass(RoomToBreatheActivity activity, long millis) {
        View screen = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        long passed = 0;
        do {
            // Time advances in steps of at most 50 ms, with a draw after each step. Example: 70 ms
            // idles 50 ms and then 20 ms; 0 ms still idles once with zero time and draws once,
            // because the loop is do-while.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, millis - passed)));
            screen.draw(canvas);
            passed += 50;
        } while (passed < millis);
    }

    public static Preferences preferences() {
        return Preferences.getInstance(RuntimeEnvironment.getApplication());
    }

    public static int savedPosition(String track) {
        return preferences().getAudioTrackElapsedTime(track);
    }

    /**
     * Sets a static field, so the target object passed to Field.set is null.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
