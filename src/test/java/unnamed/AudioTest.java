package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The start's audio: its output pump plays a queued effect from the stand-in's cache, and the
 * title track plays its vorbis sample.
 */
class AudioTest {

	@Test
	void queuedEffectReachesTheSink() throws Exception {
		StartTest.start();
		AudioSink sink = Client.effectsPlayer;
		GameState.hitmarkIds[0] = 0;
		GameState.hitmarkTypes[0] = 1;
		GameState.hitmarkValues[0] = 0;
		GameState.hitmarkPositions[0] = 0;
		GameState.hitmarkCount = 1213510349;
		SoundSystem.updateSoundEffects((byte) 0);
		assertTrue(heard(sink, 1));
	}

	@Test
	void titleTrackPlaysItsVorbisSample() throws Exception {
		StartTest.start();
		StartTest.run(() -> GlobalState.activeWidget.playing);
		Chunk sample = GlobalState.activeWidget.samples[0];
		assertEquals(22050, sample.sampleRate);
		assertEquals(22050, sample.data.length);
		// Bin 40 of 2048-sample blocks: 436 Hz, about 872 zero crossings, at a steady level.
		int crossings = 0;
		int[] peaks = new int[22];
		for (int i = 1; i < sample.data.length; i++) {
			crossings += (sample.data[i - 1] < 0) != (sample.data[i] < 0) ? 1 : 0;
			peaks[i / 1024] = Math.max(peaks[i / 1024], Math.abs(sample.data[i]));
		}
		java.util.Arrays.sort(peaks);
		assertTrue(Math.abs(crossings - 872) < 17, "crossings " + crossings);
		assertTrue(peaks[0] > 48 && peaks[21] < 80, "peaks " + peaks[0] + ".." + peaks[21]);
		assertTrue(heard(ColorHsl.sink, 0));
	}

	static boolean heard(AudioSink sink, int channel) throws Exception {
		for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(1)) {
			if (sink instanceof NullAudioOutput) {
				if (NullAudioOutput.device.channel(channel)[3] > 0) {
					return true;
				}
			} else {
				for (int sample : sink.samples) {
					if (sample != 0) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
