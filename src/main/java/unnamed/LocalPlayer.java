package unnamed;

/**
 * Holds the single-sprite loader used for widget sprites.
 */
public class LocalPlayer {

	/**
	 * Frame 0 of sprite file (group, file), or null while the archive has not got it yet.
	 */
	static Renderer loadArchiveEntry(IndexedArchive archive, int group, int file, int dummy) {
		return SpriteData.load(archive, group, file) ? SceneObjectDef.loadDefaultIcon() : null;
	}
}
