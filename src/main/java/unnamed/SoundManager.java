package unnamed;

public class SoundManager {

	/**
	 * Sound reset after a login. The tree keeps no sound state it could clear here: ambient
	 * emitters are released on logout (ResetHelper.resetState).
	 */
	static void reset(boolean unused) {
	}
}
