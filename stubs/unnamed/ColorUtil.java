// Stand-in for the renderer's brightness curve: each RGB channel raised to the given power.
package unnamed;

public class ColorUtil {

	static int adjustBrightness(int rgb, double brightness) {
		int result = 0;
		for (int shift = 0; shift < 24; shift += 8) {
			result |= (int) (Math.pow((rgb >> shift & 255) / 256.0D, brightness) * 256.0D) << shift;
		}
		return result;
	}
}
