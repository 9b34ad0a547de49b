package crypto;

import com.google.crypto.tink.aead.AeadKeyTemplates;
import com.google.crypto.tink.proto.KeyTemplate;

/**
 * Settings of the string cipher: its parameters and the key template of its keyset.
 */
public class CipherSettings {
    public enum CryptoParams {
        DEFAULT
    }

    public enum AeadTemplates {
        DEFAULT(AeadKeyTemplates.AES256_GCM);

        private final KeyTemplate template;

        AeadTemplates(KeyTemplate template) {
            this.template = template;
        }

        public KeyTemplate getTemplate() {
            return template;
        }
    }
}
