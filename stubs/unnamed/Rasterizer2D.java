// Stand-in for the renderer's 2D target: the current int[] pixel array, its size and the clip rect.
package unnamed;

public class Rasterizer2D {

	static int[] savedPixels;
	static int savedWidth;
	static int savedHeight;
	static int clipLeft;
	static int clipTop;
	static int clipRight;
	static int clipBottom;

	static void setTarget(int[] pixels, int width, int height) {
		savedPixels = pixels;
		savedWidth = width;
		savedHeight = height;
		DrawUtil.resetClip();
	}

	static void clear() {
		java.util.Arrays.fill(savedPixels, 0, savedWidth * savedHeight, 0);
	}

	static void saveClip(int[] clip) {
		clip[0] = clipLeft;
		clip[1] = clipTop;
		clip[2] = clipRight;
		clip[3] = clipBottom;
	}

	static void restoreClip(int[] clip) {
		DrawUtil.clipTo(clip[0], clip[1], clip[2], clip[3]);
	}

	static void plot(int x, int y, int rgb) {
		if (x >= clipLeft && x < clipRight && y >= clipTop && y < clipBottom) {
			savedPixels[x + y * savedWidth] = rgb;
		}
	}
}
