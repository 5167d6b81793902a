package unnamed;

/**
 * FIFO of requests waiting to be sent, linked through their queue links.
 */
public class NodeQueue {

	Request sentinel = new Request();

	public NodeQueue() {
		sentinel.queuePrevious = sentinel;
		sentinel.queueNext = sentinel;
	}

	public void addRequest(Request request) {
		request.detachFromQueue();
		request.queuePrevious = sentinel.queuePrevious;
		request.queueNext = sentinel;
		request.queuePrevious.queueNext = request;
		sentinel.queuePrevious = request;
	}

	/**
	 * Removes and returns the oldest request, or null.
	 */
	public Request poll() {
		Request request = sentinel.queueNext;
		if (request == sentinel) {
			return null;
		}
		request.detachFromQueue();
		return request;
	}
}
