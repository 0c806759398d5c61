/*
 * Lets the user key in a birth date on a phone keypad, then shows zodiac texts for that date over
 * three scrollable reading pages. Mode 0 is the date entry screen: number keys feed appendDigit,
 * the direction keys pick or trim a field, and clampDate pulls the date back into a real calendar
 * date. Modes 1 to 3 are the reading pages. The view command steps through them, building text
 * from getHoroscopeText and wrapping it into lines, and paint draws whichever screen mode selects.
 * Fonts, colour theme and the starting date are read once in loadBirthDate, while the accent
 * setting in CalendarCanvas is checked each time text is built or painted.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class HoroscopeCanvas extends Canvas implements CommandListener {

	private int width;
	private int height;
	private int day;
	private int month;
	private int year;
	/**
	 * Index into lines of the first row shown on a reading page; reset to 0 when a page is built
	 * and kept between 0 and lines.size() - linesPerPage by the scroll keys.
	 */
	private int m_yOffset;
	/**
	 * Which date field the entry cursor is on: 0 year, 1 month, 2 day; UP and DOWN wrap it around.
	 */
	private int fieldIndex;
	/**
	 * Background colour choice copied from CalendarCanvas.colorTheme; paint maps 0 to 6 to fixed
	 * colours and any other value to the same colour as 3.
	 */
	private int colorIndex;
	private static Font titleFont;
	private Font font;
	private Font smallFont;
	/**
	 * Row pitch in pixels; starts at 16 and is replaced by the main font height in loadBirthDate.
	 */
	private int lineHeight;
	/**
	 * Text rows that fit below the title row on a reading page.
	 */
	private int linesPerPage;
	private Command backCommand;
	private Command viewCommand;
	/**
	 * 0 is the date entry screen; 1, 2 and 3 are the reading pages.
	 */
	private int mode;
	/**
	 * Wrapped text rows of the current reading page, rebuilt each time the view command is used.
	 */
	private Vector lines;
	
	static {
		titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
	}
	
	public HoroscopeCanvas() {
		width = this.getWidth();
		height = this.getHeight();
		// Fallback date, kept only if loadBirthDate fails before it copies the date from
		// LunarCalendar.
		day = 2;
		month = 10;
		year = 1982;
		m_yOffset = 0;
		fieldIndex = 0;
		colorIndex = 0;
		// Provisional values; loadBirthDate recomputes both from the main font's height.
		lineHeight = 16;
		linesPerPage = height / lineHeight;
		// commandAction routes the back command by its OK type, but routes the view command by its
		// label, so the BACK type given here is not what sends it to the page logic.
		backCommand = new Command("Trở về", Command.OK, 1);
		viewCommand = new Command("Xem", Command.BACK, 1);
		mode = 0;
		lines = new Vector();

		// A failure here is only printed, so the canvas still exists with the defaults set above.
		try {
			loadBirthDate();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The old command is removed before the new one is added, so the canvas never holds two back
	 * commands; the label follows the accent setting, and the OK type that commandAction tests
	 * stays the same.
	 */
	private void updateBackCommand() {
		removeCommand(backCommand);
		if (CalendarCanvas.accentMode == 1) 
		{
			backCommand = new Command("Trở về", Command.OK, 1);
		} else 
		{
			backCommand = new Command("Tro ve", Command.OK, 1);
		}
		addCommand(backCommand);
	}

	/**
	 * OK leaves for the calendar display when on the entry screen, or returns from a reading page
	 * to the entry screen; the view command moves to the next page and rebuilds its wrapped text.
	 * Both end in a repaint.
	 */
	public final void commandAction(Command command, Displayable displayable) 
	{
		int typeCap = command.getCommandType();
		String label = command.getLabel();
		String text = "";

		if (typeCap == Command.OK) {
			if (mode == 0) {
				Display.getDisplay(ChonNgay.instance).setCurrent(CalendarCanvas.currentDisplay);
			} else {
				mode = 0;
			}
		} else if (label.equals("Xem")) {
			m_yOffset = 0;
			// From the entry screen the first press gives page 1; from page 3, ++mode gives 4,
			// which is above 3, so it wraps to 1. The entry screen is reached again only through
			// OK.
			if (++mode > 3) {
				mode = 1;
			}

			if (mode == 1) {
				text = "+ Bạn thuộc cung " + getHoroscopeText(day, month, 0) + ".\n + Bạn có ưu điểm là: "
						+ getHoroscopeText(day, month, 1) + ".\n + Nhược điểm là: " + getHoroscopeText(day, month, 2);
			}

			if (mode == 2) {
				text = "+ Cố vấn cho Bạn thuộc cung này:\n " + getHoroscopeText(day, month, 3);
			}

			if (mode == 3) {
				text = "+ Nghề nghiệp:\n " + getHoroscopeText(day, month, 4) + "\n + Thói quen Bạn nên có:\n "
						+ getHoroscopeText(day, month, 5);
			}

                // With accents off, the whole page loses its diacritics, including the fixed
                // headings added above, before it is wrapped.
                if (CalendarCanvas.accentMode == 0) {
                    text = CalendarCanvas.stripDiacritics(text);
                }
            
			// Wrapped three pixels narrower than the screen because paint draws each row starting
			// at x = 2.
			lines = CalendarCanvas.wrapText(text + ". ", font, width - 3);
		}
		
		repaint();
	}

	/**
	 * Forces the fields into a real date: month 1 to 12, year 1 to 9999, and day from 1 up to the
	 * month's length. February's limit comes from DateConverter.daysInMonth, so leap years follow
	 * that method. Example: 31/4 becomes 30/4, and 30/2 in a year reported as having 28 February
	 * days becomes 28/2.
	 */
	private void clampDate() {
		if (month > 12) {
			month = 12;
		}
		if (month <= 0) {
			month = 1;
		}
		if (day <= 0) {
			day = 1;
		}

		if (year > 9999) {
			year = 9999;
		}
		
		if (year <= 0) {
			year = 1;
		}
		
		boolean isLeapYear = DateConverter.daysInMonth(2, year) == 29;

		if (isLeapYear) {
			if (month == 2 && day > 29) {
				day = 29;
			}
		} 
		else if (month == 2 && day > 28) {
			day = 28;
		}

		// The day is trimmed only after month and year are settled, so changing either one
		// shortens an out-of-range day in the same call.
		if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
			if (day > 31) 
			{
				day = 31;
			}
		}
		if (month == 4 || month == 6 || month == 9 || month == 11) {
			if (day > 30) 
			{
				day = 30;
			}
		}
	}

	protected final void keyReleased(int keyCode) {
		repaint();
	}
	
	/**
	 * Types a digit onto the selected field by shifting it one decimal place and adding n. A value
	 * that goes past the field's maximum restarts at the typed digit, and clampDate then fixes
	 * anything still invalid. Examples: month 1 then 3 gives 13, above 12, so month becomes 3;
	 * year 1982 then 5 gives 19825, so year becomes 5; day 0 then 0 stays 0 and is lifted to 1.
	 */
	private void appendDigit(int n) {
		if (n == 0) {
			if (fieldIndex == 0) {
				year *= 10;
			}
			if (fieldIndex == 1) {
				month *= 10;
			}
			if (fieldIndex == 2) {
				day *= 10;
			}
		} else {
			if (fieldIndex == 0) {
				year = year * 10 + n;
			}
			if (fieldIndex == 1) {
				month = month * 10 + n;
			}
			if (fieldIndex == 2) {
				day = day * 10 + n;
			}
		}

		if (year > 9999) {
			year = n;
		}

		if (month > 12) {
			month = n;
		}
		
		if (day > 31) {
			day = n;
		}

		clampDate();
		repaint();
	}
	
    /**
     * Works in two stages: on the entry screen a number key becomes a digit, and then the same key
     * code is read as a game action for field selection, scrolling, paging or date reset. Every
     * path ends in a repaint.
     */
    protected final void keyPressed(int keyCode) {
		if (mode == 0) {
			switch (keyCode) {
			case KEY_NUM0:
				appendDigit(0);
				break;

			case KEY_NUM1:
				appendDigit(1);
				break;

			case KEY_NUM2:
				appendDigit(2);
				break;

			case KEY_NUM3:
				appendDigit(3);
				break;

			case KEY_NUM4:
				appendDigit(4);
				break;

			case KEY_NUM5:
				appendDigit(5);
				break;

			case KEY_NUM6:
				appendDigit(6);
				break;

			case KEY_NUM7:
				appendDigit(7);
				break;

			case KEY_NUM8:
				appendDigit(8);
				break;

			case KEY_NUM9:
				appendDigit(9);
				break;
			}
		}

		int action = getGameAction(keyCode);
		
		// number keys that double as game actions are handled as digits only
		switch (action) {
		// Because of these key checks, the 2, 4, 5, 6 and 8 keys never scroll, page or reset the
		// date, even on the reading pages.
		case UP:
			if (keyCode == KEY_NUM2) {
				break ;
			}
			if (mode == 0) {
				--fieldIndex;
				if (fieldIndex < 0) {
					fieldIndex = 2;
				}
			} else {
				// Scrolls up one row and stops at the top.
				if (--m_yOffset < 0) {
					m_yOffset = 0;
				}
			}
			
			// Moving to another field runs clampDate, which lifts a field that LEFT trimmed to 0
			// back to 1.
			clampDate();
			break;

		case DOWN:
			if (keyCode == KEY_NUM8){
				break;
			}
			if (mode == 0) {
				++fieldIndex;
				if (fieldIndex > 2) {
					fieldIndex = 0;
				}
			} else {
				// The && leaves the offset alone when the whole text fits on one page; otherwise
				// it moves down one row, capped at the last full page, lines.size() -
				// linesPerPage.
				if (lines.size() > linesPerPage && ++m_yOffset > lines.size() - linesPerPage) {
					m_yOffset = lines.size() - linesPerPage;
				}
			}

			clampDate();
			break;

		case LEFT:
			if (keyCode == KEY_NUM4){
				break;
			}
			if (mode == 0) // the reading pages page back, the date stays
			if (fieldIndex == 0) {
				year /= 10;
			} else if (fieldIndex == 1) {
				month /= 10;
			} else if (fieldIndex == 2) {
				day /= 10;
			}
			if (mode != 0) {
				// Pages back by one screen less one row, so the row that was at the top of the old
				// view ends up as the bottom row.
				m_yOffset -= linesPerPage - 1;
				if (m_yOffset < 0) {
					m_yOffset = 0;
				}
			}
			break;
			
		case RIGHT:
			// Paging forward applies only on a reading page whose text is longer than one page.
			if (keyCode == KEY_NUM6 || mode == 0 || lines.size() <= linesPerPage){
				break;
			}
			// Adds linesPerPage - 1 here and one more in the test, a full screen in total, capped
			// at the last full page. Example: 20 rows at 8 per page, offset 0 goes to 8; from 8 it
			// would reach 16, which is cut to 12.
			m_yOffset += linesPerPage - 1;
			if (++m_yOffset > lines.size() - linesPerPage) {
				m_yOffset = lines.size() - linesPerPage;
			}
			break;
			
		case FIRE:
			if (keyCode == KEY_NUM5){
				break;
			}
			// Puts the fields back to the solar date LunarCalendar holds after setDate with
			// MODE_NONE, the same source loadBirthDate uses.
			LunarCalendar.setDate(CalendarCanvas.MODE_NONE);             
			year = LunarCalendar.solarYear;
			month = LunarCalendar.solarMonth;
			day = LunarCalendar.solarDay; 
			break;
		}
		repaint();
	}

	
	/**
	 * Finishes setup from shared CalendarCanvas state. font must be assigned before the metrics
	 * below read it. linesPerPage subtracts one row because the title takes the top row of a
	 * reading page: a 320-pixel screen with 20-pixel text gives 16 - 1 = 15 text rows. The method
	 * also installs the commands and this listener, then starts the date from LunarCalendar.
	 */
	private void loadBirthDate() throws Exception {
		 
		font = CalendarCanvas.fontMain;
		smallFont = CalendarCanvas.cellFont;
		linesPerPage = height / font.getHeight() - 1;
		lineHeight = font.getHeight();
		updateBackCommand();
		addCommand(viewCommand);
		addCommand(backCommand);
		setCommandListener(this);
		LunarCalendar.setDate(CalendarCanvas.MODE_NONE);
		year = LunarCalendar.solarYear;
		month = LunarCalendar.solarMonth;
		day = LunarCalendar.solarDay; 
		colorIndex = CalendarCanvas.colorTheme;
	}

	/**
	 * Fills the background, then draws either a reading page and returns early, or the date entry
	 * screen.
	 */
	protected final void paint(Graphics g) {
		g.setFont(this.font);
		
		if(this.colorIndex==0)
			g.setColor(0, 0, 0);
		else if(this.colorIndex==1)
			g.setColor(0, 0, 128);
		else if(this.colorIndex==2)
			g.setColor(0, 0, 255);
		else if(this.colorIndex==3)
			g.setColor(0, 128, 255);
		else if(this.colorIndex==4)
			g.setColor(128, 0, 255);
                else if(this.colorIndex==5)
			g.setColor(128, 0, 0);
                else if(this.colorIndex==6)
			g.setColor(128,128, 0);
		else
			g.setColor(0, 128, 255);
		
		g.fillRect(0, 0, width, height);
		
		if (mode != 0) {
			g.setColor(0, 255, 255);
			
			g.setFont(this.font);
			
			String title = "";
			if (mode == 1)
				title = "Cung mạng";
			
			if (mode == 2)
				title = "Cố vấn";
			
			if (mode == 3)
				title = "Nghề, thói quen";
			
			if (CalendarCanvas.accentMode == 0) {
	            title = CalendarCanvas.stripDiacritics(title);
	        }
			
			// The title takes row 0 and the grey rule sits on its last pixel row, which is why
			// text rows are drawn from lineHeight * 1 down.
			g.drawString(title, width / 2, 0, Graphics.TOP | Graphics.HCENTER);
			g.setColor(128, 128, 128);
			g.drawLine(0, g.getFont().getHeight() - 1, width, g.getFont().getHeight() - 1);
			
			g.setColor(255, 255, 255);
			// Draws up to linesPerPage rows starting at m_yOffset and skips positions past the end
			// of lines; newlines left in a wrapped row are shown as spaces.
			for (int i = 0; i < linesPerPage; ++i) {
				if (i + m_yOffset < lines.size()) {
					String lineOut = lines.elementAt(i + m_yOffset).toString().replace('\n', ' ');					
					g.drawString(lineOut, 2, lineHeight * (i + 1), Graphics.TOP | Graphics.LEFT);
				}
			}
			
			// Receives the current offset, the total row count and the page size, along with the
			// colours and geometry.
			CalendarCanvas.drawScrollBar(g, new int[] {255, 255, 255}, new int[] {0, 178, 178}, m_yOffset, lines.size(), linesPerPage, width - 2, lineHeight, lineHeight, height, 16);
			return;
		}
		// Entry screen: the large bold title is drawn first, then the prompt, the three field rows
		// and the delete hint in the regular fonts.
		g.setFont(titleFont);
		g.setColor(0x910000);
		String title = "CHIÊM TINH";
		String year = "Năm ";
		String month = "Tháng ";
		String day = "Ngày ";
		String entry = "Nhập ngày sinh:";
		String delete = "Nhấn trái để xóa";

		// Plain-letter versions of each label are used when accents are off.
		if (CalendarCanvas.accentMode == 0) {
			title = "CHIEM TINH";
			year = "Nam ";
			month = "Thang ";
			day = "Ngay ";
			entry = "Nhap ngay sinh:";
			delete = "Nhan trai de xoa";
		}
		
		g.drawString(title, width / 2, lineHeight * 2 - lineHeight / 2, Graphics.TOP | Graphics.HCENTER);
		g.drawString("HOROSCOPE", width / 2, lineHeight * 3, Graphics.TOP | Graphics.HCENTER);
		
		g.setFont(font);
		g.setColor(0, 255, 255);
		g.drawString(entry, width / 2, 0, Graphics.TOP | Graphics.HCENTER);
		
		g.setColor(255, 255, 255);
		g.drawString(year, 1, lineHeight * 1, Graphics.TOP | Graphics.LEFT);
		g.drawString("" + this.year, width - 2, lineHeight * 1, Graphics.TOP | Graphics.RIGHT);
		g.drawString(month, 1, lineHeight * 2, Graphics.TOP | Graphics.LEFT);
		g.drawString("" + this.month, width - 2, lineHeight * 2, Graphics.TOP | Graphics.RIGHT);
		g.drawString(day, 1, lineHeight * 3, Graphics.TOP | Graphics.LEFT);
		g.drawString("" + this.day, width - 2, lineHeight * 3, Graphics.TOP | Graphics.RIGHT);
		
		g.setFont(smallFont);
		g.setColor(0, 255, 255);
		g.drawString(delete, width / 2, height - lineHeight, Graphics.TOP | Graphics.HCENTER);
		
		g.setFont(font);
		// input holds the selected field's value. The highlight box is the text width plus 2
		// pixels, filled in the current cyan on the field's row, and the value is then redrawn in
		// black on top. Example: fieldIndex 1 highlights row 2, the month.
		String input = "";
		if (fieldIndex == 0) {
			input = "" + this.year;
		}
		
		if (fieldIndex == 1) {
			input = "" + this.month;
		}
		
		if (fieldIndex == 2) {
			input = "" + this.day;
		}
		
		int wCursor = 2 + font.stringWidth(input);
		g.fillRect(width - wCursor - 1, lineHeight * (1 + fieldIndex), wCursor,lineHeight);
		g.setColor(0);
		g.drawString(input, width - 1, lineHeight * (1 + fieldIndex), Graphics.TOP | Graphics.RIGHT);
	}

	/**
	 * Finds the zodiac sign for a day and month and returns one of its six texts. Index 0 goes
	 * after the sign heading on page 1, 1 and 2 are the other two items of page 1, 3 is page 2,
	 * and 4 and 5 are page 3. The year plays no part. Both tables are built on every call, and
	 * texts rows follow the same order as ranges.
	 */
	private static String getHoroscopeText(int day, int month, int index) {
		String str = "";
		// start day, start month, end day, end month of each sign
		int[][] ranges = {{21, 3, 20, 4},{21, 4, 21, 5},{22, 5, 21, 6},{22, 6, 22, 7},{23, 7, 22, 8},{23, 8, 22, 9},{23, 9, 22, 10},{23, 10, 22, 11},{23, 11, 21, 12},{22, 12, 20, 1},{21, 1, 18, 2},{19, 2, 20, 3}};
		String[][] texts = {
			{
				"DƯƠNG CƯU - Người chủ nhân, lãnh đạo",
				"Cương quyết, hoạt động, hấp thu nhanh, trực giác mạnh, trung thành với bạn bè, vợ (chồng), có cá tính",
				"Chủ quan, nông nổi, ương ngạnh, hung hăng, nóng nảy, thích áp chế, thiếu kiên nhẫn, đa cảm, đam mê",
				"- Cương vị chủ nhân, đừng làm phó.\n - Chọn người kết hôn, bạn bè và nhân viên hiền lành có cung NHÂN MÃ (sinh từ 23/11 ÷ 21/12), HẢI SƯ (sinh từ 23/7 ÷ 22/8), THIÊN XỨNG (sinh từ 23/9 ÷ 22/10), tránh cung SONG NAM (sinh từ 22/5 ÷ 21/6), XỬ NỮ (sinh từ 23/8 ÷ 22/9), BẮC GIẢI (sinh từ 22/6 ÷ 22/7).\n -  Chú ý bệnh liên quan tới đầu và mặt",
				"Y, Dược, Luật, Cơ khí, Xây dựng, Điện, Hàng không, Nghệ thuật, Kế toán, Thương Mại, Quân đội, Cảnh sát, Công chức",
				"- Màu dùng: đỏ.\n - Cư trú : phố lớn.\n - Trang sức: kim cương.\n - Ngày tốt: thứ Ba.\n - Số tốt: 6 và 7.\n - Đồ dùng hợp: sắt.\n - Phải tiết kiệm chi tiêu"
			},
			{
				"KIM NGƯU - Người trung thành, tận tâm",
				"Chín chắn, kiên nhẫn, biết điều; làm việc có phương pháp, kế hoạch, đến nơi đến chốn; nhớ dai, tình cảm, ghét phản bội và gian lận; lưu tâm, chia sẻ tình cảm với mọi người, lịch sự, duyên dáng, có khả năng xoa dịu nỗi đau của người khác",
				"Khi bị dồn vào đường cùng hay bị khiêu khích trầm trọng sẽ có những phản ứng quyết liệt và táo bạo không đếm xỉa đến hậu quả tai hại về sau; hấp thu chậm, chú trọng đời sống vật chất; dị ứng với những chỉ trích dù đúng hay sai",
				"- Làm việc cần mẫn, nên tránh trò may rủi phiêu lưu, bạo phát, hướng về hoạt động xã hội.\n - Chọn người kết hôn, cộng tác có cung XỬ NỮ (sinh từ 23/8 ÷ 22/9), BẮC GIẢI (sinh từ 22/6 ÷ 22/7), NAM DƯƠNG (sinh từ 22/12 ÷ 20/01), SONG NGƯ (sinh từ 19/02 ÷ 20/03), tránh cung HỒ CÁP (sinh từ 23/10 ÷ 22/11), BẢO BÌNH (sinh từ 21/01 ÷ 18/02).\n -  Chú ý bệnh liên quan cuống họng",
				"Địa ốc, Văn học nghệ thuật, Ngân hàng, Nghề nông, Thương mại, Y, Luật, Giáo sư, Kim hoàn, Họa, Hầm mỏ, May mặc",
				"- Màu dùng: xanh biển.\n - Cư trú : yên tĩnh.\n - Trang sức: đá sapphire.\n - Ngày tốt: thứ Sáu.\n - Số tốt: 1 và 9.\n - Đồ dùng hợp: đồng.\n - Tránh sống thu mình, cô đơn"
			},
			{
				"SONG NAM - Người ngoại giao, môi giới",
				"Trí thức, thông minh, hoạt động; tâm hồn sâu sắc, khôn ngoan, tế nhị; ưa tự do, có lý tưởng; làm việc khoa học, nhiều sáng kiến, hứng khởi; cuộc sống nghiêng về tinh thần",
				"Nóng nảy, thiếu tự chủ, hay căng thẳng, khó tính với gia đình; ghét bị ràng buộc, kìm hãm; hay thay đổi, rất tinh quái",
				"mở rộng quan hệ xã hội; chọn người kết hôn, cộng tác có cung THIÊN XỨNG (sinh từ 23/9 ÷ 22/10), BẢO BÌNH (sinh từ 21/01 ÷ 18/02), HẢI SƯ (sinh từ 23/7 ÷ 22/8), tránh cung HỒ CÁP (sinh từ 23/10 ÷ 22/11), SONG NGƯ (sinh từ 19/02 ÷ 20/03).\n -  Nên chú ý bệnh ở phế quản, thương tích ở cánh tay và bàn tay",
				"Buôn bán, môi giới, Ngoại giao, Kiến trúc, Văn sĩ, Nhạc sĩ, Y, Dược, Luật, In ấn, Hàng không, Du lịch, Vận tải, Mỹ thuật, Kỹ nghệ",
				"- Màu dùng: bạc hoặc xám.\n - Cư trú : cao ráo.\n - Trang sức: ngọc thạch quý.\n - Ngày tốt: thứ Tư.\n - Số tốt: 3 và 6.\n - Đồ dùng hợp: nên để một vài vật có thủy ngân trên bàn làm việc, phòng ngủ (đo nhiệt độ).\n -  Nên thực tế, tránh viển vông hão huyền"
			},
			{
				"BẮC GIẢI - Người hy sinh, ban phát",
				" Giỏi chuyên môn, thành công về tài chính; độ lượng, hào phóng, thẳng thắn, chuộng công bằng, tận tụy với người thân, thủy chung với bạn bè; đa cảm, kín đáo, ghét sự lố bịch",
				"nhiều tự ái, kỵ chỉ trích, phê phán dù đúng hay sai; thích nịnh hót, khen tặng; nhanh xuống tinh thần trước nghịch cảnh, hay lo âu, bất an; hơi nhút nhát, thiếu tự tin",
				"- Hãy dẹp bỏ tự ái, tránh xúc động tình cảm.\n - Chọn người kết hôn, cộng tác có cung KIM NGƯU (sinh từ 21/4 ÷ 21/5), SONG NGƯ (sinh từ 19/02 ÷ 20/03), NHÂN MÃ (sinh từ 23/11 ÷ 21/12), HỒ CÁP (sinh từ 23/10 ÷ 22/11), tránh cung DƯƠNG CƯU (sinh từ 21/3 ÷ 20/4), BẢO BÌNH (sinh từ 21/01 ÷ 18/02), THIÊN XỨNG (sinh từ 23/9 ÷ 22/10).\n -  Chú ý bệnh liên quan đến dạ dày và vùng ngực",
				"Luật, Y, Dược, Nha, Giáo, Hàng hải, Thương mại, Cơ khí, Họa, Nghệ thuật, Địa ốc, Khoa học kỹ thuật",
				"- Màu dùng: bạc và trắng.\n - Cư trú : có nước.\n - Trang sức: ngọc trai quý.\n - Ngày tốt: thứ Hai.\n - Số tốt: 3 và 8.\n - Đồ dùng hợp: bạc.\n - Nên hạn chế hùn hạp, chỉ làm độc lập thôi, tránh để lợi dụng quá đáng"
			},
				{
				"HẢI SƯ - Người chỉ huy, thủ lĩnh",
				"Khả năng làm việc mãnh liệt, thể chất tốt, độc lập, tự tin, thần kinh vững, cao thượng, đôn hậu, dễ tha thứ; vui vẻ, nghệ sĩ, giàu tình cảm, rộng rãi, nhiệt tình, giàu nghị lực, khả năng thuyết phục cao",
				"mặc cảm tự tôn, thích khoa trương, nổi trội hơn người; thích được chú ý và khen tặng",
				"- Phải làm chủ nhân, cấp trưởng.\n - Chọn người kết hôn, cộng tác có cung DƯƠNG CƯU (sinh từ 21/3 ÷ 20/4), NHÂN MÃ (sinh từ 23/11 ÷ 21/12), BẢO BÌNH (sinh từ 21/01 ÷ 18/02), tránh cung HỒ CÁP (sinh từ 23/10 ÷ 22/11), SONG NAM (sinh từ 22/5 ÷ 21/6), SONG NGƯ (sinh từ 19/02 ÷ 20/03).\n -  Chú ý bệnh về tim",
				"Luật, Y, Ngân hàng, Thương mại, Công chức, Ngoại giao, Khoa học, Kim hoàn, Địa ốc, Môi giới, Văn nghệ sĩ",
				"- Màu dùng: vàng và cam.\n - Cư trú : thoáng rộng.\n - Trang sức: đeo hồng ngọc quý.\n - Ngày tốt: Chủ Nhật.\n - Số tốt: 5 và 9.\n - Đồ dùng hợp: vàng.\n - Đừng để bị tình cảm chi phối"
			},
			{
				"XỬ NỮ - Người chuyên gia, phụ tá về nghiên cứu, phân tích",
				"Bình thản và tự tin, tinh tế và am tường nghề nghiệp, thực tế và thận trọng, chăm chỉ và thành thật",
				"không thích bị chỉ trích nhưng lại hay cằn nhằn và chỉ trích người khác; xét nét mọi chuyện tỉ mỉ, khó tính với người thân, e dè không biểu lộ tình cảm với người thân",
				"- Hãy cố bỏ tính cằn nhằn tạo sự an vui cho người thân.\n - Nên chọn người kết hôn, hợp tác có cung NAM DƯƠNG (sinh từ 22/12 ÷ 20/01), HẢI SƯ (sinh từ 23/7 ÷ 22/8), tránh cung THIÊN XỨNG (sinh từ 23/9 ÷ 22/10), NHÂN MÃ (sinh từ 23/11 ÷ 21/12), SONG NAM (sinh từ 22/5 ÷ 21/6), nên chú ý bệnh đường ruột",
				"những công việc có tính tỉ mỉ, Luật, Mỹ thuật, Văn chương, Thư ký, Vận tải, Địa ốc, Ngân hàng, Thống kê, Bất động sản, Công chức",
				"- Màu dùng: xám và xanh lá cây đậm.\n - Cư trú : tỉnh nhỏ.\n - Trang sức: đá mã não.\n - Ngày tốt: thứ Tư.\n - Số tốt: 4 và 8.\n - Hãy khéo léo trong phê phán người khác tránh sự hiểu lầm"
			},
					
			{
				"THIÊN XỨNG - Người của công chúng",
				"có nhân cách lôi cuốn tự nhiên, dễ tính, dễ mến, thông cảm với mọi người, tình cảm, giàu lòng bác ái, đa tài, tử tế, trung tín, thích độc lập, ghét tính toán, lợi dụng",
				"thiếu tính kiên nhẫn, bền bỉ, hay thay đổi; sống nhiều trong mơ mộng, tưởng tượng, thiếu thực tế",
				"- Mở rộng giao tế, hòa mình với đám đông, quần chúng.\n - Nên chọn người kết hôn, hợp tác có cung SONG NAM (sinh từ 22/5 ÷ 21/6), XỬ NỮ (sinh từ 23/8 ÷ 22/9), tránh cung NAM DƯƠNG (sinh từ 22/12 ÷ 20/01), HỒ CÁP (sinh từ 23/10 ÷ 22/11), nên chú ý bệnh tiểu đường và liên quan tới thận và gan",
				"Luật, Giáo sư, Nghệ thuật, Văn Thi sĩ, Y, Kiến trúc, Hàng không, Hóa học",
				"- Màu dùng: xanh nhạt, vàng nhạt và hồng.\n - Cư trú : nơi dân cư đông đúc.\n - Trang sức: đá kim lục thạch (xanh pha vân vàng).\n - Ngày tốt: thứ Sáu.\n - Số tốt: 6 và 9; - Đồ dùng hợp: đồng.\n - Đừng quá chủ quan khi quyết định việc gì"
			},
					
			{
				"HỔ CÁP - Nhà thám tử, kẻ đa nghi",
				"có nhân cách quyến rũ, đa tài, làm việc có lương tâm, kiên nhẫn, bền bỉ trong nhiều lĩnh vực, có ý chí cương quyết, sắt đá, độc lập, sáng kiến, có tình cảm sâu sắc nhưng được che giấu bởi bề ngoài lạnh lùng đầy tính toán",
				"ghen tuông kinh khủng, hơi ích kỷ; thích áp chế, kỵ bị chọc tức; chú trọng vật chất, kết hôn vì sinh lợi; hay đa nghi, thành kiến",
				"- Nên chọn người kết hôn, hợp tác có cung BẮC GIẢI (sinh từ 22/6 ÷ 22/7), SONG NGƯ (sinh từ 19/02 ÷ 20/03), nên tránh cung KIM NGƯU (sinh từ 21/4 ÷ 21/5), HẢI SƯ (sinh từ 23/7 ÷ 22/8), BẢO BÌNH (sinh từ 21/01 ÷ 18/02); chú ý bệnh có liên quan đến bộ phận sinh dục",
				"Bác sĩ giải phẫu, Dược, Hóa học, Quân đội, Vũ khí và các lĩnh vực chuyên môn khác",
				"- Màu dùng: đỏ sẫm.\n - Cư trú : nơi gần nước.\n - Trang sức: đá hồng ngọc tốt.\n - Ngày tốt: thứ Ba.\n - Số tốt: 3 và 5; - Đồ dùng hợp: sắt"
			},
			{
				"NHÂN MÃ - Chính nhân quân tử, quyền uy và kiêu hãnh",
				"thành thật, dễ tính, thân mật, lôi cuốn, yêu tự do, có đầu óc thực tế, phiêu lưu mạo hiểm, sức khỏe tốt, đề kháng cao, giỏi dò xét",
				"không thích hợp cuộc sống gia đình, sẵn sàng đạp đổ mọi ràng buộc bước chân phiêu du, hay thay đổi, kiêu hãnh và phóng túng",
				"- Nên kìm chế bản chất kiêu hãnh, biết lắng nghe mọi người.\n - Nên chọn người kết hôn, hợp tác có cung THIÊN XỨNG (sinh từ 23/9 ÷ 22/10), HẢI SƯ (sinh từ 23/7 ÷ 22/8), BẢO BÌNH (sinh từ 21/01 ÷ 18/02), SONG NAM (sinh từ 22/5 ÷ 21/6), tránh cung HỒ CÁP (sinh từ 23/10 ÷ 22/11), XỬ NỮ (sinh từ 23/8 ÷ 22/9), SONG NGƯ (sinh từ 19/02 ÷ 20/03).\n -  Chú ý các thương tích ở đùi, bắp vế",
				"Luật, Giáo sư, Y, Văn, Xuất bản, Vận tải, Cơ khí, Khoa học, Phi hành, Thú y",
				"- Màu dùng: tím.\n - Cư trú : nơi náo nhiệt.\n - Trang sức: ngọc thạch màu xanh.\n - Ngày tốt: thứ Năm.\n - Số tốt: 9; - Đồ dùng hợp: kẽm"
			},
			{
				"NAM DƯƠNG - Người già trước tuổi, nghiêm trang",
				"cung cách nghiêm trang, kín đáo, rất thận trọng, chậm mà chắc, có lương tâm trách nhiệm trong hùn hạp, rất kiên nhẫn, tỉnh táo nắm bắt cơ hội",
				"rất khó tính, không tha thứ; độc đoán, duy vật, ích kỷ; chú trọng bề ngoài",
				"- Nên chọn người kết hôn, hợp tác có cung KIM NGƯU (sinh từ 21/4 ÷ 21/5), XỬ NỮ (sinh từ 23/8 ÷ 22/9), SONG NGƯ (sinh từ 19/02 ÷ 20/03), tránh cung BẢO BÌNH (sinh từ 21/01 ÷ 18/02), SONG NAM (sinh từ 22/5 ÷ 21/6), THIÊN XỨNG (sinh từ 23/9 ÷ 22/10), HỒ CÁP (sinh từ 23/10 ÷ 22/11).\n -  Chú ý bệnh về xương và ruột",
				"Thị trường chứng khoán, Địa ốc, Bất động sản, Xây dựng, Hầm mỏ, Giáo dục, Nông trại",
				"- Màu dùng: đen và xanh lá cây đậm.\n - Cư trú : vắng vẻ, hưu quạnh.\n - Trang sức: ngọc thạch màu trắng.\n - Ngày tốt: thứ Bảy.\n - Số tốt: 3 và 7"
			},
			{
				"BẢO BÌNH - Người kỳ lạ, tâm hồn cao thượng",
				"thể chất tốt, hiếu động, nhạy cảm, nhạy bén, trí thức, vị tha, chân thành, thủy chung, mạo hiểm, cầu tiến, ưa tìm tòi",
				"thay đổi dị thường, nhiều tham vọng, dễ bị tình cảm chi phối",
				"- Nên chọn người kết hôn, hợp tác có cung THIÊN XỨNG (sinh từ 23/9 ÷ 22/10), SONG NAM (sinh từ 22/5 ÷ 21/6), tránh cung HỒ CÁP (sinh từ 23/10 ÷ 22/11), KIM NGƯU (sinh từ 21/4 ÷ 21/5), HẢI SƯ (sinh từ 23/7 ÷ 22/8).\n -  Chú ý bệnh tê thấp ở chân và liên quan tới thận",
				"Khoa học, Điện tử, Điện khí, Hàng không, Thương mại, Thám hiểm, rất thành công trong phát minh khoa học",
				"- Màu dùng: xanh và tím.\n - Cư trú : thành phố lớn, náo nhiệt.\n - Trang sức: ngọc thạch màu xanh.\n - Ngày tốt: thứ Tư.\n - Số tốt: 4 và 8.\n - Tuyệt đối không để tình cảm xen vào chi phối những phán đoán"
			},
					
			{
				"SONG NGƯ - Người giàu lòng nhân ái nhưng đầy trắc ẩn",
				"đầy lòng thông cảm, tử tế, quảng đại, nhân từ, bác ái, hiếu khách, dịu dàng, thích bạn bè, nhạy cảm, kiên nhẫn, thận trọng, có óc quan sát, phán đoán tốt",
				"chi tiêu cẩu thả đột xuất ngược lại với tính cần kiệm của bản thân hàng ngày, hơi rụt rè, thiếu tự tin, đa sầu đa cảm, dấu diếm",
				"- Nên chọn người kết hôn, hợp tác có cung KIM NGƯU (sinh từ 21/4 ÷ 21/5), BẮC GIẢI (sinh từ 22/6 ÷ 22/7), NAM DƯƠNG (sinh từ 22/12 ÷ 20/01), tránh cung NHÂN MÃ (sinh từ 23/11 ÷ 21/12), HẢI SƯ (sinh từ 23/7 ÷ 22/8), SONG NAM (sinh từ 22/5 ÷ 21/6).\n -  Chú ý bệnh về cuống họng, phổi và tiêu hóa",
				"Y, Dược, Giáo, Họa, Cơ khí, Canh nông, Chăn nuôi, Văn chương, Nghề biển",
				"- Màu dùng: xanh nước biển.\n - Cư trú : duyên hải, nơi có nhiều nước.\n - Trang sức: đá mã não.\n - Ngày tốt: thứ Sáu.\n - Số tốt: 5 và 8.\n - Nên chăm sóc bàn chân, sử dụng giày dép tốt"
			}
		};
		
		// A row matches a date on or after its start day in the start month, or on or before its
		// end day in the end month, and the first match wins. Example: for 2 October, every row
		// fails until {23, 9, 22, 10}, where 2 <= 22 in month 10 selects texts[6]. If no row
		// matches, the result stays the empty string.
		for (int i = 0; i < ranges.length; ++i) {
			if (day >= ranges[i][0] && month == ranges[i][1] || day <= ranges[i][2] && month == ranges[i][3]) {
				str = texts[i][index];
				break;
			}		
		}
		
		// With accents off, each text is stripped here as well, so callers get plain letters
		// whichever page uses it.
		if (CalendarCanvas.accentMode == 0) {
            str = CalendarCanvas.stripDiacritics(str);
        }
		
		return str;
	}
}
