// Stand-in for the renderer's ARGB sprite: pixels (0 = transparent), size, full size and offsets,
// the plain pixel effects and draws into the current Rasterizer2D target.
package unnamed;

public class Renderer {

	static int[] tempBuffer;
	int[] pixels;
	int width;
	int height;
	int maxWidth;
	int maxHeight;
	int offsetX;
	int offsetY;
	boolean transparent;

	Renderer() {
	}

	Renderer(int width, int height) {
		this.pixels = new int[width * height];
		this.width = this.maxWidth = width;
		this.height = this.maxHeight = height;
	}

	// Makes this sprite the current 2D target.
	void clear() {
		Rasterizer2D.setTarget(pixels, width, height);
	}

	void draw(int x, int y) {
		fillGradient(x, y, 0, 0);
	}

	// Draws the sprite mixed with rgb (alpha 0 plain, 256 all rgb).
	void fillGradient(int x, int y, int alpha, int rgb) {
		x += offsetX;
		y += offsetY;
		for (int row = 0; row < height; ++row) {
			for (int col = 0; col < width; ++col) {
				int pixel = pixels[col + row * width];
				plot(x + col, y + row, pixel == 0 ? 0 : ColourBlender.blend(pixel, rgb, alpha, 0));
			}
		}
	}

	// Draws the sprite blended with the target: alpha 256 opaque, 0 invisible.
	void drawAlpha(int x, int y, int alpha) {
		for (int row = 0; row < height; ++row) {
			for (int col = 0; col < width; ++col) {
				if (pixels[col + row * width] != 0) {
					DrawUtil.blend(x + offsetX + col, y + offsetY + row, pixels[col + row * width], alpha);
				}
			}
		}
	}

	private void plot(int x, int y, int rgb) {
		if (rgb != 0 && x >= Rasterizer2D.clipLeft && x < Rasterizer2D.clipRight && y >= Rasterizer2D.clipTop && y < Rasterizer2D.clipBottom) {
			int i = x + y * Rasterizer2D.savedWidth;
			Rasterizer2D.savedPixels[i] = transparent ? ColourBlender.blend(Rasterizer2D.savedPixels[i], rgb, 128, 0) : rgb;
		}
	}

	// Draws at (drawX + x, drawY + y) only where (x + col, y + row) lies in the mask: row r spans
	// starts[r] .. starts[r] + widths[r] - 1, for 0 <= r < maskHeight and columns below maskWidth.
	void drawMasked(int x, int y, int drawX, int drawY, int maskWidth, int maskHeight, int[] starts, int[] widths) {
		for (int row = 0; row < height; ++row) {
			int r = y + row;
			for (int col = 0; col < width; ++col) {
				int c = x + col;
				if (r >= 0 && r < maskHeight && c < maskWidth && c >= starts[r] && c < starts[r] + widths[r]) {
					plot(drawX + c, drawY + r, pixels[col + row * width]);
				}
			}
		}
	}

	void drawRotated(int x, int y, int boxWidth, int boxHeight, int anchorX, int anchorY, double theta, int zoom) {
		drawRotated(x, y, boxWidth, boxHeight, anchorX, anchorY, theta, zoom, null, null);
	}

	// Angle in 2048ths of a turn; only the mask's spans of the box are drawn.
	void draw(int x, int y, int boxWidth, int boxHeight, int anchorX, int anchorY, int angle, int zoom, int[] starts, int[] widths) {
		drawRotated(x, y, boxWidth, boxHeight, anchorX, anchorY, angle * Math.PI / 1024.0D, zoom, starts, widths);
	}

	// Fills the box with the sprite turned by theta about (anchorX, anchorY), which lands on the box
	// centre; zoom 256 is full size.
	private void drawRotated(int x, int y, int boxWidth, int boxHeight, int anchorX, int anchorY, double theta, int zoom, int[] starts, int[] widths) {
		double sin = Math.sin(theta) * 256 / zoom, cos = Math.cos(theta) * 256 / zoom;
		for (int row = 0; row < boxHeight; ++row) {
			for (int col = 0; col < boxWidth; ++col) {
				if (starts != null && (col < starts[row] || col >= starts[row] + widths[row])) {
					continue;
				}
				double dx = col - boxWidth / 2, dy = row - boxHeight / 2;
				int sx = anchorX + (int) Math.floor(dx * cos + dy * sin);
				int sy = anchorY + (int) Math.floor(dy * cos - dx * sin);
				if (sx >= 0 && sy >= 0 && sx < width && sy < height) {
					plot(x + col, y + row, pixels[sx + sy * width]);
				}
			}
		}
	}

	// Colours every transparent pixel that touches an opaque one (4-neighbourhood).
	void addOutline(int rgb) {
		int[] result = pixels.clone();
		for (int row = 0; row < height; ++row) {
			for (int col = 0; col < width; ++col) {
				if (pixels[col + row * width] == 0 && (opaque(col - 1, row) || opaque(col + 1, row) || opaque(col, row - 1) || opaque(col, row + 1))) {
					result[col + row * width] = rgb;
				}
			}
		}
		pixels = result;
	}

	// Colours every transparent pixel whose upper-left neighbour is opaque.
	void addShadow(int rgb) {
		for (int row = height - 1; row > 0; --row) {
			for (int col = width - 1; col > 0; --col) {
				if (pixels[col + row * width] == 0 && opaque(col - 1, row - 1)) {
					pixels[col + row * width] = rgb;
				}
			}
		}
	}

	private boolean opaque(int col, int row) {
		return col >= 0 && row >= 0 && col < width && row < height && pixels[col + row * width] != 0;
	}

	// Later draws blend the sprite half and half with the target.
	void makeTransparent() {
		transparent = true;
	}

	void flipHorizontal() {
		for (int row = 0; row < height; ++row) {
			for (int l = row * width, r = l + width - 1; l < r; ++l, --r) {
				int t = pixels[l];
				pixels[l] = pixels[r];
				pixels[r] = t;
			}
		}
		offsetX = maxWidth - width - offsetX;
	}

	// Box blur of the given radius over the opaque pixels; transparent pixels stay transparent.
	void blur(int radius) {
		int[] result = new int[pixels.length];
		for (int row = 0; row < height; ++row) {
			for (int col = 0; col < width; ++col) {
				if (pixels[col + row * width] == 0) {
					continue;
				}
				int r = 0, g = 0, b = 0, n = 0;
				for (int y = row - radius; y <= row + radius; ++y) {
					for (int x = col - radius; x <= col + radius; ++x) {
						if (opaque(x, y)) {
							int p = pixels[x + y * width];
							r += p >> 16 & 255;
							g += p >> 8 & 255;
							b += p & 255;
							++n;
						}
					}
				}
				result[col + row * width] = Math.max(1, (r / n << 16) + (g / n << 8) + b / n);
			}
		}
		pixels = result;
	}
}
