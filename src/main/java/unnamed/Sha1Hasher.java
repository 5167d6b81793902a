/*
 * Computes the SHA-1 digest of a string's bytes in the platform default charset; any failure is
 * printed and returns null instead of throwing.
 */
package unnamed;

import java.security.MessageDigest;

public class Sha1Hasher {
    public static byte[] sha1(String seed) {
        try {
            MessageDigest sha1Hash = MessageDigest.getInstance("SHA1");
            sha1Hash.update(seed.getBytes());
            return sha1Hash.digest();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
