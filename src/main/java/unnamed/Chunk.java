package unnamed;

/**
 * A decoded sound sample kept in the sample cache: signed 8-bit samples at sampleRate.
 */
public class Chunk extends LinkedNode {

	int sampleRate;
	byte[] data;

	Chunk(int sampleRate, byte[] data) {
		this.sampleRate = sampleRate;
		this.data = data;
	}
}
