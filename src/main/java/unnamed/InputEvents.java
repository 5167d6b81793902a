package unnamed;

/**
 * Event queue replaced by an empty one at login; nothing in the tree adds to it.
 */
public class InputEvents {

	static PendingEvents queue;
}
