import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class CalendarCanvas extends MediaCanvas implements CommandListener {
 public static Random random;
 private Image batImage;
 private Image animalsImage;
 private Image iconImage;
 private Image amDuongImage = null;
 private boolean expired = false;
 private boolean dateFixed = false;
 private boolean menuOpen = false;
 private boolean dateEntered = false;
 private int savedCursor;
 private int cachedDay;
 private int countdown2 = 30;
 private int scrollOffset = 0;
 private Timer animTimer;
 private Timer animTimer2;
 public static int MODE_NONE;
 public static int attempts;
 public static int TOGGLE_ON = 1;
 public static int viewMode;
 public static int F = 2;
 public static int previousScreen;
 public static int highestDay;
 public static int countdown;
 private int imageFrame;
 private int lastCount;
 private int daysInMonth;
 private int extentY;
 private int fieldIndex;
 private boolean holidayMode;
 public static int mode;
 public static int screenWidth;
 public static int centerX;
 public static int screenHeight;
 private int rowHeight;
 private int cursorX;
 private int colorOffset;
 private int cursorPos;
 private int blinkTick;
 private int blinkPhase;
 private int[] defaultOffsets;
 public static int month;
 private int[] palette;
 public static int SCREEN_MAIN;
 public static int lunarYear = 1;
 private int cursorIndex;
 private int day;
 private int month2;
 private int year;
 private int codeLow;
 private int codeHigh;
 private int blinkState;
 private int monthStartOffset;
 private boolean isNewGame;
 private boolean helpShown;
 private String altDateLine;
 private String dateTextB;
 private String dateTextC;
 public static int dayOffset;
 public static int R;
 public static int frameTicks;
 public static int anchorDay;
 public static int cursorCol;
 public static int countdownTotal;
 public static int counterA;
 public static int elapsedTime;
 public static int animFrame;
 public static int julianDay = 1000;
 public static long startTimeA;
 public static long startTimeB;
 public static long epochSeconds;
 private long localSeconds;
 private long bestTime;
 private long counterLongB;
 public static int stockA;
 public static int elapsedSeconds;
 public static int hintCount;
 public static int monthCanChi;
 public static int coinCount;
 public static int hourCanChi;
 public static int canChiIndex;
 public static String canChiYearText = "";
 public static String canChiMonthText = "";
 public static String lunarYear2;
 public static String helpText;
 public static String aboutText;
 public static String footerText;
 public static String dateLabel = "";
 public static String labelA = "";
 public static String labelB = "";
 private String dateLine;
 private String headerText;
 private String eventText;
 private String boardText;
 private String festivalText;
 private int counter;
 private int pageOffset;
 private static Font fontLarge;
 private static Font bodyFont;
 private static Font fontSmall;
 private static Font fontTiny;
 public static Font fontMain;
 public static Font cellFont;
 private static boolean boldFonts;
 private static boolean autoSetting;
 private int visibleRows;
 private int lineHeight;
 private Command cmdConfirm;
 private Command selectCommand;
 private Command cmdNext;
 private Command cmdExit;
 private Command backCommand;
 private Command cmdBack;
 private int selectedCount;
 private int pointerX;
 private int pointerY;
 private int dayBase;
 private int hourBase;
 private static int[][] cellGrid;
 private static int[][] cellColors;
 private int[] palette2;
 private int menuIndex;
 private int highlightColor;
 private int dateColor;
 private int selectorY;
 public static Displayable currentDisplay;
 private static Displayable pendingDisplay;
 private Vector menuItems;
 int menuSize;
 public static int recordLimit;
 public static int fontSize;
 public static int colorIndex;
 public static int colorMode;
 int[] selectedFlags;
 public static int[] colorRgb;
 private int focusA;
 private int focusB;
 private static boolean flagC;
 private static boolean lastSoundOn;
 private String currentSong;
 public static Image backdropImage;
 public static int bestScore;
 public static int asciiMode;
 private String message;
 private int cursor;
 private int animCounter;
 private int colorMode2;

 public CalendarCanvas() {
  rowHeight = getHeight() / 6;
  cursorPos = 2;
  blinkTick = 0;
  blinkPhase = 0;
  defaultOffsets = new int[] {
   47360, 52224, 57088, 59904, 63744, 1572631, 63744, 59904, 57088, 52224
  };
  palette = new int[] {
   47360, 52224, 57088, 59904, 63744, 1572631, 63744, 59904, 57088, 52224
  };
  cursorIndex = 1;
  codeLow = 0;
  codeHigh = 0;
  blinkState = 0;
  monthStartOffset = 0;
  isNewGame = false;
  helpShown = false;
  bestTime = 0L;
  counterLongB = 0L;
  headerText = "";
  eventText = "";
  boardText = "";
  festivalText = "";
  counter = 1;
  pageOffset = 0;
  new SecurityException("javax.microedition.io.file.write");
  visibleRows = 6;
  lineHeight = bodyFont.getHeight();
  cmdConfirm = new Command("Menu", 4, 4);
  selectCommand = new Command("Chọn", 4, 0);
  cmdNext = new Command("OK", 2, 5);
  cmdExit = new Command("Thoát", 4, 2);
  backCommand = new Command("Trở về", 2, 3);
  cmdBack = new Command("Trợ giúp", 2, 1);
  selectedCount = 0;
  palette2 = new int[] {
   16777215, 6750054, 11206570, 4128688, 4128767,
   16714239, 16711718
  };
  menuIndex = 0;
  menuItems = new Vector();
  menuSize = menuLabels.length;
  selectedFlags = new int[] {
   0, 0, 0, 0, 0
  };
  focusA = 0;
  focusB = 0;
  currentSong = "";
  message = "";
  cursor = 1;
  animCounter = 0;
  colorMode2 = 0;
  currentDisplay = this;
  try {
   initialize();
  } catch (Exception exception) {
   exception.printStackTrace();
  }
 }

 // Field order here must match restoreState
 private byte[] serializeState() {
  byte data[] = null;
  try {
   ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
   DataOutputStream out;
   (out = new DataOutputStream(byteStream)).writeInt(MODE_NONE);
   out.writeInt(FortuneCanvas.gender);
   for (int i = 0; i < 7; i++) {
    for (int j = 0; j < 10; j++)
     out.writeUTF(FortuneCanvas.records[j][i]);
   }

   out.writeInt(highestDay);
   out.writeInt(previousScreen);
   out.writeInt(centerX);
   out.writeInt(SCREEN_MAIN);
   out.writeInt(countdown);
   out.writeInt(TOGGLE_ON);
   out.writeInt(viewMode);
   out.writeInt(R);
   out.writeInt(bestScore);
   out.writeLong(bestTime);
   out.writeLong(counterLongB);
   out.writeInt(asciiMode);
   out.writeInt(lunarYear);
   out.writeInt(fontSize);
   out.writeInt(colorMode);
   out.writeBoolean(autoSetting);
   out.writeBoolean(boldFonts);
   out.writeInt(imageStyle);
   out.writeBoolean(imagesEnabled);
   out.writeBoolean(resumeMusicAfterSound);
   out.writeBoolean(flagC);
   out.writeInt(volume);
   for (int k = 0; k < selectedFlags.length; k++)
    out.writeInt(selectedFlags[k]);

   out.writeInt(recordLimit);
   out.writeInt(focusB);
   out.writeInt(timerDelay);
   data = byteStream.toByteArray();
   out.close();
  } catch (Exception exception) {}
  return data;
 }

 private void restoreState(byte data[]) {
  try {
   ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
   DataInputStream in;
   MODE_NONE = (in = new DataInputStream(byteStream)).readInt();
   FortuneCanvas.gender = in.readInt();
   for (int i = 0; i < 7; i++) {
    for (int j = 0; j < 10; j++)
     FortuneCanvas.records[j][i] = in.readUTF();
   }

   highestDay = in.readInt();
   previousScreen = in.readInt();
   centerX = in.readInt();
   SCREEN_MAIN = in.readInt();
   countdown = in.readInt();
   TOGGLE_ON = in.readInt();
   viewMode = in.readInt();
   R = in.readInt();
   bestScore = in.readInt();
   bestTime = in.readLong();
   counterLongB = in.readLong();
   asciiMode = in.readInt();
   lunarYear = in.readInt();
   fontSize = in.readInt();
   colorMode = in.readInt();
   autoSetting = in.readBoolean();
   boldFonts = in.readBoolean();
   imageStyle = in.readInt();
   imagesEnabled = in.readBoolean();
   resumeMusicAfterSound = in.readBoolean();
   flagC = in.readBoolean();
   volume = in.readInt();
   for (int k = 0; k < selectedFlags.length; k++)
    selectedFlags[k] = in.readInt();

   recordLimit = in.readInt();
   focusB = in.readInt();
   timerDelay = in.readInt();
   in.close();
  } catch (Exception exception) {}
 }

 private void rebuildCommands() {
  updateLayout();
  removeCommand(readCommand);
  removeCommand(stopCommand);
  removeCommand(backCommand);
  removeCommand(cmdExit);
  removeCommand(cmdNext);
  removeCommand(cmdConfirm);
  removeCommand(cmdBack);
  if (!dateEntered)
   removeCommand(selectCommand);
  if (asciiMode == 1) {
   selectCommand = new Command("Chọn", 4, 0);
   readCommand = new Command("Đọc", 2, 1);
   stopCommand = new Command("Dừng", 2, 1);
   cmdExit = new Command("Thoát", 4, 2);
   backCommand = new Command("Trở về", 2, 3);
   cmdBack = new Command("Trợ giúp", 2, 1);
  } else {
   selectCommand = new Command("Chon", 4, 0);
   readCommand = new Command("Doc", 2, 1);
   stopCommand = new Command("Dung", 2, 1);
   cmdExit = new Command("Thoat", 4, 2);
   backCommand = new Command("Tro ve", 2, 3);
   cmdBack = new Command("Tro giup", 2, 1);
  }
  if (dateEntered) {
   if (viewMode < 0) {
    addCommand(backCommand);
    addCommand(cmdExit);
    return;
   }
   if (mode == 0) {
    addCommand(cmdConfirm);
    if (flagC)
     addCommand(stopCommand);
    else
     addCommand(readCommand);
   } else {
    removeCommand(readCommand);
    addCommand(cmdExit);
    if (SCREEN_MAIN <= 5)
     addCommand(cmdBack);
   }
  } else
  if (!dateEntered) {
   addCommand(cmdExit);
   addCommand(cmdNext);
  } else {
   removeCommand(backCommand);
   removeCommand(selectCommand);
  }
 }

 private void showNewGameScreen() {
  previousScreen = lastCount;
  try {
   pendingDisplay = new FortuneCanvas();
   Display.getDisplay(ChonNgay.instance).setCurrent(pendingDisplay);
  } catch (Exception exception) {}
 }

 private void showGameScreen() {
  previousScreen = lastCount;
  try {
   pendingDisplay = new HoroscopeCanvas();
   Display.getDisplay(ChonNgay.instance).setCurrent(pendingDisplay);
  } catch (Exception exception) {}
 }

 private void showResultScreen() {
  previousScreen = lastCount;
  menuIndex = 0;
  dayOffset = 0;
  previousScreen = lastCount;
  recalculate(true);
  try {
   pendingDisplay = new ResultScreen();
   Display.getDisplay(ChonNgay.instance).setCurrent(pendingDisplay);
  } catch (Exception exception) {}
 }

 private void showPlayScreen() {
  previousScreen = lastCount;
  try {
   pendingDisplay = new MarriageFortuneCanvas();
   Display.getDisplay(ChonNgay.instance).setCurrent(pendingDisplay);
  } catch (Exception exception) {}
 }

 private void showRankScreen() {
  previousScreen = lastCount;
  try {
   pendingDisplay = new FortuneScreen();
   Display.getDisplay(ChonNgay.instance).setCurrent(pendingDisplay);
  } catch (Exception exception) {}
 }

 private void showHelpScreen() {
  previousScreen = lastCount;
  try {
   pendingDisplay = new HelpScreen(1);
   Display.getDisplay(ChonNgay.instance).setCurrent(pendingDisplay);
  } catch (Exception exception) {}
 }

 private void flashScreen() {
  try {
   synchronized (currentDisplay) {
    expired = true;
    repaint();
    serviceRepaints();
    wait(3000L);
    expired = false;
   }
   repaint();
   serviceRepaints();
  } catch (Exception exception) {}
 }

 private void exitGame() {
  closePlayer(soundPlayer);
  closePlayer(musicPlayer);
  if (dateEntered) {
   SaveData.saveValues();
   SaveData.savePrivateInfo(serializeState());
  }
  animTimer.cancel();
  animTimer2.cancel();
  animTimer = null;
  animTimer2 = null;
  timer.cancel();
  timer = null;
  System.gc();
  Runtime.getRuntime().gc();
  ChonNgay.quit();
 }

 private void handleMenuSelect() {
  removeCommand(selectCommand);
  removeCommand(backCommand);
  addCommand(cmdConfirm);
  addCommand(readCommand);
  menuOpen = false;
  if (lastCount == 0) {
   if (selectedFlags[0] == 0)
    showNewGameScreen();
   if (selectedFlags[0] == 1)
    showPlayScreen();
   if (selectedFlags[0] == 2)
    showRankScreen();
  }
  if (lastCount == 1) {
   try {
    (new Thread(new Runnable() {

     public final void run() {
      FileBrowser browser = new FileBrowser(selectedFlags[1]);
      Display.getDisplay(ChonNgay.instance).setCurrent(browser);
     }
    })).start();
   } catch (Exception exception1) {}
  }
  if (lastCount == 2) {
   if (selectedFlags[2] == 0)
    showResultScreen();
   if (selectedFlags[2] == 1)
    showGameScreen();
   if (selectedFlags[2] == 2)
    showHelpScreen();
  }
  if (lastCount == 3) {
   // Deleting needs more than three confirmations
   if (selectedFlags[lastCount] == 0 && lastSelection > 0) {
    animCounter++;
    flashScreen();
    if (animCounter > 3) {
     SaveData.deleteMusicAndDrive();
     lastSelection = 0;
     menuLabels[3][0] = " Xóa hết nhạc";
     animCounter = 0;
    }
   }
   if (selectedFlags[lastCount] == 1 && externalMusicCount > 0) {
    animCounter++;
    flashScreen();
    if (animCounter > 3) {
     SaveData.deleteImages();
     externalMusicCount = 0;
     menuLabels[3][1] = " Xóa hết hình";
     animCounter = 0;
    }
   }
   if (selectedFlags[lastCount] == 2 && (externalMusicCount > 0 && lastSelection > 0)) {
    animCounter++;
    flashScreen();
    if (animCounter > 3) {
     SaveData.deleteMusicAndDrive();
     lastSelection = 0;
     SaveData.deleteImages();
     externalMusicCount = 0;
     menuLabels[3][0] = " Xóa hết nhạc";
     menuLabels[3][1] = " Xóa hết hình";
     animCounter = 0;
    }
   }
  }
  if (lastCount == 4) {
   if (selectedFlags[lastCount] == 0)
    exitGame();
   if (selectedFlags[4] == 1) {
    if (menuLabels[4][1].trim().compareTo("Mở nhạc") == 0) {
     if (musicPlayer != null)
      startPlayer(musicPlayer);
     else
      playNextMusic();
     menuLabels[4][1] = " Tắt nhạc ";
     return;
    }
    stopPlayer(musicPlayer);
    menuLabels[lastCount][1] = " Mở nhạc ";
   }
   if (selectedFlags[lastCount] == 2) {
    menuItems = null;
    HelpScreen helpScreen = new HelpScreen(0);
    Display.getDisplay(ChonNgay.instance).setCurrent(helpScreen);
   }
  } else {
   previousScreen = lastCount;
  }
 }

 public final void commandAction(Command command, Displayable displayable) {
  System.gc();
  Runtime.getRuntime().gc();
  int commandType = command.getCommandType();
  String label = command.getLabel();
  if (commandType == 2) {
   if (label.equals("OK")) {
    if (!dateEntered) {
     MODE_NONE = DateConverter.toJulianDay(day, month2, year) - 1721424;
     FortuneCanvas.gender = blinkState;
     FortuneCanvas.dateOffset = MODE_NONE;
     LunarCalendar.setDate(MODE_NONE);
     FortuneCanvas.canChiYear = LunarCalendar.dayPillar;
     FortuneCanvas.zodiacName = LunarCalendar.napAm;
     dateLabel = LunarCalendar.yearPillar;
     FortuneCanvas.birthYear = LunarCalendar.lunarDay;
     FortuneCanvas.birthMonth = LunarCalendar.lunarMonth;
     FortuneCanvas.birthDay = LunarCalendar.lunarYear;
     FortuneCanvas.ownZodiacName = LunarCalendar.heavenlyStem;
     FortuneCanvas.birthYearIndex = LunarCalendar.dayStemIndex;
     FortuneCanvas.dayIndex = LunarCalendar.findSexagenaryDay(FortuneCanvas.birthYearIndex, LunarCalendar.dayBranchIndex);
     ChonNgay.storeOk = true;
     isNewGame = true;
     dateEntered = true;
     menuOpen = false;
     menuIndex = 0;
     dayOffset = 0;
     fieldIndex = 0;
     cursorIndex = 1;
     cursorPos = 2;
     lastCount = 0;
     try {
      synchronized (currentDisplay) {
       repaint();
       serviceRepaints();
       if (imagesEnabled)
        cycleImage();
      }
     } catch (Exception exception) {}
     message = (new StringBuffer()).append("Giờ ").append(zodiacHour(elapsedTime, elapsedSeconds, false)).toString();
     countdown = julianDay;
     repaint();
     return;
    }
    removeCommand(cmdNext);
    if (mode == 0) {
     removeCommand(cmdExit);
     addCommand(cmdConfirm);
     addCommand(readCommand);
    } else {
     addCommand(cmdExit);
    }
    SaveData.savePrivateInfo(serializeState());
    isNewGame = false;
    if (mode == 1) {
     recalculate(true);
     computeSeeds();
    }
    repaint();
    return;
   }
   if (!isNewGame && !helpShown && !dateFixed && !holidayMode && viewMode == 0) {
    if (menuOpen) {
     menuOpen = false;
     removeCommand(selectCommand);
     removeCommand(backCommand);
     addCommand(readCommand);
     addCommand(cmdConfirm);
     repaint();
     return;
    }
   } else if (label.equals("Trở về") || label.equals("Tro ve")) {
    removeCommand(cmdExit);
    if (mode == 1) {
     removeCommand(backCommand);
     addCommand(cmdExit);
     addCommand(readCommand);
     return;
    }
    if (dateFixed) {
     if (viewMode == 0) {
      removeCommand(backCommand);
      removeCommand(selectCommand);
      removeCommand(cmdExit);
      addCommand(readCommand);
      addCommand(cmdConfirm);
     } else {
      removeCommand(selectCommand);
      addCommand(cmdExit);
     }
     dateFixed = false;
    }
    if (isNewGame || helpShown || holidayMode) {
     if (helpShown) {
      if (lastSoundOn != imagesEnabled || colorMode2 != imageStyle) {
       if (imagesEnabled && (backdropImage == null || colorMode2 != imageStyle))
        cycleImage();
       lastSoundOn = imagesEnabled;
       colorMode2 = imageStyle;
      }
      playExternalMusic(colorIndex);
     }
     if (!dateEntered)
      dateEntered = true;
     menuItems = null;
     removeCommand(backCommand);
     removeCommand(selectCommand);
     addCommand(readCommand);
     addCommand(cmdConfirm);
    }
    holidayMode = false;
    helpShown = false;
    isNewGame = false;
    if (!dateFixed) {
     if (viewMode != 0) {
      // Jump by the distance between the picked entry and the current one
      int j = 0;
      if (viewMode == -1 && pointerX < daysInMonth + dayBase && pointerX >= dayBase)
       j = (pointerX - dayBase + 1) - randomValue;
      if (viewMode == -2 && pointerY < extentY + hourBase && pointerY >= hourBase)
       j = (pointerY - hourBase + 1) - tickCounter;
      if (j != 0) {
       dayOffset += j;
       recalculate(true);
      }
      viewMode = 0;
      removeCommand(backCommand);
      removeCommand(selectCommand);
      removeCommand(cmdExit);
      addCommand(readCommand);
      addCommand(cmdConfirm);
     }
    } else {
     dateFixed = false;
    }
   }
   if (SCREEN_MAIN <= 5 && (label.equals("Trợ giúp") || label.equals("Tro giup"))) {
    menuItems = null;
    HelpScreen helpScreen = new HelpScreen(0);
    Display.getDisplay(ChonNgay.instance).setCurrent(helpScreen);
    return;
   }
   if (label.equals("Đọc") || label.equals("Doc")) {
    if (mode == 1) {
     menuItems = null;
     HelpScreen helpScreen = new HelpScreen(1);
     Display.getDisplay(ChonNgay.instance).setCurrent(helpScreen);
     return;
    }
    currentSong = buildSpeechText(cursorPos);
    stopPlayer(musicPlayer);
    menuLabels[4][1] = " Mở nhạc ";
    timerEnabled = true;
    playlistIndex = 0;
    playSequence(currentSong);
    removeCommand(readCommand);
    addCommand(stopCommand);
    return;
   }
   if (label.equals("Dừng") || label.equals("Dung")) {
    removeCommand(stopCommand);
    addCommand(readCommand);
    playlistIndex = -1;
    timerEnabled = false;
    isPlaying = false;
    stopPlayer(soundPlayer);
    if (musicPlayer != null) {
     startPlayer(musicPlayer);
     menuLabels[4][1] = " Tắt nhạc ";
    }
    return;
   }
   repaint();
  } else {
   if (playlistIndex >= 0)
    return;
   if (label.equals("Thoát") || label.equals("Thoat")) {
    exitGame();
    return;
   }
   if (label.equals("Menu")) {
    menuOpen = true;
    removeCommand(cmdConfirm);
    removeCommand(readCommand);
    addCommand(selectCommand);
    addCommand(backCommand);
    repaint();
    return;
   }
   if (label.equals("Chọn") || label.equals("Chon")) {
    if (helpShown) {
     if (focusA == 0)
      autoSetting = !autoSetting;
     if (focusA == 1)
      flagC = !flagC;
     if (focusA == 2) {
      resumeMusicAfterSound = !resumeMusicAfterSound;
      if (!resumeMusicAfterSound) {
       stopPlayer(musicPlayer);
       menuLabels[4][1] = " Mở nhạc ";
      }
      if (resumeMusicAfterSound) {
       if (musicPlayer != null)
        startPlayer(musicPlayer);
       else
        playNextMusic();
       menuLabels[4][1] = " Tắt nhạc ";
      }
     }
     if (focusA == 3) {
      imagesEnabled = !imagesEnabled;
      if (!imagesEnabled)
       backdropImage = null;
     }
     if (focusA == 4 && ++imageStyle > 3)
      imageStyle = 0;
     playExternalMusic(colorIndex);
    } else
    if (dateFixed)
     refreshDate();
    else
    if (menuOpen)
     handleMenuSelect();
   }
   menuOpen = false;
  }
  repaint();
 }

 protected final void keyReleased(int keyCode) {
  expired = false;
  repaint();
 }

 static {
  random = new Random();
  Font.getFont(0, 4, 8);
  Font.getFont(0, 4, 0);
  fontLarge = Font.getFont(0, 0, 16);
  bodyFont = Font.getFont(0, 0, 0);
  fontSmall = Font.getFont(0, 0, 8);
  fontTiny = Font.getFont(0, 0, 8);
  fontMain = bodyFont;
  cellFont = fontSmall;
  boldFonts = false;
  autoSetting = true;
  cellGrid = new int[31][3];
  cellColors = new int[30][3];
  currentDisplay = null;
  pendingDisplay = null;
  recordLimit = 0;
  fontSize = 1;
  colorIndex = 0;
  colorMode = 2;
  colorRgb = (new int[] {
   255, 255, 255
  });
  flagC = false;
  lastSoundOn = true;
  backdropImage = null;
  bestScore = 0;
  asciiMode = 1;
 }
}
