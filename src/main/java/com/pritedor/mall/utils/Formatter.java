/*
 * Static helpers that turn timestamps in epoch seconds, durations in seconds, prices and numeric
 * codes into display strings or drawable resource ids. Each date method multiplies its argument by
 * 1000, because Date expects milliseconds, and builds a new SimpleDateFormat. So results use the
 * device's default time zone. The code mappers turn user-type, level and tab-position numbers into
 * labels and icons, with a fallback for unknown values.
 */
package com.pritedor.mall.utils;

import com.pritedor.mall.R;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Formatter {
    /**
     * 时间格式化为 刚刚、几分钟前、几小时前、几天前，超过七天显示日期
     */
    public static String formatCommentTime(long time) {
        // The cast applies to the elapsed seconds before dividing by 60. Example: 7500 s elapsed
        // gives minute 125, hour 2 and day 0, so the result is "2小时前". A timestamp in the future
        // gives a negative minute and keeps "刚刚".
        int minute = (int) (System.currentTimeMillis() / 1000 - time) / 60;
        String value = "刚刚";

        // Each later check overwrites value, so the largest unit that applies wins.
        if (minute > 0) {
            value = minute + "分钟前";
        }

        int hour = minute / 60;

        if (hour > 0) {
            value = hour + "小时前";
        }
        int day = hour / 24;

        if (day > 0 && day <= 7) {
            value = day + "天前";
        } else if (day > 7) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            value = sdf.format(new Date(time * 1000));
        }
        return value;
    }

    public static String formatPublishTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        return sdf.format(new Date(time * 1000));
    }

    public static String formatTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return sdf.format(new Date(time * 1000));
    }

    public static String formatDay(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM—dd", Locale.US);
        return sdf.format(new Date(time * 1000));
    }

    public static String formatHour(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
        return sdf.format(new Date(time * 1000));
    }

    public static String formatPrice(double price) {
        if (price == 0) {
            return "¥：0.00";
        }
        // %.2f always gives two decimals, for example 12.5 becomes "¥：12.50".
        return "¥：" + String.format(Locale.CHINA, "%.2f", price);
    }

    public static String formatNorPrice(double price) {
        if (price == 0) {
            return "¥0.00";
        }
        return "¥" + String.format(Locale.CHINA, "%.2f", price);
    }

    /**
     * The int overload adds no decimals, for example 88 becomes "¥88".
     */
    public static String formatNorPrice(int price) {
        return "¥" + price;
    }

    public static String formatterEndTime(long time) {
        String endTime = "00:00";
        // Splits seconds into mm:ss with no hour part, so minutes can exceed 59: 125 gives "02:05"
        // and 6000 gives "100:00". Zero or negative input returns "00:00".
        if (time > 0) {

            int m = (int) (time / 60);
            int s = (int) (time % 60);

            endTime = "";
            if (m < 10)
                endTime += "0" + m + ":";
            else
                endTime += m + ":";
            if (s < 10)
                endTime += "0" + s;
            else
                endTime += s;
        }
        return endTime;
    }

    /***
     * 将秒转换成时间，不足一小时为 分:秒，否则为 时:分:秒
     */

    public static String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0)
            return "00:00";
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                // Example: 3725 s gives minute 62, so hour 1, minute 2 and second 5, and the
                // result is "01:02:05".
                hour = minute / 60;
                // From 360000 seconds on, the hour count exceeds 99 and the result is capped.
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * Splits the same way as secToTime but with Chinese unit suffixes and no zero padding, for
     * example 65 becomes "1分5秒" and 3725 becomes "1时2分5秒".
     */
    public static String secToTimeZh(long time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        if (time <= 0)
            return "0分0秒";
        else {
            minute = (int) (time / 60);
            if (minute < 60) {
                timeStr = minute + "分" + (int) (time % 60) + "秒";
            } else {
                hour = minute / 60;
                if (hour > 99)
                    return "99时59分59秒";
                minute = minute % 60;
                timeStr = hour + "时" + minute + "分" + (int) (time - hour * 3600 - minute * 60) + "秒";

            }
        }
        return timeStr;
    }

    public static String unitFormat(int i) {
        String retStr = null;
        // Only 0 to 9 gain a leading zero. Negative values and values of 10 or more are returned
        // unchanged.
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    public static String formatMoney(double money) {
        if (money < 10000) {
            // Below 10000 the text is Java's default for a double, so 500 becomes "500.0".
            return "" + money;
        } else {
            // From 10000 up, the value is shown in units of ten thousand with two decimals, for
            // example 25000 becomes "2.50万".
            return String.format(Locale.CHINA, "%.2f", money / 10000) + "万";
        }

    }

    public static String formatDouble(double value) {
        // Shows up to two decimals without trailing zeros and removes grouping commas. For
        // example, 1234.5 formats as "1,234.5" and is returned as "¥1234.5", and 3.0 is returned
        // as "¥3".
        NumberFormat nf = NumberFormat.getInstance(Locale.CHINA);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(0);
        nf.setMinimumIntegerDigits(1);
        return "¥" + nf.format(value).replaceAll(",", "");
    }

    public static String formatOrderDetailDouble(double value) {
        NumberFormat nf = NumberFormat.getInstance(Locale.CHINA);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(0);
        nf.setMinimumIntegerDigits(1);
        // Same rules as formatDouble, but with the "¥：" prefix.
        return "¥：" + nf.format(value).replaceAll(",", "");
    }

    public static int formatTabIcon(int pos, boolean isSelected) {
        // Positions 0 to 4 each choose a selected or unselected icon. Any other position falls
        // back to the first unselected icon.
        int res = R.mipmap.filter_n_01;
        switch (pos) {
            case 0:
                if (isSelected) {
                    res = R.mipmap.filter_p_01;
                } else {
                    res = R.mipmap.filter_n_01;
                }

                break;
            case 1:
                if (isSelected) {
                    res = R.mipmap.filter_p_02;
                } else {
                    res = R.mipmap.filter_n_02;
                }
                break;
            case 2:
                if (isSelected) {
                    res = R.mipmap.filter_p_03;
                } else {
                    res = R.mipmap.filter_n_03;
                }

                break;
            case 3:
                if (isSelected) {
                    res = R.mipmap.filter_p_04;
                } else {
                    res = R.mipmap.filter_n_04;
                }

                break;
            case 4:
                if (isSelected) {
                    res = R.mipmap.filter_p_05;
                } else {
                    res = R.mipmap.filter_n_05;
                }

                break;


        }
        return res;
    }

    public static String formatUserLevel(int belongUserType, int valid) {
        // A belongUserType of 1 overrides valid. Any valid value other than 8 to 11 gets the same
        // label as type 1.
        if (belongUserType == 1) {
            return "游客";
        }
        if (valid == 11) {
            return "会员";
        }
        if (valid == 10) {
            return "销售经理";
        }
        if (valid == 9) {
            return "总经销";
        }
        if (valid == 8) {
            return "营销总监";
        }

        return "游客";
    }

    public static String formatterA(int grade) {
        String gd = "";
        // Grades 0 to 7 map to the letters A to H. Any other grade returns an empty string.
        switch (grade) {
            case 0:
                gd = "A";
                break;
            case 1:
                gd = "B";
                break;
            case 2:
                gd = "C";
                break;
            case 3:
                gd = "D";
                break;
            case 4:
                gd = "E";
                break;
            case 5:
                gd = "F";
                break;
            case 6:
                gd = "G";
                break;
            case 7:
                gd = "H";
                break;
        }
        return gd;
    }

    public static int getUserLevelIcon(int userType, int valid) {
        int res = R.mipmap.img_lv0;

        // userType 1 always gets the level-0 icon, whatever valid is.
        if (userType == 1) {
            res = R.mipmap.img_lv0;
            return res;
        }

        // valid 12 down to 6 map to icons lv1 up to lv7, so a lower code gives a higher icon
        // number. Other codes keep lv0.
        switch (valid) {
            case 12:

                res = R.mipmap.img_lv1;
                break;

            case 11://  会员

                res = R.mipmap.img_lv2;
                break;

            case 10://  销售经理

                res = R.mipmap.img_lv3;
                break;
            case 9://总经销

                res = R.mipmap.img_lv4;
                break;

            case 8://营销总监

                res = R.mipmap.img_lv5;
                break;

            case 7:

                res = R.mipmap.img_lv6;
                break;

            case 6:

                res = R.mipmap.img_lv7;
                break;
        }

        return res;
    }


}
