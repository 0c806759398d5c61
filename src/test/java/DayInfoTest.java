import static org.junit.Assert.assertEquals;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import javax.microedition.lcdui.Canvas;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The day information of a chosen solar day, checked against an independent lunar calendar
 * (cn.6tail lunar, the Chinese calendar, which agrees with the Vietnamese one on these days; its
 * twelve day gods go by the solar-term month, so the days are ones where that is the lunar month).
 */
public class DayInfoTest {
    private static final String STEMS = "甲乙丙丁戊己庚辛壬癸";
    private static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";
    /**
     * GODS and STAR are parallel arrays, and star() maps one to the other by index.
     */
    private static final String[] GODS = {"青龙", "明堂", "天刑", "朱雀", "金匮", "天德", "白虎", "玉堂", "天牢", "玄武", "司命", "勾陈"};
    private static final String[] STAR = {"Thanh Long", "Minh Đường", "Thiên Hình", "Chu Tước", "Kim Quĩ", "Thiên Đức",
        "Bạch Hổ", "Ngọc Đường", "Thiên Lao", "Nguyên Vũ", "Tư Mệnh", "Câu Trần"};

    private static String star(String god, String type) {
        for (int i = 0; i < GODS.length; i++) {
            if (GODS[i].equals(god)) {
                // Any type other than the library's Hoàng đạo label counts as Hắc đạo.
                return STAR[i] + ("黄道".equals(type) ? ", Hoàng đạo" : ", Hắc đạo");
            }
        }
        throw new AssertionError(god);
    }

    private static void check(int day, int month, int year) throws Exception {
        App.goTo(day, month, year);
        App.paint();
        Lunar lunar = Solar.fromYmd(year, month, day).getLunar();
        String when = day + "/" + month + "/" + year;
        assertEquals(when, day, CalendarCanvas.solarDay);
        assertEquals(when, month, CalendarCanvas.solarMonth);
        assertEquals(when, year, CalendarCanvas.solarYear);
        assertEquals(when, lunar.getDay(), CalendarCanvas.currentLunarDay);
        // The library gives a leap month as a negative number, while CalendarCanvas.month is
        // zero-based.
        assertEquals(when, Math.abs(lunar.getMonth()), CalendarCanvas.month + 1);
        // A leap month is marked by "(N" after the start of the month's name.
        assertEquals(when, lunar.getMonth() < 0, CalendarCanvas.lunarMonthName.indexOf("(N") > 0); // leap month
        assertEquals(when, App.canChi(lunar.getYearInGanZhi()), CalendarCanvas.lunarYearName);
        // the month's can-chi goes by the lunar month (a leap month repeats it): Giêng of a Giáp or Kỷ
        // year is Bính Dần, and each month after steps both on; the library's pillar goes by solar terms
        int yearStem = STEMS.indexOf(lunar.getYearInGanZhi().charAt(0));
        int m = Math.abs(lunar.getMonth());
        // Example: for a Giáp year (stem 0) and month 1, (0 * 2 + 1 + 1) % 10 = 2 gives Bính and
        // (1 + 1) % 12 = 2 gives Dần. A Kỷ year (stem 5) gives 12 % 10 = 2, Bính again.
        assertEquals(when, App.canChi("" + STEMS.charAt((yearStem * 2 + 1 + m) % 10) + BRANCHES.charAt((m + 1) % 12)),
            CalendarCanvas.monthCanChiText);
        assertEquals(when, App.canChi(lunar.getDayInGanZhi()), CalendarCanvas.dayCanChiText);
        assertEquals(when, star(lunar.getDayTianShen(), lunar.getDayTianShenType()), App.get("hoangDaoText"));
    }

    @BeforeClass
    public static void firstRun() throws Exception {
        App.start();
        App.enterBirthDate(15, 8, 1990, false);
    }

    @Test
    public void lunarDateCanChiAndGoodOrBadDay() throws Exception {
        check(10, 2, 2024);  // Tết Giáp Thìn
        check(30, 3, 2023);  // leap month Hai, a Hắc đạo day
        check(23, 6, 2020);  // lunar month 5 after a leap month 4
        check(20, 7, 2024);  // Hắc đạo
        check(15, 11, 1945);
        check(1, 1, 2000);
    }

    /** The scrolling line of the hour: its own can-chi's Không vong, and from 23:00 the next day's Tý hour. */
    @Test
    public void hourLineGoesByTheHourItself() throws Exception {
        long now = System.currentTimeMillis() / 1000 + 7 * 3600; // the program's clock is Vietnam's, UTC+7
        // Example: at 10:12:00 Vietnam time the hour offset is 19 - 10 = 9 and the seconds offset
        // is 1800 - 720 = 1080. 10:12 plus 9 h 18 min is 19:30.
        CalendarCanvas.counterA = 19 - (int) (now / 3600 % 24); // the clock offset: 19:30 today
        App.set("counterLongB", Long.valueOf(1800 - now % 3600));
        App.goTo(10, 12, 2026); // a Mậu Ngọ day
        // cursorPos 3 is the Hour row.
        while (((Integer) App.get("cursorPos")).intValue() != 3) {
            App.game(Canvas.DOWN, 1); // the Hour row
        }
        App.game(Canvas.RIGHT, 1); // 21:30
        assertEquals("Giờ  Quý Hợi, (Không vong - Triệt lộ)", App.get("message"));
        App.game(Canvas.RIGHT, 1); // 23:30, the Tý hour of Kỷ Mùi, 11/12
        Lunar lunar = Solar.fromYmdHms(2026, 12, 10, 23, 30, 0).getLunar();
        assertEquals("Giờ  " + App.canChi(lunar.getTimeInGanZhi()) + ", " + star(lunar.getTimeTianShen(), lunar.getTimeTianShenType()),
            App.get("message").toString().replaceAll(" \\(.*\\)", ""));
        // The clock offsets are reset so other tests see the real clock.
        CalendarCanvas.counterA = 0;
        App.set("counterLongB", Long.valueOf(0));
    }
}
