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

	/** Appends node at the tail. */
	public void add(LinkedNode node) {
		if (node.previous != null) {
			node.unlink();
		}
		node.previous = sentinel.previous;
		node.next = sentinel;
		node.previous.next = node;
		sentinel.previous = node;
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
