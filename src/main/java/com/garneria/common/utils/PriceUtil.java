/*
 * Does money arithmetic on decimal strings with BigDecimal, rounding results half-up to two
 * decimals. Conversions between fen and yuan divide or multiply by 100. Malformed strings make the
 * BigDecimal constructor throw.
 */
package com.garneria.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 金额计算工具，结果按四舍五入保留2位小数
 */

public class PriceUtil {
    /**
     * 格式化为String格式 10.1 -》10.10  10.2 -》10.20  10.35 -》10.35  10.338955 -》10.34 10.3 -》10.30
     */
    public static String format2String(String value) {
        DecimalFormat df = new DecimalFormat("0.00");
        //四舍五入
        df.setRoundingMode(RoundingMode.HALF_UP);
        // The value passes through a double before formatting, so "10.338955" prints as "10.34".
        return df.format(new BigDecimal(value).doubleValue());
    }

    /**
     * 格式化2位小数点
     */
    public static Double format2Double(String value) {
        BigDecimal bg = new BigDecimal(value);  //value 原数值
        // "10.3" gives 10.3 as a Double, since the trailing zero is not kept.
        return bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    //加（保留2位小数）
    public static String add(String value, String add) {
        BigDecimal b1 = new BigDecimal(value);
        BigDecimal b2 = new BigDecimal(add);
        // "1.005" plus "2" is 3.005, which rounds to "3.01".
        return b1.add(b2).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    //减（保留2位小数）
    public static String subtract(String value, String subtract) {
        BigDecimal b1 = new BigDecimal(value);
        BigDecimal b2 = new BigDecimal(subtract);
        return b1.subtract(b2).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    //减法 返回int
    public static int subtractInt(int value, int subtract) {
        BigDecimal b1 = new BigDecimal(value);
        BigDecimal b2 = new BigDecimal(subtract);
        // intValue truncates, and with int inputs the difference is already whole.
        return b1.subtract(b2).intValue();
    }

    //乘（保留2位小数）
    public static String multiply(String value, String multiply) {
        BigDecimal b1 = new BigDecimal(value);
        BigDecimal b2 = new BigDecimal(multiply);
        return b1.multiply(b2).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    //除（保留2位小数）
    public static String divide(String value, String divisor) {
        BigDecimal b1 = new BigDecimal(value);
        // "1" divided by "3" gives "0.33"; a zero divisor throws ArithmeticException.
        BigDecimal b2 = new BigDecimal(divisor);
        //divide第三个参数为保留的小数位数，第四个参数为四舍五入
        return b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP).toString();
    }

    //分转元
    public static String fenToYuan(String fen) {
        // "150" gives "1.50".
        return divide(fen, "100");
    }

    //分转元
    public static int fenToYuanInt(String fen) {
        BigDecimal b1 = new BigDecimal(fen);
        BigDecimal b2 = new BigDecimal("100");
        // "150" gives 1.50, which intValue cuts to 1.
        return b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP).intValue();
    }

    //元转分（不带后两位小数）
    public static int yuanToFen(String yuan) {
        BigDecimal b1 = new BigDecimal(yuan);
        BigDecimal b2 = new BigDecimal("100");
        // Rounds to two decimals first, so "1.235" becomes 1.24 and then 124.
        return b1.setScale(2, BigDecimal.ROUND_HALF_UP).multiply(b2).intValue();
    }
}
