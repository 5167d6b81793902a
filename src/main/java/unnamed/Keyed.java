package unnamed;

/**
 * Something with an int key, looked up by key in arrays (KitDefinition.findKeyed).
 */
public interface Keyed {

	int getKey(int unused);
}
