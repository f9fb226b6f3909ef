/*
 * String formatters for dates, counts and HTML text. Dates arrive as "yyyy-MM-dd HH:mm:ss" and are
 * compared with today's "yyyy-MM-dd" from getCurrentDate. getReplyDateFormat turns a timestamp
 * into a relative label. The price formatters add thousands separators, and the String overload
 * falls back to its input.
 */
package com.solvira.mytrot_chanwon.util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FormatUtil {

    /**
     * Parses with the fixed server pattern and reformats with cast_type in the Korean locale; an
     * unparseable date gives "".
     */
    public static String convertDateAmPm(String src_date , String cast_type) {
        String result = "";
        SimpleDateFormat original_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
        try {
            Date tDate = original_format.parse(src_date);
            SimpleDateFormat new_format = new SimpleDateFormat(cast_type, Locale.KOREA);
            result = new_format.format(tDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 날짜 포멧 AM/PM 공통
     */
    public static String convertDateAmPmRemoveToday(String src_date) {
        // Today's date is removed only when the formatted text contains it, so entries from today
        // show just the AM/PM marker and the time. Both strings use zero-padded yyyy-MM-dd, which
        // lets the match work.
        String today = getCurrentDate();
        String result = "";
        SimpleDateFormat original_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
        try {
            Date tDate = original_format.parse(src_date);
            SimpleDateFormat new_format = new SimpleDateFormat("yyyy-MM-dd a hh:mm:ss",Locale.KOREA);
            result = new_format.format(tDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (result.contains(today))
            result = result.replace(today, "").trim();
        return result;
    }


    public static boolean isNullorEmpty(String str) {
        // The text "null" also counts as empty after trimming, so "  null " returns true.
        return (str == null || str.trim().equals("") || str.trim().equals("null")) ? true : false;
    }

    /**
     * 날짜, 시간 현재시간 가져오기
     */
    public static String getCurrentDate() {
        DecimalFormat df = new DecimalFormat("00");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE , 0);

        // Calendar.MONTH counts from 0, hence the +1; the "00" pattern pads month and day to two
        // digits.
        return (Integer.toString(c.get(Calendar.YEAR)) + "-"
                + df.format(c.get(Calendar.MONTH) + 1) + "-"
                + df.format(c.get(Calendar.DATE)) );
    }

    public static String getCurrentDateHms() {
        DecimalFormat df = new DecimalFormat("00");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE , 0);

        String year = Integer.toString(c.get(Calendar.YEAR));
        String month = df.format(c.get(Calendar.MONTH) + 1);
        String day = df.format(c.get(Calendar.DATE));

        // Calendar.HOUR is the 12-hour field, 0 to 11, so 15:04 gives "03". The result has the
        // form yyyyMMdd_hhmmss with no AM/PM marker.
        String hour = df.format(c.get(Calendar.HOUR));
        String minute = df.format(c.get(Calendar.MINUTE));
        String second = df.format(c.get(Calendar.SECOND));

        return ( year
                + month
                + day + "_" +
                hour + minute + second);
    }

    public static int getCurrentMinute() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE , 0);

        return c.get(Calendar.MINUTE);
    }


    /**
     * 날짜 두자리 맞추기
     * @return 01 , 02 ...
     */
    public static String twoNumber(int two_number) {
        // Keeps the last two characters of "0" plus the number: 5 gives "05", 12 gives "12" and
        // 123 gives "23".
        String temp = "0" + two_number;
        return temp.substring(temp.length() - 2 , temp.length());
    }

    public static String replaceTag(String strContents) {
        if ( FormatUtil.isNullorEmpty(strContents)) {
            return "";
        }

        String strResult = strContents;
        // Newlines become <br> so that Html.fromHtml keeps the line breaks; <p> tags are removed
        // outright.
        strResult = strResult.replace("\n","<br>");
        strResult = strResult.replace("<p>" , "");
        strResult = strResult.replace("</p>" , "");
        return strResult;
    }

    public static String toPriceFormat(double amount) {
        return toPriceFormat(amount , false);
    }
    public static String toPriceFormat(double amount, boolean isCurrency)
    {
        // Groups thousands and keeps at most two decimals, so 1234567.891 gives "1,234,567.89".
        // isCurrency appends the won sign.
        DecimalFormat df = new DecimalFormat("###,###,###,###,###,###.##");
        return df.format(amount) + (isCurrency ? "원" : "");
    }


    /**
     * Text that is empty or not a number is returned as given, so "abc" stays "abc".
     */
    public static String toPriceFormat(String strAmount) {
        try {
            if ( !FormatUtil.isNullorEmpty(strAmount) ) {
                strAmount = FormatUtil.toPriceFormat(Double.valueOf(strAmount));
            }
        } catch (NumberFormatException e) {

        }
        return strAmount;
    }

    /**
     * 작성한 날짜를 어제 전 포멧하게...
     */
    public static String getReplyDateFormat(String src_date) {
        if (isNullorEmpty(src_date))
            return "";

        Calendar cal = Calendar.getInstance();
        String currentDate = getCurrentDate();
        int currentDateVal = Integer.valueOf(currentDate.substring(8, 10));

        String input_date = "";
        if ( !isNullorEmpty(src_date) ) {
            SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
            SimpleDateFormat sdfOut = new SimpleDateFormat( "yyyy-MM-dd HH:mm" );
            try {
                // Normalises to "yyyy-MM-dd HH:mm" so that the fixed substring offsets below line
                // up. If parsing fails, the raw text is used as is.
                input_date = sdfOut.format( sdf.parse(src_date) );

            } catch ( Exception e ) {
                input_date = src_date;
            }
        }

        int dateYear = Integer.valueOf(input_date.substring(0, 4));
        int dateDay = Integer.valueOf(input_date.substring(8, 10));
        int dateHour = Integer.valueOf(input_date.substring(11, 13));
        int dateMinute = Integer.valueOf(input_date.substring(14));
        int calendarYear = cal.get(Calendar.YEAR);
        int calendarHour = cal.get(Calendar.HOUR_OF_DAY);
        String strReturn = "";

        // 오늘 날짜인 경우
        if (input_date.startsWith(currentDate)) {
            // Hour and minute differences are taken separately. Posted 14:50 and now 14:52 gives 0
            // hours and 2 minutes, which is the just-now label; now 14:58 gives 8 minutes; posted
            // 13:50 and now 14:10 gives 1 hour, with minutes ignored.
            int iHour = calendarHour - dateHour;
            String hour = String.valueOf(iHour);
            String minute = String.valueOf(cal.get(Calendar.MINUTE));
            if ("0".equals(hour) && (Integer.valueOf(minute) - dateMinute) < 4) {
                strReturn = "방금전";

            } else if ("0".equals(hour) && (Integer.valueOf(minute) - dateMinute) > 3) {
                strReturn = (Integer.valueOf(minute) - dateMinute) + "분전";

            } else {
                strReturn = String.valueOf(iHour) + "시간전";

            }

        } else {
            // 어제
            if ((currentDateVal - 1) == dateDay && input_date.startsWith(currentDate.substring(0, 8))) {
                // Yesterday requires the same yyyy-MM- prefix and a day of month one less than
                // today's.
                strReturn = "어제";
            } else {
                // Older dates show MM.dd within the current year and yyyy.MM.dd otherwise.
                if (calendarYear == dateYear)
                    strReturn = input_date.substring(5, 7) + "." + input_date.substring(8, 10);
                else
                    strReturn = input_date.substring(0, 4) + "." + input_date.substring(5, 7) + "." + input_date.substring(8, 10);
            }
        }

        return strReturn;
    }
}
