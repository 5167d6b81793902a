package unnamed;

/**
 * A vorbis codebook read from the setup bits: entry code lengths, the prefix-code tree they give,
 * and the value vector of each entry when the book has a lookup table.
 */
public class VorbisCodebook {

	int dimensions;
	int entries;
	int[] lengths;
	int[] tree;
	float[][] vectors;

	VorbisCodebook() {
		VorbisDecoder.readBits(24);
		this.dimensions = VorbisDecoder.readBits(16);
		this.entries = VorbisDecoder.readBits(24);
		this.lengths = new int[this.entries];
		if (VorbisDecoder.readBit() != 0) {
			// Ordered: runs of entries with lengths rising by one from a start length.
			int length = VorbisDecoder.readBits(5) + 1;
			for (int i = 0; i < this.entries; length++) {
				int run = VorbisDecoder.readBits(bitLength(this.entries - i));
				for (int j = 0; j < run; j++) {
					this.lengths[i++] = length;
				}
			}
		} else {
			boolean sparse = VorbisDecoder.readBit() != 0;
			for (int i = 0; i < this.entries; i++) {
				if (!sparse || VorbisDecoder.readBit() != 0) {
					this.lengths[i] = VorbisDecoder.readBits(5) + 1;
				}
			}
		}
		this.buildTree();
		int lookupType = VorbisDecoder.readBits(4);
		if (lookupType > 0) {
			float minimum = unpackFloat(VorbisDecoder.readBits(32));
			float delta = unpackFloat(VorbisDecoder.readBits(32));
			int valueBits = VorbisDecoder.readBits(4) + 1;
			boolean cumulative = VorbisDecoder.readBit() != 0;
			int valueCount = lookupType == 1 ? lookupValues(this.entries, this.dimensions) : this.entries * this.dimensions;
			int[] multiplicands = new int[valueCount];
			for (int i = 0; i < valueCount; i++) {
				multiplicands[i] = VorbisDecoder.readBits(valueBits);
			}
			// Type 1 picks each dimension's value as a digit of the entry number in base
			// valueCount; type 2 stores every entry's values in a row.
			this.vectors = new float[this.entries][this.dimensions];
			for (int entry = 0; entry < this.entries; entry++) {
				float last = 0.0F;
				int divisor = 1;
				for (int d = 0; d < this.dimensions; d++) {
					int index = lookupType == 1 ? entry / divisor % valueCount : entry * this.dimensions + d;
					float value = multiplicands[index] * delta + minimum + last;
					if (cumulative) {
						last = value;
					}
					this.vectors[entry][d] = value;
					divisor *= valueCount;
				}
			}
		}
	}

	/**
	 * Gives each used entry, in entry order, the lowest free code of its length, and links the
	 * codes into a binary tree: tree[2n + bit] is a child node index, or ~entry for a leaf.
	 */
	void buildTree() {
		int nodes = 1;
		for (int i = 0; i < this.entries; i++) {
			nodes += this.lengths[i];
		}
		this.tree = new int[nodes * 2];
		int used = 1;
		long[] next = new long[33];
		for (int entry = 0; entry < this.entries; entry++) {
			int length = this.lengths[entry];
			if (length == 0) {
				continue;
			}
			long code = next[length];
			long taken = code;
			// The next free code of this length, and of each longer length that started under
			// the code just taken.
			for (int j = length; j > 0; j--) {
				if ((next[j] & 1L) != 0) {
					next[j] = j == 1 ? next[1] + 1 : next[j - 1] << 1;
					break;
				}
				next[j]++;
			}
			for (int j = length + 1; j <= 32 && next[j] >>> 1 == taken; j++) {
				taken = next[j];
				next[j] = next[j - 1] << 1;
			}
			int node = 0;
			for (int bit = length - 1; bit > 0; bit--) {
				int slot = node * 2 + (int) (code >>> bit & 1L);
				if (this.tree[slot] == 0) {
					this.tree[slot] = used++;
				}
				node = this.tree[slot];
			}
			this.tree[node * 2 + (int) (code & 1L)] = ~entry;
		}
	}

	int readEntry() {
		int node = 0;
		do {
			node = this.tree[node * 2 + VorbisDecoder.readBit()];
		} while (node > 0);
		return ~node;
	}

	float[] lookupVector() {
		return this.vectors[this.readEntry()];
	}

	static int bitLength(int value) {
		return 32 - Integer.numberOfLeadingZeros(value);
	}

	/**
	 * Vorbis float: 21-bit mantissa, 10-bit exponent biased by 788, sign in the top bit.
	 */
	static float unpackFloat(int bits) {
		int mantissa = bits & 0x1FFFFF;
		if (bits < 0) {
			mantissa = -mantissa;
		}
		return (float) (mantissa * Math.pow(2.0, ((bits >>> 21 & 0x3FF) - 788)));
	}

	/**
	 * The largest count whose dimensions-th power does not pass entries.
	 */
	static int lookupValues(int entries, int dimensions) {
		int count = (int) Math.pow(entries, 1.0 / dimensions) + 1;
		while (Math.pow(count, dimensions) > entries) {
			count--;
		}
		return count;
	}
}
