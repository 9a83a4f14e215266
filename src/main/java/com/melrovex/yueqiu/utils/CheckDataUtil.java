package com.melrovex.yueqiu.utils;

import java.util.regex.Pattern;

/**
 * Checks of what the user types on the account screens: mobile numbers and passwords.
 */
public class CheckDataUtil {

    /** A mainland mobile number: 11 digits, starting 13-19. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** Starts with a letter, 8-20 characters of letters, digits and underscores. */
    private static final Pattern PASSWORD = Pattern.compile("^[a-zA-Z]\\w{7,19}$");

    public static boolean checkPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean checkPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
