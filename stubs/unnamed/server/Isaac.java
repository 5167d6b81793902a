// Stand-in for the game server: the ISAAC stream cipher (Bob Jenkins' public generator) that masks
// packet opcodes. Seeded like the client's: its outgoing cipher with the login seeds is the server's
// incoming one, its incoming cipher (seeds + 50) the server's outgoing one.
package unnamed.server;

final class Isaac {

	private final int[] r = new int[256], m = new int[256];
	private int n, a, b, c;

	Isaac(int[] seed) {
		System.arraycopy(seed, 0, r, 0, seed.length);
		int[] s = new int[8];
		java.util.Arrays.fill(s, 0x9e3779b9);
		for (int i = 0; i < 4; i++) {
			mix(s);
		}
		for (int pass = 0; pass < 2; pass++) {
			for (int i = 0; i < 256; i += 8) {
				for (int j = 0; j < 8; j++) {
					s[j] += (pass == 0 ? r : m)[i + j];
				}
				mix(s);
				System.arraycopy(s, 0, m, i, 8);
			}
		}
		generate();
		n = 256;
	}

	/** The next key: results are handed out from the end of each block of 256. */
	int next() {
		if (n-- == 0) {
			generate();
			n = 255;
		}
		return r[n];
	}

	private void generate() {
		b += ++c;
		for (int i = 0; i < 256; i++) {
			int x = m[i];
			int sh = i & 3;
			a ^= sh == 0 ? a << 13 : sh == 1 ? a >>> 6 : sh == 2 ? a << 2 : a >>> 16;
			a += m[i + 128 & 255];
			int y = m[x >> 2 & 255] + a + b;
			m[i] = y;
			r[i] = b = m[y >> 10 & 255] + x;
		}
	}

	private static final int[] SHIFTS = {11, -2, 8, -16, 10, -4, 8, -9};

	private static void mix(int[] s) {
		for (int i = 0; i < 8; i++) {
			int next = s[i + 1 & 7], sh = SHIFTS[i];
			s[i] ^= sh > 0 ? next << sh : next >>> -sh;
			s[i + 3 & 7] += s[i];
			s[i + 1 & 7] += s[i + 2 & 7];
		}
	}
}
