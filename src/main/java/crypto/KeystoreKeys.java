package crypto;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.util.XorCipher;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

@RequiresApi(api = Build.VERSION_CODES.M)
public final class KeystoreKeys {
    private static final int keySize = 256;

    static final String masterKeyAlias = XorCipher.xorToString(new byte[]{}, "");
    private static String keystoreProvider =
            XorCipher.xorToString(new byte[]{}, "");
    static String keyAlias = XorCipher.xorToString(new byte[]{}, "");

    /**
     * Builds a key spec with a key size of `keySize` bits.
     * Will use the default alias `keyAlias`.
     * @return A spec which will result in a valid key.
     */
    @NonNull
    private static KeyGenParameterSpec createDefaultSpec() {
        return buildSpec(keyAlias);
    }

    @NonNull
    private static KeyGenParameterSpec buildSpec(@NonNull String keyAlias) {
        KeyGenParameterSpec.Builder builder =
                new KeyGenParameterSpec.Builder(
                        keyAlias,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT);

        return builder
                // 256 bit keys.
                .setKeySize(keySize)
                .setBlockModes(XorCipher.xorToString(new byte[]{}, ""))
                .setEncryptionPaddings(XorCipher.xorToString(new byte[]{}, ""))
                .build();
    }

    /**
     * Spec of the Keystore key that protects the keyset.
     */
    @NonNull
    public static final KeyGenParameterSpec keySpec = buildSpec(XorCipher.xorToString(new byte[]{}, ""));

    /**
     * Validates the given spec and creates its key in the Keystore if the alias is not there yet.
     *
     * @return An alias which can be used rewrapping keysets or directly with `KeyStore`.
     * @throws GeneralSecurityException if the key cannot be created or the Keystore cannot be read
     */
    @NonNull
    public static String ensureKey(@NonNull KeyGenParameterSpec keySpec) throws GeneralSecurityException, IOException {
        validateSpec(keySpec);
        if (!hasAlias(keySpec.getKeystoreAlias())) {
            createKey(keySpec);
        }
        return keySpec.getKeystoreAlias();
    }

    private static void validateSpec(KeyGenParameterSpec spec) {
        if (spec.getKeySize() != keySize) {
            throw new IllegalArgumentException(
                    XorCipher.xorToString(new byte[]{}, "") + spec.getKeySize()
                            + XorCipher.xorToString(new byte[]{}, ""));
        }

        if (!Arrays.equals(spec.getBlockModes(),
                        new String[] {
                                XorCipher.xorToString(new byte[]{}, "")
                        })) {
            throw new IllegalArgumentException(
                    XorCipher.xorToString(new byte[]{}, "") + Arrays.toString(spec.getBlockModes()));
        }

        if (spec.getPurposes()
                != (KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)) {
            throw new IllegalArgumentException(
                    XorCipher.xorToString(new byte[]{}, "") + spec.getPurposes());
        }

        if (!Arrays.equals(spec.getEncryptionPaddings(),
                        new String[] {
                                XorCipher.xorToString(new byte[]{}, "")
                        })) {
            throw new IllegalArgumentException(
                    XorCipher.xorToString(new byte[]{}, "")
                            + Arrays.toString(spec.getEncryptionPaddings()));
        }
    }

    private static void createKey(@NonNull KeyGenParameterSpec keySpec)
            throws GeneralSecurityException {
        KeyGenerator generator =
                KeyGenerator.getInstance(XorCipher.xorToString(new byte[]{}, ""), keystoreProvider);
        generator.init(keySpec);
        generator.generateKey();
    }

    private static boolean hasAlias(@NonNull String alias)
            throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(keystoreProvider);
        keyStore.load(null);
        return keyStore.containsAlias(alias);
    }
}
