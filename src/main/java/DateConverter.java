/*
 * Converts between day/month/year dates and integer Julian day numbers, using Julian calendar
 * rules up to 14 October 1582 and Gregorian rules after it. toJulianDay maps a date to a day
 * number, and daysInMonth gives month lengths under the same cutover. dateAfterDays and
 * dateFromJulianDay both read today's date from Calendar and turn an offset into a target day
 * number. They then search for the target's year, month and day using those two helpers. No state
 * is kept between calls, and dates go in and out as {day, month, year} with months 1 to 12.
 */
import java.util.Calendar;

public final class DateConverter {

    /**
     * The test compares year, then month, then day, so 15 October 1582 is the first date given to
     * the Gregorian formula. Every division in both formulas is integer division truncating toward
     * zero.
     */
    public static int toJulianDay(int day, int month, int year) {
        int julianDay;
        if (year > 1582 || (year == 1582 && month > 10) || (year == 1582 && month == 10 && day > 14)) {
            // Gregorian calendar
            julianDay = 367 * year - 7 * (year + (month + 9) / 12) / 4 - 3 * ((year + (month - 9) / 7) / 100 + 1) / 4 + 275 * month / 9 + day + 1721028;
        } else {
            // Julian calendar
            julianDay = 367 * year - (7 * (year + 5001 + (month - 9) / 7) / 4) + (275 * month / 9) + day + 1729776;
        }
        return julianDay;
    }

    /**
     * October 1582 gets 21 days, 31 less the ten days dropped at the calendar switch.
     */
    public static int daysInMonth(int month, int year) {
        int days = 30; // apr, jun, sep, nov

        // there is no year zero, so non-positive years are shifted back by one
        if (year <= 0) {
            // After the shift, year 0 is tested as -1 and year -3 as -4, so with Java's signed
            // remainder year -3 is a leap year and year 0 is not.
            year = year - 1;
        }

        if(year == 1582 && month == 10) {
            days = 21;
        } else if (month == 2) {
            days = 28; // feb

            if (year > 1582) {
                // Under this rule 2000 gets 29 days, 1900 fails both tests and keeps 28, and 2024
                // passes the second test.
                if (year % 100 == 0 && year % 400 == 0) {  // leap year
                    days = days + 1;
                } else if (year % 4 == 0 && year % 100 != 0) {
                    days = days + 1;
                }
            } else if (year % 4 == 0) {
                // Before 1583 every fourth year is a leap year, so 1500 gets a 29-day February.
                days = days + 1;
            }

        } else if (month < 8 && month % 2 == 1 || month >= 8 && month % 2 == 0) {
            days = 31; // jan, mar, may, jul, aug, oct, dec
        }
        return days;
    }

    /**
     * Returns the date lying days after today, with negative counts going back, and today is taken
     * from Calendar's default time zone.
     */
    public static int[] dateAfterDays(int days) {

        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months are 0-based, hence the +1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);

        if (days == 0) {
            int[] date = {day, month, year};
            return date;
        }

        int min = 365;

        int julianDate = DateConverter.toJulianDay(day, month, year);
        days += day - 1; julianDate -= day - 1; day = 1; // count from the 1st: the month reached may be shorter
        // julianDate + days stays the target day number from here on. The year guess counts whole
        // 365-day blocks, and the loop moves it one year at a time until the anchor month's 1st in
        // endYear is within 365 days of the target.
        int endYear = year + days / 365;
        int julianToEndYear = DateConverter.toJulianDay(day, month, endYear);

        while (Math.abs(julianDate + days - julianToEndYear) >= min) {
            if (julianDate + days - julianToEndYear > 0) {
                endYear = endYear + 1;
            } else {
                endYear = endYear - 1;
            }
            julianToEndYear = DateConverter.toJulianDay(day, month, endYear);
        }

        int endMonth;
        // Example: on 10 March 2024 with days 30, the shift gives days 39 and endYear 2024, so
        // endMonth is 3 + 39/30 = 4.
        endMonth = month + (julianDate + days - julianToEndYear) / 30;
        if (endMonth > 12) {
            endMonth = endMonth - 12;
            endYear = endYear + 1;
        } else if (endMonth <= 0) {
            endMonth = 12 + endMonth;
            endYear = endYear - 1;
        }

        // The offset from the 1st of the estimated month is 39 minus March's 31 days, which is 8,
        // so day becomes 9, giving 9 April 2024.
        int difference = (julianDate + days - DateConverter.toJulianDay(day, endMonth, endYear));
        int daysInEndMonth = daysInMonth(endMonth, endYear);

        // When the 30-day estimate falls short, the target lies in the following month, on day 1 +
        // difference - daysInEndMonth.
        if (difference > daysInEndMonth) {
            day += difference - daysInEndMonth;
            endMonth = endMonth + 1;
            if (endMonth > 12) {
                endMonth = 1;
                endYear = endYear + 1;
            }
        } else {
            if (difference > 0) {
                day = day + difference;
                if (day > daysInEndMonth) {
                    endMonth = endMonth + 1;
                    if (endMonth > 12) {
                        endMonth = 1;
                        endYear = endYear + 1;
                    }
                    day = day - daysInEndMonth;
                }
            } else if (difference <= 0) {
                // A target before the estimated month leaves day at zero or below, so each pass
                // steps back a month and adds that month's length until day is positive.
                day = day + difference;
                while (day <= 0) {
                    endMonth = endMonth - 1;
                    if (endMonth <= 0) {
                        endMonth = 12;
                        endYear = endYear - 1;
                    }
                    daysInEndMonth = daysInMonth(endMonth, endYear);
                    day = daysInEndMonth + day;
                }
            }
        }

        int[] date = {day, endMonth, endYear};
        return date;
    }

    /**
     * Converts a Julian day number to {day, month, year} by taking its offset from today's day
     * number, and a number equal to today's returns today unchanged.
     */
    public static int[] dateFromJulianDay(int julianDay) {

        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);

        int julianDate = DateConverter.toJulianDay(day, month, year);
        int days = julianDay - julianDate;

        if (days == 0) {
            int[] date = {day, month, year};
            return date;
        }
        days += day - 1; julianDate -= day - 1; day = 1; // count from the 1st: the month reached may be shorter

        int min = 365;

        // From here on the same year search, month estimate and day correction as in dateAfterDays
        // run on the computed offset.
        int endYear = year + days / 365;
        int julianToEndYear = DateConverter.toJulianDay(day, month, endYear);

        while (Math.abs(julianDate + days - julianToEndYear) >= min) {
            if (julianDate + days - julianToEndYear > 0) {
                endYear = endYear + 1;
            } else {
                endYear = endYear - 1;
            }
            julianToEndYear = DateConverter.toJulianDay(day, month, endYear);
        }

        int endMonth;
        endMonth = month + (julianDate + days - julianToEndYear) / 30;
        if (endMonth > 12) {
            endMonth = endMonth - 12;
            endYear = endYear + 1;
        } else if (endMonth <= 0) {
            endMonth = 12 + endMonth;
            endYear = endYear - 1;
        }

        int difference = (julianDate + days - DateConverter.toJulianDay(day, endMonth, endYear));
        int daysInEndMonth = daysInMonth(endMonth, endYear);

        if (difference > daysInEndMonth) {
            day += difference - daysInEndMonth;
            endMonth = endMonth + 1;
            if (endMonth > 12) {
                endMonth = 1;
                endYear = endYear + 1;
            }
        } else {
            if (difference > 0) {
                day = day + difference;
                if (day > daysInEndMonth) {
                    endMonth = endMonth + 1;
                    if (endMonth > 12) {
                        endMonth = 1;
                        endYear = endYear + 1;
                    }
                    day = day - daysInEndMonth;
                }
            } else if (difference <= 0) {
                day = day + difference;
                while (day <= 0) {
                    endMonth = endMonth - 1;
                    if (endMonth <= 0) {
                        endMonth = 12;
                        endYear = endYear - 1;
                    }
                    daysInEndMonth = daysInMonth(endMonth, endYear);
                    day = daysInEndMonth + day;
                }
            }
        }

        int[] date = {day, endMonth, endYear};
        return date;
    }
}
