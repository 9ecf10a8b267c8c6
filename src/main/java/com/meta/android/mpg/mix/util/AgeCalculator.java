/*
 * Computes whole years of age from a yyyyMMdd date string, or from the birth-date digits inside an
 * ID number. Returns -1 when the input cannot be used.
 */
package com.meta.android.mpg.mix.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AgeCalculator {

    public static int calculateAgeFromDate(String date) {
        int age;
        // 将出生日期（yyyyMMdd）转换为Date对象
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date birthDate;
        try {
            // SimpleDateFormat is lenient by default, so out-of-range parts such as month 13 roll
            // over instead of failing. A parse error or null input is caught and gives -1.
            birthDate = sdf.parse(date);
            // 获取出生日期的Calendar实例
            Calendar birthCalendar = Calendar.getInstance();
            birthCalendar.setTime(birthDate);
            int birthYear = birthCalendar.get(Calendar.YEAR);
            int birthMonth = birthCalendar.get(Calendar.MONTH) + 1; // 月份从0开始
            int birthDay = birthCalendar.get(Calendar.DAY_OF_MONTH);

            // 获取当前日期的Calendar实例
            Calendar currentCalendar = Calendar.getInstance();
            int currentYear = currentCalendar.get(Calendar.YEAR);
            int currentMonth = currentCalendar.get(Calendar.MONTH) + 1;
            int currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);

            // 计算年龄
            age = currentYear - birthYear;

            // 判断是否过了生日，若没过则年龄减一
            if (currentMonth < birthMonth ||
                    (currentMonth == birthMonth && currentDay < birthDay)) {
                age--;
            }
            if (age <= 0) {
                age = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            age = -1;
        }
        return age;
    }

    public static int calculateAgeFromIdCard(String idCard) {
        // At least 14 characters are needed because the birth date comes from indices 6 to 13. The
        // digits are not otherwise validated before parsing.
        if (TextUtils.isEmpty(idCard) || idCard.length() < 14) {
            return -1; // 无效的身份证号码
        }
        // 提取出生日期部分（身份证第7位到第14位；15位旧号码为第7位到第12位的两位年份）
        String birthDateStr = idCard.length() == 15 ? "19" + idCard.substring(6, 12) : idCard.substring(6, 14);
        return calculateAgeFromDate(birthDateStr);
    }
}
