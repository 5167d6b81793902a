package unnamed;

/**
 * Keys pressed since the last key report (codes and count) and the keyboard idle counter, filled by
 * the key listener.
 */
public class Keyboard {

	static int pendingKeyCount;
	static int[] pendingKeys = new int[128];
	static int idleCycles;

	static final void setIdleCycles(int cycles, int unused) {
		idleCycles = cycles * 365711147;
	}
}
