import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import org.junit.Test;

/**
 * DateConverter's day number is the Julian Day Number less one (the Julian Date at 0h, e.g.
 * 2451544.5 for 1 Jan 2000, rounded down); LunarCalendar's day stems and branches rest on it
 * (day 2451544 - 1721424 gives Mậu Ngọ, the can-chi of 1 Jan 2000). JDN below are the standard ones.
 */
public class DateConverterTest {

    private static int[] date(int d, int m, int y) {
        // Day, month, year is the order dateFromJulianDay returns.
        return new int[] {d, m, y};
    }

    @Test
    public void toJulianDayGregorian() {
        assertEquals(2451545 - 1, DateConverter.toJulianDay(1, 1, 2000));
        assertEquals(2440588 - 1, DateConverter.toJulianDay(1, 1, 1970));
        // 1900 is divisible by 100 but not 400, so it is not a leap year.
        assertEquals(2415080 - 1, DateConverter.toJulianDay(1, 3, 1900)); // 1900 has no 29 Feb
        assertEquals(2488069 - 1, DateConverter.toJulianDay(31, 12, 2099));
        assertEquals(2299161 - 1, DateConverter.toJulianDay(15, 10, 1582)); // first Gregorian day
    }

    @Test
    public void toJulianDayJulianCalendarBefore15Oct1582() {
        // 4 Oct (Julian) and 15 Oct 1582 (Gregorian) have consecutive day numbers.
        assertEquals(2299160 - 1, DateConverter.toJulianDay(4, 10, 1582)); // the day before 15 Oct 1582
        assertEquals(2268993 - 1, DateConverter.toJulianDay(1, 3, 1500));  // 1500 is a Julian leap year
        assertEquals(2268992 - 1, DateConverter.toJulianDay(29, 2, 1500));
        assertEquals(2013617 - 1, DateConverter.toJulianDay(25, 12, 800));
        // 1 Jan 1 gives 1721423. The 1721424 subtracted elsewhere is one more than this.
        assertEquals(1721424 - 1, DateConverter.toJulianDay(1, 1, 1));
    }

    @Test
    public void dateFromJulianDayInvertsToJulianDay() {
        assertArrayEquals(date(1, 1, 2000), DateConverter.dateFromJulianDay(2451545 - 1));
        // These cover the 100/400 rules, the Julian leap rule and both ends of the range.
        int[][] dates = {{29, 2, 2000}, {28, 2, 1900}, {31, 12, 1999}, {1, 1, 2100}, {28, 2, 2100},
            {29, 2, 1500}, {25, 12, 800}, {1, 1, 1}};
        for (int[] d : dates) {
            assertArrayEquals(d, DateConverter.dateFromJulianDay(DateConverter.toJulianDay(d[0], d[1], d[2])));
        }
    }

    @Test
    public void daysInMonth() {
        assertEquals(31, DateConverter.daysInMonth(1, 2023));
        assertEquals(30, DateConverter.daysInMonth(4, 2023));
        assertEquals(31, DateConverter.daysInMonth(7, 2023));
        assertEquals(31, DateConverter.daysInMonth(8, 2023));
        assertEquals(30, DateConverter.daysInMonth(9, 2023));
        assertEquals(31, DateConverter.daysInMonth(12, 2023));
        assertEquals(28, DateConverter.daysInMonth(2, 2023));
        assertEquals(29, DateConverter.daysInMonth(2, 2024));
        assertEquals(28, DateConverter.daysInMonth(2, 1900));
        assertEquals(29, DateConverter.daysInMonth(2, 2000));
        assertEquals(28, DateConverter.daysInMonth(2, 2100));
        assertEquals(29, DateConverter.daysInMonth(2, 1500)); // Julian calendar: every 4th year
        assertEquals(28, DateConverter.daysInMonth(2, 1582));
        // 31 days less the 10 dropped days leaves 21.
        assertEquals(21, DateConverter.daysInMonth(10, 1582)); // 5..14 Oct 1582 never were
        assertEquals(31, DateConverter.daysInMonth(10, 1583));
    }

    @Test
    public void dateAfterDaysCountsFromToday() {
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based.
        int[] now = date(today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH) + 1, today.get(Calendar.YEAR));
        assertArrayEquals(now, DateConverter.dateAfterDays(0));
        int todayJd = DateConverter.toJulianDay(now[0], now[1], now[2]);
        // The offsets cross leap days in both directions. 1461 is 4 × 365 + 1.
        int[] offsets = {1, -1, -59, 365, -366, 1461, 10000, -10000};
        for (int n : offsets) {
            // A clone is made so each offset counts from today rather than adding up.
            Calendar c = (Calendar) today.clone();
            c.add(Calendar.DAY_OF_MONTH, n);
            int[] expected = date(c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR));
            assertArrayEquals("today + " + n, expected, DateConverter.dateAfterDays(n));
            assertArrayEquals("today + " + n, expected, DateConverter.dateFromJulianDay(todayJd + n));
        }
    }
}
