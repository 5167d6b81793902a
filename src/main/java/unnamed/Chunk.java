package unnamed;

/**
 * A decoded sound sample kept in the sample cache: signed 8-bit samples at sampleRate, and the
 * range a looping play repeats (loopEnd not past loopStart: the whole sample).
 */
public class Chunk extends LinkedNode {

	int sampleRate;
	byte[] data;
	int loopStart;
	int loopEnd;

	Chunk(int sampleRate, byte[] data) {
		this.sampleRate = sampleRate;
		this.data = data;
	}
}
