package unnamed;

public class UrlEncoder {

	/**
	 * Underlay colour with its lightness (low 7 bits of the HSL value) scaled by light/128 and
	 * clamped to 2..126. -1 (no underlay) gives the hidden-colour marker 12345678.
	 */
	static final int adjustLightness(int hsl, int light, byte unused) {
		if (hsl == -1) {
			return 12345678;
		}
		light = (hsl & 127) * light / 128;
		if (light < 2) {
			light = 2;
		} else if (light > 126) {
			light = 126;
		}
		return (hsl & 65408) + light;
	}
}
