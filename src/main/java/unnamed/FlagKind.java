/*
 * Defines three shared kinds with codes 0, 1 and 2, and writes a 24-byte block read from the start
 * of Windows1252Encoder.primaryStream into a packet.
 */
package unnamed;

import java.io.IOException;

public class FlagKind {

    public int code;
    static FlagKind typeA = new FlagKind(0);
    public static FlagKind typeB = new FlagKind(1);
    static FlagKind typeC = new FlagKind(2);

    FlagKind(final int code) {
        this.code = code * -921122911;
    }

    /**
     * Writes exactly 24 bytes every time: the stream's first 24 bytes, or 24 bytes of -1 when the
     * read throws or yields only zeros.
     */
    public static void writeSecureKey(final PacketBuffer buffer, final int keyIndex) {
        final byte[] bs = new byte[24];
        try {
            Windows1252Encoder.primaryStream.seek(0L);
            Windows1252Encoder.primaryStream.readFully(bs, -1830055126);
            int index;
            for (index = 0; index < 24 && bs[index] == 0; ++index) {}
            if (index >= 24) {
                throw new IOException();
            }
        }
        catch (Exception e) {
            for (int index = 0; index < 24; ++index) {
                bs[index] = -1;
            }
        }
        buffer.writeBytesFrom(bs, 0, 24);
    }
}
