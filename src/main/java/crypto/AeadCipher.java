/*
 * Provides one process-wide authenticated cipher for strings, built on the first getInstance call.
 * The constructor registers Tink's AEAD types and makes sure the Keystore key from KeystoreKeys
 * exists. It then loads or creates a keyset kept in shared preferences named after the package,
 * using that Keystore key as the master key. encrypt turns UTF-8 text into Base64 ciphertext, and
 * decrypt reverses this only with the same additional data.
 */
package crypto;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import app.util.XorCipher;
import com.google.crypto.tink.subtle.Base64;
import com.google.crypto.tink.aead.AeadConfig;
import com.google.crypto.tink.aead.AeadFactory;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;
import com.google.crypto.tink.Aead;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

/**
 * Encrypts/decrypts strings with a keyset protected by a key from the Android Keystore.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class AeadCipher {
    private static final String keysetPrefix = XorCipher.xorToString(new byte[]{}, "");
    private static final String aadPrefix = XorCipher.xorToString(new byte[]{}, "");

    private static AeadCipher instance;
    private final String packageName;
    private final Aead aead;

    /**
     * Synchronized, so concurrent first calls share one instance; if construction throws, instance
     * stays null and the next call tries again.
     */
    public static synchronized AeadCipher getInstance(Context context) throws GeneralSecurityException, IOException {
        if (instance == null) {
            instance = new AeadCipher(context);
        }
        return instance;
    }

    private AeadCipher(Context context) throws GeneralSecurityException, IOException {
        // Register the cipher primitives.
        AeadConfig.register();

        // Get the name of the app's Java package.
        this.packageName = context.getPackageName();

        // Make sure the Android Keystore key exists and get its alias.
        String keystoreKeyID = KeystoreKeys.ensureKey(KeystoreKeys.keySpec);

        // Build the keyset and create the cipher from it.
        aead = AeadFactory.getPrimitive(
                new AndroidKeysetManager.Builder()
                        .withKeyTemplate(CipherSettings.AeadTemplates.DEFAULT.getTemplate())
                        .withSharedPref(
                                context,
                                XorCipher.xorToString(new byte[]{}, "") + context.getPackageName(),
                                XorCipher.xorToString(new byte[]{}, "") + context.getPackageName())
                        .withMasterKeyUri(XorCipher.xorToString(new byte[]{}, "") + keystoreKeyID)
                        .build()
                        .getKeysetHandle());
    }

    public String encrypt(final String plaintext, final String additionalData) throws GeneralSecurityException {
        final byte[] plaintextData = plaintext.getBytes(StandardCharsets.UTF_8);
        // Null and empty additional data both become null, so text encrypted with "" decrypts with
        // null and the other way round.
        final byte[] additionalDataBytes = TextUtils.isEmpty(additionalData) ? null : additionalData.getBytes(StandardCharsets.UTF_8);
        final byte[] ciphertext = aead.encrypt(plaintextData, additionalDataBytes);
        return Base64.encode(ciphertext);
    }

    public String decrypt(final String ciphertext, final String additionalData) throws GeneralSecurityException {
        final byte[] ciphertextData = Base64.decode(ciphertext, 0);
        final byte[] additionalDataBytes = TextUtils.isEmpty(additionalData) ? null
                : additionalData.getBytes(StandardCharsets.UTF_8);
        // Tink throws GeneralSecurityException here if the ciphertext was altered or the
        // additional data differs from what encrypt was given.
        final ByteBuffer output = ByteBuffer.wrap(aead.decrypt(ciphertextData, additionalDataBytes));
        // Charset.decode replaces malformed UTF-8 instead of throwing.
        return StandardCharsets.UTF_8.decode(output).toString();
    }
}
