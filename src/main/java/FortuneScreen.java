/*
 * Shows a scrollable, word-wrapped list of good or bad directions for the birth year and gender
 * held in FortuneCanvas. The constructor runs setup, which builds the commands, the title and the
 * first (good) list from fortuneLines. Each later command either returns to
 * CalendarCanvas.currentDisplay or rebuilds the title and list for the other mode and swaps the
 * toggle command. The key handlers move a scroll offset that paint uses to choose which wrapped
 * lines to draw under the title. Fonts, accent mode and text helpers come from CalendarCanvas
 * statics, which must be ready before construction.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class FortuneScreen extends Canvas implements CommandListener {

    /**
     * Heading drawn on the top row; it is measured against the screen width and shortened or drawn
     * in the small font when too wide.
     */
    private String title = "";
    /**
     * Wrapped body lines from CalendarCanvas.wrapText; paint reads them with toString, and their
     * count bounds the scroll offset.
     */
    private Vector lines = new Vector();
    /**
     * The four entries last returned by fortuneLines, joined with spaces into the body text before
     * wrapping.
     */
    private String[] parts = new String[]{"", "", "", ""};

    /**
     * The OK type is what commandAction tests to leave the screen; the two toggle commands below
     * use BACK and are told apart by their labels.
     */
    private Command backCommand = new Command("Trở về", Command.OK, 1);
    private Command goodCommand = new Command("Tốt", Command.BACK, 1);
    private Command badCommand = new Command("Xấu", Command.BACK, 1);

    private Font font;
    private Font smallFont;
    /**
     * Replaced in setup by the main font's height; 16 only serves the visibleLines initializer
     * below.
     */
    private int lineHeight = 16;
    /**
     * Captured once at construction, so the layout does not follow later size changes of the
     * canvas.
     */
    private int width = getWidth();
    private int height = getHeight();
    private int scroll = 0;
    /**
     * Number of body rows under the title row; setup recomputes it from the real font, e.g. height
     * 320 with a 20-pixel font gives 320 / 20 - 1 = 15.
     */
    private int visibleLines = height / lineHeight - 1;
    /**
     * Appended to the title; setup switches it when FortuneCanvas.gender is 1.
     */
    private String genderSuffix = " (Nam)";

    /**
     * Any failure in setup, such as a font not yet set, is only printed, leaving the screen with
     * an empty title and no lines.
     */
    public FortuneScreen() {
        try {
            setup();
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Rebuilds all three commands with accented or plain labels by CalendarCanvas.accentMode;
     * commandAction compares against exactly these label strings, so both sets must stay in step.
     * badCommand is removed first because the field is about to point at a new object.
     */
    private void updateCommands() {
        removeCommand(this.badCommand);
        if (CalendarCanvas.accentMode == 1) {
            this.backCommand = new Command("Trở về", Command.OK, 1);
            this.goodCommand = new Command("Tốt", Command.BACK, 1);
            this.badCommand = new Command("Xấu", Command.BACK, 1);
        } else {
            this.backCommand = new Command("Tro ve", Command.OK, 1);
            this.goodCommand = new Command("Tot", Command.BACK, 1);
            this.badCommand = new Command("Xau", Command.BACK, 1);
        }
        addCommand(this.badCommand);
    }

    /**
     * Same steps as the good-direction branch of commandAction, plus the one-time font, command
     * and listener setup.
     */
    private void setup() throws Exception {
        this.font = CalendarCanvas.fontMain;
        this.smallFont = CalendarCanvas.cellFont;
        // Uses font.getHeight directly, so the order against the lineHeight assignment below does
        // not matter.
        this.visibleLines = this.height / this.font.getHeight() - 1;
        this.lineHeight = this.font.getHeight();
        updateCommands();
        // addCommand ignores a command object already on the screen, so only backCommand and
        // badCommand end up shown; the good toggle appears after the first switch.
        addCommand(this.backCommand);
        addCommand(this.badCommand);
        setCommandListener(this);

        if (FortuneCanvas.gender == 1) {
            this.genderSuffix = " (Nữ)";
        }

        this.title = "Hướng tốt " + FortuneCanvas.canChiYear + this.genderSuffix + ":";
        // Width is tested on the accented text, before any stripping below, so the shortened form
        // may be chosen even when the plain title would fit.
        if (this.font.stringWidth(this.title) > this.width) {
            this.title = "H.tốt " + FortuneCanvas.canChiYear + this.genderSuffix + ":";
        }

        // Mode 0 asks for the good list; each direction table yields four good entries, which the
        // four indices below rely on.
        this.parts = fortuneLines(FortuneCanvas.birthYear, 0);
        String bodyText = this.parts[0] + " " + this.parts[1] + " " + this.parts[2] + " " + this.parts[3] + " ";

        // In plain mode both the body and the title lose their diacritics before wrapping, so line
        // widths are measured on the text actually drawn.
        if (CalendarCanvas.accentMode == 0) {
            bodyText = CalendarCanvas.stripDiacritics(bodyText);
            this.title = CalendarCanvas.stripDiacritics(this.title);
        }

        // Three pixels are kept free on the right, where paint draws the scroll bar at width - 2.
        this.lines = CalendarCanvas.wrapText(bodyText, this.font, this.width - 3);
    }

    /**
     * Repaints after every key release; this is what shows the LEFT and RIGHT page moves, which do
     * not repaint in keyPressed.
     */
    protected final void keyReleased(int keyCode) {
        repaint();
    }

    /**
     * Scroll is the index of the first wrapped line shown and stays between 0 and lines.size() -
     * visibleLines when the text overflows.
     */
    protected final void keyPressed(int keyCode) {
        switch (getGameAction(keyCode)) {
            case UP:
                this.scroll--;
                if (this.scroll < 0) {
                    this.scroll = 0;
                }

                repaint();
                break;
            // Pages back by visibleLines - 1 so one line of the previous view stays visible; e.g.
            // 15 visible rows moves the offset back 14.
            case LEFT:
                this.scroll -= this.visibleLines - 1;
                if (this.scroll < 0) {
                    this.scroll = 0;
                }
                break;
            // Nothing to page when all lines fit. Otherwise the offset grows by visibleLines - 1
            // and is clamped so the last page is full: with 40 lines and 15 rows, 0 goes to 14,
            // then 28 is clamped to 25.
            case RIGHT:
                if (this.lines.size() <= this.visibleLines) {
                    return;
                }

                this.scroll += this.visibleLines - 1;
                if (this.scroll >= this.lines.size() - this.visibleLines) {
                    this.scroll = this.lines.size() - this.visibleLines;
                }
                break;
            // Moves one line down only when the text overflows, capped at the last full page.
            case DOWN:
                if (this.lines.size() > this.visibleLines) {
                    this.scroll++;
                    if (this.scroll > this.lines.size() - this.visibleLines) {
                        this.scroll = this.lines.size() - this.visibleLines;
                    }
                }

                repaint();
        }
    }

    public final void commandAction(Command command, Displayable d) {
        // The OK command hands the display back to CalendarCanvas.currentDisplay through
        // ChonNgay.instance without touching this screen's state.
        if (command.getCommandType() == Command.OK) {
            Display.getDisplay(ChonNgay.instance).setCurrent(CalendarCanvas.currentDisplay);
            return;
        }

        // A new list starts at its top, so the old offset cannot point past its end.
        this.scroll = 0;

        String label;
        // Labels are compared in both accented and plain forms because updateCommands creates
        // either set.
        if ((label = command.getLabel()).equals("Tốt") || label.equals("Tot")) {
            this.title = "Hướng tốt " + FortuneCanvas.canChiYear + this.genderSuffix + ":";
            if (this.font.stringWidth(this.title) > this.width) {
                this.title = "H.tốt " + FortuneCanvas.canChiYear + this.genderSuffix + ":";
            }

            this.parts = fortuneLines(FortuneCanvas.birthYear, 0);
            // Only the opposite toggle stays shown, so the user switches between the two lists.
            removeCommand(this.goodCommand);
            addCommand(this.badCommand);
        }

        if (label.equals("Xấu") || label.equals("Xau")) {
            this.title = "Hướng xấu " + FortuneCanvas.canChiYear + this.genderSuffix + ":";
            if (this.font.stringWidth(this.title) > this.width) {
                this.title = "H.xấu " + FortuneCanvas.canChiYear + this.genderSuffix + ":";
            }

            // Mode 3 asks for the bad list, again four entries from every direction table.
            this.parts = fortuneLines(FortuneCanvas.birthYear, 3);
            removeCommand(this.badCommand);
            addCommand(this.goodCommand);
        }

        // Rebuilt here from whichever list the branches above chose; any other label keeps the old
        // parts and still rewraps them.
        String bodyText = this.parts[0] + " " + this.parts[1] + " " + this.parts[2] + " " + this.parts[3] + " ";
        if (CalendarCanvas.accentMode == 0) {
            bodyText = CalendarCanvas.stripDiacritics(bodyText);
            this.title = CalendarCanvas.stripDiacritics(this.title);
        }

        this.lines = CalendarCanvas.wrapText(bodyText, this.font, this.width - 3);
        repaint();
    }

    /**
     * Draws the background, the title on row 0, a separator, then visibleLines body rows starting
     * one lineHeight down.
     */
    protected final void paint(Graphics g) {
        g.setFont(this.font);
        g.setClip(0, 0, this.width, this.height);
        CalendarCanvas.paintBackground(g);

        g.setColor(0, 255, 255);
        // Falls back to the small font when the title is still wider than the screen after
        // shortening.
        if (this.font.stringWidth(this.title) > this.width) {
            g.setFont(this.smallFont);
        }
        g.drawString(this.title, 1, 0, Graphics.TOP | Graphics.LEFT);

        g.setColor(128, 128, 128);
        // The separator sits at the bottom of whichever font drew the title, so it moves up when
        // the small font was used.
        g.drawLine(0, g.getFont().getHeight() - 1, this.width, g.getFont().getHeight() - 1);

        g.setColor(255, 255, 255);
        g.setFont(this.font);

        // Row i shows line scroll + i; the bound check leaves the rest blank when the text is
        // shorter than the screen.
        for (int i = 0; i < this.visibleLines; i++) {
            if (i + this.scroll < this.lines.size()) {
                g.drawString(this.lines.elementAt(i + this.scroll).toString(), 2, this.lineHeight * (i + 1), Graphics.TOP | Graphics.LEFT);
            }
        }

        // Receives the scroll offset, total line count and visible row count so the bar matches
        // the window of lines drawn.
        CalendarCanvas.drawScrollBar(
            g,
            new int[]{255, 255, 255},
            new int[]{0, 178, 178},
            this.scroll,
            this.lines.size(),
            this.visibleLines,
            this.width - 2,
            this.lineHeight,
            this.lineHeight,
            this.height - this.lineHeight,
            16
        );
    }

    // Lists the good (mode < 3) or bad (mode == 3) directions for the given birth year.
    private static String[] fortuneLines(int year, int mode) {
        // Trigram names share indices with directionNames; a matched trigram index picks the
        // direction label for each result entry.
        String[] trigramNames = new String[]{
            "Tốn", "Chấn", "Khôn", "Khảm", "Ly", "Cấn", "Đoài", "Càn"
        };

        String[] directionNames = new String[]{
            "Đông Nam", "Đông", "Tây Nam", "Bắc", "Nam", "Đông Bắc", "Tây", "Tây Bắc"
        };

        // Nine entries because circularYear % 9 ranges from 0 to 8; the result picks which of the
        // eight tables below runs. dirFemaleIndex is used instead when gender is 1.
        int[] dirIndex = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 2};
        int[] dirFemaleIndex = new int[]{2, 1, 0, 5, 7, 6, 5, 4, 3};

        String[] fortuneDesc = new String[]{
            "Sinh khí (Tốt nhất).\n",
            "Thiên y (Mệnh vợ làm chủ tiền tài).\n",
            "Phúc đức (Tốt, nhưng có xung khắc).\n",
            "Phục vị (Khắc khẩu, con cái thành đạt trung bình).\n",
            "Tuyệt mệnh (Chồng chết sớm hoặc vợ bệnh nặng lúc hộ sản).\n",
            "Ngũ quỷ (Dễ sinh ly tử biệt).\n",
            "Lục sát (Chăn nuôi không đạt).\n",
            "Hoạ hại (Khắc khẩu, bất hoà).\n"
        };

        // Only one table runs and each adds at most eight entries, so shuffledTrigrams' eight
        // slots are enough and shuffleIndex never passes 7.
        String[] shuffledDesc = new String[]{
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] shuffledTrigrams = new String[]{"", "", "", "", "", "", "", ""};
        String[] resultParts = new String[]{
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };

        int shuffleIndex = -1;

        // The year drops by one when its last digit differs from (FortuneCanvas.birthYearIndex +
        // 8) % 10. Example: birthYearIndex 3 gives digit 1, so 1982 becomes 1981.
        if (year % 10 != (FortuneCanvas.birthYearIndex + 8) % 10) {
            year--;
        }

        // Continuing the example: 1981 + 2 = 1983, and 1983 % 9 = 3, giving table 3 for gender 0
        // and table 5 for gender 1.
        int circularYear = year + 2;
        int mappedIndex = dirIndex[circularYear % 9];
        if (FortuneCanvas.gender == 1) {
            mappedIndex = dirFemaleIndex[circularYear % 9];
        }

        // Each table maps all eight trigram indices to a distinct description index, and the
        // trigram equal to mappedIndex always gets description 3. Descriptions 0 to 3 form the
        // good list (mode below 3), 4 to 7 the bad list (mode 3); a mode above 3 matches neither
        // test.
        if (mappedIndex == 7) {
            for (int dir = 0; dir <= 7; dir++) {
                int desc = 7;
                if (dir == 7) desc = 3;
                if (dir == 3) desc = 6;
                if (dir == 5) desc = 1;
                if (dir == 1) desc = 5;
                if (dir == 0) desc = 7;
                if (dir == 4) desc = 4;
                if (dir == 2) desc = 2;
                if (dir == 6) desc = 0;

                if (mode < 3 && desc <= 3) {
                    shuffleIndex++;
                    shuffledDesc[shuffleIndex] = fortuneDesc[desc];
                    shuffledTrigrams[shuffleIndex] = trigramNames[dir];
                }
                if (mode == 3 && desc > 3) {
                    shuffleIndex++;
                    shuffledDesc[shuffleIndex] = fortuneDesc[desc];
                    shuffledTrigrams[shuffleIndex] = trigramNames[dir];
                }
            }
        }

        if (mappedIndex == 3) {
            for (int dir = 0; dir <= 7; dir++) {
                int desc = 7;
                if (dir == 3) desc = 3;
                if (dir == 7) desc = 6;
                if (dir == 5) desc = 5;
                if (dir == 1) desc = 1;
                if (dir == 0) desc = 0;
                if (dir == 4) desc = 2;
                if (dir == 2) desc = 4;
                if (dir == 6) desc = 7;

                if (mode < 3 && desc <= 3) {
                    shuffleIndex++;
                    shuffledDesc[shuffleIndex] = fortuneDesc[desc];
                    shuffledTrigrams[shuffleIndex] = trigramNames[dir];
                }
                if (mode == 3 && desc > 3) {
                    shuffleIndex++;
                    shuffledDesc[shuffleIndex] = fortuneDesc[desc];
                    shuffledTrigrams[shuffleIndex] = trigramNames[dir];
                }
            }
        }

        if (mappedIndex == 5) {
            for (int dir = 0; dir <= 7; dir++) {
                int desc = 7;
                if (dir == 5) desc = 3;
                if (dir == 7) desc = 1;
                if (dir == 3) desc = 5;
                if (dir == 1) desc = 6;
                if (dir == 0) desc = 4;
                if (dir == 4) desc = 7;
                if (dir == 2) desc = 0;
                if (dir == 6) desc = 2;

                if (mode < 3 && desc <= 3) {
                    shuffleIndex++;
                    shuffledDesc[shuffleIndex] = fortuneDesc[desc];
                    shuffledTrigrams[shuffleIndex] = trigramNames[dir];
                }
                if (mode == 3 && desc > 3) {
                    shuffleIndex++;
                    shuffledDesc[shuffleIndex] = fortuneDesc[desc];
                    shuffledTrigrams[shuffleIndex] = trigramNames[dir];
                }
            }
        }

        if (mappedIndex == 1) {
            for (int dir = 0; dir <= 7; dir++) {
                int desc = 7;
                if (dir == 1) desc = 3;
                if (dir == 7) desc = 5;
                if (dir == 3) desc = 1;
                if (dir == 5) desc = 6;
                if (dir == 0) desc = 2;
                if (dir == 4) desc = 0;
                if (dir == 2) desc = 7;
                if (dir == 6) desc = 4;

                if (mode < 3 && desc <= 3) {
                    shuffleIndex++;
                    shuffledDesc[shuffleIndex] = fortuneDesc[desc];
                    shuffledTrigrams[shuffleIndex] = trigramNames[dir];
                }
                if (mode == 3 && desc > 3) {
                    shuffleIndex++;
                    shuffledDesc[shuffleIndex] = fortuneDesc[desc];
                    shuffledTrigrams[shuffleIndex] = trigramNames[dir];
                }
            }
        }

        if (mappedIndex == 0) {
            for (int dir = 0; dir <= 7; dir++) {
                int desc = 7;
                if (dir == 0) desc = 3;
                if (dir == 7) desc = 7;
                if (dir == 3) desc = 0;
                if (dir == 5) desc = 4;
                if (dir == 1) desc = 2;
                if (dir == 4) desc = 1;
                if (dir == 2) desc = 5;
                if (dir == 6) desc = 6;

                if (mode < 3 && desc <= 3) {
                    shuffleIndex++;
                    shuffledDesc[shuffleIndex] = fortuneDesc[desc];
                    shuffledTrigrams[shuffleIndex] = trigramNames[dir];
                }
                if (mode == 3 && desc > 3) {
                    shuffleIndex++;
                    shuffledDesc[shuffleIndex] = fortuneDesc[desc];
                    shuffledTrigrams[shuffleIndex] = trigramNames[dir];
                }
            }
        }

        if (mappedIndex == 4) {
            for (int dir = 0; dir <= 7; dir++) {
                int desc = 7;
                if (dir == 4) desc = 3;
                if (dir == 7) desc = 4;
                if (dir == 3) desc = 2;
                if (dir == 5) desc = 7;
                if (dir == 1) desc = 0;
                if (dir == 0) desc = 1;
                if (dir == 2) desc = 6;
                if (dir == 6) desc = 5;

                if (mode < 3 && desc <= 3) {
                    shuffleIndex++;
                    shuffledDesc[shuffleIndex] = fortuneDesc[desc];
                    shuffledTrigrams[shuffleIndex] = trigramNames[dir];
                }
                if (mode == 3 && desc > 3) {
                    shuffleIndex++;
                    shuffledDesc[shuffleIndex] = fortuneDesc[desc];
                    shuffledTrigrams[shuffleIndex] = trigramNames[dir];
                }
            }
        }

        if (mappedIndex == 2) {
            for (int dir = 0; dir <= 7; dir++) {
                int desc = 7;
                if (dir == 2) desc = 3;
                if (dir == 7) desc = 2;
                if (dir == 3) desc = 4;
                if (dir == 5) desc = 0;
                if (dir == 1) desc = 7;
                if (dir == 0) desc = 5;
                if (dir == 4) desc = 6;
                if (dir == 6) desc = 1;

                if (mode < 3 && desc <= 3) {
                    shuffleIndex++;
                    shuffledDesc[shuffleIndex] = fortuneDesc[desc];
                    shuffledTrigrams[shuffleIndex] = trigramNames[dir];
                }
                if (mode == 3 && desc > 3) {
                    shuffleIndex++;
                    shuffledDesc[shuffleIndex] = fortuneDesc[desc];
                    shuffledTrigrams[shuffleIndex] = trigramNames[dir];
                }
            }
        }

        if (mappedIndex == 6) {
            for (int dir = 0; dir <= 7; dir++) {
                int desc = 7;
                if (dir == 6) desc = 3;
                if (dir == 7) desc = 0;
                if (dir == 3) desc = 7;
                if (dir == 5) desc = 2;
                if (dir == 1) desc = 4;
                if (dir == 0) desc = 6;
                if (dir == 4) desc = 5;
                if (dir == 2) desc = 1;

                if (mode < 3 && desc <= 3) {
                    shuffleIndex++;
                    shuffledDesc[shuffleIndex] = fortuneDesc[desc];
                    shuffledTrigrams[shuffleIndex] = trigramNames[dir];
                }
                if (mode == 3 && desc > 3) {
                    shuffleIndex++;
                    shuffledDesc[shuffleIndex] = fortuneDesc[desc];
                    shuffledTrigrams[shuffleIndex] = trigramNames[dir];
                }
            }
        }

        // Gathers results in trigramNames order rather than table order, so entries always follow
        // the fixed direction order.
        int resultIndex = -1;

        for (int trigramIndex = 0; trigramIndex < 8; trigramIndex++) {
            for (int descIndex = 0; descIndex <= shuffleIndex; descIndex++) {
                // Trigram names are distinct, so each collected entry matches exactly once.
                if (trigramNames[trigramIndex].compareTo(shuffledTrigrams[descIndex]) == 0) {
                    resultIndex++;
                    resultParts[resultIndex] = directionNames[trigramIndex] + ": " + shuffledDesc[descIndex];
                }
            }
        }

        // Every filled entry holds a direction, ": " and a description, so length above 2 counts
        // exactly the filled slots, which sit at the front.
        int nonEmpty = 0;
        for (int index = 0; index < resultParts.length; index++) {
            if (resultParts[index].length() > 2) {
                nonEmpty++;
            }
        }

        // Each result gets a leading "+"; the length is four for modes 0 and 3, matching the
        // parts[0] to parts[3] reads in setup and commandAction.
        String[] finalParts = new String[nonEmpty];
        for (int index = 0; index < finalParts.length; index++) {
            finalParts[index] = "+" + resultParts[index];
        }

        return finalParts;
    }
}
