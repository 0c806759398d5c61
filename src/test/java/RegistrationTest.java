import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import org.junit.Test;

/**
 * Once a birth date is stored, the next start asks for a registration code. Only wrong codes
 * are typed here: the licence check stays as it is.
 */
public class RegistrationTest {
    /** Types six digits that are neither code the check would accept; the check runs as the screen paints. */
    private static void typeWrongCode(int code) throws Exception {
        // timeCode and dayCode are the two accepted codes; stepping the number past both keeps it
        // wrong.
        while (code == ((Integer) App.get("timeCode")).intValue() || code == ((Integer) App.get("dayCode")).intValue()) {
            code++;
        }
        String digits = String.valueOf(code);
        for (int i = 0; i < digits.length(); i++) {
            // KEY_NUM0 to KEY_NUM9 are consecutive codes, so adding the digit to KEY_NUM0 gives
            // its key.
            App.press(Canvas.KEY_NUM0 + digits.charAt(i) - '0');
        }
        App.paint();
        // A wrong code leaves the canvas in mode 1, the mode it started in when the code was asked
        // for.
        assertEquals(1, CalendarCanvas.mode);
        assertEquals(0, CalendarCanvas.inputNumber); // the entry is cleared
    }

    private static void exitAndStart() throws Exception {
        App.command("Thoát", Command.SCREEN);
        App.start();
    }

    @Test
    public void wrongCodesCountAndMoreThanFiveLock() throws Exception {
        App.start();
        App.enterBirthDate(15, 8, 1990, false);
        exitAndStart();
        assertEquals(1, CalendarCanvas.mode);
        String text = App.paintText(App.canvas);
        assertTrue(text, text.startsWith("Đặt quyền sử dụng!\n") && text.contains("\nNhập số đăng ký:\n"));
        App.press(Canvas.KEY_NUM1, Canvas.KEY_NUM2, Canvas.KEY_NUM3);
        assertTrue(App.paintText(App.canvas).contains("\n123\n"));
        App.press(Canvas.KEY_NUM0, Canvas.KEY_NUM0, Canvas.KEY_NUM0);
        App.press(Canvas.KEY_NUM1, Canvas.KEY_NUM2, Canvas.KEY_NUM3); // past six digits
        App.paint();
        // SCREEN_MAIN counts wrong codes. 123000 took the first six digits and counts as the
        // first.
        assertEquals(1, CalendarCanvas.SCREEN_MAIN);
        assertEquals(0, CalendarCanvas.inputNumber);
        // The code must have six digits, so the check runs on the paint inside typeWrongCode.
        typeWrongCode(987654);
        assertEquals(2, CalendarCanvas.SCREEN_MAIN);

        // Each star press toggles accents, so the second press below restores them.
        App.press(Canvas.KEY_STAR); // accents off
        assertTrue(App.paintText(App.canvas).startsWith("Dat quyen su dung!\n"));
        App.press(Canvas.KEY_STAR);
        App.press(Canvas.KEY_POUND); // the clock
        assertTrue(App.paintText(App.canvas).contains("\nChỉnh ngày, giờ:\n"));
        App.command("OK", Command.BACK);
        assertTrue(App.paintText(App.canvas).startsWith("Đặt quyền sử dụng!\n"));

        // 312345, 412345 and 512345 are the third, fourth and fifth failures.
        for (int failures = 3; failures <= 5; failures++) {
            typeWrongCode(100000 * failures + 12345);
            assertEquals(failures, CalendarCanvas.SCREEN_MAIN);
        }
        assertTrue(App.paintText(App.canvas).contains("\nNhập số đăng ký:\n")); // five: still open
        typeWrongCode(654321);
        assertEquals(6, CalendarCanvas.SCREEN_MAIN); // six: locked
        text = App.paintText(App.canvas);
        assertTrue(text, text.contains("Cảnh báo") && !text.contains("Nhập số đăng ký:"));
        // Once locked, digits are not kept and # does not open the clock.
        App.press(Canvas.KEY_NUM1, Canvas.KEY_POUND);
        assertEquals(0, CalendarCanvas.inputNumber);
        assertEquals(Boolean.FALSE, App.get("setTimeShown"));

        App.command("Thoát", Command.SCREEN);
        // SCREEN_MAIN is static and would survive a start in the same JVM; zeroing it shows the
        // count comes back from storage.
        CalendarCanvas.SCREEN_MAIN = 0; // as a new JVM has it
        App.start(); // the failures were saved: still locked
        assertEquals(6, CalendarCanvas.SCREEN_MAIN);
        assertTrue(App.paintText(App.canvas).contains("Cảnh báo"));
    }
}
