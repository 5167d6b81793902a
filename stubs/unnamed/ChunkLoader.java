// Stand-in for the sound-effect synthesizer (not in the tree): an effect file's bytes are taken
// as its signed 8-bit samples at 22050 Hz instead of being synthesized from instruments.
package unnamed;

public class ChunkLoader {

	byte[] bytes;

	static ChunkLoader load(IndexedArchive archive, int group, int file) {
		byte[] bytes = archive.getFile(group, file);
		if (bytes == null) {
			return null;
		}
		ChunkLoader loader = new ChunkLoader();
		loader.bytes = bytes;
		return loader;
	}

	Chunk toChunk() {
		return new Chunk(22050, this.bytes);
	}
}
