package unnamed;

/**
 * A vorbis sample of the sample archive: sample rate, sample count, loop start and end, then its
 * audio packets, each an unsigned short length and its bytes. It is a cache node so a sample
 * whose decoding is put off by the budget can be kept.
 */
public class BitReader extends LinkedNode {

	byte[] bytes;

	/**
	 * Null while the archive's "setup" group (read once, for every sample) or the sample is not
	 * loaded.
	 */
	static BitReader load(IndexedArchive archive, int group, int file) {
		if (VorbisDecoder.codebooks == null) {
			byte[] setup = archive.getFileByName("setup", "", (byte) 0);
			if (setup == null) {
				return null;
			}
			VorbisDecoder.setup(setup);
		}
		byte[] bytes = archive.getFile(group, file);
		if (bytes == null) {
			return null;
		}
		BitReader reader = new BitReader();
		reader.bytes = bytes;
		return reader;
	}

	/**
	 * Null while budget[0] is used up; otherwise budget[0] drops by the sample's length. Each
	 * packet's block is placed a quarter of the previous block plus a quarter of its own after the
	 * previous block's centre and added in windowed; the sample starts at the first block's centre.
	 */
	Chunk toChunk(int[] budget) {
		PacketBuffer buffer = new PacketBuffer(this.bytes);
		int sampleRate = buffer.readInt();
		int count = buffer.readInt();
		if (budget != null) {
			if (budget[0] <= 0) {
				return null;
			}
			budget[0] -= count;
		}
		int loopStart = buffer.readInt();
		int loopEnd = buffer.readInt();
		float[] pcm = new float[count + VorbisDecoder.longBlock * 2];
		int begin = -1;
		int centre = 0;
		int previous = 0;
		for (int position = 16; position < this.bytes.length; ) {
			VorbisDecoder.setData(this.bytes, position + 2);
			position += 2 + ((this.bytes[position] & 255) << 8 | this.bytes[position + 1] & 255);
			if (VorbisDecoder.readBit() != 0) {
				continue;
			}
			int mode = VorbisDecoder.readBits(VorbisCodebook.bitLength(VorbisDecoder.modeLong.length - 1));
			boolean isLong = VorbisDecoder.modeLong[mode];
			int n = isLong ? VorbisDecoder.longBlock : VorbisDecoder.shortBlock;
			int left = n / 2;
			int right = n / 2;
			if (isLong) {
				left = VorbisDecoder.readBit() != 0 ? left : VorbisDecoder.shortBlock / 2;
				right = VorbisDecoder.readBit() != 0 ? right : VorbisDecoder.shortBlock / 2;
			}
			HeaderConfig mapping = VorbisDecoder.mappings[VorbisDecoder.modeMappings[mode]];
			float[] curve = new float[n / 2];
			boolean used = VorbisDecoder.floors[mapping.lowBounds[0]].decode(curve, n / 2);
			float[] coefficients = new float[n / 2];
			VorbisDecoder.residues[mapping.highBounds[0]].decodeResidue(coefficients, n / 2, !used);
			for (int k = 0; k < n / 2; k++) {
				coefficients[k] *= curve[k];
			}
			centre = previous == 0 ? n / 2 : centre + previous / 4 + n / 4;
			previous = n;
			if (begin < 0) {
				begin = centre;
			}
			addBlock(pcm, centre - n / 2, coefficients, n, left, right);
		}
		byte[] samples = new byte[count];
		for (int i = 0; i < count && begin >= 0 && begin + i < pcm.length; i++) {
			samples[i] = (byte) Math.max(-128, Math.min(127, Math.round(pcm[begin + i] * 128.0F)));
		}
		Chunk chunk = new Chunk(sampleRate, samples);
		chunk.loopStart = loopStart;
		chunk.loopEnd = loopEnd;
		return chunk;
	}

	/**
	 * Adds the inverse MDCT of a block of n samples, y[i] = sum of X[k] cos(pi / 2n (2i + 1 +
	 * n/2)(2k + 1)), into pcm from start, under the window whose rising and falling slopes are left
	 * and right samples long around the block's quarter points.
	 */
	static void addBlock(float[] pcm, int start, float[] coefficients, int n, int left, int right) {
		double[] cosines = new double[4 * n];
		for (int m = 0; m < cosines.length; m++) {
			cosines[m] = Math.cos(Math.PI * m / (2 * n));
		}
		int leftStart = n / 4 - left / 2;
		int rightStart = 3 * n / 4 - right / 2;
		for (int i = 0; i < n && start + i < pcm.length; i++) {
			double window;
			if (i < leftStart || i >= rightStart + right) {
				continue;
			} else if (i < leftStart + left) {
				window = slope((i - leftStart + 0.5) / left);
			} else if (i >= rightStart) {
				window = slope((i - rightStart + 0.5) / right + 1.0);
			} else {
				window = 1.0;
			}
			int a = 2 * i + 1 + n / 2;
			double sum = 0.0;
			for (int k = 0; k < n / 2; k++) {
				if (coefficients[k] != 0.0F) {
					sum += coefficients[k] * cosines[(int) ((long) a * (2 * k + 1) % (4 * n))];
				}
			}
			pcm[start + i] += (float) (sum * window);
		}
	}

	/**
	 * The vorbis window sin(pi/2 sin^2(x pi/2)): rising over x in [0, 1), falling over [1, 2).
	 */
	static double slope(double x) {
		double s = Math.sin(x * Math.PI / 2);
		return Math.sin(Math.PI / 2 * s * s);
	}

	/**
	 * Leaves the reader cache once a sample has been built.
	 */
	void release() {
		this.unlink();
		this.bytes = null;
	}
}
