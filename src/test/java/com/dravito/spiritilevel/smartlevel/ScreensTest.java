/*
 * Checks the screen flow before MainActivity: Splash starts Top_Activity after a real-time wait
 * and finishes, while Top_Activity's start button opens MainActivity and leaves Top_Activity open.
 */
package com.dravito.spiritilevel.smartlevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void splashOpensTopActivityAfterItsWaitAndFinishes() throws Exception {
        Splash splash = Robolectric.setupActivity(Splash.class);
        Intent next = null;
        // Polls up to 100 times at 50 ms, about five seconds of real time, since Splash starts its
        // successor only after a wait.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(Top_Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startButtonOpensMainActivityAndTopActivityStays() {
        Top_Activity top = Robolectric.setupActivity(Top_Activity.class);
        top.findViewById(R.id.strt_btn).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(top).getNextStartedActivity().getComponent().getClassName());
        assertFalse(top.isFinishing());
    }
}
