package unnamed;

import java.io.File;
import java.nio.charset.Charset;

public class QuickSorter {

	/** File that records the cache locations (ProtocolCode.saveFilePaths). */
	static File outputFile;

	/** The printable characters of Windows-1252 bytes 0x80-0x9F (0 where a byte has none). */
	static final char[] HIGH_CHARS = new char[32];

	static {
		Charset cp1252 = Charset.forName("windows-1252");
		for (int i = 0; i < 32; i++) {
			char c = new String(new byte[] {(byte) (128 + i)}, cp1252).charAt(0);
			HIGH_CHARS[i] = c == '\ufffd' ? 0 : c;
		}
	}
}
