/*
 * Runs a full save-and-restore cycle in one test. It checks the first start's stored theme, then
 * changes the birth date, an anniversary, fonts, accents and colour theme through keys and exits.
 * It then puts the statics back to their class values by hand and by reflection, starts again, and
 * checks each restored value. The order matters: the reset must come after the exit and before the
 * second start.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.rms.RecordStore;
import org.junit.Test;

/** "Thoát" saves settings, birth date and anniversaries; the next start restores them. */
public class PersistenceTest {
    @Test
    public void exitSavesAndTheNextStartRestores() throws Exception {
        Emu.start(); // the first run writes the settings' first values: colour theme 1
        assertEquals(1, SaveData.getValue(3));
        // Opening with false creates nothing, so the store must already exist after the first
        // start.
        RecordStore store = RecordStore.openRecordStore("/me_dia_van_nien_07", false);
        // Record 4 begins with an int equal to 1, the theme value.
        assertEquals(1, new DataInputStream(new ByteArrayInputStream(store.getRecord(4))).readInt());
        store.closeRecordStore();
        App.start();
        App.enterBirthDate(15, 8, 1990, true);
        // The anniversary is written straight into the static array: name, day, month, year, then
        // three empty fields.
        FortuneCanvas.records[0] = new String[] {"Giỗ ông", "20", "6", "2024", "", "", ""};
        App.press(Canvas.KEY_NUM7); // settings: no wallpaper; large bold letters
        App.command("Chọn", Command.SCREEN);
        App.game(Canvas.RIGHT, 1);
        App.press(Canvas.KEY_NUM8);
        App.game(Canvas.DOWN, 3);
        App.command("Chọn", Command.SCREEN);
        App.command("Trở về", Command.BACK);
        App.press(Canvas.KEY_NUM2, Canvas.KEY_NUM0, Canvas.KEY_NUM0); // no accents; background colour 1 -> 3
        assertEquals(3, CalendarCanvas.colorTheme);
        App.command("Menu", Command.SCREEN);
        // UP until row 4, where FIRE is "Thoát".
        while (((Integer) App.get("menuRow")).intValue() != 4) {
            App.game(Canvas.UP, 1);
        }
        App.game(Canvas.FIRE, 1); // "Thoát"
        assertEquals(null, ChonNgay.instance);

        // what a new JVM would have: the statics as the classes set them, nothing read yet
        CalendarCanvas.accentMode = 1;
        CalendarCanvas.colorTheme = 2;
        CalendarCanvas.fontSize = 1;
        CalendarCanvas.imagesEnabled = true;
        CalendarCanvas.MODE_NONE = 0;
        FortuneCanvas.gender = 0;
        FortuneCanvas.records[0] = new String[] {"", "", "", "", "", "", ""};
        App.set("boldFonts", Boolean.FALSE);
        App.set("autoSetting", Boolean.TRUE);
        Field saved = SaveData.class.getDeclaredField("saved");
        saved.setAccessible(true);
        // The saved flag is cleared through reflection, like the other statics, so it holds its
        // class value again.
        saved.set(null, Boolean.FALSE);

        App.start();
        // MODE_NONE holds the stored birth date as a Julian day less a fixed constant.
        assertEquals(DateConverter.toJulianDay(15, 8, 1990) - 1721424, CalendarCanvas.MODE_NONE);
        assertEquals(1, FortuneCanvas.gender);
        assertEquals("Giỗ ông", FortuneCanvas.records[0][0]);
        assertEquals("20", FortuneCanvas.records[0][1]);
        // Large bold letters come back from the settings chosen with key 7.
        assertEquals(Font.SIZE_LARGE, CalendarCanvas.fontMain.getSize());
        assertTrue(CalendarCanvas.fontMain.isBold());
        assertEquals(1, CalendarCanvas.mode); // the registration screen, without accents, on colour 3
        String text = App.paintText(App.canvas);
        assertTrue(text, text.startsWith("Dat quyen su dung!\n"));
        // A pixel at the left edge, 8 above half height, shows the restored colour 3 background.
        assertEquals(0x008000, App.pixel(1, App.canvas.getHeight() / 2 - 8));
    }
}
