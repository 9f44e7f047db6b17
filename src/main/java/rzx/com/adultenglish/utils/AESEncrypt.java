package rzx.com.adultenglish.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of a string under a text key, as used by RetrofitClient.LoginOutIntercept to
 * sign each request (token = MD5 of the AES of the path under the device id).
 * <p>
 * Scheme: AES/ECB/PKCS5Padding; the 128-bit key is the MD5 digest of the UTF-8 bytes of the key
 * string (so any key length works); the plain text is taken as UTF-8; the cipher text is given as
 * lower-case hex.
 */
public class AESEncrypt {

    /**
     * Encrypts content under key (see the class comment) and returns the cipher text as hex.
     * Null content or key is taken as "".
     */
    public static String encrypt(String content, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(
                    MD5Encrypt.md5((key == null ? "" : key).getBytes(StandardCharsets.UTF_8)), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            return MD5Encrypt.toHex(cipher.doFinal((content == null ? "" : content).getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            // AES/ECB/PKCS5Padding with a 128-bit key is available on every JDK and Android runtime
            throw new IllegalStateException(e);
        }
    }
}
