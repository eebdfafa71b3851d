/*
 * Formats a seconds-based timestamp relative to the current time. Today's times show only the
 * clock time, and yesterday's show a localized yesterday label plus the clock time. Earlier times
 * this year show month, day and time, and anything older shows the full date. Timestamps not
 * earlier than now use a date pattern built from localized year, month and day strings.
 */
package com.dramevik.chat.fragment.privateChat;

import com.dramevik.chat.R;
import com.dramevik.chat.application.App;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
    /**
     * 将秒级时间戳格式化为显示用的时间
     */
    public static String formatTime(long timeStamp) {

        // Zero is treated as no time and yields an empty string.
        if (timeStamp == 0) {
            return "";
        }
        //对时间格式进行处理
        Calendar cd = Calendar.getInstance();

        // The input is in seconds, so it is scaled by 1000 for Calendar.
        cd.setTimeInMillis(timeStamp * 1000);

        Date dt = cd.getTime();


        DateFormat df;

        Calendar cal = Calendar.getInstance();


        // An equal time also falls to the else branch, since after is strict.
        if (cal.after(cd)) {
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            if (cal.before(cd)) {
                df = new SimpleDateFormat("HH:mm");

            } else {
                // cal is now midnight at the start of yesterday; a time after it but before
                // today's midnight is shown as yesterday.
                cal.add(Calendar.DAY_OF_MONTH, -1);
                if (cal.before(cd)) {
                    df = new SimpleDateFormat("HH:mm");
                    return App.getContext().getResources().getString(R.string.time_yesterday) + " " + df.format(dt);
                }
                // Moves to midnight on January 1 of the same year, so earlier times this year get
                // month/day and older ones the full year.
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.set(Calendar.MONTH, 0);

                if (cal.before(cd)) {
                    df = new SimpleDateFormat("M/d HH:mm");
                } else {
                    df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                }

            }
        } else {
            df = new SimpleDateFormat("yyyy"
                    + App.getContext().getResources().getString(R.string.time_year)
                    + "MM"
                    + App.getContext().getResources().getString(R.string.time_month)
                    + "dd"
                    + App.getContext().getResources().getString(R.string.time_day));
        }

        return df.format(dt);

    }
}
