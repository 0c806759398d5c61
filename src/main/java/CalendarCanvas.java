/*
 * Main screen of a Vietnamese perpetual calendar on a MIDP canvas. It takes an instant from the
 * device clock plus user corrections and turns it into a day number, julianDay. LunarCalendar and
 * loadCalendarData turn that number into lunar, stem-branch and event data. paint then draws one
 * of several screens chosen by flags: splash, birth-date form, day view, month grids, settings,
 * time adjust, registration or holiday list. keyPressed and commandAction change those flags,
 * dayOffset and the soft-key set, then call recalculate and repaint, while two timers animate the
 * screen from other threads. State is saved through SaveData, and serializeState and restoreState
 * must keep one byte order.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Lop chinh cua man hinh lich
 */
public final class CalendarCanvas extends MediaCanvas implements CommandListener {
 /**
  * Shared generator behind randomOneTo. randomOneTo supplies the splash sparkle positions and the
  * ID number drawn before a birth date exists.
  */
 public static Random random;
 private Image batImage;
 private Image animalsImage;
 private Image iconImage;
 private Image amDuongImage = null;
 /**
  * While true, paint draws only the confirmation or expiry panel and returns at once. flashScreen
  * sets it for about three seconds, and any key release clears it through keyReleased.
  */
 private boolean expired = false;
 /**
  * True while the date panel for jumping to a typed solar date is open. The digit keys and arrows
  * then edit day, typedMonth and year, and Chọn applies them through refreshDate.
  */
 private boolean dateJumpShown = false;
 private boolean menuOpen = false;
 /**
  * Becomes true once a birth date is stored; initialize derives it from MODE_NONE > 0. Until then
  * paint shows the birth-date form and the arrows edit its fields instead of moving through days.
  */
 private boolean dateEntered = false;
 /**
  * Lunar day taken before stepLunarYear jumps, so the landing date can be pulled back to the same
  * lunar day.
  */
 private int savedLunarDay;
 private int cachedYear;
 /**
  * Splash counter. The 150 ms animation task lowers it from 30 to -20, which is 50 ticks or about
  * 7.5 seconds. paint then loads the main images at -20 and moves it to -21. keyPressed ignores
  * keys until that has happened.
  */
 private int splashCountdown = 30;
 /**
  * Vertical start of the scrolled splash text, derived from splashCountdown in drawSplash.
  */
 private int scrollOffset = 0;
 private Timer animTimer;
 private Timer cursorTimer;
 /**
  * Birth date as a day number, in the same shifted count used for julianDay. Zero or less means no
  * birth date has been entered. It is the first value in the saved state block.
  */
 public static int MODE_NONE;
 public static int attempts;
 /**
  * 1 shows the other calendar's date in the corner of each grid cell and 0 hides it. Key 1 toggles
  * it while a grid is shown.
  */
 public static int secondaryDatesOn = 1;
 /**
  * 0 is the day view, -1 the solar month grid and -2 the lunar month grid. cycleViewMode steps 0,
  * -1, -2 and back to 0.
  */
 public static int viewMode;
 /**
  * Background colour index for paintBackground, cycled 0 to 7 by key 0 while backdrop images are
  * off.
  */
 public static int colorTheme = 2;
 /**
  * Menu row remembered when another screen is opened. It is saved with the state and copied back
  * into menuRow at start-up.
  */
 public static int savedMenuRow;
 /**
  * Largest day number seen at start-up. If the clock later yields a smaller julianDay, initialize
  * clears ChonNgay.storeOk and replaces the default text with a warning.
  */
 public static int highestDay;
 /**
  * Set to julianDay when the birth date is confirmed, and saved with the rest of the state.
  */
 public static int countdown;
 /**
  * Animation column 0 to 3 in the animal sprite sheet, advanced by the animation timer while the
  * day view is shown.
  */
 private int imageFrame;
 /**
  * Selected menu row. Together with menuColumns[menuRow] it picks the action in handleMenuSelect.
  */
 private int menuRow;
 private int daysInMonth;
 private int lunarMonthLength;
 /**
  * Field being edited on the date form: 0 day, 1 month, 2 year, and 3 gender. Only the birth-date
  * form offers gender; the jump panel wraps at 2.
  */
 private int fieldIndex;
 /**
  * True while the yearly holiday list is shown through paintScreen. LEFT and RIGHT page it, UP and
  * DOWN scroll it one line.
  */
 private boolean holidayMode;
 /**
  * 0 for normal use and 1 for the registration screen. In mode 1 the digit keys build inputNumber
  * instead of acting as shortcuts.
  */
 public static int mode;
 public static int screenWidth;
 public static int menuCenterX;
 public static int screenHeight;
 /**
  * Height of one of the six horizontal bands that the day view is laid out in. updateLayout
  * recomputes it as screen height / 6.
  */
 private int rowHeight;
 /**
  * X position of the scrolling footer message. The animation timer moves it 6 px left per tick and
  * sets it back to the right edge once the text has passed.
  */
 private int messageX;
 /**
  * Rotation applied to the palette colours in the cursor bands, cycled 0 to 5 by the 100 ms cursor
  * timer.
  */
 private int colorOffset;
 /**
  * Day-view field that LEFT and RIGHT change: 0 lunar year, 1 lunar month, 2 day, 3 two hours
  * (gender before a birth date), 4 week. UP and DOWN cycle it through 0 to 4.
  */
 private int cursorPos;
 /**
  * Index of the first text line drawn by paintScreen and by the text splash.
  */
 private int topLine;
 /**
  * Set-time part being adjusted: 0 hours, 1 minutes, 2 seconds.
  */
 private int timeField;
 /**
  * Colours the cursor bands return to on FIRE. palette starts equal to these, and key 0 adds 50 to
  * each of its entries.
  */
 private int[] defaultPalette;
 /**
  * Lunar month index copied from LunarCalendar.monthIndex. The holiday list, the hour quality and
  * the lunar grid colouring read it.
  */
 public static int month;
 private int[] palette;
 public static int SCREEN_MAIN;
 /**
  * 1 draws the menu over tiles of the menu image with cyan text; 0 uses a flat grey fill with
  * black text. Key 2 toggles it while the menu is open.
  */
 public static int menuStyle = 1;
 /**
  * Day, month and year typed on the date form. A digit is appended while the result stays within
  * 31, 12 or 9999; otherwise the field restarts with that digit.
  */
 private int day;
 private int typedMonth;
 private int year;
 /**
  * 0 or 1 on the birth-date form, copied into FortuneCanvas.gender when OK is pressed.
  */
 private int gender;
 /**
  * Day number of the first day of the shown solar month, set by computeMonthCells.
  */
 private int monthStartOffset;
 /**
  * Time-adjust panel. It is also opened straight after the birth date is confirmed.
  */
 private boolean setTimeShown;
 private boolean settingsShown;
 /**
  * Star line and its meaning from LunarCalendar, shown on info page 2 of the day view.
  */
 private String starLine;
 private String starMeaning;
 /**
  * Days added to the clock-derived date. Every navigation step changes only this value, and
  * updateTime adds it into julianDay on each tick.
  */
 public static int dayOffset;
 public static int solarYear;
 /**
  * frameTicks, anchorDay, countdownTotal and attempts are loaded from SaveData slots in
  * initialize, where they decide whether mode starts as 1.
  */
 public static int frameTicks;
 public static int anchorDay;
 public static int leapMonthIndex;
 public static int countdownTotal;
 /**
  * Hour correction the set-time panel adds to the clock. bestTime and counterLongB hold the minute
  * and second corrections, and updateTime sums all three.
  */
 public static int counterA;
 public static int dayStemIndex;
 public static int dayBranchIndex;
 /**
  * Current day number, rebuilt by updateTime from the clock and dayOffset. The animation timer
  * rewrites it every 150 ms from its own thread.
  */
 public static int julianDay = 1000;
 public static long nowSeconds;
 private long bestTime;
 private long counterLongB;
 public static int stockA;
 /**
  * Seconds since midnight of the adjusted clock, read by zodiacHour and formatTime.
  */
 public static int elapsedSeconds;
 public static int monthStemIndex;
 public static int monthBranchIndex;
 public static int yearStemIndex;
 public static int yearBranchIndex;
 public static int monthSequenceIndex;
 public static String yearStemName = "";
 public static String yearCanChiText = "";
 public static String lunarMonthName;
 public static String monthCanChiText;
 public static String yearNapAm;
 public static String dayCanChiText = "";
 public static String leapMonthLabel = "";
 private String dateLine;
 private String solarEventText;
 private String eventText;
 private String hoangDaoText;
 /**
  * Years moved by one lunar-year step. Key * cycles 1, 10, 50, 100, and drawWaveBands shows the
  * value when cursorPos is 0.
  */
 private int yearStep;
 /**
  * Set in initialize to 15 minus the distance in days between julianDay and anchorDay; a negative
  * value decides the mode there.
  */
 private int pageOffset;
 private static Font fontLarge;
 private static Font bodyFont;
 private static Font fontSmall;
 public static Font fontMain;
 public static Font cellFont;
 /**
  * boldFonts selects bold variants in applyFontFace. autoSetting lets updateLayout pick font sizes
  * from the screen width instead of fontSize.
  */
 private static boolean boldFonts;
 private static boolean autoSetting;
 /**
  * Number of text lines that fit below one title line, and the line height; both are set by
  * updateLayout.
  */
 private int visibleRows;
 private int lineHeight;
 /**
  * commandAction identifies commands by label text, and rebuildCommands swaps in accented or
  * plain-label copies. A new label must therefore be matched there in both spellings.
  */
 private Command menuCommand;
 private Command selectCommand;
 private Command okCommand;
 private Command cmdExit;
 private Command backCommand;
 private Command helpCommand;
 /**
  * Grid cells 0 to 41 of the selection in the solar and lunar grids. The first-cell fields hold
  * the column of day 1, so day d sits in cell first + d - 1.
  */
 private int solarCursorCell;
 private int lunarCursorCell;
 private int solarFirstCell;
 private int lunarFirstCell;
 /**
  * Colours per weekday column and for the date footer. Entry 6 also colours warnings and the lock
  * text.
  */
 private int[] weekdayColors;
 /**
  * dateColor comes from LunarCalendar.secondColor. drawDetails uses colorRgb instead when it
  * equals 0xFFFFFF.
  */
 private int dateColor;
 /**
  * Lock object for the synchronized blocks. The constructor sets it to this before calling
  * initialize, which synchronizes on it.
  */
 public static Displayable currentDisplay;
 private static Displayable pendingDisplay;
 /**
  * Wrapped lines from wrapText, shown by paintScreen and by the text splash. Each element is a
  * String that ends in one space.
  */
 private Vector textLines;
 /**
  * Number of menu rows, taken from menuLabels; drawMenu and the menu cursor wrap at it.
  */
 int menuSize;
 /**
  * 0 to 3, turned into colorRgb by rgbForIndex. Key 0 cycles it while the menu is open.
  */
 public static int textColorIndex;
 /**
  * Manual font size: 0 small, 1 medium, 2 large. updateLayout uses it only when autoSetting is
  * off.
  */
 public static int fontSize;
 /**
  * Font face passed to Font.getFont: 0, 32 or 64. Key 9 on the settings panel cycles it, and it is
  * saved in SaveData slot 1.
  */
 public static int fontFace;
 /**
  * Text shadow style. 0 draws no shadow; 1 adds a grey copy one pixel up-left; 2 draws a darker
  * copy first, then the colour copy one pixel down-right.
  */
 public static int colorMode;
 /**
  * Column chosen in each menu row, 0 to 2. LEFT and RIGHT wrap it while the menu is open, and it
  * is saved with the state.
  */
 int[] menuColumns;
 public static int[] colorRgb;
 /**
  * Settings row 0 to 4: font size, speech, music volume, backdrop image, image style.
  */
 private int settingsRow;
 /**
  * Speech content 0 to 3 chosen on the settings panel. initialize uses it to build the phrase read
  * at start-up.
  */
 private int speechMode;
 private static boolean speechEnabled;
 /**
  * Snapshot of imagesEnabled; savedImageStyle does the same for imageStyle. When settings close,
  * the backdrop is reloaded only if either changed.
  */
 private static boolean savedImagesEnabled;
 private String speechText;
 public static Image backdropImage;
 /**
  * Random number 1 to 999 drawn before a birth date exists. It is shown as the ID on the
  * registration screen and folded into timeCode by computeSeeds.
  */
 public static int bestScore;
 /**
  * 1 draws Vietnamese with accents. 0 passes text through stripDiacritics and uses the plain
  * command labels.
  */
 public static int accentMode;
 /**
  * Footer text scrolled by the animation timer. recalculate sets it, and the timer alternates it
  * with the hour name when events exist.
  */
 private String message;
 /**
  * Times the current delete entry was chosen. The fourth choice deletes, and any menu movement
  * resets the count to 0.
  */
 private int deleteConfirmCount;
 private int savedImageStyle;

 /**
  * Sets defaults field by field, then runs initialize. An exception from initialize is only
  * printed, so the canvas keeps whatever had been set up so far. Static fields such as bodyFont
  * are already set by the static block when this runs.
  */
 public CalendarCanvas() {
  rowHeight = getHeight() / 6;
  cursorPos = 2;
  topLine = 0;
  timeField = 0;
  defaultPalette = new int[] {
   47360, 52224, 57088, 59904, 63744, 1572631, 63744, 59904, 57088, 52224
  };
  palette = new int[] {
   47360, 52224, 57088, 59904, 63744, 1572631, 63744, 59904, 57088, 52224
  };
  infoPage = 1;
  dayCode = 0;
  timeCode = 0;
  gender = 0;
  monthStartOffset = 0;
  setTimeShown = false;
  settingsShown = false;
  bestTime = 0L;
  counterLongB = 0L;
  solarEventText = "";
  eventText = "";
  hourInfo = "";
  hoangDaoText = "";
  yearStep = 1;
  pageOffset = 0;
  visibleRows = 6;
  // bodyFont comes from the static block, which has run before any instance can be built.
  lineHeight = bodyFont.getHeight();
  menuCommand = new Command("Menu", Command.OK, 4);
  selectCommand = new Command("Chọn", Command.OK, 0);
  okCommand = new Command("OK", Command.BACK, 5);
  cmdExit = new Command("Thoát", Command.OK, 2);
  backCommand = new Command("Trở về", Command.BACK, 3);
  helpCommand = new Command("Trợ giúp", Command.BACK, 1);
  weekdayIndex = 0;
  weekdayColors = new int[] {
   16777215, 6750054, 11206570, 4128688, 4128767,
   16714239, 16711718
  };
  timeOffset = 0;
  textLines = new Vector();
  menuSize = menuLabels.length;
  // One chosen column per menu row; restoreState overwrites these five values when a saved block
  // exists.
  menuColumns = new int[] {
   0, 0, 0, 0, 0
  };
  settingsRow = 0;
  speechMode = 0;
  speechText = "";
  message = "";
  messageToggle = 1;
  deleteConfirmCount = 0;
  savedImageStyle = 0;
  // Must come before initialize. Its synchronized blocks lock on currentDisplay, and locking on
  // null would throw.
  currentDisplay = this;
  try {
   initialize();
  } catch (Exception exception) {
   exception.printStackTrace();
  }
 }

 // Field order here must match restoreState
 private byte[] serializeState() {
  // Writes MODE_NONE, the gender and all 70 record strings, then the settings in a fixed sequence.
  // Any exception is swallowed and null is returned; writeUTF on a null record is one such case.
  byte data[] = null;
  try {
   ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
   DataOutputStream out;
   (out = new DataOutputStream(byteStream)).writeInt(MODE_NONE);
   out.writeInt(FortuneCanvas.gender);
   // Column-major order: records[0][0] to records[9][0], then column 1 and so on. restoreState
   // loops the same way.
   for (int i = 0; i < 7; i++) {
    for (int j = 0; j < 10; j++)
     out.writeUTF(FortuneCanvas.records[j][i]);
   }

   out.writeInt(highestDay);
   out.writeInt(savedMenuRow);
   out.writeInt(menuCenterX);
   out.writeInt(SCREEN_MAIN);
   out.writeInt(countdown);
   out.writeInt(secondaryDatesOn);
   out.writeInt(viewMode);
   out.writeInt(gridStyle);
   out.writeInt(bestScore);
   out.writeLong(bestTime);
   out.writeLong(counterLongB);
   out.writeInt(accentMode);
   out.writeInt(menuStyle);
   out.writeInt(fontSize);
   out.writeInt(colorMode);
   out.writeBoolean(autoSetting);
   out.writeBoolean(boldFonts);
   out.writeInt(imageStyle);
   out.writeBoolean(imagesEnabled);
   out.writeBoolean(musicEnabled);
   out.writeBoolean(speechEnabled);
   out.writeInt(volume);
   for (int k = 0; k < menuColumns.length; k++)
    out.writeInt(menuColumns[k]);

   out.writeInt(textColorIndex);
   out.writeInt(speechMode);
   out.writeInt(timerDelay);
   // Taken before close. DataOutputStream passes each write straight to the byte stream, so every
   // byte is already there.
   data = byteStream.toByteArray();
   out.close();
  } catch (Exception exception) {}
  return data;
 }

 /**
  * Reads the values back in exactly the order serializeState wrote them. A shorter or reordered
  * block makes a read throw, and the exception is swallowed. Fields read before the failure keep
  * their new values; the rest keep what they had.
  */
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
   savedMenuRow = in.readInt();
   menuCenterX = in.readInt();
   SCREEN_MAIN = in.readInt();
   countdown = in.readInt();
   secondaryDatesOn = in.readInt();
   viewMode = in.readInt();
   gridStyle = in.readInt();
   bestScore = in.readInt();
   bestTime = in.readLong();
   counterLongB = in.readLong();
   accentMode = in.readInt();
   menuStyle = in.readInt();
   fontSize = in.readInt();
   colorMode = in.readInt();
   autoSetting = in.readBoolean();
   boldFonts = in.readBoolean();
   imageStyle = in.readInt();
   imagesEnabled = in.readBoolean();
   musicEnabled = in.readBoolean();
   speechEnabled = in.readBoolean();
   volume = in.readInt();
   for (int k = 0; k < menuColumns.length; k++)
    menuColumns[k] = in.readInt();

   textColorIndex = in.readInt();
   speechMode = in.readInt();
   timerDelay = in.readInt();
   in.close();
  } catch (Exception exception) {}
 }

 /**
  * Rebuilds the soft keys after the accent mode or layout changes. The old Command objects are
  * removed first, because removeCommand only drops the exact instance that was added. New
  * instances with accented or plain labels replace them, and the set for the current state is
  * added back.
  */
 private void rebuildCommands() {
  updateLayout();
  removeCommand(playCommand);
  removeCommand(stopCommand);
  removeCommand(backCommand);
  removeCommand(cmdExit);
  removeCommand(okCommand);
  removeCommand(menuCommand);
  removeCommand(helpCommand);
  // The select command is kept once a date is entered, so an open menu or panel keeps its Chọn
  // key.
  if (!dateEntered)
   removeCommand(selectCommand);
  // Only these six are recreated; Menu and OK have the same label in both modes.
  if (accentMode == 1) {
   selectCommand = new Command("Chọn", Command.OK, 0);
   playCommand = new Command("Đọc", Command.BACK, 1);
   stopCommand = new Command("Dừng", Command.BACK, 1);
   cmdExit = new Command("Thoát", Command.OK, 2);
   backCommand = new Command("Trở về", Command.BACK, 3);
   helpCommand = new Command("Trợ giúp", Command.BACK, 1);
  } else {
   selectCommand = new Command("Chon", Command.OK, 0);
   playCommand = new Command("Doc", Command.BACK, 1);
   stopCommand = new Command("Dung", Command.BACK, 1);
   cmdExit = new Command("Thoat", Command.OK, 2);
   backCommand = new Command("Tro ve", Command.BACK, 3);
   helpCommand = new Command("Tro giup", Command.BACK, 1);
  }
  // Grid views get back and exit. The day view gets Menu plus play or stop, depending on
  // speechEnabled. Registration mode gets exit and, while SCREEN_MAIN is at most 5, help.
  if (dateEntered) {
   if (viewMode < 0) {
    addCommand(backCommand);
    addCommand(cmdExit);
    return;
   }
   if (mode == 0) {
    addCommand(menuCommand);
    if (speechEnabled)
     addCommand(stopCommand);
    else
     addCommand(playCommand);
   } else {
    removeCommand(playCommand);
    addCommand(cmdExit);
    if (SCREEN_MAIN <= 5)
     addCommand(helpCommand);
   }
  } else
  if (!dateEntered) {
   // Before a birth date the form offers exit and OK. OK has the BACK type, so commandAction
   // handles it in its BACK branch.
   addCommand(cmdExit);
   addCommand(okCommand);
  } else {
   removeCommand(backCommand);
   removeCommand(selectCommand);
  }
 }

 /**
  * Remembers the menu row so the menu reopens there, then shows a new FortuneCanvas. A failure to
  * build the screen is ignored and this canvas stays current.
  */
 private void showPersonalInfoScreen() {
  savedMenuRow = menuRow;
  try {
   pendingDisplay = new FortuneCanvas();
   Display.getDisplay(ChonNgay.instance).setCurrent(pendingDisplay);
  } catch (Exception exception) {}
 }

 /**
  * Same pattern as showPersonalInfoScreen, for HoroscopeCanvas.
  */
 private void showHoroscopeScreen() {
  savedMenuRow = menuRow;
  try {
   pendingDisplay = new HoroscopeCanvas();
   Display.getDisplay(ChonNgay.instance).setCurrent(pendingDisplay);
  } catch (Exception exception) {}
 }

 /**
  * Clears both offsets and rereads the clock first, so the static date fields describe the current
  * moment before ResultScreen is built.
  */
 private void showResultScreen() {
  savedMenuRow = menuRow;
  timeOffset = 0;
  dayOffset = 0;
  recalculate(true);
  try {
   pendingDisplay = new ResultScreen();
   Display.getDisplay(ChonNgay.instance).setCurrent(pendingDisplay);
  } catch (Exception exception) {}
 }

 /**
  * Same pattern as showPersonalInfoScreen, for MarriageFortuneCanvas.
  */
 private void showMarriageScreen() {
  savedMenuRow = menuRow;
  try {
   pendingDisplay = new MarriageFortuneCanvas();
   Display.getDisplay(ChonNgay.instance).setCurrent(pendingDisplay);
  } catch (Exception exception) {}
 }

 /**
  * Same pattern, for FortuneScreen.
  */
 private void showHouseDirectionScreen() {
  savedMenuRow = menuRow;
  try {
   pendingDisplay = new FortuneScreen();
   Display.getDisplay(ChonNgay.instance).setCurrent(pendingDisplay);
  } catch (Exception exception) {}
 }

 /**
  * Same pattern, opening HelpScreen with argument 1; key 6 in the day view also comes here.
  */
 private void showHelpScreen() {
  savedMenuRow = menuRow;
  try {
   pendingDisplay = new HelpScreen(1);
   Display.getDisplay(ChonNgay.instance).setCurrent(pendingDisplay);
  } catch (Exception exception) {}
 }

 /**
  * Shows the expired panel for up to three seconds. The flag is set inside the lock and a
  * synchronous repaint draws the panel. The thread then waits before clearing the flag and
  * repainting normally. Exceptions are ignored.
  */
 private void flashScreen() {
  try {
   synchronized (currentDisplay) {
    expired = true;
    repaint();
    // serviceRepaints makes the panel appear before the wait starts rather than after it.
    serviceRepaints();
    wait(3000L);
    expired = false;
   }
   repaint();
   serviceRepaints();
  } catch (Exception exception) {}
 }

 /**
  * Closes both players and saves the counters and the state block. It then cancels all three
  * timers and quits through ChonNgay.
  */
 private void exitApp() {
  closePlayer(soundPlayer);
  closePlayer(musicPlayer);
  // Without a birth date nothing is saved, so the next start shows the birth-date form again.
  if (dateEntered) {
   SaveData.saveValues();
   SaveData.savePrivateInfo(serializeState());
  }
  // All three timers must be cancelled, since their threads would otherwise keep calling into this
  // canvas.
  animTimer.cancel();
  cursorTimer.cancel();
  animTimer = null;
  cursorTimer = null;
  timer.cancel();
  timer = null;
  System.gc();
  Runtime.getRuntime().gc();
  ChonNgay.quit();
 }

 /**
  * Restores the day-view soft keys and closes the menu, then acts on menuRow and its chosen
  * column. Row 0 opens one of three fortune screens; row 1 a file browser; row 2 the result,
  * horoscope or help screen. Row 3 deletes stored media after repeated confirmation; row 4 exits,
  * toggles music or opens help.
  */
 private void handleMenuSelect() {
  removeCommand(selectCommand);
  removeCommand(backCommand);
  addCommand(menuCommand);
  addCommand(playCommand);
  menuOpen = false;
  if (menuRow == 0) {
   if (menuColumns[0] == 0)
    showPersonalInfoScreen();
   if (menuColumns[0] == 1)
    showMarriageScreen();
   if (menuColumns[0] == 2)
    showHouseDirectionScreen();
  }
  if (menuRow == 1) {
   // The file browser is built on its own thread, so this call returns at once. The chosen column
   // is passed to it.
   try {
    (new Thread(new Runnable() {

     public final void run() {
      FileBrowser browser = new FileBrowser(menuColumns[1]);
      Display.getDisplay(ChonNgay.instance).setCurrent(browser);
     }
    })).start();
   } catch (Exception exception1) {}
  }
  if (menuRow == 2) {
   if (menuColumns[2] == 0)
    showResultScreen();
   if (menuColumns[2] == 1)
    showHoroscopeScreen();
   if (menuColumns[2] == 2)
    showHelpScreen();
  }
  if (menuRow == 3) {
   // Deleting needs more than three confirmations
   if (menuColumns[menuRow] == 0 && musicCount > 0) {
    // Each choice adds one and flashes the panel, which reads "Lần <1>" up to "<3>". On the fourth
    // choice the count is already 4, so the panel shows the done text. The media are then deleted
    // and the count returns to 0.
    deleteConfirmCount++;
    flashScreen();
    if (deleteConfirmCount > 3) {
     SaveData.deleteMusicAndDrive();
     musicCount = 0;
     menuLabels[3][0] = " Xóa hết nhạc";
     deleteConfirmCount = 0;
    }
   }
   if (menuColumns[menuRow] == 1 && imageCount > 0) {
    deleteConfirmCount++;
    flashScreen();
    if (deleteConfirmCount > 3) {
     SaveData.deleteImages();
     imageCount = 0;
     menuLabels[3][1] = " Xóa hết hình";
     deleteConfirmCount = 0;
    }
   }
   // Deleting both needs at least one stored image and one stored music file.
   if (menuColumns[menuRow] == 2 && (imageCount > 0 && musicCount > 0)) {
    deleteConfirmCount++;
    flashScreen();
    if (deleteConfirmCount > 3) {
     SaveData.deleteMusicAndDrive();
     musicCount = 0;
     SaveData.deleteImages();
     imageCount = 0;
     menuLabels[3][0] = " Xóa hết nhạc";
     menuLabels[3][1] = " Xóa hết hình";
     deleteConfirmCount = 0;
    }
   }
  }
  // Row 4 does not update savedMenuRow; the else branch at the end covers rows 0 to 3.
  if (menuRow == 4) {
   if (menuColumns[menuRow] == 0)
    exitApp();
   if (menuColumns[4] == 1) {
    // The label itself records the music state. " Mở nhạc " means music is off, so choosing it
    // starts the music player, or the next track when there is no player. The label then flips,
    // and the return skips the stop branch.
    if (menuLabels[4][1].trim().compareTo("Mở nhạc") == 0) {
     if (musicPlayer != null)
      startPlayer(musicPlayer);
     else
      playNextMusic();
     menuLabels[4][1] = " Tắt nhạc ";
     return;
    }
    stopPlayer(musicPlayer);
    menuLabels[menuRow][1] = " Mở nhạc ";
   }
   if (menuColumns[menuRow] == 2) {
    // textLines is dropped before help opens; later screens that use it rebuild it.
    textLines = null;
    HelpScreen helpScreen = new HelpScreen(0);
    Display.getDisplay(ChonNgay.instance).setCurrent(helpScreen);
   }
  } else {
   savedMenuRow = menuRow;
  }
 }

 /**
  * Handles soft keys by command type and label. BACK-type keys (OK, back, help, read, stop) close
  * panels, confirm dates and drive speech. OK-type keys (exit, Menu, Chọn) are ignored while
  * speech plays. Labels are compared in both accented and plain forms because rebuildCommands may
  * have swapped them.
  */
 public final void commandAction(Command command, Displayable displayable) {
  System.gc();
  Runtime.getRuntime().gc();
  int commandType = command.getCommandType();
  String label = command.getLabel();
  if (commandType == Command.BACK) {
   // OK confirms the birth date on the first form; otherwise it leaves the set-time panel.
   if (label.equals("OK")) {
    if (!dateEntered) {
     // The typed birth date becomes a day number by the same shift used everywhere. A positive
     // result makes dateEntered true on the next start as well.
     MODE_NONE = DateConverter.toJulianDay(day, typedMonth, year) - 1721424;
     FortuneCanvas.gender = gender;
     FortuneCanvas.dateOffset = MODE_NONE;
     // LunarCalendar.setDate fills the static fields read next, and FortuneCanvas keeps them as
     // birth data. The shared LunarCalendar state stays at the birth date until the next
     // recalculate.
     LunarCalendar.setDate(MODE_NONE);
     FortuneCanvas.canChiYear = LunarCalendar.yearCanChi;
     FortuneCanvas.napAmName = LunarCalendar.napAm;
     FortuneCanvas.lunarDayText = LunarCalendar.dayCanChi;
     FortuneCanvas.birthYear = LunarCalendar.solarYear;
     FortuneCanvas.birthMonth = LunarCalendar.solarMonth;
     FortuneCanvas.birthDay = LunarCalendar.solarDay;
     FortuneCanvas.birthStemName = LunarCalendar.yearStemName;
     FortuneCanvas.birthYearIndex = LunarCalendar.yearStemIndex;
     FortuneCanvas.birthYearCycleIndex = LunarCalendar.findSexagenaryIndex(FortuneCanvas.birthYearIndex, LunarCalendar.yearBranchIndex);
     ChonNgay.storeOk = true;
     // After the birth date the set-time panel opens, so the clock can be checked before normal
     // use.
     setTimeShown = true;
     dateEntered = true;
     menuOpen = false;
     timeOffset = 0;
     dayOffset = 0;
     fieldIndex = 0;
     infoPage = 1;
     cursorPos = 2;
     menuRow = 0;
     try {
      // Draw synchronously, then load a backdrop if images are on, all under the shared lock.
      synchronized (currentDisplay) {
       repaint();
       serviceRepaints();
       if (imagesEnabled)
        cycleImage();
      }
     } catch (Exception exception) {}
     // The footer starts with the current two-hour name.
     message = (new StringBuffer()).append("Giờ ").append(zodiacHour(dayStemIndex, elapsedSeconds, false)).toString();
     // countdown records the day on which the birth date was confirmed.
     countdown = julianDay;
     repaint();
     return;
    }
    // Leaving the set-time panel: swap the soft keys for the day view or registration, then save
    // the state block with the new corrections.
    removeCommand(okCommand);
    if (mode == 0) {
     removeCommand(cmdExit);
     addCommand(menuCommand);
     addCommand(playCommand);
    } else {
     addCommand(cmdExit);
    }
    SaveData.savePrivateInfo(serializeState());
    setTimeShown = false;
    // In registration mode the expected codes depend on the adjusted date and time, so they are
    // computed again.
    if (mode == 1) {
     recalculate(true);
     computeSeeds();
    }
    repaint();
    return;
   }
   // With no panel or grid open, back only closes the menu. With the menu closed, the label checks
   // below still run.
   if (!setTimeShown && !settingsShown && !dateJumpShown && !holidayMode && viewMode == 0) {
    if (menuOpen) {
     menuOpen = false;
     removeCommand(selectCommand);
     removeCommand(backCommand);
     addCommand(playCommand);
     addCommand(menuCommand);
     repaint();
     return;
    }
   } else if (label.equals("Trở về") || label.equals("Tro ve")) {
    removeCommand(cmdExit);
    // In registration mode back only swaps the soft keys.
    if (mode == 1) {
     removeCommand(backCommand);
     addCommand(cmdExit);
     addCommand(playCommand);
     return;
    }
    if (dateJumpShown) {
     if (viewMode == 0) {
      removeCommand(backCommand);
      removeCommand(selectCommand);
      removeCommand(cmdExit);
      addCommand(playCommand);
      addCommand(menuCommand);
     } else {
      removeCommand(selectCommand);
      addCommand(cmdExit);
     }
     dateJumpShown = false;
    }
    if (setTimeShown || settingsShown || holidayMode) {
     if (settingsShown) {
      // The backdrop is reloaded only when image use or style changed since the snapshot; the
      // snapshot is then updated.
      if (savedImagesEnabled != imagesEnabled || savedImageStyle != imageStyle) {
       if (imagesEnabled && (backdropImage == null || savedImageStyle != imageStyle))
        cycleImage();
       savedImagesEnabled = imagesEnabled;
       savedImageStyle = imageStyle;
      }
      // Re-applying the face picks up any bold or size change made on the panel.
      applyFontFace(fontFace);
     }
     if (!dateEntered)
      dateEntered = true;
     textLines = null;
     removeCommand(backCommand);
     removeCommand(selectCommand);
     addCommand(playCommand);
     addCommand(menuCommand);
    }
    holidayMode = false;
    settingsShown = false;
    setTimeShown = false;
    if (!dateJumpShown) {
     if (viewMode != 0) {
      // Jump by the distance between the picked entry and the current one
      int j = 0;
      // Only a cell inside the month counts. For example, solarFirstCell 3, the cursor on cell 10
      // and solarDay 5 give j = 10 - 3 + 1 - 5 = 3, three days forward.
      if (viewMode == -1 && solarCursorCell < daysInMonth + solarFirstCell && solarCursorCell >= solarFirstCell)
       j = (solarCursorCell - solarFirstCell + 1) - solarDay;
      if (viewMode == -2 && lunarCursorCell < lunarMonthLength + lunarFirstCell && lunarCursorCell >= lunarFirstCell)
       j = (lunarCursorCell - lunarFirstCell + 1) - currentLunarDay;
      if (j != 0) {
       dayOffset += j;
       recalculate(true);
      }
      viewMode = 0;
      removeCommand(backCommand);
      removeCommand(selectCommand);
      removeCommand(cmdExit);
      addCommand(playCommand);
      addCommand(menuCommand);
     }
    } else {
     dateJumpShown = false;
    }
   }
   // Help is offered only while SCREEN_MAIN, the count of rejected registration entries, is at
   // most 5.
   if (SCREEN_MAIN <= 5 && (label.equals("Trợ giúp") || label.equals("Tro giup"))) {
    textLines = null;
    HelpScreen helpScreen = new HelpScreen(0);
    Display.getDisplay(ChonNgay.instance).setCurrent(helpScreen);
    return;
   }
   // In registration mode the read key opens help page 1. Otherwise the text for the field at
   // cursorPos is read aloud, the music player is stopped and the key becomes stop.
   if (label.equals("Đọc") || label.equals("Doc")) {
    if (mode == 1) {
     textLines = null;
     HelpScreen helpScreen = new HelpScreen(1);
     Display.getDisplay(ChonNgay.instance).setCurrent(helpScreen);
     return;
    }
    speechText = buildSpeechText(cursorPos);
    stopPlayer(musicPlayer);
    menuLabels[4][1] = " Mở nhạc ";
    // playlistIndex 0 marks speech as running. keyPressed and the OK-type keys are blocked until
    // stop sets it back to -1.
    timerEnabled = true;
    playlistIndex = 0;
    playSequence(speechText);
    removeCommand(playCommand);
    addCommand(stopCommand);
    return;
   }
   // Stop clears the speech flags and restarts the music player when one exists, relabelling the
   // menu entry.
   if (label.equals("Dừng") || label.equals("Dung")) {
    removeCommand(stopCommand);
    addCommand(playCommand);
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
   // While speech runs, exit, Menu and Chọn are ignored.
   if (playlistIndex >= 0)
    return;
   if (label.equals("Thoát") || label.equals("Thoat")) {
    exitApp();
    return;
   }
   // Opening the menu swaps Menu and read for Chọn and back.
   if (label.equals("Menu")) {
    menuOpen = true;
    removeCommand(menuCommand);
    removeCommand(playCommand);
    addCommand(selectCommand);
    addCommand(backCommand);
    repaint();
    return;
   }
   // Chọn toggles the highlighted setting, applies the date panel, or runs the selected menu
   // entry.
   if (label.equals("Chọn") || label.equals("Chon")) {
    if (settingsShown) {
     if (settingsRow == 0)
      autoSetting = !autoSetting;
     if (settingsRow == 1)
      speechEnabled = !speechEnabled;
     if (settingsRow == 2) {
      musicEnabled = !musicEnabled;
      if (!musicEnabled) {
       stopPlayer(musicPlayer);
       menuLabels[4][1] = " Mở nhạc ";
      }
      if (musicEnabled) {
       if (musicPlayer != null)
        startPlayer(musicPlayer);
       else
        playNextMusic();
       menuLabels[4][1] = " Tắt nhạc ";
      }
     }
     if (settingsRow == 3) {
      imagesEnabled = !imagesEnabled;
      // Turning images off drops the loaded backdrop, so paint falls back to the theme colour.
      if (!imagesEnabled)
       backdropImage = null;
     }
     // Image style cycles 0 to 3.
     if (settingsRow == 4 && ++imageStyle > 3)
      imageStyle = 0;
     // Font settings are re-applied after every toggle, so a changed auto setting takes effect at
     // once.
     applyFontFace(fontFace);
    } else
    if (dateJumpShown)
     refreshDate();
    else
    if (menuOpen)
     handleMenuSelect();
   }
   // Any OK-type key that reaches this point closes the menu.
   menuOpen = false;
  }
  repaint();
 }

 protected final void keyReleased(int keyCode) {
  // Any key release dismisses the flashed panel.
  expired = false;
  repaint();
 }

 static {
  // Defaults set before any instance exists. Fonts start in the system face, and the menu starts
  // at the first style and accents on. Declarations without initializers further down do not undo
  // these assignments.
  random = new Random();
  fontLarge = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
  bodyFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
  fontSmall = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  fontMain = bodyFont;
  cellFont = fontSmall;
  boldFonts = false;
  autoSetting = true;
  // lunarDateCells has room for 31 entries, one per solar day of a month: lunar day, lunar month +
  // 1, and the leap-month length or 0. solarDateCells has room for 30, one per lunar day: day,
  // month, year.
  lunarDateCells = new int[31][3];
  solarDateCells = new int[30][3];
  currentDisplay = null;
  pendingDisplay = null;
  textColorIndex = 0;
  fontSize = 1;
  fontFace = 0;
  colorMode = 2;
  colorRgb = (new int[] {
   255, 255, 255
  });
  speechEnabled = false;
  savedImagesEnabled = true;
  backdropImage = null;
  bestScore = 0;
  accentMode = 1;
 }

    public static int status = 0;
    public static int inputNumber = 0;

    /**
     * Central key handler. While speech plays or the splash runs, keys are ignored. Digit keys are
     * handled first by state: registration input, date-form typing, or day-view and grid
     * shortcuts. Menu digits come next; then the key's game action moves the menu, the day-view
     * cursor, the grid selection or the form fields. It ends by repainting the cursor cell and the
     * screen.
     */
    protected final void keyPressed(int keyCode) {
        if (playlistIndex >= 0
            || splashCountdown > -20) {
            return;
        } else if (SCREEN_MAIN == 5) {
            removeCommand(helpCommand);
            removeCommand(playCommand);
            textLines = wrapText("Cảnh báo. Đừng cố tình xâm nhập!! ", fontMain, screenWidth - 3);
        }
        // SCREEN_MAIN above 5 locks input; the only effect left is scrolling the text back to the
        // top.
        if (SCREEN_MAIN > 5) {
            removeCommand(playCommand);
            removeCommand(backCommand);
            topLine = 0;
            repaint();
            return;
        }

        // Key 2 toggles menu style. Its UP mapping is skipped below, so the menu does not also
        // move.
        if (menuOpen && keyCode == KEY_NUM2) {
            if (menuStyle == 1) {
                menuStyle = 0;
            } else { menuStyle = 1; }
            repaint();
        }
        // Digit keys edit the selected date field while no date is entered yet.
        if (!menuOpen) {
            switch (keyCode) {
                // Key code -8 cycles the view in the day view. In registration mode it falls
                // through to the game-action switch.
                case -8:
                    if (!setTimeShown && !settingsShown && !dateJumpShown) {
                        if (mode == 0) {
                            cycleViewMode();
                            repaint();
                            return;
                        }
                        break;
                    }
                    return;
                // In the day view # cycles the views. In registration mode it opens the set-time
                // panel with an OK key.
                case KEY_POUND:
                    if (!setTimeShown && !settingsShown && !dateJumpShown
                        && dateEntered) {
                        if (mode == 0) {
                            if (!menuOpen) {
                                cycleViewMode();
                            }
                            repaint();
                            return;
                        }
                        setTimeShown = true;
                        repaint();
                        removeCommand(playCommand);
                        removeCommand(cmdExit);
                        addCommand(okCommand);
                        break;
                    }
                    return;
                // With a birth date, * cycles yearStep through 1, 10, 50 and 100. On the birth
                // form or in registration mode it toggles accents and relabels the soft keys.
                case KEY_STAR:
                    if (!setTimeShown && !settingsShown) {
                        if (mode != 1 && dateEntered) {
                            if (yearStep == 1) yearStep = 10;
                            else if (yearStep == 10) yearStep = 50;
                            else if (yearStep == 50) yearStep = 100;
                            else yearStep = 1;
                            break;
                        }
                        if (accentMode == 0)
                            accentMode = 1;
                        else accentMode = 0;
                        rebuildCommands();
                        repaint();
                        break;
                    }
                    return;
                // Key 0 appends a zero in registration mode. In the day view or a grid it cycles
                // the background theme (images off) or colorMode (images on). It also brightens
                // the cursor palette by 50 per press until FIRE restores it.
                case KEY_NUM0:
                    if (!setTimeShown && !settingsShown) {
                        if (mode == 1) {
                            inputNumber *= 10;
                            repaint();
                            break;
                        }
                        if (!dateJumpShown && dateEntered) {
                            if (!imagesEnabled) {
                                if (++colorTheme > 7) colorTheme = 0;
                            } else {
                                if (++colorMode > 2) colorMode = 0;
                            }
                            for (int i = 0; i <= palette.length - 1; i++) {
                                palette[i] += 50;
                            }
                            repaint();
                            break;
                        }
                        // Date typing: the digit is appended while the field stays in range,
                        // otherwise the field restarts. Key 0 gives 0 on overflow: day 4 becomes 0
                        // because 40 > 31.
                        if (fieldIndex == 0) {
                            if (day * 10 <= 31) {
                                day *= 10;
                            } else day = 0;
                        }
                        if (fieldIndex == 1) {
                            if (typedMonth * 10 <= 12) {
                                typedMonth *= 10;
                            } else typedMonth = 0;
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
                    // On the settings panel key 1 cycles timerDelay 200, 300, 400, 200; the check
                    // above 400 wraps it back to 200.
                    if (settingsShown) {
                        timerDelay += 100;
                        if (timerDelay > 400) timerDelay = 200;
                    }
                    if (!setTimeShown && !settingsShown) {
                        if (mode == 1) {
                            inputNumber = inputNumber * 10 + 1;
                            repaint();
                            break;
                        } else if (!dateJumpShown && dateEntered) {
                            // Key 1 toggles info page 1 and 2 in the day view, and secondary dates
                            // in a grid.
                            if (viewMode == 0 && ++infoPage > 2) infoPage = 1;
                            if (viewMode < 0 && ++secondaryDatesOn > 1) secondaryDatesOn = 0;
                            repaint();
                            break;
                        }
                        // Day 3 and key 1 give 31; day 4 and key 1 would give 41 > 31, so day
                        // restarts at 1.
                        if (fieldIndex == 0) {
                            if (day * 10 + 1 <= 31) {
                                day = day * 10 + 1;
                            } else day = 1;
                        }
                        if (fieldIndex == 1) {
                            if (typedMonth * 10 + 1 <= 12) {
                                typedMonth = typedMonth * 10 + 1;
                            } else typedMonth = 1;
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
                    if (!setTimeShown && !settingsShown) {
                        if (mode == 1) {
                            inputNumber = inputNumber * 10 + 2;
                            repaint();
                            break;
                        } else if (!dateJumpShown && dateEntered) {
                            // Key 2 cycles gridStyle 0 to 2 in a grid and toggles accents in the
                            // day view.
                            if (viewMode < 0 && ++gridStyle > 2) {
                                gridStyle = 0;
                            }
                            if (viewMode == 0) {
                                if (accentMode == 0) accentMode = 1;
                                else accentMode = 0;
                                rebuildCommands();
                            }
                            repaint();
                            break;
                        } else if (fieldIndex == 0) {
                            // Day 1 and key 2 give 12; day 12 and key 2 would give 122 > 31, so
                            // day becomes 2.
                            if (day * 10 + 2 <= 31) {
                                day = day * 10 + 2;
                            } else day = 2;
                        }
                        if (fieldIndex == 1) {
                            if (typedMonth * 10 + 2 <= 12) {
                                typedMonth = typedMonth * 10 + 2;
                            } else typedMonth = 2;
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
                    if (!setTimeShown && !settingsShown) {
                        if (mode == 1) {
                            inputNumber = inputNumber * 10 + 3;
                            repaint();
                            break;
                        } else if (!dateJumpShown && dateEntered) {
                            // Shortcut to menu row 0, column 0, run through handleMenuSelect so
                            // the soft keys are set the same way.
                            if (viewMode == 0) {
                                menuRow = 0;
                                menuColumns[0] = 0; // "Thông tin cá nhân", as key 4 sets "Bói quẻ"
                                handleMenuSelect();
                            }
                            break;
                        } else if (fieldIndex == 0) {
                            if (day * 10 + 3 <= 31) {
                                day = day * 10 + 3;
                            } else day = 3;
                        }
                        if (fieldIndex == 1) {
                            if (typedMonth * 10 + 3 <= 12) {
                                typedMonth = typedMonth * 10 + 3;
                            } else typedMonth = 3;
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
                    if (!setTimeShown && !settingsShown) {
                        if (mode == 1) {
                            inputNumber = inputNumber * 10 + 4;
                            repaint();
                            break;
                        }
                        // Key 4 opens the result screen through menu row 2, column 0. Its LEFT
                        // mapping below then does nothing in the day view.
                        if (!dateJumpShown && dateEntered) {
                            if (viewMode == 0) {
                                menuRow = 2;
                                menuColumns[2] = 0;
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
                            if (typedMonth * 10 + 4 <= 12) {
                                typedMonth = typedMonth * 10 + 4;
                            } else typedMonth = 4;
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
                    if (!setTimeShown && !settingsShown) {
                        // Key 5 appends a digit on the forms or in registration. Otherwise only
                        // its FIRE mapping below acts, jumping back to today.
                        if (menuOpen) { menuCenterX = fontMain.stringWidth("thong tin ca nhan") / 2; }
                        else if (mode == 1) { inputNumber = inputNumber * 10 + 5; repaint(); }
                        else if (dateJumpShown || !dateEntered) {
                            if (fieldIndex == 0) {
                                if (day * 10 + 5 <= 31) {
                                    day = day * 10 + 5;
                                } else {
                                    day = 5;
                                }
                            }
                            if (fieldIndex == 1) {
                                if (typedMonth * 10 + 5 <= 12) {
                                    typedMonth = typedMonth * 10 + 5;
                                } else {
                                    typedMonth = 5;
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
                    if (!setTimeShown && !settingsShown) {
                        if (mode == 1) {
                            inputNumber = inputNumber * 10 + 6;
                            repaint();
                            break;
                        } else if (!dateJumpShown && dateEntered) {
                            // Key 6 opens help in the day view. In a grid it falls to its RIGHT
                            // mapping below, which steps a month forward.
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
                            if (typedMonth * 10 + 6 <= 12) {
                                typedMonth = typedMonth * 10 + 6;
                            } else typedMonth = 6;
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
                    // Key 7 skips the panel checks the other digits use, so it also acts while a
                    // panel is open.
                    if (mode == 1) {
                        inputNumber = inputNumber * 10 + 7;
                        repaint();
                    } else if (!dateJumpShown && dateEntered) {
                        // In a grid key 7 steps back one year (unit 1); key 9 steps forward one
                        // year.
                        if (viewMode != 0) {
                            stepGridBack(1);
                        }
                        if (viewMode == 0 && playlistIndex < 0) {
                            // In the day view key 7 alternates between the settings panel and the
                            // set-time panel. From neither it opens settings, then set-time, then
                            // settings again; back or OK leaves them.
                            settingsShown = !settingsShown;
                            setTimeShown = !settingsShown;
                            removeCommand(menuCommand);
                            removeCommand(selectCommand);
                            removeCommand(okCommand);
                            removeCommand(playCommand);
                            removeCommand(cmdExit);
                            removeCommand(backCommand);
                        }
                        // Set-time starts without the two-hour corrections and shows OK. Settings
                        // shows back and Chọn instead.
                        if (setTimeShown) {
                            timeOffset = 0;
                            recalculate(true);
                            addCommand(okCommand);
                        } if (settingsShown) {
                            removeCommand(okCommand);
                            addCommand(backCommand);
                            addCommand(selectCommand);
                        }
                    } else {
                        if (fieldIndex == 0) {
                            if (day * 10 + 7 <= 31) {
                                day = day * 10 + 7;
                            } else day = 7;
                        }
                        if (fieldIndex == 1) {
                            if (typedMonth * 10 + 7 <= 12) {
                                typedMonth = typedMonth * 10 + 7;
                            } else typedMonth = 7;
                        }
                        if (fieldIndex == 2) {
                            if (year * 10 + 7 <= 9999) {
                                year = year * 10 + 7;
                            } else year = 7;
                        }
                    }
                    break;
                case KEY_NUM8:
                    // On the settings panel key 8 toggles bold fonts and re-applies them at once.
                    if (settingsShown) {
                        boldFonts = !boldFonts;
                        applyFontFace(fontFace);
                        repaint();
                        return;
                    }
                    if (!setTimeShown && !settingsShown) {
                        if (mode == 1) {
                            inputNumber = inputNumber * 10 + 8;
                            repaint();
                            break;
                        } else if (!dateJumpShown && dateEntered) {
                            // Key 8 opens the date panel with back and Chọn; its DOWN mapping is
                            // dropped below.
                            if (!dateJumpShown) {
                                removeCommand(playCommand);
                                removeCommand(menuCommand);
                                removeCommand(cmdExit);
                                addCommand(backCommand);
                                addCommand(selectCommand);
                                dateJumpShown = true;
                            }
                            break;
                        } else if (fieldIndex == 0) {
                            if (day * 10 + 8 <= 31) {
                                day = day * 10 + 8;
                            } else day = 8;
                        }
                        if (fieldIndex == 1) {
                            if (typedMonth * 10 + 8 <= 12) {
                                typedMonth = typedMonth * 10 + 8;
                            } else typedMonth = 8;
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
                    } else if (!dateJumpShown && dateEntered) {
                        // On the settings panel key 9 cycles fontFace through 0, 32 and 64 and
                        // rebuilds the fonts.
                        if (settingsShown) {
                            fontFace += 32;
                            if (fontFace > 64) fontFace = 0;
                            applyFontFace(fontFace);
                            repaint();
                            return;
                        }
                        if (!settingsShown && !setTimeShown) {
                            // In the day view key 9 builds the yearly holiday list and shows it
                            // from the top, with a back key. In a grid it steps forward one year.
                            if (viewMode == 0) {
                                topLine = 0;
                                String s = holidayText();
                                if (accentMode == 0) s = stripDiacritics(s);
                                textLines = wrapText(s, fontMain, screenWidth - 3);
                                repaint();
                                holidayMode = true;
                                removeCommand(playCommand);
                                removeCommand(menuCommand);
                                addCommand(backCommand);
                            } else stepGridForward(1);
                        }
                        if ((!dateJumpShown && dateEntered) || year <= 0 || typedMonth <= 0
                                || day <= DateConverter.daysInMonth(typedMonth, year)) {
                            break;
                        }
                        day = DateConverter.daysInMonth(typedMonth, year);
                    } else {
                        if (fieldIndex == 0) {
                            if (day * 10 + 9 <= 31) {
                                day = day * 10 + 9;
                            } else day = 9;
                        }
                        if (fieldIndex == 1) {
                            if (typedMonth * 10 + 9 <= 12) {
                                typedMonth = typedMonth * 10 + 9;
                            } else typedMonth = 9;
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
        // With the menu open, 0 cycles the text colour and 1 toggles music through row 4.
        if (menuOpen && keyCode == KEY_NUM0) {
            textColorIndex++;
            if (textColorIndex > 3) textColorIndex = 0;
            colorRgb = rgbForIndex(textColorIndex);
            repaint();
            return;
        }
        if (menuOpen && keyCode == KEY_NUM1) {
            menuOpen = false;
            repaint();
            menuColumns[4] = 1;
            menuRow = 4;
            handleMenuSelect();
            return;
        }
        // The old selection cell is repainted before the move, so its highlight is cleared.
        if (!holidayMode) {
            if (viewMode == -1) {
                repaintCell(solarCursorCell);
            } else if (viewMode == -2) {
                repaintCell(lunarCursorCell);
            }
        }
        if (menuOpen && keyCode == KEY_NUM4) {
            // Keys 4, 5 and 6 place the menu left, centre or right. drawMenu compares menuCenterX
            // with half the screen width: below it aligns left, above it aligns right, equal
            // centres.
            int maxWidth = maxItemWidth();
            menuCenterX = maxWidth / 2;
            repaint();
            return;
        }
        if (menuOpen && keyCode == KEY_NUM5) {
            menuCenterX = screenWidth / 2;
            repaint();
            return;
        }
        if (menuOpen && keyCode == KEY_NUM6) {
            int maxWidth = maxItemWidth();
            menuCenterX = screenWidth - maxWidth / 2;
            repaint();
            return;
        }
        int gameAction = getGameAction(keyCode);
        if (keyCode == KEY_NUM4) gameAction = LEFT; // 4, 5, 6 act as LEFT, FIRE, RIGHT, as phones map them; the host maps no digit
        if (keyCode == KEY_NUM5) gameAction = FIRE;
        if (keyCode == KEY_NUM6) gameAction = RIGHT;
        switch (gameAction) {
            case UP:
                // Key 2 was already used as a digit or as the menu-style toggle, so its UP mapping
                // is dropped.
                if (keyCode == KEY_NUM2) break;
                // Menu rows wrap at both ends. Moving resets the delete count and row 4's column,
                // so a delete must be confirmed again from scratch.
                if (menuOpen) {
                    menuRow--;
                    if (menuRow < 0) menuRow = menuSize - 1;
                    deleteConfirmCount = 0;
                    menuColumns[4] = 0;
                    break;
                } if (!dateJumpShown && dateEntered) {
                    if (viewMode == 0 && !settingsShown && !setTimeShown) {
                        if (--cursorPos < 0) cursorPos = 4;
                    }
                    if (holidayMode) { if (--topLine < 0) topLine = 0; }
                    if (viewMode < 0) {
                        if (viewMode == -1) {
                            // UP in a grid moves a week back but stops on day 1. From day 1 it
                            // steps one cell before the month, and wrapSelection moves to the
                            // previous month's last day. With first cell 3, cursor 12 goes to 5
                            // and cursor 8 goes to 3.
                            if (solarCursorCell == solarFirstCell) { solarCursorCell--; wrapSelection(); break; }
                            if (solarCursorCell > solarFirstCell + 7) { solarCursorCell -= 7; }
                            else solarCursorCell = solarFirstCell;
                        }
                        if (viewMode == -2) {
                            if (lunarCursorCell == lunarFirstCell) { lunarCursorCell--; wrapSelection(); break; }
                            if (lunarCursorCell > lunarFirstCell + 7) { lunarCursorCell -= 7; }
                            else lunarCursorCell = lunarFirstCell;
                        }
                    }
                    // UP raises the selected hour, minute or second correction by one.
                    if (setTimeShown) {
                        if (timeField == 0) counterA++;
                        if (timeField == 1) bestTime += 1L;
                        if (timeField == 2) counterLongB += 1L;
                    }
                    if (settingsShown && --settingsRow < 0) settingsRow = 4;
                    // Recompute so the new time or date shows; in registration mode the clock is
                    // drawn on screen.
                    if (setTimeShown || mode == 1) recalculate(true);
                } else {
                    // On the forms UP raises the field: day 31 wraps to 1, month 12 to 1, year
                    // 9999 to 1, and gender toggles.
                    if (fieldIndex == 0) if (++day > 31) day = 1;
                    if (fieldIndex == 1) if (++typedMonth > 12) typedMonth = 1;
                    if (fieldIndex == 2) if (++year > 9999) year = 1;
                    if (fieldIndex == 3) if (++gender > 1) gender = 0;
                }
                break;
            case LEFT:
                // Key 4 steps a grid back one month. In the day view its shortcut above already
                // ran.
                if (keyCode == KEY_NUM4) {
                    if (viewMode != 0)
                        stepGridBack(0);
                    break;
                }
                if (menuOpen) {
                    // Menu columns wrap 0 to 2 in every row.
                    menuColumns[menuRow]--;
                    if (menuColumns[menuRow] < 0) menuColumns[menuRow] = 2;
                    deleteConfirmCount = 0;
                    break;
                }
                if (dateJumpShown) {
                    // The date panel has three fields; the birth form adds gender as field 3.
                    if (--fieldIndex < 0) fieldIndex = 2;
                    break;
                }
                if (!dateEntered) {
                    if (--fieldIndex < 0) fieldIndex = 3;
                    break;
                }
                if (viewMode < 0) {
                    if (viewMode == -1) solarCursorCell--;
                    if (viewMode == -2) lunarCursorCell--;
                    wrapSelection();
                    break;
                }
                // In registration mode cursorPos is forced to 3. stepForward and stepBack act on 3
                // only when mode is 0, so the arrows cannot move the date there.
                if (mode == 1) cursorPos = 3;
                if (!setTimeShown && !settingsShown) stepBack();
                if (setTimeShown && --timeField < 0) timeField = 2;
                if (settingsShown) {
                    // On settings LEFT lowers the row's value. Font size wraps 0 to 2, speech mode
                    // 0 to 3, volume drops by 10 and image style wraps 0 to 3.
                    if (settingsRow == 0 && --fontSize < 0) fontSize = 2;
                    if (settingsRow == 1 && --speechMode < 0) speechMode = 3;
                    if (settingsRow == 2) adjustVolume(true, 10, musicPlayer);
                    if (settingsRow == 4 && --imageStyle < 0) imageStyle = 3;
                }
                // LEFT pages the holiday list up by one screen less one line.
                if (holidayMode) {
                    topLine -= visibleRows - 1;
                    if (topLine < 0) topLine = 0;
                }
                // Restart the footer scroll from the left after a step.
                messageX = 0;
                break;
            case RIGHT:
                // Key 6 steps a grid forward one month.
                if (keyCode == KEY_NUM6) {
                    if (viewMode != 0)
                        stepGridForward(0);
                    break;
                }
                if (menuOpen) {
                    menuColumns[menuRow]++;
                    if (menuColumns[menuRow] > 2) menuColumns[menuRow] = 0;
                    deleteConfirmCount = 0;
                    break;
                }
                if (dateJumpShown) {
                    if (++fieldIndex > 2) fieldIndex = 0;
                    break;
                }
                if (!dateEntered) {
                    if (++fieldIndex > 3) fieldIndex = 0;
                    break;
                }
                // RIGHT in a grid moves one cell, and wrapSelection crosses into the next month
                // when the cursor passes the last day.
                if (viewMode < 0) {
                    if (viewMode == -1) solarCursorCell++;
                    if (viewMode == -2) lunarCursorCell++;
                    wrapSelection();
                }
                if (mode == 1) cursorPos = 3;
                if (viewMode == 0) stepForward();
                if (setTimeShown && ++timeField > 2) timeField = 0;
                if (settingsShown) {
                    if (settingsRow == 0 && ++fontSize > 2) fontSize = 0;
                    if (settingsRow == 1 && ++speechMode > 3) speechMode = 0;
                    if (settingsRow == 2) adjustVolume(false, 10, musicPlayer);
                    if (settingsRow == 4 && ++imageStyle > 3) imageStyle = 0; }
                // RIGHT pages the holiday list down by a screen less one line, limited to the last
                // full page.
                if (holidayMode) { topLine += visibleRows - 1;
                    if (topLine > textLines.size() - visibleRows) {
                        topLine = textLines.size() - visibleRows; }
                }
                messageX = 0;
                break;
            case DOWN:
                // Key 8 already opened the date panel above, so its DOWN mapping is dropped.
                if (keyCode == KEY_NUM8) {
                    break;
                }
                if (menuOpen) {
                    menuRow++;
                    if (menuRow > menuSize - 1) menuRow = 0;
                    deleteConfirmCount = 0;
                    menuColumns[4] = 0;
                    break;
                }
                if (!dateJumpShown && dateEntered) {
                    if (viewMode == 0 && !settingsShown && !setTimeShown) {
                        if (++cursorPos > 4) cursorPos = 0;
                    }
                    if (holidayMode) {
                        // DOWN scrolls the holiday list one line, stopping at the last full page.
                        if (textLines.size() > visibleRows && ++topLine > textLines.size() - visibleRows) {
                            topLine = textLines.size() - visibleRows; }
                    }
                    if (!holidayMode) {
                        if (viewMode == -1) {
                            // DOWN moves a week forward but stops on the last day. From the last
                            // day it steps past the month, and wrapSelection moves to day 1 of the
                            // next month. With 30 days from cell 3 the last cell is 32; cursor 20
                            // goes to 27 and cursor 28 goes to 32.
                            if (solarCursorCell == daysInMonth + solarFirstCell - 1) {
                                solarCursorCell++;
                                wrapSelection();
                                break;
                            }
                            else if (solarCursorCell < daysInMonth + solarFirstCell - 7) {
                                solarCursorCell += 7; }
                            else solarCursorCell = daysInMonth + solarFirstCell - 1;
                        }
                        if (viewMode == -2) {
                            if (lunarCursorCell == lunarMonthLength + lunarFirstCell - 1) {
                                lunarCursorCell++;
                                wrapSelection();
                                break;
                            }
                            else if (lunarCursorCell < lunarMonthLength + lunarFirstCell - 7) {
                                lunarCursorCell += 7;
                            }
                            else lunarCursorCell = lunarMonthLength + lunarFirstCell - 1;
                        }
                    }
                    // DOWN lowers the selected hour, minute or second correction by one.
                    if (setTimeShown) {
                        if (timeField == 0) counterA--;
                        if (timeField == 1) bestTime -= 1L;
                        if (timeField == 2) counterLongB -= 1L;
                    }
                    if (settingsShown && ++settingsRow > 4) settingsRow = 0;
                    if (setTimeShown || mode == 1) recalculate(true);
                }
                else {
                    // On the forms DOWN lowers the field: day 1 wraps to 31, month 1 to 12, year 1
                    // to 9999.
                    if (fieldIndex == 0) if (--day < 1) day = 31;
                    if (fieldIndex == 1) if (--typedMonth < 1) typedMonth = 12;
                    if (fieldIndex == 2) if (--year < 1) year = 9999;
                    if (fieldIndex == 3) if (--gender < 0) gender = 1;
                } break;
            case FIRE:
                // FIRE outside the menu returns to the current moment. It resets the palette, the
                // set-time corrections while that panel is open, both offsets and the info page,
                // then rebuilds the grid for today.
                if (menuOpen) {
                    handleMenuSelect();
                } else {
                    for (int j = 0; j <= palette.length - 1; j++) {
                        palette[j] = defaultPalette[j];
                    }
                    if (setTimeShown) {
                        bestTime = 0L;
                        counterLongB = 0L;
                        counterA = 0;
                    }
                    timeOffset = 0;
                    dayOffset = 0;
                    infoPage = 1;
                    recalculate(true);
                    if (viewMode == 0 && imagesEnabled) cycleImage();
                    if (viewMode == -1) computeMonthCells();
                    if (viewMode == -2) computeLunarMonthCells();
                }
                break;
            default:
                break;
        } if (!LunarCalendar.inLunarTable) {
            lunarCursorCell = 17;
        } if (dateJumpShown && year > 0 && typedMonth > 0) {
            if (day > DateConverter.daysInMonth(typedMonth, year)) {
                day = DateConverter.daysInMonth(typedMonth, year);
            }
        }
        if (viewMode == -1) {
            repaintCell(solarCursorCell);
        } else if (viewMode == -2) {
            repaintCell(lunarCursorCell);
        } if (mode == 1 || setTimeShown || settingsShown) {
            repaint();
        } repaint();
    }

    // Shifts the date by whole years, then corrects month and day drift.
    private void stepLunarYear(int dir) {
        // Moves 365 × yearStep days, which lands near the same lunar date but not always on it. If
        // the lunar month index changed, 29 days per month of difference are added back. A
        // difference of 10 or more means the year boundary was crossed, so index 0 counts as 12:
        // going from 0 to 11 gives initMonth 12 and 29 days added.
        savedLunarDay = currentLunarDay;
        int initMonth = month;
        dayOffset += dir * 365 * yearStep;
        recalculate(true);
        int newMonth = month;
        if (initMonth != month) {
            if (Math.abs(initMonth - month) < 10) {
                dayOffset += (initMonth - month) * 29;
            } else {
                if (newMonth == 0) newMonth = 12;
                if (initMonth == 0) initMonth = 12;
                dayOffset += (initMonth - newMonth) * 29;
            }
            recalculate(true);
        }
        // The last correction restores the lunar day. Landing on day 12 after starting from day 10
        // moves two days back.
        if (currentLunarDay - savedLunarDay !=
                0) {
            dayOffset -= currentLunarDay - savedLunarDay;
            recalculate(true);
        }
    }

    /**
     * Seconds added to the clock by the two-hour steps. updateTime includes it, and FIRE and the
     * set-time panel reset it.
     */
    private int timeOffset;

    /**
     * Moves the day view forward by the unit at cursorPos and recomputes; it does nothing while a
     * panel is open. The lunar year and month steps are used only when LunarCalendar.inLunarTable
     * is true. Otherwise a month step is 30 days and the year step only recomputes.
     */
    private void stepForward() {
        if (!this.setTimeShown && !this.settingsShown) {
            if (this.cursorPos == 0 && LunarCalendar.inLunarTable) {
                this.stepLunarYear(1);
                this.repaint();
                return;
            }

            if (this.cursorPos == 1) {
                if (LunarCalendar.inLunarTable) {
                    // Thirty days forward, then the lunar day drift is removed. From day 15 across
                    // a 29-day month the result is day 16, so one day is taken back. From day 30
                    // into a 29-day month the result is day 1 of the month after, a difference of
                    // -29, so one day back gives that month's day 29.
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
                        // Returns early, so a corrected lunar-month step skips the backdrop change
                        // below.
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

            // Before a birth date this toggles gender; afterwards it moves the clock two hours.
            if (this.cursorPos == 3 && mode == 0) {
                if (!this.dateEntered) {
                    if (this.gender == 1) {
                        this.gender = 0;
                    } else {
                        this.gender = 1;
                    }
                } else {
                    this.timeOffset += 7200;
                }
            }

            if (this.cursorPos == 4) {
                dayOffset += 7;
            }

            this.recalculate(true);
            // Only single-day steps in the day view load a new backdrop.
            if (this.cursorPos == 2 && viewMode == 0 && imagesEnabled) {
                this.cycleImage();
            }

            this.repaint();
        }
    }

    /**
     * Moves a month grid forward one month (unit 0) or one year (unit 1) while keeping the
     * selected day. The cursor cell is first turned back into solarDay and currentLunarDay, so the
     * step starts from the selected day rather than the one last computed. Only the dayOffset
     * change lasts, because recalculate(true) rebuilds julianDay from the clock and dayOffset.
     */
    private void stepGridForward(int unit) {
        solarDay = this.solarCursorCell - this.solarFirstCell + 1;
        currentLunarDay = this.lunarCursorCell - this.lunarFirstCell + 1;
        if (viewMode == -2) {
            if (unit == 1) {
                if (LunarCalendar.inLunarTable) {
                    this.stepLunarYear(1);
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

        // For the solar grid the target date becomes a day number, and dayOffset moves by the
        // difference. When the result is below 1, a fixed 30 days or 365 × yearStep days are used
        // instead.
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
                solarYear += this.yearStep;
                julianDay = DateConverter.toJulianDay(solarDay, solarMonth, solarYear) - 1721424;
                if (julianDay >= 1) {
                    dayOffset -= oldJulianDay - julianDay;
                } else {
                    dayOffset += this.yearStep * 365;
                }
            }
        }

        // recalculate reloads solarDay and loadCalendarData limits it to the new month's length.
        // The cells are then rebuilt for the view shown.
        int oldDay = solarDay;
        this.recalculate(true);
        if (viewMode == -1) {
            this.computeMonthCells();
        }

        if (viewMode == -2) {
            this.computeLunarMonthCells();
        }

        // At the low end of the day count, the day selected before the step is kept.
        if (julianDay <= 1) {
            solarDay = oldDay;
        }

        this.repaint();
    }

    /**
     * Mirror of stepGridForward. The lunar month step goes 30 days back and then subtracts the
     * drift. From day 30, when the previous month has 29 days, 30 days back reach day 29, a
     * difference of -1. Undoing it gives day 1 of the current month, and the extra day back lands
     * on the shorter month's day 29.
     */
    private void stepGridBack(int unit) {
        solarDay = this.solarCursorCell - this.solarFirstCell + 1;
        currentLunarDay = this.lunarCursorCell - this.lunarFirstCell + 1;
        if (viewMode == -2) {
            if (unit == 1) {
                if (LunarCalendar.inLunarTable) {
                    this.stepLunarYear(-1);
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

        // Solar grid: previous month or yearStep years back. dayOffset moves by the day-number
        // difference, or by a fixed amount when the target falls below day 1.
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
                solarYear -= this.yearStep;
                julianDay = DateConverter.toJulianDay(solarDay, solarMonth, solarYear) - 1721424;
                if (julianDay >= 1) {
                    dayOffset -= oldJulianDay - julianDay;
                } else {
                    dayOffset -= this.yearStep * 365;
                }
            }
        }

        this.recalculate(true);
        if (viewMode == -1) {
            this.computeMonthCells();
        }

        if (viewMode == -2) {
            this.computeLunarMonthCells();
        }

        this.repaint();
    }

    /**
     * Mirror of stepForward. A lunar-month step that lands on a different lunar day is corrected,
     * and the method returns before the backdrop change.
     */
    private void stepBack() {
        if (this.cursorPos == 0 && LunarCalendar.inLunarTable) {
            this.stepLunarYear(-1);
            this.repaint();
        } else {
            if (this.cursorPos == 1) {
                if (LunarCalendar.inLunarTable) {
                    int oldLunarDay = currentLunarDay;
                    dayOffset -= 30;
                    this.recalculate(true);
                    if (currentLunarDay - oldLunarDay != 0) {
                        dayOffset -= currentLunarDay - oldLunarDay;
                        // Day 30 preceded by a 29-day month: the drift is -1, and the extra day
                        // back ends on that month's day 29 instead of the next day 1.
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
                    if (this.gender == 0) {
                        this.gender = 1;
                    } else {
                        this.gender = 0;
                    }
                } else {
                    this.timeOffset -= 7200;
                }
            }

            if (this.cursorPos == 4) {
                dayOffset -= 7;
            }

            this.recalculate(true);
            if (this.cursorPos == 2 && viewMode == 0 && imagesEnabled) {
                this.cycleImage();
            }

            this.repaint();
        }
    }

    /**
     * Repaints only the rectangle of one grid cell, using the same geometry as paintCalendar. At
     * width 176 the cells are 25 px and the left margin is 1; cell 10 is column 3, row 1, so x = 1
     * + 75 = 76.
     */
    private void repaintCell(int cell) {
        int cellSize = screenWidth / 7;
        int left = (screenWidth - cellSize * 7) / 2 + 1;
        int top = fontMain.getHeight() + cellFont.getHeight() + 1;
        // When six rows of cells plus the title and weekday rows do not fit, the title row is
        // dropped and the grid starts right under the weekday names.
        if (screenHeight < cellSize * 6 + fontMain.getHeight() + cellFont.getHeight()) {
            top = cellFont.getHeight() + 1;
        }

        this.repaint(left + cell % 7 * cellSize, top + cell / 7 * cellSize + 1, cellSize, cellSize);
    }

    /**
     * Switches to the next view. Leaving a grid first moves the date to the selected cell, as back
     * does, and entering a grid computes its cells. The order is 0, -1, -2, 0. The soft keys are
     * swapped and the whole screen is repainted.
     */
    private void cycleViewMode() {
        if (viewMode < 0) {
            int step = 0;
            if (viewMode == -1) {
                if (this.solarCursorCell < this.daysInMonth + this.solarFirstCell && this.solarCursorCell >= this.solarFirstCell) {
                    step = this.solarCursorCell - this.solarFirstCell + 1 - solarDay;
                }
            } else if (viewMode == -2 && this.lunarCursorCell < this.lunarMonthLength + this.lunarFirstCell && this.lunarCursorCell >= this.lunarFirstCell) {
                step = this.lunarCursorCell - this.lunarFirstCell + 1 - currentLunarDay;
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
            this.computeLunarMonthCells();
        }

        if (viewMode < 0) {
            this.removeCommand(playCommand);
            this.removeCommand(this.menuCommand);
            this.addCommand(this.backCommand);
            this.addCommand(this.cmdExit);
        } else {
            this.addCommand(playCommand);
            this.addCommand(this.menuCommand);
            this.removeCommand(this.backCommand);
            this.removeCommand(this.cmdExit);
        }

        this.repaint(0, 0, screenWidth, screenHeight);
    }

    /**
     * Called after a grid cursor step that may have left the month. Before the first cell it goes
     * back solarDay days, to the last day of the previous month, and puts the cursor there. After
     * the last cell it goes forward to day 1 of the next month: day 28 of a 30-day month gives 30
     * - 28 + 1 = 3 days forward.
     */
    private void wrapSelection() {
        if (viewMode == -1) {
            this.repaintCell(this.solarCursorCell);
            if (this.solarCursorCell < this.solarFirstCell) {
                dayOffset -= solarDay;
                this.recalculate(true);
                this.computeMonthCells();
                // computeMonthCells placed the cursor from the day recalculate loaded, so the day
                // and cursor are set again for the new month's end.
                solarDay = this.daysInMonth;
                this.solarCursorCell = this.solarFirstCell + solarDay - 1;
                this.repaint();
            } else if (this.solarCursorCell >= this.daysInMonth + this.solarFirstCell) {
                dayOffset += this.daysInMonth - solarDay + 1;
                this.recalculate(true);
                this.computeMonthCells();
                solarDay = 1;
                this.solarCursorCell = this.solarFirstCell + solarDay - 1;
                this.repaint();
            }
        }

        if (viewMode == -2) {
            this.repaintCell(this.lunarCursorCell);
            if (this.lunarCursorCell < this.lunarFirstCell) {
                dayOffset -= currentLunarDay;
                this.recalculate(true);
                this.computeLunarMonthCells();
                currentLunarDay = this.lunarMonthLength;
                this.lunarCursorCell = this.lunarFirstCell + currentLunarDay - 1;
                this.repaint();
            } else if (this.lunarCursorCell >= this.lunarMonthLength + this.lunarFirstCell) {
                dayOffset += this.lunarMonthLength - currentLunarDay + 1;
                this.recalculate(true);
                this.computeLunarMonthCells();
                currentLunarDay = 1;
                this.lunarCursorCell = this.lunarFirstCell + currentLunarDay - 1;
                this.repaint();
            }
        }

    }

    /**
     * Rebuilds the three font sizes in the given face, bold when boldFonts is set, then lets
     * updateLayout choose which two to use. A negative face is treated as 0.
     */
    private void applyFontFace(int face) {
        if (face < 0) {
            face = 0;
        }

        if (!boldFonts) {
            fontLarge = Font.getFont(face, Font.STYLE_PLAIN, Font.SIZE_LARGE);
            bodyFont = Font.getFont(face, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
            fontSmall = Font.getFont(face, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        } else {
            fontLarge = Font.getFont(face, Font.STYLE_BOLD, Font.SIZE_LARGE);
            bodyFont = Font.getFont(face, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
            fontSmall = Font.getFont(face, Font.STYLE_BOLD, Font.SIZE_SMALL);
        }
        updateLayout();
    }

    /**
     * Chooses the main and cell fonts and recomputes the line metrics. In auto mode a width below
     * 128 uses small for both, 128 to 179 uses medium and small, and 180 or more uses large and
     * medium. visibleRows is the screen height in lines minus one title line: height 208 with 16
     * px lines gives 12.
     */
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

    /**
     * Start-up sequence, where order matters; the constructor calls it once. It counts stored
     * media for the delete labels, starts the two timers, and loads the saved counters and state
     * block. It then sets the fonts, derives dateEntered from the stored birth date, recalculates
     * today and checks the clock against highestDay. Finally it decides the mode, loads the splash
     * images and starts speech or music.
     */
    private void initialize() throws Exception {
        System.gc();
        Runtime.getRuntime().gc();
        imageCount = SaveData.countImages();
        musicCount = SaveData.countMusic();
        menuCenterX = this.getWidth() / 2;
        // checkTrial is cleared only where a long countdown is accepted, and that skips the
        // attempt counting at the end.
        boolean checkTrial = true;
        playlistIndex = -1;
        if (musicCount > 0) {
            menuLabels[3][0] = new StringBuffer().append(" X\u00f3a h\u1ebft nh\u1ea1c (").append(musicCount).append(")").toString();
        }

        if (imageCount > 0) {
            menuLabels[3][1] = new StringBuffer().append(" X\u00f3a h\u1ebft h\u00ecnh (").append(imageCount).append(")").toString();
        }

        this.setCommandListener(this);
        this.animTimer = new Timer();
        // Animation task every 150 ms. It updates the clock, reuses the footer message once it has
        // scrolled off, and repaints only the regions that animate in the current state.
        this.animTimer.schedule(new TimerTask() {
            private final CalendarCanvas screen;

            {
                this.screen = CalendarCanvas.this;
            }

            public final void run() {
                CalendarCanvas.refresh(this.screen);
                // The message has left the screen once its x is less than minus the width of the
                // text plus four characters. When events exist, the footer alternates between the
                // events and the hour name by flipping the sign of messageToggle. The message then
                // restarts at the right edge.
                if (CalendarCanvas.getMessageX(this.screen) < -CalendarCanvas.fontMain.stringWidth(new StringBuffer().append(CalendarCanvas.getMessage(this.screen)).append("xxxx").toString())) {
                    if (CalendarCanvas.getSolarEventText(this.screen).length() > 0 || CalendarCanvas.getEventText(this.screen).length() > 0) {
                        if (CalendarCanvas.getMessageToggle(this.screen) > 0) {
                            CalendarCanvas.setMessage(this.screen, new StringBuffer().append(CalendarCanvas.getEventText(this.screen)).append(" ").append(CalendarCanvas.getSolarEventText(this.screen)).toString());
                        } else {
                            CalendarCanvas.setMessage(this.screen, CalendarCanvas.getHourInfo(this.screen));
                        }

                        CalendarCanvas.setMessageToggle(this.screen, -CalendarCanvas.getMessageToggle(this.screen));
                    }

                    CalendarCanvas.setMessageX(this.screen, CalendarCanvas.screenWidth);
                }

                if (CalendarCanvas.isMenuOpen(this.screen)) {
                    // The menu area is menuSize + 1 lines at the bottom of the screen.
                    this.screen.repaint(0, CalendarCanvas.screenHeight - CalendarCanvas.getLineHeight(this.screen) * (this.screen.menuSize + 1), CalendarCanvas.screenWidth, CalendarCanvas.getLineHeight(this.screen) * (this.screen.menuSize + 1));
                }

                if (CalendarCanvas.mode == 1) {
                    this.screen.repaint(0, 0, CalendarCanvas.screenWidth, CalendarCanvas.getRowHeight(this.screen));
                }

                // During the splash the whole screen is repainted. Afterwards the day view
                // repaints only the footer bands and the sprite corner, scrolling 6 px per tick,
                // which is 40 px per second.
                if (CalendarCanvas.getSplashCountdown(this.screen) > -20) {
                    CalendarCanvas.decrementSplashCountdown(this.screen);
                    this.screen.repaint();
                } else if (CalendarCanvas.viewMode == 0) {
                    CalendarCanvas.subtractMessageX(this.screen, 6);
                    if (CalendarCanvas.incrementImageFrame(this.screen) > 3) {
                        CalendarCanvas.setImageFrame(this.screen, 0);
                    }

                    this.screen.repaint(0, CalendarCanvas.getRowHeight(this.screen) * 4 - 2, CalendarCanvas.screenWidth, CalendarCanvas.getRowHeight(this.screen) * 2);
                    this.screen.repaint(0, 0, 40, 20);
                }

                if (CalendarCanvas.viewMode <= -1) {
                    // Grids repaint a strip at the bottom, where paintHeader writes in the compact
                    // layout.
                    this.screen.repaint(0, CalendarCanvas.screenHeight - 32, CalendarCanvas.screenWidth, 48);
                }

            }
        }, 0L, 150L);
        this.cursorTimer = new Timer();
        // Cursor task every 100 ms. It rotates the palette offset 0 to 5 and repaints only the
        // band drawWaveBands draws for the current cursorPos. Position 2 spans rows 2 and 3,
        // positions 0 and 1 their own row, and 3 and 4 the row below, because the date line takes
        // two rows.
        this.cursorTimer.schedule(new TimerTask() {
            private final CalendarCanvas screen;

            {
                this.screen = CalendarCanvas.this;
            }

            public final void run() {
                if (CalendarCanvas.incrementColorOffset(this.screen) > 5) {
                    CalendarCanvas.setColorOffset(this.screen, 0);
                }

                if (CalendarCanvas.getCursorPos(this.screen) == 2) {
                    this.screen.repaint(0, CalendarCanvas.getRowHeight(this.screen) * CalendarCanvas.getCursorPos(this.screen), CalendarCanvas.screenWidth, CalendarCanvas.getRowHeight(this.screen) * 2 + 1);
                } else if (CalendarCanvas.getCursorPos(this.screen) < 2) {
                    this.screen.repaint(0, CalendarCanvas.getRowHeight(this.screen) * CalendarCanvas.getCursorPos(this.screen), CalendarCanvas.screenWidth, CalendarCanvas.getRowHeight(this.screen) + 1);
                } else {
                    this.screen.repaint(0, CalendarCanvas.getRowHeight(this.screen) * (CalendarCanvas.getCursorPos(this.screen) + 1), CalendarCanvas.screenWidth, CalendarCanvas.getRowHeight(this.screen) + 1);
                }

            }
        }, 0L, 100L);
        // SaveData value slots 0 to 6 hold the hour correction, the font face, the countdown
        // total, the colour theme, the anchor day, the frame ticks and the attempts count. They
        // are saved back straight away.
        counterA = SaveData.getValue(0);
        fontFace = SaveData.getValue(1);
        countdownTotal = SaveData.getValue(2);
        colorTheme = SaveData.getValue(3);
        anchorDay = SaveData.getValue(4);
        frameTicks = SaveData.getValue(5);
        attempts = SaveData.getValue(6);
        SaveData.saveValues();

        byte[] privateInfo;
        // When a state block exists it overrides the defaults, including the birth date and the
        // menu row.
        if ((privateInfo = SaveData.loadPrivateInfo()) != null) {
            this.restoreState(privateInfo);
            menuRow = savedMenuRow;
        }

        // Snapshot taken before any settings panel opens, for the change check when it closes.
        savedImagesEnabled = imagesEnabled;
        this.savedImageStyle = imageStyle;
        // A stored value of -10 is replaced by the width of the first menu title.
        if (menuCenterX == -10) {
            menuCenterX = fontMain.stringWidth("thong tin ca nhan");
        }

        // A manual font choice needs the fonts rebuilt in the saved face; auto mode only needs the
        // layout.
        if (!autoSetting) {
            this.applyFontFace(fontFace);
        } else {
            this.updateLayout();
        }

        // Default text for paintScreen and the text splash; some checks below replace it.
        this.textLines = wrapText("B\u1ea1n s\u1eed d\u1ee5ng sai lu\u1eadt. \u0110\u1eebng c\u1ed1 t\u00ecnh x\u00e2m nh\u1eadp!!!! ", fontMain, screenWidth - 3);
        this.dateEntered = MODE_NONE > 0;
        // The birth data for FortuneCanvas are rebuilt from the stored day number, which is all
        // the state block keeps of the birth date.
        if (this.dateEntered) {
            LunarCalendar.setDate(MODE_NONE);
            FortuneCanvas.canChiYear = LunarCalendar.yearCanChi;
            FortuneCanvas.birthYear = LunarCalendar.solarYear;
            FortuneCanvas.birthYearIndex = LunarCalendar.yearStemIndex;
            FortuneCanvas.birthYearCycleIndex = LunarCalendar.findSexagenaryIndex(FortuneCanvas.birthYearIndex, LunarCalendar.yearBranchIndex);
        }

        // A stored birth date without ChonNgay.storeOk sets SCREEN_MAIN to 10, which keyPressed
        // treats as locked.
        if (!ChonNgay.storeOk && this.dateEntered) {
            SCREEN_MAIN = 10;
        }

        // Today's date, before the form fields below copy it.
        this.recalculate(true);
        if (viewMode == -1) {
            this.computeMonthCells();
        }

        if (viewMode == -2) {
            this.computeLunarMonthCells();
        }

        // The form fields start at today's solar date.
        this.cachedYear = solarYear;
        this.day = solarDay;
        this.typedMonth = solarMonth;
        this.year = solarYear;
        int lastHighestDay = highestDay;
        // A day number below the highest one seen means the clock went back. storeOk is cleared
        // and a warning text replaces the default.
        if (julianDay < lastHighestDay) {
            ChonNgay.storeOk = false;
            this.textLines = wrapText("Th\u1eddi gian kh\u00f4ng bao gi\u1edd tr\u1edf l\u1ea1i!!! ", fontMain, screenWidth - 3);
        }

        if (julianDay >= lastHighestDay) {
            highestDay = julianDay;
        }

        // The saved values decide the starting mode. Missing countdown or anchor data means
        // registration mode. A countdown of at most 200000 allows up to 15 days around anchorDay,
        // and a larger one 365.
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

        // Before a birth date the form starts 20 years back, and a fresh ID number is drawn.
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

        // The birth form is always shown in normal mode.
        if (!this.dateEntered) {
            mode = 0;
        }

        // In a fixed year and month range each start adds an attempt, and registration mode
        // follows once SaveData.maxLength attempts are used up. Outside that range attempts is set
        // to the maximum.
        if (checkTrial) {
            if (solarYear == 2007 && solarMonth >= 8) {
                mode = 0;
                ++attempts;
                if (SaveData.maxLength - attempts <= 0) {
                    mode = 1;
                }
            } else {
                attempts = SaveData.maxLength;
            }
        }

        // Registration mode starts from the plain clock and the day view, and computes the
        // expected codes.
        if (mode == 1) {
            dayOffset = 0;
            this.timeOffset = 0;
            this.yearStep = 1;
            viewMode = 0;
            countdownTotal = 0;
            this.cursorPos = 0;
            if (SCREEN_MAIN > 5 && SCREEN_MAIN < 10) {
                this.textLines = wrapText("C\u1ea3nh b\u00e1o. \u0110\u1eebng c\u1ed1 t\u00ecnh x\u00e2m nh\u1eadp!! ", fontMain, screenWidth - 3);
            }

            this.recalculate(true);
            this.computeSeeds();
        }

        this.savedLunarDay = currentLunarDay;
        this.batImage = null;
        this.iconImage = null;
        backdropImage = null;

        // Splash images. A missing file only prints the trace, and drawSplash falls back to
        // scrolling textLines when the logo is null.
        try {
            this.batImage = null;
            this.batImage = Image.createImage("/batquai.png");
            this.amDuongImage = Image.createImage("/amduong.png");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            synchronized (currentDisplay) {
                if (imagesEnabled) {
                    this.cycleImage();
                }

                this.repaint();
                this.serviceRepaints();
                // Start-up speech by speechMode: 0 the time, 1 the weekday and solar date, 2 lunar
                // day, month and year, 3 both dates. Without speech, music starts when enabled.
                if (this.dateEntered) {
                    if (speechEnabled) {
                        if (this.speechMode == 0) {
                            this.speechText = this.buildSpeechText(3);
                        } else if (this.speechMode == 1) {
                            this.speechText = new StringBuffer().append("hom nay ").append(this.buildSpeechText(4)).toString();
                        } else if (this.speechMode == 2) {
                            this.speechText = new StringBuffer().append("hom nay ").append(this.buildSpeechText(2)).append(this.buildSpeechText(1)).append(this.buildSpeechText(0)).toString();
                        } else {
                            this.speechText = new StringBuffer().append("hom nay ").append(this.buildSpeechText(4)).append(this.buildSpeechText(2)).append(this.buildSpeechText(1)).append(this.buildSpeechText(0)).toString();
                        }

                        this.playSequence(this.speechText);
                    } else if (musicEnabled) {
                        this.playNextMusic();
                        menuLabels[4][1] = " T\u1eaft nh\u1ea1c ";
                    }
                }
            }
        } catch (Exception e) {
        }

        System.gc();
        Runtime.getRuntime().gc();
        colorRgb = rgbForIndex(textColorIndex);
    }

    private static void computeZodiac() {
        dayBranchIndex = julianDay % 12;
        dayStemIndex = julianDay % 10;
    }

    /**
     * Runs once, when the splash ends. It drops the splash images, loads the animal sprite sheet
     * and the menu tile if they are not loaded yet, and installs the soft keys for the current
     * state.
     */
    private void loadImages() {
        this.batImage = null;
        this.amDuongImage = null;
        if (this.animalsImage == null) {
            try {
                this.animalsImage = Image.createImage("/animals.png");
                this.iconImage = Image.createImage("/menu.png");
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("No animals.png!");
            }
        }

        this.rebuildCommands();
    }

    /**
     * Returns count + 1 spaces, since it starts from one: spaces(2) is three spaces.
     */
    private static String spaces(int count) {
        String result = " ";

        for (int i = 0; i < count; ++i) {
            result = new StringBuffer().append(result).append(" ").toString();
        }

        return result;
    }

    /**
     * Greedy word wrap. A word runs up to and including the next space or newline. It joins the
     * current line while the line stays narrower than maxWidth; otherwise the line is stored and
     * the scan restarts at that word. Text after the last space or newline is not emitted, so
     * callers end their text with a space. Each stored line ends in one space.
     */
    public static Vector wrapText(String text, Font font, int maxWidth) {
        String line = "";
        int start = 0;
        int length = text.length();
        int spaceWidth = font.stringWidth(" ");
        Vector lines = new Vector();
        String lastLine = "";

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
                    // Rewind: start goes back to the word's first character and pos to one before
                    // it, so the loop's ++pos reads the word again for the next line.
                    pos = (start -= word.length()) - 1;
                    lines.addElement(new StringBuffer().append(line.trim()).append(" ").toString());
                    line = "";
                }
            }
        }

        // The line being built is never stored inside the loop, so the last accepted text is added
        // here.
        lines.addElement(new StringBuffer().append(lastLine.trim()).append(" ").toString());
        return lines;
    }

    /**
     * Replaces each precomposed accented Vietnamese letter, lower and upper case and the stroked d
     * included, by its base letter, with one replace pass per table entry. Characters not in the
     * table, such as separate combining marks, pass unchanged.
     */
    public static String stripDiacritics(String text) {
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

  private int blinkCounter;
  /**
   * Set when a registration code matches. A positive credit with a typed number changes the
   * registration title to the re-register text.
   */
  public static int registeredYear = 0;
  public static int licenseCredit = 0;
  public static int licenseCreditMax = 1000;
  /**
   * Small system font for hint lines. It does not follow the face or bold settings.
   */
  private static Font tinyFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

  // Red rounded square with a white horizontal bar
  private static void drawNoEntryIcon(Graphics g, int cx, int cy, int size) {
    g.setColor(255, 0, 0);
    g.fillRoundRect(cx - size / 2, cy - size / 2, size, size, 90, 90);
    g.setColor(255, 255, 255);
    int barHeight = size / 4;
    int barWidth = size * 3 / 4;
    g.fillRect(cx - barWidth / 2, cy - barHeight / 2, barWidth, barHeight);
  }

  /**
   * Draws textLines as a page. The holiday list gets a title row and left-aligned lines coloured
   * by marker. A line containing "+" turns green, one with "-" or "#" white, and others keep the
   * previous colour. Other text is centred from the top. The pilcrow marks breaks in the source
   * text and is drawn as a space.
   */
  private void paintScreen(Graphics g) {
    paintBackground(g);
    g.setFont(fontMain);
    g.setColor(255, 255, 255);
    // In registration mode with five or more rejected entries, the screen is blacked out and the
    // no-entry icon drawn before the text.
    if (SCREEN_MAIN >= 5 && mode == 1) {
      g.setColor(0);
      g.fillRect(0, 0, screenWidth, screenHeight + lineHeight * 2);
      drawNoEntryIcon(g, screenWidth / 2, screenHeight / 2, screenWidth / 3);
    }
    if (!holidayMode)
      g.setColor(weekdayColors[Math.abs(blinkCounter) % 7]);
    else {
      g.setColor(0, 255, 255);
      String s = "Hướng dẫn";
      if (holidayMode) {
        s = "Ngày lễ trong năm";
      }
      if (accentMode == 0) {
        s = stripDiacritics(s);
      }
      g.drawString(s, screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
      g.setColor(128, 128, 128);
      g.drawLine(0, g.getFont().getHeight() - 1, screenWidth, g.getFont().getHeight() - 1);
    }
    g.setColor(255, 255, 255);
    for (int i = 0; i <= visibleRows; i++)
      if (i + topLine < textLines.size())
        if (!holidayMode) {
          g.drawString(textLines.elementAt(i + topLine).toString().trim().replace('\u00b6', ' '), screenWidth / 2, lineHeight * i, Graphics.HCENTER | Graphics.TOP);
        } else {
          if (textLines.elementAt(i + topLine).toString().indexOf("+") >= 0)
            g.setColor(0, 255, 0);
          else if (textLines.elementAt(i + topLine).toString().indexOf("-") >= 0 ||
                   textLines.elementAt(i + topLine).toString().indexOf("#") >= 0)
            g.setColor(255, 255, 255);
          g.drawString(textLines.elementAt(i + topLine).toString().replace('\u00b6', ' '), 2, lineHeight * (i + 1), Graphics.LEFT | Graphics.TOP);
        }
    int barColor[] = {255, 255, 255};
    int thumbColor[] = {0, 178, 178};
    // The scroll bar is drawn for the holiday list only.
    if (holidayMode) {
      drawScrollBar(g, barColor, thumbColor, topLine, textLines.size(), visibleRows,
                    screenWidth - 2, lineHeight, lineHeight, screenHeight - lineHeight, 16);
    }
  }

  /**
   * Draws a two-tone track and a thumb whose position follows offset. The thumb's y is offset ×
   * (visible × rowHeight - thumbHeight) / (total - visible). With 10 visible 16 px rows, a 16 px
   * thumb, 40 lines and offset 15 that gives 144 × 15 / 30 = 72. When everything fits, the thumb
   * fills the bar.
   */
  public static void drawScrollBar(Graphics g, int barColor[], int thumbColor[],
                                   int offset, int total, int visible, int x, int y,
                                   int rowHeight, int barHeight, int thumbHeight) {
    int barRed = barColor[0];
    int barGreen = barColor[1];
    int barBlue = barColor[2];
    int thumbRed = thumbColor[0];
    int thumbGreen = thumbColor[1];
    int thumbBlue = thumbColor[2];
    g.setColor(barRed, barGreen, barBlue);
    g.drawLine(x + 1, y, x + 1, y + barHeight);
    // The second track line is 100 darker per channel, kept at 0 or above.
    barRed -= 100;
    barGreen -= 100;
    barBlue -= 100;
    if (barRed < 0) barRed = 0;
    if (barBlue < 0) barBlue = 0;
    if (barGreen < 0) barGreen = 0;
    g.setColor(barRed, barGreen, barBlue);
    g.drawLine(x, y, x, y + barHeight);
    int totalHeight = visible * rowHeight - thumbHeight;
    int diff        = total - visible;
    if (diff <= 0) { diff = 1; thumbHeight = barHeight; }
    int thumbY = offset * totalHeight / diff;
    g.setColor(thumbRed, thumbGreen, thumbBlue);
    g.fillRect(x, y + thumbY, 3, thumbHeight);
    g.setColor(0, 255, 0);
    thumbRed += 160; thumbGreen += 160; thumbBlue += 160;
    if (thumbRed > 255) thumbRed = 255;
    if (thumbBlue > 255) thumbBlue = 255;
    if (thumbGreen > 255) thumbGreen = 255;
    g.setColor(thumbRed, thumbGreen, thumbBlue);
    g.drawLine(x, y + thumbY + 2, x, y + thumbY + thumbHeight - 4);
  }

  /**
   * nextInt() % max lies in -(max-1)..max-1; abs gives 0..max-1, and +1 makes 1..max.
   */
  private static int randomOneTo(int max) {
    return (Math.abs(random.nextInt() % max) + 1);
  }

  /**
   * Draws the registration screen: title, the adjusted clock and the form date, the input prompt,
   * the ID number, a hint line and the input box with a caret. It also checks inputNumber while
   * painting. A match with timeCode or dayCode switches to normal mode with full credit and normal
   * soft keys. A complete entry that matches neither is cleared and counted in SCREEN_MAIN.
   */
  private void paintRegistration(Graphics g) {
    g.setFont(fontMain);
    // More than five rejected entries show the locked text page instead of the form.
    if (SCREEN_MAIN > 5) {
      g.setColor(weekdayColors[6]);
      paintScreen(g);
      return;
    }
    int maxNum = fontMain.stringWidth("9999999");
    String titStr;
    if (licenseCredit > 0 && inputNumber > 0) {
      titStr = "Vui lòng đăng ký lại!";
    } else {
      titStr = "Đặt quyền sử dụng!";
    }
    if (accentMode == 0) {
      titStr = stripDiacritics(titStr);
    }
    int titLen = (screenWidth - fontMain.stringWidth(titStr)) / 2;
    g.setColor(weekdayColors[Math.abs(blinkCounter) % 7]);
    g.drawString(titStr, titLen, rowHeight * 0, Graphics.LEFT | Graphics.TOP);
    g.setColor(255, 255, 255);
    String timeParts[] = formatTime(elapsedSeconds);
    String hourStr = timeParts[0];
    String minStr = timeParts[1];
    String secStr = timeParts[2];
    String str4 = "" + hourStr + ":" + minStr + ":" + secStr;
    g.setColor(255, 0, 255);
    // Clock and date share one line; the cell font is used when they would not fit within 10 px of
    // the width.
    if (fontMain.stringWidth(str4 + day + "/" + typedMonth + "/" + year) >= screenWidth - 10)
      g.setFont(cellFont);
    g.drawString(str4, 2, screenHeight / 2 - rowHeight * 2, Graphics.LEFT | Graphics.TOP);
    g.drawString("" + day + "/" + typedMonth + "/" + year, screenWidth - 2,
                 screenHeight / 2 - rowHeight * 2, Graphics.RIGHT | Graphics.TOP);
    g.setFont(fontMain);
    g.setColor(255, 255, 255);
    fontMain.stringWidth("Nhập số đăng ký:");
    String str5 = "Nhập số đăng ký:";
    if (accentMode == 0) {
      str5 = "Nhap so dang ky:";
    }
    g.drawString(str5, screenWidth / 2, screenHeight / 2 - rowHeight, Graphics.HCENTER | Graphics.TOP);
    g.drawString("ID key: " + bestScore, screenWidth / 2,
                 screenHeight / 2 + rowHeight, Graphics.HCENTER | Graphics.TOP);
    g.setFont(cellFont);
    g.setColor(0, 255, 0);
    String str6 = "#:chỉnh giờ,*:khong dau";
    if (accentMode == 0) {
      str6 = "#:chinh gio,*:co dau";
    }
    g.drawString(str6, screenWidth / 2, screenHeight - cellFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
    g.setFont(fontMain);
    g.setColor(255, 255, 255);
    int xpos = (screenWidth - maxNum) / 2;
    g.drawRect(xpos + 1, screenHeight / 2 + 1, maxNum, lineHeight + 1);
    g.setColor(0, 255, 255);
    g.fillRect(xpos + 1, screenHeight / 2 + 1, maxNum, lineHeight + 1);
    g.setColor(0);
    int textWidth;
    if (inputNumber > 0) {
      textWidth = fontMain.stringWidth("" + inputNumber) + 2;
      g.drawString("" + inputNumber, xpos + 2, screenHeight / 2, Graphics.LEFT | Graphics.TOP);
    } else {
      textWidth = 2;
    }
    if (Math.abs(blinkCounter) % 5 == 0) {
      g.setColor(0, 255, 255);
    } else {
      g.setColor(0);
    }
    g.drawString("|", xpos + textWidth, screenHeight / 2, Graphics.LEFT | Graphics.TOP);
    // Either expected code unlocks; the soft keys change to Menu and Chọn and the day cursor
    // returns to the day field.
    if (inputNumber == timeCode || inputNumber == dayCode) {
      mode = 0;
      registeredYear = year;
      licenseCredit = licenseCreditMax;
      removeCommand(helpCommand);
      removeCommand(cmdExit);
      addCommand(menuCommand);
      addCommand(selectCommand);
      cursorPos = 2;
    }
    // a complete six-digit entry that matches neither code counts as a failed attempt
    if (inputNumber / 100000 >= 1 && inputNumber != timeCode && inputNumber != dayCode) {
      inputNumber = 0;
      SCREEN_MAIN++;
    }
  }

  // Splits a number of seconds into zero-padded hour, minute and second strings
  private static String[] formatTime(int seconds) {
    // Splits seconds into hours, minutes and seconds. 3725 s gives hours 1, minutes 62 % 60 = 2
    // and seconds 5, so "01", "02", "05". Hours wrap at 24.
    int secs = seconds;
    int min = seconds / 60;
    int hr = secs / 3600 % 24;
    String hourStr;
    if (hr >= 10) {
      hourStr = "" + hr;
    } else {
      hourStr = "0" + hr;
    }
    String minStr;
    if (min % 60 >= 10) {
      minStr = "" + min % 60;
    } else {
      minStr = "0" + min % 60;
    }
    String secStr;
    if (secs % 60 >= 10) {
      secStr = "" + secs % 60;
    } else {
      secStr = "0" + secs % 60;
    }
    return new String[]{hourStr, minStr, secStr};
  }

  /**
   * Set-time panel: an HH:MM:SS box with the selected part in white on blue, memory figures, the
   * screen size and the date and weekday footer. UP and DOWN change the correction for the
   * selected part; LEFT and RIGHT pick the part.
   */
  private void paintSetTime(Graphics g) {
    String timeParts[] = formatTime(elapsedSeconds);
    String hourStr = timeParts[0];
    String minStr = timeParts[1];
    String secStr = timeParts[2];
    g.setColor(0, 255, 255);
    int digitWidth = fontLarge.stringWidth("99");
    int hmsWidth = fontLarge.stringWidth("99:99:99");
    int sepWidth = fontLarge.stringWidth(":");
    int hmsHeight = fontLarge.getHeight();
    int height = fontMain.getHeight();
    // The box sits below the title and three info lines, centred in the space left above two hint
    // lines.
    int ypos = height * 4 + (screenHeight - height * 5 - tinyFont.getHeight() * 2) / 2;
    g.setColor(178, 178, 178);
    g.fillRect(0, 0, screenWidth, screenHeight);
    g.setColor(0);
    g.drawRect((screenWidth - hmsWidth) / 2 - 1, ypos - 1, hmsWidth, hmsHeight);
    g.setColor(255, 255, 255);
    g.fillRect((screenWidth - hmsWidth) / 2, ypos, hmsWidth, hmsHeight);
    g.setColor(0, 0, 255);
    // Part x = box left + (width of "99" + width of ":") × timeField, so seconds start two part
    // widths in.
    g.fillRect((screenWidth - hmsWidth) / 2 + (digitWidth + sepWidth) * timeField, ypos, digitWidth, hmsHeight);
    g.setColor(0);
    g.setFont(fontLarge);
    g.drawString(hourStr + ":", (screenWidth - hmsWidth) / 2, ypos, Graphics.LEFT | Graphics.TOP);
    g.drawString(minStr + ":", (screenWidth - hmsWidth) / 2 + digitWidth + sepWidth, ypos, Graphics.LEFT | Graphics.TOP);
    g.drawString(secStr, (screenWidth - hmsWidth) / 2 + (digitWidth + sepWidth) * 2, ypos, Graphics.LEFT | Graphics.TOP);
    g.setColor(255, 255, 255);
    String hms = hourStr;
    if (timeField == 1) hms = minStr;
    if (timeField == 2) hms = secStr;
    g.drawString(hms, (screenWidth - hmsWidth) / 2 + (digitWidth + sepWidth) * timeField, ypos, Graphics.LEFT | Graphics.TOP);
    g.setFont(tinyFont);
    g.setColor(0, 0, 255);
    String hint = "v/^; 7: Chọn font";
    if (accentMode == 0) {
      hint = "v/^; 7: Chon font";
    }
    if (mode == 0) {
      g.drawString(hint, screenWidth / 2, screenHeight - tinyFont.getHeight() - tinyFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
    }
    g.setFont(fontMain);
    String str = "Chỉnh ngày, giờ:";
    if (accentMode == 0) {
      str = "Chinh ngay, gio:";
    }
    g.drawString(str, screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
    g.drawString("Total Mem ", 2, height, Graphics.LEFT | Graphics.TOP);
    g.drawString("Free Mem ", 2, height * 2, Graphics.LEFT | Graphics.TOP);
    g.drawString("W x H ", 2, height * 3, Graphics.LEFT | Graphics.TOP);
    g.setFont(fontMain);
    g.setColor(255, 255, 255);
    long free = Runtime.getRuntime().freeMemory();
    long total = Runtime.getRuntime().totalMemory();
    // The boxes are sized for at least seven digits of the total memory figure, plus 4 px.
    int totalWidth = (new StringBuffer().append("").append(total)).toString().length();
    if (totalWidth < 7) {
      totalWidth = 7;
    }
    totalWidth = fontMain.stringWidth("9") * totalWidth + 4;
    for (int i = 1; i <= 3; i++) {
      g.setColor(0);
      g.drawRect(screenWidth - totalWidth - 5, i * height - 1, totalWidth, height - 2);
      g.setColor(255, 255, 255);
      // Free memory shows red below 10000 bytes and green otherwise.
      if (i == 2)
        if (free < 10000L)
          g.setColor(255, 0, 0);
        else
          g.setColor(0, 255, 0);
      g.fillRect(screenWidth - totalWidth - 4, i * height, totalWidth, height - 2);
    }

    g.setColor(0);
    g.drawString("" + total, screenWidth - 6, height, Graphics.RIGHT | Graphics.TOP);
    g.drawString("" + free, screenWidth - 6, 2 * height, Graphics.RIGHT | Graphics.TOP);
    g.drawString("" + screenWidth + "x" + screenHeight, screenWidth - 6, 3 * height, Graphics.RIGHT | Graphics.TOP);
    // renderBackground true skips the scrolling message and draws only the bottom date line.
    drawFooter(g, true);
  }

  /**
   * Settings panel: five rows (font, speech, music volume, backdrop, image style) with the current
   * row highlighted, tick marks for enabled options and two hint lines. The font follows fontSize,
   * but falls back to medium or small when eight lines of it would not fit.
   */
  private void paintSettings(Graphics g) {
    g.setColor(0, 0, 128);
    g.fillRect(0, 0, screenWidth, screenHeight);
    g.setColor(0, 255, 255);
    g.setFont(fontMain);
    String str = "Cài đặt nhu cầu";
    if (accentMode == 0) {
      str = "Cai dat nhu cau";
    }
    String prefix = "";
    String str2 = "Chữ thường";
    g.setFont(bodyFont);
    if (fontSize == 0) {
      g.setFont(fontSmall);
      str2 = "Chữ nhỏ";
    } else
    if (fontSize == 2) {
      g.setFont(fontLarge);
      str2 = "Chữ to";
    }
    Font font = g.getFont();
    if (font.getHeight() * 8 < screenHeight) {
      g.setFont(font);
    } else if (bodyFont.getHeight() * 8 < screenHeight) {
      g.setFont(bodyFont);
    } else {
      g.setFont(fontSmall);
    }
    int height = g.getFont().getHeight();

    g.drawString(str, screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
    String str4 = " đậm";
    String label;
    if (boldFonts) {
      label = prefix + str2 + str4;
    } else {
      label = prefix + str2;
    }

    if (autoSetting) {
      label += " tự động";
    }

    String as2[] = {
      "Chỉ báo giờ", "Báo dương lịch",
      "Báo âm lịch", "Báo âm+dương "
    };

    // Shorter speech labels on narrow screens.
    if (screenWidth - 10 < font.stringWidth("Báo dương lịch chậm")) {
      String shortSpeechLabels[] = {
        "Chỉ báo giờ", "Báo d.lịch",
        "Báo â.lịch", "Báo â+d.lịch "
      };
      as2 = shortSpeechLabels;
    }
    // Reading-speed suffix from timerDelay: 400 and up slow, 200 and below fast, 300 medium.
    String speedSuffix = " vừa";
    if (timerDelay >= 400) {
      speedSuffix = " chậm";
    }
    if (timerDelay <= 200) {
      speedSuffix = " nhanh";
    }

    // The suffix is appended to the array built in this call, so it never accumulates across
    // paints.
    as2[speechMode] += speedSuffix;
    String as4[] = {
      "Bật nhạc vol ", "Hiện hình nền"
    };
    String imageStyleLabels[] = {
      "Hình nguyên bản", "Zoom căn giữa", "Zoom vừa khít", "Zoom đều cạnh"
    };
    g.setColor(120, 120, 255);
    // The highlight covers row settingsRow + 1, below the title.
    g.fillRect(0, 2 + height * (settingsRow + 1), screenWidth, height);
    g.setColor(255, 255, 255);
    if (accentMode == 1) {
      g.drawString(label, 2, 2 + height, Graphics.LEFT | Graphics.TOP);
      g.drawString(as2[speechMode], 2, 2 + 2 * height, Graphics.LEFT | Graphics.TOP);
      g.drawString(as4[0] + volume, 2, 2 + 3 * height, Graphics.LEFT | Graphics.TOP);
      g.drawString(as4[1], 2, 2 + 4 * height, Graphics.LEFT | Graphics.TOP);
      g.drawString(imageStyleLabels[imageStyle], 2, 2 + 5 * height, Graphics.LEFT | Graphics.TOP);
    } else {
      g.drawString(stripDiacritics(label), 2, 2 + height, Graphics.LEFT | Graphics.TOP);
      g.drawString(stripDiacritics(as2[speechMode]), 2, 2 + 2 * height, Graphics.LEFT | Graphics.TOP);
      g.drawString(stripDiacritics(as4[0]) + volume, 2, 2 + 3 * height, Graphics.LEFT | Graphics.TOP);
      g.drawString(stripDiacritics(as4[1]), 2, 2 + 4 * height, Graphics.LEFT | Graphics.TOP);
      g.drawString(stripDiacritics(imageStyleLabels[imageStyle]), 2, 2 + 5 * height, Graphics.LEFT | Graphics.TOP);
    }
    g.setFont(tinyFont);
    g.setColor(0, 255, 255);
    String str13 = "7: Chỉnh giờ";
    if (settingsRow != 3) {
      str13 = "7:Chỉnh giờ, >:Thay đổi";
    }
    if (accentMode == 0) {
      str13 = stripDiacritics(str13);
    }
    g.drawLine(0, screenHeight - tinyFont.getHeight() * 2 - 2, screenWidth,
               screenHeight - tinyFont.getHeight() * 2 - 2);
    g.drawString(str13, screenWidth / 2, screenHeight - tinyFont.getHeight() * 2, Graphics.HCENTER | Graphics.TOP);
    str13 = "8:Chữ đậm, 9:đổi font";
    if (settingsRow == 1) {
      str13 = "1:Đọc nhanh chậm";
    }
    if (accentMode == 0) {
      str13 = stripDiacritics(str13);
    }
    if (tinyFont.stringWidth(str13) > screenWidth) {
      str13 = "8:Chữ đậm, 9:đổi font";
      if (accentMode == 0) {
        str13 = "8:Chu dam, 9:Font";
      }
    }
    g.drawString(str13, screenWidth / 2, screenHeight - tinyFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
    g.setColor(255, 255, 255);
    if (fontSize == 0)
      g.setFont(bodyFont);
    else if (fontSize == 1)
      g.setFont(fontSmall);
    else
      g.setFont(fontLarge);
    // The first tick means manual font size (auto off). Rows 2 to 4 tick when speech, music or
    // images are on, and the last row always shows one.
    if (!autoSetting) {
      drawCheckMark(g, screenWidth - height, 2 + 3 + height * 1, height - 4);
    }
    if (speechEnabled) {
      drawCheckMark(g, screenWidth - height, 2 + 3 + height * 2, height - 4);
    }
    if (musicEnabled) {
      drawCheckMark(g, screenWidth - height, 2 + 3 + height * 3, height - 4);
    }
    if (imagesEnabled) {
      drawCheckMark(g, screenWidth - height, 2 + 3 + height * 4, height - 4);
    }
    drawCheckMark(g, screenWidth - height, 2 + 3 + height * 5, height - 2);
  }

  /**
   * Two parallel strokes 2 px apart make a thicker tick: down from (x, y+2) to a third of the
   * width, then up to the top right corner.
   */
  private static void drawCheckMark(Graphics g, int x, int y, int size) {
    g.setColor(255, 255, 255);
    g.drawLine(x, y + 2, x + size / 3, y + size / 2);
    g.drawLine(x + size / 3, y + size / 2, x + size, y);
    g.drawLine(x, y + 2, x + size / 3, y + size / 2 + 2);
    g.drawLine(x + size / 3, y + size / 2 + 2, x + size, y);
  }


	/**
	 * Date form used for the birth date and for jumping to a date. It shows a DD/MM/YYYY box with
	 * the selected field in white on blue, gender below it on the birth form, and hint lines at
	 * the bottom.
	 */
	private void drawDateFields(Graphics graphics) {
		int fragmentSpan = fontLarge.stringWidth("99");
		int dateTotalWidth = fontLarge.stringWidth("99/99/9999");
		int sepWidth = fontLarge.stringWidth("/");
		int lineHeight = fontLarge.getHeight();
		graphics.setColor(178, 178, 178);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		graphics.setColor(0);
		graphics.drawRect(((screenWidth - dateTotalWidth) / 2) - 1, screenHeight / 2 - lineHeight - 1, dateTotalWidth, lineHeight);
		graphics.setColor(255, 255, 255);
		graphics.fillRect((screenWidth - dateTotalWidth) / 2, screenHeight / 2 - lineHeight, dateTotalWidth, lineHeight);
		graphics.setColor(0, 0, 255);

		if (fieldIndex == 0)
			graphics.fillRect((screenWidth - dateTotalWidth) / 2, screenHeight / 2 - lineHeight, fragmentSpan, lineHeight);

		if (fieldIndex == 1)
			graphics.fillRect((screenWidth - dateTotalWidth) / 2 + fragmentSpan + sepWidth, screenHeight / 2 - lineHeight, fragmentSpan, lineHeight);

		// The year field is two digit-pairs wide.
		if (fieldIndex == 2)
			graphics.fillRect((screenWidth - dateTotalWidth) / 2 + 2 * (fragmentSpan + sepWidth), screenHeight / 2 - lineHeight, fragmentSpan * 2, lineHeight);

		graphics.setFont(fontMain);

		String greeting = "Tới ngày dương bất kỳ";

		if (!dateEntered) {
			greeting = "Nhập ngày sinh";
		}
		if (fontMain.stringWidth(greeting) > screenWidth) {
			greeting = "Tới ngày dương";
		}

		if (accentMode == 0) {
			greeting = stripDiacritics(greeting);
		}

		graphics.drawString(greeting, screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
		graphics.setFont(fontLarge);
		graphics.setColor(0);
		String dayText = "" + day;
		String monthText = "" + typedMonth;
		String yearText = "" + year;
		if (day < 10) {
			dayText = "0" + day;
		}

		if (typedMonth < 10) {
			monthText = "0" + typedMonth;
		}

		// The year is padded to four digits, each later check overriding the earlier one: 7
		// becomes "0007" and 45 becomes "0045".
		if (year < 1000) {
			yearText = "0" + year;
		}

		if (year < 100) {
			yearText = "00" + year;
		}

		if (year < 10) {
			yearText = "000" + year;
		}

		graphics.drawString(dayText + "/", (screenWidth - dateTotalWidth) / 2, screenHeight / 2 - lineHeight, Graphics.TOP | Graphics.LEFT);
		graphics.drawString(monthText + "/", (screenWidth - dateTotalWidth) / 2 + fragmentSpan + sepWidth, screenHeight / 2 - lineHeight, Graphics.TOP | Graphics.LEFT);
		graphics.drawString(yearText, (screenWidth - dateTotalWidth) / 2 + (fragmentSpan + sepWidth) * 2, screenHeight / 2 - lineHeight, Graphics.TOP | Graphics.LEFT);
		graphics.setColor(255, 255, 255);

		if (fieldIndex == 0)
			graphics.drawString(dayText, (screenWidth - dateTotalWidth) / 2, screenHeight / 2 - lineHeight, Graphics.TOP | Graphics.LEFT);

		if (fieldIndex == 1)
			graphics.drawString(monthText, (screenWidth - dateTotalWidth) / 2 + fragmentSpan + sepWidth, screenHeight / 2 - lineHeight, Graphics.TOP | Graphics.LEFT);

		if (fieldIndex == 2)
			graphics.drawString(yearText, (screenWidth - dateTotalWidth) / 2 + (fragmentSpan + sepWidth) * 2, screenHeight / 2 - lineHeight, Graphics.TOP | Graphics.LEFT);

		if (!dateEntered) {
			graphics.setColor(255, 255, 255);
			String chosen = "Nam";

			graphics.setFont(fontMain);
			if (gender == 1) {
				chosen = "Nữ ";
				if (accentMode == 0) {
					chosen = "Nu ";
				}
			}

			int combinedWidth = fontMain.stringWidth("Giới tính: " + chosen);
			int itemWidth = fontMain.stringWidth(" " + chosen);
			graphics.setColor(0);
			// The gender value box sits at the right end of the centred "label + value" text.
			graphics.drawRect(screenWidth / 2 + combinedWidth / 2 - itemWidth - 1, screenHeight / 2 - 1 + 5, itemWidth, this.lineHeight);
			graphics.setColor(255, 255, 255);
			graphics.fillRect(screenWidth / 2 + combinedWidth / 2 - itemWidth, screenHeight / 2 + 5, itemWidth, this.lineHeight);
			graphics.setColor(0, 0, 255);

			if (accentMode == 1) {
				graphics.drawString("Giới tính: " + chosen, screenWidth / 2, screenHeight / 2 + 5, Graphics.HCENTER | Graphics.TOP);
			} else {
				graphics.drawString("Gioi tinh: " + chosen, screenWidth / 2, screenHeight / 2 + 5, Graphics.HCENTER | Graphics.TOP);
			}

			// When gender is the selected field, the value is redrawn white on blue.
			if (fieldIndex == 3) {
				graphics.setColor(0, 0, 255);
				graphics.fillRect(screenWidth / 2 + combinedWidth / 2 - itemWidth, screenHeight / 2 + 5, itemWidth, this.lineHeight);
				graphics.setColor(255, 255, 255);
				graphics.drawString("" + chosen, screenWidth / 2 + combinedWidth / 2 - itemWidth + 1, screenHeight / 2 + 5, Graphics.TOP | Graphics.LEFT);
			}
		}

		graphics.setFont(tinyFont);
		graphics.setColor(0, 0, 255);
		String hints = "v/^:Tăng giảm, *:khong dau";

		if (dateJumpShown) {
			hints = "v/^:Tăng giảm";

		}

		if (accentMode == 0) {
			hints = "v/^:Tang giam, *:co dau";
			if (dateJumpShown) {
				hints = "v/^: Tang giam";
			}
		}

		graphics.drawString(hints, screenWidth / 2, screenHeight - tinyFont.getHeight(), Graphics.HCENTER | Graphics.TOP);

		String instructions = "Nhập trực tiếp bằng phím số";
		if (tinyFont.stringWidth(instructions) > screenWidth) {
			instructions = "Nhập bằng phím số";
		}

		if (accentMode == 0) {
			instructions = stripDiacritics(instructions);
		}

		graphics.drawString(instructions, screenWidth / 2, screenHeight - tinyFont.getHeight() * 2, Graphics.HCENTER | Graphics.TOP);
	}

	/**
	 * Picks one screen per frame in priority order: the flashed panel, the splash, the date panel,
	 * the holiday list, the birth form, set-time, settings, registration, a month grid, and
	 * otherwise the day view with the menu over it.
	 */
	protected final void paint(Graphics graphics) throws OutOfMemoryError {
		graphics.setFont(fontMain);

		if (expired) {
			graphics.setColor(0, 0, 128);
			graphics.fillRect(0, 0, screenWidth, screenHeight + 12);
			graphics.setColor(255, 0, 0);
			// attempts beyond SaveData.maxLength show the expiry text. Otherwise the panel
			// confirms the chosen delete entry, showing the count while it is 3 or less.
			if (attempts > SaveData.maxLength) {
				graphics.drawString("Xin lỗi! Bản demo ", screenWidth / 2, (screenHeight / 2) - fontMain.getHeight(), Graphics.HCENTER | Graphics.TOP);
				graphics.drawString("Đã hết hạn sử dụng", screenWidth / 2, (screenHeight / 2), Graphics.HCENTER | Graphics.TOP);
			} else {
				if (deleteConfirmCount <= 3) {
					graphics.drawString("Bạn thực hiện", screenWidth / 2, (screenHeight / 2) - fontMain.getHeight() * 2, Graphics.HCENTER | Graphics.TOP);
					graphics.drawString(menuLabels[menuRow][menuColumns[menuRow]] + "?", screenWidth / 2, (screenHeight / 2) - fontMain.getHeight(), Graphics.HCENTER | Graphics.TOP);
					graphics.drawString("( Lần <" + deleteConfirmCount + "> )", screenWidth / 2, (screenHeight / 2), Graphics.HCENTER | Graphics.TOP);
				} else {
					graphics.drawString("Đã thực hiện", screenWidth / 2, (screenHeight / 2) - fontMain.getHeight(), Graphics.HCENTER | Graphics.TOP);
					graphics.drawString(menuLabels[menuRow][menuColumns[menuRow]] + "!", screenWidth / 2, (screenHeight / 2), Graphics.HCENTER | Graphics.TOP);
				}
			}

			return;
		}

		// The backdrop replaces the theme colour when it is loaded and enabled.
		if (backdropImage != null && imagesEnabled) {
			graphics.drawImage(backdropImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		} else {
			paintBackground(graphics);
		}

		graphics.setColor(255, 255, 255);

		if (splashCountdown == -20) {
			loadImages();
			splashCountdown--; // the timer holds -20 until this frame has loaded the screen
			repaint(); // the whole screen, as the timer's last step of the splash did
		}

		// splash screen still running
		if (splashCountdown > -20) {
			drawSplash(graphics);
			return;
		}

		if (dateJumpShown) {
			drawDateFields(graphics);

		} else if (holidayMode)
			paintScreen(graphics);
		else {
			if (!dateEntered) {
				drawDateFields(graphics);
			} else if (setTimeShown) {
				paintSetTime(graphics);
			} else if (settingsShown) {
				paintSettings(graphics);
			} else if (mode == 1) {
				paintRegistration(graphics);
			} else if (viewMode < 0) {
				paintCalendar(graphics);
			} else {
				if (viewMode == 0) {
					drawDayInfo(graphics);
					drawWaveBands(graphics);
				}

				if (menuOpen) {
					drawMenu(graphics, menuSize, menuStyle, maxItemWidth());
				}
			}
		}
	}

	/**
	 * Width of the widest currently chosen label over all menu rows, at least 10 px. It sizes the
	 * menu and decides its left edge when aligned right.
	 */
	private int maxItemWidth() {
		int maxWidth = 10;
		for (int i = 0; i < menuLabels.length; i++) {
			if (fontMain.stringWidth(menuLabels[i][menuColumns[i]]) > maxWidth) {
				maxWidth = fontMain.stringWidth(menuLabels[i][menuColumns[i]]);
			}
		}
		return maxWidth;
	}

	/**
	 * Draws the menu at the bottom of the screen, one line per row. Placement follows menuCenterX:
	 * left of centre aligns left, right of centre aligns right, equal centres. One free line is
	 * kept below the menu when the screen has room. The selected row is drawn as a bar with a
	 * fading band and rounded ends, with its text on top.
	 */
	private void drawMenu(Graphics graphics, int itemCount, int menuStyle, int menuWidth) {
		graphics.setFont(fontMain);
		int startX = (screenWidth - menuWidth) / 2;
		if (menuCenterX < screenWidth / 2) {
			startX = 0;
		}

		if (menuCenterX > screenWidth / 2) {
			startX = screenWidth - menuWidth;
		}

		graphics.setColor(210, 210, 210);
		int yOffsetAdjust = 0;
		// The gap line is kept only when more than one line remains above the menu.
		if (screenHeight - lineHeight * (itemCount + 1) > lineHeight) {
			yOffsetAdjust = lineHeight;
		}

		graphics.setClip(startX, (screenHeight - lineHeight * (itemCount) - yOffsetAdjust), menuWidth, lineHeight * (itemCount + 1) - yOffsetAdjust);
		// tile the menu background
		for (int col = 0; col <= menuWidth / 32 + 1; col++) {
			for (int row = 0; row <= (lineHeight * (itemCount)) / 32 + 1; row++) {
				if (iconImage != null && menuStyle == 1) {
					graphics.drawImage(iconImage, startX + col * 32, (screenHeight - (lineHeight * (itemCount)) + row * 32) - yOffsetAdjust, Graphics.TOP | Graphics.HCENTER);
				} else {
					graphics.fillRect(startX, (screenHeight - (lineHeight * (itemCount))) - yOffsetAdjust, menuWidth, lineHeight * (itemCount + 1));
				}
			}

		}

		if (menuStyle == 1) {
			graphics.setColor(0, 255, 255);
		} else {
			graphics.setColor(0);
		}
		// Delete labels show the current counts, for example " Xóa hết nhạc (3)".
		if (musicCount > 0) {
			menuLabels[3][0] = " Xóa hết nhạc (" + musicCount + ")";
		}
		if (imageCount > 0) {
			menuLabels[3][1] = " Xóa hết hình (" + imageCount + ")";
		}
		String displayText = null;
		for (int i = 0; i < menuLabels.length; i++) {
			displayText = menuLabels[i][menuColumns[i]];
			if (accentMode == 0) {
				displayText = stripDiacritics(displayText);
			}
			// Row 3 entries with nothing to delete are greyed, and that colour carries over to the
			// row's text.
			if (i == 3) {
				if (musicCount == 0 && menuColumns[3] == 0) {
					graphics.setColor(128, 128, 128);
				}
				if (imageCount == 0 && menuColumns[3] == 1) {
					graphics.setColor(128, 128, 128);
				}
				if (imageCount == 0 && musicCount == 0 && menuColumns[3] == 2) {
					graphics.setColor(128, 128, 128);
				}
			}

			if (i != 3) {
				if (menuStyle == 1) {
					graphics.setColor(0, 255, 255);
				} else {
					graphics.setColor(0);
				}
			}

			if (menuCenterX == screenWidth / 2) {
				graphics.drawString(displayText, screenWidth / 2, (screenHeight - (lineHeight * (itemCount - i))) - yOffsetAdjust, Graphics.TOP | Graphics.HCENTER);
			}

			if (menuCenterX > screenWidth / 2) {
				graphics.drawString(displayText, startX + menuWidth, (screenHeight - (lineHeight * (itemCount - i))) - yOffsetAdjust, Graphics.TOP | Graphics.RIGHT);
			}

			if (menuCenterX < screenWidth / 2) {
				graphics.drawString(displayText, startX, (screenHeight - (lineHeight * (itemCount - i))) - yOffsetAdjust, Graphics.TOP | Graphics.LEFT);
			}

		}

		if (menuStyle == 1) {
			graphics.setColor(0, 255, 255);
		} else {
			graphics.setColor(255, 255, 255);
		}

		graphics.fillRect(startX, (screenHeight - (itemCount - menuRow) * (lineHeight)) - yOffsetAdjust, menuWidth, lineHeight - 2);
		int blurY = (screenHeight - (itemCount - menuRow) * (lineHeight)) + lineHeight / 2 + 1 - yOffsetAdjust;
		// The band has up to 10 lines, each 25 levels darker than the one above it. lineHeight 16
		// gives 8 steps, from 55 up to 255.
		int glowSteps = lineHeight / 2;
		if (glowSteps > 10) {
			glowSteps = 10;
		}

		for (int step = glowSteps; step >= 0; step--) {
			if (menuStyle == 1) {
				graphics.setColor(0, 255 - step * 25, 255 - step * 25);
			} else {
				graphics.setColor(255 - step * 25, 255 - step * 25, 255 - step * 25);
			}

			graphics.drawLine(startX, blurY + step, startX + menuWidth, blurY + step);
		}

		blurY = (screenHeight - (itemCount - menuRow) * (lineHeight)) - yOffsetAdjust;
		if (menuStyle == 0) {
			graphics.setColor(0);
		} else {
			graphics.setColor(0, 178, 178);
		}

		// Vertical lines that shorten by 2 px per step at both ends round off the bar's corners.
		for (int edge = 0; edge < lineHeight / 3; edge++) {
			graphics.drawLine(startX + edge, blurY + edge * 2, startX + edge, blurY + lineHeight - edge * 2);
			graphics.drawLine(startX + menuWidth - edge, blurY + edge * 2, startX + menuWidth - edge, blurY + lineHeight - edge * 2);
		}

		if (menuStyle == 1) {
			graphics.setColor(0);
		} else {
			graphics.setColor(0, 0, 255);
		}

		displayText = menuLabels[menuRow][menuColumns[menuRow]];
		if (accentMode == 0) {
			displayText = stripDiacritics(displayText);
		}
		// The selected delete entry is red, or grey when it has nothing to delete.
		if (menuRow == 3) {
			graphics.setColor(255, 0, 0);
			if (musicCount == 0 && menuColumns[3] == 0) {
				graphics.setColor(128, 128, 128);
			}
			if (imageCount == 0 && menuColumns[3] == 1) {
				graphics.setColor(128, 128, 128);
			}

			if ((musicCount == 0 || imageCount == 0) && menuColumns[3] == 2) {
				graphics.setColor(128, 128, 128);
			}
		}
		if (menuCenterX == screenWidth / 2) {
			graphics.drawString(displayText, screenWidth / 2, (screenHeight - (itemCount - menuRow) * (lineHeight)) - yOffsetAdjust, Graphics.TOP | Graphics.HCENTER);
		}
		if (menuCenterX < screenWidth / 2) {
			graphics.drawString(displayText, startX, (screenHeight - (itemCount - menuRow) * (lineHeight)) - yOffsetAdjust, Graphics.TOP | Graphics.LEFT);
		}
		if (menuCenterX > screenWidth / 2) {
			graphics.drawString(displayText, startX + menuWidth, (screenHeight - (itemCount - menuRow) * (lineHeight)) - yOffsetAdjust, Graphics.TOP | Graphics.RIGHT);
		}
		if (menuStyle == 1) {
			graphics.setColor(178, 178, 178);
		} else {
			graphics.setColor(255, 255, 255);
		}
		// The frame lines are clipped to the item area.
		graphics.setClip(startX, (screenHeight - lineHeight * (itemCount)) - yOffsetAdjust, menuWidth, lineHeight * itemCount);
		graphics.drawLine(startX, (screenHeight - lineHeight * (itemCount)) - yOffsetAdjust, startX + menuWidth, (screenHeight - lineHeight * (itemCount)) - yOffsetAdjust);
		graphics.drawLine(startX, (screenHeight - lineHeight * (itemCount)) - yOffsetAdjust, startX, screenHeight - yOffsetAdjust);
	}

	/**
	 * Splash frame: 26 random dots, then either the logo with the turning image and the title, or
	 * scrolled text when the logo failed to load. splashCountdown drives the motion: the logo
	 * moves up one pixel per tick, from 30 px below its centred position to 20 px above it.
	 */
	private void drawSplash(Graphics graphics) {
		int textY;
		int starCount;
		int sparkleX, sparkleY;
		int rotationStep;
		int glowR, glowG, glowB;

		graphics.setColor(255, 255, 255);
		graphics.setClip(0, 0, screenWidth, screenHeight);
		graphics.setColor(255, 255, 255);
		for (starCount = 0; starCount <= 25; starCount++) {
			sparkleX = randomOneTo(screenWidth);
			sparkleY = randomOneTo(screenHeight);
			graphics.drawLine(sparkleX, sparkleY, sparkleX, sparkleY);
		}

		if (splashCountdown >= 0) {
			scrollOffset = screenHeight / 2 - 32 + splashCountdown;
		}

		// The small image is a vertical strip of four 27 px frames seen through a 27×27 clip, and
		// the frame changes every two ticks. Countdown 30 gives 15 % 4 = 3.
		rotationStep = (Math.abs(splashCountdown) / 2) % 4;
		if (batImage != null) {
			graphics.setColor(weekdayColors[Math.abs(splashCountdown) % 7]);
			graphics.drawImage(batImage, screenWidth / 2, splashCountdown + (screenHeight - 40) / 2, Graphics.TOP | Graphics.HCENTER);
			graphics.setClip((screenWidth - amDuongImage.getWidth()) / 2, (splashCountdown + (screenHeight - 40) / 2 + batImage.getWidth() / 2 - 13), 27, 27);

			if (amDuongImage != null) {
				graphics.drawImage(amDuongImage, (((screenWidth - amDuongImage.getWidth()) / 2) + 1), (-rotationStep * 27 + splashCountdown + (screenHeight - 40) / 2 + batImage.getWidth() / 2 - 12), Graphics.TOP | Graphics.LEFT);
			}

			graphics.setClip(0, 0, screenWidth, screenHeight);
			// textY is the shadow offset for colorMode, as in the day view.
			textY = 0;
			if (colorMode == 1) {
				textY = -1;
			}
			if (colorMode == 2) {
				textY = 1;
			}

			int v = 0;
			String title = "Lịch Vạn Niên Đa dụng";
			String credit = "Tg: Lê Thanh Hà";

			if (fontMain.stringWidth(credit) > screenWidth) {
				credit = "Tg: L Thanh Hà";
			}

			if (accentMode == 0) {
				title = stripDiacritics(title);
				credit = stripDiacritics(credit);
			}

			// The title uses the cell font when the main font is too wide, and is cut to 14
			// characters when even that does not fit.
			if (fontMain.stringWidth(title) > screenWidth) {
				graphics.setFont(cellFont);
			} else {
				graphics.setFont(fontMain);
				v = 5;
			}

			if (cellFont.stringWidth(title) > screenWidth) {
				title = title.substring(0, 14);
			}

			graphics.setClip(0, v, screenWidth, lineHeight * 2);
			graphics.drawString(title, screenWidth / 2, v, Graphics.TOP | Graphics.HCENTER);
			// The shadow colour is the current colour 127 darker per channel, kept at 0 or above.
			glowR = graphics.getRedComponent() - 127;
			glowG = graphics.getGreenComponent() - 127;
			glowB = graphics.getBlueComponent() - 127;
			if (glowR < 0) {
				glowR = 0;
			}
			if (glowG < 0) {
				glowG = 0;
			}
			if (glowB < 0) {
				glowB = 0;
			}
			graphics.setColor(glowR, glowG, glowB);
			graphics.drawString(title, screenWidth / 2 + textY, v + textY, Graphics.TOP | Graphics.HCENTER);
			graphics.setColor(255, 255, 255);

			// remaining trial runs, otherwise the credit line
			if (dateEntered && SaveData.maxLength - attempts > 0) {

				if (((countdownTotal < 200000) || (countdownTotal == 0)) && SaveData.maxLength - attempts >= 1) {
					if (accentMode == 1) {
						graphics.drawString("Còn " + (SaveData.maxLength - attempts) + " lần thử!", screenWidth / 2, v + lineHeight, Graphics.HCENTER | Graphics.TOP);
						graphics.setColor(128, 128, 128);
						graphics.drawString("Còn " + (SaveData.maxLength - attempts) + " lần thử!", (screenWidth / 2) + textY, v + textY + lineHeight, Graphics.HCENTER | Graphics.TOP);
					} else {
						graphics.drawString("Con " + (SaveData.maxLength - attempts) + " lan thu!", screenWidth / 2, v + lineHeight, Graphics.HCENTER | Graphics.TOP);
						graphics.setColor(128, 128, 128);
						graphics.drawString("Con " + (SaveData.maxLength - attempts) + " lan thu!", (screenWidth / 2) + textY, v + textY + lineHeight, Graphics.HCENTER | Graphics.TOP);
					}
				}
			} else {
				graphics.setColor(255, 255, 255);
				graphics.drawString(credit, screenWidth / 2, v + lineHeight, Graphics.HCENTER | Graphics.TOP);
				graphics.setColor(128, 128, 128);
				graphics.drawString(credit, (screenWidth / 2) + textY, v + textY + lineHeight, Graphics.HCENTER | Graphics.TOP);
			}

		} else {
			// no logo image: scroll the text lines instead
			scrollOffset = (screenHeight - 64 - 24) / 2 + splashCountdown;
			graphics.setColor(255, 255, 0);
			graphics.setFont(fontMain);
			for (int v = 0; v < visibleRows; v++) {
				if (v + topLine < textLines.size()) {
					graphics.drawString(textLines.elementAt(v + topLine).toString(), 2, lineHeight * v + scrollOffset, Graphics.TOP | Graphics.LEFT);
				}
			}
		}
	}

	/**
	 * Draws the animated brackets on the left and right edges around the band chosen by cursorPos,
	 * each column in a palette colour shifted by colorOffset. Each column inward is shorter at
	 * both ends, 3 px per step for the two-row band and 2 px for single rows, giving a chevron.
	 * Position 2 stops once the ends would cross.
	 */
	private void drawWaveBands(Graphics graphics) {
		int thickness = rowHeight / 4;
		graphics.setColor(0, 255, 255);

		if (cursorPos == 2) {
			graphics.setClip(0, rowHeight * cursorPos, screenWidth, rowHeight * 2 + 1);
			for (int v = 0; v <= thickness * 2; v++) {
				if (rowHeight * cursorPos + v * 3 - (rowHeight * (cursorPos + 2) - v * 3) <= 0) {
					graphics.setColor(palette[(v + colorOffset) % palette.length]);
					graphics.drawLine(screenWidth - v - 1, rowHeight * cursorPos + v * 3, screenWidth - v - 1, rowHeight * (cursorPos + 2) - v * 3);
					graphics.drawLine(v, rowHeight * cursorPos + v * 3, v, rowHeight * (cursorPos + 2) - v * 3);
				} else {
					break;
				}
			}

		} else if (cursorPos < 2) {
			graphics.setClip(0, rowHeight * cursorPos, screenWidth, rowHeight + 1);
			for (int v = 0; v <= thickness * 2; v++) {
				// With rowHeight 34 at position 1, column v spans 34 + 2v to 68 - 2v. Columns are
				// drawn up to v = 8; after that the top passes the bottom and the column is
				// skipped.
				if (rowHeight * cursorPos + v * 2 - (rowHeight * (cursorPos + 1) - v * 2) <= 0) {
					graphics.setColor(palette[(v + colorOffset) % palette.length]);
					graphics.drawLine(screenWidth - v - 1, rowHeight * cursorPos + v * 2, screenWidth - v - 1, rowHeight * (cursorPos + 1) - v * 2);
					graphics.drawLine(v, rowHeight * cursorPos + v * 2, v, rowHeight * (cursorPos + 1) - v * 2);
				}
			}

		} else {
			graphics.setClip(0, rowHeight * (cursorPos + 1), screenWidth, rowHeight + 1);
			for (int v = 0; v <= thickness; v++) {
				graphics.setColor(palette[(v + colorOffset) % palette.length]);
				graphics.drawLine(screenWidth - v - 1, rowHeight * (cursorPos + 1) + v * 2, screenWidth - v - 1, rowHeight * (cursorPos + 2) - v * 2);
				graphics.drawLine(v, rowHeight * (cursorPos + 1) + v * 2, v, rowHeight * (cursorPos + 2) - v * 2);
			}

		}
		int offsetX = rowHeight / 4;
		graphics.setFont(fontMain);
		graphics.setColor(0);

		graphics.setClip(0, rowHeight / 2, screenWidth, rowHeight);
		// On the year position, the yearStep value is shown in a dark badge in the top band.
		int levelGap2 = fontMain.stringWidth(yearStep + "") + 2;
		if (cursorPos == 0) {
			graphics.fillRect(offsetX, rowHeight / 2, levelGap2, lineHeight);
			graphics.setColor(255, 255, 255);
			graphics.drawString(yearStep + "", offsetX, rowHeight / 2, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * The day view is three stacked parts: header in rows 0 and 1, details in rows 2 and 3, footer
	 * in rows 4 and 5.
	 */
	private void drawDayInfo(Graphics graphics) {
		drawHeader(graphics);
		drawDetails(graphics);
		drawFooter(graphics, false);
	}

    /**
     * 1 shows year, month, lunar day and hour quality; 2 shows the year element, season, star line
     * and meaning. Key 1 toggles it.
     */
    private int infoPage = 1;
    /**
     * When true the footer message is pinned at x = 5.
     */
    private boolean icon = false;
    public static long totalMinutes;
    public static long totalHours;
    private long totalTime;
    /**
     * Weekday 0 to 6 of julianDay, an index into weekdayColors and LunarCalendar.weekdayNames.
     */
    private int weekdayIndex;
    /**
     * Colours taken from LunarCalendar; a value of 0xFFFFFF means colorRgb is used instead.
     */
    private int footerColor;
    private int detailColor;

    /**
     * Ve tieu de (ten nam, ten thang, menh nam, thang)
     */
    private void drawHeader(Graphics g) {
        // d is the height gap between the main and cell fonts. Text drawn with the smaller font is
        // moved down by d to sit in the same row.
        int d = fontMain.getHeight() - cellFont.getHeight();
        String l1 = null;
        String l2 = lunarMonthName;
        String l3 = null;
        if (infoPage == 2) {
            l1 = "Mệnh năm: " + yearNapAm;
            if (screenWidth - fontMain.stringWidth(l1) < 0) {
                l1 = "Mệnh: " + yearNapAm;
            }
            l2 = seasonText;
            l3 = seasonText;
        } else {
            l1 = "Năm " + lunarYearName;
            l3 = monthCanChiText;
            if (screenWidth - fontMain.stringWidth("Tháng " + l2 + "-" + l3) < 0) {
                l2 = "Th " + lunarMonthName;
            } else {
                l2 = "Tháng " + lunarMonthName;
            }
            if (screenWidth - cellFont.stringWidth(l2 + "-" + l3) < 0) { // van qua dai: rut gon ten
                l3 = l3.substring(0, 1) + l3.substring(l3.indexOf(" "), l3.length());
            }
        }
        if (accentMode == 0) {
            l1 = stripDiacritics(l1);
            l2 = stripDiacritics(l2);
            l3 = stripDiacritics(l3);
        }
        g.setFont(fontMain);
        int dm = 0;
        if (colorMode == 1) {
            dm = -1; // ve mau do, do 1 diem anh!
        }
        if (colorMode == 2) {
            dm = 1; // ve bong, 1 diem anh !
        }
        // drop leaves 32 px for the animal sprite in the top-left corner. When the year name does
        // not fit beside it, the cell font is used.
        int drop = (screenWidth - fontMain.stringWidth(l1) - 32) / 2;
        int drop2 = (screenWidth - fontMain.stringWidth(l1)) / 2;
        if (infoPage == 1) {
            if (drop < 0) {
                g.setFont(cellFont);
                if (animalsImage != null) {
                    // With the sprite present the title is centred 16 px right of centre, clear of
                    // the sprite.
                    g.drawString(l1, 16 + screenWidth / 2, d, Graphics.TOP | Graphics.HCENTER);
                } else {
                    g.setColor(colorRgb[0], colorRgb[1], colorRgb[2]);
                    g.drawString(l1, screenWidth / 2, d, Graphics.TOP | Graphics.HCENTER);
                    g.setColor(128, 128, 128);
                    g.drawString(l1, screenWidth / 2 + dm, d + dm, Graphics.TOP | Graphics.HCENTER);
                }
                g.setFont(fontMain);
            } else {
                if (animalsImage != null) {
                    // Shadow rule used throughout. colorMode 0 draws once in colorRgb; 1 draws
                    // colorRgb, then grey one pixel up-left. 2 draws grey first, then colorRgb one
                    // pixel down-right, so the coloured copy lies on top.
                    if (colorMode <= 1) {
                        g.setColor(colorRgb[0], colorRgb[1], colorRgb[2]);
                    } else {
                        g.setColor(128, 128, 128);
                    }
                    g.drawString(l1, 16 + screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
                    if (colorMode >= 1) {
                        if (colorMode == 1) {
                            g.setColor(128, 128, 128);
                        } else {
                            g.setColor(colorRgb[0], colorRgb[1], colorRgb[2]);
                        }
                        g.drawString(l1, 16 + screenWidth / 2 + dm, 0 + dm, Graphics.TOP | Graphics.HCENTER);
                    }
                } else {
                    if (colorMode <= 1) {
                        g.setColor(colorRgb[0], colorRgb[1], colorRgb[2]);
                    } else {
                        g.setColor(128, 128, 128);
                    }
                    g.drawString(l1, screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
                    if (colorMode >= 1) {
                        if (colorMode == 1) {
                            g.setColor(128, 128, 128);
                        } else {
                            g.setColor(colorRgb[0], colorRgb[1], colorRgb[2]);
                        }
                        g.drawString(l1, screenWidth / 2 + dm, 0 + dm, Graphics.TOP | Graphics.HCENTER);
                    }
                }
            }
        }
        g.setColor(colorRgb[0], colorRgb[1], colorRgb[2]);
        // Page 2 shows the year element line, with the same font fallback and shadow rule.
        if (infoPage != 1) {
            if (drop2 < 0) {
                g.setFont(cellFont);
                if (colorMode <= 1) {
                    g.setColor(colorRgb[0], colorRgb[1], colorRgb[2]);
                } else {
                    g.setColor(128, 128, 128);
                }
                g.drawString(l1, screenWidth / 2, d, Graphics.TOP | Graphics.HCENTER);
                if (colorMode >= 1) {
                    if (colorMode == 1) {
                        g.setColor(128, 128, 128);
                    } else {
                        g.setColor(colorRgb[0], colorRgb[1], colorRgb[2]);
                    }
                    g.drawString(l1, screenWidth / 2 + dm, d + dm, Graphics.TOP | Graphics.HCENTER);
                }
            } else {
                g.setFont(fontMain);
                if (colorMode <= 1) {
                    g.setColor(colorRgb[0], colorRgb[1], colorRgb[2]);
                } else {
                    g.setColor(128, 128, 128);
                }
                g.drawString(l1, screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
                if (colorMode >= 1) {
                    if (colorMode == 1) {
                        g.setColor(128, 128, 128);
                    } else {
                        g.setColor(colorRgb[0], colorRgb[1], colorRgb[2]);
                    }
                    g.drawString(l1, screenWidth / 2 + dm, 0 + dm, Graphics.TOP | Graphics.HCENTER);
                }
            }
        }
        // THANG
        if (LunarCalendar.inLunarTable) {
            // Page 1 month line: month name and its stem-branch name, on the cell font when the
            // pair is too wide.
            if (infoPage == 1) {
                int w = screenWidth - fontMain.stringWidth(l2 + "-" + l3);
                if (w >= 0) {
                    g.setFont(fontMain);
                    if (colorMode <= 1) {
                        g.setColor(colorRgb[0], colorRgb[1], colorRgb[2]);
                    } else {
                        g.setColor(128, 128, 128);
                    }
                    g.drawString(l2 + " " + l3, screenWidth / 2, rowHeight * 1, Graphics.TOP | Graphics.HCENTER);
                    if (colorMode >= 1) {
                        if (colorMode == 1) {
                            g.setColor(128, 128, 128);
                        } else {
                            g.setColor(colorRgb[0], colorRgb[1], colorRgb[2]);
                        }
                        g.drawString(l2 + " " + l3, screenWidth / 2 + dm, rowHeight * 1 + dm, Graphics.TOP | Graphics.HCENTER);
                    }
                } else { //  boldFont
                    g.setFont(cellFont);
                    if (colorMode <= 1) {
                        g.setColor(colorRgb[0], colorRgb[1], colorRgb[2]);
                    } else {
                        g.setColor(128, 128, 128);
                    }
                    g.drawString(l2 + " " + l3, screenWidth / 2, rowHeight * 1 + d, Graphics.TOP | Graphics.HCENTER);
                    if (colorMode >= 1) {
                        if (colorMode == 1) {
                            g.setColor(128, 128, 128);
                        } else {
                            g.setColor(colorRgb[0], colorRgb[1], colorRgb[2]);
                        }
                        g.drawString(l2 + " " + l3, screenWidth / 2 + dm, rowHeight * 1 + d + dm, Graphics.TOP | Graphics.HCENTER);
                    }
                }
            }
            // Page 2 second line: the season text.
            if (infoPage != 1) {
                int w = screenWidth - fontMain.stringWidth(seasonText);
                if (w >= 0) {
                    g.setFont(fontMain);
                    if (colorMode <= 1) {
                        g.setColor(colorRgb[0], colorRgb[1], colorRgb[2]);
                    } else {
                        g.setColor(128, 128, 128);
                    }
                    g.drawString(l2, screenWidth / 2, rowHeight * 1, Graphics.TOP | Graphics.HCENTER);
                    if (colorMode >= 1) {
                        if (colorMode == 1) {
                            g.setColor(128, 128, 128);
                        } else {
                            g.setColor(colorRgb[0], colorRgb[1], colorRgb[2]);
                        }
                        g.drawString(l2, screenWidth / 2 + dm, rowHeight * 1 + dm, Graphics.TOP | Graphics.HCENTER);
                    }
                } else { //  boldFont
                    g.setFont(cellFont);
                    if (colorMode <= 1) {
                        g.setColor(colorRgb[0], colorRgb[1], colorRgb[2]);
                    } else {
                        g.setColor(128, 128, 128);
                    }
                    g.drawString(l2, screenWidth / 2, rowHeight * 1 + d, Graphics.TOP | Graphics.HCENTER);
                    if (colorMode >= 1) {
                        if (colorMode == 1) {
                            g.setColor(128, 128, 128);
                        } else {
                            g.setColor(colorRgb[0], colorRgb[1], colorRgb[2]);
                        }
                        g.drawString(l2, screenWidth / 2 + dm, rowHeight * 1 + d + dm, Graphics.TOP | Graphics.HCENTER);
                    }
                }
            }
        } else {
            // Thang chua xac dinh
            if (infoPage == 1) {
                g.setFont(fontMain);
                g.setColor(weekdayColors[6]);
                g.drawString("Tháng chưa xác định", screenWidth / 2, rowHeight * 1, Graphics.TOP | Graphics.HCENTER);
            } else {
                int w = screenWidth - fontMain.stringWidth(l2);
                if (w >= 0) {
                    // Neu vua roi
                    g.setFont(fontMain);
                    g.drawString(l2, screenWidth / 2, rowHeight * 1, Graphics.TOP | Graphics.HCENTER);
                } else {
                    // Neu khong vua can giam font
                    g.setFont(cellFont);
                    g.drawString(l2, screenWidth / 2, rowHeight * 1 + d, Graphics.TOP | Graphics.HCENTER);
                }
            }
        }
    }

    /**
     * Ve noi dung (dong ngay, hinh con giap, dong chi tiet)
     */
    private void drawDetails(Graphics g) {
        // Day view rows 2 and 3 plus the animal sprite. Row 2 is the lunar day with the day's
        // stem-branch name on page 1, or the star line on page 2. Row 3 is the hour quality on
        // page 1, or the star meaning on page 2. Each line drops to the cell font when wider than
        // the screen.
        int cuu = 0, savecolor = 0, r = 0, gr = 0, b = 0, shadowOffset = 0;
        if (colorMode == 1) {
            shadowOffset = -1; // ve mau do, do 1 diem anh!
        }
        if (colorMode == 2) {
            shadowOffset = 1; // ve bong, 1 diem anh !
        }
        String l1 = dayCanChiText, l2, l3;
        if (infoPage == 1) {
            if (dateColor == 0xFFFFFF) {
                g.setColor(colorRgb[0], colorRgb[1], colorRgb[2]);
            } else {
                g.setColor(dateColor);
            }
            savecolor = g.getColor();
            // Shadow colour is the text colour 127 darker per channel, kept at 0 or above.
            r = g.getRedComponent() - 127;
            gr = g.getGreenComponent() - 127;
            b = g.getBlueComponent() - 127;
            if (r < 0) {
                r = 0;
            }
            if (gr < 0) {
                gr = 0;
            }
            if (b < 0) {
                b = 0;
            }
            if (accentMode == 0) {
                l1 = stripDiacritics(dayCanChiText);
            }
            l3 = "Ngày " + l1;
            // Days 1 to 10 use "Mùng" and later days "Ngày"; a day of 0 or less shows only the day
            // name.
            if (currentLunarDay > 0) {
                if (currentLunarDay <= 10) {
                    dateLine = "Mùng " + currentLunarDay + ", " + l1 + " ";
                } else {
                    dateLine = "Ngày " + currentLunarDay + ", " + l1 + " ";
                }
            } else {
                dateLine = l3;
            }
        } else {
            dateLine = starLine;
            if (detailColor == 0xFFFFFF) {
                g.setColor(colorRgb[0], colorRgb[1], colorRgb[2]);
            } else {
                g.setColor(detailColor);
            }
            savecolor = g.getColor();
            r = g.getRedComponent() - 127;
            gr = g.getGreenComponent() - 127;
            b = g.getBlueComponent() - 127;
            if (r < 0) {
                r = 0;
            }
            if (gr < 0) {
                gr = 0;
            }
            if (b < 0) {
                b = 0;
            }
        }
        if (accentMode == 0) {
            dateLine = stripDiacritics(dateLine);
        }
        // 2.Giam font neu dai qua
        int w = fontMain.stringWidth(dateLine);
        if (w > screenWidth) {
            cuu = fontMain.getHeight() - cellFont.getHeight();
            g.setFont(cellFont);
        } else {
            g.setFont(fontMain);
        }
        if (colorMode <= 1) {
            g.setColor(savecolor);
        } else {
            g.setColor(r, gr, b);
        }
        g.drawString(dateLine, screenWidth / 2, rowHeight * 2 + 2 + cuu, Graphics.TOP | Graphics.HCENTER);
        if (colorMode >= 1) {
            if (colorMode == 1) {
                g.setColor(r, gr, b);
            } else {
                g.setColor(savecolor);
            }
            g.drawString(dateLine, screenWidth / 2 + shadowOffset, rowHeight * 2 + 2 + cuu + shadowOffset, Graphics.TOP | Graphics.HCENTER);
        }
        // 3.ve con giap: image
        int animalRow = (dayBranchIndex + 2) % 12;
        g.setClip(0, 0, 32, 16);
        if (animalsImage != null && infoPage == 1) {
            g.drawImage(animalsImage, 0 - imageFrame * 32, 0 - 16 * animalRow, Graphics.LEFT | Graphics.TOP);
        }
        // Clip to row 3 so the detail line cannot spill over the footer.
        g.setClip(0, rowHeight * 3, screenWidth, rowHeight);
        g.setFont(fontMain);
        l2 = hoangDaoText;
        String l4 = starMeaning;
        if (accentMode == 0) {
            l2 = stripDiacritics(hoangDaoText);
            l4 = stripDiacritics(starMeaning);
        }
        if (infoPage == 1) {
            // 3a: giam font neu dai qua
            cuu = 0;
            w = fontMain.stringWidth(l2);
            if (w > screenWidth) {
                cuu = fontMain.getHeight() - cellFont.getHeight();
                g.setFont(cellFont);
            } else {
                g.setFont(fontMain);
            }
            if (colorMode <= 1) {
                g.setColor(savecolor);
            } else {
                g.setColor(r, gr, b);
            }
            g.drawString(l2, screenWidth / 2, rowHeight * 3 + 2 + cuu, Graphics.TOP | Graphics.HCENTER);
            if (colorMode >= 1) {
                if (colorMode == 1) {
                    g.setColor(r, gr, b);
                } else {
                    g.setColor(savecolor);
                }
                g.drawString(l2, screenWidth / 2 + shadowOffset, rowHeight * 3 + 2 + cuu + shadowOffset, Graphics.TOP | Graphics.HCENTER);
            }
        } else {
            // 3b
            g.setFont(fontMain);
            cuu = 0;
            w = fontMain.stringWidth(l4);
            if (w > screenWidth) {
                g.setFont(cellFont);
                cuu = fontMain.getHeight() - cellFont.getHeight();
            }
            if (colorMode <= 1) {
                g.setColor(savecolor);
            } else {
                g.setColor(r, gr, b);
            }
            g.drawString(l4, screenWidth / 2, rowHeight * 3 + 2 + cuu, Graphics.TOP | Graphics.HCENTER);
            if (colorMode >= 1) {
                if (colorMode == 1) {
                    g.setColor(r, gr, b);
                } else {
                    g.setColor(savecolor);
                }
                g.drawString(l4, screenWidth / 2 + shadowOffset, rowHeight * 3 + 2 + cuu + shadowOffset, Graphics.TOP | Graphics.HCENTER);
            }
        }
    }

    /**
     * Ve cuoi (ghi chu cuon, ngay duong, thu)
     */
    private void drawFooter(Graphics g, boolean renderBackground) {
        // Footer: the scrolling message in row 4, and the weekday name and solar date on the
        // bottom line, both with the colorMode shadow. renderBackground true, used by the set-time
        // panel, skips the message and moves its row to just above the bottom line.
        g.setFont(fontMain);
        if (footerColor == 0xFFFFFF) {
            g.setColor(colorRgb[0], colorRgb[1], colorRgb[2]);
        } else {
            g.setColor(footerColor);
        }
        int cuu = g.getColor();
        int r = g.getRedComponent() - 127;
        int gr = g.getGreenComponent() - 127;
        int b = g.getBlueComponent() - 127;
        if (r < 0) {
            r = 0;
        }
        if (gr < 0) {
            gr = 0;
        }
        if (b < 0) {
            b = 0;
        }
        int shadowOffset = 0;
        if (colorMode == 1) {
            shadowOffset = -1; // ve mau do, do 1 diem anh!
        }
        if (colorMode == 2) {
            shadowOffset = 1; // ve bong, 1 diem anh !
        }
        if (icon) {
            messageX = 5;
        }
        int y = rowHeight * 4;
        if (renderBackground) {
            y = screenHeight - fontMain.getHeight() - lineHeight;
        }
        g.setClip(4, y, screenWidth - 8, rowHeight);
        if (colorMode <= 1) {
            g.setColor(cuu);
        } else {
            g.setColor(r, gr, b);
        }
        if (!renderBackground) {
            if (accentMode == 1) {
                g.drawString(message, messageX, y, Graphics.LEFT | Graphics.TOP);
            } else {
                g.drawString(stripDiacritics(message), messageX, y, Graphics.LEFT | Graphics.TOP);
            }
        }
        if (colorMode >= 1) {
            if (colorMode == 1) {
                g.setColor(r, gr, b);
            } else {
                g.setColor(cuu);
            }
            if (!renderBackground) {
                if (accentMode == 1) {
                    g.drawString(message, messageX + shadowOffset, y + shadowOffset, Graphics.LEFT | Graphics.TOP);
                } else {
                    g.drawString(stripDiacritics(message), messageX + shadowOffset, y + shadowOffset, Graphics.LEFT | Graphics.TOP);
                }
            }
        }
        g.setColor(weekdayColors[weekdayIndex]);
        int qq = weekdayColors[weekdayIndex];
        // The weekday shadow is 117 darker per channel, kept at 0 or above.
        int weekdayShadowRed = g.getRedComponent() - 117;
        int weekdayShadowGreen = g.getGreenComponent() - 117;
        int weekdayShadowBlue = g.getBlueComponent() - 117;
        if (weekdayShadowGreen < 0) {
            weekdayShadowGreen = 0;
        }
        if (weekdayShadowRed < 0) {
            weekdayShadowRed = 0;
        }
        if (weekdayShadowBlue < 0) {
            weekdayShadowBlue = 0;
        }
        g.setClip(0, screenHeight - lineHeight * 2, screenWidth, lineHeight * 2);
        String dayName = LunarCalendar.weekdayNames[weekdayIndex];
        if (accentMode == 0) {
            dayName = stripDiacritics(dayName);
        }
        String d = "" + solarDay + "/" + solarMonth + "/" + yearText;
        // Date and weekday switch to the cell font when they would not fit together.
        if (fontMain.stringWidth(d + dayName) > screenWidth - 4) {
            g.setFont(cellFont);
        }
        if (colorMode <= 1) {
            g.setColor(qq);
        } else {
            g.setColor(weekdayShadowRed, weekdayShadowGreen, weekdayShadowBlue);
        }
        g.drawString(d, screenWidth - 1, screenHeight - lineHeight, Graphics.RIGHT | Graphics.TOP);
        g.drawString(dayName, 1, screenHeight - lineHeight, Graphics.LEFT | Graphics.TOP);
        if (colorMode >= 1) {
            if (colorMode == 1) {
                g.setColor(weekdayShadowRed, weekdayShadowGreen, weekdayShadowBlue);
            } else {
                g.setColor(qq);
            }
            g.drawString(d, screenWidth - 1 + shadowOffset, screenHeight - lineHeight + shadowOffset, Graphics.RIGHT | Graphics.TOP);
            g.drawString(dayName, 1 + shadowOffset, screenHeight - lineHeight + shadowOffset, Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * Cap nhat thoi gian hien tai va so ngay
     */
    private void updateTime() {
        // Reads the clock and rebuilds the time fields and julianDay. Total seconds are the clock
        // plus 25200 s, the set-time corrections (hours × 3600, minutes × 60, seconds) and
        // timeOffset. julianDay counts whole days: two days of total time give 719160 + 2 + 3 +
        // dayOffset.
        long tnow = System.currentTimeMillis();
        nowSeconds = tnow / 1000;
        totalTime = Math.abs(System.currentTimeMillis() / 1000 + counterA * 3600 + 3600 + 3600 * 6 + bestTime * 60 + counterLongB + timeOffset);
        if (totalTime < 0) {
            totalTime = 0;
            timeOffset = 0;
        } // set lai, neu bi am
        // Seconds into the current day of the adjusted clock.
        elapsedSeconds = (int) totalTime % (24 * 3600); // giay hien tai
        totalMinutes = totalTime / 60;
        totalHours = totalMinutes / 60;
        julianDay = 719160 + (int) (totalHours / 24) + 3 + dayOffset; // one write: refreshDate reads it from another thread
    }

    /**
     * Tao chuoi khong dau de doc
     */
    private String buildSpeechText(int key) {
        // Builds an unaccented phrase for the speech player. key 0 gives the lunar year and 1 the
        // lunar month, with its markers (T), (D), (ND) and (NT) spelled out. 2 gives the lunar day
        // with its names, 3 the time and two-hour name, and 4 the weekday and solar date. The
        // result is lower case, single spaced and ends in one space.
        int h;
        String s, s_ch, minuteWords;
        s = "";
        if (key == 0) {
            s = "nam " + stripDiacritics(lunarYearName) + " ";
        }
        if (key == 1) {
            s = "thang " + stripDiacritics(lunarMonthName) + ", " + stripDiacritics(monthCanChiText) + ". ";
            // Each marker is checked on its own so it is replaced by its word; "(T)" cannot match
            // inside "(NT)", which has N before the T.
            h = s.indexOf("(T)");
            if (h >= 0) {
                s = s.substring(0, (h)) + "thieu" + s.substring(h + 3);
            } // thang thieu
            h = s.indexOf("(D)");
            if (h >= 0) {
                s = s.substring(0, (h)) + "du" + s.substring(h + 3);
            } // thang du
            h = s.indexOf("(ND)");
            if (h >= 0) {
                s = s.substring(0, (h)) + "nhuan du" + s.substring(h + 4);
            }
            h = s.indexOf("(NT)");
            if (h >= 0) {
                s = s.substring(0, (h)) + "nhuan thieu" + s.substring(h + 4);
            }
        }
        if (key == 2) {
            String button = "ngay ";
            if (currentLunarDay <= 10) {
                button = "mung ";
            }
            s = button + numberToWords(currentLunarDay) + ", " + stripDiacritics(dayCanChiText) + " " + stripDiacritics(hoangDaoText) + ". ";
        }
        if (key == 3) {
            int minutes = (int) totalMinutes % 60;
            h = (int) totalHours % 24;
            minuteWords = numberToWords(minutes) + " phut";
            s_ch = numberToWords(h) + " gio ";
            // Whole hours say "dung" instead of a minute count, and hour 0 has its own wording.
            if (minutes == 0) {
                minuteWords = "dung";
            }
            if (h == 0) {
                s_ch = "khong gio, ";
            }
            String zodiacHourText = stripDiacritics(zodiacHour(dayStemIndex, elapsedSeconds, true)).replace('(', ' ').replace(')', ' ');
            s = "baay gio la " + s_ch + minuteWords + ". " + zodiacHourText + ". ";
        }
        if (key == 4) {
            // The +7 and second % 7 keep the weekday in 0 to 6 for negative day numbers: -3 gives
            // -4 % 7 = -4, plus 7 is 3.
            int weekday = ((julianDay - 1) % 7 + 7) % 7;
            String[] days = {"thu hai", "thu ba", "thu tu", "thu nam", "thu sau", "thu bay", "chuu nhat"};
            s = "" + days[weekday] + " ngay " + numberToWords(solarDay) + ", thang " + numberToWords(solarMonth) + ", nam " + numberToWords(solarYear) + ". ";
        }
        // bo bot khoang trang kep
        for (h = 0; h <= s.length(); h++) {
            // Each pass removes one space from the first double space, so runs of spaces shrink to
            // one within the available passes.
            int i = s.indexOf("  ");
            if (i >= 0) {
                String s1 = s.substring(0, i);
                String s2 = s.substring(i + 1);
                s = s1 + s2;
            }
        }
        s = s.toLowerCase();
        return s.trim() + " ";
    }

    /**
     * Tinh lai ngay, gio va dong thong bao
     */
    private void recalculate(boolean refresh) {
        // refresh true rebuilds julianDay from the clock. refreshDate passes false after setting
        // julianDay itself, so that value is used as it is.
        if (refresh) {
            updateTime();
        }
        computeZodiac();
        // setDate must come before loadCalendarData, which only copies what setDate computed.
        LunarCalendar.setDate(julianDay);
        loadCalendarData();

        if (cachedYear != solarYear) {
            cachedYear = solarYear;
        }

        hourInfo = zodiacHour(dayStemIndex, elapsedSeconds, false);
        // Footer priority: lunar event, then solar event, then the hour name.
        if (eventText.length() + solarEventText.length() > 0) {
            if (eventText.length() > 0) {
                message = eventText;
            } else if (solarEventText.length() > 0) {
                message = solarEventText;
            }
        } else {
            message = "Giờ  " + hourInfo;
        }
    }

    /**
     * Solar year as text; years of 0 or less carry a suffix.
     */
    private String       yearText;
    /**
     * Grid cell look 0 to 2, saved with the state and cycled by key 2 in a grid.
     */
    public static int    gridStyle         = 0;
    public static String lunarYearName;
    public static String seasonText        = "";
    private static int[][] lunarDateCells;
    private static int[][] solarDateCells;

    /**
     * Copies the results of LunarCalendar.setDate(julianDay) into this class's fields and the
     * shared static fields other screens read, then looks up the day's events. It must run right
     * after setDate. The event lookups at the end read currentLunarDay, lunarMonthName and
     * leapMonthLabel, which are set earlier in this method.
     */
    private void loadCalendarData() {
        yearStemName = LunarCalendar.yearStemName;
        yearCanChiText = LunarCalendar.yearCanChi;
        this.solarYear          = LunarCalendar.solarYear;
        this.solarMonth         = LunarCalendar.solarMonth;
        this.solarDay           = LunarCalendar.solarDay;
        int savedDay = this.solarDay;
        if (julianDay <= 1) {
            this.solarDay = savedDay;
        }
        // Year 0 becomes "1(TCN)" and year -1 becomes "2(TCN)".
        this.yearText = "" + Math.abs(this.solarYear);
        if (this.solarYear <= 0) {
            // years before year 1 are shown as BC years
            this.yearText = "" + Math.abs(this.solarYear - 1) + "(TCN)";
        }
        this.daysInMonth = DateConverter.daysInMonth(this.solarMonth, this.solarYear);
        // solarDay never exceeds the month length after this.
        if (solarDay > daysInMonth) solarDay = daysInMonth;
        lunarYearName = LunarCalendar.yearCanChi;
        yearNapAm = LunarCalendar.napAm;
        this.starLine = LunarCalendar.starLine;
        this.starMeaning = LunarCalendar.starMeaning;
        this.weekdayIndex = ((julianDay - 1) % 7 + 7) % 7;
        seasonText = LunarCalendar.getSeasonName(solarDay, solarMonth);
        int spare = screenWidth - fontSmall.stringWidth(seasonText);
        // When the season name is too wide, it becomes "M." plus the text after its first space,
        // and the five characters starting at "Ti" are removed.
        if (spare < 0) {
            seasonText = "M." + seasonText.substring(seasonText.indexOf(" ") + 1, seasonText.length());
            int indexOf = seasonText.indexOf("Ti");
            seasonText = seasonText.substring(0, indexOf) + seasonText.substring(indexOf + 5, seasonText.length());
        }
        month = LunarCalendar.monthIndex;
        lunarMonthName = LunarCalendar.monthLabel;
        monthCanChiText = LunarCalendar.monthCanChi;
        dayStemIndex  = LunarCalendar.dayStem;
        dayBranchIndex   = LunarCalendar.dayBranch;
        monthStemIndex   = LunarCalendar.monthStem;
        monthBranchIndex  = LunarCalendar.monthIndex;
        this.currentLunarDay = LunarCalendar.dayInMonth;
        this.dateLine   = LunarCalendar.dayCanChi;
        dayCanChiText  = LunarCalendar.dayCanChi;
        this.hoangDaoText = LunarCalendar.getHoangDaoText(month, LunarCalendar.earthlyBranches[dayBranchIndex], true);
        this.footerColor = LunarCalendar.firstColor;
        this.dateColor = LunarCalendar.secondColor;
        this.detailColor = LunarCalendar.starColor;
        yearStemIndex = LunarCalendar.yearStemIndex;
        yearBranchIndex = LunarCalendar.yearBranchIndex;
        this.lunarMonthLength = LunarCalendar.monthLength;
        // The lunar month position and the day stem and branch are also pushed into ChonNgay.
        ChonNgay.monthSequenceIndex = LunarCalendar.lunarMonthIdx;
        monthSequenceIndex = ChonNgay.monthSequenceIndex;
        leapMonthIndex = LunarCalendar.leapMonthIndex;
        ChonNgay.dayStemIndex = dayStemIndex;
        ChonNgay.dayBranchIndex = dayBranchIndex;
        leapMonthLabel = LunarCalendar.leapInfo;
        solarEventText = findSolarEvent();
        eventText = findEvent();
    }

    /**
     * Fills the screen with the theme colour. Indices 0 to 6 have their own colours and any other
     * value uses the last one. The fill runs 32 px past the height.
     */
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

    /**
     * 0 white, 1 cyan, 2 green, 3 yellow, any other index black. A new array is returned on each
     * call.
     */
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
    
    /**
     * Applies the date panel: closes it, turns the typed date into a day number, moves dayOffset
     * by the difference from the current julianDay, and recalculates without rereading the clock.
     * A current day number of 740000 and a typed date at 740010 add 10 to dayOffset.
     */
    private void refreshDate() {
        this.removeCommand(this.selectCommand);
        if (viewMode == 0) {
            this.addCommand(this.playCommand);
            this.addCommand(this.menuCommand);
            this.removeCommand(this.backCommand);
        } else {
            this.addCommand(this.cmdExit);
        }
        this.dateJumpShown   = false;
        final int tmpJDN = julianDay;
        if (!dateEntered) {
            this.year -= 20;
        }
        // 1721424 shifts the Julian day number to the program's own day count
        final int newJDN = DateConverter.toJulianDay(this.day, this.typedMonth, this.year) - 1721424;
        dayOffset -= tmpJDN - newJDN; // a local: the timer's updateTime rewrites julianDay meanwhile
        julianDay = newJDN;
        recalculate(false);
        if (viewMode == -1) {
            computeMonthCells();
        }
        if (viewMode == -2) {
            computeLunarMonthCells();
        }
    }
    
    /**
     * Lays out the solar month grid. monthStartOffset is the day number of day 1, and its column
     * is (day number - 1) % 7, the same weekday rule as the footer. For each day of the month it
     * calls LunarCalendar.setDate and stores the lunar day, month and leap mark. The shared
     * LunarCalendar state is therefore left at the month's last day; this class's fields were
     * copied earlier and stay unchanged.
     */
    private void computeMonthCells() {
        this.monthStartOffset = julianDay - this.solarDay + 1;
        // Years 1 and below only place the first cell and the cursor, directly from DateConverter;
        // the lunar cells are not filled.
        if (solarYear <= 1) {
            if (solarYear == 1) solarFirstCell = (DateConverter.toJulianDay(this.solarDay, this.solarMonth, this.solarYear) - this.solarDay - 1) % 7;
            if (solarYear < 1) solarFirstCell = (DateConverter.toJulianDay(this.solarDay, this.solarMonth, this.solarYear) - this.solarDay - 1) % 7;
            solarCursorCell = solarFirstCell + this.solarDay - 1;
            return;
        }
        solarFirstCell = (this.monthStartOffset - 1) % 7;
        solarCursorCell = solarFirstCell + solarDay - 1;
        int leapMonthLength = LunarCalendar.yearInfo[12];
        int cellIndex = 0;
        for (int dayIdx = monthStartOffset; dayIdx < monthStartOffset + daysInMonth; dayIdx++) {
            LunarCalendar.setDate(dayIdx);
            lunarDateCells[cellIndex][0] = LunarCalendar.dayInMonth;
            lunarDateCells[cellIndex][1] = LunarCalendar.monthIndex + 1;
            // Cells in the leap month carry its length in slot 2, which paintSecondaryDates draws
            // in magenta.
            if (LunarCalendar.monthLabel.compareTo(leapMonthLabel) == 0) lunarDateCells[cellIndex][2] = leapMonthLength;
            else lunarDateCells[cellIndex][2] = 0;
            cellIndex++;
        }
    }
    
    /**
     * Lays out the lunar month grid, with one solar day, month and year per lunar day from
     * DateConverter.dateAfterDays. The loop counts in dayOffset terms, starting at dayOffset -
     * currentLunarDay + 1 for lunar day 1. The first column is (julianDay - currentLunarDay) % 7,
     * the weekday of lunar day 1.
     */
    private void computeLunarMonthCells() {
        int firstDay = CalendarCanvas.dayOffset - this.currentLunarDay + 1;
        int[] dateParts = null;
        int cellIndex = 0;
        for (int dayIdx = firstDay; dayIdx < firstDay + lunarMonthLength; dayIdx++) {
            dateParts  = DateConverter.dateAfterDays(dayIdx);
            solarDateCells[cellIndex][0] = dateParts[0];
            solarDateCells[cellIndex][1] = dateParts[1];
            solarDateCells[cellIndex][2] = dateParts[2];
            cellIndex++;
        }
        lunarFirstCell = (julianDay - currentLunarDay) % 7;
        lunarCursorCell = lunarFirstCell + currentLunarDay - 1;
    }
    
    /**
     * Draws the month grid, the cursor cell, the day numbers, the other calendar's dates and the
     * title. The lunar grid shows its own day numbers only when LunarCalendar.inLunarTable is
     * true.
     */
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
        // The cursor cell is filled per gridStyle: light green, white or dark red.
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
            paintDayNumbers(graphics, solarFirstCell, daysInMonth, solarMonth, true);
            if (LunarCalendar.inLunarTable && secondaryDatesOn == 1) paintSecondaryDates(graphics, lunarDateCells, solarFirstCell, daysInMonth, viewMode);
            paintHeader(graphics);
        }
        if (viewMode == -2) {
            if (LunarCalendar.inLunarTable) paintDayNumbers(graphics, lunarFirstCell, lunarMonthLength, month, false);
            if (secondaryDatesOn == 1) paintSecondaryDates(graphics, solarDateCells, lunarFirstCell, lunarMonthLength, viewMode);
            paintLunarHeader(graphics);
        }
    }

    /**
     * Paints the background, the weekday names and the 7×6 cells. Cell k = row × 7 + column
     * belongs to the month when startIndex ≤ k < startIndex + dayCount; starting at 3 with 31 days
     * fills cells 3 to 33. Weekday columns 5 and 6 get their own tints.
     */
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
            // Full weekday names need cells at least as wide as "Bay". Narrower cells use single
            // letters, with "C" for the last column.
            if (cellSize >= fontSmall.stringWidth("Bay")) {
                str = LunarCalendar.weekdayNames[col1];
            } else {
                // narrow cells: one letter per weekday
                str = weekday.substring(col1, col1 + 1);
                sunday  = weekday.substring(6, 7);
            }
            if (accentMode == 0) str = stripDiacritics(str);
            graphics.drawString(str, cellSize * col1 + gridLeft + cellSize / 2, height, Graphics.TOP | Graphics.HCENTER);
        }
        graphics.setColor(weekdayColors[6]);
        graphics.drawString(sunday, gridLeft + cellSize * 6 + cellSize / 2, height, Graphics.TOP | Graphics.HCENTER);
        // Styles 0 and 1 fill the whole grid area first; style 2 draws outlines only.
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

    /**
     * Solar month and year title. With room above the grid, "Tháng m" goes at the left and the
     * year at the right, drawn three times offset diagonally and then in cyan on top. Without
     * room, "m/yyyy" goes at the bottom right. "Tháng " shortens to "Th " when it does not fit.
     */
    private void paintHeader(final Graphics graphics) {
        final int cellSize = CalendarCanvas.screenWidth / 7;
        String str = "Th\u00e1ng ";
        if (accentMode == 0) str = "Thang ";
	if(fontMain.stringWidth(str + solarMonth + yearText) > screenWidth - 5) str = "Th ";
        graphics.setFont(CalendarCanvas.fontMain);
        if (CalendarCanvas.screenHeight > cellSize * 6 + CalendarCanvas.fontMain.getHeight() + CalendarCanvas.cellFont.getHeight()) {
            graphics.setClip(0, 0, screenWidth, fontMain.getHeight());
            for (int i = 0; i < 3; i++) {
                graphics.setColor(255, 128, 128);
                graphics.drawString("" + yearText, screenWidth - 4 + 2 + i, -i, Graphics.TOP | Graphics.RIGHT);
                graphics.setColor(255, 128, 0);
                graphics.drawString(str + solarMonth, 4 - 2 - i, -i, Graphics.TOP | Graphics.LEFT);
            }
            graphics.setColor(0, 255, 255);
            graphics.drawString("" + yearText, CalendarCanvas.screenWidth - 4 + 2, 0, Graphics.TOP | Graphics.RIGHT);
            graphics.drawString(str + solarMonth, 4 - 2, 0, Graphics.TOP | Graphics.LEFT);
        } else {
            graphics.setColor(0, 255, 255);
            graphics.setClip(0, screenHeight - fontMain.getHeight(), screenWidth, fontMain.getHeight());
            graphics.drawString("" + solarMonth + "/" + yearText, CalendarCanvas.screenWidth - 4 + 2, CalendarCanvas.screenHeight - CalendarCanvas.fontMain.getHeight(), Graphics.TOP | Graphics.RIGHT);
        }
    }

    /**
     * Same as paintHeader, for the lunar month and year name. The month prefix shortens to "T.",
     * then the year name to its first letter, a dot and the part after its first space.
     */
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
		str1 = stripDiacritics(str1);
		str2 = stripDiacritics(str2);
	}
        if (CalendarCanvas.screenHeight > cellSize * 6 + CalendarCanvas.fontMain.getHeight() + CalendarCanvas.cellFont.getHeight())
        {   for (int i = 0; i < 3; i++) {
                graphics.setColor(255, 128, 128);
                graphics.drawString("" + str2, screenWidth - 4 + 2 + i, -i, Graphics.TOP | Graphics.RIGHT);
                graphics.setColor(255, 128, 0);
                graphics.drawString(str1, 4 - 2 - i, -i, Graphics.TOP | Graphics.LEFT);
            }
            graphics.setColor(0, 255, 255);
            graphics.drawString("" + str2, CalendarCanvas.screenWidth - 4 + 2, 0, Graphics.TOP | Graphics.RIGHT);
            graphics.drawString(str1, 4 - 2, 0, Graphics.TOP | Graphics.LEFT);
        } else {
            graphics.setFont(CalendarCanvas.fontMain);
            graphics.setColor(0, 255, 255);
	    if (fontMain.stringWidth(str1 + ", " + str2) > screenWidth - 5) graphics.setFont(cellFont);
            Font font = graphics.getFont();
            graphics.drawString(""+str1+", "+str2, CalendarCanvas.screenWidth-4+2, CalendarCanvas.screenHeight-font.getHeight(), Graphics.TOP | Graphics.RIGHT);
        }
    }

    /**
     * Draws 1 to dayCount into the grid, starting at column startIndex. col2 holds the column + 2,
     * so passing 8 means the row is full: x returns to the left and y moves down one cell. The
     * solar grid draws a fixed set of day/month pairs in magenta. The lunar grid does so for the
     * 1st and 15th of every month plus four day/month pairs; monthValue is zero-based there, hence
     * the + 1.
     */
    private static void paintDayNumbers(final Graphics graphics, final int startIndex, final int dayCount, final int monthValue, final boolean isSolar) {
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
        // The cell font is used when two digits do not fit in a cell less 2 px.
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
	    if(isSolar) {
	    	if ((dayIdx + 1 == 1 && monthValue == 1) || (dayIdx + 1 == 1 && monthValue == 5) || (dayIdx + 1 == 1 && monthValue == 6) || (dayIdx + 1 == 2 && monthValue == 9) || (dayIdx + 1 == 20 && monthValue == 11) || (dayIdx + 1 == 22 && monthValue == 12) || (dayIdx + 1 == 27 && monthValue == 7) || (dayIdx + 1 == 30 && monthValue == 4) || (dayIdx + 1 == 8 && monthValue == 3)) {
                	graphics.setColor(255, 0, 255);
            	} 
	    }
	    else {
		if ((dayIdx + 1 == 1) || (dayIdx + 1 == 15) || (dayIdx + 1 == 10 && monthValue + 1 == 3) || (dayIdx + 1 == 5 && monthValue + 1 == 5) || (dayIdx + 1 == 7 && monthValue + 1 == 7) || (dayIdx + 1 == 9 && monthValue + 1 == 9)) {
                    graphics.setColor(255, 0, 255);
                }
	    }
	    // Without secondary dates the number is centred in its cell, with at least 2 px of top
	    // padding. With them it stays at the top-left, so the small date fits at the bottom-right.
	    if (secondaryDatesOn != 1) {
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
	    graphics.drawString("" + (dayIdx + 1), textX + xPad, row + yPad, Graphics.TOP | Graphics.LEFT);
	    if(colorMode >= 1) {
	        if(colorMode == 1) {
		    graphics.setColor(redShade, greenShade, blueShade);
		} else {
		    graphics.setColor(colorTemp); // revert to fg color
		}
		graphics.drawString("" + (dayIdx + 1), textX + xPad + shadowOffset, row + yPad + shadowOffset, Graphics.TOP | Graphics.LEFT);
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
    
    /**
     * Draws the other calendar's day at the bottom right of each cell, in the cell font, with the
     * colorMode shadow. Solar-grid cells that fall in a lunar leap month are magenta. The first
     * day of a month shows "day/month", and so does the first cell of the grid in the full layout.
     */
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
	    boolean inLeapMonth = false;
	    // Slot 2 carries the leap mark only in the solar grid's lunar cells, so the lunar grid
	    // never colours it.
	    if (mode == -1) inLeapMonth = cells[dayIdx][2] > 0;
	    int dayValue = cells[dayIdx][0];
	    if (gridStyle == 0) {
		if (inLeapMonth) graphics.setColor(255, 0, 255); 
        	else graphics.setColor(178, 178, 178);
    	    } else if (gridStyle == 1) {
		if (inLeapMonth) graphics.setColor(255, 0, 255); 
		else graphics.setColor(198, 198, 198);
	    } else if (gridStyle == 2) {
		if (inLeapMonth) graphics.setColor(255, 0, 255); 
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
	    if(dayValue != 1 && !(dayIdx == 0 && !shift)) graphics.drawString("" + cells[dayIdx][0], textX + cellSize, rowY + cellSize - CalendarCanvas.cellFont.getHeight(), Graphics.TOP | Graphics.RIGHT);
	    else graphics.drawString("" + cells[dayIdx][0] + "/" + cells[dayIdx][1], textX + cellSize, rowY + cellSize - CalendarCanvas.cellFont.getHeight(), Graphics.TOP | Graphics.RIGHT);
	    if(colorMode >= 1) {
	        if(colorMode == 1) {
		    graphics.setColor(redShade, greenShade, blueShade);
		} else {
		    graphics.setColor(colorTemp); // revert to fg color
		}
		if(dayValue != 1 && !(dayIdx == 0 && !shift)) graphics.drawString("" + cells[dayIdx][0], textX + cellSize + shadowOffset, rowY + cellSize - CalendarCanvas.cellFont.getHeight() + shadowOffset, Graphics.TOP | Graphics.RIGHT);
		else graphics.drawString("" + cells[dayIdx][0] + "/" + cells[dayIdx][1], textX + cellSize + shadowOffset, rowY + cellSize - CalendarCanvas.cellFont.getHeight() + shadowOffset, Graphics.TOP | Graphics.RIGHT);
	    }
            // Same row wrapping as paintDayNumbers: col2 past 8 starts the next row.
            if (++col2 > 8) {
                col2 = 2;
                textX = (CalendarCanvas.screenWidth - cellSize * 7) / 2 - 1;
                rowY += cellSize;
            } else {
                textX += cellSize;
            }
        }
    }

    public static int pageStart = 0;
    public static int offset = 0;
    public static int numYears = 1;
    public static int eventOffset = 0;
    public static int yearLen = 0;
    public static int pageCount = 1;
    /**
     * Expected registration codes from computeSeeds; paintRegistration accepts an input equal to
     * either.
     */
    private int dayCode = 0;
    private int timeCode = 0;
    public static int subYears = 0;
    /**
     * hourBranch (0 to 11), secondsSinceTy and hourStemOffset hold the last values computed by
     * zodiacHour.
     */
    public static int hourBranch;
    public static int secondsSinceTy;
    public static int hourStemOffset;
    private String hourInfo = "";
    /**
     * Set by buildHourList to 16714239 for good hours and 16777215 for the others.
     */
    private int backgroundColor;
    /**
     * Its sign alternates what the footer shows after each full scroll: positive picks events
     * next, negative picks the hour name.
     */
    private int messageToggle;

    /**
     * Builds the yearly holiday list for paintScreen. It covers the lunar holidays of the current
     * lunar year and both New Year's Eves, then fixed solar holidays of the current solar year
     * with their lunar dates. Lines start with "+" for headings and "-" for items, separated by
     * the pilcrow. Its many LunarCalendar.setDate calls leave the shared state at the next year's
     * first solar day; this class's fields do not change.
     */
    private static String holidayText() {
        String name1 = "+Ng\u00e0y l\u1ec5 \u00e2m l\u1ecbch:\u00b6 ";
        // Going by how they are summed here, yearInfo[0..11] are month lengths, [12] the
        // leap-month length and [13] its position, with 0 meaning none.
        int monthIndex = LunarCalendar.yearInfo[13];
        int date = julianDay;
        // Walk back from today through the lengths of the months before the current one, and the
        // leap month if it came before. Subtracting currentLunarDay then gives the day before
        // lunar month 1, day 1.
        for (int col = 0; col < month; col++) {
            date = date - LunarCalendar.yearInfo[col];
        }
        if ((monthIndex > 0) && (monthIndex <= month)) {
            date = (date - LunarCalendar.yearInfo[12]);
        }
        if (lunarMonthName.indexOf("(N") > 0) date = date - LunarCalendar.yearInfo[month]; // in the leap month: its month came first
        // giaothua acts as day 0 of month 1. Adding the lengths of the first k months and a day d
        // gives day d of month k + 1, so giaothua + len1 + len2 + 10 is day 10 of month 3.
        int giaothua = date - currentLunarDay;
        int tet = giaothua + 1;
        LunarCalendar.setDate(giaothua);
        String oldYearName = LunarCalendar.yearCanChi;
        String date1 = (LunarCalendar.solarDay + "/" + LunarCalendar.solarMonth + "/" + LunarCalendar.solarYear);
        LunarCalendar.setDate(tet);
        String name4 = name1 + "-Giao th\u1eeba: " + oldYearName + " - " + LunarCalendar.yearCanChi + ": Ng\u00e0y " + date1;
        String name5 = name4 + ".\u00b6 -T\u1ebft Nguy\u00ean \u0111\u00e1n " + LunarCalendar.yearCanChi + ": Ng\u00e0y " + LunarCalendar.solarDay + "/" + LunarCalendar.solarMonth + "/" + LunarCalendar.solarYear;
        tet = tet + 14;
        LunarCalendar.setDate(tet);
        String name6 = name5 + ".\u00b6 -T\u1ebft Nguy\u00ean Ti\u00eau 15/1: Ng\u00e0y " + LunarCalendar.solarDay + "/" + LunarCalendar.solarMonth + "/" + LunarCalendar.solarYear;
        int tet4 = giaothua;
        for (int i = 0; i < 2; i++) {
            tet4 = tet4 + LunarCalendar.yearInfo[i];
        }
        tet4 = tet4 + 10;
        // When the leap month falls before the holiday's month, its days are added too.
        if ((monthIndex > 0) && (monthIndex < 3)) {
            tet4 = tet4 + LunarCalendar.yearInfo[12];
        }
        LunarCalendar.setDate(tet4);
        String name7 = name6 + ".\u00b6 -Gi\u1ed7 T\u1ed5 H\u00f9ng V\u01b0\u01a1ng 10/3: Ng\u00e0y " + LunarCalendar.solarDay + "/" + LunarCalendar.solarMonth + "/" + LunarCalendar.solarYear;
        int tet5 = giaothua;
        for (int j = 0; j < 4; j++) {
            tet5 = tet5 + LunarCalendar.yearInfo[j];
        }
        tet5 = tet5 + 5;
        if ((monthIndex > 0) && (monthIndex < 5)) {
            tet5 = tet5 + LunarCalendar.yearInfo[12];
        }
        LunarCalendar.setDate(tet5);
        String name8 = name7 + ".\u00b6 -T\u1ebft \u0110oan Ng\u1ecd 5/5: Ng\u00e0y " + LunarCalendar.solarDay + "/" + LunarCalendar.solarMonth + "/" + LunarCalendar.solarYear;
        int seventhMonthDay = giaothua;
        for (int h = 0; h < 6; h++) {
            seventhMonthDay = seventhMonthDay + LunarCalendar.yearInfo[h];
        }
        seventhMonthDay = seventhMonthDay + 7;
        if ((monthIndex > 0) && (monthIndex < 7)) {
            seventhMonthDay = seventhMonthDay + LunarCalendar.yearInfo[12];
        }
        LunarCalendar.setDate(seventhMonthDay);
        String name9 = name8 + ".\u00b6 -T\u1ebft M\u01b0a ng\u00e2u 7/7: Ng\u00e0y " + LunarCalendar.solarDay + "/" + LunarCalendar.solarMonth + "/" + LunarCalendar.solarYear;
        // Day 7 of month 7 plus 8 gives day 15 of the same month.
        seventhMonthDay = seventhMonthDay + 8;
        LunarCalendar.setDate(seventhMonthDay);
        String name10 = name9 + ".\u00b6 -R\u1eb1m th\u00e1ng B\u1ea3y: Ng\u00e0y " + LunarCalendar.solarDay + "/" + LunarCalendar.solarMonth + "/" + LunarCalendar.solarYear;
        int tet7 = giaothua;
        for (int m = 0; m < 7; m++) {
            tet7 = tet7 + LunarCalendar.yearInfo[m];
        }
        tet7 = tet7 + 14;
        tet7 = tet7 + 1; // the 15th
        if ((monthIndex > 0) && (monthIndex < 8)) {
            tet7 = tet7 + LunarCalendar.yearInfo[12];
        }
        LunarCalendar.setDate(tet7);
        String name11 = name10 + ".\u00b6 -Trung thu 15/8: Ng\u00e0y " + LunarCalendar.solarDay + "/" + LunarCalendar.solarMonth + "/" + LunarCalendar.solarYear;
        int tet8 = giaothua;
        for (int l = 0; l < 8; l++) {
            tet8 = tet8 + LunarCalendar.yearInfo[l];
        }
        tet8 = tet8 + 9;
        if ((monthIndex > 0) && (monthIndex < 9)) {
            tet8 = tet8 + LunarCalendar.yearInfo[12];
        }
        LunarCalendar.setDate(tet8);
        String name12 = name11 + ".\u00b6 -Tr\u00f9ng C\u1eedu 9/9: Ng\u00e0y " + LunarCalendar.solarDay + "/" + LunarCalendar.solarMonth + "/" + LunarCalendar.solarYear;
        String currentYearName = LunarCalendar.yearCanChi;
        int holidayYear = solarYear;
        // The next New Year's Eve lies yearHeader[1] days after this one.
        int tet9 = giaothua + LunarCalendar.yearHeader[1];
        LunarCalendar.setDate(tet9);
        String nextEveDate = LunarCalendar.solarDay + "/" + LunarCalendar.solarMonth + "/" + LunarCalendar.solarYear;
        tet9++;
        LunarCalendar.setDate(tet9);
        String name13 = name12 + ".\u00b6 -Giao th\u1eeba " + currentYearName + "-" + LunarCalendar.yearCanChi + ": Ng\u00e0y " + nextEveDate + ".\u00b6 -T\u1ebft Nguy\u00ean \u0111\u00e1n " + LunarCalendar.yearCanChi + ": Ng\u00e0y " + LunarCalendar.solarDay + "/" + LunarCalendar.solarMonth + "/" + LunarCalendar.solarYear + ".\u00b6 +Ng\u00e0y l\u1ec5 d\u01b0\u01a1ng l\u1ecbch:";
        // Julian day numbers are shifted to the calendar's own day count
        LunarCalendar.setDate(DateConverter.toJulianDay(1, 1, holidayYear) - 1721424);
        name13 = name13 + "\u00b6 -T\u1ebft d\u01b0\u01a1ng l\u1ecbch 1/1/" + solarYear + ": Ng\u00e0y " + LunarCalendar.dayInMonth + ", Th\u00e1ng " + LunarCalendar.monthLabel + ", N\u0103m " + LunarCalendar.yearCanChi;
        LunarCalendar.setDate(DateConverter.toJulianDay(8, 3, holidayYear) - 1721424);
        name13 = name13 + ".\u00b6 -Ng\u00e0y 8/3/" + solarYear + ": Ng\u00e0y " + LunarCalendar.dayInMonth + ", Th\u00e1ng " + LunarCalendar.monthLabel + ", N\u0103m " + LunarCalendar.yearCanChi;
        LunarCalendar.setDate(DateConverter.toJulianDay(1, 5, holidayYear) - 1721424);
        name13 = name13 + ".\u00b6 -Qu\u1ed1c T\u1ebf Lao \u0111\u1ed9ng 1/5/" + solarYear + ": Ng\u00e0y " + LunarCalendar.dayInMonth + ", Th\u00e1ng " + LunarCalendar.monthLabel + ", N\u0103m " + LunarCalendar.yearCanChi;
        LunarCalendar.setDate(DateConverter.toJulianDay(1, 6, holidayYear) - 1721424);
        name13 = name13 + ".\u00b6 -Qu\u1ed1c T\u1ebf Thi\u1ebfu Nhi 1/6/" + solarYear + ": Ng\u00e0y " + LunarCalendar.dayInMonth + ", Th\u00e1ng " + LunarCalendar.monthLabel + ", N\u0103m " + LunarCalendar.yearCanChi;
        LunarCalendar.setDate(DateConverter.toJulianDay(2, 9, holidayYear) - 1721424);
        name13 = name13 + ".\u00b6 -Qu\u1ed1c Kh\u00e1nh VN 2/9/" + solarYear + ": Ng\u00e0y " + LunarCalendar.dayInMonth + ", Th\u00e1ng " + LunarCalendar.monthLabel + ", N\u0103m " + LunarCalendar.yearCanChi;
        holidayYear++;
        LunarCalendar.setDate(DateConverter.toJulianDay(1, 1, holidayYear) - 1721424);
        name13 = name13 + ".\u00b6 -T\u1ebft d\u01b0\u01a1ng l\u1ecbch 1/1/" + holidayYear + ": Ng\u00e0y " + LunarCalendar.dayInMonth + ", Th\u00e1ng " + LunarCalendar.monthLabel + ", N\u0103m " + LunarCalendar.yearCanChi;
        return name13 + ".\u00b6 ";
    }

    /**
     * Returns the first of the ten records whose solar day [1] and month [2] equal today's,
     * formatted with its year [3], or "" when none matches. Records are compared as text, so "5"
     * matches only "5" and not "05".
     */
    private static String findSolarEvent() {
        String event = "";
        for (int i = 0; i < 10; i++) {
            if ((FortuneCanvas.records[i][1].compareTo("" + solarDay) == 0) && (FortuneCanvas.records[i][2].compareTo("" + solarMonth) == 0)) {
                event = FortuneCanvas.records[i][0] + " (DL), Ng\u00e0y " + FortuneCanvas.records[i][1] + " Th\u00e1ng " + FortuneCanvas.records[i][2] + " N\u0103m " + FortuneCanvas.records[i][3] + ".\u00b6";
                break;
            }
        }
        return event;
    }

    /**
     * Lunar match for one record. Its lunar day [4] must equal today's, and the first nameEnd
     * characters of its month text [5] must equal today's month label. On day 29 of a short month,
     * whose label contains "T)", a record for day 30 also matches, so that event is not lost.
     * nameEnd below 0 matches nothing.
     */
    private String matchEvent(String lunarMonthLabel, String string2, int index, int nameEnd) {
        if (nameEnd < 0) {
            return "";
        }
        String s2 = "";
        if (FortuneCanvas.records[index][4].compareTo("" + currentLunarDay) == 0) {
            if (string2.substring(0, nameEnd).compareTo(lunarMonthLabel.substring(0, nameEnd)) == 0) {
                s2 = FortuneCanvas.records[index][0] + " (\u00c2L), Ng\u00e0y " + FortuneCanvas.records[index][4] + " Th\u00e1ng " + FortuneCanvas.records[index][5] + " N\u0103m " + FortuneCanvas.records[index][6] + ".\u00b6";
            }
        }
        String dayText = "" + currentLunarDay;
        int shortMonthMark = indexOf(lunarMonthLabel, "T)");
        if (dayText.compareTo("29") == 0) {
            if ((shortMonthMark > 0) && (FortuneCanvas.records[index][4].compareTo("30") == 0)) {
                if (string2.substring(0, nameEnd).compareTo(lunarMonthLabel.substring(0, nameEnd)) == 0) {
                    s2 = FortuneCanvas.records[index][0] + " (\u00c2L), Ng\u00e0y " + FortuneCanvas.records[index][4] + " Th\u00e1ng " + FortuneCanvas.records[index][5] + " N\u0103m " + FortuneCanvas.records[index][6] + ".\u00b6";
                }
            }
        }
        return s2;
    }

    /**
     * Scans the ten records for a lunar event today. Without a leap month this year, months are
     * compared up to "(". In a leap year a plain record matches only outside the leap month and a
     * leap record only inside it, compared up to "(N". The last branch takes a leap record outside
     * the leap month when the month names differ before "(".
     */
    private String findEvent() {
        String event = "";
        int nhuan = indexOf(leapMonthLabel, "(N");
        indexOf(lunarMonthName, "\u0110)");
        for (int i = 0; i < 10; i++) {
            String monthText = FortuneCanvas.records[i][5];
            int ienh = indexOf(monthText, "(");
            int nhuanEvent = indexOf(monthText, "(N");
            if (nhuan < 0) {
                event = matchEvent(lunarMonthName, monthText, i, ienh);
                if (event.length() > 0) {
                    break;
                }
            } else if (nhuanEvent < 0) {
                if (lunarMonthName.compareTo(leapMonthLabel) != 0) {
                    event = matchEvent(lunarMonthName, monthText, i, ienh);
                    if (event.length() > 0) {
                        break;
                    }
                }
            } else if (lunarMonthName.compareTo(leapMonthLabel) == 0) {
                event = matchEvent(lunarMonthName, monthText, i, nhuanEvent);
                if (event.length() > 0) {
                    break;
                }
            } else if (lunarMonthName.substring(0, ienh).compareTo(leapMonthLabel.substring(0, ienh)) != 0) {
                event = matchEvent(lunarMonthName, monthText, i, ienh);
                if (event.length() > 0) {
                    break;
                }
            }
        }
        return event;
    }

    private static int indexOf(String string, String string2) {
        return string.indexOf(string2);
    }

    /**
     * Returns the two-hour name with its stem, plus its star and quality from buildHourList. One
     * hour is added to the day's seconds so that the twelve 2-hour blocks begin at 23:00. At
     * 14:30, 52200 s + 3600 = 55800 falls in (50400, 57600], which is branch 7. startDay depends
     * on the day stem in pairs: 0/5, 1/6 and so on.
     */
    private String zodiacHour(int day, int secondsOfDay, boolean isShortStyle) {
        int startDay = 0;
        int n = dayBranchIndex;
        secondsSinceTy = secondsOfDay + 1 * 60 * 60;
        if ((day == 0) || (day == 5)) {
            startDay = 6;
        }
        if ((day == 1) || (day == 6)) {
            startDay = 8;
        }
        if ((day == 2) || (day == 7)) {
            startDay = 0;
        }
        if ((day == 3) || (day == 8)) {
            startDay = 2;
        }
        if ((day == 9) || (day == 4)) {
            startDay = 4;
        }
        hourBranch = 0;
        hourStemOffset = 0;
        if ((secondsSinceTy >= 0) && (secondsSinceTy <= ((2 * 60) * 60))) {
            hourBranch = 0;
            hourStemOffset = 2;
            if (secondsSinceTy == 1) {
                recalculate(false);
            }
        }
        if ((secondsSinceTy > ((2 * 60) * 60)) && (secondsSinceTy <= ((4 * 60) * 60))) {
            hourBranch = 1;
            hourStemOffset = 3;
        }
        if ((secondsSinceTy > ((4 * 60) * 60)) && (secondsSinceTy <= ((6 * 60) * 60))) {
            hourBranch = 2;
            hourStemOffset = 4;
        }
        if ((secondsSinceTy > ((6 * 60) * 60)) && (secondsSinceTy <= ((8 * 60) * 60))) {
            hourBranch = 3;
            hourStemOffset = 5;
        }
        if ((secondsSinceTy > ((8 * 60) * 60)) && (secondsSinceTy <= ((10 * 60) * 60))) {
            hourBranch = 4;
            hourStemOffset = 6;
        }
        if ((secondsSinceTy > ((10 * 60) * 60)) && (secondsSinceTy <= ((12 * 60) * 60))) {
            hourBranch = 5;
            hourStemOffset = 7;
        }
        if ((secondsSinceTy > ((12 * 60) * 60)) && (secondsSinceTy <= ((14 * 60) * 60))) {
            hourBranch = 6;
            hourStemOffset = 8;
        }
        if ((secondsSinceTy > ((14 * 60) * 60)) && (secondsSinceTy <= ((16 * 60) * 60))) {
            hourBranch = 7;
            hourStemOffset = 9;
        }
        if ((secondsSinceTy > ((16 * 60) * 60)) && (secondsSinceTy <= ((18 * 60) * 60))) {
            hourBranch = 8;
            hourStemOffset = 10;
        }
        if ((secondsSinceTy > ((18 * 60) * 60)) && (secondsSinceTy <= ((20 * 60) * 60))) {
            hourBranch = 9;
            hourStemOffset = 11;
        }
        if ((secondsSinceTy > ((20 * 60) * 60)) && (secondsSinceTy <= ((22 * 60) * 60))) {
            hourBranch = 10;
            hourStemOffset = 12;
        }
        if ((secondsSinceTy > ((22 * 60) * 60)) && (secondsSinceTy <= ((24 * 60) * 60))) {
            hourBranch = 11;
            hourStemOffset = 13;
        }
        if (secondsSinceTy > ((24 * 60) * 60)) { // 23:00-24:00: gio Ty cua ngay sau
            hourBranch = 0;
            hourStemOffset = 14;
            n = (n + 1) % 12;
        }
        // The stem is (hourStemOffset + startDay) % 10; day stem 0 at branch 0 gives (2 + 6) % 10
        // = 8.
        int k = (hourStemOffset + startDay) % 10;
        String info = LunarCalendar.stemOrder[k];
        String hr = LunarCalendar.earthlyBranchOrder[hourBranch];
        info = info + " " + hr + ", ";
        // The caller's flag goes in as isVeryShort. isShortStyle is always false here, so
        // buildHourList returns its info text.
        info = info + buildHourList(n, LunarCalendar.earthlyBranchOrder[hourBranch], false, isShortStyle, info);
        return info;
    }

    /**
     * Rotates earthlyBranchOrder by 2 × (n % 6) places into the shared shiftedBranches array,
     * finds the hour's branch there, and names the star at that position. Positions 0, 1, 4, 5, 7
     * and 10 are labelled "Hoàng đạo" and the rest "Hắc đạo". With n = 3 the shift is 6, so
     * shiftedBranches[1] holds branch 7. An hour name containing "Nhâm Tý" or "Quý Hợi" replaces
     * the text with a fixed label unless isVeryShort.
     */
    private String buildHourList(int n, String daysOfWeek, boolean isShortStyle, boolean isVeryShort, String hourName) {
        int i;
        int j;
        int k;
        int k2;
        int k3;
        int k4;
        int k5;
        String info = "";
        String golden = "";
        if ((n == 0) || (n == 6)) {
            for (i = 0; i < 12; i++) {
                LunarCalendar.shiftedBranches[i] = LunarCalendar.earthlyBranchOrder[i];
            }
        }
        if ((n == 1) || (n == 7)) {
            for (i = 0; i < 12; i++) {
                j = i + 2;
                if (j > 11) {
                    j = j % 12;
                }
                LunarCalendar.shiftedBranches[i] = LunarCalendar.earthlyBranchOrder[j];
            }
        }
        if ((n == 2) || (n == 8)) {
            for (i = 0; i < 12; i++) {
                j = i + 4;
                if (j > 11) {
                    j = j % 12;
                }
                LunarCalendar.shiftedBranches[i] = LunarCalendar.earthlyBranchOrder[j];
            }
        }
        if ((n == 3) || (n == 9)) {
            for (i = 0; i < 12; i++) {
                k = i + 6;
                if (k > 11) {
                    k = k % 12;
                }
                LunarCalendar.shiftedBranches[i] = LunarCalendar.earthlyBranchOrder[k];
            }
        }
        if ((n == 4) || (n == 10)) {
            for (i = 0; i < 12; i++) {
                k2 = i + 8;
                if (k2 > 11) {
                    k2 = k2 % 12;
                }
                LunarCalendar.shiftedBranches[i] = LunarCalendar.earthlyBranchOrder[k2];
            }
        }
        if ((n == 5) || (n == 11)) {
            for (i = 0; i < 12; i++) {
                k3 = i + 10;
                if (k3 > 11) {
                    k3 = k3 % 12;
                }
                LunarCalendar.shiftedBranches[i] = LunarCalendar.earthlyBranchOrder[k3];
            }
        }
        for (i = 0; i < 12; i++) {
            if (LunarCalendar.shiftedBranches[i].compareTo(daysOfWeek) == 0) {
                if (!isShortStyle) {
                    if (isVeryShort) {
                        info = info + LunarCalendar.dayStarNames[i];
                    } else {
                        info = info + LunarCalendar.dayStarNames[i] + " (" + LunarCalendar.dayStarMeanings[i] + ")";
                    }
                } else {
                    info = info + LunarCalendar.dayStarNames[i];
                }
                if ((i == 0) || (i == 1) || (i == 4) || (i == 5) || (i == 7) || (i == 10)) {
                    info = info + ", Ho\u00e0ng \u0111\u1ea1o";
                    if (!isShortStyle) {
                        backgroundColor = 16714239;
                    }
                } else {
                    info = info + ", H\u1eafc \u0111\u1ea1o";
                    if (!isShortStyle) {
                        backgroundColor = 16777215;
                    }
                }
                golden = info;
                break;
            }
        }
        if (hourName.length() >= 7) {
            if (!isVeryShort) {
                k4 = indexOf(hourName, "Nh\u00e2m T\u00fd");
                k5 = indexOf(hourName, "Qu\u00fd H\u1ee3i");
                if ((k4 >= 0) || (k5 >= 0)) {
                    info = "(Kh\u00f4ng vong - Tri\u1ec7t l\u1ed9)";
                    backgroundColor = 16777215;
                }
            }
        }
        if (dayCanChiText.length() >= 7) {
            if (!isVeryShort) {
                k4 = indexOf(dayCanChiText, "Nh\u00e2m T\u00fd");
                k5 = indexOf(dayCanChiText, "Qu\u00fd H\u1ee3i");
                if ((k4 >= 0) || (k5 >= 0)) {
                    golden = "(Kh\u00f4ng vong - Tri\u1ec7t l\u1ed9)";
                }
            }
        }
        if (!isShortStyle) {
            return info;
        }
        return golden;
    }

    /**
     * Derives the two expected registration codes from the current date, the adjusted time and the
     * ID number, then pulls each toward a six-digit range. timeCode is lowered in steps of 1000
     * until below 1,000,000 and raised in steps of 100,000 until above 200,000; 1,002,500 takes
     * three steps down to 999,500. dayCode is lowered by 100,000 while above 200,000 and raised
     * while below 100,000.
     */
    private void computeSeeds() {
        int ihour = (int) totalTime / 60;
        int iminute = ihour / 60;
        int itime = iminute + 900000;
        timeCode = month + solarDay * 101 + solarDay % 8 * 1011 + solarYear + solarDay * 11 + itime % 10 * 100000
                + (10 - itime % 11) * 10000 + itime % 15 * 1000 + (9 - (itime + 5) % 10) * 100
                + (9 - itime % 10) * 10 + itime % 10;
        boolean check1 = false;
        timeCode = timeCode + (555 - bestScore);
        if (timeCode > 1000000) {
            while (check1 == false) {
                timeCode = timeCode - 1000;
                if (timeCode < 1000000) {
                    check1 = true;
                }
            }
        }
        check1 = false;
        if (timeCode < 200000) {
            while (check1 == false) {
                timeCode = timeCode + 100000;
                if (timeCode > 200000) {
                    check1 = true;
                }
            }
        }
        dayCode = solarDay % 7 * 10001 + solarDay % 3 * 10101 + 10100 + month + julianDay % 4 * 100000
                + julianDay % 10 * 10000 + (10 - julianDay % 9) * 1000 + (10 - julianDay % 9) * 101
                + julianDay % 9 * 11 + solarYear + solarDay * 11;
        check1 = false;
        if (dayCode > 200000) {
            while (check1 == false) {
                dayCode = dayCode - 100000;
                if (dayCode < 200000) {
                    check1 = true;
                }
            }
        }
        check1 = false;
        if (dayCode < 100000) {
            while (check1 == false) {
                dayCode = dayCode + 100000;
                if (dayCode > 100000) {
                    check1 = true;
                }
            }
        }
    }

    /**
     * Static accessors that let the two anonymous timer tasks read and change this instance's
     * private fields.
     */
    static int incrementColorOffset(CalendarCanvas that) {
        return ++that.colorOffset;
    }

    static int setColorOffset(CalendarCanvas that, int val) {
        return that.colorOffset = val;
    }

    static int getCursorPos(CalendarCanvas that) {
        return that.cursorPos;
    }

    static int getRowHeight(CalendarCanvas that) {
        return that.rowHeight;
    }

    static void refresh(CalendarCanvas that) {
        that.updateTime();
    }

    static int getMessageX(CalendarCanvas that) {
        return that.messageX;
    }

    static String getMessage(CalendarCanvas that) {
        return that.message;
    }

    static String getSolarEventText(CalendarCanvas that) {
        return that.solarEventText;
    }

    static String getEventText(CalendarCanvas that) {
        return that.eventText;
    }

    static int getMessageToggle(CalendarCanvas that) {
        return that.messageToggle;
    }

    static String setMessage(CalendarCanvas that, String val) {
        return that.message = val;
    }

    static String getHourInfo(CalendarCanvas that) {
        return that.hourInfo;
    }

    static int setMessageToggle(CalendarCanvas that, int val) {
        return that.messageToggle = val;
    }

    static int setMessageX(CalendarCanvas that, int val) {
        return that.messageX = val;
    }

    static boolean isMenuOpen(CalendarCanvas that) {
        return that.menuOpen;
    }

    static int getLineHeight(CalendarCanvas that) {
        return that.lineHeight;
    }

    static int getSplashCountdown(CalendarCanvas that) {
        return that.splashCountdown;
    }

    /**
     * Returns the value before the decrement.
     */
    static int decrementSplashCountdown(CalendarCanvas that) {
        return that.splashCountdown--;
    }

    static int subtractMessageX(CalendarCanvas that, int amount) {
        return that.messageX -= amount;
    }

    static int incrementImageFrame(CalendarCanvas that) {
        return ++that.imageFrame;
    }

    static int setImageFrame(CalendarCanvas that, int val) {
        return that.imageFrame = val;
    }
}
