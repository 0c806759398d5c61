/*
 * Shows a Lục Nhâm quick divination for the lunar date and hour held in CalendarCanvas's static
 * fields. The constructor's setup works out the stage once, builds the text and wraps it into
 * lines. After that, keyPressed only moves the scroll offset, and paint draws the title, the
 * visible slice of lines and a scroll bar. The back command makes CalendarCanvas.currentDisplay
 * current again. Fonts, accent mode and wrapping all come from CalendarCanvas, so its fields must
 * be set before this screen is built.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// "Bói quẻ": Khổng Minh's quick time divination (Lục Nhâm tiểu độn) for the current
// lunar month, lunar day and hour branch, as CalendarCanvas holds them after recalculate.
public final class ResultScreen extends Canvas implements CommandListener {

    /**
     * Indexed by the 0..5 result of stageIndex; STAGE_MEANINGS keeps the same order, so one index
     * picks both a name and its meaning.
     */
    private static final String[] STAGE_NAMES = {
        "Đại An", "Lưu Niên", "Tốc Hỷ", "Xích Khẩu", "Tiểu Cát", "Không Vong"
    };

    private static final String[] STAGE_MEANINGS = {
        "(Tốt) Mọi việc yên ổn, bình an. Cầu tài, xuất hành đều thuận lợi.",
        "(Xấu) Việc khó thành, còn dây dưa, trì hoãn. Người đi chưa về.",
        "(Tốt) Tin vui đến nhanh, cầu tài được lợi. Người đi sắp về.",
        "(Xấu) Đề phòng cãi cọ, thị phi, miệng tiếng. Nên cẩn trọng lời nói.",
        "(Tốt) Rất tốt lành, có quý nhân giúp đỡ. Buôn bán có lợi.",
        "(Xấu) Mưu sự khó thành, dễ mất mát, hao của. Nên tránh việc lớn."
    };

    private String title = "Bói quẻ:";
    private Vector lines = new Vector();
    private Command backCommand;

    private Font font;
    private Font smallFont;
    /**
     * 16 holds only until setup replaces it with the main font's height.
     */
    private int lineHeight = 16;
    /**
     * Read once when the object is built, so a later change of screen size is not picked up.
     */
    private int width = getWidth();
    private int height = getHeight();
    private int scroll = 0;
    /**
     * One row is kept for the title: with a 16-pixel font and a screen 320 high, 320 / 16 - 1 = 19
     * text lines fit.
     */
    private int visibleLines = height / lineHeight - 1;

    public ResultScreen() {
        try {
            setup();
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    // Stage 0..5 (Đại An .. Không Vong): Đại An is month 1, count on to the lunar month,
    // count the lunar day from there (day 1 on the month's stage), then the hour branch
    // (Tý on the day's stage). lunarMonth 1..12, lunarDay 1..30, hourBranch 1 = Tý .. 12 = Hợi.
    public static int stageIndex(int lunarMonth, int lunarDay, int hourBranch) {
        // Subtracting 3 makes month 1, day 1, hour Tý count as 0. For example, month 3, day 5,
        // hour Mão (4) gives (3 + 5 + 4 - 3) % 6 = 3, Xích Khẩu. Within the stated ranges the sum
        // is at least 3, so the result stays in 0..5.
        return (lunarMonth + lunarDay + hourBranch - 3) % 6;
    }

    private void setup() throws Exception {
        this.font = CalendarCanvas.fontMain;
        this.smallFont = CalendarCanvas.cellFont;
        this.lineHeight = this.font.getHeight();
        // Recomputed here because the field initialiser ran with the placeholder height of 16.
        this.visibleLines = this.height / this.lineHeight - 1;

        // In accent mode 0 the label is unaccented, like the stripped body text.
        this.backCommand = new Command(CalendarCanvas.accentMode == 0 ? "Tro ve" : "Trở về", Command.OK, 1);
        addCommand(this.backCommand);
        setCommandListener(this);

        // CalendarCanvas.month counts from 0, while stageIndex counts months from 1.
        int lunarMonth = CalendarCanvas.month + 1;        // 0 = Giêng
        int lunarDay = CalendarCanvas.currentLunarDay;        // 1..30
        int branch = CalendarCanvas.hourBranch;             // 0 = Tý .. 11 = Hợi
        // branch + 1 moves Tý from 0 to the 1 that stageIndex expects.
        int stage = stageIndex(lunarMonth, lunarDay, branch + 1);

        String bodyText = "Ngày " + lunarDay + "/" + lunarMonth + " âm lịch, giờ "
            + LunarCalendar.earthlyBranchOrder[branch] + ".\n "
            + "Quẻ: " + STAGE_NAMES[stage] + ".\n "
            + STAGE_MEANINGS[stage] + " ";

        // Stripping runs after the text is assembled, so the fixed strings and the branch name
        // both lose their diacritics.
        if (CalendarCanvas.accentMode == 0) {
            bodyText = CalendarCanvas.stripDiacritics(bodyText);
            this.title = CalendarCanvas.stripDiacritics(this.title);
        }

        // Lines are wrapped to width - 3 because paint starts the text at x = 2.
        this.lines = CalendarCanvas.wrapText(bodyText, this.font, this.width - 3);
    }

    protected final void keyPressed(int keyCode) {
        // maxScroll lets the last page end on the last line; when every line fits, it is 0 and
        // scrolling has no effect.
        int maxScroll = this.lines.size() - this.visibleLines;
        if (maxScroll < 0) {
            maxScroll = 0;
        }
        switch (getGameAction(keyCode)) {
            case Canvas.UP:
                this.scroll--;
                break;
            case Canvas.DOWN:
                this.scroll++;
                break;
            case Canvas.LEFT:
                // A page moves visibleLines - 1 lines, so one line of the old page stays in view.
                // With 20 lines and 8 visible, RIGHT goes 0 → 7 → 14, which is clamped to 12.
                this.scroll -= this.visibleLines - 1;
                break;
            case Canvas.RIGHT:
                this.scroll += this.visibleLines - 1;
                break;
            default:
                // Keys that are not UP, DOWN, LEFT or RIGHT return here without a repaint.
                return;
        }
        if (this.scroll > maxScroll) {
            this.scroll = maxScroll;
        }
        if (this.scroll < 0) {
            this.scroll = 0;
        }
        repaint();
    }

    public final void commandAction(Command command, Displayable d) {
        if (command == this.backCommand) {
            // Only the back command is handled; the calendar's existing screen is shown again, not
            // rebuilt.
            Display.getDisplay(ChonNgay.instance).setCurrent(CalendarCanvas.currentDisplay);
        }
    }

    protected final void paint(Graphics g) {
        g.setFont(this.font);
        g.setClip(0, 0, this.width, this.height);
        CalendarCanvas.paintBackground(g);

        g.setColor(0, 255, 255);
        // A title wider than the screen falls back to the small font, and the separator line below
        // is placed by whichever font is then set.
        if (this.font.stringWidth(this.title) > this.width) {
            g.setFont(this.smallFont);
        }
        g.drawString(this.title, 1, 0, Graphics.LEFT | Graphics.TOP);

        g.setColor(128, 128, 128);
        g.drawLine(0, g.getFont().getHeight() - 1, this.width, g.getFont().getHeight() - 1);

        g.setColor(255, 255, 255);
        g.setFont(this.font);
        // Row i is drawn at y = lineHeight * (i + 1), just under the title; the bound check leaves
        // rows blank past the last line.
        for (int i = 0; i < this.visibleLines; i++) {
            if (i + this.scroll < this.lines.size()) {
                g.drawString(this.lines.elementAt(i + this.scroll).toString(), 2,
                    this.lineHeight * (i + 1), Graphics.LEFT | Graphics.TOP);
            }
        }

        // The scroll bar is given the current offset, the total line count and the number of
        // visible lines.
        CalendarCanvas.drawScrollBar(g, new int[]{255, 255, 255}, new int[]{0, 178, 178},
            this.scroll, this.lines.size(), this.visibleLines, this.width - 2, this.lineHeight,
            this.lineHeight, this.height - this.lineHeight, 16);
    }
}
