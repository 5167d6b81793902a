package unnamed;

/**
 * Palette of the last decoded sprite file; clear() drops all the shared sprite tables.
 */
public class Timer {

	static int[] palette;

	static void clear() {
		SpriteData.tileSeedX = null;
		SpriteData.tileSeedY = null;
		CursorDispatch.modelIds = null;
		GameState.frameWidths = null;
		KindValue.data = null;
		palette = null;
	}
}
