package unnamed;

import java.util.Iterator;

/**
 * Queue of LinkedNode around a sentinel, read from the head.
 */
public class LinkedNodeRing implements Iterable {

	LinkedNode sentinel = new LinkedNode();

	public LinkedNodeRing() {
		sentinel.previous = sentinel;
		sentinel.next = sentinel;
	}

	public LinkedNode peekFirst() {
		LinkedNode node = sentinel.next;
		return node == sentinel ? null : node;
	}

	public LinkedNode take() {
		LinkedNode node = peekFirst();
		if (node != null) {
			node.unlink();
		}
		return node;
	}

	@Override
	public Iterator iterator() {
		return new LinkedNodeIterator(this);
	}
}
