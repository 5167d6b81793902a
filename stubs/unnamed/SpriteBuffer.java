// Stand-in for the renderer's sprite-group builder: turns the shared sprite-decoder tables into
// indexed sprites, one per frame, then clears the tables.
package unnamed;

public class SpriteBuffer {

	static PaletteSprite[] createPaletteSprites(byte unused) {
		PaletteSprite[] sprites = new PaletteSprite[SpriteData.frameStep * -877080713];
		for (int i = 0; i < sprites.length; ++i) {
			PaletteSprite sprite = sprites[i] = new PaletteSprite();
			sprite.width = SpriteData.maxWidth * 1155403717;
			sprite.height = SpriteData.maxHeight * 1186444245;
			sprite.offsetX = SpriteData.tileSeedX[i];
			sprite.offsetY = SpriteData.tileSeedY[i];
			sprite.innerWidth = CursorDispatch.modelIds[i];
			sprite.innerHeight = GameState.frameWidths[i];
			sprite.palette = Timer.palette;
			sprite.pixels = KindValue.data[i];
		}
		Timer.clear();
		return sprites;
	}
}
