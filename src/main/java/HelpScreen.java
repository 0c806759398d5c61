/*
 * Shows a full-screen help, about or notice page on top of the calendar and lets the user scroll
 * it with the keys. The constructor measures the screen, takes its fonts from CalendarCanvas and
 * works out how many lines fit on a page, then loadContent wraps the text for the chosen mode into
 * the lines vector. keyPressed moves scrollOffset within that vector and repaints, and paint draws
 * the visible window of lines under a title, or draws a fixed badge screen in mode 2. The single
 * soft command either returns to CalendarCanvas.currentDisplay or quits through ChonNgay,
 * depending on the mode.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class HelpScreen extends Canvas implements CommandListener {

    /**
     * Selects the content: 0 is the key help text, 1 is the application description, and 2 is the
     * badge screen, which paint draws directly with no wrapped lines.
     */
    private int mode = 0;
    /**
     * Index in lines of the first line shown; keyPressed keeps it between 0 and lines.size() -
     * linesPerPage.
     */
    private int scrollOffset = 0;
    private int screenWidth, screenHeight, linesPerPage, lineHeight;
    private Font textFont, smallerFont, largeFont, mediumFont, smallFont;
    /**
     * Holds the wrapped text lines that paint reads by index; in mode 2 it stays empty because
     * loadContent fills it only for modes 0 and 1.
     */
    private Vector lines = new Vector();
    /**
     * Replaced by refreshCommand before it is ever added, so its label and BACK type are never
     * what the user sees.
     */
    private Command backCommand = new Command("Trở về", Command.BACK, 1);

    public HelpScreen(int mode) {
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
        largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                Font.SIZE_LARGE);
        mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                Font.SIZE_MEDIUM);
        smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                Font.SIZE_SMALL);

        this.mode = mode;
        scrollOffset = 0;
        // Shares the calendar's fonts so the text matches the main screen, and lineHeight comes
        // from this font, so it must be set before linesPerPage.
        textFont = CalendarCanvas.fontMain;
        smallerFont = CalendarCanvas.cellFont;
        lineHeight = textFont.getHeight();
        // One row is reserved for the title, so a 320-pixel screen with a 16-pixel font gives 320
        // / 16 - 1 = 19 text lines per page.
        linesPerPage = screenHeight / lineHeight - 1;
        // Puts the single soft command in place before the listener is attached, so the first key
        // event already finds its final label.
        refreshCommand();
        this.setCommandListener(this);
        loadContent();
    }

    private void loadContent() {
        // Asks for garbage collection before allocating the wrapped text, which can be long.
        System.gc();
        java.lang.Runtime.getRuntime().gc();
        scrollOffset = 0;
        if (mode == 0) {
            // In mode 0, CalendarCanvas.mode == 1 swaps the key help for a short text about
            // entering the six-digit registration number.
            if (CalendarCanvas.mode == 1) {
                lines = CalendarCanvas
                        .wrapText(
                                "Để sử dụng tiếp hãy chỉnh giờ và ngày thật chính xác ngày giờ Việt nam trước khi nhập 6 chữ số của số đăng ký.\n"
                                + "Số đăng ký Bạn sẽ nhận được ngay sau khi hoàn thành thủ tục tài chính và gửi IDkey cho tác giả.\n"
                                + "Khi có đăng ký, Bạn nhập đủ 6 chữ số đúng thì ứng dụng tự động đăng ký mà không cần nhấn thêm phím nào nữa. ",
                                textFont, screenWidth - 3);
            } else {
                lines = CalendarCanvas
                        .wrapText(
                                "+Các phím dùng chung:\n"
                                + "-Khi menu hiện: dùng phím lên/ xuống để tới mục chọn hiện tại, phím trái/ phải để chuyển tìm mục chọn khác.\n"
                                + "-Trong mọi trường hợp, khi nội dung hiện nhiều trang màn hình, dùng phím lên/ xuống để chuyển 1 dòng, trái/ phải để chuyển 1 trang.\n"
                                + "#5: Về ngày, giờ hôm nay.\n"
                                + "#8: Chuyển tới xem lịch tới ngày dương lịch bất kỳ.\n"
                                + "(*): Chọn khoảng thời gian chuyển nhanh 1, 10, 50 hay 100 năm.\n"
                                + " Khi con trỏ ở vùng năm, số năm chuyển nhanh hiện lên ở góc trên trái.\n"
                                + " POUND/#: Thay đổi xoay vòng cách xem lịch theo bảng dương-âm, âm-dương hay bình thường.\n"
                                + "+Khi ở chế độ hiện bình thường:\n"
                                + "#0: Khi không hiện hình nền, sẽ thay đổi tùy chọn màu nền; khi hiện hình nền thì thay đổi kiểu khắc chữ: phẳng, nổi, chìm. Khi menu chính bật thì thay đổi 4 màu chữ.\n"
                                + "-Nhấn phím lên/ xuống chọn thay đổi Năm/ Tháng/ Ngày/ Giờ/ Tuần.\n"
                                + "-Phím trái/phải để giảm/ tăng khoảng thời gian tương ứng.\n"
                                + "-Nhấn nút <Đọc> để đọc thông tin dòng hiện tại.\n"
                                + " #1: Tắt/ mở thêm thông tin về mệnh năm, mùa, sao. Tắt/ mở nhanh nhạc khi menu hiện ra.\n"
                                + " #2: Bật tắt dấu tiếng Việt.\n"
                                + "-Khi menu hiện ra thì phím #2: chuyển đổi kiểu nền menu, #4: đưa menu về trái, #5: về giữa, #6: về bìa phải.\n"
                                + " #3: Thông tin cá nhân.\n"
                                + " #4: Bói quẻ.\n"
                                + " #6: Giới thiệu.\n"
                                + " #7: Cài đặt nhu cầu báo giờ, ngày âm dương lịch, bật nhạc khi khởi động có xác định volume, hiện hay không hiện hình nền; kiểu, size, đậm nhạt font phù hợp màn hình.\n"
                                + "Nhấn <#7> tiếp để chỉnh ngày, giờ:\n"
                                + "Việc chỉnh giờ rất quan trọng vì lịch báo cho bạn biết đang là giờ tốt hay xấu. Hãy chỉnh sao cho: hơn 7h là giờ Thìn, >9h: Tị, >11h: Ngọ, >13: Mùi, >15: Thân, >17h: Dậu, >19: Tuất, >21: Hợi...\n"
                                + "#9: Liệt kê những ngày lễ theo âm lịch và dương lịch trong năm đang xem.\n"
                                + "+Khi ở chế độ hiện bảng:\n"
                                + "#1: tắt mở hiện ngày phụ.\n"
                                + "#2: thay đổi kiểu bảng hiện.\n"
                                + "#4/6: lùi lại/ tới 1 tháng.\n"
                                + "#7/9: lùi lại/ tới số năm như đã xác định bằng (*).\n"
                                + "+Các chức năng âm thanh, hình ảnh, đọc tài liệu:\n"
                                + " -Vào mục nhập nhạc/ hình ngoài để lưu lại nhạc (định dạng có đuôi mở rộng là kar, wav, mid, amr, awb) và hình (gif, jpg, png, jpeg).\n"
                                + "-Vào mục đọc tài liệu ngoài để đọc văn bản từ tập tin văn bản được soạn với code Unicode (Big-Endian hay UTF-8) với đuôi mở rộng là .txt hay .doc. Nhấn phím <#> để thay đổi code khi cần. Mặc định là Big-Endian.\n"
                                + "Chúc một ngày vui vẻ! ",
                                textFont,
                                screenWidth - 3);
            }
        }
        if (mode == 1) {
            lines = CalendarCanvas
                        .wrapText(
                                "+Lịch Vạn Niên Đa dụng – Multimedia Vietnamese Calendar (MVC) v2.3\n"
                                + "-Là lịch âm-dương lịch. Người dùng có thể tra cứu so sánh giữa ngày âm lịch và ngày dương lịch, biết được ngày giờ Hoàng hay Hắc đạo, sao ngày tốt hay xấu, thời gian thuộc mùa nào, tiết khí gì, vận mệnh của năm đang xem, biết được những thông tin của bản thân: tuổi âm lịch, mệnh gì, có bị kim lâu, tam tai không, sao mạng trong năm là gì, thấy được chu kỳ suy vượng của mình trong cả năm, nhận định tốt xấu cho cá nhân trong năm, tháng, ngày.\n"
                                + "-Có thể ghi lại 10 ngày kỷ niệm của người dùng theo ngày âm lịch hay dương lịch hoặc cả hai. Những ngày này sẽ được bật báo trên dòng chạy báo thời gian.\n"
                                + "-Có khả năng liệt kê tuổi hôn nhân, hướng nhà của người dùng.\n"
                                + "-Có thể thực hiện một quẻ bói, xem chiêm tinh cho mình và cho người khác làm vui.\n"
                                + "-Liệt kê các ngày lễ theo dương lịch và âm lịch trong năm.\n"
                                + "-Có kiểu thể hiện nội dung theo dòng cho âm lịch và kiểu thể hiện dạng bảng theo dương lịch hay âm lịch.\n"
                                + "-Có chức năng đọc thông tin ngày giờ hỗ trợ cho người khiếm thị.\n"
                                + "-Có khả năng lưu lại nhạc (định dạng có đuôi mở rộng là kar, wav, mid, amr, awb) và hình ảnh (gif,jpg,png,jpeg) với kích thước tùy theo bộ nhớ của điện thọai.\n"
                                + "-Các bản nhạc, hình sẽ được xuất hiện mỗi ngày khác nhau. Ưu tiên nhạc và hình sẵn có của ứng dụng.\n"
                                + "-Có khả năng đọc văn bản từ tập tin văn bản được soạn với Unicode (Big- Endian) với đuôi mở rộng là .txt hay .doc.\n"
                                + "+Tác giả: Trần Văn Bình, ĐT:0900000000. ",
                                textFont,
                                screenWidth - 3);
        }
    }

    /**
     * Removes the current command first so that only one command is ever attached, then picks the
     * label from the accent setting and mode: the accented or plain "return" text for modes 0 and
     * 1, and the "exit" text otherwise.
     */
    private void refreshCommand() {
        removeCommand(backCommand);
        if (CalendarCanvas.accentMode == 1) {
            if (mode <= 1) {
                backCommand = new Command("Trở về", Command.OK, 1);
            } else {
                backCommand = new Command("Thoát", Command.OK, 1);
            }
        } else {
            if (mode <= 1) {
                backCommand = new Command("Tro ve", Command.OK, 1);
            } else {
                backCommand = new Command("Thoat", Command.OK, 1);
            }
        }
        addCommand(backCommand);
    }

    /**
     * For modes 0 and 1 it drops the text and shows CalendarCanvas.currentDisplay again; for mode
     * 2 the command ends the application through ChonNgay.quit().
     */
    public void commandAction(Command c, Displayable d) {
        if (mode <= 1) {
            lines = null;
            Display.getDisplay(ChonNgay.instance).setCurrent(
                    CalendarCanvas.currentDisplay);
        } else {
            ChonNgay.quit();
        }
    }

    /**
     * Works on game actions rather than raw key codes, so it follows the device's key mapping; any
     * other key only triggers a repaint.
     */
    protected void keyPressed(int keyCode) {
        switch (getGameAction(keyCode)) {
            case Canvas.UP:
                scrollOffset--;
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                }
                break;
            case Canvas.DOWN:
                // Scrolling down is allowed only when the text is longer than a page; with 50
                // lines and 19 per page the offset stops at 31, so the last page is full.
                if (lines.size() > linesPerPage) {
                    scrollOffset++;
                    if (scrollOffset > lines.size() - linesPerPage) {
                        scrollOffset = lines.size() - linesPerPage;
                    }
                }
                break;
            case Canvas.RIGHT:
                if (lines.size() <= linesPerPage) {
                    return;
                }
                // A page step moves linesPerPage - 1 lines, so one line from the previous page
                // stays visible: with 19 per page the offset rises by 18, and it is clamped to the
                // last full page.
                scrollOffset += linesPerPage - 1;
                if (scrollOffset >= lines.size() - linesPerPage) {
                    scrollOffset = lines.size() - linesPerPage;
                }
                break;
            case Canvas.LEFT:
                // There is no length check here because the clamp to 0 already covers short texts.
                scrollOffset -= linesPerPage - 1;
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                }
                break;
        }
        repaint();
    }

    protected void paint(Graphics g) {
        // Mode 2 draws a fixed screen and returns before the scrolled-text code, so lines is never
        // read in this mode.
        if (mode == 2) {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            int m = screenWidth / 3;// size of the badge
            //select font
            if (screenWidth >= 180) {
                textFont = largeFont;
                smallerFont = mediumFont;
            } else if (screenWidth >= 128) {
                textFont = mediumFont;
                smallerFont = smallFont;
            } else {
                textFont = smallFont;
                smallerFont = smallFont;
            }
            int mHeight = textFont.getHeight();
            int vDistance = 0;
            //draw a round red badge
            g.setColor(255, 0, 0);
            // Draws a red square one third of the screen width, centred on the screen, with an arc
            // of 90; at 240 pixels wide this is an 80-pixel badge.
            g.fillRoundRect(screenWidth / 2 - m / 2, screenHeight / 2 - m / 2,
                    m, m, 90, 90);
            //draw a rectangle in the badge
            g.setColor(255, 255, 255);
            // Shrinks the size to three quarters for a white bar of m by m / 2, centred by
            // offsetting its top by m / 4; at 240 wide this is a 60 by 30 bar.
            m = m * 3 / 4;
            g.fillRect(screenWidth / 2 - m / 2, screenHeight / 2 - m / 4, m,
                    m / 2);
            // draw copyright notice
            g.setFont(textFont);
            g.setColor(0, 255, 0);
            String s = ("® Bản quyền tác giả:");
            g.drawString(s, screenWidth / 2, vDistance, Graphics.TOP
                    | Graphics.HCENTER);
            s = ("TRẦN VĂN BÌNH!");
            // If the uppercase second line is wider than the screen, it is replaced by its
            // mixed-case form and drawn in the smaller font.
            if (textFont.stringWidth(s) > screenWidth) {//too wide for the screen
                s = ("Trần Văn Bình!");
                g.setFont(smallerFont);
            }
            vDistance += mHeight;
            g.drawString(s, screenWidth / 2, vDistance, Graphics.TOP
                    | Graphics.HCENTER);
            g.setColor(255, 0, 0);
            g.setFont(smallerFont);
            s = ("Hãy nạp đủ file .jad!");
            // Places the last line one and a half text heights above the bottom: a 320-pixel
            // screen with a 20-pixel font puts it at y = 290.
            vDistance = screenHeight - mHeight - mHeight / 2;
            g.drawString(s, screenWidth / 2, vDistance, Graphics.TOP
                    | Graphics.HCENTER);
            return;
        }
        g.setFont(textFont);
        g.setColor(0, 0, 128);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0, 255, 255);
        String s2 = "Hướng dẫn";
        if (mode == 1) {
            s2 = "Giới thiệu ứng dụng";
        }
        // When accents are switched off, the title goes through CalendarCanvas.stripDiacritics so
        // that it matches the plain labels set in refreshCommand.
        if (CalendarCanvas.accentMode == 0) {
            s2 = CalendarCanvas.stripDiacritics(s2);
        }
        g.drawString(s2, (screenWidth) / 2, 0, Graphics.TOP | Graphics.HCENTER);
        g.setColor(128, 128, 128);
        // Draws a gray rule along the bottom edge of the title row, whose height is set by the
        // current font.
        g.drawLine(0, g.getFont().getHeight() - 1, screenWidth, g.getFont().getHeight() - 1);
        g.setColor(255, 255, 255);
        // Text row i is drawn at lineHeight * (i + 1) because row 0 holds the title; rows past the
        // end of lines are left blank.
        for (int i = 0; i < linesPerPage; i++) {
            if (i + scrollOffset < lines.size()) {
                // headings in green, marked items in white, other lines keep the previous color
                if (lines.elementAt(i + scrollOffset).toString().indexOf("+") >= 0) {
                    g.setColor(0, 255, 0);
                } else if (lines.elementAt(i + scrollOffset).toString().indexOf("-") >= 0
                        || lines.elementAt(i + scrollOffset).toString().indexOf("#") >= 0) {
                    g.setColor(255, 255, 255);
                }
                g.drawString(lines.elementAt(i + scrollOffset).toString(), 2, lineHeight * (i + 1), Graphics.TOP | Graphics.LEFT);
            }
        }
        // Draws the scroll bar down the right edge from the current offset, the total line count
        // and the page size, in the space below the title row.
        CalendarCanvas.drawScrollBar(g, new int[]{255, 255, 255}, new int[]{0, 178, 178},
                scrollOffset, lines.size(), linesPerPage, screenWidth - 2, lineHeight, lineHeight, screenHeight - lineHeight, 16);

    }
}
