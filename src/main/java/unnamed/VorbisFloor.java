package unnamed;

/**
 * A vorbis floor 1 read from the setup bits: the curve a packet's amplitude points draw, which
 * scales the residue.
 */
public class VorbisFloor {

	static final int[] RANGES = {256, 128, 86, 64};
	static float[] inverseDb;
	int[] partitionClasses;
	int[] classDimensions;
	int[] classSubclasses;
	int[] classMasterBooks;
	int[][] subclassBooks;
	int multiplier;
	int[] xs;

	VorbisFloor() {
		this.partitionClasses = new int[VorbisDecoder.readBits(5)];
		int classCount = 0;
		for (int i = 0; i < this.partitionClasses.length; i++) {
			this.partitionClasses[i] = VorbisDecoder.readBits(4);
			classCount = Math.max(classCount, this.partitionClasses[i] + 1);
		}
		this.classDimensions = new int[classCount];
		this.classSubclasses = new int[classCount];
		this.classMasterBooks = new int[classCount];
		this.subclassBooks = new int[classCount][];
		for (int c = 0; c < classCount; c++) {
			this.classDimensions[c] = VorbisDecoder.readBits(3) + 1;
			this.classSubclasses[c] = VorbisDecoder.readBits(2);
			if (this.classSubclasses[c] > 0) {
				this.classMasterBooks[c] = VorbisDecoder.readBits(8);
			}
			this.subclassBooks[c] = new int[1 << this.classSubclasses[c]];
			for (int s = 0; s < this.subclassBooks[c].length; s++) {
				this.subclassBooks[c][s] = VorbisDecoder.readBits(8) - 1;
			}
		}
		this.multiplier = VorbisDecoder.readBits(2) + 1;
		int rangeBits = VorbisDecoder.readBits(4);
		int count = 2;
		for (int c : this.partitionClasses) {
			count += this.classDimensions[c];
		}
		this.xs = new int[count];
		this.xs[1] = 1 << rangeBits;
		for (int i = 2; i < count; i++) {
			this.xs[i] = VorbisDecoder.readBits(rangeBits);
		}
		if (inverseDb == null) {
			inverseDb = new float[256];
			for (int i = 0; i < 256; i++) {
				inverseDb[i] = (float) Math.pow(10.0, (i - 255) * 7.0 / 255.0);
			}
		}
	}

	/**
	 * Reads a packet's points and draws the curve over curve[0, count); false when the packet
	 * marks the floor unused.
	 */
	boolean decode(float[] curve, int count) {
		if (VorbisDecoder.readBit() == 0) {
			return false;
		}
		int range = RANGES[this.multiplier - 1];
		int bits = VorbisCodebook.bitLength(range - 1);
		int[] ys = new int[this.xs.length];
		ys[0] = VorbisDecoder.readBits(bits);
		ys[1] = VorbisDecoder.readBits(bits);
		int offset = 2;
		for (int c : this.partitionClasses) {
			int subclassBits = this.classSubclasses[c];
			int value = subclassBits > 0 ? VorbisDecoder.codebooks[this.classMasterBooks[c]].readEntry() : 0;
			for (int d = 0; d < this.classDimensions[c]; d++) {
				int book = this.subclassBooks[c][value & (1 << subclassBits) - 1];
				value >>>= subclassBits;
				ys[offset++] = book >= 0 ? VorbisDecoder.codebooks[book].readEntry() : 0;
			}
		}
		// Each later point is coded as an offset from the line through its nearest neighbours;
		// a point coded 0 stays on that line and draws no corner.
		boolean[] drawn = new boolean[ys.length];
		drawn[0] = drawn[1] = true;
		for (int i = 2; i < ys.length; i++) {
			int low = 0;
			int high = 1;
			for (int j = 0; j < i; j++) {
				if (this.xs[j] < this.xs[i] && this.xs[j] > this.xs[low]) {
					low = j;
				}
				if (this.xs[j] > this.xs[i] && this.xs[j] < this.xs[high]) {
					high = j;
				}
			}
			int predicted = linePoint(this.xs[low], ys[low], this.xs[high], ys[high], this.xs[i]);
			int value = ys[i];
			int highRoom = range - predicted;
			int room = Math.min(highRoom, predicted) * 2;
			if (value == 0) {
				ys[i] = predicted;
				continue;
			}
			drawn[low] = drawn[high] = drawn[i] = true;
			if (value >= room) {
				ys[i] = highRoom > predicted ? value : predicted - value + highRoom - 1;
			} else {
				ys[i] = (value & 1) != 0 ? predicted - (value + 1) / 2 : predicted + value / 2;
			}
		}
		int x0 = 0;
		int y0 = ys[0] * this.multiplier;
		for (int x = 1; x <= this.xs[1]; x++) {
			int next = -1;
			for (int i = 0; i < this.xs.length; i++) {
				if (drawn[i] && this.xs[i] == x) {
					next = i;
				}
			}
			if (next < 0 && x < this.xs[1]) {
				continue;
			}
			int y1 = next < 0 ? y0 : ys[next] * this.multiplier;
			for (int i = x0; i < x && i < count; i++) {
				curve[i] = inverseDb[Math.max(0, Math.min(255, linePoint(x0, y0, x, y1, i)))];
			}
			x0 = x;
			y0 = y1;
		}
		for (int i = x0; i < count; i++) {
			curve[i] = inverseDb[Math.max(0, Math.min(255, y0))];
		}
		return true;
	}

	/**
	 * The line from (x0, y0) to (x1, y1) at x, rounded towards y0.
	 */
	static int linePoint(int x0, int y0, int x1, int y1, int x) {
		int dy = y1 - y0;
		int offset = Math.abs(dy) * (x - x0) / (x1 - x0);
		return dy < 0 ? y0 - offset : y0 + offset;
	}
}
