/*
 * Validates user-entered text for login, registration and payment forms. Each check method either
 * returns normally or throws IllegalArgumentException with a Chinese prompt meant for the user, so
 * a caller can run several checks in one try block and show the first failure's message. Patterns
 * are applied with Pattern.matches, which requires the whole input to match. A few helpers return
 * a value instead: phone matching, pulling a six-digit code or a first number out of text,
 * comparing drawables and probing for an installed package.
 */
package im.yixin.sdk.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @描述: 规则类
 */
public class RuleUtils {
    //用户账号正则表达式
    private static final String USER_ACCOUNT = "((?=.*\\d)(?=.*\\D)|(?=.*[a-zA-Z])(?=.*[^a-zA-Z]))(?!^.*[\\u4E00-\\u9FA5].*$)^\\S{6,16}$";

    //身份证号正则表达式
    private static final String USER_ID_CARD_REGEX_15 = "^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{2}$";

    private static final String USER_ID_CARD_REGEX_18 = "^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$";

    private static final String USER_CARD_REGEX = "\\d{17}[0-9a-zA-Z]";
    
    /**
     * A first digit of 1–9 followed by at least four digits, so the minimum is five digits with no
     * upper bound: "10000" passes, "01234" fails.
     */
    private static final String MATCH_QQ_REGEX = "^[1-9][0-9]{4,}$";

    /**
     * Any two-digit prefix from 10 to 19 followed by nine digits, eleven digits in total. For
     * example "13812345678" passes and "23812345678" fails.
     */
    private static final String MATCH_PHONE_REGEX = "((13)|(14)|(15)|(17)|(18)|(19)|(16)|(12)|(11)|(10))\\d{9}$";

    /**
     * The integer part is "0" or has no leading zero, with an optional dot and at most two
     * decimals; a bare trailing dot is allowed. "0.5", "12." and "100.25" pass, while "012" and
     * "1.234" fail.
     */
    private static final String MATCH_MONEY_REGEX = "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$";

    private static final String MATCH_USERNAME_REGEX = "^[A-Za-z0-9]{6,20}$";

    /**
     * Java's \d covers ASCII digits only, and the + needs at least one, so an empty string never
     * matches and passes the all-digit checks.
     */
    private static final String MATCH_NUMBER_REGEX = "\\d+";

    /**
     * The * also matches an empty string, so checkAllCharacters rejects "" as well as all-letter
     * text.
     */
    private static final String MATCH_ALL_CHARACTERS ="[a-zA-Z]*";

    //短信验证码
    private static final String SMS_SIX_CODER = "\\d{6}";

    /**
     * Holds only static members and is never instantiated.
     */
    private RuleUtils() {

    }

    public static void checkQQRegex(String text) {
        if (!Pattern.matches(MATCH_QQ_REGEX, text)) {
            throw new IllegalArgumentException("请输入正确的QQ号");
        }
    }

    public static void checkUsername(String text) {
        if (!Pattern.matches(MATCH_USERNAME_REGEX, text)) {
            throw new IllegalArgumentException("账号：6-20位字母、数字组合");
        }
    }

    public static void checkUserAccount(String text) {
        // Needs 6 to 16 non-whitespace characters, none in U+4E00–U+9FA5, and either a digit plus
        // a non-digit or a letter plus a non-letter. "abc123" and "abc!@#" pass, while "abcdef"
        // and "123456" fail.
        if (!Pattern.matches(USER_ACCOUNT, text)) {
            throw new IllegalArgumentException("账号为6~16位,数字 字母 符号 最少含有两种");
        }
    }

    public static void checkMoneyRegex(String text) {
        if (!Pattern.matches(MATCH_MONEY_REGEX, text)) {
            throw new IllegalArgumentException("请输入正确的钱数");
        }
    }

    public static void checkPhoneRegex(String text) {
        if (!Pattern.matches(MATCH_PHONE_REGEX, text)) {
            throw new IllegalArgumentException("请输入正确的手机号");
        }
    }

    public static void checkUserCardRegex(String text) {
        if(!IdcardUtils.isValidatedAllIdcard(text)) {
            throw new IllegalArgumentException("请输入正确的身份证号");
        }
    }

    public static void checkEmpty(EditText editText, String message) {
        // Whitespace-only text counts as non-empty, since only the length is tested.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkEmpty(String s, String message) {
        if (TextUtils.isEmpty(s)) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkEmojiCharacter(EditText editText) {
        String text = editText.getText().toString();
        // Each char is a UTF-16 unit and can never reach 0x10000, so surrogate halves
        // (0xD800–0xDFFF) always fail; this rejects every character outside the BMP, most emoji
        // included. Control characters other than NUL, tab, LF and CR are also rejected, as are
        // 0xFFFE and 0xFFFF.
        for (int i = 0; i < text.length(); i++) {
            char codePoint = text.charAt(i);
            if (!(codePoint == 0x0 || codePoint == 0x9 || codePoint == 0xA
                    || codePoint == 0xD || ((codePoint >= 0x20)
                    && (codePoint <= 0xD7FF))
                    || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                    || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)))) {
                throw new IllegalArgumentException("含有非法的表情符号");
            }
        }
    }

    public static void checkSMSCaptchaLength(String smsCaptcha) {
        if (TextUtils.isEmpty(smsCaptcha)) {
            throw new IllegalArgumentException("短信验证码不能为空");
        }
        // Only a minimum is enforced: "12345" throws, but "1234567" passes.
        if (smsCaptcha.length() < 6) {
            throw new IllegalArgumentException("短信验证码长度为6位");
        }
    }

    public static boolean patternPhoneRegex(String text) {
        return Pattern.matches(MATCH_PHONE_REGEX, text);
    }

    public static String patternCode(String strNo) {
        if (TextUtils.isEmpty(strNo)) {
            return null;
        }
        // find() takes the first run of six digits anywhere in the text, so "验证码123456" yields
        // "123456" and "1234567" yields "123456". Null or empty input returns null instead of
        // throwing.
        Pattern p = Pattern.compile(SMS_SIX_CODER);
        Matcher m = p.matcher(strNo);
        if(m.find()){
            return m.group();
        }else{
            throw new IllegalStateException("没有匹配6位验证码");
        }
    }

    public static boolean drawableEquals(Drawable drawable,Drawable drawable2){
        // Equality is decided by the ConstantState objects, not the Drawable instances, and both
        // arguments must be non-null.
        return drawable.getConstantState().equals(drawable2.getConstantState());
    }

    public static void checkIsNotAllNumber(String text) {
        if (Pattern.matches(MATCH_NUMBER_REGEX, text)) {
            throw new IllegalArgumentException("请输入数字");
        }
    }

    public static void checkAllNumber(String text) {
        // "123456" throws, while "abc123" and "" pass.
        if (Pattern.matches(MATCH_NUMBER_REGEX, text)) {
            throw new IllegalArgumentException("密码不能是纯数字");
        }
    }

    public static void checkAllNumber(String text,String message) {
        if (Pattern.matches(MATCH_NUMBER_REGEX, text)) {
            throw new IllegalArgumentException(message);
        }
    }

    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Every installed package is fetched and scanned linearly for an exact name match. The
        // result is false when the list is null or nothing matches.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if(pinfo != null){
            for(int i = 0; i < pinfo.size(); i++){
                String pn = pinfo.get(i).packageName;
                if(pn.equals("com.tencent.mm")){
                    return true;
                }
            }
        }
        return false;
    }

    public static String findNumber(String message) {
        Pattern patterns = Pattern.compile(MATCH_NUMBER_REGEX);
        Matcher matcher = patterns.matcher(message);
        // The result of find() is not checked, so text with no digit makes group() throw
        // IllegalStateException. Otherwise the first digit run is returned: "共3条12" yields "3".
        matcher.find();
        return matcher.group();
    }

    public static void checkAllCharacters(String text) {
        // "abcdef" and "" throw, while "abc12" passes.
        if (Pattern.matches(MATCH_ALL_CHARACTERS, text)) {
            throw new IllegalArgumentException("密码过于简单,不能是纯英文的密码");
        }
    }

    public static void checkAllSame(String text) {
        if(TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("密码不能为空");
        }
        // 按首字符拆分，全部为空说明所有字符相同
        String[] parts = text.split(Pattern.quote(text.charAt(0)+""));
        // split drops trailing empty strings, so when every character equals the first one the
        // array is empty: "aaaa" gives length 0 and throws, while "aab" gives ["", "", "b"].
        // Pattern.quote makes a character such as "." act as a literal delimiter.
        if (parts.length == 0) {
            throw new IllegalArgumentException("密码过于简单,字符不能完全相同");
        }
    }

    public static void checkBankNoIsEqual(String needCompareNo,String bankNo) {
        // TextUtils.equals treats two nulls as equal, so two null inputs pass.
        if(!TextUtils.equals(needCompareNo, bankNo)){
            throw new IllegalArgumentException("两次输入的账号不相同，请核对后再次输入");
        }
    }

    public static void checkPwdIsEqual(String pwd,String repeatPwd) {
        if(!TextUtils.equals(repeatPwd, pwd)){
            throw new IllegalArgumentException ("两次输入的密码不相同，请核对后再次输入");
        }
    }

    public static void checkPwdLength(String pwd) {
        // Both bounds are inclusive and count UTF-16 chars; a null pwd fails with
        // NullPointerException before any check.
        if(pwd.length() < 6 || pwd.length() > 12){
            throw new IllegalArgumentException("密码位数一般为6~12位非中文字符");
        }
    }

    public static void checkUnSelectTip(String text, String unCheckTip) {
        // Throws when the text still equals the placeholder tip, and the tip itself becomes the
        // message.
        if (TextUtils.equals(text, unCheckTip)) {
            throw new IllegalArgumentException(unCheckTip);
        }
    }
}
