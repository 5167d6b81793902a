// Stand-in for the vorbis sample decoder (its packet decoding is not in the tree): a sample
// file's bytes are taken as its signed 8-bit samples at 22050 Hz. It is a cache node so a sample
// whose decoding is put off by the budget can be kept.
package unnamed;

public class BitReader extends LinkedNode {

	byte[] bytes;

	static BitReader load(IndexedArchive archive, int group, int file) {
		byte[] bytes = archive.getFile(group, file);
		if (bytes == null) {
			return null;
		}
		BitReader reader = new BitReader();
		reader.bytes = bytes;
		return reader;
	}

	/**
	 * Null while budget[0] is used up; otherwise budget[0] drops by the sample's length.
	 */
	Chunk toChunk(int[] budget) {
		if (budget != null) {
			if (budget[0] <= 0) {
				return null;
			}
			budget[0] -= this.bytes.length;
		}
		return new Chunk(22050, this.bytes);
	}

	/**
	 * Leaves the reader cache once a sample has been built.
	 */
	void release() {
		this.unlink();
		this.bytes = null;
	}
}
