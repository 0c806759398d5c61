import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class CalendarCanvas extends MediaCanvas implements CommandListener {
    public static Random random = new Random();
    private static Font    fontSmall = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private boolean      dateFixed         = false;
    private boolean      dateEntered       = false;
    public static int    attempts          = 0;
    public static int    TOGGLE_ON         = 1;
    public static int    viewMode          = 0;
    public static int    colorTheme        = 2;
    private int          daysInMonth;
    private int          lunarMonthLength;
    public static int    screenWidth;
    public static int    screenHeight;
    public static int    lunarMonth;
    private int          day;
    private int          month;
    private int          year;
    private int          monthStartOffset  = 0;
    private String       altDateLine;
    private String       secondDateText;
    private String       yearText;
    public static int    dayOffset         = 0;
    public static int    gridStyle         = 0;
    public static int    cursorCol         = 0;
    public static int    yearStemIndex;
    public static int    yearBranchIndex;
    public static int    julianDay         = 1000;
    public static int    monthStemIndex;
    public static int    monthBranchIndex;
    public static int    dayStemIndex;
    public static int    dayBranchIndex;
    public static int    canChiIndex;
    public static String titleText         = "";
    public static String lunarYearText     = "";
    public static String lunarYearName;
    public static String lunarMonthName;
    public static String aboutText;
    public static String footerText;
    public static String dateLabel         = "";
    public static String labelA            = "";
    public static String seasonText        = "";
    private String       dateLine;
    private String       headerText        = "";
    private String       eventText         = "";
    private String       festivalText      = "";
    public static Font   fontMain;
    public static Font   cellFont;
    private Command      cmdConfirm;
    private Command      cancelCommand;
    private Command      cmdExit2;
    private Command      backCommand;
    private int          weekdayIndex;
    private int          solarCursorCell;
    private int          lunarCursorCell;
    private int          solarFirstCell;
    private int          lunarFirstCell;
    private static int[][] lunarDateCells;
    private static int[][] solarDateCells;
    private int[]        weekdayColors;
    private int          highlightColor;
    private int          dateColor;
    private int          selectorY;
    public static int    colorMode;
    public static int    accentMode;

    private void loadCalendarData() {
        titleText = LunarCalendar.titleText;
        lunarYearText = LunarCalendar.lunarYearName;
        this.yearNum          = LunarCalendar.solarYear;
        this.monthNum         = LunarCalendar.solarMonth;
        this.dayNum           = LunarCalendar.solarDay;
        int savedDay = this.dayNum;
        if (julianDay <= 1) {
            this.dayNum = savedDay;
        }
        this.yearText = "" + Math.abs(this.yearNum);
        if (this.yearNum <= 0) {
            // years before year 1 are shown as BC years
            this.yearText = "" + Math.abs(--this.yearNum) + "(TCN)";
        }
        this.daysInMonth = DateConverter.daysInMonth(this.monthNum, this.yearNum);
        if (dayNum > daysInMonth) dayNum = daysInMonth;
        lunarYearName = LunarCalendar.lunarYearName;
        footerText = LunarCalendar.footerText;
        this.altDateLine = LunarCalendar.altDateLine;
        this.secondDateText = LunarCalendar.secondDateText;
        this.weekdayIndex = ((julianDay - 1) % 7 + 7) % 7;
        seasonText = LunarCalendar.getSeasonName(dayNum, monthNum);
        int spare = screenWidth - fontSmall.stringWidth(seasonText);
        if (spare < 0) {
            seasonText = "M." + seasonText.substring(seasonText.indexOf(" ") + 1, seasonText.length());
            int indexOf = seasonText.indexOf("Ti");
            seasonText = seasonText.substring(0, indexOf) + seasonText.substring(indexOf + 5, seasonText.length());
        }
        lunarMonth = LunarCalendar.lunarMonthIndex;
        lunarMonthName = LunarCalendar.lunarMonthName;
        aboutText = LunarCalendar.aboutText;
        yearStemIndex  = LunarCalendar.yearStem;
        yearBranchIndex   = LunarCalendar.yearBranch;
        monthStemIndex   = LunarCalendar.monthStem;
        monthBranchIndex  = LunarCalendar.monthBranch;
        this.dayOfMonth = LunarCalendar.lunarDay;
        this.dateLine   = LunarCalendar.yearPillar;
        dateLabel  = LunarCalendar.hourPillar;
        this.altDateLine = LunarCalendar.altDateLine;
        this.festivalText = LunarCalendar.getHoangDaoText(lunarMonth, LunarCalendar.earthlyBranches[yearBranchIndex], true);
        this.highlightColor = LunarCalendar.firstColor;
        this.dateColor = LunarCalendar.secondColor;
        this.selectorY = LunarCalendar.colorCode;
        dayStemIndex = LunarCalendar.dayStem;
        dayBranchIndex = LunarCalendar.dayBranch;
        this.lunarMonthLength = LunarCalendar.monthLength;
        ChonNgay.choiceIndex = LunarCalendar.choiceIndex;
        canChiIndex = ChonNgay.choiceIndex;
        cursorCol = LunarCalendar.leapMonthIndex;
        ChonNgay.yearStem = yearStemIndex;
        ChonNgay.yearBranch = yearBranchIndex;
        labelA = LunarCalendar.leapInfo;
        headerText = findSolarEvent();
        eventText = findEvent();
    }

    public static void paintBackground(final Graphics graphics) {
        graphics.setClip(0, 0, CalendarCanvas.screenWidth, CalendarCanvas.screenHeight + 32);
        if (colorTheme == 0) {
            graphics.setColor(0, 0, 0);
        } else if (colorTheme == 1) {
            graphics.setColor(0, 0, 128);
        } else if (colorTheme == 2) {
            graphics.setColor(0, 0, 178);
        } else if (colorTheme == 3) {
            graphics.setColor(0, 128, 0);
        } else if (colorTheme == 4) {
            graphics.setColor(64, 128, 128);
        } else if (colorTheme == 5) {
            graphics.setColor(128, 0, 0);
        } else if (colorTheme == 6) {
            graphics.setColor(128, 128, 0);
        } else {
            graphics.setColor(0, 128, 255);
        }
        graphics.fillRect(0, 0, CalendarCanvas.screenWidth, CalendarCanvas.screenHeight + 32);
    }

    private static int[] rgbForIndex(int index) {
        int red = 0;
        int green = 0;
        int blue = 0;
        switch (index) {
            case 0:
                red = 255;
                green = 255;
                blue = 255;
                break;
            case 1:
                red = 0;
                green = 255;
                blue = 255;
                break;
            case 2:
                red = 0;
                green = 255;
                blue = 0;
                break;
            case 3:
                red = 255;
                green = 255;
                blue = 0;
                break;
            default:
                break;
        }
        return new int[]{red, green, blue};
    }
    
    private void refreshDate() {
        this.removeCommand(this.cancelCommand);
        if (viewMode == 0) {
            this.addCommand(this.cmdSearchSolar);
            this.addCommand(this.cmdConfirm);
            this.removeCommand(this.backCommand);
        } else {
            this.addCommand(this.cmdExit2);
        }
        this.dateFixed   = false;
        final int tmpJDN = julianDay;
        if (!dateEntered) {
            this.year -= 20;
        }
        // 1721424 shifts the Julian day number to the program's own day count
        julianDay = DateConverter.toJulianDay(this.day, this.month, this.year) - 1721424;
        dayOffset -= tmpJDN - julianDay;
        recalculate(false);
        if (viewMode == -1) {
            computeMonthCells();
        }
        if (viewMode == -2) {
            computeLunarMonthCells();
        }
    }
    
    private void computeMonthCells() {
        this.monthStartOffset = julianDay - this.dayNum + 1;
        if (yearNum <= 1) {
            if (yearNum == 1) solarFirstCell = (DateConverter.toJulianDay(this.dayNum, this.monthNum, this.yearNum) - this.dayNum - 1) % 7;
            if (yearNum < 1) solarFirstCell = (DateConverter.toJulianDay(this.dayNum, this.monthNum, this.yearNum) - this.dayNum - 1) % 7;
            solarCursorCell = solarFirstCell + this.dayNum - 1;
            return;
        }
        solarFirstCell = (this.monthStartOffset - 1) % 7;
        solarCursorCell = solarFirstCell + dayNum - 1;
        int markValue = LunarCalendar.monthLengths[12];
        int cellIndex = 0;
        for (int dayIdx = monthStartOffset; dayIdx < monthStartOffset + daysInMonth; dayIdx++) {
            LunarCalendar.setDate(dayIdx);
            lunarDateCells[cellIndex][0] = LunarCalendar.lunarDay;
            lunarDateCells[cellIndex][1] = LunarCalendar.lunarMonthIndex + 1;
            if (LunarCalendar.lunarMonthName.compareTo(labelA) == 0) lunarDateCells[cellIndex][2] = markValue;
            else lunarDateCells[cellIndex][2] = 0;
            cellIndex++;
        }
    }
    
    private void computeLunarMonthCells() {
        int firstDay = CalendarCanvas.dayOffset - this.dayOfMonth + 1;
        int[] dateParts = null;
        int cellIndex = 0;
        for (int dayIdx = firstDay; dayIdx < firstDay + lunarMonthLength; dayIdx++) {
            dateParts  = DateConverter.dateAfterDays(dayIdx);
            solarDateCells[cellIndex][0] = dateParts[0];
            solarDateCells[cellIndex][1] = dateParts[1];
            solarDateCells[cellIndex][2] = dateParts[2];
            cellIndex++;
        }
        lunarFirstCell = (julianDay - dayOfMonth) % 7;
        lunarCursorCell = lunarFirstCell + dayOfMonth - 1;
    }
    
    private void paintCalendar(final Graphics graphics) {
        final int cellSize = CalendarCanvas.screenWidth / 7;
        int gridLeft = (CalendarCanvas.screenWidth - cellSize * 7) / 2 + 1;
        int gridTop = fontMain.getHeight() + cellFont.getHeight();
        if (CalendarCanvas.screenHeight < cellSize * 6 + fontMain.getHeight() + cellFont.getHeight()) gridTop = cellFont.getHeight();
        if (viewMode == -1) paintGrid(graphics, solarFirstCell, daysInMonth);
        if (viewMode == -2) paintGrid(graphics, lunarFirstCell, lunarMonthLength);
        // dessiner le curseur de selection
        int pointer = this.solarCursorCell;
        if (viewMode == -2) {
            if (LunarCalendar.inLunarTable) pointer = lunarCursorCell;
            else pointer = lunarCursorCell = 17;
        }
        graphics.setClip(gridLeft + pointer % 7 * cellSize, gridTop + pointer / 7 * cellSize + 1, cellSize, cellSize);
        if (CalendarCanvas.gridStyle == 0) {
            graphics.setColor(128, 255, 128);
            graphics.fillRect(gridLeft + pointer % 7 * cellSize, gridTop + pointer / 7 * cellSize + 1, cellSize, cellSize - 1);
        }
        if (CalendarCanvas.gridStyle == 1) {
            graphics.setColor(255, 255, 255);
            graphics.fillRect(gridLeft + pointer % 7 * cellSize, gridTop + pointer / 7 * cellSize + 1, cellSize, cellSize - 1);
        }
        if (CalendarCanvas.gridStyle == 2) {
            graphics.setColor(128, 0, 64);
            graphics.fillRect(gridLeft + pointer % 7 * cellSize, gridTop + pointer / 7 * cellSize + 1, cellSize, cellSize - 1);
        }
        graphics.setClip(0, 0, CalendarCanvas.screenWidth, CalendarCanvas.screenHeight);
        if (viewMode == -1) {
            paintDayNumbers(graphics, solarFirstCell, daysInMonth, monthNum, true);
            if (LunarCalendar.inLunarTable && TOGGLE_ON == 1) paintSecondaryDates(graphics, lunarDateCells, solarFirstCell, daysInMonth, viewMode);
            paintHeader(graphics);
        }
        if (viewMode == -2) {
            if (LunarCalendar.inLunarTable) paintDayNumbers(graphics, lunarFirstCell, lunarMonthLength, lunarMonth, false);
            if (TOGGLE_ON == 1) paintSecondaryDates(graphics, solarDateCells, lunarFirstCell, lunarMonthLength, viewMode);
            paintLunarHeader(graphics);
        }
    }

    private void paintGrid(final Graphics graphics, final int startIndex, final int dayCount) {
        CalendarCanvas.paintBackground(graphics);
        final int cellSize = CalendarCanvas.screenWidth / 7;
        final int gridLeft = (CalendarCanvas.screenWidth - cellSize * 7) / 2;
        int height = fontMain.getHeight();
        int gridTop = fontMain.getHeight() + cellFont.getHeight();
        if (CalendarCanvas.screenHeight < cellSize * 6 + fontMain.getHeight() + cellFont.getHeight()) {
            gridTop = cellFont.getHeight();
            height = 0;
        }
        graphics.setFont(CalendarCanvas.cellFont);
        graphics.setColor(0, 255, 0);
        String sunday = "CN";
        String weekday = "HBTNSBC";
        for (int col1 = 0; col1 < 6; col1++) {
            graphics.setColor(0, 255, 0);
            graphics.setColor(weekdayColors[col1]);
            String str;
            if (cellSize >= fontSmall.stringWidth("Bay")) {
                str = LunarCalendar.weekdayNames[col1 + 1];
            } else {
                // narrow cells: one letter per weekday
                str = weekday.substring(col1, col1 + 1);
                sunday  = weekday.substring(6, 7);
            }
            if (accentMode == 0) str = removeAccents(str);
            graphics.drawString(str, cellSize * col1 + gridLeft + cellSize / 2, height, 17);
        }
        graphics.setColor(weekdayColors[6]);
        graphics.drawString(sunday, gridLeft + cellSize * 6 + cellSize / 2, height, 17);
        switch (CalendarCanvas.gridStyle) {
            case 0: {
                graphics.setColor(128, 128, 128);
                graphics.fillRect(gridLeft, gridTop, cellSize * 7, cellSize * 6);
                break;
            }
            case 1: {
                graphics.setColor(178, 178, 178);
                graphics.fillRect(gridLeft, gridTop, cellSize * 7, cellSize * 6);
                break;
            }
        }
            for (int col2 = 0; col2 < 7; col2++) {
            for (int row = 0; row < 6; row++) {
                if (row * 7 + col2 >= startIndex && row * 7 + col2 < dayCount + startIndex) {
                    switch (CalendarCanvas.gridStyle) {
                        case 0:
                            if (col2 < 5) {
                                graphics.setColor(240, 240, 240);
                            }
                            if (col2 == 5) {
                                graphics.setColor(255, 225, 220);
                            }
                            if (col2 == 6) {
                                graphics.setColor(255, 196, 225);
                            }
                            graphics.fillRect(gridLeft+cellSize * col2, gridTop+cellSize * row, cellSize, cellSize);
                            graphics.setColor(128, 128, 128);
                            graphics.drawRect(gridLeft + col2 * cellSize, gridTop + row * cellSize, cellSize - 1, cellSize - 1);
                            graphics.setColor(255, 255, 255);
                            graphics.drawLine(gridLeft + col2 * cellSize, gridTop + row * cellSize + 1, gridLeft + col2 * cellSize + cellSize - 1, gridTop + row * cellSize + 1);
                            graphics.drawLine(gridLeft + col2 * cellSize + 1, gridTop + row * cellSize + 1, gridLeft + col2 * cellSize + 1, gridTop + row * cellSize + cellSize);
                            break;
                            
                        case 1:
                            if (col2 < 5) {
                                graphics.setColor(128, 128, 128);
                            }
                            if (col2 == 5) {
                                graphics.setColor(128, 0, 128);
                            }
                            if (col2 == 6) {
                                graphics.setColor(128, 0, 0);
                            }
                            graphics.fillRect(gridLeft + cellSize * col2, gridTop + cellSize * row, cellSize - 1, cellSize - 1);
                            graphics.setColor(198, 198, 198);
                            graphics.drawRect(gridLeft + col2 * cellSize, gridTop + row * cellSize, cellSize - 1, cellSize - 1);
                            graphics.setColor(0, 0, 0);
                            graphics.drawLine(gridLeft + col2 * cellSize, gridTop + row * cellSize + 2, gridLeft + col2 * cellSize + cellSize - 1, gridTop + row * cellSize + 2);
                            graphics.drawLine(gridLeft + col2 * cellSize + 1, gridTop + row * cellSize + 1, gridLeft + col2 * cellSize + 1, gridTop + row * cellSize + cellSize);
                            break; 
			case 2:
			    graphics.setColor(120, 120, 120);
			    graphics.drawRect(gridLeft+cellSize*col2, gridTop+cellSize*row, cellSize-1, cellSize-1);	
			    break;
                    }
                } else if(CalendarCanvas.gridStyle < 2) {
            		// outline of a cell outside the month
			graphics.setColor(120, 120, 120);
            		graphics.drawRect(gridLeft+cellSize*col2, gridTop+cellSize*row, cellSize-1, cellSize-1);
            	}
            }
        }
    }

    private void paintHeader(final Graphics graphics) {
        final int cellSize = CalendarCanvas.screenWidth / 7;
        String str = "Th\u00e1ng ";
        if (accentMode == 0) str = "Thang ";
	if(fontMain.stringWidth(str + monthNum + yearText) > screenWidth - 5) str = "Th ";
        graphics.setFont(CalendarCanvas.fontMain);
        if (CalendarCanvas.screenHeight > cellSize * 6 + CalendarCanvas.fontMain.getHeight() + CalendarCanvas.cellFont.getHeight()) {
            graphics.setClip(0, 0, screenWidth, fontMain.getHeight());
            for (int i = 0; i < 3; i++) {
                graphics.setColor(255, 128, 128);
                graphics.drawString("" + yearText, screenWidth - 4 + 2 + i, -i, 0x18);
                graphics.setColor(255, 128, 0);
                graphics.drawString(str + monthNum, 4 - 2 - i, -i, 0x14);
            }
            graphics.setColor(0, 255, 255);
            graphics.drawString("" + yearText, CalendarCanvas.screenWidth - 4 + 2, 0, 0x18);
            graphics.drawString(str + monthNum, 4 - 2, 0, 0x14);
        } else {
            graphics.setColor(0, 255, 255);
            graphics.setClip(0, screenHeight - fontMain.getHeight(), screenWidth, fontMain.getHeight());
            graphics.drawString("" + monthNum + "/" + yearText, CalendarCanvas.screenWidth - 4 + 2, CalendarCanvas.screenHeight - CalendarCanvas.fontMain.getHeight(), 0x18);
        }
    }

    private static void paintLunarHeader(final Graphics graphics) {
	String str1 = "Th\u00e1ng ";
        final int cellSize = CalendarCanvas.screenWidth / 7;
        graphics.setFont(CalendarCanvas.fontMain);
	str1 += CalendarCanvas.lunarMonthName;
	String str2 = CalendarCanvas.lunarYearName;
	// lunar month string check
	if (cellFont.stringWidth(str1 + " " + CalendarCanvas.lunarYearName) > screenWidth - 5) {
		str1 = "T." + CalendarCanvas.lunarMonthName; // shorten lunar month string
	}
	// lunar year string check
	if (cellFont.stringWidth(str1 + " " + CalendarCanvas.lunarYearName) > screenWidth  - 5) {
		final int indexOf = str2.indexOf(" ");
        	str2 = str2.substring(0,1) + "." + str2.substring(indexOf + 1, str2.length());
	}
        if (accentMode == 0) {
		str1 = removeAccents(str1);
		str2 = removeAccents(str2);
	}
        if (CalendarCanvas.screenHeight > cellSize * 6 + CalendarCanvas.fontMain.getHeight() + CalendarCanvas.cellFont.getHeight())
        {   for (int i = 0; i < 3; i++) {
                graphics.setColor(255, 128, 128);
                graphics.drawString("" + str2, screenWidth - 4 + 2 + i, -i, 0x18);
                graphics.setColor(255, 128, 0);
                graphics.drawString(str1, 4 - 2 - i, -i, 0x14);
            }
            graphics.setColor(0, 255, 255);
            graphics.drawString("" + str2, CalendarCanvas.screenWidth - 4 + 2, 0, 0x18);
            graphics.drawString(str1, 4 - 2, 0, 0x14);
        } else {
            graphics.setFont(CalendarCanvas.fontMain);
            graphics.setColor(0, 255, 255);
	    if (fontMain.stringWidth(str1 + ", " + str2) > screenWidth - 5) graphics.setFont(cellFont);
            Font font = graphics.getFont();
            graphics.drawString(""+str1+", "+str2, CalendarCanvas.screenWidth-4+2, CalendarCanvas.screenHeight-font.getHeight(), 0x18);
        }
    }

    private static void paintDayNumbers(final Graphics graphics, final int startIndex, final int dayCount, final int monthValue, final boolean displayFlag) {
        int colorTemp = 0;
        int col = CalendarCanvas.screenWidth / 7;
        graphics.setFont(CalendarCanvas.fontMain);
        int col2 = startIndex + 2;
        int row = CalendarCanvas.fontMain.getHeight() + CalendarCanvas.cellFont.getHeight() - 1;
	int gridLeft = (CalendarCanvas.screenWidth - col * 7) / 2;
	int textX = gridLeft + startIndex * col;
        if (CalendarCanvas.screenHeight < col * 6 + CalendarCanvas.fontMain.getHeight() + CalendarCanvas.cellFont.getHeight()) {
            row = CalendarCanvas.cellFont.getHeight() - 1;
        }
        if (CalendarCanvas.fontMain.stringWidth("30") > col - 2) {
            graphics.setFont(CalendarCanvas.cellFont);
        }
	int xPad = 0, yPad = 0;
        Font font = graphics.getFont();
        graphics.setClip(0, 0, screenWidth, screenHeight);
	int shadowOffset = 0;
	if (colorMode == 1) shadowOffset = -1;
	if (colorMode == 2) shadowOffset =  1;
	for (int dayIdx = 0; dayIdx < dayCount; dayIdx++) {
	    if (gridStyle == 0) graphics.setColor(0, 255, 255);
	    else if (gridStyle == 1) graphics.setColor(0, 255, 0);
	    else graphics.setColor(255, 255, 255);
	    if(displayFlag) {
	    	if ((dayIdx + 1 == 1 && monthValue == 1) || (dayIdx + 1 == 1 && monthValue == 5) || (dayIdx + 1 == 1 && monthValue == 6) || (dayIdx + 1 == 2 && monthValue == 9) || (dayIdx + 1 == 20 && monthValue == 11) || (dayIdx + 1 == 22 && monthValue == 12) || (dayIdx + 1 == 27 && monthValue == 7) || (dayIdx + 1 == 30 && monthValue == 4) || (dayIdx + 1 == 8 && monthValue == 3)) {
                	graphics.setColor(255, 0, 255);
            	} 
	    }
	    else {
		if ((dayIdx + 1 == 1) || (dayIdx + 1 == 15) || (dayIdx + 1 == 10 && monthValue + 1 == 3) || (dayIdx + 1 == 5 && monthValue + 1 == 5) || (dayIdx + 1 == 7 && monthValue + 1 == 7) || (dayIdx + 1 == 9 && monthValue + 1 == 9)) {
                    graphics.setColor(255, 0, 255);
                }
	    }
	    if (TOGGLE_ON != 1) {
		// center the number in its cell
		if ((yPad = (col - font.getHeight()) / 2) <= 0) yPad = 2;
            	xPad = (col - font.stringWidth("" + (dayIdx + 1))) / 2;
	    } // otherwise the number stays at the top-left of the cell
	    colorTemp = graphics.getColor();
	    	int redShade = graphics.getRedComponent() - 127;
            	int greenShade = graphics.getGreenComponent() - 127;
            	int blueShade = graphics.getBlueComponent() - 127;
	    if(redShade < 0) redShade = 0;
	    if(greenShade < 0) greenShade = 0;
	    if(blueShade < 0) blueShade = 0;
	    if(colorMode <= 1) {
		graphics.setColor(colorTemp);
	    } else {
		graphics.setColor(redShade, greenShade, blueShade);
	    }
	    graphics.drawString("" + (dayIdx + 1), textX + xPad, row + yPad, 20);
	    if(colorMode >= 1) {
	        if(colorMode == 1) {
		    graphics.setColor(redShade, greenShade, blueShade);
		} else {
		    graphics.setColor(colorTemp); // revert to fg color
		}
		graphics.drawString("" + (dayIdx + 1), textX + xPad + shadowOffset, row + yPad + shadowOffset, 20);
	    }
	    if (++col2 > 8) {
                col2 = 2;
                textX = (CalendarCanvas.screenWidth - col * 7) / 2 + 1;
                row += col;
            } else {
                textX += col;
            }
        }
        graphics.setClip(0, 0, CalendarCanvas.screenWidth, CalendarCanvas.screenHeight);
    }
    
    private static void paintSecondaryDates(final Graphics graphics, int[][] cells, final int startIndex, final int dayCount, final int mode) {
        final int cellSize = CalendarCanvas.screenWidth / 7;
        int col2 = startIndex + 2;
        int textX = (CalendarCanvas.screenWidth - cellSize * 7) / 2 - 1;
	int rowY = CalendarCanvas.fontMain.getHeight() + CalendarCanvas.cellFont.getHeight() + 1;
	boolean shift = false;
	if (screenHeight < cellSize * 6 + CalendarCanvas.fontMain.getHeight() + CalendarCanvas.cellFont.getHeight()) { 
	    shift = true;
	    rowY = CalendarCanvas.cellFont.getHeight() + 1;
	}
	textX += startIndex * cellSize;
        graphics.setFont(CalendarCanvas.cellFont);
	int shadowOffset = 0;
	if (colorMode == 1) shadowOffset = -1;
	if (colorMode == 2) shadowOffset =  1;
        for (int dayIdx = 0; dayIdx < dayCount; dayIdx++) {
	    boolean script = false;
	    if (mode == -1) script = cells[dayIdx][2] > 0 ? true : false;
	    int dayValue = cells[dayIdx][0];
	    if (gridStyle == 0) {
		if (script) graphics.setColor(255, 0, 255); 
        	else graphics.setColor(178, 178, 178);
    	    } else if (gridStyle == 1) {
		if (script) graphics.setColor(255, 0, 255); 
		else graphics.setColor(198, 198, 198);
	    } else if (gridStyle == 2) {
		if (script) graphics.setColor(255, 0, 255); 
		else graphics.setColor(0, 215, 0);
	    }
            int colorTemp = graphics.getColor();
            int redShade = graphics.getRedComponent() - 127;
            int greenShade = graphics.getGreenComponent() - 127;
            int blueShade = graphics.getBlueComponent() - 127;
	    if(redShade < 0) redShade = 0;
	    if(greenShade < 0) greenShade = 0;
	    if(blueShade < 0) blueShade = 0;
	    if(colorMode <= 1) {
		graphics.setColor(colorTemp);
	    } else {
		graphics.setColor(redShade, greenShade, blueShade);
	    }
	    // the first day of a month is shown with its month number
	    if(dayValue != 1 && !(dayIdx == 0 && !shift)) graphics.drawString("" + cells[dayIdx][0], textX + cellSize, rowY + cellSize - CalendarCanvas.cellFont.getHeight(), 0x18);
	    else graphics.drawString("" + cells[dayIdx][0] + "/" + cells[dayIdx][1], textX + cellSize, rowY + cellSize - CalendarCanvas.cellFont.getHeight(), 0x18);
	    if(colorMode >= 1) {
	        if(colorMode == 1) {
		    graphics.setColor(redShade, greenShade, blueShade);
		} else {
		    graphics.setColor(colorTemp); // revert to fg color
		}
		if(dayValue != 1 && !(dayIdx == 0 && !shift)) graphics.drawString("" + cells[dayIdx][0], textX + cellSize + shadowOffset, rowY + cellSize - CalendarCanvas.cellFont.getHeight() + shadowOffset, 0x18);
		else graphics.drawString("" + cells[dayIdx][0] + "/" + cells[dayIdx][1], textX + cellSize + shadowOffset, rowY + cellSize - CalendarCanvas.cellFont.getHeight() + shadowOffset, 0x18);
	    }
            if (++col2 > 8) {
                col2 = 2;
                textX = (CalendarCanvas.screenWidth - cellSize * 7) / 2 - 1;
                rowY += cellSize;
            } else {
                textX += cellSize;
            }
        }
    }

}
