/*
 * Checks strings against fixed regular expressions through one shared helper, baseCheck. Each
 * public check only chooses a pattern. The patterns cover phone numbers, passwords, Chinese text,
 * money amounts and mixed text. One method also returns a copy of the input with any characters
 * outside the allowed set removed.
 */
package com.cytabex.yuanpuapp.tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataValidator {

    /**
     * Uses Matcher.matches, so the whole string must fit the pattern, not just a part of it. The
     * pattern is compiled again on every call.
     */
    public static boolean baseCheck(String data, String regex) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(data);
        return matcher.matches();
    }

    // 判断是否是合法的手机号码
    public static boolean shifoushihafashoujihao(String str) {
        // Accepts 11 digits: a three-digit prefix (13x, 15x except 154, 18x, 176 or 177) followed
        // by eight digits. "13812345678" passes, and "15412345678" fails.
        String regex = "^((13[0-9])|(15[^4,\\D])|(18[0-9])|176|177)\\d{8}$";
        return baseCheck(str, regex);
    }


    /**
     * 验证输入字符串格式是否为6-22位数字，字母的组合
     *
     * @param data 待验证的字符串
     * @return 如果是符合规则的数据则为true否则为false
     */
    public static boolean checkPassword(String data) {
        // The two lookaheads reject strings made only of digits or only of letters. "abc123"
        // passes, while "123456" and "abcdef" fail.
        String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,22}$";
        return baseCheck(data, regex);
    }

    /**
     * 验证是否为中文
     */
    public static boolean isChinese(String data) {
        // The * quantifier lets an empty string return true.
        String regex = "^[\u4e00-\u9fa5]*$";
        return baseCheck(data, regex);
    }

    /**
     * 验证数字，字母，中文
     */
    public static boolean checkText(String data) {
        String regex = "[a-zA-Z0-9\u4e00-\u9fa5]+";
        return baseCheck(data, regex);
    }

    /**
     * 验证纯0
     *
     * @param isText 如果true 至少有一个零，false 允许空字符串
     */
    public static boolean isZeroStr(String data, boolean isText) {
        // With isText false, an empty string matches; with isText true, "" fails and "000" passes.
        String regex = isText ? "[0]+" : "[0]*";
        return baseCheck(data, regex);
    }

    /**
     * 是否是钱财数目
     */
    public static boolean isMoney(String data) {
        // Rejects leading zeros such as "01" and allows up to two decimals. "12.30", "0.5" and
        // "12." all pass, because the fraction may have zero digits.
        String regex = "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$";
        return baseCheck(data, regex);
    }

    /**
     * 验证标点，字母，数字，汉字；不符合时返回去除其他字符后的文本
     */
    public static String[] checkTextWithoutEmoji(String data) {
        // results[0] is the flag ("0" valid, "1" not). results[1] stays empty when the input is
        // valid and holds the filtered text only when it is not.
        String[] results = {"0", ""};
        String regex = "[\\p{P}a-zA-Z0-9\u4e00-\u9fa5]+";
        boolean check = baseCheck(data, regex);
        if (!check) {
            String regexNonstandard = "[^[\\p{P}a-zA-Z0-9\u4e00-\u9fa5]+]";
            // Flags the input as having had characters outside punctuation, ASCII letters, digits
            // and CJK ideographs.
            results[0] = "1";
            results[1] = data.replaceAll(regexNonstandard, "");
        }
        return results;
    }

    /**
     * 验证数字，汉字
     */
    public static boolean checkSearchText(String data) {
        // Needs at least one character, and letters are rejected.
        String regex = "[0-9\u4e00-\u9fa5]+";
        return baseCheck(data, regex);
    }

    /**
     * 验证纯数字
     */
    public static boolean checkDigitalText(String data) {
        String regex = "[0-9]+";
        return baseCheck(data, regex);
    }

    /**
     * 验证纯汉字
     */
    public static boolean checkChineselText(String data) {
        String regex = "[\u4e00-\u9fa5]+";
        return baseCheck(data, regex);
    }

    /**
     * Accepts ASCII letters and CJK ideographs only, with at least one character; digits fail.
     */
    public static boolean isEnChinese(String data) {
        String regex = "[a-zA-Z\u4e00-\u9fa5]+";
        return baseCheck(data, regex);
    }

    /**
     * Accepts ASCII letters only, with at least one character.
     */
    public static boolean isEn(String data) {
        String regex = "[a-zA-Z]+";
        return baseCheck(data, regex);
    }
}
