/*
 * Builds a January-first birth date in yyyyMMdd form from an age: the current year minus the age
 * minus one, so age 18 in year Y gives (Y−19)0101.
 */
package im.yixin.sdk.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class IDUtils {

    public static String getBirthDay(int age) {
        Date date = new Date();
        SimpleDateFormat simple = new SimpleDateFormat("yyyyMMdd");
        String s1 = simple.format(date);
        // 取当前年份
        String nowY = s1.substring(0, 4);
        int birthYear = (Integer.parseInt(nowY) - age)- 1;
        return String.format("%s0101",birthYear);
    }



}
