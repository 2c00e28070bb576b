/*
 * Starts the activity under Robolectric and checks two things: the three tabs and their default
 * selection survive a re-creation, and the parsed data objects come back in order and can be
 * looked up by type. reset runs before each test so that no static state carries over.
 */
package org.norriren.roomtobreathe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TabHost;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.norriren.roomtobreathe.data.model.DataObject;
import org.norriren.roomtobreathe.utils.RoomToBreatheApp;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void launchShowsMeditationAndRecreationKeepsTheSelectedTab() {
        ActivityController<RoomToBreatheActivity> controller = Robolectric.buildActivity(RoomToBreatheActivity.class).setup();
        TabHost tabHost = controller.get().findViewById(android.R.id.tabhost);
        // Pairs of a tab tag with its expected indicator label, in tab order.
        String[][] tabs = {{"begin", "Begin"}, {"meditation", "Meditation"}, {"more", "More"}};
        for (String[] tab : tabs) {
            assertEquals(tab[1], shadowOf(shadowOf(tabHost).getSpecByTag(tab[0])).getIndicatorLabel());
        }
        assertEquals("meditation", tabHost.getCurrentTabTag());

        tabHost.setCurrentTabByTag("more");
        // Re-creation builds a new activity and TabHost, so the view is fetched again; the
        // selected tab has to come back from saved state.
        controller.recreate();
        tabHost = controller.get().findViewById(android.R.id.tabhost);
        assertEquals("more", tabHost.getCurrentTabTag());
    }

    @Test
    public void dataObjectsAreParsedInOrderAndLookedUpByType() {
        RoomToBreatheApp app = RoomToBreatheApp.getInstance();
        ArrayList<DataObject> objects = app.getDataObjects();
        // Three entries in file order: entry 1 has type 2, and the checks below show that entries
        // 0 and 2 both have type 0.
        assertEquals(3, objects.size());
        DataObject breathe = objects.get(1);
        assertEquals("Breathe", breathe.getTitle());
        assertEquals("breathe_dialog_only.wav", breathe.getDialogOnlyTrack());
        assertEquals("breathe_dialog_music.wav", breathe.getDialogMusicTrack());
        assertEquals(2, breathe.getObjectType());

        assertEquals(objects.get(0), app.getFirstDataObjectFrom(0));
        assertEquals(breathe, app.getFirstDataObjectFrom(2));
        // No entry has type 1, so the lookup gives null rather than failing.
        assertNull(app.getFirstDataObjectFrom(1));
        assertEquals(2, app.getDataObjects(0).size());
        // Filtering by type 0 keeps entries 0 and 2 in order, so the filtered list's second item
        // is entry 2 of the full list.
        assertEquals(objects.get(2), app.getDataObjects(0).get(1));
    }
}
