package unnamed;

/**
 * A sprite's shape as one span per row (start column and width), used to clip clicks and
 * masked drawing. width and height are stored encoded.
 */
public class ClickHandler {

	int width;
	int height;
	int[] lineWidths;
	int[] lineOffsets;
	int version;

	ClickHandler(int width, int height, int[] lineWidths, int[] lineOffsets, int version) {
		this.width = width * -92682441;
		this.height = height * -1917268247;
		this.lineWidths = lineWidths;
		this.lineOffsets = lineOffsets;
		this.version = version * 808490715;
	}

	boolean contains(int x, int y, int unused) {
		if (y >= 0 && y < this.lineOffsets.length) {
			int start = this.lineOffsets[y];
			return x >= start && x < start + this.lineWidths[y];
		}
		return false;
	}
}
