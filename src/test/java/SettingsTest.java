import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nlf.calendar.Solar;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The display toggles 1, 2, 0; the settings (7); the clock offset (7 again). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the clock, the settings as the start left them, the toggles
public class SettingsTest {
    /**
     * There are eight background colours, indexed by colorTheme; key 0 without a wallpaper moves
     * to the next one, modulo 8.
     */
    private static final int[] THEMES = {0x000000, 0x000080, 0x0000b2, 0x008000, 0x408080, 0x800000, 0x808000, 0x0080ff};

    @BeforeClass
    public static void firstRun() throws Exception {
        App.start();
        App.enterBirthDate(15, 8, 1990, false);
        App.goTo(15, 6, 2024);
    }

    private static int count(String text, String line) {
        // The leading newline lets the first line match too. A last line with no newline after it
        // is never counted.
        text = "\n" + text;
        int n = 0;
        // Each search restarts one character on, so every occurrence is counted once.
        for (int i = text.indexOf("\n" + line + "\n"); i >= 0; i = text.indexOf("\n" + line + "\n", i + 1)) {
            n++;
        }
        return n;
    }

    /** A pixel between the month line and the day line, where no text is drawn. */
    private static int background() {
        // The division comes first: a height of 320 gives 320 / 6 * 2 - 2 = 104.
        return App.pixel(App.canvas.getWidth() / 2, App.canvas.getHeight() / 6 * 2 - 2);
    }

    /** Opens the settings on this row (0 font, 1 announcement, 2 music, 3 wallpaper, 4 scaling). */
    private static String settingsRow(int row) throws Exception {
        // A second 7 opens the clock, so 7 is pressed only when the settings are closed.
        if (!((Boolean) App.get("settingsShown")).booleanValue()) {
            App.press(Canvas.KEY_NUM7);
        }
        // The loop stops after five presses, so a row that is never reached cannot hang it.
        for (int i = 0; i < 5 && ((Integer) App.get("settingsRow")).intValue() != row; i++) {
            App.game(Canvas.DOWN, 1);
        }
        return App.paintText(App.canvas);
    }

    @Test
    public void togglesOneTwoZeroChangeWhatIsShown() throws Exception { // after the settings test
        String text = App.paintText(App.canvas);
        assertTrue(text, count(text, "Năm Giáp Thìn") > 0 && !text.contains("Mệnh năm:") && !text.contains("Mệnh:"));
        App.press(Canvas.KEY_NUM1); // the year's element, season and star instead
        text = App.paintText(App.canvas);
        assertTrue(text, (text.contains("Mệnh năm:") || text.contains("Mệnh:")) && text.contains("Hỏa") && text.contains("Sao ")
            && !text.contains("Năm Giáp Thìn")); // not "Tư Mệnh", an hour's star
        App.press(Canvas.KEY_NUM1, Canvas.KEY_NUM2); // back; no accents
        text = App.paintText(App.canvas);
        assertTrue(text, count(text, "Nam Giap Thin") > 0 && !text.contains("Năm"));
        App.press(Canvas.KEY_NUM2);
        settingsRow(3);
        App.command("Chọn", Command.SCREEN); // the wallpaper back
        App.command("Trở về", Command.BACK);
        App.press(Canvas.KEY_NUM0); // on a wallpaper: the text relief, flat or with a shadow
        // Shadowed text draws the line twice, so it appears twice in the painted text.
        assertEquals(CalendarCanvas.colorMode == 0 ? 1 : 2, count(App.paintText(App.canvas), "Năm Giáp Thìn"));
        App.press(Canvas.KEY_NUM0);
        // The expectation reads colorMode after the press, so it follows whichever relief 0
        // switched to.
        assertEquals(CalendarCanvas.colorMode == 0 ? 1 : 2, count(App.paintText(App.canvas), "Năm Giáp Thìn"));
        settingsRow(3);
        App.command("Chọn", Command.SCREEN);
        App.command("Trở về", Command.BACK);
        // The theme is read before the press. From theme 7 the next colour is THEMES[0].
        int theme = CalendarCanvas.colorTheme;
        assertEquals(THEMES[theme], background());
        App.press(Canvas.KEY_NUM0); // without: the background colour, of 8
        assertEquals(THEMES[(theme + 1) % 8], background());
    }

    @Test
    public void settingsRowsChangeTheScreen() throws Exception {
        String text = settingsRow(0);
        assertTrue(text, text.startsWith("Cài đặt nhu cầu\n") && text.contains("\nChữ thường tự động\n"));
        App.command("Chọn", Command.SCREEN); // the size chosen, not automatic
        App.game(Canvas.RIGHT, 1);
        App.press(Canvas.KEY_NUM8, Canvas.KEY_NUM9); // bold; the next face
        assertTrue(settingsRow(0).contains("\nChữ to đậm\n"));

        assertTrue(settingsRow(1).contains("\nChỉ báo giờ vừa\n"));
        App.game(Canvas.RIGHT, 1);
        App.press(Canvas.KEY_NUM1); // slower
        App.command("Chọn", Command.SCREEN); // announced at start
        assertTrue(settingsRow(1).contains("\nBáo dương lịch chậm\n"));
        assertEquals(Boolean.TRUE, App.get("speechEnabled"));

        settingsRow(2);
        App.command("Chọn", Command.SCREEN); // music at start: it plays now
        assertNotNull(CalendarCanvas.musicPlayer);
        // The music entry of the menu's fifth row now offers to turn the music off.
        assertEquals(" Tắt nhạc ", App.canvas.menuLabels[4][1]);
        App.game(Canvas.LEFT, 1);
        // The volume is read between LEFT and RIGHT, so the label shows 10 more, for example 50
        // becomes 60.
        int volume = CalendarCanvas.volume;
        App.game(Canvas.RIGHT, 1);
        assertTrue(settingsRow(2).contains("\nBật nhạc vol " + (volume + 10) + "\n"));

        Image wallpaper = CalendarCanvas.backdropImage;
        assertNotNull(wallpaper);
        settingsRow(4);
        App.game(Canvas.RIGHT, 1); // the wallpaper's scaling
        assertTrue(settingsRow(4).contains("\nZoom vừa khít\n"));
        App.command("Trở về", Command.BACK);
        assertNotSame(wallpaper, CalendarCanvas.backdropImage); // made again, scaled the new way
        assertEquals(Font.SIZE_LARGE, CalendarCanvas.fontMain.getSize());
        assertTrue(CalendarCanvas.fontMain.isBold());
        assertEquals(Font.FACE_MONOSPACE, CalendarCanvas.fontMain.getFace());

        settingsRow(3);
        App.command("Chọn", Command.SCREEN); // no wallpaper
        App.command("Trở về", Command.BACK);
        assertNull(CalendarCanvas.backdropImage);
    }

    @Test
    public void clockOffsetMovesTheHourAndItsCanChi() throws Exception {
        App.press(Canvas.KEY_NUM7, Canvas.KEY_NUM7);
        LocalDateTime now = LocalDateTime.now(ZoneOffset.ofHours(7));
        String text = App.paintText(App.canvas);
        assertTrue(text, text.contains("Chỉnh ngày, giờ:"));
        int hours = 2; // two hours on is the next hour's can-chi
        App.game(Canvas.UP, hours);
        text = App.paintText(App.canvas);
        // The shown time is the time of day on the main screen's date, 15/6/2024, plus the two
        // hours.
        LocalDateTime shown = now.with(java.time.LocalDate.of(2024, 6, 15)).plusHours(hours);
        // The hour is padded to two digits: 9 is shown as "09:".
        assertTrue(text, text.startsWith(String.format("%02d:\n", shown.getHour())));
        App.command("OK", Command.BACK);
        // App.canChi turns the lunar library's can-chi into the spelling the program's message
        // uses.
        String canChi = App.canChi(Solar.fromYmdHms(shown.getYear(), shown.getMonthValue(), shown.getDayOfMonth(),
                shown.getHour(), shown.getMinute(), 0).getLunar().getTimeInGanZhi());
        assertTrue(App.get("message") + " / " + canChi, App.get("message").toString().contains(canChi + ","));
    }
}
