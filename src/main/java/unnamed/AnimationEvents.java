package unnamed;

public class AnimationEvents {

	/**
	 * Frame events of an actor's animation at fine position (x, y). Sequences carry no frame
	 * sound table in this tree (left.md), so a frame has nothing to play.
	 */
	static void onFrame(AnimationSequence sequence, int frame, int x, int y, byte unused) {
	}
}
