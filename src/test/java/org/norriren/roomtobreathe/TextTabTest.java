/*
 * Checks the Begin text tab and content swapping through the activity. Scrolling the text to its
 * end starts the Begin track. Afterwards the text scrolls by itself from the top while playing,
 * stops scrolling on pause, and goes back to the top with a cleared position on stop.
 * changeFragmentContent shows another entry with working controls, and popBackStack returns to
 * Meditation. pass drives the redraws that smooth scrolling needs.
 */
package org.norriren.roomtobreathe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.norriren.roomtobreathe.AppTestSupport.pass;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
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
public class TextTabTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void beginTextStartsItsTrackAtTheEndAndScrollsFromTheTop() {
        RoomToBreatheActivity activity = AppTestSupport.launch();
        AppTestSupport.showTab(activity, "begin");

        TextView title = activity.findViewById(R.id.tv_text_title);
        TextView header = activity.findViewById(R.id.tv_text_header);
        assertEquals("Begin", title.getText().toString());
        assertSame(Typeface.createFromAsset(activity.getAssets(), Consts.TYPEFACE_THOMASBECKER_HEAVY_ITALIC), title.getTypeface());
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(activity.getString(R.string.i_meditation_header), header.getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_text)).getText().toString().startsWith("Welcome."));

        ScrollView text = activity.findViewById(R.id.sv_text);
        Button playPause = activity.findViewById(R.id.bt_media_play_pause);
        // The largest scroll offset is the content height minus the visible height; it must be
        // large enough for the checks below to tell positions apart.
        int bottom = text.getChildAt(0).getHeight() - text.getHeight();
        assertTrue(bottom > 100);
        // Reaching the end of the text starts playback, which is checked right after.
        text.scrollTo(0, bottom);
        assertTrue(AudioPlayer.getInstance(activity).isPlaying());
        assertEquals("Pause", playPause.getText().toString());

        pass(activity, 2000);
        int scrolled = text.getScrollY();
        // Once playing, scrolling starts again from the top and moves slowly, so after 2 s it is
        // past 0 but under half the way.
        assertTrue("scrolls on from the top: " + scrolled, scrolled > 0 && scrolled < bottom / 2);
        pass(activity, 1000);
        assertTrue(text.getScrollY() > scrolled);

        // Pausing stops the automatic scroll, so the offset stays the same for the next second.
        playPause.performClick();
        scrolled = text.getScrollY();
        pass(activity, 1000);
        assertEquals(scrolled, text.getScrollY());

        // Stop scrolls back to the top and clears the stored position of the Begin track.
        activity.findViewById(R.id.bt_media_stop).performClick();
        pass(activity, 1000);
        assertEquals(0, text.getScrollY());
        assertEquals(0, AppTestSupport.savedPosition("begin_dialog_music.wav"));
    }

    @Test
    public void changeFragmentContentShowsTheObjectWithItsControlsAndPopBackStackReturns() {
        RoomToBreatheActivity activity = AppTestSupport.launch();
        Bundle args = new Bundle();
        // Asks for the entry at index 2 of the Begin type list.
        args.putInt(Consts.EXTRA_DATAOBJECT_INDEX, 2);
        args.putInt(Consts.EXTRA_DATAOBJECT_TYPE, Consts.OBJECT_TYPE_BEGIN);

        activity.changeFragmentContent(Consts.CONTENT_REQUEST_AFFIRMATION, args);
        pass(activity, 0);
        assertEquals("Letting Go", ((TextView) activity.findViewById(R.id.tv_text_title)).getText().toString());
        activity.findViewById(R.id.bt_media_play_pause).performClick();
        pass(activity, 2000);
        activity.findViewById(R.id.bt_media_play_pause).performClick();
        // The swapped-in entry plays and stores its own track's position, at least the 2 s played.
        assertTrue(AppTestSupport.savedPosition("letting_go_dialog_music.wav") >= 2000);

        activity.popBackStack();
        pass(activity, 0);
        // Back on the Meditation content, whose text view shows Breathe again.
        assertEquals("Breathe", ((TextView) activity.findViewById(R.id.tv_text)).getText().toString());
    }
}
