import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import org.junit.BeforeClass;
import org.junit.Test;

/** A woman born 20/1/1993, before Tết: lunar year Nhâm Thân 1992. */
public class HouseDirectionTest {
    @BeforeClass
    public static void birthDateStored() throws Exception {
        App.start();
        // These settings are restored again at the end of the first test, so the order of tests
        // does not matter.
        App.enterBirthDate(20, 1, 1993, true);
    }

    /** The first run's birth-date screen once more (nothing stored, Nam chosen), then the date and gender. */
    private static void born(int day, int month, int year, boolean female) throws Exception {
        // Clearing dateEntered brings back the birth-date screen. Resetting gender to 0 makes the
        // female flag start from Nam every time.
        App.set("dateEntered", Boolean.FALSE);
        App.set("gender", Integer.valueOf(0));
        App.enterBirthDate(day, month, year, female);
    }

    /** A woman of 1992 has the Đoài house: Tây Bắc, Tây Nam, Đông Bắc and Tây are good. */
    @Test
    public void directionsForTheLunarBirthYearAndGender() throws Exception {
        Screens.open(0, 2);
        FortuneScreen screen = (FortuneScreen) App.awaitScreen(FortuneScreen.class);
        Screens.paint(screen);
        assertEquals("Hướng tốt Nhâm Thân (Nữ):", Screens.field(screen, "title"));
        // Only the four good directions are listed here. "Xấu" switches to the bad ones.
        assertEquals("+Tây Nam: Thiên y (Mệnh vợ làm chủ tiền tài). +Đông Bắc: Phúc đức (Tốt, nhưng có xung khắc)."
            + " +Tây: Phục vị (Khắc khẩu, con cái thành đạt trung bình). +Tây Bắc: Sinh khí (Tốt nhất).", Screens.text(screen));
        Screens.command(screen, "Xấu", Command.SCREEN);
        // The message argument prints the whole text if the prefix is wrong.
        assertTrue(Screens.text(screen), Screens.text(screen).startsWith("+Đông Nam: Lục sát (Chăn nuôi không đạt). +Đông: Tuyệt mệnh"));
        Screens.command(screen, "Trở về", Command.OK);
        App.awaitScreen(CalendarCanvas.class);
        // a man born 20/1/1990, before Tết: lunar Kỷ Tị 1989 (a solar year ending in 0), the Khôn house
        born(20, 1, 1990, false);
        Screens.open(0, 2);
        screen = (FortuneScreen) App.awaitScreen(FortuneScreen.class);
        Screens.paint(screen);
        assertEquals("Hướng tốt Kỷ Tị (Nam):", Screens.field(screen, "title"));
        assertEquals("+Tây Nam: Phục vị (Khắc khẩu, con cái thành đạt trung bình). +Đông Bắc: Sinh khí (Tốt nhất)."
            + " +Tây: Thiên y (Mệnh vợ làm chủ tiền tài). +Tây Bắc: Phúc đức (Tốt, nhưng có xung khắc).", Screens.text(screen));
        Screens.command(screen, "Trở về", Command.OK);
        App.awaitScreen(CalendarCanvas.class);
        born(20, 1, 1993, true); // the woman again, for the other test
    }

    /** Key 3 opens the personal page whichever column of row 0 the menu was left on; its age counts lunar years. */
    @Test
    public void keyThreeOpensPersonalInformationWithTheLunarAge() throws Exception {
        // This leaves the row 0 menu on column 2, so the key 3 check below starts from a column
        // other than the personal page.
        Screens.choose(0, 2);
        App.command("Trở về", Command.BACK); // the menu closes on "Chọn hướng nhà"
        // June is past Tết, so the lunar year shown is 2032.
        App.goTo(1, 6, 2032);
        App.press(Canvas.KEY_NUM3);
        FortuneCanvas screen = (FortuneCanvas) App.awaitScreen(FortuneCanvas.class);
        // the lunar years 1992 and 2032 are 40 apart though the solar ones are 39
        assertTrue(Screens.text(screen), Screens.text(screen).indexOf("năm Nhâm Thân. - Mệnh: Nữ-Kiếm phong Kim.") > 0);
        // The age counts the birth year as one: 2032 − 1992 + 1 = 41.
        assertTrue(Screens.text(screen), Screens.text(screen).indexOf("Tuổi (ÂL) là: 41 tuổi.") > 0);
        Screens.command(screen, "Trở về", Command.OK);
        App.awaitScreen(CalendarCanvas.class);
    }
}
