/*
 * Tests whether a string contains Chinese characters.
 */
package com.selvatro.sample.utils;

import java.util.regex.Pattern;

public class RegExpUtils {

    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

    /**
     * 判断字符串中是否包含中文 (a CJK ideograph U+4E00 to U+9FA5); false for null.
     */
    public static boolean isContainChinese(String str) {
        // find() needs just one match anywhere in the string, so "abc中" is true and "" is false.
        return str != null && CHINESE.matcher(str).find();
    }
}
