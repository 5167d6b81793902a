package unnamed;

/**
 * Holds the font archive.
 */
public class GlyphStore {

	static IndexedArchive archive;
}
