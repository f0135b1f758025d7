/*
 * Formats an epoch-millisecond timestamp as a year-month-day string with Chinese date markers
 * under the China locale.
 */
package com.milavia.loft.photo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static String formatDate(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        Date date = new Date(time);
        return sdf.format(date);
    }
}
