import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import org.junit.BeforeClass;
import org.junit.Test;

/** The personal, marriage, divination and horoscope pages opened from the menu (or key 4) for a man born 15/8/1990, Canh Ngọ. */
public class PersonalMenuTest {
    /**
     * Game actions are stored negated so Screens.keys can tell them from the positive digit key
     * codes and turn them into the screen's own key codes.
     */
    private static final int UP = -Canvas.UP, DOWN = -Canvas.DOWN, LEFT = -Canvas.LEFT, RIGHT = -Canvas.RIGHT,
        FIRE = -Canvas.FIRE;

    /**
     * Every test here relies on this one stored birth date, so it is entered once for the class.
     */
    @BeforeClass
    public static void birthDateStored() throws Exception {
        App.start();
        App.enterBirthDate(15, 8, 1990, false);
    }

    @Test
    public void personalInformationPagesAndAnniversary() throws Exception {
        App.goTo(1, 6, 2030); // Canh Tuất, a Kim year
        Screens.open(0, 0);
        FortuneCanvas screen = (FortuneCanvas) App.awaitScreen(FortuneCanvas.class);
        Screens.paint(screen);
        String page = Screens.text(screen);
        // 15/8/1990 is day 25 (Nhâm Tý) of the 29-day lunar month 6 of Canh Ngọ (Lộ bàng Thổ); 2030 - 1990 + 1 = 41
        assertTrue(page, page.startsWith("+ Sinh ngày 15/8/1990. - Ứng với âm lịch là năm Canh Ngọ. - Mệnh: Nam-Lộ bàng Thổ."
            + " - Tháng Sáu (T) - Quý Mùi. - Ngày 25, Nhâm Tý. + Tới ngày 1/6/2030, Tuổi (ÂL) là: 41 tuổi."));
        // 41 % 9 = 5: no Kim lâu; a man of 41 is under Thái Dương; Ngọ's Tam tai years are Thân, Dậu and Tuất
        assertTrue(page, page.indexOf("+ Không bị Kim lâu. + Được chiếu bởi sao Thái Dương") > 0);
        assertTrue(page, page.indexOf("+ Bị tam tai.") > 0);
        Screens.keys(screen, RIGHT); // pages on
        Screens.command(screen, "Xem tiếp", Command.BACK);
        Screens.paint(screen); // the year's chart
        Screens.command(screen, "Xem tiếp", Command.BACK);
        // Lộ bàng Thổ feeds Thoa xuyến Kim, the element of Canh Tuất; month 6 on the charts: Thổ 5 + Kim -9 - 3
        assertTrue(Screens.text(screen), Screens.text(screen).startsWith("+ Tuổi sinh năm. + Tháng này xấu cho bạn."));
        Screens.command(screen, "Xem tiếp", Command.BACK);
        Screens.paint(screen); // the anniversary editor
        // Twenty presses of LEFT empty the field as long as its text is no longer than twenty
        // characters.
        for (int i = 0; i < 20; i++) {
            Screens.keys(screen, LEFT); // clears "Nội dung kỷ niệm"
        }
        int two = Canvas.KEY_NUM2, four = Canvas.KEY_NUM4, six = Canvas.KEY_NUM6, eight = Canvas.KEY_NUM8;
        Screens.keys(screen, two, two, two, two, two, eight, eight, eight, six, six, six, six, six, Canvas.KEY_STAR,
            four, four, four, Canvas.KEY_NUM1); // c, ư, ơ and its sắc tone, i, 1
        assertEquals("cưới1", Screens.field(screen, "inputText")); // a page turned earlier does not stop key 1
        Screens.keys(screen, LEFT, DOWN, DOWN, DOWN, LEFT, RIGHT, LEFT); // < erases the 1; the day line: a day back, on and back again
        // From the main screen's 1/6/2030, a day back is 31 May, on is 1 June, and back again is
        // 31.
        assertEquals("31", Screens.field(screen, "dayValue"));
        Screens.keys(screen, FIRE); // the main screen's day, 1/6/2030
        Screens.command(screen, "Ghi lại", Command.BACK);
        Screens.command(screen, "Trở về", Command.OK);
        App.awaitScreen(CalendarCanvas.class);
        // A year on, the solar date still matches but the lunar date does not, so only the (DL)
        // entry is shown.
        App.goTo(1, 6, 2031);
        assertEquals("cưới (DL), Ngày 1 Tháng 6 Năm 2030.\u00b6", App.get("message"));
        App.goTo(1, 6, 2030); // the lunar date matches too, and goes first
        assertTrue((String) App.get("message"), ((String) App.get("message")).startsWith("cưới (ÂL), Ngày "));
    }

    @Test
    public void partnerYearsForCanhNgo() throws Exception {
        Screens.open(0, 1);
        MarriageFortuneCanvas screen = (MarriageFortuneCanvas) App.awaitScreen(MarriageFortuneCanvas.class);
        Screens.paint(screen);
        assertEquals("Vợ tốt cho Canh Ngọ:", Screens.field(screen, "title"));
        // Canh pairs with Ất and Ngọ with Mùi: Ất Mùi (1955, 2015) is the one good year
        assertEquals("+ Ất Mùi: Phúc đức (Tốt, nhưng có xung khắc), năm sinh: nhỏ hoặc lớn hơn 12 tuổi.", Screens.text(screen));
        // "Vừa" and then "Xấu" step from the good list through the middling one to the bad one.
        Screens.command(screen, "Vừa", Command.BACK);
        Screens.command(screen, "Xấu", Command.BACK);
        String bad = Screens.text(screen);
        assertTrue(bad, bad.startsWith("+ Giáp Tuất: Tuyệt mệnh (Chồng chết sớm hoặc vợ bệnh nặng lúc hộ sản), năm sinh: 1994."));
        // Each listed year is taken as its stem and its branch: the two words before the colon.
        Matcher year = Pattern.compile("\\+ (\\S+) (\\S+):").matcher(bad);
        while (year.find()) { // Canh strikes Giáp and is struck by Bính; Tý clashes with Ngọ
            assertTrue(year.group(), year.group(1).matches("Giáp|Bính") || year.group(2).equals("Tý"));
        }
        // The test waits for the calendar screen, so the next test starts from it.
        Screens.command(screen, "Trở về", Command.OK);
        App.awaitScreen(CalendarCanvas.class);
    }

    @Test
    public void divinationOfTheCurrentMomentStepsOnWithTheHourBranch() throws Exception {
        String[] stages = {"Đại An", "Lưu Niên", "Tốc Hỷ", "Xích Khẩu", "Tiểu Cát", "Không Vong"};
        // The seven hours are added before the hour is taken, so the hour is Vietnam's whatever
        // zone the machine is set to.
        long now = System.currentTimeMillis() / 1000 + 7 * 3600; // the program's clock is Vietnam's, UTC+7
        // At 14:xx Vietnam time this sets the offset to 8 - 14 = -6 hours.
        CalendarCanvas.counterA = 8 - (int) (now / 3600 % 24); // the clock offset: 8:xx today, hour Thìn
        Screens.open(2, 0);
        ResultScreen screen = (ResultScreen) App.awaitScreen(ResultScreen.class);
        Screens.paint(screen);
        LocalDate today = LocalDate.now(ZoneOffset.ofHours(7));
        Lunar lunar = Solar.fromYmd(today.getYear(), today.getMonthValue(), today.getDayOfMonth()).getLunar();
        // The lunar library gives a leap month as a negative number, so abs gives its plain
        // number.
        int month = Math.abs(lunar.getMonth());
        // Đại An is month 1; count on to the month, from there day 1 on to the day, from there Tý on to Thìn (5th)
        int stage = (month - 1 + lunar.getDay() - 1 + 4) % 6;
        // With month 3 and day 10, the stage is (2 + 9 + 4) % 6 = 3, which is Xích Khẩu.
        String text = Screens.text(screen);
        assertTrue(text, text.startsWith("Ngày " + lunar.getDay() + "/" + month + " âm lịch, giờ Thìn. Quẻ: " + stages[stage] + "."));
        // This passes the screen's own back Command object, not a new one as Screens.command
        // builds.
        screen.commandAction((Command) Screens.field(screen, "backCommand"), screen);
        App.awaitScreen(CalendarCanvas.class);
        // Two hours on moves the branch by one, from Thìn to Tị, so the reading moves on by one
        // stage.
        CalendarCanvas.counterA += 2; // 10:xx, hour Tị
        App.press(Canvas.KEY_NUM4);
        screen = (ResultScreen) App.awaitScreen(ResultScreen.class);
        // The modulo wraps the stage from Không Vong back to Đại An.
        assertTrue(Screens.text(screen), Screens.text(screen).indexOf("giờ Tị. Quẻ: " + stages[(stage + 1) % 6] + ".") > 0);
        screen.commandAction((Command) Screens.field(screen, "backCommand"), screen);
        App.awaitScreen(CalendarCanvas.class);
        // counterA is static and outlives this test; zeroing it puts the clock right for the tests
        // that follow.
        CalendarCanvas.counterA = 0;
    }

    @Test
    public void zodiacSignOfTheStoredThenTypedBirthDate() throws Exception {
        Screens.open(2, 1);
        HoroscopeCanvas screen = (HoroscopeCanvas) App.awaitScreen(HoroscopeCanvas.class);
        Screens.paint(screen);
        Screens.command(screen, "Xem", Command.BACK);
        Screens.paint(screen);
        assertTrue(Screens.text(screen), Screens.text(screen).startsWith("+ Bạn thuộc cung HẢI SƯ")); // 15 August: Leo
        Screens.command(screen, "Trở về", Command.OK); // back to the date
        // Each LEFT erases one digit: two for the day's 15 and one for the month's 8. DOWN then
        // leaves the month field.
        Screens.keys(screen, UP, LEFT, LEFT, Canvas.KEY_NUM2, Canvas.KEY_NUM1, UP, LEFT, Canvas.KEY_NUM1, DOWN); // day 21, month 1
        Screens.command(screen, "Xem", Command.BACK);
        assertTrue(Screens.text(screen), Screens.text(screen).startsWith("+ Bạn thuộc cung BẢO BÌNH")); // Aquarius
        Screens.keys(screen, LEFT); // pages back; the day field stays 21
        Screens.command(screen, "Xem", Command.BACK);
        assertTrue(Screens.text(screen), Screens.text(screen).indexOf("hợp tác có cung THIÊN XỨNG") > 0);
        Screens.command(screen, "Trở về", Command.OK);
        // The first "Trở về" goes from the result back to the date; the second goes from the date
        // back to the calendar.
        Screens.command(screen, "Trở về", Command.OK);
        App.awaitScreen(CalendarCanvas.class);
    }
}
