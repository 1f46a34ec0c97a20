/*
 * Checks an identity number's format and birth date. For 18 digits it also checks the check
 * character; the weights and the check-code string serve only that sum.
 */
package im.yixin.sdk.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号校验
 */
public class IdcardUtils {
    private static final int[] POWER = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    private IdcardUtils() {
    }

    /**
     * A 15-digit number needs a real birth date (19yyMMdd); an 18-digit one a real birth date not in
     * the future and the check digit of the first 17 digits (X in either case).
     */
    public static boolean isValidatedAllIdcard(String idcard) {
        if (idcard == null) {
            return false;
        }
        if (idcard.length() == 15) {
            // The six date digits get a "19" prefix, so "800101" is read as 19800101.
            return idcard.matches("[1-9]\\d{14}") && isBirthday("19" + idcard.substring(6, 12));
        }
        if (idcard.length() != 18 || !idcard.matches("[1-9]\\d{16}[0-9Xx]") || !isBirthday(idcard.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The regex has already made the first 17 characters digits, so char minus '0' is the
            // digit's value.
            sum += (idcard.charAt(i) - '0') * POWER[i];
        }
        // The weighted sum modulo 11 indexes CHECK_CODES: a remainder of 2 expects X, and
        // toUpperCase also accepts a lowercase x.
        return Character.toUpperCase(idcard.charAt(17)) == CHECK_CODES.charAt(sum % 11);
    }

    private static boolean isBirthday(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects dates such as 19990230 instead of rolling them into March. A
        // new formatter per call means none is shared across threads.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
