/*
 * Shows a personal reading that compares the birth date init reads from LunarCalendar with the
 * year, month and day selected in CalendarCanvas, over four pages: a profile text, an animated
 * element-cycle chart, a year assessment and an editor for ten stored anniversaries. The
 * constructor runs init once, which copies birth and cycle data out of LunarCalendar's static
 * results, derives elements, relations, clashes, lunar age and a month score, then builds the
 * profile lines. pageMode decides what paint draws, and commandAction advances it, rebuilding
 * score and text for the text pages. A 150 ms timer moves chart colours, blinks the cursor and
 * counts ticks so quick repeats of one number key cycle the last typed character. Edits go into
 * the static records table, so they outlast this canvas.
 */
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Each instance starts a repeating Timer in init, and the only call that cancels it is in the back
 * branch of commandAction.
 */
public final class FortuneCanvas extends Canvas implements CommandListener {

    // Kich thuoc man hinh.
    private int screenWidth = getWidth();
    /**
     * Width and height are read once by the field initialisers, so layout values here and in init
     * do not follow a later change of canvas size.
     */
    private int screenHeight = getHeight();
    /**
     * Chart layout unit: drawChart puts its title, season names and both curve baselines at
     * multiples or fractions of a sixth of the height.
     */
    private int rowHeight = getHeight() / 6;
    /**
     * Fields of the anniversary shown in the editor, kept as strings: solar year, month and day,
     * then the lunar names for year, month and day. loadRecord fills them, and saving copies them
     * into records columns 3, 2, 1, 6, 5 and 4.
     */
    private String yearValue = "";
    private String monthValue = "";
    private String dayValue = "";
    private String yearName = "";
    private String monthName = "";
    private String dayName = "";
    private Timer animTimer; // Timer hieu ung.
    /**
     * Raised by one on each timer tick and reset to 0 once it passes screenWidth; drawChart adds
     * it to the palette index to move the colours, and drawInputScreen uses it to blink the
     * cursor.
     */
    private int colorOffset = 0; // Se dich chuyen mau
    /**
     * Element of the viewed year, taken from LunarCalendar.sixtyCycleTable; it picks a row of
     * curveTable and colorPalette, both of which have five rows.
     */
    private int yearElement = 0; // Chi so bieu do 0-4.
    private int dayElement = 0; // Chi so bieu do 0-4.
    // Ngay sinh.
    public static int birthDay = 0;
    public static int birthMonth = 0;
    public static int birthYear = 0;
    /**
     * Element of the birth year. Being static, it keeps its earlier value when init gets a
     * negative cycle index and skips the assignment.
     */
    public static int birthElement = 0;
    /**
     * Counts right presses outside the editor, capped at 7 and reset to 0 on each page change;
     * typing symbols with key 1 in the editor needs it to be 0.
     */
    private int fieldIndex = 0;
    /**
     * Index into lines of the first row drawList shows; the navigation keys keep it between 0 and
     * lines.size() - visibleLines.
     */
    private int listOffset = 0;
    /**
     * Month score from calcScore. Both drawChart and buildText read a value above 1 as good, below
     * -1 as bad and anything from -1 to 1 as ordinary.
     */
    private int score = 0; // Diem bieu do

    /**
     * Row of records being edited, 0 to 9; the right key wraps it back to 0 after 9, so records
     * needs ten rows.
     */
    private int recordIndex = 0; // Chi so ky niem dang xem.
    /**
     * Up and down wrap this through 0 to 3, and the letter keys type only while it is 0.
     */
    private int editField = 0; // Dong dang sua: 0-noi dung
    // 1-nam 2-thang 3-ngay.

    public static String authorName = "Tran Van Binh";
    public static String authorPhone = "0900000000";
    /**
     * Any value other than 0 picks the female label and fate text in buildText.
     */
    public static int gender = 0; // 0-male
    public static int birthYearCycleIndex = 0; // MT0-59.
    /**
     * Lunar age set by init, or -1 when the viewed solar year is not after the birth year;
     * buildText replaces all text with one fixed message when it is below 1.
     */
    public static int age = 0; // Tuoi am lich.
    public static int birthYearIndex = 0; // Chi so can cua nam sinh.
    public static int lunarDay = 0;
    /**
     * Day number handed to LunarCalendar.setDate. init ends by setting it to
     * CalendarCanvas.julianDay, and the editor's left, right and fire keys move it.
     */
    public static int dateOffset = 0; // Ngay dang xem.

    /**
     * Element relations from LunarCalendar.elementRelation, first argument first. buildText pairs
     * 1 with the generating texts and 0 with the overcoming ones; -1 is only the start value.
     */
    public static int birthToYearRelation = -1;
    public static int yearToBirthRelation = -1;
    public static int birthToDayRelation = 0;
    public static int dayToBirthRelation = 0;
    /**
     * Sixty-cycle index of the day, built in init from ChonNgay's day stem and branch.
     */
    public static int dayCycleIndex = 0;

    /**
     * Solar month of the viewed date, 1 to 12; calcScore and drawChart turn it into a chart column
     * with (currentMonth + 10) % 12.
     */
    private int currentMonth = 0; // Thang hien tai.
    private int yearCycleIndex = 0;
    private int birthCycleIndex = 0;
    private int monthCycleIndex = 0;
    /**
     * Picks which hint the editor draws under a date row. Pound flips it, right on the text row
     * sets it, and saving through key 1 or the save command clears it.
     */
    private boolean showHelp = true;
    /**
     * Makes toUpperSpecial return upper case; it is toggled only by pound while the text row is
     * selected.
     */
    private boolean capsLock = false;
    /**
     * Clash flags from LunarCalendar.isInauspiciousStar, each set by which side's cycle index is
     * passed first; calcScore and buildText test them before any element relation.
     */
    private boolean yearClash = false;
    private boolean birthClashesYear = false;
    private boolean birthClashesMonth = false;
    private boolean monthClash = false;
    /**
     * Lunar year name read in init; while it is empty, paint draws only the blue background.
     */
    public static String canChiYear = "";
    public static String napAmName = "";
    public static String lunarMonthText = "";
    public static String lunarDayText = "";
    public static String birthStemName = "";

    // Cac font chu.
    private Font bigFont;
    private Font smallFont;
    /**
     * Line step used by drawList and the editor; init replaces this and visibleLines with values
     * derived from bigFont.
     */
    private int lineHeight = 16;
    private int visibleLines = 6;

    // Cac mau sac bieu do.
    private int colorPalette[][] = {
            {0xffffff, 0xffffff, 0xffffff, 0xe9e9e9, 0xe0e0e0, 0xffffff, 0xffffff, 0xe9e9e9}, // trang.
            {0x00ff00, 0x00ff00, 0x00ff00, 0x00ea00, 0x00f900, 0x00ea00, 0x00df00, 0x00cc00}, // xanh la.
            {0xd6d6d6, 0x8a8a8a, 0xa6a6a6, 0xbfbfbf, 0xd6d6d6, 0xbfbfbf, 0xa6a6a6, 0x8a8a8a}, // xam.
            {0xc40000, 0xe80000, 0xff0f0f, 0xff3535, 0xff7575, 0xff3535, 0xff0f0f, 0xe80000}, // do.
            {0xd2d200, 0xecec00, 0xffff37, 0xffff00, 0xffffb0, 0xffff00, 0xffff37, 0xecec00}, // vang.
    };
    // Chuc nang Command.
    private Command backCommand = new Command("Trở về", Command.OK, 1);
    /**
     * Save and next are both BACK commands, so commandAction tells them apart by label. Save is
     * added only when the editor page is reached.
     */
    private Command saveCommand = new Command("Ghi lại", Command.BACK, 1);
    private Command nextCommand = new Command("Xem tiếp", Command.BACK, 1);
    /**
     * Current page: 0 profile text, 1 chart, 2 year assessment, 3 anniversary editor. paint,
     * keyPressed and buildText all branch on it.
     */
    private int pageMode = 0;
    // Cac bien bien soan van ban.
    private int ticksSinceKey = 0;
    private int lastKey = 0;
    /**
     * Text of the anniversary being typed; it is written to column 0 of the current record on
     * every save.
     */
    private String inputText = "";
    /**
     * Character chosen by the current key press before it is joined to inputText.
     */
    private String charBuffer = "";

    // Cac ky niem.
    public static String[][] records = {
            // noi dung + ngay + thang + nam + ten ngay + ten thang + ten nam.
            {"Nội dung kỷ niệm", "0", "01", "2000", "0", "Sáu {T}", "Canh Thìn"},
            {"Các phím như NOKIA", "0", "02", "2001", "0", "Bảy {Đ}", "Tân Tỵ"},
            {"#: bật/tắt chữ HOA", "0", "03", "2002", "0", "Tám {T}", "Nhâm Ngọ"},
            {"*: đánh dấu", "0", "04", "2003", "0", "Chín {Đ}", "Quý Mùi"},
            {"1: các ký tự khác", "0", "05", "2004", "0", "Mười {Đ}", "Giáp Thân"},
            {"<: Xoá ký tự cuối", "0", "06", "1945", "0", "Một {T}", "Ất Dậu"},
            {">: Tới kỷ niệm tiếp", "0", "10", "1946", "0", "Hai {Đ}", "Bính Tuất"},
            {"Có thể để cả dương", "0", "11", "1947", "0", "Ba {T}", "Đinh Hợi"},
            {"Và ngày âm lịch", "0", "12", "1948", "0", "Tư {T}", "Mậu Tý"},
            {"Hay chỉ âm hoặc dương", "0", "07", "1949", "0", "Năm {T}", "Kỷ Sửu"}
    };

    /**
     * Wrapped lines of the current text page. buildText replaces the whole Vector through
     * CalendarCanvas.wrapText, and drawList shows a window of it.
     */
    private Vector lines = new Vector();
    /**
     * One row per element with 25 heights each, because drawChart joins point i to point i + 1 for
     * i up to 23. calcScore samples the even columns 0 to 22, one per chart month.
     */
    private int curveTable[][] = {
            // 25 gia tri khoang cach theo chieu doc.
            {11, 9, 7, 5, 4, 2, 0, -3, -9, -10, -9, -5, 0, 8, 16, 19, 18, 14, 8, 7, 8, 9, 10, 11, 11},
            {5, 10, 18, 19, 18, 13, 8, 6, 6, 6, 6, 5, 0, -5, -9, -10, -9, -5, 0, 1, 2, 2, 3, 5, 6},
            {3, 3, 3, 3, 3, 2, 0, -1, -2, -3, -4, -5, -5, -5, -5, -4, -3, -2, 0, 8, 13, 15, 14, 6, 3},
            {3, 4, 5, 6, 7, 8, 9, 15, 19, 20, 18, 15, 12, 10, 8, 6, 5, 4, 0, -6, -9, -10, -9, -1, 3},
            {0, -2, -4, -5, -4, -2, 0, 3, 5, 6, 8, 10, 14, 15, 15, 15, 15, 15, 14, 11, 7, 5, 3, 2, 0},
    };

    /**
     * Exceptions from init are printed and swallowed, so a failure leaves the canvas with whatever
     * fields init had set before it.
     */
    public FortuneCanvas() {
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the three commands with labels that match CalendarCanvas.accentMode. The current
     * next and back objects are removed first because the replacements are new objects; save is
     * replaced here but not added.
     */
    private void updateCommands() {
        removeCommand(nextCommand);
        removeCommand(backCommand);
        if (CalendarCanvas.accentMode == 1) {
            // Menu co dau.
            backCommand = new Command("Trở về", Command.OK, 1);
            saveCommand = new Command("Ghi lại", Command.BACK, 1);
            nextCommand = new Command("Xem tiếp", Command.BACK, 1);
        } else {
            // Menu khong dau.
            backCommand = new Command("Tro ve", Command.OK, 1);
            saveCommand = new Command("Ghi lai", Command.BACK, 1);
            nextCommand = new Command("Xem tiep", Command.BACK, 1);
        }
        addCommand(nextCommand);
        addCommand(backCommand);
    }

    /**
     * Back returns to the calendar screen, next moves through pages 0 to 3, and any other command
     * saves the editor's fields into the current record.
     */
    public final void commandAction(Command c, Displayable d) {
        int commandType = c.getCommandType();
        String caption = c.getLabel();
        if (commandType == Command.OK) {   // Neu an Tro ve.
            // A Timer keeps its own thread, so without this cancel the hidden canvas would keep
            // getting ticks and repaint calls.
            animTimer.cancel(); // the menu makes a new FortuneCanvas, with its own timer, each time
            Display.getDisplay(ChonNgay.instance).setCurrent(CalendarCanvas.currentDisplay);
        } else if (caption.equals("Xem tiếp") || caption.equals("Xem tiep")) {
            // Chuyen sang trang tiep theo.
            listOffset = 0; // Ve dong dau tien.
            fieldIndex = 0;
            // Example: from page 2 the counter becomes 3, which swaps next for save; past 3 it
            // wraps to 0.
            pageMode++;
            if (pageMode > 3) pageMode = 0;
            if (pageMode == 3) {
                removeCommand(nextCommand);
                addCommand(saveCommand);
            }
            // Pages 0 and 2 both use drawList but buildText writes different text for each, so the
            // lines must be rebuilt for the new page.
            if (pageMode % 2 == 0) {
                score = calcScore(); // Tinh ket qua.
                buildText();
            }
            // The chart needs only the score, which drawChart shows as the colour of the current
            // month's column.
            if (pageMode == 1) {
                score = calcScore(); // Tinh ket qua.
                return;
            }
        } else {
            // Ghi lai ky niem nay.
            records[recordIndex][0] = inputText;
            // Columns follow the records layout: 0 text, 1 day, 2 month, 3 year, then 4 to 6 the
            // lunar day, month and year names.
            records[recordIndex][3] = yearValue;
            records[recordIndex][2] = monthValue;
            records[recordIndex][1] = dayValue;
            records[recordIndex][6] = yearName;
            records[recordIndex][5] = monthName;
            records[recordIndex][4] = dayName;
            // Once saved, the editor's date rows show the change hint instead of the key hint.
            showHelp = false;
        }
    }

    /**
     * Cycles the tone mark on the last character of the text: plain, acute, grave, hook, tilde,
     * dot below, then plain again, in both cases and for every Vietnamese vowel form. Example:
     * "ba" becomes "bá", then "bà", "bả", "bã", "bạ" and "ba" on five more calls.
     */
    private static String cycleTone(String inputText) { // dau thanh.
        // Empty text is returned as it is; otherwise only the final character is looked at, and s
        // keeps everything before it.
        if (inputText.length() == 0) return inputText;
        String c = inputText.substring(inputText.length() - 1, inputText.length());
        String s = inputText.substring(0, inputText.length() - 1);

        // Each vowel form has its own chain, and since c is a single character at most one chain
        // matches. A last character outside all chains, such as a consonant or a digit, leaves the
        // text unchanged.
        if (c.compareTo("a") == 0) inputText = s + "á";
        else if (c.compareTo("á") == 0) inputText = s + "à";
        else if (c.compareTo("à") == 0) inputText = s + "ả";
        else if (c.compareTo("ả") == 0) inputText = s + "ã";
        else if (c.compareTo("ã") == 0) inputText = s + "ạ";
        else if (c.compareTo("ạ") == 0) inputText = s + "a";
        if (c.compareTo("A") == 0) inputText = s + "Á";
        else if (c.compareTo("Á") == 0) inputText = s + "À";
        else if (c.compareTo("À") == 0) inputText = s + "Ả";
        else if (c.compareTo("Ả") == 0) inputText = s + "Ã";
        else if (c.compareTo("Ã") == 0) inputText = s + "Ạ";
        else if (c.compareTo("Ạ") == 0) inputText = s + "A";
        if (c.compareTo("â") == 0) inputText = s + "ấ";
        else if (c.compareTo("ấ") == 0) inputText = s + "ầ";
        else if (c.compareTo("ầ") == 0) inputText = s + "ẩ";
        else if (c.compareTo("ẩ") == 0) inputText = s + "ẫ";
        else if (c.compareTo("ẫ") == 0) inputText = s + "ậ";
        else if (c.compareTo("ậ") == 0) inputText = s + "â";
        if (c.compareTo("Â") == 0) inputText = s + "Ấ";
        else if (c.compareTo("Ấ") == 0) inputText = s + "Ầ";
        else if (c.compareTo("Ầ") == 0) inputText = s + "Ẩ";
        else if (c.compareTo("Ẩ") == 0) inputText = s + "Ẫ";
        else if (c.compareTo("Ẫ") == 0) inputText = s + "Ậ";
        else if (c.compareTo("Ậ") == 0) inputText = s + "Â";
        if (c.compareTo("ă") == 0) inputText = s + "ắ";
        else if (c.compareTo("ắ") == 0) inputText = s + "ằ";
        else if (c.compareTo("ằ") == 0) inputText = s + "ẳ";
        else if (c.compareTo("ẳ") == 0) inputText = s + "ẵ";
        else if (c.compareTo("ẵ") == 0) inputText = s + "ặ";
        else if (c.compareTo("ặ") == 0) inputText = s + "ă";
        if (c.compareTo("Ă") == 0) inputText = s + "Ắ";
        else if (c.compareTo("Ắ") == 0) inputText = s + "Ằ";
        else if (c.compareTo("Ằ") == 0) inputText = s + "Ẳ";
        else if (c.compareTo("Ẳ") == 0) inputText = s + "Ẵ";
        else if (c.compareTo("Ẵ") == 0) inputText = s + "Ặ";
        else if (c.compareTo("Ặ") == 0) inputText = s + "Ă";
        if (c.compareTo("e") == 0) inputText = s + "é";
        else if (c.compareTo("é") == 0) inputText = s + "è";
        else if (c.compareTo("è") == 0) inputText = s + "ẻ";
        else if (c.compareTo("ẻ") == 0) inputText = s + "ẽ";
        else if (c.compareTo("ẽ") == 0) inputText = s + "ẹ";
        else if (c.compareTo("ẹ") == 0) inputText = s + "e";
        if (c.compareTo("E") == 0) inputText = s + "É";
        else if (c.compareTo("É") == 0) inputText = s + "È";
        else if (c.compareTo("È") == 0) inputText = s + "Ẻ";
        else if (c.compareTo("Ẻ") == 0) inputText = s + "Ẽ";
        else if (c.compareTo("Ẽ") == 0) inputText = s + "Ẹ";
        else if (c.compareTo("Ẹ") == 0) inputText = s + "E";
        if (c.compareTo("ê") == 0) inputText = s + "ế";
        else if (c.compareTo("ế") == 0) inputText = s + "ề";
        else if (c.compareTo("ề") == 0) inputText = s + "ể";
        else if (c.compareTo("ể") == 0) inputText = s + "ễ";
        else if (c.compareTo("ễ") == 0) inputText = s + "ệ";
        else if (c.compareTo("ệ") == 0) inputText = s + "ê";
        if (c.compareTo("Ê") == 0) inputText = s + "Ế";
        else if (c.compareTo("Ế") == 0) inputText = s + "Ề";
        else if (c.compareTo("Ề") == 0) inputText = s + "Ể";
        else if (c.compareTo("Ể") == 0) inputText = s + "Ễ";
        else if (c.compareTo("Ễ") == 0) inputText = s + "Ệ";
        else if (c.compareTo("Ệ") == 0) inputText = s + "Ê";
        if (c.compareTo("o") == 0) inputText = s + "ó";
        else if (c.compareTo("ó") == 0) inputText = s + "ò";
        else if (c.compareTo("ò") == 0) inputText = s + "ỏ";
        else if (c.compareTo("ỏ") == 0) inputText = s + "õ";
        else if (c.compareTo("õ") == 0) inputText = s + "ọ";
        else if (c.compareTo("ọ") == 0) inputText = s + "o";
        if (c.compareTo("O") == 0) inputText = s + "Ó";
        else if (c.compareTo("Ó") == 0) inputText = s + "Ò";
        else if (c.compareTo("Ò") == 0) inputText = s + "Ỏ";
        else if (c.compareTo("Ỏ") == 0) inputText = s + "Õ";
        else if (c.compareTo("Õ") == 0) inputText = s + "Ọ";
        else if (c.compareTo("Ọ") == 0) inputText = s + "O";
        if (c.compareTo("ô") == 0) inputText = s + "ố";
        else if (c.compareTo("ố") == 0) inputText = s + "ồ";
        else if (c.compareTo("ồ") == 0) inputText = s + "ổ";
        else if (c.compareTo("ổ") == 0) inputText = s + "ỗ";
        else if (c.compareTo("ỗ") == 0) inputText = s + "ộ";
        else if (c.compareTo("ộ") == 0) inputText = s + "ô";
        if (c.compareTo("Ô") == 0) inputText = s + "Ố";
        else if (c.compareTo("Ố") == 0) inputText = s + "Ồ";
        else if (c.compareTo("Ồ") == 0) inputText = s + "Ổ";
        else if (c.compareTo("Ổ") == 0) inputText = s + "Ỗ";
        else if (c.compareTo("Ỗ") == 0) inputText = s + "Ộ";
        else if (c.compareTo("Ộ") == 0) inputText = s + "Ô";
        if (c.compareTo("ơ") == 0) inputText = s + "ớ";
        else if (c.compareTo("ớ") == 0) inputText = s + "ờ";
        else if (c.compareTo("ờ") == 0) inputText = s + "ở";
        else if (c.compareTo("ở") == 0) inputText = s + "ỡ";
        else if (c.compareTo("ỡ") == 0) inputText = s + "ợ";
        else if (c.compareTo("ợ") == 0) inputText = s + "ơ";
        if (c.compareTo("Ơ") == 0) inputText = s + "Ớ";
        else if (c.compareTo("Ớ") == 0) inputText = s + "Ờ";
        else if (c.compareTo("Ờ") == 0) inputText = s + "Ở";
        else if (c.compareTo("Ở") == 0) inputText = s + "Ỡ";
        else if (c.compareTo("Ỡ") == 0) inputText = s + "Ợ";
        else if (c.compareTo("Ợ") == 0) inputText = s + "Ơ";
        if (c.compareTo("u") == 0) inputText = s + "ú";
        else if (c.compareTo("ú") == 0) inputText = s + "ù";
        else if (c.compareTo("ù") == 0) inputText = s + "ủ";
        else if (c.compareTo("ủ") == 0) inputText = s + "ũ";
        else if (c.compareTo("ũ") == 0) inputText = s + "ụ";
        else if (c.compareTo("ụ") == 0) inputText = s + "u";
        if (c.compareTo("U") == 0) inputText = s + "Ú";
        else if (c.compareTo("Ú") == 0) inputText = s + "Ù";
        else if (c.compareTo("Ù") == 0) inputText = s + "Ủ";
        else if (c.compareTo("Ủ") == 0) inputText = s + "Ũ";
        else if (c.compareTo("Ũ") == 0) inputText = s + "Ụ";
        else if (c.compareTo("Ụ") == 0) inputText = s + "U";
        if (c.compareTo("ư") == 0) inputText = s + "ứ";
        else if (c.compareTo("ứ") == 0) inputText = s + "ừ";
        else if (c.compareTo("ừ") == 0) inputText = s + "ử";
        else if (c.compareTo("ử") == 0) inputText = s + "ữ";
        else if (c.compareTo("ữ") == 0) inputText = s + "ự";
        else if (c.compareTo("ự") == 0) inputText = s + "ư";
        if (c.compareTo("Ư") == 0) inputText = s + "Ứ";
        else if (c.compareTo("Ứ") == 0) inputText = s + "Ừ";
        else if (c.compareTo("Ừ") == 0) inputText = s + "Ử";
        else if (c.compareTo("Ử") == 0) inputText = s + "Ữ";
        else if (c.compareTo("Ữ") == 0) inputText = s + "Ự";
        else if (c.compareTo("Ự") == 0) inputText = s + "Ư";
        if (c.compareTo("i") == 0) inputText = s + "í";
        else if (c.compareTo("í") == 0) inputText = s + "ì";
        else if (c.compareTo("ì") == 0) inputText = s + "ỉ";
        else if (c.compareTo("ỉ") == 0) inputText = s + "ĩ";
        else if (c.compareTo("ĩ") == 0) inputText = s + "ị";
        else if (c.compareTo("ị") == 0) inputText = s + "i";
        if (c.compareTo("I") == 0) inputText = s + "Í";
        else if (c.compareTo("Í") == 0) inputText = s + "Ì";
        else if (c.compareTo("Ì") == 0) inputText = s + "Ỉ";
        else if (c.compareTo("Ỉ") == 0) inputText = s + "Ĩ";
        else if (c.compareTo("Ĩ") == 0) inputText = s + "Ị";
        else if (c.compareTo("Ị") == 0) inputText = s + "I";
        if (c.compareTo("y") == 0) inputText = s + "ý";
        else if (c.compareTo("ý") == 0) inputText = s + "ỳ";
        else if (c.compareTo("ỳ") == 0) inputText = s + "ỷ";
        else if (c.compareTo("ỷ") == 0) inputText = s + "ỹ";
        else if (c.compareTo("ỹ") == 0) inputText = s + "ỵ";
        else if (c.compareTo("ỵ") == 0) inputText = s + "y";
        if (c.compareTo("Y") == 0) inputText = s + "Ý";
        else if (c.compareTo("Ý") == 0) inputText = s + "Ỳ";
        else if (c.compareTo("Ỳ") == 0) inputText = s + "Ỷ";
        else if (c.compareTo("Ỷ") == 0) inputText = s + "Ỹ";
        else if (c.compareTo("Ỹ") == 0) inputText = s + "Ỵ";
        else if (c.compareTo("Ỵ") == 0) inputText = s + "Y";
        // When nothing matched, this is still the text as passed in.
        return inputText;
    }

    /**
     * Puts a key's candidate letter in the case chosen by capsLock, so the multi-tap comparisons
     * in keyPressed match letters that were typed with caps on.
     */
    private String toUpperSpecial(String c) { // Chu hoa neu bat Caps Lock
        if (capsLock) {
            c = c.toUpperCase();
            if (c.toUpperCase().compareTo("ă") == 0) c = "Ă";
            if (c.toUpperCase().compareTo("ư") == 0) c = "Ư";
            if (c.toUpperCase().compareTo("ơ") == 0) c = "Ơ";
            if (c.toUpperCase().compareTo("đ") == 0) c = "Đ";
        }
        return c;
    }

    /**
     * Only repaints; all input handling happens in keyPressed.
     */
    protected final void keyReleased(int keyCode) {

        repaint();
    }

    /**
     * Handles a key in two passes. On the editor page the key code is first read as a phone keypad
     * key that types, saves or clears; then the key's game action moves the list, the selected
     * row, the record or the date. Both passes can act on one press, and a repaint follows.
     */
    protected final void keyPressed(int keyCode) {
        if (keyCode != lastKey) ticksSinceKey = 6; // another key ends the multi-tap of the last letter
        lastKey = keyCode;
        // The candidate is rebuilt from scratch on each press.
        charBuffer = "";
        String c = "";
        String s = "";
        // Multi-tap case: split the text into its last character c and the rest s, so a key's
        // branch can replace c with the next letter on that key.
        if (ticksSinceKey <= 5) { // Go lien tiep: thay ky tu cuoi.
            if (inputText.length() > 0) {
                c = inputText.substring(inputText.length() - 1, inputText.length());
                s = inputText.substring(0, inputText.length() - 1);
            }
            // c is given the same case as the candidates it will be compared with, so cycling also
            // works on letters typed with caps on.
            c = toUpperSpecial(c);
        } else {
            // A new press: s is the whole text and c stays empty, so none of the candidate chains
            // below match.
            s = inputText;
        }

        if (pageMode == 3) switch (keyCode) { // the number keys type only in the anniversary editor
            // Phim so.
            case KEY_NUM0:       //   0
                // Key 0 appends a space whatever row is selected, with no multi-tap and no reset
                // of ticksSinceKey.
                inputText += " "; // Dau cach.
                repaint();
                break;

            case KEY_NUM1: // Cac ky tu dac biet.
                // On a date row, key 1 stores the typed text together with the date LunarCalendar
                // holds now into the current record, rather than the edited fields.
                if (editField != 0) {
                    records[recordIndex][0] = inputText;
                    records[recordIndex][3] = "" + LunarCalendar.solarYear; // nam
                    records[recordIndex][2] = "" + LunarCalendar.solarMonth; // thang
                    records[recordIndex][1] = "" + LunarCalendar.solarDay; // ngay
                    records[recordIndex][6] = LunarCalendar.yearCanChi; // ten nam
                    records[recordIndex][5] = LunarCalendar.monthLabel; // ten thang
                    records[recordIndex][4] = "" + LunarCalendar.dayInMonth; // ten ngay
                    // Ghi lai ky niem nay.
                    showHelp = false;
                    break;
                } else if (pageMode == 3 && fieldIndex == 0) {
                    if (ticksSinceKey <= 5) {
                        charBuffer = "1";
                        if (c.compareTo("1") == 0) charBuffer = ".";
                        else if (c.compareTo(".") == 0) charBuffer = ",";
                        else if (c.compareTo(",") == 0) charBuffer = "/";
                        else if (c.compareTo("/") == 0) charBuffer = "!";
                        else if (c.compareTo("!") == 0) charBuffer = "@";
                        else if (c.compareTo("@") == 0) charBuffer = "#";
                        else if (c.compareTo("#") == 0) charBuffer = "$";
                        else if (c.compareTo("$") == 0) charBuffer = "%";
                        else if (c.compareTo("%") == 0) charBuffer = "^";
                        else if (c.compareTo("^") == 0) charBuffer = "&";
                        else if (c.compareTo("&") == 0) charBuffer = "*";
                        else if (c.compareTo("*") == 0) charBuffer = "(";
                        else if (c.compareTo("(") == 0) charBuffer = ")";
                        else if (c.compareTo(")") == 0) charBuffer = "_";
                        else if (c.compareTo("_") == 0) charBuffer = "-";
                        else if (c.compareTo("-") == 0) charBuffer = "+";
                        else if (c.compareTo("+") == 0) charBuffer = "=";
                        else if (c.compareTo("=") == 0) charBuffer = "<";
                        else if (c.compareTo("<") == 0) charBuffer = ">";
                        else if (c.compareTo(">") == 0) charBuffer = ";";
                        else if (c.compareTo(";") == 0) charBuffer = ":";
                        else if (c.compareTo(":") == 0) charBuffer = "'";
                        else if (c.compareTo("'") == 0) charBuffer = "{";
                        else if (c.compareTo("{") == 0) charBuffer = "}";
                        else if (c.compareTo("}") == 0) charBuffer = "[";
                        else if (c.compareTo("[") == 0) charBuffer = "]";
                        // Example: text "a." with a quick press gives c "." and s "a", so the text
                        // becomes "a,".
                        inputText = s + charBuffer;
                    } else inputText += "1";
                }
                // Restarting the count opens a new tap window; the timer adds one every 150 ms, so
                // after about six ticks the same key appends again.
                ticksSinceKey = 0;
                repaint();
                break;

            // Quick repeats cycle a, â, ă, b, c, 2, then a again because 2 matches no branch.
            // Example: after "x" from key 9, key 2 appends "a", and two quick presses give "xâ"
            // and then "xă".
            case KEY_NUM2: // Cac ky tu abc.
                // Letter keys do nothing while a date row is selected.
                if (editField != 0) break;
                charBuffer = toUpperSpecial("a");
                if (ticksSinceKey <= 5) {
                    if (c.compareTo(toUpperSpecial("a")) == 0) charBuffer = toUpperSpecial("â");
                    else if (c.compareTo(toUpperSpecial("â")) == 0) charBuffer = toUpperSpecial("ă");
                    else if (c.compareTo(toUpperSpecial("ă")) == 0) charBuffer = toUpperSpecial("b");
                    else if (c.compareTo(toUpperSpecial("b")) == 0) charBuffer = toUpperSpecial("c");
                    else if (c.compareTo(toUpperSpecial("c")) == 0) charBuffer = "2";
                    inputText = s + charBuffer;
                } else inputText += charBuffer;
                ticksSinceKey = 0;
                repaint();
                break;

            // Quick repeats cycle d, đ, e, ê, f, 3 and back to d.
            case KEY_NUM3: // Cac ky tu def.
                if (editField != 0) break;
                charBuffer = toUpperSpecial("d");
                if (ticksSinceKey <= 5) {
                    if (c.compareTo(toUpperSpecial("d")) == 0) charBuffer = toUpperSpecial("đ");
                    else if (c.compareTo(toUpperSpecial("đ")) == 0) charBuffer = toUpperSpecial("e");
                    else if (c.compareTo(toUpperSpecial("e")) == 0) charBuffer = toUpperSpecial("ê");
                    else if (c.compareTo(toUpperSpecial("ê")) == 0) charBuffer = toUpperSpecial("f");
                    else if (c.compareTo(toUpperSpecial("f")) == 0) charBuffer = "3";
                    inputText = s + charBuffer;
                } else inputText += charBuffer;
                ticksSinceKey = 0;
                repaint();
                break;

            case KEY_NUM4: // Ghi; hoac xoa ngay duong lich.
                // On a date row key 4 clears the solar date fields and returns before the tap
                // count or the record is touched.
                if (editField != 0) {
                    dayValue = "";
                    monthValue = "";
                    yearValue = "";
                    break;
                }
                // Quick repeats cycle g, h, i, 4 and back to g.
                charBuffer = toUpperSpecial("g");
                if (ticksSinceKey <= 5) {
                    if (c.compareTo(toUpperSpecial("g")) == 0) charBuffer = toUpperSpecial("h");
                    else if (c.compareTo(toUpperSpecial("h")) == 0) charBuffer = toUpperSpecial("i");
                    else if (c.compareTo(toUpperSpecial("i")) == 0) charBuffer = "4";
                    inputText = s + charBuffer;
                } else inputText += charBuffer;
                ticksSinceKey = 0;
                repaint();
                break;

            case KEY_NUM5: // Jkl
                if (editField != 0) break;
                // Quick repeats cycle j, k, l, 5 and back to j.
                charBuffer = toUpperSpecial("j");
                if (ticksSinceKey <= 5) {
                    if (c.compareTo(toUpperSpecial("j")) == 0) charBuffer = toUpperSpecial("k");
                    else if (c.compareTo(toUpperSpecial("k")) == 0) charBuffer = toUpperSpecial("l");
                    else if (c.compareTo(toUpperSpecial("l")) == 0) charBuffer = "5";
                    inputText = s + charBuffer;
                } else inputText += charBuffer;
                ticksSinceKey = 0;
                repaint();
                break;

            case KEY_NUM6: // Mno
                if (editField != 0) {
                    // Xoa ten am lich.
                    monthName = "";
                    dayName = "";
                    yearName = "";
                    break;
                }
                // Quick repeats cycle m, n, o, ô, ơ, 6 and back to m.
                charBuffer = toUpperSpecial("m");
                if (ticksSinceKey <= 5) {
                    if (c.compareTo(toUpperSpecial("m")) == 0) charBuffer = toUpperSpecial("n");
                    else if (c.compareTo(toUpperSpecial("n")) == 0) charBuffer = toUpperSpecial("o");
                    else if (c.compareTo(toUpperSpecial("o")) == 0) charBuffer = toUpperSpecial("ô");
                    else if (c.compareTo(toUpperSpecial("ô")) == 0) charBuffer = toUpperSpecial("ơ");
                    else if (c.compareTo(toUpperSpecial("ơ")) == 0) charBuffer = "6";
                    inputText = s + charBuffer;
                } else inputText += charBuffer;
                ticksSinceKey = 0;
                repaint();
                break;

            case KEY_NUM7: // Pqrs
                if (editField != 0) break;
                // Quick repeats cycle p, q, r, s, 7 and back to p.
                charBuffer = toUpperSpecial("p");
                if (ticksSinceKey <= 5) {
                    if (c.compareTo(toUpperSpecial("p")) == 0) charBuffer = toUpperSpecial("q");
                    else if (c.compareTo(toUpperSpecial("q")) == 0) charBuffer = toUpperSpecial("r");
                    else if (c.compareTo(toUpperSpecial("r")) == 0) charBuffer = toUpperSpecial("s");
                    else if (c.compareTo(toUpperSpecial("s")) == 0) charBuffer = "7";
                    inputText = s + charBuffer;
                } else inputText += charBuffer;
                ticksSinceKey = 0;
                repaint();
                break;

            case KEY_NUM8: // Tuv.
                if (editField != 0) break;
                // Quick repeats cycle t, u, ư, v, 8 and back to t.
                charBuffer = toUpperSpecial("t");
                if (ticksSinceKey <= 5) {
                    if (c.compareTo(toUpperSpecial("t")) == 0) charBuffer = toUpperSpecial("u");
                    else if (c.compareTo(toUpperSpecial("u")) == 0) charBuffer = toUpperSpecial("ư");
                    else if (c.compareTo(toUpperSpecial("ư")) == 0) charBuffer = toUpperSpecial("v");
                    else if (c.compareTo(toUpperSpecial("v")) == 0) charBuffer = "8";
                    inputText = s + charBuffer;
                } else inputText += charBuffer;
                ticksSinceKey = 0;
                repaint();
                break;

            case KEY_NUM9: // Wxyz
                if (editField != 0) break;
                // Quick repeats cycle w, x, y, z, 9 and back to w.
                charBuffer = toUpperSpecial("w");
                if (ticksSinceKey <= 5) {
                    if (c.compareTo(toUpperSpecial("w")) == 0) charBuffer = toUpperSpecial("x");
                    else if (c.compareTo(toUpperSpecial("x")) == 0) charBuffer = toUpperSpecial("y");
                    else if (c.compareTo(toUpperSpecial("y")) == 0) charBuffer = toUpperSpecial("z");
                    else if (c.compareTo(toUpperSpecial("z")) == 0) charBuffer = "9";
                    inputText = s + charBuffer;
                } else inputText += charBuffer;
                ticksSinceKey = 0;
                repaint();
                break;

            case KEY_POUND: // Bat/tat chu hoa.
                // Caps lock changes only while the text row is selected, but showHelp flips on
                // every row, which switches the hint drawn under date rows.
                if (pageMode == 3) {
                    if (editField == 0) capsLock = !capsLock;
                    showHelp = !showHelp;
                    repaint();
                }
                break;

            case KEY_STAR: // Danh dau thanh.
                // Star sends the text through cycleTone only when the text row is selected;
                // because it changes lastKey, the next letter key press appends rather than
                // cycles.
                if (pageMode == 3) {
                    if (editField == 0) inputText = cycleTone(inputText);
                }
                break;
        }
        // Phim dieu huong.
        switch (getGameAction(keyCode)) {
            // getGameAction commonly maps keys 2, 4, 6 and 8 to UP, LEFT, RIGHT and DOWN, so each
            // direction skips its number key to keep typing from also moving.
            case UP:   // Len tren.
                if (keyCode == KEY_NUM2) break;
                // Chon dong: noi dung->ngay->thang->nam.
                if (pageMode == 3) {
                    // In the editor, up moves to the row above and wraps from the text row to the
                    // day row.
                    if (--editField < 0) editField = 3;
                }
                // A list shorter than the screen does not scroll.
                if (lines.size() < visibleLines) break;
                if (--listOffset < 0) listOffset = 0;
                break;

            case DOWN:   // Xuong.
                if (keyCode == KEY_NUM8) break;
                if (pageMode == 3) {
                    if (++editField > 3) editField = 0;
                }
                if (lines.size() < visibleLines) break;
                // Example: 20 lines with 16 visible cap the offset at 4.
                if (++listOffset > lines.size() - visibleLines) listOffset = lines.size() - visibleLines;
                break;

            case RIGHT: // Sang phai.
                if (keyCode == KEY_NUM6) break;
                if (pageMode == 3) {
                    // Right in the editor first saves all edited fields to the current record,
                    // whichever row is selected.
                    records[recordIndex][0] = inputText;
                    records[recordIndex][3] = yearValue;
                    records[recordIndex][2] = monthValue;
                    records[recordIndex][1] = dayValue;
                    records[recordIndex][6] = yearName;
                    records[recordIndex][5] = monthName;
                    records[recordIndex][4] = dayName;
                    // On the text row, right moves to the next record and loads its saved fields
                    // and text.
                    if (editField == 0) {
                        showHelp = true;
                        if (++recordIndex > 9) recordIndex = 0; // ve vong dau.
                        inputText = records[recordIndex][0];
                        // Nap ban ghi moi.
                        loadRecord(showHelp);
                        repaint();
                        break;
                    }
                    // On a date row the day number moves by a fixed 365, 30 or 1 for the year,
                    // month or day row; the fields are then reloaded from LunarCalendar while the
                    // typed text is kept.
                    if (editField == 1) dateOffset += 365; // edit nam
                    if (editField == 2) dateOffset += 30; // edit thang
                    if (editField == 3) dateOffset += 1;
                    LunarCalendar.setDate(dateOffset);
                    loadRecord(false);
                }
                if (pageMode != 3) fieldIndex++; // a date change in the editor turns no page
                // fieldIndex never goes past 7.
                if (fieldIndex > 7) fieldIndex = 7;
                // Trang sau.
                if (lines.size() > visibleLines) {
                    // Paging keeps one line of overlap: the offset moves by visibleLines - 1 and
                    // is then capped at the last full screen.
                    listOffset += visibleLines - 1;
                    if (listOffset > lines.size() - visibleLines) listOffset = lines.size() - visibleLines;
                }
                break;
            case LEFT: // Sang trai.
                if (keyCode == KEY_NUM4) break;
                // Trang truoc.
                listOffset -= visibleLines - 1;
                // A page back stops at the first line.
                if (listOffset < 0) listOffset = 0;
                if (pageMode == 3) {
                    // On the text row left deletes the last character and stops; the offset change
                    // above plays no part in the editor's drawing.
                    if (editField == 0) {
                        // Xoa ky tu cuoi.
                        if (inputText.length() >= 1) inputText = inputText.substring(0, inputText.length() - 1);
                        break;
                    }
                    // On a date row left moves the date back by the same steps that right moves it
                    // forward.
                    if (editField == 1) dateOffset -= 365;
                    if (editField == 2) dateOffset -= 30;
                    if (editField == 3) dateOffset -= 1;
                    LunarCalendar.setDate(dateOffset);
                    loadRecord(false);
                }
                break;

            // On a date row fire resets the date to CalendarCanvas.julianDay and reloads the
            // fields; on other rows and outside the editor it only calls setDate with the current
            // dateOffset.
            case FIRE:
                if (editField != 0) dateOffset = CalendarCanvas.julianDay;
                LunarCalendar.setDate(dateOffset);
                if (editField != 0) loadRecord(false);
                break;
        }
        repaint();
    }

    // Nap ban ghi de hien thi.
    private void loadRecord(boolean useSaved) {
        // true copies the saved record into the editor fields; false copies the date LunarCalendar
        // holds after its last setDate.
        if (useSaved) {
            dayValue = records[recordIndex][1];
            monthValue = records[recordIndex][2];
            yearValue = records[recordIndex][3];
            dayName = records[recordIndex][4];
            monthName = records[recordIndex][5];
            yearName = records[recordIndex][6];
        } else {
            yearValue = "" + LunarCalendar.solarYear; // nam
            monthValue = "" + LunarCalendar.solarMonth; // thang
            dayValue = "" + LunarCalendar.solarDay; // ngay
            yearName = LunarCalendar.yearCanChi; // ten nam
            monthName = LunarCalendar.monthLabel; // ten thang
            dayName = "" + LunarCalendar.dayInMonth; // ten ngay
        }
        if (useSaved) inputText = records[recordIndex][0]; // a date change keeps the text being typed
    }

    /**
     * Sets fonts and the timer, then derives every reading value in a fixed order: LunarCalendar
     * is set first, the birth data is read from it, elements come next, then relations and
     * clashes, and the score and text last, since each step uses the one before.
     */
    private void init() throws Exception {
        bigFont = CalendarCanvas.fontMain;
        smallFont = CalendarCanvas.cellFont;
        // Example: a 320-pixel screen with a 20-pixel font gives 16 visible lines.
        visibleLines = screenHeight / bigFont.getHeight();
        lineHeight = bigFont.getHeight();
        // Tao cac su kien animation.
        animTimer = new Timer();
        // Runs every 150 ms from the start, on the Timer's own thread, and drives the chart
        // animation, the cursor blink and the editor's tap window.
        animTimer.schedule(new TimerTask() {
            public final void run() {
                colorOffset++;
                if (colorOffset > screenWidth) colorOffset = 0;
                if (pageMode == 3) {
                    ticksSinceKey++;
                    // Capping keeps the count from growing without end while staying above 5, so
                    // any long pause still counts as a new press.
                    if (ticksSinceKey > 1000) ticksSinceKey = 20;
                }
                repaint();
            }

        }, 0, 150);
        // Nap thong tin.
        updateCommands();
        setCommandListener(this);
        FortuneCanvas.dateOffset = CalendarCanvas.MODE_NONE;
        // setDate has to run before the reads below, which take the birth data from
        // LunarCalendar's static results.
        LunarCalendar.setDate(FortuneCanvas.dateOffset);
        canChiYear = LunarCalendar.yearCanChi;
        napAmName = LunarCalendar.napAm;
        lunarMonthText = LunarCalendar.monthLabel + " - " + LunarCalendar.monthCanChi; //thang.
        lunarDay = LunarCalendar.dayInMonth; // ngay.
        lunarDayText = LunarCalendar.dayCanChi;
        birthYear = LunarCalendar.solarYear;
        birthMonth = LunarCalendar.solarMonth;
        birthDay = LunarCalendar.solarDay;
        birthStemName = LunarCalendar.yearStemName;
        birthYearIndex = LunarCalendar.yearStemIndex;

        // Birth year's place in the sixty-year cycle, built from its stem and branch; its element
        // picks the second chart curve.
        birthYearCycleIndex = LunarCalendar.findSexagenaryIndex(birthYearIndex, LunarCalendar.yearBranchIndex); // MT0-59.
        // Element of the year viewed in CalendarCanvas, which picks the first chart curve.
        yearElement = LunarCalendar.sixtyCycleTable[LunarCalendar.findSexagenaryIndex(CalendarCanvas.yearStemIndex, CalendarCanvas.yearBranchIndex)];
        ChonNgay.birthYearCycleIndex = birthYearCycleIndex;
        if (ChonNgay.birthYearCycleIndex >= 0) birthElement = LunarCalendar.sixtyCycleTable[ChonNgay.birthYearCycleIndex];

        currentMonth = CalendarCanvas.solarMonth;
        // Relations are kept both ways, since calcScore and buildText check year-to-birth and
        // birth-to-year separately.
        yearToBirthRelation = LunarCalendar.elementRelation(yearElement, birthElement);
        birthToYearRelation = LunarCalendar.elementRelation(birthElement, yearElement);

        yearCycleIndex = LunarCalendar.findSexagenaryIndex(CalendarCanvas.yearStemIndex, CalendarCanvas.yearBranchIndex);
        birthCycleIndex = ChonNgay.birthYearCycleIndex;

        monthCycleIndex = LunarCalendar.findSexagenaryIndex(CalendarCanvas.monthStemIndex, CalendarCanvas.monthBranchIndex);
        int tuoi = 0;
        // Tinh tuoi.
        if ((tuoi = (CalendarCanvas.solarYear - birthYear)) >= 1) {
            int nguhanhnumber = tuoi / 10;
            int nguhanhdu = tuoi % 10;
            int tuoitruongthang = (CalendarCanvas.yearStemIndex - birthYearIndex);
            tuoitruongthang = nguhanhdu + ((tuoitruongthang - nguhanhdu) % 10 + 11) % 10 - 1; // lunar years differ by tuoi - 1, tuoi or tuoi + 1
            age = nguhanhnumber * 10 + tuoitruongthang + 1;
        } else age = -1;
        dayCycleIndex = LunarCalendar.findSexagenaryIndex(ChonNgay.dayStemIndex, ChonNgay.dayBranchIndex);
        // Element of the day, compared with the birth element for the day sentence in buildText.
        dayElement = LunarCalendar.sixtyCycleTable[dayCycleIndex];

        dayToBirthRelation = LunarCalendar.elementRelation(dayElement, birthElement);
        birthToDayRelation = LunarCalendar.elementRelation(birthElement, dayElement);

        // Clash flags for year and month, each tested with both argument orders.
        yearClash = LunarCalendar.isInauspiciousStar(yearCycleIndex, birthCycleIndex);
        birthClashesYear = LunarCalendar.isInauspiciousStar(birthCycleIndex, yearCycleIndex);
        monthCycleIndex = LunarCalendar.findSexagenaryIndex(CalendarCanvas.monthStemIndex, CalendarCanvas.monthBranchIndex);
        monthClash = LunarCalendar.isInauspiciousStar(monthCycleIndex, birthCycleIndex);
        birthClashesMonth = LunarCalendar.isInauspiciousStar(birthCycleIndex, monthCycleIndex);

        // Nap ky niem dau tien.
        inputText = records[recordIndex][0];
        loadRecord(true);
        score = calcScore();
        buildText();
        // From here on the editor's date keys start from the calendar's current day.
        FortuneCanvas.dateOffset = CalendarCanvas.julianDay;
        if (capsLock) {
            charBuffer = charBuffer.toUpperCase();
        }
    }

    // Man hinh nhap ky niem.
    private void drawInputScreen(Graphics g) {
        // Draws every row in white, then draws the selected row again in black on a cyan bar, with
        // a blinking cursor on the text row and a hint line at the bottom.
        g.setColor(255, 0, 0);
        g.setFont(bigFont);

        g.setColor(255, 255, 255);
        String heading = "Ngày kỷ niệm: ";
        String yearCaption = "Năm ";
        String monthCaption = "Tháng ";
        String dayCaption = "Ngày ";
        String textHint = ">:Kỷ niệm khác; <:Xóa";
        String dateHint = "</>: Thay đổi";
        String keysHint = "#: Nạp ngày; 4/6:Xóa DL/ÂL";
        if (CalendarCanvas.accentMode == 0) {
            heading = "Ngay ky niem: ";
            yearCaption = "Nam ";
            monthCaption = "Thang ";
            dayCaption = "Ngay ";
            textHint = ">:Ky niem khac; <:Xoa";
            dateHint = "</>: Thay doi";
            keysHint = "#: Nap ngay; 4/6:Xoa DL/AL";
        }

        // Hien thi thong tin ky niem.
        g.drawString(heading + (recordIndex + 1), 2, 0 * (lineHeight), Graphics.TOP | Graphics.LEFT);

        // With accentMode 0 each shown string passes through CalendarCanvas.stripDiacritics, as
        // the other pages also do.
        if (CalendarCanvas.accentMode == 1) {
            g.drawString(inputText, 1, 1 * (lineHeight), Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawString(CalendarCanvas.stripDiacritics(inputText), 1, 1 * (lineHeight), Graphics.TOP | Graphics.LEFT);
        }
        g.drawString(yearCaption + yearValue, 1, 2 * (lineHeight), Graphics.TOP | Graphics.LEFT);
        if (CalendarCanvas.accentMode == 1) {
            g.drawString(yearName, screenWidth - 2, 2 * (lineHeight), Graphics.TOP | Graphics.RIGHT);
        } else {
            g.drawString(CalendarCanvas.stripDiacritics(yearName), screenWidth - 2, 2 * (lineHeight), Graphics.TOP | Graphics.RIGHT);
        }
        g.drawString(monthCaption + monthValue, 1, 3 * (lineHeight), Graphics.TOP | Graphics.LEFT);
        if (CalendarCanvas.accentMode == 1) {
            g.drawString(monthName, screenWidth - 2, 3 * (lineHeight), Graphics.TOP | Graphics.RIGHT);
        } else {
            g.drawString(CalendarCanvas.stripDiacritics(monthName), screenWidth - 2, 3 * (lineHeight), Graphics.TOP | Graphics.RIGHT);
        }
        g.drawString(dayCaption + dayValue, 1, 4 * (lineHeight), Graphics.TOP | Graphics.LEFT);
        g.drawString(dayName, screenWidth - 2, 4 * (lineHeight), Graphics.TOP | Graphics.RIGHT);
        // Cyan is also the bar colour for whichever row is selected below.
        g.setColor(0, 255, 255);
        if (editField == 0) {
            // The cursor goes right after the typed text, measured in the same font it is drawn
            // in.
            int width = bigFont.stringWidth(inputText);

            g.fillRect(0, 1 * (lineHeight), screenWidth, lineHeight);
            g.setColor(0);
            if (CalendarCanvas.accentMode == 1) {
                g.drawString(inputText, 1, 1 * (lineHeight), Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawString(CalendarCanvas.stripDiacritics(inputText), 1, 1 * (lineHeight), Graphics.TOP | Graphics.LEFT);
            }
            // Con tro nhap nhay.
            if (Math.abs(colorOffset) % 5 == 0) {
                g.setColor(0, 255, 255);
            } else {
                g.setColor(0);
            }
            // The cursor is drawn cyan on the cyan bar one tick in five, so it vanishes briefly
            // every 750 ms.
            g.drawString("|", 1 + width, 1 * (lineHeight) - 1, Graphics.TOP | Graphics.LEFT);
            g.setColor(0, 255, 255);
            g.setFont(smallFont);
            g.drawString(textHint, screenWidth / 2, screenHeight - lineHeight, Graphics.TOP | Graphics.HCENTER);
        } else {
            g.setFont(smallFont);
            // On date rows the bottom line shows the change hint after a save, and the key hint
            // otherwise.
            if (!showHelp) {
                g.drawString(dateHint, screenWidth / 2, screenHeight - lineHeight, Graphics.TOP | Graphics.HCENTER);
            } else {
                g.drawString(keysHint, screenWidth / 2, screenHeight - lineHeight, Graphics.TOP | Graphics.HCENTER);
            }
        }
        g.setFont(bigFont);
        // Rows 1 to 3 are the year, month and day lines at heights 2 to 4 line steps.
        if (editField == 1) {
            g.fillRect(0, 2 * (lineHeight), screenWidth, lineHeight);
            g.setColor(0);
            g.drawString(yearCaption + yearValue, 1, 2 * (lineHeight), Graphics.TOP | Graphics.LEFT);
            if (CalendarCanvas.accentMode == 1) {
                g.drawString(yearName, screenWidth, 2 * (lineHeight), Graphics.TOP | Graphics.RIGHT);
            } else {
                g.drawString(CalendarCanvas.stripDiacritics(yearName), screenWidth, 2 * (lineHeight), Graphics.TOP | Graphics.RIGHT);
            }
        }
        if (editField == 2) {
            g.fillRect(0, 3 * (lineHeight), screenWidth, lineHeight);
            g.setColor(0);
            g.drawString(monthCaption + monthValue, 1, 3 * (lineHeight), Graphics.TOP | Graphics.LEFT);
            if (CalendarCanvas.accentMode == 1) {
                g.drawString(monthName, screenWidth, 3 * (lineHeight), Graphics.TOP | Graphics.RIGHT);
            } else {
                g.drawString(CalendarCanvas.stripDiacritics(monthName), screenWidth, 3 * (lineHeight), Graphics.TOP | Graphics.RIGHT);
            }
        }
        if (editField == 3) {
            g.fillRect(0, 4 * (lineHeight), screenWidth, lineHeight);
            g.setColor(0);
            g.drawString(dayCaption + dayValue, 1, 4 * (lineHeight), Graphics.TOP | Graphics.LEFT);
            g.drawString(dayName, screenWidth, 4 * (lineHeight), Graphics.TOP | Graphics.RIGHT);
        }
        g.setFont(smallFont);
        g.setColor(255, 255, 255);
    }

    /**
     * Pages 0 and 2 share drawList. The blue fill serves as the editor's background, while
     * drawList and drawChart paint their own over it.
     */
    protected final void paint(Graphics g) {
        g.setColor(0, 0, 255);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setFont(bigFont);
        g.setColor(255, 255, 255);
        // Chi ve khi da co thong tin nam.
        if (canChiYear.length() > 0) {
            if (pageMode % 2 == 0) drawList(g);
            if (pageMode == 1) drawChart(g);
            if (pageMode == 3) drawInputScreen(g);
        }
    }

    /**
     * Scores the current month from the two element curves at the month's column, choosing one
     * formula by the first flag or relation that holds. Example: month 3 gives X 1 and column 2;
     * with birth element 1 and year element 3 the heights are 18 and 5, so a generating year gives
     * 18 + 5 + 5 = 28, while a year clash gives 18 - 5 - 5 = 8.
     */
    private int calcScore() {
        // Tinh ket qua.
        int X = (currentMonth + 10) % 12; // MT0-11 voi thang hien tai.
        int Y;
        // The order matters: a clash takes priority over any element relation, and the plain birth
        // curve is used when nothing applies.
        if (yearClash) Y = curveTable[birthElement][X * 2] - curveTable[yearElement][X * 2] - 5;
        else if (birthClashesYear) Y = curveTable[birthElement][X * 2] + curveTable[yearElement][X * 2] + 2;
        else if (yearToBirthRelation == 0) Y = curveTable[birthElement][X * 2] - curveTable[yearElement][X * 2] - 2;
        else if (yearToBirthRelation == 1) Y = curveTable[birthElement][X * 2] + curveTable[yearElement][X * 2] + 5;
        else if (birthToYearRelation == 0) Y = curveTable[birthElement][X * 2] + curveTable[yearElement][X * 2];
        else if (birthToYearRelation == 1) Y = curveTable[birthElement][X * 2] + curveTable[yearElement][X * 2] - 3;
        else Y = curveTable[birthElement][X * 2];
        return Y;
    }

    /**
     * Draws 24 boxes across the screen, two per month, split into four seasons of six boxes; the
     * current month column is coloured by score, and the year and birth curves are drawn over two
     * baselines with moving colours.
     */
    private void drawChart(Graphics g) {
        // Example: a 176-pixel width gives boxes of 7 pixels and a 4-pixel margin that centres the
        // 168-pixel chart.
        int boxSize = (screenWidth / 24);
        int offsetX = (screenWidth - boxSize * 24) / 2;
        int fontHeight = bigFont.getHeight();
        int X = (currentMonth + 10) % 12; // MT0-11 voi thang hien tai.
        g.setFont(bigFont);
        g.setColor(0);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.fillRect(0, 0, screenWidth, screenHeight);

        // Ve cac duong ke.
        g.setColor(178, 178, 178);
        // The three vertical lines split the 24 boxes into four seasons of six.
        g.drawLine(offsetX + boxSize * 6, rowHeight, offsetX + boxSize * 6, screenHeight);
        g.drawLine(screenWidth / 2, rowHeight, screenWidth / 2, screenHeight);
        g.drawLine(screenWidth / 2 + boxSize * 6, rowHeight, screenWidth / 2 + boxSize * 6,
                screenHeight);

        g.drawLine(0, rowHeight, screenWidth, rowHeight);
        g.drawLine(0, rowHeight + fontHeight, screenWidth, rowHeight + fontHeight);

        // To cot thang hien tai.
        g.setColor(178, 178, 178);
        // Grey means an ordinary month, blue a score above 1, red a score below -1.
        if (score > 1) g.setColor(0, 0, 255);
        if (score < -1) g.setColor(255, 0, 0);

        // Month column X covers boxes 2X and 2X + 1.
        g.fillRect(offsetX + X * (boxSize * 2) + 1, rowHeight + fontHeight + 1, boxSize * 2 - 1,
                screenHeight);
        // Clips the month number and labels to the area below the season header.
        g.setClip(0, rowHeight + fontHeight + 1, screenWidth, screenHeight - rowHeight);

        // Ve so thang o giua cot.
        int chi = 1 + (X + 1) % 12;
        // The label recovers the solar month from X: month 3 gives X 1 and label 3, month 1 gives
        // X 11 and label 1.
        int stringX = (boxSize * 2 - bigFont.stringWidth("" + chi)) / 2;
        g.setColor(255, 255, 255);
        g.drawString("" + chi, offsetX + X * (boxSize * 2) + stringX, rowHeight + fontHeight + 2,
                Graphics.TOP | Graphics.LEFT);
        // Ve chu D/L o giua cot.
        stringX = (boxSize * 2 - smallFont.stringWidth("T")) / 2;
        g.setFont(smallFont);
        g.drawString("D", offsetX + X * (boxSize * 2) + stringX, rowHeight + fontHeight * 2 + 2,
                Graphics.TOP | Graphics.LEFT);
        g.drawString("L", offsetX + X * (boxSize * 2) + stringX, rowHeight + fontHeight * 3 + 2,
                Graphics.TOP | Graphics.LEFT);

        // Ve duong ngang cua hai bieu do.
        g.setColor(0, 255, 255);

        // Baselines of the two curves; with a 208-pixel height and rowHeight 34 they lie at 102
        // and 158.
        g.drawLine(0, rowHeight * 3, screenWidth, rowHeight * 3);
        g.drawLine(0, rowHeight * 4 + rowHeight / 3 * 2, screenWidth, rowHeight * 4 + rowHeight / 3 * 2);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setFont(bigFont);
        g.setColor(0, 255, 255);

        String stand = "Chu kỳ suy vượng";
        String springText = "Xuân";
        String summerText = "Hạ";
        String winterText = "Đông";
        if (CalendarCanvas.accentMode == 0) {
            stand = "Chu ky suy vuong";
            springText = "Xuan";
            summerText = "Ha";
            winterText = "Dong";
        }
        int px = (screenWidth - bigFont.stringWidth("Chu ky suy vuong")) / 2;
        g.drawString(stand,
                px, rowHeight * 0, Graphics.TOP | Graphics.LEFT);

        px = (screenWidth / 4 - bigFont.stringWidth("Xuan")) / 2;
        g.drawString(springText,
                px, rowHeight * 1, Graphics.TOP | Graphics.LEFT);
        px = (screenWidth / 4 - bigFont.stringWidth("Ha")) / 2;
        g.drawString(summerText,
                px + screenWidth / 4, rowHeight * 1, Graphics.TOP | Graphics.LEFT);
        px = (screenWidth / 4 - bigFont.stringWidth("Thu")) / 2;
        g.drawString("Thu",
                px + screenWidth / 2, rowHeight * 1, Graphics.TOP | Graphics.LEFT);
        px = (screenWidth / 4 - bigFont.stringWidth("Dong")) / 2;
        g.drawString(winterText,
                px + screenWidth / 4 * 3, rowHeight * 1, Graphics.TOP | Graphics.LEFT);

        // Ten nam xem va ca nhan.
        g.setFont(smallFont);
        g.setColor(255, 255, 0);
        // Names the element of the viewed year and, below it, of the birth year, each coloured
        // like its curve's area.
        String yearNapAmText = "Năm xem:" + LunarCalendar.getNapAmName(CalendarCanvas.yearCanChiText);
        if (CalendarCanvas.accentMode == 0) yearNapAmText = CalendarCanvas.stripDiacritics(yearNapAmText);
        g.drawString(yearNapAmText, 2, rowHeight * 3 + rowHeight / 4,
                Graphics.TOP | Graphics.LEFT);

        g.setColor(0, 255, 0);
        String birthNapAmText = "Cá nhân:" + LunarCalendar.getNapAmName(canChiYear);
        if (CalendarCanvas.accentMode == 0) birthNapAmText = CalendarCanvas.stripDiacritics(birthNapAmText);
        g.drawString(birthNapAmText, 2, rowHeight * 5, Graphics.TOP | Graphics.LEFT);

        // The first curve uses the viewed year's element.
        int sector = yearElement;
        // Ve bieu do thu nhat.
        for (int X2 = 0; X2 <= 23; X2++) {
            // The palette index moves one step per timer tick, so the eight shades appear to
            // travel along the curve.
            g.setColor(colorPalette[sector][(X2 + colorOffset) % colorPalette[sector].length]);
            // Only elements 0 to 4 have a branch, matching the five rows of curveTable and
            // colorPalette.
            if (sector == 0) {
                g.drawLine(offsetX + X2 * boxSize, rowHeight * 3 - curveTable[sector][X2],
                        offsetX + (X2 + 1) * boxSize, rowHeight * 3 - curveTable[sector][X2 + 1]);
            }
            if (sector == 1) {
                g.drawLine(offsetX + X2 * boxSize, rowHeight * 3 - curveTable[sector][X2],
                        offsetX + (X2 + 1) * boxSize, rowHeight * 3 - curveTable[sector][X2 + 1]);
            }
            if (sector == 2) {
                g.drawLine(offsetX + X2 * boxSize, rowHeight * 3 - curveTable[sector][X2],
                        offsetX + (X2 + 1) * boxSize, rowHeight * 3 - curveTable[sector][X2 + 1]);
            }
            if (sector == 3) {
                g.drawLine(offsetX + X2 * boxSize, rowHeight * 3 - curveTable[sector][X2],
                        offsetX + (X2 + 1) * boxSize, rowHeight * 3 - curveTable[sector][X2 + 1]);
            }
            if (sector == 4) {
                g.drawLine(offsetX + X2 * boxSize, rowHeight * 3 - curveTable[sector][X2],
                        offsetX + (X2 + 1) * boxSize, rowHeight * 3 - curveTable[sector][X2 + 1]);
            }
        }
        // Ve bieu do thu hai.
        sector = birthElement;
        // The second curve uses the birth element and the lower baseline.
        for (int X2 = 0; X2 <= 23; X2++) {
            g.setColor(colorPalette[sector][(X2 + colorOffset) % colorPalette[sector].length]);
            if (sector == 0) {
                g.drawLine(offsetX + X2 * boxSize, rowHeight * 4 + rowHeight / 3 * 2 - curveTable[sector][X2],
                        offsetX + (X2 + 1) * boxSize, rowHeight * 4 + rowHeight / 3 * 2 - curveTable[sector][X2 + 1]);
            }
            if (sector == 1) {
                g.drawLine(offsetX + X2 * boxSize, rowHeight * 4 + rowHeight / 3 * 2 - curveTable[sector][X2],
                        offsetX + (X2 + 1) * boxSize, rowHeight * 4 + rowHeight / 3 * 2 - curveTable[sector][X2 + 1]);
            }
            if (sector == 2) {
                g.drawLine(offsetX + X2 * boxSize, rowHeight * 4 + rowHeight / 3 * 2 - curveTable[sector][X2],
                        offsetX + (X2 + 1) * boxSize, rowHeight * 4 + rowHeight / 3 * 2 - curveTable[sector][X2 + 1]);
            }
            if (sector == 3) {
                g.drawLine(offsetX + X2 * boxSize, rowHeight * 4 + rowHeight / 3 * 2 - curveTable[sector][X2],
                        offsetX + (X2 + 1) * boxSize, rowHeight * 4 + rowHeight / 3 * 2 - curveTable[sector][X2 + 1]);
            }
            if (sector == 4) {
                g.drawLine(offsetX + X2 * boxSize, rowHeight * 4 + rowHeight / 3 * 2 - curveTable[sector][X2],
                        offsetX + (X2 + 1) * boxSize, rowHeight * 4 + rowHeight / 3 * 2 - curveTable[sector][X2 + 1]);
            }
        }
    }

    /**
     * Fills the theme colour, then draws the visible window of lines, showing any sentence that
     * contains "Bị" in yellow up to the line that ends it.
     */
    private void drawList(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        // Themes 0 to 6 have their own background; any other value falls back to the same colour
        // as theme 3.
        if (CalendarCanvas.colorTheme == 0) { // Den.
            g.setColor(0, 0, 0);
        } else if (CalendarCanvas.colorTheme == 1) { // Xanh dam.
            g.setColor(0, 0, 128);
        } else if (CalendarCanvas.colorTheme == 2) {
            g.setColor(0, 0, 255);
        } else if (CalendarCanvas.colorTheme == 3)
            g.setColor(0, 128, 255);
        else if (CalendarCanvas.colorTheme == 4)
            g.setColor(128, 0, 255);
        else if (CalendarCanvas.colorTheme == 5)
            g.setColor(128, 0, 0);
        else if (CalendarCanvas.colorTheme == 6)
            g.setColor(128, 128, 0);
        else g.setColor(0, 128, 255);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(255, 255, 255);
        int x = 0;
        g.setFont(bigFont);
        // Rows past the end of lines are skipped, so a short text leaves the rest of the screen
        // empty.
        for (int n = 0; n < visibleLines; n++) {
            if ((n + listOffset) >= lines.size() || (n + listOffset) < 0) continue;
            String st = lines.elementAt(n + listOffset).toString();
            // x turns on the yellow at a line containing "Bị", and the line holding the next full
            // stop is still yellow because the reset comes after the colour is chosen. Example:
            // "Bị ...", "... .", "..." are drawn yellow, yellow, white.
            if (st.indexOf("Bị") >= 0) x++;
            if (x > 0) g.setColor(255, 255, 0); // To vang den het cau.
            else g.setColor(255, 255, 255);
            // The highlight state starts fresh on each paint from the top visible row, so a
            // sentence whose first line has scrolled off is drawn white.
            if (st.lastIndexOf('.') >= 0) x = 0;
            g.drawString(st, 2, (n) * (lineHeight), Graphics.TOP | Graphics.LEFT);
        }
        CalendarCanvas.drawScrollBar(g, new int[]{255, 255, 255}, new int[]{0, 0, 255}, listOffset, lines.size(), visibleLines, screenWidth - 2, 0, lineHeight, screenHeight, 16);

    }

    /**
     * Builds the text for the current text page and wraps it into lines. Page 2 joins year, month,
     * advice, life stage and day sentences; page 0 replaces all of that with the birth profile,
     * age and fate text.
     */
    private void buildText() {
        String yearLine = null;
        String yearAdvice = null;
        String monthLine = null;
        String yearStageLine = null;
        // Default day sentence, used when no relation or clash below applies.
        String dayLine = ".\n + Ngày này bình thường với Bạn";
        String text;
        // Below age 1 one fixed message replaces the whole page, and the method returns before any
        // other text is built.
        if (age < 1) {
            lines = CalendarCanvas.wrapText("Bạn chưa sinh ra mà! Bạn chỉ chiêm nghiệm những gì đã và sẽ xãy ra ra về bản thân thôi!", bigFont, screenWidth - 3);
            return;
        }
        // Nhan xet theo nam.
        if (pageMode == 2) {
            // The year sentences are filled only on the assessment page; on page 0 they stay null,
            // and the text built from them is replaced there.
            yearLine = "+ Năm và tuổi bình thường.\n ";
            yearAdvice = "Mọi chuyện nằm trong tầm kiểm soát của bạn";
            // Same priority as calcScore: clashes first, then year-to-birth, then birth-to-year;
            // the advice picks its bad or ordinary variant from the score.
            if (yearClash) {
                yearLine = "+ Năm này khắc tuổi bạn.\n";
                if (score < -1) yearAdvice = "Bạn phải chú ý đối phó với giai đoạn cực suy của mình";
                else
                    yearAdvice = "Kể cả những lúc như thế  này bạn cũng phải sẵn sàng đối phó...\n";
            } else if (birthClashesYear) {
                yearLine = "+ Tuổi bạn khắc năm này.\n";
                if (score < -1) yearAdvice = "Bạn vẫn có thể ung dung tự tại, không phải lo gì lắm!";
                else yearAdvice = "Ung dung tự tại, cuộc sống an toàn";
            } else if (yearToBirthRelation == 0) {
                yearLine = "+ Năm bàng khắc tuổi.\n";
                if (score < -1) yearAdvice = "Mặc dù chỉ là bàng khắc, nhưng không được chủ quan";
                else
                    yearAdvice = "Bạn đã vượt qua được những lúc khó khăn trong năm";
            } else if (yearToBirthRelation == 1) {
                yearLine = "+ Năm sinh tuổi.\n";
                if (score < -1) yearAdvice = "Mặc dù năm sinh tuổi đã mang lại cho bạn nhiều thịnh vượng, nhưng vào những lúc này cũng phải chú ý!";
                else
                yearAdvice = " Giai đoạn vượng của năm đã mang lại cho bạn sự năng  động đáng kể để vượt qua mọi trở ngại";
        } else if (birthToYearRelation == 1) {
            yearLine = "+ Tuổi sinh năm.\n";
            if (score < -1)
                yearAdvice = " Vì tuổi sinh năm đã làm mất một ít năng lượng, nên vào những lúc này càng phải chú ý!";
            else yearAdvice = " Kể cả những lúc bình thường như lúc này cũng phải chú ý!";
        } else {
            yearLine = "+ Năm và tuổi bình thường.\n";
            if (score < -1)
                yearAdvice = " Kể cả những lúc bình thường như lúc này cũng phải chú ý!";
            else yearAdvice = " Bạn phải tự mình vượt qua mọi trở ngại trong cuộc sống";
        }
        } // pageMode == 2: the year's assessment

        // Month sentence from the score: above 1 good, below -1 bad, otherwise ordinary.
        monthLine = "+ Tháng này bình thường với bạn.\n";
        if (score > 1) monthLine = "+ Tháng này tốt cho bạn.\n";
        if (score < -1) monthLine = "+ Tháng này xấu cho bạn.\n";
        // Life stage of the current month, once for the viewed year's stem and once for the birth
        // stem.
        yearStageLine = ".\n + Tháng này của năm là " + LunarCalendar.getLifeStage(CalendarCanvas.monthSequenceIndex, CalendarCanvas.leapMonthIndex, CalendarCanvas.yearStemName);
        String birthStageLine = ", của cá nhân Bạn là " + LunarCalendar.getLifeStage(CalendarCanvas.monthSequenceIndex, CalendarCanvas.leapMonthIndex, birthStemName);
        // Later tests override earlier ones, so the month clash sentence wins whenever monthClash
        // is set, and the default remains only when none apply.
        if (dayToBirthRelation == 1) dayLine = ".\n + Ngày sinh tuổi - Ngày này tốt với Bạn";
        if (dayToBirthRelation == 0) dayLine = ".\n + Ngày khắc tuổi - Ngày này xấu với Bạn";
        if (birthToDayRelation == 1) dayLine = ".\n + Tuổi sinh ngày - Ngày này không xấu lắm với Bạn";
        if (birthToDayRelation == 0) dayLine = ".\n + Tuổi khắc ngày - Ngày này không tốt lắm với Bạn";
        if (birthClashesMonth) dayLine = ".\n + Tuổi khắc ngày - Ngày này không tốt với Bạn";
        if (monthClash) dayLine = ".\n + Ngày khắc tuổi - Ngày này rất xấu với Bạn";
        // Assessment text for page 2.
        text = yearLine + " " + monthLine + " " + yearAdvice + " " + yearStageLine + birthStageLine + dayLine + ".\n ";
        // The profile page uses the birth date, lunar names, the calendar's current date and the
        // age, followed by the fate text for that age.
        if (pageMode == 0) {
            String sex = "Nam";
            if (gender != 0) sex = "Nữ";
            text = "+ Sinh ngày " + birthDay + "/" + birthMonth + "/" + birthYear + ".\n - Ứng với âm lịch là " + "năm " + canChiYear + ".\n - Mệnh: " + sex + "-" + napAmName + ".\n - Tháng " + lunarMonthText + ".\n - Ngày " + lunarDay + ", " + lunarDayText + ".\n + Tới ngày " + CalendarCanvas.solarDay + "/" + CalendarCanvas.solarMonth + "/" + CalendarCanvas.solarYear + ", Tuổi (ÂL) là: " + age + " tuổi.\n ";

            String fateText;
            // The fate text is chosen by gender and uses the birth year's sixty-cycle index.
            if (gender == 0) fateText = LunarCalendar.describeMaleFate(age, ChonNgay.birthYearCycleIndex);
            else fateText = LunarCalendar.describeFemaleFate(age, ChonNgay.birthYearCycleIndex);
            text += fateText;
        }
        // Bo dau neu dang o che do khong dau.
        if (CalendarCanvas.accentMode == 0) text = CalendarCanvas.stripDiacritics(text);
        // Wrapping leaves a few pixels at the right edge and replaces the whole line list.
        lines = CalendarCanvas.wrapText(text, bigFont, screenWidth - 3);
    }
}
