package unnamed;

/**
 * Shared tables of the last decoded sprite file: frameStep is the frame count, maxWidth and
 * maxHeight the full width and height, tileSeedX/tileSeedY the frame offsets. Frame widths are
 * in CursorDispatch.modelIds, heights in GameState.frameWidths, the palette in Timer.palette and
 * the palette indices in KindValue.data.
 */
public class SpriteData {

	static int frameStep;
	static int maxWidth;
	static int maxHeight;
	static int[] tileSeedX;
	static int[] tileSeedY;

	/**
	 * False when the file is not available yet.
	 */
	static boolean load(IndexedArchive archive, int group, int file) {
		byte[] data = archive.getFile(group, file);
		if (data == null) {
			return false;
		}

		SpriteDecoder.decode(data, 0);
		return true;
	}
}
