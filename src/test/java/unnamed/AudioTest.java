package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The start's audio: its output pump plays a queued effect from the stand-in's cache. */
class AudioTest {

	@Test
	void queuedEffectReachesTheSink() throws Exception {
		StartTest.start();
		assertTrue(GlobalState.activeWidget.playing, "title track");
		AudioSink sink = Client.effectsPlayer;
		GameState.hitmarkIds[0] = 0;
		GameState.hitmarkTypes[0] = 1;
		GameState.hitmarkValues[0] = 0;
		GameState.hitmarkPositions[0] = 0;
		GameState.hitmarkCount = 1213510349;
		SoundSystem.updateSoundEffects((byte) 0);
		boolean heard = false;
		for (long end = System.currentTimeMillis() + 3000; !heard && System.currentTimeMillis() < end; Thread.sleep(1)) {
			if (sink instanceof NullAudioOutput) {
				heard = NullAudioOutput.device.channel(1)[3] > 0;
			} else {
				for (int sample : sink.samples) {
					heard |= sample != 0;
				}
			}
		}
		assertTrue(heard);
	}
}
