import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The menu of CalendarCanvas and the screens it opens, driven as a user would. */
final class Screens {
    private Screens() {
    }

    /** Command "Menu", UP/DOWN to the row, LEFT/RIGHT to the column, FIRE. */
    static void open(int row, int column) throws Exception {
        choose(row, column);
        App.game(Canvas.FIRE, 1);
    }

    /** Command "Menu", UP/DOWN to the row, LEFT/RIGHT to the column. */
    static void choose(int row, int column) throws Exception {
        App.command("Menu", Command.SCREEN);
        // The loop ends only when DOWN reaches the row, so a row the menu never reaches would hang
        // here.
        while (((Integer) App.get("menuRow")).intValue() != row) {
            App.game(Canvas.DOWN, 1);
        }
        // menuColumns keeps the chosen column of each row separately.
        while (((int[]) App.get("menuColumns"))[row] != column) {
            App.game(Canvas.RIGHT, 1);
        }
    }

    static Object field(Object screen, String name) throws Exception {
        Field f = screen.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(screen);
    }

    /** The screen's wrapped text lines joined, white space made single. */
    static String text(Canvas screen) throws Exception {
        Vector lines = (Vector) field(screen, "lines");
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < lines.size(); i++) {
            text.append(lines.elementAt(i));
        }
        // Runs of white space, including any left where lines were wrapped, become one space, so
        // the assertions do not depend on the screen width.
        return text.toString().replaceAll("\\s+", " ").trim();
    }

    /** Key codes; a negative value is a game action (Canvas.UP ... as -UP). */
    static void keys(Canvas screen, int... codes) throws Exception {
        Method pressed = screen.getClass().getDeclaredMethod("keyPressed", int.class);
        pressed.setAccessible(true);
        for (int i = 0; i < codes.length; i++) {
            // getKeyCode maps a game action to this screen's key code for it.
            pressed.invoke(screen, Integer.valueOf(codes[i] < 0 ? screen.getKeyCode(-codes[i]) : codes[i]));
        }
    }

    static void command(Canvas screen, String label, int type) throws Exception {
        ((javax.microedition.lcdui.CommandListener) screen).commandAction(new Command(label, type, 1), screen);
    }

    static void paint(Canvas screen) throws Exception {
        Method paint = screen.getClass().getDeclaredMethod("paint", Graphics.class);
        paint.setAccessible(true);
        // Painting into an off-screen image of the screen's size runs paint, which wraps the text
        // lines, without a display.
        paint.invoke(screen, Image.createImage(screen.getWidth(), screen.getHeight()).getGraphics());
    }
}
