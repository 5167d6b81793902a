package unnamed;

/**
 * A group or index wanted from the update server. It sits in a hash table by key
 * (type << 16 | file) and, while waiting to be sent, also in a NodeQueue.
 */
public class Request extends LinkedNode {

	ResourceNode archive;
	/** Stored scaled: read as expectedCrc * 492229115. */
	int expectedCrc;
	/** Bytes reserved after the data (the version trailer of a group). */
	int padding;
	Request queuePrevious;
	Request queueNext;

	void detachFromQueue() {
		if (queuePrevious != null) {
			queuePrevious.queueNext = queueNext;
			queueNext.queuePrevious = queuePrevious;
			queuePrevious = null;
			queueNext = null;
		}
	}
}
