import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import org.junit.Test;

/** Every clip the reading asks for, "/sound/" + word + ".x", is in the jar. */
public class SpeechClipsTest {
    /**
     * This is static so that words from every checkPlaylist call gather for the final assertions.
     */
    private static String spoken = "";

    /** The playlist of the sequence just started, each word as playSound strips it, checked against the jar. */
    private static void checkPlaylist() {
        String words = "";
        for (int i = 0; i < MediaCanvas.playlist.size(); i++) {
            String w = MediaCanvas.playlist.elementAt(i).toString();
            // "/sound/nay," and "/sound/nay." both become "/sound/nay". A word with a comma keeps
            // any period it has.
            w = w.indexOf(',') >= 0 ? w.replace(',', ' ').trim() : w.replace('.', ' ').trim();
            // The path starts with "/", so getResource looks it up from the classpath root.
            assertTrue(w + " in " + MediaCanvas.playlist, SpeechClipsTest.class.getResource(w + ".x") != null);
            // substring(7) drops "/sound/", which is seven characters.
            words += w.substring(7) + " ";
        }
        spoken += words;
    }

    /** Stops the canvas's reading timer, so that "Dừng" never meets a step of it half done. */
    private static void quiet() throws Exception {
        App.canvas.timer.cancel();
        Thread.sleep(700); // a step under way ends: it sleeps at most timerDelay + 300 ms
    }

    /** "Đọc" on each of the five rows, from the year row down. */
    private static void readRows() throws Exception {
        while (((Integer) App.get("cursorPos")).intValue() > 0) {
            App.game(Canvas.UP, 1);
        }
        for (int row = 0; row < 5; row++) {
            App.command("Đọc", Command.BACK);
            checkPlaylist();
            App.command("Dừng", Command.BACK);
            App.game(Canvas.DOWN, 1);
        }
    }

    /** Sets the clock (the offset the hour keys change) to h:m of the same day and lets the canvas read it. */
    private static void clock(int h, int m) throws Exception {
        int now = CalendarCanvas.elapsedSeconds;
        // The new offset moves the clock to h:m:02. For 21:31 it shows 21:31 just past the minute,
        // so the minute holds when it is read.
        App.set("timeOffset", Integer.valueOf(((Integer) App.get("timeOffset")).intValue() + h * 3600 + m * 60 + 2 - now));
        Thread.sleep(400); // the canvas's clock timer reads the time every 150 ms
    }

    @Test
    public void announcementAndEveryRowNameOnlyClipsInTheJar() throws Exception {
        App.start();
        App.set("speechEnabled", Boolean.TRUE);         // announcement at start: weekday and date, lunar day,
        App.set("speechMode", Integer.valueOf(3));  // month and year
        App.enterBirthDate(15, 8, 1990, false); // saves these settings
        quiet();
        App.goTo(30, 3, 2023);  // leap month Hai (nhuận thiếu), lunar day 9 (mùng chín), solar day 30
        clock(0, 0);            // "khong gio, dung"
        readRows();
        App.goTo(21, 12, 2002); // Quý Hợi: (Không vong - Triệt lộ), month Một (the 11th), 21 (moot), 2002 (le)
        clock(21, 31);
        readRows();
        App.start();            // the next start announces
        quiet();
        // The announcement's second clip is "nay", as in the "hom nay" sequence below.
        assertTrue(MediaCanvas.playlist.toString(), MediaCanvas.playlist.elementAt(1).equals("/sound/nay"));
        checkPlaylist();
        App.command("Dừng", Command.BACK);
        App.canvas.playSequence("hom nay"); // its last word has no space after it
        assertEquals("[/sound/hom, /sound/nay]", MediaCanvas.playlist.toString());
        App.command("Dừng", Command.BACK);
        assertEquals("hai ngan", App.canvas.numberToWords(2000)); // the year 2000 on the week row
        // " le " has spaces so it matches only the whole word, since the spoken words are joined
        // with spaces.
        String[] kinds = {"nhuan", "thieu", "mung", "(khong", "lo)", "mmuoi", "moot", " le ", "khong gio dung", "phut"};
        for (int i = 0; i < kinds.length; i++) {
            assertTrue(kinds[i] + " in " + spoken, spoken.indexOf(kinds[i]) >= 0);
        }
    }
}
