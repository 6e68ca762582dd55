package com.dorrirel.library.utils;

import java.util.regex.Pattern;

/**
 * Input validators.
 */
public class ValidUtils {
    private static boolean matches(String regex, String s) {
        return s != null && Pattern.compile(regex).matcher(s).matches();
    }

    /** 6 to 20 characters. */
    public static boolean isPasswordLength(String s) {
        return matches(".{6,20}", s);
    }

    /** 11-digit mainland mobile number. */
    public static boolean isMobileNO(String s) {
        return matches("1[3-9]\\d{9}", s);
    }

    /** 4-digit SMS code. */
    public static boolean isCaptcha(String s) {
        return matches("\\d{4}", s);
    }

    public static boolean hasEmoji(String s) {
        return s != null && Pattern.compile("[\\x{1F000}-\\x{1FAFF}\\x{2600}-\\x{27BF}\\x{FE0F}]").matcher(s).find();
    }

    public static boolean isEmail(String s) {
        return matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+", s);
    }

    /** 6 digits. */
    public static boolean isPayPassword(String s) {
        return matches("\\d{6}", s);
    }

    /** A non-negative amount with at most two decimals. */
    public static boolean isPrice(String s) {
        return matches("\\d+(\\.\\d{1,2})?", s);
    }

    /** 15 digits, or 17 digits and a check digit or X. */
    public static boolean isIDCard(String s) {
        return matches("\\d{15}|\\d{17}[\\dXx]", s);
    }
}
