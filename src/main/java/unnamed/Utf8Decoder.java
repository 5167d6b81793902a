/*
 * Decodes UTF-8 bytes into a String with one char per decoded sequence. NUL bytes, stray
 * continuation bytes, truncated or overlong sequences, every four-byte sequence and lead bytes
 * from 0xF8 upward all become U+FFFD. When a lead byte's continuation bytes are missing, only the
 * lead byte is consumed and the following bytes are decoded again.
 */
package unnamed;

public class Utf8Decoder {

    public static String decode(byte[] bytes, int offset, int length) {
        // Every char consumes at least one byte, so length chars always suffice; the result is
        // trimmed to charOffset.
        char[] chars = new char[length];
        int charOffset = 0;
        int pos = offset;
        int end = offset + length;
        while (pos < end) {
            int first = bytes[pos++] & 0xFF;
            int codePoint;
            if (first < 0x80) {
                // A zero byte becomes U+FFFD rather than a NUL char.
                if (first == 0) {
                    codePoint = 0xFFFD;
                } else {
                    codePoint = first;
                }
            } else if (first < 0xC0) {
                // A continuation byte with no lead byte before it.
                codePoint = 0xFFFD;
            } else if (first < 0xE0) {
                if (pos < end && (bytes[pos] & 0xC0) == 0x80) {
                    codePoint = (first & 0x1F) << 6 | bytes[pos++] & 0x3F;
                    // Overlong forms are rejected: C0 80 decodes to 0, below 0x80, and is
                    // replaced.
                    if (codePoint < 0x80) {
                        codePoint = 0xFFFD;
                    }
                } else {
                    codePoint = 0xFFFD;
                }
            } else if (first < 0xF0) {
                // E2 82 AC decodes to 0x20AC; any result below 0x800 is an overlong form and is
                // replaced.
                if (pos + 1 < end && (bytes[pos] & 0xC0) == 0x80 && (bytes[pos + 1] & 0xC0) == 0x80) {
                    codePoint = (first & 0xF) << 12
                            | (bytes[pos++] & 0x3F) << 6
                            | bytes[pos++] & 0x3F;
                    if (codePoint < 0x800) {
                        codePoint = 0xFFFD;
                    }
                } else {
                    codePoint = 0xFFFD;
                }
            } else if (first < 0xF8) {
                // Four-byte sequences are consumed but always replaced.
                if (pos + 2 < end && (bytes[pos] & 0xC0) == 0x80 && (bytes[pos + 1] & 0xC0) == 0x80 && (bytes[pos + 2] & 0xC0) == 0x80) {
                    codePoint = (first & 0x7) << 18
                            | (bytes[pos++] & 0x3F) << 12
                            | (bytes[pos++] & 0x3F) << 6
                            | bytes[pos++] & 0x3F;
                    if (codePoint >= 0x10000 && codePoint <= 0x10FFFF) {
                        codePoint = 0xFFFD;
                    } else {
                        codePoint = 0xFFFD;
                    }
                } else {
                    codePoint = 0xFFFD;
                }
            } else {
                // Lead bytes 0xF8 to 0xFF start no valid sequence.
                codePoint = 0xFFFD;
            }
            // Every value reaching here is at most 0xFFFF, so the cast to char loses nothing.
            chars[charOffset++] = (char) codePoint;
        }
        return new String(chars, 0, charOffset);
    }
}
