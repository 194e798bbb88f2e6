/*
 * Hashes a payload's serialized bytes with SHA-1 and returns the digest as "sha1 " followed by
 * lowercase hex.
 */
package unnamed;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PayloadIntegrity {
    public static String compute(EventPayload payload) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(payload.toByteArray());
        // The positive BigInteger drops leading zero bytes, so %040x pads the result back to all
        // 40 hex digits.
        return "sha1 " + String.format("%040x", new BigInteger(1, digest));
    }
}
