package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * Option buttons of interface 2 set varps that ColorTagHelper.applyClientOption
 * applies; the stand-in keeps them for the next login; the preferences files survive a restart.
 */
class OptionsTest {

	/** Interface 2's first brightness button ("1"; "2", "3", "4" are the next children). */
	static final int BRIGHTNESS_1 = 2 << 16 | 5;

	@AfterAll
	static void title() {
		InGame.leave();
	}

	static double brightness() {
		return ((TextureCache) SoundMixer.textureLoader).brightness;
	}

	@Test
	void optionButtonSetsBrightnessAndTheNextLoginKeepsIt() throws Exception {
		InGame.enter("player");
		InGame.open(2);
		int[] before = Rasterizer3D.colorPalette.clone();
		InGame.click(InGame.at(BRIGHTNESS_1 + 2), false);
		assertTrue(InGame.await("widget 2:7").endsWith("varp 2 = 3"));
		assertEquals(3, Varps.values[2]);
		assertEquals(0.7D, brightness());
		assertTrue(!java.util.Arrays.equals(before, Rasterizer3D.colorPalette));
		InGame.leave();
		Varps.values[2] = 0;
		((TextureCache) SoundMixer.textureLoader).setBrightness(1.0D);
		InGame.enter("player");
		InGame.frames(() -> Varps.values[2] == 3);
		assertEquals(3, Varps.values[2]);
		assertEquals(0.7D, brightness());
		InGame.open(2);
		InGame.click(InGame.at(BRIGHTNESS_1), false);
		assertTrue(InGame.await("widget 2:5").endsWith("varp 2 = 1"));
	}

	@Test
	void preferencesSurviveARestart() throws Exception {
		InGame.enter("player");
		boolean roofs = EventPumpThread.preferences.enabled;
		InGame.say("::toggleroof");
		InGame.say("::drag 9");
		// A restart reads both files again (Client.start -> loadPreferences).
		EventPumpThread.preferences = new SettingsBlock();
		Loader.dragThreshold = 5;
		Client.loadPreferences(ClientAssets.cacheFile);
		assertEquals(!roofs, EventPumpThread.preferences.enabled);
		assertEquals(9, Loader.dragThreshold);
		InGame.say("::toggleroof");
		InGame.say("::drag 5");
		Client.loadPreferences(ClientAssets.cacheFile);
		assertEquals(roofs, EventPumpThread.preferences.enabled);
		assertEquals(5, Loader.dragThreshold);
	}

	static void option(int varp, int value) {
		Varps.values[varp] = value;
		ColorTagHelper.applyClientOption(varp, (short) 0);
	}

	/** Each option type of the stand-in's varps 2-10 (config 16 opcode 5), value by value. */
	@Test
	void applyClientOptionPerOption() throws Exception {
		StartTest.start();
		double[] brightness = {0.9D, 0.8D, 0.7D, 0.6D};
		for (int value = 1; value <= 4; ++value) {
			option(2, value);
			assertEquals(brightness[value - 1], brightness());
		}
		int[] music = {255, 192, 128, 64, 0};
		int[] volume = {127, 96, 64, 32, 0};
		for (int value = 4; value >= 0; --value) {
			option(3, value);
			assertEquals(music[value], GameState.musicVolume * -250760527);
			option(4, value);
			assertEquals(volume[value], GameState.effectVolume * 696556151);
			option(5, value);
			assertEquals(volume[value], GameState.ambientVolume * -1977859941);
		}
		option(4, 9);
		assertEquals(127, GameState.effectVolume * 696556151, "out of range: unchanged");
		for (int value = 1; value >= 0; --value) {
			option(6, value);
			assertEquals(value, Client.mouseButtonOption * -696348949);
			option(7, value);
			assertEquals(value, GameState.chatEffectSetting * 1704469337);
			option(8, value);
			assertEquals(value, Client.insertMode * -297298743);
		}
		KindValue[] kinds = {KindValue.typeA, KindValue.typeB, KindValue.typeC, KindValue.typeD};
		for (int value = 3; value >= 0; --value) {
			option(9, value);
			assertSame(kinds[value], GameState.primaryKind);
			option(10, value);
			assertSame(kinds[value], GameState.secondaryKind);
		}
		option(9, 7);
		assertSame(KindValue.typeA, GameState.primaryKind, "unknown: the first kind");
		option(1, 3);
		assertSame(KindValue.typeA, GameState.primaryKind, "varp without an option type: no effect");
		option(2, 1);
	}
}
