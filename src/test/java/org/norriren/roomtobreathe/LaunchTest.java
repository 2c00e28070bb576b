package org.norriren.roomtobreathe;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TabHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        assertEquals(3, RoomToBreatheApp.getInstance().getDataObjects().size());
        ActivityController<RoomToBreatheActivity> controller = Robolectric.buildActivity(RoomToBreatheActivity.class).setup();
        TabHost tabHost = controller.get().findViewById(android.R.id.tabhost);
        assertEquals("meditation", tabHost.getCurrentTabTag());

        tabHost.setCurrentTabByTag("more");
        controller.recreate();
        tabHost = controller.get().findViewById(android.R.id.tabhost);
        assertEquals("more", tabHost.getCurrentTabTag());
    }
}
