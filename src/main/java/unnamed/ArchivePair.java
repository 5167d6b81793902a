package unnamed;

/**
 * Two archives set together at start-up (LoginHandler.setBuffers).
 */
public class ArchivePair {

	static IndexedArchive first;
	static IndexedArchive second;
}
