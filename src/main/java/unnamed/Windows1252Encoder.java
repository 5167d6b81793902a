package unnamed;

import java.nio.charset.Charset;

/**
 * Encodes text to Windows-1252 bytes for packets (characters it lacks become '?'), and holds the
 * file read for the login's 24-byte identity key.
 */
public class Windows1252Encoder {

	static final Charset CP1252 = Charset.forName("windows-1252");
	static BufferedStreamCache primaryStream;

	/** Writes chars start..end-1 of text at out[offset] and returns the number of bytes written. */
	static int encodeWindows1252(CharSequence text, int start, int end, byte[] out, int offset, int unused) {
		byte[] bytes = text.subSequence(start, end).toString().getBytes(CP1252);
		System.arraycopy(bytes, 0, out, offset, bytes.length);
		return bytes.length;
	}
}
