/*
 * Provides string helpers for MD5 hashing, Base64 and DES. encode and decode are inverses: encode
 * encrypts the text's bytes with a fixed key and renders them as uppercase hex, while decode
 * parses the hex back to bytes and decrypts with the same key. Failures in encode, decode and the
 * MD5 method are caught and reported as null or an empty string rather than thrown.
 */
package im.yixin.sdk.base.utils;

import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * @描述: 加密工具类
 */
public class SecurityUtils {
    private SecurityUtils() {

    }

    /**
     * @描述: MD5加密
     */
    public static String encodeMD5String(String str) {
        char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        char[] resultCharArray;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            md.update(str.getBytes());
            byte[] md5Bytes = md.digest();
            // Each digest byte yields two hex chars, so a 16-byte MD5 digest becomes 32 lowercase
            // characters.
            resultCharArray = new char[md5Bytes.length * 2];
            int index = 0;
            for(int i=0,len=md5Bytes.length;i<len;i++) {
                byte byte0 = md5Bytes[i];
                // byte0 is sign-extended to int before the shift, and masking with 0xf keeps only
                // the high nibble. For example 0xAB (-85) yields 'a' and then 'b'.
                resultCharArray[index++] = hexDigits[byte0 >>> 4 & 0xf];
                resultCharArray[index++] = hexDigits[byte0 & 0xf];
            }
            return new String(resultCharArray);
        } catch (Exception e) {
            Log.e(SecurityUtils.class.getSimpleName(), e.getMessage());
            // Any failure is logged and returned as an empty string, never null.
            return "";
        }
    }

    /**
     * @描述: Base64加密
     */
    public static String encodeBase64String(String str) {
        // Base64.DEFAULT wraps long output and ends non-empty output with a newline, which stays
        // part of the returned string.
        return Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
    }

    /**
     * @描述: Base64解密
     */
    public static String decodeBase64String(String str) {
        // The decoder accepts the line breaks that DEFAULT encoding inserts; the decoded bytes are
        // read with the default charset.
        return new String(Base64.decode(str.getBytes(), Base64.DEFAULT));
    }

    public static final String decode(String str) {
        String result = null;
        try {
            // Input must be an even-length hex string of the kind encode produces. Odd length or
            // non-hex characters throw inside, and the method returns null.
            byte[] strs = str.getBytes();
            // DESKeySpec uses only the first eight bytes of this array.
            byte[] keys = "YOUR_DES_KEY".getBytes();
            result = new String(decrypt(hex2byte(strs), keys));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final String encode(String str) {
        try {
            byte[] strs = str.getBytes();
            byte[] keys = "YOUR_DES_KEY".getBytes();
            // Ciphertext bytes become uppercase hex pairs, so {10, -1} becomes "0AFF".
            return byte2hex(encrypt(strs, keys));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * DES加密
     */
    private static byte[] encrypt(byte[] src, byte[] key) throws Exception {
        // DES算法要求有一个可信任的随机数源
        SecureRandom sr = new SecureRandom();
        // 从原始密匙数据创建DESKeySpec对象
        DESKeySpec dks = new DESKeySpec(key);
        // 创建一个密匙工厂，然后用它把DESKeySpec转换成
        // 一个SecretKey对象
        // 生成密钥
        SecretKey securekey = SecretKeyFactory.getInstance("DES")
                .generateSecret(dks);
        // Cipher对象实际完成加密操作
        Cipher cipher = Cipher.getInstance("DES");
        // 用密匙初始化Cipher对象
        cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
        // 现在，获取数据并加密
        // 正式执行加密操作
        byte[] encryptedData = cipher.doFinal(src);
        return encryptedData;
    }

    /**
     * DES解密
     */
    private static byte[] decrypt(byte[] src, byte[] key) throws Exception {
        // DES算法要求有一个可信任的随机数源
        SecureRandom sr = new SecureRandom();
        // 从原始密匙数据创建一个DESKeySpec对象
        DESKeySpec dks = new DESKeySpec(key);
        // 创建一个密匙工厂，然后用它把DESKeySpec对象转换成
        // 一个SecretKey对象
        SecretKey securekey = SecretKeyFactory.getInstance("DES")
                .generateSecret(dks);
        // Cipher对象实际完成解密操作
        Cipher cipher = Cipher.getInstance("DES");
        // 用密匙初始化Cipher对象
        cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
        // 现在，获取数据并解密
        // 正式执行解密操作
        byte[] decryptedData = cipher.doFinal(src);
        return decryptedData;
    }

    private static String byte2hex(byte[] b) { // 二进制转字符串
        String hs = "";
        String stmp = "";
        for (int n = 0; n < b.length; n++) {
            // Masking with 0XFF undoes sign extension, so -1 becomes 255 and "ff" rather than
            // "ffffffff". A single-digit result gets a leading "0".
            stmp = Integer.toHexString(b[n] & 0XFF);
            if (stmp.length() == 1) {
                hs = hs + "0" + stmp;
            } else {
                hs = hs + stmp;
            }
        }
        // A fixed Locale keeps the uppercase mapping independent of the device's locale.
        return hs.toUpperCase(Locale.CHINA);
    }

    private static byte[] hex2byte(byte[] b) {
        // Every byte needs two hex characters, so an odd length is rejected before parsing.
        if (b.length % 2 != 0) {
            throw new IllegalArgumentException("长度不是偶数");
        }
        byte[] b2 = new byte[b.length / 2];
        for (int n = 0; n < b.length; n += 2) {
            String item = new String(b, n, 2);
            // parseInt accepts either case; "FF" gives 255, which the byte cast turns into -1. A
            // non-hex pair throws NumberFormatException.
            b2[n / 2] = (byte) Integer.parseInt(item, 16);
        }
        return b2;
    }

}
