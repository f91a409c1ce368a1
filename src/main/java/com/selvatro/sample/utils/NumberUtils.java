package com.selvatro.sample.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumberUtils {
    /**
     * 只保留整数部分
     *
     * @param number
     */
    public static String tranDecimals2(double number) {
        // "#####" drops the fraction without grouping and rounds half to even, e.g. 2.5 gives "2"
        // and 3.5 gives "4".
        DecimalFormat df2 = new DecimalFormat("#####");
        return df2.format(number);
    }

    /**
     * 将距离转换格式
     *
     */
    public static String tranDistance(double number) {
        String resultStr;
        //1.大于1，保留下整数
        if (number >= 1f) {
            // For example, 1.6 gives "2km".
            DecimalFormat df2 = new DecimalFormat("#####");
            resultStr = df2.format(number) + "km";
        } else {
            //2.小于1，保留下整数m
            DecimalFormat df2 = new DecimalFormat("#####");
            // Values under 1 are shown in metres, e.g. 0.4567 gives "457m".
            resultStr = df2.format(number * 1000) + "m";
        }
        return resultStr;
    }

    /**
     * 保留0位小数
     *
     * @param number
     */
    public static String tranDecimals0(double number) {
        DecimalFormat df2 = new DecimalFormat("#####");
        return df2.format(number);
    }

    /**
     * 保留一位小数
     *
     * @param number
     */
    public static float format1Dot(Double number) {
        // A point, whatever the device's locale, so that Float.valueOf reads the text back.
        DecimalFormat decimalFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));//构造方法的字符格式这里如果小数不足0.0可以用0补位。
        String p = decimalFormat.format(number);//format 返回的是字符串
        return Float.valueOf(p);
    }
}
