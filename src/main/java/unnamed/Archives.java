package unnamed;

/**
 * Holds the model archive.
 */
public class Archives {

	static IndexedArchive store;
}
