/*
 * Checks static helpers for ID numbers, RSA and MD5 signing, decimal arithmetic, codecs, input
 * rules, request parameters and version info. Each test feeds fixed or freshly made input and
 * asserts the exact result or the exact refusal message. Robolectric supplies Android's Base64,
 * ContextWrapper and application context in a plain JVM. Two private helpers are shared: refused
 * expects a RuntimeException with a given message, and codePath points readApk at a temporary
 * file.
 */
package im.yixin.sdk.base.utils;

import android.content.ContextWrapper;
import android.util.Base64;

import app.util.StringUtils;
import app.version.VersionInfo;
import im.yixin.sdk.jule.RsaSign;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void idCardNumbersNeedARealDateAndTheCheckDigit() {
        assertTrue(IdcardUtils.isValidatedAllIdcard("11010519491231002X"));
        assertTrue(IdcardUtils.isValidatedAllIdcard("11010519491231002x"));
        assertTrue(IdcardUtils.isValidatedAllIdcard("110105491231002"));
        // This differs from the first number only in its last character, so a wrong check digit
        // alone must fail. The next two use month 13 in each length, and a 16-digit string fits
        // neither form.
        assertFalse(IdcardUtils.isValidatedAllIdcard("110105194912310021"));
        assertFalse(IdcardUtils.isValidatedAllIdcard("11010519491331002X"));
        assertFalse(IdcardUtils.isValidatedAllIdcard("110105491331002"));
        assertFalse(IdcardUtils.isValidatedAllIdcard("1101051949123100"));
        try {
            // The same bad check digit must make the rule helper throw IllegalArgumentException
            // with exactly this message.
            RuleUtils.checkUserCardRegex("110105194912310021");
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("请输入正确的身份证号", e.getMessage());
        }
    }

    @Test
    public void rsaSignAcceptsOnlyTheKeysSignature() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // For the first assertion to hold, doCheck must verify SHA1withRSA over the content's
        // UTF-8 bytes, reading the signature and the X.509 public key encoding as unwrapped
        // Base64.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update("{\"gameOrderid\":\"A1_88\"}".getBytes(StandardCharsets.UTF_8));
        String sign = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        String key = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);

        assertTrue(RsaSign.doCheck("{\"gameOrderid\":\"A1_88\"}", sign, key));
        // A changed order id, an empty signature, null content or a key string other than this
        // pair's public key must each give false rather than an exception.
        assertFalse(RsaSign.doCheck("{\"gameOrderid\":\"A2_88\"}", sign, key));
        assertFalse(RsaSign.doCheck("{\"gameOrderid\":\"A1_88\"}", "", key));
        assertFalse(RsaSign.doCheck(null, sign, key));
        assertFalse(RsaSign.doCheck("{\"gameOrderid\":\"A1_88\"}", sign, "bm90IGEga2V5"));
    }

    @Test
    public void bigDecimalArithmeticIsExact() {
        // Plain double arithmetic gives 110.00000000000001 and 0.30000000000000004 here, and the
        // zero delta demands the exact decimal results.
        assertEquals(110.0, BigDecimalUtil.mul("1.1", 100), 0);
        assertEquals(0.3, BigDecimalUtil.add(0.1, 0.2), 0);
        assertEquals(5.0, BigDecimalUtil.sub(10, 3, 2), 0);
        assertEquals(0.0, BigDecimalUtil.sub(), 0);
        assertEquals(0.25, BigDecimalUtil.div(1, 4), 0);
        // With a zero delta, 1/3 must round to the same double as 1.0 / 3, so div has to keep
        // enough digits; a ten-place scale would fail.
        assertEquals(1.0 / 3, BigDecimalUtil.div(1, 3), 0);
    }

    @Test
    public void signIsTheMd5OfSortedNonEmptyBase64FieldsAndTheKey() {
        // There are more values than keys, and the expected string implies the keys pair with the
        // last three values, so b, a and c get y, x and the empty string. c is dropped as empty
        // and the rest are sorted by key. Each value is Base64-encoded with a trailing newline,
        // the pairs are joined with &, the sign key is appended, and the whole is MD5-hashed.
        String sign = SignUtil.getSign(new String[]{"b", "a", "c"}, new Object[]{null, "path", "y", "x", ""});
        assertEquals(SecurityUtils.encodeMD5String("a=eA==\n&b=eQ==\nYOUR_SIGN_KEY"), sign);
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SignUtil.getMD5("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SecurityUtils.encodeMD5String("abc"));
    }

    @Test
    public void securityCodecsRoundTrip() {
        String encoded = SecurityUtils.encode("token-123");
        assertTrue(encoded.matches("[0-9A-F]+"));
        assertEquals("token-123", SecurityUtils.decode(encoded));
        // Three characters cannot form whole hex bytes, and decode gives null for them instead of
        // throwing.
        assertNull(SecurityUtils.decode("ABC"));
        assertEquals("账号", SecurityUtils.decodeBase64String(SecurityUtils.encodeBase64String("账号")));
    }

    @Test
    public void birthDayIsJanuaryFirstOfTheYearBeforeTheAge() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals((year - 19) + "0101", IDUtils.getBirthDay(18));
    }

    @Test
    public void readApkReturnsTheTextBeforeItsLength() throws Exception {
        File apk = File.createTempFile("app", ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("PK....channel=7".getBytes(StandardCharsets.UTF_8));
            out.write(new byte[]{9, 0});
        }
        // readApk takes the file's last two bytes as a length, low byte first, and returns that
        // many bytes before them: 9, 0 gives 9, which is channel=7.
        assertEquals("channel=7", IOUtils.readApk(codePath(apk.getAbsolutePath())));
        assertNull(IOUtils.readApk(codePath(apk.getAbsolutePath() + ".missing")));
    }

    @Test
    public void rulesRefuseWhatTheyName() {
        assertTrue(RuleUtils.patternPhoneRegex("13800138000"));
        assertFalse(RuleUtils.patternPhoneRegex("23800138000"));
        assertEquals("123456", RuleUtils.patternCode("您的验证码是123456，5分钟内有效"));
        assertNull(RuleUtils.patternCode(""));
        refused(() -> RuleUtils.patternCode("12345"), "没有匹配6位验证码");
        refused(() -> RuleUtils.checkMoneyRegex("1.234"), "请输入正确的钱数");
        RuleUtils.checkMoneyRegex("1.23");
        refused(() -> RuleUtils.checkAllSame("aaaa"), "密码过于简单,字符不能完全相同");
        RuleUtils.checkAllSame("aab");
        refused(() -> RuleUtils.checkUserAccount("abcdefg"), "账号为6~16位,数字 字母 符号 最少含有两种");
        RuleUtils.checkUserAccount("abc123");
        refused(() -> RuleUtils.checkPwdLength("12345"), "密码位数一般为6~12位非中文字符");
    }

    @Test
    public void paramsAndStringsKeepTheirStatedRules() {
        SDKParam param = new SDKParam("roleId", "r1");
        assertEquals("r1", param.get("roleId", "x"));
        assertEquals("1", param.get("level", "1"));
        assertEquals("d", SDKParam.get(param, "level", "d"));
        assertEquals("d", SDKParam.get(null, "level", "d"));
        assertTrue(new SDKParam(param).contains("roleId"));

        assertEquals("/base/res/dex", StringUtils.concatWithFile("/base", new File("/res"), "/dex"));
        StringBuilder log = new StringBuilder();
        // appendLengthMod appends the length modulo the divisor: "1.0.10" has 6 characters, and 6
        // % 4 = 2.
        StringUtils.appendLengthMod("1.0.10", 4, log);
        assertEquals("2", log.toString());

        VersionInfo info = new VersionInfo(new VersionInfo("{\"localVersion\":\"1.0.1\",\"newVersion\":\"1.0.2\"}").toJsonString());
        assertEquals("1.0.1", info.localVersion);
        assertEquals("1.0.2", info.newVersion);
        assertEquals("", new VersionInfo("{broken").newVersion);
    }

    /**
     * fail throws AssertionError, which is not a RuntimeException. So when the check throws
     * nothing, this catch does not swallow the failure and the test still fails.
     */
    private static void refused(Runnable check, String message) {
        try {
            check.run();
            fail(message);
        } catch (RuntimeException e) {
            assertEquals(message, e.getMessage());
        }
    }

    private static ContextWrapper codePath(final String path) {
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageCodePath() {
                return path;
            }
        };
    }
}
