package unnamed;

/**
 * Holds the sprite archive.
 */
public class SpriteStore {

	static IndexedArchive archive;
}
