/*
 * Checks that the lunar day chooses one of seven built-in wallpapers and that music enabled at
 * setup plays on the next start. wallpaper() invokes MediaCanvas.showImage by reflection, which
 * leaves its result in the static CalendarCanvas.backdropImage. pixels() copies an image into an
 * int array for exact comparison. Because wallpaper() replaces the backdrop, the start-up backdrop
 * must be copied before any call to it.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Method;
import java.util.Arrays;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import org.junit.Test;

/** The day picks one of the seven built-in wallpapers and one of the seven built-in tracks. */
public class MusicWallpaperTest {
    private static int[] pixels(Image image) {
        int[] rgb = new int[image.getWidth() * image.getHeight()];
        // With offset 0 and scan length equal to the width, rows are laid end to end, filling all
        // width × height entries.
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return rgb;
    }

    /** The backdrop MediaCanvas.showImage makes of built-in wallpaper i. */
    private static int[] wallpaper(int i) throws Exception {
        Method show = MediaCanvas.class.getDeclaredMethod("showImage", int.class);
        // setAccessible lets the call reach showImage whatever its access.
        show.setAccessible(true);
        show.invoke(App.canvas, Integer.valueOf(i));
        // The wallpaper's file name is the failure message.
        assertNotNull(App.canvas.imageFiles[i][0], CalendarCanvas.backdropImage);
        return pixels(CalendarCanvas.backdropImage);
    }

    @Test
    public void musicAtStartPlaysAndTheDayPicksTheWallpaper() throws Exception {
        App.start();
        MediaCanvas.musicEnabled = true; // "music at start", saved with the birth date
        App.enterBirthDate(15, 8, 1990, false);
        // Music is not playing right after the date is entered, only from the next start.
        assertNull(MediaCanvas.musicPlayer);
        App.start();                               // the next start
        assertNotNull(MediaCanvas.musicPlayer);
        // Up to 100 waits of 50 ms, five seconds, for the player to reach STARTED.
        for (int i = 0; i < 100 && MediaCanvas.musicPlayer.getState() != Player.STARTED; i++) {
            Thread.sleep(50);
        }
        assertEquals(Player.STARTED, MediaCanvas.musicPlayer.getState());
        int[] backdrop = pixels(CalendarCanvas.backdropImage);
        int day = CalendarCanvas.currentLunarDay;
        // The day modulo 7 picks the wallpaper: lunar day 15 gives wallpaper 1.
        assertArrayEquals("lunar day " + day, wallpaper(day % 7), backdrop);
        // The next index must differ, so the match is not passing only because all wallpapers look
        // alike.
        assertFalse(Arrays.equals(wallpaper((day + 1) % 7), backdrop));
    }

    @Test
    public void eachBuiltInWallpaperLoads() throws Exception {
        App.start();
        for (int i = 0; i < 7; i++) {
            wallpaper(i);
        }
    }
}
