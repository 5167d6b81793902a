package unnamed;

/**
 * Varp definition count (files in config group 16) and the font loader.
 */
public class DefinitionLoader {

	static int varpCount;

	/**
	 * A font from its glyph sprites and its metrics file (same group and file in both archives);
	 * null while either is missing. The font is sized to the glyphs' full height; its style comes
	 * from the metrics file.
	 */
	static GameFont loadFont(IndexedArchive sprites, IndexedArchive fonts, int group, int file, byte unused) {
		if (!SpriteData.load(sprites, group, file)) {
			return null;
		}

		int height = SpriteData.maxHeight * 1186444245;
		Timer.clear();
		byte[] metrics = fonts.getFile(group, file);
		return metrics == null ? null : new GameFont(height, metrics);
	}
}
