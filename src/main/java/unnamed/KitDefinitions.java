package unnamed;

/**
 * Player colour tables for the 5 colour slots (hair, torso, legs, feet, skin): each model colour
 * colorSlots[s] (and its second shade altColorSlots[s]) is replaced by the chosen entry of
 * kitIds[s] (altKitIds[s]). Colours are packed HSL (hue 6, saturation 3, lightness 7 bits).
 */
public class KitDefinitions {

	static short[] colorSlots = new short[5];
	static short[] altColorSlots = new short[5];
	static short[][] kitIds = new short[5][];
	static short[][] altKitIds = new short[5][];

	static {
		for (int slot = 0; slot < 5; ++slot) {
			colorSlots[slot] = (short)(slot * 12 << 10 | 2 << 7 | 60);
			altColorSlots[slot] = (short)(slot * 12 << 10 | 2 << 7 | 30);
			int count = slot == 4 ? 8 : 16;
			kitIds[slot] = new short[count];
			altKitIds[slot] = new short[count];
			for (int i = 0; i < count; ++i) {
				int hue = slot == 4 ? 6 : i * 4;
				int lightness = slot == 4 ? 20 + i * 12 : 30 + (i & 3) * 20;
				kitIds[slot][i] = (short)(hue << 10 | (slot == 4 ? 3 : 5) << 7 | lightness);
				altKitIds[slot][i] = (short)(hue << 10 | (slot == 4 ? 3 : 5) << 7 | lightness / 2);
			}
		}
	}
}
