import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class CalendarCanvas extends MediaCanvas implements CommandListener {
    public static Random random = new Random();
    private Image batImage;
    private Image animalsImage;
    private Image iconImage;
    private Image amDuongImage = null;
    private boolean dateEntered = false;
    private int savedCursor;
    private int cachedDay;
    private Timer animTimer;
    private Timer cursorTimer;
    public static int MODE_NONE = 0;
    public static int attempts = 0;
    public static int viewMode = 0;
    public static int colorTheme = 2;
    public static int previousScreen = 0;
    public static int highestDay = 0;
    public static int countdown = 0;
    private int lastCount = 0;
    private int daysInMonth;
    private int extentY;
    public static int mode = 0;
    public static int screenWidth;
    public static int centerX = 0;
    public static int screenHeight;
    private int rowHeight = this.getHeight() / 6;
    private int cursorPos = 2;
    public static int SCREEN_MAIN = 0;
    public static int lunarYear = 1;
    private int day;
    private int month;
    private int year;
    private int blinkState = 0;
    private boolean isNewGame = false;
    private boolean helpShown = false;
    private String footerText;
    public static int dayOffset = 0;
    public static int frameTicks = 0;
    public static int anchorDay = 0;
    public static int countdownTotal = 0;
    public static int counterA = 0;
    public static int elapsedTime;
    public static int animFrame;
    public static int julianDay = 1000;
    private int counter = 1;
    private int pageOffset = 0;
    private static Font fontLarge = Font.getFont(0, 0, 16);
    private static Font bodyFont = Font.getFont(0, 0, 0);
    private static Font fontSmall = Font.getFont(0, 0, 8);
    public static Font fontMain;
    public static Font cellFont;
    private static boolean boldFonts;
    private static boolean autoSetting;
    private int visibleRows;
    private int lineHeight;
    private Command cmdConfirm;
    private Command cmdExit;
    private Command backCommand;
    private int pointerX;
    private int pointerY;
    private int dayBase;
    private int hourBase;
    private int timeOffset;
    public static Displayable currentDisplay;
    private Vector menuItems;
    int menuSize;
    public static int recordLimit;
    public static int fontSize;
    public static int colorIndex;
    public static int[] colorRgb;
    private int speechMode;
    private static boolean speechEnabled;
    private static boolean lastSoundOn;
    private String currentSong;
    public static Image backdropImage;
    public static int bestScore;
    private int savedColorMode;

    private void tick() {
        if (!this.isNewGame && !this.helpShown) {
            if (this.cursorPos == 0 && LunarCalendar.inLunarTable) {
                this.loadStoredImage(1);
                this.repaint();
                return;
            }

            if (this.cursorPos == 1) {
                if (LunarCalendar.inLunarTable) {
                    int oldLunarDay = currentLunarDay;
                    dayOffset += 30;
                    this.recalculate(true);
                    if (currentLunarDay - oldLunarDay != 0) {
                        if (currentLunarDay - oldLunarDay == -29) {
                            dayOffset--;
                        } else {
                            dayOffset -= currentLunarDay - oldLunarDay;
                        }

                        this.recalculate(true);
                        this.repaint();
                        return;
                    }
                } else {
                    dayOffset += 30;
                }
            }

            if (this.cursorPos == 2) {
                dayOffset++;
            }

            if (this.cursorPos == 3 && mode == 0) {
                if (!this.dateEntered) {
                    if (this.blinkState == 1) {
                        this.blinkState = 0;
                    } else {
                        this.blinkState = 1;
                    }
                } else {
                    this.timeOffset += 7200;
                }
            }

            if (this.cursorPos == 4) {
                dayOffset += 7;
            }

            this.recalculate(true);
            if (this.cursorPos == 2 && viewMode == 0 && autoCycle) {
                this.cycleImage();
            }

            this.repaint();
        }
    }

    private void playMusic(int unit) {
        solarDay = this.pointerX - this.dayBase + 1;
        currentLunarDay = this.pointerY - this.hourBase + 1;
        if (viewMode == -2) {
            if (unit == 1) {
                if (LunarCalendar.inLunarTable) {
                    this.loadStoredImage(1);
                }
            } else if (unit == 0) {
                if (LunarCalendar.inLunarTable) {
                    int oldLunarDay = currentLunarDay;
                    dayOffset += 30;
                    this.recalculate(true);
                    if (currentLunarDay - oldLunarDay != 0) {
                        if (currentLunarDay - oldLunarDay == -29) {
                            dayOffset--;
                        } else {
                            dayOffset -= currentLunarDay - oldLunarDay;
                        }
                    }
                } else {
                    dayOffset += 30;
                }
            }
        }

        if (viewMode == -1) {
            int oldJulianDay = julianDay;
            if (unit == 0) {
                ++solarMonth;
                if (solarMonth > 12) {
                    solarMonth = 1;
                    ++solarYear;
                }

                // day number counted from Julian day 1721424
                julianDay = DateConverter.toJulianDay(solarDay, solarMonth, solarYear) - 1721424;
                if (julianDay >= 1) {
                    dayOffset -= oldJulianDay - julianDay;
                } else {
                    dayOffset += 30;
                }
            } else {
                solarYear += this.counter;
                julianDay = DateConverter.toJulianDay(solarDay, solarMonth, solarYear) - 1721424;
                if (julianDay >= 1) {
                    dayOffset -= oldJulianDay - julianDay;
                } else {
                    dayOffset += this.counter * 365;
                }
            }
        }

        int oldDay = solarDay;
        this.recalculate(true);
        if (viewMode == -1) {
            this.computeMonthCells();
        }

        if (viewMode == -2) {
            this.computeWeekCells();
        }

        if (julianDay <= 1) {
            solarDay = oldDay;
        }

        this.repaint();
    }

    private void showImage(int unit) {
        solarDay = this.pointerX - this.dayBase + 1;
        currentLunarDay = this.pointerY - this.hourBase + 1;
        if (viewMode == -2) {
            if (unit == 1) {
                if (LunarCalendar.inLunarTable) {
                    this.loadStoredImage(-1);
                }
            } else if (unit == 0) {
                if (LunarCalendar.inLunarTable) {
                    int oldLunarDay = currentLunarDay;
                    dayOffset -= 30;
                    this.recalculate(true);
                    if (currentLunarDay - oldLunarDay != 0) {
                        dayOffset -= currentLunarDay - oldLunarDay;
                        if (currentLunarDay - oldLunarDay == -1 && oldLunarDay == 30) {
                            --dayOffset;
                        }
                    }
                } else {
                    dayOffset -= 30;
                }
            }
        }

        if (viewMode == -1) {
            int oldJulianDay = julianDay;
            if (unit == 0) {
                --solarMonth;
                if (solarMonth <= 0) {
                    solarMonth = 12;
                    --solarYear;
                }

                julianDay = DateConverter.toJulianDay(solarDay, solarMonth, solarYear) - 1721424;
                if (julianDay >= 1) {
                    dayOffset -= oldJulianDay - julianDay;
                } else {
                    dayOffset -= 30;
                }
            } else {
                solarYear -= this.counter;
                julianDay = DateConverter.toJulianDay(solarDay, solarMonth, solarYear) - 1721424;
                if (julianDay >= 1) {
                    dayOffset -= oldJulianDay - julianDay;
                } else {
                    dayOffset -= this.counter * 365;
                }
            }
        }

        this.recalculate(true);
        if (viewMode == -1) {
            this.computeMonthCells();
        }

        if (viewMode == -2) {
            this.computeWeekCells();
        }

        this.repaint();
    }

    private void cycleTick() {
        if (this.cursorPos == 0 && LunarCalendar.inLunarTable) {
            this.loadStoredImage(-1);
            this.repaint();
        } else {
            if (this.cursorPos == 1) {
                if (LunarCalendar.inLunarTable) {
                    int oldLunarDay = currentLunarDay;
                    dayOffset -= 30;
                    this.recalculate(true);
                    if (currentLunarDay - oldLunarDay != 0) {
                        dayOffset -= currentLunarDay - oldLunarDay;
                        if (currentLunarDay - oldLunarDay == -1 && oldLunarDay == 30) {
                            --dayOffset;
                        }

                        this.recalculate(true);
                        this.repaint();
                        return;
                    }
                } else {
                    dayOffset -= 30;
                }
            }

            if (this.cursorPos == 2) {
                --dayOffset;
            }

            if (this.cursorPos == 3 && mode == 0) {
                if (!this.dateEntered) {
                    if (this.blinkState == 0) {
                        this.blinkState = 1;
                    } else {
                        this.blinkState = 0;
                    }
                } else {
                    this.timeOffset -= 7200;
                }
            }

            if (this.cursorPos == 4) {
                dayOffset -= 7;
            }

            this.recalculate(true);
            if (this.cursorPos == 2 && viewMode == 0 && autoCycle) {
                this.cycleImage();
            }

            this.repaint();
        }
    }

    private void advancePlaylist(int cell) {
        int cellSize = screenWidth / 7;
        int left = (screenWidth - cellSize * 7) / 2 + 1;
        int top = fontMain.getHeight() + cellFont.getHeight() + 1;
        if (screenHeight < cellSize * 6 + fontMain.getHeight() + cellFont.getHeight()) {
            top = cellFont.getHeight() + 1;
        }

        this.repaint(left + cell % 7 * cellSize, top + cell / 7 * cellSize + 1, cellSize, cellSize);
    }

    private void advanceMode() {
        if (viewMode < 0) {
            int step = 0;
            if (viewMode == -1) {
                if (this.pointerX < this.daysInMonth + this.dayBase && this.pointerX >= this.dayBase) {
                    step = this.pointerX - this.dayBase + 1 - solarDay;
                }
            } else if (viewMode == -2 && this.pointerY < this.extentY + this.hourBase && this.pointerY >= this.hourBase) {
                step = this.pointerY - this.hourBase + 1 - currentLunarDay;
            }

            if (step != 0) {
                dayOffset += step;
                this.recalculate(true);
            }
        }

        if (--viewMode < -2) {
            viewMode = 0;
        }

        if (viewMode == -1) {
            this.computeMonthCells();
        }

        if (viewMode == -2) {
            this.computeWeekCells();
        }

        if (viewMode < 0) {
            this.removeCommand(optionsCommand);
            this.removeCommand(this.cmdConfirm);
            this.addCommand(this.backCommand);
            this.addCommand(this.cmdExit);
        } else {
            this.addCommand(optionsCommand);
            this.addCommand(this.cmdConfirm);
            this.removeCommand(this.backCommand);
            this.removeCommand(this.cmdExit);
        }

        this.repaint(0, 0, screenWidth, screenHeight);
    }

    private void wrapSelection() {
        if (viewMode == -1) {
            this.advancePlaylist(this.pointerX);
            if (this.pointerX < this.dayBase) {
                dayOffset -= solarDay;
                this.recalculate(true);
                this.computeMonthCells();
                solarDay = this.daysInMonth;
                this.pointerX = this.dayBase + solarDay - 1;
                this.repaint();
            } else if (this.pointerX >= this.daysInMonth + this.dayBase) {
                dayOffset += this.daysInMonth - solarDay + 1;
                this.recalculate(true);
                this.computeMonthCells();
                solarDay = 1;
                this.pointerX = this.dayBase + solarDay - 1;
                this.repaint();
            }
        }

        if (viewMode == -2) {
            this.advancePlaylist(this.pointerY);
            if (this.pointerY < this.hourBase) {
                dayOffset -= currentLunarDay;
                this.recalculate(true);
                this.computeWeekCells();
                currentLunarDay = this.extentY;
                this.pointerY = this.hourBase + currentLunarDay - 1;
                this.repaint();
            } else if (this.pointerY >= this.extentY + this.hourBase) {
                dayOffset += this.extentY - currentLunarDay + 1;
                this.recalculate(true);
                this.computeWeekCells();
                currentLunarDay = 1;
                this.pointerY = this.hourBase + currentLunarDay - 1;
                this.repaint();
            }
        }

    }

    private void playExternalMusic(int face) {
        if (face < 0) {
            face = 0;
        }

        if (!boldFonts) {
            fontLarge = Font.getFont(face, 0, 16);
            bodyFont = Font.getFont(face, 0, 0);
            fontSmall = Font.getFont(face, 0, 8);
        } else {
            fontLarge = Font.getFont(face, 1, 16);
            bodyFont = Font.getFont(face, 1, 0);
            fontSmall = Font.getFont(face, 1, 8);
        }
        updateLayout();
    }

    private void updateLayout() {
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
        if (autoSetting) {
            if (screenWidth < 180) {
                if (screenWidth >= 128) {
                    fontMain = bodyFont;
                    cellFont = fontSmall;
                } else {
                    fontMain = fontSmall;
                    cellFont = fontSmall;
                }
            } else {
                fontMain = fontLarge;
                cellFont = bodyFont;
            }
        } else if (fontSize == 0) {
            fontMain = fontSmall;
            cellFont = fontSmall;
        } else if (fontSize == 1) {
            fontMain = bodyFont;
            cellFont = fontSmall;
        } else {
            fontMain = fontLarge;
            cellFont = bodyFont;
        }

        this.visibleRows = screenHeight / fontMain.getHeight() - 1;
        this.lineHeight = fontMain.getHeight();
        this.rowHeight = screenHeight / 6;
    }

    private void initialize() throws Exception {
        System.gc();
        Runtime.getRuntime().gc();
        imageCount = saveData.countImages();
        musicCount = saveData.countMusic();
        centerX = this.getWidth() / 2;
        boolean checkTrial = true;
        focusIndex = -1;
        if (musicCount > 0) {
            menuLabels[3][0] = new StringBuffer().append(" X\u00f3a h\u1ebft nh\u1ea1c (").append(musicCount).append(")").toString();
        }

        if (imageCount > 0) {
            menuLabels[3][1] = new StringBuffer().append(" X\u00f3a h\u1ebft h\u00ecnh (").append(imageCount).append(")").toString();
        }

        this.setCommandListener(this);
        this.animTimer = new Timer();
        this.animTimer.schedule(new TimerTask() {
            private final CalendarCanvas screen;

            {
                this.screen = CalendarCanvas.this;
            }

            public final void run() {
                CalendarCanvas.refresh(this.screen);
                if (CalendarCanvas.getOffsetY(this.screen) < -CalendarCanvas.fontMain.stringWidth(new StringBuffer().append(CalendarCanvas.getMessage(this.screen)).append("xxxx").toString())) {
                    if (CalendarCanvas.getTitleText(this.screen).length() > 0 || CalendarCanvas.getMenuText(this.screen).length() > 0) {
                        if (CalendarCanvas.getCursor(this.screen) > 0) {
                            CalendarCanvas.setMessage(this.screen, new StringBuffer().append(CalendarCanvas.getMenuText(this.screen)).append(" ").append(CalendarCanvas.getTitleText(this.screen)).toString());
                        } else {
                            CalendarCanvas.setMessage(this.screen, CalendarCanvas.getEventText(this.screen));
                        }

                        CalendarCanvas.setCursor(this.screen, -CalendarCanvas.getCursor(this.screen));
                    }

                    CalendarCanvas.setOffsetY(this.screen, CalendarCanvas.screenWidth);
                }

                if (CalendarCanvas.isLoaded(this.screen)) {
                    this.screen.repaint(0, CalendarCanvas.screenHeight - CalendarCanvas.getSelected(this.screen) * (this.screen.menuSize + 1), CalendarCanvas.screenWidth, CalendarCanvas.getSelected(this.screen) * (this.screen.menuSize + 1));
                }

                if (CalendarCanvas.mode == 1) {
                    this.screen.repaint(0, 0, CalendarCanvas.screenWidth, CalendarCanvas.getRowHeight(this.screen));
                }

                if (CalendarCanvas.getCountdown(this.screen) >= -20) {
                    CalendarCanvas.decrementCountdown(this.screen);
                    this.screen.repaint();
                } else if (CalendarCanvas.viewMode == 0) {
                    CalendarCanvas.subtractOffsetY(this.screen, 6);
                    if (CalendarCanvas.nextStep(this.screen) > 3) {
                        CalendarCanvas.setStep(this.screen, 0);
                    }

                    this.screen.repaint(0, CalendarCanvas.getRowHeight(this.screen) * 4 - 2, CalendarCanvas.screenWidth, CalendarCanvas.getRowHeight(this.screen) * 2);
                    this.screen.repaint(0, 0, 40, 20);
                }

                if (CalendarCanvas.viewMode <= -1) {
                    this.screen.repaint(0, CalendarCanvas.screenHeight - 32, CalendarCanvas.screenWidth, 48);
                }

            }
        }, 0L, 150L);
        this.cursorTimer = new Timer();
        this.cursorTimer.schedule(new TimerTask() {
            private final CalendarCanvas screen;

            {
                this.screen = CalendarCanvas.this;
            }

            public final void run() {
                if (CalendarCanvas.nextTick(this.screen) > 5) {
                    CalendarCanvas.setTick(this.screen, 0);
                }

                if (CalendarCanvas.getGap(this.screen) == 2) {
                    this.screen.repaint(0, CalendarCanvas.getRowHeight(this.screen) * CalendarCanvas.getGap(this.screen), CalendarCanvas.screenWidth, CalendarCanvas.getRowHeight(this.screen) * 2 + 1);
                } else if (CalendarCanvas.getGap(this.screen) < 2) {
                    this.screen.repaint(0, CalendarCanvas.getRowHeight(this.screen) * CalendarCanvas.getGap(this.screen), CalendarCanvas.screenWidth, CalendarCanvas.getRowHeight(this.screen) + 1);
                } else {
                    this.screen.repaint(0, CalendarCanvas.getRowHeight(this.screen) * (CalendarCanvas.getGap(this.screen) + 1), CalendarCanvas.screenWidth, CalendarCanvas.getRowHeight(this.screen) + 1);
                }

            }
        }, 0L, 100L);
        counterA = saveData.getValue(0);
        colorIndex = saveData.getValue(1);
        countdownTotal = saveData.getValue(2);
        colorTheme = saveData.getValue(3);
        anchorDay = saveData.getValue(4);
        frameTicks = saveData.getValue(5);
        attempts = saveData.getValue(6);
        saveData.saveValues();

        byte[] privateInfo;
        if ((privateInfo = saveData.loadPrivateInfo()) != null) {
            this.restoreState(privateInfo);
            lastCount = previousScreen;
        }

        lastSoundOn = autoCycle;
        this.savedColorMode = colorMode;
        if (centerX == -10) {
            centerX = centerX = fontMain.stringWidth("thong tin ca nhan");
        }

        if (!autoSetting) {
            this.playExternalMusic(colorIndex);
        } else {
            this.updateLayout();
        }

        this.menuItems = wrapText("B\u1ea1n s\u1eed d\u1ee5ng sai lu\u1eadt. \u0110\u1eebng c\u1ed1 t\u00ecnh x\u00e2m nh\u1eadp!!!! ", fontMain, screenWidth - 3);
        this.dateEntered = MODE_NONE > 0;
        if (this.dateEntered) {
            LunarCalendar.setDate(MODE_NONE);
            FortuneCanvas.canChiYear = LunarCalendar.dayPillar;
            FortuneCanvas.birthYear = LunarCalendar.lunarDay;
            FortuneCanvas.birthYearIndex = LunarCalendar.dayStemIndex;
            FortuneCanvas.dayIndex = LunarCalendar.findSexagenaryDay(FortuneCanvas.birthYearIndex, LunarCalendar.dayBranchIndex);
        }

        if (!ChonNgay.storeOk && this.dateEntered) {
            SCREEN_MAIN = 10;
        }

        this.recalculate(true);
        if (viewMode == -1) {
            this.computeMonthCells();
        }

        if (viewMode == -2) {
            this.computeWeekCells();
        }

        this.cachedDay = solarYear;
        this.day = solarDay;
        this.month = solarMonth;
        this.year = solarYear;
        int lastHighestDay = highestDay;
        if (julianDay < lastHighestDay) {
            ChonNgay.storeOk = false;
            this.menuItems = wrapText("Th\u1eddi gian kh\u00f4ng bao gi\u1edd tr\u1edf l\u1ea1i!!! ", fontMain, screenWidth - 3);
        }

        if (julianDay >= lastHighestDay) {
            highestDay = julianDay;
        }

        if (countdownTotal <= 0 || anchorDay * frameTicks == 0) {
            mode = 1;
        }

        if (anchorDay * frameTicks > 0 && countdownTotal <= 200000) {
            this.pageOffset = 15 - Math.abs(julianDay - anchorDay);
            if (this.pageOffset < 0) {
                if (Math.abs(julianDay - anchorDay) > 15) {
                    mode = 1;
                } else {
                    mode = 0;
                }
            }
        }

        if (!this.dateEntered) {
            this.year -= 20;
            this.cursorPos = 0;
            bestScore = 1 + this.randomOneTo(998);
        }

        if (anchorDay * frameTicks > 0 && countdownTotal > 200000) {
            if (Math.abs(julianDay - anchorDay) > 365) {
                mode = 1;
            } else {
                mode = 0;
                checkTrial = false;
            }
        }

        if (!this.dateEntered) {
            mode = 0;
        }

        if (checkTrial) {
            if (solarYear == 2007 && solarMonth >= 8) {
                mode = 0;
                ++attempts;
                if (saveData.maxAttempts - attempts <= 0) {
                    mode = 1;
                }
            } else {
                attempts = saveData.maxAttempts;
            }
        }

        if (mode == 1) {
            dayOffset = 0;
            this.timeOffset = 0;
            this.counter = 1;
            viewMode = 0;
            countdownTotal = 0;
            this.cursorPos = 0;
            if (SCREEN_MAIN > 5 && SCREEN_MAIN < 10) {
                this.menuItems = wrapText("C\u1ea3nh b\u00e1o. \u0110\u1eebng c\u1ed1 t\u00ecnh x\u00e2m nh\u1eadp!! ", fontMain, screenWidth - 3);
            }

            this.recalculate(true);
            this.computeSeeds();
        }

        this.savedCursor = currentLunarDay;
        this.batImage = null;
        this.iconImage = null;
        backdropImage = null;

        try {
            this.batImage = null;
            this.batImage = Image.createImage("/batquai.png");
            this.amDuongImage = Image.createImage("/amduong.png");
        } catch (Exception e) {
            Exception caught = e;
            e.printStackTrace();
        }

        try {
            synchronized (currentDisplay) {
                if (autoCycle) {
                    this.cycleImage();
                }

                this.repaint();
                this.serviceRepaints();
                if (this.dateEntered) {
                    if (speechEnabled) {
                        if (this.speechMode == 0) {
                            this.currentSong = this.buildSpeechText(3);
                        } else if (this.speechMode == 1) {
                            this.currentSong = new StringBuffer().append("hom nay ").append(this.buildSpeechText(4)).toString();
                        } else if (this.speechMode == 2) {
                            this.currentSong = new StringBuffer().append("hom nay ").append(this.buildSpeechText(2)).append(this.buildSpeechText(1)).append(this.buildSpeechText(0)).toString();
                        } else {
                            this.currentSong = new StringBuffer().append("hom nay ").append(this.buildSpeechText(4)).append(this.buildSpeechText(2)).append(this.buildSpeechText(1)).append(this.buildSpeechText(0)).toString();
                        }

                        this.speak(this.currentSong);
                    } else if (musicEnabled) {
                        this.startMusic();
                        menuLabels[4][1] = " T\u1eaft nh\u1ea1c ";
                    }
                }
            }
        } catch (Exception e) {
        }

        System.gc();
        Runtime.getRuntime().gc();
        colorRgb = getColorRgb(recordLimit);
    }

    private static void computeZodiac() {
        animFrame = julianDay % 12;
        elapsedTime = julianDay % 10;
    }

    private void loadImages() {
        this.batImage = null;
        this.amDuongImage = null;
        if (this.animalsImage == null) {
            try {
                this.animalsImage = Image.createImage("/animals.png");
                this.iconImage = Image.createImage("/menu.png");
            } catch (Exception e) {
                Exception caught = e;
                e.printStackTrace();
                System.out.println("No animals.png!");
            }
        }

        this.rebuildCommands();
    }

    private static String spaces(int count) {
        String result = " ";

        for (int i = 0; i < count; ++i) {
            result = new StringBuffer().append(result).append(" ").toString();
        }

        return result;
    }

    public static Vector wrapText(String text, Font font, int maxWidth) {
        String line = "";
        Object unused = null;
        int start = 0;
        int length = text.length();
        font.stringWidth(text);
        int spaceWidth = font.stringWidth(" ");
        Vector lines = new Vector();
        String lastLine = "";
        int unusedA = 0;
        int unusedB = 0;

        for (int pos = 2; pos < length; ++pos) {
            boolean newline = text.charAt(pos) == '\n';
            if (text.charAt(pos) == ' ' || newline) {
                String word = text.substring(start, pos + 1);
                start = pos + 1;
                int width;
                if ((width = font.stringWidth(line) + font.stringWidth(word)) < maxWidth) {
                    lastLine = line = new StringBuffer().append(line).append(word).toString();
                    if (newline) {
                        // pad the line so that the next word starts on a new row
                        line = new StringBuffer().append(line).append(spaces((maxWidth - width) / spaceWidth + 5)).toString();
                    }

                    if (start >= length) {
                        break;
                    }
                } else {
                    pos = (start -= word.length()) - 1;
                    lines.addElement(new StringBuffer().append(line.trim()).append(" ").toString());
                    line = "";
                }
            }
        }

        lines.addElement(new StringBuffer().append(lastLine.trim()).append(" ").toString());
        return lines;
    }

    public static String buildPlaylist(String text) {
        char[][] replacements = {{'\u00e1', 'a'}, {'\u00e0', 'a'}, {'\u1ea3', 'a'}, {'\u00e3', 'a'}, {'\u1ea1', 'a'},
                {'\u0103', 'a'}, {'\u1eaf', 'a'}, {'\u1eb1', 'a'}, {'\u1eb3', 'a'}, {'\u1eb5', 'a'}, {'\u1eb7', 'a'},
                {'\u00e2', 'a'}, {'\u1ea5', 'a'}, {'\u1ea7', 'a'}, {'\u1ea9', 'a'}, {'\u1eab', 'a'}, {'\u1ead', 'a'},
                {'\u00e9', 'e'}, {'\u00e8', 'e'}, {'\u1ebb', 'e'}, {'\u1ebd', 'e'}, {'\u1eb9', 'e'}, {'\u00ea', 'e'},
                {'\u1ebf', 'e'}, {'\u1ec1', 'e'}, {'\u1ec3', 'e'}, {'\u1ec5', 'e'}, {'\u1ec7', 'e'}, {'\u00fa', 'u'},
                {'\u00f9', 'u'}, {'\u1ee7', 'u'}, {'\u0169', 'u'}, {'\u1ee5', 'u'}, {'\u01b0', 'u'}, {'\u1ee9', 'u'},
                {'\u1eeb', 'u'}, {'\u1eed', 'u'}, {'\u1eef', 'u'}, {'\u1ef1', 'u'}, {'\u00ed', 'i'}, {'\u00ec', 'i'},
                {'\u1ec9', 'i'}, {'\u0129', 'i'}, {'\u1ecb', 'i'}, {'\u00f3', 'o'}, {'\u00f2', 'o'}, {'\u1ecf', 'o'},
                {'\u00f5', 'o'}, {'\u1ecd', 'o'}, {'\u00f4', 'o'}, {'\u1ed1', 'o'}, {'\u1ed3', 'o'}, {'\u1ed5', 'o'},
                {'\u1ed7', 'o'}, {'\u1ed9', 'o'}, {'\u01a1', 'o'}, {'\u1edb', 'o'}, {'\u1edd', 'o'}, {'\u1edf', 'o'},
                {'\u1ee1', 'o'}, {'\u1ee3', 'o'}, {'\u00fd', 'y'}, {'\u1ef3', 'y'}, {'\u1ef7', 'y'}, {'\u1ef9', 'y'},
                {'\u1ef5', 'y'}, {'\u0111', 'd'}, {'\u00c1', 'A'}, {'\u00c0', 'A'}, {'\u1ea2', 'A'}, {'\u00c3', 'A'},
                {'\u1ea0', 'A'}, {'\u0102', 'A'}, {'\u1eae', 'A'}, {'\u1eb0', 'A'}, {'\u1eb2', 'A'}, {'\u1eb4', 'A'},
                {'\u1eb6', 'A'}, {'\u00c2', 'A'}, {'\u1ea4', 'A'}, {'\u1ea6', 'A'}, {'\u1ea8', 'A'}, {'\u1eaa', 'A'},
                {'\u1eac', 'A'}, {'\u00c9', 'E'}, {'\u00c8', 'E'}, {'\u1eba', 'E'}, {'\u1ebc', 'E'}, {'\u1eb8', 'E'},
                {'\u00ca', 'E'}, {'\u1ebe', 'E'}, {'\u1ec0', 'E'}, {'\u1ec2', 'E'}, {'\u1ec4', 'E'}, {'\u1ec6', 'E'},
                {'\u00da', 'U'}, {'\u00d9', 'U'}, {'\u1ee6', 'U'}, {'\u0168', 'U'}, {'\u1ee4', 'U'}, {'\u01af', 'U'},
                {'\u1ee8', 'U'}, {'\u1eea', 'U'}, {'\u1eec', 'U'}, {'\u1eee', 'U'}, {'\u1ef0', 'U'}, {'\u00cd', 'I'},
                {'\u00cc', 'I'}, {'\u1ec8', 'I'}, {'\u0128', 'I'}, {'\u1eca', 'I'}, {'\u00d3', 'O'}, {'\u00d2', 'O'},
                {'\u1ece', 'O'}, {'\u00d5', 'O'}, {'\u1ecc', 'O'}, {'\u00d4', 'O'}, {'\u1ed0', 'O'}, {'\u1ed2', 'O'},
                {'\u1ed4', 'O'}, {'\u1ed6', 'O'}, {'\u1ed8', 'O'}, {'\u01a0', 'O'}, {'\u1eda', 'O'}, {'\u1edc', 'O'},
                {'\u1ede', 'O'}, {'\u1ee0', 'O'}, {'\u1ee2', 'O'}, {'\u00dd', 'Y'}, {'\u1ef2', 'Y'}, {'\u1ef6', 'Y'},
                {'\u1ef8', 'Y'}, {'\u1ef4', 'Y'}, {'\u0110', 'D'}};

        for (int i = 0; i < replacements.length; ++i) {
            text = text.replace(replacements[i][0], replacements[i][1]);
        }

        return text;
    }
}
