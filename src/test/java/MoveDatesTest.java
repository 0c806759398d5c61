import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import org.junit.BeforeClass;
import org.junit.Test;

/** Stepping the shown date row by row, back to today, going to a typed date, the fast jump. */
public class MoveDatesTest {
    @BeforeClass
    public static void firstRun() throws Exception {
        App.start();
        App.enterBirthDate(15, 8, 1990, false);
    }

    /** The screen shows this solar date and its lunar day. */
    private static void assertShows(Solar solar) {
        String text = App.paintText(App.canvas);
        int lunarDay = solar.getLunar().getDay();
        // Lunar days up to 10 read "Mùng", later ones "Ngày". The comma keeps day 1 from matching
        // 12.
        assertTrue(solar + ":\n" + text, text.contains(solar.getDay() + "/" + solar.getMonth() + "/" + solar.getYear())
                && text.contains((lunarDay <= 10 ? "Mùng " : "Ngày ") + lunarDay + ","));
    }

    private static Solar lunar(int year, int month, int day) {
        return Lunar.fromYmd(year, month, day).getSolar();
    }

    private static void goTo(Solar solar) throws Exception {
        App.goTo(solar.getDay(), solar.getMonth(), solar.getYear());
    }

    /** The can-chi of the hour on Vietnam's clock now, some hours on, on the given date. */
    private static String hourCanChi(Solar date, int plusHours) {
        // This uses Vietnam's current time of day on the given date. Adding hours may roll into
        // the next day, e.g. 23:30 plus 2 becomes 01:30.
        LocalDateTime t = LocalDateTime.now(ZoneOffset.ofHours(7))
                .with(java.time.LocalDate.of(date.getYear(), date.getMonth(), date.getDay())).plusHours(plusHours);
        // Minutes are kept and seconds dropped.
        return App.canChi(Solar.fromYmdHms(t.getYear(), t.getMonthValue(), t.getDayOfMonth(), t.getHour(), t.getMinute(), 0)
                .getLunar().getTimeInGanZhi());
    }

    /** The scrolling line shows this hour ("Giờ  Giáp Tý, ..."). */
    private static void assertHour(String canChi) throws Exception {
        // The comma requires the whole can-chi name, not just a prefix of a longer one.
        assertTrue(App.get("message").toString(), App.get("message").toString().contains(canChi + ","));
    }

    @Test
    public void rowsStepYearMonthDayHourWeek() throws Exception {
        // lunar 2024: month 4 has 29 days, 5 has 30, 6 has 29; a month step keeps the lunar day or
        // stops at the month's last day
        Solar start = lunar(2024, 5, 30);
        // Stepping RIGHT then LEFT on the Day row leaves lunar 30/5 in place for the month steps.
        goTo(start);
        row(2); // the Day row
        App.game(Canvas.RIGHT, 1);
        assertShows(start.next(1));
        App.game(Canvas.LEFT, 1);
        App.game(Canvas.UP, 1); // the Month row
        App.game(Canvas.RIGHT, 1);
        // Month 6 has 29 days, so lunar day 30 stops at 29, and the next step keeps that 29.
        assertShows(lunar(2024, 6, 29));
        App.game(Canvas.RIGHT, 1);
        assertShows(lunar(2024, 7, 29));
        // goTo keeps the chosen row, so LEFT still steps a month.
        goTo(start);
        App.game(Canvas.LEFT, 1);
        assertShows(lunar(2024, 4, 29));
        App.game(Canvas.UP, 1); // the Year row
        App.game(Canvas.RIGHT, 1);
        assertShows(lunar(2025, 4, 29));
        App.game(Canvas.LEFT, 2);
        assertShows(lunar(2023, 4, 29));
        App.game(Canvas.UP, 1); // round to the Week row
        App.game(Canvas.RIGHT, 1);
        // A week step adds 7 solar days.
        Solar day = lunar(2023, 4, 29).next(7);
        assertShows(day);
        App.game(Canvas.UP, 1); // the Hour row: 2 hours a step
        // on past midnight, to 00:xx or 01:xx, where the hour's stem goes by the next day
        int steps = (25 - LocalDateTime.now(ZoneOffset.ofHours(7)).getHour()) / 2 % 12;
        App.game(Canvas.RIGHT, steps);
        assertHour(hourCanChi(day, 2 * steps));
        App.game(Canvas.RIGHT, 1);
        assertHour(hourCanChi(day, 2 * steps + 2));
        App.game(Canvas.DOWN, 2); // round to the Year row
        // DOWN wraps from the Hour row through the Week row back to the Year row.
        assertEquals(0, ((Integer) App.get("cursorPos")).intValue());
    }

    /** UP until this row (0 Year, 1 Month, 2 Day, 3 Hour, 4 Week) is chosen. */
    private static void row(int row) throws Exception {
        // At most five UPs make one lap of the five rows. After that, the assert reports a missing
        // row.
        for (int i = 0; i < 5 && ((Integer) App.get("cursorPos")).intValue() != row; i++) {
            App.game(Canvas.UP, 1);
        }
        assertEquals(row, ((Integer) App.get("cursorPos")).intValue());
    }

    @Test
    public void fiveOrFireBringsBackTodayAndTheHour() throws Exception {
        LocalDateTime now = LocalDateTime.now(ZoneOffset.ofHours(7));
        Solar today = Solar.fromYmd(now.getYear(), now.getMonthValue(), now.getDayOfMonth());
        goTo(lunar(2020, 1, 1));
        row(3); // the Hour row
        App.game(Canvas.RIGHT, 1);
        String hour = hourCanChi(today, 0);
        // Key 5 brings back both today and the current hour, even after the hour was moved.
        App.press(Canvas.KEY_NUM5);
        assertShows(today);
        assertHour(hour);
        App.game(Canvas.LEFT, 1);
        // FIRE does the same as key 5.
        App.game(Canvas.FIRE, 1);
        assertShows(today);
        assertHour(hour);
    }

    @Test
    public void typedDateIsCorrectedOrRefused() throws Exception {
        goTo(Solar.fromYmd(2024, 6, 15));
        // Key 8 opens date entry. Leaving it with "Trở về" must not change the date.
        App.press(Canvas.KEY_NUM8);
        App.command("Trở về", Command.BACK); // leaves the date as it was
        assertShows(Solar.fromYmd(2024, 6, 15));
        App.press(Canvas.KEY_NUM8, Canvas.KEY_NUM3, Canvas.KEY_NUM1); // on the day field, as goTo left it
        App.game(Canvas.RIGHT, 1);
        App.press(Canvas.KEY_NUM0, Canvas.KEY_NUM2);
        App.game(Canvas.RIGHT, 1);
        App.press(Canvas.KEY_NUM2, Canvas.KEY_NUM0, Canvas.KEY_NUM2, Canvas.KEY_NUM3); // 31/02/2023 is cut to the 28th
        String text = App.paintText(App.canvas);
        // The fields are painted one per line, each with its slash.
        assertTrue(text, text.contains("28/\n02/\n2023"));
        App.game(Canvas.LEFT, 1);
        App.press(Canvas.KEY_NUM1, Canvas.KEY_NUM3); // no 13th month: the 3 starts again
        App.game(Canvas.LEFT, 1);
        App.press(Canvas.KEY_NUM3, Canvas.KEY_NUM2); // no 32nd day: the 2 starts again
        text = App.paintText(App.canvas);
        assertTrue(text, text.contains("02/\n03/\n2023"));
        App.command("Chọn", Command.SCREEN);
        assertShows(Solar.fromYmd(2023, 3, 2));
    }

    @Test
    public void starSetsTheYearRowJump() throws Exception {
        Solar start = lunar(2010, 3, 15);
        goTo(start);
        row(0);
        App.press(Canvas.KEY_STAR); // 1 -> 10
        assertTrue(App.paintText(App.canvas).endsWith("\n10\n")); // shown at the row's corner
        App.game(Canvas.RIGHT, 1);
        assertShows(lunar(2020, 3, 15));
        App.press(Canvas.KEY_STAR); // 50
        App.game(Canvas.LEFT, 1);
        // The jump is now 50: 2020 − 50 = 1970.
        assertShows(lunar(1970, 3, 15));
        App.press(Canvas.KEY_STAR, Canvas.KEY_STAR); // 100, then 1 again
        App.game(Canvas.RIGHT, 1);
        // After 100 the jump wraps to 1, so one step gives 1971.
        assertShows(lunar(1971, 3, 15));
    }
}
