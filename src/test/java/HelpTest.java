/*
 * Drives the calendar through its menu to open the help texts and to switch music on and off,
 * checking what each screen paints. Both tests share one app state, set up once, so each leaves
 * the calendar canvas showing for the next. menu() moves by reading the app's own menuRow and
 * menuColumns back after every key. readHelp() checks scrolling, then returns and waits for
 * CalendarCanvas.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import org.junit.BeforeClass;
import org.junit.Test;

/** "Giới thiệu" (also 6) and "Hướng dẫn" open the help texts; "Mở nhạc" / "Tắt nhạc". */
public class HelpTest {
    @BeforeClass
    public static void firstRun() throws Exception {
        App.start();
        // A birth date is stored first so the tests start past the birth-date screen.
        App.enterBirthDate(15, 8, 1990, false);
    }

    /** Opens the menu on this row and column. */
    private static void menu(int row, int column) throws Exception {
        App.command("Menu", Command.SCREEN);
        // The loop ends as soon as the app reports the wanted row, whichever row the menu opened
        // on.
        while (((Integer) App.get("menuRow")).intValue() != row) {
            App.game(Canvas.DOWN, 1);
        }
        // Each row keeps its own column in menuColumns, indexed by row.
        while (((int[]) App.get("menuColumns"))[row] != column) {
            App.game(Canvas.RIGHT, 1);
        }
    }

    /** The help text shown has this title; it scrolls a line and a page, back to the top, and returns. */
    private static void readHelp(String title) throws Exception {
        HelpScreen help = (HelpScreen) App.awaitScreen(HelpScreen.class);
        String[] top = App.paintText(help).split("\n");
        assertEquals(title, top[0]);
        help.keyPressed(help.getKeyCode(Canvas.DOWN));
        String[] shown = App.paintText(help).split("\n");
        // One DOWN moves the body by one line: the third line of the first view becomes the
        // second.
        assertEquals(top[2], shown[1]);
        help.keyPressed(help.getKeyCode(Canvas.RIGHT));
        help.keyPressed(help.getKeyCode(Canvas.UP));
        shown = App.paintText(help).split("\n");
        // DOWN, a page on and a line back puts the last line of the first view in second place,
        // which ties the page step to the screen height.
        assertEquals(top[top.length - 1], shown[1]); // a page is a screen less a line
        help.keyPressed(help.getKeyCode(Canvas.LEFT));
        assertEquals(top[1], App.paintText(help).split("\n")[1]);
        help.commandAction(new Command("Trở về", Command.OK, 1), help);
        // Waiting for the calendar keeps the next step from running against the help screen.
        App.awaitScreen(CalendarCanvas.class);
    }

    @Test
    public void aboutAndGuideOpenScrollAndReturn() throws Exception {
        menu(2, 2);
        App.game(Canvas.FIRE, 1);
        readHelp("Giới thiệu ứng dụng");
        // Key 6 on the calendar opens the same text without the menu.
        App.press(Canvas.KEY_NUM6);
        readHelp("Giới thiệu ứng dụng");
        menu(4, 2);
        App.command("Chọn", Command.SCREEN);
        readHelp("Hướng dẫn");
    }

    @Test
    public void musicOnAndOffFromTheMenu() throws Exception {
        menu(4, 1);
        // The row 4 item's label shows the music state, with the spaces it is painted with.
        assertTrue(App.paintText(App.canvas).contains(" Mở nhạc "));
        App.game(Canvas.FIRE, 1);
        assertNotNull(CalendarCanvas.musicPlayer);
        App.command("Menu", Command.SCREEN);
        assertTrue(App.paintText(App.canvas).contains(" Tắt nhạc "));
        App.game(Canvas.FIRE, 1);
        // Reopening the menu after FIRE shows the label flipped back.
        App.command("Menu", Command.SCREEN);
        assertTrue(App.paintText(App.canvas).contains(" Mở nhạc "));
        App.command("Trở về", Command.BACK);
    }
}
