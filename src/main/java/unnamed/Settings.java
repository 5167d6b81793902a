package unnamed;

import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.text.Normalizer;

/**
 * Keyboard state shared with the key listener: held keys by client key code, and a 128-slot ring
 * of key events (code, char) that LoginClient.popQueue drains. Also the character folding of
 * display names.
 */
public final class Settings {

	interface Handler extends KeyListener, FocusListener {
	}

	static Handler inputHandler;
	static int inputState;
	static boolean[] flags = new boolean[128];
	static Object queueLock = new Object();
	static int queueStart;
	static int queueEnd;
	static int[] queueCodes = new int[128];
	static char[] queueChars = new char[128];

	/**
	 * Folds a name character for comparison: separators become '_', ligatures and accented
	 * letters their base letter, letters lower case. 0 drops the character.
	 */
	static final char mapChar(char ch, byte unused) {
		if (ch == ' ' || ch == 160 || ch == '_' || ch == '-') {
			return '_';
		}
		char folded = LigatureTable.foldLigature(ch, 0);
		if (folded == 0) {
			folded = Normalizer.normalize(String.valueOf(ch), Normalizer.Form.NFD).charAt(0);
		}
		return Character.isISOControl(folded) ? 0 : Character.toLowerCase(folded);
	}
}
