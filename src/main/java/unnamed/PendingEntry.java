package unnamed;

/**
 * A widget click-mask entry of GameState.pendingEntries, keyed by widget id << 32 | slot.
 */
public class PendingEntry extends LinkedNode {

	int value;
}
