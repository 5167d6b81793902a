package unnamed;

public class PendingActions {

	/** Runs the resize events widgets queued while being laid out (EntityMover.moveEntity). */
	static void runPendingScripts(byte unused) {
		for (LinkedNode event = GameState.resizeQueue.first(); event != null; event = GameState.resizeQueue.first()) {
			event.unlink();
			Widget.flushAll((ClientUpdater) event);
		}
	}
}
