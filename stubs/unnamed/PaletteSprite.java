// Stand-in for the renderer's indexed sprite: byte pixels into a palette (index 0 = transparent),
// inner (pixel) size, full size and offsets, drawn into the current Rasterizer2D target.
package unnamed;

public class PaletteSprite {

	byte[] pixels;
	int[] palette;
	int width;
	int height;
	int innerWidth;
	int innerHeight;
	int offsetX;
	int offsetY;

	void draw(int x, int y) {
		x += offsetX;
		y += offsetY;
		for (int row = 0; row < innerHeight; ++row) {
			for (int col = 0; col < innerWidth; ++col) {
				int index = pixels[col + row * innerWidth] & 255;
				if (index != 0) {
					Rasterizer2D.plot(x + col, y + row, palette[index]);
				}
			}
		}
	}

	// Places the pixels at their offsets inside a full-size array.
	void expandToBounds() {
		byte[] full = new byte[width * height];
		for (int row = 0; row < innerHeight; ++row) {
			System.arraycopy(pixels, row * innerWidth, full, offsetX + (row + offsetY) * width, innerWidth);
		}
		pixels = full;
		innerWidth = width;
		innerHeight = height;
		offsetX = 0;
		offsetY = 0;
	}
}
