package net.jalvovia;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

/**
 * Pinner for ssl.
 */
public class CertificatePinner {

    private CertificatePinner() {
    }


	/**
     * Verifies certificates.
     *
     * @param conn current connection.
     * @param pinsSHA1Certificate SHA1 certificate hash values.
     * @param pinsSHA1PublicKey SHA1 public key hash values.
     * @throws Exception failed if no cert found or verification fails.
     */
    public static void verifyPins(HttpsURLConnection conn,
                                  Set<String> pinsSHA1Certificate,
                                  Set<String> pinsSHA1PublicKey) throws Exception {

        try {
            X509Certificate cert;
            String hash;
            // Accepting any certificate in the chain whose whole-certificate hash or public-key
            // hash is pinned is enough; one match returns immediately.
            for (Certificate c : conn.getServerCertificates()) {
                // The cast throws ClassCastException for non-X.509 certificates, and that
                // exception propagates to the caller.
                cert = (X509Certificate) c;
                hash = digestBase64(cert.getEncoded(), "SHA-1");
                // A null set skips that kind of check. If both sets are null, verification always
                // fails.
                if (pinsSHA1Certificate != null && pinsSHA1Certificate.contains(hash)) {
                    return;
                }

                hash = digestBase64(cert.getPublicKey().getEncoded(), "SHA-1");
                if (pinsSHA1PublicKey != null && pinsSHA1PublicKey.contains(hash)) {
                    return;
                }
            }
            // Reached when no certificate matched, including when the chain is empty.
            throw new CertificateException("Unable to find valid certificate or public key.");
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Returns certificate or key hash.
     *
     * @param certificateBytes byte array.
     * @param digest algorithm.
     * @return hash value
     * @throws NoSuchAlgorithmException exception
     */
    private static String digestBase64(byte[] certificateBytes, String digest)
            throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance(digest);
        md.reset();
        byte[] hashBytes = md.digest(certificateBytes);

        // Base64.DEFAULT appends a trailing newline, so pinned strings must include it to match.
        return Base64.encodeToString(hashBytes, Base64.DEFAULT);
    }

}
