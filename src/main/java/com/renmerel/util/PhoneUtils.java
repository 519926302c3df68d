package com.renmerel.util;

import java.util.regex.Pattern;

public class PhoneUtils {

    /** Vietnamese mobile number: 03/05/07/08/09 and eight more digits, the leading 0 optional. */
    private static final Pattern MOBILE = Pattern.compile("^0?[35789]\\d{8}$");

    private PhoneUtils() {
    }

    public static boolean isValidPhone(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
