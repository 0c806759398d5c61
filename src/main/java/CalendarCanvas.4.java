import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class CalendarCanvas extends MediaCanvas implements CommandListener {
  public static Random random = new Random();
  private boolean holidayMode = false;
  public static int lockState = 0;
  public static int screenWidth;
  public static int screenHeight;
  private int sectionHeight = getHeight() / 6;
  private int blinkCounter;
  private int cursorPos = 2;
  private int scrollOffset = 0;
  private int timeField = 0;
  public static int failedAttempts = 0;
  private int codeLow = 0;
  private int codeHigh = 0;
  public static int registeredYear = 0;
  public static int licenseCredit = 0;
  public static int enteredCode = 0;
  public static int licenseCreditMax = 1000;
  public static int timeSeconds;
  private static Font largeFont = Font.getFont(0, 0, 16);
  private static Font bodyFont = Font.getFont(0, 0, 0);
  private static Font smallFont = Font.getFont(0, 0, 8);
  private static Font tinyFont = Font.getFont(0, 0, 8);
  public static Font hdrFont;
  public static Font hintFont;
  private static boolean boldFonts;
  private static boolean autoSetting;
  private int visibleRowCount;
  private int lineHeight;
  private Command cmdConfirm;
  private Command exitCommand;
  private Command cmdBack;
  private int fontColors[];
  private Vector watList;
  public static int fontSize;
  private int focusA;
  private int focusB;
  private static boolean announceEnabled;
  public static int idKey;
  public static int accentMode;

  // Red rounded square with a white horizontal bar
  private static void drawNoEntryIcon(Graphics g, int cx, int cy, int size) {
    g.setColor(255, 0, 0);
    g.fillRoundRect(cx - size / 2, cy - size / 2, size, size, 90, 90);
    g.setColor(255, 255, 255);
    int barHeight = size / 4;
    int barWidth = size * 3 / 4;
    g.fillRect(cx - barWidth / 2, cy - barHeight / 2, barWidth, barHeight);
  }

  private void paintScreen(Graphics g) {
    paintBackground(g);
    g.setFont(hdrFont);
    g.setColor(255, 255, 255);
    if (failedAttempts >= 5 && lockState == 1) {
      g.setColor(0);
      g.fillRect(0, 0, screenWidth, screenHeight + lineHeight * 2);
      drawNoEntryIcon(g, screenWidth / 2, screenHeight / 2, screenWidth / 3);
    }
    if (!holidayMode)
      g.setColor(fontColors[Math.abs(blinkCounter) % 7]);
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
    for (int i = 0; i <= visibleRowCount; i++)
      if (i + scrollOffset < watList.size())
        if (!holidayMode) {
          g.drawString(watList.elementAt(i + scrollOffset).toString().trim().replace('\u00b6', ' '), screenWidth / 2, lineHeight * i, Graphics.HCENTER | Graphics.TOP);
        } else {
          if (watList.elementAt(i + scrollOffset).toString().indexOf("+") >= 0)
            g.setColor(0, 255, 0);
          else if (watList.elementAt(i + scrollOffset).toString().indexOf("-") >= 0 ||
                   watList.elementAt(i + scrollOffset).toString().indexOf("#") >= 0)
            g.setColor(255, 255, 255);
          g.drawString(watList.elementAt(i + scrollOffset).toString().replace('\u00b6', ' '), 2, lineHeight * (i + 1), Graphics.LEFT | Graphics.TOP);
        }
    int barColor[] = {255, 255, 255};
    int thumbColor[] = {0, 178, 178};
    if (holidayMode) {
      drawScrollBar(g, barColor, thumbColor, scrollOffset, watList.size(), visibleRowCount,
                    screenWidth - 2, lineHeight, lineHeight, screenHeight - lineHeight, 16);
    }
  }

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

  private static int getRand(int max) {
    return (Math.abs(random.nextInt() % max) + 1);
  }

  private void paintRegistration(Graphics g) {
    g.setFont(hdrFont);
    if (failedAttempts > 5) {
      g.setColor(fontColors[6]);
      paintScreen(g);
      return;
    }
    int maxNum = hdrFont.stringWidth("9999999");
    String titStr;
    if (licenseCredit > 0 && enteredCode > 0) {
      titStr = "Vui lòng đăng ký lại!";
    } else {
      titStr = "Đặt quyền sử dụng!";
    }
    if (accentMode == 0) {
      titStr = stripDiacritics(titStr);
    }
    int titLen = (screenWidth - hdrFont.stringWidth(titStr)) / 2;
    g.setColor(fontColors[Math.abs(blinkCounter) % 7]);
    g.drawString(titStr, titLen, sectionHeight * 0, Graphics.LEFT | Graphics.TOP);
    g.setColor(255, 255, 255);
    String timeParts[] = formatTime(timeSeconds);
    String hourStr = timeParts[0];
    String minStr = timeParts[1];
    String secStr = timeParts[2];
    String str4 = "" + hourStr + ":" + minStr + ":" + secStr;
    g.setColor(255, 0, 255);
    if (hdrFont.stringWidth(str4 + day + "/" + month + "/" + year) >= screenWidth - 10)
      g.setFont(hintFont);
    g.drawString(str4, 2, screenHeight / 2 - sectionHeight * 2, Graphics.LEFT | Graphics.TOP);
    g.drawString("" + day + "/" + month + "/" + year, screenWidth - 2,
                 screenHeight / 2 - sectionHeight * 2, Graphics.RIGHT | Graphics.TOP);
    g.setFont(hdrFont);
    g.setColor(255, 255, 255);
    hdrFont.stringWidth("Nhập số đăng ký:");
    String str5 = "Nhập số đăng ký:";
    if (accentMode == 0) {
      str5 = "Nhap so dang ky:";
    }
    g.drawString(str5, screenWidth / 2, screenHeight / 2 - sectionHeight, Graphics.HCENTER | Graphics.TOP);
    g.drawString("ID key: " + idKey, screenWidth / 2,
                 screenHeight / 2 + sectionHeight, Graphics.HCENTER | Graphics.TOP);
    g.setFont(hintFont);
    g.setColor(0, 255, 0);
    String str6 = "#:chỉnh giờ,*:khong dau";
    if (accentMode == 0) {
      str6 = "#:chinh gio,*:co dau";
    }
    g.drawString(str6, screenWidth / 2, screenHeight - hintFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
    g.setFont(hdrFont);
    g.setColor(255, 255, 255);
    int xpos = (screenWidth - maxNum) / 2;
    g.drawRect(xpos + 1, screenHeight / 2 + 1, maxNum, lineHeight + 1);
    g.setColor(0, 255, 255);
    g.fillRect(xpos + 1, screenHeight / 2 + 1, maxNum, lineHeight + 1);
    g.setColor(0);
    int textWidth;
    if (enteredCode > 0) {
      textWidth = hdrFont.stringWidth("" + enteredCode) + 2;
      g.drawString("" + enteredCode, xpos + 2, screenHeight / 2, Graphics.LEFT | Graphics.TOP);
    } else {
      textWidth = 2;
    }
    if (Math.abs(blinkCounter) % 5 == 0) {
      g.setColor(0, 255, 255);
    } else {
      g.setColor(0);
    }
    g.drawString("|", xpos + textWidth, screenHeight / 2, Graphics.LEFT | Graphics.TOP);
    if (enteredCode == codeHigh || enteredCode == codeLow) {
      lockState = 0;
      registeredYear = year;
      licenseCredit = licenseCreditMax;
      removeCommand(cmdBack);
      removeCommand(exitCommand);
      addCommand(cmdConfirm);
      addCommand(selectCommand);
      cursorPos = 2;
    }
    // a complete six-digit entry that matches neither code counts as a failed attempt
    if (enteredCode / 100000 >= 1 && enteredCode != codeHigh && enteredCode != codeLow) {
      enteredCode = 0;
      failedAttempts++;
    }
  }

  // Splits a number of seconds into zero-padded hour, minute and second strings
  private static String[] formatTime(int seconds) {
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

  private void paintSetTime1(Graphics g) {
    String timeParts[] = formatTime(timeSeconds);
    String hourStr = timeParts[0];
    String minStr = timeParts[1];
    String secStr = timeParts[2];
    g.setColor(0, 255, 255);
    int digitWidth = largeFont.stringWidth("99");
    int hmsWidth = largeFont.stringWidth("99:99:99");
    int sepWidth = largeFont.stringWidth(":");
    int hmsHeight = largeFont.getHeight();
    int height = hdrFont.getHeight();
    int ypos = height * 4 + (screenHeight - height * 5 - tinyFont.getHeight() * 2) / 2;
    g.setColor(178, 178, 178);
    g.fillRect(0, 0, screenWidth, screenHeight);
    g.setColor(0);
    g.drawRect((screenWidth - hmsWidth) / 2 - 1, ypos - 1, hmsWidth, hmsHeight);
    g.setColor(255, 255, 255);
    g.fillRect((screenWidth - hmsWidth) / 2, ypos, hmsWidth, hmsHeight);
    g.setColor(0, 0, 255);
    g.fillRect((screenWidth - hmsWidth) / 2 + (digitWidth + sepWidth) * timeField, ypos, digitWidth, hmsHeight);
    g.setColor(0);
    g.setFont(largeFont);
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
    String str3 = "v/^; 7: Chọn font";
    if (accentMode == 0) {
      str3 = "v/^; 7: Chon font";
    }
    if (lockState == 0) {
      g.drawString(str3, screenWidth / 2, screenHeight - tinyFont.getHeight() - tinyFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
    }
    g.setFont(hdrFont);
    String str = "Chỉnh ngày, giờ:";
    if (accentMode == 0) {
      str = "Chinh ngay, gio:";
    }
    g.drawString(str, screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
    g.drawString("Total Mem ", 2, height, Graphics.LEFT | Graphics.TOP);
    g.drawString("Free Mem ", 2, height * 2, Graphics.LEFT | Graphics.TOP);
    g.drawString("W x H ", 2, height * 3, Graphics.LEFT | Graphics.TOP);
    g.setFont(hdrFont);
    g.setColor(255, 255, 255);
    long free = Runtime.getRuntime().freeMemory();
    long total = Runtime.getRuntime().totalMemory();
    int totalWidth = (new StringBuffer().append("").append(total)).toString().length();
    if (totalWidth < 7) {
      totalWidth = 7;
    }
    totalWidth = hdrFont.stringWidth("9") * totalWidth + 4;
    for (int i = 1; i <= 3; i++) {
      g.setColor(0);
      g.drawRect(screenWidth - totalWidth - 5, i * height - 1, totalWidth, height - 2);
      g.setColor(255, 255, 255);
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
    drawFooter(g, true);
  }

  private void paintSettings(Graphics g) {
    g.setColor(0, 0, 128);
    g.fillRect(0, 0, screenWidth, screenHeight);
    g.setColor(0, 255, 255);
    g.setFont(hdrFont);
    String str = "Cài đặt nhu cầu";
    if (accentMode == 0) {
      str = "Cai dat nhu cau";
    }
    String prefix = "";
    bodyFont.getHeight();
    String str2 = "Chữ thường";
    g.setFont(bodyFont);
    if (fontSize == 0) {
      g.setFont(smallFont);
      str2 = "Chữ nhỏ";
    } else
    if (fontSize == 2) {
      g.setFont(largeFont);
      str2 = "Chữ to";
    }
    Font font = g.getFont();
    if (font.getHeight() * 8 < screenHeight) {
      g.setFont(font);
    } else if (bodyFont.getHeight() * 8 < screenHeight) {
      g.setFont(bodyFont);
    } else {
      g.setFont(smallFont);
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

    if (screenWidth - 10 < font.stringWidth("Báo dương lịch chậm")) {
      String as3[] = {
        "Chỉ báo giờ", "Báo d.lịch",
        "Báo â.lịch", "Báo â+d.lịch "
      };
      as2 = as3;
    }
    String str12 = " vừa";
    if (readingSpeed >= 400) {
      str12 = " chậm";
    }
    if (readingSpeed <= 200) {
      str12 = " nhanh";
    }

    as2[focusB] += str12;
    String as4[] = {
      "Bật nhạc vol ", "Hiện hình nền"
    };
    String as5[] = {
      "Hình nguyên bản", "Zoom căn giữa", "Zoom vừa khít", "Zoom đều cạnh"
    };
    g.setColor(120, 120, 255);
    g.fillRect(0, 2 + height * (focusA + 1), screenWidth, height);
    g.setColor(255, 255, 255);
    if (accentMode == 1) {
      g.drawString(label, 2, 2 + height, Graphics.LEFT | Graphics.TOP);
      g.drawString(as2[focusB], 2, 2 + 2 * height, Graphics.LEFT | Graphics.TOP);
      g.drawString(as4[0] + volume, 2, 2 + 3 * height, Graphics.LEFT | Graphics.TOP);
      g.drawString(as4[1], 2, 2 + 4 * height, Graphics.LEFT | Graphics.TOP);
      g.drawString(as5[wallpaperScale], 2, 2 + 5 * height, Graphics.LEFT | Graphics.TOP);
    } else {
      g.drawString(stripDiacritics(label), 2, 2 + height, Graphics.LEFT | Graphics.TOP);
      g.drawString(stripDiacritics(as2[focusB]), 2, 2 + 2 * height, Graphics.LEFT | Graphics.TOP);
      g.drawString(stripDiacritics(as4[0]) + volume, 2, 2 + 3 * height, Graphics.LEFT | Graphics.TOP);
      g.drawString(stripDiacritics(as4[1]), 2, 2 + 4 * height, Graphics.LEFT | Graphics.TOP);
      g.drawString(stripDiacritics(as5[wallpaperScale]), 2, 2 + 5 * height, Graphics.LEFT | Graphics.TOP);
    }
    g.setFont(tinyFont);
    g.setColor(0, 255, 255);
    String str13 = "7: Chỉnh giờ";
    if (focusA != 3) {
      str13 = "7:Chỉnh giờ, >:Thay đổi";
    }
    if (accentMode == 0) {
      str13 = stripDiacritics(str13);
    }
    g.drawLine(0, screenHeight - tinyFont.getHeight() * 2 - 2, screenWidth,
               screenHeight - tinyFont.getHeight() * 2 - 2);
    g.drawString(str13, screenWidth / 2, screenHeight - tinyFont.getHeight() * 2, Graphics.HCENTER | Graphics.TOP);
    str13 = "8:Chữ đậm, 9:đổi font";
    if (focusA == 1) {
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
      g.setFont(smallFont);
    else
      g.setFont(largeFont);
    if (!autoSetting) {
      drawCheckMark(g, screenWidth - height, 2 + 3 + height * 1, height - 4);
    }
    if (announceEnabled) {
      drawCheckMark(g, screenWidth - height, 2 + 3 + height * 2, height - 4);
    }
    if (musicEnabled) {
      drawCheckMark(g, screenWidth - height, 2 + 3 + height * 3, height - 4);
    }
    if (wallpaperEnabled) {
      drawCheckMark(g, screenWidth - height, 2 + 3 + height * 4, height - 4);
    }
    drawCheckMark(g, screenWidth - height, 2 + 3 + height * 5, height - 2);
  }

  private static void drawCheckMark(Graphics g, int x, int y, int size) {
    g.setColor(255, 255, 255);
    g.drawLine(x, y + 2, x + size / 3, y + size / 2);
    g.drawLine(x + size / 3, y + size / 2, x + size, y);
    g.drawLine(x, y + 2, x + size / 3, y + size / 2 + 2);
    g.drawLine(x + size / 3, y + size / 2 + 2, x + size, y);
  }
}
