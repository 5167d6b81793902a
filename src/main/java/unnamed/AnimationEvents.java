package unnamed;

public class AnimationEvents {

	/**
	 * Frame events of an actor's animation at fine position (x, y): the frame's sound is queued
	 * as an area sound when the local player is within its radius plus one tile.
	 */
	static void onFrame(AnimationSequence sequence, int frame, int x, int y, byte unused) {
		if (sequence.frameSounds == null || frame >= sequence.frameSounds.length || Actor.localPlayer == null) {
			return;
		}
		int sound = sequence.frameSounds[frame];
		int range = (sound >> 4 & 15) + 1;
		int tileX = x >> 7;
		int tileY = y >> 7;
		if ((sound & 7) > 0 && Math.abs(Actor.localPlayer.pathX[0] - tileX) <= range && Math.abs(Actor.localPlayer.pathY[0] - tileY) <= range && GameState.ambientVolume * -1977859941 != 0 && GameState.queuedSoundCount * 1104054789 < 50) {
			int n = GameState.queuedSoundCount * 1104054789;
			GameState.queuedSoundIds[n] = sound >> 8;
			GameState.queuedSoundLoops[n] = sound & 7;
			GameState.queuedSoundDelays[n] = 0;
			GameState.queuedSoundOwners[n] = null;
			GameState.queuedSoundPositions[n] = (sound >> 4 & 15) + (tileX << 16) + (tileY << 8);
			GameState.queuedSoundCount += 1213510349;
		}
	}
}
