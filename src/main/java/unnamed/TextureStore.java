package unnamed;

/**
 * Holds the texture archive.
 */
public class TextureStore {

	static IndexedArchive archive;
}
