import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.Solar;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import org.junit.BeforeClass;
import org.junit.Test;

/** The solar and lunar month tables; the holidays of the shown year. */
public class MonthTablesTest {
    /**
     * Indexed by the absolute lunar month minus one. A negative month from the library is looked
     * up the same way.
     */
    private static final String[] MONTH = {"Giêng", "Hai", "Ba", "Tư", "Năm", "Sáu", "Bảy", "Tám", "Chín", "Mười", "Một", "Chạp"};

    @BeforeClass
    public static void firstRun() throws Exception {
        App.start();
        App.enterBirthDate(15, 8, 1990, false);
    }

    private static String dmy(Solar s) {
        return s.getDay() + "/" + s.getMonth() + "/" + s.getYear();
    }

    private static String shown() {
        return CalendarCanvas.solarDay + "/" + CalendarCanvas.solarMonth + "/" + CalendarCanvas.solarYear;
    }

    @Test
    public void solarAndLunarMonthTables() throws Exception {
        App.goTo(15, 6, 2024); // lunar 10/5 Giáp Thìn; June 2024 starts on a Saturday
        App.press(Canvas.KEY_POUND);
        String text = App.paintText(App.canvas);
        assertTrue(text, text.contains("6/2024")); // the month, at the foot on a 176x176 screen
        assertTrue(text, text.contains("\n25/4\n") && text.contains("\n1/5\n")); // 1/6 and 6/6 in the lunar calendar
        // On the 176-pixel-wide screen a cell is 25 px, so x 29 is 4 px into the second column.
        int cell = App.canvas.getWidth() / 7; // the 4th of June: second row, Tuesday
        // Below the title line and the weekday header, this is 4 px above the bottom of the second
        // week row.
        int y = CalendarCanvas.fontMain.getHeight() + CalendarCanvas.cellFont.getHeight() + 2 * cell - 4;
        assertEquals(0xf0f0f0, App.pixel(cell + 4, y));
        App.press(Canvas.KEY_NUM2); // grid style
        // The same pixel changes colour under the grid style.
        assertEquals(0x808080, App.pixel(cell + 4, y));
        App.press(Canvas.KEY_NUM1); // no secondary dates
        assertTrue(!App.paintText(App.canvas).contains("25/4"));
        App.press(Canvas.KEY_NUM1, Canvas.KEY_NUM2, Canvas.KEY_NUM2);
        App.game(Canvas.RIGHT, 1);
        App.game(Canvas.DOWN, 1); // the cursor on the 23rd
        App.press(Canvas.KEY_NUM6); // a month on, on the cursor's day
        assertTrue(App.paintText(App.canvas).contains("7/2024"));
        assertEquals(23, CalendarCanvas.solarDay);
        App.press(Canvas.KEY_NUM9); // a year on (the * step)
        // Key 4 steps a month back: 23/7/2025 becomes 23/6/2025.
        App.press(Canvas.KEY_NUM4);
        assertEquals("23/6/2025", shown());
        App.press(Canvas.KEY_NUM7);
        App.game(Canvas.UP, 5); // past the 1st: the month before, on its last day
        assertEquals("31/5/2024", shown());

        App.press(Canvas.KEY_POUND); // the lunar month Tư (T) of 2024 begins on 8/5
        text = App.paintText(App.canvas);
        // "(T)" marks a 29-day lunar month and "(Đ)" a 30-day one, as solarHoliday builds them.
        assertTrue(text, text.contains("Tháng Tư (T)") && text.contains("Giáp Thìn"));
        assertTrue(text, text.contains("\n8/5\n") && text.contains("\n1/6\n"));
        // The month began on 8/5, so 31/5 is lunar day 31 − 8 + 1 = 24.
        assertEquals(24, CalendarCanvas.currentLunarDay);
        App.press(Canvas.KEY_NUM6); // a lunar month on: Năm, the same lunar day
        assertTrue(App.paintText(App.canvas).contains("Tháng Năm (Đ)"));
        App.game(Canvas.LEFT, 2);
        App.command("Trở về", Command.BACK); // leaves the table on the cursor's day: lunar 22/5
        assertEquals(0, CalendarCanvas.viewMode);
        // LEFT 2 from lunar day 24 lands on lunar day 22. The result is compared with the
        // library's own conversion.
        assertEquals(dmy(Lunar.fromYmd(2024, 5, 22).getSolar()), shown());
    }

    private static String canChiYear(int lunarYear) {
        // A lunar year's can-chi is taken from its first day, then rendered by App.canChi.
        return App.canChi(Lunar.fromYmd(lunarYear, 1, 1).getYearInGanZhi());
    }

    /** Key 9 on this day lists the holidays with their dates, checked against an independent calendar. */
    private static void checkHolidays(int day, int month, int year) throws Exception {
        App.goTo(day, month, year);
        App.press(Canvas.KEY_NUM9);
        assertTrue(App.paintText(App.canvas).startsWith("Ngày lễ trong năm\n"));
        StringBuffer all = new StringBuffer();
        Vector lines = (Vector) App.get("textLines");
        for (int i = 0; i < lines.size(); i++) {
            all.append(lines.elementAt(i));
        }
        // The ¶ character stands for line breaks inside textLines. Runs of spaces are collapsed so
        // padding does not matter.
        String text = all.toString().replace('\u00b6', '\n').replaceAll(" +", " ");
        // The holidays follow the lunar year of the day, so a January day before Tết falls in the
        // previous lunar year.
        int y = Solar.fromYmd(year, month, day).getLunar().getYear();
        // Each Giao thừa is the solar day just before a Tết.
        Solar tet = Lunar.fromYmd(y, 1, 1).getSolar();
        Solar nextTet = Lunar.fromYmd(y + 1, 1, 1).getSolar();
        String[] expected = {
            "-Giao thừa: " + canChiYear(y - 1) + " - " + canChiYear(y) + ": Ngày " + dmy(tet.next(-1)),
            "-Tết Nguyên đán " + canChiYear(y) + ": Ngày " + dmy(tet),
            "-Tết Nguyên Tiêu 15/1: Ngày " + dmy(Lunar.fromYmd(y, 1, 15).getSolar()),
            "-Giỗ Tổ Hùng Vương 10/3: Ngày " + dmy(Lunar.fromYmd(y, 3, 10).getSolar()),
            "-Tết Đoan Ngọ 5/5: Ngày " + dmy(Lunar.fromYmd(y, 5, 5).getSolar()),
            "-Tết Mưa ngâu 7/7: Ngày " + dmy(Lunar.fromYmd(y, 7, 7).getSolar()),
            "-Rằm tháng Bảy: Ngày " + dmy(Lunar.fromYmd(y, 7, 15).getSolar()),
            "-Trung thu 15/8: Ngày " + dmy(Lunar.fromYmd(y, 8, 15).getSolar()),
            "-Trùng Cửu 9/9: Ngày " + dmy(Lunar.fromYmd(y, 9, 9).getSolar()),
            "-Giao thừa " + canChiYear(y) + "-" + canChiYear(y + 1) + ": Ngày " + dmy(nextTet.next(-1)),
            "-Tết Nguyên đán " + canChiYear(y + 1) + ": Ngày " + dmy(nextTet),
            solarHoliday("-Tết dương lịch 1/1/" + year, Solar.fromYmd(year, 1, 1)),
            solarHoliday("-Quốc Khánh VN 2/9/" + year, Solar.fromYmd(year, 9, 2)),
            solarHoliday("-Tết dương lịch 1/1/" + (year + 1), Solar.fromYmd(year + 1, 1, 1)),
        };
        for (int i = 0; i < expected.length; i++) {
            // The trailing dot pins the end of each entry, so a date cannot pass as the start of a
            // longer one.
            assertTrue(day + "/" + month + "/" + year + " lacks " + expected[i] + " in\n" + text, text.contains(expected[i] + "."));
        }
        App.game(Canvas.DOWN, 2); // scrolls
        // Two DOWN presses scroll the list by two lines.
        assertEquals(2, ((Integer) App.get("topLine")).intValue());
        App.command("Trở về", Command.BACK);
        assertEquals(Boolean.FALSE, App.get("holidayMode"));
    }

    private static String solarHoliday(String name, Solar solar) {
        Lunar lunar = solar.getLunar();
        int m = lunar.getMonth();
        int days = LunarMonth.fromYm(lunar.getYear(), m).getDayCount();
        // A negative (leap) month gets "N" before its size mark. Only exactly 30 days counts as
        // "Đ".
        return name + ": Ngày " + lunar.getDay() + ", Tháng " + MONTH[Math.abs(m) - 1]
                + (m < 0 ? " (N" : " (") + (days == 30 ? "Đ)" : "T)") + ", Năm " + canChiYear(lunar.getYear());
    }

    @Test
    public void holidaysOfTheShownYear() throws Exception {
        checkHolidays(15, 6, 2024);
        checkHolidays(1, 5, 2023);  // lunar 12/3, after the leap month Hai
        checkHolidays(30, 3, 2023); // in the leap month Hai
    }
}
