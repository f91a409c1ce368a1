/*
 * Turns a "yyyy-MM-dd" birth date into an age in whole years, using the device clock and default
 * calendar.
 */
package com.selvatro.sample.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 根据出生日期计算年龄
     *
     * @param birthTime "yyyy-MM-dd", e.g. "1995-01-01"
     * @return full years up to today (0 before the first birthday, for a date in the future or
     * for text that is not a date)
     */
    public static int getAgeFromBirthTime(String birthTime) {
        Date birth;
        try {
            // Locale.US makes the digits parse the same whatever the device locale is; null or
            // unparseable text returns 0.
            birth = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthTime);
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        Calendar now = Calendar.getInstance();
        // Example: born in June and it is now March, so the difference in years is one too many
        // and is cut by one below.
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        // One year less while this year's birthday is still to come.
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        // A birth date in the future gives a negative difference, which is clamped to 0.
        return Math.max(age, 0);
    }
}
