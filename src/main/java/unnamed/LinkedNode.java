package unnamed;

/**
 * Base node of the lists and hash tables: one link pair and a key. A detached node has null links.
 */
public class LinkedNode {

	public LinkedNode previous;
	public LinkedNode next;
	public long key;

	public void unlink() {
		if (previous != null) {
			previous.next = next;
			next.previous = previous;
			previous = null;
			next = null;
		}
	}
}
