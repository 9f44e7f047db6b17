package rzx.com.adultenglish.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a string, as lower-case hex (32 characters). Used by
 * RetrofitClient.LoginOutIntercept to make the request token.
 */
public class MD5Encrypt {

    /**
     * MD5 of the UTF-8 bytes of s, as 32 lower-case hex digits. A null input is digested as "".
     */
    public static String MD5Encode(String s) {
        return toHex(md5(s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8)));
    }

    static byte[] md5(byte[] bytes) {
        try {
            return MessageDigest.getInstance("MD5").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            // every JDK and Android runtime must provide MD5
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
