/*
 * Signs request parameters by sorting the keys, joining key=value pairs with "&", appending a
 * secret and hashing with MD5 into 32 lowercase hex characters. The array form Base64-encodes each
 * value, drops empty values and the sign/sign_type keys, and uses a fixed secret. The map form
 * signs the given map without filtering, using a secret the caller supplies.
 */
package im.yixin.sdk.base.utils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @描述: 签名工具类
 */
public class SignUtil {

    public static String getSign(String[] keys, Object[] values) {
        Map<String, String> params = getMap(keys, values);
        return buildMysign(params);
    }

    public static String getSign(Map<String, String> params, String sign_key) {
        return buildMysign(params, sign_key);
    }

    private static Map<String, String> getMap(String[] keys, Object[] values) {
        Map<String, String> params = new HashMap<String, String>();
        for (int i=0; i<keys.length; i++) {
            // values is read from index 2 onward, so keys[i] pairs with values[i+2] and values
            // needs at least keys.length + 2 elements. The trailing newline from DEFAULT Base64
            // becomes part of the signed text.
            params.put(keys[i], SecurityUtils.encodeBase64String(values[i+2].toString()));
        }
        return paraFilter(params);
    }

    public static String buildMysign(Map<String, String> sParaTemp) {
        String prestr = createLinkString(sParaTemp);
        return getMD5(prestr + "YOUR_SIGN_KEY");
    }

    public static String buildMysign(Map<String, String> sParaTemp, String key) {
        String prestr = createLinkString(sParaTemp);
        return getMD5(prestr + key);
    }

    public static String createLinkString(Map<String, String> params) {
        List<String> keys = new ArrayList<String>(params.keySet());
        // Natural String order is case-sensitive, so "B" sorts before "a".
        Collections.sort(keys);

        String prestr = "";
        // {b=2, a=1} becomes "a=1&b=2", and an empty map gives "". Values are not URL-encoded, and
        // a null value is rendered as "null".
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = params.get(key);
            if (i == keys.size() - 1) {
                prestr += key + "=" + value;
            } else {
                prestr += key + "=" + value + "&";
            }
        }
        return prestr;
    }

    /**
     * <p>方法: paraFilter </p>
     * <p>描述: 除去数组中的空值和签名参数 </p>
     * @param sArray 签名参数组
     * @return 去掉空值与签名参数后的新签名参数组
     */
    public static Map<String, String> paraFilter(Map<String, String> sArray) {

        Map<String, String> result = new HashMap<String, String>();

        // A null or empty input gives a new empty map; the input map is never modified.
        if (sArray == null || sArray.size() <= 0) {
            return result;
        }

        for (String key : sArray.keySet()) {
            String value = sArray.get(key);
            // Key matching ignores case, so "SIGN" and "Sign_Type" are dropped too.
            if (value == null || value.equals("") || key.equalsIgnoreCase("sign")
                    || key.equalsIgnoreCase("sign_type")) {
                continue;
            } else {
                result.put(key, value);
            }
        }
        return result;
    }

    public static String getMD5(String sourceStr) {
        String resultStr = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] result = md.digest(sourceStr.getBytes());
            resultStr = bytesToHex(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any failure the result stays "".
        return resultStr;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换成16进制连成md5字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];

            // Java bytes are signed, so adding 256 maps -16 to 240, which prints as "f0". Values
            // below 16 get a leading zero, so 5 becomes "05".
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString();
    }
}
