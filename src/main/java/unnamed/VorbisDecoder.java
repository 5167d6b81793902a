package unnamed;

/**
 * Shared bit reader for the vorbis setup data: bits are taken least significant first, byte by
 * byte, as Codebook, HeaderConfig and Codebook2 read them.
 */
public class VorbisDecoder {

	static byte[] data;
	static int position;
	static int bitPosition;
	static Codebook2[] codebooks;

	static void setData(byte[] bytes, int offset) {
		data = bytes;
		position = offset;
		bitPosition = 0;
	}

	/**
	 * Points the reader at the setup bytes and reads the codebook table: a count less one in 8
	 * bits, then each codebook.
	 */
	static void setup(byte[] bytes) {
		setData(bytes, 0);
		codebooks = new Codebook2[readBits(8) + 1];
		for (int i = 0; i < codebooks.length; i++) {
			codebooks[i] = new Codebook2();
		}
	}

	static int readBit() {
		int bit = data[position] >> bitPosition & 1;
		if (++bitPosition == 8) {
			bitPosition = 0;
			position++;
		}
		return bit;
	}

	/**
	 * Reads count bits (up to 32); the first bit read is the lowest of the result.
	 */
	static int readBits(int count) {
		int value = 0;
		int shift = 0;
		while (count >= 8 - bitPosition) {
			int taken = 8 - bitPosition;
			value |= (data[position] >> bitPosition & (1 << taken) - 1) << shift;
			shift += taken;
			count -= taken;
			bitPosition = 0;
			position++;
		}
		if (count > 0) {
			value |= (data[position] >> bitPosition & (1 << count) - 1) << shift;
			bitPosition += count;
		}
		return value;
	}
}
