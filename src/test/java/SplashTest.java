import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import org.junit.Test;

/** The splash (logo, turning yin-yang, title) runs its countdown from 30 to -20, 150 ms a step. */
public class SplashTest {
    @Test
    public void splashEndsAfterAboutSevenSecondsThenKeysWork() throws Exception {
        Emu.start();
        // Constructing the MIDlet sets CalendarCanvas.currentDisplay, which is read below.
        App.midlet = new ChonNgay();
        App.canvas = (CalendarCanvas) CalendarCanvas.currentDisplay;
        App.show(App.canvas);
        long start = System.currentTimeMillis();
        App.press(Canvas.KEY_NUM9); // ignored while the splash runs
        // The 9 was ignored, so the day is still today's.
        assertEquals(Integer.valueOf(DateConverter.dateAfterDays(0)[0]), App.get("day"));
        int countdown;
        // 30 down to -20 is 51 steps: 51 × 150 = 7650 ms. The 30 s limit ends a stalled splash.
        while ((countdown = ((Integer) App.get("splashCountdown")).intValue()) > -20 && System.currentTimeMillis() - start < 30000) {
            if (countdown > -17) {
                App.paint(); // no paint comes in the last steps
            }
            Thread.sleep(20);
        }
        // This gives the last step time to finish before the first frame after the splash.
        Thread.sleep(500);
        App.paint(); // the first frame after the splash loads the screen
        assertNotNull(App.get("animalsImage"));
        long took = System.currentTimeMillis() - start;
        assertTrue("splash took " + took + " ms", took > 6000 && took < 30000); // 51 steps of 150 ms, slower under load
        // Typed digits set the day: 0, 0, 9 gives day 9.
        App.press(Canvas.KEY_NUM0, Canvas.KEY_NUM0, Canvas.KEY_NUM9);
        assertEquals(Integer.valueOf(9), App.get("day"));
    }
}
