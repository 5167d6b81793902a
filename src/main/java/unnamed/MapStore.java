package unnamed;

/**
 * Holds the map archive.
 */
public class MapStore {

	static IndexedArchive archive;
}
