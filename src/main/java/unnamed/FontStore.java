package unnamed;

/**
 * Fonts by id, loaded from the sprite archive (glyph images) and the font archive (metrics).
 */
public class FontStore {

	public static Pool cache = new Pool(20);
	public static IndexedArchive spriteArchive;
	public static IndexedArchive fontArchive;
}
