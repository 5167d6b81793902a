package unnamed;

/**
 * Characters a display name may hold besides ASCII letters and digits: separators, and accented
 * Latin-1 letters.
 */
public class CharTables {

	static char[] allowedChars = {' ', '\u00a0', '_', '-'};
	static char[] extraChars = new char[62];

	static {
		// U+00C0 to U+00FF without the multiplication and division signs.
		int count = 0;
		for (int c = 0xC0; c <= 0xFF; ++c) {
			if (c != 0xD7 && c != 0xF7) {
				extraChars[count++] = (char) c;
			}
		}
	}
}
