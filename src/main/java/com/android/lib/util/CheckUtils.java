package com.android.lib.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CheckUtils {

    private static final String MOBILE = "^1[3-9]\\d{9}$";
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CODES = "10X98765432";

    /**
     * Like checkMobile2, and tells the user what is wrong.
     */
    public static boolean checkMobile(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.toast(context, "手机号不能为空");
            return false;
        }
        if (!checkMobile2(phone)) {
            ToastUtils.toast(context, "手机号格式不正确");
            return false;
        }
        return true;
    }

    /**
     * An 11-digit mainland mobile number.
     */
    public static boolean checkMobile2(String phone) {
        return phone != null && phone.matches(MOBILE);
    }

    /**
     * An SMS code of 4 to 6 digits.
     */
    public static boolean checkCode2(String code) {
        return code != null && code.matches("^\\d{4,6}$");
    }

    /**
     * A resident ID number: 18 characters with a valid birth date and check character, or the
     * old 15-digit form with a valid birth date.
     */
    public static boolean isIDCard(String id) {
        if (id == null) {
            return false;
        }
        if (id.matches("^\\d{15}$")) {
            return isDate(1900 + Integer.parseInt(id.substring(6, 8)),
                    Integer.parseInt(id.substring(8, 10)), Integer.parseInt(id.substring(10, 12)));
        }
        if (!id.matches("^\\d{17}[\\dXx]$")) {
            return false;
        }
        if (!isDate(Integer.parseInt(id.substring(6, 10)),
                Integer.parseInt(id.substring(10, 12)), Integer.parseInt(id.substring(12, 14)))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == ID_CODES.charAt(sum % 11);
    }

    /**
     * A real calendar day from 1900 up to today.
     */
    private static boolean isDate(int year, int month, int day) {
        if (year < 1900 || month < 1 || month > 12 || day < 1) {
            return false;
        }
        Calendar date = new GregorianCalendar(year, month - 1, 1);
        if (day > date.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        date.set(Calendar.DAY_OF_MONTH, day);
        return !date.after(Calendar.getInstance());
    }
}
