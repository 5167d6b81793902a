package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The start's audio: its output pump plays a queued effect from the stand-in's cache, the title
 * track plays its vorbis sample, a track switch fades, and an animation frame plays its sound.
 */
class AudioTest {

	@Test
	void queuedEffectReachesTheSink() throws Exception {
		StartTest.start();
		AudioSink sink = Client.effectsPlayer;
		GameState.queuedSoundIds[0] = 0;
		GameState.queuedSoundLoops[0] = 1;
		GameState.queuedSoundDelays[0] = 0;
		GameState.queuedSoundPositions[0] = 0;
		GameState.queuedSoundCount = 1213510349;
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

	/** ::music 1 in game: the playing track fades out, then track 1 plays at the music volume. */
	@Test
	void musicSwitchFadesOutThenPlaysTheNewTrack() throws Exception {
		InGame.enter("player");
		StartTest.run(() -> GlobalState.activeWidget.playing);
		byte[] before = GlobalState.activeWidget.track;
		int[] lowest = {256};
		InGame.say("::music 1");
		StartTest.run(() -> {
			lowest[0] = Math.min(lowest[0], GlobalState.activeWidget.volume);
			return GlobalState.activeWidget.track != before && GlobalState.activeWidget.playing;
		});
		assertTrue(lowest[0] < 16, "faded to " + lowest[0]);
		assertEquals(GameState.musicVolume * -250760527, GlobalState.activeWidget.volume);
		assertEquals(1, GameState.currentSelection * -759346757);
	}

	/** ::anim 1: sequence 1's frame sound (effect 0) starts in the effects mixer. */
	@Test
	void animationFrameSoundPlays() throws Exception {
		InGame.enter("player");
		StartTest.run(() -> SampleQueueThread.soundSink.streams.isEmpty());
		InGame.say("::anim 1");
		StartTest.run(() -> !SampleQueueThread.soundSink.streams.isEmpty());
		assertTrue(!SampleQueueThread.soundSink.streams.isEmpty());
	}

	/** An effect still queued at logout (::sound 0 500: 500 ticks away) is dropped by the next login. */
	@Test
	void effectQueuedAtLogoutIsDroppedAtLogin() throws Exception {
		InGame.enter("player");
		InGame.say("::sound 0 500");
		StartTest.run(() -> GameState.queuedSoundCount * 1104054789 > 0);
		InGame.say("::logout");
		StartTest.run(() -> LoginTest.state() == 10);
		InGame.enter("player");
		assertEquals(0, GameState.queuedSoundCount * 1104054789);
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
