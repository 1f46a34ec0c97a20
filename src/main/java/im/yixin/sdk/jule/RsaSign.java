/*
 * Checks that a payment result was signed with the private key matching the given public key.
 * Returns only true or false.
 */
package im.yixin.sdk.jule;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * 支付结果验签
 */
public class RsaSign {
    private RsaSign() {
    }

    /**
     * Verifies a Base64 SHA1withRSA signature of content with a Base64 X.509 public key. Any
     * failure (missing content or sign, bad key, bad signature) gives false.
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(key);
            // content is checked as its UTF-8 bytes, so the text must match what was signed byte
            // for byte. A null content throws here and ends as false.
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e("RsaSign", "验签失败", e);
            return false;
        }
    }
}
