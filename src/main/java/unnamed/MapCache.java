package unnamed;

/**
 * Reference cleared at login; nothing in the tree sets or reads it.
 */
public class MapCache {

	static Object current;
}
