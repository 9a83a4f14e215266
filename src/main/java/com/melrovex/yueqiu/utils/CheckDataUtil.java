package com.melrovex.yueqiu.utils;

/**
 * Input checks (scaffold so the team screens compile; the owning issue's version replaces it).
 */
public class CheckDataUtil {
    public static boolean checkPhoneNumber(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    public static boolean checkPassword(String password) {
        return password != null && password.length() >= 6 && password.length() <= 16;
    }
}
