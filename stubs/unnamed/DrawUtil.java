// Stand-in for the renderer's 2D primitives: rectangles, gradients, masked fills and the clip rect,
// drawn into the current Rasterizer2D target.
package unnamed;

public class DrawUtil {

	static void clipTo(int left, int top, int right, int bottom) {
		Rasterizer2D.clipLeft = Math.max(left, 0);
		Rasterizer2D.clipTop = Math.max(top, 0);
		Rasterizer2D.clipRight = Math.min(right, Rasterizer2D.savedWidth);
		Rasterizer2D.clipBottom = Math.min(bottom, Rasterizer2D.savedHeight);
	}

	static void resetClip() {
		clipTo(0, 0, Rasterizer2D.savedWidth, Rasterizer2D.savedHeight);
	}

	static void fillRect(int x, int y, int width, int height, int rgb) {
		fillGradient(x, y, width, height, rgb, rgb);
	}

	// Vertical gradient from top to bottom colour.
	static void fillGradient(int x, int y, int width, int height, int top, int bottom) {
		for (int row = 0; row < height; ++row) {
			int rgb = ColourBlender.blend(top, bottom, height > 1 ? row * 256 / (height - 1) : 0, 0);
			for (int col = 0; col < width; ++col) {
				Rasterizer2D.plot(x + col, y + row, rgb);
			}
		}
	}

	static void drawRect(int x, int y, int width, int height, int rgb) {
		for (int i = 0; i < width; ++i) {
			Rasterizer2D.plot(x + i, y, rgb);
			Rasterizer2D.plot(x + i, y + height - 1, rgb);
		}
		for (int i = 0; i < height; ++i) {
			Rasterizer2D.plot(x, y + i, rgb);
			Rasterizer2D.plot(x + width - 1, y + i, rgb);
		}
	}

	// Blends rgb over the box (alpha 256 all rgb, 0 leaves the target).
	static void fillRect(int x, int y, int width, int height, int rgb, int alpha) {
		for (int row = y; row < y + height; ++row) {
			for (int col = x; col < x + width; ++col) {
				blend(col, row, rgb, alpha);
			}
		}
	}

	static void drawRect(int x, int y, int width, int height, int rgb, int alpha) {
		fillRect(x, y, width, 1, rgb, alpha);
		fillRect(x, y + height - 1, width, 1, rgb, alpha);
		fillRect(x, y + 1, 1, height - 2, rgb, alpha);
		fillRect(x + width - 1, y + 1, 1, height - 2, rgb, alpha);
	}

	static void blend(int x, int y, int rgb, int alpha) {
		if (x >= Rasterizer2D.clipLeft && x < Rasterizer2D.clipRight && y >= Rasterizer2D.clipTop && y < Rasterizer2D.clipBottom) {
			int i = x + y * Rasterizer2D.savedWidth;
			Rasterizer2D.savedPixels[i] = ColourBlender.blend(Rasterizer2D.savedPixels[i], rgb, alpha, 0);
		}
	}

	// A line width pixels thick from (x1, y1) to (x2, y2).
	static void drawLine(int x1, int y1, int x2, int y2, int width, int rgb) {
		int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
		for (int i = 0; i <= steps; ++i) {
			int x = steps == 0 ? x1 : x1 + (x2 - x1) * i / steps, y = steps == 0 ? y1 : y1 + (y2 - y1) * i / steps;
			fillRect(x - (width - 1) / 2, y - (width - 1) / 2, Math.max(width, 1), Math.max(width, 1), rgb);
		}
	}

	// Fills one span per row: row r covers starts[r] .. starts[r] + widths[r] - 1.
	static void drawIcon(int x, int y, int rgb, int[] starts, int[] widths) {
		for (int row = 0; row < starts.length; ++row) {
			for (int col = 0; col < widths[row]; ++col) {
				Rasterizer2D.plot(x + starts[row] + col, y + row, rgb);
			}
		}
	}
}
