// Stand-in for the renderer's 3D rasterizer: the 2048-step sine/cosine tables (scaled by 65536),
// the HSL colour palette (hue 6, saturation 3, lightness 7 bits -> RGB at the set brightness), the
// projection centre and a flat triangle fill into the current Rasterizer2D target.
package unnamed;

public class Rasterizer3D {

	static final int[] sine = new int[2048];
	static final int[] cosine = new int[2048];
	static final int[] colorPalette = new int[65536];
	static boolean lowDetail = true;
	static int centerX;
	static int centerY;

	static {
		for (int i = 0; i < 2048; ++i) {
			sine[i] = (int) (65536.0D * Math.sin(i * Math.PI / 1024.0D));
			cosine[i] = (int) (65536.0D * Math.cos(i * Math.PI / 1024.0D));
		}
		setBrightness(0.8D);
	}

	// Brightness is the power each channel is raised to (below 1 is brighter); 0 stays free for
	// transparency.
	static void setBrightness(double brightness) {
		for (int i = 0; i < 65536; ++i) {
			double h = (i >> 10) / 64.0D + 1 / 128.0D, s = (i >> 7 & 7) / 8.0D + 1 / 16.0D, l = (i & 127) / 128.0D;
			double q = l < 0.5D ? l * (1 + s) : l + s - l * s, p = 2 * l - q;
			int rgb = 0;
			for (int c = 1; c >= -1; --c) {
				double t = (h + c / 3.0D + 1) % 1;
				double v = t < 1 / 6.0D ? p + (q - p) * 6 * t : t < 0.5D ? q : t < 2 / 3.0D ? p + (q - p) * (4 - 6 * t) : p;
				rgb = rgb << 8 | Math.min(255, (int) (v * 256));
			}
			rgb = ColorUtil.adjustBrightness(rgb, brightness);
			colorPalette[i] = rgb == 0 ? 1 : rgb;
		}
	}

	// Centres the projection on the current 2D target.
	static void reset() {
		setSize(Rasterizer2D.savedWidth / 2, Rasterizer2D.savedHeight / 2);
	}

	static void setSize(int x, int y) {
		centerX = x;
		centerY = y;
	}

	// Scan-line fill of one triangle, clipped to the 2D clip rect.
	static void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int rgb) {
		int top = Math.max(Math.min(y1, Math.min(y2, y3)), Rasterizer2D.clipTop);
		int bottom = Math.min(Math.max(y1, Math.max(y2, y3)), Rasterizer2D.clipBottom - 1);
		for (int y = top; y <= bottom; ++y) {
			int left = Integer.MAX_VALUE;
			int right = Integer.MIN_VALUE;
			int[] xs = {x1, x2, x3, x1};
			int[] ys = {y1, y2, y3, y1};
			for (int e = 0; e < 3; ++e) {
				int ya = ys[e], yb = ys[e + 1];
				if (ya != yb && y >= Math.min(ya, yb) && y <= Math.max(ya, yb)) {
					int x = xs[e] + (y - ya) * (xs[e + 1] - xs[e]) / (yb - ya);
					left = Math.min(left, x);
					right = Math.max(right, x);
				}
			}
			for (int x = left; x <= right; ++x) {
				Rasterizer2D.plot(x, y, rgb);
			}
		}
	}
}
