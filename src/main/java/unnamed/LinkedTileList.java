package unnamed;

/**
 * Deque of LinkedNode around a sentinel, with a cursor for first()/next() and last()/previous()
 * walks. Adding a node that is in another list moves it.
 */
public class LinkedTileList {

	LinkedNode sentinel = new LinkedNode();
	LinkedNode cursor;

	public LinkedTileList() {
		sentinel.previous = sentinel;
		sentinel.next = sentinel;
	}

	public void addLast(LinkedNode node) {
		if (node.previous != null) {
			node.unlink();
		}
		node.previous = sentinel.previous;
		node.next = sentinel;
		node.previous.next = node;
		node.next.previous = node;
	}

	public void add(LinkedNode node) {
		addLast(node);
	}

	public void addFirst(LinkedNode node) {
		if (node.previous != null) {
			node.unlink();
		}
		node.previous = sentinel;
		node.next = sentinel.next;
		node.previous.next = node;
		node.next.previous = node;
	}

	public LinkedNode removeLast() {
		LinkedNode node = sentinel.previous;
		if (node == sentinel) {
			return null;
		}
		node.unlink();
		return node;
	}

	/**
	 * Removes and returns the head, the oldest node added with add.
	 */
	public LinkedNode poll() {
		LinkedNode node = sentinel.next;
		if (node == sentinel) {
			return null;
		}
		node.unlink();
		return node;
	}

	public LinkedNode first() {
		cursor = sentinel.next;
		return next();
	}

	public LinkedNode next() {
		LinkedNode node = cursor;
		if (node == sentinel) {
			cursor = null;
			return null;
		}
		cursor = node.next;
		return node;
	}

	public void clear() {
		while (sentinel.next != sentinel) {
			sentinel.next.unlink();
		}
	}
}
