import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Lop chinh cua man hinh lich
 */
public final class CalendarCanvas extends MediaCanvas implements CommandListener {
    private Image animalsImage;
    private int cachedDay;
    private int imageFrame = 0;
    public static int screenWidth;
    public static int screenHeight;
    private int rowHeight = getHeight() / 6;
    private int cursorX;
    private int backgroundIndex = 1;
    private boolean icon = false;
    private String dateText;
    private String dateTextB;
    private String dateTextC;
    public static int dayOffset = 0;
    public static int count = 0;
    public static int elapsedTime;
    public static int animFrame;
    public static int julianDay = 1000;
    public static long t1;
    public static long t2;
    public static long nowSeconds;
    private long totalTime;
    private long counterLongA = 0L;
    private long counterLongB = 0L;
    public static int elapsedSeconds; // So giay hien tai trong ngay
    public static String yearText;
    public static String helpText;
    public static String aboutText;
    public static String footerText;
    public static String dateLabel = "";
    public static String labelB = "";
    private String dateLine;
    private String header = "";
    private String labelC = "";
    private String tips = "";
    private String details = "";
    public static Font normalFont;
    public static Font boldFont;
    private int menuHeight;
    private int cursorColor;
    private int[] palette2;
    private int menuIndex;
    private int footerColor;
    private int dateColor;
    private int detailColor;
    public static int colorMode;
    public static int[] rgb;
    public static int asciiMode;
    private String message;

    /**
     * Ve tieu de (ten nam, ten thang, menh nam, thang)
     */
    private void drawHeader(Graphics g) {
        int d = normalFont.getHeight() - boldFont.getHeight();
        String l1 = null;
        String l2 = helpText;
        String l3 = null;
        if (backgroundIndex == 2) {
            l1 = "Mệnh năm: " + footerText;
            if (screenWidth - normalFont.stringWidth(l1) < 0) {
                l1 = "Mệnh: " + footerText;
            }
            l2 = labelB;
            l3 = labelB;
        } else {
            l1 = "Năm " + yearText;
            l3 = aboutText;
            if (screenWidth - normalFont.stringWidth("Tháng " + l2 + "-" + l3) < 0) {
                l2 = "Th " + helpText;
            } else {
                l2 = "Tháng " + helpText;
            }
            if (screenWidth - boldFont.stringWidth(l2 + "-" + l3) < 0) { // van qua dai: rut gon ten
                l3 = l3.substring(0, 1) + l3.substring(l3.indexOf(" "), l3.length());
            }
        }
        if (asciiMode == 0) {
            l1 = zengalese(l1);
            l2 = zengalese(l2);
            l3 = zengalese(l3);
        }
        g.setFont(normalFont);
        int dm = 0;
        if (colorMode == 1) {
            dm = -1; // ve mau do, do 1 diem anh!
        }
        if (colorMode == 2) {
            dm = 1; // ve bong, 1 diem anh !
        }
        int drop = (screenWidth - normalFont.stringWidth(l1) - 32) / 2;
        int drop2 = (screenWidth - normalFont.stringWidth(l1)) / 2;
        if (backgroundIndex == 1) {
            if (drop < 0) {
                g.setFont(boldFont);
                if (animalsImage != null) {
                    g.drawString(l1, 16 + screenWidth / 2, d, Graphics.TOP | Graphics.HCENTER);
                } else {
                    g.setColor(rgb[0], rgb[1], rgb[2]);
                    g.drawString(l1, screenWidth / 2, d, Graphics.TOP | Graphics.HCENTER);
                    g.setColor(128, 128, 128);
                    g.drawString(l1, screenWidth / 2 + dm, d + dm, Graphics.TOP | Graphics.HCENTER);
                }
                g.setFont(normalFont);
            } else {
                if (animalsImage != null) {
                    if (colorMode <= 1) {
                        g.setColor(rgb[0], rgb[1], rgb[2]);
                    } else {
                        g.setColor(128, 128, 128);
                    }
                    g.drawString(l1, 16 + screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
                    if (colorMode >= 1) {
                        if (colorMode == 1) {
                            g.setColor(128, 128, 128);
                        } else {
                            g.setColor(rgb[0], rgb[1], rgb[2]);
                        }
                        g.drawString(l1, 16 + screenWidth / 2 + dm, 0 + dm, Graphics.TOP | Graphics.HCENTER);
                    }
                } else {
                    if (colorMode <= 1) {
                        g.setColor(rgb[0], rgb[1], rgb[2]);
                    } else {
                        g.setColor(128, 128, 128);
                    }
                    g.drawString(l1, screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
                    if (colorMode >= 1) {
                        if (colorMode == 1) {
                            g.setColor(128, 128, 128);
                        } else {
                            g.setColor(rgb[0], rgb[1], rgb[2]);
                        }
                        g.drawString(l1, screenWidth / 2 + dm, 0 + dm, Graphics.TOP | Graphics.HCENTER);
                    }
                }
            }
        }
        g.setColor(rgb[0], rgb[1], rgb[2]);
        if (backgroundIndex != 1) {
            if (drop2 < 0) {
                g.setFont(boldFont);
                if (colorMode <= 1) {
                    g.setColor(rgb[0], rgb[1], rgb[2]);
                } else {
                    g.setColor(128, 128, 128);
                }
                g.drawString(l1, screenWidth / 2, d, Graphics.TOP | Graphics.HCENTER);
                if (colorMode >= 1) {
                    if (colorMode == 1) {
                        g.setColor(128, 128, 128);
                    } else {
                        g.setColor(rgb[0], rgb[1], rgb[2]);
                    }
                    g.drawString(l1, screenWidth / 2 + dm, d + dm, Graphics.TOP | Graphics.HCENTER);
                }
            } else {
                g.setFont(normalFont);
                if (colorMode <= 1) {
                    g.setColor(rgb[0], rgb[1], rgb[2]);
                } else {
                    g.setColor(128, 128, 128);
                }
                g.drawString(l1, screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
                if (colorMode >= 1) {
                    if (colorMode == 1) {
                        g.setColor(128, 128, 128);
                    } else {
                        g.setColor(rgb[0], rgb[1], rgb[2]);
                    }
                    g.drawString(l1, screenWidth / 2 + dm, 0 + dm, Graphics.TOP | Graphics.HCENTER);
                }
            }
        }
        // THANG
        if (LunarCalendar.isInLunarTable) {
            if (backgroundIndex == 1) {
                int w = screenWidth - normalFont.stringWidth(l2 + "-" + l3);
                if (w >= 0) {
                    g.setFont(normalFont);
                    if (colorMode <= 1) {
                        g.setColor(rgb[0], rgb[1], rgb[2]);
                    } else {
                        g.setColor(128, 128, 128);
                    }
                    g.drawString(l2 + " " + l3, screenWidth / 2, rowHeight * 1, Graphics.TOP | Graphics.HCENTER);
                    if (colorMode >= 1) {
                        if (colorMode == 1) {
                            g.setColor(128, 128, 128);
                        } else {
                            g.setColor(rgb[0], rgb[1], rgb[2]);
                        }
                        g.drawString(l2 + " " + l3, screenWidth / 2 + dm, rowHeight * 1 + dm, Graphics.TOP | Graphics.HCENTER);
                    }
                } else { //  boldFont
                    g.setFont(boldFont);
                    if (colorMode <= 1) {
                        g.setColor(rgb[0], rgb[1], rgb[2]);
                    } else {
                        g.setColor(128, 128, 128);
                    }
                    g.drawString(l2 + " " + l3, screenWidth / 2, rowHeight * 1 + d, Graphics.TOP | Graphics.HCENTER);
                    if (colorMode >= 1) {
                        if (colorMode == 1) {
                            g.setColor(128, 128, 128);
                        } else {
                            g.setColor(rgb[0], rgb[1], rgb[2]);
                        }
                        g.drawString(l2 + " " + l3, screenWidth / 2 + dm, rowHeight * 1 + d + dm, Graphics.TOP | Graphics.HCENTER);
                    }
                }
            }
            if (backgroundIndex != 1) {
                int w = screenWidth - normalFont.stringWidth(labelB);
                if (w >= 0) {
                    g.setFont(normalFont);
                    if (colorMode <= 1) {
                        g.setColor(rgb[0], rgb[1], rgb[2]);
                    } else {
                        g.setColor(128, 128, 128);
                    }
                    g.drawString(l2, screenWidth / 2, rowHeight * 1, Graphics.TOP | Graphics.HCENTER);
                    if (colorMode >= 1) {
                        if (colorMode == 1) {
                            g.setColor(128, 128, 128);
                        } else {
                            g.setColor(rgb[0], rgb[1], rgb[2]);
                        }
                        g.drawString(l2, screenWidth / 2 + dm, rowHeight * 1 + dm, Graphics.TOP | Graphics.HCENTER);
                    }
                } else { //  boldFont
                    g.setFont(boldFont);
                    if (colorMode <= 1) {
                        g.setColor(rgb[0], rgb[1], rgb[2]);
                    } else {
                        g.setColor(128, 128, 128);
                    }
                    g.drawString(l2, screenWidth / 2, rowHeight * 1 + d, Graphics.TOP | Graphics.HCENTER);
                    if (colorMode >= 1) {
                        if (colorMode == 1) {
                            g.setColor(128, 128, 128);
                        } else {
                            g.setColor(rgb[0], rgb[1], rgb[2]);
                        }
                        g.drawString(l2, screenWidth / 2 + dm, rowHeight * 1 + d + dm, Graphics.TOP | Graphics.HCENTER);
                    }
                }
            }
        } else {
            // Thang chua xac dinh
            if (backgroundIndex == 1) {
                g.setFont(normalFont);
                g.setColor(palette2[6]);
                g.drawString("Tháng chưa xác định", screenWidth / 2, rowHeight * 1, Graphics.TOP | Graphics.HCENTER);
            } else {
                int w = screenWidth - normalFont.stringWidth(l2);
                if (w >= 0) {
                    // Neu vua roi
                    g.setFont(normalFont);
                    g.drawString(l2, screenWidth / 2, rowHeight * 1, Graphics.TOP | Graphics.HCENTER);
                } else {
                    // Neu khong vua can giam font
                    g.setFont(boldFont);
                    g.drawString(l2, screenWidth / 2, rowHeight * 1 + d, Graphics.TOP | Graphics.HCENTER);
                }
            }
        }
    }

    /**
     * Ve noi dung (dong ngay, hinh con giap, dong chi tiet)
     */
    private void drawDetails(Graphics g) {
        int cuu = 0, savecolor = 0, r = 0, gr = 0, b = 0, hk = 0;
        if (colorMode == 1) {
            hk = -1; // ve mau do, do 1 diem anh!
        }
        if (colorMode == 2) {
            hk = 1; // ve bong, 1 diem anh !
        }
        String l1 = dateLabel, l2, l3;
        if (backgroundIndex == 1) {
            if (dateColor == 0xFFFFFF) {
                g.setColor(rgb[0], rgb[1], rgb[2]);
            } else {
                g.setColor(dateColor);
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
            if (asciiMode == 0) {
                l1 = zengalese(dateLabel);
            }
            l3 = "Ngày " + l1;
            if (dayTick > 0) {
                if (dayTick <= 10) {
                    dateLine = "Mùng " + dayTick + ", " + l1 + " ";
                } else {
                    dateLine = "Ngày " + dayTick + ", " + l1 + " ";
                }
            } else {
                dateLine = l3;
            }
        } else {
            dateLine = dateText;
            if (detailColor == 0xFFFFFF) {
                g.setColor(rgb[0], rgb[1], rgb[2]);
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
        if (asciiMode == 0) {
            dateLine = zengalese(dateLine);
        }
        // 2.Giam font neu dai qua
        int w = normalFont.stringWidth(dateLine);
        if (w > screenWidth) {
            cuu = normalFont.getHeight() - boldFont.getHeight();
            g.setFont(boldFont);
        } else {
            g.setFont(normalFont);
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
            g.drawString(dateLine, screenWidth / 2 + hk, rowHeight * 2 + 2 + cuu + hk, Graphics.TOP | Graphics.HCENTER);
        }
        // 3.ve con giap: image
        int ix = (animFrame + 2) % 12;
        g.setClip(0, 0, 32, 16);
        if (animalsImage != null && backgroundIndex == 1) {
            g.drawImage(animalsImage, 0 - imageFrame * 32, 0 - 16 * ix, Graphics.LEFT | Graphics.TOP);
        }
        g.setClip(0, rowHeight * 3, screenWidth, rowHeight);
        g.setFont(normalFont);
        l2 = details;
        String l4 = dateTextB;
        if (asciiMode == 0) {
            l2 = zengalese(details);
            l4 = zengalese(dateTextB);
        }
        if (backgroundIndex == 1) {
            // 3a: giam font neu dai qua
            cuu = 0;
            w = normalFont.stringWidth(l2);
            if (w > screenWidth) {
                cuu = normalFont.getHeight() - boldFont.getHeight();
                g.setFont(boldFont);
            } else {
                g.setFont(normalFont);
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
                g.drawString(l2, screenWidth / 2 + hk, rowHeight * 3 + 2 + cuu + hk, Graphics.TOP | Graphics.HCENTER);
            }
        } else {
            // 3b
            g.setFont(normalFont);
            cuu = 0;
            w = normalFont.stringWidth(l4);
            if (w > screenWidth) {
                g.setFont(boldFont);
                cuu = normalFont.getHeight() - boldFont.getHeight();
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
                g.drawString(l4, screenWidth / 2 + hk, rowHeight * 3 + 2 + cuu + hk, Graphics.TOP | Graphics.HCENTER);
            }
        }
    }

    /**
     * Ve cuoi (ghi chu cuon, ngay duong, thu)
     */
    private void drawFooter(Graphics g, boolean renderBackground) {
        g.setFont(normalFont);
        if (footerColor == 0xFFFFFF) {
            g.setColor(rgb[0], rgb[1], rgb[2]);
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
        int hk = 0;
        if (colorMode == 1) {
            hk = -1; // ve mau do, do 1 diem anh!
        }
        if (colorMode == 2) {
            hk = 1; // ve bong, 1 diem anh !
        }
        if (icon) {
            cursorX = 5;
        }
        int y = rowHeight * 4;
        if (renderBackground) {
            y = screenHeight - normalFont.getHeight() - menuHeight;
        }
        g.setClip(4, y, screenWidth - 8, rowHeight);
        if (colorMode <= 1) {
            g.setColor(cuu);
        } else {
            g.setColor(r, gr, b);
        }
        if (!renderBackground) {
            if (asciiMode == 1) {
                g.drawString(message, cursorX, y, Graphics.LEFT | Graphics.TOP);
            } else {
                g.drawString(zengalese(message), cursorX, y, Graphics.LEFT | Graphics.TOP);
            }
        }
        if (colorMode >= 1) {
            if (colorMode == 1) {
                g.setColor(r, gr, b);
            } else {
                g.setColor(cuu);
            }
            if (!renderBackground) {
                if (asciiMode == 1) {
                    g.drawString(message, cursorX + hk, y + hk, Graphics.LEFT | Graphics.TOP);
                } else {
                    g.drawString(zengalese(message), cursorX + hk, y + hk, Graphics.LEFT | Graphics.TOP);
                }
            }
        }
        g.setColor(palette2[cursorColor]);
        int qq = palette2[cursorColor];
        int qd = g.getRedComponent() - 117;
        int qe = g.getGreenComponent() - 117;
        int qf = g.getBlueComponent() - 117;
        if (qe < 0) {
            qe = 0;
        }
        if (qd < 0) {
            qd = 0;
        }
        if (qf < 0) {
            qf = 0;
        }
        g.setClip(0, screenHeight - menuHeight * 2, screenWidth, menuHeight * 2);
        String dayName = LunarCalendar.weekdays[cursorColor];
        if (asciiMode == 0) {
            dayName = zengalese(dayName);
        }
        String d = "" + randomValue + "/" + screenIndex + "/" + dateTextC;
        if (normalFont.stringWidth(d + dayName) > screenWidth - 4) {
            g.setFont(boldFont);
        }
        if (colorMode <= 1) {
            g.setColor(qq);
        } else {
            g.setColor(qd, qe, qf);
        }
        g.drawString(d, screenWidth - 1, screenHeight - menuHeight, Graphics.RIGHT | Graphics.TOP);
        g.drawString(dayName, 1, screenHeight - menuHeight, Graphics.LEFT | Graphics.TOP);
        if (colorMode >= 1) {
            if (colorMode == 1) {
                g.setColor(qd, qe, qf);
            } else {
                g.setColor(qq);
            }
            g.drawString(d, screenWidth - 1 + hk, screenHeight - menuHeight + hk, Graphics.RIGHT | Graphics.TOP);
            g.drawString(dayName, 1 + hk, screenHeight - menuHeight + hk, Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * Cap nhat thoi gian hien tai va so ngay
     */
    private void updateTime() {
        long tnow = System.currentTimeMillis();
        nowSeconds = tnow / 1000;
        totalTime = Math.abs(System.currentTimeMillis() / 1000 + count * 3600 + 3600 + 3600 * 6 + counterLongA * 60 + counterLongB + menuIndex);
        if (totalTime < 0) {
            totalTime = 0;
            menuIndex = 0;
        } // set lai, neu bi am
        elapsedSeconds = (int) totalTime % (24 * 3600); // giay hien tai
        t1 = totalTime / 60;
        t2 = t1 / 60;
        julianDay = 719160 + (int) (t2 / 24);
        julianDay = julianDay + 3;
        julianDay = julianDay + dayOffset;
    }

    /**
     * Tao chuoi khong dau de doc
     */
    private String buildSpeechText(int key) {
        int h;
        String s, s_ch, s_ph;
        s = "";
        if (key == 0) {
            s = "nam " + zengalese(yearText) + " ";
        }
        if (key == 1) {
            s = "thang " + zengalese(helpText) + ", " + zengalese(aboutText) + ". ";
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
            if (dayTick <= 10) {
                button = "mung ";
            }
            s = button + translateNumber(dayTick) + ", " + zengalese(dateLabel) + " " + zengalese(details) + ". ";
        }
        if (key == 3) {
            int minutes = (int) t1 % 60;
            h = (int) t2 % 24;
            s_ph = translateNumber(minutes) + " phut";
            s_ch = translateNumber(h) + " gio ";
            if (minutes == 0) {
                s_ph = "dung";
            }
            if (h == 0) {
                s_ch = "khong gio, ";
            }
            String zh = zengalese(zodiacHour(elapsedTime, elapsedSeconds, true)).replace('(', ' ').replace(')', ' ');
            s = "baay gio la " + s_ch + s_ph + ". " + zh + ". ";
        }
        if (key == 4) {
            int v = ((julianDay - 1) % 7 + 7) % 7;
            String[] days = {"thu hai", "thu ba", "thu tu", "thu nam", "thu sau", "thu bay", "chuu nhat"};
            s = "" + days[v] + " ngay " + translateNumber(randomValue) + ", thang " + translateNumber(screenIndex) + ", nam " + translateNumber(counterB) + ". ";
        }
        // bo bot khoang trang kep
        for (h = 0; h <= s.length(); h++) {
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
        if (refresh) {
            updateTime();
        }
        computeZodiac();
        LunarCalendar.setDate(julianDay);
        loadCalendarData();

        if (cachedDay != counterB) {
            cachedDay = counterB;
        }

        tips = zodiacHour(elapsedTime, elapsedSeconds, false);
        if (labelC.length() + header.length() > 0) {
            if (labelC.length() > 0) {
                message = labelC;
            } else if (header.length() > 0) {
                message = header;
            }
        } else {
            message = "Giờ  " + tips;
        }
    }
}
