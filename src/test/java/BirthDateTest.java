import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;

/** First run (no birth date stored) asks for the date of birth and gender, "OK" stores it. */
public class BirthDateTest {
    @Test
    public void birthDateAndGenderOpenTheCalendar() throws Exception {
        App.start();
        // No birth date is stored before the first entry.
        assertEquals(Boolean.FALSE, App.get("dateEntered"));
        assertEquals(0, CalendarCanvas.mode); // the first run is open
        App.typeDate(15, 8, 1990);
        App.game(Canvas.DOWN, 1); // UP/DOWN adjust: 1990 -> 1989
        App.game(Canvas.LEFT, 2); // LEFT/RIGHT choose the field: back on the day
        App.game(Canvas.UP, 2);   // 15 -> 17
        App.game(Canvas.LEFT, 1); // round to the gender field
        App.game(Canvas.UP, 1);   // Nữ
        App.command("OK", javax.microedition.lcdui.Command.BACK);
        App.paint();              // the clock screen
        App.command("OK", javax.microedition.lcdui.Command.BACK);
        // The birth date is held as its day number less 1721424.
        assertEquals(DateConverter.toJulianDay(17, 8, 1989) - 1721424, CalendarCanvas.MODE_NONE);
        assertEquals(1, FortuneCanvas.gender);
        // 17/8/1989 falls in the lunar year Kỷ Tị, which bears out the DOWN that changed the year.
        assertEquals("Kỷ Tị", FortuneCanvas.canChiYear);
        assertEquals(Boolean.TRUE, App.get("dateEntered"));
        assertTrue(((Boolean) App.get("setTimeShown")).booleanValue() == false);
        App.paint(); // the main calendar
    }
}
