/*
 * Stand-in for the host's sign-in session: a file URL handed to an editing server carries the
 * current user's session, encrypted with a key made for this JVM, so the server can fetch the file
 * as that user.
 */
package kd.bos.session;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import kd.bos.context.RequestContext;

public class EncreptSessionUtils {

    private static final SecretKey KEY = newKey();

    public static String encryptSession(String url) {
        return appendParam(url, "session", Base64.getUrlEncoder().withoutPadding().encodeToString(encryptUser()));
    }

    /**
     * The token-login form carries the session in standard Base64, URL-encoded.
     */
    public static String encryptTokenLoinSession(String url) throws UnsupportedEncodingException {
        return appendParam(url, "tokenSession", URLEncoder.encode(Base64.getEncoder().encodeToString(encryptUser()), "UTF-8"));
    }

    private static String appendParam(String url, String name, String value) {
        return url + (url.contains("?") ? "&" : "?") + name + "=" + value;
    }

    private static byte[] encryptUser() {
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            return cipher.doFinal(RequestContext.get().getUserName().getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SecretKey newKey() {
        try {
            return KeyGenerator.getInstance("AES").generateKey();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
