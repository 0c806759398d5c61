import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Player;
import org.junit.Test;

/** "Đọc" reads the selected row as a sequence of word clips, "Dừng" stops it; music waits meanwhile. */
public class ReadAloudTest {
    /** The labels of the canvas's commands, as MicroEmulator holds them. */
    private static String commands() throws Exception {
        // Displayable has no public way to list its commands, so the emulator's declared method is
        // called through reflection.
        Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        Vector v = (Vector) m.invoke(App.canvas);
        String s = "";
        for (int i = 0; i < v.size(); i++) {
            s += ((Command) v.elementAt(i)).getLabel() + " ";
        }
        return s.trim();
    }

    private static boolean musicPlays() {
        return MediaCanvas.musicPlayer != null && MediaCanvas.musicPlayer.getState() == Player.STARTED;
    }

    @Test
    public void eachRowIsReadToTheEndThenDocIsBack() throws Exception {
        App.start();
        App.enterBirthDate(15, 8, 1990, false);
        App.goTo(30, 3, 2023);
        MediaCanvas.timerDelay = 200;              // the fastest reading speed the settings offer
        MediaCanvas.musicEnabled = true;  // music on: it starts when a reading ends
        App.game(Canvas.UP, 2);                    // from the day row up to the year row
        for (int row = 0; row < 5; row++) {
            App.command("Đọc", Command.BACK);
            assertEquals("Dừng Menu", commands());
            assertFalse(musicPlays());
            // Reading to the end means the playlist index reached this last position at least
            // once.
            int last = MediaCanvas.playlist.size() - 1;
            int seen = 0;
            // The loop ends once the index is back at -1 and music plays, or after 30 s. Sampling
            // every 20 ms can skip indices, so only the highest one seen is kept.
            for (long end = System.currentTimeMillis() + 30000; (MediaCanvas.playlistIndex >= 0 || !musicPlays())
                    && System.currentTimeMillis() < end; Thread.sleep(20)) {
                seen = Math.max(seen, MediaCanvas.playlistIndex);
            }
            assertTrue("row " + row + " reached its last clip", seen >= last); // one past it on the way to -1
            assertEquals(-1, MediaCanvas.playlistIndex);
            assertEquals("Đọc Menu", commands());
            assertTrue(musicPlays());
            App.game(Canvas.DOWN, 1);
        }
        App.command("Đọc", Command.BACK);
        App.command("Dừng", Command.BACK);
        Player word = MediaCanvas.soundPlayer;
        // 600 ms is longer than a whole step at timerDelay 200 (at most 500 ms), so any further
        // clip would have replaced soundPlayer.
        Thread.sleep(600);
        assertEquals(-1, MediaCanvas.playlistIndex);
        assertEquals(word, MediaCanvas.soundPlayer); // no further clip
        assertEquals("Đọc Menu", commands());
        assertTrue(musicPlays());
    }
}
