import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;

public final class CalendarCanvas extends MediaCanvas implements CommandListener {
    public static Random random = new Random();
    private boolean dateFixed = false;
    private boolean menuOpen = false;
    private boolean dateEntered = false;
    private int savedCursor;
    private int countdown2 = 30;
    public static int status = 0;
    public static int toggleState = 1;
    public static int viewMode = 0;
    public static int themeIndex = 2;
    private int lastCount = 0;
    private int daysInMonth;
    private int extentY;
    private int fieldIndex = 0;
    private boolean holidayMode = false;
    public static int mode = 0;
    public static int screenWidth;
    public static int centerX = 0;
    private int rowHeight = getHeight() / 6;
    private int cursorX;
    private int cursorPos = 2;
    private int blinkTick = 0;
    private int blinkPhase = 0;
    private int[] defaultOffsets = {47360, 52224, 57088, 59904, 63744, 1572631, 63744, 59904, 57088, 52224};
    public static int month;
    private int[] palette = {47360, 52224, 57088, 59904, 63744, 1572631, 63744, 59904, 57088, 52224};
    public static int screenState = 0;
    public static int lunarYear = 1;
    private int cursorIndex = 1;
    private int day;
    private int month2;
    private int year;
    private int blinkState = 0;
    private boolean isNewGame = false;
    private boolean helpShown = false;
    public static int dayOffset = 0;
    public static int cycleIndex = 0;
    public static int inputNumber = 0;
    public static int counterA = 0;
    private long bestTime = 0L;
    private long counterLongB = 0L;
    private int counter = 1;
    public static Font fontMain;
    private static boolean boldFonts;
    private int visibleRows;
    private Command cmdConfirm;
    private Command cancelCommand;
    private Command cmdNext;
    private Command cmdExit;
    private Command backCommand;
    private Command cmdBack;
    private int pointerX;
    private int pointerY;
    private int dayBase;
    private int hourBase;
    private int menuIndex;
    private Vector textLines;
    int menuSize;
    public static int recordLimit;
    public static int focusB;
    public static int colorIndex;
    public static int colorMode;
    int[] selectedFlags;
    public static int[] colorRgb;
    private int focusA;
    private int focusC;
    public static int asciiMode;
    private int animCounter;

    protected final void keyPressed(int keyCode) {
        if (playlistIndex >= 0
            || countdown2 > -20) {
            return;
        } else if (screenState == 5) {
            removeCommand(cmdBack);
            removeCommand(playCommand);
            textLines = wrapText("Cảnh báo. Đừng cố tình xâm nhập!! ", fontMain, screenWidth - 3);
        }
        if (screenState > 5) {
            removeCommand(playCommand);
            removeCommand(backCommand);
            blinkTick = 0;
            repaint();
            return;
        }

        if (menuOpen && keyCode == KEY_NUM2) {
            if (lunarYear == 1) {
                lunarYear = 0;
            } else { lunarYear = 1; }
            repaint();
        }
        // Digit keys edit the selected date field while no date is entered yet.
        if (!menuOpen) {
            switch (keyCode) {
                case -8:
                    if (!isNewGame && !helpShown && !dateFixed) {
                        if (mode == 0) {
                            advanceMode();
                            repaint();
                            return;
                        }
                        break;
                    }
                    return;
                case KEY_POUND:
                    if (!isNewGame && !helpShown && !dateFixed
                        && dateEntered) {
                        if (mode == 0) {
                            if (!menuOpen) {
                                advanceMode();
                            }
                            repaint();
                            return;
                        }
                        isNewGame = true;
                        repaint();
                        removeCommand(playCommand);
                        removeCommand(cmdExit);
                        addCommand(cmdNext);
                        break;
                    }
                    return;
                case KEY_STAR:
                    if (!isNewGame && !helpShown) {
                        if (mode != 1 && dateEntered) {
                            if (counter == 1) counter = 10;
                            else if (counter == 10) counter = 50;
                            else if (counter == 50) counter = 100;
                            else counter = 1;
                            break;
                        }
                        if (asciiMode == 0)
                            asciiMode = 1;
                        else asciiMode = 0;
                        rebuildCommands();
                        repaint();
                        break;
                    }
                    return;
                case KEY_NUM0:
                    if (!isNewGame && !helpShown) {
                        if (mode == 1) {
                            inputNumber *= 10;
                            repaint();
                            break;
                        }
                        if (!dateFixed && dateEntered) {
                            if (!imagesEnabled) {
                                if (++themeIndex > 7) themeIndex = 0;
                            } else {
                                if (++colorMode > 2) colorMode = 0;
                            }
                            for (int i = 0; i <= palette.length - 1; i++) {
                                palette[i] += 50;
                            }
                            repaint();
                            break;
                        }
                        if (fieldIndex == 0) {
                            if (day * 10 <= 31) {
                                day *= 10;
                            } else day = 0;
                        }
                        if (fieldIndex == 1) {
                            if (month2 * 10 <= 12) {
                                month2 *= 10;
                            } else month2 = 0;
                        }
                        if (fieldIndex == 2) {
                            if (year * 10 <= 9999) {
                                year *= 10;
                            } else year = 0;
                        }
                        break;
                    }
                    return;
                case KEY_NUM1:
                    if (helpShown) {
                        timerDelay += 100;
                        if (timerDelay > 400) timerDelay = 200;
                    }
                    if (!isNewGame && !helpShown) {
                        if (mode == 1) {
                            inputNumber = inputNumber * 10 + 1;
                            repaint();
                            break;
                        } else if (!dateFixed && dateEntered) {
                            if (viewMode == 0 && ++cursorIndex > 2) cursorIndex = 1;
                            if (viewMode < 0 && ++toggleState > 1) toggleState = 0;
                            repaint();
                            break;
                        }
                        if (fieldIndex == 0) {
                            if (day * 10 + 1 <= 31) {
                                day = day * 10 + 1;
                            } else day = 1;
                        }
                        if (fieldIndex == 1) {
                            if (month2 * 10 + 1 <= 12) {
                                month2 = month2 * 10 + 1;
                            } else month2 = 1;
                        }
                        if (fieldIndex == 2) {
                            if (year * 10 + 1 <= 9999) {
                                year = year * 10 + 1;
                            } else year = 1;
                        }
                        break;
                    }
                    return;
                case KEY_NUM2:
                    if (!isNewGame && !helpShown) {
                        if (mode == 1) {
                            inputNumber = inputNumber * 10 + 2;
                            repaint();
                            break;
                        } else if (!dateFixed && dateEntered) {
                            if (viewMode < 0 && ++cycleIndex > 2) {
                                cycleIndex = 0;
                            }
                            if (viewMode == 0) {
                                if (asciiMode == 0) asciiMode = 1;
                                else asciiMode = 0;
                                rebuildCommands();
                            }
                            repaint();
                            break;
                        } else if (fieldIndex == 0) {
                            if (day * 10 + 2 <= 31) {
                                day = day * 10 + 2;
                            } else day = 2;
                        }
                        if (fieldIndex == 1) {
                            if (month2 * 10 + 2 <= 12) {
                                month2 = month2 * 10 + 2;
                            } else month2 = 2;
                        }
                        if (fieldIndex == 2) {
                            if (year * 10 + 2 <= 9999) {
                                year = year * 10 + 2;
                            } else year = 2;
                        }
                        break;
                    }
                    return;
                case KEY_NUM3:
                    if (!isNewGame && !helpShown) {
                        if (mode == 1) {
                            inputNumber = inputNumber * 10 + 3;
                            repaint();
                            break;
                        } else if (!dateFixed && dateEntered) {
                            if (viewMode == 0) {
                                lastCount = 0;
                                handleMenuSelect();
                            }
                            break;
                        } else if (fieldIndex == 0) {
                            if (day * 10 + 3 <= 31) {
                                day = day * 10 + 3;
                            } else day = 3;
                        }
                        if (fieldIndex == 1) {
                            if (month2 * 10 + 3 <= 12) {
                                month2 = month2 * 10 + 3;
                            } else month2 = 3;
                        }
                        if (fieldIndex == 2) {
                            if (year * 10 + 3 <= 9999) {
                                year = year * 10 + 3;
                            } else year = 3;
                        }
                        break;
                    }
                    return;
                case KEY_NUM4:
                    if (!isNewGame && !helpShown) {
                        if (mode == 1) {
                            inputNumber = inputNumber * 10 + 4;
                            repaint();
                            break;
                        }
                        if (!dateFixed && dateEntered) {
                            if (viewMode == 0) {
                                lastCount = 2;
                                selectedFlags[2] = 0;
                                handleMenuSelect();
                            }
                            break;
                        }
                        if (fieldIndex == 0) {
                            if (day * 10 + 4 <= 31) {
                                day = day * 10 + 4;
                            } else day = 4;
                        }
                        if (fieldIndex == 1) {
                            if (month2 * 10 + 4 <= 12) {
                                month2 = month2 * 10 + 4;
                            } else month2 = 4;
                        }
                        if (fieldIndex == 2) {
                            if (year * 10 + 4 <= 9999) {
                                year = year * 10 + 4;
                            } else year = 4;
                        }
                        break;
                    }
                    return;
                case KEY_NUM5:
                    if (!isNewGame && !helpShown) {
                        if (menuOpen) { centerX = fontMain.stringWidth("thong tin ca nhan") / 2; }
                        else if (mode == 1) { inputNumber = inputNumber * 10 + 5; repaint(); }
                        else if (dateFixed || !dateEntered) {
                            if (fieldIndex == 0) {
                                if (day * 10 + 5 <= 31) {
                                    day = day * 10 + 5;
                                } else {
                                    day = 5;
                                }
                            }
                            if (fieldIndex == 1) {
                                if (month2 * 10 + 5 <= 12) {
                                    month2 = month2 * 10 + 5;
                                } else {
                                    month2 = 5;
                                }
                            }
                            if (fieldIndex == 2) {
                                if (year * 10 + 5 <= 9999) {
                                    year = year * 10 + 5;
                                } else year = 5;
                            }
                        }
                        break;
                    }
                    return;
                case KEY_NUM6:
                    if (!isNewGame && !helpShown) {
                        if (mode == 1) {
                            inputNumber = inputNumber * 10 + 6;
                            repaint();
                            break;
                        } else if (!dateFixed && dateEntered) {
                            if (viewMode == 0 && dateEntered) {
                                showHelpScreen();
                                return;
                            }
                            break;
                        }
                        if (fieldIndex == 0) {
                            if (day * 10 + 6 <= 31) {
                                day = day * 10 + 6;
                            } else day = 6; }
                        if (fieldIndex == 1) {
                            if (month2 * 10 + 6 <= 12) {
                                month2 = month2 * 10 + 6;
                            } else month2 = 6;
                        }
                        if (fieldIndex == 2) {
                            if (year * 10 + 6 <= 9999) {
                                year = year * 10 + 6;
                            } else year = 6;
                        }
                        break;
                    }
                    return;
                case KEY_NUM7:
                    if (mode == 1) {
                        inputNumber = inputNumber * 10 + 7;
                        repaint();
                    } else if (!dateFixed && dateEntered) {
                        if (viewMode != 0) {
                            showImage(1);
                        }
                        if (viewMode == 0 && playlistIndex < 0) {
                            helpShown = !helpShown;
                            isNewGame = !helpShown;
                            removeCommand(cmdConfirm);
                            removeCommand(cancelCommand);
                            removeCommand(cmdNext);
                            removeCommand(playCommand);
                            removeCommand(CalendarCanvas.optionsCommand);
                            removeCommand(cmdExit);
                            removeCommand(backCommand);
                        }
                        if (isNewGame) {
                            menuIndex = 0;
                            recalculate(true);
                            addCommand(cmdNext);
                        } if (helpShown) {
                            removeCommand(cmdNext);
                            addCommand(backCommand);
                            addCommand(cancelCommand);
                        }
                    } else {
                        if (fieldIndex == 0) {
                            if (day * 10 + 7 <= 31) {
                                day = day * 10 + 7;
                            } else day = 7;
                        }
                        if (fieldIndex == 1) {
                            if (month2 * 10 + 7 <= 12) {
                                month2 = month2 * 10 + 7;
                            } else month2 = 7;
                        }
                        if (fieldIndex == 2) {
                            if (year * 10 + 7 <= 9999) {
                                year = year * 10 + 7;
                            } else year = 7;
                        }
                    }
                    break;
                case KEY_NUM8:
                    if (helpShown) {
                        boldFonts = !boldFonts;
                        playExternalMusic(colorIndex);
                        repaint();
                        return;
                    }
                    if (!isNewGame && !helpShown) {
                        if (mode == 1) {
                            inputNumber = inputNumber * 10 + 8;
                            repaint();
                            break;
                        } else if (!dateFixed && dateEntered) {
                            if (!dateFixed) {
                                removeCommand(playCommand);
                                removeCommand(cmdConfirm);
                                removeCommand(cmdExit);
                                addCommand(backCommand);
                                addCommand(cancelCommand);
                                dateFixed = true;
                            }
                            break;
                        } else if (fieldIndex == 0) {
                            if (day * 10 + 8 <= 31) {
                                day = day * 10 + 8;
                            } else day = 8;
                        }
                        if (fieldIndex == 1) {
                            if (month2 * 10 + 8 <= 12) {
                                month2 = month2 * 10 + 8;
                            } else month2 = 8;
                        }
                        if (fieldIndex == 2) {
                            if (year * 10 + 8 <= 9999) {
                                year = year * 10 + 8;
                            } else year = 8;
                        }
                        // Only the row holding the date fields is redrawn.
                        repaint(0, 3 * rowHeight, screenWidth, rowHeight);
                        break;
                    }
                    return;
                case KEY_NUM9:
                    if (mode == 1) {
                        inputNumber = inputNumber * 10 + 9;
                        repaint();
                        break;
                    } else if (!dateFixed && dateEntered) {
                        if (helpShown) {
                            colorIndex += 32;
                            if (colorIndex > 64) colorIndex = 0;
                            playExternalMusic(colorIndex);
                            repaint();
                            return;
                        }
                        if (!helpShown && !isNewGame) {
                            if (viewMode == 0) {
                                blinkTick = 0;
                                String s = holidayText();
                                if (asciiMode == 0) s = buildPlaylist(s);
                                textLines = wrapText(s, fontMain, screenWidth - 3);
                                repaint();
                                holidayMode = true;
                                removeCommand(playCommand);
                                removeCommand(cmdConfirm);
                                addCommand(backCommand);
                            } else playMusic(1);
                        }
                        if ((!dateFixed && dateEntered) || year <= 0 || month2 <= 0
                                || day <= DateConverter.daysInMonth(month2, year)) {
                            break;
                        }
                        day = DateConverter.daysInMonth(month2, year);
                    } else {
                        if (fieldIndex == 0) {
                            if (day * 10 + 9 <= 31) {
                                day = day * 10 + 9;
                            } else day = 9;
                        }
                        if (fieldIndex == 1) {
                            if (month2 * 10 + 9 <= 12) {
                                month2 = month2 * 10 + 9;
                            } else month2 = 9;
                        }
                        if (fieldIndex == 2) {
                            if (year * 10 + 9 <= 9999) {
                                year = year * 10 + 9;
                            } else year = 9;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        if (menuOpen && keyCode == KEY_NUM0) {
            recordLimit++;
            if (recordLimit > 3) recordLimit = 0;
            colorRgb = getColorRgb(recordLimit);
            repaint();
            return;
        }
        if (menuOpen && keyCode == KEY_NUM1) {
            menuOpen = false;
            repaint();
            selectedFlags[4] = 1;
            lastCount = 4;
            handleMenuSelect();
            return;
        }
        if (!holidayMode) {
            if (viewMode == -1) {
                advancePlaylist(pointerX);
            } else if (viewMode == -2) {
                advancePlaylist(pointerY);
            }
        }
        if (menuOpen && keyCode == KEY_NUM4) {
            int maxWidth = maxItemWidth();
            centerX = maxWidth / 2;
            repaint();
            return;
        }
        if (menuOpen && keyCode == KEY_NUM5) {
            centerX = screenWidth / 2;
            repaint();
            return;
        }
        if (menuOpen && keyCode == KEY_NUM6) {
            int maxWidth = maxItemWidth();
            centerX = screenWidth - maxWidth / 2;
            repaint();
            return;
        }
        switch (getGameAction(keyCode)) {
            case UP:
                if (keyCode == KEY_NUM2) break;
                if (menuOpen) {
                    lastCount--;
                    if (lastCount < 0) lastCount = menuSize - 1;
                    animCounter = 0;
                    selectedFlags[4] = 0;
                    break;
                } if (!dateFixed && dateEntered) {
                    if (viewMode == 0 && !helpShown && !isNewGame) {
                        if (--cursorPos < 0) cursorPos = 4;
                    }
                    if (holidayMode) { if (--blinkTick < 0) blinkTick = 0; }
                    if (viewMode < 0) {
                        if (viewMode == -1) {
                            if (pointerX == dayBase) { pointerX--; wrapSelection(); break; }
                            if (pointerX > dayBase + 7) { pointerX -= 7; }
                            else pointerX = dayBase;
                        }
                        if (viewMode == -2) {
                            if (pointerY == hourBase) { pointerY--; wrapSelection(); break; }
                            if (pointerY > hourBase + 7) { pointerY -= 7; }
                            else pointerY = hourBase;
                        }
                    }
                    if (isNewGame) {
                        if (blinkPhase == 0) counterA++;
                        if (blinkPhase == 1) bestTime += 1L;
                        if (blinkPhase == 2) counterLongB += 1L;
                    }
                    if (helpShown && --focusA < 0) focusA = 4;
                    if (isNewGame || mode == 1) recalculate(true);
                } else {
                    if (fieldIndex == 0) if (++day > 31) day = 1;
                    if (fieldIndex == 1) if (++month2 > 12) month2 = 1;
                    if (fieldIndex == 2) if (++year > 9999) year = 1;
                    if (fieldIndex == 3) if (++blinkState > 1) blinkState = 0;
                }
                break;
            case LEFT:
                if (keyCode == KEY_NUM4) {
                    if (viewMode != 0)
                        showImage(0);
                    break;
                }
                if (menuOpen) {
                    selectedFlags[lastCount]--;
                    if (selectedFlags[lastCount] < 0) selectedFlags[lastCount] = 2;
                    animCounter = 0;
                    break;
                }
                if (dateFixed) {
                    if (--fieldIndex < 0) fieldIndex = 2;
                    break;
                }
                if (!dateEntered) {
                    if (--fieldIndex < 0) fieldIndex = 3;
                    break;
                }
                if (viewMode < 0) {
                    if (viewMode == -1) pointerX--;
                    if (viewMode == -2) pointerY--;
                    wrapSelection();
                    break;
                }
                if (mode == 1) cursorPos = 3;
                if (!isNewGame && !helpShown) stepBack();
                if (isNewGame && --blinkPhase < 0) blinkPhase = 2;
                if (helpShown) {
                    if (focusA == 0 && --focusB < 0) focusB = 2;
                    if (focusA == 1 && --focusC < 0) focusC = 3;
                    if (focusA == 2) adjustVolume(true, 10, musicPlayer);
                    if (focusA == 4 && --imageStyle < 0) imageStyle = 3;
                }
                if (holidayMode) {
                    blinkTick -= visibleRows - 1;
                    if (blinkTick < 0) blinkTick = 0;
                }
                cursorX = 0;
                break;
            case RIGHT:
                if (keyCode == KEY_NUM6) {
                    if (viewMode != 0)
                        playMusic(0);
                    break;
                }
                if (menuOpen) {
                    selectedFlags[lastCount]++;
                    if (selectedFlags[lastCount] > 2) selectedFlags[lastCount] = 0;
                    animCounter = 0;
                    break;
                }
                if (dateFixed) {
                    if (++fieldIndex > 2) fieldIndex = 0;
                    break;
                }
                if (!dateEntered) {
                    if (++fieldIndex > 3) fieldIndex = 0;
                    break;
                }
                if (viewMode < 0) {
                    if (viewMode == -1) pointerX++;
                    if (viewMode == -2) pointerY++;
                    wrapSelection();
                }
                if (mode == 1) cursorPos = 3;
                if (viewMode == 0) tick();
                if (isNewGame && ++blinkPhase > 2) blinkPhase = 0;
                if (helpShown) {
                    if (focusA == 0 && ++focusB > 2) focusB = 0;
                    if (focusA == 1 && ++focusC > 3) focusC = 0;
                    if (focusA == 2) adjustVolume(false, 10, musicPlayer);
                    if (focusA == 4 && ++imageStyle > 3) imageStyle = 0; }
                if (holidayMode) { blinkTick += visibleRows - 1;
                    if (blinkTick > textLines.size() - visibleRows) {
                        blinkTick = textLines.size() - visibleRows; }
                }
                cursorX = 0;
                break;
            case DOWN:
                if (keyCode == KEY_NUM8) {
                    break;
                }
                if (menuOpen) {
                    lastCount++;
                    if (lastCount > menuSize - 1) lastCount = 0;
                    animCounter = 0;
                    selectedFlags[4] = 0;
                    break;
                }
                if (!dateFixed && dateEntered) {
                    if (viewMode == 0 && !helpShown && !isNewGame) {
                        if (++cursorPos > 4) cursorPos = 0;
                    }
                    if (holidayMode) {
                        if (textLines.size() > visibleRows && ++blinkTick > textLines.size() - visibleRows) {
                            blinkTick = textLines.size() - visibleRows; }
                    }
                    if (!holidayMode) {
                        if (viewMode == -1) {
                            if (pointerX == daysInMonth + dayBase - 1) {
                                pointerX++;
                                wrapSelection();
                                break;
                            }
                            else if (pointerX < daysInMonth + dayBase - 7) {
                                pointerX += 7; }
                            else pointerX = daysInMonth + dayBase - 1;
                        }
                        if (viewMode == -2) {
                            if (pointerY == extentY + hourBase - 1) {
                                pointerY++;
                                wrapSelection();
                                break;
                            }
                            else if (pointerY < extentY + hourBase - 7) {
                                pointerY += 7;
                            }
                            else pointerY = extentY + hourBase - 1;
                        }
                    }
                    if (isNewGame) {
                        if (blinkPhase == 0) counterA--;
                        if (blinkPhase == 1) bestTime -= 1L;
                        if (blinkPhase == 2) counterLongB -= 1L;
                    }
                    if (helpShown && ++focusA > 4) focusA = 0;
                    if (isNewGame || mode == 1) recalculate(true);
                }
                else {
                    if (fieldIndex == 0) if (--day < 1) day = 31;
                    if (fieldIndex == 1) if (--month2 < 1) month2 = 12;
                    if (fieldIndex == 2) if (--year < 1) year = 9999;
                    if (fieldIndex == 3) if (--blinkState < 0) blinkState = 1;
                } break;
            case FIRE:
                if (menuOpen) {
                    handleMenuSelect();
                } else {
                    for (int j = 0; j <= palette.length - 1; j++) {
                        palette[j] = defaultOffsets[j];
                    }
                    if (isNewGame) {
                        bestTime = 0L;
                        counterLongB = 0L;
                        counterA = 0;
                    }
                    menuIndex = 0;
                    dayOffset = 0;
                    cursorIndex = 1;
                    recalculate(true);
                    if (viewMode == 0 && imagesEnabled) cycleImage();
                    if (viewMode == -1) computeMonthCells();
                    if (viewMode == -2) computeWeekCells();
                }
                break;
            default:
                break;
        } if (!LunarCalendar.inLunarTable) {
            pointerY = 17;
        } if (dateFixed && year > 0 && month2 > 0) {
            if (day > DateConverter.daysInMonth(month2, year)) {
                day = DateConverter.daysInMonth(month2, year);
            }
        }
        if (viewMode == -1) {
            advancePlaylist(pointerX);
        } else if (viewMode == -2) {
            advancePlaylist(pointerY);
        } if (mode == 1 || isNewGame || helpShown) {
            repaint();
        } repaint();
    }

    // Shifts the date by whole years, then corrects month and day drift.
    private void loadStoredImage(int dir) {
        savedCursor = tickCounter;
        int initMonth = month;
        dayOffset += dir * 365 * counter;
        recalculate(true);
        int date2Month = month;
        if (initMonth != month) {
            if (Math.abs(initMonth - month) < 10) {
                dayOffset += (initMonth - month) * 29;
            } else {
                if (date2Month == 0) date2Month = 12;
                if (initMonth == 0) initMonth = 12;
                dayOffset += (initMonth - date2Month) * 29;
            }
            recalculate(true);
        }
        if (tickCounter - savedCursor !=
                0) {
            dayOffset -= tickCounter - savedCursor;
            recalculate(true);
        }
    }
}
