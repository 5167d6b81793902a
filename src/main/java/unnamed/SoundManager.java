package unnamed;

public class SoundManager {

	/**
	 * Sound reset after a login: the sound effects still queued from the last session
	 * (GameState.queuedSound*) are dropped, so none of them plays in the new one.
	 */
	static void reset(boolean unused) {
		GameState.queuedSoundCount = 0;
	}
}
