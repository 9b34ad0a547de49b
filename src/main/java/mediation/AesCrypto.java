/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS7 padding, carrying ciphertext as
 * Base64 text. Both public methods derive the key through createKey and use the same fixed 16-byte
 * IV, so output of encode decodes only with the same key string. Any failure returns an empty
 * string instead of throwing, and the first decode failure is also sent as an event through
 * RequestSender. Both methods are synchronized on the class, which also guards the shared report
 * flag.
 */
package mediation;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import events.EventMessage;
import network.RequestSender;

public class AesCrypto {
    /**
     * Set on the first decode failure and never reset in this class, so at most one failure report
     * is sent while the class stays loaded.
     */
    private static boolean mErrorReported = false;

    public static synchronized String encode(String key, String data) {
        try {

            // A null or empty key or data gives an empty string, the same result as an exception,
            // so callers cannot tell these cases apart.
            if (TextUtils.isEmpty(key))
                return "";

            if (TextUtils.isEmpty(data))
                return "";

            SecretKeySpec skeySpec = createKey(key);

            byte[] clearText = data.getBytes("UTF8");

            final byte[] iv = new byte[16];
            Arrays.fill(iv, (byte) 0x00);
            AlgorithmParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
            String encodedValue = Base64.encodeToString(cipher.doFinal(clearText), Base64.DEFAULT);
            // Base64.DEFAULT wraps long output with line breaks; removing them yields one line.
            // replaceAll treats the separator as a regex.
            encodedValue = encodedValue.replaceAll(System.getProperty("line.separator"), "");
            return encodedValue;

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static synchronized String decode(String key, String data) {
        try {
            if (TextUtils.isEmpty(key))
                return "";

            if (TextUtils.isEmpty(data))
                return "";

            SecretKeySpec skeySpec = createKey(key);
            final byte[] iv = new byte[16];
            Arrays.fill(iv, (byte) 0x00);
            AlgorithmParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            // Malformed Base64 throws IllegalArgumentException here, which the catch below turns
            // into an empty string.
            byte[] encrypted = Base64.decode(data, Base64.DEFAULT);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
            byte[] original = cipher.doFinal(encrypted);
            return new String(original);
        } catch (Exception e) {
            e.printStackTrace();
            if (!mErrorReported) {
                mErrorReported = true; // Report only the first decode failure.
                // Send the decode failure to the server.
                JSONObject json = BaseParams.createParams(false);
                try {
                    json.put("status", "false");
                    json.put("errorCode", 1);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                // The report carries the BaseParams fields plus status "false" and errorCode 1
                // under event code 114.
                EventMessage event = new EventMessage(114, json);
                RequestSender.getInstance().send(event, "https://outcome-ssp.example/mediation?adUnit=2");
            }
            return "";
        }
    }

    /**
     * Builds a 32-byte AES key from the key string's UTF-8 bytes: shorter input is padded with
     * zero bytes and longer input is cut. For example, "hello" fills bytes 0 to 4 and leaves 27
     * zeros, while a 40-byte string keeps only its first 32 bytes.
     */
    private static SecretKeySpec createKey(String key) throws UnsupportedEncodingException {
        byte[] byteKey = new byte[32];
        Arrays.fill(byteKey, (byte) 0x00);
        byte[] stringBytes = key.getBytes("UTF-8");
        int length = stringBytes.length < byteKey.length ? stringBytes.length : byteKey.length;
        System.arraycopy(stringBytes, 0, byteKey, 0, length);
        SecretKeySpec skeySpec = new SecretKeySpec(byteKey, "AES");
        return skeySpec;
    }

}
