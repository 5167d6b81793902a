package unnamed;

public class SoundSystem {

	/**
	 * Per-tick update of the queued sound effects. Nothing in the tree queues effects or plays
	 * streams yet, so there is nothing to advance.
	 */
	static void updateSoundEffects(byte unused) {
	}
}
