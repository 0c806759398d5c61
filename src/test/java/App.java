import java.awt.Graphics2D;
import java.lang.reflect.Field;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

/** ChonNgay started behind its vendor check: CalendarCanvas current, driven by keys and commands. */
final class App {
    static ChonNgay midlet;
    static CalendarCanvas canvas;

    private App() {
    }

    /** The Vietnamese name of a can-chi written in Chinese (as cn.6tail lunar gives them), e.g. 甲子 -> Giáp Tý. */
    static String canChi(String ganZhi) {
        String[] stem = {"Giáp", "Ất", "Bính", "Đinh", "Mậu", "Kỷ", "Canh", "Tân", "Nhâm", "Quý"};
        String[] branch = {"Tý", "Sửu", "Dần", "Mão", "Thìn", "Tị", "Ngọ", "Mùi", "Thân", "Dậu", "Tuất", "Hợi"};
        // Positions in the two Chinese strings match the order of the arrays. A character not
        // found in them gives -1 and an ArrayIndexOutOfBoundsException.
        return stem["甲乙丙丁戊己庚辛壬癸".indexOf(ganZhi.charAt(0))] + " " + branch["子丑寅卯辰巳午未申酉戌亥".indexOf(ganZhi.charAt(1))];
    }

    /** A new ChonNgay (its CalendarCanvas built on the emulator's record stores), shown, splash skipped. */
    static CalendarCanvas start() throws Exception {
        Emu.start();
        midlet = new ChonNgay();
        // The canvas is read after ChonNgay has been constructed.
        canvas = (CalendarCanvas) CalendarCanvas.currentDisplay;
        show(canvas);
        set("splashCountdown", Integer.valueOf(-20)); // the splash's last frame: paint loads the screen
        paint();
        return canvas;
    }

    static void show(Displayable screen) throws Exception {
        Display.getDisplay(midlet).setCurrent(screen);
        // setCurrent is asynchronous, so this waits until the screen is actually current.
        Emu.awaitCurrent(midlet, screen);
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Waits up to 5 s for the current screen to become an instance of {@code type}. */
    static Displayable awaitScreen(Class type) throws InterruptedException {
        // 100 tries of 50 ms each is the 5 s limit.
        for (int i = 0; i < 100 && !type.isInstance(current()); i++) {
            Thread.sleep(50);
        }
        if (!type.isInstance(current())) {
            throw new AssertionError("current screen is " + current() + ", not a " + type.getName());
        }
        return current();
    }

    static Object get(String name) throws Exception {
        return field(name).get(canvas);
    }

    static void set(String name, Object value) throws Exception {
        field(name).set(canvas, value);
    }

    private static Field field(String name) throws Exception {
        Field f = CalendarCanvas.class.getDeclaredField(name);
        // The fields read and written by the tests are not public.
        f.setAccessible(true);
        return f;
    }

    /** Presses and releases each key code in turn (digits are Canvas.KEY_NUM0..9). */
    static void press(int... keys) {
        for (int i = 0; i < keys.length; i++) {
            canvas.keyPressed(keys[i]);
            // Every key gets a full press and release, so the canvas never sees a key left held
            // down.
            canvas.keyReleased(keys[i]);
        }
    }

    /** Presses the key of a game action (Canvas.UP, DOWN, LEFT, RIGHT, FIRE) n times. */
    static void game(int action, int n) {
        for (int i = 0; i < n; i++) {
            // getKeyCode maps the game action to whichever key code this device uses for it.
            press(canvas.getKeyCode(action));
        }
    }

    /** The command with this label as the user would choose it: commandAction reads label and type. */
    static void command(String label, int type) {
        canvas.commandAction(new Command(label, type, 1), canvas);
    }

    static Image paint() {
        // Painting goes into a fresh off-screen image, leaving the display untouched.
        Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
        canvas.paint(image.getGraphics());
        return image;
    }

    /** Paints the screen and returns the colour (0xRRGGBB) of one pixel. */
    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        paint().getRGB(rgb, 0, 1, x, y, 1, 1);
        // The mask drops the alpha byte.
        return rgb[0] & 0xffffff;
    }

    /** Paints the screen (CalendarCanvas or HelpScreen) and returns the texts it draws, one a line. */
    static String paintText(Displayable screen) {
        final StringBuffer texts = new StringBuffer();
        J2SEMutableImage image = new J2SEMutableImage(screen.getWidth(), screen.getHeight());
        Graphics2D g2 = (Graphics2D) image.getImage().getGraphics();
        g2.setClip(0, 0, image.getWidth(), image.getHeight());
        // This records the text of each drawString while still drawing it.
        J2SEDisplayGraphics g = new J2SEDisplayGraphics(g2, image) {
            public void drawString(String text, int x, int y, int anchor) {
                texts.append(text).append('\n');
                super.drawString(text, x, y, anchor);
            }
        };
        if (screen instanceof HelpScreen) {
            ((HelpScreen) screen).paint(g);
        } else {
            ((CalendarCanvas) screen).paint(g);
        }
        return texts.toString();
    }

    /** Types a date into the date fields (birth date or "Tới ngày"), starting on the day field. */
    static void typeDate(int day, int month, int year) {
        typeField(day, 2);
        game(Canvas.RIGHT, 1);
        typeField(month, 2);
        game(Canvas.RIGHT, 1);
        typeField(year, 4);
    }

    /** Zeroes the field with 0 keys (a value past the field's limit restarts at 0), then types the digits. */
    private static void typeField(int value, int zeros) {
        // A day or month takes 2 zeros and a year 4. For example, typeField(15, 2) presses 0, 0,
        // 1, 5.
        for (int i = 0; i < zeros; i++) {
            press(Canvas.KEY_NUM0);
        }
        String digits = String.valueOf(value);
        for (int i = 0; i < digits.length(); i++) {
            // Canvas.KEY_NUM0..KEY_NUM9 are the consecutive codes '0'..'9'.
            press(Canvas.KEY_NUM0 + digits.charAt(i) - '0');
        }
    }

    /** First run: types the birth date and gender, "OK" stores it, "OK" again leaves the clock screen. */
    static void enterBirthDate(int day, int month, int year, boolean female) {
        typeDate(day, month, year);
        // This moves from the year field to the gender field, and UP there picks Nữ.
        game(Canvas.RIGHT, 1);
        if (female) {
            game(Canvas.UP, 1);
        }
        command("OK", Command.BACK);
        command("OK", Command.BACK);
    }

    /** Key 8 and "Chọn": the main screen jumps to this solar date (typed year, month, then day). */
    static void goTo(int day, int month, int year) throws Exception {
        press(Canvas.KEY_NUM8);
        // The year field is index 2. At most three RIGHT presses are tried before failing.
        for (int i = 0; ((Integer) get("fieldIndex")).intValue() != 2; i++) {
            if (i == 3) {
                throw new AssertionError("the date fields did not open");
            }
            game(Canvas.RIGHT, 1); // the fields keep the last one chosen
        }
        // The year and month are typed before the day, so the day is cut against the right month's
        // length.
        typeField(year, 4);
        game(Canvas.LEFT, 1);
        typeField(month, 2);
        game(Canvas.LEFT, 1);
        typeField(day, 2); // the day is cut to the month's length as it is typed
        command("Chọn", Command.SCREEN);
    }
}
