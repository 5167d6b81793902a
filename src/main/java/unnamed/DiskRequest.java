package unnamed;

/**
 * Work for the disk WorkerThread: type 0 writes data as file key of store, type 1 reads it into
 * data and moves the request to WorkerThread.completed.
 */
public class DiskRequest extends LinkedNode {

	/** Stored scaled: read as type * 1295328921. */
	int type;
	FileStore store;
	byte[] data;
}
