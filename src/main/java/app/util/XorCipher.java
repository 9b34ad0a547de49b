package app.util;

public class XorCipher {
    /** XORs the buffer in place with the repeated key. */
    public static byte[] xorBytes(byte[] buffer, String key) {
        int bufLen = buffer.length;
        int keyLen = key.length();
        for (int i = 0; i < bufLen; i++) {
            // Each char is narrowed to its low byte, and the key repeats every keyLen bytes. An
            // empty key makes i % 0 throw ArithmeticException.
            buffer[i] = (byte) (buffer[i] ^ key.charAt(i % keyLen));
        }
        return buffer;
    }

    /** XORs the buffer in place with the repeated key and decodes it as a string. */
    public static String xorToString(byte[] buffer, String key) {
        int bufLen = buffer.length;
        int keyLen = key.length();
        for (int i = 0; i < bufLen; i++) {
            buffer[i] = (byte) (buffer[i] ^ key.charAt(i % keyLen));
        }
        return new String(buffer);
    }
}
