import javax.microedition.lcdui.CommandListener;

public final class CalendarCanvas extends MediaCanvas implements CommandListener {
    private boolean updatePending = false;

    private int pendingTime = 30;

    public static int pageStart = 0;

    public static int offset = 0;

    public static int numYears = 1;

    public static int eventOffset = 0;

    private int animFrame = 0;

    public static int yearLen = 0;

    private int rowHeight = getHeight() / 6;

    private int topRow;

    private int tickCount;

    private int colCount = 2;

    public static int monthNum;

    public static int pageCount = 1;

    private int dayCode = 0;

    private int timeCode = 0;

    public static int subYears = 0;

    public static int dayBranch;

    public static int julianDay = 1000;

    private long followTime;

    public static int initeDay;

    public static int hour;

    public static int initdDay;

    public static String menu;

    public static String stockDate = "";

    public static String title = "";

    private String text = "";

    private String text2 = "";

    private String holidayInfo = "";

    private int textColor;

    private int backgroundColor;

    public static int bestScore;

    private String message;

    private int messageLen;

    private static String holidayText() {
        String name1 = "+Ng\u00e0y l\u1ec5 \u00e2m l\u1ecbch:\u00b6 ";
        int monthIndex = LunarCalendar.monthLengths[13];
        int date = julianDay;
        for (int col = 0; col < monthNum; col++) {
            date = date - LunarCalendar.monthLengths[col];
        }
        if ((monthIndex > 0) && (monthIndex < monthNum)) {
            date = (date - LunarCalendar.monthLengths[12]);
        }
        int giaothua = date - dayNum;
        int tet = giaothua + 1;
        LunarCalendar.setDate(giaothua);
        String gt = LunarCalendar.dayPillar;
        String date1 = (LunarCalendar.lunarYear + "/" + LunarCalendar.lunarMonth + "/" + LunarCalendar.lunarDay);
        LunarCalendar.setDate(tet);
        String name4 = name1 + "-Giao th\u1eeba: " + gt + " - " + LunarCalendar.dayPillar + ": Ng\u00e0y " + date1;
        String name5 = name4 + ".\u00b6 -T\u1ebft Nguy\u00ean \u0111\u00e1n " + LunarCalendar.dayPillar + ": Ng\u00e0y " + LunarCalendar.lunarYear + "/" + LunarCalendar.lunarMonth + "/" + LunarCalendar.lunarDay;
        tet = tet + 14;
        LunarCalendar.setDate(tet);
        String name6 = name5 + ".\u00b6 -T\u1ebft Nguy\u00ean Ti\u00eau 15/1: Ng\u00e0y " + LunarCalendar.lunarYear + "/" + LunarCalendar.lunarMonth + "/" + LunarCalendar.lunarDay;
        int tet4 = giaothua;
        for (int i = 0; i < 2; i++) {
            tet4 = tet4 + LunarCalendar.monthLengths[i];
        }
        tet4 = tet4 + 10;
        if ((monthIndex > 0) && (monthIndex < 3)) {
            tet4 = tet4 + LunarCalendar.monthLengths[12];
        }
        LunarCalendar.setDate(tet4);
        String name7 = name6 + ".\u00b6 -Gi\u1ed7 T\u1ed5 H\u00f9ng V\u01b0\u01a1ng 10/3: Ng\u00e0y " + LunarCalendar.lunarYear + "/" + LunarCalendar.lunarMonth + "/" + LunarCalendar.lunarDay;
        int tet5 = giaothua;
        for (int j = 0; j < 4; j++) {
            tet5 = tet5 + LunarCalendar.monthLengths[j];
        }
        tet5 = tet5 + 5;
        if ((monthIndex > 0) && (monthIndex < 5)) {
            tet5 = tet5 + LunarCalendar.monthLengths[12];
        }
        LunarCalendar.setDate(tet5);
        String name8 = name7 + ".\u00b6 -T\u1ebft \u0110oan Ng\u1ecd 5/5: Ng\u00e0y " + LunarCalendar.lunarYear + "/" + LunarCalendar.lunarMonth + "/" + LunarCalendar.lunarDay;
        int tet6 = giaothua;
        for (int h = 0; h < 6; h++) {
            tet6 = tet6 + LunarCalendar.monthLengths[h];
        }
        tet6 = tet6 + 7;
        if ((monthIndex > 0) && (monthIndex < 7)) {
            tet6 = tet6 + LunarCalendar.monthLengths[12];
        }
        LunarCalendar.setDate(tet6);
        String name9 = name8 + ".\u00b6 -T\u1ebft M\u01b0a ng\u00e2u 7/7: Ng\u00e0y " + LunarCalendar.lunarYear + "/" + LunarCalendar.lunarMonth + "/" + LunarCalendar.lunarDay;
        tet6 = tet6 + 8;
        LunarCalendar.setDate(tet6);
        String name10 = name9 + ".\u00b6 -R\u1eb1m th\u00e1ng B\u1ea3y: Ng\u00e0y " + LunarCalendar.lunarYear + "/" + LunarCalendar.lunarMonth + "/" + LunarCalendar.lunarDay;
        int tet7 = giaothua;
        for (int m = 0; m < 7; m++) {
            tet7 = tet7 + LunarCalendar.monthLengths[m];
        }
        tet7 = tet7 + 14;
        if ((monthIndex > 0) && (monthIndex < 8)) {
            tet7 = tet7 + LunarCalendar.monthLengths[12];
        }
        LunarCalendar.setDate(tet7);
        String name11 = name10 + ".\u00b6 -Trung thu 15/8: Ng\u00e0y " + LunarCalendar.lunarYear + "/" + LunarCalendar.lunarMonth + "/" + LunarCalendar.lunarDay;
        int tet8 = giaothua;
        for (int l = 0; l < 8; l++) {
            tet8 = tet8 + LunarCalendar.monthLengths[l];
        }
        tet8 = tet8 + 9;
        if ((monthIndex > 0) && (monthIndex < 9)) {
            tet8 = tet8 + LunarCalendar.monthLengths[12];
        }
        LunarCalendar.setDate(tet8);
        String name12 = name11 + ".\u00b6 -Tr\u00f9ng C\u1eedu 9/9: Ng\u00e0y " + LunarCalendar.lunarYear + "/" + LunarCalendar.lunarMonth + "/" + LunarCalendar.lunarDay;
        String gtt = LunarCalendar.dayPillar;
        int gtt2 = year;
        int tet9 = giaothua + LunarCalendar.yearInfo[1];
        LunarCalendar.setDate(tet9);
        String tett = LunarCalendar.lunarYear + "/" + LunarCalendar.lunarMonth + "/" + LunarCalendar.lunarDay;
        tet9++;
        LunarCalendar.setDate(tet9);
        String name13 = name12 + ".\u00b6 -Giao th\u1eeba " + gtt + "-" + LunarCalendar.dayPillar + ": Ng\u00e0y " + tett + ".\u00b6 -T\u1ebft Nguy\u00ean \u0111\u00e1n " + LunarCalendar.dayPillar + ": Ng\u00e0y " + LunarCalendar.lunarYear + "/" + LunarCalendar.lunarMonth + "/" + LunarCalendar.lunarDay + ".\u00b6 +Ng\u00e0y l\u1ec5 d\u01b0\u01a1ng l\u1ecbch:";
        // Julian day numbers are shifted to the calendar's own day count
        LunarCalendar.setDate(DateConverter.toJulianDay(1, 1, gtt2) - 1721424);
        name13 = name13 + "\u00b6 -T\u1ebft d\u01b0\u01a1ng l\u1ecbch 1/1/" + year + ": Ng\u00e0y " + LunarCalendar.dayInMonth + ", Th\u00e1ng " + LunarCalendar.monthLabel + ", N\u0103m " + LunarCalendar.dayPillar;
        LunarCalendar.setDate(DateConverter.toJulianDay(8, 3, gtt2) - 1721424);
        name13 = name13 + ".\u00b6 -Ng\u00e0y 8/3/" + year + ": Ng\u00e0y " + LunarCalendar.dayInMonth + ", Th\u00e1ng " + LunarCalendar.monthLabel + ", N\u0103m " + LunarCalendar.dayPillar;
        LunarCalendar.setDate(DateConverter.toJulianDay(1, 5, gtt2) - 1721424);
        name13 = name13 + ".\u00b6 -Qu\u1ed1c T\u1ebf Lao \u0111\u1ed9ng 1/5/" + year + ": Ng\u00e0y " + LunarCalendar.dayInMonth + ", Th\u00e1ng " + LunarCalendar.monthLabel + ", N\u0103m " + LunarCalendar.dayPillar;
        LunarCalendar.setDate(DateConverter.toJulianDay(1, 6, gtt2) - 1721424);
        name13 = name13 + ".\u00b6 -Qu\u1ed1c T\u1ebf Thi\u1ebfu Nhi 1/6/" + year + ": Ng\u00e0y " + LunarCalendar.dayInMonth + ", Th\u00e1ng " + LunarCalendar.monthLabel + ", N\u0103m " + LunarCalendar.dayPillar;
        LunarCalendar.setDate(DateConverter.toJulianDay(2, 9, gtt2) - 1721424);
        name13 = name13 + ".\u00b6 -Qu\u1ed1c Kh\u00e1nh VN 2/9/" + year + ": Ng\u00e0y " + LunarCalendar.dayInMonth + ", Th\u00e1ng " + LunarCalendar.monthLabel + ", N\u0103m " + LunarCalendar.dayPillar;
        gtt2++;
        LunarCalendar.setDate(DateConverter.toJulianDay(1, 1, gtt2) - 1721424);
        name13 = name13 + ".\u00b6 -T\u1ebft d\u01b0\u01a1ng l\u1ecbch 1/1/" + gtt2 + ": Ng\u00e0y " + LunarCalendar.dayInMonth + ", Th\u00e1ng " + LunarCalendar.monthLabel + ", N\u0103m " + LunarCalendar.dayPillar;
        return name13 + ".\u00b6 ";
    }

    private static String findSolarEvent() {
        String event = "";
        for (int i = 0; i < 10; i++) {
            if ((FortuneCanvas.records[i][1].compareTo("" + dayNumber) == 0) && (FortuneCanvas.records[i][2].compareTo("" + monthNumber) == 0)) {
                event = FortuneCanvas.records[i][0] + " (DL), Ng\u00e0y " + FortuneCanvas.records[i][1] + " Th\u00e1ng " + FortuneCanvas.records[i][2] + " N\u0103m " + FortuneCanvas.records[i][3] + ".\u00b6";
                break;
            }
        }
        return event;
    }

    private String matchEvent(String string1, String string2, int index, int index3) {
        if (index3 < 0) {
            return "";
        }
        String s2 = "";
        if (FortuneCanvas.records[index][4].compareTo("" + dayNum) == 0) {
            if (string2.substring(0, index3).compareTo(string1.substring(0, index3)) == 0) {
                s2 = FortuneCanvas.records[index][0] + " (\u00c2L), Ng\u00e0y " + FortuneCanvas.records[index][4] + " Th\u00e1ng " + FortuneCanvas.records[index][5] + " N\u0103m " + FortuneCanvas.records[index][6] + ".\u00b6";
            }
        }
        String s3 = "" + dayNum;
        int nhuan2 = indexOf(string1, "T)");
        if (s3.compareTo("29") == 0) {
            if ((nhuan2 > 0) && (FortuneCanvas.records[index][4].compareTo("30") == 0)) {
                if (string2.substring(0, index3).compareTo(string1.substring(0, index3)) == 0) {
                    s2 = FortuneCanvas.records[index][0] + " (\u00c2L), Ng\u00e0y " + FortuneCanvas.records[index][4] + " Th\u00e1ng " + FortuneCanvas.records[index][5] + " N\u0103m " + FortuneCanvas.records[index][6] + ".\u00b6";
                }
            }
        }
        return s2;
    }

    private String findEvent() {
        String event = "";
        int nhuan = indexOf(title, "(N");
        indexOf(menu, "\u0110)");
        for (int i = 0; i < 10; i++) {
            String monthText = FortuneCanvas.records[i][5];
            int ienh = indexOf(monthText, "(");
            int nhuanEvent = indexOf(monthText, "(N");
            if (nhuan < 0) {
                event = matchEvent(menu, monthText, i, ienh);
                if (event.length() > 0) {
                    break;
                }
            } else if (nhuanEvent < 0) {
                if (menu.compareTo(title) != 0) {
                    event = matchEvent(menu, monthText, i, ienh);
                    if (event.length() > 0) {
                        break;
                    }
                }
            } else if (menu.compareTo(title) == 0) {
                event = matchEvent(menu, monthText, i, nhuanEvent);
                if (event.length() > 0) {
                    break;
                }
            } else if (menu.substring(0, ienh).compareTo(title.substring(0, ienh)) != 0) {
                event = matchEvent(menu, monthText, i, ienh);
                if (event.length() > 0) {
                    break;
                }
            }
        }
        return event;
    }

    private static int indexOf(String string, String string2) {
        int index = string.indexOf(string2);
        return index;
    }

    private String zodiacHour(int day, int hourCode, boolean isShortStyle) {
        int startDay = 0;
        hour = hourCode + 1 * 60 * 60;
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
        initeDay = 0;
        initdDay = 0;
        if ((hour >= 0) && (hour <= ((2 * 60) * 60))) {
            initeDay = 0;
            initdDay = 2;
            if (hour == 1) {
                recalculate(false);
            }
        }
        if ((hour > ((2 * 60) * 60)) && (hour <= ((4 * 60) * 60))) {
            initeDay = 1;
            initdDay = 3;
        }
        if ((hour > ((4 * 60) * 60)) && (hour <= ((6 * 60) * 60))) {
            initeDay = 2;
            initdDay = 4;
        }
        if ((hour > ((6 * 60) * 60)) && (hour <= ((8 * 60) * 60))) {
            initeDay = 3;
            initdDay = 5;
        }
        if ((hour > ((8 * 60) * 60)) && (hour <= ((10 * 60) * 60))) {
            initeDay = 4;
            initdDay = 6;
        }
        if ((hour > ((10 * 60) * 60)) && (hour <= ((12 * 60) * 60))) {
            initeDay = 5;
            initdDay = 7;
        }
        if ((hour > ((12 * 60) * 60)) && (hour <= ((14 * 60) * 60))) {
            initeDay = 6;
            initdDay = 8;
        }
        if ((hour > ((14 * 60) * 60)) && (hour <= ((16 * 60) * 60))) {
            initeDay = 7;
            initdDay = 9;
        }
        if ((hour > ((16 * 60) * 60)) && (hour <= ((18 * 60) * 60))) {
            initeDay = 8;
            initdDay = 10;
        }
        if ((hour > ((18 * 60) * 60)) && (hour <= ((20 * 60) * 60))) {
            initeDay = 9;
            initdDay = 11;
        }
        if ((hour > ((20 * 60) * 60)) && (hour <= ((22 * 60) * 60))) {
            initeDay = 10;
            initdDay = 12;
        }
        if ((hour > ((22 * 60) * 60)) && (hour <= ((24 * 60) * 60))) {
            initeDay = 11;
            initdDay = 13;
        }
        int k = (initdDay + startDay) % 10;
        String info = LunarCalendar.stemOrder[k];
        String hr = LunarCalendar.earthlyBranchOrder[initeDay];
        info = info + " " + hr + ", ";
        info = info + buildHourList(dayBranch, LunarCalendar.earthlyBranchOrder[initeDay], false, isShortStyle);
        return info;
    }

    private String buildHourList(int n, String daysOfWeek, boolean isShortStyle, boolean isVeryShort) {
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
        if (holidayInfo.length() >= 7) {
            if (!isVeryShort) {
                k4 = indexOf(holidayInfo, "Nh\u00e2m T\u00fd");
                k5 = indexOf(holidayInfo, "Qu\u00fd H\u1ee3i");
                if ((k4 >= 0) || (k5 >= 0)) {
                    info = "(Kh\u00f4ng vong - Tri\u1ec7t l\u1ed9)";
                    backgroundColor = 16777215;
                }
            }
        }
        if (stockDate.length() >= 7) {
            if (!isVeryShort) {
                k4 = indexOf(stockDate, "Nh\u00e2m T\u00fd");
                k5 = indexOf(stockDate, "Qu\u00fd H\u1ee3i");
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

    private void computeSeeds() {
        int ihour = (int) followTime / 60;
        int iminute = ihour / 60;
        int itime = iminute + 900000;
        timeCode = monthNum + dayNumber * 101 + dayNumber % 8 * 1011 + year + dayNumber * 11 + itime % 10 * 100000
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
        dayCode = dayNumber % 7 * 10001 + dayNumber % 3 * 10101 + 10100 + monthNum + julianDay % 4 * 100000
                + julianDay % 10 * 10000 + (10 - julianDay % 9) * 1000 + (10 - julianDay % 9) * 101
                + julianDay % 9 * 11 + year + dayNumber * 11;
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

    static int incrementTime(CalendarCanvas that) {
        return ++that.tickCount;
    }

    static int setTickCount(CalendarCanvas that, int val) {
        return that.tickCount = val;
    }

    static int getColCount(CalendarCanvas that) {
        return that.colCount;
    }

    static int getRowHeight(CalendarCanvas that) {
        return that.rowHeight;
    }

    static void invalidate(CalendarCanvas that) {
        that.invalidate();
    }

    static int getTopRow(CalendarCanvas that) {
        return that.topRow;
    }

    static String getMessage(CalendarCanvas that) {
        return that.message;
    }

    static String getText(CalendarCanvas that) {
        return that.text;
    }

    static String getText2(CalendarCanvas that) {
        return that.text2;
    }

    static int getMessageLen(CalendarCanvas that) {
        return that.messageLen;
    }

    static String setMessage(CalendarCanvas that, String val) {
        return that.message = val;
    }

    static String getHolidayInfo(CalendarCanvas that) {
        return that.holidayInfo;
    }

    static int setMessageLen(CalendarCanvas that, int val) {
        return that.messageLen = val;
    }

    static int setTopRow(CalendarCanvas that, int val) {
        return that.topRow = val;
    }

    static boolean isUpdatePending(CalendarCanvas that) {
        return that.updatePending;
    }

    static int getTextColor(CalendarCanvas that) {
        return that.textColor;
    }

    static int getPendingTime(CalendarCanvas that) {
        return that.pendingTime;
    }

    static int decrementPendingTime(CalendarCanvas that) {
        return that.pendingTime--;
    }

    static int decreaseTopRow(CalendarCanvas that, int amount) {
        return that.topRow -= amount;
    }

    static int incrementAnimFrame(CalendarCanvas that) {
        return ++that.animFrame;
    }

    static int setAnimFrame(CalendarCanvas that, int val) {
        return that.animFrame = val;
    }
}
