package unnamed;

/**
 * Shared bit reader and setup tables of the vorbis samples: bits are taken least significant
 * first, byte by byte, as Codebook, HeaderConfig, VorbisCodebook and VorbisFloor read them.
 */
public class VorbisDecoder {

	static byte[] data;
	static int position;
	static int bitPosition;
	static VorbisCodebook[] codebooks;
	static int shortBlock;
	static int longBlock;
	static VorbisFloor[] floors;
	static Codebook[] residues;
	static HeaderConfig[] mappings;
	static boolean[] modeLong;
	static int[] modeMappings;

	static void setData(byte[] bytes, int offset) {
		data = bytes;
		position = offset;
		bitPosition = 0;
	}

	/**
	 * Reads the setup shared by every sample: the short and long block sizes (4-bit powers of
	 * two), then the codebook, time, floor, residue, mapping and mode tables in vorbis setup order.
	 */
	static void setup(byte[] bytes) {
		setData(bytes, 0);
		shortBlock = 1 << readBits(4);
		longBlock = 1 << readBits(4);
		codebooks = new VorbisCodebook[readBits(8) + 1];
		for (int i = 0; i < codebooks.length; i++) {
			codebooks[i] = new VorbisCodebook();
		}
		for (int i = readBits(6); i >= 0; i--) {
			readBits(16);
		}
		floors = new VorbisFloor[readBits(6) + 1];
		for (int i = 0; i < floors.length; i++) {
			readBits(16);
			floors[i] = new VorbisFloor();
		}
		residues = new Codebook[readBits(6) + 1];
		for (int i = 0; i < residues.length; i++) {
			residues[i] = new Codebook();
		}
		mappings = new HeaderConfig[readBits(6) + 1];
		for (int i = 0; i < mappings.length; i++) {
			mappings[i] = new HeaderConfig();
		}
		modeLong = new boolean[readBits(6) + 1];
		modeMappings = new int[modeLong.length];
		for (int i = 0; i < modeLong.length; i++) {
			modeLong[i] = readBit() != 0;
			readBits(32);
			modeMappings[i] = readBits(8);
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
