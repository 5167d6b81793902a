// Stand-in for the login key derivation: 16 bytes derived deterministically from the arguments.
package unnamed;

public class MathUtil {

	static byte[] computeLoginKey(int[] first, int[] second, int seed, int a, int b, int c, int d, int e, int f, int g, int h, int i, boolean flag) {
		byte[] key = new byte[16];
		new java.util.Random(seed ^ java.util.Arrays.hashCode(new int[] {first.length, second.length, a, b, c, d, e, f, g, h, i, flag ? 1 : 0})).nextBytes(key);
		return key;
	}
}
